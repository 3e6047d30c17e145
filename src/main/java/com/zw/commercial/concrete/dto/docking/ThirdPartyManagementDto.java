/*
 * Third-party platform data used both as create or update input, checked by the constraints here,
 * and as list or detail output carrying the organization name, pushed interface codes and audit
 * data.
 */
package com.zw.commercial.concrete.dto.docking;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Set;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

/**
 * 第三方平台管理：新增、修改入参与列表、详情返回
 */
@Data
public class ThirdPartyManagementDto {

    @ApiModelProperty(value = "id")
    private Long id;

    @NotBlank
    @Length(max = 50)
    @ApiModelProperty(value = "对接名称", required = true)
    private String name;

    @NotNull
    @ApiModelProperty(value = "关联组织id", required = true)
    private Long organizationId;

    /**
     * Output only: it has no constraint, and the stored record keeps just organizationId.
     */
    @ApiModelProperty(value = "关联组织")
    private String organization;

    /**
     * Not blank and at most 255 characters; the address format itself is not checked.
     */
    @NotBlank
    @Length(max = 255)
    @ApiModelProperty(value = "第三方接收地址", required = true)
    private String url;

    /**
     * Username, password and code carry no constraints and may be null.
     */
    @ApiModelProperty(value = "第三方分配的用户名")
    private String username;

    @ApiModelProperty(value = "第三方分配的密码/密钥")
    private String password;

    @ApiModelProperty(value = "第三方分配的编码")
    private String code;

    @ApiModelProperty(value = "授权接口数")
    private Integer number;

    /**
     * A Set, so duplicate codes collapse to one; the stored third-party record has no such field.
     */
    @ApiModelProperty(value = "推送的接口编码集合", example = "[\"A000\",\"A003\"]")
    private Set<String> interfaceCode;

    /**
     * Primitive boolean: an omitted value means false, i.e. stopped.
     */
    @ApiModelProperty(value = "状态  true 启用 false 停用")
    private boolean state;

    @Length(max = 150)
    @ApiModelProperty(value = "备注")
    private String remark;

    /**
     * LocalDate drops the time of day, unlike updateDataTime, which keeps it.
     */
    @ApiModelProperty(value = "创建时间")
    private LocalDate createDataTime;

    @ApiModelProperty(value = "修改时间")
    private LocalDateTime updateDataTime;

    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;
}
