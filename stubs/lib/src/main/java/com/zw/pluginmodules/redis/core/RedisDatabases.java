// Stands in for the maker's Redis plug-in library; written from the project's callers.
package com.zw.pluginmodules.redis.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.PreDestroy;

import org.springframework.boot.autoconfigure.data.redis.RedisProperties;
import org.springframework.data.redis.connection.RedisPassword;
import org.springframework.data.redis.connection.RedisStandaloneConfiguration;
import org.springframework.data.redis.connection.lettuce.LettuceConnectionFactory;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * One string template per Redis database index, all on the server named by spring.redis.host/port
 * (and spring.redis.password). Connections are opened on first use of a database.
 */
@Component
public class RedisDatabases {
    private final RedisProperties properties;
    private final Map<Integer, LettuceConnectionFactory> factories = new ConcurrentHashMap<>();
    private final Map<Integer, StringRedisTemplate> templates = new ConcurrentHashMap<>();

    public RedisDatabases(RedisProperties properties) {
        this.properties = properties;
    }

    public StringRedisTemplate get(int dbIndex) {
        return templates.computeIfAbsent(dbIndex, db -> {
            RedisStandaloneConfiguration configuration =
                    new RedisStandaloneConfiguration(properties.getHost(), properties.getPort());
            configuration.setDatabase(db);
            if (properties.getPassword() != null) {
                configuration.setPassword(RedisPassword.of(properties.getPassword()));
            }
            LettuceConnectionFactory factory = new LettuceConnectionFactory(configuration);
            factory.afterPropertiesSet();
            factories.put(db, factory);
            return new StringRedisTemplate(factory);
        });
    }

    @PreDestroy
    public void close() {
        factories.values().forEach(LettuceConnectionFactory::destroy);
        factories.clear();
        templates.clear();
    }
}
