// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import java.security.SecureRandom;

/**
 * Unique 64-bit ids (snowflake layout): milliseconds since 2020-01-01 in the high bits, then a
 * 10-bit worker number drawn at start-up, then a 12-bit sequence within the millisecond.
 */
public final class IdUtil {

    private static final long EPOCH = 1577836800000L;
    private static final int WORKER_BITS = 10;
    private static final int SEQUENCE_BITS = 12;
    private static final long SEQUENCE_MASK = (1L << SEQUENCE_BITS) - 1;
    private static long workerId = new SecureRandom().nextInt(1 << WORKER_BITS);

    private static long lastTimestamp = -1L;
    private static long sequence = 0L;

    private IdUtil() {
    }

    /**
     * Sets the worker number (0 to 1023) that keeps ids of several instances apart.
     */
    static synchronized void setWorkerId(long id) {
        workerId = id & ((1L << WORKER_BITS) - 1);
    }

    public static synchronized long next() {
        long timestamp = System.currentTimeMillis();
        if (timestamp < lastTimestamp) {
            // The clock went back: keep counting on the last timestamp.
            timestamp = lastTimestamp;
        }
        if (timestamp == lastTimestamp) {
            sequence = (sequence + 1) & SEQUENCE_MASK;
            if (sequence == 0) {
                while (timestamp <= lastTimestamp) {
                    timestamp = System.currentTimeMillis();
                }
            }
        } else {
            sequence = 0L;
        }
        lastTimestamp = timestamp;
        return ((timestamp - EPOCH) << (WORKER_BITS + SEQUENCE_BITS)) | (workerId << SEQUENCE_BITS) | sequence;
    }
}
