package com.zw.commercial.concrete.dto.importdto;

import com.zw.common.util.excel.ExcelField;
import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

/**
 * 车辆信息导入错误excel
 *
 */
@Getter
@Setter
@ToString
@EqualsAndHashCode
public class InformationConfigurationImportVehicleError {

	/**
	 * id
	 */
	private Long id;

	/**
	 * 车牌号
	 */
	@ExcelField(title = "车牌号")
	private String carLicense;

	/**
	 * 别名
	 */
	@ExcelField(title = "别名", defaultValue = "5位数字或字母",maxLen = 5)
	private String aliases;

	/**
	 * 车辆类别
	 */
	@ExcelField(title = "车辆类别")
	private String vehicleCategory;

	/**
	 * 车辆类型
	 */
	@ExcelField(title = "车辆类型")
	private String vehicleType;

	/**
	 * 所属企业
	 */
	@ExcelField(title = "所属企业")
	private String companyName;

	/**
	 * 关联厂区
	 */
	@ExcelField(title = "关联厂区")
	private String factory;

	/**
	 * 核定承载量
	 */
	@ExcelField(title = "核定承载量")
	private String loadingQuality;

	/**
	 * 车辆空重KG
	 */
	@ExcelField(title = "车辆空重KG")
	private String emptyWeight;

	/**
	 * 标准空重误差
	 */
	@ExcelField(title = "标准空重误差")
	private String emptyWeightError;

	/**
	 * 驾驶员
	 */
	@ExcelField(title = "驾驶员(多个分组用逗号分隔)")
	private String professionals;

	/**
	 * 分组
	 */
	@ExcelField(title = "分组(多个分组用逗号分隔)")
	private String groupName;

	/**
	 * 终端号
	 */
	@ExcelField(title = "终端号")
	private String deviceNumber;

	/**
	 * 通讯类型
	 */
	@ExcelField(title = "通讯类型")
	private String deviceType;

	/**
	 * 终端厂商
	 */
	@ExcelField(title = "终端厂商")
	private String terminalManufacturer;

	/**
	 * 终端型号
	 */
	@ExcelField(title = "终端型号")
	private String terminalType;

	/**
	 * 功能类型
	 */
	@ExcelField(title = "功能类型")
	private String functionalType = "";

	/**
	 * 终端手机号
	 */
	@ExcelField(title = "终端手机号")
	private String simCardNumber;

	/**
	 * 计费日期
	 */
	@ExcelField(title = "计费日期")
	private String billingDateStr;

	/**
	 * 到期日期
	 */
	@ExcelField(title = "到期日期")
	private String durDateStr;

	/**
	 * 错误信息
	 */
	@ExcelField(title = "错误信息")
	private String error;

}
