package com.zw.commercial.concrete.dto.config;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.zw.common.validator.ValidGroupMonitorUpdate;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.Date;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;
import org.springframework.format.annotation.DateTimeFormat.ISO;

/**
 * sim卡信息传输对象
 *
 */
@ApiModel
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class SimcardDto  {
	/**
	 * id
	 */
	@NotNull(message = "{simcard.id}{validation.not.blank}", groups = {ValidGroupMonitorUpdate.class})
	@ApiModelProperty(name = "id",value = "id")
	private Long id;
	
	/**
	 * sim卡号
	 */
	@NotBlank(message = "{simcard.number}{validation.not.blank}")
	@ApiModelProperty(name = "simCardNumber",value = "sim卡号",required = true)
	private String simCardNumber;
	
	/**
	 * 所属企业id
	 */
	@NotNull(message = "{simcard.orgId}{validation.not.blank}")
	@ApiModelProperty(name = "orgId",value = "所属企业id",required = true)
	private Long orgId;
	
	/**
	 * 所属企业
	 */
	@ApiModelProperty(name = "orgName",value = "所属企业")
	private String orgName;
	
	/**
	 * 启停状态 0:停用，1：启用
	 */
	@ApiModelProperty(name = "isStart",value = "启停状态 0:停用，1：启用")
	private Integer isStart;
	
	/**
	 * iccid
	 */
	@ApiModelProperty(name = "iccid",value = "iccid")
	private String iccid;
	
	
	/**
	 * imei
	 */
	@ApiModelProperty(name = "imei",value = "imei")
	private String imei;
	
	/**
	 * imsi
	 */
	@ApiModelProperty(name = "imsi",value = "imsi")
	private String imsi;
	
	/**
	 * 运营商
	 */
	@ApiModelProperty(name = "operator",value = "运营商")
	private String operator;
	
	/**
	 * 发放地市
	 */
	@ApiModelProperty(name = "placementCity",value = "发放地市")
	private String placementCity;
	
	/**
	 * 套餐流量
	 */
	@ApiModelProperty(name = "simFlow",value = "套餐流量")
	private String simFlow;
	
	/**
	 * 当日流量(M)
	 */
	@ApiModelProperty(name = "dayRealValue",value = "当日流量(M)")
	private String dayRealValue;
	
	/**
	 *  当月流量(M)
	 */
	@ApiModelProperty(name = "monthRealValue",value = "当月流量(M)")
	private String monthRealValue;
	
	/**
	 * 流量最后更新时间
	 */
	@ApiModelProperty(value = "流量最后更新时间")
	private String monthTrafficDeadline;
	
	/**
	 * 月预警流量(M)
	 */
	@ApiModelProperty(value = "月预警流量(M)")
	private String alertsFlow;
	
	/**
	 * 流量月结日
	 */
	@ApiModelProperty(value = "流量月结日")
	private String monthlyStatement;
	
	/**
	 * 修正系数
	 */
	@ApiModelProperty(name = "correctionCoefficient",value = "修正系数")
	private String correctionCoefficient;
	
	/**
	 * 预警系数
	 */
	@ApiModelProperty(name = "forewarningCoefficient",value = "预警系数")
	private String forewarningCoefficient;
	
	/**
	 * 小时流量阈值
	 */
	@ApiModelProperty(name = "hourThresholdValue",value = "小时流量阈值")
	private String hourThresholdValue;
	
	/**
	 * 日流量阈值
	 */
	@ApiModelProperty(name = "dayThresholdValue",value = "日流量阈值")
	private String dayThresholdValue;
	
	/**
	 * 月流量阈值
	 */
	@ApiModelProperty(name = "monthThresholdValue",value = "月流量阈值")
	private String monthThresholdValue;
	
	/**
	 * 激活时间
	 */
	@DateTimeFormat(iso = ISO.DATE)
	@ApiModelProperty(name = "openCardTime",value = "激活时间")
	private Date openCardTime;
	
	/**
	 * 到期时间
	 */
	@DateTimeFormat(iso = ISO.DATE)
	@ApiModelProperty(name = "endTime",value = "到期时间")
	private Date endTime;

	/**
	 * 终端号
	 */
	@ApiModelProperty(value = "终端号")
	private String deviceNumber;
	
	/**
	 * 监控对象
	 */
	@ApiModelProperty(value = "监控对象")
	private String brand;
	
	/**
	 * 备注信息
	 */
	@ApiModelProperty(name = "remark",value = "备注信息")
	private String remark;
	
	/**
	 * 真实SIM卡号
	 */
	@ApiModelProperty(name = "realNumber",value = "真实SIM卡号")
	private String realNumber;
	
	/**
	 * 创建时间
	 */
	@ApiModelProperty(value = "创建时间")
	private Date createDataTime;

	/**
	 * 修改时间
	 */
	@ApiModelProperty(value = "修改时间")
	private Date updateDataTime;
	
	/** 车辆id */
	private String vehicleId;
	
	/** 设备id */
	private String deviceId;
	
	/**
     * 是否绑定  0: 未绑定; 1: 绑定
     */
    @ApiModelProperty(value = "是否绑定  0: 未绑定; 1: 绑定",hidden = true)
    private Integer bindingType = 0;
}
