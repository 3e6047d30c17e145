/*
 * Serializable carrier for a task's changed totals: the updater, the cumulative count of
 * dispatched vehicles, and BigDecimal volumes and settlement amount. Lombok provides both an empty
 * constructor and one that takes all seven fields in the order they are declared.
 */
package com.zw.commercial.concrete.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class TaskStatisticsChangeDTO implements Serializable {
    private static final long serialVersionUID = -6688781298680138046L;
    private Long taskId; // 任务id
    private String updater; // 操作者
    private Integer dispatchVehicles; // 累计派车量
    private BigDecimal shipment; // 方量
    private BigDecimal deliveries; // 已送量
    private BigDecimal settlement; // 应结量
    private BigDecimal settlementAmount; // 应结金额
}
