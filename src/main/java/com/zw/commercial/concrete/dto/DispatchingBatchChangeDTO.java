package com.zw.commercial.concrete.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.math.BigDecimal;

/**
 * <p>Description: 批量修改车次 </p>
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DispatchingBatchChangeDTO {
    /**
     * 调度id
     */
    private Long taskId;

    /**
     * 车次
     */
    private Integer carryTimes;
    /**
     * 修改人id
     */
    private String updater;
    /**
     * 车次减一次 reduceCarryTime  true
     */
    private Boolean reduceCarryTime;
    /**
     * 调度单方量修改值
     */
    private BigDecimal taskShipmentChange;
    /**
     * 发货方量修改值
     */
    private BigDecimal taskDeliveryChange;
    /**
     * 结算方量修改值
     */
    private BigDecimal taskSettlementChange;
}
