/*
 * Generic id-and-name dropdown entry; the all-args constructor takes id then name, and the no-args
 * one supports JSON deserialization.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 通用下拉项：id与名称
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CommonDropdownResp {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("名称")
    private String name;
}
