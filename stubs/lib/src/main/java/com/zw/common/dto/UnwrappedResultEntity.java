// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import com.fasterxml.jackson.annotation.JsonValue;

/**
 * A controller result that is written as the bare data, not wrapped in a {@link ResultEntity}
 * (for callers outside the platform that expect their own format).
 */
public class UnwrappedResultEntity<T> {

    private final T data;

    public UnwrappedResultEntity(T data) {
        this.data = data;
    }

    @JsonValue
    public T getData() {
        return data;
    }
}
