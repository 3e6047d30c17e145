/*
 * Manages vehicle dispatch orders for concrete tasks. It creates orders for in-progress tasks and
 * clones orders when leftover material moves to another task. It also cancels or returns orders by
 * vehicle or by order, adjusts shipped volume, and answers queries. Writes run in a fixed order:
 * validate, assemble, insert, update task statistics, then notify. Validation loads tasks,
 * factories, sites, vehicles and drivers into maps. Assembly adds each order to copies of the task
 * rows, and the statistics update writes the differences between copy and original. Notifications
 * go out as platform commands, websocket pushes, platform logs, task reports, LED text commands
 * and an event, and contract delivery control can reject a shipment or send a once-a-day reminder.
 */
package com.zw.commercial.concrete.service.impl;

import com.alibaba.fastjson.JSON;
import com.github.pagehelper.Page;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.ImmutableSet;
import com.zw.alarm.domain.AlarmSettingDo;
import com.zw.alarm.domain.RemindInfoDo;
import com.zw.alarm.domain.TaskRemindDo;
import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.alarm.domain.paas.JTTBody8300;
import com.zw.alarm.domain.paas.alarm.AlarmSettingRemovePassDo;
import com.zw.alarm.domain.paas.alarm.MonitorAndTaskBindingDo;
import com.zw.alarm.domain.paas.alarm.MonitorAndTaskUntyingDo;
import com.zw.alarm.dto.LedSettingDto;
import com.zw.alarm.dto.req.LedReq;
import com.zw.alarm.handler.TaskRemindTimingWheel;
import com.zw.alarm.handler.websocket.StWebSocketPushMsgUtil;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.constant.TaskException;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.ConstructionSiteDo;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.domain.ContractRoadWorkDo;
import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.FactoryVehicleDo;
import com.zw.commercial.concrete.domain.LeftoverMaterialDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.CodePrefixEnum;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.ContractSumAmount;
import com.zw.commercial.concrete.dto.DispatchingBatchChangeDTO;
import com.zw.commercial.concrete.dto.LeftoverForCheckDTO;
import com.zw.commercial.concrete.dto.MonitorBaseLocationDto;
import com.zw.commercial.concrete.dto.ReportDetailDto;
import com.zw.commercial.concrete.dto.TaskDTO;
import com.zw.commercial.concrete.dto.TaskPrice;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.TaskStatisticsChangeDTO;
import com.zw.commercial.concrete.dto.TaskUnloadStatusResp;
import com.zw.commercial.concrete.dto.VehicleDispatchingDto;
import com.zw.commercial.concrete.dto.VehicleDispatchingInfoResp;
import com.zw.commercial.concrete.dto.VehicleDispatchingWorkDTO;
import com.zw.commercial.concrete.dto.convert.TaskReportConvert;
import com.zw.commercial.concrete.dto.convert.TaskVehicleCommonReportConvert;
import com.zw.commercial.concrete.dto.convert.VehicleReportConvert;
import com.zw.commercial.concrete.dto.req.AddDispatchingReq;
import com.zw.commercial.concrete.dto.req.ChangeDispatchingShipmentReq;
import com.zw.commercial.concrete.dto.req.ReportReq;
import com.zw.commercial.concrete.dto.req.VehicleDispatchingPageReq;
import com.zw.commercial.concrete.dto.resp.DispatchingDropdownResp;
import com.zw.commercial.concrete.dto.resp.GetDispatchingVehicleInfoResp;
import com.zw.commercial.concrete.dto.resp.TaskShortResp;
import com.zw.commercial.concrete.dto.resp.VehicleDispatchingStampResp;
import com.zw.commercial.concrete.event.CancelVehicleDisPatchEvent;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.alarm.AlarmSettingDao;
import com.zw.commercial.concrete.mapper.alarm.TaskRemindDao;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteDao;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.ContractRoadWorkDao;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.LeftoverMaterialDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.TaskReportService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.commercial.concrete.service.VehicleDispatchingService;
import com.zw.commercial.concrete.service.VehicleSchedulingService;
import com.zw.commercial.concrete.service.VehicleStatusService;
import com.zw.commercial.concrete.util.AssembleUtil;
import com.zw.commercial.concrete.util.CodeUtil;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.PageUtils;
import com.zw.monitoring.object.dto.MonitorProNameDto;
import com.zw.monitoring.object.dto.MonitorVehicleDto;
import com.zw.monitoring.object.dto.professional.ProfessionalResp;
import com.zw.mq.constant.WebSocketTopic;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.mq.dto.commandparameter.CommandParameterDto;
import com.zw.mq.message.SendParameterUtil;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.mq.message.WsMessageTemplate;
import com.zw.mq.subscribe.SubscribeStore;
import com.zw.mq.util.Pair;
import com.zw.paas.dto.MonitorInfo;
import com.zw.paas.dto.MonitorLocationData;
import com.zw.paas.dto.T808GpsInfo;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.pluginmodules.redis.template.RedisTemplateOne;
import com.zw.pluginmodules.redis.util.LocationHelper;
import com.zw.security.config.transaction.SpringAfterTransactionHelper;
import com.zw.security.util.SystemHelper;
import com.zw.third.handler.ThirdPartyDataMaintenance;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.Function;
import java.util.stream.Stream;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.beans.BeanUtils;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

import static com.zw.commercial.concrete.constant.CommercialConcreteConstant.DEFAULT_LOAD_CAPACITY;
import static com.zw.commercial.concrete.constant.CommercialConcreteConstant.PERCENT_FUNC;
import static com.zw.commercial.concrete.util.AssembleUtil.convertToMap;
import static com.zw.common.util.DateUtil.HMS;
import static com.zw.common.util.DateUtil.YMD_HMS;
import static com.zw.common.util.DateUtil.YMD_ZH;
import static com.zw.common.util.LocalDateUtils.dateFormat;
import static java.lang.Boolean.FALSE;
import static java.lang.Boolean.TRUE;
import static java.math.BigDecimal.ZERO;
import static java.math.RoundingMode.HALF_UP;
import static java.util.Collections.singleton;
import static java.util.Collections.singletonList;
import static java.util.stream.Collectors.groupingBy;
import static java.util.stream.Collectors.joining;
import static java.util.stream.Collectors.mapping;
import static java.util.stream.Collectors.toList;
import static java.util.stream.Collectors.toMap;
import static java.util.stream.Collectors.toSet;

@Service
@Slf4j
@AllArgsConstructor
public class VehicleDispatchingServiceImpl implements VehicleDispatchingService {

    private final VehicleDispatchingDao vehicleDispatchingDao;
    private final VehicleStatusService vehicleStatusService;
    private final FactoryVehicleDao factoryVehicleDao;
    private final FactoryDao factoryDao;
    private final ConstructionSiteDao constructionSiteDao;
    private final TaskDao taskDao;
    private final AlarmSettingDao alarmSettingDao;
    private final LeftoverMaterialDao leftoverMaterialDao;
    private final CustomerDao customerDao;
    private final ModelMapper modelMapper;
    private final OrganizationClient organizationClient;
    private final MonitoringObjectClient monitoringObjectClient;
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;
    private final StWebSocketPushMsgUtil stWebSocketPushMsgUtil;
    private final TaskRemindTimingWheel taskRemindTimingWheel;
    private final DictionaryService dictionaryService;
    private final VehicleSchedulingService vehicleSchedulingService;
    private final TaskReportService taskReportService;
    private final ContractDao contractDao;
    private final RedisTemplateOne redisTemplateOne;
    private final WsMessageTemplate wsMessageTemplate;
    private final TaskService taskService;
    private final SubscribeStore subscribeStore;
    private final LocationHelper locationHelper;
    private final TaskRemindDao taskRemindDao;
    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;
    private final SendParameterUtil sendParameterUtil;
    private final ApplicationEventPublisher eventPublisher;
    private final ContractRoadWorkDao contractRoadWorkDao;

    /**
     * Creates one dispatch order per request and returns the new order ids in request order. All
     * validators run before the insert, so most rule failures throw before anything is written.
     * The exception is that validateVehicleAvailable may already have returned busy vehicles when
     * ignore is true. A dispatchingType of 0 picks the "vehicle dispatch" wording for errors, logs
     * and reports; any other value picks the "order dispatch" wording.
     */
    @Override
    public List<Long> batchAdd(List<AddDispatchingReq> reqList, boolean ignore, int dispatchingType) {
        // The caller's visible organization ids. The task, factory, site and pouring-method checks
        // below all test membership in this set.
        Set<Long> organizationIds = organizationClient.getOrganizationIds().get();
        Map<Long, TaskDo> taskMap = validateTaskAvailable(organizationIds, reqList, dispatchingType);
        // Groups the requests by their task's factory so that each factory is loaded once and its
        // tower count is checked against every request that uses it.
        Map<Long, List<AddDispatchingReq>> factoryIdReqMap = reqList.stream().collect(groupingBy(req -> taskMap.get(req.getTaskId()).getFactoryId()));
        Map<Long, FactoryDo> factoryMap = validateFactoryAvailable(organizationIds, factoryIdReqMap);
        // Grouped by construction site for the same reason; only the key set is used, to check
        // site ownership in one query.
        Map<Long, List<AddDispatchingReq>> siteIdReqMap = reqList.stream().collect(groupingBy(req -> taskMap.get(req.getTaskId()).getConstructionSiteId()));
        Map<Long, ConstructionSiteDo> siteMap = validateSiteAvailable(organizationIds, siteIdReqMap);
        // Besides validating, this call may return other open orders of vehicles that are resting
        // or in maintenance when ignore is true. So it is the only validator with a write side
        // effect, and it runs before the driver, pouring-method and contract checks.
        Map<Long, MonitorVehicleDto> vehicleMap = validateVehicleAvailable(reqList, taskMap, ignore);
        Map<Long, String> practitionerIdNameMap = validatePractitionerAvailable(reqList);
        validatePouringMethodValid(organizationIds, reqList);
        // Checks contract limits cumulatively across the batch, so two requests against one
        // contract are judged on their combined volume and amount.
        checkShipment(reqList, taskMap);

        // Keeps taskMap as the untouched baseline. assembleDispatching adds every order onto these
        // copies, and updateTaskStatistics later writes only copy minus original. For example,
        // dispatchVehicles 3 plus two requests gives 5 in the copy, a delta of 2.
        Map<Long, TaskDo> updatedTaskMap = copyTaskMap(taskMap);
        List<VehicleDispatchingDo> vehicleDispatchingList = assembleDispatching(reqList, factoryMap, siteMap, vehicleMap, updatedTaskMap, practitionerIdNameMap);
        // The orders are inserted before the task totals are updated; both values come from the
        // in-memory copies, so the order of these two writes does not change the figures.
        vehicleDispatchingDao.batchInsert(vehicleDispatchingList);
        Map<Long, TaskStatisticsChangeDTO> taskChanges = updateTaskStatistics(taskMap, updatedTaskMap);
        pushTaskBindToPaas(vehicleDispatchingList, taskMap);
        // The timing wheel receives the pre-dispatch task rows together with the per-task change
        // records built just above.
        taskRemindTimingWheel.asyncBatchAddDispatching(taskMap.values(), taskChanges);
        batchAddTrafficCount(vehicleMap.keySet());
        // Every vehicle in the batch becomes DRIVING_CAR, including vehicles that received several
        // orders.
        vehicleStatusService.updateDispatchStatusByIds(DispatchStatusEnum.DRIVING_CAR.getNum(), vehicleMap.keySet());
        wsPushNewDispatching(updatedTaskMap, vehicleDispatchingList);
        recordDispatchLog(dispatchingType, vehicleMap, vehicleDispatchingList);

        String operator = SystemHelper.getUsername();
        // 0 records the task-side report as a vehicle dispatch; any other type records it as an
        // order dispatch.
        TaskReportConvert taskReportConvert = 0 == dispatchingType ? TaskReportConvert.DISPATCH_VEHICLE :
                TaskReportConvert.DISPATCH_ORDER;
        // Two reports per order: one on the task timeline, and one on the vehicle timeline marking
        // that the vehicle accepted the task.
        List<TaskReportEntity> reports = new ArrayList<>(vehicleDispatchingList.size() * 2);
        for (VehicleDispatchingDo o : vehicleDispatchingList) {
            reports.add(TaskReportEntity.newBuilder()
                            .build(o.getTaskId(), taskReportConvert, operator, o.getVehicleAliases(), o.getBrand(), o.getDispatchNumber()));
            reports.add(TaskReportEntity.newBuilder().monitorId(o.getVehicleId())
                            .build(o.getTaskId(), VehicleReportConvert.ACCEPT_TASK, o.getVehicleAliases(), o.getBrand(), o.getDispatchNumber()));
        }
        taskReportService.batchInsert(reports);
        // isBack false makes sendLed use each LED setting's outbound layout. The original task
        // rows are enough here because the LED text reads only fields that dispatching does not
        // change.
        sendLed(vehicleDispatchingList, taskMap, false);
        return vehicleDispatchingList.stream().map(VehicleDispatchingDo::getId).collect(toList());
    }

    /**
     * Builds one LED text per LED setting of each order's vehicle and sends it as a device
     * command. isBack chooses between the return-trip layout and the outbound layout. The
     * dictionary names for strength, pouring method and slump of all tasks are fetched in one
     * lookup before the loop, while settings and road-work names are queried per order.
     */
    private void sendLed(List<VehicleDispatchingDo> vehicleDispatchingList, Map<Long, TaskDo> taskMap, boolean isBack) {
        Set<Long> dictIds = new HashSet<>();
        for (TaskDo taskDo : taskMap.values()) {
            dictIds.add(taskDo.getConcreteStrengthId());
            dictIds.add(taskDo.getPouringMethodId());
            dictIds.add(taskDo.getCollapseDegreeId());
        }
        Map<Long, String> dictMap = AssembleUtil.convertToMap(dictIds, dictionaryService::listByIdIn, BaseDictionaryDto::getId,
            BaseDictionaryDto::getName);
        for (VehicleDispatchingDo dispatching : vehicleDispatchingList) {
            TaskDo taskDo = taskMap.get(dispatching.getTaskId());
            // Loads the vehicle's settings of kind 2; each one holds a JSON parameter value that
            // is read as an LED layout.
            List<AlarmSettingDo> settingDos = alarmSettingDao.getTaskOrVehicleManagerSet(dispatching.getVehicleId(), 2);
            for (AlarmSettingDo settingDo : settingDos) {
                String paramValue = settingDo.getParameterValue();
                // The parameter value is parsed as JSON into an object carrying two layouts,
                // outbound and return trip.
                LedReq ledReq = JSON.parseObject(paramValue, LedReq.class);
                LedSettingDto settingDto = isBack ? ledReq.getReturnTrip() : ledReq.getOnGoing();
                StringBuilder builder = new StringBuilder();
                // Each layout flag adds its field only when it equals 1, and every field is
                // followed by a space or a unit suffix. A layout with date and site enabled gives,
                // for example, "<today's date> <site name> ".
                if (settingDto.getDate() == 1) {
                    builder.append(dateFormat(LocalDate.now())).append(" ");
                }
                if (settingDto.getConstructor() == 1) {
                    // Resolves the task's construction unit through the road-work table. A null
                    // id, or an id with no row, contributes an empty string while the trailing
                    // space is still appended.
                    builder.append(Optional.ofNullable(taskDo.getConstructionUnitId()).map(contractRoadWorkDao::getById)
                            .map(ContractRoadWorkDo::getRoadWorkName).orElse("")).append(" ");
                }
                if (settingDto.getSiteName() == 1) {
                    builder.append(dispatching.getConstructionSite()).append(" ");
                }
                if (settingDto.getConcrete() == 1) {
                    builder.append(dispatching.getConcreteStrength()).append(" ");
                }
                if (settingDto.getPosition() == 1) {
                    builder.append(taskDo.getConstructionPart()).append(" ");
                }
                if (settingDto.getUnloadType() == 1) {
                    builder.append(dictMap.getOrDefault(taskDo.getPouringMethodId(), "")).append(" ");
                }
                if (settingDto.getSlump() == 1) {
                    // Slump is written as the dictionary name, "±" and the task's deviation, for
                    // example "180±20 ".
                    builder.append(dictMap.getOrDefault(taskDo.getCollapseDegreeId(), "")).append("±")
                            .append(taskDo.getCollapseDegreeDeviation()).append(" ");
                }
                if (settingDto.getQuantity() == 1) {
                    // Quantity is concrete plus mortar delivery with trailing zeros removed: 8.50
                    // and 0.00 become "8.5m3 ".
                    builder.append(dispatching.getConcreteDelivery().add(dispatching.getMortarDelivery()).stripTrailingZeros().toPlainString()).append("m3 ");
                }
                if (settingDto.getDistance() == 1) {
                    builder.append(taskDo.getHaulDistance()).append("km ");
                }
                if (settingDto.getStation() == 1) {
                    builder.append(dispatching.getFactory()).append(" ");
                }
                if (settingDto.getCustom() == 1) {
                    // The custom text is appended last and without a trailing space.
                    builder.append(settingDto.getCustomText());
                }
                // When a layout enables no field, nothing is sent for that setting.
                if (builder.length() == 0) {
                    continue;
                }
                String text;
                // Longer texts are cut to their first 1024 characters before sending; shorter ones
                // go out unchanged.
                if (builder.length() > 1024) {
                    text = builder.substring(0, 1024);
                } else {
                    text = builder.toString();
                }

                CommandParameterDto commandParameterDto = new CommandParameterDto();
                commandParameterDto.setSessionId(null);
                commandParameterDto.setFunctionIdentification("auto_led");
                // The text travels in a JTTBody8300 built with the fixed first argument 16, and
                // initDataList attaches it to the order's vehicle.
                JTTBody8300 jttBody = new JTTBody8300(16, text);
                commandParameterDto.initDataList(dispatching.getVehicleId(), null, jttBody, null);
                // Sent through sendParameterUtil with fixed command code 33536 and operator
                // "admin". It is not tied to the current user or session, since the session id was
                // set to null.
                sendParameterUtil.sendCommand(33536, "admin", commandParameterDto);
            }
        }
    }

    /**
     * Allowed pouring methods are the caller organizations' entries in the POURING_METHOD
     * dictionary category plus that category's default entries. A request whose pouring-method id
     * is outside this union aborts the whole batch with INVALID_POURING_METHOD.
     */
    private void validatePouringMethodValid(Set<Long> organizationIds, List<AddDispatchingReq> reqList) {
        Set<Long> pouringMethodIds = reqList.stream().map(AddDispatchingReq::getPouringMethodId).collect(toSet());
        List<BaseDictionaryDto> validPouringMethods = dictionaryService.listByOrgIdAndCategory(organizationIds, "POURING_METHOD", true);
        List<BaseDictionaryDto> defaultPouringMethods = dictionaryService.getDefaultDicByCategory("POURING_METHOD");
        Set<Long> validPouringMethodIds = Stream.concat(validPouringMethods.stream(), defaultPouringMethods.stream())
                .map(BaseDictionaryDto::getId).collect(toSet());
        if (!validPouringMethodIds.containsAll(pouringMethodIds)) {
            throw TaskException.INVALID_POURING_METHOD.build();
        }
    }

    /**
     * Runs the contract check once per request with running totals per contract: prev[0] holds
     * volume and prev[1] holds amount of the earlier requests in this batch. For example, 8 m3
     * then 6 m3 on one contract are checked as 8 and then 14. Tasks without a contract share the
     * null-key slot, which HashMap allows, and the single-contract check returns at once for them.
     */
    private void checkShipment(List<AddDispatchingReq> reqList, Map<Long, TaskDo> taskMap) {
        Map<Long, BigDecimal[]> previous = new HashMap<>(16);
        reqList.forEach(req -> {
            TaskDo task = taskMap.get(req.getTaskId());
            // The unit prices come from taskService for each request, so the amount uses the
            // task's current concrete and mortar prices.
            TaskPrice taskPrice = taskService.getPrice(task);

            BigDecimal[] prev = previous.computeIfAbsent(task.getContractId(), o -> new BigDecimal[]{BigDecimal.ZERO, BigDecimal.ZERO});
            BigDecimal delivery = req.getConcreteShipment().add(req.getMortarShipment());
            BigDecimal deliveryChange = delivery.add(prev[0]);
            BigDecimal settlementAmount = req.getConcreteShipment().multiply(taskPrice.getConcretePrice())
                    .add(req.getMortarShipment().multiply(taskPrice.getMortarPrice()));
            BigDecimal settleAmountChange = settlementAmount.add(prev[1]);

            // Checked before the running totals are increased, so the check sees earlier requests
            // plus this one exactly once.
            checkShipment(task.getContractId(), task.getId(), deliveryChange, settleAmountChange);
            prev[0] = prev[0].add(delivery);
            prev[1] = prev[1].add(settlementAmount);
        });
    }

    /**
     * Writes one platform log per vehicle. A vehicle with several orders gets a "multiple orders"
     * entry listing each order in brackets. A single order gets a vehicle-dispatch or
     * order-dispatch entry depending on dispatchingType. The log's organization is taken from the
     * first order of the vehicle.
     */
    private void recordDispatchLog(int dispatchingType, Map<Long, MonitorVehicleDto> vehicleMap, List<VehicleDispatchingDo> vehicleDispatchingList) {
        vehicleDispatchingList.stream().collect(groupingBy(VehicleDispatchingDo::getVehicleId)).forEach((vehicleId, list) -> {
            VehicleDispatchingDo o = list.get(0);
            final String operationContent;
            final String logContent;
            if (list.size() > 1) {
                operationContent = "派多单[" + o.getDispatchNumber() + '/' + o.getTaskNumber() + "]等" + list.size() + "单";
                StringBuilder logBuilder = new StringBuilder("出车单号/任务单号/工地/砼发货量/砂浆发货量/车牌号/别名/驾驶员/塔楼/厂区");
                list.forEach(d -> logBuilder.append("[")
                        .append(d.getDispatchNumber()).append("/")
                        .append(d.getTaskNumber()).append("/")
                        .append(d.getConstructionSite()).append("/")
                        .append(d.getConcreteShipment().toPlainString()).append("/")
                        .append(d.getMortarShipment().toPlainString()).append("/")
                        .append(d.getBrand()).append("/")
                        .append(d.getVehicleAliases()).append("/")
                        .append(d.getProName()).append("/")
                        .append(d.getTower()).append("/")
                        .append(d.getFactory()).append("]，"));
                // Drops the final character, which is the full-width comma appended after the last
                // bracketed order.
                logContent = logBuilder.substring(0, logBuilder.length() - 1);
            } else if (0 == dispatchingType) {
                operationContent = "派车[" + o.getDispatchNumber() + '/' + o.getTaskNumber() + "]";
                logContent = "出车单号[" + o.getDispatchNumber() + "]，任务单号[" + o.getTaskNumber() + "]，工地[" + o.getConstructionSite() +
                        "]，砼发货量[" + o.getConcreteShipment().toPlainString() + "]，砂浆发货量[" + o.getMortarShipment().toPlainString() +
                        "]，车牌号[" + o.getBrand() + "]，别名[" + o.getVehicleAliases() + "]，驾驶员[" + o.getProName() + "]，塔楼[" +
                        o.getTower() + "]，厂区[" + o.getFactory() + ']';

            } else {
                operationContent = "派单[" + o.getDispatchNumber() + '/' + o.getTaskNumber() + "]";
                logContent = "出车单号[" + o.getDispatchNumber() + "]，任务单号[" + o.getTaskNumber() + "]，工地[" + o.getConstructionSite() +
                        "]，砼发货量[" + o.getConcreteShipment().toPlainString() + "]，砂浆发货量[" + o.getMortarShipment().toPlainString() +
                        "]，车牌号[" + o.getBrand() + "]，别名[" + o.getVehicleAliases() + "]，驾驶员[" + o.getProName() + "]，塔楼[" +
                        o.getTower() + "]，厂区[" + o.getFactory() + ']';
            }
            // The plate color is read from the validated vehicle map and stays null when the
            // vehicle is not in it.
            Integer plateColor = Optional.ofNullable(vehicleMap.get(o.getVehicleId())).map(MonitorVehicleDto::getPlateColor).orElse(null);

            PlatformLoggerEntity.newBuilder()
                    .monitorName(o.getBrand())
                    .plateColor(plateColor)
                    .operationContent(operationContent)
                    .logContent(logContent)
                    .organizationId(o.getOrgId())
                    .buildAndSendLog();
        });
    }

    /**
     * Sends one binding command per task, listing every vehicle dispatched to it in this batch,
     * together with the task's factory and site ids.
     */
    private void pushTaskBindToPaas(List<VehicleDispatchingDo> vl, Map<Long, TaskDo> taskMap) {
        vl.stream().collect(groupingBy(VehicleDispatchingDo::getTaskId)).forEach((taskId, list) -> {
            TaskDo task = taskMap.get(taskId);
            Long factoryId = task.getFactoryId();
            Long siteId = task.getConstructionSiteId();
            List<Long> vIds = list.stream().map(VehicleDispatchingDo::getVehicleId).collect(toList());
            pushMonitorAndTaskBindingMsgToPass(taskId, vIds, factoryId, siteId);
        });
    }

    /**
     * Makes a shallow property copy of each task. Later setters replace BigDecimal and Integer
     * references on the copy only, because those types are immutable, so the originals keep their
     * pre-dispatch totals.
     */
    private Map<Long, TaskDo> copyTaskMap(Map<Long, TaskDo> taskMap) {
        Map<Long, TaskDo> result = new HashMap<>(taskMap.size());
        taskMap.forEach((taskId, task) -> {
            TaskDo newTask = new TaskDo();
            BeanUtils.copyProperties(task, newTask);
            result.put(taskId, newTask);
        });
        return result;
    }

    /**
     * For each new order it pushes the vehicle's DRIVING_CAR status, location status 0 and order
     * status 0. Task progress is pushed once per task: the Set.add result is false for a task
     * already seen. The updated copies are used, so the pushed totals already include this batch.
     */
    private void wsPushNewDispatching(Map<Long, TaskDo> taskMap, List<VehicleDispatchingDo> vehicleDispatchingList) {
        Set<Long> taskIds = new HashSet<>();
        vehicleDispatchingList.forEach(o -> {
            Long taskId = o.getTaskId();
            Long dispatchingId = o.getId();
            Long vehicleId = o.getVehicleId();
            stWebSocketPushMsgUtil.pushMonitorDispatchStatusMsg(vehicleId, DispatchStatusEnum.DRIVING_CAR.getNum());
            stWebSocketPushMsgUtil.pushMonitorLocationStatusMsg(o, 0, o.getCreateDataTime());
            stWebSocketPushMsgUtil.pushDispatchOrderStatusMsg(taskId, dispatchingId, vehicleId, 0, o.getLeaveFactoryTime());
            if (taskIds.add(taskId)) {
                pushTaskInfo(taskMap.get(taskId));
            }
        });
    }

    /**
     * Creates a new order on the receiving task for each leftover transfer, reusing the vehicle,
     * driver and timing of the source order. Both source and receiving task ids are loaded so
     * names and prices resolve. No permission, capacity or contract checks run here. The task
     * reports are returned to the caller rather than inserted.
     */
    @Override
    public List<TaskReportEntity> batchAddForRollOut(List<LeftoverForCheckDTO> leftovers, Map<Long, VehicleDispatchingDo> dispatchingMap) {
        Set<Long> taskIds = new HashSet<>();
        for (LeftoverForCheckDTO leftover : leftovers) {
            taskIds.add(leftover.getTaskId());
            taskIds.add(leftover.getRollOutTask());
        }
        List<TaskDo> tasks = taskDao.listByIdIn(taskIds);
        // If the query returns a task twice, the merge function keeps the first row.
        Map<Long, TaskDo> taskMap = tasks.stream().collect(toMap(TaskDo::getId, Function.identity(), (o, p) -> o));
        Map<Long, TaskDo> updatedTaskMap = copyTaskMap(taskMap);

        List<TaskReportEntity> reports = new ArrayList<>(leftovers.size());
        List<VehicleDispatchingDo> list = assembleDispatching(leftovers, dispatchingMap, updatedTaskMap, reports);
        vehicleDispatchingDao.batchInsert(list);
        Map<Long, TaskStatisticsChangeDTO> taskChanges = updateTaskStatistics(taskMap, updatedTaskMap);
        pushTaskBindToPaas(list, taskMap);
        // Unlike batchAdd, the timing wheel here receives the updated task copies.
        taskRemindTimingWheel.asyncBatchAddDispatching(updatedTaskMap.values(), taskChanges);
        // Collected as a list, so a vehicle with two transfers appears twice in the traffic and
        // status updates.
        List<Long> vehicleIds = list.stream().map(VehicleDispatchingDo::getVehicleId).collect(toList());
        batchAddTrafficCount(vehicleIds);
        vehicleStatusService.updateDispatchStatusByIds(DispatchStatusEnum.DRIVING_CAR.getNum(), vehicleIds);
        wsPushNewDispatchingWithRollOut(updatedTaskMap, list);

        return reports;
    }

    /**
     * Builds the transfer orders and adds each one to the receiving task's copy, while appending
     * one reverse report per transfer to the caller's list. Names for contracts, customers,
     * factories, sites and dictionary entries are each fetched in one lookup before the loop. Null
     * contract ids are left out because they cannot be looked up.
     */
    private List<VehicleDispatchingDo> assembleDispatching(List<LeftoverForCheckDTO> leftovers, Map<Long, VehicleDispatchingDo> dispatchingMap,
            Map<Long, TaskDo> taskMap, List<TaskReportEntity> reports) {
        Set<Long> dictIds = new HashSet<>();
        Set<Long> contractIds = new HashSet<>();
        Set<Long> customerIds = new HashSet<>();
        Set<Long> factoryIds = new HashSet<>();
        Set<Long> siteIds = new HashSet<>();
        for (TaskDo task : taskMap.values()) {
            dictIds.add(task.getConcreteStrengthId());
            dictIds.add(task.getPouringMethodId());
            if (task.getContractId() != null) {
                contractIds.add(task.getContractId());
            }
            customerIds.add(task.getCustomerId());
            factoryIds.add(task.getFactoryId());
            siteIds.add(task.getConstructionSiteId());
        }
        Map<Long, String> dictIdNameMap = AssembleUtil.convertToMap(dictIds, dictionaryService::listByIdIn,
                BaseDictionaryDto::getId, BaseDictionaryDto::getName);
        Map<Long, String> customerIdNameMap = AssembleUtil.convertToMap(customerIds, customerDao::listByIds,
                CustomerDo::getId, CustomerDo::getName);
        Map<Long, String> contractIdNameMap = AssembleUtil.convertToMap(contractIds, contractDao::listByIds,
                ContractDo::getId, ContractDo::getContractNumber);
        Map<Long, String> factoryIdNameMap = AssembleUtil.convertToMap(factoryIds, factoryDao::listByIdIn,
                FactoryDo::getId, FactoryDo::getName);
        Map<Long, String> siteIdNameMap = AssembleUtil.convertToMap(siteIds, constructionSiteDao::listByIdIn,
                ConstructionSiteDo::getId, ConstructionSiteDo::getName);

        // A task counts as pumped when its pouring method's dictionary name equals this literal; a
        // different name or a missing entry means no pump.
        String pouringMethodPump = "泵送";
        Set<Long> usePumpTaskIds = taskMap.values().stream().filter(task -> pouringMethodPump.equals(dictIdNameMap.get(task.getPouringMethodId())))
                .map(TaskDo::getId)
                .collect(toSet());

        LocalDateTime current = LocalDateTime.now();
        String username = SystemHelper.getUsername();
        return leftovers.stream().map(o -> {
            VehicleDispatchingDo oldDispatching = dispatchingMap.get(o.getDispatchId());
            final BigDecimal concreteAmount;
            final BigDecimal mortarAmount;
            // The transferred volume fills concrete first, up to the source order's concrete
            // delivery, and the rest is mortar. With source concrete 6 and transfer 7.5 this gives
            // concrete 6 and mortar 1.5; with transfer 4 it gives concrete 4 and mortar 0.
            if (o.getRollOutCapacity().compareTo(oldDispatching.getConcreteDelivery()) > 0) {
                concreteAmount = oldDispatching.getConcreteDelivery();
                mortarAmount = o.getRollOutCapacity().subtract(oldDispatching.getConcreteDelivery());
            } else {
                concreteAmount = o.getRollOutCapacity();
                mortarAmount = BigDecimal.ZERO;
            }
            String dispatchNumber = CodeUtil.generateCode(CodePrefixEnum.YD);
            // The reverse report goes on the source task. A leftType of 0 picks LEFT_REVERSE and
            // any other value picks BACK_REVERSE, and the report carries both the old and the new
            // order numbers.
            reports.add(TaskReportEntity.newBuilder().monitorId(oldDispatching.getVehicleId())
                    .build(oldDispatching.getTaskId(), o.getLeftType() == 0 ? TaskVehicleCommonReportConvert.LEFT_REVERSE :
                                    TaskVehicleCommonReportConvert.BACK_REVERSE,
                            oldDispatching.getVehicleAliases(), oldDispatching.getBrand(), oldDispatching.getDispatchNumber(), dispatchNumber));

            TaskDo newTask = taskMap.get(o.getRollOutTask());
            TaskPrice price = taskService.getPrice(newTask);
            // Mutates the receiving task's copy, so several transfers into one task accumulate.
            // The count after increment becomes this order's carry times: a task with 4 orders
            // gives this one carry times 5.
            newTask.setDispatchVehicles(newTask.getDispatchVehicles() + 1);
            BigDecimal shipmentChange = concreteAmount.add(mortarAmount);
            newTask.setShipment(newTask.getShipment().add(shipmentChange));
            newTask.setDeliveries(newTask.getDeliveries().add(shipmentChange));
            newTask.setSettlement(newTask.getSettlement().add(shipmentChange));
            // The amount uses the receiving task's prices, for example 6 m3 at 400 plus 1.5 m3 at
            // 500 gives 3150.
            BigDecimal settlementAmount = concreteAmount.multiply(price.getConcretePrice())
                    .add(mortarAmount.multiply(price.getMortarPrice()));
            newTask.setSettlementAmount(newTask.getSettlementAmount().add(settlementAmount));

            boolean usePump = usePumpTaskIds.contains(o.getRollOutTask());
            VehicleDispatchingDo newDispatching = new VehicleDispatchingDo();
            newDispatching.setId(IdUtil.next());
            newDispatching.setDispatchNumber(dispatchNumber);
            newDispatching.setOrgId(newTask.getOrgId());
            newDispatching.setTaskId(newTask.getId());
            newDispatching.setTaskNumber(newTask.getTaskNumber());
            newDispatching.setContractId(newTask.getContractId());
            newDispatching.setContractNumber(contractIdNameMap.get(newTask.getContractId()));
            newDispatching.setConstructionSiteId(newTask.getConstructionSiteId());
            newDispatching.setConstructionSite(siteIdNameMap.get(newTask.getConstructionSiteId()));
            newDispatching.setFactoryId(newTask.getFactoryId());
            newDispatching.setFactory(factoryIdNameMap.get(newTask.getFactoryId()));
            newDispatching.setVehicleId(oldDispatching.getVehicleId());
            // The checked copy of each field starts equal to the source order's checked value, not
            // its working value.
            newDispatching.setCheckedVehicleId(oldDispatching.getCheckedVehicleId());
            newDispatching.setVehicleAliases(oldDispatching.getVehicleAliases());
            newDispatching.setCheckedVehicleAliases(oldDispatching.getCheckedVehicleAliases());
            newDispatching.setBrand(oldDispatching.getBrand());
            newDispatching.setCheckedBrand(oldDispatching.getCheckedBrand());
            newDispatching.setProId(oldDispatching.getProId());
            newDispatching.setCheckedProId(oldDispatching.getCheckedProId());
            newDispatching.setProName(oldDispatching.getProName());
            newDispatching.setCheckedProName(oldDispatching.getCheckedProName());
            newDispatching.setUsePump(usePump);
            newDispatching.setCheckedUsePump(usePump);
            newDispatching.setPouringMethodId(newTask.getPouringMethodId());
            newDispatching.setCheckedPouringMethodId(newTask.getPouringMethodId());
            newDispatching.setCheckedStatus(0);
            // carryTimes snapshots the updated counter, and the task total fields below snapshot
            // the running totals after this transfer.
            newDispatching.setCarryTimes(newTask.getDispatchVehicles());
            newDispatching.setThirdCarryTimes(o.getRollOutThirdCarryTimes());
            newDispatching.setTower(oldDispatching.getTower());
            newDispatching.setLoadBearingCapacity(oldDispatching.getLoadBearingCapacity());
            newDispatching.setConcreteShipment(concreteAmount);
            newDispatching.setConcreteDelivery(concreteAmount);
            newDispatching.setConcreteSettlement(concreteAmount);
            newDispatching.setMortarShipment(mortarAmount);
            newDispatching.setMortarDelivery(mortarAmount);
            newDispatching.setMortarSettlement(mortarAmount);
            newDispatching.setTaskShipment(newTask.getShipment());
            newDispatching.setTaskDelivery(newTask.getDeliveries());
            newDispatching.setTaskSettlement(newTask.getSettlement());
            newDispatching.setSettlementAmount(settlementAmount);
            newDispatching.setConcretePrice(price.getConcretePrice());
            newDispatching.setMortarPrice(price.getMortarPrice());
            newDispatching.setGenerateType(2);
            newDispatching.setMultipleFlag(FALSE);
            newDispatching.setProjectName(newTask.getProjectName());
            newDispatching.setCustomerName(customerIdNameMap.get(newTask.getCustomerId()));
            newDispatching.setConcreteStrength(oldDispatching.getConcreteStrength());
            newDispatching.setEnterFactoryFlag(oldDispatching.getEnterFactoryFlag());
            newDispatching.setGoElapsedStopNumber(0);
            newDispatching.setGoElapsedReversalNumber(0);
            newDispatching.setReturnElapsedStopNumber(0);
            // The round-trip distance is twice the receiving task's haul distance, so 12.5 km
            // becomes 25.0.
            newDispatching.setRoundHaulDistance(newTask.getHaulDistance().multiply(BigDecimal.valueOf(2)));
            newDispatching.setAlarmNumber(0);
            newDispatching.setLeaveFactoryTime(oldDispatching.getLeaveFactoryTime());
            newDispatching.setCreateDataTime(current);
            newDispatching.setCreateDataUsername(username);
            newDispatching.setUpdateDataTime(current);
            newDispatching.setUpdateDataUsername(username);

            // A source order still in state 0 yields an open order with zero mileage and unload
            // status 0. Its location status is 0 if the source's was 0 and 1 for any other value.
            // Otherwise the new order is created in state 1 and copies the source's unload and
            // location status, every elapsed time, every timestamp and the mileage.
            if (oldDispatching.getState() == 0) {
                newDispatching.setRoundTripMileage(BigDecimal.ZERO);
                newDispatching.setState(0);
                newDispatching.setLocationStatus(oldDispatching.getLocationStatus() == 0 ? 0 : 1);
                newDispatching.setUnloadStatus(0);
            } else {
                newDispatching.setState(1);
                newDispatching.setUnloadStatus(oldDispatching.getUnloadStatus());
                newDispatching.setLocationStatus(oldDispatching.getLocationStatus());
                newDispatching.setGoElapsedTime(oldDispatching.getGoElapsedTime());
                newDispatching.setReturnElapsedTime(oldDispatching.getReturnElapsedTime());
                newDispatching.setWaitingUnloadingElapsedTime(oldDispatching.getWaitingUnloadingElapsedTime());
                newDispatching.setUnloadingElapsedTime(oldDispatching.getUnloadingElapsedTime());
                newDispatching.setReturnFactoryTime(oldDispatching.getReturnFactoryTime());
                newDispatching.setArriveSiteTime(oldDispatching.getArriveSiteTime());
                newDispatching.setLeaveSiteTime(oldDispatching.getLeaveSiteTime());
                newDispatching.setUnloadStartTime(oldDispatching.getUnloadStartTime());
                newDispatching.setUnloadEndTime(oldDispatching.getUnloadEndTime());
                newDispatching.setRoundTripMileage(oldDispatching.getRoundTripMileage());
            }
            return newDispatching;
        }).collect(toList());
    }

    /**
     * Only orders created open (state 0) get location and order-status pushes; the vehicle's
     * dispatch status is not pushed here. Task progress is still pushed once per task from the
     * updated copies.
     */
    private void wsPushNewDispatchingWithRollOut(Map<Long, TaskDo> taskMap, List<VehicleDispatchingDo> vehicleDispatchingList) {
        Set<Long> taskIds = new HashSet<>();
        vehicleDispatchingList.forEach(o -> {
            Long taskId = o.getTaskId();
            Long dispatchingId = o.getId();
            Long vehicleId = o.getVehicleId();
            if (o.getState() == 0) {
                stWebSocketPushMsgUtil.pushMonitorLocationStatusMsg(o, o.getLocationStatus(), o.getCreateDataTime());
                stWebSocketPushMsgUtil.pushDispatchOrderStatusMsg(taskId, dispatchingId, vehicleId, 0, o.getLeaveFactoryTime());
            }
            if (taskIds.add(taskId)) {
                pushTaskInfo(taskMap.get(taskId));
            }
        });
    }

    /**
     * Pushes the vehicle count, the estimated and delivered volumes as plain strings, the task
     * state, and a progress value that PERCENT_FUNC computes from deliveries and estimated volume.
     */
    private void pushTaskInfo(TaskDo task) {
        int dispatchVehicles = task.getDispatchVehicles();
        BigDecimal estimatedSquareVolume = task.getEstimatedSquareVolume();
        BigDecimal totalDeliveries = task.getDeliveries();
        BigDecimal progress = PERCENT_FUNC.apply(totalDeliveries, estimatedSquareVolume);
        stWebSocketPushMsgUtil.pushTaskInfoMsg(task.getId(), dispatchVehicles, estimatedSquareVolume.toPlainString(),
                totalDeliveries.toPlainString(), progress.toPlainString(), task.getState());
    }

    /**
     * Increments today's traffic counter for the given vehicles. Vehicles whose counter date is
     * missing or before today are reset first, so the first dispatch of a day counts from zero
     * rather than from yesterday's value. Vehicles without a status row are not reset by this
     * step.
     */
    @Override
    public void batchAddTrafficCount(Collection<Long> vehicleIds) {
        List<VehicleStatusDo> vehicleStatuses = vehicleStatusService.listByIdIn(vehicleIds);
        LocalDate now = LocalDate.now();

        // 过期车辆重置流量统计
        List<Long> needResetVehicleIds = vehicleStatuses.stream()
                .filter(o -> o.getTrafficDate() == null || o.getTrafficDate().isBefore(now)).map(VehicleStatusDo::getId).collect(toList());
        if (CollectionUtils.isNotEmpty(needResetVehicleIds)) {
            vehicleStatusService.batchResetTrafficCount(needResetVehicleIds, now);
        }

        // All requested ids are passed, not only the reset ones, so every vehicle gets its
        // increment.
        vehicleStatusService.batchAddTrafficCount(vehicleIds, now);
    }

    /**
     * Turns the difference between each updated copy and its original into one change record:
     * vehicle count, shipment, delivery, settlement and amount. A shipment of 100 to 114 becomes
     * +14. All records are written in one batch, and the map is returned for the timing wheel.
     */
    private Map<Long, TaskStatisticsChangeDTO> updateTaskStatistics(Map<Long, TaskDo> taskMap, Map<Long, TaskDo> updatedTaskMap) {
        String updater = SystemHelper.getUsername();
        Map<Long, TaskStatisticsChangeDTO> taskChangeMap = new HashMap<>(updatedTaskMap.size());
        taskMap.forEach((taskId, oldTask) -> {
            TaskDo newTask = updatedTaskMap.get(taskId);
            int dispatchVehiclesChange = newTask.getDispatchVehicles() - oldTask.getDispatchVehicles();
            BigDecimal shipment = newTask.getShipment().subtract(oldTask.getShipment());
            BigDecimal delivery = newTask.getDeliveries().subtract(oldTask.getDeliveries());
            BigDecimal settlement = newTask.getSettlement().subtract(oldTask.getSettlement());
            BigDecimal settlementAmount = newTask.getSettlementAmount().subtract(oldTask.getSettlementAmount());
            TaskStatisticsChangeDTO taskUpdate = new TaskStatisticsChangeDTO(taskId, updater, dispatchVehiclesChange,
                    shipment, delivery, settlement, settlementAmount);
            taskChangeMap.put(taskId, taskUpdate);
        });

        taskDao.batchUpdateStatistics(taskChangeMap.values());
        return taskChangeMap;
    }

    /**
     * Builds the new orders from validated requests in request order, adding each order to its
     * task's copy so every order snapshots the task totals up to and including itself. All lookups
     * (dictionary, customer, contract) are done once before the loop.
     */
    private List<VehicleDispatchingDo> assembleDispatching(List<AddDispatchingReq> reqList, Map<Long, FactoryDo> factoryMap, Map<Long, ConstructionSiteDo> siteMap,
            Map<Long, MonitorVehicleDto> vehicleMap, final Map<Long, TaskDo> taskMap, Map<Long, String> practitionerIdNameMap) {
        Set<Long> allVehicleIds = new HashSet<>();
        // Set.add returns false on the second sight of a vehicle, so this collects vehicles that
        // appear more than once. For [A, B, A] it gives {A}, and every order of A, including the
        // first, is then flagged as multiple.
        Set<Long> multiTaskVehicleIds = reqList.stream().map(AddDispatchingReq::getVehicleId)
                .filter(vehicleId -> !allVehicleIds.add(vehicleId)).collect(toSet());

        Set<Long> dictIds = new HashSet<>();
        for (TaskDo taskDo : taskMap.values()) {
            dictIds.add(taskDo.getConcreteStrengthId());
            dictIds.add(taskDo.getPouringMethodId());
        }
        Map<Long, String> dictIdNameMap = AssembleUtil.convertToMap(dictIds, dictionaryService::listByIdIn,
                BaseDictionaryDto::getId, BaseDictionaryDto::getName);
        String pouringMethodPump = "泵送";
        Set<Long> usePumpTaskIds = taskMap.values().stream().filter(task -> pouringMethodPump.equals(dictIdNameMap.get(task.getPouringMethodId())))
                .map(TaskDo::getId)
                .collect(toSet());

        Set<Long> customerIds = taskMap.values().stream().map(TaskDo::getCustomerId).collect(toSet());
        Map<Long, String> customerIdNameMap = AssembleUtil.convertToMap(customerIds, customerDao::listByIds,
                CustomerDo::getId, CustomerDo::getName);

        Set<Long> contractIds = taskMap.values().stream().map(TaskDo::getContractId).filter(Objects::nonNull).collect(toSet());
        Map<Long, String> contractIdNameMap = AssembleUtil.convertToMap(contractIds, contractDao::listByIds,
                ContractDo::getId, ContractDo::getContractNumber);

        LocalDateTime current = LocalDateTime.now();
        String username = SystemHelper.getUsername();
        return reqList.stream().map(req -> {
            TaskDo task = taskMap.get(req.getTaskId());
            FactoryDo factory = factoryMap.get(task.getFactoryId());
            ConstructionSiteDo site = siteMap.get(task.getConstructionSiteId());
            MonitorVehicleDto vehicle = vehicleMap.get(req.getVehicleId());
            String practitionerName = practitionerIdNameMap.get(req.getPractitionerId());
            boolean multiTask = multiTaskVehicleIds.contains(req.getVehicleId());
            TaskPrice price = taskService.getPrice(task);

            // The increment runs in request order, so two requests for a task with 3 orders get
            // carry times 4 and 5.
            task.setDispatchVehicles(task.getDispatchVehicles() + 1);
            BigDecimal shipmentChange = req.getConcreteShipment().add(req.getMortarShipment());
            task.setShipment(task.getShipment().add(shipmentChange));
            task.setDeliveries(task.getDeliveries().add(shipmentChange));
            task.setSettlement(task.getSettlement().add(shipmentChange));
            // Amount is concrete times the concrete price plus mortar times the mortar price; 8 m3
            // at 400 plus 0.5 m3 at 500 gives 3450.
            BigDecimal settlementAmount = req.getConcreteShipment().multiply(price.getConcretePrice())
                    .add(req.getMortarShipment().multiply(price.getMortarPrice()));
            task.setSettlementAmount(task.getSettlementAmount().add(settlementAmount));

            boolean usePump = usePumpTaskIds.contains(req.getTaskId());

            // The constructor is positional, so every argument must stay in the constructor's
            // field order. The working and checked values of vehicle, name, number, driver, pump
            // and pouring method start identical. Load capacity is the vehicle's loading quality
            // or DEFAULT_LOAD_CAPACITY when that is null. Round-trip distance is twice the haul
            // distance. The trailing literals and nulls fill status, counter and timing fields
            // that start empty.
            return new VehicleDispatchingDo(IdUtil.next(), CodeUtil.generateCode(CodePrefixEnum.YD), task.getOrgId(), task.getId(),
                    task.getTaskNumber(), task.getContractId(), contractIdNameMap.get(task.getContractId()), site.getId(),
                    site.getName(), factory.getId(), factory.getName(), vehicle.getId(), vehicle.getId(), vehicle.getName(), vehicle.getName(),
                    vehicle.getNumber(), vehicle.getNumber(), req.getPractitionerId(), req.getPractitionerId(), practitionerName, practitionerName,
                    usePump, usePump, req.getPouringMethodId(), req.getPouringMethodId(), 0, task.getDispatchVehicles(),
                    req.getThirdCarryTimes(), req.getNumOfTower(),
                    Optional.ofNullable(vehicle.getLoadingQuality()).map(BigDecimal::new).orElse(DEFAULT_LOAD_CAPACITY),
                    req.getConcreteShipment(), req.getConcreteShipment(), req.getConcreteShipment(), req.getMortarShipment(), req.getMortarShipment(), req.getMortarShipment(),
                    task.getShipment(), task.getDeliveries(), task.getSettlement(), settlementAmount,
                    price.getConcretePrice(), price.getMortarPrice(), 0, 0, multiTask, task.getProjectName(),
                    customerIdNameMap.get(task.getCustomerId()), dictIdNameMap.get(task.getConcreteStrengthId()), 0, 0, FALSE, null, 0,
                    0, null, 0, ZERO, task.getHaulDistance().multiply(BigDecimal.valueOf(2)), 0, null, null, null,
                    null, null, null, null, null, current, username, current, username);
        }).collect(toList());
    }

    /**
     * Rejects the batch when one driver is listed twice for the same task; the same driver on
     * different tasks passes this first check. It then rejects drivers who already have an order
     * in state 0, naming them in the error. On success it returns each driver's name by id, and
     * duplicate ids from the client keep the first name.
     */
    private Map<Long, String> validatePractitionerAvailable(List<AddDispatchingReq> reqList) {
        Set<Pair<Long, Long>> taskAndPractitionerSet = new HashSet<>();
        reqList.forEach(req -> {
            if (!taskAndPractitionerSet.add(Pair.of(req.getTaskId(), req.getPractitionerId()))) {
                throw TaskException.DUPLICATED_TASK_DRIVER_AT_SAME_TIME.build();
            }
        });

        Set<Long> allPractitionerIds = new HashSet<>();
        reqList.forEach(req -> allPractitionerIds.add(req.getPractitionerId()));
        List<ProfessionalResp> practitioners = monitoringObjectClient.listByProIds(allPractitionerIds).get();
        Map<Long, String> practitionerIdNameMap = practitioners.stream().collect(toMap(ProfessionalResp::getId, ProfessionalResp::getName, (o, p) -> o));

        Set<Long> supplyingPractitionerIds = vehicleDispatchingDao.listProIdByStateAndProIdIn(0, allPractitionerIds);
        if (CollectionUtils.isNotEmpty(supplyingPractitionerIds)) {
            // Names are resolved from the map just built; an id the client did not return becomes
            // "null" in the joined message.
            String errorMsg = supplyingPractitionerIds.stream().map(practitionerIdNameMap::get)
                    .collect(joining(", "));
            throw TaskException.DRIVER_NOT_AVAILABLE.build(errorMsg);
        }
        return practitionerIdNameMap;
    }

    /**
     * Each loaded task must belong to a visible organization and be in DOING state. A
     * dispatchingType of 0 chooses the vehicle wording for the state error. Then each vehicle must
     * carry a single concrete strength across all its requests in the batch. Ids that load no task
     * are not reported here.
     */
    private Map<Long, TaskDo> validateTaskAvailable(Set<Long> organizationIds, List<AddDispatchingReq> reqList, int dispatchingType) {
        Set<Long> taskIds = reqList.stream().map(AddDispatchingReq::getTaskId).collect(toSet());
        List<TaskDo> tasks = taskDao.listByIdIn(taskIds);
        tasks.forEach(task -> {
            if (!organizationIds.contains(task.getOrgId())) {
                throw ZwCommonException.PERMISSION_DENIED.build();
            }
            if (!TaskStatusEnum.DOING.getNum().equals(task.getState())) {
                TaskException exception = 0 == dispatchingType ? TaskException.WRONG_TASK_STATE_VEHICLE : TaskException.WRONG_TASK_STATE_ORDER;
                throw exception.build();
            }
        });

        Map<Long, TaskDo> taskMap = AssembleUtil.convertToMap(tasks, TaskDo::getId);
        Map<Long, Long> concreteStrengthMap = new HashMap<>(taskIds.size());
        reqList.forEach(req -> {
            Long strengthId = taskMap.get(req.getTaskId()).getConcreteStrengthId();
            // computeIfAbsent keeps the first strength seen for a vehicle, so a later request with
            // another strength, for example 11 then 12, throws CONCRETE_STRENGTH_NOT_UNIQUE.
            Long presentStrengthId = concreteStrengthMap.computeIfAbsent(req.getVehicleId(), k -> strengthId);
            if (!strengthId.equals(presentStrengthId)) {
                throw TaskException.CONCRETE_STRENGTH_NOT_UNIQUE.build();
            }
        });
        return taskMap;
    }

    /**
     * The organization ids of the requested sites must all be visible to the caller. The sites are
     * then loaded and keyed by id.
     */
    private Map<Long, ConstructionSiteDo> validateSiteAvailable(Set<Long> organizationIds, Map<Long, List<AddDispatchingReq>> siteIdReqMap) {
        Set<Long> siteIds = siteIdReqMap.keySet();
        Set<Long> siteOrgIds = constructionSiteDao.listOrgIdByIdIn(siteIds);
        if (!organizationIds.containsAll(siteOrgIds)) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }

        return AssembleUtil.convertToMap(siteIds, constructionSiteDao::listByIdIn, ConstructionSiteDo::getId);
    }

    /**
     * Each requested factory must exist and have a flag of TRUE; otherwise RESOURCE_NOT_FOUND is
     * thrown. It must also belong to a visible organization. Its tower count must be set and be at
     * least every request's tower number: with 3 towers, a request for tower 4 throws
     * INVALID_TOWER.
     */
    private Map<Long, FactoryDo> validateFactoryAvailable(Set<Long> organizationIds, Map<Long, List<AddDispatchingReq>> factoryIdReqMap) {
        Map<Long, FactoryDo> factories = AssembleUtil.convertToMap(factoryIdReqMap.keySet(), factoryDao::listByIdIn, FactoryDo::getId);
        factoryIdReqMap.forEach((factoryId, list) -> {
            FactoryDo factory = factories.get(factoryId);
            if (null != factory && Boolean.TRUE.equals(factory.getFlag())) {
                if (!organizationIds.contains(factory.getOrganizationId())) {
                    throw ZwCommonException.PERMISSION_DENIED.build();
                }
                list.forEach(req -> {
                    boolean towerAvailable = factory.getTowerNumber() != null
                            && factory.getTowerNumber() >= req.getNumOfTower();
                    if (!towerAvailable) {
                        throw TaskException.INVALID_TOWER.build(factory.getName(), req.getNumOfTower());
                    }
                });
            } else {
                throw ZwCommonException.RESOURCE_NOT_FOUND.build();
            }
        });
        return factories;
    }

    /**
     * Validates vehicles in four stages: caller permission, load capacity, binding to the task's
     * factory, and dispatch status. The load map is decremented per request, so one vehicle's
     * requests share its capacity. With capacity 12, requests of 8 and then 5 leave -1 and throw
     * MAX_LOAD_CAPACITY_REACHED.
     */
    private Map<Long, MonitorVehicleDto> validateVehicleAvailable(List<AddDispatchingReq> reqList, Map<Long, TaskDo> taskMap,
                                                                  boolean ignoreRestingOrRepairing) {
        Set<Long> vehicleIds = reqList.stream().map(AddDispatchingReq::getVehicleId).collect(toSet());
        Set<Long> authorizedVehicleIds = monitoringObjectClient.filterPermission(vehicleIds).get();
        if (!authorizedVehicleIds.containsAll(vehicleIds)) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }
        List<MonitorVehicleDto> monitorVehicles = monitoringObjectClient.listMonitoringVehicle(vehicleIds).get();
        Function<MonitorVehicleDto, BigDecimal> valueMapper = o -> Optional.ofNullable(o.getLoadingQuality())
                .map(BigDecimal::new).orElse(DEFAULT_LOAD_CAPACITY);
        Map<Long, BigDecimal> loadMap = convertToMap(monitorVehicles, Function.identity(), MonitorVehicleDto::getId, valueMapper);
        Map<Long, MonitorVehicleDto> vehicleMap = convertToMap(monitorVehicles, MonitorVehicleDto::getId);
        reqList.forEach(req -> {
            BigDecimal load = loadMap.get(req.getVehicleId());
            // A vehicle that the monitoring client did not return has no load entry and fails as
            // not found.
            if (null == load) {
                throw ZwCommonException.RESOURCE_NOT_FOUND.build();
            }

            BigDecimal newLoad = load.subtract(req.getConcreteShipment()).subtract(req.getMortarShipment());
            if (newLoad.compareTo(BigDecimal.ZERO) < 0) {
                throw TaskException.MAX_LOAD_CAPACITY_REACHED.build();
            }
            loadMap.put(req.getVehicleId(), newLoad);
        });

        // Maps each vehicle to the factories of its not-ended binding rows. A vehicle with no such
        // row, or none for the task's factory, throws WRONG_VEHICLE_FACTORY_BINDING.
        Map<Long, Set<Long>> vehicleFactoryIdMap = factoryVehicleDao.listNonEndByVehicleIds(vehicleIds)
                .stream().collect(groupingBy(FactoryVehicleDo::getVehicleId, mapping(FactoryVehicleDo::getFactoryId, toSet())));
        reqList.forEach(req -> {
            Set<Long> factoryIds = vehicleFactoryIdMap.get(req.getVehicleId());
            Long factoryId = taskMap.get(req.getTaskId()).getFactoryId();
            if (null == factoryIds || !factoryIds.contains(factoryId)) {
                throw TaskException.WRONG_VEHICLE_FACTORY_BINDING.build(vehicleMap.get(req.getVehicleId()).getName());
            }
        });

        Set<Integer> allowedVehicleStatus = ImmutableSet.of(DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum(),
                DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum());
        Set<Integer> allowedVehicleStatusIgnoreRestingOrRepairing = ImmutableSet.of(
                DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum(),
                DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum(),
                DispatchStatusEnum.RESTING.getNum(),
                DispatchStatusEnum.IN_MAINTENANCE.getNum());
        // A vehicle without a status row never enters this set, so it counts as unavailable.
        Set<Long> availableVehicleIds = vehicleStatusService.listByIdIn(vehicleIds).stream()
                .filter(o -> ignoreRestingOrRepairing ?
                        allowedVehicleStatusIgnoreRestingOrRepairing.contains(o.getDispatchStatus()) :
                        allowedVehicleStatus.contains(o.getDispatchStatus()))
                .map(VehicleStatusDo::getId).collect(toSet());
        // Without ignore, any unavailable vehicle fails the batch. With ignore, vehicles still
        // outside the widened set go through returnByVehicleId. That method accepts only
        // DRIVING_CAR vehicles and throws for any other status.
        if (!availableVehicleIds.containsAll(vehicleIds)) {
            if (!ignoreRestingOrRepairing) {
                throw TaskException.VEHICLE_NOT_AVAILABLE.build();
            }
            vehicleIds.stream().filter(id -> !availableVehicleIds.contains(id)).forEach(this::returnByVehicleId);
        }
        return vehicleMap;
    }

    /**
     * Cancels every open order (state 0) of a vehicle in DRIVING_CAR status and returns the number
     * of rows changed to state 2. A leftover record on any of the orders blocks the cancel: status
     * 0 reports it as applied, anything else as approved. After the state change, each order's
     * quantities are taken back out of its task, the vehicle is unbound and freed, and logs,
     * reports, a return-trip LED text and a cancel event follow.
     */
    @Override
    public Integer cancelByVehicleId(Long vehicleId) {
        VehicleStatusDo vehicleStatus = vehicleStatusService.getById(vehicleId);
        if (null == vehicleStatus) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        if (!DispatchStatusEnum.DRIVING_CAR.getNum().equals(vehicleStatus.getDispatchStatus())) {
            throw TaskException.WRONG_VEHICLE_STATE.build();
        }
        List<VehicleDispatchingDo> dispatchingList = vehicleDispatchingDao.listByVehicleIdAndState(vehicleId, 0);
        // An empty list is only logged; the method still runs the state update and the remaining
        // steps.
        if (dispatchingList.isEmpty()) {
            log.error("车辆[id={}]的出车单数据异常", vehicleId);
        }

        List<Long> dispatchingIds = dispatchingList.stream().map(VehicleDispatchingDo::getId).collect(toList());
        if (CollectionUtils.isNotEmpty(dispatchingIds)) {
            leftoverMaterialDao.findTopByDispatchIdIn(dispatchingIds).ifPresent(o -> {
                throw o.getStatus() == 0 ? TaskException.CANCEL_FAILED_LEFTOVER_APPLIED.build() : TaskException.CANCEL_FAILED_LEFTOVER_APPROVED.build();
            });
        }

        String updater = SystemHelper.getUsername();
        int updated = vehicleDispatchingDao.batchUpdateStateByVehicleIdAndState(vehicleId, 0, 2, updater);
        // Passes only when the updated count matches the loaded orders and, in addition, the
        // scheduling update succeeds or nothing was updated. The scheduling call is skipped by &&
        // when the counts differ. With 2 orders and 2 rows updated, a failed scheduling update
        // throws UPDATE_FAULT. With 0 and 0, a failed update is tolerated.
        if (!(updated == dispatchingList.size() && (vehicleSchedulingService.updateDispatchingStatus(vehicleId, 0) || updated <= 0))) {
            throw ZwCommonException.UPDATE_FAULT.build();
        }

        // Reverses each order's shipment, delivery, settlement, amount and vehicle count on its
        // task before the tasks are reloaded for pushing.
        dispatchingList.forEach(dispatching -> cancelDispatching(dispatching, updater, dispatching.getTaskId()));

        List<Long> taskIds = dispatchingList.stream().map(VehicleDispatchingDo::getTaskId).distinct().collect(toList());
        // Reloaded after the reversal so the pushed progress no longer counts the cancelled
        // orders; with no orders, no query is made.
        List<TaskDo> taskDoList = CollectionUtils.isEmpty(taskIds) ? new ArrayList<>() : taskDao.listByIdIn(taskIds);
        taskDoList.forEach(taskDo -> {
            stWebSocketPushMsgUtil.pushTaskInfoMsg(
                    taskDo.getId(),
                    taskDo.getDispatchVehicles(),
                    taskDo.getEstimatedSquareVolume().toPlainString(),
                    taskDo.getDeliveries().toPlainString(),
                    PERCENT_FUNC.apply(taskDo.getDeliveries(),
                            taskDo.getEstimatedSquareVolume()).toPlainString(),
                    taskDo.getState());
        });
        dispatchingList.forEach(dispatching -> {
            Long id = dispatching.getId();
            stWebSocketPushMsgUtil.pushDispatchOrderStatusMsg(dispatching.getTaskId(),
                    id, vehicleId, 2, dispatching.getLeaveFactoryTime());
            thirdPartyDataMaintenance.delMonitorWorkStatus(vehicleId, id);
        });
        // Sends an unbinding command for each task, then deletes the vehicle's kind-1 alarm
        // settings.
        delMonitorAlarmSetAndPushToPass(vehicleId, taskIds, true);
        vehicleStatusService.updateRunningStatusAndSendToWeb(dispatchingList);
        vehicleStatusService.delUnloadStatusCache(dispatchingList);
        if (CollectionUtils.isNotEmpty(dispatchingList)) {
            VehicleDispatchingDo dispatching = dispatchingList.get(0);
            Integer plateColor = Optional.ofNullable(
                    monitoringObjectClient.getByVehicleId(dispatching.getVehicleId()).get())
                    .map(MonitorVehicleDto::getPlateColor)
                    .orElse(null);
            String operationContent = "取消出车[" + dispatching.getDispatchNumber() + '/' + dispatching.getTaskNumber() + "]等" + dispatchingList.size() + "单";
            StringBuilder logBuilder = new StringBuilder("出车单号/任务单号/工地/砼发货量/砂浆发货量/车牌号/别名/驾驶员/塔楼/厂区");
            dispatchingList.forEach(d -> logBuilder.append("[")
                    .append(d.getDispatchNumber()).append("/")
                    .append(d.getTaskNumber()).append("/")
                    .append(d.getConstructionSite()).append("/")
                    .append(d.getConcreteShipment().toPlainString()).append("/")
                    .append(d.getMortarShipment().toPlainString()).append("/")
                    .append(d.getBrand()).append("/")
                    .append(d.getVehicleAliases()).append("/")
                    .append(d.getProName()).append("/")
                    .append(d.getTower()).append("/")
                    .append(d.getFactory()).append("]，"));
            String logContent = logBuilder.substring(0, logBuilder.length() - 1);
            PlatformLoggerEntity.newBuilder()
                    .monitorName(dispatching.getBrand())
                    .plateColor(plateColor)
                    .operationContent(operationContent)
                    .logContent(logContent)
                    .organizationId(dispatching.getOrgId())
                    .buildAndSendLog();

            String operator = SystemHelper.getUsername();
            List<TaskReportEntity> reports = dispatchingList.stream().map(d -> TaskReportEntity.newBuilder().monitorId(d.getVehicleId())
                            .build(d.getTaskId(), TaskVehicleCommonReportConvert.CANCEL_VEHICLE, operator, d.getVehicleAliases(),
                                    d.getBrand(), d.getDispatchNumber()))
                    .collect(toList());
            taskReportService.batchInsert(reports);
        }

        // Task rows are reloaded for the return-trip LED text; with no orders, sendLed has nothing
        // to send.
        Set<Long> tasks = dispatchingList.stream().map(VehicleDispatchingDo::getTaskId).collect(toSet());
        Map<Long, TaskDo> taskMap = taskDao.listByIdIn(tasks).stream().collect(toMap(TaskDo::getId, Function.identity()));
        sendLed(dispatchingList, taskMap, true);

        eventPublisher.publishEvent(new CancelVehicleDisPatchEvent(this, dispatchingList));

        return updated;
    }

    /**
     * Cancels one open order and returns FALSE when the conditional update 0→2 changes nothing,
     * for example after a concurrent change. The caller must see the order's organization and the
     * vehicle. The order must be in state 0 and have no leftover record. When the order is flagged
     * multiple and the vehicle still has other open orders, the vehicle keeps its dispatch status
     * and its alarm settings.
     */
    @Override
    public Boolean cancelById(Long id) {
        VehicleDispatchingDo dispatching = vehicleDispatchingDao.getById(id);
        if (null == dispatching) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        if (!organizationClient.getOrganizationIds().get().contains(dispatching.getOrgId())) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }

        Long vehicleId = dispatching.getVehicleId();
        Set<Long> filtered = monitoringObjectClient.filterPermission(singleton(vehicleId)).get();
        if (filtered.isEmpty()) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }

        if (0 != dispatching.getState()) {
            throw TaskException.DISPATCH_STATE_CHANGED.build();
        }
        leftoverMaterialDao.getByDispatchId(id).ifPresent(o -> {
            throw o.getStatus() == 0 ? TaskException.CANCEL_FAILED_LEFTOVER_APPLIED.build() : TaskException.CANCEL_FAILED_LEFTOVER_APPROVED.build();
        });

        Boolean updated = vehicleDispatchingDao.cancelByIdAndState(id, 0, 2);
        if (!updated) {
            return FALSE;
        }
        thirdPartyDataMaintenance.delMonitorWorkStatus(vehicleId, id);

        String updater = SystemHelper.getUsername();
        Long taskId = dispatching.getTaskId();
        cancelDispatching(dispatching, updater, taskId);

        boolean needUpdateVehicleDispatchingStatus = true;
        boolean isNeedDelAlarmSet = true;
        // Only orders flagged multiple look for other open orders; a single-order cancel always
        // resets the vehicle and deletes its settings.
        if (dispatching.getMultipleFlag()) {
            List<VehicleDispatchingDo> dispatchingList = vehicleDispatchingDao.listByVehicleIdAndState(vehicleId, 0);
            if (CollectionUtils.isNotEmpty(dispatchingList)) {
                needUpdateVehicleDispatchingStatus = false;
                isNeedDelAlarmSet = false;
            }
        }
        if (needUpdateVehicleDispatchingStatus) {
            vehicleSchedulingService.updateDispatchingStatus(vehicleId, 0);
        }

        // Task details are read after the reversal so the pushed progress excludes the cancelled
        // volume.
        TaskDTO taskDo = taskDao.getTaskDetailById(taskId);
        stWebSocketPushMsgUtil.pushTaskInfoMsg(
                taskDo.getId(),
                taskDo.getDispatchVehicles(),
                taskDo.getEstimatedSquareVolume().toPlainString(),
                taskDo.getDeliveries().toPlainString(),
                PERCENT_FUNC.apply(taskDo.getDeliveries(),
                        taskDo.getEstimatedSquareVolume()).toPlainString(),
                taskDo.getState());
        stWebSocketPushMsgUtil.pushDispatchOrderStatusMsg(dispatching.getTaskId(), dispatching.getId(), vehicleId, 2, dispatching.getLeaveFactoryTime());
        delMonitorAlarmSetAndPushToPass(vehicleId, singletonList(taskId), isNeedDelAlarmSet);
        vehicleStatusService.updateRunningStatusAndSendToWeb(singletonList(dispatching));
        vehicleStatusService.delUnloadStatusCache(singletonList(dispatching));
        MonitorVehicleDto monitorVehicleDto = monitoringObjectClient.getByVehicleId(vehicleId).get();
        PlatformLoggerEntity.newBuilder().monitorName(dispatching.getBrand())
                .plateColor(Objects.isNull(monitorVehicleDto) ? null : monitorVehicleDto.getPlateColor())
                .operationContent("取消出车[" + dispatching.getDispatchNumber() + '/' + dispatching.getTaskNumber() + "]")
                .logContent("出车单号[" + dispatching.getDispatchNumber() + "]，任务单号[" + dispatching.getTaskNumber() + "]，工地[" + dispatching.getConstructionSite() +
                        "]，砼发货量[" + dispatching.getConcreteShipment() + "]，砂浆发货量[" + dispatching.getMortarShipment() +
                        "]，车牌号[" + dispatching.getBrand() + "]，别名[" + dispatching.getVehicleAliases() + "]，驾驶员[" + dispatching.getProName() + "]，塔楼[" +
                        dispatching.getTower() + "]，厂区[" + dispatching.getFactory() + ']')
                .organizationId(dispatching.getOrgId()).buildAndSendLog();
        String operator = SystemHelper.getUsername();
        TaskReportEntity report = TaskReportEntity.newBuilder().monitorId(vehicleId).build(dispatching.getTaskId(),
                TaskVehicleCommonReportConvert.CANCEL_VEHICLE, operator, dispatching.getVehicleAliases(),
                dispatching.getBrand(), dispatching.getDispatchNumber());
        taskReportService.insert(report);

        Map<Long, TaskDo> taskMap = taskDao.listByIdIn(Collections.singletonList(taskId)).stream().collect(toMap(TaskDo::getId, Function.identity()));
        sendLed(Collections.singletonList(dispatching), taskMap, true);

        eventPublisher.publishEvent(new CancelVehicleDisPatchEvent(this, Collections.singletonList(dispatching)));

        return TRUE;
    }

    /**
     * Takes an order's quantities back out of its task: vehicle count -1, and the negated sums of
     * shipment, delivery, settlement and amount. Concrete 8 at 400 plus mortar 0.5 at 500 gives an
     * amount change of -3450. The same negative changes, this order's carry times and a reduce
     * flag of TRUE then go to the order table for that task.
     */
    private void cancelDispatching(VehicleDispatchingDo dispatching, String updater, Long taskId) {
        // 任务
        BigDecimal shipmentChange = dispatching.getConcreteShipment().add(dispatching.getMortarShipment()).negate();
        // Delivery and settlement changes use the order's own delivery and settlement fields,
        // which can differ from its shipment after checks.
        BigDecimal deliveryChange = dispatching.getConcreteDelivery().add(dispatching.getMortarDelivery()).negate();
        BigDecimal settlementChange = dispatching.getConcreteSettlement().add(dispatching.getMortarSettlement()).negate();
        BigDecimal settlementAmountChange = dispatching.getConcreteSettlement().multiply(dispatching.getConcretePrice())
                .add(dispatching.getMortarSettlement().multiply(dispatching.getMortarPrice())).negate();
        TaskStatisticsChangeDTO taskUpdate = new TaskStatisticsChangeDTO(taskId, updater, -1, shipmentChange,
                deliveryChange, settlementChange, settlementAmountChange);
        taskDao.updateStatistics(taskUpdate);

        // 出车单
        DispatchingBatchChangeDTO o = new DispatchingBatchChangeDTO(taskId, dispatching.getCarryTimes(), updater,
                TRUE, shipmentChange, deliveryChange, settlementChange);
        vehicleDispatchingDao.batchChangeDeliveriesByTaskId(o);
    }

    /**
     * Marks every open order of a DRIVING_CAR vehicle as state 1 and frees the vehicle inside the
     * factory. It returns the number of rows changed. Unlike cancel, no task statistics are
     * reversed, no leftover record is checked and the updated count is not compared with the list.
     * Dispatch validation calls this for busy vehicles when ignore is set.
     */
    @Override
    public Integer returnByVehicleId(Long vehicleId) {
        VehicleStatusDo vehicleStatus = vehicleStatusService.getById(vehicleId);
        if (null == vehicleStatus) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        if (!DispatchStatusEnum.DRIVING_CAR.getNum().equals(vehicleStatus.getDispatchStatus())) {
            throw TaskException.WRONG_VEHICLE_STATE.build();
        }
        List<VehicleDispatchingDo> dispatchingList = vehicleDispatchingDao.listByVehicleIdAndState(vehicleId, 0);
        String updater = SystemHelper.getUsername();
        int updated = vehicleDispatchingDao.batchUpdateStateByVehicleIdAndState(vehicleId, 0, 1, updater);
        vehicleStatusService.updateDispatchStatusByIds(DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum(), Collections.singleton(vehicleId));
        stWebSocketPushMsgUtil.pushMonitorDispatchStatusMsg(vehicleId, DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum());
        dispatchingList.forEach(dispatching -> {
            Long id = dispatching.getId();
            stWebSocketPushMsgUtil.pushDispatchOrderStatusMsg(dispatching.getTaskId(), id, vehicleId, 1, dispatching.getLeaveFactoryTime());
            thirdPartyDataMaintenance.delMonitorWorkStatus(vehicleId, id);
        });
        List<Long> taskIds = dispatchingList.stream().map(VehicleDispatchingDo::getTaskId).collect(toList());
        delMonitorAlarmSetAndPushToPass(vehicleId, taskIds, true);
        vehicleStatusService.updateRunningStatusAndSendToWeb(dispatchingList);
        vehicleStatusService.delUnloadStatusCache(dispatchingList);
        if (CollectionUtils.isNotEmpty(dispatchingList)) {
            VehicleDispatchingDo dispatching = dispatchingList.get(0);
            Integer plateColor = Optional.ofNullable(
                    monitoringObjectClient.getByVehicleId(dispatching.getVehicleId()).get())
                    .map(MonitorVehicleDto::getPlateColor)
                    .orElse(null);
            String operationContent = "回车[" + dispatching.getDispatchNumber() + '/' + dispatching.getTaskNumber() + "]等" + dispatchingList.size() + "单";
            StringBuilder logBuilder = new StringBuilder("出车单号/任务单号/工地/砼发货量/砂浆发货量/车牌号/别名/驾驶员/塔楼/厂区");
            dispatchingList.forEach(d -> logBuilder.append("[")
                    .append(d.getDispatchNumber()).append("/")
                    .append(d.getTaskNumber()).append("/")
                    .append(d.getConstructionSite()).append("/")
                    .append(d.getConcreteShipment().toPlainString()).append("/")
                    .append(d.getMortarShipment().toPlainString()).append("/")
                    .append(d.getBrand()).append("/")
                    .append(d.getVehicleAliases()).append("/")
                    .append(d.getProName()).append("/")
                    .append(d.getTower()).append("/")
                    .append(d.getFactory()).append("]，"));
            String logContent = logBuilder.substring(0, logBuilder.length() - 1);
            PlatformLoggerEntity.newBuilder()
                    .monitorName(dispatching.getBrand())
                    .plateColor(plateColor)
                    .operationContent(operationContent)
                    .logContent(logContent)
                    .organizationId(dispatching.getOrgId())
                    .buildAndSendLog();

            String operator = SystemHelper.getUsername();
            List<TaskReportEntity> reports = dispatchingList.stream().map(d -> TaskReportEntity.newBuilder().monitorId(d.getVehicleId())
                            .build(d.getTaskId(), TaskVehicleCommonReportConvert.RETURN_VEHICLE,
                                    operator, d.getVehicleAliases(), d.getBrand(), d.getDispatchNumber()))
                    .collect(toList());
            taskReportService.batchInsert(reports);
        }

        // Return-trip LED texts use freshly loaded task rows.
        Set<Long> tasks = dispatchingList.stream().map(VehicleDispatchingDo::getTaskId).collect(toSet());
        Map<Long, TaskDo> taskMap = taskDao.listByIdIn(tasks).stream().collect(toMap(TaskDo::getId, Function.identity()));
        sendLed(dispatchingList, taskMap, true);

        eventPublisher.publishEvent(new CancelVehicleDisPatchEvent(this, dispatchingList));

        return updated;
    }

    /**
     * Returns one open order. It returns FALSE when the conditional update 0→1 changes nothing.
     * The vehicle is freed, and its alarm settings deleted, only when no other open order remains.
     * The report prefers the vehicle's current alias and number, falling back to the values stored
     * on the order when the vehicle is not found.
     */
    @Override
    public Boolean returnById(Long id) {
        VehicleDispatchingDo dispatching = vehicleDispatchingDao.getById(id);
        if (null == dispatching) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        if (!organizationClient.getOrganizationIds().get().contains(dispatching.getOrgId())) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }

        Long vehicleId = dispatching.getVehicleId();
        Set<Long> filtered = monitoringObjectClient.filterPermission(singleton(vehicleId)).get();
        if (filtered.isEmpty()) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }

        if (0 != dispatching.getState()) {
            throw TaskException.DISPATCH_STATE_CHANGED.build();
        }
        Boolean updated = vehicleDispatchingDao.updateStateById(id, 0, 1);
        if (!updated) {
            return FALSE;
        }
        thirdPartyDataMaintenance.delMonitorWorkStatus(vehicleId, id);

        // Queried after the update, so the returned order itself is no longer counted among the
        // open ones.
        List<VehicleDispatchingDo> dispatchingList = vehicleDispatchingDao.listByVehicleIdAndState(vehicleId, 0);
        boolean needUpdateVehicleDispatchingStatus = dispatchingList.isEmpty();
        if (needUpdateVehicleDispatchingStatus) {
            Set<Long> vehicleIds = Collections.singleton(vehicleId);
            vehicleStatusService.updateDispatchStatusByIds(DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum(), vehicleIds);
            stWebSocketPushMsgUtil.pushMonitorDispatchStatusMsg(vehicleId, DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum());
        }
        Long taskId = dispatching.getTaskId();
        boolean needDelAlarmSet = dispatchingList.isEmpty();
        delMonitorAlarmSetAndPushToPass(vehicleId, singletonList(taskId), needDelAlarmSet);
        stWebSocketPushMsgUtil.pushDispatchOrderStatusMsg(taskId, dispatching.getId(), vehicleId, 1, dispatching.getLeaveFactoryTime());
        vehicleStatusService.updateRunningStatusAndSendToWeb(singletonList(dispatching));
        vehicleStatusService.delUnloadStatusCache(singletonList(dispatching));

        // orElse(null) lets a missing vehicle fall back to the stored plate data instead of
        // failing.
        MonitorVehicleDto monitorVehicleDto = monitoringObjectClient.getByVehicleId(vehicleId).orElse(null);
        PlatformLoggerEntity.newBuilder().monitorName(dispatching.getBrand())
                .plateColor(Objects.isNull(monitorVehicleDto) ? null : monitorVehicleDto.getPlateColor())
                .operationContent("回车[" + dispatching.getDispatchNumber() + '/' + dispatching.getTaskNumber() + "]")
                .logContent("出车单号[" + dispatching.getDispatchNumber() + "]，任务单号[" + dispatching.getTaskNumber() + "]，工地[" + dispatching.getConstructionSite() +
                        "]，砼发货量[" + dispatching.getConcreteShipment() + "]，砂浆发货量[" + dispatching.getMortarShipment() +
                        "]，车牌号[" + dispatching.getBrand() + "]，别名[" + dispatching.getVehicleAliases() + "]，驾驶员[" + dispatching.getProName() + "]，塔楼[" +
                        dispatching.getTower() + "]，厂区[" + dispatching.getFactory() + ']')
                .organizationId(dispatching.getOrgId()).buildAndSendLog();
        String operator = SystemHelper.getUsername();
        TaskReportEntity report = TaskReportEntity.newBuilder().monitorId(vehicleId).build(dispatching.getTaskId(),
                TaskVehicleCommonReportConvert.RETURN_VEHICLE, operator,
                Objects.isNull(monitorVehicleDto) ? dispatching.getVehicleAliases() : monitorVehicleDto.getAliases(),
                Objects.isNull(monitorVehicleDto) ? dispatching.getBrand() : monitorVehicleDto.getNumber(),
                dispatching.getDispatchNumber());
        taskReportService.insert(report);

        Map<Long, TaskDo> taskMap = taskDao.listByIdIn(Collections.singletonList(taskId)).stream().collect(toMap(TaskDo::getId, Function.identity()));
        sendLed(Collections.singletonList(dispatching), taskMap, true);

        eventPublisher.publishEvent(new CancelVehicleDisPatchEvent(this, Collections.singletonList(dispatching)));

        return TRUE;
    }

    /**
     * Maps the stored order to its DTO, throwing RESOURCE_NOT_FOUND when the id does not exist.
     */
    @Override
    public VehicleDispatchingDto getById(Long id) {
        VehicleDispatchingDo dispatching = vehicleDispatchingDao.getById(id);
        if (null == dispatching) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        return modelMapper.map(dispatching, VehicleDispatchingDto.class);
    }

    /**
     * Adds task features, construction part, pouring-method names and leftover details to the
     * mapped order. Null pouring-method ids are dropped before the dictionary lookup, and no
     * lookup is made when none remain.
     */
    @Override
    public VehicleDispatchingInfoResp getInfoById(Long id) {
        VehicleDispatchingDo dispatching = vehicleDispatchingDao.getById(id);
        if (null == dispatching) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        List<String> featureNames = taskDao.getFeaturesNameById(dispatching.getTaskId());
        String constructionPart = taskDao.getTaskById(dispatching.getTaskId()).map(TaskDo::getConstructionPart).orElse(null);
        Optional<LeftoverMaterialDo> leftoverMaterialOptional = leftoverMaterialDao.getByDispatchId(dispatching.getId());
        Set<Long> dictIds = Stream.of(dispatching.getPouringMethodId(), dispatching.getCheckedPouringMethodId())
                .filter(Objects::nonNull).collect(toSet());
        Map<Long, String> dictIdNameMap = dictIds.isEmpty() ?
                Collections.emptyMap() :
                dictionaryService.listByIdIn(dictIds).stream().collect(toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName,
                        (o, p) -> o));
        VehicleDispatchingInfoResp resp = modelMapper.map(dispatching, VehicleDispatchingInfoResp.class);
        resp.setFeatures(StringUtils.join(featureNames, ","));
        resp.setConstructionPart(constructionPart);
        resp.setPouringMethod(dictIdNameMap.get(dispatching.getPouringMethodId()));
        resp.setCheckedPouringMethod(dictIdNameMap.get(dispatching.getCheckedPouringMethodId()));
        // The task's settlement before this order's checks: task settlement minus this order's
        // settlement plus its delivery. 100 - 7 - 1 + 8 + 0 gives 100.
        resp.setTaskOriginSettlement(dispatching.getTaskSettlement().subtract(dispatching.getConcreteSettlement())
                .subtract(dispatching.getMortarSettlement()).add(dispatching.getConcreteDelivery())
                .add(dispatching.getMortarDelivery()));
        if (leftoverMaterialOptional.isPresent()) {
            LeftoverMaterialDo leftoverMaterial = leftoverMaterialOptional.get();
            resp.setLeftoverCapacity(leftoverMaterial.getLeftoverCapacity());
            resp.setLeftType(leftoverMaterial.getLeftType());
        }
        return resp;
    }

    /**
     * Lists the orders of visible organizations page by page. Dates are widened to whole days only
     * when both start and end are given; if either is blank, both filters are dropped. An empty
     * page returns PageUtils.empty().
     */
    @Override
    public Page<VehicleDispatchingDto> list(VehicleDispatchingPageReq pageReq) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        if (StringUtils.isNotBlank(pageReq.getStartTime()) && StringUtils.isNotBlank(pageReq.getEndTime())) {
            // The suffixes turn the date-only inputs into the first and last second of their days.
            pageReq.setStartTime(pageReq.getStartTime() + " 00:00:00");
            pageReq.setEndTime(pageReq.getEndTime() + " 23:59:59");
        } else {
            pageReq.setStartTime(null);
            pageReq.setEndTime(null);
        }
        Page<VehicleDispatchingDo> page = PageUtils.page(pageReq, () -> vehicleDispatchingDao.page(pageReq, orgIds));
        if (CollectionUtils.isEmpty(page)) {
            return PageUtils.empty();
        }
        return PageUtils.map(page, this::assembleVehicleDispatch);
    }

    /**
     * The create and update times are set explicitly after the ModelMapper mapping.
     */
    private VehicleDispatchingDto assembleVehicleDispatch(VehicleDispatchingDo dispatchingDo) {
        VehicleDispatchingDto dto = modelMapper.map(dispatchingDo, VehicleDispatchingDto.class);
        dto.setCreateDataTime(dispatchingDo.getCreateDataTime());
        dto.setUpdateDataTime(dispatchingDo.getUpdateDataTime());

        return dto;
    }

    /**
     * Fills the stamp view with task features and the names of four dictionary ids resolved in one
     * lookup. It adds the creation date and time as separate strings and today's date, with ""
     * when a date is missing.
     */
    @Override
    public VehicleDispatchingStampResp getStampInfoById(Long id) {
        VehicleDispatchingStampResp stampResp = vehicleDispatchingDao.getStampInfo(id);
        if (null == stampResp) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        List<String> featuresName = taskDao.getFeaturesNameById(stampResp.getTaskId());
        stampResp.setFeaturesName(featuresName);
        Set<Long> dicIds = new HashSet<>();
        dicIds.add(stampResp.getConcreteStrengthId());
        dicIds.add(stampResp.getPouringMethodId());
        dicIds.add(stampResp.getPumpTruckTypeId());
        dicIds.add(stampResp.getCollapseDegreeId());
        Map<Long, String> dicIdAndName = AssembleUtil.convertToMap(dicIds, dictionaryService::listByIdIn,
                BaseDictionaryDto::getId, BaseDictionaryDto::getName);
        stampResp.setConcreteStrength(dicIdAndName.get(stampResp.getConcreteStrengthId()));
        stampResp.setPouringMethod(dicIdAndName.get(stampResp.getPouringMethodId()));
        stampResp.setPumpTruckType(dicIdAndName.get(stampResp.getPumpTruckTypeId()));
        stampResp.setCollapseDegree(dicIdAndName.get(stampResp.getCollapseDegreeId()));
        stampResp.setCreateDataDateStr(YMD_ZH.format(stampResp.getCreateDataTime()).orElse(""));
        stampResp.setCreateDataTimeStr(HMS.format(stampResp.getCreateDataTime()).orElse(""));

        stampResp.setCurrentTimeStr(YMD_ZH.format(LocalDateTime.now()).orElse(""));
        return stampResp;
    }

    /**
     * Passes straight to the DAO's conditional state change and returns its count.
     */
    @Override
    public Integer updateVehicleDispatchState(Collection<Long> dispatchIds, Integer oldState, Integer newState, String updater) {
        return vehicleDispatchingDao.updateVehicleDispatchState(dispatchIds, oldState, newState, updater);
    }

    @Override
    public List<VehicleDispatchingDo> getSupplyingDispatchingInfoByMoIds(Collection<Long> moIds) {
        return vehicleDispatchingDao.getSupplyingDispatchingInfoByMoIds(moIds);
    }

    /**
     * Sends nothing for an empty vehicle list. Otherwise it sends command 40993 with the task,
     * vehicles, factory and site, keyed by the task id.
     */
    private void pushMonitorAndTaskBindingMsgToPass(Long taskId, List<Long> monitorIdList, Long factoryId, Long siteId) {
        if (CollectionUtils.isNotEmpty(monitorIdList)) {
            sendPlatformInnerInstructUtil.sendCommand(40993, new MonitorAndTaskBindingDo(taskId, monitorIdList, factoryId,
                    siteId), String.valueOf(taskId));
        }
    }

    /**
     * Sends an unbinding command 40994 per task. It then sends one removal message with an
     * identification of "task_monitor" pairs joined by commas: tasks 7 and 9 for monitor 3 give
     * "7_3,9_3". The kind-1 settings are deleted only when the flag is set. The early return on an
     * empty list prevents substring(0, -1) from throwing on the empty builder.
     */
    private void delMonitorAlarmSetAndPushToPass(Long monitorId, List<Long> taskIdList, boolean isNeedDelAlarmSet) {
        if (CollectionUtils.isEmpty(taskIdList)) {
            return;
        }
        StringBuilder identification = new StringBuilder();
        taskIdList.forEach(taskId -> {
            identification.append(taskId).append("_").append(monitorId).append(",");
            sendPlatformInnerInstructUtil.sendCommand(40994,
                    new MonitorAndTaskUntyingDo(taskId, monitorId), String.valueOf(taskId));
        });

        AlarmSettingRemovePassDo message = new AlarmSettingRemovePassDo(11, identification.substring(0, identification.length() - 1), null);
        sendPlatformInnerInstructUtil.sendCommand(41008, message, String.valueOf(monitorId));
        if (isNeedDelAlarmSet) {
            alarmSettingDao.delTaskOrVehicleManagerSet(monitorId, 1);
        }
    }

    /**
     * Offers at most 50 orders of vehicles bound to visible factories and permitted to the caller,
     * matching queryParam. Orders with a leftover record are removed. It returns null rather than
     * an empty list when there are no vehicles, no permitted vehicles or no orders.
     */
    @Override
    public List<DispatchingDropdownResp> dropdown(String queryParam, Long dispatchId) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        Set<Long> vehicleIds = factoryVehicleDao.listVehicleIdByOrgIds(orgIds);
        if (CollectionUtils.isEmpty(vehicleIds)) {
            return null;
        }
        Set<Long> allowedVicIds = monitoringObjectClient.filterPermission(vehicleIds).get();
        if (CollectionUtils.isEmpty(allowedVicIds)) {
            return null;
        }
        List<DispatchingDropdownResp> list = vehicleDispatchingDao.listByVicIds(queryParam, allowedVicIds);
        // Built before the leftover filter, so a requested dispatchId that has a leftover is still
        // put back at the front.
        Map<Long, DispatchingDropdownResp> dispatchMap = list.stream()
                .collect(toMap(DispatchingDropdownResp::getId, Function.identity(), (o, p) -> o));
        if (CollectionUtils.isEmpty(list)) {
            return null;
        }
        List<Long> dispatchIds = list.stream().map(DispatchingDropdownResp::getId).collect(toList());
        List<Long> dispatchIdWithLeft = leftoverMaterialDao.searchWithLeftover(dispatchIds).stream()
                .map(CommonDropdownResp::getId).collect(toList());
        if (CollectionUtils.isNotEmpty(dispatchIdWithLeft)) {
            list = list.stream().filter(o -> !dispatchIdWithLeft.contains(o.getId())).collect(toList());
        }

        // The requested order is moved to the front, ahead of the 50-item cut, so it is always
        // shown when the query found it.
        if (null != dispatchId && dispatchMap.containsKey(dispatchId)) {
            list.removeIf(o -> dispatchId.equals(o.getId()));
            list.add(0, dispatchMap.get(dispatchId));
        }
        return list.subList(0, Math.min(list.size(), 50));
    }

    /**
     * Converts a task's or vehicle's orders into work rows. The carried volume is concrete plus
     * mortar delivery, and each missing timestamp becomes "".
     */
    @Override
    public List<VehicleDispatchingWorkDTO> listVehicleDispatchingWork(Long taskId, Long vehicleId) {
        List<VehicleDispatchingDo> vehicleDispatching = vehicleDispatchingDao.listVehicleDispatchingWork(taskId, vehicleId);
        if (CollectionUtils.isEmpty(vehicleDispatching)) {
            return Collections.emptyList();
        }
        return vehicleDispatching.stream().map(t -> {
            VehicleDispatchingWorkDTO workDto = new VehicleDispatchingWorkDTO();
            workDto.setBrand(t.getBrand());
            workDto.setDispatchNumber(t.getDispatchNumber());
            workDto.setCarryTimes(t.getCarryTimes());
            workDto.setCarryingCapacity(t.getConcreteDelivery().add(t.getMortarDelivery()));
            workDto.setGoElapsedTime(t.getGoElapsedTime());
            workDto.setWaitingUnloadingElapsedTime(t.getWaitingUnloadingElapsedTime());
            workDto.setUnloadingElapsedTime(t.getUnloadingElapsedTime());
            workDto.setReturnElapsedTime(t.getReturnElapsedTime());
            workDto.setLeaveFactoryTimeStr(YMD_HMS.format(t.getLeaveFactoryTime()).orElse(""));
            workDto.setArriveSiteTimeStr(YMD_HMS.format(t.getArriveSiteTime()).orElse(""));
            workDto.setLeaveSiteTimeStr(YMD_HMS.format(t.getLeaveSiteTime()).orElse(""));
            workDto.setReturnFactoryTimeStr(YMD_HMS.format(t.getReturnFactoryTime()).orElse(""));
            return workDto;
        }).collect(toList());
    }

    /**
     * Lists the DOING tasks of the vehicle's factory. Only the first not-ended binding row is used
     * when there are several, and a vehicle without one gets an empty list. A task whose factory
     * is missing gets an empty FactoryDo, so its factory name and tower count are null.
     */
    @Override
    public List<TaskShortResp> listTaskByVehicleId(Long vehicleId) {
        List<FactoryVehicleDo> factoryVehicles = factoryVehicleDao.listNonEndByVehicleIds(Collections.singleton(vehicleId));
        if (CollectionUtils.isEmpty(factoryVehicles)) {
            return Collections.emptyList();
        }

        Long factoryId = factoryVehicles.get(0).getFactoryId();
        List<TaskDo> tasks = taskDao.listByFactoryIdAndState(factoryId, TaskStatusEnum.DOING.getNum());

        Set<Long> customerIds = new HashSet<>();
        Set<Long> factoryIds = new HashSet<>();
        Set<Long> siteIds = new HashSet<>();
        Set<Long> dictIds = new HashSet<>();
        for (TaskDo taskDo : tasks) {
            customerIds.add(taskDo.getCustomerId());
            factoryIds.add(taskDo.getFactoryId());
            siteIds.add(taskDo.getConstructionSiteId());
            dictIds.add(taskDo.getConcreteStrengthId());
        }

        Map<Long, String> customerIdNameMap = AssembleUtil.convertToMap(customerIds, customerDao::listByIds,
                CustomerDo::getId, CustomerDo::getName);
        Map<Long, FactoryDo> factoryMap = AssembleUtil.convertToMap(factoryIds, factoryDao::listByIdIn, FactoryDo::getId);
        Map<Long, String> siteIdNameMap = AssembleUtil.convertToMap(siteIds, constructionSiteDao::listByIdIn,
                ConstructionSiteDo::getId, ConstructionSiteDo::getName);
        Map<Long, String> dictIdNameMap = AssembleUtil.convertToMap(dictIds, dictionaryService::listByIdIn,
                BaseDictionaryDto::getId, BaseDictionaryDto::getName);

        FactoryDo defaultFactory = new FactoryDo();
        return tasks.stream().map(task -> {
            FactoryDo factory = factoryMap.getOrDefault(task.getFactoryId(), defaultFactory);
            return new TaskShortResp(
                    task.getId(),
                    task.getTaskNumber(),
                    task.getProjectName(),
                    customerIdNameMap.get(task.getCustomerId()),
                    factory.getName(),
                    siteIdNameMap.get(task.getConstructionSiteId()),
                    task.getConstructionPart(),
                    task.getConcreteStrengthId(),
                    dictIdNameMap.get(task.getConcreteStrengthId()),
                    task.getEstimatedSquareVolume().toPlainString(),
                    task.getDeliveries().toPlainString(),
                    factory.getTowerNumber());
        }).collect(toList());
    }

    /**
     * Returns the vehicle's load, last return time, today's traffic count and bound drivers.
     * Reading it can reset a stale counter to 0 and persist that reset.
     */
    @Override
    public GetDispatchingVehicleInfoResp setAndGetDispatchingVehicleInfo(Long vehicleId) {
        MonitorVehicleDto vehicle = monitoringObjectClient.getByVehicleId(vehicleId).get();
        if (null == vehicle) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        VehicleStatusDo status = vehicleStatusService.getById(vehicleId);
        if (null == status) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        String returnTime = YMD_HMS.format(status.getReturnTime()).orElse("");

        Integer trafficCount = resetCountIfNeeded(status);

        List<MonitorProNameDto> monitorProNames = monitoringObjectClient
                .getMonitorInfoByIdIn(Collections.singleton(vehicleId)).get();
        List<CommonDropdownResp> practitioners = monitorProNames.stream()
                .map(o -> new CommonDropdownResp(o.getProfessionalsId(), o.getProfessionalsName())).collect(toList());
        return new GetDispatchingVehicleInfoResp(vehicleId, vehicle.getLoadingQuality(), returnTime, trafficCount, practitioners);
    }

    /**
     * Splits the vehicles with open orders on the task at location status 2 by unload status 0, 1
     * and 2. Any other unload value is left out of all three lists. Reports of type 2 for the task
     * are attached.
     */
    @Override
    public TaskUnloadStatusResp listTaskUnloadStatus(Long taskId) {
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        if (!organizationClient.getOrganizationIds().get().contains(task.getOrgId())) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }
        List<VehicleDispatchingDo> dispatchingList = vehicleDispatchingDao.listByTaskIdInAndLocationStatusAndState(taskId, 2, 0);
        Map<Integer, List<Long>> vehicleUnloadStatusMap = dispatchingList.stream().collect(
                groupingBy(VehicleDispatchingDo::getUnloadStatus, mapping(VehicleDispatchingDo::getVehicleId, toList())));
        List<Long> notUnloadVehicleIds = vehicleUnloadStatusMap.getOrDefault(0, Collections.emptyList());
        List<Long> unloadingVehicleIds = vehicleUnloadStatusMap.getOrDefault(1, Collections.emptyList());
        List<Long> doneUnloadVehicleIds = vehicleUnloadStatusMap.getOrDefault(2, Collections.emptyList());

        ReportReq reportReq = new ReportReq();
        reportReq.setTaskId(taskId);
        reportReq.setReportTypeList(Collections.singletonList(2));
        Map<String, List<ReportDetailDto>> reports = taskReportService.listVehicleReport(reportReq);

        return new TaskUnloadStatusResp(notUnloadVehicleIds, unloadingVehicleIds, doneUnloadVehicleIds, reports);
    }

    /**
     * A counter dated before today, or undated, is reset in storage and reported as 0; otherwise
     * the stored count is returned.
     */
    private Integer resetCountIfNeeded(VehicleStatusDo status) {
        LocalDate now = LocalDate.now();
        final Integer trafficCount;
        if (null == status.getTrafficDate() || status.getTrafficDate().isBefore(now)) {
            vehicleStatusService.batchResetTrafficCount(Collections.singleton(status.getId()), now);
            trafficCount = 0;
        } else {
            trafficCount = status.getTrafficCount();
        }
        return trafficCount;
    }

    /**
     * Concrete settlement times concrete price plus mortar settlement times mortar price, for
     * example 8 × 400 + 0.5 × 500 = 3450.
     */
    @Override
    public BigDecimal calcMoney(VehicleDispatchingDo dispatching) {
        return dispatching.getConcreteSettlement().multiply(dispatching.getConcretePrice())
                .add(dispatching.getMortarSettlement().multiply(dispatching.getMortarPrice()));
    }

    /**
     * Changes an open order's concrete and mortar volumes while the vehicle's location status is 0
     * or 1. The new total may not exceed the order's load-bearing capacity. The shipment and
     * amount changes must pass the contract check before anything is written. Then the order rows
     * for the task, the task statistics and this order are updated, and the reloaded task is
     * pushed and logged.
     */
    @Override
    public void changeDispatchingShipment(Long dispatchingId, ChangeDispatchingShipmentReq req) {
        VehicleDispatchingDo dispatching = vehicleDispatchingDao.getById(dispatchingId);
        if (null == dispatching) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }

        List<Integer> allowedLocationStatus = ImmutableList.of(0, 1);
        if (dispatching.getState() != 0 || !allowedLocationStatus.contains(dispatching.getLocationStatus())) {
            throw TaskException.DISPATCH_STATUS_CHANGED.build();
        }

        BigDecimal newShipment = req.getConcreteShipment().add(req.getMortarShipment());
        if (newShipment.compareTo(dispatching.getLoadBearingCapacity()) > 0) {
            throw TaskException.OVERLOADED.build();
        }

        String currentUser = SystemHelper.getUsername();
        // Shipment change is the new total minus the old shipment, for example 9 + 0.5 against 8 +
        // 0 gives +1.5. The same value is used as the delivery change.
        BigDecimal shipmentChange = newShipment.subtract(dispatching.getConcreteShipment()).subtract(dispatching.getMortarShipment());
        // Settlement change is measured against the old settlement, which may differ from the old
        // shipment, so it can differ from the shipment change.
        BigDecimal settlementChange = newShipment.subtract(dispatching.getConcreteSettlement())
                .subtract(dispatching.getMortarSettlement());
        // The new amount uses the prices stored on the order, not the task's current prices; 9 at
        // 400 plus 0.5 at 500 gives 3850.
        BigDecimal newSettlementAmount = req.getConcreteShipment().multiply(dispatching.getConcretePrice())
                .add(req.getMortarShipment().multiply(dispatching.getMortarPrice()));
        BigDecimal settlementAmountChange = newSettlementAmount.subtract(dispatching.getSettlementAmount());
        checkShipment(dispatching.getContractId(), dispatching.getTaskId(), shipmentChange, settlementAmountChange);

        DispatchingBatchChangeDTO batchChangeDTO = new DispatchingBatchChangeDTO();
        batchChangeDTO.setTaskId(dispatching.getTaskId());
        batchChangeDTO.setCarryTimes(dispatching.getCarryTimes());
        batchChangeDTO.setUpdater(currentUser);
        // FALSE keeps carry times unchanged, because the order stays on the task.
        batchChangeDTO.setReduceCarryTime(FALSE);
        batchChangeDTO.setTaskShipmentChange(shipmentChange);
        batchChangeDTO.setTaskDeliveryChange(shipmentChange);
        batchChangeDTO.setTaskSettlementChange(settlementChange);
        vehicleDispatchingDao.batchChangeDeliveriesByTaskId(batchChangeDTO);

        TaskStatisticsChangeDTO statisticsUpdate = new TaskStatisticsChangeDTO(dispatching.getTaskId(), currentUser, 0,
                shipmentChange, shipmentChange, settlementChange, settlementAmountChange);
        taskDao.updateStatistics(statisticsUpdate);

        // A partial object carrying the id and the changed fields, handed to the DAO's update.
        VehicleDispatchingDo newDispatching = new VehicleDispatchingDo();
        newDispatching.setId(dispatchingId);
        newDispatching.setConcreteShipment(req.getConcreteShipment());
        newDispatching.setConcreteDelivery(req.getConcreteShipment());
        newDispatching.setConcreteSettlement(req.getConcreteShipment());
        newDispatching.setMortarShipment(req.getMortarShipment());
        newDispatching.setMortarDelivery(req.getMortarShipment());
        newDispatching.setMortarSettlement(req.getMortarShipment());
        newDispatching.setSettlementAmount(newSettlementAmount);
        // This order's snapshots of task totals move by the same changes as the task itself.
        newDispatching.setTaskShipment(dispatching.getTaskShipment().add(shipmentChange));
        newDispatching.setTaskDelivery(dispatching.getTaskDelivery().add(shipmentChange));
        newDispatching.setTaskSettlement(dispatching.getTaskSettlement().add(settlementChange));
        newDispatching.setUpdateDataUsername(currentUser);
        vehicleDispatchingDao.update(newDispatching);

        pushTaskInfo(taskDao.getTaskById(dispatching.getTaskId()).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build));

        recordShipmentChangeLog(dispatching, newDispatching);
    }

    /**
     * Logs the order once with the old volumes and once with the new ones, in the shared column
     * layout; all other columns come from the stored order.
     */
    private void recordShipmentChangeLog(VehicleDispatchingDo dispatching, VehicleDispatchingDo newDispatching) {
        String operationContent = "调整方量[" + dispatching.getDispatchNumber() + '/' + dispatching.getTaskNumber() + "]";
        String logContent = "出车单号/任务单号/工地/砼发货量/砂浆发货量/车牌号/别名/驾驶员/塔楼/厂区\n(旧)[" + dispatching.getDispatchNumber() + "/" + dispatching.getTaskNumber() + "/" + dispatching.getConstructionSite()
                + "/" + dispatching.getConcreteShipment().toPlainString() + "/" + dispatching.getMortarShipment().toPlainString()
                + "/" + dispatching.getBrand() + "/" + dispatching.getVehicleAliases()
                + "/" + dispatching.getProName() + "/" + dispatching.getTower() + "/" + dispatching.getFactory() + "],(新)["
                + dispatching.getDispatchNumber() + "/" + dispatching.getTaskNumber() + "/" + dispatching.getConstructionSite()
                + "/" + newDispatching.getConcreteShipment().toPlainString() + "/" + newDispatching.getMortarShipment().toPlainString()
                + "/" + dispatching.getBrand() + "/" + dispatching.getVehicleAliases()
                + "/" + dispatching.getProName() + "/" + dispatching.getTower() + "/" + dispatching.getFactory() + ']';
        PlatformLoggerEntity.newBuilder().organizationId(dispatching.getOrgId())
                .monitorName(dispatching.getBrand()).operationContent(operationContent).logContent(logContent).buildAndSendLog();
    }

    /**
     * Contract delivery control. Without a contract, or with control explicitly FALSE, it returns
     * at once; a null control flag still runs the checks. It throws when the final delivery date
     * has passed, or when volume or amount including the change would exceed the contract. Below
     * those limits it sends reminders when fewer than 7 days remain or more than 90% is used.
     */
    @Override
    public void checkShipment(Long contractId, Long taskId, BigDecimal deliveryChange, BigDecimal settlementAmountChange) {
        if (null == contractId) {
            return;
        }

        LocalDate today = LocalDate.now();
        ContractDo contract = contractDao.getById(contractId);

        if (FALSE.equals(contract.getDeliveryControl())) {
            return;
        }

        Long orgId = contract.getOrganizationId();
        if (null != contract.getFinalDeliveryDate()) {
            // Days from today to the final date; a final date of today gives 0 and yesterday gives
            // -1, which throws.
            long days = today.until(contract.getFinalDeliveryDate(), ChronoUnit.DAYS);
            if (days < 0) {
                throw TaskException.CONTRACT_DAY_EXCEED.build();
            }
            int remindDays = 7;
            if (days < remindDays) {
                // One is added so a final date of today is reported as 1 day left.
                sendContractDaysRemind(orgId, taskId, contractId, contract.getContractNumber(), days + 1);
            }
        }

        if (null != contract.getVolumeIsExpectedTo() || null != contract.getEstimatedAmount()) {
            ContractSumAmount contractSumAmount = taskDao.sumAmountByContractId(contractId);

            if (null != contract.getVolumeIsExpectedTo()) {
                // Ratio of the contract's summed delivery plus the change to the expected volume.
                // With 1000 expected, 905 delivered and 8 added, it is 0.913: under 1 so allowed,
                // over 0.9 so reminded at 91%.
                BigDecimal ratio = calcRatio(contractSumAmount.getDelivery().add(deliveryChange), contract.getVolumeIsExpectedTo());
                if (ratio.compareTo(BigDecimal.ONE) > 0) {
                    throw TaskException.CONTRACT_DELIVERY_EXCEED.build();
                }
                BigDecimal deliveryRemindRatio = new BigDecimal("0.9");
                if (ratio.compareTo(deliveryRemindRatio) > 0) {
                    sendContractDeliveryRemind(orgId, taskId, contractId, contract.getContractNumber(), ratio);
                }
            }

            if (null != contract.getEstimatedAmount()) {
                // The same test on money: the summed settlement amount plus the change, divided by
                // the estimated amount.
                BigDecimal ratio = calcRatio(contractSumAmount.getSettlementAmount().add(settlementAmountChange), contract.getEstimatedAmount());
                if (ratio.compareTo(BigDecimal.ONE) > 0) {
                    throw TaskException.CONTRACT_MONEY_EXCEED.build();
                }
                BigDecimal moneyRemindRatio = new BigDecimal("0.9");
                if (ratio.compareTo(moneyRemindRatio) > 0) {
                    sendContractMoneyRemind(orgId, taskId, contractId, contract.getContractNumber(), ratio);
                }
            }
        }
    }

    /**
     * Divides to 3 decimals with HALF_UP. A zero total gives TEN for any positive amount, which
     * always exceeds 1 and throws, and ZERO otherwise.
     */
    private static BigDecimal calcRatio(BigDecimal divisor, BigDecimal total) {
        if (BigDecimal.ZERO.compareTo(total) == 0) {
            return divisor.compareTo(BigDecimal.ZERO) > 0 ? BigDecimal.TEN : BigDecimal.ZERO;
        }
        return divisor.divide(total, 3, HALF_UP);
    }

    /**
     * Formats the days-left text and sends it with remind type 14011.
     */
    private void sendContractDaysRemind(Long orgId, Long taskId, Long contractId, String contractNumber, long days) {
        String content = "合同：" + contractNumber + "，最后发货日期还剩" + days + "天";
        trySendRemind(orgId, taskId, contractId, content, 14011);
    }

    /**
     * Shows the ratio as a whole percentage with HALF_UP: 0.913 gives "91".
     */
    private void sendContractDeliveryRemind(Long orgId, Long taskId, Long contractId, String contractNumber, BigDecimal ratio) {
        String content = "合同：" + contractNumber + "，预计方量已达" + ratio.multiply(BigDecimal.valueOf(100)).setScale(0, HALF_UP).toPlainString() + "%";
        trySendRemind(orgId, taskId, contractId, content, 14012);
    }

    private void sendContractMoneyRemind(Long orgId, Long taskId, Long contractId, String contractNumber, BigDecimal ratio) {
        String content = "合同：" + contractNumber + "，预计金额已达" + ratio.multiply(BigDecimal.valueOf(100)).setScale(0, HALF_UP).toPlainString() + "%";
        trySendRemind(orgId, taskId, contractId, content, 14013);
    }

    /**
     * Sends a contract reminder at most once per contract and remind type per day. setIfAbsent
     * stores a key that expires at the next midnight: at 22:00 the expiry is 7200 seconds. Only
     * the caller that set the key continues. The org's users are resolved to subscribed session
     * ids, a task remind row is inserted, and the websocket send is handed to
     * SpringAfterTransactionHelper. The second callback deletes the key so a later call can try
     * again.
     */
    private void trySendRemind(Long orgId, Long taskId, Long contractId, String content, Integer remindType) {
        RedisKey key = RedisKeys.SHIPMENT_THRESHOLD_REMIND.of(contractId, remindType);
        long expire = LocalDateTime.now().until(LocalDate.now().plusDays(1).atStartOfDay(), ChronoUnit.SECONDS);
        Boolean firstBlood = redisTemplateOne.opsForValue(String.class).setIfAbsent(key, "", expire, TimeUnit.SECONDS);
        log.info("合同[id={}]的发货控制提醒，是否需要推送：{}，内容：[{}]", contractId, firstBlood, content);
        if (Boolean.TRUE.equals(firstBlood)) {
            organizationClient.listIdByOrgId(orgId).onResult(userIds -> {
                        List<String> sessionIds = subscribeStore.white(14, userIds)
                                .values().stream().flatMap(Collection::stream).collect(toList());
                        RemindInfoDo data = new RemindInfoDo(1, null, remindType, content, null,
                                LocalDateTime.now().format(YMD_HMS.getFormatter()));

                        taskRemindDao.insert(assembleTaskRemind(taskId, content, remindType));
                        SpringAfterTransactionHelper.execute(() ->
                                wsMessageTemplate.send(WebSocketTopic.Default.ALARM_AND_REMIND, data, sessionIds));
                    },
                    userIds -> redisTemplateOne.delete(key.get()));
        }
    }

    /**
     * A new remind row with a fresh id, the current time, and the remind type stored as its alarm
     * type.
     */
    private static TaskRemindDo assembleTaskRemind(Long taskId, String content, Integer alarmType) {
        TaskRemindDo taskRemindDo = new TaskRemindDo();
        taskRemindDo.setId(IdUtil.next());
        taskRemindDo.setTaskId(taskId);
        taskRemindDo.setAlarmType(alarmType);
        taskRemindDo.setRemindTime(LocalDateTime.now());
        taskRemindDo.setRemindContent(content);
        return taskRemindDo;
    }

    /**
     * Returns one entry per monitor known to the configuration service. The last GPS position is
     * filled only when a stored location exists for that monitor. When no location strings come
     * back at all, the result is empty even if monitors are known. Blank location strings are
     * skipped, and each entry is read from its "data" object and keyed by the monitor id inside
     * it.
     */
    @Override
    public List<MonitorBaseLocationDto> getLastLocationInfo(List<Long> monitorIds) {
        List<MonitorBaseLocationDto> monitorBaseLocations = new ArrayList<>();
        List<MonitorInfo> monitorInfos = monitoringObjectClient.configInfos(monitorIds).orElse(new ArrayList<>());
        List<String> lastLocationJsonStrList = locationHelper.lastLocationInfos(monitorIds);

        Map<Long, MonitorLocationData> monitorLocationMap = new HashMap<>(16);

        if (CollectionUtils.isEmpty(lastLocationJsonStrList)) {
            return monitorBaseLocations;
        }
        for (String monitorLocationJsonStr : lastLocationJsonStrList) {
            if (StringUtils.isBlank(monitorLocationJsonStr)) {
                continue;
            }
            MonitorLocationData data = JSON.parseObject(monitorLocationJsonStr).getObject("data", MonitorLocationData.class);
            monitorLocationMap.put(data.getMonitorInfo().getMonitorId(), data);
        }
        for (MonitorInfo monitorInfo : monitorInfos) {
            Long monitorId = monitorInfo.getMonitorId();
            MonitorBaseLocationDto monitorBaseLocationDto = new MonitorBaseLocationDto();
            monitorBaseLocationDto.setMonitorId(monitorId);
            monitorBaseLocationDto.setMonitorName(monitorInfo.getMonitorName());
            monitorBaseLocationDto.setMonitorType(monitorInfo.getMonitorType());
            monitorBaseLocationDto.setAliases(monitorInfo.getAliases());
            MonitorLocationData monitorLocationData = monitorLocationMap.get(monitorId);
            if (monitorLocationData != null) {
                T808GpsInfo gpsInfo = monitorLocationData.getGpsInfo();
                monitorBaseLocationDto.setLatitude(gpsInfo.getLatitude());
                monitorBaseLocationDto.setLongitude(gpsInfo.getLongitude());
                monitorBaseLocationDto.setGpsTime(gpsInfo.getGpsTime());
            }
            monitorBaseLocations.add(monitorBaseLocationDto);
        }
        return monitorBaseLocations;
    }
}
