/*
 * Stores and reads per-construction-site template settings: a list of manager alarm settings
 * serialized as a JSON array, plus a task level. Both save methods first confirm the sites exist
 * through ConstructionSiteDao. They then share insertSiteTemplateParam to write one template for
 * all given ids, and send a platform log entry only when that write reports success. Reading turns
 * the stored JSON back into AlarmSettingDto objects and falls back to an empty template when
 * nothing is stored.
 */
package com.zw.commercial.concrete.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.google.common.collect.Lists;
import com.zw.alarm.dto.AlarmSettingDto;
import com.zw.commercial.concrete.domain.ConstructionSiteTemplateDO;
import com.zw.commercial.concrete.dto.ConstructionSiteDto;
import com.zw.commercial.concrete.dto.req.ConstructionSiteTemplateReq;
import com.zw.commercial.concrete.dto.resp.ConstructionSiteTemplateResp;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteDao;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteTemplateDao;
import com.zw.commercial.concrete.service.ConstructionSiteTemplateService;
import com.zw.common.dto.convert.LogConvert;
import com.zw.mq.domain.PlatformLoggerEntity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class ConstructionSiteTemplateServiceImpl implements ConstructionSiteTemplateService {

  private final ConstructionSiteDao constructionSiteDao;
  private final ConstructionSiteTemplateDao siteTemplateDao;

  public ConstructionSiteTemplateServiceImpl(ConstructionSiteDao constructionSiteDao,
      ConstructionSiteTemplateDao siteTemplateDao) {
    this.constructionSiteDao = constructionSiteDao;
    this.siteTemplateDao = siteTemplateDao;
  }


  /**
   * Returns false without writing or logging when the site id is unknown. Otherwise the single id
   * goes through the same collection insert as the batch path, and the log names the site and its
   * customer.
   */
  @Override
  public boolean saveSiteTemplateParam(Long constructionSiteId,
      ConstructionSiteTemplateReq templateReq) {
    ConstructionSiteDto siteDto = constructionSiteDao.getById(constructionSiteId);
    if (siteDto == null) {
      return false;
    }
    boolean result = insertSiteTemplateParam(Lists.newArrayList(constructionSiteId), templateReq);
    if (result) {
      String operationContent = LogConvert.DEFAULT
          .getContent("设置工地模板", siteDto.getName());
      String content = LogConvert.CONSTRUCTION_SITE
          .getContent( siteDto.getCustomerName());
      PlatformLoggerEntity.newBuilder()
          .operationContent(operationContent)
          .logContent(content)
          .buildAndSendLog();
    }
    return result;
  }

  /**
   * Builds one template object that is shared by every id in the collection. A null or empty
   * manager-param list is stored as an empty string rather than serialized, and the DAO's boolean
   * result is passed straight back to callers.
   */
  private boolean insertSiteTemplateParam(Collection<Long> constructionSiteIds,
      ConstructionSiteTemplateReq templateReq) {
    ConstructionSiteTemplateDO siteTemplateDO = new ConstructionSiteTemplateDO();
    siteTemplateDO.setManagerParam(CollectionUtils.isEmpty(templateReq.getMangerParam()) ? "" :
        JSONArray.toJSONString(templateReq.getMangerParam()));
    siteTemplateDO.setLevel(templateReq.getTaskLevel());
    return siteTemplateDao.insertSiteTemplate(constructionSiteIds, siteTemplateDO);
  }

  /**
   * Only ids that findConstructionSiteListBy returns (called with the argument 1) are written, so
   * unmatched ids in the request are dropped. If none match, nothing is written and false is
   * returned.
   */
  @Override
  public boolean saveSiteTemplateParamByPatch(Collection<Long> constructionSiteIds,
      ConstructionSiteTemplateReq templateReq) {
    List<ConstructionSiteDto> constructionSites = constructionSiteDao
        .findConstructionSiteListBy(constructionSiteIds, 1);
    if (CollectionUtils.isEmpty(constructionSites)) {
      return false;
    }
    // Collecting the ids to a Set removes duplicates before the insert.
    boolean result = insertSiteTemplateParam(constructionSites
            .stream()
            .map(ConstructionSiteDto::getId)
            .collect(Collectors.toSet())
        , templateReq);
    if (result) {
      // The log content lists each site as [name/customer] followed by a comma. For example, two
      // sites give "工地名称/所属客户[A/X],[B/Y]," before the trim below.
      StringBuilder builder = new StringBuilder("工地名称/所属客户");
      constructionSites.forEach(o -> builder.append("[")
                .append(o.getName())
                .append("/")
                .append(o.getCustomerName())
                .append("]")
                .append(",")
            );
      // The list is never empty here because the empty case returned earlier, so the last
      // character is always the trailing comma being removed.
      builder.delete(builder.length() - 1, builder.length());
      // The batch operation text names only the first site, together with the total number of
      // sites.
      String operationContent = LogConvert.DEFAULT_BATCH_OPERATION.getContent("批量设置工地模板", constructionSites.get(0).getName(), constructionSites.size());
      PlatformLoggerEntity.newBuilder()
          .operationContent(operationContent)
          .logContent(builder.toString())
          .buildAndSendLog();
    }
    return result;
  }


  /**
   * A missing template is replaced by an empty one, so the response still carries an id and an
   * attempt to parse the manager params.
   */
  @Override
  public ConstructionSiteTemplateResp getSiteSiteTemplateParam(Long constructionSiteId) {
    ConstructionSiteTemplateDO templateDO = Optional
        .ofNullable(siteTemplateDao.getSiteTemplate(constructionSiteId))
        .orElse(new ConstructionSiteTemplateDO());
    ConstructionSiteTemplateResp respResult = new ConstructionSiteTemplateResp();
    // The id field comes from the template object when it is set, and from the argument otherwise.
    respResult.setConstructionSiteId(
        Optional.ofNullable(templateDO.getId()).orElse(constructionSiteId));
    try {
      respResult.setMangerParam(
          JSONArray.parseArray(Optional.ofNullable(templateDO.getManagerParam()).orElse(""),
              AlarmSettingDto.class));
      respResult.setTaskLevel(templateDO.getLevel());
    } catch (JSONException e) {
      respResult.setMangerParam(new ArrayList<>());
    }
    return respResult;
  }
}
