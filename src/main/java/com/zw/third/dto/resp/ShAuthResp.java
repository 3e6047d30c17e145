/*
 * Authentication answer with a status, a message and a token.
 */
package com.zw.third.dto.resp;

import lombok.Data;

/**
 * 青岛商混平台鉴权应答，status 为 0 表示成功
 */
@Data
public class ShAuthResp {
    private Integer status;
    private String msg;
    private String token;
}
