/*
 * Adds a report type and a message type to the BaseConvert contract, so each message template also
 * says which report it belongs to.
 */
package com.zw.commercial.concrete.dto.convert;

import com.zw.common.dto.convert.BaseConvert;

public interface ReportConvert extends BaseConvert{

    int getReportType();

    int getMsgType();
}
