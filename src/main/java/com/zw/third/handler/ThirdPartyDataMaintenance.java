/*
 * Keeps in-memory caches and one handler per interface code that decide where vehicle data is
 * pushed to third-party platforms, and queues the outgoing requests. init must run first: it loads
 * vehicle positions and running statuses from Redis, open dispatch work statuses and site fences
 * from the database into static caches, and then builds the handlers from the organization tree.
 * startScanTask then schedules the handlers that scan on a timer. Change events for settings,
 * vehicles and factories are passed to every handler in handlerMap. The sync methods look up push
 * URLs through getInterfacePushUrls and hand request entities to
 * ThirdInterfaceAsyncRequestHandler.
 */
package com.zw.third.handler;

import com.google.common.collect.Lists;
import com.zw.alarm.dto.third.NeedPushLastLocation;
import com.zw.alarm.dto.third.NeedPushMonitorWorkStatus;
import com.zw.alarm.dto.third.ThirdInterfaceAsyncRequestEntity;
import com.zw.alarm.dto.third.VehicleDeviceActivationOrDeactivationParamEntity;
import com.zw.alarm.dto.third.VehicleDeviceChangeParamEntity;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.domain.ConstructionSiteDo;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.FactoryVehicleDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.domain.docking.ThirdPartyManagementDo;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.feign.OrganizationSlowClient;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.common.util.DateUtil;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.util.LocationHelper;
import com.zw.third.handler.cache.MonitorLocationCache;
import com.zw.third.handler.cache.RunningStatusCache;
import com.zw.third.handler.cache.SiteLocationCache;
import com.zw.third.handler.cache.WorkStatusCache;
import com.zw.third.handler.interfaces.InterfaceA000Handler;
import com.zw.third.handler.interfaces.InterfaceA001Handler;
import com.zw.third.handler.interfaces.InterfaceA003Handler;
import com.zw.third.handler.interfaces.InterfaceA005Handler;
import com.zw.third.handler.interfaces.InterfaceBasicHandler;
import com.zw.user.dto.organization.OrganizationResp;

import io.netty.util.HashedWheelTimer;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 第三方接口相关数据维护
 *
 */
@Component
@RequiredArgsConstructor
public class ThirdPartyDataMaintenance {
    private static final Logger log = LoggerFactory.getLogger(ThirdPartyDataMaintenance.class);

    @NonNull
    private final RedisHelper redisHelper;
    @NonNull
    private final LocationHelper.PAASClientProperty paasClientProperty;
    @NonNull
    private final VehicleDispatchingDao vehicleDispatchingDao;
    @NonNull
    private final ConstructionSiteDao constructionSiteDao;
    @NonNull
    private final OrganizationClient organizationClient;
    @NonNull
    private final OrganizationSlowClient organizationSlowClient;
    @NonNull
    private final FactoryDao factoryDao;
    @NonNull
    private final FactoryVehicleDao factoryVehicleDao;

    @NotNull
    private final ThirdInterfaceAsyncRequestHandler thirdInterfaceAsyncRequestHandler;
    @NonNull
    private final InterfaceDataHelper dataHelper;

    /**
     * Keyed by interface code. A handler holds no push units until a setting grants its code, and
     * push-URL lookups then return an empty set.
     */
    private final Map<String, InterfaceBasicHandler> handlerMap = new HashMap<>();

    /**
     * The steps run in order, and an exception from any of them aborts the rest. A failed Redis or
     * database read therefore leaves the later caches unloaded and handlerMap unbuilt.
     */
    public void init() {
        log.info("开始初始化第三方接口相关数据...");

		/* 初始化车辆位置信息 */
        List<String> locationKeys = this.redisHelper.scanKeys(15, 20_000, "POSITION_INFO:" + this.paasClientProperty.getClientId() + "*");
        // A null or empty key list skips MonitorLocationCache.init entirely instead of calling it
        // with nothing.
        if (CollectionUtils.isNotEmpty(locationKeys)) {
            List<String> locationJsonStrList = new ArrayList<>();
            // Keys are fetched in groups of at most 400 per mget, so 1,000 keys take three calls
            // of 400, 400 and 200. Each group is copied into a HashSet, so a duplicate key within
            // a group is fetched once.
            Lists.partition(locationKeys, 400).forEach(list -> locationJsonStrList.addAll(redisHelper.mget(15, new HashSet<>(list))));
            MonitorLocationCache.init(locationJsonStrList);
        }

		/* 初始化车辆运行状态信息 */
        List<String> runningStatusKeys = this.redisHelper.scanKeys(4, 20_000, "running_status*");
        // As with positions, no running-status keys means RunningStatusCache.init is not called.
        if (CollectionUtils.isNotEmpty(runningStatusKeys)) {
            List<String> runningStatusJsonStrList = new ArrayList<>();
            Lists.partition(runningStatusKeys, 400).forEach(list -> runningStatusJsonStrList.addAll(this.redisHelper.mget(4, new HashSet<>(list))));
            RunningStatusCache.init(runningStatusJsonStrList);
        }

		/* 初始化车辆工作状态 */
        List<VehicleDispatchingDo> thirdPartySupplyingDispatchingList = this.vehicleDispatchingDao.findAllThirdPartyDispatchingByState(0);
        // Dispatches selected with the DAO's state argument 0 seed WorkStatusCache. The get,
        // update and delete work-status methods below then read and change that cache.
        WorkStatusCache.init(thirdPartySupplyingDispatchingList);

		/* 初始化工地围栏数据 */
        List<ConstructionSiteDo> allState = this.constructionSiteDao.getAllState();
        // Every site row from getAllState seeds the fence cache that the update, delete and get
        // site methods below work on.
        SiteLocationCache.init(allState);

		/* 初始化接口相关推送信息 */
        this.initInterfacePushInfoMap();

        log.info("第三方接口相关数据初始化完成...");
    }

    /**
     * 开始启动定时扫描任务
     *
     * @param timingWheel          定时任务时间轮
     * @param requestHandler 异步请求处理器
     */
    public void startScanTask(HashedWheelTimer timingWheel, ThirdInterfaceAsyncRequestHandler requestHandler) {
        // Only handlers that also implement InterfaceScanTask are scheduled. If init failed before
        // the handlers were built, the map is empty and nothing is started.
        this.handlerMap.forEach((k, handler) -> {
            if (handler instanceof InterfaceScanTask) {
                ((InterfaceScanTask) handler).startScanTask(timingWheel, requestHandler);
                // The log names the handler's class, and three codes share InterfaceA001Handler,
                // so that class can appear up to three times.
                log.info("启动第三方接口定时任务: {}", handler.getClass().getName());
            }
        });
    }

    /**
     * 获取待推送的车辆最新位置信息
     *
     * @param moId 车辆监控对象ID
     * @return 待推送的车辆最新位置信息
     */
    public NeedPushLastLocation getMonitorNeedPushLastLocation(Long moId) {
        // Reads the position cache seeded from Redis in init and kept current by
        // updateMonitorNeedPushLastLocation and writeBackMonitorAddress.
        return MonitorLocationCache.getLocation(moId);
    }

    /**
     * 将逆编地址写回缓存
     *
     * @param moId      车辆监控对象ID
     * @param locations 位置信息
     * @param address   逆编地址
     */
    public void writeBackMonitorAddress(Long moId, String locations, String address) {
        MonitorLocationCache.updateAddress(moId, locations, address);
    }

    /**
     * 更新缓存中最后位置信息
     *
     * @param moId                车辆监控对象ID
     * @param needPushLastLocation 待推送的车辆最后位置信息
     */
    public void updateMonitorNeedPushLastLocation(Long moId, NeedPushLastLocation needPushLastLocation) {
        MonitorLocationCache.updateLocation(moId, needPushLastLocation);
    }

    /**
     * 获取车辆运行状态
     *
     * @param moId 车辆监控对象ID
     * @return 车辆运行状态
     */
    public static Integer getMonitorRunningStatus(Long moId) {
        // Static, so it can be called without a ThirdPartyDataMaintenance instance. It reads the
        // RunningStatusCache that init loads from Redis.
        return RunningStatusCache.get(moId);
    }

    /**
     * 更新缓存中车辆运行状态
     *
     * @param moId 车辆监控对象ID
     */
    public static void updateMonitorRunningStatus(Long moId, Integer runningStatus) {
        RunningStatusCache.update(moId, runningStatus);
    }

    /**
     * 获取车辆工作状态
     *
     * @param dispatchId 调度ID
     * @return 车辆工作状态
     */
    public NeedPushMonitorWorkStatus getWorkStatusByDispatchId(Long dispatchId) {
        // Looks up by dispatch ID alone, while update and delete below take both the vehicle ID
        // and the dispatch ID.
        return WorkStatusCache.getByDispatchId(dispatchId);
    }

    /**
     * 更新车辆工作状态
     *
     * @param moId                车辆监控对象ID
     * @param dispatchId            调度ID
     * @param monitorWorkStatus 车辆工作状态
     */
    public void updateMonitorWorkStatus(Long moId, Long dispatchId, NeedPushMonitorWorkStatus monitorWorkStatus) {
        WorkStatusCache.update(moId, dispatchId, monitorWorkStatus);
    }

    /**
     * 删除车辆工作状态
     *
     * @param moId     车辆监控对象ID
     * @param dispatchId 调度ID
     */
    public void delMonitorWorkStatus(Long moId, Long dispatchId) {
        WorkStatusCache.remove(moId, dispatchId);
    }

    /**
     * 更新围栏信息
     *
     * @param siteId    围栏ID
     * @param locations 围栏地理位置
     */
    public void updateConstructionSiteLocations(Long siteId, String locations) {
        // Fence locations are keyed by site ID and stored as the raw locations string passed in.
        SiteLocationCache.update(siteId, locations);
    }

    /**
     * 删除缓存中对应的工地信息
     *
     * @param siteId 围栏ID
     */
    public void delConstructionSiteLocations(Long siteId) {
        SiteLocationCache.remove(siteId);
    }

    /**
     * 获取工地围栏地理位置信息
     *
     * @param siteId 工地围栏ID
     * @return 工地围栏地理位置信息
     */
    public String getConstructionSiteLocations(Long siteId) {
        return SiteLocationCache.get(siteId);
    }

    /**
     * 更新车辆位置信息推送频率
     *
     * @param moIds           车辆监控对象ID集合
     * @param forwardFrequency 位置信息推送频率
     */
    public void updateLocationForwardFrequency(Collection<Long> moIds, Integer forwardFrequency) {
        // A null or empty ID collection returns before any handler lookup.
        if (CollectionUtils.isEmpty(moIds)) {
            return;
        }

        // Only the A003 handler takes push frequencies. When the map is empty the lookup yields
        // null and the instanceof test is false, so the call does nothing.
        InterfaceBasicHandler handler = this.handlerMap.get("A003");
        if (handler instanceof InterfaceA003Handler) {
            ((InterfaceA003Handler) handler).updatePushFrequency(moIds, forwardFrequency);
        }
    }

    /**
     * 初始化接口推送信息集合
     */
    private void initInterfacePushInfoMap() {
        // A002 and A004 reuse the InterfaceA001Handler class, each with its own code. Handlers are
        // created even when no code has a setting yet, so that a setting added later reaches them.
        // Built once and shared by every handler's init. This throws if the organization client
        // returns nothing.
        Map<Long, Set<Long>> orgIdAndSubordinateOrgIdsMap = this.getAllOrgIdAndSubordinateOrgIdsMap();
        this.handlerMap.put("A000", new InterfaceA000Handler("A000", this.dataHelper));
        this.handlerMap.put("A001", new InterfaceA001Handler("A001", this.dataHelper));
        this.handlerMap.put("A002", new InterfaceA001Handler("A002", this.dataHelper));
        this.handlerMap.put("A003", new InterfaceA003Handler("A003", this.dataHelper));
        this.handlerMap.put("A004", new InterfaceA001Handler("A004", this.dataHelper));
        this.handlerMap.put("A005", new InterfaceA005Handler("A005", this.dataHelper));

        // Every handler's init receives the same map instance, so a change one handler makes to it
        // is seen by the others.
        this.handlerMap.forEach((k, handler) -> handler.init(orgIdAndSubordinateOrgIdsMap));
    }

    /**
     * 添加接口推送单元至接口处理器中
     *
     * @param thirdData 对接信息
     * @param codes          接口代码集合
     */
    public void addThirdPartyInterfaceMaintenanceMap(ThirdPartyManagementDo thirdData, Collection<String> codes) {
        // thirdData must not be null, because isState is called on it before any other check.
        if (!thirdData.isState() || CollectionUtils.isEmpty(codes)) {
            /* 对接信息为未启用状态或接口代码为空, 结束操作 */
            return;
        }

        // The vehicle list is built once from the setting's organization and its subordinates,
        // then shared by all handlers.
        List<FactoryVehicleDo> factoryVehicleDos = this.getOrgAndSubordinateOrgFactoryVehicle(thirdData.getOrganizationId());

        // Every handler receives the same codes and vehicles. Under the handlerMap rule, a handler
        // adds push units only when its code is granted.
        this.handlerMap.forEach((k, handler) -> handler.onInterfaceAdded(thirdData, codes, factoryVehicleDos));
    }

    /**
     * 添加接口推送单元至接口处理器中
     *
     * @param factoryId 添加的车辆对应的搅拌站
     * @param moIds           监控对象ID集合
     */
    public void addThirdPartyInterfaceMaintenanceMap(Long factoryOrgId, Long factoryId, Collection<Long> moIds) {
        // factoryId and moIds are required. factoryOrgId alone may be null.
        if (factoryId == null || CollectionUtils.isEmpty(moIds)) {
            /* 传参有缺失, 结束方法 */
            return;
        }

        // When no organization ID is given, it is read from the factory record at the cost of one
        // database read. Otherwise the given ID is used as is.
        if (factoryOrgId == null) {
            FactoryDo factoryDo = this.factoryDao.getById(factoryId);
            this.handlerMap.forEach((k, handler) -> handler.onMonitorAdded(factoryDo.getOrganizationId(), factoryId, moIds));
        } else {
            this.handlerMap.forEach((k, handler) -> handler.onMonitorAdded(factoryOrgId, factoryId, moIds));
        }
    }

    /**
     * 删除对应接口相关单元
     *
     * @param thirdIds 接口唯一标识ID
     */
    public void delThirdPartyInterfaceMaintenanceMapByUniqueIds(Collection<Long> thirdIds) {
        if (CollectionUtils.isEmpty(thirdIds)) {
            return;
        }
        // Every handler is notified, whether or not it holds units for these setting IDs.
        this.handlerMap.forEach((k, handler) -> handler.onInterfaceDeleted(thirdIds));
    }

    /**
     * 删除对应车辆接口相关单元
     *
     * @param factoryId 车辆对应的搅拌站
     * @param moIds           车辆对应的监控对象
     */
    public void delThirdPartyInterfaceMaintenanceMapByMoId(Long factoryId, Collection<Long> moIds) {
        if (factoryId == null || CollectionUtils.isEmpty(moIds)) {
            /* 传参有缺失, 结束方法 */
            return;
        }

        // Like the add path, the factory ID is passed along with the vehicles to every handler.
        this.handlerMap.forEach((k, handler) -> handler.onMonitorDeleted(factoryId, moIds));
    }

    /**
     * 删除搅拌站对应车辆接口相关单元
     *
     * @param factoryIds 搅拌站ID
     */
    public void delThirdPartyInterfaceMaintenanceMapByFactoryId(Collection<Long> factoryIds) {
        if (CollectionUtils.isEmpty(factoryIds)) {
            return;
        }
        // Each handler receives the whole factory ID collection in one call.
        this.handlerMap.forEach((k, handler) -> handler.onFactoryDeleted(factoryIds));
    }

    /**
     * 更新对应接口单元
     *
     * @param oldThirdData 修改前的接口信息
     * @param newThirdData           修改后的接口信息
     * @param oldCodes          原有接口Code集合
     * @param newCodes          最新接口Code集合
     */
    public void updateThirdPartyInterfaceMaintenanceMap(ThirdPartyManagementDo oldThirdData, ThirdPartyManagementDo newThirdData, Collection<String> oldCodes, Collection<String> newCodes) {
        if (oldThirdData == null || newThirdData == null) {
            return;
        }

        boolean oldState = oldThirdData.isState();
        boolean newState = newThirdData.isState();
        // The enabled flags give four cases. Disabled to disabled does nothing. Disabled to
        // enabled is treated as a fresh add. Enabled to disabled removes units by the old
        // setting's ID. Enabled to enabled goes straight to the update broadcast.
        if (!oldState && !newState) {
            /* 两份信息为未启用状态, 结束方法 */
            return;
        }

        if (!oldState) {
            /* 修改前的接口信息状态为未启用, 添加接口相关信息 */
            this.addThirdPartyInterfaceMaintenanceMap(newThirdData, newCodes);
            return;
        }

        if (!newState) {
            /* 最新接口信息状态为未启用, 删除接口相关信息 */
            this.delThirdPartyInterfaceMaintenanceMapByUniqueIds(Collections.singleton(oldThirdData.getId()));
        }

        Long newOrgId = newThirdData.getOrganizationId();
        // Vehicles are gathered under the new organization, so a setting moved to another
        // organization is matched against that organization's vehicles.
        List<FactoryVehicleDo> factoryVehicleDos = this.getOrgAndSubordinateOrgFactoryVehicle(newOrgId);

        // Both the before and after settings and code lists go to every handler.
        this.handlerMap.forEach((k, handler) -> handler.onInterfaceUpdated(oldThirdData, newThirdData, oldCodes, newCodes, factoryVehicleDos));
    }

    /**
     * 根据车辆监控对象获取对应的接口推送地址
     *
     * @param interfaceCode 接口Code
     * @param moId          监控对象ID
     * @return 接口推送地址集合
     */
    public Set<String> getInterfacePushUrls(String interfaceCode, Long moId) {
        InterfaceBasicHandler handler = this.handlerMap.get(interfaceCode);
        // An unknown code gives an empty set rather than null, and so does every code when the
        // handlers were never built. Callers can therefore test with isEmpty.
        if (handler == null) {
            return Collections.emptySet();
        }

        return handler.getPushUrls(moId);
    }

    /**
     * 获取所有组织ID及对应的下级组织ID集合Map
     *
     * @return 所有组织ID及对应的下级组织ID集合Map
     */
    private Map<Long, Set<Long>> getAllOrgIdAndSubordinateOrgIdsMap() {
        List<OrganizationResp> allOrgList = this.organizationSlowClient.getAllOrganizations()
                .orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        // An empty Optional has already thrown above. A present but empty list instead gives an
        // empty map, and every handler initializes with no organizations.
        if (CollectionUtils.isEmpty(allOrgList)) {
            return Collections.emptyMap();
        }

        Map<Long, Set<Long>> orgIdAndSubordinateOrgIdsMap = new HashMap<>(16);
        for (OrganizationResp organization : allOrgList) {
            Long orgId = organization.getId();
            // Each organization is added under every ID in its underscore-separated structure
            // tree. For example, organization 9 with tree 1_5_9 is put into the sets of 1, 5 and
            // 9, so each ancestor maps to all its descendants. A non-numeric segment throws
            // NumberFormatException.
            for (String superiorOrgIdStr : organization.getStructureTree().split("_")) {
                orgIdAndSubordinateOrgIdsMap.computeIfAbsent(Long.valueOf(superiorOrgIdStr), k -> new HashSet<>()).add(orgId);
            }
        }

        return orgIdAndSubordinateOrgIdsMap;
    }

    /**
     * 获取组织及子级组织所有车辆
     *
     * @param orgId 组织ID
     * @return 组织及子级组织所有车辆
     */
    private List<FactoryVehicleDo> getOrgAndSubordinateOrgFactoryVehicle(Long orgId) {
        // The client result for orgId is reduced to a set of organization IDs. An empty Optional
        // throws ORGANIZATION_ID_NOT_FOUND, while an empty list returns an empty vehicle list.
        Set<Long> orgIdSet = this.organizationClient.getOrganizations(null, orgId).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND).stream()
                .map(OrganizationResp::getId).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(orgIdSet)) {
            return new ArrayList<>();
        }

        // Factories under those organizations are reduced to their IDs. With none found, a new
        // mutable empty list is returned without querying vehicles.
        Set<Long> factoryIds = this.factoryDao.findFactoryByOrgIdsAndEnable(orgIdSet, null).stream()
                .map(FactoryDo::getId).collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(factoryIds)) {
            return new ArrayList<>();
        }

        return this.factoryVehicleDao.listNonEndByFactoryIds(factoryIds);
    }

    /**
     * (监控对象)设备激活信息同步给第三方平台
     *
     * @param moIds 监控对象ID集合
     */
    public void deviceActivationSyncInfoToThirdParty(Collection<Long> moIds) {
        // Activation and deactivation share one path and differ only in the status string, 1 here
        // and 2 below.
        this.deviceActivationOrDeactivationAssembleSyncInfoToThirdParty(moIds, "1");
    }

    /**
     * (监控对象)设备停用信息同步给第三方平台
     *
     * @param moIds 监控对象ID集合
     */
    public void deviceDeactivationSyncInfoToThirdParty(Collection<Long> moIds) {
        this.deviceActivationOrDeactivationAssembleSyncInfoToThirdParty(moIds, "2");
    }

    /**
     * (监控对象)设备停用信息同步给第三方平台
     *
     * @param moIds          监控对象ID集合
     * @param monitorInfoMap 监控对象信息集合
     */
    public void deviceDeactivationSyncInfoToThirdParty(Collection<Long> moIds, Map<Long, MonitorDto> monitorInfoMap) {
        if (CollectionUtils.isEmpty(moIds)) {
            return;
        }

        // Unlike the single-argument overload, vehicle details come from the caller's map instead
        // of dataHelper.listMonitors. Vehicles missing from the map are skipped.
        if (MapUtils.isEmpty(monitorInfoMap)) {
            return;
        }

        for (Long moId : moIds) {
            MonitorDto monitorDto = monitorInfoMap.get(moId);
            if (monitorDto == null) {
                continue;
            }

			/* 获取推送地址, 接口A001对应的推送地址 */
            Set<String> pushUrls = this.getInterfacePushUrls("A001", moId);
            // A vehicle with no A001 push target is skipped, and the loop moves on to the next
            // one.
            if (CollectionUtils.isEmpty(pushUrls)) {
                continue;
            }

            String number = monitorDto.getNumber();
            String simCardNumber = monitorDto.getSimCardNumber();
            // The status is fixed to 2, the deactivation value.
            VehicleDeviceActivationOrDeactivationParamEntity requestParam = new VehicleDeviceActivationOrDeactivationParamEntity(
                    number,
                    simCardNumber,
                    "2");

            Long orgId = monitorDto.getOrgId();
            // The auth object is resolved once per vehicle from its organization and shared by all
            // that vehicle's requests.
            ZlAuth zlAuth = this.dataHelper.getZlAuth(orgId);
            for (String url : pushUrls) {
                ThirdInterfaceAsyncRequestEntity requestEntity = new ThirdInterfaceAsyncRequestEntity(
                        url + "/vehiclegps/state",
                        "A001",
                        number,
                        zlAuth,
                        requestParam);

                // Each URL gets its own entity handed to the async handler, and nothing here waits
                // for a send result.
                this.thirdInterfaceAsyncRequestHandler.offerRequestEntity(requestEntity);
            }
        }
    }

    /**
     * 车辆更换设备同步信息至第三方平台
     *
     * @param moId 监控对象ID
     * @param moName     车牌号
     * @param oldEn      旧设备号
     * @param newEn      新设备号
     */
    public void deviceChangeSyncInfoToThirdParty(Long moId, String moName, String oldEn, String newEn) {
        if (moId == null) {
            return;
        }

        // A002 entries are treated as compound strings, not plain URLs; the loop below extracts
        // the URL from each one.
        Set<String> uniqueIds = this.getInterfacePushUrls("A002", moId);
        if (CollectionUtils.isEmpty(uniqueIds)) {
            return;
        }

        // One request body is built per call and reused for every target.
        VehicleDeviceChangeParamEntity requestParam = new VehicleDeviceChangeParamEntity();
        requestParam.setMoId(moId);
        requestParam.setCarNumber(moName);
        requestParam.setOld_EN(oldEn);
        requestParam.setNew_EN(newEn);
        requestParam.setState("1");
        /* 更换时间 */
        requestParam.setReplaceTimes(DateUtil.YMD_HMS.format(LocalDateTime.now()).orElse(""));
        requestParam.setReplaceDesc("修改");

        for (String uniqueId : uniqueIds) {
            // The entry is split on the literal " , " and element 1 is taken as the base URL. For
            // example, "x , base/" becomes "base" once the trailing slash is dropped. An entry
            // without the separator throws ArrayIndexOutOfBoundsException.
            String url = uniqueId.split(" , ")[1];
            if (url.endsWith("/")) {
                url = url.substring(0, url.length() - 1);
            }

            // Unlike the A001 requests, this entity is built without an auth object, and the plate
            // number is the third argument.
            ThirdInterfaceAsyncRequestEntity requestEntity = new ThirdInterfaceAsyncRequestEntity(
                    url + "/vehiclegps/changeddevice",
                    "A002",
                    moName,
                    requestParam);

            this.thirdInterfaceAsyncRequestHandler.offerRequestEntity(requestEntity);
        }
    }

    /**
     * (监控对象)设备激活/停用信息同步给第三方平台
     *
     * @param moIds           监控对象ID集合
     * @param transportStatus 激活/停用标识 1=激活 2=停用
     */
    private void deviceActivationOrDeactivationAssembleSyncInfoToThirdParty(Collection<Long> moIds, String transportStatus) {
        if (CollectionUtils.isEmpty(moIds)) {
            return;
        }

		/* 获取监控对象信息 */
        List<MonitorDto> monitorList = this.dataHelper.listMonitors(moIds);
        if (CollectionUtils.isEmpty(monitorList)) {
            return;
        }

        for (MonitorDto monitorDto : monitorList) {
            Long id = monitorDto.getId();
			/* 获取推送地址, 接口A001对应的推送地址 */
            Set<String> pushUrls = this.getInterfacePushUrls("A001", id);
            if (CollectionUtils.isEmpty(pushUrls)) {
                continue;
            }

            String number = monitorDto.getNumber();
            String simCardNumber = monitorDto.getSimCardNumber();
            VehicleDeviceActivationOrDeactivationParamEntity requestParam = new VehicleDeviceActivationOrDeactivationParamEntity(
                    number,
                    simCardNumber,
                    transportStatus);

            Long orgId = monitorDto.getOrgId();
            ZlAuth zlAuth = this.dataHelper.getZlAuth(orgId);

            for (String url : pushUrls) {
                // The trailing slash is stripped so the joined path has a single slash: "base/"
                // becomes "base/vehiclegps/state".
                if (url.endsWith("/")) {
                    url = url.substring(0, url.length() - 1);
                }

                ThirdInterfaceAsyncRequestEntity requestEntity = new ThirdInterfaceAsyncRequestEntity(
                        url + "/vehiclegps/state",
                        "A001",
                        number,
                        zlAuth,
                        requestParam);

                this.thirdInterfaceAsyncRequestHandler.offerRequestEntity(requestEntity);
            }
        }
    }
}
