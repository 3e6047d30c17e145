/*
 * MyBatis mapper for construction sites, covering inserts, deletes that also pass the updater's
 * name, updates, and lookups by id, customer, organization and factory. Each multi-argument method
 * names its arguments with @Param, and the mapped SQL refers to those names, so renaming one
 * breaks the binding.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.ConstructionSiteDo;
import com.zw.commercial.concrete.dto.ConstructionSiteDto;
import com.zw.commercial.concrete.dto.req.ConstructionSitePageReq;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface ConstructionSiteDao {
    boolean insert(ConstructionSiteDo constructionSiteDo);

    boolean insertMore(ConstructionSiteDo constructionSiteDo);

    boolean insertBatch(@Param("list") Collection<ConstructionSiteDo> constructionSiteDoList);

    boolean delete(@Param("constructionSiteId") Long constructionSiteId, @Param("updater") String updater);

    /**
     * Returns an int, which is the affected-row count MyBatis reports, whereas delete reports a
     * boolean.
     */
    int deleteByIdIn(@Param("constructionSiteIds") Collection<Long> ids, @Param("updater") String updater);

    boolean update(ConstructionSiteDo constructionSiteDo);

    boolean updateNotNull(ConstructionSiteDo constructionSiteDo);

    /**
     * getById returns the ConstructionSiteDto view of a site, while getSiteInfoById returns the
     * ConstructionSiteDo entity for the same id.
     */
    ConstructionSiteDto getById(Long id);

    ConstructionSiteDo getSiteInfoById(Long id);

    List<ConstructionSiteDo> getAllState();

    List<ConstructionSiteDo> listByIdIn(Collection<Long> ids);

    List<ConstructionSiteDto> page(ConstructionSitePageReq constructionSitePageReq);

    ConstructionSiteDo getByCustomerIdAndName(@Param("constructionSiteId") Long constructionSiteId,
                                              @Param("customerId") Long customerId,
                                              @Param("name") String name);

    List<ConstructionSiteDo> findConstructionSiteByCustomerId(Long customerId);


    List<ConstructionSiteDo> getByCustomerIds(@Param("list")Collection<Long> customerIds);

    List<ConstructionSiteDo> getAllByCustomerIds(@Param("customerId")Long customerId);

    List<ConstructionSiteDto> listByFactoryId(Collection<Long> ids);

    /**
     * Declared as a Set, so an organization id shared by several sites comes back once.
     */
    Set<Long> listOrgIdByIdIn(Collection<Long> constructionSiteIds);

    List<ConstructionSiteDo> findConstructionSiteByAuth(
            @Param("organizationIds") Set<Long> organizationIds);

    List<ConstructionSiteDto> findConstructionSiteListBy(
            @Param("constructionSiteIds") Collection<Long> constructionSiteIds, @Param("flag") int flag);

    List<Long> listDeletedIdByIds(@Param("constructionSiteIds")Collection<Long> constructionSiteIds);
    
    Integer updateSiteEnableState(@Param("constructionSiteIds")Collection<Long> constructionSiteIds,@Param("enabled") int enabled);
}
