package com.zw.commercial.concrete.domain.docking;

import java.util.Map;
import java.util.Set;

import lombok.Data;

/**
 * 接入用户的角色权限：修改时的请求体，也是查询的结果
 */
@Data
public class AccessUpdateRoleDo {

    /**
     * 用户id
     */
    private Long userId;

    /**
     * 底层菜单code -> 除读之外允许的操作
     */
    private Map<String, Set<String>> permissions;
}
