/*
 * Carries the concrete strength value for a strength-creation request; bean validation rejects a
 * null value, and Lombok generates the accessors.
 */
package com.zw.third.dto.req;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * 强度新增请求
 */
@Data
public class ThirdStrengthAddReq implements Serializable {

    private static final long serialVersionUID = -1820067166179375371L;

    /**
     * 混凝土强度
     */
    @NotNull
    @ApiModelProperty(value = "强度", required = true)
    private String concreteStrength;
}
