// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto.convert;

/**
 * A text template with %s placeholders, filled in order by {@link #getContent(Object...)}.
 */
public interface BaseConvert {

    String getTemplate();

    default String getContent(Object... args) {
        return String.format(getTemplate(), args);
    }
}
