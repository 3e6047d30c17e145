/*
 * Holds one unit-price row tied to an adjustment, with strength and feature references kept both
 * by id and by name.
 */
package com.zw.commercial.concrete.domain;

import com.zw.common.util.IdUtil;
import lombok.Data;

import java.math.BigDecimal;

@Data
public class RegulateUnitPriceDo {

	private Long id;

	private Long adjustId;

	private Integer priceType;

	private Long strengthId;

	private String strengthName;

	private Long featuresId;

	private String featuresName;

	private BigDecimal unitPrice;

	private Boolean singleIncrease;

	private Boolean flag;

	/**
	 * Builds a new row from the given values, so callers need not call each setter; singleIncrease
	 * and flag are not set here and stay null.
	 */
	public static RegulateUnitPriceDo assemble(Long adjustId, Integer priceType,
	                                           Long strengthId, String strengthName,
	                                           Long featuresId, String featuresName,
	                                           BigDecimal unitPrice) {
		RegulateUnitPriceDo regulateUnitPriceDo = new RegulateUnitPriceDo();
		// Each call draws a fresh id, so two rows built from identical arguments still differ and
		// are unequal under the Lombok equals.
		regulateUnitPriceDo.setId(IdUtil.next());
		regulateUnitPriceDo.setUnitPrice(unitPrice);
		regulateUnitPriceDo.setPriceType(priceType);
		regulateUnitPriceDo.setStrengthName(strengthName);
		regulateUnitPriceDo.setStrengthId(strengthId);
		regulateUnitPriceDo.setFeaturesName(featuresName);
		regulateUnitPriceDo.setFeaturesId(featuresId);
		regulateUnitPriceDo.setAdjustId(adjustId);
		return regulateUnitPriceDo;
	}
}
