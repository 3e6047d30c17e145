/*
 * Serves the receivables report at /report/settlement in two forms, both built by
 * ContractReportService. The paged query needs the permission 3_accounts_receivable. The export
 * variant is hidden from Swagger and returns the whole matching list rather than a page.
 */
package com.zw.commercial.concrete.controller.report;

import com.zw.commercial.concrete.dto.reportform.SettlementReportPageReq;
import com.zw.commercial.concrete.service.ContractReportService;
import com.zw.common.dto.PageResultEntity;
import com.zw.security.annotation.Auth;
import com.zw.tool.dto.offlineexport.req.SettlementReportExportReq;
import com.zw.tool.dto.offlineexport.resp.SettlementReportResp;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Slf4j
@Validated
@RestController
@AllArgsConstructor
@Api(tags = "应收报表")
@RequestMapping("/report/settlement")
public class SettlementReportController {
    /**
     * The single injected service behind both endpoints.
     */
    private final ContractReportService contractReportService;

    @PostMapping("page")
    @Auth("3_accounts_receivable")
    @ApiOperation(value = "分页查询应收报表")
    public PageResultEntity<SettlementReportResp> page(@Valid @RequestBody SettlementReportPageReq req){
        // The page from contractReportService.page is wrapped by PageResultEntity.pageSuccess.
        return PageResultEntity.pageSuccess(contractReportService.page(req));
    }

    /**
     * The export takes its request type from the offline-export DTO package and uses Auth level
     * SERVICE_ONLY_NO_AUTH instead of a permission key.
     */
    @ApiIgnore
    @PostMapping("export")
    @Auth(level = Auth.Level.SERVICE_ONLY_NO_AUTH)
    public List<SettlementReportResp> list(@Valid @RequestBody SettlementReportExportReq req){
        // Returns an unpaged list of the same row type that the page endpoint returns.
        return contractReportService.list(req);
    }
}
