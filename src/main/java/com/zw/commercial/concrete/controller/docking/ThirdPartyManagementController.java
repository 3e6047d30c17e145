/*
 * Exposes REST endpoints for third-party records under /docking/thirdParty, forwarding each
 * request unchanged to ThirdPartyManagementService and returning its result. One DTO type,
 * ThirdPartyManagementDto, serves as both the request body and the response. Add, update, delete
 * and batch delete require the permission key 3_third_party_management. Paging, detail and the
 * name check carry no @Auth. The controller holds only the injected service.
 */
package com.zw.commercial.concrete.controller.docking;

import com.zw.commercial.concrete.dto.docking.DockingPageQuery;
import com.zw.commercial.concrete.dto.docking.ThirdPartyManagementDto;
import com.zw.commercial.concrete.service.docking.ThirdPartyManagementService;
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

@RestController
@Api(tags = "对接管理----第三方管理")
@RequestMapping("/docking/thirdParty")
@Validated
@AllArgsConstructor
public class ThirdPartyManagementController {
    /**
     * Injected through the Lombok-generated constructor, and the only field the handlers use.
     */
    private final ThirdPartyManagementService thirdPartyManagementService;

    @ApiOperation("接入管理分页查询")
    @PostMapping("/page")
    public PageResultEntity<ThirdPartyManagementDto> getPage(@RequestBody DockingPageQuery pageQueryOrg) {
        return PageResultEntity.pageSuccess(thirdPartyManagementService.getPage(pageQueryOrg));
    }

    @ApiOperation("新增")
    @PostMapping
    @Auth(value = "3_third_party_management", operations = "新增")
    public Boolean addThirdParty(@RequestBody @Valid ThirdPartyManagementDto dto) {
        return thirdPartyManagementService.addThirdParty(dto);
    }

    /**
     * The path id selects the record. The validated body carries the new values, and both are
     * handed to the service.
     */
    @ApiOperation("修改")
    @PutMapping("/{id}")
    @Auth(value = "3_third_party_management", operations = "修改")
    public Boolean updateThirdParty(@RequestBody @Valid ThirdPartyManagementDto dto, @PathVariable("id") Long id) {
        return thirdPartyManagementService.updateThirdParty(dto, id);
    }

    /**
     * Returns the same DTO type that add and update accept.
     */
    @ApiOperation("详情")
    @GetMapping("/{id}")
    public ThirdPartyManagementDto detail(@PathVariable("id") Long id) {
        return thirdPartyManagementService.detail(id);
    }

    /**
     * Single delete by path id, and it shares the 删除 permission with batch delete.
     */
    @ApiOperation("删除")
    @DeleteMapping("/{id}")
    @Auth(value = "3_third_party_management", operations = "删除")
    public Boolean deleteThirdParty(@PathVariable("id") Long id) {
        return thirdPartyManagementService.deleteThirdParty(id);
    }

    @ApiOperation("校验名称  true:存在  false:不存在 ")
    @GetMapping("/check")
    public Boolean checkName(@ApiParam(value = "组织id", required = true) Long orgId,
                             @ApiParam(value = "id,修改时传") Long id,
                             @ApiParam(value = "name", required = true) String name) {
        return thirdPartyManagementService.checkName(orgId, id, name);
    }

    /**
     * The JSON id array is read into a Set, so duplicate ids collapse before the service sees
     * them.
     */
    @ApiOperation("批量删除")
    @DeleteMapping
    @Auth(value = "3_third_party_management", operations = "删除")
    public ResultNumResp batchDelete(@RequestBody Set<Long> ids) {
        return thirdPartyManagementService.batchDelete(ids);
    }
}
