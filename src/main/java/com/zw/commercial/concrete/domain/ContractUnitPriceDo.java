/*
 * Holds one contract unit price row, linking a contract to a strength and a features entry with a
 * price and a price type. The static assemble factory builds a new row with a fresh id from
 * IdUtil.next() and copies the given values in. Lombok @Data generates accessors, equals, hashCode
 * and toString over all fields.
 */
package com.zw.commercial.concrete.domain;

import com.zw.common.util.IdUtil;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class ContractUnitPriceDo {
    private Long id;

    private Long contractId;

    private Integer priceType;

    private Long strengthId;

    private String strengthName;

    private Long featuresId;

    private String featuresName;

    private BigDecimal unitPrice;

    /**
     * 是否单项加价(true:是，false:否)
     */
    private Boolean singleIncrease;

    private Boolean flag;

    /**
     * Leaves singleIncrease and flag null, so callers that need them must set them afterwards;
     * each call draws a new id, so two calls with the same arguments give rows with different ids.
     */
    public static ContractUnitPriceDo assemble(Long contractId, Integer priceType, Long strengthId, String strengthName, Long featuresId,
                                               String featuresName,BigDecimal unitPrice){
        ContractUnitPriceDo unitPriceDo = new ContractUnitPriceDo();
        unitPriceDo.setId(IdUtil.next());
        unitPriceDo.setUnitPrice(unitPrice);
        unitPriceDo.setPriceType(priceType);
        unitPriceDo.setStrengthName(strengthName);
        unitPriceDo.setStrengthId(strengthId);
        unitPriceDo.setFeaturesName(featuresName);
        unitPriceDo.setFeaturesId(featuresId);
        unitPriceDo.setContractId(contractId);
        return unitPriceDo;
    }
}
