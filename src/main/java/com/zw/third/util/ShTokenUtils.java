/*
 * Caches one auth token per URL in two static concurrent maps. getToken reuses the cached token
 * until its stored expiry passes, and otherwise posts a signed request for a new one. The
 * signature is the SHA-1 hex of secret, current millis and an 8-character random code, joined by
 * underscores.
 */
package com.zw.third.util;

import com.alibaba.fastjson.JSON;
import com.zw.common.util.OkHttpUtil;
import com.zw.third.dto.req.ShAuthReq;
import com.zw.third.dto.resp.ShAuthResp;

import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.codec.digest.DigestUtils;

public class ShTokenUtils {
    private static final Map<String, String> TOKENS = new ConcurrentHashMap<>();
    private static final Map<String, Long> TIMES = new ConcurrentHashMap<>();
    private static final int ASCII_NUM_0 = (int) '0';
    private static final int ASCII_NUM_9 = (int) '9';
    private static final int ASCII_LETTER_A = (int) 'A';
    private static final int ASCII_LETTER_Z = (int) 'Z';
    private static final int ASCII_LETTER_a = (int) 'a';
    private static final int ASCII_LETTER_z = (int) 'z';

    public static String getToken(String url, String key, String secret) {
        long systemTime = System.currentTimeMillis();
        // An unknown URL defaults to expiry 0, so its first call always fetches.
        if (systemTime < TIMES.getOrDefault(url, 0L)) {
            return TOKENS.get(url);
        } else {
            String code = randomCode();
            String signature = DigestUtils.sha1Hex(secret + "_" + systemTime + "_" + code);
            ShAuthReq authReq = new ShAuthReq(key, systemTime, code, signature);
            String result = OkHttpUtil.DEFAULT_CLIENT.doPostByJson(url, authReq, null, null);
            ShAuthResp authResp = JSON.parseObject(result, ShAuthResp.class);
            // A non-zero status throws with the response message and leaves both maps unchanged,
            // so the next call tries again.
            if (authResp.getStatus() != 0) {
                throw new RuntimeException(authResp.getMsg());
            }

            // 86300000 ms is 100 seconds short of 24 hours, which is 23h58m20s. It is counted from
            // after the response arrives, not from the signed timestamp.
            long expireTime = System.currentTimeMillis() + 86300000;
            TIMES.put(url, expireTime);
            String token = authResp.getToken();
            TOKENS.put(url, token);
            return token;
        }
    }

    /**
     * Draws code points from '0' to 'z' and keeps only digits and letters. ':' (58) fails because
     * it lies between '9' and 'A', and '_' (95) fails because it lies between 'Z' and 'a'. The
     * first 8 survivors form the code.
     */
    public static String randomCode() {
        Random random = new Random();
        return random.ints(ASCII_NUM_0, ASCII_LETTER_z + 1)
                .filter(i -> (i <= ASCII_NUM_9 || i >= ASCII_LETTER_A) && (i <= ASCII_LETTER_Z || i >= ASCII_LETTER_a))
                .limit(8)
                .collect(
                        StringBuilder::new,
                        StringBuilder::appendCodePoint,
                        StringBuilder::append
                ).toString();
    }
}
