/*
 * Exposes REST endpoints under /contract/engineering that attach engineering detail rows to a
 * contract and remove such rows in bulk. Each handler passes its input straight to
 * ContractEngineeringService and wraps whatever the service returns in a ResultEntity. Both
 * handlers carry the same @Auth key. The class-level @Validated is what makes the @NotEmpty
 * constraint on the delete body take effect.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.domain.ContractEngineeringDo;
import com.zw.commercial.concrete.service.ContractEngineeringService;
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
 * (ContractEngineering)表控制层
 *
 **/
@Validated
@RestController
@RequestMapping("/contract/engineering")
@Api(tags = "合同与工程明细关联")
@RequiredArgsConstructor
public class ContractEngineeringController {
    /**
     * 服务对象
     */
    private final ContractEngineeringService contractEngineeringService;

    /**
     * 批量新增
     *
     * @param contractEngineeringDos 工程
     * @param contractId contractId
     * @return ResultEntity
     */
    @ApiOperation("批量新增工程明细")
    @PostMapping("/batch/save/{id}")
    @Auth("3_contract_maintenance")
    public ResultEntity<Boolean> insert(@RequestBody List<ContractEngineeringDo> contractEngineeringDos, @PathVariable("id") Long contractId) {
        // The {id} path segment binds to contractId, so the contract comes from the URL and the
        // rows come from the JSON body. The list has no @NotEmpty, so an empty list reaches the
        // service unchanged.
        return new ResultEntity<>(contractEngineeringService.insert(contractEngineeringDos,contractId));
    }

    /**
     * 批量删除
     * @return dto
     */
    @ApiOperation("批量删除工程明细")
    @DeleteMapping("/batch/delete")
    @Auth("3_contract_maintenance")
    public ResultEntity<Integer> deleteByBatch(@ApiParam(value = "合同id集合",required  = true) @RequestBody @NotEmpty Collection<Long> ids){
        // An empty id collection fails method validation before the service is called. A non-empty
        // one is passed on as is, and the Integer the service returns becomes the ResultEntity
        // payload.
        return new ResultEntity<>(contractEngineeringService.deleteByBatch(ids));
    }
}
