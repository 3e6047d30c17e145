/*
 * Carries the data for creating or editing a factory site: name, owning organization, coordinates,
 * polygon fence, region names and codes, service radius, contact details, enabled state and
 * vehicles to add. Bean validation checks only the name and the fence list. The other fields are
 * described for the API but carry no constraints.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.commercial.concrete.dto.PolygonFencePointDto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

/**
 * @description 站点 FactoryReq
 */
@Data
public class FactoryReq implements Serializable {

    private static final long serialVersionUID = 3197136520131479269L;

    /**
     * The error message is built from two message keys, the field label followed by a generic
     * not-blank text, which the validator resolves when it interpolates the message.
     */
    @NotBlank(message = "{thing.factoryReq.name}{validation.not.blank}")
    @ApiModelProperty(value = "厂区名称", required = true)
    private String name;

    @ApiModelProperty(value = "塔楼个数", required = true)
    private Integer towerNumber;

    @ApiModelProperty(value = "所属企业", required = true)
    private Long organizationId;

    @ApiModelProperty(value = "经度", required = true)
    private Double longitude;

    @ApiModelProperty(value = "纬度", required = true)
    private Double latitude;

    /**
     * A polygon needs at least three points. An empty list fails NotEmpty, a two-point list fails
     * Size, and any null element fails NotNull. The list order is taken as the order of the
     * vertices.
     */
    @ApiModelProperty(value = "多边形围栏点集合,按顺序传", required = true)
    @NotEmpty
    @Size(min = 3)
    private List<@NotNull PolygonFencePointDto> polygonFences;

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

    @ApiModelProperty(value = "详细地址")
    private String detailAddress;

    /**
     * The service radius is given in kilometres.
     */
    @ApiModelProperty(value = "业务范围(km)", required = true)
    private Integer coverage;

    @ApiModelProperty("联系人")
    private String contactName;

    @ApiModelProperty("联系电话")
    private String phone;

    @ApiModelProperty("描述")
    private String describe;

    /**
     * True stands for the documented 1 (enabled) and false for 0 (disabled); null passes, since no
     * constraint is set.
     */
    @ApiModelProperty("是否已启用(1：启用，0：停用)")
    private Boolean enabled;

    /**
     * Because this is a Set, a vehicle id repeated in one request counts only once.
     */
    @ApiModelProperty("新增可调度车辆")
    private Set<Long> newVehicleIds;
}
