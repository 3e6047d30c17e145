// Stands in for the maker's security library, written from the project's callers.
package com.zw.security.util;

import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.jwt.Jwt;

/**
 * The signed-in user of the current request, read from the claims of its JWT: {@code user_name},
 * {@code userId} and {@code orgId}. Without a token (a timer or message thread) each getter
 * gives null.
 */
public final class SystemHelper {

    private SystemHelper() {
    }

    public static String getUsername() {
        Object value = claim("user_name");
        return value == null ? null : value.toString();
    }

    public static Long getUserId() {
        return toLong(claim("userId"));
    }

    public static Long getOrgId() {
        return toLong(claim("orgId"));
    }

    private static Object claim(String name) {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication == null || !(authentication.getPrincipal() instanceof Jwt)) {
            return null;
        }
        return ((Jwt) authentication.getPrincipal()).getClaims().get(name);
    }

    private static Long toLong(Object value) {
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return value == null ? null : Long.valueOf(value.toString());
    }
}
