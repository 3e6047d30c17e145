/*
 * Names the Redis keys of the concrete module through RedisKeysConvert. Each constant pairs a key
 * pattern, equal to its own name, with database index 4, and the getters return both.
 */
package com.zw.commercial.concrete.constant;

import com.zw.pluginmodules.redis.constant.RedisKeysConvert;

/**
 *跟商混工程 相关的 键
 */
public enum StRedisKeys implements RedisKeysConvert {
    // 工地电子围栏的关联属性key
    CHAIN_AREA("CHAIN_AREA", 4),
    // 回执队列
    RECEIPT_QUEUE("RECEIPT_QUEUE",4),
    ;
    private final String pattern;
    private final int    dbIndex;

    public String getPattern() {
        return pattern;
    }

    public int getDbIndex() {
        return this.dbIndex;
    }

    StRedisKeys(String pattern, int dbIndex) {
        this.pattern = pattern;
        this.dbIndex = dbIndex;
    }
}
