// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.exception;

import org.springframework.http.HttpStatus;

/**
 * The exception that an {@link ErrorCodeMessage} builds. {@link #getCode()} is the error's own
 * number, {@link #getErrorCode()} the full code (module base plus number) that responses carry,
 * {@link #getMessage()} the translated text.
 */
public class BusinessException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final transient ErrorCodeMessage errorCodeMessage;

    public BusinessException(ErrorCodeMessage errorCodeMessage, Object... args) {
        super(errorCodeMessage.message(args));
        this.errorCodeMessage = errorCodeMessage;
    }

    public ErrorCodeMessage getErrorCodeMessage() {
        return errorCodeMessage;
    }

    public int getCode() {
        return errorCodeMessage.getCode();
    }

    public int getErrorCode() {
        return errorCodeMessage.startCode() + errorCodeMessage.getCode();
    }

    public HttpStatus getHttpStatus() {
        return errorCodeMessage.getHttpStatus();
    }
}
