/*
 * Manages the alarm and reminder settings of concrete delivery tasks and vehicles, lists alarms
 * and reminders, records alarm handling, and builds and sends vehicle LED text. Settings are
 * stored as AlarmSettingDo rows whose relation type says what the relation id is: 0 for a task, 1
 * for a vehicle, 2 for a vehicle's LED configuration. Task and vehicle writes replace the stored
 * rows, turn the enabled settings into platform parameters through assembleAlarmSet, send them as
 * one command, and schedule reminders on the timing wheel. Alarm lists come from the PaaS API and
 * reminder lists from the local table, and both are limited to the caller's organizations. LED
 * sending reads the stored LedReq JSON and picks a text for each dispatch by its location status.
 */
package com.zw.alarm.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.zw.alarm.domain.AlarmInfoDo;
import com.zw.alarm.domain.AlarmSettingDo;
import com.zw.alarm.domain.AlarmTypeDo;
import com.zw.alarm.domain.TaskRemindDo;
import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.alarm.domain.paas.JTTBody8300;
import com.zw.alarm.domain.paas.alarm.AbnormalUnloadingAlarmSetDo;
import com.zw.alarm.domain.paas.alarm.AlarmParamPassDo;
import com.zw.alarm.domain.paas.alarm.AlarmSettingAddPassDo;
import com.zw.alarm.domain.paas.alarm.AlarmSettingRemovePassDo;
import com.zw.alarm.domain.paas.alarm.StopTimeoutAlarmSetDo;
import com.zw.alarm.domain.paas.alarm.TransportTimeoutAlarmSetDo;
import com.zw.alarm.domain.paas.alarm.UnloadingTimeoutAlarmSetDo;
import com.zw.alarm.dto.AlarmInfoDto;
import com.zw.alarm.dto.AlarmSettingDto;
import com.zw.alarm.dto.LedSettingDto;
import com.zw.alarm.dto.TaskRemindDto;
import com.zw.alarm.dto.req.AlarmInfoPageReq;
import com.zw.alarm.dto.req.HandleAlarmReq;
import com.zw.alarm.dto.req.LedReq;
import com.zw.alarm.dto.req.RemindInfoPageReq;
import com.zw.alarm.event.TaskAlarmSettingChangEvent;
import com.zw.alarm.handler.TaskRemindTimingWheel;
import com.zw.alarm.service.AlarmAndRemindService;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.constant.TaskException;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.ContractRoadWorkDo;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.convert.TaskReportConvert;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.alarm.AlarmSettingDao;
import com.zw.commercial.concrete.mapper.alarm.AlarmTypeDao;
import com.zw.commercial.concrete.mapper.alarm.TaskRemindDao;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.commercial.concrete.mapper.core.ContractRoadWorkDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.TaskReportService;
import com.zw.commercial.concrete.util.AssembleUtil;
import com.zw.common.dto.ResultEntity;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.manager.PaasApiManager;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.PageUtils;
import com.zw.common.util.okhttp.PaasCloudOpenApiUrlEnum;
import com.zw.monitoring.object.dto.MonitorVehicleDto;
import com.zw.mq.constant.AlarmTypeUtil;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.mq.dto.commandparameter.CommandParameterDto;
import com.zw.mq.message.SendParameterUtil;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.mq.util.MessageUtil;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.security.util.SystemHelper;
import com.zw.user.dto.organization.OrganizationDto;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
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
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * <p>
 *  报警服务实现类
 * </p>
 *
 */
@Slf4j
@Service
@RequiredArgsConstructor
public class AlarmAndRemindServiceImpl implements AlarmAndRemindService {


    /**
     * Holds every setting row, keyed by relation id plus relation type (0 task, 1 vehicle, 2 LED).
     * Writers here delete or look up rows by that pair before inserting.
     */
    private final AlarmSettingDao alarmSettingDao;

    private final TaskDao taskDao;

    private final FactoryDao factoryDao;

    private final FactoryVehicleDao factoryVehicleDao;

    private final TaskRemindDao taskRemindDao;

    private final AlarmTypeDao alarmTypeDao;

    private final TaskReportService taskReportService;

    private final ModelMapper modelMapper;

    /**
     * Schedules and cancels the opening and end time reminders of a task, used by
     * addTimedListening and setTaskManagerParam.
     */
    private final TaskRemindTimingWheel taskRemindTimingWheel;

    private final VehicleDispatchingDao vehicleDispatchingDao;

    /**
     * Sends the add (40973) and remove (41008) alarm setting commands to the platform, each with a
     * payload and an identification string.
     */
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;

    private final VehicleStatusDao vehicleStatusDao;

    private final OrganizationClient organizationClient;

    private final MonitoringObjectClient monitoringObjectClient;

    /**
     * Gateway to the PaaS open API, used both to page alarms and to post alarm handling.
     */
    private final PaasApiManager paasApiManager;

    /**
     * Publishes TaskAlarmSettingChangEvent after a task's settings are saved, so listeners run
     * after the rows and commands are done.
     */
    private final ApplicationEventPublisher eventPublisher;

    private final DictionaryService dictionaryService;

    private final SendParameterUtil sendParameterUtil;

    /**
     * Used only by sendLed, where a null message number for the vehicle stops the send.
     */
    private final MessageUtil messageUtil;

    /**
     * Resolves a task's construction unit id to its road work name for the LED text.
     */
    private final ContractRoadWorkDao contractRoadWorkDao;


    /**
     * 判断任务的状态是否为进行中
     *
     * @param taskId 任务id
     * @return 执行结果
     */
    @Override
    public ResultEntity<Boolean> checkTaskStatusIsDoing(Long taskId) {
        // A missing task throws, so callers get an exception rather than a false result; a task
        // that exists but is not DOING gets false with the TASK_NOT_PERFORMED message.
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        return TaskStatusEnum.DOING.getNum().equals(task.getState()) ? new ResultEntity<>(true) :
                new ResultEntity<>(false, TaskException.TASK_NOT_PERFORMED.message());
    }

    /**
     * 判断车辆调度状态是否为配送中
     *
     * @param moId 车辆id
     * @return 执行结构
     */
    @Override
    public ResultEntity<Boolean> checkDispatchStatusIsDriving(Long moId) {
        // No status row gives false, the same as a vehicle whose dispatch status is anything other
        // than DRIVING_CAR.
        VehicleStatusDo vehicleStatusDo = vehicleStatusDao.getById(moId);
        if (vehicleStatusDo != null && vehicleStatusDo.getDispatchStatus().equals(DispatchStatusEnum.DRIVING_CAR.getNum())) {
            return new ResultEntity<>(true);
        } else {
            return new ResultEntity<>(false, TaskException.VEHICLE_NOT_SUPPLYING.message());
        }
    }

    /**
     * 判断调度中的调度单的状态是否为送货中
     *
     * @param taskId 任务id
     * @return 执行结构
     */
    @Override
    public ResultEntity<Boolean> checkDispatchOrderStatusIsSupplying(Long taskId, Long moId) {
        // A null from the DAO means the vehicle has no supplying dispatch order for this task,
        // which is reported as false.
        VehicleDispatchingDo executingVehicleDispatchingInfo = vehicleDispatchingDao.getSupplyingVehicleDispatchingInfo(taskId, moId);
        if (executingVehicleDispatchingInfo == null) {
            return new ResultEntity<>(false, TaskException.VEHICLE_NOT_SUPPLYING.message());
        }
        return new ResultEntity<>(true);
    }

    /**
     * 设置任务管控参数
     *
     * @param alarmSettingDtoList 设置的参数列表
     * @param taskId              任务id
     * @return 执行结果
     */
    @Override
    public ResultEntity<Boolean> setTaskManagerParam(List<AlarmSettingDto> alarmSettingDtoList, Long taskId) {
        // An empty list is refused with an exception, so clearing every task setting cannot be
        // done by sending an empty list; send the rows with enabled 0 instead.
        if (CollectionUtils.isEmpty(alarmSettingDtoList)) {
            throw ZwCommonException.DATA_NOT_EMPTY.build();
        }
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // Settings can only be changed while the task is DOING; in any other state nothing is
        // deleted, stored or sent.
        if (!TaskStatusEnum.DOING.getNum().equals(task.getState())) {
            return new ResultEntity<>(false, TaskException.TASK_NOT_PERFORMED.message());
        }
        // The task number and the user id are read once so every row and timer in this call uses
        // the same values.
        String taskNumber = task.getTaskNumber();
        Long userId = SystemHelper.getUserId();
        // 删除原有报警设置信息
        alarmSettingDao.delTaskOrVehicleManagerSet(taskId, 0);
        // 取消定时任务
        taskRemindTimingWheel.cancelTaskManagerRemindTask(taskId);
        // paramList gathers the platform parameters of the enabled settings, and
        // alarmSettingDoList gathers every row, enabled or not, for one batch insert.
        List<AlarmParamPassDo> paramList = new ArrayList<>();
        List<AlarmSettingDo> alarmSettingDoList = new ArrayList<>();
        for (AlarmSettingDto alarmSettingDto : alarmSettingDtoList) {
            Long alarmTypeId = alarmSettingDto.getAlarmTypeId();
            // Each row gets a new id, relation type 0 and the task id, so it replaces the
            // task-level rows deleted above.
            AlarmSettingDo alarmSettingDo = modelMapper.map(alarmSettingDto, AlarmSettingDo.class);
            alarmSettingDo.setId(IdUtil.next());
            alarmSettingDo.setRelationType(0);
            alarmSettingDo.setRelationId(taskId);
            alarmSettingDo.setCreateDataTime(new Date());
            alarmSettingDo.setCreateDataUserId(userId);
            alarmSettingDoList.add(alarmSettingDo);
            // 启用状态暂不设置构建下发的参数 状态为关闭的删除对应的参数
            Integer enabled = alarmSettingDto.getEnabled();
            // enabled 2 is stored like any other row, but also tells the reminder timer that the
            // task order must be ended; enabled 0 is stored but neither sent nor scheduled.
            boolean isNeedEndTaskOrder = enabled == 2;
            if (enabled == 0) {
                continue;
            }
            // Only types 14000 to 14003 add parameters here and only 14004 and 14005 start timers,
            // so any other type id is stored and nothing else.
            assembleAlarmSet(task, alarmSettingDto, 0, paramList);
            addTimedListening(alarmTypeId, task, taskNumber, alarmSettingDo.getParameterValue(), userId, isNeedEndTaskOrder);
        }
        // Rows are inserted after the loop, so a parse failure in assembleAlarmSet leaves the old
        // rows deleted and no new rows written.
        alarmSettingDao.insertByBatch(alarmSettingDoList);
        // 发送报警指令
        if (CollectionUtils.isEmpty(paramList)) {
            // With no parameters, for example when every setting is disabled or only the timer
            // types 14004 and 14005 are enabled, a remove command for this task id with type 10 is
            // sent instead of an add.
            sendPlatformInnerInstructUtil.sendCommand(41008, new AlarmSettingRemovePassDo(10, String.valueOf(taskId), null), String.valueOf(taskId));
        } else {
            // All parameters go out together in one add payload of type 10 identified by the task
            // id.
            sendPlatformInnerInstructUtil.sendCommand(40973, Collections.singletonList(new AlarmSettingAddPassDo(10, String.valueOf(taskId), paramList)), String.valueOf(taskId));
        }
        // 增加任务日志
        TaskReportEntity taskReportEntity = TaskReportEntity.newBuilder()
                .build(taskId, TaskReportConvert.TASK_MANAGEMENT, SystemHelper.getUsername());
        // The change is written to the task report log under the current username before the event
        // is published.
        taskReportService.insert(taskReportEntity);

        // The event carries the incoming DTO list as given, including the disabled settings.
        eventPublisher.publishEvent(new TaskAlarmSettingChangEvent(this, taskId, alarmSettingDtoList));

        return new ResultEntity<>(true);
    }

    /**
     * Maps one setting to a platform parameter and appends it to paramList, with no effect for
     * type ids other than 14000 to 14003. The parameter value is parsed as whole minutes and
     * multiplied by 60, so "15" is sent as 900, and a non-numeric value throws
     * NumberFormatException. dataSource is 0 for task-level and 1 for vehicle-level settings, and
     * every parameter carries the task's factory, construction site and id.
     */
    private void assembleAlarmSet(TaskDo taskDo, AlarmSettingDto alarmSettingDto, Integer dataSource, List<AlarmParamPassDo> paramList) {
        Long taskId = taskDo.getId();
        Long factoryId = taskDo.getFactoryId();
        Long constructionSiteId = taskDo.getConstructionSiteId();
        int alarmId = alarmSettingDto.getAlarmTypeId().intValue();
        if (14000 == alarmId) {
            // 运输时间超时设置
            TransportTimeoutAlarmSetDo transportTimeoutAlarmSetDo = new TransportTimeoutAlarmSetDo(factoryId, constructionSiteId,
                    taskId, dataSource, Integer.parseInt(alarmSettingDto.getParameterValue()) * 60);
            paramList.add(new AlarmParamPassDo(alarmId, transportTimeoutAlarmSetDo));
        } else if (14001 == alarmId) {
            // 卸料时间超时设置
            UnloadingTimeoutAlarmSetDo unloadingTimeoutAlarmSetDo = new UnloadingTimeoutAlarmSetDo(factoryId, constructionSiteId,
                    taskId, dataSource, Integer.parseInt(alarmSettingDto.getParameterValue()) * 60);
            paramList.add(new AlarmParamPassDo(alarmId, unloadingTimeoutAlarmSetDo));
        } else if (14002 == alarmId) {
            // 14002 follows the same minutes times 60 rule as the two types above.
            StopTimeoutAlarmSetDo stopTimeoutAlarmSetDo = new StopTimeoutAlarmSetDo(factoryId, constructionSiteId,
                    taskId, dataSource, Integer.parseInt(alarmSettingDto.getParameterValue()) * 60);
            paramList.add(new AlarmParamPassDo(alarmId, stopTimeoutAlarmSetDo));
        } else if (14003 == alarmId) {
            // 14003 takes no value from the setting and always sends 0 in place of a threshold.
            AbnormalUnloadingAlarmSetDo abnormalUnloadingAlarmSetDo = new AbnormalUnloadingAlarmSetDo(factoryId, constructionSiteId,
                    taskId, dataSource, 0);
            paramList.add(new AlarmParamPassDo(alarmId, abnormalUnloadingAlarmSetDo));
        }
    }

    /**
     * Only types 14004 and 14005 register a timed reminder; the wheel receives the raw parameter
     * value and the end order flag.
     */
    private void addTimedListening(Long alarmTypeId, TaskDo taskDo, String taskNumber, String parameterValue, Long currentUserId, boolean isNeedEndTaskOrder) {
        int alarmType = alarmTypeId.intValue();
        if (alarmType == 14004 || alarmType == 14005) {
            taskRemindTimingWheel.addOpeningOrEndTimeRemindTask(taskDo, taskNumber, alarmType, parameterValue, currentUserId, isNeedEndTaskOrder);
        }
    }

    /**
     * 设置车辆管控参数
     *
     * @param alarmSettingDtoList 设置的参数列表
     * @param monitorId           车辆id
     * @return 执行结果
     */
    @Override
    public ResultEntity<Boolean> setVehicleManagerParamByVehicle(List<AlarmSettingDto> alarmSettingDtoList, Long monitorId) {
        // A null task id makes setVehicleManagerParam check the vehicle's dispatch status and send
        // to every task the vehicle is supplying.
        return setVehicleManagerParam(alarmSettingDtoList, null, monitorId);
    }

    /**
     * Passes the task id so only that task's dispatch is checked and sent. The result of
     * setVehicleManagerParam is ignored, so this returns true even when the check fails and
     * nothing is saved.
     */
    @Override
    public boolean setVehicleManagerParamByTask(List<AlarmSettingDto> alarmSettingDtoList, Long taskId, Long monitorId) {
        setVehicleManagerParam(alarmSettingDtoList, taskId, monitorId);
        return true;
    }

    /**
     * Vehicle-level counterpart of setTaskManagerParam, storing rows with relation type 1 under
     * the vehicle id. Without a task id the vehicle must be DRIVING_CAR; with one, the vehicle
     * must have a supplying dispatch for that task. A failed check returns its result before
     * anything is deleted.
     */
    private ResultEntity<Boolean> setVehicleManagerParam(List<AlarmSettingDto> alarmSettingDtoList, Long taskId, Long moId) {
        if (CollectionUtils.isEmpty(alarmSettingDtoList)) {
            throw ZwCommonException.DATA_NOT_EMPTY.build();
        }
        ResultEntity<Boolean> resultEntity;
        if (taskId == null) {
            resultEntity = checkDispatchStatusIsDriving(moId);
        } else {
            resultEntity = checkDispatchOrderStatusIsSupplying(taskId, moId);
        }
        if (!resultEntity.get()) {
            return resultEntity;
        }
        // 获取车辆正在派发的列表
        List<VehicleDispatchingDo> monitorSupplyingDispatchingInfoList = vehicleDispatchingDao.getSupplyingDispatchingInfoByMoIds(Collections.singletonList(moId));
        List<Long> taskIdList = monitorSupplyingDispatchingInfoList.stream().map(VehicleDispatchingDo::getTaskId).distinct().collect(Collectors.toList());
        List<TaskDo> taskDoList = taskDao.getTaskListByIds(taskIdList);
        Long userId = SystemHelper.getUserId();
        // Old vehicle rows are removed before the new ones are built, so the stored set is always
        // the latest list in full.
        alarmSettingDao.delTaskOrVehicleManagerSet(moId, 1);
        Map<Integer, AlarmSettingDto> alarmSetMap = new HashMap<>(16);
        List<AlarmSettingDo> alarmSettingDoList = new ArrayList<>();
        for (AlarmSettingDto alarmSettingDto : alarmSettingDtoList) {
            AlarmSettingDo alarmSettingDo = modelMapper.map(alarmSettingDto, AlarmSettingDo.class);
            alarmSettingDo.setId(IdUtil.next());
            alarmSettingDo.setRelationId(moId);
            alarmSettingDo.setRelationType(1);
            alarmSettingDo.setCreateDataTime(new Date());
            alarmSettingDo.setCreateDataUserId(userId);
            alarmSettingDoList.add(alarmSettingDo);
            Integer enabled = alarmSettingDto.getEnabled();
            if (enabled == 0) {
                continue;
            }
            // Keyed by alarm type, so when two enabled settings share a type the later one
            // replaces the earlier in the command, though both rows are stored.
            alarmSetMap.put(alarmSettingDto.getAlarmTypeId().intValue(), alarmSettingDto);
        }
        alarmSettingDao.insertByBatch(alarmSettingDoList);
        // 发送报警指令
        if (alarmSetMap.isEmpty()) {
            // Builds one "taskId_moId" identification per supplying task, joined by commas, and
            // drops the last comma; tasks 5 and 7 on vehicle 9 give "5_9,7_9".
            StringBuilder identification = new StringBuilder();
            for (TaskDo taskDo : taskDoList) {
                identification.append(taskDo.getId()).append("_").append(moId).append(",");
            }
            sendPlatformInnerInstructUtil.sendCommand(41008, new AlarmSettingRemovePassDo(11, identification.substring(0, identification.length() - 1), null)
                    , String.valueOf(moId));
        } else {
            // With a task id only that task is sent, even if the vehicle supplies others; without
            // one every supplying task gets the same settings.
            if (taskId != null) {
                taskDoList.clear();
                TaskDo taskDo = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
                taskDoList.add(taskDo);
            }
            List<AlarmSettingAddPassDo> alarmSettingAddPassDos = new ArrayList<>();
            for (TaskDo taskDo : taskDoList) {
                List<AlarmParamPassDo> paramList = new ArrayList<>();
                for (Map.Entry<Integer, AlarmSettingDto> alarmSetEntry : alarmSetMap.entrySet()) {
                    assembleAlarmSet(taskDo, alarmSetEntry.getValue(), 1, paramList);
                }
                // One add payload of type 11 per task, identified by "taskId_moId", with
                // parameters built using dataSource 1.
                alarmSettingAddPassDos.add(new AlarmSettingAddPassDo(11, taskDo.getId() + "_" + moId, paramList));
            }
            sendPlatformInnerInstructUtil.sendCommand(40973, alarmSettingAddPassDos, String.valueOf(moId));
        }
        return new ResultEntity<>(true);
    }

    /**
     * 获取任务管控参数
     *
     * @param taskId 任务id
     * @return 管控参数
     */
    @Override
    public List<AlarmSettingDto> getTaskManagerParam(Long taskId) {
        // Reads back the relation type 0 rows under the task id, including disabled ones, as
        // stored by setTaskManagerParam or insertTaskManagerParam.
        List<AlarmSettingDo> taskManagerSet = alarmSettingDao.getTaskOrVehicleManagerSet(taskId, 0);
        return taskManagerSet.stream()
                .map(alarmSettingDo -> modelMapper.map(alarmSettingDo, AlarmSettingDto.class))
                .collect(Collectors.toList());
    }

    /**
     * 获取车辆管控参数
     *
     * @param moId 车辆id
     * @return 管控参数
     */
    @Override
    public List<AlarmSettingDto> getVehicleManagerParam(Long moId) {
        // Reads back the relation type 1 rows under the vehicle id, the same rows
        // setVehicleManagerParam replaces.
        List<AlarmSettingDo> vehicleManagerSet = alarmSettingDao.getTaskOrVehicleManagerSet(moId, 1);
        return vehicleManagerSet.stream()
                .map(alarmSettingDo -> modelMapper.map(alarmSettingDo, AlarmSettingDto.class))
                .collect(Collectors.toList());
    }

    /**
     * Narrows the query from the caller's organizations to their factories and then to those
     * factories' vehicles, and returns an empty page as soon as any step yields nothing. A query
     * text narrows further to the vehicles whose number matches and that are already in the
     * caller's set.
     */
    @Override
    public Page<AlarmInfoDto> getAlarmList(AlarmInfoPageReq req) {
        Set<Long> orgIdSet = organizationClient.getOrganizationIds().orElse(new HashSet<>());
        if (CollectionUtils.isEmpty(orgIdSet)) {
            return PageUtils.empty();
        }
        // 根据组织id 查询所有工厂id
        Set<Long> factoryIdSet = factoryDao.findFactoryByOrgIds(orgIdSet).stream().map(FactoryDo::getId).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(factoryIdSet)) {
            return PageUtils.empty();
        }
        Set<Long> moIds = factoryVehicleDao.listByFactoryIds(factoryIdSet);
        if (CollectionUtils.isEmpty(moIds)) {
            return PageUtils.empty();
        }
        req.setMoIds(moIds);
        String queryParam = req.getQueryParam();
        if (StringUtils.isNotBlank(queryParam)) {
            List<MonitorVehicleDto> fuzzyFindVehicleList = monitoringObjectClient.fuzzySearchByNumber(queryParam).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
            // Matches outside the caller's vehicles are dropped, so a search cannot reach another
            // organization's vehicles.
            Set<Long> fuzzyMoIds = fuzzyFindVehicleList.stream().filter(mo -> moIds.contains(mo.getId())).map(MonitorVehicleDto::getId).collect(Collectors.toSet());
            if (CollectionUtils.isEmpty(fuzzyMoIds)) {
                return PageUtils.empty();
            }
            req.setMoIds(fuzzyMoIds);
        }

        return queryAlarmInfoList(req);
    }

    /**
     * Pages alarms from the PaaS API and converts each to an AlarmInfoDto. Task numbers are loaded
     * in one query for the mission ids on the page, and type names are keyed by each alarm type's
     * pos value. The returned page takes its total from the PaaS page, not from the number of rows
     * added.
     */
    private Page<AlarmInfoDto> queryAlarmInfoList(AlarmInfoPageReq req) {
        Page<AlarmInfoDto> result = new Page<>();

        Map<String, Object> params = assembleQueryAlarmParam(req);
        Page<AlarmInfoDo> alarmInfoDoList = paasApiManager.page(PaasCloudOpenApiUrlEnum.ST_ALARM_LIST, AlarmInfoDo.class, params, null);
        if (CollectionUtils.isEmpty(alarmInfoDoList)) {
            return PageUtils.empty();
        }

        Set<Long> taskIds = alarmInfoDoList.stream().filter(obj -> obj.getMissionId() != null).map(AlarmInfoDo::getMissionId).collect(Collectors.toSet());

        // Alarm types are matched on pos, not on their id, because the alarm's type value is
        // looked up by pos here.
        Map<Integer, String> alarmTypeAndNameMap = alarmTypeDao.getAllAlarmType().stream().collect(Collectors.toMap(AlarmTypeDo::getPos, AlarmTypeDo::getName));
        Map<Long, String> taskNumberMap = CollectionUtils.isEmpty(taskIds) ? new HashMap<>(1) :
                taskDao.getTaskListByIds(taskIds).stream().collect(Collectors.toMap(TaskDo::getId, TaskDo::getTaskNumber));
        alarmInfoDoList.forEach(alarmInfoDo -> {
            AlarmInfoDto alarmInfoDto = new AlarmInfoDto();
            alarmInfoDto.setMonitorId(alarmInfoDo.getMonitorId());
            alarmInfoDto.setMonitorName(alarmInfoDo.getMonitorName());
            Long taskId = alarmInfoDo.getMissionId();
            alarmInfoDto.setTaskNumber(taskNumberMap.get(taskId));
            Integer alarmType = alarmInfoDo.getAlarmType();
            alarmInfoDto.setAlarmType(alarmType.longValue());
            alarmInfoDto.setAlarmTypeStr(alarmTypeAndNameMap.get(alarmType));
            alarmInfoDto.setStatus(alarmInfoDo.getStatus());
            Integer alarmThresholds = alarmInfoDo.getAlarmThresholds();
            if (alarmThresholds != null) {
                // The threshold is held in seconds and shown in whole minutes by integer division,
                // so 900 shows as "15分钟" and 90 as "1分钟".
                alarmInfoDto.setThreshold(alarmThresholds / 60 + "分钟");
            }
            String statusStartTime = alarmInfoDo.getStatusStartTime();
            if (StringUtils.isNotBlank(statusStartTime)) {
                // statusStartTime is read through localDateTimeScope, while the end and start
                // times are parsed as millisecond date strings.
                alarmInfoDto.setStartTimeStr(LocalDateUtils.dateTimeFormat(LocalDateUtils.localDateTimeScope(statusStartTime)));
            }
            String alarmEndTime = alarmInfoDo.getAlarmEndTime();
            if (StringUtils.isNotBlank(alarmEndTime)) {
                Date alarmEndTimeDate = LocalDateUtils.parseMillisecondDate(alarmEndTime);
                if (alarmEndTimeDate != null) {
                    alarmInfoDto.setEndTimeStr(LocalDateUtils.dateTimeFormat(alarmEndTimeDate));
                    // 当前时间与结束时间差小于阈值标记为未结束，返回前端时结束时间为--
                    Date nowDate = new Date();
                    if (nowDate.getTime() - alarmEndTimeDate.getTime() < CommercialConcreteConstant.ALARM_IS_END_THRESHOLD) {
                        alarmInfoDto.setEndTimeStr("--");
                    }
                }
            }
            String alarmStartTime = alarmInfoDo.getAlarmStartTime();
            if (StringUtils.isNotBlank(alarmStartTime)) {
                Date alarmStartTimeDate = LocalDateUtils.parseMillisecondDate(alarmStartTime);
                // alarmTime is sent as epoch milliseconds, which handleAlarm later turns back into
                // the alarm start time string.
                alarmInfoDto.setAlarmTime(alarmStartTimeDate == null ? null : alarmStartTimeDate.getTime());
            }
            alarmInfoDto.setAlarmStartLocation(alarmInfoDo.getAlarmStartLocation());
            Integer alarmDataSource = alarmInfoDo.getAlarmDataSource();
            // A missing data source is shown as 2.
            alarmInfoDto.setAlarmDataSource(alarmDataSource == null ? 2 : alarmDataSource);
            alarmInfoDto.setRemark(alarmInfoDo.getRemark());
            alarmInfoDto.setSpeed(alarmInfoDo.getSpeed());
            result.add(alarmInfoDto);
        });
        result.setTotal(alarmInfoDoList.getTotal());
        return result;
    }

    /**
     * Builds the PaaS query from the request. Vehicle ids are sorted high to low and cut to 5000,
     * so with 6000 ids only the 5000 largest are sent, and the Set drops that order. A blank alarm
     * type uses the full ALARM_TYPE_LIST, otherwise the comma-separated ids are parsed as Long.
     */
    private Map<String, Object> assembleQueryAlarmParam(AlarmInfoPageReq req) {
        Map<String, Object> params = new HashMap<>(10);
        // 筛选车辆id限制为 按id降序 5000
        Set<Long> moIds = req.getMoIds().stream().sorted(Comparator.reverseOrder()).limit(5000L).collect(Collectors.toSet());
        params.put("monitorIdList", moIds);
        String alarmType = req.getAlarmType();
        params.put("alarmTypeList", StringUtils.isBlank(alarmType) ? AlarmTypeUtil.ALARM_TYPE_LIST : Arrays.stream(alarmType.split(",")).map(Long::valueOf).collect(Collectors.toList()));
        // The start day is widened to 00:00:00 and the end day to 23:59:59, so both whole days are
        // included.
        String startTime = LocalDateUtils.dateTimeFormatterFileName(LocalDateUtils.localDateTime(LocalDateUtils.dateFormat(req.getStartTime()) + " 00:00:00"));
        params.put("startTime", startTime);
        String endTime = LocalDateUtils.dateTimeFormatterFileName(LocalDateUtils.localDateTime(LocalDateUtils.dateFormat(req.getEndTime()) + " 23:59:59"));

        params.put("endTime", endTime);
        String status = req.getHandleStatus();
        // A blank handle status is left out, so alarms of every status are returned.
        if (StringUtils.isNotBlank(status)) {
            params.put("status", status);
        }
        params.put("timeRangeFlag", "0");
        // Page and size are passed to the PaaS API as strings.
        params.put("page", String.valueOf(req.getPage()));
        params.put("pageSize", String.valueOf(req.getSize()));
        return params;
    }

    /**
     * Lists reminders for the tasks of the caller's organizations, paged in the database. A blank
     * remind type defaults to every type in REMIND_ALARM_TYPE_LIST, joined by commas. A query text
     * keeps only the caller's tasks whose number matches, and returns an empty page when nothing
     * matches.
     */
    @Override
    public Page<TaskRemindDto> getRemindList(RemindInfoPageReq req) {
        List<TaskDo> taskDoList = getUserOwnTaskList();
        if (CollectionUtils.isEmpty(taskDoList)) {
            return PageUtils.empty();
        }
        List<Long> taskIdList = taskDoList.stream().map(TaskDo::getId).collect(Collectors.toList());
        String remindType = req.getRemindType();
        if (StringUtils.isBlank(remindType)) {
            req.setRemindType(StringUtils.join(AlarmTypeUtil.REMIND_ALARM_TYPE_LIST, ","));
        }

        String queryParam = req.getQueryParam();
        if (StringUtils.isNotBlank(queryParam)) {
            List<TaskDo> fuzzyFindTaskList = taskDao.fuzzyFindTaskByTaskNumber(queryParam);
            if (CollectionUtils.isEmpty(fuzzyFindTaskList)) {
                return PageUtils.empty();
            }
            // retainAll keeps the intersection, so a matching task outside the caller's
            // organizations is still excluded.
            taskIdList.retainAll(fuzzyFindTaskList.stream().map(TaskDo::getId).collect(Collectors.toList()));
        }

        req.setTaskIds(taskIdList);
        // The day strings become whole-day bounds from 00:00:00 to 23:59:59 stored on the request
        // for the mapper.
        req.setStartTimeL(LocalDateUtils.localDateTime(LocalDateUtils.dateFormat(req.getStartTime()) + " 00:00:00"));
        req.setEndTimeL(LocalDateUtils.localDateTime(LocalDateUtils.dateFormat(req.getEndTime()) + " 23:59:59"));
        // PageHelper paginates only the query run inside doSelectPage, so the DAO call must stay
        // inside the lambda.
        Page<TaskRemindDo> taskRemindPage = PageHelper.startPage(req.getPage(), req.getSize())
                .doSelectPage(() -> taskRemindDao.getTaskRemindListPage(req));
        if (CollectionUtils.isEmpty(taskRemindPage)) {
            return PageUtils.empty();
        }
        // Task numbers come from the task list already loaded, so no extra query is made for each
        // reminder.
        Map<Long, String> taskNumberMap = taskDoList.stream().collect(Collectors.toMap(TaskDo::getId, TaskDo::getTaskNumber));
        Map<Integer, String> alarmTypeNameMap = alarmTypeDao.getAllAlarmType().stream().collect(Collectors.toMap(AlarmTypeDo::getPos, AlarmTypeDo::getName));
        Page<TaskRemindDto> result = new Page<>();
        result.setTotal(taskRemindPage.getTotal());
        taskRemindPage.forEach(taskRemindDo -> {
            TaskRemindDto taskRemindDto = new TaskRemindDto();
            taskRemindDto.setRemindTypeStr(alarmTypeNameMap.get(taskRemindDo.getAlarmType()));
            taskRemindDto.setTaskNumber(taskNumberMap.get(taskRemindDo.getTaskId()));
            taskRemindDto.setRemindTimeStr(LocalDateUtils.localDateTimeFormatDatetime(taskRemindDo.getRemindTime()));
            taskRemindDto.setRemindContent(taskRemindDo.getRemindContent());
            result.add(taskRemindDto);
        });
        return result;
    }

    /**
     * Records the handling of one alarm on the PaaS side, then writes a platform log under the
     * vehicle's number and plate colour. The vehicle is loaded before the PaaS call, and the alarm
     * type row is read by the alarm type value as its id to name the alarm in the log. Type 14010
     * gets a fixed message with no task number.
     */
    @Override
    public boolean handleAlarm(HandleAlarmReq req) {
        // 报警类型
        Integer alarmType = req.getAlarmType();
        // 获取车牌号
        MonitorVehicleDto monitorVehicleDto = monitoringObjectClient.getByVehicleId(req.getMonitorId()).get();
        String number = monitorVehicleDto.getNumber();
        Integer plateColor = monitorVehicleDto.getPlateColor();
        Map<String, String> bodyParams = new HashMap<>(16);
        assembleAlarmHandleParam(req, bodyParams);
        paasApiManager.send(PaasCloudOpenApiUrlEnum.HANDLE_ALARM, bodyParams);
        AlarmTypeDo alarmTypeDo = alarmTypeDao.getById(alarmType.longValue());
        String operationContent;
        if (Objects.equals(alarmType, 14010)) {
            operationContent = "处理无单出厂报警";
        } else {
            operationContent = "处理[" + req.getTaskNumber() + "任务]" + alarmTypeDo.getName() + "报警";
        }
        PlatformLoggerEntity.newBuilder()
                .monitorName(number)
                .plateColor(plateColor)
                .operationContent(operationContent)
                .buildAndSendLog();
        return true;
    }

    /**
     * Saves a vehicle's LED configuration as one relation type 2 row with alarm type id 0 and the
     * whole LedReq as JSON. enabled is the bitwise OR of the three sections' isSet values, so with
     * 0 or 1 flags it is 1 when any section is set. An existing row keeps its id and is updated,
     * so repeated saves do not add rows.
     */
    @Override
    public void setLed(LedReq ledReq, Long moId) {
        int isEnabled = ledReq.getOnGoing().isSet() | ledReq.getOnSite().isSet() | ledReq.getReturnTrip().isSet();
        Long userId = SystemHelper.getUserId();
        AlarmSettingDo alarmSettingDo = new AlarmSettingDo();
        alarmSettingDo.setId(IdUtil.next());
        alarmSettingDo.setAlarmTypeId(0L);
        alarmSettingDo.setRelationType(2);
        alarmSettingDo.setRelationId(moId);
        alarmSettingDo.setParameterValue(JSON.toJSONString(ledReq));
        alarmSettingDo.setCreateDataTime(new Date());
        alarmSettingDo.setCreateDataUserId(userId);
        alarmSettingDo.setEnabled(isEnabled);
        // LED参数存在则更新
        List<AlarmSettingDo> settings = alarmSettingDao.getTaskOrVehicleManagerSet(moId, 2);
        if (CollectionUtils.isNotEmpty(settings)) {
            // Only the first existing LED row is updated.
            alarmSettingDo.setId(settings.get(0).getId());
            alarmSettingDao.update(alarmSettingDo);
            return;
        }
        alarmSettingDao.insert(alarmSettingDo);
    }

    /**
     * Fills the PaaS handling body: the alarm is named by vehicle, type and start time, alarmTime
     * milliseconds are formatted back into the start time string, and the handler fields come from
     * the current user and organization. The handling time is now, in the system default zone.
     */
    private void assembleAlarmHandleParam(HandleAlarmReq req, Map<String, String> params) {
        params.put("monitorId", String.valueOf(req.getMonitorId()));
        params.put("alarmType", String.valueOf(req.getAlarmType()));
        params.put("alarmStartTime", LocalDateUtils.formatMillisecondDate(new Date(req.getAlarmTime())));
        params.put("handleType", req.getHandlerType());
        params.put("personId", String.valueOf(SystemHelper.getUserId()));
        params.put("personName", SystemHelper.getUsername());
        OrganizationDto orgDto = organizationClient.getOrganizationById(SystemHelper.getOrgId()).get();
        // A null organization sends a null groupName rather than failing.
        params.put("groupName", orgDto != null ? orgDto.getName() : null);
        String handleTimeStr = LocalDateUtils.dateTimeFormatterFileName(LocalDateTime.ofInstant(new Date().toInstant(), ZoneId.systemDefault()));
        params.put("time", handleTimeStr);
        params.put("remark", req.getRemark());
    }

    /**
     * Returns the tasks of the current user's organizations, or an empty list when the user has
     * none, which getRemindList then turns into an empty page.
     */
    private List<TaskDo> getUserOwnTaskList() {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        if (CollectionUtils.isEmpty(orgIds)) {
            return new ArrayList<>();
        }
        return taskDao.getTaskByOrgIds(new ArrayList<>(orgIds));
    }

    /**
     * 插入任务报警设置
     *
     * @param taskId 任务id
     * @param alarmSettingDtoList 报警设置列表
     * @return 执行结果
     */
    @Override
    public boolean insertTaskManagerParam(Long taskId, List<AlarmSettingDto> alarmSettingDtoList) {
        // Stores the given settings as task-level rows as they are, including disabled ones. It
        // does not check the task state, delete earlier rows or send commands; enableTaskManager
        // sends them later.
        Long userId = SystemHelper.getUserId();
        List<AlarmSettingDo> alarmSettingDoList = alarmSettingDtoList.stream()
                .map(data -> {
                    AlarmSettingDo alarmSettingDo = modelMapper.map(data, AlarmSettingDo.class);
                    alarmSettingDo.setId(IdUtil.next());
                    alarmSettingDo.setRelationType(0);
                    alarmSettingDo.setRelationId(taskId);
                    alarmSettingDo.setCreateDataTime(new Date());
                    alarmSettingDo.setCreateDataUserId(userId);
                    return alarmSettingDo;
                }).collect(Collectors.toList());
        return alarmSettingDao.insertByBatch(alarmSettingDoList);
    }

    /**
     * 下发任务报警设置
     *
     * @param taskId 任务id
     * @return 执行结果
     */
    @Override
    public boolean enableTaskManager(Long taskId) {
        // Sends the stored task settings to the platform and schedules their reminders, following
        // the same rules as setTaskManagerParam but reading the rows from the database. A task
        // that is not DOING returns false with nothing sent.
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        if (!TaskStatusEnum.DOING.getNum().equals(task.getState())) {
            return false;
        }
        List<AlarmSettingDo> taskManagerParam = alarmSettingDao.getTaskOrVehicleManagerSet(taskId, 0);
        // No stored rows returns true without sending anything, not even a remove command.
        if (CollectionUtils.isEmpty(taskManagerParam)) {
            return true;
        }
        List<AlarmParamPassDo> paramList = new ArrayList<>();
        taskManagerParam.forEach(alarmSettingDo -> {
            Integer enabled = alarmSettingDo.getEnabled();
            boolean isNeedEndTaskOrder = enabled == 2;
            if (enabled == 0) {
                // Returning inside forEach skips this row only, the same as continue in a loop.
                return;
            }
            // A DTO is rebuilt from the stored row because assembleAlarmSet reads only the type id
            // and parameter value.
            AlarmSettingDto dtoEntity = new AlarmSettingDto();
            dtoEntity.setAlarmTypeId(alarmSettingDo.getAlarmTypeId());
            dtoEntity.setParameterValue(alarmSettingDo.getParameterValue());
            dtoEntity.setEnabled(alarmSettingDo.getEnabled());
            assembleAlarmSet(task, dtoEntity, 0, paramList);
            // The timer is given the row's creator id, not the current user, because the rows may
            // have been stored by a different call.
            addTimedListening(alarmSettingDo.getAlarmTypeId(), task, task.getTaskNumber(), alarmSettingDo.getParameterValue(), alarmSettingDo.getCreateDataUserId(), isNeedEndTaskOrder);
        });
        // 下发报警设置
        if (CollectionUtils.isEmpty(paramList)) {
            sendPlatformInnerInstructUtil.sendCommand(41008, new AlarmSettingRemovePassDo(10, String.valueOf(taskId), null),
                    String.valueOf(taskId));
        } else {
            sendPlatformInnerInstructUtil.sendCommand(40973, Collections.singletonList(new AlarmSettingAddPassDo(10, String.valueOf(taskId), paramList)),
                    String.valueOf(taskId));
        }
        return true;
    }

    /**
     * 获取车辆LED参数信息
     *
     * @param monitorId 车辆id
     * @return led设置实体dto
     */
    @Override
    public LedReq getMonitorLed(Long monitorId) {
        // Looks up the LED row stored by setLed under relation type 2 and alarm type id 0, and
        // returns null when the vehicle has none.
        AlarmSettingDo ledParamInfo = alarmSettingDao.getTaskOrVehicleManagerAlarmTypeSet(monitorId, 2, 0);
        if (ledParamInfo == null) {
            return null;
        }
        return JSON.parseObject(ledParamInfo.getParameterValue(), LedReq.class);
    }

    /**
     * 根据车辆id发送LED
     *
     * @param monitorId 车辆id
     * @return 执行结果
     */
    @Override
    public boolean sendLed(Long monitorId) {
        // A null message number for the vehicle returns false with nothing sent. Otherwise the
        // result is true even if getAndSendLedParam finds no LED settings and sends nothing.
        Integer msgNo = messageUtil.getMonitorMsgNo(monitorId);
        if (msgNo == null) {
            return false;
        }
        getAndSendLedParam(monitorId);
        return true;
    }

    /**
     * 根据车辆调度状态发送对应的文本
     * @param monitorId 车辆id
     */
    private void getAndSendLedParam(Long monitorId) {
        // Picks the LED text from the vehicle's state and sends it. A vehicle that is DRIVING_CAR
        // gets one command for each of its state 0 dispatches, chosen by location status; any
        // other vehicle gets the return trip text with the name of its own factory.
        LedReq monitorLedParam = getMonitorLed(monitorId);
        if (monitorLedParam == null) {
            return;
        }
        VehicleStatusDo vehicleStatusDo = vehicleStatusDao.getById(monitorId);
        if (vehicleStatusDo != null && Objects.equals(vehicleStatusDo.getDispatchStatus(), DispatchStatusEnum.DRIVING_CAR.getNum())) {
            List<VehicleDispatchingDo> vehicleDispatchingDos = vehicleDispatchingDao.listByVehicleIdAndState(monitorId, 0);
            if (CollectionUtils.isEmpty(vehicleDispatchingDos)) {
                return;
            }
            // Tasks are loaded once for all dispatches, and a duplicate id keeps the first task.
            Map<Long, TaskDo> taskMap = taskDao.listByIdIn(vehicleDispatchingDos.stream()
                    .map(VehicleDispatchingDo::getTaskId)
                    .collect(Collectors.toSet())).stream()
                    .collect(Collectors.toMap(TaskDo::getId, Function.identity(), (key1, key2) -> key1));
            // The dictionary ids of concrete strength, pouring method and collapse degree are
            // gathered for all tasks so their names are fetched in one call.
            Set<Long> dictIds = new HashSet<>();
            for (TaskDo taskDo : taskMap.values()) {
                dictIds.add(taskDo.getConcreteStrengthId());
                dictIds.add(taskDo.getPouringMethodId());
                dictIds.add(taskDo.getCollapseDegreeId());
            }
            Map<Long, String> dictMap = AssembleUtil.convertToMap(dictIds, dictionaryService::listByIdIn,
                    BaseDictionaryDto::getId, BaseDictionaryDto::getName);
            for (VehicleDispatchingDo dispatchingDo : vehicleDispatchingDos) {
                TaskDo taskDo = taskMap.get(dispatchingDo.getTaskId());
                // Location statuses 0 and 3 use the return trip settings with the dispatch's
                // factory, 1 uses the on-going settings, 2 the on-site settings, and any other
                // status sends nothing.
                switch (dispatchingDo.getLocationStatus()) {
                    case 0:
                    case 3:
                        sendLedCommand(monitorId, getStationLedSendText(monitorLedParam.getReturnTrip(), dispatchingDo.getFactory()));
                        break;
                    case 1:
                        sendLedCommand(monitorId, getLedSendText(monitorLedParam.getOnGoing(), dictMap, taskDo, dispatchingDo));
                        break;
                    case 2:
                        sendLedCommand(monitorId, getLedSendText(monitorLedParam.getOnSite(), dictMap, taskDo, dispatchingDo));
                        break;
                    default:
                }
            }
        } else {
            // A vehicle that has no factory gets no LED command.
            FactoryDo factory = factoryVehicleDao.getFactoryByMonitorId(monitorId);
            if (factory == null) {
                return;
            }
            String factoryName = factory.getName();
            sendLedCommand(monitorId, getStationLedSendText(monitorLedParam.getReturnTrip(), factoryName));
        }

    }

    /**
     * Builds the station text from the factory name followed by a space and the custom text, each
     * only when its flag is 1. With both flags off the text is empty and is still sent. Anything
     * past 1024 characters is cut.
     */
    private String getStationLedSendText(LedSettingDto ledParam, String factoryName) {
        StringBuilder builder = new StringBuilder(1024);
        if (ledParam.getStation() == 1) {
            builder.append(factoryName).append(" ");
        }
        if (ledParam.getCustom() == 1) {
            builder.append(ledParam.getCustomText());
        }
        String text;
        if (builder.length() > 1024) {
            text = builder.substring(0, 1024);
        } else {
            text = builder.toString();
        }
        return text;
    }

    /**
     * Joins the fields whose flag is 1, in a fixed order, each followed by a space: date,
     * construction unit, site, concrete strength, position, unload type, slump, quantity,
     * distance, station and custom text. Dictionary names that are missing print as empty, and the
     * result is cut at 1024 characters.
     */
    private String getLedSendText(LedSettingDto ledParam, Map<Long, String> dictMap, TaskDo taskDo, VehicleDispatchingDo dispatchingDo) {
        StringBuilder builder = new StringBuilder(1024);
        if (ledParam.getDate() == 1) {
            builder.append(LocalDateUtils.dateFormat(LocalDate.now())).append(" ");
        }
        if (ledParam.getConstructor() == 1) {
            // The construction unit is the task's contract road work; a missing one prints as
            // empty, but the trailing space is still added.
            builder.append(Optional.ofNullable(taskDo.getConstructionUnitId()).map(contractRoadWorkDao::getById)
                    .map(ContractRoadWorkDo::getRoadWorkName).orElse("")).append(" ");
        }
        if (ledParam.getSiteName() == 1) {
            builder.append(dispatchingDo.getConstructionSite()).append(" ");
        }
        if (ledParam.getConcrete() == 1) {
            builder.append(dispatchingDo.getConcreteStrength()).append(" ");
        }
        if (ledParam.getPosition() == 1) {
            builder.append(taskDo.getConstructionPart()).append(" ");
        }
        if (ledParam.getUnloadType() == 1) {
            builder.append(dictMap.getOrDefault(taskDo.getPouringMethodId(), "")).append(" ");
        }
        if (ledParam.getSlump() == 1) {
            // Slump prints as the collapse degree name, "±" and the deviation, for example "180±20
            // ".
            builder.append(dictMap.getOrDefault(taskDo.getCollapseDegreeId(), ""))
                    .append("±")
                    .append(taskDo.getCollapseDegreeDeviation())
                    .append(" ");
        }
        if (ledParam.getQuantity() == 1) {
            // Quantity is concrete plus mortar delivery with trailing zeros removed in plain form,
            // so 8.50 plus 1.50 prints "10m3 ".
            builder.append(dispatchingDo.getConcreteDelivery().add(dispatchingDo.getMortarDelivery()).stripTrailingZeros().toPlainString()).append("m3 ");
        }
        if (ledParam.getDistance() == 1) {
            builder.append(taskDo.getHaulDistance()).append("km ");
        }

        if (ledParam.getStation() == 1) {
            builder.append(dispatchingDo.getFactory()).append(" ");
        }
        // The custom text comes last and gets no trailing space.
        if (ledParam.getCustom() == 1) {
            builder.append(ledParam.getCustomText());
        }
        String text;
        if (builder.length() > 1024) {
            text = builder.substring(0, 1024);
        } else {
            text = builder.toString();
        }
        return text;
    }

    /**
     * Wraps the text in a JTTBody8300 with 16, tags the command "auto_led", and sends it as
     * command 33536 under the current username with no session id.
     */
    private void sendLedCommand(Long monitorId, String text) {
        CommandParameterDto commandParameterDto = new CommandParameterDto();
        commandParameterDto.setSessionId(null);
        commandParameterDto.setFunctionIdentification("auto_led");
        JTTBody8300 jttBody = new JTTBody8300(16, text);
        commandParameterDto.initDataList(monitorId, null, jttBody, null);
        sendParameterUtil.sendCommand(33536, SystemHelper.getUsername(), commandParameterDto);
    }
}
