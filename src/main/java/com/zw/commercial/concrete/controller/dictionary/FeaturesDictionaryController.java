/*
 * Serves the features dictionary under the features path: create, read, update, delete, paging,
 * freeze and unfreeze, a fuzzy lookup, and Excel template download, import, error-list download
 * and export. Every call goes to FeaturesDictionaryService with no category stamp, unlike the
 * category-keyed property controllers. ModelMapper converts the body only for insert and update;
 * the other handlers pass their bodies or ids through as received. For the template and the error
 * list, ExportExcelUtil sets the response headers before the service writes the body. The
 * error-list download takes no input, so its content comes from the service's own state rather
 * than from the request.
 */
package com.zw.commercial.concrete.controller.dictionary;

import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.domain.FeaturesDictionaryDo;
import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryDto;
import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryVagueDto;
import com.zw.commercial.concrete.dto.req.dictionary.FeaturesDictionaryPageReq;
import com.zw.commercial.concrete.dto.req.dictionary.FeaturesDictionaryReq;
import com.zw.commercial.concrete.dto.resp.FeaturesDictionaryDetailResp;
import com.zw.commercial.concrete.dto.resp.FeaturesDictionaryListPageResp;
import com.zw.commercial.concrete.service.FeaturesDictionaryService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.util.excel.ExportExcelUtil;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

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
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 *  属性设置——特性
 *  前端控制器
 */
@Validated
@RestController
@RequestMapping("features")
@Api(tags = "属性设置——特性")
public class FeaturesDictionaryController {

    private static final Logger log = LoggerFactory.getLogger(FeaturesDictionaryController.class);

    private final ModelMapper modelMapper;

    private final FeaturesDictionaryService featuresDictionaryService;

    /**
     * Constructor injection keeps both collaborators final and shared by all requests.
     */
    public FeaturesDictionaryController(ModelMapper modelMapper, FeaturesDictionaryService featuresDictionaryService) {
        this.modelMapper = modelMapper;
        this.featuresDictionaryService =  featuresDictionaryService;
    }

    @ApiOperation("新增特性")
    @PostMapping()
    @Auth(menu = "4_features")
    public Boolean save(@RequestBody @Valid FeaturesDictionaryReq dictionary) {
        // No id is set here, so the insert DTO carries only what the mapper copied from the
        // request.
        FeaturesDictionaryDto dto = modelMapper.map(dictionary, FeaturesDictionaryDto.class);
        return featuresDictionaryService.insert(dto);
    }

    @ApiOperation("查询特性记录")
    @GetMapping("{id}")
    @Auth(menu = "4_features")
    public FeaturesDictionaryDetailResp getFeatures(@PathVariable("id") @ApiParam(value = "id", required = true)
                                                            Long id) {
        // The service's detail response is returned as is, with no mapping in this layer.
        return featuresDictionaryService.getById(id);
    }

    @ApiOperation("更新特性")
    @PutMapping("{id}")
    @Auth(menu = "4_features")
    public Boolean update(@RequestBody @Valid FeaturesDictionaryReq dictionary, @PathVariable("id")
    @ApiParam(value = "id", required = true) Long id) {
        // The path id is set after mapping, so it overrides any id the mapper produced.
        FeaturesDictionaryDto dto = modelMapper.map(dictionary, FeaturesDictionaryDto.class);
        dto.setId(id);
        return featuresDictionaryService.update(dto);
    }

    @ApiOperation("删除特性")
    @DeleteMapping("{id}")
    @Auth(menu = "4_features")
    public Boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return featuresDictionaryService.delete(id);
    }

    @ApiOperation("维护特性模糊查询")
    @PostMapping("vague")
    public List<FeaturesDictionaryVagueDto> vagueFeatures(@Valid @RequestBody FeaturesDictionaryDo dictionaryDo) {
        // The body binds directly to the domain object, and its features type, features text and
        // org id are passed as separate arguments. This handler has no @Auth annotation.
        return featuresDictionaryService.getByFeaturesVague(dictionaryDo.getFeaturesType(), dictionaryDo.getFeatures(), dictionaryDo.getOrgId());
    }

    @ApiOperation("特性分页查询")
    @PostMapping("page")
    @Auth(menu = "4_features")
    public PageResultEntity<FeaturesDictionaryListPageResp> page(@RequestBody @Valid FeaturesDictionaryPageReq req) {
        // The paging request goes to the service unchanged, and its result is wrapped in the
        // shared paged envelope.
        return PageResultEntity.pageSuccess(featuresDictionaryService.getByFeaturesPage(req));
    }

    @ApiOperation("冻结")
    @PostMapping("{id}/disable")
    @Auth(menu = "4_features")
    public Boolean disable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return featuresDictionaryService.disable(id);
    }

    @ApiOperation("取消冻结")
    @PostMapping("{id}/enable")
    @Auth(menu = "4_features")
    public Boolean enable(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return featuresDictionaryService.enable(id);
    }
    @ApiOperation("批量冻结")
    @PostMapping("disable")
    @Auth(menu = "4_features")
    public Integer batchDisable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        // Batch calls pass only the ids, with no category to scope them, and return the service's
        // Integer count.
        return featuresDictionaryService.batchDisable(ids);
    }

    @ApiOperation("批量取消冻结")
    @PostMapping("enable")
    @Auth(menu = "4_features")
    public Integer batchEnable(@RequestBody @ApiParam("id集合") Collection<Long> ids) {
        return featuresDictionaryService.batchEnable(ids);
    }

    @ApiOperation("特性导入模板")
    @GetMapping(value = "/template")
    @Auth({"4_features"})
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // Headers are set before the service writes, because a servlet response's headers cannot
        // change once the body has been committed.
        ExportExcelUtil.setResponseHead(response, "特性导入模板");
        featuresDictionaryService.downloadTemplate(response);
    }

    @PostMapping(value = "/import")
    @ApiOperation(value = "导入特性")
    @Auth({"4_features"})
    public JSONObject importFeatures(@ApiParam(value = "导入文件", required = true) MultipartFile file) throws Exception {
        // The service's JSONObject is returned unchanged; the method declares throws Exception, so
        // any exception from the service propagates out of the handler.
        return  featuresDictionaryService.importFeatures(file);
    }

    @GetMapping("/download/error")
    @ApiOperation(value = "导入错误列表")
    @Auth({"4_features"})
    public void downloadFeaturesError(HttpServletResponse response) throws IOException {
        // Same ordering as the template download: set the headers first, then let the service
        // stream the error workbook.
        ExportExcelUtil.setResponseHead(response, "特性错误列表");
        featuresDictionaryService.downloadFeaturesError(response);
    }

    @PostMapping("/download")
    @ApiOperation(value = "导出特性")
    @Auth({"4_features"})
    public void downloadFeatures(@Valid @RequestBody FeaturesDictionaryPageReq req,HttpServletResponse response) throws IOException {
        // The paging request is reused as the export filter. No setResponseHead call is made here,
        // so writing the response is left entirely to the service.
        featuresDictionaryService.downloadFeatures(req, response);
    }

}
