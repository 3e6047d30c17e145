/*
 * Holds one contract unit-price adjustment record as a plain data object. Lombok's @Data generates
 * its getters, setters, equals, hashCode and toString, so the class has no behaviour of its own.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * <p>
 * 合同管理_D.单价调整记录
 * </p>
 *
 */
@Data
public class UnitPriceAdjustmentDo {

    private Long id;

    private Integer states;

    /**
     * Date only, while the audit and bookkeeping times below carry a time of day.
     */
    private LocalDate adjustDate;

    private String contractNumber;

    private Long contractId;

    private BigDecimal slidingScales;

    private BigDecimal benchMarkPrice;

    private LocalDateTime auditTime;

    private String auditName;

    private String remark;

    private Boolean flag;

    private LocalDateTime createDataTime;

    private String createDataUsername;

    private LocalDateTime updateDataTime;

    private String updateDataUsername;

}
