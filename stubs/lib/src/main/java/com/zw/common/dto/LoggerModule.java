// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

/**
 * Module under which an operation-log entry is filed.
 */
public enum LoggerModule {
    /**
     * Batch maintenance of data.
     */
    BATCH,
    /**
     * Change of a dispatch's construction site.
     */
    CHANGE_CONSTRUCTION_SITE
}
