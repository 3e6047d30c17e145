/*
 * One administrative-area row holding province, city and county names and codes, with Swagger
 * labels on each field.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 省市县行政区划；level 表明这一行是省、市还是县
 */
@Data
public class ChinaAreaDto {

    /**
     * 省级
     */
    public static final Integer PROVINCE_LEVEL = 1;

    /**
     * 市级
     */
    public static final Integer CITY_LEVEL = 2;

    /**
     * 县级
     */
    public static final Integer COUNTY_LEVEL = 3;

    /**
     * Compare against PROVINCE_LEVEL, CITY_LEVEL or COUNTY_LEVEL with equals, since both sides are
     * boxed Integer objects and level may be null.
     */
    @ApiModelProperty("级别 1：省 2：市 3：县")
    private Integer level;

    @ApiModelProperty("省code")
    private String provinceCode;

    @ApiModelProperty("省")
    private String provinceName;

    @ApiModelProperty("市code")
    private String cityCode;

    @ApiModelProperty("市")
    private String cityName;

    @ApiModelProperty("县code")
    private String countyCode;

    @ApiModelProperty("县")
    private String countyName;
}
