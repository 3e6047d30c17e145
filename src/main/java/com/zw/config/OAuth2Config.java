/*
 * Registers the custom OAuth2 request interceptor for outgoing Feign calls and registers
 * HystrixFilter for incoming requests.
 */
package com.zw.config;

import com.zw.security.filter.HystrixFilter;
import com.zw.security.interceptor.CustomOauth2FeignRequestInterceptor;

import feign.RequestInterceptor;

import javax.servlet.Filter;

import org.springframework.boot.web.servlet.FilterRegistrationBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;

/**
 * @description: OAuth Configuration
 */
@Configuration
public class OAuth2Config {

    @Bean
    public RequestInterceptor requestTokenBearerInterceptor() {
        return new CustomOauth2FeignRequestInterceptor();
    }

    @Bean
    public FilterRegistrationBean<Filter> hystrixFilter() {
        FilterRegistrationBean<Filter> registration = new FilterRegistrationBean<>();
        registration.setFilter(new HystrixFilter());
        registration.addUrlPatterns("/*");
        return registration;
    }

}
