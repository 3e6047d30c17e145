/*
 * Declares the MyBatis-bound access to the features dictionary. It covers single and batch
 * inserts, delete, update, enable and disable for one id or an id collection, lookups by id,
 * organization or name, and list, export and fuzzy queries driven by a request object or by type,
 * name and organization. Methods returning boolean or Boolean get true when at least one row
 * changed. The Integer variants return the number of rows changed, which can be below the size of
 * the id collection. existByName returns a record, not a flag: null means no match.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.FeaturesDictionaryDo;
import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryVagueDto;
import com.zw.commercial.concrete.dto.req.dictionary.FeaturesDictionaryPageReq;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 特征字典(FeaturesDictionary)表数据库访问层
 *
 */
public interface FeaturesDictionaryDao {
    /**
     * 单个新增
     */
    boolean insert(FeaturesDictionaryDo featuresDictionaryDo);

    /**
     * 批量新增
     */
    boolean bacthInsert(@Param("list")List<FeaturesDictionaryDo> featuresDictionaryDoList);

    /**
     * 删除
     */
    boolean delete(Long id);

    /**
     * 更新
     */
    boolean update(FeaturesDictionaryDo featuresDictionaryDo);

    /**
     * 根据ID获取一个
     */
    FeaturesDictionaryDo getById(Long id);

    /**
     * 获取列表
     */
    List<FeaturesDictionaryDo> getByList(FeaturesDictionaryPageReq featuresDictionaryPageDto);

    /**
     * 获取导出
     */
    List<FeaturesDictionaryDo> getExportList(FeaturesDictionaryPageReq featuresDictionaryPageDto);

    /**
     * 获取所有特征值
     * @return 所有特征值
     */
    List<FeaturesDictionaryDo> getAllFeatures();

    /**
     * 根据部门获取所有特征
     * @param orgId 组织id
     * @return 特征字典集合
     */
    List<FeaturesDictionaryDo> getByOrgId(Long orgId);

    /**
     * 禁用单个特征字典
     */
    Boolean disable(Long id);

    /**
     * 启用单个特征字典
     */
    Boolean enable(Long id);

    /**
     * 禁用所有特征字典
     */
    Integer disableAll(Collection<Long> ids);

    /**
     * 启用所有特征字典
     */
    Integer enableAll(Collection<Long> ids);

    /**
     * Like disableAll and enableAll, this takes an unannotated collection, so the SQL reaches it
     * under MyBatis's default names, not featuresIds.
     */
    List<FeaturesDictionaryDo> listByIdIn(Collection<Long> featuresIds);

    /**
     * 判断该部门下是否有该特征
     * @param name 特征名
     * @param organizationId 组织id
     * @return 返回特征字典
     */
    FeaturesDictionaryDo existByName(@Param("features")String name, @Param("orgId")Long organizationId);

    /**
     * 根据特征类型和特征名称模糊查询
     * @param featuresType 特征类型
     * @param features 特征名称
     * @param orgId 组织ID
     * @return 模糊返回的特征DTO
     */
    List<FeaturesDictionaryVagueDto> getByFeaturesTypeAndFeatures(@Param("featuresType")Integer featuresType,
                                                                  @Param("features") String features,
                                                                  @Param("orgId")Long orgId);
}
