// Stands in for the maker's platform library (DTO of the user service), written from the project's callers.
package com.zw.user.dto.organization;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * A count of things (users, vehicles, devices ...) belonging to one organization.
 */
@Data
public class CountForOrganization implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("组织ID")
    private Long orgId;

    @ApiModelProperty("数量")
    private Integer count;

    @ApiModelProperty("计数对象类型: monitor, device, simcard, group, professional")
    private String type;
}
