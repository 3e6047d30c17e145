// Stands in for the maker's platform library (DTO of the user service), written from the project's callers.
package com.zw.user.dto.organization;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * One organization, as the user service gives it by id.
 */
@Data
public class OrganizationDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("组织名称")
    private String name;
}
