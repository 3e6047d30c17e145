// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import org.apache.commons.lang3.StringUtils;

/**
 * String helpers for queries and URLs.
 */
public final class StringUtil {

    private StringUtil() {
    }

    /**
     * True for null, empty or blank text.
     */
    public static boolean isNull(String text) {
        return StringUtils.isBlank(text);
    }

    /**
     * camelCase to snake_case: "createDataTime" gives "create_data_time"; snake_case stays.
     */
    public static String lowerCamelToSnake(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder builder = new StringBuilder(text.length() + 8);
        for (char c : text.toCharArray()) {
            if (Character.isUpperCase(c)) {
                if (builder.length() > 0) {
                    builder.append('_');
                }
                builder.append(Character.toLowerCase(c));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    /**
     * Escapes the MySQL LIKE wildcards (and the escape character) so that the text matches
     * literally inside {@code LIKE CONCAT('%', #{keyword}, '%')}: "50%_a" gives "50\%\_a".
     */
    public static String mysqlLikeWildcardTranslation(String text) {
        if (text == null) {
            return null;
        }
        return text.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
    }

    /**
     * A search keyword for LIKE: trimmed, wildcards escaped; blank text gives null (no filter).
     */
    public static String fuzzyKeyword(String keyword) {
        if (StringUtils.isBlank(keyword)) {
            return null;
        }
        return mysqlLikeWildcardTranslation(keyword.trim());
    }

    /**
     * A URL in one form: trimmed, "http://" added when no scheme is given, no trailing slash.
     */
    public static String formatUrl(String url) {
        if (StringUtils.isBlank(url)) {
            return url;
        }
        String result = url.trim();
        if (!result.contains("://")) {
            result = "http://" + result;
        }
        while (result.endsWith("/")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }
}
