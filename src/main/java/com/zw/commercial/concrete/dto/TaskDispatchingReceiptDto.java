/*
 * Serializable receipt summary of one dispatch slip: slip number, vehicle plate, trip count, total
 * volume carried and supply state.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * The all-args constructor takes its parameters in field declaration order, so reordering the
 * fields changes its signature for every caller.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
@ApiModel(description = "出车单回单信息")
public class TaskDispatchingReceiptDto implements Serializable {

	private static final long serialVersionUID = 7716706580502516747L;

	/**
	 * 出车单号
	 */
	@ApiModelProperty("出车单号")
	private String dispatchNumber;

	/**
	 * 车牌号(车牌编号(别名))
	 */
	@ApiModelProperty("车牌号(车牌编号(别名))")
	private String brand;

	/**
	 * 车次
	 */
	@ApiModelProperty("车次")
	private Integer carryTimes;

	/**
	 * 总运输放量
	 */
	@ApiModelProperty("总运输放量")
	private BigDecimal carryingCapacity;

	/**
	 * 状态: 0:正供，1:供毕
	 */
	@ApiModelProperty("状态: 0:正供，1:供毕")
	private String state;
}
