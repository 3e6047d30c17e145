/*
 * REST endpoints under the PRICING_METHOD path manage pricing-method dictionary entries. They
 * cover create, update, delete, paged search, single lookup, freezing and unfreezing singly or in
 * bulk, an enabled-entry dropdown, and Excel template, import, import-error and export transfers.
 * Each request DTO is mapped with ModelMapper, then the category from category() and the org id
 * are forced onto it before PropertyDictionaryService or DictionaryService is called. The dropdown
 * alone lets the caller name the org explicitly, falling back to SystemHelper.getOrgId()
 * otherwise. Nothing is stored between calls beyond the injected collaborators.
 */
package com.zw.commercial.concrete.controller.dictionary;

import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.dto.dictionary.CommonDictionary;
import com.zw.commercial.concrete.dto.importdto.PricingMethodExportDto;
import com.zw.commercial.concrete.dto.importdto.PricingMethodImportDto;
import com.zw.commercial.concrete.dto.req.dictionary.CommonDictionaryRep;
import com.zw.commercial.concrete.dto.req.dictionary.PropertyPageReq;
import com.zw.commercial.concrete.dto.resp.BasePropertyDictionaryResp;
import com.zw.commercial.concrete.service.PropertyDictionaryService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.util.excel.ExportExcelUtil;
import com.zw.pluginmodules.dictionary.dto.DictionaryIdNameDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryPageReq;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.security.annotation.Auth;
import com.zw.security.util.SystemHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;

import lombok.AllArgsConstructor;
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
import org.springframework.web.multipart.MultipartFile;

/**
 * PricingMethodDictionaryController
 *
 * @description 计价方式
 */
@Validated
@RestController
@RequestMapping("PRICING_METHOD")
@Api(tags = "属性设置——计价方式")
@AllArgsConstructor
public class PricingMethodDictionaryController {
    private static final Logger log = LoggerFactory.getLogger(PricingMethodDictionaryController.class);

    /**
     * 字典大类
     *
     * @return String
     */
    private String category() {
        // Category key used by the service calls and matching the controller's request path, so
        // these handlers only address PRICING_METHOD entries.
        return "PRICING_METHOD";
    }

    /**
     * Provided through the Lombok all-args constructor together with the next two fields; it
     * carries the CRUD, paging, freeze and Excel work.
     */
    private final PropertyDictionaryService propertyDictionaryService;
    private final DictionaryService dictionaryService;
    /**
     * Moves request fields into the service-side DTOs, after which scoping fields are overwritten
     * by hand.
     */
    private final ModelMapper modelMapper;

    @ApiOperation(value = "新增计价方式")
    @PostMapping
    @Auth(menu = "4_pricing_method")
    public Boolean save(@RequestBody @Valid CommonDictionaryRep dictionary) {
        // Mapping runs before the category and org id are set, so client-sent values for those two
        // fields never reach the service.
        CommonDictionary dto = modelMapper.map(dictionary, CommonDictionary.class);
        dto.setCategory(category());
        // The saved entry's org is whatever SystemHelper.getOrgId() returns, regardless of the
        // body.
        dto.setOrgId(SystemHelper.getOrgId());
        return propertyDictionaryService.save(dto);
    }

    @ApiOperation(value = "更新计价方式")
    @PostMapping("{id}")
    @Auth(menu = "4_pricing_method")
    public Boolean update(@RequestBody @Valid CommonDictionaryRep dictionary, @PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        CommonDictionary dto = modelMapper.map(dictionary, CommonDictionary.class);
        // Setting the id after mapping makes the path value authoritative: POST PRICING_METHOD/9
        // always updates with id 9 on the DTO.
        dto.setId(id);
        dto.setCategory(category());
        dto.setOrgId(SystemHelper.getOrgId());
        return propertyDictionaryService.update(dto);
    }

    @ApiOperation(value = "删除计价方式")
    @DeleteMapping("{id}")
    @Auth(menu = "4_pricing_method")
    public Boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Delete hands the service both id and category, whereas the single disable and enable
        // calls hand over only the id.
        return propertyDictionaryService.delete(id, category());
    }

    @ApiOperation(value = "计价方式分页查询")
    @PostMapping("page")
    @Auth(menu = "4_pricing_method")
    public PageResultEntity<BasePropertyDictionaryResp> page(@RequestBody @Valid PropertyPageReq req) {
        // The mapped request gets its category, org id and keyword replaced; the keyword comes
        // from nameKeyword, so nameKeyword "by volume" is searched as keyword "by volume".
        DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
        pageReq.setCategory(category());
        pageReq.setKeyword(req.getNameKeyword());
        pageReq.setOrgId(SystemHelper.getOrgId());
        // The service page is wrapped by PageResultEntity.pageSuccess into the standard paged
        // envelope.
        return PageResultEntity.pageSuccess(propertyDictionaryService.page(pageReq));
    }


    @ApiOperation(value = "查询单条属性记录--基础属性，只包含name")
    @GetMapping("base/{id}")
    @Auth(menu = "4_pricing_method")
    public BasePropertyDictionaryResp getDict(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Fetches by category plus id and returns the base response holding the name.
        return propertyDictionaryService.getBaseByCategoryAndId(category(), id);
    }


    @ApiOperation(value = "冻结")
    @PostMapping("{id}/disable")
    @Auth(menu = "4_pricing_method")
    public Boolean disable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return propertyDictionaryService.disable(id);
    }

    @ApiOperation(value = "取消冻结")
    @PostMapping("{id}/enable")
    @Auth(menu = "4_pricing_method")
    public Boolean enable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return propertyDictionaryService.enable(id);
    }

    @ApiOperation(value = "批量冻结")
    @PostMapping("disable")
    @Auth(menu = "4_pricing_method")
    public Integer batchDisable(@RequestBody @ApiParam(value = "id集合") Collection<Long> ids) {
        // Takes the ids as a JSON array in the body and scopes the batch by category; the Integer
        // the service returns is passed straight back.
        return propertyDictionaryService.batchDisable(ids, category());
    }

    @ApiOperation(value = "批量取消冻结")
    @PostMapping("enable")
    @Auth(menu = "4_pricing_method")
    public Integer batchEnable(@RequestBody @ApiParam(value = "id集合") Collection<Long> ids) {
        return propertyDictionaryService.batchEnable(ids, category());
    }


    @ApiOperation(value = "通用下拉列表查询")
    @GetMapping("dropdown")
    public List<DictionaryIdNameDto> listDropDown(@RequestParam(required = false) @ApiParam(value = "父节点id集合，不指定则全部") Set<Long> pid,
                                                  @RequestParam(required = false) @ApiParam(value = "所属企业ID") Long orgId) {
        // A fresh request with only category, parent ids, enabled and org set; enabled is fixed to
        // TRUE, so the query asks for unfrozen entries only.
        DictionaryPageReq req = new DictionaryPageReq();
        req.setCategory(category());
        // Left null when pid is absent, which the parameter description reads as no parent filter.
        req.setPid(pid);
        req.setEnabled(Boolean.TRUE);
        // The caller may pick the org: an orgId of 15 is used as is, while an absent orgId falls
        // back to SystemHelper.getOrgId().
        req.setOrgId(Objects.isNull(orgId) ? SystemHelper.getOrgId() : orgId);
        return dictionaryService.listIdName(req);
    }


    @ApiOperation(value = "计价方式导入模板")
    @GetMapping(value = "/template")
    @Auth(value = "4_pricing_method")
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // Headers go out before the service writes the workbook, since a servlet response cannot
        // change its headers once the body has begun streaming.
        ExportExcelUtil.setResponseHead(response, "计价方式导入模板");
        propertyDictionaryService.downloadTemplate(response, category());
    }


    @PostMapping("/import")
    @ApiOperation(value = "导入计价方式")
    @Auth(value = "4_pricing_method")
    public JSONObject importPricingMethod(@ApiParam(value = "导入文件", required = true) MultipartFile file) throws Exception {
        // The service is given the import row class, the stored class and the category, and its
        // JSON object result goes back to the caller unchanged.
        return propertyDictionaryService.importFile(file, category(), PricingMethodImportDto.class, CommonDictionary.class);
    }

    @GetMapping("/download/error")
    @ApiOperation(value = "导入错误列表")
    @Auth(value = "4_pricing_method")
    public void downloadPricingMethodError(HttpServletResponse response) throws IOException {
        // Headers first, then the service writes the import-error workbook for this category.
        ExportExcelUtil.setResponseHead(response, "计价方式错误列表");
        propertyDictionaryService.downloadError(response, category());
    }

    @PostMapping(value = "/download")
    @ApiOperation(value = "导出计价方式")
    @Auth(value = "4_pricing_method")
    public void downloadPricingMethod(@Valid @RequestBody PropertyPageReq req, HttpServletResponse response) throws IOException {
        // Mirrors page(): same mapping and the same overrides of category, keyword and org, so an
        // export selects what the paged search would. PricingMethodExportDto defines the exported
        // columns.
        DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
        pageReq.setCategory(category());
        pageReq.setKeyword(req.getNameKeyword());
        pageReq.setOrgId(SystemHelper.getOrgId());
        propertyDictionaryService.download(pageReq, response, PricingMethodExportDto.class);
    }
}
