/*
 * Request that ends one dispatch, keyed by task number and trip number, and records how it ended
 * through a state code.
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
 * 结束出车单入参
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "结束出车单入参")
public class ThirdEndDispatchingReq implements Serializable {

    private static final long serialVersionUID = 4461047011108414312L;

    @NotBlank
    @ApiModelProperty(value = "任务单号", required = true)
    private String taskNumber;

    @NotNull
    @Positive
    @ApiModelProperty(value = "车次", required = true)
    private Integer carryTimes;

    /**
     * The 0–2 set is only Swagger documentation; apart from null, no constraint here limits the
     * value, so 3 would pass validation.
     */
    @NotNull
    @ApiModelProperty(value = "状态 0正供 1回车 2取消出车", required = true, allowableValues = "0, 1, 2")
    private Integer state;

}
