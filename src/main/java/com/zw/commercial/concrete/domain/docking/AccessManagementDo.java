/*
 * Stored access account through which an external party calls this platform, tied to an
 * organization and a user-service user, with caller IP, interface count, enabled state and audit
 * fields.
 */
package com.zw.commercial.concrete.domain.docking;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 接入管理：第三方调用本平台接口的接入账号
 */
@Data
public class AccessManagementDo {

    /**
     * Row identifier, distinct from both uniqueNumber and userId.
     */
    private Long id;

    /**
     * 唯一编号（库里自增）
     */
    private Integer uniqueNumber;

    /**
     * 对接名称
     */
    private String name;

    /**
     * 关联组织id
     */
    private Long organizationId;

    /**
     * 接入用户id（用户服务里的用户）
     */
    private Long userId;

    /**
     * 用户名
     */
    private String username;

    /**
     * 接入ip
     */
    private String accessIp;

    /**
     * 可调用接口数
     */
    private Integer number;

    /**
     * 状态 true 启用 false 停用
     */
    private boolean state;

    /**
     * 备注
     */
    private String remark;

    /**
     * Audit fields for creation and last update, each a time with a username.
     */
    private LocalDateTime createDataTime;

    private String createDataUsername;

    private LocalDateTime updateDataTime;

    private String updateDataUsername;
}
