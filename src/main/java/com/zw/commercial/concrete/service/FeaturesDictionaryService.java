/*
 * Service contract for feature dictionary entries: create, read, update and delete on a
 * FeaturesDictionaryDto, paged and keyword listings, and enable or disable for one id or a batch.
 * It also provides spreadsheet template, import, error and export output over the servlet
 * response. The single enable and disable return a Boolean and the batch forms an Integer count.
 * importFeatures reports through a fastjson JSONObject.
 */
package com.zw.commercial.concrete.service;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryDto;
import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryVagueDto;
import com.zw.commercial.concrete.dto.req.dictionary.FeaturesDictionaryPageReq;
import com.zw.commercial.concrete.dto.resp.FeaturesDictionaryDetailResp;
import com.zw.commercial.concrete.dto.resp.FeaturesDictionaryListPageResp;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface FeaturesDictionaryService {
    boolean insert(FeaturesDictionaryDto featuresDictionaryDto);

    boolean delete(Long id);

    boolean update(FeaturesDictionaryDto featuresDictionaryDto);

    FeaturesDictionaryDetailResp getById(Long id);

    Page<FeaturesDictionaryListPageResp> getByFeaturesPage(FeaturesDictionaryPageReq featuresDictionaryPageReq);

    /**
     * The two parameters time and time1 differ in type, Integer and Long, with the keyword between
     * them, so callers must keep this order.
     */
    List<FeaturesDictionaryVagueDto> getByFeaturesVague(Integer time, String keyword, Long time1);

    Boolean disable(Long id);

    Boolean enable(Long id);

    Integer batchDisable(Collection<Long> ids);

    Integer batchEnable(Collection<Long> ids);

    /**
     * 下载模板
     *
     * @throws IOException
     */
    void downloadTemplate(HttpServletResponse response) throws IOException;

    /**
     * 导入特征字典
     *
     * @throws Exception
     */
    JSONObject importFeatures(MultipartFile file) throws Exception;

    /**
     * 下载特征字典导入错误信息
     */
    void downloadFeaturesError(HttpServletResponse response) throws IOException;

    /**
     * 导出特征字典信息
     * @param req 导出条件
     */
    void downloadFeatures(FeaturesDictionaryPageReq req, HttpServletResponse response) throws IOException;

}
