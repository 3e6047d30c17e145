/*
 * Exposes the REST endpoints for access records under /docking/access, and each handler passes its
 * input straight to the injected AccessManagementService and returns that service's result.
 * Create, update, delete, batch delete and paged listing are gated by @Auth with the permission
 * key 3_access_management, with the operation named where one is given. Detail and the name check
 * carry no @Auth. The add and update bodies are bean-validated through @Valid. The controller
 * keeps no state of its own beyond the service reference.
 */
package com.zw.commercial.concrete.controller.docking;

import com.zw.commercial.concrete.dto.docking.AccessManagementReq;
import com.zw.commercial.concrete.dto.docking.AccessManagementResp;
import com.zw.commercial.concrete.dto.docking.DockingPageQuery;
import com.zw.commercial.concrete.service.docking.AccessManagementService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.resp.ResultNumResp;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Set;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 接入管理
 */
@RestController
@Api(tags = "对接管理----接入管理")
@RequestMapping("/docking/access")
@Validated
@AllArgsConstructor
public class AccessManagementController {
    private final AccessManagementService accessManagementService;

    /**
     * Takes the query in a POST body rather than as URL parameters, so the paging and filter
     * fields arrive as JSON.
     */
    @ApiOperation("接入管理分页查询")
    @PostMapping("/page")
    @Auth("3_access_management")
    public PageResultEntity<AccessManagementResp> getPage(@RequestBody DockingPageQuery pageQueryOrg) {
        // The service returns the page, and PageResultEntity.pageSuccess wraps it into the common
        // paged response envelope.
        return PageResultEntity.pageSuccess(accessManagementService.getPage(pageQueryOrg));
    }

    /**
     * The body is checked against the constraints on AccessManagementReq before this method runs,
     * so invalid input never reaches the service.
     */
    @ApiOperation("新增")
    @PostMapping
    @Auth(value = "3_access_management", operations = "新增")
    public Boolean addAccess(@RequestBody @Valid AccessManagementReq dto) {
        return accessManagementService.addAccess(dto);
    }

    /**
     * The record to change is identified only by the path id, and the body supplies the new field
     * values.
     */
    @ApiOperation("修改")
    @PutMapping("/{id}")
    @Auth(value = "3_access_management", operations = "修改")
    public Boolean updateAccess(@RequestBody @Valid AccessManagementReq dto, @PathVariable("id") Long id) {
        // The id goes to the service separately from the DTO, for example a PUT to
        // /docking/access/5 passes 5 as the id.
        return accessManagementService.updateAccess(dto, id);
    }

    @ApiOperation("详情")
    @GetMapping("/{id}")
    public AccessManagementResp detail(@PathVariable("id") Long id) {
        return accessManagementService.detail(id);
    }

    @ApiOperation("校验名称  true:存在  false:不存在 ")
    @GetMapping("/check")
    public Boolean checkName(@ApiParam(value = "组织id", required = true) Long orgId,
                             @ApiParam(value = "id,修改时传") Long id,
                             @ApiParam(value = "name", required = true) String name) {
        // Pass id when checking during an edit; the service receives it alongside orgId and name.
        return accessManagementService.checkName(orgId, id, name);
    }

    /**
     * Shares the 删除 operation permission with batch delete below.
     */
    @ApiOperation("删除")
    @DeleteMapping("/{id}")
    @Auth(value = "3_access_management", operations = "删除")
    public Boolean deleteAccess(@PathVariable("id") Long id) {
        return accessManagementService.deleteAccess(id);
    }

    /**
     * The body is a JSON array of ids collected into a Set, so repeated ids collapse, for example
     * [3,3,4] reaches the service as two ids.
     */
    @ApiOperation("批量删除")
    @DeleteMapping
    @Auth(value = "3_access_management", operations = "删除")
    public ResultNumResp batchDelete(@RequestBody Set<Long> ids) {
        // Returns ResultNumResp from the service rather than a Boolean as the single delete does.
        return accessManagementService.batchDelete(ids);
    }
}
