/*
 * A serializable pair of BigDecimal totals for a contract: delivered volume and settlement amount.
 */
package com.zw.commercial.concrete.dto;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 合同总方量金额
 */
@Data
public class ContractSumAmount implements Serializable {

    private static final long serialVersionUID = 6942532152222613876L;

    /**
     * 总送货方量
     */
    private BigDecimal delivery;

    /**
     * 总金额
     */
    private BigDecimal settlementAmount;

}
