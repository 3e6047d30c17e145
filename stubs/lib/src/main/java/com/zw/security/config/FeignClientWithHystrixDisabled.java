// Stands in for the maker's security library, written from the project's callers.
package com.zw.security.config;

import feign.Feign;

import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Scope;

/**
 * Feign client configuration ({@code @FeignClient(configuration = ...)}) that builds the client
 * with a plain Feign builder instead of the Hystrix one: calls are not wrapped in a Hystrix command
 * (no Hystrix timeout, no fallback). Deliberately not a @Configuration, so that component scanning
 * does not make it the default of every client.
 */
public class FeignClientWithHystrixDisabled {

    @Bean
    @Scope("prototype")
    public Feign.Builder feignBuilder() {
        return Feign.builder();
    }
}
