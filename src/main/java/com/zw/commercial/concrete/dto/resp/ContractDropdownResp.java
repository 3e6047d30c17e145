/*
 * Bundles three dropdown option lists for a contract form into one serializable response:
 * engineering details, construction units and strengths.
 */
package com.zw.commercial.concrete.dto.resp;

import com.zw.commercial.concrete.dto.CommonDropdownResp;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.util.List;

@Data
public class ContractDropdownResp implements Serializable {
    /**
     * Pinned so that serialized forms stay compatible between builds.
     */
    private static final long serialVersionUID = -2260654607858914954L;

    @ApiModelProperty("工程明细下拉")
    private List<CommonDropdownResp> contractEngineeringList;

    @ApiModelProperty("施工单位下拉")
    private List<CommonDropdownResp> contractRoadWorkList;

    @ApiModelProperty("强度下拉")
    private List<CommonDropdownResp> contractStrengthList;
}
