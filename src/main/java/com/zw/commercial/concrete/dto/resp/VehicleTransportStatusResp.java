/*
 * Carries one dispatch's transport status back to the caller of the vehicle transport status
 * query, joining driver, task and trip-timestamp data in a single object. Lombok generates the
 * accessors, equality, toString and both constructors, and the Swagger annotations only describe
 * the fields in the API docs.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@ApiModel(description = "查询车辆运输状态出参")
@Data
@AllArgsConstructor
@NoArgsConstructor
public class VehicleTransportStatusResp {
    @ApiModelProperty(value = "出车单id", required = true)
    private Long dispatchingId;

    @ApiModelProperty(value = "驾驶员id", required = true)
    private Long practitionerId;

    @ApiModelProperty(value = "驾驶员名称", required = true)
    private String practitionerName;

    @ApiModelProperty(value = "位置状态", required = true)
    private Integer locationStatus;

    @ApiModelProperty(value = "任务id", required = true)
    private Long taskId;

    @ApiModelProperty(value = "任务单号", required = true)
    private String taskNumber;

    @ApiModelProperty(value = "工程名称", required = true)
    private String projectName;

    @ApiModelProperty(value = "砼强度", required = true)
    private String concreteStrength;

    @ApiModelProperty(value = "施工部位", required = true)
    private String constructionPart;

    /**
     * These four trip timestamps are the only fields documented as optional. The required flag is
     * documentation only and is not enforced at runtime.
     */
    @ApiModelProperty(value = "出厂时间")
    private String leaveFactoryTime;

    @ApiModelProperty(value = "到达工地时间")
    private String arriveSiteTime;

    @ApiModelProperty(value = "离开工地时间")
    private String leaveSiteTime;

    @ApiModelProperty(value = "回厂时间")
    private String returnFactoryTime;

    @ApiModelProperty(value = "本车方量", required = true)
    private String carryingCapacity;

    @ApiModelProperty(value = "本车车次", required = true)
    private Integer trafficCount;

}
