/*
 * Site detail returned to clients: the stored site fields plus the owning customer's name and
 * organization, an optional factory id and the polygon fence points, each Swagger-labelled.
 */
package com.zw.commercial.concrete.dto;

import java.time.LocalDateTime;
import java.util.List;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 工地详情
 */
@Data
public class ConstructionSiteDto {

    @ApiModelProperty("工地id")
    private Long id;

    @ApiModelProperty("工地名称")
    private String name;

    @ApiModelProperty("所属客户")
    private Long customerId;

    @ApiModelProperty("所属客户名称")
    private String customerName;

    /**
     * Taken from the customer, since the stored site record keeps only customerId.
     */
    @ApiModelProperty("客户所属企业")
    private Long organizationId;

    /**
     * Filled only by the query of the sites of factories' running tasks.
     */
    @ApiModelProperty("厂区id")
    private Long factoryId;

    /**
     * Boxed Doubles, so null when the site has no coordinate.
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

    @ApiModelProperty("是否已启用(true：启用，false：停用)")
    private Boolean enabled;

    /**
     * Uses 1 and 0 rather than a Boolean, matching temporaryFlag on the stored site record.
     */
    @ApiModelProperty("临时工地 1：是 0：否")
    private Integer temporaryFlag;

    /**
     * Vertices of the site's fence, whose fence id equals the site id; may be null or empty.
     */
    @ApiModelProperty("多边形围栏点集合")
    private List<PolygonFencePointDto> polygonFences;

    /**
     * Timestamps stay LocalDateTime here, unlike FactoryDto, which exposes them as Strings.
     */
    @ApiModelProperty("创建时间")
    private LocalDateTime createDataTime;

    @ApiModelProperty("创建人")
    private String createDataUsername;

    @ApiModelProperty("修改时间")
    private LocalDateTime updateDataTime;

    @ApiModelProperty("修改人")
    private String updateDataUsername;
}
