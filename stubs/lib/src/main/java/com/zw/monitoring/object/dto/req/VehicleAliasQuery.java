// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;
import java.util.List;

/**
 * Vehicles among the given ids whose alias contains the keyword.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class VehicleAliasQuery implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("车辆ID集合")
    private List<Long> monitorIds;

    @ApiModelProperty("别名关键字")
    private String keyword;
}
