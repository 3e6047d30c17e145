/*
 * Stores template parameters from a ConstructionSiteTemplateReq either for one site or for a
 * collection of sites in one call, and reads one site's parameters back as a
 * ConstructionSiteTemplateResp.
 */
package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.dto.req.ConstructionSiteTemplateReq;
import com.zw.commercial.concrete.dto.resp.ConstructionSiteTemplateResp;

import java.util.Collection;

public interface ConstructionSiteTemplateService {

    boolean saveSiteTemplateParam(Long siteId, ConstructionSiteTemplateReq req);

    boolean saveSiteTemplateParamByPatch(Collection<Long> siteIds, ConstructionSiteTemplateReq req);

    ConstructionSiteTemplateResp getSiteSiteTemplateParam(Long siteId);
}
