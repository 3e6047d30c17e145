/*
 * Holds one row of the customer list page. Lombok's @Data generates getters, setters, equals,
 * hashCode and toString over every field, and the Swagger annotations label each field in the
 * generated API description.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * <p>Description: 客户列表实体 </p>
 */
@ApiModel(description = "客户列表实体")
@Data
public class CustomerListPageDto {
    @ApiModelProperty(value="id")
    private Long id;

    @ApiModelProperty(value="客户代码")
    private String customerCode;

    @ApiModelProperty(value="所属企业名称")
    private String organizationName;

    @ApiModelProperty(value="客户名称")
    private String name;

    @ApiModelProperty(value="客户简称")
    private String simpleName;

    /**
     * The type is kept as a bare Integer code, and nothing here checks it against the three listed
     * values, so null or any other number passes through.
     */
    @ApiModelProperty(value="客户类型 1：常顾客 2：一般客 3：少来客")
    private Integer customerType;

    @ApiModelProperty(value = "业务员")
    private String salesman;

    @ApiModelProperty(value = "信用额度")
    private BigDecimal lineOfCredit;

    @ApiModelProperty(value="省")
    private String provinceName;

    @ApiModelProperty(value="市")
    private String cityName;

    @ApiModelProperty(value="县")
    private String countyName;

    @ApiModelProperty(value="客户管控 true:是; false:否")
    private Boolean customerControls;

    @ApiModelProperty(value = "是否已启用(true：启用，false：停用)")
    private Boolean enabled;

    /**
     * Both timestamps are held as text, so their format is whatever the code filling this object
     * writes.
     */
    @ApiModelProperty(value="创建时间")
    private String createDataTime;
    @ApiModelProperty(value="修改时间")
    private String updateDataTime;
    @ApiModelProperty(value="修改人")
    private String updateDataUsername;

    @ApiModelProperty(value="当前数据是否可操作")
    private Boolean actionable;
}
