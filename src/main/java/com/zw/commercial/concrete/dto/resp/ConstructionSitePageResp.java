/*
 * One row of the paged construction-site list: site identity, owning customer, position, region
 * names without codes, address, status flags and audit text.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * 工地分页列表行
 */
@Data
public class ConstructionSitePageResp implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = 4470982260157438192L;

    @ApiModelProperty("工地id")
    private Long id;

    @ApiModelProperty("工地名称")
    private String name;

    @ApiModelProperty("所属客户id")
    private Long customerId;

    @ApiModelProperty("所属客户名称")
    private String customerName;

    @ApiModelProperty("经度")
    private Double longitude;

    @ApiModelProperty("纬度")
    private Double latitude;

    /**
     * Region names only; the codes that the request carries are not returned.
     */
    @ApiModelProperty("省")
    private String provinceName;

    @ApiModelProperty("市")
    private String cityName;

    @ApiModelProperty("县")
    private String countyName;

    @ApiModelProperty("详细地址")
    private String detailAddress;

    /**
     * Boolean here, while the temporary flag is an Integer.
     */
    @ApiModelProperty("是否已启用(true：启用，false：停用)")
    private Boolean enabled;

    @ApiModelProperty("临时工地：1 是，0 否")
    private Integer temporaryFlag;

    /**
     * Preformatted text; per its label, only the date part.
     */
    @ApiModelProperty("创建时间（日期）")
    private String createDataTime;

    @ApiModelProperty("最后修改时间")
    private String updateDataTime;

    @ApiModelProperty("修改人")
    private String updateDataUsername;
}
