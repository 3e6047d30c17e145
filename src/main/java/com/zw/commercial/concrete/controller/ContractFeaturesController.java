/*
 * Exposes REST endpoints under /contract/features that batch-link feature rows to a contract and
 * batch-delete links by id, delegating to ContractFeatureService. Results are wrapped in
 * ResultEntity without further processing. Both handlers use the same @Auth key. Class-level
 * @Validated enables the @NotEmpty check on the delete body.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.domain.ContractFeaturesDo;
import com.zw.commercial.concrete.service.ContractFeatureService;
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
 * <p>合同与特性关联 前端控制器</p>
 *
 **/
@Validated
@RestController
@RequestMapping("/contract/features")
@Api(tags = "合同与特性关联")
@RequiredArgsConstructor
public class ContractFeaturesController {
    /**
     * 合同特征服务
     */
    private final ContractFeatureService contractFeatureService;

    /**
     * 批量新增
     *
     * @param contractFeaturesDto 特性
     * @param contractId 合同id
     * @return ResultEntity
     */
    @ApiOperation("批量新增维护特性")
    @PostMapping("/batch/save/{contractId}")
    @Auth("3_contract_maintenance")
    public ResultEntity<Boolean> insert(@RequestBody List<ContractFeaturesDo> contractFeaturesDto, @PathVariable("contractId") Long contractId) {
        // contractId comes from the {contractId} path segment, and the body list goes to
        // batchInsert with no emptiness check here. The Boolean the service returns is the
        // payload.
        return new ResultEntity(contractFeatureService.batchInsert(contractFeaturesDto, contractId));
    }

    /**
     *批量删除
     * @return dto
     */
    @ApiOperation("批量删除特性")
    @DeleteMapping("/batch/delete")
    @Auth("3_contract_maintenance")
    public ResultEntity<Integer> deleteByBatch(@ApiParam(value = "特性关联id集合",required  = true) @RequestBody @NotEmpty Collection<Long> ids){
       // With @Validated on the class, an empty id collection is rejected before deleteByBatch
       // runs. Otherwise the service's Integer result is returned inside the ResultEntity.
       return new ResultEntity(contractFeatureService.deleteByBatch(ids));
    }
}
