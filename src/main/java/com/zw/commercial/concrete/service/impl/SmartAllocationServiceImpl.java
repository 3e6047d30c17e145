/*
 * Serves the smart-dispatch screens for concrete delivery: a paged task list with per-task details
 * and totals, the current status of vehicles, and the transport legs of one vehicle. pageTask
 * checks that every requested factory belongs to one of the caller's organizations. It then loads
 * all matching tasks, sorts and pages them in memory, and fills details only for the page, while
 * the totals cover every match. The vehicle queries first narrow the given ids through the
 * monitoring-object permission client, then read status rows and last locations. The only fields
 * are the injected DAOs, clients and helpers, so calls share no mutable state.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.constant.TaskException;
import com.zw.commercial.concrete.domain.ConstructionSiteDo;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.TaskIdFeatureNameDTO;
import com.zw.commercial.concrete.dto.req.PageTaskReq;
import com.zw.commercial.concrete.dto.req.TaskCustomSearchReq;
import com.zw.commercial.concrete.dto.resp.ConstructionSiteInfoResp;
import com.zw.commercial.concrete.dto.resp.FactoryInfoResp;
import com.zw.commercial.concrete.dto.resp.PageTaskAggregationResp;
import com.zw.commercial.concrete.dto.resp.PageTaskDetailedResp;
import com.zw.commercial.concrete.dto.resp.PageTaskResp;
import com.zw.commercial.concrete.dto.resp.TaskInfoResp;
import com.zw.commercial.concrete.dto.resp.VehicleInfoResp;
import com.zw.commercial.concrete.dto.resp.VehicleStatusResp;
import com.zw.commercial.concrete.dto.resp.VehicleTransportStatusResp;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteDao;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.TaskFeatureDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.SmartAllocationService;
import com.zw.commercial.concrete.util.AssembleUtil;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.DateUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.pluginmodules.redis.dto.LastLocation;
import com.zw.pluginmodules.redis.util.LocationHelper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 智能调度服务的实现类
 */
@Service
@RequiredArgsConstructor
public class SmartAllocationServiceImpl implements SmartAllocationService {

    private final static Logger log = LoggerFactory.getLogger(SmartAllocationServiceImpl.class);

    /**
     * Every final field is filled through the constructor that Lombok generates for final fields.
     * The DAOs are queried with batches of ids, and the two clients answer which organizations and
     * vehicles the current caller may see.
     */
    private final DictionaryService dictionaryService;
    private final TaskDao taskDao;
    private final ConstructionSiteDao constructionSiteDao;
    private final FactoryDao factoryDao;
    private final CustomerDao customerDao;
    private final ContractDao contractDao;
    private final VehicleDispatchingDao vehicleDispatchingDao;
    private final VehicleStatusDao vehicleStatusDao;
    private final OrganizationClient organizationClient;
    private final MonitoringObjectClient monitoringObjectClient;
    /**
     * Supplies the last known location of each vehicle, keyed by vehicle id, for
     * listVehicleStatus.
     */
    private final LocationHelper locationHelper;
    private final TaskFeatureDao taskFeatureDao;

    /**
     * The page is 1-based and must be at least 1, because a smaller value makes fromIndex negative
     * and Stream.skip rejects it. Every task needs a non-null level and id for the comparator.
     * Tasks sort by level ascending, then by id descending, so among tasks of the same level the
     * newest id comes first. For example, page 3 with size 10 skips 20 tasks and returns the 21st
     * to 30th. A page past the end is empty, but total and the aggregation still reflect all
     * matches.
     */
    @Override
    public PageTaskResp pageTask(PageTaskReq req) {
        if (!hasAllPermission(req.getFactoryIds())) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }
        //获取所有匹配的任务
        List<TaskDo> allTasks = searchAllMatchTask(req);

        //按照优先级和任务id排序
        allTasks.sort(Comparator.comparing(TaskDo::getLevel)
                .thenComparing(TaskDo::getId, Comparator.reverseOrder()));

        //按照分页参数分页
        int fromIndex = (req.getPage() - 1) * req.getSize();
        // Counts every matching task rather than the page, so the client can work out how many
        // pages there are.
        Long total = (long) allTasks.size();
        List<TaskDo> tasksInPage = allTasks.stream()
                .skip(fromIndex)
                .limit(req.getSize())
                .collect(Collectors.toList());

        //查询组装分页列表
        List<PageTaskDetailedResp> details = assembleTaskDetail(tasksInPage);
        //统计总计
        PageTaskAggregationResp aggregationResp = calcTotal(allTasks);

        // Returns a fixed code of 200 with an empty message, alongside the total, the page rows
        // and the totals over all matches.
        return new PageTaskResp(200, "", total, details, aggregationResp);
    }

    /**
     * Results follow the order of the rows vehicleStatusDao returns, and ids with no status row
     * are dropped. When the caller may see none of the ids, the method returns an empty list
     * without touching the database or the location cache.
     */
    @Override
    public List<VehicleStatusResp> listVehicleStatus(Collection<Long> vehicleIds) {
        // 获取当前调度车辆信息
        // 过滤出来有权限的车辆id列表
        Set<Long> allowedVehicleIds = monitoringObjectClient.filterPermission(vehicleIds).get();
        if (allowedVehicleIds.isEmpty()) {
            return Collections.emptyList();
        }
        List<VehicleStatusDo> vehicleStatusList = vehicleStatusDao.listByIdIn(allowedVehicleIds);
        Map<Long, LastLocation> lastLocations = locationHelper.lastLocations(allowedVehicleIds);
        // A shared blank location stands in for vehicles with no cached position, so longitude,
        // latitude and speed take that object's defaults instead of failing.
        LastLocation defaultLocation = new LastLocation();
        return vehicleStatusList.stream()
                .map(o -> {
                    LastLocation lastLocation = lastLocations.getOrDefault(o.getId(), defaultLocation);
                    // The return time is formatted with DateUtil.YMD_HMS, and an empty string is
                    // sent when the formatter yields nothing.
                    String backToFactoryTime = DateUtil.YMD_HMS.format(o.getReturnTime()).orElse("");
                    return new VehicleStatusResp(
                            o.getId(),
                            o.getDispatchStatus(),
                            o.getRunningStatus(),
                            lastLocation.getLongitude(),
                            lastLocation.getLatitude(),
                            backToFactoryTime,
                            lastLocation.getGpsSpeed());
                })
                .collect(Collectors.toList());
    }

    /**
     * The checks run in a fixed order. A missing status row raises RESOURCE_NOT_FOUND, a vehicle
     * outside the caller's permission raises PERMISSION_DENIED, and a vehicle not in the
     * DRIVING_CAR dispatch state raises VEHICLE_NOT_SUPPLYING. Only after all three pass are the
     * dispatching records in that same state listed.
     */
    @Override
    public List<VehicleTransportStatusResp> listVehicleTransportStatus(Long vehicleId) {
        //只有调度状态处于运输中，才允许查看运输状态
        VehicleStatusDo status = vehicleStatusDao.getById(vehicleId);
        if (null == status) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // 过滤出来有权限的车辆id列表
        Set<Long> allowedVehicleIds = monitoringObjectClient.filterPermission(Collections.singleton(vehicleId)).get();
        if (allowedVehicleIds.isEmpty()) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }

        // Calling equals on the enum's number keeps a null dispatch status from throwing; such a
        // vehicle simply fails the check.
        if (!DispatchStatusEnum.DRIVING_CAR.getNum().equals(status.getDispatchStatus())) {
            throw TaskException.VEHICLE_NOT_SUPPLYING.build();
        }

        List<VehicleDispatchingDo> dispatchingList = vehicleDispatchingDao.listByVehicleIdAndState(
                vehicleId, DispatchStatusEnum.DRIVING_CAR.getNum());

        Set<Long> taskIds = dispatchingList.stream()
                .map(VehicleDispatchingDo::getTaskId)
                .collect(Collectors.toSet());
        // Loads all tasks of the listed records in one batch and keys them by id, so the mapping
        // below needs no query per record.
        Map<Long, TaskDo> taskMap = AssembleUtil.convertToMap(taskIds, taskDao::listByIdIn, TaskDo::getId);

        return dispatchingList.stream()
                .map(o -> {
                    TaskDo task = taskMap.get(o.getTaskId());
                    // A record whose task is not found still appears, with its construction part
                    // left null.
                    String constructionPart = null == task ? null : task.getConstructionPart();
                    // The shipment is concrete plus mortar, so both must be non-null. For example,
                    // 8 and 0.5 give "8.5", and toPlainString avoids exponent notation. Each unset
                    // timestamp stays null, and every row carries the same trip count taken from
                    // the vehicle's status.
                    return new VehicleTransportStatusResp(
                            o.getId(),
                            o.getProId(),
                            o.getProName(),
                            o.getLocationStatus(),
                            o.getTaskId(),
                            o.getTaskNumber(),
                            o.getProjectName(),
                            o.getConcreteStrength(),
                            constructionPart,
                            null == o.getLeaveFactoryTime() ? null : LocalDateUtils.dateTimeFormat(o.getLeaveFactoryTime()),
                            null == o.getArriveSiteTime() ? null : LocalDateUtils.dateTimeFormat(o.getArriveSiteTime()),
                            null == o.getLeaveSiteTime() ? null : LocalDateUtils.dateTimeFormat(o.getLeaveSiteTime()),
                            null == o.getReturnFactoryTime() ? null : LocalDateUtils.dateTimeFormat(o.getReturnFactoryTime()),
                            o.getConcreteShipment().add(o.getMortarShipment()).toPlainString(),
                            status.getTrafficCount()
                    );
                })
                .collect(Collectors.toList());
    }

    /**
     * Returns true when each factory found for the ids has an organization in the caller's set.
     * Since Stream.allMatch is true for an empty list, the check passes when no factory rows come
     * back.
     */
    private boolean hasAllPermission(Set<Long> factoryIds) {
        Set<Long> organizationIds = organizationClient.getOrganizationIds().get();
        List<FactoryDo> factories = factoryDao.listByIdIn(factoryIds);
        return factories.stream().allMatch(o -> organizationIds.contains(o.getOrganizationId()));
    }

    /**
     * Copies the request filters into a search object. When a situation is given, it also sets the
     * dispatching filters and uses the query that joins dispatch records; otherwise it uses the
     * plain task search.
     */
    public List<TaskDo> searchAllMatchTask(PageTaskReq req) {
        TaskCustomSearchReq customSearchReq = new TaskCustomSearchReq();
        customSearchReq.setFactoryIds(req.getFactoryIds());
        customSearchReq.setConstructionSiteIds(req.getConstructionSiteIds());
        customSearchReq.setConcreteStrengthId(req.getConcreteStrengthId());
        customSearchReq.setCollapseDegreeId(req.getCollapseDegreeId());
        customSearchReq.setMaxHaulDistance(req.getMaxHaulDistance());
        customSearchReq.setTaskStatus(req.getTaskStatus());
        // 安排日期范围
        customSearchReq.setArrangeDateStart(req.getStartTime());
        customSearchReq.setArrangeDateEnd(req.getEndTime());
        //根据显示当前状态进行搜索
        if (null != req.getSituation()) {
            // Each of the four location situations requires an active supply with location status
            // 0, 1, 2 or 3 respectively. NO_ACTIVE_VEHICLE requires that no supply exists, and
            // ACTIVE_VEHICLE requires one at any location. Any other value sets neither filter but
            // still goes through searchTaskAndDispatching.
            switch (req.getSituation()) {
                case IN_FACTORY:
                    customSearchReq.setExistsSupplying(Boolean.TRUE);
                    customSearchReq.setLocationStatus(0);
                    break;
                case ON_THE_WAY:
                    customSearchReq.setExistsSupplying(Boolean.TRUE);
                    customSearchReq.setLocationStatus(1);
                    break;
                case IN_CONSTRUCTION_SITE:
                    customSearchReq.setExistsSupplying(Boolean.TRUE);
                    customSearchReq.setLocationStatus(2);
                    break;
                case ON_THE_WAY_BACK:
                    customSearchReq.setExistsSupplying(Boolean.TRUE);
                    customSearchReq.setLocationStatus(3);
                    break;
                case NO_ACTIVE_VEHICLE:
                    customSearchReq.setExistsSupplying(Boolean.FALSE);
                    break;
                case ACTIVE_VEHICLE:
                    customSearchReq.setExistsSupplying(Boolean.TRUE);
                    break;
                default:
                    break;
            }
            return taskDao.searchTaskAndDispatching(customSearchReq);
        } else {
            return taskDao.searchTask(customSearchReq);
        }
    }

    /**
     * 聚合计算
     */
    private PageTaskAggregationResp calcTotal(List<TaskDo> allTasks) {
        int totalDispatchVehicles = 0;
        BigDecimal totalEstimatedVolume = BigDecimal.ZERO;
        BigDecimal totalDeliveredVolume = BigDecimal.ZERO;
        for (TaskDo task : allTasks) {
            totalDispatchVehicles += task.getDispatchVehicles();
            totalEstimatedVolume = totalEstimatedVolume.add(task.getEstimatedSquareVolume());
            totalDeliveredVolume = totalDeliveredVolume.add(task.getDeliveries());
        }
        BigDecimal totalProgress = CommercialConcreteConstant.PERCENT_FUNC.apply(
                totalDeliveredVolume, totalEstimatedVolume);
        return new PageTaskAggregationResp(totalDispatchVehicles, totalEstimatedVolume, totalDeliveredVolume, totalProgress);
    }

    /**
     * 将tasks组装成分页显示需要的详细信息
     */
    private List<PageTaskDetailedResp> assembleTaskDetail(List<TaskDo> tasks) {

        // 聚集批量查询所需数据
        Set<Long> taskIds = new HashSet<>();
        Set<Long> contractIds = new HashSet<>();
        Set<Long> customerIds = new HashSet<>();
        Set<Long> factoryIds = new HashSet<>();
        Set<Long> constructionSiteIds = new HashSet<>();
        Set<Long> dictionaryIds = new HashSet<>();
        for (TaskDo task : tasks) {
            taskIds.add(task.getId());
            contractIds.add(task.getContractId());
            customerIds.add(task.getCustomerId());
            factoryIds.add(task.getFactoryId());
            constructionSiteIds.add(task.getConstructionSiteId());

            // All six dictionary-backed attributes share one id set and one lookup, since they are
            // all resolved through dictionaryService by id.
            dictionaryIds.add(task.getConstructionUnitId());
            dictionaryIds.add(task.getPouringMethodId());
            dictionaryIds.add(task.getConcreteStrengthId());
            dictionaryIds.add(task.getCollapseDegreeId());
            dictionaryIds.add(task.getPumpTruckTypeId());
            dictionaryIds.add(task.getCertificateTypeId());
        }
        // A task may have no contract, and removing null keeps it out of the contract batch query;
        // such tasks later show "--" as the contract number.
        contractIds.remove(null);

        // 根据任务id和调度状态查询调度信息
        Map<Long, List<VehicleDispatchingDo>> dispatchingMap = taskIds.isEmpty() ? Collections.emptyMap() :
                vehicleDispatchingDao.listByTaskIdInAndState(taskIds, 0)
                        .stream()
                        .collect(Collectors.groupingBy(VehicleDispatchingDo::getTaskId));
        Map<Long, ContractDo> contractMap = AssembleUtil.convertToMap(contractIds, contractDao::listByIds, ContractDo::getId);
        Map<Long, String> customerMap = AssembleUtil.convertToMap(customerIds, customerDao::listByIds, CustomerDo::getId, CustomerDo::getName);
        Map<Long, String> dictionaryMap = AssembleUtil.convertToMap(dictionaryIds, dictionaryService::listByIdIn, BaseDictionaryDto::getId, BaseDictionaryDto::getName);
        Map<Long, FactoryDo> factoryMap = AssembleUtil.convertToMap(factoryIds, factoryDao::listByIdIn, FactoryDo::getId);
        Map<Long, ConstructionSiteDo> constructionSiteMap = AssembleUtil.convertToMap(constructionSiteIds, constructionSiteDao::listByIdIn, ConstructionSiteDo::getId);

        // Groups feature names by task id so each task row can carry its list of names. A task
        // with no features gets an empty list below.
        Map<Long, List<String>> taskIdFeatureNamesMap = taskIds.isEmpty() ? Collections.emptyMap() :
                taskFeatureDao.listNameByTaskIdIn(taskIds)
                        .stream()
                        .collect(Collectors.groupingBy(TaskIdFeatureNameDTO::getTaskId,
                                Collectors.mapping(TaskIdFeatureNameDTO::getFeaturesName, Collectors.toList())));


        //从map中获取工厂和工地时，若不存在就给一个默认对象
        FactoryDo defaultFactory = new FactoryDo();
        ConstructionSiteDo defaultSite = new ConstructionSiteDo();

        // 组装任务详情列表
        return tasks.stream()
                .map(task -> {
                    List<VehicleDispatchingDo> dispatchingList = dispatchingMap.getOrDefault(task.getId(), Collections.emptyList());
                    ContractDo contract = contractMap.get(task.getContractId());
                    String contractNumber;
                    Boolean deliveryControl;
                    LocalDate finalDeliveryDate;
                    BigDecimal estimatedShipment;
                    BigDecimal estimatedAmount;
                    // Without a contract, delivery control is false and the final delivery date,
                    // expected volume and estimated amount are null.
                    if (null == contract) {
                        contractNumber = "--";
                        deliveryControl = Boolean.FALSE;
                        finalDeliveryDate = null;
                        estimatedShipment = null;
                        estimatedAmount = null;
                    } else {
                        contractNumber = contract.getContractNumber();
                        deliveryControl = contract.getDeliveryControl();
                        finalDeliveryDate = contract.getFinalDeliveryDate();
                        estimatedShipment = contract.getVolumeIsExpectedTo();
                        estimatedAmount = contract.getEstimatedAmount();
                    }
                    String customerName = customerMap.get(task.getCustomerId());
                    String constructionUnit = dictionaryMap.get(task.getConstructionUnitId());
                    String pouringMethod = dictionaryMap.get(task.getPouringMethodId());
                    String concreteStrength = dictionaryMap.get(task.getConcreteStrengthId());
                    String slump = dictionaryMap.get(task.getCollapseDegreeId());
                    String pumpTruckType = dictionaryMap.get(task.getPumpTruckTypeId());
                    String certificateType = dictionaryMap.get(task.getCertificateTypeId());
                    FactoryDo factory = factoryMap.getOrDefault(task.getFactoryId(), defaultFactory);
                    ConstructionSiteDo constructionSite = constructionSiteMap.getOrDefault(task.getConstructionSiteId(), defaultSite);

                    //进展百分比
                    BigDecimal progress = CommercialConcreteConstant.PERCENT_FUNC.apply(
                            task.getDeliveries(), task.getEstimatedSquareVolume());

                    // 拼装任务信息
                    TaskInfoResp taskInfo = new TaskInfoResp(
                            task.getId(),
                            task.getTaskNumber(),
                            task.getDispatchVehicles(),
                            task.getDeliveries(),
                            task.getEstimatedSquareVolume(),
                            progress,
                            task.getOrgId(),
                            task.getContractId(),
                            contractNumber,
                            task.getLevel(),
                            task.getEstimatedDate(),
                            task.getEstimatedTime(),
                            task.getArrangeDate(),
                            task.getArrangeTime(),
                            task.getCustomerId(),
                            customerName,
                            task.getProjectName(),
                            task.getFactoryId(),
                            factory.getName(),
                            task.getConstructionSiteId(),
                            constructionSite.getName(),
                            task.getHaulDistance(),
                            task.getConstructionPart(),
                            constructionUnit,
                            pouringMethod,
                            concreteStrength,
                            slump,
                            task.getCollapseDegreeDeviation(),
                            task.getContractEngineeringId(),
                            task.getTechnicalRequirement(),
                            task.getVehicles(),
                            pumpTruckType,
                            certificateType,
                            task.getContactPerson(),
                            task.getContactPersonPhone(),
                            task.getSupplyUnit(),
                            task.getPriorityBuildingNumber(),
                            task.getSubcontractProduction(),
                            task.getRemark(),
                            task.getEstimatedOneWayTime(),
                            taskIdFeatureNamesMap.getOrDefault(task.getId(), Collections.emptyList()),
                            deliveryControl,
                            finalDeliveryDate,
                            estimatedShipment,
                            estimatedAmount,
                            task.getState());
                    // Keeps the task's own factory id even when the factory row is missing, so the
                    // id is present while the other fields are null.
                    FactoryInfoResp factoryInfo = new FactoryInfoResp(
                            task.getFactoryId(),
                            factory.getName(),
                            factory.getOrganizationId(),
                            factory.getLongitude(),
                            factory.getLatitude(),
                            factory.getTowerNumber());
                    // Like the factory info, this keeps the task's site id even when only the
                    // default site was found.
                    ConstructionSiteInfoResp constructionSiteInfo = new ConstructionSiteInfoResp(
                            task.getConstructionSiteId(),
                            constructionSite.getName(),
                            constructionSite.getLongitude(),
                            constructionSite.getLatitude());
                    // 拼装vehicleDispatchInfo
                    List<VehicleInfoResp> vehicleInfos = dispatchingList
                            .stream()
                            .map(o -> new VehicleInfoResp(
                                    o.getId(),
                                    o.getVehicleId(),
                                    o.getBrand(),
                                    o.getVehicleAliases(),
                                    o.getLeaveFactoryTime() == null ? null : LocalDateUtils.dateTimeFormat(o.getLeaveFactoryTime()),
                                    o.getState(),
                                    o.getLocationStatus()
                            ))
                            .collect(Collectors.toList());
                    // Each page row bundles the task, its factory, its site and its dispatched
                    // vehicles, in the same order as the sorted page.
                    return new PageTaskDetailedResp(taskInfo, factoryInfo, constructionSiteInfo, vehicleInfos);
                })
                .collect(Collectors.toList());
    }
}
