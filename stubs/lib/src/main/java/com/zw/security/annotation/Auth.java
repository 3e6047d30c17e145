// Stands in for the maker's security library, written from the project's callers.
package com.zw.security.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Repeatable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.springframework.core.annotation.AliasFor;

/**
 * Menu permission of an endpoint: the caller's token must carry one of the menu codes in its
 * {@code authorities} claim. Several {@code @Auth} on one method mean any one of them will do.
 * {@link Level#SERVICE_ONLY_NO_AUTH} marks endpoints that other services call: no menu check.
 * {@link #operations()} names the button within the menu; it is carried for the record only.
 * Checked by {@link AuthAspect}.
 */
@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
@Repeatable(Auth.List.class)
public @interface Auth {

    @AliasFor("menu")
    String[] value() default {};

    @AliasFor("value")
    String[] menu() default {};

    String[] operations() default {};

    Level level() default Level.MENU;

    enum Level {
        /** the token's authorities must hold one of the menu codes */
        MENU,
        /** called by other services: no menu check */
        SERVICE_ONLY_NO_AUTH
    }

    @Documented
    @Retention(RetentionPolicy.RUNTIME)
    @Target({ElementType.METHOD, ElementType.TYPE})
    @interface List {
        Auth[] value();
    }
}
