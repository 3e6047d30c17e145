/*
 * Exposes REST endpoints under /contract/road/work that save a list of construction-unit links for
 * one id and delete links in bulk. Each call goes directly to ContractRoadWorkService and the
 * result is wrapped in ResultEntity. Both handlers share one @Auth key. @Validated on the class
 * makes the @NotEmpty on the delete body active.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.domain.ContractRoadWorkDo;
import com.zw.commercial.concrete.service.ContractRoadWorkService;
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
 * <p>合同施工单位关联 前端控制器</p>
 *
 **/
@Validated
@RestController
@RequestMapping("/contract/road/work")
@Api(tags = "合同与施工单位关联")
@RequiredArgsConstructor
public class ContractRoadWorkController {
    /**
     * 合同施工单位服务
     */
    private final ContractRoadWorkService contractRoadWorkService;
    /**.
     * 新增
     * @param contractRoadWorkDos 施工单位
     * @param id id
     * @return ResultEntity
     */
    @ApiOperation("新增施工单位")
    @PostMapping("/save/{id}")
    @Auth("3_contract_maintenance")
    public ResultEntity<Boolean> insert(@RequestBody  List<ContractRoadWorkDo> contractRoadWorkDos,@PathVariable("id") Long id) {
        // The route is /save/{id}, not /batch/save like the sibling controllers, yet it still
        // accepts a list. The path id and the body list go to the service together, and an empty
        // list is not rejected here.
        return new ResultEntity<>(contractRoadWorkService.insert(contractRoadWorkDos,id));
    }

    /**
     * 批量删除
     * @return dto
     */
    @ApiOperation("批量删除施工单位")
    @DeleteMapping("/batch/delete")
    @Auth("3_contract_maintenance")
    public ResultEntity<Integer> deleteByBatch(@ApiParam(value = "合同id集合",required  = true)  @RequestBody @NotEmpty Collection<Long> ids){
        // An empty collection fails validation before the service call. A non-empty one is
        // forwarded, and the Integer result is wrapped as returned.
        return new ResultEntity<>(contractRoadWorkService.deleteByBatch(ids));
    }
}
