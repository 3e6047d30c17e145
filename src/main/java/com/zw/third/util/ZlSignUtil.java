/*
 * Signs and checks a token called tk, made by DES/CBC/PKCS5Padding encryption with the key bytes
 * used as both key and IV, written as uppercase hex. sign stores tk, ts and from=gps in the given
 * parameter map, where tk encrypts "ts,plateNumber,serialNo". verify decrypts tk and compares each
 * field, throwing PARAM_WRONG on any mismatch.
 */
package com.zw.third.util;

import com.zw.common.exception.ZwCommonException;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ZlSignUtil {
    private static final Logger log = LoggerFactory.getLogger(ZlSignUtil.class);
    private static final String ALGORITHM = "DES";
    private static final String PADDING = "DES/CBC/PKCS5Padding";
    private static final char[] HEX_ARR = "0123456789ABCDEF".toCharArray();

    public static void sign(Map<String, Object> urlParamMap, String key, String serialNo, String plateNumber) {
        long ts = System.currentTimeMillis();
        // Field order is timestamp, plate, serial, which matches the indices verify reads back.
        String tk = desEncrypt(key, ts + "," + plateNumber + "," + serialNo);
        urlParamMap.put("tk", tk);
        urlParamMap.put("ts", ts);
        urlParamMap.put("from", "gps");
    }

    public static void verify(String key, String tk, Long ts, String serialNo, String plateNumber) {
        String plainText = decrypt(key, tk);
        if (null == plainText) {
            throw ZwCommonException.PARAM_WRONG.build();
        }
        // A plate or serial containing a comma gives more than three parts. An empty serial yields
        // "ts,plate," and split drops the trailing empty string, leaving two parts. Both cases are
        // rejected.
        String[] arr = plainText.split(",");
        if (arr.length != 3) {
            throw ZwCommonException.PARAM_WRONG.build();
        }
        if (!String.valueOf(ts).equals(arr[0])) {
            throw ZwCommonException.PARAM_WRONG.build();
        }
        // A null serial or plate skips that field's comparison.
        if (serialNo != null && !serialNo.equals(arr[2])) {
            throw ZwCommonException.PARAM_WRONG.build();
        }
        if (plateNumber != null && !plateNumber.equals(arr[1])) {
            throw ZwCommonException.PARAM_WRONG.build();
        }
    }

    private static String desEncrypt(String key, String plainText) {
        String encrypted = encrypt(key, plainText);
        if (null == encrypted) {
            log.error("DES加密失败");
            throw ZwCommonException.DEFAULT_ERROR.build();
        }
        return encrypted;
    }

    /**
     * Any failure returns null instead of throwing; desEncrypt turns that null into an exception.
     */
    public static String encrypt(String key, String data) {
        try {
            byte[] encrypted = des(key.getBytes(StandardCharsets.US_ASCII), data.getBytes(StandardCharsets.UTF_8), Cipher.ENCRYPT_MODE);
            StringBuilder builder = new StringBuilder();
            for (byte bit : encrypted) {
                // Masking makes the byte unsigned, so -1 becomes 255 and is written as "FF".
                int unsigned = bit & 255;
                builder.append(HEX_ARR[unsigned >> 4]).append(HEX_ARR[unsigned & 15]);
            }
            return builder.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public static String decrypt(String key, String data) {
        if (data == null) {
            return null;
        } else {
            try {
                char[] chars = data.toCharArray();
                // Odd-length input reads past the last character on the final pair, and the
                // resulting exception is caught, so decrypt returns null.
                byte[] bytes = new byte[chars.length / 2];

                for (int i = 0; i < chars.length; i += 2) {
                    // Each hex pair becomes one byte; for example "3A" gives 3<<4 | 10 = 58.
                    bytes[i / 2] = (byte) (ofHex(chars[i]) << 4 | ofHex(chars[i + 1]));
                }

                byte[] bt = des(key.getBytes(StandardCharsets.US_ASCII), bytes, Cipher.DECRYPT_MODE);
                return new String(bt, StandardCharsets.UTF_8);
            } catch (Exception e) {
                return null;
            }
        }
    }

    /**
     * Accepts both hex cases ('A'-55 and 'a'-87 are both 10); any other character throws, which
     * decrypt catches and turns into null.
     */
    private static int ofHex(char ch) {
        int delta;
        if (ch >= '0' && ch <= '9') {
            delta = 48;
        } else if (ch >= 'A' && ch <= 'F') {
            delta = 55;
        } else {
            if (ch < 'a' || ch > 'f') {
                throw new RuntimeException();
            }

            delta = 87;
        }
        return ch - delta;
    }

    /**
     * The key must be exactly 8 bytes. DESKeySpec rejects fewer, and because the whole key array
     * is the IV, a longer key fails at init, since CBC needs an IV equal to DES's 8-byte block.
     */
    private static byte[] des(byte[] key, byte[] data, int decryptMode) throws Exception {
        DESKeySpec dks = new DESKeySpec(key);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance(ALGORITHM);
        SecretKey secureKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance(PADDING);
        IvParameterSpec iv = new IvParameterSpec(key);
        cipher.init(decryptMode, secureKey, iv);
        return cipher.doFinal(data);
    }
}
