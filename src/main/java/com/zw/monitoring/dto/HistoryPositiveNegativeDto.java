/*
 * Holds one time-stamped rotation sensor reading, exposed through Lombok-generated accessors.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class HistoryPositiveNegativeDto {
    @ApiModelProperty("定位时间")
    private String locationTime;
    @ApiModelProperty("传感器异常报警 0正常，1异常")
    private Integer unusual;
    @ApiModelProperty("旋转状态 1-停转 2-运行")
    private Integer spinState;
    @ApiModelProperty("旋转方向 1-顺时针旋转 2-逆时针旋转")
    private Integer spinDirection;
    /**
     * The units differ: winchTime counts tenths of an hour, so 12.0 means 1.2 hours, while
     * winchRotateTime counts minutes.
     */
    @ApiModelProperty("累计运行时间；单位：0.1 小时；旋转的总时间")
    private Double winchTime;
    @ApiModelProperty("旋转方向持续时间；单位：分钟；指旋转时，当前旋转方向的持续时间；")
    private Long winchRotateTime;
}
