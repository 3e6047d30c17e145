// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.service.impl;

import com.zw.common.util.IdUtil;
import com.zw.pluginmodules.dictionary.domain.DictionaryDo;
import com.zw.pluginmodules.dictionary.domain.DictionaryQuery;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryIdNameDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryPageReq;
import com.zw.pluginmodules.dictionary.mapper.DictionaryDao;
import com.zw.pluginmodules.dictionary.service.DictionaryFactory;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.security.util.SystemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.stereotype.Service;

/**
 * Dictionary entries kept in the table zw_m_dictionary.
 */
@Service
public class DictionaryServiceImpl implements DictionaryService {
    private final DictionaryDao dictionaryDao;
    private final DictionaryFactory dictionaryFactory;

    public DictionaryServiceImpl(DictionaryDao dictionaryDao, DictionaryFactory dictionaryFactory) {
        this.dictionaryDao = dictionaryDao;
        this.dictionaryFactory = dictionaryFactory;
    }

    @Override
    public boolean save(BaseDictionaryDto dictionary) {
        return dictionaryDao.insert(toDo(dictionary));
    }

    @Override
    public int batchSave(Collection<? extends BaseDictionaryDto> dictionaries) {
        if (dictionaries.isEmpty()) {
            return 0;
        }
        return dictionaryDao.batchInsert(dictionaries.stream().map(this::toDo).collect(Collectors.toList()));
    }

    @Override
    public int batchSaveForThird(Collection<? extends BaseDictionaryDto> dictionaries) {
        return batchSave(dictionaries);
    }

    @Override
    public boolean update(BaseDictionaryDto dictionary) {
        return dictionaryDao.update(toDo(dictionary));
    }

    @Override
    public boolean enable(Long id) {
        return batchEnable(java.util.Collections.singleton(id)) > 0;
    }

    @Override
    public boolean disable(Long id) {
        return batchDisable(java.util.Collections.singleton(id)) > 0;
    }

    @Override
    public int batchEnable(Collection<Long> ids) {
        return dictionaryDao.updateEnabled(ids, Boolean.TRUE, SystemHelper.getUsername());
    }

    @Override
    public int batchDisable(Collection<Long> ids) {
        return dictionaryDao.updateEnabled(ids, Boolean.FALSE, SystemHelper.getUsername());
    }

    @Override
    public DictionaryDo existByName(DictionaryQuery query) {
        return dictionaryDao.existByName(query);
    }

    @Override
    public BaseDictionaryDto getById(Long id) {
        DictionaryDo dictionaryDo = dictionaryDao.getById(id);
        return dictionaryDo == null ? null : toDto(dictionaryDo);
    }

    @Override
    public Optional<Long> getIdByCategoryAndName(String category, String name) {
        return Optional.ofNullable(dictionaryDao.getIdByCategoryAndName(category, name));
    }

    @Override
    public List<BaseDictionaryDto> listByIdIn(Collection<Long> ids) {
        return toDtos(dictionaryDao.listByIdIn(ids));
    }

    @Override
    public <T extends BaseDictionaryDto> List<T> listByCategory(String category) {
        return toDtos(dictionaryDao.getAllByCategory(category));
    }

    @Override
    public <T extends BaseDictionaryDto> List<T> getAllByCategory(String category) {
        return toDtos(dictionaryDao.getAllByCategory(category));
    }

    @Override
    public List<BaseDictionaryDto> listByOrgIdAndCategory(Collection<Long> orgIds, String category, Boolean enabled) {
        return toDtos(dictionaryDao.listByOrgIdAndCategory(orgIds, category, enabled));
    }

    @Override
    public List<BaseDictionaryDto> getDefaultDicByCategory(String category) {
        return toDtos(dictionaryDao.getDefaultByCategory(category));
    }

    @Override
    public List<BaseDictionaryDto> getAllDictionaryByCategories(Collection<String> categories) {
        return toDtos(dictionaryDao.listByCategories(categories, Boolean.TRUE));
    }

    @Override
    public List<DictionaryDo> getAllDictionaryByCategoriesData(Collection<String> categories) {
        return dictionaryDao.listByCategories(categories, null);
    }

    @Override
    public List<DictionaryIdNameDto> listIdName(DictionaryPageReq req) {
        return dictionaryDao.page(req).stream().map(o -> {
            DictionaryIdNameDto dto = new DictionaryIdNameDto();
            dto.setId(o.getId());
            dto.setName(o.getName());
            return dto;
        }).collect(Collectors.toList());
    }

    @Override
    public List<BaseDictionaryDto> getExportData(DictionaryPageReq req) {
        return toDtos(dictionaryDao.page(req));
    }

    @SuppressWarnings("unchecked")
    private <T extends BaseDictionaryDto> List<T> toDtos(List<DictionaryDo> rows) {
        List<T> result = new ArrayList<>(rows.size());
        rows.forEach(row -> result.add((T) toDto(row)));
        return result;
    }

    private BaseDictionaryDto toDto(DictionaryDo row) {
        BaseDictionaryDto dto = dictionaryFactory.create(row.getCategory());
        dto.setId(row.getId());
        dto.setCategory(row.getCategory());
        dto.setName(row.getName());
        dto.setPid(row.getPid());
        dto.setOrgId(row.getOrgId());
        dto.setRemark(row.getRemark());
        dto.setEnabled(row.getEnabled());
        dto.setEnableEdit(row.getReadOnly());
        dto.setParam1Key(row.getParam1Key());
        dto.setParam2Key(row.getParam2Key());
        dto.setParam3Key(row.getParam3Key());
        dto.setParam4Key(row.getParam4Key());
        // A category that gives a parameter a typed field parses the stored text; absent ones stay unset.
        if (row.getParam1Value() != null) {
            dto.setParam1Value(row.getParam1Value());
        }
        if (row.getParam2Value() != null) {
            dto.setParam2Value(row.getParam2Value());
        }
        if (row.getParam3Value() != null) {
            dto.setParam3Value(row.getParam3Value());
        }
        if (row.getParam4Value() != null) {
            dto.setParam4Value(row.getParam4Value());
        }
        dto.setCreateDataTime(row.getCreateDataTime());
        dto.setCreateDataUsername(row.getCreateDataUsername());
        dto.setUpdateDataTime(row.getUpdateDataTime());
        dto.setUpdateDataUsername(row.getUpdateDataUsername());
        return dto;
    }

    private DictionaryDo toDo(BaseDictionaryDto dto) {
        if (dto.getId() == null) {
            dto.setId(IdUtil.next());
        }
        DictionaryDo row = new DictionaryDo();
        row.setId(dto.getId());
        row.setCategory(dto.getCategory());
        row.setName(dto.getName());
        row.setPid(dto.getPid());
        row.setOrgId(dto.getOrgId());
        row.setRemark(dto.getRemark());
        row.setEnabled(dto.getEnabled());
        row.setReadOnly(dto.getEnableEdit());
        row.setParam1Key(dto.getParam1Key());
        row.setParam1Value(dto.getParam1Value());
        row.setParam2Key(dto.getParam2Key());
        row.setParam2Value(dto.getParam2Value());
        row.setParam3Key(dto.getParam3Key());
        row.setParam3Value(dto.getParam3Value());
        row.setParam4Key(dto.getParam4Key());
        row.setParam4Value(dto.getParam4Value());
        row.setCreateDataUsername(dto.getCreateDataUsername());
        row.setUpdateDataUsername(dto.getUpdateDataUsername());
        return row;
    }
}
