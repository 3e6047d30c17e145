/*
 * Carries the input for recording concrete left over or returned from one dispatch, and how it is
 * dealt with. Lombok @Data supplies accessors, equals, hashCode and toString. The @NotNull fields
 * are rejected when null only if bean validation checks the object.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.validation.constraints.NotNull;

/**
 * @description: 剩余材料信息实体
 */
@Data
public class LeftoverMaterialReq implements Serializable {

    private static final long serialVersionUID = -7103081077233427866L;

    @ApiModelProperty(value = "出车单id", required = true)
    @NotNull
    private Long dispatchId;

    @ApiModelProperty(value = "出车单号", required = true)
    @NotNull
    private String dispatchNumber;

    @ApiModelProperty(value = "剩退方量", required = true)
    @NotNull
    private BigDecimal leftoverCapacity;

    @NotNull
    @ApiModelProperty(value = "剩退类别，0：剩料；1：退料；", required = true)
    private Integer leftType;

    @NotNull
    @ApiModelProperty(value = "处理方式，0：转出；1：分离；2：损失；", required = true, notes = "原‘是否转出’字段可不传")
    private Integer dealType;

    @ApiModelProperty(value = "转出方量")
    private BigDecimal rollOutCapacity;

    @ApiModelProperty(value = "转出方式，0:厂内; 1:厂外;")
    private Integer rollOutWay;

    @ApiModelProperty(value = "接收任务单id")
    private Long rollOutTask;

    @ApiModelProperty(value = "接收任务单三方车次", hidden = true)
    private Integer rollOutThirdCarryTimes;

    @ApiModelProperty(value = "剩料原因ID")
    private Long leftoverReasonId;

    @ApiModelProperty(value = "备注")
    private String remark;

}
