/*
 * Serializable data holder for one row of a paged task-confirmation list. Lombok @Data generates
 * its accessors, equals, hashCode and toString, and the Swagger annotations describe each field
 * for the API docs. Several values travel beside their display strings: state with stateStr,
 * pouringMethodId with pouringMethod, and pumpTruckTypeId with pumpTruckType. Dates and times are
 * kept as plain strings, split into separate date and time fields. Distance and volume use
 * BigDecimal.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * 调度任务相关的dto
 *
 */

@Data
@ApiModel(description = "任务管理-任务确认分页")
public class TaskConfirmPageDto implements Serializable {

	/**
	 * The fixed serialVersionUID keeps serialized instances compatible across builds, and changing
	 * it makes earlier serialized forms fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 7058050710743128591L;

	/**
	 * id
	 */
	@ApiModelProperty("id")
	private Long id;

	/**
	 * 所属企业id
	 */
	@ApiModelProperty("所属企业id")
	private Long orgId;

	/**
	 * 任务状态字符值
	 */
	@ApiModelProperty("任务状态")
	private String stateStr;

	/**
	 * 任务状态 0: 待审核; 1: 进行中; 2: 暂停; 3: 中止; 4: 已完成
	 */
	@ApiModelProperty("任务状态 0: 待审核; 1: 进行中; 2: 暂停; 3: 中止; 4: 已完成")
	private Integer state;

	/**
	 * 预计日期
	 */
	@ApiModelProperty("预计日期")
	private String estimatedDate;

	/**
	 * 预计时间
	 */
	@ApiModelProperty("预计时间")
	private String estimatedTime;

	/**
	 * 安排日期
	 */
	@ApiModelProperty("安排日期")
	private String arrangeDate;

	/**
	 * 安排时间
	 */
	@ApiModelProperty("安排时间")
	private String arrangeTime;

	/**
	 * 浇筑方式字符值
	 */
	@ApiModelProperty("浇筑方式(字典表)")
	private String pouringMethod;

	/**
	 * 浇筑方式id
	 */
	@ApiModelProperty("浇筑方式ID")
	private Long pouringMethodId;

	/**
	 * 泵送方式字符值
	 */
	@ApiModelProperty("泵送方式(字典表)")
	private String pumpTruckType;

	/**
	 * 泵送方式id
	 */
	@ApiModelProperty("泵送方式ID")
	private Long pumpTruckTypeId;

	/**
	 * 审核标识 0: 待审核; 1: 已审核
	 */
	@ApiModelProperty("审核标识: 0: 待审核; 1: 已审核")
	private Integer auditState;

	/**
	 * 运距
	 */
	@ApiModelProperty("运距")
	private BigDecimal haulDistance;

	/**
	 * 预计方量
	 */
	@ApiModelProperty("预计方量")
	private BigDecimal estimatedSquareVolume;

	/**
	 * 强度字符值
	 */
	@ApiModelProperty("强度(字典表)")
	private String concreteStrength;

	/**
	 * 施工部位
	 */
	@ApiModelProperty("施工部位")
	private String constructionPart;

	/**
	 * 任务单号
	 */
	@ApiModelProperty("任务单号")
	private String taskNumber;

	/**
	 * 合同号
	 */
	@ApiModelProperty("合同号")
	private String contractNumber;

	/**
	 * 工程名称
	 */
	@ApiModelProperty("工程名称")
	private String projectName;

	/**
	 * 客户名
	 */
	@ApiModelProperty("客户名")
	private String customerName;

	/**
	 * 审核时间
	 */
	@ApiModelProperty("审核时间")
	private String auditTime;

	/**
	 * 审核人
	 */
	@ApiModelProperty("审核人")
	private String auditUsername;
}
