// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.domain;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * One row of the dictionary table: an entry of a category (pouring method, concrete strength ...),
 * either shared (orgId null) or owned by an organization. A category may keep up to four extra
 * key/value parameters (concrete strength: grade, standard pricing, pumping markup, mortar).
 */
@Data
public class DictionaryDo implements Serializable {
    private static final long serialVersionUID = 1L;

    private Long id;

    private String category;

    private String name;

    private Long pid;

    private Long orgId;

    private String remark;

    private Boolean enabled;

    /**
     * Kept from the DTO's enableEdit flag.
     */
    private Boolean readOnly;

    private String param1Key;

    private String param1Value;

    private String param2Key;

    private String param2Value;

    private String param3Key;

    private String param3Value;

    private String param4Key;

    private String param4Value;

    private LocalDateTime createDataTime;

    private String createDataUsername;

    private LocalDateTime updateDataTime;

    private String updateDataUsername;
}
