/*
 * Detail of one factory: identity, owning enterprise, position and fence, region names and codes,
 * contact and status, and the vehicles it may dispatch, both as an enterprise-group-vehicle tree
 * and as groups marked fully selected or not.
 */
package com.zw.commercial.concrete.dto.resp;

import com.zw.commercial.concrete.dto.FactoryVehicleTreeNode;
import com.zw.commercial.concrete.dto.GroupStateDTO;
import com.zw.commercial.concrete.dto.PolygonFencePointDto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.util.List;
import java.util.Set;

/**
 * 厂区详情
 */
@Data
public class FactoryDetailResp implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = -2712346693518710251L;

    @ApiModelProperty("厂区id")
    private Long id;

    @ApiModelProperty("厂区名称")
    private String name;

    @ApiModelProperty("塔楼个数")
    private Integer towerNumber;

    @ApiModelProperty("所属企业id")
    private Long organizationId;

    @ApiModelProperty("所属企业名称")
    private String organizationName;

    @ApiModelProperty("经度")
    private Double longitude;

    @ApiModelProperty("纬度")
    private Double latitude;

    /**
     * A List keeps the vertex order, which defines the polygon's shape.
     */
    @ApiModelProperty("多边形围栏点集合")
    private List<PolygonFencePointDto> polygonFences;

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
     * Service radius in kilometres, as a whole number.
     */
    @ApiModelProperty("业务范围(km)")
    private Integer coverage;

    @ApiModelProperty("联系人")
    private String contactName;

    @ApiModelProperty("联系电话")
    private String phone;

    @ApiModelProperty("描述")
    private String describe;

    /**
     * A Boolean, so the 1 and 0 in the label stand for true and false.
     */
    @ApiModelProperty("是否已启用(1：启用，0：停用)")
    private Boolean enabled;

    @ApiModelProperty("最后修改时间")
    private String updateDataTime;

    /**
     * A Set, so the equality of FactoryVehicleTreeNode decides which nodes count as duplicates.
     */
    @ApiModelProperty("可调度车辆树（企业、分组、车辆）")
    private Set<FactoryVehicleTreeNode> vehicles;

    /**
     * Also a Set, so GroupStateDTO equality decides duplicates.
     */
    @ApiModelProperty("车辆分组及其是否全选")
    private Set<GroupStateDTO> vehicleGroups;
}
