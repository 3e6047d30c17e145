/*
 * Response describing a task's unloading state. The ids of vehicles not yet unloaded, still
 * unloading and finished are kept in three separate lists. Report entries are grouped in a map
 * whose keys are time strings, and each key holds a list of ReportDetailDto entries.
 */
package com.zw.commercial.concrete.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * Jackson leaves out any field that is null, so a client sees an unset list or report map as a
 * missing key rather than as an explicit null.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@ApiModel(description = "卸料信息")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TaskUnloadStatusResp implements Serializable {

    private static final long serialVersionUID = -1417491181374644825L;

    /**
     * 未卸料车辆
     */
    @ApiModelProperty(value="未卸料车辆id",required = true)
    private List<Long> notUnloadVehicleIds;

    /**
     * 卸料中车辆
     */
    @ApiModelProperty(value="卸料中车辆id",required = true)
    private List<Long> unloadingVehicleIds;

    /**
     * 卸料完车辆
     */
    @ApiModelProperty(value="卸料完车辆id",required = true)
    private List<Long> doneUnloadVehicleIds;

    /**
     * 卸料消息报告
     */
    @ApiModelProperty(value="卸料消息报告",required = true,
            example = "{\"2020-05-14 18:21:34\":[{\"msgType\":1,\"reportContent\":\"操作员【admin】通过派车，派车成功，【2000037334（fleet_demo）】已生成出车单【YD2005141834K65I】\"},{\"msgType\":1,\"reportContent\":\"操作员【admin】通过派车，派车成功，【2000037335（fleet_demo）】已生成出车单【YD2005141834MK6W】\"}],\"2020-05-15 09:53:50\":[{\"msgType\":1,\"reportContent\":\"操作员【admin】通过派车，派车成功，【2000037337（fleet_demo）】已生成出车单【YD2005150949ECHO】\"}]}")
    private Map<String,List<ReportDetailDto>> reports;
}
