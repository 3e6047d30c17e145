// Stands in for the maker's Redis plug-in library; written from the project's callers.
package com.zw.pluginmodules.redis.template;

import com.alibaba.fastjson.JSON;
import com.zw.pluginmodules.redis.core.RedisDatabases;
import com.zw.pluginmodules.redis.core.RedisKey;

import java.util.concurrent.TimeUnit;

import org.springframework.data.redis.core.StringRedisTemplate;

/**
 * A template bound to one Redis database. Values are stored as text: strings as they are, other
 * objects as fastjson JSON, so RedisHelper reads the same keys.
 */
public abstract class DbRedisTemplate {
    private final RedisDatabases databases;
    private final int dbIndex;

    protected DbRedisTemplate(RedisDatabases databases, int dbIndex) {
        this.databases = databases;
        this.dbIndex = dbIndex;
    }

    private StringRedisTemplate template() {
        return databases.get(dbIndex);
    }

    public int getDbIndex() {
        return dbIndex;
    }

    public <T> ValueOperations<T> opsForValue(Class<T> type) {
        return new ValueOperations<>(type);
    }

    public Boolean delete(String key) {
        return template().delete(key);
    }

    /**
     * Value operations that read and write one type.
     */
    public final class ValueOperations<T> {
        private final Class<T> type;

        private ValueOperations(Class<T> type) {
            this.type = type;
        }

        public T get(RedisKey key) {
            String text = template().opsForValue().get(key.get());
            if (text == null || type == String.class) {
                return type.cast(text);
            }
            return JSON.parseObject(text, type);
        }

        public void set(RedisKey key, T value) {
            template().opsForValue().set(key.get(), write(value));
        }

        public void set(RedisKey key, T value, long timeout, TimeUnit unit) {
            template().opsForValue().set(key.get(), write(value), timeout, unit);
        }

        public Boolean setIfAbsent(RedisKey key, T value, long timeout, TimeUnit unit) {
            return template().opsForValue().setIfAbsent(key.get(), write(value), timeout, unit);
        }

        private String write(T value) {
            return value instanceof String ? (String) value : JSON.toJSONString(value);
        }
    }
}
