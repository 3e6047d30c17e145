// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import java.text.MessageFormat;

import org.springframework.context.MessageSource;
import org.springframework.context.i18n.LocaleContextHolder;
import org.springframework.stereotype.Component;

/**
 * Reads texts from the service's message bundle (the Spring MessageSource, base name set by
 * {@code spring.messages.basename}) in the locale of the current request. A key missing from the
 * bundle gives the key itself.
 */
@Component
public class I18nUtil {

    private static MessageSource messageSource;

    public I18nUtil(MessageSource messageSource) {
        I18nUtil.messageSource = messageSource;
    }

    public static String getMessage(String key, Object... args) {
        if (messageSource == null) {
            // Outside a Spring context (plain unit tests) the key is formatted as it is.
            return MessageFormat.format(key, args);
        }
        return messageSource.getMessage(key, args, key, LocaleContextHolder.getLocale());
    }
}
