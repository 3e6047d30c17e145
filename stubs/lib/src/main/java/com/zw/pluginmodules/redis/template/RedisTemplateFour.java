// Stands in for the maker's Redis plug-in library; written from the project's callers.
package com.zw.pluginmodules.redis.template;

import com.zw.pluginmodules.redis.core.RedisDatabases;

import org.springframework.stereotype.Component;

/**
 * Template on Redis database 4.
 */
@Component
public class RedisTemplateFour extends DbRedisTemplate {
    public RedisTemplateFour(RedisDatabases databases) {
        super(databases, 4);
    }
}
