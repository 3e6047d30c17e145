// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.mapper;

import com.zw.pluginmodules.dictionary.domain.DictionaryDo;
import com.zw.pluginmodules.dictionary.domain.DictionaryQuery;
import com.zw.pluginmodules.dictionary.dto.DictionaryPageReq;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Mapper;
import org.apache.ibatis.annotations.Param;

/**
 * The dictionary table (zw_m_dictionary); SQL in mapper/dictionary/DictionaryDao.xml.
 */
@Mapper
public interface DictionaryDao {

    boolean insert(DictionaryDo dictionaryDo);

    int batchInsert(@Param("list") Collection<DictionaryDo> list);

    /**
     * Updates name, remark, state, edit flag, parameters and the updater of the entry.
     */
    boolean update(DictionaryDo dictionaryDo);

    DictionaryDo getById(@Param("id") Long id);

    List<DictionaryDo> listByIdIn(@Param("ids") Collection<Long> ids);

    boolean delete(@Param("id") Long id);

    /**
     * Sets the state of the given entries whose state differs; returns how many changed.
     */
    int updateEnabled(@Param("ids") Collection<Long> ids, @Param("enabled") Boolean enabled,
                      @Param("updateDataUsername") String updateDataUsername);

    /**
     * Entries matching the query (category, keyword, parents, state, organization, fourth
     * parameter), ordered by the query's order field.
     */
    List<DictionaryDo> page(DictionaryPageReq req);

    /**
     * Every entry of the category, enabled or not, of any organization.
     */
    List<DictionaryDo> getAllByCategory(@Param("category") String category);

    /**
     * Entries of the categories; enabled null means either state.
     */
    List<DictionaryDo> listByCategories(@Param("categories") Collection<String> categories,
                                        @Param("enabled") Boolean enabled);

    /**
     * Entries of the category owned by one of the organizations; enabled null means either state.
     */
    List<DictionaryDo> listByOrgIdAndCategory(@Param("orgIds") Collection<Long> orgIds,
                                              @Param("category") String category,
                                              @Param("enabled") Boolean enabled);

    /**
     * The shared (organization-less) enabled entries of the category.
     */
    List<DictionaryDo> getDefaultByCategory(@Param("category") String category);

    /**
     * The first entry with this name in the category and organization (orgId null: the shared
     * entries), other than the entry with the query's id.
     */
    DictionaryDo existByName(DictionaryQuery query);

    /**
     * The id of the entry with this name in the category and organization (orgId null: shared).
     */
    Long getIdByOrgIdAndCategoryAndName(@Param("orgId") Long orgId, @Param("category") String category,
                                        @Param("name") String name);

    /**
     * The id of the first entry with this name in the category, of any organization.
     */
    Long getIdByCategoryAndName(@Param("category") String category, @Param("name") String name);
}
