/*
 * Stored configuration of an external platform that this one pushes data to: receiving URL,
 * credentials issued by that party, authorized interface count, enabled state and audit fields,
 * scoped to one organization.
 */
package com.zw.commercial.concrete.domain.docking;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 第三方平台管理：本平台向其推送数据的第三方
 */
@Data
public class ThirdPartyManagementDo {

    private Long id;

    /**
     * 对接名称
     */
    private String name;

    /**
     * 关联组织id
     */
    private Long organizationId;

    /**
     * 第三方接收地址
     */
    private String url;

    /**
     * 第三方分配的用户名
     */
    private String username;

    /**
     * 第三方分配的密码/密钥
     */
    private String password;

    /**
     * 第三方分配的编码
     */
    private String code;

    /**
     * 授权接口数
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
     * Audit fields: creation and last-update times with usernames.
     */
    private LocalDateTime createDataTime;

    private String createDataUsername;

    private LocalDateTime updateDataTime;

    private String updateDataUsername;
}
