/*
 * Carries one customer's detail record, with Swagger labels for API docs and Lombok @Data
 * generating getters, setters, equals, hashCode and toString over every field below; nothing here
 * validates or links any values.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

@ApiModel(description = "客户详情实体")
@Data
public class CustomerDetailDto {

    @ApiModelProperty(value = "id")
    private Long id;

    @ApiModelProperty(value = "客户代码")
    private String customerCode;

    /**
     * The owning organization's id and name are separate fields, so a caller must set both to keep
     * them matching.
     */
    @ApiModelProperty(value = "所属企业")
    private Long organizationId;

    @ApiModelProperty(value = "所属企业名称")
    private String organizationName;

    @ApiModelProperty(value = "客户名称")
    private String name;

    @ApiModelProperty(value = "客户简称")
    private String simpleName;

    /**
     * Stored as a plain Integer, so values outside the documented 1–3 codes are accepted and null
     * is allowed.
     */
    @ApiModelProperty(value = "客户类型 1：常顾客 2：一般客 3：少来客")
    private Integer customerType;

    @ApiModelProperty(value = "业务员")
    private String salesman;

    @ApiModelProperty(value = "信用额度")
    private Double lineOfCredit;

    @ApiModelProperty(value = "省")
    private String provinceName;

    /**
     * Each region's name and code are independent strings; nothing keeps a code consistent with
     * its name.
     */
    @ApiModelProperty(value = "省code")
    private String provinceCode;

    @ApiModelProperty(value = "市")
    private String cityName;

    @ApiModelProperty(value = "市code")
    private String cityCode;

    @ApiModelProperty(value = "县")
    private String countyName;

    @ApiModelProperty(value = "县code")
    private String countyCode;

    @ApiModelProperty(value = "发票地址")
    private String invoiceAddress;

    @ApiModelProperty(value = "营业地址")
    private String businessAddress;

    @ApiModelProperty(value = "客户管控 true:是; false:否")
    private Boolean customerControls;

    @ApiModelProperty(value = "是否已启用(true：启用，false：停用)")
    private Boolean enabled;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "是否有效 false: 无效；true：有效")
    private Boolean flag;

    /**
     * Audit times are held as strings with no enforced format.
     */
    @ApiModelProperty(value = "创建时间")
    private String createDataTime;

    @ApiModelProperty(value = "创建人")
    private String createDataUsername;

    @ApiModelProperty(value = "修改时间")
    private String updateDataTime;

    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;

    @ApiModelProperty(value = "当前数据是否可操作")
    private Boolean actionable;

}
