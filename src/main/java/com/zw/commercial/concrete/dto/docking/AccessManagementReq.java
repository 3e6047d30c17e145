/*
 * Request body for creating or updating an access account; its Bean Validation constraints take
 * effect when the caller validates it, for example through @Valid.
 */
package com.zw.commercial.concrete.dto.docking;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.hibernate.validator.constraints.Length;

/**
 * 接入管理新增、修改入参
 */
@Data
public class AccessManagementReq {

    /**
     * Must contain a non-whitespace character and be at most 50 characters; empty or blank fails.
     */
    @NotBlank
    @Length(max = 50)
    @ApiModelProperty(value = "对接名称", required = true)
    private String name;

    @NotNull
    @ApiModelProperty(value = "关联组织id", required = true)
    private Long organizationId;

    /**
     * Not blank and at most 30 characters.
     */
    @NotBlank
    @Length(max = 30)
    @ApiModelProperty(value = "用户名", required = true)
    private String username;

    /**
     * Not blank and at most 150 characters.
     */
    @ApiModelProperty(value = "接入ip", required = true)
    @NotBlank
    @Length(max = 150)
    private String accessIp;

    /**
     * No constraint, so null passes.
     */
    @ApiModelProperty(value = "可调用接口数")
    private Integer number;

    /**
     * An empty set for a menu code grants read access only.
     */
    @NotEmpty
    @ApiModelProperty(value = "格式：底层菜单code->除了读之外其他允许的操作的集合", required = true, example = "{'1_platform_interface':[],'2_vehicle_setting_interface':[]}")
    private Map<String, Set<String>> permissions;

    /**
     * Primitive boolean, so an omitted value arrives as false, meaning stopped.
     */
    @ApiModelProperty(value = "状态  true 启用 false 停用")
    private boolean state;

    /**
     * May be null; only its length is checked.
     */
    @Length(max = 150)
    @ApiModelProperty(value = "备注")
    private String remark;
}
