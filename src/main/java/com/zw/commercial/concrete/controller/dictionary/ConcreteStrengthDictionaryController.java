/*
 * Serves create, read, update, delete, paging, freeze and list endpoints for CONCRETE_STRENGTH
 * dictionary entries. Requests are mapped with ModelMapper onto dictionary objects or the generic
 * DictionaryPageReq, tagged with the fixed category and passed to PropertyDictionaryService. That
 * service also supplies the strength-specific single-record, paging and multi-check queries, while
 * only the plain id-name dropdown goes to DictionaryService. The page query reuses the generic
 * request by placing the mortar flag in one of its numbered parameter slots.
 */
package com.zw.commercial.concrete.controller.dictionary;

import com.zw.commercial.concrete.dto.dictionary.ConcreteStrengthDictionary;
import com.zw.commercial.concrete.dto.req.dictionary.ConcreteStrengthDictionaryPageReq;
import com.zw.commercial.concrete.dto.req.dictionary.ConcreteStrengthDictionaryReq;
import com.zw.commercial.concrete.dto.resp.ConcreteStrengthDictionaryResp;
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
 * 砼强度等级
 *
 */
@Api(tags = "属性设置——砼强度")
@Validated
@RestController
@RequestMapping("CONCRETE_STRENGTH")
public class ConcreteStrengthDictionaryController {
    private static final Logger log = LoggerFactory.getLogger(ConcreteStrengthDictionaryController.class);

    private final PropertyDictionaryService propertyDictionaryService;
    private final DictionaryService dictionaryService;
    private final ModelMapper modelMapper;

    /**
     * Fixed category key matching the class-level path. It is passed to the service so that these
     * calls are scoped to concrete strength rows.
     */
    private String category() {
        return "CONCRETE_STRENGTH";
    }

    @ApiOperation("新增砼强度")
    @PostMapping
    @Auth(menu = "4_concrete_strength")
    public Boolean save(@RequestBody @Valid ConcreteStrengthDictionaryReq dictionary) {
        // Category is applied after mapping, so any category copied from the request body is
        // overwritten.
        ConcreteStrengthDictionary dto = modelMapper.map(dictionary, ConcreteStrengthDictionary.class);
        dto.setCategory(category());
        return propertyDictionaryService.save(dto);
    }

    @ApiOperation("查询砼强度记录")
    @GetMapping("{id}")
    @Auth(menu = "4_concrete_strength")
    public ConcreteStrengthDictionaryResp getConcreteStrength(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Returns the strength-specific response rather than the name-only base form. The lookup
        // is keyed by category and id.
        ConcreteStrengthDictionaryResp dictionaryResp = propertyDictionaryService.getConcreteStrengthById(category(), id);
        return dictionaryResp;
    }

    @ApiOperation("更新砼强度")
    @PostMapping("{id}")
    @Auth(menu = "4_concrete_strength")
    public Boolean update(@RequestBody @Valid ConcreteStrengthDictionaryReq dictionary,
                          @PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // The path id wins over anything mapped from the body, so POST /CONCRETE_STRENGTH/7 always
        // updates id 7. Literal routes such as page, disable and enable take precedence over this
        // pattern in Spring.
        ConcreteStrengthDictionary dto = modelMapper.map(dictionary, ConcreteStrengthDictionary.class);
        dto.setId(id);
        dto.setCategory(category());
        return propertyDictionaryService.update(dto);
    }

    @ApiOperation("删除砼强度")
    @DeleteMapping("{id}")
    @Auth(menu = "4_concrete_strength")
    public Boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Delete is scoped by the category as well as the id.
        return propertyDictionaryService.delete(id, category());
    }

    @ApiOperation("砼强度分页查询")
    @PostMapping("page")
    @Auth(menu = "4_concrete_strength")
    public PageResultEntity<ConcreteStrengthDictionaryResp> page(@RequestBody @Valid ConcreteStrengthDictionaryPageReq req) {
        // The request is mapped first and then overwritten: category, keyword and param4Value are
        // set after the mapper, so they hold the values derived here.
        DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
        pageReq.setCategory(category());

        // 查询名字兼容成模型中的关键字，以便使用通用接口
        pageReq.setKeyword(req.getNameKeyword());
        // The mortar filter travels in the generic param4Value slot, so the request's
        // whetherMortar becomes param4Value for the strength page query.
        pageReq.setParam4Value(req.getWhetherMortar());

        // Calls pageForConcreteStrength rather than the generic page, so rows come back as
        // ConcreteStrengthDictionaryResp before being wrapped in the common paged envelope.
        return PageResultEntity.pageSuccess(propertyDictionaryService.pageForConcreteStrength(pageReq));
    }

    @ApiOperation("冻结")
    @PostMapping("{id}/disable")
    @Auth(menu = "4_concrete_strength")
    public Boolean disable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Freezing is keyed by the id alone, with no category passed.
        return propertyDictionaryService.disable(id);
    }

    @ApiOperation("取消冻结")
    @PostMapping("{id}/enable")
    @Auth(menu = "4_concrete_strength")
    public Boolean enable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return propertyDictionaryService.enable(id);
    }

    @ApiOperation("批量冻结")
    @PostMapping("disable")
    @Auth(menu = "4_concrete_strength")
    public Integer batchDisable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        // Accepts a JSON array such as [1,2] and forwards it with the category. The Integer is
        // whatever the service returns, and an empty array is forwarded as is.
        return propertyDictionaryService.batchDisable(ids, category());
    }

    @ApiOperation("批量取消冻结")
    @PostMapping("enable")
    @Auth(menu = "4_concrete_strength")
    public Integer batchEnable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        // Mirrors batchDisable, with the same category scoping.
        return propertyDictionaryService.batchEnable(ids, category());
    }

    @ApiOperation("通用下拉列表查询")
    @GetMapping("dropdown")
    public java.util.List<DictionaryIdNameDto> listDropDown(@RequestParam(required = false)
                                                            @ApiParam("父节点id集合，不指定则全部") Set<Long> pid) {
        // The filter is built in code with a fixed category. Pid stays null when the query
        // parameter is omitted, which per its note means all parents. Enabled is forced to TRUE,
        // so only enabled entries are requested.
        DictionaryPageReq req = new DictionaryPageReq();
        req.setCategory(category());
        req.setPid(pid);
        req.setEnabled(Boolean.TRUE);
        return dictionaryService.listIdName(req);
    }

    @ApiOperation("砼强度复选列表查询（用于合同新增修改选择砼强度）")
    @GetMapping("multiCheck")
    public java.util.List<ConcreteStrengthDictionaryResp> listMultiCheck(@RequestParam(required = false)
                                                                         @ApiParam("父节点id集合，不指定则全部") Set<Long> pid) {
        // Uses the same filter as the dropdown, but the service returns full
        // ConcreteStrengthDictionaryResp objects. This gives the contract selection more than an
        // id and a name to work with.
        DictionaryPageReq req = new DictionaryPageReq();
        req.setCategory(category());
        req.setPid(pid);
        req.setEnabled(Boolean.TRUE);

        return propertyDictionaryService.getMultiCheck(req);
    }

    public ConcreteStrengthDictionaryController(PropertyDictionaryService propertyDictionaryService,
                                                DictionaryService dictionaryService,
                                                ModelMapper modelMapper) {
        // Constructor injection: each collaborator is final and assigned once.
        this.propertyDictionaryService = propertyDictionaryService;
        this.dictionaryService = dictionaryService;
        this.modelMapper = modelMapper;
    }
}
