/*
 * Schedules periodic pushes of vehicle position and work-order data to each third-party url.
 * Adding a vehicle sets its first push time and subscribes it through dataHelper, and removing a
 * vehicle drops its schedule and unsubscribes it. Each scan calls getPushData, which picks the
 * vehicles whose time has come and moves their next time forward. It then joins the cached
 * location, work orders and site coordinates into one A000 request per work order and hands each
 * request to the async request handler.
 */
package com.zw.third.handler.interfaces;

import com.zw.alarm.dto.third.NeedPushLastLocation;
import com.zw.alarm.dto.third.NeedPushMonitorWorkStatus;
import com.zw.alarm.dto.third.ThirdInterfaceAsyncRequestEntity;
import com.zw.alarm.dto.third.VehicleGpsPushDataParamEntity;
import com.zw.common.util.DateUtil;
import com.zw.security.util.FenceUtil;
import com.zw.third.handler.InterfaceDataHelper;
import com.zw.third.handler.InterfaceScanTask;
import com.zw.third.handler.ThirdInterfaceAsyncRequestHandler;
import com.zw.third.handler.cache.MonitorLocationCache;
import com.zw.third.handler.cache.RunningStatusCache;
import com.zw.third.handler.cache.SiteLocationCache;
import com.zw.third.handler.cache.WorkStatusCache;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 车辆在线数据分发
 */
public class InterfaceA000Handler extends InterfaceBasicHandler implements InterfaceScanTask {

    private static final Logger log = LoggerFactory.getLogger(InterfaceA000Handler.class);
    /**
     * Push interval in milliseconds: 180000 ms is three minutes.
     */
    protected static final Integer DEFAULT_FORWARD_FREQUENCY = 180000;

    /**
     * Next push time per vehicle id, in epoch milliseconds; a vehicle is due once this time is not
     * after the current time.
     */
    protected final Map<Long, Long> pushTimeMap = new HashMap<>();

    public InterfaceA000Handler(String interfaceCode, InterfaceDataHelper dataHelper) {
        super(interfaceCode, dataHelper);
    }

    @Override
    protected void postAddVehicle(Collection<Long> vehicleIds) {
        //添加车辆的时候更新监控对象缓存
        long pushTime = System.currentTimeMillis() + DEFAULT_FORWARD_FREQUENCY;
        vehicleIds.forEach(id -> pushTimeMap.put(id, pushTime));
        dataHelper.subscribe(vehicleIds);
    }

    @Override
    protected void postDeleteVehicle(Collection<Long> vehicleIds) {
        //删除车辆对象缓存
        vehicleIds.forEach(pushTimeMap::remove);
        dataHelper.unsubscribe(vehicleIds);
    }

    @Override
    public Map<String, Set<Long>> getPushData() {
        long currentTime = System.currentTimeMillis();
        Map<String, Set<Long>> result = new HashMap<>();
        for (Map.Entry<String, Set<Long>> entry : urlToVehiclesMap.entrySet()) {
            String url = entry.getKey();
            Set<Long> vehicleIds = entry.getValue();
            Set<Long> pushVehicles = filterVehiclePushTime(vehicleIds, currentTime);
            if (pushVehicles.isEmpty()) {
                continue;
            }
            result.put(url, pushVehicles);
        }
        return result;
    }

    protected Set<Long> filterVehiclePushTime(Set<Long> vehicleIds, long currentTime) {
        Set<Long> pushVehicles = new HashSet<>();
        for (Long vehicleId : vehicleIds) {
            long pushTime = pushTimeMap.get(vehicleId);
            // Example: a next time of 1000 is due at current time 1000 but not at 999.
            if (pushTime > currentTime) {
                continue;
            }
            //修改缓存中的推送时间
            pushTimeMap.put(vehicleId, currentTime + DEFAULT_FORWARD_FREQUENCY);
            //查询缓存中的车辆状态
            Integer runningStatus = RunningStatusCache.get(vehicleId);
            // A missing status (null) does not equal 3, so that vehicle is pushed.
            if (!Objects.equals(runningStatus, 3)) {
                pushVehicles.add(vehicleId);
            }
        }
        return pushVehicles;
    }

    @Override
    public void scan(ThirdInterfaceAsyncRequestHandler requestHandler) {
        //获取本次需要推送的数据
        Map<String, Set<Long>> pushData = getPushData();
        for (Map.Entry<String, Set<Long>> entry : pushData.entrySet()) {
            String url = entry.getKey();
            for (Long moId : entry.getValue()) {
                Set<NeedPushMonitorWorkStatus> workStatusMap = WorkStatusCache.getByMoId(moId);
                // A vehicle without a work order or without a cached location sends nothing this
                // round, but its next time has already moved forward.
                if (workStatusMap.isEmpty()) {
                    continue;
                }
                //当前车辆的定位数据
                NeedPushLastLocation lastLocation = MonitorLocationCache.getLocation(moId);
                if (lastLocation == null) {
                    continue;
                }
                //当前车辆到各施工现场的距离
                Map<Long, Double> siteDistanceMap = new HashMap<>(16);
                String monitorName = lastLocation.getMonitorName();
                //定位时间
                String stime = DateUtil.YMD_HMS_SLASH.format(lastLocation.getLocationTime()).orElse(null);
                Double gpsSpeed = lastLocation.getGpsSpeed();
                Double gpsMileage = lastLocation.getGpsMileage();
                //车牌号
                String aliases = lastLocation.getAliases();
                for (NeedPushMonitorWorkStatus workStatus : workStatusMap) {
                    //施工现场的位置
                    Long siteId = workStatus.getConstructionSiteId();
                    String siteLocations = SiteLocationCache.get(siteId);
                    Double restDistance = siteDistanceMap.computeIfAbsent(siteId, k -> FenceUtil.calculateDistance(lastLocation.getLocations(), siteLocations));
                    // 设置参数
                    VehicleGpsPushDataParamEntity paramEntity = new VehicleGpsPushDataParamEntity();
                    paramEntity.setHid(workStatus.getTaskNumber());
                    paramEntity.setCarserial(workStatus.getThirdCarryTimes());
                    //车辆允许的载重
                    paramEntity.setShipbno(0);
                    paramEntity.setTotdistance(workStatus.getHaulDistance());
                    //施工工地距离剩余距离
                    paramEntity.setRestdistance(restDistance);
                    //当前速度
                    paramEntity.setAvgspeed(gpsSpeed);
                    paramEntity.setCarid(aliases);
                    paramEntity.setLocationstatus(workStatus.getLocationStatus());
                    paramEntity.setCarstatus(workStatus.getCarStatus());
                    //定位时间
                    paramEntity.setStime(stime);
                    paramEntity.setOilkilo(gpsMileage);
                    //gd坐标
                    paramEntity.setGdjw(siteLocations);
                    // 创建请求基本信息
                    ThirdInterfaceAsyncRequestEntity requestEntity = new ThirdInterfaceAsyncRequestEntity(
                            url + "/APIHandler.ashx",
                            "A000",
                            monitorName,
                            paramEntity
                    );
                    // 提交请求实体到异步发送器
                    requestHandler.offerRequestEntity(requestEntity);
                }
            }
        }
    }

    @Override
    public void logScanException(Exception e) {
        log.error("调用第三方接口A000异常", e);
    }

}
