// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.service;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;

/**
 * Makes the DTO class of a dictionary category; the using service implements it.
 */
public interface DictionaryFactory {

    /**
     * A new, empty DTO for the category code.
     */
    BaseDictionaryDto create(String code);
}
