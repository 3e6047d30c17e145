// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import com.github.pagehelper.Page;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;

/**
 * A page of rows: {@code data} holds the rows of the page, {@code total} the number of rows of
 * the whole query.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
public class PageResultEntity<T> extends ResultEntity<List<T>> {

    private Long total;

    /**
     * A successful page, as {@link #pageSuccess(List)}.
     */
    public PageResultEntity(List<T> rows) {
        this(SUCCESS_CODE, "success", new ArrayList<>(rows), total(rows));
    }

    public PageResultEntity(int code, String message, List<T> data, Long total) {
        super(code, message, data);
        this.total = total;
    }

    /**
     * Wraps a page; a PageHelper Page gives its total, any other list its size.
     */
    public static <T> PageResultEntity<T> pageSuccess(List<T> rows) {
        return new PageResultEntity<>(rows);
    }

    private static long total(List<?> rows) {
        return rows instanceof Page ? ((Page<?>) rows).getTotal() : rows.size();
    }

    public static <T> PageResultEntity<T> pageFailure() {
        return new PageResultEntity<>(FAILURE_CODE, "failure", null, 0L);
    }
}
