/*
 * Keeps leftover-concrete records tied to vehicle dispatches and handles their whole life: create,
 * edit, delete, list, detail, quality-certificate view and batch audit. Insert and update run a
 * chain of checks before writing through LeftoverMaterialDao: the dispatch must exist, quantities
 * must be in range, the dispatch must not be cancelled, a dispatch may hold only one leftover, and
 * the task and roll-out task must be in the doing state and match on strength and site. Batch
 * audit turns each record into a check-result code and writes the failures in groups. For the
 * records that pass, it then adjusts dispatch and task quantities, clears Redis unload keys,
 * pushes websocket and instruction messages, creates roll-out dispatches and stores task reports.
 * Successful writes send a platform operation log.
 */
package com.zw.commercial.concrete.service.impl;

import com.github.pagehelper.Page;
import com.zw.alarm.domain.paas.alarm.AlarmSettingRemovePassDo;
import com.zw.alarm.domain.paas.alarm.MonitorAndTaskUntyingDo;
import com.zw.alarm.handler.websocket.StWebSocketPushMsgUtil;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.constant.LeftoverMaterialException;
import com.zw.commercial.concrete.constant.TaskException;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.LeftoverMaterialDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.CodePrefixEnum;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.DispatchingBatchChangeDTO;
import com.zw.commercial.concrete.dto.LeftoverForCheckDTO;
import com.zw.commercial.concrete.dto.LeftoverMaterialDto;
import com.zw.commercial.concrete.dto.TaskPrice;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.TaskStatisticsChangeDTO;
import com.zw.commercial.concrete.dto.VehicleDispatchingDto;
import com.zw.commercial.concrete.dto.convert.TaskVehicleCommonReportConvert;
import com.zw.commercial.concrete.dto.dictionary.ConcreteStrengthDictionary;
import com.zw.commercial.concrete.dto.req.LeftoverMaterialPageReq;
import com.zw.commercial.concrete.dto.req.LeftoverMaterialReq;
import com.zw.commercial.concrete.dto.resp.ConcreteStrengthDictionaryResp;
import com.zw.commercial.concrete.dto.resp.LeftoverMaterialCheckResp;
import com.zw.commercial.concrete.dto.resp.LeftoverMaterialStampResp;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.alarm.AlarmSettingDao;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.commercial.concrete.mapper.core.LeftoverMaterialDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.LeftoverMaterialService;
import com.zw.commercial.concrete.service.PropertyDictionaryService;
import com.zw.commercial.concrete.service.TaskReportService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.commercial.concrete.service.VehicleDispatchingService;
import com.zw.commercial.concrete.util.AssembleUtil;
import com.zw.commercial.concrete.util.CodeUtil;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.exception.BusinessException;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.DateUtil;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.PageUtils;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.security.util.SystemHelper;
import com.zw.third.handler.ThirdPartyDataMaintenance;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

/**
 * 剩料服务
 */
@Service
@RequiredArgsConstructor
public class LeftoverMaterialServiceImpl implements LeftoverMaterialService {

    /**
     * Store for leftover records; every read and write of the record itself goes through it,
     * including the grouped check-result writes during audit.
     */
    private final LeftoverMaterialDao leftoverMaterialDao;

    private final ModelMapper modelMapper;

    private final OrganizationClient organizationClient;

    private final VehicleDispatchingService vehicleDispatchingService;

    private final TaskDao taskDao;

    private final DictionaryService dictionaryService;

    private final TaskService taskService;

    private final VehicleDispatchingDao vehicleDispatchingDao;

    private final AlarmSettingDao alarmSettingDao;

    private final StWebSocketPushMsgUtil stWebSocketPushMsgUtil;

    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;

    private final TaskReportService taskReportService;

    /**
     * Used only by the batch audit, to delete the unload-status keys built from each audited
     * record's task id and vehicle id.
     */
    private final RedisHelper redisHelper;

    private final VehicleStatusDao vehicleStatusDao;

    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;

    /**
     * Supplies concrete strength entries by id for the single-record roll-out check; the batch
     * audit reads the whole strength category through dictionaryService instead.
     */
    private final PropertyDictionaryService propertyDictionaryService;

    /**
     * 删除
     *
     * @param ids ID
     * @return 受影响的行数
     */
    @Override
    public int deleteByBatch(Collection<Long> ids) {
        // Logs record the current user, and the username is also passed to the DAO delete.
        String userName = SystemHelper.getUsername();
        // The requested id count, not the deleted count, picks the single or batch log format and
        // is the count shown in the batch message.
        int size = ids.size();
        // Fails only when nothing was deleted; deleting fewer rows than requested still succeeds
        // and returns the smaller count.
        int deleteNum = leftoverMaterialDao.deleteByBatch(ids, userName);
        if (deleteNum <= 0) {
            throw LeftoverMaterialException.LEFTOVER_DELETE_FAILING.build();
        }
        // The rows are read back after the delete only to get their number and dispatch number for
        // the log text; if none come back, no log is sent.
        List<LeftoverMaterialDo> list = leftoverMaterialDao.getByIdIn(ids);
        if (CollectionUtils.isNotEmpty(list)) {
            if (size == 1) {
                String message = LogConvert.DEFAULT.getContent("删除剩料", list.get(0).getNumber());
                PlatformLoggerEntity
                        .newBuilder()
                        .operationContent(message)
                        .buildAndSendLog();
            } else {
                // Builds one "[number/dispatchNumber]," item per record; for records A/D1 and B/D2
                // the text becomes "流水号/出车单号[A/D1],[B/D2]" once the trailing comma is removed
                // below.
                StringBuilder builder = new StringBuilder("流水号/出车单号");
                list.forEach(o -> builder
                        .append("[")
                        .append(o.getNumber())
                        .append("/")
                        .append(o.getDispatchNumber())
                        .append("],"));
                builder.deleteCharAt(builder.length() - 1);
                String operationContent = LogConvert.DEFAULT_BATCH.getContent("剩料", list.get(0).getNumber(), size);
                PlatformLoggerEntity
                        .newBuilder()
                        .operationContent(operationContent)
                        .logContent(builder.toString())
                        .buildAndSendLog();
            }
        }
        return deleteNum;
    }

    /**
     * Used only by insert: the dispatch lookup, then range, state, uniqueness and task checks, in
     * that order, each throwing on the first failure.
     */
    private void checkLeftOverWithAdd(LeftoverMaterialReq req) {
        Long dispatchId = req.getDispatchId();
        VehicleDispatchingDto disDto = vehicleDispatchingService.getById(dispatchId);
        if (Objects.isNull(disDto)) {
            throw LeftoverMaterialException.VEHICLE_DISPATCH_IS_NOT_FOUND.build();
        }
        checkParam(req, disDto);
        checkAboutDispatchState(disDto);
        checkHasLeft(dispatchId);
        checkAboutRollOutTask(req, disDto);
    }

    /**
     * Leftover must lie in [0, concreteDelivery + mortarDelivery] of the dispatch, and an optional
     * roll-out amount in [0, leftover]; with concrete 8 and mortar 1, leftover 9 passes and 9.5
     * fails, and leftover 3 with roll-out 4 fails.
     */
    private void checkParam(LeftoverMaterialReq req, VehicleDispatchingDto disDto) {
        BigDecimal leftover = req.getLeftoverCapacity();
        BigDecimal rollOut = req.getRollOutCapacity();
        if (leftover.compareTo(BigDecimal.ZERO) < 0
                || leftover.compareTo(disDto.getConcreteDelivery().add(disDto.getMortarDelivery())) > 0) {
            throw LeftoverMaterialException.LEFTOVER_CAPACITY_IS_WRONG.build();
        }
        if (null != rollOut && (rollOut.compareTo(BigDecimal.ZERO) < 0 || rollOut.compareTo(leftover) > 0)) {
            throw LeftoverMaterialException.ROLL_OUT_CAPACITY_IS_WRONG.build();
        }
    }

    /**
     * The dispatch's own task must be in the doing state in every case; the roll-out task is
     * checked only when the request names one.
     */
    private void checkAboutRollOutTask(LeftoverMaterialReq req, VehicleDispatchingDto disDto) {
        TaskDo task = taskDao.getTaskById(disDto.getTaskId())
                .orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        if (!TaskStatusEnum.DOING.getNum().equals(task.getState())) {
            throw LeftoverMaterialException.TASK_STATUS_IS_NOT_DOING.build();
        }
        if (Objects.nonNull(req.getRollOutTask())) {
            TaskDo rollOutTask = taskDao.getTaskById(req.getRollOutTask())
                    .orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
            if (!TaskStatusEnum.DOING.getNum().equals(rollOutTask.getState())) {
                throw LeftoverMaterialException.ROLL_OUT_TASK_STATUS_IS_NOT_DOING.build();
            }

            // Both strength entries are fetched from the CONCRETE_STRENGTH category so that their
            // grades can be compared.
            ConcreteStrengthDictionaryResp taskStrengthInfo = propertyDictionaryService.getConcreteStrengthById("CONCRETE_STRENGTH", task.getConcreteStrengthId());
            ConcreteStrengthDictionaryResp rollOutStrengthInfo = propertyDictionaryService.getConcreteStrengthById("CONCRETE_STRENGTH", rollOutTask.getConcreteStrengthId());

            // Leftover may only be rolled into a task whose grade does not compare higher than the
            // source task's grade.
            if (rollOutStrengthInfo.getGrade().compareTo(taskStrengthInfo.getGrade()) > 0) {
                throw LeftoverMaterialException.THE_CONCRETE_STRENGTH_IS_WRONG.build();
            }

            // roll out way 0 requires the same construction site, any other way requires a different one
            boolean flag = (req.getRollOutWay().equals(0)
                    && !task.getConstructionSiteId().equals(rollOutTask.getConstructionSiteId())
                    || (!req.getRollOutWay().equals(0)
                    && task.getConstructionSiteId().equals(rollOutTask.getConstructionSiteId())));
            if (flag) {
                throw LeftoverMaterialException.THE_CONSTRUCTION_SITE_IS_WRONG.build();
            }
        }
    }

    /**
     * Enforces at most one leftover record per dispatch; any existing record for the dispatch
     * blocks the write.
     */
    private void checkHasLeft(Long dispatchId) {
        if (leftoverMaterialDao.getByDispatchId(dispatchId).isPresent()) {
            throw LeftoverMaterialException.DISPATCH_HAS_LEFTOVER_MATERIAL.build();
        }
    }

    /**
     * A dispatch in state 2 is rejected with the cancelled-dispatch error; every other state
     * passes.
     */
    private void checkAboutDispatchState(VehicleDispatchingDto vehicleDispatching) {
        if (vehicleDispatching.getState() == 2) {
            throw LeftoverMaterialException.DISPATCH_STATUS_IS_CANCELLED.build();
        }
    }

    /**
     * 更新
     *
     * @param req 内容
     * @param id  ID
     * @return 是否更新成功
     */
    @Override
    public boolean update(LeftoverMaterialReq req, Long id) {
        // The dispatch is checked for existence before the record itself, so a bad dispatch id is
        // reported even when the record id is also unknown.
        LeftoverMaterialDo oldMaterialDo = leftoverMaterialDao.getById(id);
        Long dispatchId = req.getDispatchId();
        VehicleDispatchingDto disDto = vehicleDispatchingService.getById(dispatchId);
        if (Objects.isNull(disDto)) {
            throw LeftoverMaterialException.VEHICLE_DISPATCH_IS_NOT_FOUND.build();
        }
        if (Objects.isNull(oldMaterialDo)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // A record with status 1 has already passed audit (see validateLeftovers) and can no
        // longer be edited.
        if (oldMaterialDo.getStatus() == 1) {
            throw LeftoverMaterialException.LEFTOVER_STATUS_IS_CHECKED.build();
        }

        checkParam(req, disDto);

        // State and uniqueness are rechecked only when the record moves to another dispatch;
        // otherwise checkHasLeft would find this record itself on its current dispatch and reject
        // the update.
        if (!oldMaterialDo.getDispatchId().equals(dispatchId)) {
            checkAboutDispatchState(disDto);
            checkHasLeft(dispatchId);
        }

        // The roll-out rules are always rechecked, because the task states or the roll-out target
        // may have changed since the record was created.
        checkAboutRollOutTask(req, disDto);
        LeftoverMaterialDo materialDo = modelMapper.map(req, LeftoverMaterialDo.class);
        materialDo.setId(id);
        // Deal type 0 is stored as roll-out flag 1, and any other deal type as 0; insert uses the
        // same mapping.
        materialDo.setRollOutFlag(req.getDealType() == 0 ? 1 : 0);
        materialDo.setUpdateDataUsername(SystemHelper.getUsername());
        boolean isSuccess = leftoverMaterialDao.update(materialDo);
        if (isSuccess) {
            // The log uses the stored number, since the record number is assigned at insert and is
            // read here from the old row.
            String message = LogConvert.DEFAULT.getContent("修改剩料", oldMaterialDo.getNumber());
            PlatformLoggerEntity
                    .newBuilder()
                    .operationContent(message)
                    .buildAndSendLog();
        }
        return isSuccess;
    }

    /**
     * 添加
     *
     * @param req 内容
     * @return ID
     */
    @Override
    public Long insert(LeftoverMaterialReq req) {
        // All validation runs before an id or code is taken, so a rejected request uses up
        // neither.
        checkLeftOverWithAdd(req);
        long leftoverId = IdUtil.next();
        // The record number comes from the shared code generator with the FZ prefix.
        String leftoverNum = CodeUtil.generateCode(CodePrefixEnum.FZ);
        String currentUser = SystemHelper.getUsername();
        LeftoverMaterialDo materialDo = modelMapper.map(req, LeftoverMaterialDo.class);
        materialDo.setId(leftoverId);
        materialDo.setRollOutFlag(req.getDealType() == 0 ? 1 : 0);
        materialDo.setCreateDataUsername(currentUser);
        materialDo.setUpdateDataUsername(currentUser);
        materialDo.setNumber(leftoverNum);
        boolean success = leftoverMaterialDao.insert(materialDo);
        if (success) {
            String message = LogConvert.DEFAULT.getContent("新增剩料", leftoverNum);
            PlatformLoggerEntity
                    .newBuilder()
                    .operationContent(message)
                    .buildAndSendLog();
        }
        // The generated id is returned to the caller; the log is only sent when the DAO reports
        // that the insert succeeded.
        return leftoverId;
    }

    /**
     * 根据剩料id获取剩料详情
     *
     * @param id id
     * @return 剩料详情
     */
    @Override
    public LeftoverMaterialDto getDetailById(Long id) {
        // The DAO returns a joined detail DTO; null means no such record.
        LeftoverMaterialDto dto = leftoverMaterialDao.getDetailById(id);
        if (null == dto) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // Each timestamp is formatted as year-month-day hour:minute:second, and "--" is shown
        // whenever the formatter yields an empty Optional.
        dto.setCheckTimeStr(DateUtil.YMD_HMS.format(dto.getCheckTime()).orElse("--"));
        dto.setUpdateDataTimeStr(DateUtil.YMD_HMS.format(dto.getUpdateDataTime()).orElse("--"));
        dto.setCreateDataTimeStr(DateUtil.YMD_HMS.format(dto.getCreateDataTime()).orElse("--"));
        return dto;
    }

    /**
     * 根据查询条件获取剩料列表
     *
     * @param req 入参
     * @return 剩料列表
     */
    @Override
    public Page<LeftoverMaterialDto> list(LeftoverMaterialPageReq req) {
        // Results are limited to the organization ids returned by the organization client for the
        // current user.
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        // The day range is widened to full days only when both ends are given: start becomes
        // 00:00:00 of the start day, and end becomes the day after the end day at 00:00 minus one
        // second, which is 23:59:59 of the end day.
        if (Objects.nonNull(req.getStartTime()) && Objects.nonNull(req.getEndTime())) {
            LocalDateTime startTime = req.getStartTime().atStartOfDay();
            LocalDateTime endTime = req.getEndTime().plusDays(1).atStartOfDay().minusSeconds(1);
            req.setStartTimeDetail(startTime);
            req.setEndTimeDetail(endTime);
        }
        // The paging helper wraps the DAO query, and the returned page is then decorated in place
        // with formatted time strings.
        Page<LeftoverMaterialDto> page = PageUtils.page(req, "lm", () -> leftoverMaterialDao.page(req, orgIds));
        page.forEach(o -> {
            o.setCheckTimeStr(DateUtil.YMD_HMS.format(o.getCheckTime()).orElse("--"));
            o.setUpdateDataTimeStr(DateUtil.YMD_HMS.format(o.getUpdateDataTime()).orElse("--"));
            o.setCreateDataTimeStr(DateUtil.YMD_HMS.format(o.getCreateDataTime()).orElse("--"));
        });
        return page;
    }

    /**
     * Result counts: success is the number of records whose update the DAO confirmed; failure is
     * the number of requested ids minus that, so unknown ids and already-audited records count as
     * failures.
     */
    @Override
    public LeftoverMaterialCheckResp updateCheckByBatch(Collection<Long> ids) {
        int totalNum = ids.size();
        // If none of the ids resolve to a record, the whole call fails instead of returning zero
        // successes.
        List<LeftoverForCheckDTO> leftovers = leftoverMaterialDao.getCheckInfoByIdIn(ids);
        if (CollectionUtils.isEmpty(leftovers)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // Gives one entity per not-yet-audited record, carrying either 0 (passed) or a failure
        // code.
        List<LeftoverMaterialDo> result = validateLeftovers(leftovers);
        // Grouping by check result lets each failure code be written with a single batch update;
        // group 0 is pulled out first so that only failures go through that loop.
        Map<Integer, List<LeftoverMaterialDo>> mapByCheckResult = result.stream().collect(Collectors.groupingBy(LeftoverMaterialDo::getCheckResult));
        List<LeftoverMaterialDo> checkSuccessList = mapByCheckResult.get(0);
        mapByCheckResult.remove(0);
        String username = SystemHelper.getUsername();
        for (Integer checkResult : mapByCheckResult.keySet()) {
            List<LeftoverMaterialDo> list = mapByCheckResult.get(checkResult);
            leftoverMaterialDao.updateCheckResultByBatch(username, checkResult, list);
        }
        // Passed records are updated one by one so that only those the DAO confirms go on to the
        // follow-up steps.
        Set<Long> successCheckedIds = new HashSet<>();
        if (CollectionUtils.isNotEmpty(checkSuccessList)) {
            checkSuccessList.forEach(o -> {
                boolean isSuccess = leftoverMaterialDao.update(o);
                if (isSuccess) {
                    successCheckedIds.add(o.getId());
                }
            });
        }
        int successNum = successCheckedIds.size();
        // From here on, leftovers holds only the confirmed successes, and every later step works
        // on that list.
        leftovers.removeIf(o -> !successCheckedIds.contains(o.getId()));
        if (CollectionUtils.isEmpty(leftovers)) {
            return new LeftoverMaterialCheckResp(0, totalNum);
        }

        // ** with rollOut  with leftBack
        Map<Boolean, List<LeftoverForCheckDTO>> leftOverTypeMap = leftovers.stream()
                .collect(Collectors.partitioningBy(o -> null == o.getRollOutTask()));
        // A null roll-out task means the leftover goes back to the plant (left back); otherwise it
        // is rolled into another task. partitioningBy always returns both keys, though a list may
        // be empty.
        List<LeftoverForCheckDTO> leftoversWithRollOut = leftOverTypeMap.get(Boolean.FALSE);
        List<LeftoverForCheckDTO> leftoversWithLeftBack = leftOverTypeMap.get(Boolean.TRUE);

        List<TaskReportEntity> reports = new ArrayList<>();
        Set<Long> dispatchIds = leftovers.stream().map(LeftoverForCheckDTO::getDispatchId).collect(Collectors.toSet());
        // Dispatches are loaded once into a map keyed by id and shared by the report, update, push
        // and work-status steps below.
        Map<Long, VehicleDispatchingDo> dispatchingDosMap = AssembleUtil.convertToMap(dispatchIds, vehicleDispatchingDao::getByIdIn, VehicleDispatchingDo::getId);
        if (CollectionUtils.isNotEmpty(leftoversWithLeftBack)) {
            // Left-back reports are built from dispatch rows read before any quantity change.
            assembleReportWithLeftBack(reports, leftoversWithLeftBack, dispatchingDosMap, username);
        }
        // **change task and dispatch(with roll or with back)
        leftovers.forEach(leftover -> {
            // Each successful record sets its dispatch to state 1 and, depending on the left type,
            // reduces the dispatch and task quantities.
            VehicleDispatchingDo dispatching = dispatchingDosMap.get(leftover.getDispatchId());
            batchUpdateDispatchingAndTask(dispatching, leftover);
        });

        // del unloadComplete redis key
        String[] keys = leftovers.stream()
                .map(o -> RedisKey.of(RedisKeys.MONITOR_UNLOAD_STATUS, o.getTaskId(), o.getVehicleId()).get())
                .distinct().toArray(String[]::new);
        // Keys are de-duplicated first, so several records on the same task and vehicle delete the
        // key only once.
        redisHelper.deleteKeys(4, keys);

        // Only records whose state is 0 get the vehicle status reset and the dispatch messages.
        List<LeftoverForCheckDTO> supplyingList = leftovers.stream().filter(o -> o.getState() == 0).collect(Collectors.toList());
        // push monitorDispatch info
        pushSomeInfoAboutDispatch(supplyingList, dispatchingDosMap);
        Set<Long> oldTaskIds = leftovers.stream().map(LeftoverForCheckDTO::getTaskId).collect(Collectors.toSet());
        // Tasks are re-read after batchUpdateDispatchingAndTask, so the pushed delivery and
        // progress figures already include the leftover reductions.
        List<TaskDo> oldTasks = taskDao.listByIdIn(oldTaskIds);
        if (CollectionUtils.isEmpty(oldTasks)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        pushOldTaskInfo(oldTasks);

        // ** with rollOut **
        if (CollectionUtils.isNotEmpty(leftoversWithRollOut)) {
            // Roll-out records become new dispatches on their target tasks; the service returns
            // their report rows, which are merged with the left-back reports.
            List<TaskReportEntity> rollOutReports = vehicleDispatchingService.batchAddForRollOut(leftoversWithRollOut, dispatchingDosMap);
            reports.addAll(rollOutReports);
        }

        // delete monitor work status
        leftovers.forEach(leftover -> {
            Long dispatchId = leftover.getDispatchId();
            VehicleDispatchingDo dispatching = dispatchingDosMap.get(dispatchId);
            // The monitor work status is cleared for each vehicle and dispatch pair.
            thirdPartyDataMaintenance.delMonitorWorkStatus(dispatching.getVehicleId(), dispatchId);
        });

        // record logs
        recordCheckLeftoverLog(totalNum, leftovers, successNum);
        // Reports are stored last, in one batch, after the log is sent.
        taskReportService.batchInsert(reports);
        return new LeftoverMaterialCheckResp(successNum, totalNum - successNum);
    }

    /**
     * The requested count, not the success count, picks the single or batch log format, and the
     * number shown is the first successful record's; nothing is logged when none succeeded.
     */
    private void recordCheckLeftoverLog(int totalNum, List<LeftoverForCheckDTO> leftovers, int successNum) {
        if (successNum > 0) {
            String message;
            if (totalNum == 1) {
                message = LogConvert.DEFAULT.getContent("审核剩料", leftovers.get(0).getNumber());
            } else {
                message = LogConvert.BATCH_AUDIT.getContent("剩料", leftovers.get(0).getNumber(), totalNum);
            }
            PlatformLoggerEntity.newBuilder().operationContent(message).buildAndSendLog();
        }
    }

    /**
     * Result codes: 2 means the task is not in the doing state, 3 means the roll-out task is not
     * in that state, 4 means delivery is below leftover, 5 to 8 come from checkShipmentControl,
     * and 0 means passed. Records already at status 1 are skipped and get no entry.
     */
    private List<LeftoverMaterialDo> validateLeftovers(List<LeftoverForCheckDTO> leftovers) {
        List<LeftoverMaterialDo> result = new ArrayList<>();

        // The set of doing-task ids is fetched once through the task dropdown and used for every
        // record's state check.
        Set<Long> doingTaskIds = taskService.dropdown(null, TaskStatusEnum.DOING.getNum(), null, null)
                .stream().map(CommonDropdownResp::getId).collect(Collectors.toSet());
        Set<Long> rollOutTaskIds = leftovers.stream().map(LeftoverForCheckDTO::getRollOutTask).filter(Objects::nonNull).collect(Collectors.toSet());
        Set<Long> taskIds = leftovers.stream().map(LeftoverForCheckDTO::getTaskId).collect(Collectors.toSet());
        taskIds.addAll(rollOutTaskIds);

        // The source and roll-out tasks are loaded in one query so that checkShipmentControl can
        // look them up without further reads.
        Map<Long, TaskDo> taskMap = AssembleUtil.convertToMap(taskIds, taskDao::listByIdIn, TaskDo::getId);
        List<ConcreteStrengthDictionary> strengthDtoList = dictionaryService.listByCategory("CONCRETE_STRENGTH");
        // On duplicate dictionary ids the first entry is kept.
        Map<Long, ConcreteStrengthDictionary> strengthIdMap = strengthDtoList.stream().collect(Collectors.toMap(BaseDictionaryDto::getId, Function.identity(), (o, p) -> o));
        // Per contract id, it holds the roll-out volume and amount already accepted earlier in
        // this batch, so that later records are checked against the running total.
        Map<Long, BigDecimal[]> previous = new HashMap<>(16);
        String username = SystemHelper.getUsername();

        for (LeftoverForCheckDTO checkDTO : leftovers) {
            LeftoverMaterialDo materialDo = new LeftoverMaterialDo();
            materialDo.setId(checkDTO.getId());
            if (checkDTO.getStatus() == 1) {
                continue;
            }
            if (!doingTaskIds.contains(checkDTO.getTaskId())) {
                materialDo.setCheckResult(2);
                result.add(materialDo);
                continue;
            }
            if (null != checkDTO.getRollOutTask() && !doingTaskIds.contains(checkDTO.getRollOutTask())) {
                materialDo.setCheckResult(3);
                result.add(materialDo);
                continue;
            }
            if (checkDTO.getDelivery().compareTo(checkDTO.getLeftoverCapacity()) < 0) {
                materialDo.setCheckResult(4);
                result.add(materialDo);
                continue;
            }
            // with roll out
            if (null != checkDTO.getRollOutTask()) {
                Integer checkResult = checkShipmentControl(taskMap, previous, checkDTO, strengthIdMap);
                if (checkResult != null) {
                    materialDo.setCheckResult(checkResult);
                    result.add(materialDo);
                    continue;
                }
            }

            // Only a passing record is marked audited, with status 1 and the check user and time;
            // failures carry just their result code.
            materialDo.setCheckResult(0);
            materialDo.setStatus(1);
            materialDo.setCheckUsername(username);
            materialDo.setUpdateDataUsername(username);
            materialDo.setCheckTime(LocalDateTime.now());
            result.add(materialDo);
        }
        return result;
    }

    /**
     * Returns null when the roll-out passes, otherwise a failure code. The roll-out amount is
     * split into concrete, up to the dispatch's concrete delivery, with the rest as mortar. With
     * roll-out 5, concrete delivery 3 and prices 300 and 200, that gives concrete 3 and mortar 2,
     * so the amount is 3×300 + 2×200 = 1300.
     */
    private Integer checkShipmentControl(Map<Long, TaskDo> taskMap, Map<Long, BigDecimal[]> previous, LeftoverForCheckDTO checkDTO, Map<Long, ConcreteStrengthDictionary> strengthIdMap) {
        TaskDo rollOutTask = taskMap.get(checkDTO.getRollOutTask());
        TaskDo taskDo = taskMap.get(checkDTO.getTaskId());
        TaskPrice taskPrice = taskService.getPrice(rollOutTask);
        BigDecimal[] prev = previous.computeIfAbsent(rollOutTask.getContractId(), o -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
        // 校验运力管控
        BigDecimal delivery = checkDTO.getRollOutCapacity();
        // The contract check sees this record's volume plus everything already accepted on the
        // same contract in this batch.
        BigDecimal deliveryChange = delivery.add(prev[0]);
        BigDecimal concreteAmount = checkDTO.getRollOutCapacity().compareTo(checkDTO.getConcreteDelivery()) > 0 ?
                checkDTO.getConcreteDelivery() : checkDTO.getRollOutCapacity();
        BigDecimal mortarAmount = checkDTO.getRollOutCapacity().compareTo(checkDTO.getConcreteDelivery()) > 0 ?
                checkDTO.getRollOutCapacity().subtract(checkDTO.getConcreteDelivery()) : BigDecimal.ZERO;
        BigDecimal settlementAmount = concreteAmount.multiply(taskPrice.getConcretePrice())
                .add(mortarAmount.multiply(taskPrice.getMortarPrice()));
        BigDecimal settleAmountChange = settlementAmount.add(prev[1]);
        try {
            vehicleDispatchingService.checkShipment(rollOutTask.getContractId(), rollOutTask.getId(),
                    deliveryChange, settleAmountChange);
        } catch (BusinessException e) {
            // The three contract-limit errors become result codes 5, 6 and 7; any other business
            // error is rethrown and stops the whole audit.
            if (e.getCode() == TaskException.CONTRACT_DAY_EXCEED.getCode()) {
                return 5;
            } else if (e.getCode() == TaskException.CONTRACT_DELIVERY_EXCEED.getCode()) {
                return 6;
            } else if (e.getCode() == TaskException.CONTRACT_MONEY_EXCEED.getCode()) {
                return 7;
            }
            throw e;
        }
        ConcreteStrengthDictionary taskStrengthInfo = strengthIdMap.get(taskDo.getConcreteStrengthId());
        ConcreteStrengthDictionary rollOutStrengthInfo = strengthIdMap.get(rollOutTask.getConcreteStrengthId());
        // The grade check comes after the contract check, so a record that breaks both limits
        // reports the contract code.
        if (rollOutStrengthInfo.getGrade().compareTo(taskStrengthInfo.getGrade()) > 0) {
            return 8;
        }
        // The running totals only grow when the record passes, so rejected records use up none of
        // the contract quota.
        prev[0] = prev[0].add(delivery);
        prev[1] = prev[1].add(settlementAmount);
        return null;
    }

    /**
     * The dispatch always moves to state 1, with generate type 1 for a roll-out and 0 for left
     * back; left type 0 stops there and leaves the quantities unchanged.
     */
    private void batchUpdateDispatchingAndTask(VehicleDispatchingDo dispatching, LeftoverForCheckDTO leftover) {
        String currentUser = SystemHelper.getUsername();
        VehicleDispatchingDo newDispatching = new VehicleDispatchingDo();
        newDispatching.setId(dispatching.getId());
        newDispatching.setUpdateDataUsername(currentUser);
        newDispatching.setState(1);
        newDispatching.setGenerateType(Objects.nonNull(leftover.getRollOutTask()) ? 1 : 0);
        if (leftover.getLeftType() == 0) {
            // 不更改实方/签收方量
            vehicleDispatchingDao.update(newDispatching);
            return;
        }

        BigDecimal leftoverCapacity = leftover.getLeftoverCapacity();
        BigDecimal deliveryChange = leftoverCapacity.negate();
        BigDecimal concreteDeliveryChange;
        BigDecimal mortarDeliveryChange;
        // The leftover is taken from concrete first and then from mortar. With concrete 6, mortar
        // 2 and leftover 7, concrete drops by 6 and mortar by 1, leaving 0 and 1.
        if (dispatching.getConcreteDelivery().compareTo(leftoverCapacity) >= 0) {
            concreteDeliveryChange = leftoverCapacity.negate();
            mortarDeliveryChange = BigDecimal.ZERO;
        } else {
            concreteDeliveryChange = dispatching.getConcreteDelivery().negate();
            mortarDeliveryChange = leftoverCapacity.add(concreteDeliveryChange).negate();
        }
        BigDecimal newConcreteDelivery = dispatching.getConcreteDelivery().add(concreteDeliveryChange);
        BigDecimal newMortarDelivery = dispatching.getMortarDelivery().add(mortarDeliveryChange);
        // Settlement quantities are reset to the new deliveries, so the change is the new total
        // minus the old concrete and mortar settlements.
        BigDecimal settlementChange = newConcreteDelivery.add(newMortarDelivery)
                .subtract(dispatching.getConcreteSettlement()).subtract(dispatching.getMortarSettlement());
        // The amount is recomputed from the new quantities and the dispatch prices; in the example
        // above, with prices 300 and 200, it becomes 0×300 + 1×200 = 200.
        BigDecimal newSettlementAmount = newConcreteDelivery.multiply(dispatching.getConcretePrice())
                .add(newMortarDelivery.multiply(dispatching.getMortarPrice()));
        BigDecimal settlementAmountChange = newSettlementAmount.subtract(dispatching.getSettlementAmount());

        // 更新调度生产明细
        DispatchingBatchChangeDTO batchChangeDTO = new DispatchingBatchChangeDTO();
        batchChangeDTO.setTaskId(dispatching.getTaskId());
        batchChangeDTO.setCarryTimes(dispatching.getCarryTimes());
        batchChangeDTO.setUpdater(currentUser);
        batchChangeDTO.setReduceCarryTime(Boolean.FALSE);
        batchChangeDTO.setTaskDeliveryChange(deliveryChange);
        batchChangeDTO.setTaskSettlementChange(settlementChange);
        // Passes the task-level delivery and settlement deltas, together with this dispatch's
        // carry times, to the DAO for the task's dispatch rows; the carry time itself is not
        // reduced.
        vehicleDispatchingDao.batchChangeDeliveriesByTaskId(batchChangeDTO);

        // 更新任务统计
        TaskStatisticsChangeDTO statisticsUpdate = new TaskStatisticsChangeDTO(dispatching.getTaskId(), currentUser, 0, BigDecimal.ZERO, deliveryChange, settlementChange, settlementAmountChange);
        // Applies the same deltas to the task statistics, with zero vehicle and zero count change,
        // plus the amount change.
        taskDao.updateStatistics(statisticsUpdate);

        // 更新调度信息
        newDispatching.setConcreteDelivery(newConcreteDelivery);
        // Settlement is set equal to delivery, which matches the settlement change computed above.
        newDispatching.setConcreteSettlement(newConcreteDelivery);
        newDispatching.setMortarDelivery(newMortarDelivery);
        newDispatching.setMortarSettlement(newMortarDelivery);
        newDispatching.setSettlementAmount(newSettlementAmount);
        newDispatching.setTaskDelivery(dispatching.getTaskDelivery().add(deliveryChange));
        newDispatching.setTaskSettlement(dispatching.getTaskSettlement().add(settlementChange));

        vehicleDispatchingDao.update(newDispatching);
    }

    /**
     * Vehicle status and alarm settings are updated in bulk for all vehicles first, then messages
     * are sent per record.
     */
    private void pushSomeInfoAboutDispatch(List<LeftoverForCheckDTO> supplyingList, Map<Long, VehicleDispatchingDo> dispatchingDosMap) {
        if (CollectionUtils.isEmpty(supplyingList)) {
            return;
        }
        Set<Long> vehicleIds = supplyingList
                .stream()
                .map(LeftoverForCheckDTO::getVehicleId)
                .collect(Collectors.toSet());
        vehicleStatusDao.updateDispatchStatusByIds(DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum(), vehicleIds);
        alarmSettingDao.delTaskOrVehicleManagerSetByBatch(vehicleIds, 1);
        supplyingList.forEach(o -> {
            VehicleDispatchingDo dispatching = dispatchingDosMap.get(o.getDispatchId());
            // The leave-factory time is pushed as null when the dispatch is not in the map.
            LocalDateTime leaveFactoryTime = Optional.ofNullable(dispatching).map(VehicleDispatchingDo::getLeaveFactoryTime).orElse(null);
            stWebSocketPushMsgUtil.pushMonitorDispatchStatusMsg(o.getVehicleId(), DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum());
            stWebSocketPushMsgUtil.pushDispatchOrderStatusMsg(o.getTaskId(),
                    o.getDispatchId(),
                    o.getVehicleId(),
                    1,
                    leaveFactoryTime);
            // Sends two platform inner instructions, one built from the task and vehicle pair and
            // keyed by task id, the other keyed by vehicle id.
            sendPlatformInnerInstructUtil.sendCommand(40994, new MonitorAndTaskUntyingDo(o.getTaskId(), o.getVehicleId()), String.valueOf(o.getTaskId()));
            sendPlatformInnerInstructUtil.sendCommand(41008,
                    new AlarmSettingRemovePassDo(11, o.getTaskId() + "_" + o.getVehicleId(), null),
                    String.valueOf(o.getVehicleId()));
        });
    }

    private void pushOldTaskInfo(List<TaskDo> list) {
        list.forEach(o -> {
            Long taskId = o.getId();
            int dispatchVehicles = o.getDispatchVehicles();
            BigDecimal estimatedSquareVolume = o.getEstimatedSquareVolume();
            BigDecimal totalDeliveries = o.getDeliveries();
            // Progress is derived from the task's total deliveries and its estimated volume, and
            // the decimals are sent as plain strings without exponent notation.
            BigDecimal progress = CommercialConcreteConstant.PERCENT_FUNC.apply(totalDeliveries, estimatedSquareVolume);
            stWebSocketPushMsgUtil.pushTaskInfoMsg(taskId,
                    dispatchVehicles,
                    estimatedSquareVolume.toPlainString(),
                    totalDeliveries.toPlainString(),
                    progress.toPlainString(), o.getState());
        });
    }

    /**
     * Adds one LEFT_BACK report per record, built from the dispatch row's vehicle, task, creator,
     * alias, brand and dispatch number.
     */
    private void assembleReportWithLeftBack(List<TaskReportEntity> reports, List<LeftoverForCheckDTO> leftovers, Map<Long, VehicleDispatchingDo> dispatchingDosMap, String username) {
        leftovers.forEach(o -> {
            VehicleDispatchingDo dispatchingDo = dispatchingDosMap.get(o.getDispatchId());
            TaskReportEntity report = TaskReportEntity
                    .newBuilder()
                    .monitorId(dispatchingDo.getVehicleId())
                    .build(dispatchingDo.getTaskId(),
                            TaskVehicleCommonReportConvert.LEFT_BACK,
                            username,
                            dispatchingDo.getCreateDataUsername(),
                            dispatchingDo.getVehicleAliases(),
                            dispatchingDo.getBrand(),
                            dispatchingDo.getDispatchNumber());
            reports.add(report);
        });
    }

    /**
     * 获取调度管理下拉框(有剩料退料记录)
     *
     * @param dispatchIds 已选
     * @return 出车记录下拉框
     */
    @Override
    public List<CommonDropdownResp> searchWithLeftover(Collection<Long> dispatchIds) {
        // Passes straight to the DAO; the given dispatch ids are the ones already selected in the
        // dropdown.
        return leftoverMaterialDao.searchWithLeftover(dispatchIds);
    }

    /**
     * 根据剩料id获取质保书详情
     *
     * @param id 剩料id
     * @return 剩料质保书详情
     */
    @Override
    public LeftoverMaterialStampResp getStampInfoById(Long id) {
        LeftoverMaterialStampResp stampResp = leftoverMaterialDao.getStampInfo(id);
        if (null == stampResp) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // The five dictionary ids are collected into a set so that a single lookup resolves all
        // their names; an id with no entry leaves its name null.
        Set<Long> dicIds = new HashSet<>();
        dicIds.add(stampResp.getConcreteStrengthId());
        dicIds.add(stampResp.getPouringMethodId());
        dicIds.add(stampResp.getPumpTruckTypeId());
        dicIds.add(stampResp.getCollapseDegreeId());
        dicIds.add(stampResp.getLeftoverReasonId());
        Map<Long, String> dicIdAndName = dictionaryService.listByIdIn(dicIds)
                .stream()
                .collect(Collectors.toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName));
        // Feature names come from the record's task, not from the dictionary lookup.
        List<String> featuresName = taskDao.getFeaturesNameById(stampResp.getTaskId());
        stampResp.setFeaturesName(featuresName);
        stampResp.setConcreteStrength(dicIdAndName.get(stampResp.getConcreteStrengthId()));
        stampResp.setPouringMethod(dicIdAndName.get(stampResp.getPouringMethodId()));
        stampResp.setPumpTruckType(dicIdAndName.get(stampResp.getPumpTruckTypeId()));
        stampResp.setCollapseDegree(dicIdAndName.get(stampResp.getCollapseDegreeId()));
        stampResp.setLeftoverReason(dicIdAndName.get(stampResp.getLeftoverReasonId()));
        // The creation time is formatted twice, once as a time and once as a Chinese-style date,
        // and the print time is taken from the current moment.
        stampResp.setCreateDataTimeStr(LocalDateUtils.timeFormatter(stampResp.getCreateDataTime()));
        stampResp.setCreateDataDateStr(LocalDateUtils.dateTimeFormatZh(stampResp.getCreateDataTime()));
        stampResp.setCurrentTimeStr(LocalDateUtils.dateTimeFormatZh(new Date()));
        return stampResp;
    }
}
