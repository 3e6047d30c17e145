/*
 * Maintains an organization-scoped dictionary of concrete feature records: create, update, delete,
 * enable and disable (single and batch), paged and fuzzy lookup, and Excel template, import and
 * export. Every write first loads the stored record and compares its orgId with the caller's
 * organization from SystemHelper through hasAuth; a mismatch returns false or drops the id rather
 * than throwing. Names must be unique within an organization. Import turns spreadsheet rows into
 * records through the Translator label maps, keys per-row errors by 1-based row number, and stores
 * those errors through ImportErrorRedisUtil so downloadFeaturesError can export them later.
 */
package com.zw.commercial.concrete.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.DictionaryException;
import com.zw.commercial.concrete.constant.PropertyException;
import com.zw.commercial.concrete.domain.FeaturesDictionaryDo;
import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryDto;
import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryVagueDto;
import com.zw.commercial.concrete.dto.importdto.FeaturesExportDto;
import com.zw.commercial.concrete.dto.importdto.FeaturesImportDto;
import com.zw.commercial.concrete.dto.importdto.FeaturesImportErrorDto;
import com.zw.commercial.concrete.dto.req.dictionary.FeaturesDictionaryPageReq;
import com.zw.commercial.concrete.dto.resp.FeaturesDictionaryDetailResp;
import com.zw.commercial.concrete.dto.resp.FeaturesDictionaryListPageResp;
import com.zw.commercial.concrete.mapper.core.ContractFeaturesDao;
import com.zw.commercial.concrete.mapper.core.FeaturesDictionaryDao;
import com.zw.commercial.concrete.service.FeaturesDictionaryService;
import com.zw.commercial.concrete.util.ImportErrorRedisUtil;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.PageUtils;
import com.zw.common.util.StringUtil;
import com.zw.common.util.Translator;
import com.zw.common.util.excel.ExportExcel;
import com.zw.common.util.excel.ExportExcelUtil;
import com.zw.common.util.excel.ExportTemplateExcel;
import com.zw.common.util.excel.ImportExcel;
import com.zw.mq.domain.PlatformLoggerEntity;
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

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 特性字典表 服务实现类
 * </p>
 */
@Service
public class FeaturesDictionaryServiceImpl implements FeaturesDictionaryService {
    private final FeaturesDictionaryDao featuresDictionaryDao;
    private final ModelMapper modelMapper;
    private final ContractFeaturesDao contractFeaturesDao;
    private final ImportErrorRedisUtil importErrorRedisUtil;
    /**
     * Each Translator pairs stored values with the labels users see; p2b turns a label into its
     * value on import and b2p does the reverse on export. FEATURES_TYPE maps codes 1 to 5 to the
     * five feature type labels, which downloadTemplate repeats as literal drop-down options.
     */
    public static final Translator<Integer, String> FEATURES_TYPE = Translator.of(1, "抗折", 2, "抗冻", 3, "抗渗", 4, "特殊项目", 5, "特殊材料");
    /**
     * When a label for this or the next two fields does not match on import, a fixed default is
     * used instead of an error: information markup false, formula mode true, enabled true.
     */
    public static final Translator<Boolean, String> INFORMATION_MARKUP = Translator.of(true, "是", false, "否");
    public static final Translator<Boolean, String> FORMULA_MODE = Translator.of(true, "强度相关", false, "强度无关");
    public static final Translator<Boolean, String> ENABLED = Translator.of(true, "正常", false, "冻结");


    /**
     * The name check runs before anything is built, so a duplicate name in the caller's
     * organization throws FEATURES_IS_EXIST. The orgId comes from the session, not the DTO, and
     * the id comes from IdUtil.next(). A log entry is sent only when the DAO reports success.
     */
    @Override
    public boolean insert(FeaturesDictionaryDto featuresDictionaryDto) {
        Long orgId = SystemHelper.getOrgId();
        FeaturesDictionaryDo dictionaryDo = featuresDictionaryDao.existByName(featuresDictionaryDto.getFeatures(), orgId);
        if (Objects.nonNull(dictionaryDo)) {
            throw PropertyException.FEATURES_IS_EXIST.build();
        }
        FeaturesDictionaryDo featuresDo = modelMapper.map(featuresDictionaryDto, FeaturesDictionaryDo.class);
        featuresDo.setOrgId(orgId);
        String username = SystemHelper.getUsername();
        featuresDo.setId(IdUtil.next());
        featuresDo.setCreateDataUsername(username);
        featuresDo.setUpdateDataUsername(username);
        boolean insert = featuresDictionaryDao.insert(featuresDo);
        if (insert) {
            PlatformLoggerEntity.newBuilder().operationContent(LogConvert.DEFAULT.getContent("新增特性", featuresDictionaryDto.getFeatures())).buildAndSendLog();
        }
        return insert;
    }

    /**
     * Checks run in a fixed order: a missing record throws, a record owned by another organization
     * makes the method return false without throwing, and a feature linked to any contract throws.
     * Only then is the row deleted.
     */
    @Override
    public boolean delete(Long id) {
        FeaturesDictionaryDo features = featuresDictionaryDao.getById(id);
        if (Objects.isNull(features)) {
            throw ZwCommonException.DATA_IS_NOT_EXIST.build();
        }
        if (!hasAuth(features.getOrgId())) {
            return false;
        }

        List<Long> contractIds = contractFeaturesDao.getContractByFeatures(id);
        if (CollectionUtils.isNotEmpty(contractIds)) {
            throw DictionaryException.DELETE_PROPERTY_ERROR_IN_CONTRACT.build();
        }
        boolean success = featuresDictionaryDao.delete(id);
        if (success) {
            PlatformLoggerEntity.newBuilder().operationContent(LogConvert.DEFAULT.getContent("删除特性", features.getFeatures())).buildAndSendLog();
        }
        return success;
    }

    /**
     * The name check uses the stored record's organization and ignores a match on the record's own
     * id. Saving a feature under its current name therefore passes, while taking another feature's
     * name throws FEATURES_IS_EXIST.
     */
    @Override
    public boolean update(FeaturesDictionaryDto dataDictionaryFeaturesDto) {
        FeaturesDictionaryDo featuresById = featuresDictionaryDao.getById(dataDictionaryFeaturesDto.getId());
        if (Objects.isNull(featuresById)) {
            throw ZwCommonException.DATA_IS_NOT_EXIST.build();
        }
        if (!hasAuth(featuresById.getOrgId())) {
            return false;
        }
        FeaturesDictionaryDo dictionaryDo = featuresDictionaryDao.existByName(dataDictionaryFeaturesDto.getFeatures(), featuresById.getOrgId());
        if (Objects.nonNull(dictionaryDo) && !dictionaryDo.getId().equals(dataDictionaryFeaturesDto.getId())) {
            throw PropertyException.FEATURES_IS_EXIST.build();
        }
        FeaturesDictionaryDo featuresDo = modelMapper.map(dataDictionaryFeaturesDto, FeaturesDictionaryDo.class);
        featuresDo.setUpdateDataUsername(SystemHelper.getUsername());
        boolean update = featuresDictionaryDao.update(featuresDo);
        if (update) {
            PlatformLoggerEntity.newBuilder().operationContent(LogConvert.DEFAULT.getContent("新增特性", featuresDo.getFeatures())).buildAndSendLog();
        }
        return update;
    }

    /**
     * Maps the stored record to the detail response and overwrites both timestamps with full
     * date-time strings, so the response carries formatted text rather than the raw values.
     */
    @Override
    public FeaturesDictionaryDetailResp getById(Long id) {
        FeaturesDictionaryDo featuresDo = featuresDictionaryDao.getById(id);
        FeaturesDictionaryDetailResp resp = modelMapper.map(featuresDo, FeaturesDictionaryDetailResp.class);
        resp.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(featuresDo.getUpdateDataTime()));
        resp.setCreateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(featuresDo.getCreateDataTime()));
        return resp;
    }

    /**
     * Sorting is limited to createDataTime or updateDataTime; any other value, including null,
     * throws. The request's orgId is overwritten with the caller's organization before the query
     * runs, so the paged result holds only that organization's features.
     */
    @Override
    public Page<FeaturesDictionaryListPageResp> getByFeaturesPage(FeaturesDictionaryPageReq req) {
        validSortFields(req.getOrderField());
        req.setOrgId(SystemHelper.getOrgId());
        // PageUtils.page runs the DAO query under paging. The converted rows go into a new Page,
        // and the source total is copied afterwards so the page count stays correct.
        Page<FeaturesDictionaryDo> page = PageUtils.page(req, () -> featuresDictionaryDao.getByList(req));
        Page<FeaturesDictionaryListPageResp> respPage = new Page<>();
        if (CollectionUtils.isNotEmpty(page)) {
            page.forEach(featuresDictionaryDo -> {
                FeaturesDictionaryListPageResp pageDto = modelMapper.map(featuresDictionaryDo, FeaturesDictionaryListPageResp.class);
                // The list shows the creation time as a date only and the update time as a full
                // date-time. Every row is marked actionable.
                pageDto.setCreateDataTime(LocalDateUtils.localDateTimeFormatDate(featuresDictionaryDo.getCreateDataTime()));
                pageDto.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(featuresDictionaryDo.getUpdateDataTime()));

                pageDto.setActionable(true);
                respPage.add(pageDto);
            });
        }
        respPage.setTotal(page.getTotal());
        return respPage;
    }

    /**
     * A type of 0 means any type and becomes null before the query. For example, 0 is passed on as
     * null, while 3 is passed on as 3.
     */
    @Override
    public List<FeaturesDictionaryVagueDto> getByFeaturesVague(Integer featuresType, String features, Long ogrId) {
        Integer dbFeaturesType;
        dbFeaturesType = Objects.equals(featuresType, 0) ? null : featuresType;
        return featuresDictionaryDao.getByFeaturesTypeAndFeatures(dbFeaturesType, features, ogrId);
    }

    /**
     * Runs the same existence and organization checks as update, and sends a freeze log only when
     * the DAO reports success.
     */
    @Override
    public Boolean disable(Long id) {
        FeaturesDictionaryDo featuresById = featuresDictionaryDao.getById(id);
        if (Objects.isNull(featuresById)) {
            throw ZwCommonException.DATA_IS_NOT_EXIST.build();
        }
        if (!hasAuth(featuresById.getOrgId())) {
            return false;
        }
        Boolean disable = featuresDictionaryDao.disable(id);
        if (disable) {
            PlatformLoggerEntity.newBuilder().operationContent(LogConvert.DEFAULT.getContent("冻结特性", featuresById.getFeatures())).buildAndSendLog();
        }
        return disable;
    }

    /**
     * Runs the same checks as disable, but sends no log entry.
     */
    @Override
    public Boolean enable(Long id) {
        FeaturesDictionaryDo featuresById = featuresDictionaryDao.getById(id);
        if (Objects.isNull(featuresById)) {
            throw ZwCommonException.DATA_IS_NOT_EXIST.build();
        }
        if (!hasAuth(featuresById.getOrgId())) {
            return false;
        }
        return featuresDictionaryDao.enable(id);
    }


    /**
     * Ids that are not found or belong to another organization are dropped without error. If none
     * remain, the method returns 0 without a write. A write that changes no rows throws
     * PROPERTY_DISABLE_FAILED.
     */
    @Override
    public Integer batchDisable(Collection<Long> ids) {
        List<FeaturesDictionaryDo> featuresDictionaryDos = featuresDictionaryDao.listByIdIn(ids);
        Collection<Long> filterIds = filterIds(featuresDictionaryDos);
        if (CollectionUtils.isEmpty(filterIds)) {
            return 0;
        }
        int disableNumber = featuresDictionaryDao.disableAll(filterIds);
        if (disableNumber <= 0) {
            throw PropertyException.PROPERTY_DISABLE_FAILED.build("特性");
        }
        StringBuilder builder = new StringBuilder("特性");
        // The loaded list is cut down to the records that were actually disabled, so the log names
        // only those. get(0) cannot fail here because filterIds, and so this list, is non-empty.
        featuresDictionaryDos.removeIf(o -> !filterIds.contains(o.getId()));
        featuresDictionaryDos.forEach(o -> builder.append("[").append(o.getFeatures()).append("],"));
        String operationContent = LogConvert.FROZEN_BATCH.getContent("特性",
                featuresDictionaryDos.get(0).getFeatures(), disableNumber);
        // The substring drops the trailing comma. For example, with features A and B the builder
        // holds "特性[A],[B]," and the logged text is "特性[A],[B]".
        PlatformLoggerEntity.newBuilder()
                .operationContent(operationContent)
                .logContent(builder.substring(0, builder.length() - 1))
                .buildAndSendLog();
        return disableNumber;
    }

    /**
     * Filters ids the same way as batchDisable and throws when no rows change, but sends no log
     * entry.
     */
    @Override
    public Integer batchEnable(Collection<Long> ids) {
        List<FeaturesDictionaryDo> featuresDictionaryDos = featuresDictionaryDao.listByIdIn(ids);
        Collection<Long> filterIds = filterIds(featuresDictionaryDos);
        if (CollectionUtils.isEmpty(filterIds)) {
            return 0;
        }
        int enableNumber = featuresDictionaryDao.enableAll(filterIds);
        if (enableNumber <= 0) {
            throw PropertyException.PROPERTY_ENABLE_FAILED.build("特性");
        }
        return enableNumber;
    }

    /**
     * The order field is compared against the two literals, so a null or any other field name
     * fails the check.
     */
    private void validSortFields(String orderFiled) {
        if (!"createDataTime".equals(orderFiled) && !"updateDataTime".equals(orderFiled)) {
            throw PropertyException.CAN_ONLY_FOLLOW_ORDER_BY.build("createDataTime", "updateDataTime");
        }
    }

    /**
     * Objects.equals is used, so a missing session orgId counts as a match only for a record whose
     * orgId is also null.
     */
    private Boolean hasAuth(Long featuresOrgId) {
        Long orgId = SystemHelper.getOrgId();
        return Objects.equals(orgId, featuresOrgId);
    }

    /**
     * Collecting into a Set removes duplicate ids before the bulk update.
     */
    private Collection<Long> filterIds(List<FeaturesDictionaryDo> featuresDictionaryDos) {
        Set<Long> filterIds = featuresDictionaryDos.stream()
                .filter(featuresDictionaryDo -> hasAuth(featuresDictionaryDo.getOrgId()))
                .map(FeaturesDictionaryDo::getId)
                .collect(Collectors.toSet());
        return filterIds;
    }

    /**
     * Builds the drop-down options and default value for each column, keyed by the column title
     * text. The option lists must hold the same labels as the Translator constants, or rows filled
     * from the template will fail or fall back to defaults on import.
     */
    @Override
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        Map<String, String[]> selectMap = new HashMap<>(6);
        Map<String, String> defaultDataMap = new HashMap<>(6);

        String[] featuresType = new String[]{"抗折", "抗冻", "抗渗", "特殊项目", "特殊材料"};
        selectMap.put("特性类型", featuresType);
        defaultDataMap.put("特性类型", "抗折");

        String[] informationMarkup = new String[]{"是", "否"};
        selectMap.put("信息加价", informationMarkup);
        defaultDataMap.put("信息加价", "否");

        String[] formulaMode = new String[]{"强度相关", "强度无关"};
        selectMap.put("计算方式", formulaMode);
        defaultDataMap.put("计算方式", "强度相关");

        String[] enabled = new String[]{"正常", "冻结"};
        selectMap.put("状态", enabled);
        defaultDataMap.put("状态", "正常");

        ExportTemplateExcel export = new ExportTemplateExcel(null, FeaturesImportDto.class, selectMap, defaultDataMap);
        export.write(response);
    }


    @Override
    public JSONObject importFeatures(MultipartFile file) throws Exception {
        ImportExcel<FeaturesImportDto> importExcel = new ImportExcel<>(file, 1);
        JSONObject result = new JSONObject();
        result.put("importType", "FEATURES_IMPORT");
        // The sheet must have exactly 8 columns; any other count throws IMPORT_TEMPLATE_ERROR
        // before any row is read.
        int cellNums = 8;
        if (cellNums != importExcel.getLastCellNum()) {
            throw CustomerException.IMPORT_TEMPLATE_ERROR.build();
        }
        importExcel.importValidator();
        Map<Integer, FeaturesImportDto> errorMap = new HashMap<>();
        // The validator fills this map while getDataList runs, and it is read back afterwards to
        // pick up the rows it flagged.
        importExcel.setErrorMap(errorMap);

        List<FeaturesImportDto> list = importExcel.getDataList(FeaturesImportDto.class, null);
        if (CollectionUtils.isEmpty(list)) {
            throw CustomerException.IMPORT_DATA_NON.build();
        }
        errorMap = importExcel.getErrorMap();
        List<FeaturesDictionaryDo> importList = new ArrayList<>();
        // When every row failed validation, the errors are stored and the method returns with
        // successNum 0 and no database access.
        if (errorMap.size() == list.size()) {
            Collection<FeaturesImportDto> errorList = errorMap.values();
            putErrorRedis(errorList, importList, result);
            return result;
        }
        Long orgId = SystemHelper.getOrgId();
        String username = SystemHelper.getUsername();
        // The organization's existing names are loaded once and checked against each row.
        List<FeaturesDictionaryDo> all = featuresDictionaryDao.getByOrgId(orgId);
        List<String> allFeatures = all.stream().map(FeaturesDictionaryDo::getFeatures).collect(Collectors.toList());
        for (int i = 0; i < list.size(); i++) {
            // Error keys are 1-based row positions. setErrorMsg uses i + 1 for the same reason, so
            // rows flagged by the validator and rows flagged here are skipped the same way.
            if (errorMap.containsKey(i + 1)) {
                continue;
            }
            FeaturesImportDto featuresImport = list.get(i);
            if (allFeatures.contains(featuresImport.getFeatures())) {
                setErrorMsg("特性已存在", featuresImport, errorMap, i);
                continue;
            }
            String featuresTypeStr = featuresImport.getFeaturesTypeStr();
            List<String> allP = FEATURES_TYPE.getAllP();
            if (!allP.contains(featuresTypeStr)) {
                setErrorMsg("特性类型错误", featuresImport, errorMap, i);
                continue;
            }
            featuresImport.setFeaturesType(FEATURES_TYPE.p2b(featuresTypeStr));
            String featuresMarkupStr = featuresImport.getFeaturesMarkupStr();
            // A markup value that is not a number makes the BigDecimal constructor throw, which
            // ends the whole import instead of recording a row error.
            featuresImport.setFeaturesMarkup(new BigDecimal(featuresMarkupStr));

            String informationMarkupStr = featuresImport.getInformationMarkupStr();
            List<String> informationMarkup = INFORMATION_MARKUP.getAllP();
            if (!informationMarkup.contains(informationMarkupStr)) {
                featuresImport.setInformationMarkup(false);
            } else {
                featuresImport.setInformationMarkup(INFORMATION_MARKUP.p2b(informationMarkupStr));
            }
            String formulaModeStr = featuresImport.getFormulaModeStr();
            List<String> formulaMode = FORMULA_MODE.getAllP();
            if (!formulaMode.contains(formulaModeStr)) {
                featuresImport.setFormulaMode(true);
            } else {
                featuresImport.setFormulaMode(FORMULA_MODE.p2b(formulaModeStr));
            }
            String enabledStr = featuresImport.getEnabledStr();
            List<String> enabled = ENABLED.getAllP();
            if (!enabled.contains(enabledStr)) {
                featuresImport.setEnabled(true);
            } else {
                featuresImport.setEnabled(ENABLED.p2b(enabledStr));
            }

            FeaturesDictionaryDo featuresDictionaryDo = modelMapper.map(featuresImport, FeaturesDictionaryDo.class);
            featuresDictionaryDo.setId(IdUtil.next());
            featuresDictionaryDo.setCreateDataUsername(username);
            featuresDictionaryDo.setUpdateDataUsername(username);
            featuresDictionaryDo.setOrgId(orgId);
            importList.add(featuresDictionaryDo);
        }

        // If the checks in the loop rejected every remaining row, nothing is inserted and only the
        // errors are stored.
        if (errorMap.size() == list.size()) {
            Collection<FeaturesImportDto> errorList = errorMap.values();
            putErrorRedis(errorList, importList, result);
            return result;
        }
        featuresDictionaryDao.bacthInsert(importList);
        StringBuilder builder = new StringBuilder("特性");
        // The first imported name goes into the summary text. The builder lists every imported
        // name and drops the trailing comma, as in batchDisable.
        String name = importList.get(0).getFeaturesName();
        importList.forEach(o -> builder.append("[").append(o.getFeaturesName()).append("],"));
        builder.delete(builder.length() - 1, builder.length());
        String operationContent = LogConvert.IMPORT_FEATURES.getContent(name, importList.size());
        PlatformLoggerEntity.newBuilder().operationContent(operationContent)
                .logContent(builder.toString())
                .buildAndSendLog();

        // Errors are also stored on a partial success, so the result reports both counts and the
        // error file matches this import.
        Collection<FeaturesImportDto> errorList = errorMap.values();
        putErrorRedis(errorList, importList, result);
        return result;
    }

    /**
     * Exports the error rows saved by the last putErrorRedis call, each carrying the message set
     * by setErrorMsg or the validator.
     */
    @Override
    public void downloadFeaturesError(HttpServletResponse response) throws IOException {
        List<FeaturesImportErrorDto> errors = importErrorRedisUtil.getFeaturesImport();
        ExportExcel exportExcel = new ExportExcel("", FeaturesImportErrorDto.class);
        exportExcel.setDataList(errors);
        exportExcel.write(response);
    }

    /**
     * Writes the error rows for later download and records both counts. For example, 10 rows with
     * 3 errors gives errorNum 3 and successNum 7.
     */
    private void putErrorRedis(Collection<FeaturesImportDto> errorList, List<FeaturesDictionaryDo> importList, JSONObject result){
        importErrorRedisUtil.batchFeaturesImport(errorList);
        result.put("errorNum", errorList.size());
        result.put("successNum", importList.size());
    }

    /**
     * The row is stored under i + 1 so that its key follows the same 1-based numbering as the
     * validator's errors.
     */
    private void setErrorMsg(String errorMsg, FeaturesImportDto featuresImportDto, Map<Integer, FeaturesImportDto> errorMap, Integer i) {
        featuresImportDto.setError(errorMsg);
        errorMap.put(i + 1, featuresImportDto);
    }


    @Override
    public void downloadFeatures(FeaturesDictionaryPageReq query, HttpServletResponse response) throws IOException {
        // Unlike the paged list, export does not restrict the order field; it only converts it
        // from lower camel case to snake case, so createDataTime becomes create_data_time.
        if (StringUtils.isNotBlank(query.getOrderField())) {
            query.setOrderField(StringUtil.lowerCamelToSnake(query.getOrderField()));
        }
        query.setOrgId(SystemHelper.getOrgId());
        List<FeaturesExportDto> export = new ArrayList<>();
        List<FeaturesDictionaryDo> list = featuresDictionaryDao.getExportList(query);
        if (CollectionUtils.isNotEmpty(list)) {
            // More than 10000 rows throws EXPORT_MAX_NUM, so the export is all-or-nothing and is
            // never truncated.
            if (list.size() > 10000) {
                throw ZwCommonException.EXPORT_MAX_NUM.build();
            }
            list.forEach(featuresDictionaryDo -> {
                FeaturesExportDto exportDto = modelMapper.map(featuresDictionaryDo, FeaturesExportDto.class);
                // Stored codes and booleans are turned back into the same labels the import
                // accepts, so an exported sheet uses the import's wording.
                exportDto.setFeaturesTypeStr(FEATURES_TYPE.b2p(featuresDictionaryDo.getFeaturesType()));

                exportDto.setFeaturesMarkupStr(String.valueOf(featuresDictionaryDo.getFeaturesMarkup()));
                exportDto.setFormulaModeStr(FORMULA_MODE.b2p(featuresDictionaryDo.getFormulaMode()));
                exportDto.setInformationMarkupStr(INFORMATION_MARKUP.b2p(featuresDictionaryDo.getInformationMarkup()));
                exportDto.setEnabledStr(ENABLED.b2p(featuresDictionaryDo.getEnabled()));
                export.add(exportDto);
            });
        }
        ExportExcelUtil.setResponseHead(response, "特性列表");
        ExportExcel exportExcel = new ExportExcel(null, FeaturesExportDto.class);
        exportExcel.setDataList(export);
        exportExcel.write(response);
    }

    /**
     * All collaborators are supplied through this constructor and held in final fields.
     */
    public FeaturesDictionaryServiceImpl(FeaturesDictionaryDao featuresDictionaryDao, ModelMapper modelMapper, ContractFeaturesDao contractFeaturesDao, ImportErrorRedisUtil importErrorRedisUtil) {
        this.featuresDictionaryDao = featuresDictionaryDao;
        this.modelMapper = modelMapper;
        this.contractFeaturesDao = contractFeaturesDao;
        this.importErrorRedisUtil = importErrorRedisUtil;
    }
}
