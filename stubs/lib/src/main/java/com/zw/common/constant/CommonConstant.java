// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.constant;

/**
 * Shared constants.
 */
public final class CommonConstant {

    /**
     * Empty string array, for Collection.toArray.
     */
    public static final String[] STR_ARR = new String[0];

    private CommonConstant() {
    }
}
