/*
 * Service contract for construction sites. It covers create, which returns the new id, update and
 * fence updates, and paged listing through PageHelper's Page. It also offers single and batch
 * delete or disable, plus lookups by customer, by authorized organization ids and for map markers.
 * The batch operations take a Collection of ids and return an Integer count.
 */
package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.AreaDropdownDto;
import com.zw.commercial.concrete.dto.ConstructionSiteDto;
import com.zw.commercial.concrete.dto.req.ConstructionSiteBaseReq;
import com.zw.commercial.concrete.dto.req.ConstructionSitePageReq;
import com.zw.commercial.concrete.dto.req.ConstructionSiteReq;
import com.zw.commercial.concrete.dto.resp.ConstructionSitePageResp;
import com.zw.common.dto.TreeNode;
import com.zw.monitoring.dto.MapMarkBaseInfo;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface ConstructionSiteService {

    Long insert(ConstructionSiteReq req);

    boolean update(ConstructionSiteReq req);

    boolean updateSiteFenceInfo(ConstructionSiteBaseReq req, Long id);

    ConstructionSiteDto getById(Long id);

    Page<ConstructionSitePageResp> page(ConstructionSitePageReq req);

    boolean deleteConstructionSiteById(Long id);

    Integer batchDeleteConstructionSite(Collection<Long> ids);

    List<AreaDropdownDto> findConstructionSiteByCustomerId(Long customerId);

    Set<TreeNode> getFactoryConstructionSiteTree(Collection<Long> authOrgIds);

    List<MapMarkBaseInfo> findConstructionSiteByAuth();

    Integer disableSiteByBatch(Collection<Long> ids);

    /**
     * Sets a temporary fence on one site from a radius and an angle, both boxed Doubles, and
     * returns an int count.
     */
    int updateSiteTemporaryFence(Long siteId,Double radius,Double angle);
}
