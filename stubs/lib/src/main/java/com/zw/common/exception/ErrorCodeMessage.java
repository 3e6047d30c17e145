// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.exception;

import com.zw.common.util.I18nUtil;

import org.springframework.http.HttpStatus;

/**
 * An error of a module: the module's base code ({@link #startCode()}), the error's own number
 * ({@link #getCode()}) and an optional HTTP status. Its text comes from the service's message
 * bundle under the key {@code <EnumSimpleName>.<CONSTANT>}, for example
 * {@code TaskException.CONTRACT_DAY_EXCEED}; {0}, {1} … in the text take the arguments.
 */
public interface ErrorCodeMessage {

    /**
     * Base code of the module, e.g. 106600.
     */
    int startCode();

    /**
     * Number of the error inside its module.
     */
    int getCode();

    /**
     * HTTP status of the error response; null leaves the choice to the exception handler.
     */
    default HttpStatus getHttpStatus() {
        return null;
    }

    /**
     * Name of the constant (enums supply it).
     */
    String name();

    /**
     * The key of this error's text in the message bundle.
     */
    default String messageKey() {
        Class<?> type = this instanceof Enum ? ((Enum<?>) this).getDeclaringClass() : getClass();
        return type.getSimpleName() + "." + name();
    }

    /**
     * The error's text in the current locale, with the arguments filled in.
     */
    default String message(Object... args) {
        return I18nUtil.getMessage(messageKey(), args);
    }

    /**
     * The exception to throw for this error.
     */
    default BusinessException build() {
        return new BusinessException(this);
    }

    /**
     * The exception to throw for this error, its text filled with the arguments.
     */
    default BusinessException build(Object... args) {
        return new BusinessException(this, args);
    }
}
