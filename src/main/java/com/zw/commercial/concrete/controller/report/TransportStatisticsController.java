/*
 * Serves the transport statistics report at /report/transportStatistics, plus three lookup lists,
 * all through TransportStatisticsService. The paged list needs 3_transportation_statistics_report.
 * The export is hidden from Swagger and uses a separate request and row type. The customer,
 * contract and task dropdowns each take one optional fuzzy-search string and carry no @Auth. The
 * controller holds only the service reference.
 */
package com.zw.commercial.concrete.controller.report;

import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsExportDto;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsExportReq;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsPageDto;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsReq;
import com.zw.commercial.concrete.dto.resp.CustomerDropDownResp;
import com.zw.commercial.concrete.service.TransportStatisticsService;
import com.zw.common.dto.PageResultEntity;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

@Validated
@RestController
@AllArgsConstructor
@Api(tags = "运输统计报表")
@RequestMapping("/report/transportStatistics")
public class TransportStatisticsController {

    /**
     * The one dependency, supplied by the Lombok-generated constructor.
     */
    private final TransportStatisticsService transportStatisticsService;

    @PostMapping("/list")
    @Auth("3_transportation_statistics_report")
    @ApiOperation("列表数据")
    public PageResultEntity<TransportStatisticsPageDto> getList(@RequestBody @Valid TransportStatisticsReq req) {
        return PageResultEntity.pageSuccess(transportStatisticsService.getList(req));
    }

    /**
     * Uses TransportStatisticsExportReq and TransportStatisticsExportDto rather than the page
     * types, so export columns can differ from the list.
     */
    @ApiIgnore
    @PostMapping("/export")
    @Auth(level = Auth.Level.SERVICE_ONLY_NO_AUTH)
    public List<TransportStatisticsExportDto> export(@RequestBody @Valid TransportStatisticsExportReq req) {
        // Returns every matching export row as a List, not a page.
        return transportStatisticsService.export(req);
    }

    /**
     * queryParam is optional, so calling without it hands the service a null.
     */
    @GetMapping("/customerDropdown")
    @ApiOperation("客户下拉列表(客户状态为启用)")
    public List<CustomerDropDownResp> getCustomerDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam) {
        // Which customers are returned is decided by the service; this method only forwards the
        // search text.
        return transportStatisticsService.getCustomerDropdown(queryParam);
    }

    /**
     * Uses the same optional queryParam pattern as the customer dropdown.
     */
    @GetMapping("/contractDropdown")
    @ApiOperation("合同下拉列表")
    public List<ContractDropdownSimpleResp> getContractDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam) {
        return transportStatisticsService.getContractDropdown(queryParam);
    }

    /**
     * Any filtering on task state belongs to the service; this layer passes only the search
     * string.
     */
    @GetMapping("/taskDropdown")
    @ApiOperation("任务下拉列表(状态不为“待审核”)")
    public List<TaskDropdownSimpleResp> getTaskDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam) {
        // A null queryParam reaches the service unchanged when the parameter is absent.
        return transportStatisticsService.getTaskDropdown(queryParam);
    }
}
