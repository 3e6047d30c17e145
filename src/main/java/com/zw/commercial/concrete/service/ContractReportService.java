/*
 * Settlement report service with two read paths over the same SettlementReportResp rows: page
 * serves a paged request through PageHelper's Page, and list serves the offline export request as
 * a plain list.
 */
package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.reportform.SettlementReportPageReq;
import com.zw.tool.dto.offlineexport.req.SettlementReportExportReq;
import com.zw.tool.dto.offlineexport.resp.SettlementReportResp;

import java.util.List;

public interface ContractReportService {
    Page<SettlementReportResp> page(SettlementReportPageReq req);

    List<SettlementReportResp> list(SettlementReportExportReq req);
}
