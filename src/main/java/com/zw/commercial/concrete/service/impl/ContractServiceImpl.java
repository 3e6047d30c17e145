/*
 * Manages concrete supply contracts: creating, editing, adjusting, closing out, changing state,
 * deleting, listing, exporting and importing them from Excel. Each contract row has child rows in
 * link tables for appendices, unit prices, engineering names, features, road works and strengths.
 * Children are written only after the main row write reports success: replaced wholesale on
 * update, and diffed on adjust. Write paths first load the contract and check its state, and
 * usually the tasks tied to it through taskDao. They finish by sending a platform log, mostly
 * through addLog. Excel import runs under one static lock, collects row errors in a map keyed by
 * 1-based row number, inserts in batches of 500, and leaves the failed rows in Redis for the same
 * user to export.
 */
package com.zw.commercial.concrete.service.impl;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.google.common.collect.Lists;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.constant.ConstantStatesEnum;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.StateEnum;
import com.zw.commercial.concrete.constant.TaskException;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.domain.ContractEngineeringDo;
import com.zw.commercial.concrete.domain.ContractFeaturesDo;
import com.zw.commercial.concrete.domain.ContractRoadWorkDo;
import com.zw.commercial.concrete.domain.ContractStrengthDo;
import com.zw.commercial.concrete.domain.ContractUnitPriceDo;
import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.domain.FeaturesDictionaryDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.dto.CodePrefixEnum;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.ContractAuditListPageDto;
import com.zw.commercial.concrete.dto.ContractDetailDto;
import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.ContractDto;
import com.zw.commercial.concrete.dto.ContractEngineeringDto;
import com.zw.commercial.concrete.dto.ContractListPageDto;
import com.zw.commercial.concrete.dto.ContractRelevanceDto;
import com.zw.commercial.concrete.dto.ContractRoadWorkDto;
import com.zw.commercial.concrete.dto.ContractStrengthDto;
import com.zw.commercial.concrete.dto.ContractUnitPriceDto;
import com.zw.commercial.concrete.dto.FileNameUrl;
import com.zw.commercial.concrete.dto.dictionary.ConcreteStrengthDictionary;
import com.zw.commercial.concrete.dto.dictionary.FeaturesDictionaryVagueDto;
import com.zw.commercial.concrete.dto.importdto.ContractExportDto;
import com.zw.commercial.concrete.dto.importdto.ContractImportDto;
import com.zw.commercial.concrete.dto.importdto.ContractImportErrorDto;
import com.zw.commercial.concrete.dto.req.ContractAdjustReq;
import com.zw.commercial.concrete.dto.req.ContractEngAdjustReq;
import com.zw.commercial.concrete.dto.req.ContractPriceAdjustReq;
import com.zw.commercial.concrete.dto.req.ContractReq;
import com.zw.commercial.concrete.dto.req.ContractRoadAdjustReq;
import com.zw.commercial.concrete.dto.req.ContractUnitPriceReq;
import com.zw.commercial.concrete.dto.req.PageContractReq;
import com.zw.commercial.concrete.dto.resp.ContractDropdownInfoResp;
import com.zw.commercial.concrete.dto.resp.ContractDropdownResp;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.ContractEngineeringDao;
import com.zw.commercial.concrete.mapper.core.ContractFeaturesDao;
import com.zw.commercial.concrete.mapper.core.ContractRoadWorkDao;
import com.zw.commercial.concrete.mapper.core.ContractStrengthDao;
import com.zw.commercial.concrete.mapper.core.ContractUnitPriceDao;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.FeaturesDictionaryDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.service.ContractService;
import com.zw.commercial.concrete.util.CodeUtil;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.dto.resp.ExcelImportResp;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.DateUtil;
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
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.security.util.SystemHelper;
import com.zw.storage.service.StorageService;
import com.zw.user.dto.organization.OrganizationDto;
import com.zw.user.dto.organization.OrganizationResp;

import java.io.IOException;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 合同业务方法实现类
 *
 */
@Service
public class ContractServiceImpl implements ContractService {

    private static final Logger log = LoggerFactory.getLogger(ContractServiceImpl.class);

    private final ContractDao contractDao;
    private final TaskDao taskDao;
    private final ModelMapper modelMapper;
    private final OrganizationClient organizationClient;
    private final ContractEngineeringDao contractEngineeringDao;
    private final ContractRoadWorkDao contractRoadWorkDao;
    private final ContractStrengthDao contractStrengthDao;
    /**
     * Converts between the web URL a client sends for an appendix and the stored database path,
     * and back again on reads. It also deletes the stored files when contracts are removed.
     */
    private final StorageService serverStorageService;
    private final ContractUnitPriceDao unitPriceDao;
    private final ContractFeaturesDao featuresDao;
    private final RedisHelper redisHelper;
    private final CustomerDao customerDao;
    private final DictionaryService dictionaryService;
    private final FeaturesDictionaryDao featuresDictionaryDao;
    /**
     * Maps the delivery-control Boolean to and from its two display labels. The import template
     * uses it for the dropdown values (getAllP), import parsing uses it to read the cell (p2b),
     * and export uses it to write the cell (b2p).
     */
    public static final Translator<Boolean, String> CONTRACT_DELIVERY_CONTROL = Translator.of(true, "是", false, "否");
    /**
     * Uses the same two labels as the delivery-control translator, but only for writing the
     * closed-out flag into export rows.
     */
    public static final Translator<Boolean, String> CLOSEOUT = Translator.of(true, "是", false, "否");
    /**
     * Static, so it is shared by every instance in this JVM. importContract holds it from reading
     * the file to the last insert, so two imports do not run their duplicate-number and
     * duplicate-name checks against the same database snapshot at the same time.
     */
    private static final ReentrantLock LOCK = new ReentrantLock();

    /**
     * Creates a contract in the TO_AUDIT state. Uniqueness and delivery rules are checked before
     * anything is written. Appendices and the five kinds of child rows are added only when the
     * insert reports success. The generated id is returned even when contractDao.insert returns
     * false, in which case no children or log are written.
     */
    @Override
    public Long insert(ContractReq contractReq) {
        checkInsert(contractReq);
        checkDeliveryInfo(contractReq);
        String currentUserName = SystemHelper.getUsername();
        ContractDo contractDo = modelMapper.map(contractReq, ContractDo.class);
        contractDo.setCreateDataUsername(currentUserName);
        // The id is assigned after mapping, so any id carried in the request is replaced by a
        // freshly generated one.
        contractDo.setId(IdUtil.next());
        contractDo.setContractStates(ConstantStatesEnum.TO_AUDIT.getNum());
        boolean insert = contractDao.insert(contractDo);
        // Read back from the object just inserted, so every child row below is linked to the id
        // assigned above.
        Long contractId = contractDo.getId();
        if (insert) {
            // 合同附件
            List<FileNameUrl> appendixToTheContracts = contractReq.getAppendixToTheContracts();
            // Each request appendix is mutated in place: it gets a new id and a dbUrl derived from
            // its webUrl. The whole list is then stored against the contract in one call.
            if (CollectionUtils.isNotEmpty(appendixToTheContracts)) {
                appendixToTheContracts.forEach(appendix -> {
                    appendix.setId(IdUtil.next());
                    appendix.setDbUrl(serverStorageService.getDbUrl(appendix.getWebUrl()));
                });
                contractDao.addContractAppendix(appendixToTheContracts, contractId);
            }
            // The order of these child writes does not depend on one another. They only need
            // contractId to exist. The log uses the number, organization and project of the new
            // row.
            addContractUnitPrice(contractReq, contractId);
            addContractEng(contractReq, contractId);
            addContractFea(contractReq, contractId);
            addContractRoadWork(contractReq, contractId);
            addContractStrength(contractReq, contractId);
            addLog(contractDo, "新增合同");
        }
        return contractId;
    }

    /**
     * Builds one link row per strength id with a fresh row id, using the same helper as
     * updateAdjust, and writes them in a single batch.
     */
    private void addContractStrength(ContractReq contractReq, Long contractId) {
        //合同强度关联
        List<Long> strengthIds = contractReq.getStrengthIds();
        List<ContractStrengthDo> strengthDos = getContractStrengthDos(contractId, strengthIds);
        contractStrengthDao.batchAdd(strengthDos);
    }

    /**
     * One road-work row per name in request order. The list is not deduplicated, so a repeated
     * name produces two rows.
     */
    private void addContractRoadWork(ContractReq contractReq, Long contractId) {
        //合同路面关联
        List<String> roadWorkNames = contractReq.getRoadWorkNames();
        if (CollectionUtils.isNotEmpty(roadWorkNames)) {
            List<ContractRoadWorkDo> roadWorkDos = roadWorkNames.stream().map(o -> {
                ContractRoadWorkDo roadWorkDo = new ContractRoadWorkDo();
                roadWorkDo.setId(IdUtil.next());
                roadWorkDo.setContractId(contractId);
                roadWorkDo.setRoadWorkName(o);
                return roadWorkDo;
            }).collect(Collectors.toList());
            contractRoadWorkDao.batchAdd(roadWorkDos);
        }
    }

    /**
     * Skips the DAO entirely when no feature ids are given. Otherwise it writes one link row per
     * id through getContractFeaturesDos.
     */
    private void addContractFea(ContractReq contractReq, Long contractId) {
        //合同特性关联
        List<Long> featureIds = contractReq.getFeatureIds();
        if (CollectionUtils.isNotEmpty(featureIds)) {
            List<ContractFeaturesDo> featuresDos = getContractFeaturesDos(contractId, featureIds);
            featuresDao.batchInsert(featuresDos);
        }
    }

    /**
     * Engineering names are stored one row per name under a new id, like road works. An empty or
     * null list writes nothing.
     */
    private void addContractEng(ContractReq contractReq, Long contractId) {
        //合同工程关联
        List<String> engineeringNames = contractReq.getEngineeringNames();
        if (CollectionUtils.isNotEmpty(engineeringNames)) {
            List<ContractEngineeringDo> engineeringDoList =
                    engineeringNames.stream()
                            .map(o -> {
                                ContractEngineeringDo engineeringDo = new ContractEngineeringDo();
                                engineeringDo.setId(IdUtil.next());
                                engineeringDo.setContractId(contractId);
                                engineeringDo.setEngineeringName(o);
                                return engineeringDo;
                            }).collect(Collectors.toList());
            contractEngineeringDao.batchAdd(engineeringDoList);
        }

    }

    /**
     * Copies only the feature, strength, price-type and price fields from each request entry. Any
     * id in the request is ignored and a new row id is generated, so every call inserts new rows.
     */
    private void addContractUnitPrice(ContractReq contractReq, Long contractId) {
        //合同单价关联
        List<ContractUnitPriceReq> unitPrices = contractReq.getContractUnitPrices();
        if (CollectionUtils.isNotEmpty(unitPrices)) {
            List<ContractUnitPriceDo> priceDoList =
                    unitPrices.stream()
                            .map(o -> {
                                ContractUnitPriceDo priceDo = new ContractUnitPriceDo();
                                priceDo.setId(IdUtil.next());
                                priceDo.setContractId(contractId);
                                priceDo.setFeaturesId(o.getFeaturesId());
                                priceDo.setFeaturesName(o.getFeaturesName());
                                priceDo.setPriceType(o.getPriceType());
                                priceDo.setStrengthId(o.getStrengthId());
                                priceDo.setStrengthName(o.getStrengthName());
                                priceDo.setUnitPrice(o.getUnitPrice());
                                return priceDo;
                            }).collect(Collectors.toList());
            unitPriceDao.batchAdd(priceDoList);
        }
    }

    /**
     * Deletes one contract only when no task at all references it, in any task state. After
     * deleting, removes its appendix rows and their stored files. Returns true only when the DAO
     * reports exactly one deleted row. The log is sent whatever that count is.
     */
    @Override
    public boolean delete(Long id) {
        ContractDo contractDo = contractDao.getById(id);
        if (Objects.isNull(contractDo)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // The contract id goes in the second argument and the first is empty. This lookup is
        // stricter than the closeout check, which ignores COMPLETED and STOP tasks: here any
        // returned task blocks deletion.
        List<TaskDo> tasks = taskDao.getTaskByCustomerId(Collections.emptyList(), Collections.singleton(id));
        if (CollectionUtils.isNotEmpty(tasks)) {
            throw TaskException.CONTRACT_HAS_PROGRESSING_TASK.build();
        }

        int deleted = contractDao.delete(Collections.singleton(id), SystemHelper.getUsername());
        // 合同附件
        List<String> appendixs = contractDao.getAppendixByContractId(Collections.singleton(id));
        if (CollectionUtils.isNotEmpty(appendixs)) {
            contractDao.deleteContractAppendix(Collections.singletonList(id));
            appendixs.forEach(serverStorageService::deleteFile);
        }

        addLog(contractDo, "删除合同");
        return 1 == deleted;
    }

    /**
     * Edits a contract that is still awaiting audit. Any other state raises
     * CONTRACT_STATUS_TO_AUDIT. The same uniqueness and delivery checks as insert run first. On
     * success every child table for the contract is cleared and rebuilt from the request.
     */
    @Override
    public boolean update(ContractReq contractReq) {
        Long contractId = contractReq.getId();
        ContractDo contractDo = contractDao.getById(contractId);
        if (Objects.isNull(contractDo)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        if (!Objects.equals(contractDo.getContractStates(), ConstantStatesEnum.TO_AUDIT.getNum())) {
            throw CustomerException.CONTRACT_STATUS_TO_AUDIT.build();
        }
        // The request id is passed into checkInsert's lookups along with the number, project name
        // and customer.
        checkInsert(contractReq);
        checkDeliveryInfo(contractReq);
        String currentUserName = SystemHelper.getUsername();
        ContractDo updateContractDo = modelMapper.map(contractReq, ContractDo.class);
        updateContractDo.setUpdateDataUsername(currentUserName);
        boolean update = contractDao.update(updateContractDo);
        if (update) {
            // 合同附件
            List<FileNameUrl> appendixToTheContracts = contractReq.getAppendixToTheContracts();
            // Appendix rows are always deleted first, so an empty or missing list in the request
            // removes every appendix. Files in storage are not deleted here, unlike in delete.
            contractDao.deleteContractAppendix(Collections.singletonList(contractReq.getId()));
            if (CollectionUtils.isNotEmpty(appendixToTheContracts)) {
                appendixToTheContracts.forEach(appendix -> {
                    appendix.setId(IdUtil.next());
                    appendix.setDbUrl(serverStorageService.getDbUrl(appendix.getWebUrl()));
                });
                contractDao.addContractAppendix(appendixToTheContracts, contractReq.getId());
            }
            // 单价数据处理
            unitPriceDao.deleteByContractId(contractId);
            addContractUnitPrice(contractReq, contractId);
            contractEngineeringDao.deleteByContractId(contractId);
            addContractEng(contractReq, contractId);
            featuresDao.deleteByContractId(contractId);
            addContractFea(contractReq, contractId);
            contractRoadWorkDao.deleteByContractId(contractId);
            addContractRoadWork(contractReq, contractId);
            contractStrengthDao.deleteByContractId(contractId);
            addContractStrength(contractReq, contractId);
            // Logs with the row loaded before the update, so the number, organization and project
            // in the log are the values before the edit.
            addLog(contractDo, "修改合同");
        }
        return update;
    }

    /**
     * Guards for updateAdjust. Adjusting is refused while the contract is still TO_AUDIT, the
     * reverse of update. The delivery-control rule is the same as in checkDeliveryInfo, but the
     * contract date comes from the stored contract, not from the request. Closeout tasks are
     * checked only when settle-a-lawsuit changes from false to true.
     */
    private void checkAdjust(ContractAdjustReq adjustReq, ContractDetailDto detailDto) {
        if (Objects.equals(detailDto.getContractStates(), ConstantStatesEnum.TO_AUDIT.getNum())) {
            throw CustomerException.CONTRACT_STATUS_TO_AUDIT_CAN_NOT_ADJUST.build();
        }
        LocalDate finalDeliveryDate = adjustReq.getFinalDeliveryDate();
        LocalDate contractDate = detailDto.getContractDate();
        BigDecimal volumeIsExpectedTo = adjustReq.getVolumeIsExpectedTo();
        BigDecimal estimatedAmount = adjustReq.getEstimatedAmount();
        Boolean deliveryControl = adjustReq.getDeliveryControl();
        // deliveryControl is unboxed, so the request must carry a non-null flag. When it is true,
        // at least one of final delivery date, expected volume or estimated amount must be
        // present.
        if (deliveryControl && Objects.isNull(finalDeliveryDate) && Objects.isNull(volumeIsExpectedTo) && Objects.isNull(estimatedAmount)) {
            throw CustomerException.CONTRACT_CONTROL_FIELD_CANNOT_BE_EMPTY.build();
        }
        // compareTo below zero means strictly earlier. A final delivery date equal to the contract
        // date passes, and one a day earlier is rejected.
        if (Objects.nonNull(finalDeliveryDate) && finalDeliveryDate.compareTo(contractDate) < 0) {
            throw CustomerException.CONTRACT_FINAL_DELIVERY_DATE_ILLEGAL.build();
        }
        // Only tasks whose state is neither COMPLETED nor STOP block closing. For example, tasks
        // in states {COMPLETED, STOP} pass, and adding one task in any other state fails the whole
        // adjust.
        if (adjustReq.getSettleALawsuit() && (!detailDto.getSettleALawsuit())) {
            //校验结案
            List<TaskDo> taskByCustomerId = taskDao.getTaskByCustomerId(null, Collections.singleton(adjustReq.getId()));
            List<TaskDo> tasks = taskByCustomerId.stream()
                    .filter(o -> !TaskStatusEnum.COMPLETED.getNum().equals(o.getState()))
                    .filter(o -> !TaskStatusEnum.STOP.getNum().equals(o.getState()))
                    .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(tasks)) {
                throw CustomerException.CLOSEOUT_FAILED_ASSOCIATED_TASK_STATE.build();
            }
        }
    }


    /**
     * Adjusts an already audited contract by diffing its children rather than replacing them.
     * Strengths and features are compared by dictionary id. Road works, engineering and unit
     * prices are compared by child row id, and an entry without an id counts as new. Every
     * rejection happens before contractDao.updateAdjust, so a refused adjust writes nothing.
     */
    @Override
    public boolean updateAdjust(ContractAdjustReq adjustReq) {
        Long contractId = adjustReq.getId();
        // Loads both the detail view and the raw row. The detail supplies the current child lists
        // and flags for diffing, and the raw row supplies the pre-adjust values for the log.
        ContractDetailDto detailDto = this.getById(contractId);
        ContractDo oldContractDo = contractDao.getById(contractId);
        //校验调整参数及结案条件
        checkAdjust(adjustReq, detailDto);
        // The five request lists are streamed without null checks, so the request must always send
        // them, even as empty lists.
        List<Long> newFeatureIds = adjustReq.getFeatureIds();
        List<Long> newStrengthIds = adjustReq.getStrengthIds();
        List<ContractRoadAdjustReq> newRoadWorkInfos = adjustReq.getRoadWorkInfos();
        List<Long> newRoadWorkIds = newRoadWorkInfos.stream()
                .filter(o -> Objects.nonNull(o.getId()))
                .map(ContractRoadAdjustReq::getId)
                .collect(Collectors.toList());
        List<ContractEngAdjustReq> newEngineeringInfos = adjustReq.getEngineeringInfos();
        List<Long> newEngIds = newEngineeringInfos.stream()
                .filter(o -> Objects.nonNull(o.getId()))
                .map(ContractEngAdjustReq::getId)
                .collect(Collectors.toList());
        List<ContractPriceAdjustReq> newUnitPriceInfos = adjustReq.getContractUnitPrices();
        List<Long> newUnitIds = newUnitPriceInfos.stream()
                .filter(o -> Objects.nonNull(o.getId()))
                .map(ContractPriceAdjustReq::getId)
                .collect(Collectors.toList());
        // The old sides use dictionary ids for strengths and features, but child row ids for road
        // works, engineering and unit prices. These match the keys the new sides are compared
        // with.
        List<Long> oldStrengthIds = detailDto.getContractStrengthDtoList().stream()
                .map(ContractStrengthDto::getStrengthId)
                .collect(Collectors.toList());
        List<Long> oldFeatureIds = detailDto.getContractFeaturesDtoList().stream()
                .map(FeaturesDictionaryVagueDto::getFeaturesId)
                .collect(Collectors.toList());
        List<Long> oldRoadIds = detailDto.getContractRoadWorkDtoList().stream()
                .map(ContractRoadWorkDto::getId)
                .collect(Collectors.toList());
        List<Long> oldEngIds = detailDto.getContractEngineeringDtoList().stream()
                .map(ContractEngineeringDto::getId)
                .collect(Collectors.toList());
        List<Long> oldUnitIds = detailDto.getContractUnitPriceDtoList().stream()
                .map(ContractUnitPriceDto::getId)
                .collect(Collectors.toList());
        //强度处理
        List<Long> intersectionStrengthIds = newStrengthIds.stream()
                .filter(oldStrengthIds::contains)
                .collect(Collectors.toList());
        List<Long> deleteStrengthIds = oldStrengthIds.stream()
                .filter(o -> !intersectionStrengthIds.contains(o))
                .collect(Collectors.toList());
        List<Long> addStrengthIds = newStrengthIds.stream()
                .filter(o -> !intersectionStrengthIds.contains(o))
                .collect(Collectors.toList());
        // A strength about to be unlinked is checked against tasks of this contract. Any hit
        // aborts with ADJUST_FAILED_STRENGTH_BEEN_USED before any write. Features follow the same
        // pattern below.
        if (CollectionUtils.isNotEmpty(deleteStrengthIds)) {
            List<Long> taskByStrengthIds = taskDao.getTaskByStrengthIds(deleteStrengthIds, contractId);
            if (CollectionUtils.isNotEmpty(taskByStrengthIds)) {
                throw CustomerException.ADJUST_FAILED_STRENGTH_BEEN_USED.build();
            }
        }
        //特性处理
        List<Long> intersectionFeatureIds = newFeatureIds.stream()
                .filter(oldFeatureIds::contains)
                .collect(Collectors.toList());
        List<Long> deleteFeatureIds = oldFeatureIds.stream()
                .filter(o -> !intersectionFeatureIds.contains(o))
                .collect(Collectors.toList());
        List<Long> addFeatureIds = newFeatureIds.stream()
                .filter(o -> !intersectionFeatureIds.contains(o))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(deleteFeatureIds)) {
            List<Long> taskByFeatureIds = taskDao.getTaskByFeatureIds(deleteFeatureIds, contractId);
            if (CollectionUtils.isNotEmpty(taskByFeatureIds)) {
                throw CustomerException.ADJUST_FAILED_FEATURE_BEEN_USED.build();
            }
        }
        //道路处理
        List<Long> deleteRoadIds = oldRoadIds.stream()
                .filter(o -> !newRoadWorkIds.contains(o))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(deleteRoadIds)) {
            List<Long> taskByRoadIds = taskDao.getTaskByRoadIds(deleteRoadIds, contractId);
            if (CollectionUtils.isNotEmpty(taskByRoadIds)) {
                throw CustomerException.ADJUST_FAILED_ROAD_WORK_BEEN_USED.build();
            }
        }
        //工程处理
        List<Long> deleteEngIds = oldEngIds.stream()
                .filter(o -> !newEngIds.contains(o))
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(deleteEngIds)) {
            List<Long> taskByEngIds = taskDao.getTaskByEngIds(deleteEngIds, contractId);
            if (CollectionUtils.isNotEmpty(taskByEngIds)) {
                throw CustomerException.ADJUST_FAILED_ENGINEERING_BEEN_USED.build();
            }
        }
        String currentUserName = SystemHelper.getUsername();
        // The state and end time are only set on the false-to-true closeout transition, which
        // moves the contract to OFF_THE_STOCKS. Setting settle-a-lawsuit back to false changes no
        // state here.
        ContractDo contractDo = modelMapper.map(adjustReq, ContractDo.class);
        //1、调整页面结案为是，之前为否   状态为停产
        if (adjustReq.getSettleALawsuit() && (!detailDto.getSettleALawsuit())) {
            contractDo.setContractStates(ConstantStatesEnum.OFF_THE_STOCKS.getNum());
            //设置结束时间
            contractDo.setEndTime(LocalDateTime.now());
        }
        contractDo.setUpdateDataUsername(currentUserName);
        // Children are touched only when this update reports success. Otherwise the method returns
        // false with the child tables as they were.
        boolean update = contractDao.updateAdjust(contractDo);
        if (update) {
            // 合同附件
            List<FileNameUrl> appendixToTheContracts = adjustReq.getAppendixToTheContracts();
            // Appendices are replaced wholesale, as in update.
            contractDao.deleteContractAppendix(Collections.singletonList(adjustReq.getId()));
            if (CollectionUtils.isNotEmpty(appendixToTheContracts)) {
                appendixToTheContracts.forEach(appendix -> {
                    appendix.setId(IdUtil.next());
                    appendix.setDbUrl(serverStorageService.getDbUrl(appendix.getWebUrl()));
                });
                contractDao.addContractAppendix(appendixToTheContracts, adjustReq.getId());
            }
            //========合同强度调整关联表 插入========//
            if (CollectionUtils.isNotEmpty(deleteStrengthIds)) {
                // Only removed strength ids are deleted and only added ones inserted. Unchanged
                // links keep their original row ids, which tasks may refer to.
                contractStrengthDao.deleteByContractIdAndStrengthIds(contractId, deleteStrengthIds);
            }
            if (CollectionUtils.isNotEmpty(addStrengthIds)) {
                //新增
                //合同强度关联
                List<ContractStrengthDo> strengthDos = getContractStrengthDos(contractId, addStrengthIds);
                contractStrengthDao.batchAdd(strengthDos);
            }
            //========合同特性调整关联表 插入========//
            if (CollectionUtils.isNotEmpty(deleteFeatureIds)) {
                // Feature links are deleted by contract and feature id, so only the links of this
                // contract are affected.
                featuresDao.deleteByContractIdAndFeaIds(contractId, deleteFeatureIds);
            }
            if (CollectionUtils.isNotEmpty(addFeatureIds)) {
                //新增
                List<ContractFeaturesDo> featuresDos = getContractFeaturesDos(contractId, addFeatureIds);
                featuresDao.batchInsert(featuresDos);
            }
            //=======合同路面关联表 插入========//
            if (CollectionUtils.isNotEmpty(deleteRoadIds)) {
                // Removed road rows are deleted by row id. Then every request entry is passed to
                // batchAdd: kept rows with their original ids, and new rows with fresh ids.
                contractRoadWorkDao.delete(deleteRoadIds);
            }
            if (CollectionUtils.isNotEmpty(newRoadWorkInfos)) {
                List<ContractRoadWorkDo> roadWorkDos = newRoadWorkInfos.stream().map(o -> {
                    ContractRoadWorkDo roadWorkDo = new ContractRoadWorkDo();
                    roadWorkDo.setId(Objects.isNull(o.getId()) ? IdUtil.next() : o.getId());
                    roadWorkDo.setContractId(contractId);
                    roadWorkDo.setRoadWorkName(o.getRoadWorkName());
                    return roadWorkDo;
                }).collect(Collectors.toList());
                contractRoadWorkDao.batchAdd(roadWorkDos);
            }
            //=======合同工程关联表 插入========//
            if (CollectionUtils.isNotEmpty(deleteEngIds)) {
                // Engineering rows follow the road-work pattern: removed ids are deleted, and all
                // request entries are batch-added with existing ids reused.
                contractEngineeringDao.delete(deleteEngIds);
            }
            if (CollectionUtils.isNotEmpty(newEngineeringInfos)) {
                List<ContractEngineeringDo> engineeringDoList = newEngineeringInfos.stream().map(o -> {
                    ContractEngineeringDo engineeringDo = new ContractEngineeringDo();
                    engineeringDo.setId(Objects.isNull(o.getId()) ? IdUtil.next() : o.getId());
                    engineeringDo.setContractId(contractId);
                    engineeringDo.setEngineeringName(o.getEngineeringName());
                    return engineeringDo;
                }).collect(Collectors.toList());
                contractEngineeringDao.batchAdd(engineeringDoList);
            }
            // Unit prices present in the stored list but absent from the request are deleted.
            // Entries that still carry an id are neither deleted nor rewritten, so their stored
            // values stay as they were.
            List<Long> deleteUnitIds = oldUnitIds.stream()
                    .filter(o -> !newUnitIds.contains(o))
                    .collect(Collectors.toList());

            if (CollectionUtils.isNotEmpty(deleteUnitIds)) {
                unitPriceDao.batchDelete(deleteUnitIds);
            }
            // Only unit price entries without an id are inserted, each with a new row id.
            List<ContractPriceAdjustReq> addUnitPrices = newUnitPriceInfos.stream()
                    .filter(o -> Objects.isNull(o.getId()))
                    .collect(Collectors.toList());
            //=======合同单价调整关联表 插入========//
            if (CollectionUtils.isNotEmpty(addUnitPrices)) {
                List<ContractUnitPriceDo> priceDoList = addUnitPrices.stream()
                        .map(o -> {
                            ContractUnitPriceDo priceDo = new ContractUnitPriceDo();
                            priceDo.setId(IdUtil.next());
                            priceDo.setContractId(contractId);
                            priceDo.setFeaturesId(o.getFeaturesId());
                            priceDo.setFeaturesName(o.getFeaturesName());
                            priceDo.setPriceType(o.getPriceType());
                            priceDo.setStrengthId(o.getStrengthId());
                            priceDo.setStrengthName(o.getStrengthName());
                            priceDo.setUnitPrice(o.getUnitPrice());
                            return priceDo;
                        }).collect(Collectors.toList());
                unitPriceDao.batchAdd(priceDoList);
            }
            // Logged with the row loaded before the adjust, so the log shows the contract number
            // and project as they were before this change.
            addLog(oldContractDo, "调整合同");
        }
        return update;
    }

    /**
     * Closes out a contract already loaded by the caller. Contracts awaiting audit are refused.
     * The object passed to the DAO carries only the id and updater, plus, on a false-to-true
     * change, the OFF_THE_STOCKS state and the current time as end time. The log is sent only when
     * the DAO reports success.
     */
    @Override
    public boolean updateSettleLawsuit(Boolean settleLawsuit, ContractDo contractDo) {
        if (Objects.equals(contractDo.getContractStates(), ConstantStatesEnum.TO_AUDIT.getNum())) {
            throw CustomerException.CONTRACT_STATUS_TO_AUDIT_CAN_NOT_ADJUST.build();
        }
        ContractDo newContractDo = new ContractDo();
        Long contractDoId = contractDo.getId();
        newContractDo.setId(contractDoId);
        newContractDo.setUpdateDataUsername(SystemHelper.getUsername());
        // Uses the same open-task rule as checkAdjust. Tasks in COMPLETED or STOP do not block
        // closing, and any other task state raises CLOSEOUT_FAILED_ASSOCIATED_TASK_STATE.
        if (settleLawsuit && (!contractDo.getSettleALawsuit())) {
            List<TaskDo> taskByCustomerId = taskDao.getTaskByCustomerId(null, Collections.singleton(contractDoId));
            List<TaskDo> tasks = taskByCustomerId.stream()
                    .filter(o -> !TaskStatusEnum.COMPLETED.getNum().equals(o.getState()))
                    .filter(o -> !TaskStatusEnum.STOP.getNum().equals(o.getState()))
                    .collect(Collectors.toList());
            if (CollectionUtils.isNotEmpty(tasks)) {
                throw CustomerException.CLOSEOUT_FAILED_ASSOCIATED_TASK_STATE.build();
            }
            //设置结束时间
            newContractDo.setContractStates(ConstantStatesEnum.OFF_THE_STOCKS.getNum());
            newContractDo.setEndTime(LocalDateTime.now());
        }
        boolean flag = contractDao.updateSettleLawsuitById(newContractDo);
        if (flag) {
            addLog(contractDo, "结案合同");
        }
        return flag;
    }

    /**
     * Shared by insert, update and adjust. It creates one contract-feature link per given id, each
     * with its own freshly generated row id.
     */
    private List<ContractFeaturesDo> getContractFeaturesDos(Long contractId, List<Long> addFeatureIds) {
        return addFeatureIds.stream().map(o -> {
            ContractFeaturesDo featuresDo = new ContractFeaturesDo();
            featuresDo.setId(IdUtil.next());
            featuresDo.setContractId(contractId);
            featuresDo.setFeatureId(o);
            return featuresDo;
        }).collect(Collectors.toList());
    }

    /**
     * Strength counterpart of getContractFeaturesDos. It is also used by insert, update and
     * adjust, so link rows always get new ids when created.
     */
    private List<ContractStrengthDo> getContractStrengthDos(Long contractId, List<Long> addStrengthIds) {
        return addStrengthIds.stream().map(o -> {
            ContractStrengthDo strengthDo = new ContractStrengthDo();
            strengthDo.setId(IdUtil.next());
            strengthDo.setContractId(contractId);
            strengthDo.setStrengthId(o);
            return strengthDo;
        }).collect(Collectors.toList());
    }


    /**
     * Builds the full detail view from the relevance query, then enriches it: organization name by
     * id, formatted timestamps, web URLs for appendices, display labels for feature and price
     * types, and standard pricing and pumping markup from the strength dictionary. A missing
     * contract or an empty organization list raises an error.
     */
    @Override
    public ContractDetailDto getById(Long id) {
        ContractRelevanceDto relevanceById = contractDao.getRelevanceById(id);
        if (Objects.isNull(relevanceById)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }

        // All organizations visible to the client are fetched, even though only one name is
        // needed. An absent result and an empty list both raise ORGANIZATION_ID_NOT_FOUND.
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null)
                .orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
        }
        // Collectors.toMap without a merge function, so two organizations with the same id would
        // raise IllegalStateException.
        Map<Long, String> orgIdAndNameMap = organizationList.stream().collect(
                Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));

        List<ConcreteStrengthDictionary> strengthDtoList =
                dictionaryService.getAllByCategory("CONCRETE_STRENGTH");
        // The merge function keeps the first dictionary entry when two share an id.
        Map<Long, ConcreteStrengthDictionary> strengthIdMap =
                strengthDtoList.stream().collect(Collectors.toMap(BaseDictionaryDto::getId, Function.identity(),
                        (o, p) -> o));

        // Timestamps are formatted with date and time here, whereas getThingList formats the
        // creation time as a date only.
        ContractDetailDto detailDto = modelMapper.map(relevanceById, ContractDetailDto.class);
        detailDto.setOrganizationName(orgIdAndNameMap.get(detailDto.getOrganizationId()));
        detailDto.setCreateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(relevanceById.getCreateDataTime()));
        detailDto.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(relevanceById.getUpdateDataTime()));
        detailDto.setAuditTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(relevanceById.getAuditTime()));
        // Stored dbUrls are turned into full web paths in place, the reverse of what insert does
        // with getDbUrl.
        List<FileNameUrl> appendixs = detailDto.getAppendixToTheContracts();
        if (CollectionUtils.isNotEmpty(appendixs)) {
            appendixs.forEach(appendix -> {
                String dbUrl = appendix.getDbUrl();
                String webAccessUrl = serverStorageService.getFullPath(dbUrl);
                appendix.setWebUrl(webAccessUrl);
            });
        }

        // peek is used to mutate each element during collection. An unknown type code becomes an
        // empty label because of the "" default.
        List<FeaturesDictionaryVagueDto> contractFeaturesList = detailDto.getContractFeaturesDtoList();
        if (CollectionUtils.isNotEmpty(contractFeaturesList)) {
            List<FeaturesDictionaryVagueDto> features = contractFeaturesList.stream()
                    .peek(t -> t.setFeaturesTypeStr(CommercialConcreteConstant.FEATURE_TYPE_TRANSLATOR.b2p(t.getFeaturesType(), ""))).collect(Collectors.toList());
            detailDto.setContractFeaturesDtoList(features);
        }
        List<ContractUnitPriceDto> contractUnitPriceDtoList = detailDto.getContractUnitPriceDtoList();
        if (CollectionUtils.isNotEmpty(contractUnitPriceDtoList)) {
            List<ContractUnitPriceDto> unitPrices = contractUnitPriceDtoList.stream()
                    .peek(o -> o.setPriceTypeStr(CommercialConcreteConstant.UNIT_PRICE_TYPE_TRANSLATOR.b2p(o.getPriceType(), ""))).collect(Collectors.toList());
            detailDto.setContractUnitPriceDtoList(unitPrices);
        }
        // A strength whose id is not in the dictionary keeps whatever pricing the query returned.
        List<ContractStrengthDto> contractStrengthDtoList = detailDto.getContractStrengthDtoList();
        if (CollectionUtils.isNotEmpty(contractStrengthDtoList)) {
            List<ContractStrengthDto> strengthDtos = contractStrengthDtoList.stream()
                    .peek(o -> {
                        ConcreteStrengthDictionary strengthDictionary = strengthIdMap.get(o.getStrengthId());
                        if (Objects.nonNull(strengthDictionary)) {
                            o.setStandardPricing(strengthDictionary.getStandardPricing());
                            o.setPumpingMarkup(strengthDictionary.getPumpingMarkup());
                        }
                    }).collect(Collectors.toList());
            detailDto.setContractStrengthDtoList(strengthDtos);
        }
        return detailDto;
    }

    /**
     * Batch delete that quietly skips contracts with any task and deletes the rest. For ids
     * {A,B,C} where B has a task, A and C are deleted and 2 is returned. The exception fires only
     * when nothing was deletable. The batch log lists every loaded contract, including skipped
     * ones.
     */
    @Override
    public Integer deleteByBatch(Collection<Long> ids) {
        Collection<Long> contractIds = new ArrayList<>(ids.size());
        List<ContractDo> contractDos = contractDao.listByIds(ids);
        if (CollectionUtils.isEmpty(contractDos)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }

        List<Long> emptyList = Collections.emptyList();
        // One task query per contract, so a batch of n contracts makes n round trips.
        for (ContractDo contractDo : contractDos) {
            List<TaskDo> tasks = taskDao.getTaskByCustomerId(emptyList, Collections.singleton(contractDo.getId()));
            if (CollectionUtils.isEmpty(tasks)) {
                contractIds.add(contractDo.getId());
            }
        }

        // The DAO is not called with an empty collection. A count of zero, whether nothing was
        // eligible or nothing was deleted, becomes CONTRACT_HAS_PROGRESSING_TASK.
        int delete = CollectionUtils.isEmpty(contractIds) ? 0 : contractDao.delete(contractIds, SystemHelper.getUsername());
        if (delete == 0) {
            throw TaskException.CONTRACT_HAS_PROGRESSING_TASK.build();
        }
        // 合同附件
        List<String> appendixs = contractDao.getAppendixByContractId(contractIds);
        if (CollectionUtils.isNotEmpty(appendixs)) {
            contractDao.deleteContractAppendix(contractIds);
            appendixs.forEach(serverStorageService::deleteFile);
        }

        Set<Long> orgIds = contractDos.stream().map(ContractDo::getOrganizationId).collect(Collectors.toSet());
        // Organization names for the log are looked up only for the organizations of the loaded
        // contracts, and joined by id per row.
        Map<Long, String> organizations = organizationClient.findOrganizationsById(orgIds).get().stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        StringBuilder builder = new StringBuilder("合同号/所属企业/工程名称");
        contractDos.forEach(o -> builder.append("[")
                .append(o.getContractNumber())
                .append("/")
                .append(organizations.get(o.getOrganizationId()))
                .append("/")
                .append(o.getProjectName())
                .append("],"));
        // Removes the trailing comma. contractDos is non-empty at this point, so at least one "],"
        // was appended, giving for example "header[N1/Org1/P1],[N2/Org2/P2]".
        builder.delete(builder.length() - 1, builder.length());
        String operationContent = LogConvert.DEFAULT_BATCH.getContent("合同", contractDos.get(0).getContractNumber(), delete);
        PlatformLoggerEntity.newBuilder().operationContent(operationContent)
                .logContent(builder.toString())
                .buildAndSendLog();
        return delete;
    }

    /**
     * Paged contract list. The sort field is converted from camelCase to snake_case for the query.
     * Organization ids default to all organizations returned by the client when the caller sent
     * none. Each row is remapped with its organization name and formatted times.
     */
    @Override
    public Page<ContractListPageDto> getThingList(PageContractReq query) {
        if (StringUtils.isNotBlank(query.getOrderField())) {
            query.setOrderField(StringUtil.lowerCamelToSnake(query.getOrderField()));
        }
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
        }
        Map<Long, String> orgIdAndNameMap = organizationList.stream().collect(
                Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        // Only null is replaced. An empty list from the caller is kept as it is.
        if (null == query.getOrgIds()) {
            List<Long> orgIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toList());
            query.setOrgIds(orgIds);
        }
        // PageUtils.page wraps the DAO call with the query's paging and the table name.
        Page<ContractDto> result = PageUtils.page(query, "zw_m_contract", () -> contractDao.getContractList(query));
        Page<ContractListPageDto> listPageDto = new Page<>();
        if (CollectionUtils.isNotEmpty(result)) {
            result.forEach(contractDto -> {
                ContractListPageDto pageDto = modelMapper.map(contractDto, ContractListPageDto.class);
                pageDto.setOrganizationName(orgIdAndNameMap.get(contractDto.getOrganizationId()));
                pageDto.setCreateDataTime(LocalDateUtils.localDateTimeFormatDate(contractDto.getCreateDataTime()));
                pageDto.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(contractDto.getUpdateDataTime()));
                listPageDto.add(pageDto);
            });
        }
        // Only the total is carried over to the new Page object. Page number and size are not
        // copied.
        listPageDto.setTotal(result.getTotal());
        return listPageDto;
    }

    /**
     * Same query and organization defaulting as getThingList, but mapped to the audit view with
     * contract date and audit time formatted.
     */
    @Override
    public Page<ContractAuditListPageDto> getThingContractAudit(PageContractReq query) {
        if (StringUtils.isNotBlank(query.getOrderField())) {
            query.setOrderField(StringUtil.lowerCamelToSnake(query.getOrderField()));
        }
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
        }
        Map<Long, String> orgIdAndNameMap = organizationList.stream().collect(
                Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        if (null == query.getOrgIds()) {
            List<Long> orgIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toList());
            query.setOrgIds(orgIds);
        }
        Page<ContractDto> result = PageUtils.page(query, "zw_m_contract", () -> contractDao.getContractList(query));
        Page<ContractAuditListPageDto> listPageDto = new Page<>();
        if (CollectionUtils.isNotEmpty(result)) {
            result.forEach(contractDto -> {
                // The contract date is formatted as a date only, and the audit time as date and
                // time.
                ContractAuditListPageDto pageDto = modelMapper.map(contractDto, ContractAuditListPageDto.class);
                pageDto.setContractDate(LocalDateUtils.localDateFormatDate(contractDto.getContractDate()));
                pageDto.setAuditTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(contractDto.getAuditTime()));
                pageDto.setOrganizationName(orgIdAndNameMap.get(contractDto.getOrganizationId()));
                listPageDto.add(pageDto);
            });
        }
        listPageDto.setTotal(result.getTotal());
        return listPageDto;
    }

    /**
     * updateStatesById validates the requested transition and builds the sparse row. The log is
     * sent whatever the DAO returns.
     */
    @Override
    public boolean updateAuditById(Long id, Integer num, String operationPrefix) {
        ContractDo contractDo = updateStatesById(id, num);
        boolean update = contractDao.updateAuditById(contractDo);
        addLog(contractDo, operationPrefix);
        return update;
    }

    /**
     * Same flow as updateAuditById, with a fixed log prefix and the DAO's complete method.
     */
    @Override
    public boolean updateCompleteById(Long id, Integer num) {
        ContractDo contractDo = updateStatesById(id, num);
        boolean update = contractDao.completeById(contractDo);
        addLog(contractDo, "完成合同");
        return update;
    }

    /**
     * Same flow again, using the DAO's suspend update and its own fixed log prefix.
     */
    @Override
    public boolean updateSuspendedById(Long id, Integer num) {
        ContractDo contractDo = updateStatesById(id, num);
        boolean update = contractDao.updateSuspendedById(contractDo);
        addLog(contractDo, "暂停合同");
        return update;
    }

    /**
     * Collects the engineering, road-work and strength dropdowns of one contract. Null or empty
     * DAO results are replaced by an empty list, so none of the three lists in the response is
     * null.
     */
    @Override
    public ContractDropdownResp dropdownByContractId(Long contractId) {
        ContractDropdownResp contractDropdownResp = new ContractDropdownResp();
        List<CommonDropdownResp> contractList = contractEngineeringDao.findContractEngineeringListBy(contractId);
        if (CollectionUtils.isEmpty(contractList)) {
            contractDropdownResp.setContractEngineeringList(Collections.emptyList());
        } else {
            contractDropdownResp.setContractEngineeringList(contractList);
        }

        List<CommonDropdownResp> roadWorkList = contractRoadWorkDao.findContractRoadWorkListBy(contractId);
        if (CollectionUtils.isEmpty(roadWorkList)) {
            contractDropdownResp.setContractRoadWorkList(Collections.emptyList());
        } else {
            contractDropdownResp.setContractRoadWorkList(roadWorkList);
        }

        List<CommonDropdownResp> contractStrengthList = contractStrengthDao.findContractStrengthListBy(contractId);
        if (CollectionUtils.isEmpty(contractStrengthList)) {
            contractDropdownResp.setContractStrengthList(Collections.emptyList());
        } else {
            contractDropdownResp.setContractStrengthList(contractStrengthList);
        }

        return contractDropdownResp;
    }

    /**
     * Lighter detail lookup: one organization is fetched by id, and appendices are parsed from the
     * JSON string stored on the row with fastjson. Unlike getById, the appendix web URLs are not
     * resolved through storage here.
     */
    @Override
    public ContractDetailDto getByIdDetail(Long id) {
        ContractDto contractDto = contractDao.getByIdContract(id);
        if (Objects.isNull(contractDto)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }

        OrganizationDto organizationDto = organizationClient.getOrganizationById(contractDto.getOrganizationId()).orElseThrow(
                CustomerException.ORGANIZATION_ID_NOT_FOUND
        );
        ContractDetailDto contractDetailDto = modelMapper.map(contractDto, ContractDetailDto.class);
        contractDetailDto.setAuditTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(contractDto.getAuditTime()));
        contractDetailDto.setCreateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(contractDto.getCreateDataTime()));
        contractDetailDto.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(contractDto.getUpdateDataTime()));
        contractDetailDto.setOrganizationName(organizationDto.getName());
        // 合同附件
        contractDetailDto.setAppendixToTheContracts(JSONArray.parseArray(contractDto.getAppendixToTheContract(), FileNameUrl.class));


        return contractDetailDto;
    }

    /**
     * Contract dropdown limited to the organization ids the client returns, mapped to id and
     * contract number pairs.
     */
    @Override
    public List<CommonDropdownResp> dropdown(String queryParam, Integer state) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        return contractDao.dropdown(queryParam, state, orgIds).stream().map(o -> new CommonDropdownResp(o.getId(), o.getContractNumber())).collect(Collectors.toList());
    }

    /**
     * Passes the organization scope and optional contract id straight to the DAO.
     */
    @Override
    public List<ContractDropdownInfoResp> getDropdownWithoutName(String queryParam, Long contractId) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        return contractDao.getDropdownWithoutName(queryParam, orgIds, contractId);
    }

    /**
     * Counterpart of getDropdownWithoutName that uses the DAO's with-name query.
     */
    @Override
    public List<ContractDropdownInfoResp> getDropdownWithName(String queryParam, Long contractId) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        return contractDao.getDropdownWithName(queryParam, orgIds, contractId);
    }

    @Override
    public String insertContractNumber() {
        return CodeUtil.generateCode(CodePrefixEnum.OR);
    }

    /**
     * Loads the contract and all its tasks, and gives the current state and tasks to the StateEnum
     * entry for the target state through stateOperation. Returns a sparse row with the id, target
     * state and updater, plus the number, organization and project for the caller's log.
     */
    public ContractDo updateStatesById(Long id, Integer contractStates) {
        ContractDo contractDo = contractDao.getById(id);
        if (Objects.isNull(contractDo)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // All tasks of the contract are fetched regardless of state. Whether they allow the
        // transition is decided by stateOperation.
        List<TaskDo> taskDoList = taskDao.getTaskByCustomerId(null, Collections.singleton(id));
        StateEnum.getState(contractStates).stateOperation(contractDo.getContractStates(), taskDoList);
        ContractDo updateContractDo = new ContractDo();
        updateContractDo.setId(id);
        updateContractDo.setContractNumber(contractDo.getContractNumber());
        updateContractDo.setOrganizationId(contractDo.getOrganizationId());
        updateContractDo.setProjectName(contractDo.getProjectName());
        updateContractDo.setContractStates(contractStates);
        updateContractDo.setUpdateDataUsername(SystemHelper.getUsername());
        // The auditor name is recorded only when the contract leaves TO_AUDIT, that is, on the
        // audit transition itself.
        if (Objects.equals(ConstantStatesEnum.TO_AUDIT.getNum(), contractDo.getContractStates())) {
            updateContractDo.setAuditName(SystemHelper.getUsername());
        }
        return updateContractDo;
    }

    /**
     * Audits only the contracts still in TO_AUDIT. Others are skipped without error, and the
     * number actually audited is returned, which may be 0. The log still lists every loaded
     * contract.
     */
    @Override
    public Integer updateAuditByBatch(Collection<Long> ids) {

        Collection<Long> contractIds = new ArrayList<>(ids.size());
        List<ContractDo> contractDos = contractDao.listByIds(ids);
        if (CollectionUtils.isEmpty(contractDos)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }

        // Uses the stored state of each row, so ids that the DAO did not return are ignored.
        for (ContractDo contractDo : contractDos) {
            if (Objects.equals(contractDo.getContractStates(), ConstantStatesEnum.TO_AUDIT.getNum())) {
                contractIds.add(contractDo.getId());
            }
        }
        // The DAO is skipped when nothing qualifies, so the count is 0 and no exception follows,
        // unlike deleteByBatch.
        int audit = CollectionUtils.isEmpty(contractIds) ? 0 : contractDao.updateAuditByBatch(contractIds, SystemHelper.getUsername());
        Set<Long> orgIds = contractDos.stream().map(ContractDo::getOrganizationId).collect(Collectors.toSet());
        Map<Long, String> organizations = organizationClient.findOrganizationsById(orgIds).get().stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));

        // The log text has the same shape as in deleteByBatch: a header followed by one bracketed
        // entry per contract with the trailing comma removed.
        StringBuilder builder = new StringBuilder("合同号/所属企业/工程名称");
        contractDos.forEach(o -> builder.append("[")
                .append(o.getContractNumber())
                .append("/")
                .append(organizations.get(o.getOrganizationId()))
                .append("/")
                .append(o.getProjectName())
                .append("],"));
        builder.delete(builder.length() - 1, builder.length());
        String operationContent = LogConvert.BATCH_AUDIT.getContent("合同", contractDos.get(0).getContractNumber(), audit);

        PlatformLoggerEntity.newBuilder().operationContent(operationContent)
                .logContent(builder.toString())
                .buildAndSendLog();
        return audit;
    }

    /**
     * Enforces per-customer uniqueness for both insert and update. The contract number is checked
     * first and the project name second, so a request that clashes on both reports only
     * CLIENT_CONTRACT_NO. It returns true whenever it does not throw.
     */
    @Override
    public Boolean checkInsert(ContractReq contractReq) {
        //新增和更新 客户下合同号不能重复
        ContractDo byContractNumber =
                contractDao.findByContractNumberAndName(contractReq.getId(), contractReq.getContractNumber(), null, contractReq.getCustomerId());
        if (Objects.nonNull(byContractNumber)) {
            throw CustomerException.CLIENT_CONTRACT_NO.build();
        }
        //新增和更新 客户下合同工程名称不能重复
        ContractDo byProjectName =
                contractDao.findByContractNumberAndName(contractReq.getId(), null, contractReq.getProjectName(), contractReq.getCustomerId());
        if (Objects.nonNull(byProjectName)) {
            throw CustomerException.CUSTOMER_PROJECT_NAME.build();
        }
        return true;
    }

    /**
     * Validates delivery fields against the request itself, unlike checkAdjust, which takes the
     * contract date from the stored contract.
     */
    private void checkDeliveryInfo(ContractReq contractReq) {
        LocalDate finalDeliveryDate = contractReq.getFinalDeliveryDate();
        LocalDate contractDate = contractReq.getContractDate();
        // Unboxed, so a null deliveryControl raises NullPointerException. When it is true, at
        // least one of the three limit fields is required.
        if (contractReq.getDeliveryControl()) {
            BigDecimal volumeIsExpectedTo = contractReq.getVolumeIsExpectedTo();
            BigDecimal estimatedAmount = contractReq.getEstimatedAmount();
            if ((Objects.isNull(finalDeliveryDate) && Objects.isNull(volumeIsExpectedTo) && Objects.isNull(estimatedAmount))) {
                //如果合同中发货控制为是，则三个字段必有其一
                throw CustomerException.CONTRACT_CONTROL_FIELD_CANNOT_BE_EMPTY.build();
            }
        }
        // The final delivery date may equal the contract date but may not be earlier.
        if (Objects.nonNull(finalDeliveryDate) && finalDeliveryDate.compareTo(contractDate) < 0) {
            throw CustomerException.CONTRACT_FINAL_DELIVERY_DATE_ILLEGAL.build();
        }
    }

    /**
     * Streams an empty import template. Only the delivery-control column gets a dropdown, filled
     * with the two translator labels. The HashMap size only presizes the map.
     */
    @Override
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        ExportExcelUtil.setResponseHead(response, "合同导入模板");
        // The key must match the column header used for that column in the template.
        Map<String, String[]> selectMap = new HashMap<>(6);
        selectMap.put("发货控制", CONTRACT_DELIVERY_CONTROL.getAllP().toArray(new String[0]));
        ExportTemplateExcel export = new ExportTemplateExcel(null, ContractImportDto.class, selectMap, null);
        export.write(response);
    }

    /**
     * Imports contracts from Excel under the static lock. Steps: check the template width and row
     * count, collect the dictionaries, customers and existing contracts, validate row by row,
     * assemble the main and child rows, insert them in batches of 500, store the failed rows in
     * Redis, and send one log. The result holds the success and error counts.
     */
    @Override
    public ExcelImportResp importContract(MultipartFile file) throws Exception {
        // lock() is called before try, so finally only unlocks a lock this thread actually holds,
        // including when an exception escapes midway.
        LOCK.lock();
        try {
            //校验实体
            ImportExcel<ContractImportDto> importExcel = new ImportExcel<>(file, 1);
            //校验excel模板
            int cellNums = 28;
            // The sheet must have exactly cellNums (28) columns. Any other width is treated as the
            // wrong template, before any data is read.
            if (cellNums != importExcel.getLastCellNum()) {
                throw ZwCommonException.IMPORT_TEMPLATE_ERROR.build();
            }
            //校验数据
            Map<Integer, ContractImportDto> errorMap = new HashMap<>();
            // Row-level read errors are gathered in this map. The reference is taken again from
            // importExcel after getDataList, and that map is the one used from then on.
            importExcel.setErrorMap(errorMap);
            List<ContractImportDto> dataList = importExcel.getDataList(ContractImportDto.class);
            if (CollectionUtils.isEmpty(dataList)) {
                throw ZwCommonException.IMPORT_DATA_NON.build();
            }
            // More than 5000 data rows rejects the whole file, so nothing is written.
            if (dataList.size() > 5000) {
                throw ZwCommonException.IMPORT_DATA_OVERLOAD.build(5000);
            }
            //校验导入的excel的错误信息
            errorMap = importExcel.getErrorMap();
            // When every row already failed while reading, only the errors are stored and 0
            // successes are reported.
            if (errorMap.size() == dataList.size()) {
                setErrorImportDataToRedis(errorMap.values());
                return new ExcelImportResp(0, errorMap.size());
            }

            // Organization names may repeat, so names map to lists of ids. Customers are keyed by
            // "orgName-customerName", for example "OrgA-CustB". putIfAbsent keeps the first
            // customer on a key clash.
            List<OrganizationResp> organizations = organizationClient.getOrganizations(null, null).get();
            Map<String, List<Long>> orgNameAndIdMap =
                    organizations.stream().collect(Collectors.groupingBy(OrganizationResp::getName,
                            Collectors.mapping(OrganizationResp::getId, Collectors.toList())));
            Map<Long, String> orgIdAndNameMap = organizations.stream().collect(Collectors.toMap(OrganizationResp::getId,
                    OrganizationResp::getName));
            List<Long> orgIds = organizations.stream().map(OrganizationResp::getId).collect(Collectors.toList());
            List<CustomerDo> customers = customerDao.findCustomerListByOrgId(orgIds);
            // The second map lets existing contracts be regrouped under the same
            // "orgName-customerName" key through their customer id.
            Map<String, CustomerDo> orgAndCusInfoMap = new HashMap<>();
            Map<Long, String> cusIdAndOrgCusNameMap = new HashMap<>();
            customers.forEach(o -> {
                String orgAndCusName = orgIdAndNameMap.get(o.getOrganizationId()) + "-" + o.getName();
                orgAndCusInfoMap.putIfAbsent(orgAndCusName, o);
                cusIdAndOrgCusNameMap.put(o.getId(), orgAndCusName);
            });
            // Existing contract numbers and project names are grouped per organization-customer
            // key, so a row is rejected when its number or project name already exists for that
            // customer.
            List<ContractDo> contractDoList = contractDao.listByOrgIds(orgIds);
            Map<String, Set<String>> orgCusNameAndConNumMap = new HashMap<>();
            Map<String, Set<String>> orgCusNameAndProNameMap = new HashMap<>();
            contractDoList.forEach(o -> {
                String orgAndCusName = cusIdAndOrgCusNameMap.get(o.getCustomerId());
                orgCusNameAndConNumMap.computeIfAbsent(orgAndCusName, k -> new HashSet<>()).add(o.getContractNumber());
                orgCusNameAndProNameMap.computeIfAbsent(orgAndCusName, k -> new HashSet<>()).add(o.getProjectName());
            });
            // Strengths are indexed by name, and the first entry wins on duplicate names.
            List<ConcreteStrengthDictionary> strengthDtoList =
                    dictionaryService.listByCategory("CONCRETE_STRENGTH");
            Map<String, ConcreteStrengthDictionary> strengthNameMap =
                    strengthDtoList.stream().collect(Collectors.toMap(BaseDictionaryDto::getName, Function.identity(),
                            (o, p) -> o));
            Map<String, Long> contractCategoryNameAndIdMap =
                    dictionaryService.listByCategory("CONTRACT_CATEGORY").stream().collect(Collectors.toMap(BaseDictionaryDto::getName,
                            BaseDictionaryDto::getId));
            // Pricing methods without an org id are base methods looked up by name. removeAll then
            // leaves only organization-specific ones, grouped by org id and then by name. Rows try
            // their organization's method first and fall back to the base one.
            List<BaseDictionaryDto> allPriceMethods = dictionaryService.listByCategory("PRICING_METHOD");
            List<BaseDictionaryDto> basePriceMethods =
                    allPriceMethods.stream().filter(o -> null == o.getOrgId()).collect(Collectors.toList());
            Map<String, Long> basePriceMap =
                    basePriceMethods.stream().collect(Collectors.toMap(BaseDictionaryDto::getName, BaseDictionaryDto::getId,
                            (o, p) -> o));
            // Mutates the list returned by the dictionary service, removing the base entries from
            // it.
            allPriceMethods.removeAll(basePriceMethods);
            Map<Long, Map<String, Long>> priceNameAndIdMap =
                    allPriceMethods.stream().collect(Collectors.groupingBy(BaseDictionaryDto::getOrgId,
                            Collectors.toMap(BaseDictionaryDto::getName, BaseDictionaryDto::getId, (o, p) -> o)));
            // No merge function here or in the contract category map above, so two dictionary
            // entries with the same name raise IllegalStateException.
            Map<String, Long> mortarNameAndIdMap =
                    dictionaryService.listByCategory("MORTAR_PRICE").stream().collect(Collectors.toMap(BaseDictionaryDto::getName,
                            BaseDictionaryDto::getId));
            // Features are grouped per organization and then by name, with the first entry kept on
            // duplicates. checkFeature and assembleDbData both use this two-level lookup.
            Map<Long, Map<String, FeaturesDictionaryDo>> orgIdAndFeaturesMap =
                    featuresDictionaryDao.getAllFeatures().stream().collect(Collectors.groupingBy(FeaturesDictionaryDo::getOrgId,
                            Collectors.toMap(FeaturesDictionaryDo::getFeaturesName, Function.identity(), (o, p) -> o)));
            // Returns only the rows that passed every check. Failures are added to errorMap, so
            // its size is compared again afterwards.
            List<ContractImportDto> importDataList =
                    checkImportData(errorMap, dataList, orgNameAndIdMap, orgAndCusInfoMap, orgCusNameAndConNumMap,
                            orgCusNameAndProNameMap, strengthNameMap, contractCategoryNameAndIdMap, priceNameAndIdMap
                            , mortarNameAndIdMap, orgIdAndFeaturesMap, basePriceMap);
            // Same early exit as before validation, now counting failures from both reading and
            // validation.
            if (errorMap.size() == dataList.size()) {
                setErrorImportDataToRedis(errorMap.values());
                return new ExcelImportResp(0, errorMap.size());
            }
            //组装数据
            List<ContractDo> importContractList = new ArrayList<>();
            List<ContractEngineeringDo> importConEngList = new ArrayList<>();
            List<ContractFeaturesDo> importConFeaList = new ArrayList<>();
            List<ContractRoadWorkDo> importConRoadList = new ArrayList<>();
            List<ContractStrengthDo> importConStrengthList = new ArrayList<>();
            List<ContractUnitPriceDo> importConUnitList = new ArrayList<>();
            // Fills the six lists in place from the validated rows. Contract ids were already set
            // on the rows during checkImportData.
            assembleDbData(strengthNameMap, orgIdAndFeaturesMap, importDataList, importContractList, importConEngList,
                    importConFeaList, importConRoadList, importConStrengthList, importConUnitList);
            //批量插入数据 一次500
            Lists.partition(importContractList, 500).forEach(contractDao::insertBatch);
            if (CollectionUtils.isNotEmpty(importConEngList)) {
                Lists.partition(importConEngList, 500).forEach(contractEngineeringDao::batchAdd);
            }
            if (CollectionUtils.isNotEmpty(importConFeaList)) {
                Lists.partition(importConFeaList, 500).forEach(featuresDao::batchInsert);
            }
            if (CollectionUtils.isNotEmpty(importConRoadList)) {
                Lists.partition(importConRoadList, 500).forEach(contractRoadWorkDao::batchAdd);
            }
            // Lists.partition returns no chunks for an empty list, so batchAdd is not called when
            // there is nothing to insert. For 1200 rows the chunks are 500, 500 and 200.
            Lists.partition(importConStrengthList, 500).forEach(contractStrengthDao::batchAdd);
            Lists.partition(importConUnitList, 500).forEach(unitPriceDao::batchAdd);
            //记录错误信息
            setErrorImportDataToRedis(errorMap.values());
            // Failures are stored even on partial success. A fully clean import leaves Redis
            // untouched, because setErrorImportDataToRedis returns early on an empty collection.
            // The log body lists every row read, including failed ones.
            StringBuilder builder = new StringBuilder("合同号/所属企业/工程名称");
            dataList.forEach(o -> builder.append("[")
                    .append(o.getContractNumber())
                    .append("/")
                    .append(o.getOrganizationName())
                    .append("/")
                    .append(o.getProjectName())
                    .append("],"));
            builder.delete(builder.length() - 1, builder.length());
            String operationContent = LogConvert.DEFAULT_BATCH_OPERATION.getContent("导入合同", dataList.get(0).getContractNumber(),
                    importContractList.size());
            PlatformLoggerEntity.newBuilder().operationContent(operationContent)
                    .logContent(builder.toString()).buildAndSendLog();
            // The success count is the number of contracts assembled and inserted, and the error
            // count covers both reading and validation failures.
            return new ExcelImportResp(importContractList.size(), errorMap.size());
        } finally {
            LOCK.unlock();
        }
    }

    /**
     * Returns the failed rows of the current user's last import as an Excel file. It reads the
     * JSON written by setErrorImportDataToRedis, using the same database index (2) and the same
     * per-user key.
     */
    @Override
    public void exportContractImportError(HttpServletResponse response) throws Exception {
        ExportExcelUtil.setResponseHead(response, "合同导入错误列表");
        // The key must be built exactly as in setErrorImportDataToRedis, from the user id and
        // "CONTRACT_IMPORT", or nothing is found.
        RedisKey redisKey = RedisKey.of(RedisKeys.CONTRACT_IMPORT_ERROR_DATA,
                SystemHelper.getUserId(), "CONTRACT_IMPORT");
        String value = redisHelper.getString(2, redisKey);
        List<ContractImportErrorDto> errorList = JSONObject.parseArray(value, ContractImportErrorDto.class);
        ExportExcel exportExcel = new ExportExcel("", ContractImportErrorDto.class);
        exportExcel.setDataList(errorList);
        exportExcel.write(response);
    }

    /**
     * Exports the filtered contract list without paging. Sort-field conversion and organization
     * defaulting match getThingList. Child names and ids are loaded for all the contracts in a few
     * bulk queries and grouped per contract id in memory, rather than queried per row.
     */
    @Override
    public void export(HttpServletResponse response, PageContractReq req) throws Exception {
        if (StringUtils.isNotBlank(req.getOrderField())) {
            req.setOrderField(StringUtil.lowerCamelToSnake(req.getOrderField()));
        }
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
        }
        Map<Long, String> orgIdAndNameMap = organizationList.stream().collect(
                Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        if (null == req.getOrgIds()) {
            List<Long> orgIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toList());
            req.setOrgIds(orgIds);
        }
        // The same DAO query as the paged list, but called directly, so every matching contract is
        // exported.
        List<ContractDto> result = contractDao.getContractList(req);
        List<Long> contractIds = result.stream().map(ContractDto::getId).collect(Collectors.toList());

        // toMap without a merge function, so a repeated id in the strength or feature dictionary
        // raises IllegalStateException.
        Map<Long, String> strengthMap = dictionaryService.getAllByCategory("CONCRETE_STRENGTH").stream()
                .collect(Collectors.toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName));
        Map<Long, String> featuresMap =
                featuresDictionaryDao.getAllFeatures().stream().collect(Collectors.toMap(FeaturesDictionaryDo::getId,
                        FeaturesDictionaryDo::getFeaturesName));
        // Each grouping gives contractId → list. Contracts without children are absent from the
        // map, and get() returns null for them.
        Map<Long, List<String>> contractEngineeringMap =
                contractEngineeringDao.getByContractIds(contractIds).stream().collect(Collectors.groupingBy(ContractEngineeringDo::getContractId,
                        Collectors.mapping(ContractEngineeringDo::getEngineeringName, Collectors.toList())));
        Map<Long, List<String>> contractRoadMap =
                contractRoadWorkDao.getByContractIds(contractIds).stream().collect(Collectors.groupingBy(ContractRoadWorkDo::getContractId,
                        Collectors.mapping(ContractRoadWorkDo::getRoadWorkName, Collectors.toList())));
        Map<Long, List<Long>> contractFeaMap =
                featuresDao.getByContractIds(contractIds).stream().collect(Collectors.groupingBy(ContractFeaturesDo::getContractId,
                        Collectors.mapping(ContractFeaturesDo::getFeatureId, Collectors.toList())));
        Map<Long, List<Long>> contractStrengthMap =
                contractStrengthDao.getByContractIds(contractIds).stream().collect(Collectors.groupingBy(ContractStrengthDo::getContractId,
                        Collectors.mapping(ContractStrengthDo::getStrengthId, Collectors.toList())));

        // One export row per contract, in query order.
        List<ContractExportDto> exportDtoList = new ArrayList<>();
        for (ContractDto contractDto : result) {
            ContractExportDto exportDto = modelMapper.map(contractDto, ContractExportDto.class);
            Long contractId = contractDto.getId();
            exportDto.setOrganizationName(orgIdAndNameMap.get(contractDto.getOrganizationId()));
            // toPlainString avoids exponent notation, so a scale like 1E+3 is written as "1000". A
            // null value is written as an empty string.
            exportDto.setHaulDistanceStr(Objects.isNull(contractDto.getHaulDistance()) ? "" :
                    contractDto.getHaulDistance().toPlainString());
            exportDto.setBenchMarkPriceStr(Objects.isNull(contractDto.getBenchMarkPrice()) ? "" :
                    contractDto.getBenchMarkPrice().toPlainString());
            exportDto.setSlidingScalesStr(Objects.isNull(contractDto.getSlidingScales()) ? "" :
                    contractDto.getSlidingScales().toPlainString());
            exportDto.setDeliveryControlStr(CONTRACT_DELIVERY_CONTROL.b2p(contractDto.getDeliveryControl()));
            exportDto.setVolumeIsExpectedToStr(Objects.isNull(contractDto.getVolumeIsExpectedTo()) ? "" :
                    contractDto.getVolumeIsExpectedTo().toPlainString());
            exportDto.setEstimatedAmountStr(Objects.isNull(contractDto.getEstimatedAmount()) ? "" :
                    contractDto.getEstimatedAmount().toPlainString());
            exportDto.setContractStatesStr(CommercialConcreteConstant.CONSTANT_STATES.b2p(contractDto.getContractStates()));
            exportDto.setSettleALawsuitStr(CLOSEOUT.b2p(contractDto.getSettleALawsuit()));

            // Strength ids whose dictionary name is blank or missing are skipped. For ids [5,7,9]
            // with 7 unknown, the cell reads "nameOf5,nameOf9".
            List<Long> strengthIds = contractStrengthMap.get(contractId);
            if (CollectionUtils.isNotEmpty(strengthIds)) {
                StringBuilder strengthNames = new StringBuilder();
                strengthIds.forEach(o -> {
                    if (StringUtils.isNotBlank(strengthMap.get(o))) {
                        strengthNames.append(strengthMap.get(o)).append(",");
                    }
                });
                // The trailing comma is removed only when something was appended. Otherwise the
                // cell is an empty string.
                if (StringUtils.isNotBlank(strengthNames)) {
                    strengthNames.delete(strengthNames.length() - 1, strengthNames.length());
                }
                exportDto.setStrengthNames(strengthNames.toString());
            }
            List<Long> featureIds = contractFeaMap.get(contractId);
            if (CollectionUtils.isNotEmpty(featureIds)) {
                StringBuilder featureNames = new StringBuilder();
                featureIds.forEach(o -> {
                    if (StringUtils.isNotBlank(featuresMap.get(o))) {
                        featureNames.append(featuresMap.get(o)).append(",");
                    }
                });
                if (StringUtils.isNotBlank(featureNames)) {
                    featureNames.delete(featureNames.length() - 1, featureNames.length());
                }
                exportDto.setFeatureNames(featureNames.toString());
            }
            List<String> roadWorkNameList = contractRoadMap.get(contractId);
            if (CollectionUtils.isNotEmpty(roadWorkNameList)) {
                exportDto.setRoadWorkNames(String.join(",", roadWorkNameList));
            }
            List<String> engineeringList = contractEngineeringMap.get(contractId);
            if (CollectionUtils.isNotEmpty(engineeringList)) {
                exportDto.setEngineeringNames(String.join(",", engineeringList));
            }
            exportDtoList.add(exportDto);
        }
        // Response headers are set only after all lookups and mapping have finished, immediately
        // before writing.
        ExportExcelUtil.setResponseHead(response, "合同列表");
        ExportExcel exportExcel = new ExportExcel(null, ContractExportDto.class);
        exportExcel.setDataList(exportDtoList);
        exportExcel.write(response);
    }

    /**
     * Turns validated import rows into contract rows and child rows, appending into the lists
     * owned by importContract. Every contract gets strength links and prices. Road works,
     * engineering, mortar prices and features are added only when present. Price types 1 to 4 are
     * passed to ContractUnitPriceDo.assemble as literal numbers, as written below.
     */
    private void assembleDbData(Map<String, ConcreteStrengthDictionary> strengthNameMap,
                                Map<Long, Map<String, FeaturesDictionaryDo>> orgIdAndFeaturesMap
            , List<ContractImportDto> importDataList, List<ContractDo> importContractList, List<ContractEngineeringDo> importConEngList,
                                List<ContractFeaturesDo> importConFeaList, List<ContractRoadWorkDo> importConRoadList,
                                List<ContractStrengthDo> importConStrengthList, List<ContractUnitPriceDo> importConUnitList) {
        for (ContractImportDto importDto : importDataList) {
            // The contract id comes from the id set on the import row in checkImportData, so the
            // child rows below can point at it before anything is inserted.
            ContractDo contractDo = modelMapper.map(importDto, ContractDo.class);
            contractDo.setCreateDataUsername(SystemHelper.getUsername());
            importContractList.add(contractDo);
            Long contractId = contractDo.getId();
            Long orgId = contractDo.getOrganizationId();
            // Road and engineering names come from sets, so duplicates within a cell produce one
            // row each.
            Set<String> roadWorkNameSet = importDto.getRoadWorkNameSet();
            if (CollectionUtils.isNotEmpty(roadWorkNameSet)) {
                List<ContractRoadWorkDo> roadWorkDos = roadWorkNameSet.stream().map(o -> {
                    ContractRoadWorkDo contractRoadWorkDo = new ContractRoadWorkDo();
                    contractRoadWorkDo.setId(IdUtil.next());
                    contractRoadWorkDo.setRoadWorkName(o);
                    contractRoadWorkDo.setContractId(contractId);
                    return contractRoadWorkDo;
                }).collect(Collectors.toList());
                importConRoadList.addAll(roadWorkDos);
            }
            Set<String> engineeringNameSet = importDto.getEngineeringNameSet();
            if (CollectionUtils.isNotEmpty(engineeringNameSet)) {
                List<ContractEngineeringDo> engineeringDos = engineeringNameSet.stream().map(o -> {
                    ContractEngineeringDo engineeringDo = new ContractEngineeringDo();
                    engineeringDo.setId(IdUtil.next());
                    engineeringDo.setEngineeringName(o);
                    engineeringDo.setContractId(contractId);
                    return engineeringDo;
                }).collect(Collectors.toList());
                importConEngList.addAll(engineeringDos);
            }

            String priceOfMortarName = importDto.getPriceOfMortarName();
            // A mortar name containing "强度无关" adds one type 3 price without a strength, priced at
            // the row's benchmark price.
            if (StringUtils.contains(priceOfMortarName, "强度无关")) {
                ContractUnitPriceDo mortarWithoutStrength =
                        ContractUnitPriceDo.assemble(contractId, 3, null,
                                null, null, null, importDto.getBenchMarkPrice());
                importConUnitList.add(mortarWithoutStrength);
            }


            // strengthNameSet is set by checkStrength for every row that reaches this point. Each
            // strength gets a link row plus a type 1 price from standard pricing and a type 2
            // price from pumping markup.
            Set<String> strengthNameSet = importDto.getStrengthNameSet();
            for (String o : strengthNameSet) {
                ContractStrengthDo strengthDo = new ContractStrengthDo();
                strengthDo.setId(IdUtil.next());
                strengthDo.setContractId(contractId);
                strengthDo.setStrengthId(strengthNameMap.get(o).getId());
                importConStrengthList.add(strengthDo);

                ConcreteStrengthDictionary strengthDictionary = strengthNameMap.get(o);
                // Prices are built from the dictionary values with new BigDecimal, so a value it
                // cannot parse throws and aborts the import.
                ContractUnitPriceDo concreteUnitPriceDo =
                        ContractUnitPriceDo.assemble(contractId, 1, strengthDictionary.getId(),
                                strengthDictionary.getName(), null
                                , null, new BigDecimal(strengthDictionary.getStandardPricing()));
                importConUnitList.add(concreteUnitPriceDo);
                ContractUnitPriceDo pumpingUnitPriceDo =
                        ContractUnitPriceDo.assemble(contractId, 2,
                                strengthDictionary.getId(), strengthDictionary.getName(), null, null,
                                new BigDecimal(strengthDictionary.getPumpingMarkup()));
                importConUnitList.add(pumpingUnitPriceDo);

                // A mortar name containing "强度相关" adds a type 3 price per strength. For example,
                // two strengths give 2 links and 6 price rows.
                if (StringUtils.contains(priceOfMortarName, "强度相关")) {
                    ContractUnitPriceDo mortarWithStrength =
                            ContractUnitPriceDo.assemble(contractId, 3, strengthDictionary.getId(),
                                    strengthDictionary.getName(), null
                                    , null, new BigDecimal(strengthDictionary.getStandardPricing()));
                    importConUnitList.add(mortarWithStrength);
                }
            }

            Set<String> featureNameSet = importDto.getFeatureNameSet();
            if (CollectionUtils.isNotEmpty(featureNameSet)) {
                for (String o : featureNameSet) {
                    // Both map levels were confirmed by checkFeature for this org id and name, so
                    // the lookup finds an entry.
                    FeaturesDictionaryDo featuresDictionaryDo = orgIdAndFeaturesMap.get(orgId).get(o);
                    ContractFeaturesDo conFeaDo = new ContractFeaturesDo();
                    conFeaDo.setId(IdUtil.next());
                    conFeaDo.setFeatureId(featuresDictionaryDo.getId());
                    conFeaDo.setContractId(contractId);
                    importConFeaList.add(conFeaDo);
                    // A formula-mode feature adds one type 4 price per strength, each with the
                    // feature markup. Otherwise a single type 4 price without a strength is added.
                    // With 3 strengths that is 3 rows against 1 row.
                    if (featuresDictionaryDo.getFormulaMode()) {
                        List<ContractUnitPriceDo> unitPriceDos = strengthNameSet.stream().map(p -> {
                            ConcreteStrengthDictionary strengthDictionary = strengthNameMap.get(p);
                            return ContractUnitPriceDo.assemble(contractId, 4, strengthDictionary.getId(),
                                    strengthDictionary.getName(), featuresDictionaryDo.getId(),
                                    featuresDictionaryDo.getFeaturesName(), featuresDictionaryDo.getFeaturesMarkup());
                        }).collect(Collectors.toList());
                        importConUnitList.addAll(unitPriceDos);
                    } else {
                        ContractUnitPriceDo contractUnitPriceDo =
                                ContractUnitPriceDo.assemble(contractId, 4, null,
                                        null, featuresDictionaryDo.getId()
                                        , featuresDictionaryDo.getFeaturesName(),
                                        featuresDictionaryDo.getFeaturesMarkup());
                        importConUnitList.add(contractUnitPriceDo);
                    }
                }

            }

        }
    }


    /**
     * Validates each row that read cleanly, in a fixed order: organization, customer, duplicate
     * number, duplicate project, contract date, category, pricing method, mortar, numbers and
     * lists, final date, delivery rule, strengths, features. The first failing check records its
     * message under key i+1 and the row is dropped. Rows that pass everything are returned with
     * resolved ids and parsed values.
     */
    private List<ContractImportDto> checkImportData(Map<Integer, ContractImportDto> errorMap,
                                                    List<ContractImportDto> dataList,
                                                    Map<String, List<Long>> orgNameAndIdMap,
                                                    Map<String, CustomerDo> orgAndCusInfoMap,
                                                    Map<String, Set<String>> orgCusNameAndConNumMap,
                                                    Map<String, Set<String>> orgCusNameAndProNameMap,
                                                    Map<String, ConcreteStrengthDictionary> strengthNameMap,
                                                    Map<String, Long> contractCategoryNameAndIdMap,
                                                    Map<Long, Map<String, Long>> priceNameAndIdMap,
                                                    Map<String, Long> mortarNameAndIdMap,
                                                    Map<Long, Map<String, FeaturesDictionaryDo>> orgIdAndFeaturesMap,
                                                    Map<String, Long> basePriceMap) {
        List<ContractImportDto> importDataList = new ArrayList<>();

        // Row i matches errorMap key i+1, so rows already flagged while reading are skipped.
        for (int i = 0; i < dataList.size(); i++) {
            if (!errorMap.containsKey(i + 1)) {
                ContractImportDto importDto = dataList.get(i);
                // A new id is assigned before any check, so failed rows also carry an id.
                importDto.setId(IdUtil.next());
                String organizationName = importDto.getOrganizationName();
                // The name is checked only for existence. The organization id actually stored
                // comes from the matched customer.
                if (!orgNameAndIdMap.containsKey(organizationName)) {
                    setErrorMsg("所属企业不存在", importDto, i, errorMap);
                } else {
                    // Built the same way as the keys in importContract, "orgName-customerName", so
                    // a customer under another organization does not match.
                    String orgAndCusName = importDto.getOrganizationName() + "-" + importDto.getCustomerName();
                    if (!orgAndCusInfoMap.containsKey(orgAndCusName)) {
                        setErrorMsg("客户不存在", importDto, i, errorMap);
                    } else {
                        CustomerDo customerDo = orgAndCusInfoMap.get(orgAndCusName);
                        importDto.setOrganizationId(customerDo.getOrganizationId());
                        importDto.setCustomerId(customerDo.getId());
                        Long orgId = importDto.getOrganizationId();
                        // Compares against contracts already stored for this organization-customer
                        // key. The number is checked before the project name.
                        if (CollectionUtils.isNotEmpty(orgCusNameAndConNumMap.get(orgAndCusName)) && orgCusNameAndConNumMap.get(orgAndCusName).contains(importDto.getContractNumber())) {
                            setErrorMsg("合同号已存在", importDto, i, errorMap);
                        } else if (CollectionUtils.isNotEmpty(orgCusNameAndProNameMap.get(orgAndCusName)) && orgCusNameAndProNameMap.get(orgAndCusName).contains(importDto.getProjectName())) {
                            setErrorMsg("工程名称已存在", importDto, i, errorMap);
                        } else {
                            // Unparseable text gives an empty result, which becomes null and is
                            // reported as a bad contract date.
                            LocalDate contractDate = DateUtil.YMD.ofDate(importDto.getContractDateStr()).orElse(null);
                            if (contractDate == null) {
                                setErrorMsg("合同日期格式不正确", importDto, i, errorMap);
                            } else {
                                importDto.setContractDate(contractDate);
                                String contractCategoryName = importDto.getContractCategoryName();
                                if (!contractCategoryNameAndIdMap.containsKey(contractCategoryName)) {
                                    setErrorMsg("合同类别不存在", importDto, i, errorMap);
                                } else {
                                    importDto.setContractCategoryCode(contractCategoryNameAndIdMap.get(contractCategoryName).toString());
                                    String pricingMannerName = importDto.getPricingMannerName();
                                    // Organization-specific pricing methods are preferred. If the
                                    // organization has none by that name, the base method of that
                                    // name is used, and only a name found in neither is an error.
                                    if (priceNameAndIdMap.containsKey(orgId) && priceNameAndIdMap.get(orgId).containsKey(pricingMannerName)) {
                                        importDto.setPricingMannerCode(priceNameAndIdMap.get(orgId).get(pricingMannerName).toString());
                                    } else {
                                        if (!basePriceMap.containsKey(pricingMannerName)) {
                                            setErrorMsg("计价方式不存在", importDto, i, errorMap);
                                            continue;
                                        } else {
                                            importDto.setPricingMannerCode(basePriceMap.get(pricingMannerName).toString());
                                        }

                                    }
                                    String priceOfMortarName = importDto.getPriceOfMortarName();
                                    // Mortar is optional. A blank cell skips it, and a non-blank
                                    // name must exist in the mortar dictionary.
                                    if (StringUtils.isNotBlank(priceOfMortarName)) {
                                        if (!mortarNameAndIdMap.containsKey(priceOfMortarName)) {
                                            setErrorMsg("砂浆价格类别不存在", importDto, i, errorMap);
                                            continue;
                                        } else {
                                            importDto.setPriceOfMortarCode(mortarNameAndIdMap.get(priceOfMortarName).toString());
                                        }
                                    }

                                    String haulDistanceStr = importDto.getHaulDistanceStr();
                                    if (StringUtils.isNotBlank(haulDistanceStr)) {
                                        // Non-numeric text makes new BigDecimal throw
                                        // NumberFormatException. It is not caught here, so it
                                        // leaves importContract after the lock is released in
                                        // finally.
                                        importDto.setHaulDistance(new BigDecimal(haulDistanceStr));
                                    }
                                    String benchMarkPriceStr = importDto.getBenchMarkPriceStr();
                                    if (StringUtils.isNotBlank(benchMarkPriceStr)) {
                                        importDto.setBenchMarkPrice(new BigDecimal(benchMarkPriceStr));
                                    }
                                    String slidingScalesStr = importDto.getSlidingScalesStr();
                                    if (StringUtils.isNotBlank(slidingScalesStr)) {
                                        importDto.setSlidingScales(new BigDecimal(slidingScalesStr));
                                    }
                                    String deliveryControlStr = importDto.getDeliveryControlStr();
                                    // A blank cell defaults delivery control to false. Otherwise
                                    // the label is translated back through the shared translator.
                                    importDto.setDeliveryControl(StringUtils.isNotBlank(deliveryControlStr) ? CONTRACT_DELIVERY_CONTROL.p2b(deliveryControlStr) : false);
                                    String roadWorkNames = importDto.getRoadWorkNames();
                                    if (StringUtils.isNotBlank(roadWorkNames)) {
                                        // StringUtils.split drops empty tokens, so "a,,b" gives
                                        // {a, b}, and the set removes repeats.
                                        Set<String> roadWorkSet =
                                                new HashSet<>(Arrays.asList(StringUtils.split(roadWorkNames, ",")));
                                        importDto.setRoadWorkNameSet(roadWorkSet);
                                    }
                                    String engineeringNames = importDto.getEngineeringNames();
                                    if (StringUtils.isNotBlank(engineeringNames)) {
                                        Set<String> engineeringSet =
                                                new HashSet<>(Arrays.asList(StringUtils.split(engineeringNames, ",")));
                                        importDto.setEngineeringNameSet(engineeringSet);
                                    }
                                    String volumeIsExpectedToStr = importDto.getVolumeIsExpectedToStr();
                                    if (StringUtils.isNotBlank(volumeIsExpectedToStr)) {
                                        importDto.setVolumeIsExpectedTo(new BigDecimal(volumeIsExpectedToStr));
                                    }
                                    String estimatedAmountStr = importDto.getEstimatedAmountStr();
                                    if (StringUtils.isNotBlank(estimatedAmountStr)) {
                                        importDto.setEstimatedAmount(new BigDecimal(estimatedAmountStr));
                                    }
                                    String finalDeliveryDateStr = importDto.getFinalDeliveryDateStr();
                                    if (StringUtils.isNotBlank(finalDeliveryDateStr)) {
                                        LocalDate finalDeliveryDate = DateUtil.YMD.ofDate(finalDeliveryDateStr).orElse(null);
                                        if (finalDeliveryDate == null) {
                                            setErrorMsg("最后发货日期格式不正确", importDto, i, errorMap);
                                            continue;
                                        } else {
                                            importDto.setFinalDeliveryDate(finalDeliveryDate);
                                        }
                                    }
                                    // The same three-field rule as checkDeliveryInfo, applied to
                                    // the raw cell strings. This path records the error without a
                                    // continue, because nothing else follows it in the loop.
                                    if (importDto.getDeliveryControl() && StringUtils.isBlank(finalDeliveryDateStr) &&
                                            StringUtils.isBlank(volumeIsExpectedToStr) && StringUtils.isBlank(estimatedAmountStr)) {
                                        String errorMsg = "发货控制为“是”时，“最后发货日期”、“预计方量”和“预计金额”不能同时为空！";
                                        setErrorMsg(errorMsg, importDto, i, errorMap);
                                    } else {
                                        // Both helpers return true on failure, having already
                                        // recorded the error. A row is kept only when both return
                                        // false.
                                        if (!checkStrength(errorMap, strengthNameMap, i, importDto)) {
                                            if (!checkFeature(errorMap, orgIdAndFeaturesMap, i, importDto, orgId)) {
                                                importDataList.add(importDto);
                                            }
                                        }
                                    }
                                }

                            }
                        }
                    }
                }
            }
        }
        return importDataList;
    }

    /**
     * A blank feature cell counts as valid and leaves no feature set. Otherwise every name must
     * exist under the row's organization. The first missing one records the error, returns true,
     * and leaves the row's feature set unset.
     */
    private boolean checkFeature(Map<Integer, ContractImportDto> errorMap,
                                 Map<Long, Map<String, FeaturesDictionaryDo>> orgIdAndFeaturesMap, int i,
                                 ContractImportDto importDto, Long orgId) {
        String featureNames = importDto.getFeatureNames();
        // Names are split and deduplicated as for road works, so "f1,f1" is checked and stored
        // once.
        if (StringUtils.isNotBlank(featureNames)) {
            Set<String> features =
                    new HashSet<>(Arrays.asList(StringUtils.split(featureNames, ",")));
            for (String o : features) {
                if (!orgIdAndFeaturesMap.containsKey(orgId) || !orgIdAndFeaturesMap.get(orgId).containsKey(o)) {
                    setErrorMsg("特性不存在", importDto, i, errorMap);
                    return true;
                }

            }
            importDto.setFeatureNameSet(features);
        }
        return false;
    }

    /**
     * Dropdown of number and project name, scoped to the client's organization ids. The search
     * text is passed through fuzzyKeyword before it reaches the query.
     */
    @Override
    public List<ContractDropdownSimpleResp> numberAndProjectNameDropDown(String queryParam,
                                                                         List<Integer> stateList,
                                                                         Boolean settleALawsuit, Integer number, Long contractId) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        // The parameter is reassigned, so the DAO only ever sees the transformed keyword.
        queryParam = StringUtil.fuzzyKeyword(queryParam);
        return contractDao.numberAndProjectNameDropDown(queryParam, stateList,
                        settleALawsuit, number, orgIds, contractId).stream()
                .map(o -> new ContractDropdownSimpleResp(o.getId(),
                        o.getContractNumber(), o.getProjectName())).collect(Collectors.toList());
    }

    /**
     * Like numberAndProjectNameDropDown, but each entry also carries the customer's simple name.
     */
    @Override
    public List<ContractDropdownSimpleResp> numberProjectAndSimpleNameDropDown(String queryParam,
                                                                               List<Integer> stateList,
                                                                               Boolean settleALawsuit,
                                                                               Integer number,
                                                                               Long requiredContractId) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        queryParam = StringUtil.fuzzyKeyword(queryParam);
        List<ContractDto> contracts =
                contractDao.numberProjectAndSimpleNameDropDown(queryParam,
                        stateList, settleALawsuit, number, orgIds, requiredContractId);
        return contracts.stream()
                .map(o -> new ContractDropdownSimpleResp(o.getId(),
                        o.getContractNumber(), o.getProjectName(), o.getCustomerSimpleName()))
                .collect(Collectors.toList());
    }

    /**
     * Splits the strength cell on commas, deduplicates, and requires every name to exist in the
     * dictionary. It returns true on the first unknown name after recording the error. It stores
     * the set on the row only when all names are known.
     */
    private boolean checkStrength(Map<Integer, ContractImportDto> errorMap,
                                  Map<String, ConcreteStrengthDictionary> strengthNameMap, int i,
                                  ContractImportDto importDto) {

        // Uses the same comma split as the other list cells, so empty tokens are dropped.
        String[] strengthNames = StringUtils.split(importDto.getStrengthNames(), ",");
        Set<String> strengthNameSet = new HashSet<>(Arrays.asList(strengthNames));
        for (String o : strengthNameSet) {
            if (!strengthNameMap.containsKey(o)) {
                setErrorMsg("强度不存在", importDto, i, errorMap);
                return true;
            }
        }
        importDto.setStrengthNameSet(strengthNameSet);
        return false;
    }


    /**
     * Stores failed rows as JSON under a per-user key in Redis database index 2, replacing any
     * earlier list for that user. An empty collection returns before touching Redis.
     */
    private void setErrorImportDataToRedis(Collection<ContractImportDto> errorList) {
        if (CollectionUtils.isEmpty(errorList)) {
            return;
        }
        RedisKey redisKey = RedisKey.of(RedisKeys.CONTRACT_IMPORT_ERROR_DATA
                , SystemHelper.getUserId(), "CONTRACT_IMPORT");
        List<ContractImportErrorDto> errors =
                errorList.stream().map(obj -> modelMapper.map(obj, ContractImportErrorDto.class)).collect(Collectors.toList());
        // The lifetime argument is 30 * 60 = 1800. exportContractImportError must read the same
        // index and key.
        redisHelper.setStringEx(2, redisKey, 30 * 60, JSONObject.toJSONString(errors));
    }

    /**
     * Records the message on the row and stores the row under key index + 1. Row i = 0 becomes key
     * 1, and a later error for the same row replaces the earlier entry.
     */
    private void setErrorMsg(String errorMsg, ContractImportDto importDto, Integer index,
                             Map<Integer, ContractImportDto> errorMap) {
        importDto.setError(errorMsg);
        errorMap.put(index + 1, importDto);
    }

    /**
     * Builds a single-contract log entry: the operation text from the prefix and contract number,
     * and the body from number, organization name and project name.
     */
    private void addLog(ContractDo contractDo, String operationPrefix) {
        String operationContent = LogConvert.DEFAULT.getContent(operationPrefix, contractDo.getContractNumber());
        // One remote organization lookup per log entry, keyed by the contract's organization id.
        OrganizationDto organizationDto = organizationClient.getOrganizationById(contractDo.getOrganizationId()).get();
        String content = LogConvert.CONTRACT.getContent(contractDo.getContractNumber(), organizationDto.getName(),
                contractDo.getProjectName());
        PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(content).buildAndSendLog();
    }

    /**
     * 构造方法
     *
     * @param contractDao             合同DAO
     * @param taskDao                 任务DAO
     * @param modelMapper             模型映射
     * @param organizationClient      组织feign客户端
     * @param contractEngineeringDao  合同工程DAO
     * @param contractRoadWorkDao     合同道路DAO
     * @param contractStrengthDao     合同强度DAO
     * @param serverStorageService    服务存储
     * @param unitPriceDao            单位价格DAO
     * @param featuresDao             特性dao
     * @param redisHelper             redis帮助
     * @param customerDao             客户dao
     * @param dictionaryService       字典service
     * @param featuresDictionaryDao   特性字典dao
     */
    public ContractServiceImpl(ContractDao contractDao, TaskDao taskDao, ModelMapper modelMapper, OrganizationClient organizationClient, ContractEngineeringDao contractEngineeringDao, ContractRoadWorkDao contractRoadWorkDao, ContractStrengthDao contractStrengthDao, StorageService serverStorageService, ContractUnitPriceDao unitPriceDao, ContractFeaturesDao featuresDao, RedisHelper redisHelper, CustomerDao customerDao, DictionaryService dictionaryService, FeaturesDictionaryDao featuresDictionaryDao) {
        // All dependencies arrive through this single constructor and are stored in final fields.
        this.contractDao = contractDao;
        this.taskDao = taskDao;
        this.modelMapper = modelMapper;
        this.organizationClient = organizationClient;
        this.contractEngineeringDao = contractEngineeringDao;

        this.contractRoadWorkDao = contractRoadWorkDao;
        this.contractStrengthDao = contractStrengthDao;

        this.serverStorageService = serverStorageService;


        this.unitPriceDao = unitPriceDao;

        this.featuresDao = featuresDao;

        this.redisHelper = redisHelper;

        this.customerDao = customerDao;
        this.dictionaryService = dictionaryService;
        this.featuresDictionaryDao = featuresDictionaryDao;
    }
}
