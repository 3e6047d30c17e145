// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.config;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * The URL patterns (Ant style) that are open without a token, from the setting
 * {@code ignore-clients.urls}.
 */
@Data
@Component
@ConfigurationProperties(prefix = "ignore-clients")
public class IgnoreClientsProperty {

    private List<String> urls = new ArrayList<>();
}
