/*
 * Holds one vehicle choice offered when dispatching a task: its identity, type, capacity, return
 * time, location and drivers for a dropdown. Lombok @Data generates accessors, equals, hashCode
 * and toString, and Serializable lets instances be serialized.
 */
package com.zw.commercial.concrete.dto;

import com.zw.monitoring.object.dto.MonitorProNameDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;

@ApiModel(description = "蚂蚁线-任务派车-选择车辆")
@Data
public class VehicleDto implements Serializable {

    /**
     * Keep this value fixed, or instances serialized earlier will no longer deserialize.
     */
    private static final long serialVersionUID = 1389384002110018786L;
    @ApiModelProperty("车辆id")
    private Long vehicleId;

    @ApiModelProperty("监控对象(别名)")
    private String vehicleName;

    @ApiModelProperty("车辆类型")
    private String vehicleType;

    @ApiModelProperty("驾驶员的ID和名称键值对，用于“生成出车单”下拉选")
    private List<MonitorProNameDto> driverIdAndName;

    @ApiModelProperty("核定承载量")
    private String loadingQuality;

    @ApiModelProperty("进厂时间")
    private String returnTime;

    @ApiModelProperty("位置'")
    private String address;
}
