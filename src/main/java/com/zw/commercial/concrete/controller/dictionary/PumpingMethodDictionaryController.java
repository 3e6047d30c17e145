/*
 * Exposes HTTP endpoints under the PUMPING_METHOD path for maintaining dictionary entries of that
 * single category: create, update, delete, paged search, single lookup, freezing and unfreezing
 * one or many entries, a dropdown list, and Excel template download, import, error-list download
 * and export. Each handler builds or maps a request object, stamps it with the category string
 * from category() and, in several handlers, the caller's org id from SystemHelper, then delegates
 * to PropertyDictionaryService, or to DictionaryService for the dropdown. The three collaborators
 * arrive through the constructor and are held in final fields; the controller keeps no other
 * state.
 */
package com.zw.commercial.concrete.controller.dictionary;

import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.dto.dictionary.CommonDictionary;
import com.zw.commercial.concrete.dto.importdto.PumpingMethodExportDto;
import com.zw.commercial.concrete.dto.importdto.PumpingMethodImportDto;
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
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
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
import org.springframework.web.multipart.MultipartFile;

@Validated
@RestController
@RequestMapping("PUMPING_METHOD")
@Api(tags = "属性设置——泵送方式")
public class PumpingMethodDictionaryController {

    private static final Logger log = LoggerFactory.getLogger(PumpingMethodDictionaryController.class);

    /**
     * Single place for the category key; it matches the request mapping prefix and is attached to
     * every save, update, query, batch, import and export call below so they target the
     * pumping-method category.
     */
    private String category() {
        return "PUMPING_METHOD";
    }

    @ApiOperation("新增泵送方式")
    @PostMapping
    @Auth(menu = "4_pumping_method")
    public Boolean save(@RequestBody @Valid CommonDictionaryRep dictionary) {
        // ModelMapper copies matching properties from the request body; category and org id are
        // then set on the server side, so they never depend on what the body carried.
        CommonDictionary dto = modelMapper.map(dictionary, CommonDictionary.class);
        dto.setCategory(category());
        dto.setOrgId(SystemHelper.getOrgId());
        return propertyDictionaryService.save(dto);
    }

    @ApiOperation("更新泵送方式")
    @PostMapping("{id}")
    @Auth(menu = "4_pumping_method")
    public Boolean update(@RequestBody @Valid CommonDictionaryRep dictionary,
                          @PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        CommonDictionary dto = modelMapper.map(dictionary, CommonDictionary.class);
        // The path id is set after mapping, so it replaces any id the mapper may have copied from
        // the body.
        dto.setId(id);
        dto.setCategory(category());
        dto.setOrgId(SystemHelper.getOrgId());
        return propertyDictionaryService.update(dto);
    }

    @ApiOperation("删除泵送方式")
    @DeleteMapping("{id}")
    @Auth(menu = "4_pumping_method")
    public Boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return propertyDictionaryService.delete(id, category());
    }

    @ApiOperation("泵送方式分页查询")
    @PostMapping("page")
    @Auth(menu = "4_pumping_method")
    public PageResultEntity<BasePropertyDictionaryResp> page(@RequestBody @Valid PropertyPageReq req) {
        // Mapping carries the shared paging fields; category, keyword and org id are then set by
        // hand.
        DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
        pageReq.setCategory(category());
        // The search text is copied from nameKeyword into keyword explicitly, so the filter does
        // not depend on the mapper matching those differently named properties.
        pageReq.setKeyword(req.getNameKeyword());
        pageReq.setOrgId(SystemHelper.getOrgId());
        // The service's page result is wrapped by pageSuccess into the response envelope the
        // client receives.
        return PageResultEntity.pageSuccess(propertyDictionaryService.page(pageReq));
    }

    @ApiOperation("查询单条属性记录--基础属性，只包含name")
    @GetMapping("base/{id}")
    @Auth(menu = "4_pumping_method")
    public BasePropertyDictionaryResp getDict(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return this.propertyDictionaryService.getBaseByCategoryAndId(category(), id);
    }

    @ApiOperation("冻结")
    @PostMapping("{id}/disable")
    @Auth(menu = "4_pumping_method")
    public Boolean disable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return propertyDictionaryService.disable(id);
    }

    @ApiOperation("取消冻结")
    @PostMapping("{id}/enable")
    @Auth(menu = "4_pumping_method")
    public Boolean enable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return propertyDictionaryService.enable(id);
    }

    @ApiOperation("批量冻结")
    @PostMapping("disable")
    @Auth(menu = "4_pumping_method")
    public Integer batchDisable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        // Returns an Integer from the service rather than a Boolean; an empty id collection is
        // passed through unchanged.
        return propertyDictionaryService.batchDisable(ids, category());
    }

    @ApiOperation("批量取消冻结")
    @PostMapping("enable")
    @Auth(menu = "4_pumping_method")
    public Integer batchEnable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        return propertyDictionaryService.batchEnable(ids, category());
    }

    @ApiOperation("通用下拉列表查询")
    @GetMapping("dropdown")
    public List<DictionaryIdNameDto> listDropDown(@RequestParam(required = false) @ApiParam("父节点id集合，不指定则全部") Set<Long> pid) {
        DictionaryPageReq req = new DictionaryPageReq();
        req.setCategory(category());
        // pid is optional; when the parameter is absent the Set is null and is passed on as is,
        // which the parameter description treats as no parent filter.
        req.setPid(pid);
        // Only entries flagged enabled are requested, so frozen entries stay out of the dropdown.
        req.setEnabled(Boolean.TRUE);
        req.setOrgId(SystemHelper.getOrgId());
        return dictionaryService.listIdName(req);
    }

    @ApiOperation("泵送方式导入模板")
    @GetMapping("/template")
    @Auth("4_pumping_method")
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // Headers are set before the service writes the file body, because a servlet response
        // cannot change its headers once output has been committed.
        ExportExcelUtil.setResponseHead(response, "泵送方式导入模板");
        propertyDictionaryService.downloadTemplate(response, category());
    }

    @PostMapping("/import")
    @ApiOperation("导入泵送方式")
    @Auth("4_pumping_method")
    public JSONObject importPumpingMethod(@ApiParam(value = "导入文件", required = true) MultipartFile file) throws Exception {
        // The import row type and the target entity type are both passed so the service can read
        // rows as PumpingMethodImportDto and store them as CommonDictionary; the outcome comes
        // back as a JSONObject.
        return propertyDictionaryService.importFile(file, category(), PumpingMethodImportDto.class, CommonDictionary.class);
    }

    @GetMapping("/download/error")
    @ApiOperation("导入错误列表")
    @Auth("4_pumping_method")
    public void downloadPumpingMethodError(HttpServletResponse response) throws IOException {
        // Same header-before-body order as the template download; the service then writes the
        // error list for this category.
        ExportExcelUtil.setResponseHead(response, "泵送方式错误列表");
        propertyDictionaryService.downloadError(response, category());
    }

    @PostMapping("/download")
    @ApiOperation("导出泵送方式")
    @Auth("4_pumping_method")
    public void downloadPumpingMethod(@Valid @RequestBody PropertyPageReq req, HttpServletResponse response) throws IOException {
        // Built exactly as in page(), so an export applies the same category, keyword and org
        // filters as the search screen.
        DictionaryPageReq pageReq = modelMapper.map(req, DictionaryPageReq.class);
        pageReq.setCategory(category());
        pageReq.setKeyword(req.getNameKeyword());
        pageReq.setOrgId(SystemHelper.getOrgId());
        // Instead of returning a page, the service writes matching rows to the response shaped as
        // PumpingMethodExportDto.
        propertyDictionaryService.download(pageReq, response, PumpingMethodExportDto.class);
    }

    private final PropertyDictionaryService propertyDictionaryService;
    private final DictionaryService dictionaryService;
    private final ModelMapper modelMapper;

    /**
     * Constructor injection fills the final fields; every handler relies on all three being
     * non-null.
     */
    public PumpingMethodDictionaryController(PropertyDictionaryService propertyDictionaryService, DictionaryService dictionaryService, ModelMapper modelMapper) {
        this.propertyDictionaryService = propertyDictionaryService;
        this.dictionaryService = dictionaryService;
        this.modelMapper = modelMapper;
    }

}
