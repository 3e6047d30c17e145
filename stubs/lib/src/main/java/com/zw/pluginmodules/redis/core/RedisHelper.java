// Stands in for the maker's Redis plug-in library; written from the project's callers.
package com.zw.pluginmodules.redis.core;

import com.alibaba.fastjson.JSON;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import org.springframework.data.redis.core.Cursor;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.ScanOptions;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.stereotype.Component;

/**
 * String, list and key operations on a chosen Redis database. Objects are kept as fastjson text.
 */
@Component
public class RedisHelper {
    /**
     * How long listLPop waits for an element before it answers null.
     */
    private static final long POP_WAIT_SECONDS = 1;

    private final RedisDatabases databases;

    public RedisHelper(RedisDatabases databases) {
        this.databases = databases;
    }

    private StringRedisTemplate db(int dbIndex) {
        return databases.get(dbIndex);
    }

    public String getString(int dbIndex, RedisKey key) {
        return db(dbIndex).opsForValue().get(key.get());
    }

    public void setString(int dbIndex, RedisKey key, String value) {
        db(dbIndex).opsForValue().set(key.get(), value);
    }

    /**
     * Sets the value with an expiry in seconds.
     */
    public void setStringEx(int dbIndex, RedisKey key, long expireSeconds, String value) {
        db(dbIndex).opsForValue().set(key.get(), value, expireSeconds, TimeUnit.SECONDS);
    }

    public boolean isExist(int dbIndex, RedisKey key) {
        return Boolean.TRUE.equals(db(dbIndex).hasKey(key.get()));
    }

    /**
     * Every key matching the glob pattern, found with SCAN (count is the per-step hint).
     */
    public List<String> scanKeys(int dbIndex, int count, String pattern) {
        ScanOptions options = ScanOptions.scanOptions().match(pattern).count(count).build();
        return db(dbIndex).execute((RedisCallback<List<String>>) connection -> {
            List<String> keys = new ArrayList<>();
            try (Cursor<byte[]> cursor = connection.scan(options)) {
                cursor.forEachRemaining(key -> keys.add(new String(key, java.nio.charset.StandardCharsets.UTF_8)));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            return keys;
        });
    }

    /**
     * The values of the keys, in the order of the collection; a missing key gives null.
     */
    public List<String> mget(int dbIndex, Collection<String> keys) {
        if (keys.isEmpty()) {
            return new ArrayList<>();
        }
        return db(dbIndex).opsForValue().multiGet(keys);
    }

    public List<String> mget(int dbIndex, List<RedisKey> keys) {
        return mget(dbIndex, keys.stream().map(RedisKey::get).collect(Collectors.toList()));
    }

    /**
     * Sets several keys at once: key, value, key, value ...
     */
    public void mset(int dbIndex, String... keyValues) {
        Map<String, String> map = new HashMap<>(keyValues.length);
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        db(dbIndex).opsForValue().multiSet(map);
    }

    public void delete(int dbIndex, String key) {
        db(dbIndex).delete(key);
    }

    public void deleteKeys(int dbIndex, String... keys) {
        if (keys.length > 0) {
            db(dbIndex).delete(Arrays.asList(keys));
        }
    }

    /**
     * Appends the values to the tail of the list (RPUSH).
     */
    public void addToListTail(int dbIndex, RedisKey key, Collection<String> values) {
        if (!values.isEmpty()) {
            db(dbIndex).opsForList().rightPushAll(key.get(), values);
        }
    }

    /**
     * Takes the head of the list (BLPOP); waits up to a second and answers null on an empty list.
     */
    public String listLPop(int dbIndex, RedisKey key) {
        return db(dbIndex).opsForList().leftPop(key.get(), POP_WAIT_SECONDS, TimeUnit.SECONDS);
    }

    public Long listLength(int dbIndex, RedisKey key) {
        return db(dbIndex).opsForList().size(key.get());
    }

    /**
     * The list's elements, each read from JSON as the given type.
     */
    public <T> List<T> getList(int dbIndex, RedisKey key, Class<T> type) {
        List<String> values = db(dbIndex).opsForList().range(key.get(), 0, -1);
        List<T> result = new ArrayList<>();
        if (values != null) {
            values.forEach(value -> result.add(JSON.parseObject(value, type)));
        }
        return result;
    }

    /**
     * Appends the objects as JSON to the tail of the list and sets the list's expiry in seconds.
     */
    public void addObjectToList(int dbIndex, RedisKey key, Collection<?> values, long expireSeconds) {
        List<String> json = values.stream().map(JSON::toJSONString).collect(Collectors.toList());
        addToListTail(dbIndex, key, json);
        db(dbIndex).expire(key.get(), expireSeconds, TimeUnit.SECONDS);
    }
}
