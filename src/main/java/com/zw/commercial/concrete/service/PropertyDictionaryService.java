package com.zw.commercial.concrete.service;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.importdto.CommonExportDto;
import com.zw.commercial.concrete.dto.resp.BasePropertyDictionaryResp;
import com.zw.commercial.concrete.dto.resp.ConcreteStrengthDictionaryResp;
import com.zw.common.dto.ImportData;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryPageReq;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 数据字典服务类
 * </p>
 *
 */
public interface PropertyDictionaryService {

    /**
     * 保存字典数据
     * @param propertyDictionaryDto 字典数据Dto
     * @return true表示保存成功
     */
    boolean save(BaseDictionaryDto propertyDictionaryDto);

    /**
     * 修改字典数据
     * @param propertyDictionaryDto 字典数据Dto
     * @return true表示修改成功
     */
    boolean update(BaseDictionaryDto propertyDictionaryDto);

    /**
     * 删除字典数据
     * @param id 字典数据id
     * @return true表示删除成功
     */
    boolean delete(Long id,String category);

    /**
     * 停用字典数据
     * @param id 字典数据id
     * @return true表示停用成功
     */
    boolean disable(Long id);

    /**
     * 启用字典数据
     * @param id 字典数据id
     * @return true表示启用成功
     */
    boolean enable(Long id);

    /**
     * 批量停用字典数据
     * @param ids 字典数据id数组
     * @return true 表示停用成功规定数量的数据
     */
    int batchDisable(Collection<Long> ids,String category);

    /**
     * 批量启用字典数据
     * @param ids 字典数据id数组
     * @return true 表示启用成功规定数量的数据
     */
    int batchEnable(Collection<Long> ids,String category);

    /**
     * 数据字典页面展示
     * @param dictionaryPageReq 查询参数
     * @return 字典项已分页排序
     */
    Page<BasePropertyDictionaryResp> page(DictionaryPageReq dictionaryPageReq);
    /**
     * Concrete-strength counterpart of page(): it takes the same DictionaryPageReq but returns
     * ConcreteStrengthDictionaryResp rows. Paging and sorting metadata come back through the
     * PageHelper Page.
     */
    Page<ConcreteStrengthDictionaryResp> pageForConcreteStrength(DictionaryPageReq dictionaryPageReq);
    /**
     * Takes the same request as pageForConcreteStrength but returns a plain List. Callers
     * therefore get no total count or page info, only the matching concrete-strength items.
     */
    List<ConcreteStrengthDictionaryResp> getMultiCheck(DictionaryPageReq dictionaryPageReq);

    /**
     * 根据id和类别查询字典数据
     * @param category 字典项类别
     * @param id 字典项id
     * @return 字典项
     */
    BasePropertyDictionaryResp getBaseByCategoryAndId(String category, Long id);
    /**
     * Takes the same (category, id) arguments in the same order as getBaseByCategoryAndId. It
     * differs only in returning the concrete-strength response type, so callers choose the method
     * by the response they need.
     */
    ConcreteStrengthDictionaryResp getConcreteStrengthById(String category, Long id);

    /**
     * 下载导入模板
     * @param response HTTP响应
     * @param category 字典项类别
     */
    void downloadTemplate(HttpServletResponse response, String category) throws IOException;

    /**
     * 导入文件
     * @param file 导入表格文件
     * @param category 字典项类别
     * @param importClass 导入dto类
     * @param dictionaryClass 字典dto类
     * @param <E> 导入dto泛型
     * @param <F> 字典dto泛型
     * @return 导入结果
     */
    <E extends ImportData, F extends BaseDictionaryDto> JSONObject importFile(MultipartFile file, String category, Class<E> importClass, Class<F> dictionaryClass) throws Exception;

    /**
     * 下载导入失败文件
     * @param response HTTP响应
     * @param category 字典项类别
     */
    void downloadError(HttpServletResponse response, String category) throws IOException;

    /**
     * 下载目前数据字典
     * @param dictionaryPageReq 查询参数
     * @param response HTTP响应
     * @param exportClass 导出dto类
     * @param <E> 导出dto泛型
     */
    <E extends CommonExportDto> void download(DictionaryPageReq dictionaryPageReq, HttpServletResponse response, Class<E> exportClass) throws IOException;

}
