package com.zw.third.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 中联接口鉴权配置：校验调用方签名所用的密钥，取自配置 third-party.zl.auth.key
 */
@Data
@Component
@ConfigurationProperties(prefix = "third-party.zl.auth")
public class ThirdPartyZlAuthConfig {

    /**
     * 密钥
     */
    private String key;
}
