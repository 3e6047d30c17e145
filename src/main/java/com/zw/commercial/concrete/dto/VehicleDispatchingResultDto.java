/*
 * Carries one vehicle dispatch result as a serializable data holder. Lombok's @Data supplies the
 * accessors, equals, hashCode and toString, and Swagger annotations describe each field for the
 * API docs. It has no logic of its own, so every value comes from whoever fills it.
 */
package com.zw.commercial.concrete.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * With NON_NULL inclusion, any field left null is dropped from the JSON output instead of being
 * written as null, so clients must read a missing key as unset.
 */
@ApiModel(description = "派车结果")
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VehicleDispatchingResultDto implements Serializable {

    /** 序列化版本号 */
    private static final long serialVersionUID = -8174159253500381040L;

    @ApiModelProperty("车辆ID")
    private Long vehicleId;
    @ApiModelProperty("出车单ID")
    private Long dispatchId;
    @ApiModelProperty("出车单号")
    private String dispatchNumber;
    @ApiModelProperty("任务单号")
    private String taskNumber;
    @ApiModelProperty("工程名称")
    private String projectName;
    @ApiModelProperty("客户名称")
    private String customerName;
    @ApiModelProperty("厂区名称")
    private String factoryName;
    @ApiModelProperty("工地名称")
    private String siteName;
    @ApiModelProperty("优先楼号: 根据合同中的塔楼数生成")
    private String priorityBuildingNumberStr;
    @ApiModelProperty("砼强度")
    private String concreteStrength;
    @ApiModelProperty("别名")
    private String aliases;
    @ApiModelProperty("驾驶员")
    private String driverName;
    @ApiModelProperty("运输方量")
    private BigDecimal carryingCapacity;
    /**
     * The dispatch time is held as a preformatted string, so whoever sets it decides its format.
     */
    @ApiModelProperty("派车时间")
    private String dispatchingTime;
    @ApiModelProperty("状态  0:正供，1:供毕，2:已取消")
    private Integer state;


}
