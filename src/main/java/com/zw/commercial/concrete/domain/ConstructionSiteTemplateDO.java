package com.zw.commercial.concrete.domain;

import lombok.Data;

/**
 * 工地模板：按工地保存的提醒设置与任务等级
 */
@Data
public class ConstructionSiteTemplateDO {

    /**
     * 工地id
     */
    private Long id;

    /**
     * 提醒设置（AlarmSettingDto 列表的 JSON）
     */
    private String managerParam;

    /**
     * 任务等级
     */
    private Integer level;
}
