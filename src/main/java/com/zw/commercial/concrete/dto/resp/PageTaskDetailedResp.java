/*
 * Groups one task's details by composing other response types: the task, its plant and
 * construction site, and its vehicle dispatch-slip entries.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.util.List;

/**
 * <p>
 *  任务 详细
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "任务详细信息")
public class PageTaskDetailedResp {

    @ApiModelProperty("任务信息")
    private TaskInfoResp taskInfo;

    @ApiModelProperty("厂区信息")
    private FactoryInfoResp factoryInfo;

    @ApiModelProperty("工地信息")
    private ConstructionSiteInfoResp constructionSiteInfo;

    /**
     * This list stays null, not empty, until it is set, because the no-args constructor leaves it
     * uninitialized.
     */
    @ApiModelProperty("车辆（出车单）信息")
    private List<VehicleInfoResp> vehicleInfos;
}
