/*
 * Exposes HTTP endpoints for COLLAPSE_DEGREE (坍落度) dictionary entries on top of a shared
 * dictionary store. Each write or query maps the incoming request onto a generic dictionary object
 * with ModelMapper, stamps it with the fixed category string and hands it to
 * PropertyDictionaryService. The id-name dropdown is the one handler that goes to
 * DictionaryService instead. Single freeze and unfreeze pass only the id, while delete, paging,
 * the base lookup and the batch calls also pass the category.
 */
package com.zw.commercial.concrete.controller.dictionary;

import com.zw.commercial.concrete.dto.dictionary.CollapseDegreeDictionary;
import com.zw.commercial.concrete.dto.req.dictionary.CollapseDegreeDictionaryReq;
import com.zw.commercial.concrete.dto.req.dictionary.PropertyPageReq;
import com.zw.commercial.concrete.dto.resp.BasePropertyDictionaryResp;
import com.zw.commercial.concrete.service.PropertyDictionaryService;
import com.zw.common.dto.PageResultEntity;
import com.zw.pluginmodules.dictionary.dto.DictionaryIdNameDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryPageReq;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Collection;
import java.util.Set;

import javax.validation.Valid;

import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 坍落度
 *
 */
@Api(tags = "属性设置——坍落度")
@Validated
@RestController
@RequestMapping("COLLAPSE_DEGREE")
public class CollapseDegreeDictionaryController {
    private static final Logger log = LoggerFactory.getLogger(CollapseDegreeDictionaryController.class);

    private final PropertyDictionaryService propertyDictionaryService;
    private final DictionaryService dictionaryService;
    private final ModelMapper modelMapper;

    /**
     * Category key for the records this controller handles. It equals the class-level request
     * path, so a route such as POST /COLLAPSE_DEGREE/page is paired with the COLLAPSE_DEGREE
     * category.
     */
    private String category() {
        return "COLLAPSE_DEGREE";
    }

    @ApiOperation("新增坍落度")
    @PostMapping
    @Auth(menu = "4_collapse_degree")
    public Boolean save(@RequestBody @Valid CollapseDegreeDictionaryReq dictionary) {
        // The mapper copies matching fields from the validated request first. Category is set
        // afterwards, so the stored value is always this controller's key, whatever the request
        // held.
        CollapseDegreeDictionary dto = modelMapper.map(dictionary, CollapseDegreeDictionary.class);
        dto.setCategory(category());
        return propertyDictionaryService.save(dto);
    }

    @ApiOperation("更新坍落度")
    @PostMapping("{id}")
    @Auth(menu = "4_collapse_degree")
    public Boolean update(@RequestBody @Valid CollapseDegreeDictionaryReq dictionary,
                          @PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // The path id is set after mapping, so it overrides any id the mapper copied from the
        // body; POST /COLLAPSE_DEGREE/42 therefore targets record 42. Spring prefers literal
        // segments over the {id} pattern, so POST .../page, .../disable and .../enable reach their
        // own handlers instead of this one.
        CollapseDegreeDictionary dto = modelMapper.map(dictionary, CollapseDegreeDictionary.class);
        dto.setId(id);
        dto.setCategory(category());
        return propertyDictionaryService.update(dto);
    }

    @ApiOperation("删除砼坍落度")
    @DeleteMapping("{id}")
    @Auth(menu = "4_collapse_degree")
    public Boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Delete passes the category along with the id, so the service can tie the removal to this
        // category.
        return propertyDictionaryService.delete(id, category());
    }

    @ApiOperation("坍落度分页查询")
    @PostMapping("page")
    @Auth(menu = "4_collapse_degree")
    public PageResultEntity<BasePropertyDictionaryResp> page(@RequestBody @Valid PropertyPageReq req) {
        // Request fields are mapped onto the shared page request first. Category and keyword are
        // set by hand afterwards, so they hold the values chosen here, not whatever the mapper
        // copied.
        DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
        pageReq.setCategory(category());
        // 查询关键字兼容成模型中的，以便使用通用的接口
        pageReq.setKeyword(req.getNameKeyword());
        // The service's page result is wrapped in the common paged response envelope.
        return PageResultEntity.pageSuccess(propertyDictionaryService.page(pageReq));
    }

    @ApiOperation("查询单条属性记录--基础属性，只包含name")
    @GetMapping("base/{id}")
    @Auth(menu = "4_collapse_degree")
    public BasePropertyDictionaryResp getDict(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // The lookup is keyed by category and id together and returns the base response, which per
        // the operation note carries only the name.
        return propertyDictionaryService.getBaseByCategoryAndId(category(), id);
    }

    @ApiOperation("冻结")
    @PostMapping("{id}/disable")
    @Auth(menu = "4_collapse_degree")
    public Boolean disable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Freezing passes only the id, so the category plays no part in this call.
        return propertyDictionaryService.disable(id);
    }

    @ApiOperation("取消冻结")
    @PostMapping("{id}/enable")
    @Auth(menu = "4_collapse_degree")
    public Boolean enable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Reverses a freeze and, like disable, is keyed by the id alone.
        return propertyDictionaryService.enable(id);
    }

    @ApiOperation("批量冻结")
    @PostMapping("disable")
    @Auth(menu = "4_collapse_degree")
    public Integer batchDisable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        // The body is a JSON array of ids, for example [3,5,8], and is forwarded with the
        // category. The Integer result comes straight from the service, and an empty array is
        // passed through unchanged.
        return propertyDictionaryService.batchDisable(ids, category());
    }

    @ApiOperation("批量取消冻结")
    @PostMapping("enable")
    @Auth(menu = "4_collapse_degree")
    public Integer batchEnable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        return propertyDictionaryService.batchEnable(ids, category());
    }

    @ApiOperation("通用下拉列表查询")
    @GetMapping("dropdown")
    public java.util.List<DictionaryIdNameDto> listDropDown(@RequestParam(required = false)
                                                            @ApiParam("父节点id集合，不指定则全部") Set<Long> pid) {
        // Builds a fresh filter in code rather than mapping a request body. When the pid query
        // parameter is omitted it stays null, which per its note means entries under all parents.
        // Enabled is forced to TRUE, so only enabled entries are asked for.
        DictionaryPageReq req = new DictionaryPageReq();
        req.setCategory(category());
        req.setPid(pid);
        req.setEnabled(Boolean.TRUE);
        return dictionaryService.listIdName(req);
    }

    public CollapseDegreeDictionaryController(PropertyDictionaryService propertyDictionaryService,
                                              DictionaryService dictionaryService,
                                              ModelMapper modelMapper) {
        // Spring injects the three collaborators through this sole constructor, and the final
        // fields are set once here.
        this.propertyDictionaryService = propertyDictionaryService;
        this.dictionaryService = dictionaryService;
        this.modelMapper = modelMapper;
    }
}
