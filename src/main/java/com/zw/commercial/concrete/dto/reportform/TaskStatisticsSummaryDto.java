/*
 * Carries the task statistics summary: customer count, concrete, mortar and total shipment and
 * settlement quantities, plus a list of chart rows. Lombok @Data generates getters, setters,
 * equals, hashCode and toString, and the Swagger annotations label each field in the API docs.
 */
package com.zw.commercial.concrete.dto.reportform;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.math.BigDecimal;
import java.util.List;

/**
 *
 * 任务统计汇总对象
 */

@Data
public class TaskStatisticsSummaryDto {

    @ApiModelProperty("客户数")
    private Long customerNum;

    @ApiModelProperty("砼发货量")
    private BigDecimal concreteShipment;

    @ApiModelProperty("砂浆发货量")
    private BigDecimal mortarShipment;

    @ApiModelProperty("总发货量")
    private BigDecimal totalShipment;

    @ApiModelProperty("砼结算量")
    private BigDecimal concreteSettlement;

    @ApiModelProperty("砂浆结算量")
    private BigDecimal mortarSettlement;

    @ApiModelProperty("总结算量")
    private BigDecimal totalSettlement;

    @ApiModelProperty("图表数据")
    private List<TaskStatisticsChartDto> chartData;
}
