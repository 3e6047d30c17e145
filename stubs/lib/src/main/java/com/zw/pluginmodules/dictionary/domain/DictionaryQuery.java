// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.domain;

import java.io.Serializable;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Looks up an entry by name within a category and organization (orgId null: the shared
 * entries), leaving out the entry with the given id when one is given.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DictionaryQuery implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    private String category;

    private Long id;

    private Long orgId;

    public DictionaryQuery(String name, String category) {
        this.name = name;
        this.category = category;
    }
}
