/*
 * Request that moves one dispatch, keyed by task number and trip number, onto a new task number
 * and trip number; both pairs are validated the same way, so blank strings and zero or negative
 * trips are rejected.
 */
package com.zw.third.dto.req;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Positive;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 修改出车单工地入参
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "修改出车单工地入参")
public class ThirdChangeSiteReq implements Serializable {

    private static final long serialVersionUID = 4461047011108414312L;

    @NotBlank
    @ApiModelProperty(value = "任务单号", required = true)
    private String taskNumber;

    @NotNull
    @Positive
    @ApiModelProperty(value = "车次", required = true)
    private Integer carryTimes;

    @NotBlank
    @ApiModelProperty(value = "新任务单号", required = true)
    private String newTaskNumber;

    @NotNull
    @Positive
    @ApiModelProperty(value = "新车次", required = true)
    private Integer newCarryTimes;

}
