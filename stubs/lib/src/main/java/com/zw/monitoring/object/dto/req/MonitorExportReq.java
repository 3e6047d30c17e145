// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * Filter of the vehicle export, passed on to the monitoring-object service.
 */
@Data
public class MonitorExportReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("模糊查询(车牌号、别名)")
    private String keyword;
}
