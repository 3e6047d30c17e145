/*
 * Writes one template entity for many construction sites in a single call and reads back the
 * template stored for one site.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.ConstructionSiteTemplateDO;

import java.util.Collection;

import org.apache.ibatis.annotations.Param;

/**
 * 工地模板Dao
 */
public interface ConstructionSiteTemplateDao {

    boolean insertSiteTemplate(@Param("constructionSiteIds") Collection<Long> constructionSiteIds, @Param("paramEntity")ConstructionSiteTemplateDO paramEntity);

    ConstructionSiteTemplateDO getSiteTemplate(Long constructionSiteId);
}
