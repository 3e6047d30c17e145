// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import lombok.Data;

/**
 * Base of a row read from an import file. {@code error} holds the reasons the row was rejected
 * (empty or null when it is accepted). Rows of property-dictionary imports also carry the state
 * column ({@code enabledStr}, read as {@code enabled}) and name the value that must be unique in
 * the dictionary through {@link #getDictionaryValue()}.
 */
@Data
public class ImportData {

    private String error;

    private String enabledStr;

    private Boolean enabled;

    /**
     * The value checked against the entries already in the dictionary; rows that are not
     * dictionary entries have none (null). Dictionary import rows override this.
     */
    public String getDictionaryValue() {
        return null;
    }
}
