// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.professional;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * A driver of an organization.
 */
@Data
public class ProfessionalsDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("从业人员ID")
    private Long id;

    @ApiModelProperty("姓名")
    private String name;
}
