/*
 * Exposes REST endpoints under /construction/site that let clients create, edit, page, delete,
 * disable and look up construction sites, and read or set per-site template parameters. Each
 * handler only adapts the HTTP request and then delegates to ConstructionSiteService, or to
 * ConstructionSiteTemplateService for the template routes. The service result is returned as the
 * response body. Request bodies are checked through @Valid, and the class-level @Validated makes
 * the @NotEmpty constraints on the collection parameters apply before a handler body runs. Both
 * services arrive through the constructor and are held in final fields, so the controller keeps no
 * other state between requests.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.dto.AreaDropdownDto;
import com.zw.commercial.concrete.dto.ConstructionSiteDto;
import com.zw.commercial.concrete.dto.req.ConstructionSiteBaseReq;
import com.zw.commercial.concrete.dto.req.ConstructionSitePageReq;
import com.zw.commercial.concrete.dto.req.ConstructionSiteReq;
import com.zw.commercial.concrete.dto.req.ConstructionSiteTemplateBatchReq;
import com.zw.commercial.concrete.dto.req.ConstructionSiteTemplateReq;
import com.zw.commercial.concrete.dto.resp.ConstructionSitePageResp;
import com.zw.commercial.concrete.dto.resp.ConstructionSiteTemplateResp;
import com.zw.commercial.concrete.service.ConstructionSiteService;
import com.zw.commercial.concrete.service.ConstructionSiteTemplateService;
import com.zw.common.dto.PageResultEntity;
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
 * <p>
 * 工地管理 前端控制器
 * </p>
 */
@Validated
@RestController
@RequestMapping("/construction/site")
@Api(tags = "工地管理")
public class ConstructionSiteController {

    private final ConstructionSiteService constructionSiteService;
    private final ConstructionSiteTemplateService siteTemplateService;

    /**
     * Creation needs the 3_site_info menu with the 新增 operation. The body is validated before
     * insert is reached, so a request that fails validation never gets to the service. The
     * service's Long is returned unchanged.
     */
    @ApiOperation("新增工地")
    @PostMapping
    @Auth(menu = "3_site_info",operations="新增")
    public Long save(@RequestBody @Valid ConstructionSiteReq constructionSiteReq) {
        return constructionSiteService.insert(constructionSiteReq);
    }

    @ApiOperation("更新工地")
    @PutMapping("/{constructionSiteId}")
    @Auth(menu = "3_site_info",operations="修改")
    public Boolean update(@RequestBody @Valid ConstructionSiteReq constructionSiteReq,
                          @PathVariable("constructionSiteId") @ApiParam(value = "工地id", required = true) Long constructionSiteId){
        // The path id overwrites any id sent in the body, so a PUT to /construction/site/7 updates
        // site 7 even if the body names another id.
        constructionSiteReq.setId(constructionSiteId);
        return constructionSiteService.update(constructionSiteReq);
    }

    @ApiOperation("根据工地id获取工地信息")
    @GetMapping("/{constructionSiteId}/info")
    @Auth.List({@Auth(menu = "3_site_info"),
                @Auth(menu = "3_intelligent_scheduling")})
    public ConstructionSiteDto getConstructionSite(@PathVariable("constructionSiteId")
                                                   @ApiParam(value = "工地id", required = true)
                                                           Long constructionSiteId){
        return constructionSiteService.getById(constructionSiteId);
    }

    @ApiOperation("工地分页查询")
    @PostMapping("/page")
    @Auth(menu = "3_site_info")
    public PageResultEntity<ConstructionSitePageResp> page(@RequestBody @Valid ConstructionSitePageReq pageReq){
        // PageResultEntity.pageSuccess wraps the service's page result, so callers get the common
        // paged response shape rather than the raw page.
        return PageResultEntity.pageSuccess(constructionSiteService.page(pageReq));
    }

    @ApiOperation("根据工地id删除工地")
    @DeleteMapping("/{constructionSiteId}")
    @Auth(menu = "3_site_info",operations="删除")
    public Boolean deleteConstructionSiteById(@PathVariable("constructionSiteId")
                                                  @ApiParam(value = "工地id", required = true)
                                                          Long constructionSiteId){
        return constructionSiteService.deleteConstructionSiteById(constructionSiteId);
    }

    @ApiOperation("根据工地id批量删除工地")
    @PostMapping("/batch/delete")
    @Auth(menu = "3_site_info",operations="删除")
    public Integer batchDeleteById(@RequestBody @NotEmpty @ApiParam(value = "工地id集合", required = true)
                        Collection<Long> constructionSiteIds){
        return constructionSiteService.batchDeleteConstructionSite(constructionSiteIds);
    }

    /**
     * The customer id is taken from the path and passed straight to the service with no further
     * checks here.
     */
    @ApiOperation("客户下的工地状态为“启用”的工地")
    @GetMapping("/enable/{customerId}")
    public List<AreaDropdownDto> findConstructionSiteByCustomerId(@PathVariable("customerId")
                                                                      @ApiParam(value = "客户ID", required = true)
                                                                              Long customerId){

        return constructionSiteService.findConstructionSiteByCustomerId(customerId);
    }

    /**
     * The route has no leading slash, and Spring joins it to the class mapping as
     * /construction/site/factory/tree. The collection carries no constraint annotation, so its
     * size, including the four-factory limit in the operation text, is left to the service.
     */
    @ApiOperation("获取厂区下进行中任务关联的工地,厂区最多选择四个")
    @PostMapping("factory/tree")
    @Auth(menu = "3_intelligent_scheduling")
    public Set<TreeNode> getFactoryConstructionSiteTree(@RequestBody @ApiParam(value = "厂区id集合", required = true)  Collection<Long> factoryIds){
        return constructionSiteService.getFactoryConstructionSiteTree(factoryIds);
    }

    /**
     * Takes no input. Scoping the result to the caller's permissions happens entirely inside
     * findConstructionSiteByAuth.
     */
    @ApiOperation("权限下所有状态为“启用”的工地")
    @GetMapping("/auth")
    @Auth(menu = "3_site_info")
    public List<MapMarkBaseInfo> findConstructionSiteByAuth(){
        return constructionSiteService.findConstructionSiteByAuth();
    }

    /**
     * Unlike update, the id is passed as a separate argument instead of being set on the request.
     * The body is the narrower ConstructionSiteBaseReq.
     */
    @ApiOperation("更新工地(智能调度页面专用)")
    @PutMapping("/updateSiteFenceInfo/{constructionSiteId}")
    @Auth(menu = "3_intelligent_scheduling")
    public Boolean updateSiteFenceInfo(@RequestBody @Valid ConstructionSiteBaseReq constructionSiteBaseReq,
                                       @PathVariable("constructionSiteId") @ApiParam(value = "工地id", required = true) Long constructionSiteId){

        return constructionSiteService.updateSiteFenceInfo(constructionSiteBaseReq,constructionSiteId);
    }

    /**
     * Method validation rejects an empty id collection before disableSiteByBatch runs.
     */
    @ApiOperation("批量停用工地")
    @PutMapping("/disable/batch")
    @Auth(menu = "3_site_info",operations="停用")
    public Integer disableSiteByBatch(@RequestBody @NotEmpty @ApiParam(value = "工地id集合", required = true)
                                      Collection<Long> constructionSiteIds){

        return constructionSiteService.disableSiteByBatch(constructionSiteIds);
    }

    @ApiOperation("设置工地模板")
    @PostMapping("/template/{constructionSiteId}")
    @Auth(menu = "3_site_info",operations="设置")
    public Boolean saveSiteTemplateParam(@RequestBody ConstructionSiteTemplateReq constructionSiteTemplateReq,
                                         @ApiParam(value = "工地id", required = true)
                                         @PathVariable("constructionSiteId") Long constructionSiteId){

        return siteTemplateService.saveSiteTemplateParam(constructionSiteId, constructionSiteTemplateReq);
    }

    @ApiOperation("批量设置工地模板")
    @PostMapping("/template/batch")
    @Auth(menu = "3_site_info",operations="设置")
    public Boolean saveSiteTemplateParamByBatch(@RequestBody ConstructionSiteTemplateBatchReq constructionSiteTemplateReq){
        // Only mangerParam and taskLevel are copied into one shared ConstructionSiteTemplateReq.
        // That request is handed with the id list to the service, so ids [3, 5] are both sent the
        // same two values.
        ConstructionSiteTemplateReq templateReq = new ConstructionSiteTemplateReq();
        templateReq.setMangerParam(constructionSiteTemplateReq.getMangerParam());
        templateReq.setTaskLevel(constructionSiteTemplateReq.getTaskLevel());
        return siteTemplateService.saveSiteTemplateParamByPatch(constructionSiteTemplateReq.getConstructionSiteIds(), templateReq);
    }

    /**
     * A read-only route that needs the 3_site_info menu and no operation name.
     */
    @ApiOperation("根据工地id获取工地模板详情")
    @GetMapping("/template/{constructionSiteId}")
    @Auth(menu = "3_site_info")
    public ConstructionSiteTemplateResp getSiteTemplateParam(@PathVariable("constructionSiteId") @ApiParam(value = "工地id",required = true) Long constructionSiteId){
        return siteTemplateService.getSiteSiteTemplateParam(constructionSiteId);
    }

    /**
     * Spring autowires this single constructor with both services, which are assigned once into
     * the final fields.
     */
    public ConstructionSiteController(ConstructionSiteService constructionSiteService,
                                      ConstructionSiteTemplateService siteTemplateService) {
        this.constructionSiteService = constructionSiteService;
        this.siteTemplateService = siteTemplateService;
    }
}
