// Stands in for the maker's Redis plug-in library; written from the project's callers.
package com.zw.pluginmodules.redis.constant;

import com.zw.pluginmodules.redis.core.RedisKey;

/**
 * A family of Redis keys: a String.format pattern and the Redis database the keys live in.
 */
public interface RedisKeysConvert {

    String getPattern();

    int getDbIndex();

    /**
     * The key built from the pattern and the given parts.
     */
    default RedisKey of(Object... args) {
        return RedisKey.of(this, args);
    }

    /**
     * The key text built from the pattern and the given parts.
     */
    default String build(Object... args) {
        return of(args).get();
    }
}
