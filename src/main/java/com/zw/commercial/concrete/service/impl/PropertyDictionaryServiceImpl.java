/*
 * Manages property dictionary entries such as those for CONCRETE_STRENGTH, COLLAPSE_DEGREE,
 * PRICING_METHOD, POURING_METHOD and PUMPING_METHOD, all stored as DictionaryDo rows that are told
 * apart by a category string. Writes go through DictionaryService, while reads by id or list and
 * deletes go through DictionaryDao. Most changes first load the stored row and check hasAuth,
 * which compares org ids or, for rows without an org, the creator name. Successful save, update,
 * disable, batch disable and import send an operation log whose label comes from
 * getPropertyDictionaryName. Spreadsheet import saves the valid rows and passes rejected rows to
 * Redis through putErrorRedis, and downloadError later reads them back by category.
 */
package com.zw.commercial.concrete.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.DictionaryException;
import com.zw.commercial.concrete.constant.PropertyException;
import com.zw.commercial.concrete.domain.ContractStrengthDo;
import com.zw.commercial.concrete.dto.importdto.CommonExportDto;
import com.zw.commercial.concrete.dto.importdto.PouringMethodImportDto;
import com.zw.commercial.concrete.dto.importdto.PouringMethodImportErrorDto;
import com.zw.commercial.concrete.dto.importdto.PricingMethodImportDto;
import com.zw.commercial.concrete.dto.importdto.PricingMethodImportErrorDto;
import com.zw.commercial.concrete.dto.importdto.PumpingMethodImportDto;
import com.zw.commercial.concrete.dto.importdto.PumpingMethodImportErrorDto;
import com.zw.commercial.concrete.dto.resp.BasePropertyDictionaryResp;
import com.zw.commercial.concrete.dto.resp.ConcreteStrengthDictionaryResp;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.ContractStrengthDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.service.PropertyDictionaryService;
import com.zw.commercial.concrete.util.ImportErrorRedisUtil;
import com.zw.common.dto.ImportData;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.PageUtils;
import com.zw.common.util.StringUtil;
import com.zw.common.util.Translator;
import com.zw.common.util.excel.ExportExcel;
import com.zw.common.util.excel.ExportExcelUtil;
import com.zw.common.util.excel.ExportTemplateExcel;
import com.zw.common.util.excel.ImportExcel;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.pluginmodules.dictionary.domain.DictionaryDo;
import com.zw.pluginmodules.dictionary.domain.DictionaryQuery;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryPageReq;
import com.zw.pluginmodules.dictionary.mapper.DictionaryDao;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.security.util.SystemHelper;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * Spring service whose collaborators are all final and injected through the Lombok-generated
 * constructor. It keeps no mutable state of its own, so the current user and org are read from
 * SystemHelper on each call.
 */
@Service
@RequiredArgsConstructor
public class PropertyDictionaryServiceImpl implements PropertyDictionaryService {

    /**
     * Used for name-uniqueness lookups and for writes: save, update, enable and disable, batch
     * save and export data. Reads by id and deletes go through dictionaryDao instead.
     */
    private final DictionaryService dictionaryService;
    private final DictionaryDao dictionaryDao;
    private final ModelMapper modelMapper;
    /**
     * Only delete uses these three DAOs, to refuse removal of an entry that a contract or task
     * still references.
     */
    private final ContractStrengthDao contractStrengthDao;
    private final TaskDao taskDao;
    private final ContractDao contractDao;
    /**
     * 插入更新了错误信息到redis工具类
     */
    private final ImportErrorRedisUtil importErrorRedisUtil;

    /**
     * 数据状态
     */
    public static final Translator<Boolean, String> ENABLED = Translator.of(true, "正常", false, "冻结");

    /**
     * Creates an entry only when existByName finds no row with the same name, category and org;
     * the id slot is null, so no row is excluded from the check. A duplicate reaches
     * throwPropertyException, which throws for every category, so the trailing return false is not
     * reached in practice. A log is sent only when the insert reports success.
     */
    @Override
    public boolean save(BaseDictionaryDto dictionary) {
        String category = dictionary.getCategory();
        String name = dictionary.getName();
        DictionaryDo dictionaryDo = dictionaryService.existByName(new DictionaryQuery(name, category, null, dictionary.getOrgId()));
        if (dictionaryDo == null) {
            String currentUserName = SystemHelper.getUsername();
            dictionary.setCreateDataUsername(currentUserName);
            dictionary.setUpdateDataUsername(currentUserName);
            dictionary.setEnableEdit(false);
            boolean insertFlag = dictionaryService.save(dictionary);
            if (insertFlag) {
                PlatformLoggerEntity.newBuilder()
                        .operationContent("新增" + LogConvert.DEFAULT.getContent(getPropertyDictionaryName(category), name))
                        .buildAndSendLog();
            }
            return insertFlag;
        }
        throwPropertyException(category);
        return false;
    }

    /**
     * Unlike delete and the enable and disable methods, a caller without permission gets false
     * rather than an exception. The existence query passes the entry's own id, and a hit is still
     * accepted when it is that same row. So keeping the current name succeeds, while taking the
     * name of another entry in the same category and org throws.
     */
    @Override
    public boolean update(BaseDictionaryDto dictionary) {
        DictionaryDo dictionaryDo = dictionaryDao.getById(dictionary.getId());
        if (!hasAuth(dictionaryDo.getCreateDataUsername(), dictionaryDo.getOrgId())) {
            return false;
        }
        String name = dictionary.getName();
        String category = dictionary.getCategory();
        DictionaryDo dictionaryDo1 = dictionaryService.existByName(new DictionaryQuery(name, category, dictionary.getId(), dictionary.getOrgId()));
        if (dictionaryDo1 == null || Objects.equals(dictionary.getId(), dictionaryDo1.getId())) {
            dictionary.setUpdateDataUsername(SystemHelper.getUsername());
            // enableEdit is copied from the stored row's readOnly flag, so any value sent by the
            // client is overwritten.
            dictionary.setEnableEdit(dictionaryDo.getReadOnly());
            boolean updateFlag = dictionaryService.update(dictionary);
            if (updateFlag) {
                PlatformLoggerEntity.newBuilder()
                        .operationContent("修改" + LogConvert.DEFAULT.getContent(getPropertyDictionaryName(category), name))
                        .buildAndSendLog();
            }
            return updateFlag;
        }
        throwPropertyException(category);
        return false;
    }

    /**
     * Permission is checked against the stored row, but the reference check that runs is chosen by
     * the category argument, not by the row's own category. Each branch refuses deletion while any
     * contract or task still points at the id; for example, a strength used by one contract
     * strength row throws DELETE_PROPERTY_ERROR_IN_CONTRACT. Any category without a branch,
     * including CONSTRUCTION_PART, throws PARAM_WRONG before anything is deleted. No operation log
     * is sent.
     */
    @Override
    public boolean delete(Long id, String category) {
        DictionaryDo dictionaryDo = dictionaryDao.getById(id);
        if (!hasAuth(dictionaryDo.getCreateDataUsername(), dictionaryDo.getOrgId())) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }
        switch (category) {
            case "CONCRETE_STRENGTH":
                List<ContractStrengthDo> contractStrengthDos = contractStrengthDao.getByStrengthId(id);
                if (CollectionUtils.isNotEmpty(contractStrengthDos)) {
                    throw DictionaryException.DELETE_PROPERTY_ERROR_IN_CONTRACT.build();
                }
                break;
            case "COLLAPSE_DEGREE":
                List<Long> taskIds = taskDao.getTaskByCollapseDegreeId(id);
                if (CollectionUtils.isNotEmpty(taskIds)) {
                    throw DictionaryException.DELETE_PROPERTY_ERROR_IN_TASK.build();
                }
                break;
            case "MORTAR_PRICE":
                // Contract lookups take the id as a string, while the task lookups take the Long
                // directly.
                List<Long> contractIds = contractDao.getContractByPriceOfMortar(String.valueOf(id));
                if (CollectionUtils.isNotEmpty(contractIds)) {
                    throw DictionaryException.DELETE_PROPERTY_ERROR_IN_CONTRACT.build();
                }
                break;
            case "CONTRACT_CATEGORY":
                List<Long> contractCategoryIds = contractDao.getContractByContractCategory(String.valueOf(id));
                if (CollectionUtils.isNotEmpty(contractCategoryIds)) {
                    throw DictionaryException.DELETE_PROPERTY_ERROR_IN_CONTRACT.build();
                }
                break;
            case "REASONS_FOR_MATERIAL_RETURN":
                // no reference lookup exists yet, so the list is always empty
                List<Long> reasonIds = new ArrayList<>();
                if (CollectionUtils.isNotEmpty(reasonIds)) {
                    throw DictionaryException.DELETE_PROPERTY_ERROR_IN_APPLY.build();
                }
                break;
            case "PRICING_METHOD":
                List<Long> pricingMethodIds = contractDao.getContractByPricingMethod(String.valueOf(id));
                if (CollectionUtils.isNotEmpty(pricingMethodIds)) {
                    throw DictionaryException.DELETE_PROPERTY_ERROR_IN_CONTRACT.build();
                }
                break;
            case "POURING_METHOD":
                List<Long> pouringMethodIds = taskDao.getTaskByPouringMethod(id);
                if (CollectionUtils.isNotEmpty(pouringMethodIds)) {
                    throw DictionaryException.DELETE_PROPERTY_ERROR_IN_TASK.build();
                }
                break;
            case "PUMPING_METHOD":
                List<Long> pumpingMethodIds = taskDao.getTaskByPumpingMethod(id);
                if (CollectionUtils.isNotEmpty(pumpingMethodIds)) {
                    throw DictionaryException.DELETE_PROPERTY_ERROR_IN_TASK.build();
                }
                break;
            default:
                throw ZwCommonException.PARAM_WRONG.build();
        }
        return dictionaryDao.delete(id);
    }

    /**
     * Throws PERMISSION_DENIED when hasAuth fails. The log label uses the stored row's category
     * and name rather than caller input.
     */
    @Override
    public boolean disable(Long id) {
        DictionaryDo dictionaryDo = dictionaryDao.getById(id);
        if (!hasAuth(dictionaryDo.getCreateDataUsername(), dictionaryDo.getOrgId())) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }
        boolean disableFlag = dictionaryService.disable(id);
        if (disableFlag) {
            PlatformLoggerEntity.newBuilder().operationContent(
                            "冻结" + LogConvert.DEFAULT.getContent(getPropertyDictionaryName(dictionaryDo.getCategory()), dictionaryDo.getName()))
                    .buildAndSendLog();
        }
        return disableFlag;
    }

    /**
     * Same permission rule as disable, but no operation log is sent on success.
     */
    @Override
    public boolean enable(Long id) {
        DictionaryDo dictionaryDo = dictionaryDao.getById(id);
        if (!hasAuth(dictionaryDo.getCreateDataUsername(), dictionaryDo.getOrgId())) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }
        return dictionaryService.enable(id);
    }

    /**
     * Ids the current user may not touch, and ids with no stored row, are dropped without notice;
     * if none are left, the method returns 0 without calling the service. A non-positive count
     * from the service throws PROPERTY_DISABLE_FAILED with the category label. Duplicate ids
     * collapse because filterIds returns a set.
     */
    @Override
    public int batchDisable(Collection<Long> ids, String category) {
        List<DictionaryDo> dictionaryDos = dictionaryDao.listByIdIn(ids);
        Collection<Long> filterIds = filterIds(dictionaryDos);
        if (CollectionUtils.isEmpty(filterIds)) {
            return 0;
        }
        int disableNumber = dictionaryService.batchDisable(filterIds);
        // Resolved only after the batch write has run; a category not known to
        // getPropertyDictionaryName makes this line throw PARAM_WRONG.
        String categoryName = getPropertyDictionaryName(category);
        if (disableNumber <= 0) {
            throw PropertyException.PROPERTY_DISABLE_FAILED.build(categoryName);
        }
        // Keeps only the rows that were submitted for disabling, so the log never names a row the
        // user lacked permission for. The first remaining name feeds the summary text, and
        // disableNumber supplies its count.
        dictionaryDos.removeIf(o -> !filterIds.contains(o.getId()));
        if (CollectionUtils.isNotEmpty(dictionaryDos)) {
            StringBuilder builder = new StringBuilder(categoryName);
            // Every disabled record is listed with a trailing comma that substring removes, so
            // names A and B give "砼强度[A],[B]" for CONCRETE_STRENGTH.
            dictionaryDos.forEach(o -> builder.append("[").append(o.getName()).append("],"));
            String operationContent = LogConvert.FROZEN_BATCH.getContent(categoryName, dictionaryDos.get(0).getName(), disableNumber);
            PlatformLoggerEntity.newBuilder().operationContent(operationContent)
                    .logContent(builder.substring(0, builder.length() - 1)).buildAndSendLog();
        }
        return disableNumber;
    }

    /**
     * Same filtering and failure rule as batchDisable, but no log is written, so the category is
     * used only for the error label.
     */
    @Override
    public int batchEnable(Collection<Long> ids, String category) {
        Collection<Long> filterIds = filterIds(dictionaryDao.listByIdIn(ids));
        if (CollectionUtils.isEmpty(filterIds)) {
            return 0;
        }
        int enableNumber = dictionaryService.batchEnable(filterIds);
        String categoryName = getPropertyDictionaryName(category);
        if (enableNumber <= 0) {
            throw PropertyException.PROPERTY_ENABLE_FAILED.build(categoryName);
        }
        return enableNumber;
    }

    /**
     * validSortFields runs unconditionally, so a request whose order field is null or anything
     * else is rejected; only createDataTime and updateDataTime pass. The query runs inside
     * PageUtils.page, and the mapped rows are copied into a new Page whose total comes from the
     * query result. Callers therefore see the full match count rather than the size of this page.
     */
    @Override
    public Page<BasePropertyDictionaryResp> page(DictionaryPageReq req) {
        validSortFields(req.getOrderField());
        Page<DictionaryDo> doPage = PageUtils.page(req, () -> dictionaryDao.page(req));
        List<BasePropertyDictionaryResp> dtos = doPage.stream().map(dictionaryDo -> assembleBasePropertyDictionaryResp(dictionaryDo, dictionaryDo.getOrgId())).collect(Collectors.toList());
        Page<BasePropertyDictionaryResp> dtoPage = new Page<>();
        dtoPage.setTotal(doPage.getTotal());
        dtoPage.addAll(dtos);
        return dtoPage;
    }

    /**
     * Same paging steps as page, but each row is mapped to the concrete strength view, which
     * parses the grade from param1Value.
     */
    @Override
    public Page<ConcreteStrengthDictionaryResp> pageForConcreteStrength(DictionaryPageReq req) {
        validSortFields(req.getOrderField());
        Page<DictionaryDo> doPage = PageUtils.page(req, () -> dictionaryDao.page(req));
        List<ConcreteStrengthDictionaryResp> dtos = doPage.stream().map(this::assembleConcreteStrengthDictionaryResp).collect(Collectors.toList());
        Page<ConcreteStrengthDictionaryResp> dtoPage = new Page<>();
        dtoPage.setTotal(doPage.getTotal());
        dtoPage.addAll(dtos);
        return dtoPage;
    }

    /**
     * Unlike the two paging methods, this neither validates the order field nor wraps the query in
     * PageUtils.page; it maps the plain result list.
     */
    @Override
    public List<ConcreteStrengthDictionaryResp> getMultiCheck(DictionaryPageReq req) {
        List<DictionaryDo> dictionaryDoList = dictionaryDao.page(req);
        return dictionaryDoList.stream().map(this::assembleConcreteStrengthDictionaryResp).collect(Collectors.toList());
    }

    /**
     * A null category skips the category check, so any existing id is returned. A non-null
     * category must equal the stored one: asking for PRICING_METHOD with the id of a
     * POURING_METHOD row throws RESOURCE_NOT_FOUND, as does a missing row.
     */
    @Override
    public BasePropertyDictionaryResp getBaseByCategoryAndId(String category, Long id) {
        DictionaryDo dictionaryDo = dictionaryDao.getById(id);
        if (null != dictionaryDo
                && (null == category || category.equals(dictionaryDo.getCategory()))) {
            return assembleBasePropertyDictionaryResp(dictionaryDo, dictionaryDo.getOrgId());
        }
        throw ZwCommonException.RESOURCE_NOT_FOUND.build();
    }

    /**
     * Same lookup rule as getBaseByCategoryAndId, but returns the concrete strength view.
     */
    @Override
    public ConcreteStrengthDictionaryResp getConcreteStrengthById(String category, Long id) {
        DictionaryDo dictionaryDo = dictionaryDao.getById(id);
        if (null != dictionaryDo
                && (null == category || category.equals(dictionaryDo.getCategory()))) {
            return assembleConcreteStrengthDictionaryResp(dictionaryDo);
        }
        throw ZwCommonException.RESOURCE_NOT_FOUND.build();
    }

    /**
     * Builds an empty template whose status column offers the two ENABLED labels as a drop-down
     * and defaults to "正常". Only the pricing, pouring and pumping categories have import classes;
     * any other category throws PARAM_WRONG before anything is written to the response.
     */
    @Override
    public void downloadTemplate(HttpServletResponse response, String category) throws IOException {
        Map<String, String[]> selectMap = new HashMap<>(6);
        Map<String, String> defaultDataMap = new HashMap<>(6);
        String[] enabled = {"正常", "冻结"};
        selectMap.put("状态", enabled);
        defaultDataMap.put("状态", "正常");
        ExportTemplateExcel export = null;
        switch (category) {
            case "PRICING_METHOD":
                export = new ExportTemplateExcel(null, PricingMethodImportDto.class, selectMap, defaultDataMap);
                break;
            case "POURING_METHOD":
                export = new ExportTemplateExcel(null, PouringMethodImportDto.class, selectMap, defaultDataMap);
                break;
            case "PUMPING_METHOD":
                export = new ExportTemplateExcel(null, PumpingMethodImportDto.class, selectMap, defaultDataMap);
                break;
            default:
                throw ZwCommonException.PARAM_WRONG.build();
        }
        export.write(response);
    }

    /**
     * Steps run in order: tag the result with an import type, check the column count, run the row
     * validators, read all rows, then split them into errors and new entries. Rows are keyed in
     * errorMap by index plus one, and the loop reproduces that key with i + 1. If every row fails,
     * either in class validation or in the name check, nothing is saved and only the counts are
     * returned. Otherwise valid rows are saved in one batch and logged, and failed rows still go
     * to Redis so both counts come back together.
     */
    @Override
    public <E extends ImportData, F extends BaseDictionaryDto> JSONObject importFile(MultipartFile file, String category, Class<E> fromClazz, Class<F> toClazz) throws Exception {
        ImportExcel<E> importExcel = new ImportExcel<>(file, 1);
        JSONObject result = new JSONObject();
        // Categories other than the three importable ones leave importType unset and carry on.
        switch (category) {
            case "PRICING_METHOD":
                result.put("importType", "PRICING_METHOD_IMPORT");
                break;
            case "POURING_METHOD":
                result.put("importType", "POURING_METHOD_IMPORT");
                break;
            case "PUMPING_METHOD":
                result.put("importType", "PUMPING_METHOD_IMPORT");
                break;
            default:
                break;
        }
        // 检验列数
        int cellNums = 3;
        // The sheet must have exactly three columns; one more or one fewer throws
        // IMPORT_TEMPLATE_ERROR before any row is read.
        if (cellNums != importExcel.getLastCellNum()) {
            throw CustomerException.IMPORT_TEMPLATE_ERROR.build();
        }
        importExcel.importValidator();
        Map<Integer, E> errorMap = new HashMap<>();
        importExcel.setErrorMap(errorMap);
        // 还需要调用一次（）获取所有未通过类校验的项
        List<E> list = importExcel.getDataList(fromClazz, null);
        if (CollectionUtils.isEmpty(list)) {
            throw CustomerException.IMPORT_DATA_NON.build();
        }
        //数据全被非法
        errorMap = importExcel.getErrorMap();
        List<BaseDictionaryDto> importList = new ArrayList<>();
        if (errorMap.size() == list.size()) {
            Collection<E> errorList = errorMap.values();
            //导入文件出现错误后，返回报错信息
            putErrorRedis(errorList, importList, result, category);
            return result;
        }
        Long orgId = SystemHelper.getOrgId();
        String currentUserName = SystemHelper.getUsername();
        List<DictionaryDo> all = dictionaryDao.getAllByCategory(category);
        // Existing names are limited to the caller's org, so a name used only in another org does
        // not block the row.
        List<String> allName = all.stream().filter(o1 -> Objects.equals(orgId, o1.getOrgId())).map(DictionaryDo::getName).collect(Collectors.toList());
        for (int i = 0; i < list.size(); i++) {
            if (!errorMap.containsKey(i + 1)) {
                E importData = list.get(i);
                // A name that already exists marks the row as an error with a category-specific
                // message, and the row is skipped.
                if (allName.contains(importData.getDictionaryValue())) {
                    setErrorMsg(category, importData, errorMap, i);
                } else {
                    String enabledStr = importData.getEnabledStr();
                    List<String> enabled = ENABLED.getAllP();
                    // A status text that is not one of the ENABLED labels, including a missing
                    // value, makes the entry enabled. For example, "冻结" gives false and an empty
                    // cell gives true.
                    if (!(enabled.contains(enabledStr))) {
                        importData.setEnabled(true);
                    } else {
                        importData.setEnabled(ENABLED.p2b(enabledStr));
                    }
                    F dto = modelMapper.map(importData, toClazz);
                    dto.setCategory(category);
                    dto.setOrgId(SystemHelper.getOrgId());
                    // Imported entries are marked editable, unlike save, which sets enableEdit to
                    // false.
                    dto.setEnableEdit(true);
                    dto.setCreateDataUsername(currentUserName);
                    dto.setUpdateDataUsername(currentUserName);
                    importList.add(dto);
                }
            }
        }
        // Checked again because duplicate names can turn every remaining row into an error. While
        // error keys stay within 1..list.size(), failing this check means at least one row reached
        // importList, and get(0) below relies on that.
        if (errorMap.size() == list.size()) {
            Collection<E> errorList = errorMap.values();
            //导入文件出现错误后，返回报错信息
            putErrorRedis(errorList, importList, result, category);
            return result;
        }
        // Resolved before batchSave, so a category unknown to getPropertyDictionaryName throws
        // PARAM_WRONG here and nothing is saved.
        String dictionaryName = getPropertyDictionaryName(category);
        dictionaryService.batchSave(importList);
        StringBuilder builder = new StringBuilder(dictionaryName);
        String name = importList.get(0).getName();
        // Builds the same bracketed list as batchDisable, and the delete call drops the last
        // trailing comma. For example, names X and Y give "计价方式[X],[Y]" for PRICING_METHOD.
        importList.forEach(o -> builder.append("[").append(o.getName()).append("],"));
        builder.delete(builder.length() - 1, builder.length());
        String operationContent = LogConvert.IMPORT.getContent(dictionaryName, name, importList.size());
        PlatformLoggerEntity.newBuilder().operationContent(operationContent)
                .logContent(builder.toString()).buildAndSendLog();
        //导入文件出现错误后，返回报错信息
        Collection<E> errorList = errorMap.values();
        putErrorRedis(errorList, importList, result, category);
        return result;
    }

    /**
     * 插入更新了错误信息到redis
     */
    private <E extends ImportData> void putErrorRedis(
            Collection<E> errorList,
            List<BaseDictionaryDto> importList,
            JSONObject result,
            String category) {
        // Stores the rejected rows under the category so that downloadError can fetch them, then
        // reports errorNum and successNum. successNum is the size of importList, which is empty on
        // the early-return paths.
        importErrorRedisUtil.batchCommonImport(errorList, category);
        result.put("errorNum", errorList.size());
        result.put("successNum", importList.size());
    }

    /**
     * Sets the duplicate-name message for the three importable categories and an empty message for
     * any other. It then records the row under i + 1, matching the keys that importFile's loop
     * checks.
     */
    private <E extends ImportData> void setErrorMsg(
            String category, E featuresImportDto,
            Map<Integer, E> errorMap, Integer i) {
        String errorMsg;
        switch (category) {
            case "PRICING_METHOD":
                errorMsg = "计价方式已存在";
                break;
            case "POURING_METHOD":
                errorMsg = "浇筑方式已存在";
                break;
            case "PUMPING_METHOD":
                errorMsg = "泵送方式已存在";
                break;
            default:
                errorMsg = "";
                break;
        }
        featuresImportDto.setError(errorMsg);
        errorMap.put(i + 1, featuresImportDto);
    }

    /**
     * Reads the JSON that putErrorRedis stored for this category and writes it back as a
     * spreadsheet of that category's error class. For other categories nothing is written to the
     * response. Each branch builds its own ExportExcel because the column layout comes from the
     * class passed in.
     */
    @Override
    public void downloadError(HttpServletResponse response, String category) throws IOException {
        String value = importErrorRedisUtil.getCommonErrorImport(category);
        switch (category) {
            case "PRICING_METHOD":
                ExportExcel exportExcel = new ExportExcel("", PricingMethodImportErrorDto.class);
                List<PricingMethodImportErrorDto> pricingMethodErrors = JSONObject.parseArray(value, PricingMethodImportErrorDto.class);
                exportExcel.setDataList(pricingMethodErrors);
                exportExcel.write(response);
                break;
            case "POURING_METHOD":
                ExportExcel exportExcel1 = new ExportExcel("", PouringMethodImportErrorDto.class);
                List<PouringMethodImportErrorDto> pouringMethodErrors = JSONObject.parseArray(value, PouringMethodImportErrorDto.class);
                exportExcel1.setDataList(pouringMethodErrors);
                exportExcel1.write(response);
                break;
            case "PUMPING_METHOD":
                ExportExcel exportExcel2 = new ExportExcel("", PumpingMethodImportErrorDto.class);
                List<PumpingMethodImportErrorDto> pumpingMethodErrors = JSONObject.parseArray(value, PumpingMethodImportErrorDto.class);
                exportExcel2.setDataList(pumpingMethodErrors);
                exportExcel2.write(response);
                break;
            default:
                break;
        }
    }

    /**
     * The order field is optional here: when present, it must be one of the two time fields and is
     * then converted to snake case for the query. More than 10000 rows throws EXPORT_MAX_NUM
     * before any mapping, and an empty result still writes an export with no data rows. Each row's
     * Boolean enabled flag becomes its ENABLED label. The file name is set for the three
     * importable categories and left empty for others.
     */
    @Override
    public <E extends CommonExportDto> void download(DictionaryPageReq query, HttpServletResponse response, Class<E> exportClazz) throws IOException {
        if (StringUtils.isNotBlank(query.getOrderField())) {
            validSortFields(query.getOrderField());
            query.setOrderField(StringUtil.lowerCamelToSnake(query.getOrderField()));
        }
        List<E> export = new ArrayList<>();
        List<BaseDictionaryDto> list = dictionaryService.getExportData(query);
        if (CollectionUtils.isNotEmpty(list)) {
            if (list.size() > 10000) {
                throw ZwCommonException.EXPORT_MAX_NUM.build();
            }
            list.forEach(o -> {
                E exportData = modelMapper.map(o, exportClazz);
                exportData.setEnabledStr(ENABLED.b2p(o.getEnabled()));
                export.add(exportData);
            });
        }
        String fileName = "";
        switch (query.getCategory()) {
            case "POURING_METHOD":
                fileName = "浇筑方式列表";
                break;
            case "PUMPING_METHOD":
                fileName = "泵送方式列表";
                break;
            case "PRICING_METHOD":
                fileName = "计价方式列表";
                break;
            default:
                break;
        }
        ExportExcelUtil.setResponseHead(response, fileName);
        ExportExcel exportExcel = new ExportExcel(null, exportClazz);
        exportExcel.setDataList(export);
        exportExcel.write(response);
    }

    /**
     * Takes the org id as a separate argument, although the callers here pass the row's own org.
     * An entry is actionable only when hasAuth passes and the row is not read-only.
     */
    private BasePropertyDictionaryResp assembleBasePropertyDictionaryResp(DictionaryDo dictionaryDo, Long propertyOrgId) {
        BasePropertyDictionaryResp resp = modelMapper.map(dictionaryDo, BasePropertyDictionaryResp.class);
        resp.setCreateDataTime(LocalDateUtils.dateFormat(dictionaryDo.getCreateDataTime()));
        resp.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetime(dictionaryDo.getUpdateDataTime()));
        resp.setActionable(hasAuth(dictionaryDo.getCreateDataUsername(), propertyOrgId) && !dictionaryDo.getReadOnly());
        return resp;
    }

    /**
     * Fills strength from the name, and grade, standard pricing, pumping markup and the mortar
     * flag from param1Value through param4Value. The grade uses the BigDecimal string constructor,
     * which throws NumberFormatException for non-numeric text. Here actionable depends only on
     * hasAuth, without the read-only test used by the base view.
     */
    private ConcreteStrengthDictionaryResp assembleConcreteStrengthDictionaryResp(DictionaryDo dictionaryDo) {
        ConcreteStrengthDictionaryResp resp = modelMapper.map(dictionaryDo, ConcreteStrengthDictionaryResp.class);
        resp.setStrength(dictionaryDo.getName());
        resp.setGrade(new BigDecimal(dictionaryDo.getParam1Value()));
        resp.setStandardPricing(dictionaryDo.getParam2Value());
        resp.setPumpingMarkup(dictionaryDo.getParam3Value());
        resp.setWhetherMortar(dictionaryDo.getParam4Value());
        resp.setCreateDataTime(LocalDateUtils.dateFormat(dictionaryDo.getCreateDataTime()));
        resp.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetime(dictionaryDo.getUpdateDataTime()));
        resp.setActionable(hasAuth(dictionaryDo.getCreateDataUsername(), dictionaryDo.getOrgId()));
        return resp;
    }

    /**
     * Maps a category code to the label used in log text and error messages. Any code not listed
     * throws PARAM_WRONG, which aborts whichever caller reaches this point.
     */
    private String getPropertyDictionaryName(String category) {
        switch (category) {
            case "CONCRETE_STRENGTH":
                return "砼强度";
            case "COLLAPSE_DEGREE":
                return "坍落度";
            case "CONSTRUCTION_PART":
                return "施工部位";
            case "PRICING_METHOD":
                return "计价方式";
            case "MORTAR_PRICE":
                return "砂浆价格";
            case "POURING_METHOD":
                return "浇筑方式";
            case "CONTRACT_CATEGORY":
                return "合同类别";
            case "REASONS_FOR_MATERIAL_RETURN":
                return "退剩料原因";
            case "PUMPING_METHOD":
                return "泵送方式";
            default:
                throw ZwCommonException.PARAM_WRONG.build();
        }
    }

    /**
     * Always throws: the category's already-exists error, or PARAM_WRONG for codes without one,
     * such as CONSTRUCTION_PART.
     */
    private void throwPropertyException(String category) {
        switch (category) {
            case "CONCRETE_STRENGTH":
                throw PropertyException.CONCRETE_STRENGTH_IS_EXIST.build();
            case "COLLAPSE_DEGREE":
                throw PropertyException.COLLAPSE_DEGREE_IS_EXIST.build();
            case "PRICING_METHOD":
                throw PropertyException.PRICING_METHOD_IS_EXIST.build();
            case "MORTAR_PRICE":
                throw PropertyException.MORTAR_PRICE_IS_EXIST.build();
            case "POURING_METHOD":
                throw PropertyException.POURING_METHOD_IS_EXIST.build();
            case "CONTRACT_CATEGORY":
                throw PropertyException.CONTRACT_CATEGORY_IS_EXIST.build();
            case "REASONS_FOR_MATERIAL_RETURN":
                throw PropertyException.REASONS_FOR_MATERIAL_RETURN_IS_EXIST.build();
            case "PUMPING_METHOD":
                throw PropertyException.PUMPING_METHOD_IS_EXIST.build();
            default:
                throw ZwCommonException.PARAM_WRONG.build();
        }
    }

    /**
     * A null value fails too, since both equals calls are made on the literals.
     */
    private void validSortFields(String orderFiled) {
        if (!"createDataTime".equals(orderFiled) && !"updateDataTime".equals(orderFiled)) {
            throw PropertyException.CAN_ONLY_FOLLOW_ORDER_BY.build("createDataTime", "updateDataTime");
        }
    }

    /**
     * Rows without an org belong to their creator, so only that user or the user named admin
     * qualifies. Rows with an org are open to anyone whose current org id is equal, whoever
     * created them. For example, a row of org 5 is allowed for any user in org 5 and refused for a
     * user in org 6.
     */
    private Boolean hasAuth(String createDataUsername, Long propertyOrgId) {
        if (Objects.isNull(propertyOrgId)) {
            String username = SystemHelper.getUsername();
            return "admin".equals(username) || username.equals(createDataUsername);
        }
        Long orgId = SystemHelper.getOrgId();
        return Objects.equals(orgId, propertyOrgId);
    }

    /**
     * Keeps the ids of the rows that pass hasAuth for the current user; collecting into a set
     * removes duplicate ids.
     */
    private Collection<Long> filterIds(List<DictionaryDo> dictionaryDos) {
        Set<Long> filterIds = dictionaryDos.stream().filter(baseDictionaryDto -> this.hasAuth(baseDictionaryDto.getCreateDataUsername(), baseDictionaryDto.getOrgId())).map(DictionaryDo::getId)
                .collect(Collectors.toSet());
        return filterIds;
    }
}
