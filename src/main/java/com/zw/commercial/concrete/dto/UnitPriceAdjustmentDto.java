/*
 * Lombok @Data holder for one unit price adjustment record, with the detail dto's core fields plus
 * project name and creator and editor audit fields, but no nested price list.
 */
package com.zw.commercial.concrete.dto;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;

@Data
public class UnitPriceAdjustmentDto {
    private Long id;
    /**
     * Because states is a boxed Integer, it can be null when unset.
     */
    private Integer states;
    private LocalDate adjustDate;
    private String contractNumber;
    private String projectName;
    private Long contractId;
    private BigDecimal slidingScales;
    private BigDecimal benchMarkPrice;
    private LocalDateTime auditTime;
    private String auditName;
    private String remark;
    private LocalDateTime createDataTime;
    private String createDataUsername;
    private LocalDateTime updateDataTime;
    private String updateDataUsername;

}
