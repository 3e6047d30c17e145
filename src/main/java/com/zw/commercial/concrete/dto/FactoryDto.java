/*
 * Factory detail exchanged with clients: the stored factory fields plus the owning organization's
 * name, Swagger-labelled, with audit times held as Strings rather than date-time values.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 厂区信息
 */
@Data
public class FactoryDto {

    @ApiModelProperty("厂区id")
    private Long id;

    @ApiModelProperty("厂区名称")
    private String name;

    @ApiModelProperty("塔楼个数")
    private Integer towerNumber;

    @ApiModelProperty("所属企业")
    private Long organizationId;

    /**
     * Not a column of the factory record, which keeps only organizationId, so this name comes from
     * elsewhere.
     */
    @ApiModelProperty("所属企业名称")
    private String organizationName;

    /**
     * Boxed Doubles, so null when no coordinate is present.
     */
    @ApiModelProperty("经度")
    private Double longitude;

    @ApiModelProperty("纬度")
    private Double latitude;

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

    @ApiModelProperty("详细地址")
    private String detailAddress;

    /**
     * Whole kilometres only; an Integer cannot hold fractional coverage.
     */
    @ApiModelProperty("业务范围(km)")
    private Integer coverage;

    @ApiModelProperty("联系人")
    private String contactName;

    @ApiModelProperty("联系电话")
    private String phone;

    @ApiModelProperty("描述")
    private String describe;

    @ApiModelProperty("是否已启用(true：启用，false：停用)")
    private Boolean enabled;

    /**
     * String rather than the stored LocalDateTime, so the text format is decided wherever the
     * value is set.
     */
    @ApiModelProperty("创建时间")
    private String createDataTime;

    @ApiModelProperty("创建人")
    private String createDataUsername;

    @ApiModelProperty("修改时间")
    private String updateDataTime;

    @ApiModelProperty("修改人")
    private String updateDataUsername;
}
