// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.professional;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * Changes to one professional (driver), passed on to the monitoring-object service.
 */
@Data
public class ProfessionalsReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("岗位类型ID")
    private Long positionTypeId;

    @ApiModelProperty("状态 0：正常")
    private String state;
}
