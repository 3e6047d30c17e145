/*
 * REST endpoints under /organization that check whether an organization can be deleted and delete
 * one or many, each delegating directly to CCOrganizationSevice and returning its result. None of
 * them carries an @Auth annotation.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.service.CCOrganizationSevice;
import com.zw.common.dto.ResultEntity;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotEmpty;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@Api(tags = "商砼的组织业务")
@RequestMapping("/organization")
@Validated
public class CCOrganizationController {

    /**
     * This field is not final, but only the constructor assigns it.
     */
    private CCOrganizationSevice ccOrganizationSevice;

    @ApiOperation("检查组织是否能删除")
    @GetMapping("canDelete/{id}")
    public ResultEntity<Boolean> canDelete(@PathVariable("id") @ApiParam(value = "组织id",required = true) Long id){
        // The service's ResultEntity, with its Boolean answer, is returned as it is.
        return ccOrganizationSevice.canDelete(id);
    }

    @ApiOperation("批量删除组织")
    @DeleteMapping
    public Map<String,Integer> deleteMore(@NotEmpty @ApiParam(value = "组织id集合",required = true) @RequestBody Set<Long> ids){
        // An empty id set is rejected through @NotEmpty and class-level @Validated, and the map of
        // string keys to integer counts comes straight from the service.
        return ccOrganizationSevice.deleteMore(ids);
    }

    @ApiOperation("删除组织")
    @DeleteMapping("/{id}")
    public ResultEntity<Boolean> delete(@ApiParam(value = "组织id集合",required = true)@PathVariable("id") Long id){
        // Deletes a single organization taken from the path id.
        return ccOrganizationSevice.delete(id);
    }

    public CCOrganizationController(CCOrganizationSevice ccOrganizationSevice) {
        this.ccOrganizationSevice = ccOrganizationSevice;
    }
}
