// Stands in for the maker's Redis plug-in library; written from the project's callers.
package com.zw.pluginmodules.redis.core;

import com.zw.pluginmodules.redis.constant.RedisKeysConvert;

/**
 * One Redis key, built from a key family's pattern.
 */
public final class RedisKey {
    private final String key;
    private final int dbIndex;

    private RedisKey(String key, int dbIndex) {
        this.key = key;
        this.dbIndex = dbIndex;
    }

    public static RedisKey of(RedisKeysConvert type, Object... args) {
        return new RedisKey(String.format(type.getPattern(), args), type.getDbIndex());
    }

    /**
     * The key text.
     */
    public String get() {
        return key;
    }

    public int getDbIndex() {
        return dbIndex;
    }

    @Override
    public String toString() {
        return key;
    }
}
