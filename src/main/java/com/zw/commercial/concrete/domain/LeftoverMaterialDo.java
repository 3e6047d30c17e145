/*
 * Holds one leftover-material record as plain data: which dispatch it belongs to, its leftover and
 * roll-out quantities, integer status codes, check details and create/update audit fields.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field; with no
 * constructor declared, the object is built empty and filled through setters.
 */
@Data
public class LeftoverMaterialDo {

	private Long id;

	private String number;

	private Long dispatchId;

	private String dispatchNumber;

	private BigDecimal leftoverCapacity;

	private BigDecimal rollOutCapacity;

	private Integer leftType;

	private Integer dealType;

	private Integer rollOutFlag;

	private Integer rollOutWay;

	private Long rollOutTask;

	private Integer rollOutThirdCarryTimes;

	private Integer status;

	private Long leftoverReasonId;

	private String remark;

	private Integer checkResult;

	private LocalDateTime checkTime;

	private String checkUsername;

	private Integer flag;

	private LocalDateTime createDataTime;

	private String createDataUsername;

	private LocalDateTime updateDataTime;

	private String updateDataUsername;

}
