/*
 * Link row between a task and a feature with a per-cubic-metre amount held as BigDecimal so it
 * stays exact; Lombok adds no-args and all-args constructors.
 */
package com.zw.commercial.concrete.domain;

import java.math.BigDecimal;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 任务与特性关联
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TaskFeatureDo {

    private Long id;

    /**
     * 任务id
     */
    private Long taskId;

    /**
     * 特性id
     */
    private Long featureId;

    /**
     * 每方用量
     */
    private BigDecimal quantityPerSquare;
}
