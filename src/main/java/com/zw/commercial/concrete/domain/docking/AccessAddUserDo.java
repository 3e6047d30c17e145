package com.zw.commercial.concrete.domain.docking;

import java.util.Map;
import java.util.Set;

import lombok.Data;

/**
 * 接入网关申请用户：发给用户服务的请求体
 */
@Data
public class AccessAddUserDo {

    /**
     * 用户id，与接入管理记录里的userId相同
     */
    private Long userId;

    /**
     * 用户名
     */
    private String username;

    /**
     * 关联组织id
     */
    private Long organizationId;

    /**
     * 接入ip
     */
    private String accessIp;

    /**
     * 底层菜单code -> 除读之外允许的操作
     */
    private Map<String, Set<String>> permissions;

    /**
     * 状态 true 启用 false 停用
     */
    private boolean state;
}
