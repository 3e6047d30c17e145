// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.zw.common.exception.ErrorCodeMessage;

import java.util.function.Consumer;
import java.util.function.Supplier;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * The response body of the platform's services: {@code {"code": 200, "message": "...", "data": ...}}.
 * Code {@value #SUCCESS_CODE} means success; any other code is a failure. Feign clients return it,
 * and the Optional-like methods read the data of a successful answer.
 */
@Data
@NoArgsConstructor
public class ResultEntity<T> {

    public static final int SUCCESS_CODE = 200;
    public static final int FAILURE_CODE = 500;
    private static final String SUCCESS_MESSAGE = "success";
    private static final String FAILURE_MESSAGE = "failure";

    private int code;
    private String message;
    private T data;

    public ResultEntity(T data) {
        this(SUCCESS_CODE, SUCCESS_MESSAGE, data);
    }

    /**
     * A successful answer with data and a message for the user.
     */
    public ResultEntity(T data, String message) {
        this(SUCCESS_CODE, message, data);
    }

    public ResultEntity(int code, String message, T data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    public static <T> ResultEntity<T> success() {
        return new ResultEntity<>(SUCCESS_CODE, SUCCESS_MESSAGE, null);
    }

    public static <T> ResultEntity<T> success(T data) {
        return new ResultEntity<>(SUCCESS_CODE, SUCCESS_MESSAGE, data);
    }

    public static <T> ResultEntity<T> success(T data, String message) {
        return new ResultEntity<>(SUCCESS_CODE, message, data);
    }

    public static <T> ResultEntity<T> failure() {
        return new ResultEntity<>(FAILURE_CODE, FAILURE_MESSAGE, null);
    }

    public static <T> ResultEntity<T> failure(String message) {
        return new ResultEntity<>(FAILURE_CODE, message, null);
    }

    public static <T> ResultEntity<T> failure(int code, String message) {
        return new ResultEntity<>(code, message, null);
    }

    /**
     * True when the answer is a success (its data may still be null).
     */
    public boolean succeed() {
        return code == SUCCESS_CODE;
    }

    /**
     * Hands the data to the first action on success, to the second one otherwise.
     */
    public void onResult(Consumer<? super T> onSuccess, Consumer<? super T> onFailure) {
        if (succeed()) {
            onSuccess.accept(data);
        } else {
            onFailure.accept(data);
        }
    }

    /**
     * The data, null when there is none.
     */
    public T get() {
        return data;
    }

    /**
     * True when the answer is a success and carries data.
     */
    @JsonIgnore
    public boolean isPresent() {
        return succeed() && data != null;
    }

    /**
     * The data of a successful answer, otherwise the given value.
     */
    public T orElse(T other) {
        return isPresent() ? data : other;
    }

    /**
     * The data of a successful answer, otherwise throws the error's exception.
     */
    public T orElseThrow(ErrorCodeMessage error) {
        if (!isPresent()) {
            throw error.build();
        }
        return data;
    }

    /**
     * The data of a successful answer, otherwise throws the supplied exception.
     */
    public <X extends Throwable> T orElseThrow(Supplier<? extends X> exceptionSupplier) throws X {
        if (!isPresent()) {
            throw exceptionSupplier.get();
        }
        return data;
    }
}
