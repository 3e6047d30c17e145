// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

/**
 * App id and secret of a third-party access account, as the user service returns them.
 */
@Data
public class ThirdAppSecretDto {

    @ApiModelProperty("账号用户ID")
    private Long id;

    @ApiModelProperty("appId")
    private String appId;

    @ApiModelProperty("明文密钥")
    private String appSecretPlain;
}
