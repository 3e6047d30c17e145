/*
 * Holds one time-stamped single-tank fuel reading with its amount added, amount lost, current
 * level and sensor alarm flag, with accessors from Lombok's @Data.
 */
package com.zw.monitoring.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@Data
public class HistorySingleOilTankDto {

    @ApiModelProperty("定位时间")
    private String locationTime;
    @ApiModelProperty("加油量")
    private Double add;
    @ApiModelProperty("漏油量")
    private Double del;
    @ApiModelProperty("油箱油量")
    private Double capacity;
    @ApiModelProperty("传感器异常报警 0正常，1异常")
    private Integer unusual;
}
