/*
 * Declares the data-access operations that MyBatis binds to mapped SQL for concrete factory
 * records. They cover writes (insert, update, and single or batch delete that also takes the
 * updating user's name), lookups by id, organization, vehicle or name, and dropdown, tree and
 * per-organization count queries. Where a method takes several arguments, each carries @Param, and
 * the mapped statements must use those names, so renaming one breaks binding without a compile
 * error.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.dto.BaseTreeDTO;
import com.zw.commercial.concrete.dto.req.FactoryPageReq;
import com.zw.user.dto.organization.CountForOrganization;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 混凝土工厂表(Factory)表数据库访问层
 *
 */
public interface FactoryDao {
    /**
     * MyBatis turns the affected row count into a boolean, true when at least one row changed, so
     * false means nothing was written.
     */
    boolean insert(FactoryDo factoryDo);

    /**
     * The mapped SQL refers to the two values as factoryId and updater.
     */
    boolean delete(@Param("factoryId") Long factoryId, @Param("updater") String updater);

    /**
     * Returns the affected row count, so a result below factoryIds.size() means some ids changed
     * no row.
     */
    int deleteByIdIn(@Param("factoryIds") Collection<Long> factoryIds, @Param("updater") String updater);

    boolean update(FactoryDo factoryDo);

    FactoryDo getById(Long id);

    List<FactoryDo> getAll();

    List<FactoryDo> page(FactoryPageReq factoryPageReq);

    /**
     * The Java argument searchParam reaches the SQL under the name keyword.
     */
    List<FactoryDo> listIdAndNameByNameLike(@Param("organizationId") Long organizationId, @Param("keyword") String searchParam);

    List<FactoryDo> listIdAndName(@Param("orgIds") Collection<Long> orgIds, @Param("keyword") String keyword);

    List<FactoryDo> listByIdIn(Collection<Long> factoryIds);

    List<FactoryDo> findFactoryByOrgId(Long organizationId);

    List<FactoryDo> findFactoryByOrgIds(@Param("organizationIds") Set<Long> organizationIds);

    /**
     * enabled is a boxed Boolean, so a null reaches the statement instead of failing at the call.
     */
    List<FactoryDo> findFactoryByOrgIdsAndEnable(@Param("organizationIds") Set<Long> organizationIds, @Param("enabled") Boolean enabled);

    /**
     * MyBatis returns null when no row matches and throws TooManyResultsException when more than
     * one does.
     */
    FactoryDo getByOrgIdAndName(@Param("factoryId") Long factoryId, @Param("organizationId") Long organizationId, @Param("name") String name);

    /**
     * 根据传过来的orgIds条件查询工厂
     *
     * @param orgIds 部门ids
     * @return 工厂信息
     */
    List<BaseTreeDTO> listByOrgIds(@Param("organizationIds") Collection<Long> orgIds);

    /**
     * Fuzzy and exact organization filters arrive as two separate collections, fuzzyOrgIds and
     * orgIds.
     */
    List<BaseTreeDTO> fuzzyFactoryDropdown(@Param("fuzzyOrgIds") Collection<Long> fuzzyOrgIds, @Param("orgIds") Collection<Long> orgIds, @Param("keyword") String keyword, @Param("factoryId") Long factoryId);

    /**
     * 根据部门id数组查询工厂启用数量
     */
    List<CountForOrganization> factoryEnabledCountByOrgId(@Param("organizationIds") Collection<Long> organizationIds);

    /**
     * 获取可选择的值
     */
    List<BaseTreeDTO> listSimpleByFactoryIds(@Param("factoryIds") Collection<Long> factoryIds);

    List<FactoryDo> findFactoryByVehicleIds(@Param("vehicleIds") Collection<Long> vehicleIds);

    /**
     * 只取工厂表的信息
     *
     * @param factoryIds 工厂id集合
     * @param flag       状态
     * @return 工厂的实体集合
     */
    List<FactoryDo> findFactoryListBy(@Param("factoryIds") Collection<Long> factoryIds, @Param("flag") int flag);

    /**
     * 获取工厂id中已经删除的
     *
     * @param factoryIds 工厂id集合
     * @return 工厂id集合
     */
    List<Long> listDeletedIdByFactoryIds(@Param("factoryIds") Collection<Long> factoryIds);

    /**
     * A single-row query, like getById: null on no match, an exception on several.
     */
    FactoryDo getFactoryByVehicleId(Long vehicleId);
}
