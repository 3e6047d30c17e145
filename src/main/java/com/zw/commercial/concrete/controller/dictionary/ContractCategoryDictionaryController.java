/*
 * Exposes HTTP endpoints under CONTRACT_CATEGORY for maintaining contract-category dictionary
 * entries. Each write or query handler maps its request DTO with ModelMapper, stamps the fixed
 * category string and delegates to PropertyDictionaryService. The dropdown instead builds a
 * DictionaryPageReq and asks DictionaryService for id/name pairs. The controller holds no mutable
 * state; its three collaborators are injected once through the constructor.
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
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * 属性设置——合同类别 属性管理controller
 *
 */
@Validated
@RestController
@RequestMapping("CONTRACT_CATEGORY")
@Api(tags = "属性管理——合同类别")
public class ContractCategoryDictionaryController {
	private static final Logger log = LoggerFactory.getLogger(ContractCategoryDictionaryController.class);

	private String category() {
		return "CONTRACT_CATEGORY";
	}

	private final PropertyDictionaryService propertyDictionaryService;

	private final DictionaryService dictionaryService;

	private final ModelMapper modelMapper;

	@ApiOperation("新增合同类别")
	@PostMapping
	@Auth(menu = "4_contract_category")
	public Boolean save(@RequestBody @Valid CommonDictionaryRep dictionary) {
		// Category is set after mapping, so the stored record carries this controller's category
		// whatever the mapper copied.
		CommonDictionary dto = modelMapper.map(dictionary, CommonDictionary.class);
		dto.setCategory(category());
		return propertyDictionaryService.save(dto);
	}

	@ApiOperation("更新合同类别")
	@PostMapping("{id}")
	@Auth(menu = "4_contract_category")
	public Boolean update(@RequestBody @Valid CommonDictionaryRep dictionary,
			@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		// Id and category are written after mapping, so the record named in the URL is the one
		// updated, regardless of the body's content.
		CommonDictionary dto = modelMapper.map(dictionary, CommonDictionary.class);
		dto.setId(id);
		dto.setCategory(category());
		return propertyDictionaryService.update(dto);
	}

	@ApiOperation("删除合同类别")
	@DeleteMapping("{id}")
	@Auth(menu = "4_contract_category")
	public Boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		// Delete is scoped by both the path id and this controller's category.
		return propertyDictionaryService.delete(id, category());
	}

	@ApiOperation("合同类别分页查询")
	@PostMapping("page")
	@Auth(menu = "4_contract_category")
	public PageResultEntity<BasePropertyDictionaryResp> page(@RequestBody @Valid PropertyPageReq req) {
		// The mapper copies the paging fields by name; category is then fixed, and keyword is set
		// explicitly from nameKeyword so it holds that value whatever the mapper filled in.
		DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
		pageReq.setCategory(category());
		pageReq.setKeyword(req.getNameKeyword());
		// The service's page result is wrapped in the shared paged-response envelope.
		return PageResultEntity.pageSuccess(propertyDictionaryService.page(pageReq));
	}

	@ApiOperation("查询单条属性记录--基础属性，只包含name")
	@GetMapping("base/{id}")
	@Auth(menu = "4_contract_category")
	public BasePropertyDictionaryResp getDict(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		return propertyDictionaryService.getBaseByCategoryAndId(category(), id);
	}

	@ApiOperation("冻结")
	@PostMapping("{id}/disable")
	@Auth(menu = "4_contract_category")
	public Boolean disable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		// The single-item freeze and unfreeze pass only the id, while the batch variants below
		// also pass the category.
		return propertyDictionaryService.disable(id);
	}

	@ApiOperation("取消冻结")
	@PostMapping("{id}/enable")
	@Auth(menu = "4_contract_category")
	public Boolean enable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
		return propertyDictionaryService.enable(id);
	}

	@ApiOperation("批量冻结")
	@PostMapping("disable")
	@Auth(menu = "4_contract_category")
	public Integer batchDisable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
		// The id collection comes from a JSON array body; for example, [3,5] asks the service to
		// freeze ids 3 and 5 in this category, and the Integer it reports is returned.
		return propertyDictionaryService.batchDisable(ids, category());
	}

	@ApiOperation("批量取消冻结")
	@PostMapping("enable")
	@Auth(menu = "4_contract_category")
	public Integer batchEnable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
		return propertyDictionaryService.batchEnable(ids, category());
	}

	@ApiOperation("通用下拉列表查询")
	@GetMapping("dropdown")
	public List<DictionaryIdNameDto> listDropDown(
			@RequestParam @ApiParam("冻结与否标识") Boolean enabled) {
		// This handler has no @Auth annotation. The enabled flag is a required @RequestParam, so
		// Spring rejects a request without it before this method runs.
		DictionaryPageReq req = new DictionaryPageReq();
		req.setCategory(category());
		req.setEnabled(enabled);
		return dictionaryService.listIdName(req);
	}

	/**
	 * Spring injects the service, dictionary service and mapper here; they are final and shared by
	 * every request.
	 */
	public ContractCategoryDictionaryController(PropertyDictionaryService propertyDictionaryService,
			DictionaryService dictionaryService, ModelMapper modelMapper) {
		this.propertyDictionaryService = propertyDictionaryService;
		this.dictionaryService = dictionaryService;
		this.modelMapper = modelMapper;
	}
}
