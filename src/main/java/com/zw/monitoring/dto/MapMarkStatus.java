/*
 * Holds three map layer flags, each 1 for marked and 0 for unmarked; factory and work-site default
 * on, coverage range off.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class MapMarkStatus {

    @ApiModelProperty("厂区标注  1 标注  0 未标注 ")
    private Integer factoryMark = 1;

    @ApiModelProperty("工地标注  1 标注  0 未标注 ")
    private Integer workSiteMark = 1;

    @ApiModelProperty("覆盖范围  1 标注  0 未标注 ")
    private Integer rangeMark= 0;

}
