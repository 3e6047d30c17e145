/*
 * Exposes factory (厂区) management over HTTP under /factory: create, update, detail, paging, single
 * and batch delete, plus dropdowns, organization and vehicle trees, and vehicle lookups by
 * factory. Every handler forwards its input to the injected FactoryService and returns the service
 * result, wrapping only the paged query in PageResultEntity. The controller holds no state beyond
 * that service reference. Bodies marked @Valid are bean-validated, and the class-level @Validated
 * makes Spring also check constraints placed directly on parameters, such as @NotEmpty and @Size
 * on the id collections, before the service is reached.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.FactoryDropdownDto;
import com.zw.commercial.concrete.dto.FactoryDto;
import com.zw.commercial.concrete.dto.req.FactoryPageReq;
import com.zw.commercial.concrete.dto.req.FactoryReq;
import com.zw.commercial.concrete.dto.req.FactoryUpdateReq;
import com.zw.commercial.concrete.dto.resp.FactoryDetailResp;
import com.zw.commercial.concrete.dto.resp.FactoryVehicleTreeNodeResp;
import com.zw.commercial.concrete.dto.resp.VehicleSimpleResp;
import com.zw.commercial.concrete.service.FactoryService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.TreeNode;
import com.zw.monitoring.dto.MapMarkBaseInfo;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.Size;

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

@Validated
@RestController
@RequestMapping(value = "/factory")
@Api(tags = "厂区管理")
public class FactoryController {

    /**
     * Sole collaborator, set once by the constructor and shared by every handler.
     */
    private final FactoryService factoryService;

    @ApiOperation("新增厂区")
    @PostMapping
    @Auth(menu = "3_factory_info", operations = "新增")
    public Boolean save(@RequestBody @Valid FactoryReq factoryReq) {
        // The service's Boolean is returned directly, not wrapped in ResultEntity as the update
        // result is.
        return factoryService.insert(factoryReq);
    }

    @ApiOperation("更新厂区")
    @PutMapping("/{factoryId}")
    @Auth(menu = "3_factory_info", operations = "修改")
    public ResultEntity<Boolean> update(@RequestBody @Valid FactoryUpdateReq factoryReq, @PathVariable("factoryId")
    @ApiParam(value = "factoryId", required = true) Long factoryId) {
        // The path id is written into the body before the update, so it overrides any id the
        // client sent in the body and alone decides which factory is changed.
        factoryReq.setId(factoryId);
        return factoryService.update(factoryReq);
    }

    @ApiOperation("根据厂区id获取厂区信息")
    @GetMapping("/{factoryId}/info")
    @Auth(menu = "3_factory_info")
    public FactoryDetailResp getFactory(@PathVariable("factoryId")@ApiParam(value = "factoryId", required = true) Long factoryId) {
        return factoryService.getDetailById(factoryId);
    }

    @ApiOperation("厂区分页查询")
    @PostMapping("/page")
    @Auth(menu = "3_factory_info")
    public PageResultEntity<FactoryDto> page(@RequestBody @Valid FactoryPageReq pageReq) {
        // The service produces the page, and pageSuccess wraps it in the paged response envelope.
        return PageResultEntity.pageSuccess(factoryService.page(pageReq));
    }

    @ApiOperation("根据厂区id删除厂区")
    @DeleteMapping("/{factoryId}")
    @Auth(menu = "3_factory_info", operations = "删除")
    public Boolean deleteFactoryById(@PathVariable("factoryId") @ApiParam(value = "厂区id", required = true) Long factoryId) {
        return factoryService.deleteFactoryById(factoryId);
    }

    @ApiOperation("根据厂区id批量删除厂区")
    @PostMapping("/batch/delete")
    @Auth(menu = "3_factory_info", operations = "删除")
    public Integer batchDeleteById(@RequestBody @NotEmpty @ApiParam(value = "厂区id集合", required = true) Collection<Long> factoryIds) {
        // An empty collection fails the @NotEmpty check before the service is called; otherwise
        // the service's Integer result is returned unchanged.
        return factoryService.batchDeleteFactory(factoryIds);
    }


    @ApiOperation("获取当前企业下厂区下拉列表")
    @GetMapping("dropdown")
    public List<CommonDropdownResp> listCurrentFactories(@RequestParam(required = false) String keyword) {
        // keyword is optional and reaches the service as null when the parameter is omitted.
        return factoryService.listDropDown(keyword);
    }

    @ApiOperation("获取权限下已启用的厂区下拉列表")
    @GetMapping("dropdown/all")
    public List<CommonDropdownResp> listAllFactories(@RequestParam(required = false) String keyword) {
        return factoryService.listDropDownAll(keyword);
    }

    @ApiOperation("企业下的的状态为“启用”的厂区信息")
    @GetMapping("/enable/{orgId}")
    public List<FactoryDropdownDto> findFactoryByOrgId(@PathVariable("orgId") @ApiParam(value = "企业ID", required = true)
                                                               Long orgId) {
        return factoryService.findFactoryByOrgId(orgId);
    }

    @ApiOperation("获取权限下厂区组织树")
    @GetMapping("/tree")
    public Set<TreeNode> getFactoryOrganizationTree() {
        return factoryService.getFactoryOrganizationTree();
    }

    @ApiOperation("获取权限下未被厂区绑定的组织-分组-车辆树(传入厂区id时不排除当前厂区绑定的车辆)")
    @GetMapping("/vehicle/tree")
    public Set<FactoryVehicleTreeNodeResp> listVehiclesOfUnboundFactory(
            @RequestParam(value = "groupId", required = false) Long groupId,
            @RequestParam(value = "factoryId", required = false) Long factoryId
    ) {
        // Both ids are optional and passed through unchanged, each null when absent.
        return factoryService.listVehiclesOfUnboundFactory(groupId, factoryId);
    }

    @ApiOperation("根据厂区id集合查询厂区下的所有车辆，厂区最多只能传4个")
    @PostMapping("/vehicles")
    @Auth.List({
            // Two @Auth entries are grouped in Auth.List, so this endpoint carries both the
            // factory info and the intelligent scheduling menu keys.
            @Auth(menu = "3_factory_info"),
            @Auth(menu = "3_intelligent_scheduling")
    })
    public Set<VehicleSimpleResp> listVehiclesByFactoryIds(@RequestBody @Valid @NotEmpty @Size(min = 1, max = 4) @ApiParam(value = "厂区id集合", required = true) Collection<Long> factoryIds) {
        // @NotEmpty and @Size(min = 1, max = 4) bound the request to one to four ids: a body with
        // five ids, or none, is rejected by validation and never reaches the service.
        return factoryService.listVehiclesByFactoryIds(factoryIds);
    }

    @ApiOperation("权限下所有状态为“启用”的厂区信息")
    @GetMapping("/auth")
    public List<MapMarkBaseInfo> findFactoryByAuth() {
        return factoryService.findFactoryByAuth();
    }

    @ApiOperation("该车当前绑定的厂区细信息")
    @GetMapping("/vehicle/{id}")
    public FactoryDto getFactoryByVehicleId(@PathVariable("id") Long id) {
        return factoryService.getFactoryByVehicleId(id);
    }

    @ApiOperation("权限下为“启用”的厂区信息")
    @GetMapping("/factoryDropdown")
    public List<FactoryDropdownDto> findFactoryDropdown(
        @ApiParam("模糊搜索关键字") @RequestParam(required = false) String keyword,
        @ApiParam("要求包含id") @RequestParam(required = false) Long factoryId){
        // keyword and factoryId are both optional and forwarded as null when omitted.
        return factoryService.findFactoryDropdown(keyword, factoryId);
    }


    @ApiOperation("厂区下的车辆数量")
    @GetMapping("/vehicle/number/{id}")
    public int getVehicleNum(@PathVariable("id") Long id, Long monitorId) {
        // monitorId has no binding annotation, so Spring binds it from a request parameter of the
        // same name and leaves it null when that parameter is absent; id comes from the path.
        return factoryService.getVehicleNum(id,monitorId);
    }

    /**
     * The only constructor, so Spring supplies the FactoryService bean through it.
     */
    public FactoryController(FactoryService factoryService) {
        this.factoryService = factoryService;
    }
}
