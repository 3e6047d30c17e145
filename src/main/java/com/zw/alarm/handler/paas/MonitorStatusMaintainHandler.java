/*
 * Processes 0xC002 monitor status messages: it drops a message older than the raw status cached in
 * Redis, then caches and stores the raw status and derives a running status with
 * StMonitorRunningStatusDo.statusTransition. It inserts the vehicle status row if none exists, or
 * otherwise updates it. A stored status 5 is kept unless the new status is 3 or 6, and a
 * DRIVING_CAR vehicle already at 3 is moved to 5 when a Redis unload record has status 1. The
 * final status goes to runningStatusUtil and thirdPartyDataMaintenance, and status 3 also queues
 * A003 coordinate requests.
 */
package com.zw.alarm.handler.paas;

import com.alibaba.fastjson.JSON;
import com.google.common.collect.Lists;
import com.zw.alarm.domain.StMonitorRunningStatusDo;
import com.zw.alarm.domain.StMonitorUnloadStatusDo;
import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.alarm.dto.third.LocationDataParamEntity;
import com.zw.alarm.dto.third.NeedPushLastLocation;
import com.zw.alarm.dto.third.ThirdInterfaceAsyncRequestEntity;
import com.zw.alarm.dto.third.VehicleCoordinateAndStateParamEntity;
import com.zw.alarm.util.MonitorRunningStatusUtil;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.common.config.AddressUtil;
import com.zw.common.util.DateUtil;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;
import com.zw.paas.dto.MonitorStatus;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.third.handler.ThirdInterfaceAsyncRequestHandler;
import com.zw.third.handler.ThirdPartyDataMaintenance;

import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@AllArgsConstructor
public class MonitorStatusMaintainHandler implements F3MessageHandler<MonitorStatus> {

    private static final Logger log = LoggerFactory.getLogger(MonitorStatusMaintainHandler.class);
    private final VehicleStatusDao vehicleStatusDao;

    private final RedisHelper redisHelper;

    private final AddressUtil addressUtil;

    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;

    private final ThirdInterfaceAsyncRequestHandler thirdInterfaceAsyncRequestHandler;

    private final MonitorRunningStatusUtil runningStatusUtil;


    @Override
    public boolean supportsMessage(F3MessageDesc desc) {
        // Only message id 0xC002 is accepted, so this handler sees monitor status payloads alone.
        return desc.getMsgId() == 0xC002;
    }

    @Override
    public void handle(F3Message<MonitorStatus> message) {
        Long monitorId = message.getDesc().getMonitorId();
        // A message without a monitor id or raw status is dropped before anything is cached or
        // stored.
        if (monitorId == null) {
            return;
        }
        MonitorStatus monitorStatus = message.getData();
        Integer originalStatus = monitorStatus.getStatus();
        if (originalStatus == null) {
            return;
        }

        RedisKey monitorOriginalStatusKey = RedisKey.of(RedisKeys.MONITOR_ORIGINAL_STATUS, monitorId);
        String monitorOriginalStatusJsonStr = redisHelper.getString(4, monitorOriginalStatusKey);
        if (StringUtils.isNotBlank(monitorOriginalStatusJsonStr)) {
            MonitorStatus oldMonitorStatus = JSON.parseObject(monitorOriginalStatusJsonStr, MonitorStatus.class);
            // This guards against out-of-order delivery: a message whose lastTime is earlier than
            // the cached one is ignored, while an equal lastTime passes and overwrites the cache.
            if (monitorStatus.getLastTime() < oldMonitorStatus.getLastTime()) {
                return;
            }
        }
        // The cache is written before the database steps, so the next message is compared against
        // this one even if a later step returns early.
        redisHelper.setString(4, monitorOriginalStatusKey, JSON.toJSONString(monitorStatus));
        // 更新监控对象原始状态
        vehicleStatusDao.updateRunningAndOriginalStatus(monitorId, null, originalStatus);
        // The running status is derived from the raw status alone; the unloading check below can
        // still replace it with 5.
        Integer newRunningStatus = StMonitorRunningStatusDo.statusTransition(originalStatus);
        // The row is read after the raw-status update, and its stored running status decides the
        // rules below.
        VehicleStatusDo monitorStatusDo = vehicleStatusDao.getById(monitorId);
        // A new row takes the transitioned status directly, with trafficCount 0, and skips both
        // the status 5 hold and the unloading check.
        if (monitorStatusDo == null) {
            // 没有状态记录时新增一条并赋初始值
            monitorStatusDo = new VehicleStatusDo();
            monitorStatusDo.setId(monitorId);
            monitorStatusDo.setRunningStatus(newRunningStatus);
            monitorStatusDo.setOriginalStatus(originalStatus);
            monitorStatusDo.setTrafficCount(0);
            vehicleStatusDao.insert(monitorStatusDo);
        } else {
            Integer oldRunningStatus = monitorStatusDo.getRunningStatus();
            // Once a vehicle is at 5, only a new status of 3 or 6 replaces it. For example, stored
            // 5 and new 1 returns here, so nothing is pushed or passed to third parties. Stored 5
            // and new 3 continues.
            if (newRunningStatus != 3 && newRunningStatus != 6 && oldRunningStatus == 5) {
                return;
            }
            if (judgeIsUpdateStatusToUnloading(monitorStatusDo, newRunningStatus)) {
                newRunningStatus = 5;
            }
            // The row is written only on a change, but the push and third-party steps below still
            // run for every accepted message.
            if (!newRunningStatus.equals(oldRunningStatus)) {
                vehicleStatusDao.updateRunningAndOriginalStatus(monitorId, newRunningStatus, null);
            }

        }
        // 推送监控对象当前运行状态
        runningStatusUtil.pushAndSaveMonitorRunningStatusMsg(monitorId, newRunningStatus, monitorStatus.getGroupIds());

        // 数据第三方交换维护
        thirdPartyDataMaintenance.updateMonitorRunningStatus(monitorId, newRunningStatus);
        judgePushVehicleCoordinateAndStateDataByA003InterfaceAndUpdate(newRunningStatus, monitorId);
    }

    /**
     * 判断是否将车辆状态更新为卸货中：出车中的车辆若存在卸货状态为1的记录，则更新为卸货中
     *
     * @param monitorStatusDo 监控对象状态
     * @param newRunningStatus  新运行状态
     * @return boolean
     */
    private boolean judgeIsUpdateStatusToUnloading(VehicleStatusDo monitorStatusDo, Integer newRunningStatus) {
        Integer oldRunningStatus = monitorStatusDo.getRunningStatus();
        Integer dispatchStatus = monitorStatusDo.getDispatchStatus();
        // The unload lookup runs only when dispatch status is DRIVING_CAR, the stored running
        // status is 3 and the new one is not 6. For example, stored 3 and new 1 is checked, but
        // new 6 is not.
        if (Objects.equals(dispatchStatus, DispatchStatusEnum.DRIVING_CAR.getNum()) && oldRunningStatus == 3
                && newRunningStatus != 6) {
            // Keys matching unload_status:*:<monitor id> are scanned in Redis database 4, with
            // 20000 passed as the scan size; the HashSet removes duplicate keys before mget.
            List<String> unloadStatusKeys = redisHelper.scanKeys(4, 20000, "unload_status:*:"
                    + monitorStatusDo.getId());
            if (CollectionUtils.isEmpty(unloadStatusKeys)) {
                return false;
            }
            List<String> unloadStatusJsonStrList = redisHelper.mget(
                    4, new HashSet<>(unloadStatusKeys));
            if (CollectionUtils.isEmpty(unloadStatusJsonStrList)) {
                return false;
            }
            // A single unload record with status 1 is enough to return true, whatever order the
            // values arrive in.
            Optional<StMonitorUnloadStatusDo> optional = unloadStatusJsonStrList.stream()
                    .map(jsonStr -> JSON.parseObject(jsonStr, StMonitorUnloadStatusDo.class))
                    .filter(obj -> Objects.equals(obj.getStatus(), 1))
                    .findFirst();
            return optional.isPresent();
        }
        return false;
    }

    private void judgePushVehicleCoordinateAndStateDataByA003InterfaceAndUpdate(Integer newRunningStatus, Long moId) {
        // Only running status 3 triggers the A003 push; every other status returns immediately.
        if (!Objects.equals(newRunningStatus, 3)) {
            return;
        }
        // The A003 push URLs registered for this monitor are looked up; with none, nothing is
        // queued.
        Set<String> pushUrls = thirdPartyDataMaintenance.getInterfacePushUrls("A003", moId);
        if (CollectionUtils.isEmpty(pushUrls)) {
            return;
        }
        NeedPushLastLocation needPushLastLocation = thirdPartyDataMaintenance.getMonitorNeedPushLastLocation(moId);
        if (needPushLastLocation == null) {
            return;
        }
        String monitorName = needPushLastLocation.getMonitorName();
        String simCardNumber = needPushLastLocation.getSimCardNumber();
        String locations = needPushLastLocation.getLocations();
        // The locations string must hold at least one comma, in the form longitude,latitude. The
        // -1 limit keeps empty fields, so "116.3," yields an empty latitude rather than a missing
        // element.
        String[] locationArr = locations.split(",", -1);
        String longitude = locationArr[0];
        String latitude = locationArr[1];
        String address = needPushLastLocation.getAddress();
        // A blank cached address is resolved from the coordinates and written back, so later
        // pushes for the same location can reuse it.
        if (StringUtils.isBlank(address)) {
            address = addressUtil.getAddress(longitude, latitude);
            thirdPartyDataMaintenance.writeBackMonitorAddress(moId, locations, address);
        }

        // If the location time cannot be formatted, the empty Optional becomes a null sync time.
        String stime = DateUtil.YMD_HMS.format(needPushLastLocation.getLocationTime()).orElse(null);
        Double gpsSpeed = needPushLastLocation.getGpsSpeed();
        Double gpsMileage = needPushLastLocation.getGpsMileage();
        VehicleCoordinateAndStateParamEntity requestParam = new VehicleCoordinateAndStateParamEntity();
        requestParam.setCarNumber(monitorName);
        LocationDataParamEntity locationDataParamEntity = new LocationDataParamEntity();
        locationDataParamEntity.setLocationType("GD");
        locationDataParamEntity.setLocationX(longitude);
        locationDataParamEntity.setLocationY(latitude);
        locationDataParamEntity.setLocations(address);
        requestParam.setLocationData(Lists.newArrayList(locationDataParamEntity));
        requestParam.setSysnDateTime(stime);
        requestParam.setSpeed(gpsSpeed);
        requestParam.setTRIP(gpsMileage);
        requestParam.setEN(simCardNumber);
        requestParam.setState("2");
        // Each URL gets its own request entity with /vehiclegps/coordinate appended, but all of
        // them share one requestParam object. Requests are only queued on the async handler here,
        // not sent.
        for (String url : pushUrls) {
            ThirdInterfaceAsyncRequestEntity requestEntity =
                    new ThirdInterfaceAsyncRequestEntity(url + "/vehiclegps/coordinate", "A003", monitorName,
                            requestParam);
            thirdInterfaceAsyncRequestHandler.offerRequestEntity(requestEntity);
        }

    }

}
