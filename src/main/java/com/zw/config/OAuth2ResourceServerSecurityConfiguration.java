/*
 * Sets up the service as an OAuth2 resource server that checks JWT bearer tokens. CSRF protection
 * is off, URLs from the ignore-clients property are open to all, and every other request must be
 * authenticated.
 */
package com.zw.config;

import com.zw.common.config.IgnoreClientsProperty;

import javax.annotation.Resource;

import org.springframework.security.config.annotation.web.builders.HttpSecurity;
import org.springframework.security.config.annotation.web.configuration.EnableWebSecurity;
import org.springframework.security.config.annotation.web.configuration.WebSecurityConfigurerAdapter;

/**
 * @description: Oauth2资源服务器配置
 */
@EnableWebSecurity
public class OAuth2ResourceServerSecurityConfiguration extends WebSecurityConfigurerAdapter {

    @Resource
    private IgnoreClientsProperty ignoreClientsProperty;

    @Override
    protected void configure(HttpSecurity httpSecurity) throws Exception {
        httpSecurity.csrf().disable()
                .authorizeRequests(requests -> {
                    // The permit rules are added before anyRequest() because matchers are checked
                    // in order and anyRequest must come last; an empty URL list leaves every
                    // endpoint protected.
                    ignoreClientsProperty.getUrls().forEach(url -> requests.antMatchers(url).permitAll());
                    requests.anyRequest().authenticated();
                }).oauth2ResourceServer().jwt();
    }

}
