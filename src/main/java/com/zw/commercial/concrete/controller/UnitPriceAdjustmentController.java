/*
 * Exposes the unit price adjustment REST endpoints under /adjustment, handing each request to
 * UnitPriceAdjustmentService or, for the two contract dropdowns, to ContractService. The
 * controller keeps no state beyond these two injected services and adds no logic of its own.
 * Single-item results come back as-is, batch results are wrapped in ResultEntity, and page data
 * goes through PageResultEntity.pageSuccess. Class-level @Validated makes Spring check constraints
 * placed directly on parameters, such as @NotEmpty on the id collections, while @Valid checks
 * request bodies. Editing endpoints are gated by the 3_unit_price_adjustment key and auditing by
 * the separate 3_unit_price_adjustment_review key.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.dto.UnitPriceAdjustmentDetailDto;
import com.zw.commercial.concrete.dto.req.UnitPriceAdjustmentPageReq;
import com.zw.commercial.concrete.dto.req.UnitPriceAdjustmentReq;
import com.zw.commercial.concrete.dto.resp.ContractDropdownInfoResp;
import com.zw.commercial.concrete.dto.resp.UnitPriceAdjustmentPageResp;
import com.zw.commercial.concrete.service.ContractService;
import com.zw.commercial.concrete.service.UnitPriceAdjustmentService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.ResultEntity;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Collection;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description <p>单价管理控制器</p>
 * @Modification <p> 单价管理控制器 </p>
 */
@Validated
@RestController
@RequestMapping("/adjustment")
@Api(tags = "单价管理")
public class UnitPriceAdjustmentController {

    /**
     * Serves every adjustment write, audit, detail and paging call; set once in the constructor.
     */
    private final UnitPriceAdjustmentService adjustmentService;
    /**
     * Used only by the two contract dropdown endpoints.
     */
    private final ContractService contractService;

    /**
     * 新增单价调整信息
     *
     * @param adjustmentReq 新增单价调整信息请求参数
     * @return true/false
     */
    @ApiOperation("新增单价调整信息")
    @PostMapping("/insert")
    @Auth(value = "3_unit_price_adjustment", operations = "新增")
    public boolean insert(@Valid @RequestBody UnitPriceAdjustmentReq adjustmentReq) {
        // @Valid checks the body before this call, so a request that breaks the request's
        // constraints never reaches the service; the service's boolean is returned unchanged.
        return adjustmentService.insert(adjustmentReq);
    }

    /**
     * 修改单价调整信息
     *
     * @param adjustmentReq 修改单价调整信息请求参数
     * @return true/false
     */
    @ApiOperation("修改单价调整信息")
    @PutMapping("/insert")
    @Auth(value = "3_unit_price_adjustment", operations = "修改")
    public boolean updateAdjust(@Valid @RequestBody UnitPriceAdjustmentReq adjustmentReq) {
        // Update is mapped to PUT on the same /insert path as creation, so only the HTTP method
        // separates the two; it needs the 修改 operation rather than 新增.
        return adjustmentService.update(adjustmentReq);
    }

    /**
     * 删除单个单价调整信息
     *
     * @param id 主键ID
     * @return true/false
     */
    @ApiOperation("删除单个单价调整信息")
    @DeleteMapping("/single/delete/{id}")
    @Auth(value = "3_unit_price_adjustment", operations = "删除")
    public boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // The service's boolean is returned directly, whereas the batch variant wraps its result
        // in ResultEntity.
        return adjustmentService.delete(id);
    }

    /**
     * 批量删除单价调整信息
     *
     * @param ids 单价调整id集合
     * @return 结果集
     */
    @ApiOperation("批量删除单价调整信息")
    @DeleteMapping("/batch/delete")
    @Auth(value = "3_unit_price_adjustment", operations = "删除")
    public ResultEntity<Integer> deleteByBatch(@ApiParam(value = "单价调整id集合", required = true) @RequestBody @NotEmpty Collection<Long> ids) {
        // @NotEmpty takes effect through the class-level @Validated, so an empty id collection is
        // rejected before the service runs; the Integer from the service is wrapped in
        // ResultEntity.
        return new ResultEntity<>(adjustmentService.deleteByBatch(ids));
    }

    /**
     * 审核单个单价调整信息
     *
     * @param id 主键ID
     * @return true/false
     */
    @ApiOperation("审核单个单价调整")
    @PutMapping("/single/audit/{id}")
    @Auth(value = "3_unit_price_adjustment_review", operations = "审核")
    public boolean auditById(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Auditing is gated by the review permission key rather than the edit key used by insert,
        // update and delete.
        return adjustmentService.updateAuditById(id);
    }

    /**
     * 批量审核单价调整信息
     *
     * @param ids 单价调整id集合
     * @return 结果集
     */
    @ApiOperation("批量审核单价调整")
    @PostMapping("/batch/audit")
    @Auth(value = "3_unit_price_adjustment_review", operations = "审核")
    public ResultEntity<Integer> auditByBatch(@ApiParam(value = "单价调整id集合", required = true) @RequestBody @NotEmpty Collection<Long> ids) {
        // Batch audit is a POST while single audit is a PUT; the service's Integer result is
        // wrapped in ResultEntity.
        return new ResultEntity<>(adjustmentService.updateAuditByBatch(ids));
    }

    /**
     * 查看单个单价调整信息详情
     *
     * @param id 主键ID
     * @return 单价调整信息详情
     */
    @ApiOperation("查看单个单价调整详情")
    @GetMapping("/{id}")
    @Auth(menu = "3_unit_price_adjustment")
    public UnitPriceAdjustmentDetailDto getDetailById(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Requires only menu access to 3_unit_price_adjustment, with no operation named.
        return adjustmentService.getDetailById(id);
    }

    /**
     * 单价调整信息列表分页
     *
     * @param req 查询参数
     * @return 单价调整
     */
    @ApiOperation("单价调整信息列表分页")
    @PostMapping
    @Auth("3_unit_price_adjustment")
    public PageResultEntity<UnitPriceAdjustmentPageResp> getAdjustList(@RequestBody @Valid UnitPriceAdjustmentPageReq req) {
        // Paging and filter parameters arrive in a POST body, and the service's page result is
        // wrapped by PageResultEntity.pageSuccess.
        return PageResultEntity.pageSuccess(adjustmentService.pageAdjustList(req));
    }

    /**
     * 根据合同号和工程名查询合同下拉列表
     *
     * @param queryParam 合同号
     * @param contractId 合同ID
     * @return 合同下拉列表
     */
    @ApiOperation("根据合同号和工程名查询合同下拉列表（状态为：已审核）")
    @GetMapping("/noName/dropdown")
    public List<ContractDropdownInfoResp> getDropdownWithoutName(@ApiParam("模糊查询") @RequestParam(required = false) String queryParam,
                                                                 @ApiParam("要求包含id") @RequestParam(required = false) Long contractId) {
        // Both parameters are optional, so the service receives null for any that is omitted; per
        // its description, contractId names a contract the list must include.
        return contractService.getDropdownWithoutName(queryParam, contractId);
    }

    /**
     * 根据合同号、工程名、客户简称查询合同下拉列表
     *
     * @param queryParam  合同号、工程名、客户简称
     * @param contractId  合同ID
     * @return 合同下拉列表
     */
    @ApiOperation("根据合同号、工程名、客户简称查询合同下拉列表（状态为：已审核）")
    @GetMapping("/name/dropdown")
    public List<ContractDropdownInfoResp> getDropdownWithName(@ApiParam("模糊查询") @RequestParam(required = false) String queryParam,
                                                              @ApiParam("要求包含id") @RequestParam(required = false) Long contractId) {
        // Takes the same parameters as the no-name variant; the two differ only in which
        // ContractService query runs.
        return contractService.getDropdownWithName(queryParam, contractId);
    }


    /**
     * As the only constructor it is the one Spring uses for injection, and it fixes both final
     * service fields for the controller's lifetime.
     */
    public UnitPriceAdjustmentController(UnitPriceAdjustmentService adjustmentService, ContractService contractService) {
        this.adjustmentService = adjustmentService;
        this.contractService = contractService;
    }
}
