/*
 * Exposes HTTP endpoints under MORTAR_PRICE for maintaining mortar-price dictionary entries, using
 * the MortarPriceDictionary DTO in place of the common one. Each write or query handler maps the
 * request with ModelMapper, stamps the fixed category and delegates to PropertyDictionaryService.
 * The dropdown builds a DictionaryPageReq with optional parent ids and a forced enabled flag, then
 * asks DictionaryService for id/name pairs. The controller holds no mutable state; its
 * collaborators are constructor-injected.
 */
package com.zw.commercial.concrete.controller.dictionary;

import com.zw.commercial.concrete.dto.dictionary.MortarPriceDictionary;
import com.zw.commercial.concrete.dto.req.dictionary.MortarPriceDictionaryReq;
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
 * 属性设置——砂浆价格
 *
 */
@Validated
@RestController
@RequestMapping("MORTAR_PRICE")
@Api(tags = "属性设置——砂浆价格")
public class MortarPriceDictionaryController {
	private static final Logger log = LoggerFactory.getLogger(MortarPriceDictionaryController.class);

	private String category() {
		return "MORTAR_PRICE";
	}

	private final PropertyDictionaryService propertyDictionaryService;

	private final DictionaryService dictionaryService;

	private final ModelMapper modelMapper;

	@ApiOperation("新增砂浆价格")
	@PostMapping
	@Auth(menu = "4_mortar_price")
	public Boolean save(@RequestBody @Valid MortarPriceDictionaryReq dictionary) {
		// Category is stamped after mapping, so the saved record is always filed under
		// MORTAR_PRICE.
		MortarPriceDictionary dto = modelMapper.map(dictionary, MortarPriceDictionary.class);
		dto.setCategory(category());
		return propertyDictionaryService.save(dto);
	}

	@ApiOperation("更新砂浆价格")
	@PostMapping("{id}")
	@Auth(menu = "4_mortar_price")
	public Boolean update(@RequestBody @Valid MortarPriceDictionaryReq dictionary,
			@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		// Path id and category overwrite the mapped values, so the URL decides which record is
		// updated.
		MortarPriceDictionary dto = modelMapper.map(dictionary, MortarPriceDictionary.class);
		dto.setId(id);
		dto.setCategory(category());
		return propertyDictionaryService.update(dto);
	}

	@ApiOperation("删除砂浆价格")
	@DeleteMapping("{id}")
	@Auth(menu = "4_mortar_price")
	public Boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		// Delete is scoped by both the id and this category.
		return propertyDictionaryService.delete(id, category());
	}

	@ApiOperation("砂浆价格分页查询")
	@PostMapping("page")
	@Auth(menu = "4_mortar_price")
	public PageResultEntity<BasePropertyDictionaryResp> page(@RequestBody @Valid PropertyPageReq req) {
		// After name-based mapping, category is fixed and keyword is set explicitly from
		// nameKeyword, so both hold these values whatever the mapper produced.
		DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
		pageReq.setCategory(category());
		pageReq.setKeyword(req.getNameKeyword());
		return PageResultEntity.pageSuccess(propertyDictionaryService.page(pageReq));
	}

	@ApiOperation("查询单条属性记录--基础属性，只包含name")
	@GetMapping("base/{id}")
	@Auth(menu = "4_mortar_price")
	public BasePropertyDictionaryResp getDict(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		return propertyDictionaryService.getBaseByCategoryAndId(category(), id);
	}

	@ApiOperation("冻结")
	@PostMapping("{id}/disable")
	@Auth(menu = "4_mortar_price")
	public Boolean disable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		// Only the id is passed here, while the batch freeze and unfreeze also pass the category.
		return propertyDictionaryService.disable(id);
	}

	@ApiOperation("取消冻结")
	@PostMapping("{id}/enable")
	@Auth(menu = "4_mortar_price")
	public Boolean enable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		return propertyDictionaryService.enable(id);
	}

	@ApiOperation("批量冻结")
	@PostMapping("disable")
	@Auth(menu = "4_mortar_price")
	public Integer batchDisable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
		// For example, a body of [7,8] asks the service to freeze ids 7 and 8 within MORTAR_PRICE;
		// the Integer it reports is returned.
		return propertyDictionaryService.batchDisable(ids, category());
	}

	@ApiOperation("批量取消冻结")
	@PostMapping("enable")
	@Auth(menu = "4_mortar_price")
	public Integer batchEnable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
		return propertyDictionaryService.batchEnable(ids, category());
	}

	@ApiOperation("通用下拉列表查询")
	@GetMapping("dropdown")
	public List<DictionaryIdNameDto> listDropDown(
			@RequestParam(required = false) @ApiParam("父节点id集合，不指定则全部") Set<Long> pid) {
		// This handler has no @Auth annotation. Because pid is optional, a request without it
		// passes null into setPid. Enabled is always TRUE, so callers cannot ask for frozen
		// entries here, unlike the contract-category dropdown.
		DictionaryPageReq req = new DictionaryPageReq();
		req.setCategory(category());
		req.setPid(pid);
		req.setEnabled(Boolean.TRUE);
		return dictionaryService.listIdName(req);
	}

	/**
	 * Spring injects the three collaborators here; they are final and shared by every request.
	 */
	public MortarPriceDictionaryController(PropertyDictionaryService propertyDictionaryService,
			DictionaryService dictionaryService, ModelMapper modelMapper) {
		this.propertyDictionaryService = propertyDictionaryService;
		this.dictionaryService = dictionaryService;
		this.modelMapper = modelMapper;
	}
}
