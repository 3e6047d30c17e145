// Stands in for the maker's platform library (DTO of the user service), written from the project's callers.
package com.zw.user.dto.user;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * A vehicle group that a user may see.
 */
@Data
public class UserGroupDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("分组ID")
    private Long groupId;
}
