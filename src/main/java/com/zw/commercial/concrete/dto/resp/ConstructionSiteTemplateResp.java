/*
 * Pairs a construction site id with its alarm settings and task level so they can be returned as
 * one response.
 */
package com.zw.commercial.concrete.dto.resp;

import com.zw.alarm.dto.AlarmSettingDto;

import lombok.Data;

import java.util.List;

@Data
public class ConstructionSiteTemplateResp {

    /**
     * 工地id
     */
    private Long constructionSiteId;

    /**
     * 管理参数
     */
    private List<AlarmSettingDto> mangerParam;

    /**
     * 任务级别
     */
    private Integer taskLevel;
}
