/*
 * Validated input for a construction site's name, position and polygon fence, with region names
 * and codes and an address; ConstructionSiteReq extends it with owner, enabled flag and id.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.commercial.concrete.dto.PolygonFencePointDto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

/**
 * 工地基础信息入参：名称、位置与电子围栏（智能调度页面只改这些）
 */
@Data
public class ConstructionSiteBaseReq implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = -5286019377142950612L;

    @NotBlank
    @ApiModelProperty(value = "工地名称", required = true)
    private String name;

    /**
     * Longitude and latitude are required, but their ranges are not checked here.
     */
    @NotNull
    @ApiModelProperty(value = "经度", required = true)
    private Double longitude;

    @NotNull
    @ApiModelProperty(value = "纬度", required = true)
    private Double latitude;

    /**
     * A polygon needs at least three vertices, taken in list order.
     */
    @ApiModelProperty(value = "多边形围栏点集合,按顺序传", required = true)
    @NotEmpty
    @Size(min = 3)
    private List<@NotNull PolygonFencePointDto> polygonFences;

    /**
     * The region fields are marked required only in the API docs; no validation annotation
     * enforces them.
     */
    @ApiModelProperty(value = "省", required = true)
    private String provinceName;

    @ApiModelProperty(value = "省code", required = true)
    private String provinceCode;

    @ApiModelProperty(value = "市", required = true)
    private String cityName;

    @ApiModelProperty(value = "市code", required = true)
    private String cityCode;

    @ApiModelProperty(value = "县", required = true)
    private String countyName;

    @ApiModelProperty(value = "县code", required = true)
    private String countyCode;

    /**
     * The only address field not marked required.
     */
    @ApiModelProperty(value = "详细地址")
    private String detailAddress;
}
