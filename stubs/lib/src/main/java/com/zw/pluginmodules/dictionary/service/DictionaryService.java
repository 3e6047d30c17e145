// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.service;

import com.zw.pluginmodules.dictionary.domain.DictionaryDo;
import com.zw.pluginmodules.dictionary.domain.DictionaryQuery;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryIdNameDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryPageReq;

import java.util.Collection;
import java.util.List;
import java.util.Optional;

/**
 * Dictionary entries of every category, each read as its category's DTO (DictionaryFactory).
 */
public interface DictionaryService {

    /**
     * Stores a new entry (an id is given when it has none); true when stored.
     */
    boolean save(BaseDictionaryDto dictionary);

    /**
     * Stores many new entries at once.
     */
    int batchSave(Collection<? extends BaseDictionaryDto> dictionaries);

    /**
     * Stores the entries that the third-party interface creates.
     */
    int batchSaveForThird(Collection<? extends BaseDictionaryDto> dictionaries);

    /**
     * Changes name, remark, state, edit flag and parameters of the entry with the DTO's id.
     */
    boolean update(BaseDictionaryDto dictionary);

    boolean enable(Long id);

    boolean disable(Long id);

    /**
     * Enables the entries; returns how many changed state.
     */
    int batchEnable(Collection<Long> ids);

    /**
     * Disables the entries; returns how many changed state.
     */
    int batchDisable(Collection<Long> ids);

    /**
     * The entry with the same name in the query's category and organization, other than the
     * query's id; null when there is none.
     */
    DictionaryDo existByName(DictionaryQuery query);

    BaseDictionaryDto getById(Long id);

    /**
     * The id of the entry with this name in the category (of any organization).
     */
    Optional<Long> getIdByCategoryAndName(String category, String name);

    List<BaseDictionaryDto> listByIdIn(Collection<Long> ids);

    /**
     * Every entry of the category (any state, any organization).
     */
    <T extends BaseDictionaryDto> List<T> listByCategory(String category);

    /**
     * Every entry of the category (any state, any organization).
     */
    <T extends BaseDictionaryDto> List<T> getAllByCategory(String category);

    /**
     * Entries of the category owned by the organizations; enabled null means either state.
     */
    List<BaseDictionaryDto> listByOrgIdAndCategory(Collection<Long> orgIds, String category, Boolean enabled);

    /**
     * The shared (organization-less) enabled entries of the category.
     */
    List<BaseDictionaryDto> getDefaultDicByCategory(String category);

    /**
     * The enabled entries of the categories.
     */
    List<BaseDictionaryDto> getAllDictionaryByCategories(Collection<String> categories);

    /**
     * Every entry of the categories, as rows.
     */
    List<DictionaryDo> getAllDictionaryByCategoriesData(Collection<String> categories);

    /**
     * Id and name of the entries matching the query.
     */
    List<DictionaryIdNameDto> listIdName(DictionaryPageReq req);

    /**
     * The entries matching the query, for export.
     */
    List<BaseDictionaryDto> getExportData(DictionaryPageReq req);
}
