/*
 * Changes vehicle dispatch statuses after permission checks, logs and pushes the changes, and
 * pages the dispatch list. The single and batch public updates both go through the private
 * collection update. It rejects the call unless the caller may see every vehicle, each vehicle has
 * an unfinished factory binding, and each bound factory belongs to one of the user's
 * organizations. It then drops requests whose expected old status no longer matches the stored
 * one, turns state 0 into inside- or outside-factory free by a fence test, and writes one batch
 * update per target state, pushing a web-socket message per request. The public wrappers send a
 * platform log only when at least one row changed.
 */
package com.zw.commercial.concrete.service.impl;

import com.github.pagehelper.Page;
import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.alarm.handler.websocket.StWebSocketPushMsgUtil;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.FactoryVehicleDo;
import com.zw.commercial.concrete.domain.PolygonFencePointDo;
import com.zw.commercial.concrete.dto.VehicleSchedulingDto;
import com.zw.commercial.concrete.dto.req.VehicleSchedulingPageReq;
import com.zw.commercial.concrete.dto.req.VehicleSchedulingReq;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.PolygonFencePointDao;
import com.zw.commercial.concrete.service.VehicleSchedulingService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.exception.ZwCommonException;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.monitoring.object.dto.MonitorProNameDto;
import com.zw.monitoring.object.dto.MonitorVehicleDto;
import com.zw.monitoring.object.dto.req.MonitoringObjectPageReq;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.pluginmodules.redis.dto.LastLocation;
import com.zw.pluginmodules.redis.util.LocationHelper;
import com.zw.security.util.FenceUtil;

import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class VehicleSchedulingServiceImpl implements VehicleSchedulingService {

    private static final Logger log = LoggerFactory.getLogger(VehicleSchedulingServiceImpl.class);


    private final FactoryDao factoryDao;

    private final FactoryVehicleDao factoryVehicleDao;

    private final VehicleStatusDao vehicleStatusDao;

    private final MonitoringObjectClient monitoringObjectClient;

    private final OrganizationClient organizationClient;

    private final LocationHelper locationHelper;

    private final StWebSocketPushMsgUtil webSocketPushMsgUtil;

    /**
     * Fence points are fetched with a factory id as the fence id, so each factory's fence shares
     * its id.
     */
    private final PolygonFencePointDao polygonFencePointDao;

    @Override
    public Boolean updateDispatchingStatusAndLog(Long vehicleId, Integer state) {
        // Logging happens only after a successful update; a missing vehicle lookup still logs,
        // with null number, plate color and organization.
        boolean updated = updateDispatchingStatus(vehicleId, state);
        if (updated) {
            MonitorVehicleDto vehicle = monitoringObjectClient.getByVehicleId(vehicleId).orElse(null);
            String vehicleNumber;
            Integer plateColor;
            Long orgId;
            if (vehicle != null) {
                vehicleNumber = vehicle.getNumber();
                plateColor = vehicle.getPlateColor();
                orgId = vehicle.getOrgId();
            } else {
                vehicleNumber = null;
                plateColor = null;
                orgId = null;
            }

            String operationContent;
            // The log text follows the requested state, not the resolved one: a request for 0 logs
            // as free whichever free state it becomes.
            if (DispatchStatusEnum.IN_MAINTENANCE.getNum().equals(state)) {
                operationContent = "设置为维修状态";
            } else if (0 == state) {
                operationContent = "设置为空闲";
            } else {
                operationContent = "修改调度状态";
            }

            PlatformLoggerEntity.newBuilder()
                    .monitorName(vehicleNumber)
                    .plateColor(plateColor)
                    .operationContent(operationContent)
                    .organizationId(orgId)
                    .buildAndSendLog();
        }
        return updated;
    }

    @Override
    public Integer batchUpdateDispatchingStatus(List<VehicleSchedulingReq> reqList) {
        // The private update removes stale requests from reqList in place and rewrites state 0 to
        // the resolved free state, so the log below sees only surviving requests and their final
        // states.
        int successNum = updateDispatchingStatus(reqList);
        if (successNum > 0) {
            Set<Long> vicIds = reqList.stream().map(VehicleSchedulingReq::getVehicleId).collect(Collectors.toSet());
            List<MonitorDto> monitors = monitoringObjectClient.listMonitoringObject(vicIds).orElse(Collections.emptyList());
            // Maps vehicle id to plate number; a vehicle absent from the lookup is logged with an
            // empty number.
            Map<Long, String> monitorIdNameMap = monitors.stream().collect(Collectors.toMap(MonitorDto::getId, MonitorDto::getNumber));

            StringBuilder builder = new StringBuilder("车牌号/旧状态/新状态");
            String firstNumber = "";
            for (VehicleSchedulingReq req : reqList) {
                String number = monitorIdNameMap.getOrDefault(req.getVehicleId(), "");
                // The first non-empty plate number names the batch in the summary line.
                if (StringUtils.isEmpty(firstNumber) && StringUtils.isNotEmpty(number)) {
                    firstNumber = number;
                }
                // Old status is the one the page sent; new state is the resolved one, e.g. a
                // request for 0 shows as inside or outside free; unknown codes become empty text.
                String old = (String) CommercialConcreteConstant.VEHICLE_DISPATCH_STATUS.b2p(req.getDispatchStatus(), "");
                String newState = (String) CommercialConcreteConstant.VEHICLE_DISPATCH_STATUS_USER_FRIENDLY.b2p(req.getState(), "");
                builder.append("[").append(number).append("/").append(old).append("/").append(newState).append("],");
            }
            // 目标条数
            int size = reqList.size();
            // Drops the trailing comma after the last bracketed entry; the header keeps the
            // builder from being empty.
            String content = builder.substring(0, builder.length() - 1);
            String operationContent = LogConvert.BATCH_SAVE.getContent(firstNumber, size);
            PlatformLoggerEntity.newBuilder()
                    .operationContent(operationContent)
                    .logContent(content)
                    .buildAndSendLog();

        }
        return successNum;
    }


    @Override
    public boolean updateDispatchingStatus(Long vehicleId, Integer state) {
        Set<VehicleSchedulingReq> reqList = new HashSet<>();
        reqList.add(new VehicleSchedulingReq(vehicleId, null, state));
        return 1 == updateDispatchingStatus(reqList);
    }

    /**
     * 更新监控对象调度状态
     *
     * @param reqList 调度状态更新请求
     * @return 数据库更新成功的条数
     */
    private int updateDispatchingStatus(Collection<VehicleSchedulingReq> reqList) {
        //  获取当前用户的Ids
        Set<Long> organizationIds = organizationClient.getOrganizationIds().get();

        // Duplicate vehicle ids collapse here, so every check below works on distinct vehicles.
        Set<Long> vicIds = reqList.stream().map(VehicleSchedulingReq::getVehicleId).collect(Collectors.toSet());

        //  获取用户可以访问的车辆
        Set<Long> authorizedVehicleIds = monitoringObjectClient.filterPermission(vicIds).get();
        // One unauthorized vehicle rejects the whole collection before anything is written.
        if (!authorizedVehicleIds.containsAll(vicIds)) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }

        //  获取车辆对应的在场工厂编号
        Set<Long> factoryIds = new HashSet<>();
        // Factory ids are gathered as a side effect while the map is built; for a vehicle with
        // several unfinished bindings, the first binding wins.
        Map<Long, Long> vehicleFactoryMap = factoryVehicleDao
                .listNonEndByVehicleIds(vicIds).stream()
                .peek(o -> factoryIds.add(o.getFactoryId()))
                .collect(Collectors.toMap(FactoryVehicleDo::getVehicleId, FactoryVehicleDo::getFactoryId, (o, p) -> o));

        // A vehicle with no unfinished factory binding is refused the same way as an unauthorized
        // one.
        if (!vehicleFactoryMap.keySet().containsAll(vicIds)) {
            throw ZwCommonException.PERMISSION_DENIED.build();
        }

        // 获取工厂信息
        Map<Long, FactoryDo> factoryMap = factoryIds.isEmpty() ? Collections.emptyMap() :
                factoryDao
                        .listByIdIn(factoryIds).stream()
                        .collect(Collectors.toMap(FactoryDo::getId, Function.identity()));

        // 确认用户可以访问此工厂
        factoryMap.values().forEach(factory -> {
            // Every bound factory must belong to one of the user's organizations, otherwise
            // nothing is written.
            if (!organizationIds.contains(factory.getOrganizationId())) {
                throw ZwCommonException.PERMISSION_DENIED.build();
            }
        });

        //  获取最新点位和车辆状态数据
        Map<Long, LastLocation> vehicleLocations = locationHelper.lastLocations(vicIds);
        // Stored status rows by vehicle id; the stale filter after this reads them and removes
        // requests from the caller's collection in place when their expected old status is set and
        // differs from the stored one.
        Map<Long, VehicleStatusDo> vicStatusNowMap = vehicleStatusDao.listByIdIn(vicIds)
                .stream()
                .collect(Collectors.toMap(VehicleStatusDo::getId, Function.identity()));

        //  忽略调度管理页面调度状态和数据库中调度状态不一致，自动的那些车
        reqList.removeIf(v -> v.getDispatchStatus() != null &&
                !v.getDispatchStatus().equals(vicStatusNowMap.get(v.getVehicleId()).getDispatchStatus()));

        // Only state-0 requests are rewritten here; every request still needs a factory resolved
        // from its binding.
        for (VehicleSchedulingReq req : reqList) {
            //在场车辆请求到此方法时
            FactoryDo factory = factoryMap.get(vehicleFactoryMap.get(req.getVehicleId()));
            if (null == factory) {
                log.error("厂区[id={}]数据异常", vehicleFactoryMap.get(req.getVehicleId()));
                // Thrown before any database write, though earlier requests in this loop may
                // already have had their state rewritten.
                throw ZwCommonException.RESOURCE_NOT_FOUND.build();
            }
            // 请求状态为0时, 根据运行状态和位置设置为厂内空闲或厂外空闲
            if (req.getState() == 0) {
                LastLocation location = vehicleLocations.get(req.getVehicleId());
                Integer runningStatus = vicStatusNowMap.get(req.getVehicleId()).getRunningStatus();
                // Running status 1 or 3 always yields outside-factory free, wherever the vehicle
                // is.
                boolean runningStatusIsNormal = (runningStatus != 1 && runningStatus != 3);
                // Coordinates whose absolute value is 1 or less count as no fix, e.g. (0.5, 30) is
                // invalid and the vehicle becomes outside free.
                boolean locationIsValid = null != location
                        && Math.abs(location.getLongitude()) > 1
                        && Math.abs(location.getLatitude()) > 1;
                // The fence is read once per state-0 request, using the bound factory's id.
                List<PolygonFencePointDo> polygonFencePointDos = polygonFencePointDao.getByFenceId(factory.getId());
                List<Double> longitudes = polygonFencePointDos.stream().map(PolygonFencePointDo::getLongitude).collect(Collectors.toList());
                List<Double> latitudes = polygonFencePointDos.stream().map(PolygonFencePointDo::getLatitude).collect(Collectors.toList());
                boolean locationIsInsideFactory = locationIsValid && FenceUtil.checkIsInPolygonFence(
                        longitudes, latitudes, location.getLongitude(), location.getLatitude());
                // Example: running status 2 with a valid fix inside the polygon gives inside free;
                // the same fix with status 3, or a fix outside, gives outside free.
                Integer overrideState = (runningStatusIsNormal && locationIsInsideFactory) ?
                        DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum() : DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum();
                // Overwrites the caller's request object, which the batch logger later reads.
                req.setState(overrideState);
            }

        }

        // 按照调度状态分组, 为了 批量 update sql
        Map<Integer, List<VehicleSchedulingReq>> mapByState = reqList.stream()
                .collect(Collectors.groupingBy(VehicleSchedulingReq::getState));
        // One batch update per distinct target state; the summed row counts are the return value.
        int successNum = 0;

        for (Map.Entry<Integer, List<VehicleSchedulingReq>> entry : mapByState.entrySet()) {
            final Integer state = entry.getKey();
            final List<VehicleSchedulingReq> list = entry.getValue();
            if (CollectionUtils.isNotEmpty(list)) {
                int success = vehicleStatusDao.updateDispatchStatusByBatch(state, list);
                successNum += success;
            }
        }

        // A push is sent for every remaining request, including ones whose batch changed no row.
        mapByState.forEach((state, schedulingList) -> schedulingList.forEach(scheduling ->
                webSocketPushMsgUtil.pushMonitorDispatchStatusMsg(scheduling.getVehicleId(), state)
        ));
        return successNum;
    }

    @Override
    public Page<VehicleSchedulingDto> getList(VehicleSchedulingPageReq req) {
        // Stored dispatch rows matching the request's filters; a repeated vehicle keeps its first
        // row, and these ids bound the remote page.
        Map<Long, VehicleSchedulingDto> vicDispatchInfoMap = vehicleStatusDao.getByFactoryIdAndDispatchStatus(req).stream()
                .collect(Collectors.toMap(VehicleSchedulingDto::getVehicleId, Function.identity(), (o, p) -> o));
        // No matching vehicles returns an empty page without calling the monitoring service.
        if (vicDispatchInfoMap.size() == 0) {
            return new Page<>(0, 0, false);
        }
        Set<Long> allowedIds = vicDispatchInfoMap.keySet();

        // 调用监控对象的模块的分页接口
        MonitoringObjectPageReq pageReq = new MonitoringObjectPageReq();
        pageReq.setAllowedMonitorIds(allowedIds);
        pageReq.setPage(req.getPage());
        pageReq.setSize(req.getSize());
        pageReq.setKeyword(req.getKeyword());

        // Keyword search and paging happen remotely over the allowed ids only; the total comes
        // from that response.
        PageResultEntity<MonitorDto> page = monitoringObjectClient.page(pageReq);
        Long total = page.getTotal();
        List<MonitorDto> monitorDtoList = page.get();
        // An empty remote page also returns a fresh empty page rather than the remote total.
        if (CollectionUtils.isEmpty(monitorDtoList)) {
            return new Page<>(0, 0, false);
        }
        // Driver names are fetched only for vehicles on this page.
        Set<Long> monitorIds = monitorDtoList.stream().map(MonitorDto::getId).collect(Collectors.toSet());

        // 从监控对象获取车辆司机
        Map<Long, List<MonitorProNameDto>> monitorProNameMap = monitoringObjectClient.getMonitorInfoByIdIn(monitorIds).get()
                .stream().collect(Collectors.groupingBy(MonitorProNameDto::getMonitorId));

        Page<VehicleSchedulingDto> result = new Page<>(req.getPage(), req.getSize());
        result.setTotal(total);
        monitorDtoList.forEach(o -> {
            VehicleSchedulingDto dto = new VehicleSchedulingDto();
            dto.setVehicleId(o.getId());
            dto.setBrand(o.getNumber());
            // The status is taken from the stored row; each paged id came from that map's keys.
            dto.setDispatchStatus(vicDispatchInfoMap.get(o.getId()).getDispatchStatus());
            // Vehicles without drivers leave the field unset; several are comma-joined, e.g. two
            // names give "A,B".
            if (CollectionUtils.isNotEmpty(monitorProNameMap.get(o.getId()))) {
                dto.setDrivers(StringUtils.join(monitorProNameMap.get(o.getId()).stream()
                        .map(MonitorProNameDto::getProfessionalsName).collect(Collectors.toList()), ","));
            }
            dto.setVehicleAliases(o.getName());
            result.add(dto);
        });
        return result;
    }


    public VehicleSchedulingServiceImpl(FactoryDao factoryDao, FactoryVehicleDao factoryVehicleDao, VehicleStatusDao vehicleStatusDao, MonitoringObjectClient monitoringObjectClient, OrganizationClient organizationClient, LocationHelper locationHelper, StWebSocketPushMsgUtil webSocketPushMsgUtil, PolygonFencePointDao polygonFencePointDao) {
        this.factoryDao = factoryDao;
        this.factoryVehicleDao = factoryVehicleDao;
        this.vehicleStatusDao = vehicleStatusDao;
        this.monitoringObjectClient = monitoringObjectClient;
        this.organizationClient = organizationClient;
        this.locationHelper = locationHelper;
        this.webSocketPushMsgUtil = webSocketPushMsgUtil;
        this.polygonFencePointDao = polygonFencePointDao;
    }
}
