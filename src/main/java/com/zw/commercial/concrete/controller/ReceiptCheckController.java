/*
 * Serves the receipt check (小票核对) screen under /receipt/check: dropdowns for customers, contracts,
 * tasks, pouring methods, vehicles and drivers, a paged list, and batch execute and cancel
 * actions. Each handler forwards its parameters unchanged to ReceiptCheckService and returns its
 * result, wrapping only the paged list in PageResultEntity. Optional query parameters arrive as
 * null when omitted. Class-level @Validated lets Spring enforce the constraints placed on the
 * batch lists and on their elements before the service is reached.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.ProfessionalDropdownResp;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.VehicleDropdownResp;
import com.zw.commercial.concrete.dto.req.ReceiptCheckBatchExecutionReq;
import com.zw.commercial.concrete.dto.req.ReceiptCheckPageReq;
import com.zw.commercial.concrete.dto.resp.CustomerDropDownResp;
import com.zw.commercial.concrete.dto.resp.ReceiptCheckDto;
import com.zw.commercial.concrete.service.ReceiptCheckService;
import com.zw.common.dto.PageResultEntity;
import com.zw.pluginmodules.dictionary.dto.DictionaryIdNameDto;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "小票核对")
@Validated
@RequestMapping("/receipt/check")
public class ReceiptCheckController {

    /**
     * Sole collaborator, set once by the constructor and shared by every handler.
     */
    private final ReceiptCheckService receiptCheckService;

    /**
     * 客户下拉列表(小票核对专用)
     */
    @GetMapping("/customerDropdown")
    @ApiOperation("客户下拉列表(小票核对专用)")
    @Auth(menu = "3_small_check")
    public List<CustomerDropDownResp> getCustomerDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam,
                                                          @ApiParam("要求包含id")@RequestParam(required = false) Long customerId){
        // queryParam and customerId are both optional and passed on as null when not sent.
        return receiptCheckService.getCustomerDropdown(queryParam,customerId);
    }

    /**
     * 合同下拉列表(小票核对专用)
     */
    @ApiOperation("合同下拉列表(小票核对专用)")
    @GetMapping("/contractDropdown")
    @Auth(menu = "3_small_check")
    public List<ContractDropdownSimpleResp> getContractDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam,
                                                                @ApiParam("要求包含id")@RequestParam(required = false) Long contractId){
        // Same pattern as the customer dropdown: both parameters optional, null when absent.
        return receiptCheckService.getContractDropdown(queryParam,contractId);
    }

    /**
     * 任务下拉列表(小票核对专用)
     */
    @ApiOperation("任务下拉列表(小票核对专用)")
    @GetMapping("/taskDropdown")
    @Auth(menu = "3_small_check")
    public List<TaskDropdownSimpleResp> getTaskDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam,
                                                        @ApiParam("要求包含id")@RequestParam(required = false) Long taskId){
        // queryParam and taskId are optional and forwarded unchanged.
        return receiptCheckService.getTaskDropdown(queryParam,taskId);
    }

    /**
     * 分页查询小票核对列表
     */
    @PostMapping("/page")
    @ApiOperation("分页查询小票核对列表")
    @Auth(menu = "3_small_check")
    public PageResultEntity<ReceiptCheckDto> pageList(@RequestBody @Valid ReceiptCheckPageReq pageReq){
        // The body is bean-validated first, then pageSuccess wraps the service's page in the paged
        // response envelope.
        return PageResultEntity.pageSuccess(receiptCheckService.pageList(pageReq));
    }

    /**
     * 浇筑方式下拉列表
     */
    @GetMapping("/pouringMethodDropdown/{orgId}")
    @ApiOperation("浇筑方式下拉列表")
    public List<DictionaryIdNameDto> getPouringMethodDropdown(@PathVariable("orgId") @ApiParam(value = "企业id", required = true) Long orgId){
        // Unlike the dropdowns around it, this endpoint and the vehicle dropdown declare no @Auth
        // menu; orgId is required from the path.
        return receiptCheckService.getPouringMethodDropdown(orgId);
    }

    /**
     * 车牌号（别名）下拉列表
     */
    @ApiOperation("车牌号（别名）下拉列表")
    @GetMapping("/brandDropdown/{factoryId}")
    public List<VehicleDropdownResp> getBrandDropdown(@PathVariable("factoryId") @ApiParam(value = "厂区id", required = true) Long factoryId,
                                                      @ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam,
                                                      @ApiParam("当前记录id") @RequestParam(value = "dispatchingId", required = false) Long dispatchingId){
        // factoryId is required from the path, while queryParam and dispatchingId are optional and
        // may be null.
        return receiptCheckService.getBrandDropdown(factoryId,queryParam,dispatchingId);
    }

    /**
     * 驾驶员下拉列表(小票核对专用)
     */
    @ApiOperation("驾驶员下拉列表(小票核对专用)")
    @GetMapping("/professionalDropdown/{orgId}")
    @Auth(menu = "3_small_check")
    public List<ProfessionalDropdownResp> getProfessionalDropdown(@PathVariable("orgId") @ApiParam(value = "企业id", required = true) Long orgId,
                                                                  @ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam){
        // orgId from the path is required; queryParam may be null.
        return receiptCheckService.getProfessionalDropdown(orgId,queryParam);
    }

    @ApiOperation("批量执行")
    @PostMapping("/batchExecution")
    @Auth(menu = "3_small_check", operations = "执行")
    public Integer batchExecution(@RequestBody @Valid @NotEmpty List<@NotNull ReceiptCheckBatchExecutionReq> reqs){
        // @NotEmpty rejects an empty list and @NotNull on the element type rejects null entries,
        // so [null] fails; @Valid also checks each request object's own constraints before the
        // service's Integer result is returned.
        return receiptCheckService.batchExecution(reqs);
    }

    @ApiOperation("批量取消")
    @PostMapping("/batchCancel")
    @Auth(menu = "3_small_check", operations = "取消")
    public Integer batchCancel(@RequestBody @Valid @NotEmpty List<@NotNull Long> dispatchingIds) {
        // Same list rule as batch execution: an empty list or any null id fails validation before
        // the service is called.
        return receiptCheckService.batchCancel(dispatchingIds);
    }

    /**
     * The only constructor, so Spring injects the ReceiptCheckService bean through it.
     */
    public ReceiptCheckController(ReceiptCheckService receiptCheckService) {
        this.receiptCheckService = receiptCheckService;
    }
}
