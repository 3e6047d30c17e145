/*
 * Generates codes of the form prefix, then the current time formatted by DateUtil.Y2MD_HM_SHORT,
 * then a four-character suffix. The suffix is either four random characters from CHARS or one
 * random character followed by a three-character base-36 counter continued from the last three
 * characters of a previous code.
 */
package com.zw.commercial.concrete.util;

import com.zw.commercial.concrete.dto.CodePrefixEnum;
import com.zw.common.util.DateUtil;

import java.time.LocalDateTime;
import java.util.Objects;
import java.util.Random;

import org.apache.commons.lang3.StringUtils;

/**
 * code生成工具
 *
 */
public final class CodeUtil {
    public static final String CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final String INIT_INCREMENTAL_STR = "000";

    /**
     * 生成code
     *
     * @param codePrefixEnum 生成code的前缀枚举
     * @return 生成code
     */
    public static String generateCode(CodePrefixEnum codePrefixEnum) {
        String time = DateUtil.Y2MD_HM_SHORT.format(LocalDateTime.now()).orElse("");
        // A null prefix contributes nothing, and an empty Optional from the formatter leaves the
        // time part empty.
        return (codePrefixEnum != null ? codePrefixEnum.getCode() : "") + time + randomCode(4);
    }

    private static String randomCode(int length) {
        Random random = new Random();
        int charLength = CHARS.length();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < length; i++) {
            builder.append(CHARS.charAt(random.nextInt(charLength)));
        }
        return builder.toString();
    }

    /**
     * 生成code
     *
     * @param codePrefixEnum         生成code的前缀枚举
     * @param previousRandomCodeStr 最新条数的随机code
     * @return 生成code
     */
    public static String generateCode(CodePrefixEnum codePrefixEnum, String previousRandomCodeStr) {
        String time = DateUtil.Y2MD_HM_SHORT.format(LocalDateTime.now()).orElse("");
        String previousIncrementalStr = null;
        if (StringUtils.isNotBlank(previousRandomCodeStr)) {
            int length = previousRandomCodeStr.length();
            // A non-blank previous code shorter than three characters makes this substring throw
            // StringIndexOutOfBoundsException.
            previousIncrementalStr = previousRandomCodeStr.substring(length - 3, length);
        }
        return (codePrefixEnum != null ? codePrefixEnum.getCode() : "") + time + randomCode(previousIncrementalStr);
    }

    /**
     * 随机生成code
     *
     * @param previousIncrementalStr 最新条数的自增字符串
     * @return 随机生成code
     */
    private static String randomCode(String previousIncrementalStr) {
        Random random = new Random();
        int charLength = CHARS.length();
        StringBuilder builder = new StringBuilder();
        builder.append(CHARS.charAt(random.nextInt(charLength)));
        // With no previous code the counter starts at 000, and after ZZZ (the largest three-digit
        // base-36 value, 46655) it wraps back to 000.
        if (previousIncrementalStr == null || Objects.equals(previousIncrementalStr, "ZZZ")) {
            builder.append(INIT_INCREMENTAL_STR);
        } else {
            if (previousIncrementalStr.length() != 3) {
                return randomCode(4);
            }
            previousIncrementalStr = previousIncrementalStr.toLowerCase();
            // Example: a previous suffix 00Z parses as 35, becomes 36, prints as 10 and is padded
            // to 010; characters outside base 36 make the parse throw NumberFormatException.
            StringBuilder newIncrementalStr = new StringBuilder(Integer.toString(Integer.valueOf(previousIncrementalStr, 36) + 1, 36));
            for (int i = 0, len = 3 - newIncrementalStr.length(); i < len; i++) {
                newIncrementalStr.insert(0, "0");
            }
            builder.append(newIncrementalStr);
            // Uppercasing puts the counter's letters into the same case as CHARS.
            return builder.toString().toUpperCase();
        }
        return builder.toString();
    }

}
