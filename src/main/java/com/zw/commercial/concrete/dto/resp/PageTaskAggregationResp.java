/*
 * Holds task totals for a paged view: trip count, estimated and delivered volume, and overall
 * progress.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * <p>
 *  任务聚合信息Resp
 * </p>
 *
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "任务聚合信息")
public class PageTaskAggregationResp{

    /**
     * The all-args constructor takes the fields in this declaration order, so reordering them
     * changes its signature.
     */
    @ApiModelProperty("总车次")
    private Integer totalDispatchVehicles;

    @ApiModelProperty("总预计方量")
    private BigDecimal totalEstimatedVolume;

    @ApiModelProperty("总交付量")
    private BigDecimal totalDeliveredVolume;

    @ApiModelProperty("总进度")
    private BigDecimal totalProgress;

}
