/*
 * Exposes create, update, paging, single lookup, freeze and list endpoints for CONSTRUCTION_PART
 * dictionary entries, and the class is marked deprecated. Each handler either maps its request
 * body with ModelMapper and stamps the fixed category, or builds a filter by hand. It then
 * delegates to PropertyDictionaryService, except for the id-name dropdown, which uses
 * DictionaryService.
 */
package com.zw.commercial.concrete.controller.dictionary;

import com.zw.commercial.concrete.dto.dictionary.ConstructionPartDictionary;
import com.zw.commercial.concrete.dto.req.dictionary.ConstructionPartDictionaryReq;
import com.zw.commercial.concrete.dto.req.dictionary.PropertyPageReq;
import com.zw.commercial.concrete.dto.resp.BasePropertyDictionaryResp;
import com.zw.commercial.concrete.service.PropertyDictionaryService;
import com.zw.common.dto.PageResultEntity;
import com.zw.pluginmodules.dictionary.dto.DictionaryIdNameDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryPageReq;
import com.zw.pluginmodules.dictionary.service.DictionaryService;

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
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 施工部位
 *
 */
@Deprecated
@Api(tags = "属性设置——施工部位")
@Validated
@RestController
@RequestMapping("CONSTRUCTION_PART")
public class ConstructionPartDictionaryController {
    private static final Logger log = LoggerFactory.getLogger(ConstructionPartDictionaryController.class);

    private final PropertyDictionaryService propertyDictionaryService;
    private final DictionaryService dictionaryService;
    private final ModelMapper modelMapper;

    /**
     * Category string for the calls that need scoping. It matches the request path prefix.
     */
    private String category() {
        return "CONSTRUCTION_PART";
    }

    @ApiOperation("新增施工部位")
    @PostMapping
    public Boolean save(@RequestBody @Valid ConstructionPartDictionaryReq dictionary) {
        // Category is set after mapping, so the record is always filed under CONSTRUCTION_PART.
        ConstructionPartDictionary dto = modelMapper.map(dictionary, ConstructionPartDictionary.class);
        dto.setCategory(category());
        return propertyDictionaryService.save(dto);
    }

    @ApiOperation("更新施工部位")
    @PostMapping("{id}")
    public Boolean update(@RequestBody @Valid ConstructionPartDictionaryReq dictionary,
                          @PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // The path id is applied after mapping, so POST /CONSTRUCTION_PART/9 updates record 9.
        // Literal paths such as /page and /disable are matched to their own handlers before this
        // pattern.
        ConstructionPartDictionary dto = modelMapper.map(dictionary, ConstructionPartDictionary.class);
        dto.setId(id);
        dto.setCategory(category());
        return propertyDictionaryService.update(dto);
    }

    @ApiOperation("施工部位分页查询")
    @PostMapping("page")
    public PageResultEntity<BasePropertyDictionaryResp> page(@RequestBody @Valid PropertyPageReq req) {
        // The page request is built from the body, then the category is fixed and nameKeyword is
        // copied across. For example, a nameKeyword of "floor" searches with keyword "floor".
        DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
        pageReq.setCategory(category());
        // 查询名字兼容成模型中的关键字，以便使用通用接口
        pageReq.setKeyword(req.getNameKeyword());
        // Runs the generic page query and wraps the results as base responses in the common paged
        // envelope.
        return PageResultEntity.pageSuccess(propertyDictionaryService.page(pageReq));
    }

    @ApiOperation("查询单条属性记录--基础属性，只包含name")
    @GetMapping("base/{id}")
    public BasePropertyDictionaryResp getDict(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Category and id together select the record, and the response is the base form carrying
        // the name.
        return propertyDictionaryService.getBaseByCategoryAndId(category(), id);
    }

    @ApiOperation("冻结")
    @PostMapping("{id}/disable")
    public Boolean disable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Only the id reaches the service for a freeze, so the category is not used.
        return propertyDictionaryService.disable(id);
    }

    @ApiOperation("取消冻结")
    @PostMapping("{id}/enable")
    public Boolean enable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return propertyDictionaryService.enable(id);
    }

    @ApiOperation("批量冻结")
    @PostMapping("disable")
    public Integer batchDisable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        // The body is a JSON array of ids that travels with the category. The service's Integer
        // result is returned unchanged.
        return propertyDictionaryService.batchDisable(ids, category());
    }

    @ApiOperation("批量取消冻结")
    @PostMapping("enable")
    public Integer batchEnable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        return propertyDictionaryService.batchEnable(ids, category());
    }

    @ApiOperation("通用下拉列表查询")
    @GetMapping("dropdown")
    public java.util.List<DictionaryIdNameDto> listDropDown(@RequestParam(required = false)
                                                            @ApiParam("父节点id集合，不指定则全部") Set<Long> pid) {
        // The dropdown filter has a fixed category and an optional pid, which is null when omitted
        // and per its note then means all parents. Enabled is set to TRUE, so only enabled entries
        // are asked for.
        DictionaryPageReq req = new DictionaryPageReq();
        req.setCategory(category());
        req.setPid(pid);
        req.setEnabled(Boolean.TRUE);
        return dictionaryService.listIdName(req);
    }

    public ConstructionPartDictionaryController(PropertyDictionaryService propertyDictionaryService,
                                                DictionaryService dictionaryService,
                                                ModelMapper modelMapper) {
        // Spring uses this sole constructor for injection, and the final fields are set once here.
        this.propertyDictionaryService = propertyDictionaryService;
        this.dictionaryService = dictionaryService;
        this.modelMapper = modelMapper;
    }
}
