/*
 * Exposes HTTP endpoints under the REASONS_FOR_MATERIAL_RETURN path for maintaining dictionary
 * entries of that category: create, update, delete, paged search, single lookup, freezing and
 * unfreezing one or many entries, and an enabled-only dropdown. Each handler maps or builds a
 * request object, tags it with the string from category(), and delegates to
 * PropertyDictionaryService, or to DictionaryService for the dropdown. Request objects here carry
 * only category and the mapped fields; no org id is set. Collaborators are constructor-injected
 * and final, and there is no other state.
 */
package com.zw.commercial.concrete.controller.dictionary;

import com.zw.commercial.concrete.dto.dictionary.CommonDictionary;
import com.zw.commercial.concrete.dto.req.dictionary.CommonDictionaryRep;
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
import java.util.List;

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
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
@RequestMapping("REASONS_FOR_MATERIAL_RETURN")
@Api(tags = "属性管理——退剩料原因")
public class ReasonsForMaterialReturnDictionaryController {

    private static final Logger log = LoggerFactory.getLogger(ReasonsForMaterialReturnDictionaryController.class);

    /**
     * The category key, equal to the mapping prefix, is attached to each save, update, delete,
     * query and batch call so they address this category.
     */
    private String category() {
        return "REASONS_FOR_MATERIAL_RETURN";
    }

    @ApiOperation("新增退剩料原因")
    @PostMapping
    @Auth(menu = "4_reasons_for_material_return")
    public Boolean save(@RequestBody @Valid CommonDictionaryRep dictionary) {
        // Properties are copied from the body by ModelMapper, then category is fixed on the server
        // side.
        CommonDictionary dto = modelMapper.map(dictionary, CommonDictionary.class);
        dto.setCategory(category());
        return propertyDictionaryService.save(dto);
    }

    @ApiOperation("更新退剩料原因")
    @PostMapping("{id}")
    @Auth(menu = "4_reasons_for_material_return")
    public Boolean update(@RequestBody @Valid CommonDictionaryRep dictionary,
                          @PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        CommonDictionary dto = modelMapper.map(dictionary, CommonDictionary.class);
        // The path id is assigned after mapping, replacing any id that came through the body.
        dto.setId(id);
        dto.setCategory(category());
        return propertyDictionaryService.update(dto);
    }

    @ApiOperation("删除退剩料原因")
    @DeleteMapping("{id}")
    @Auth(menu = "4_reasons_for_material_return")
    public Boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return propertyDictionaryService.delete(id, category());
    }

    @ApiOperation("退剩料原因分页查询")
    @PostMapping("page")
    @Auth(menu = "4_reasons_for_material_return")
    public PageResultEntity<BasePropertyDictionaryResp> page(@RequestBody @Valid PropertyPageReq req) {
        DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
        pageReq.setCategory(category());
        // nameKeyword is moved into keyword by hand, so the search term reaches the generic page
        // request regardless of how the mapper matched names.
        pageReq.setKeyword(req.getNameKeyword());
        return PageResultEntity.pageSuccess(propertyDictionaryService.page(pageReq));
    }

    @ApiOperation("查询单条属性记录--基础属性，只包含name")
    @GetMapping("base/{id}")
    @Auth(menu = "4_reasons_for_material_return")
    public BasePropertyDictionaryResp getDict(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Looks up by category and id together and returns the base response shape.
        return this.propertyDictionaryService.getBaseByCategoryAndId(category(), id);
    }

    @ApiOperation("冻结")
    @PostMapping("{id}/disable")
    @Auth(menu = "4_reasons_for_material_return")
    public Boolean disable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Only the id is passed here, while the batch variants below also pass category().
        return propertyDictionaryService.disable(id);
    }

    @ApiOperation("取消冻结")
    @PostMapping("{id}/enable")
    @Auth(menu = "4_reasons_for_material_return")
    public Boolean enable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return propertyDictionaryService.enable(id);
    }

    @ApiOperation("批量冻结")
    @PostMapping("disable")
    @Auth(menu = "4_reasons_for_material_return")
    public Integer batchDisable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        // The service returns an Integer for the batch, and the id collection is forwarded
        // unchanged, including when empty.
        return propertyDictionaryService.batchDisable(ids, category());
    }

    @ApiOperation("批量取消冻结")
    @PostMapping("enable")
    @Auth(menu = "4_reasons_for_material_return")
    public Integer batchEnable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        return propertyDictionaryService.batchEnable(ids, category());
    }

    @ApiOperation("通用下拉列表查询")
    @GetMapping("dropdown")
    public List<DictionaryIdNameDto> listDropDown() {
        DictionaryPageReq req = new DictionaryPageReq();
        req.setCategory(category());
        // Only enabled entries are requested, so frozen reasons are left out of the dropdown.
        req.setEnabled(Boolean.TRUE);
        return dictionaryService.listIdName(req);
    }

    private final PropertyDictionaryService propertyDictionaryService;
    private final DictionaryService dictionaryService;
    private final ModelMapper modelMapper;

    /**
     * Constructor injection fills the three final fields that every handler uses.
     */
    public ReasonsForMaterialReturnDictionaryController(PropertyDictionaryService propertyDictionaryService, DictionaryService dictionaryService, ModelMapper modelMapper) {
        this.propertyDictionaryService = propertyDictionaryService;
        this.dictionaryService = dictionaryService;
        this.modelMapper = modelMapper;
    }

}
