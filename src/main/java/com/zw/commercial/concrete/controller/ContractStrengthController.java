/*
 * Exposes REST endpoints under /contract/strength that save strength rows for a contract and
 * delete rows in bulk, each delegating to ContractStrengthService. Handlers only bind input and
 * wrap the service result in ResultEntity. Both share one @Auth key. The class-level @Validated
 * enforces @NotEmpty on the delete id collection.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.domain.ContractStrengthDo;
import com.zw.commercial.concrete.service.ContractStrengthService;
import com.zw.common.dto.ResultEntity;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Collection;
import java.util.List;

import javax.validation.constraints.NotEmpty;

import lombok.RequiredArgsConstructor;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * <p>合同强度 前端控制器</p>
 *
 **/
@Validated
@RestController
@RequestMapping("/contract/strength")
@Api(tags = "合同与强度关联")
@RequiredArgsConstructor
public class ContractStrengthController {
    /**
     * 合同强度服务
     */
    private final ContractStrengthService contractStrengthService;
    /**.
     * 新增
     * @param contractStrengthDos 强度
     * @param contractId contractId
     * @return ResultEntity
     */
    @ApiOperation("新增维护强度")
    @PostMapping("/batch/save/{contractId}")
    @Auth("3_contract_maintenance")
    public ResultEntity<Boolean> insert(@RequestBody List<ContractStrengthDo> contractStrengthDos, @PathVariable("contractId") Long contractId) {
        // contractId comes from the {contractId} path segment and the rows from the body. No
        // emptiness check is made on the list here, so an empty list reaches insert unchanged.
        return new ResultEntity(contractStrengthService.insert(contractStrengthDos,contractId));
    }

    /**
     * 批量删除
     * @return dto
     */
    @ApiOperation("批量删除施工单位")
    @DeleteMapping("/batch/delete")
    @Auth("3_contract_maintenance")
    public ResultEntity<Integer> deleteByBatch(@ApiParam(value = "合同id集合",required  = true) @RequestBody @NotEmpty Collection<Long> ids){
        // An empty id collection is rejected by method validation before deleteByBatch runs. The
        // service's Integer comes back inside the ResultEntity.
        return new ResultEntity(contractStrengthService.deleteByBatch(ids));
    }
}
