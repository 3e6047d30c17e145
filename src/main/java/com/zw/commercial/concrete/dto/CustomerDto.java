/*
 * Carries one customer record between the API and the layers behind it. Lombok's @Data generates
 * the accessors, equals, hashCode and toString. Bean Validation rejects a null code, organization,
 * name, short name or type.
 */
package com.zw.commercial.concrete.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * Null fields are left out of the JSON, so a partly filled object sends only the fields that were
 * set.
 */
@ApiModel(description = "客户实体")
@JsonInclude(JsonInclude.Include.NON_NULL)
@Data
public class CustomerDto {

    @ApiModelProperty(value = "id")
    private Long id;

    /**
     * The message joins two keys that are resolved when validation runs: a field label followed by
     * a shared not-blank phrase.
     */
    @NotNull(message = "{thing.customerCode}{validation.not.blank}")
    @ApiModelProperty(value = "客户代码")
    private String customerCode;

    @NotNull(message = "{thing.organizationId}{validation.not.blank}")
    @ApiModelProperty(value = "所属企业")
    private Long organizationId;

    /**
     * Unlike organizationId, the name is optional, so it may be absent from requests.
     */
    @ApiModelProperty(value = "所属企业名称")
    private String organizationName;

    @NotNull(message = "{thing.name}{validation.not.blank}")
    @ApiModelProperty(value = "客户名称")
    private String name;

    @NotNull(message = "{thing.simpleName}{validation.not.blank}")
    @ApiModelProperty(value = "客户简称")
    private String simpleName;

    /**
     * The documented codes are 1 to 3, but only null is checked here, so any other integer passes
     * validation.
     */
    @NotNull(message = "{thing.customerType}{validation.not.blank}")
    @ApiModelProperty(value = "客户类型 1：常顾客 2：一般客 3：少来客")
    private Integer customerType;

    @ApiModelProperty(value = "业务员")
    private String salesman;

    @ApiModelProperty(value = "信用额度")
    private BigDecimal lineOfCredit;
	
	@ApiModelProperty("省")
    private String provinceName;
	
	@ApiModelProperty("省code")
    private String provinceCode;
	
	@ApiModelProperty("市")
    private String cityName;
	
	@ApiModelProperty("市code")
    private String cityCode;
	
	@ApiModelProperty("县")
    private String countyName;
	
	@ApiModelProperty("县code")
    private String countyCode;

    @ApiModelProperty(value = "发票地址")
    private String invoiceAddress;

    @ApiModelProperty(value = "营业地址")
    private String businessAddress;

    /**
     * Boolean wrappers stay null when not given, and are then omitted from the output.
     */
    @ApiModelProperty(value = "客户管控 true:是; false:否")
    private Boolean customerControls;

    @ApiModelProperty(value = "是否已启用(true：启用，false：停用)")
    private Boolean enabled;

    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * The validity flag is a separate field from the enabled switch above.
     */
    @ApiModelProperty(value = "是否有效 false: 无效；true：有效")
    private Boolean flag;

    /**
     * The creation and change audit fields carry no constraints.
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDateTime createDataTime;

    @ApiModelProperty(value = "创建人")
    private String createDataUsername;

    @ApiModelProperty(value = "修改时间")
    private LocalDateTime updateDataTime;

    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;
}
