/*
 * MyBatis mapper with one query that turns a TransportStatisticsReq, bound as the parameter
 * object, into TransportStatisticsDto rows.
 */
package com.zw.commercial.concrete.mapper.reportform;

import com.zw.commercial.concrete.dto.reportform.TransportStatisticsDto;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsReq;

import java.util.List;

public interface TransportStatisticsDao {
    List<TransportStatisticsDto> getTransportStatistics(TransportStatisticsReq req);
}
