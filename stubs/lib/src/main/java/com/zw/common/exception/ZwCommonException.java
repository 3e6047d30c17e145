// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.exception;

import org.springframework.http.HttpStatus;

/**
 * Errors shared by all modules (base code 100000). Texts live in the message bundle under
 * {@code ZwCommonException.<CONSTANT>}.
 */
public enum ZwCommonException implements ErrorCodeMessage {
    DEFAULT_ERROR(1, HttpStatus.INTERNAL_SERVER_ERROR),
    PARAM_WRONG(2, HttpStatus.BAD_REQUEST),
    PERMISSION_DENIED(3, HttpStatus.FORBIDDEN),
    RESOURCE_NOT_FOUND(4, HttpStatus.NOT_FOUND),
    ORGANIZATION_NOT_FOUNT(5),
    DATA_IS_NOT_EXIST(6),
    DATA_NOT_EMPTY(7),
    ADD_FAULT(8),
    UPDATE_FAULT(9),
    DELETE_FAULT(10),
    DICTIONARY_PARAM_WRONG(11),
    IMPORT_TEMPLATE_ERROR(12),
    IMPORT_DATA_NON(13),
    /**
     * Takes the row limit as argument {0}.
     */
    IMPORT_DATA_OVERLOAD(14),
    EXPORT_MAX_NUM(15),
    EXPORT_EXCEL_IS_EMPTY(16);

    private final int code;
    private final HttpStatus httpStatus;

    ZwCommonException(int code) {
        this(code, null);
    }

    ZwCommonException(int code, HttpStatus httpStatus) {
        this.code = code;
        this.httpStatus = httpStatus;
    }

    @Override
    public int startCode() {
        return 100000;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
