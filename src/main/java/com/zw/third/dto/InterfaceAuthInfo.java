/*
 * Holds a third party's username, password and code, with Lombok accessors and both constructors.
 */
package com.zw.third.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 第三方接口的鉴权信息（第三方分配的用户名、密码与客户编码）
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class InterfaceAuthInfo {
    private String username;
    private String password;
    private String code;
}
