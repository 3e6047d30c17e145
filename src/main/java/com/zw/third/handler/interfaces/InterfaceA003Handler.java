/*
 * Pushes vehicle coordinates and running state on a per-vehicle schedule, reusing the A000
 * scheduling but with each vehicle's own interval from pushFreqMap, which init loads and
 * updatePushFrequency changes. A scan gathers the due vehicles per url and builds one parameter
 * entity for each vehicle that has both a cached location and a ZlAuth for its organization. The
 * entities are grouped by ZlAuth. Coordinates without a known address are collected and resolved
 * in one getAddressPairMap call, then filled into the entities and written back to
 * MonitorLocationCache. One request per url and ZlAuth is then queued.
 */
package com.zw.third.handler.interfaces;

import com.zw.alarm.dto.third.LocationDataParamEntity;
import com.zw.alarm.dto.third.NeedPushLastLocation;
import com.zw.alarm.dto.third.ThirdInterfaceAsyncRequestEntity;
import com.zw.alarm.dto.third.VehicleCoordinateAndStateParamEntity;
import com.zw.commercial.concrete.domain.docking.ThirdPartyManagementDo;
import com.zw.common.util.DateUtil;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.third.handler.InterfaceDataHelper;
import com.zw.third.handler.ThirdInterfaceAsyncRequestHandler;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.third.handler.ZlAuth;
import com.zw.third.handler.cache.MonitorLocationCache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 车辆在线数据分发
 */
public class InterfaceA003Handler extends InterfaceA000Handler {
    private static final Logger log = LoggerFactory.getLogger(InterfaceA003Handler.class);

    /**
     * Push interval per vehicle id in milliseconds; a vehicle without an entry falls back to
     * DEFAULT_FORWARD_FREQUENCY.
     */
    private final Map<Long, Integer> pushFreqMap = new HashMap<>();

    public InterfaceA003Handler(String interfaceCode, InterfaceDataHelper dataHelper) {
        super(interfaceCode, dataHelper);
    }

    @Override
    public void init(Map<Long, Set<Long>> orgIdMap) {
        super.init(orgIdMap);
        //补充推送频率数据
        dataHelper.loadPushFrequency().forEach(o -> pushFreqMap.put(o.getMonitorId(), o.getTimes()));
    }

    /**
     * 更新车辆频率时间
     */
    public void updatePushFrequency(Collection<Long> vehicleIds, int pushFrequency) {
        // An instance built with another interface code ignores frequency changes.
        if (!"A003".equals(interfaceCode)) {
            return;
        }
        // Seconds become milliseconds: a frequency of 30 is stored as 30000.
        vehicleIds.forEach(id -> pushFreqMap.put(id, pushFrequency * 1000));
    }

    @Override
    protected void postAddVehicle(Collection<Long> vehicleIds) {
        long currentTime = System.currentTimeMillis();
        // Example: with an interval of 30000 and current time T, the first push is due at T +
        // 30000; a vehicle without an interval waits 180000.
        vehicleIds.forEach(id -> pushTimeMap.put(id, currentTime + pushFreqMap.getOrDefault(id, DEFAULT_FORWARD_FREQUENCY)));
        dataHelper.subscribe(vehicleIds);
    }

    @Override
    protected void postAddThirdData(ThirdPartyManagementDo thirdData) {
        super.postAddThirdData(thirdData);
        dataHelper.addZlAuth(thirdData);
    }

    @Override
    protected Set<Long> filterVehiclePushTime(Set<Long> vehicleIds, long currentTime) {
        Set<Long> pushVehicles = new HashSet<>();
        for (Long vehicleId : vehicleIds) {
            long pushTime = pushTimeMap.get(vehicleId);
            if (pushTime > currentTime) {
                continue;
            }
            //修改缓存中的推送时间
            pushTimeMap.put(vehicleId, currentTime + pushFreqMap.getOrDefault(vehicleId, DEFAULT_FORWARD_FREQUENCY));
            //查询缓存中的车辆状态
            Integer runningStatus = ThirdPartyDataMaintenance.getMonitorRunningStatus(vehicleId);
            if (!Objects.equals(runningStatus, 3)) {
                pushVehicles.add(vehicleId);
            }
        }
        return pushVehicles;
    }

    @Override
    public void logScanException(Exception e) {
        log.error("调用第三方接口A003异常", e);
    }

    @Override
    public void scan(ThirdInterfaceAsyncRequestHandler requestHandler) {
        //获取本次需要推送的数据
        Map<String, Set<Long>> pushData = getPushData();
        // Keyed by url, then by ZlAuth; each inner list holds the vehicles that share one request.
        Map<String, Map<ZlAuth, List<VehicleCoordinateAndStateParamEntity>>> paramMap = new HashMap<>(16);
        // Shared across all urls, so each distinct unaddressed location string is looked up once
        // per scan.
        Set<String> locationsSet = new HashSet<>();
        for (Map.Entry<String, Set<Long>> entry : pushData.entrySet()) {
            String url = entry.getKey();
            Set<Long> monitorIds = entry.getValue();
            List<MonitorDto> monitors = dataHelper.listMonitors(monitorIds);
            Map<ZlAuth, List<VehicleCoordinateAndStateParamEntity>> map = prepareParamList(monitors, locationsSet);
            if(!map.isEmpty()){
                paramMap.put(url, map);
            }
        }
        if (!paramMap.isEmpty()) {
            // The address lookup runs once, after every url is prepared, so it covers all
            // unaddressed locations of this scan.
            Map<String, String> addressPairMap = dataHelper.getAddressPairMap(locationsSet);
            paramMap.forEach((url, vMap) -> vMap.forEach((auth, paramList) -> {
                lookupAddress(paramList, addressPairMap);
                ThirdInterfaceAsyncRequestEntity requestEntity;
                // Two or more entities go as one batch request, and a single entity goes to the
                // single-vehicle endpoint with its car number. A list is never empty, because an
                // entry is created only when an entity is added to it.
                if (paramList.size() > 1) {
                    requestEntity = new ThirdInterfaceAsyncRequestEntity(
                            url + "/vehiclegps/coordinate_batch",
                            "A003",
                            auth,
                            paramList
                    );
                } else {
                    VehicleCoordinateAndStateParamEntity entity = paramList.get(0);
                    requestEntity = new ThirdInterfaceAsyncRequestEntity(
                            url + "/vehiclegps/coordinate",
                            "A003",
                            entity.getCarNumber(),
                            auth,
                            entity
                    );
                }
                requestHandler.offerRequestEntity(requestEntity);
            }));
        }
    }

    private Map<ZlAuth, List<VehicleCoordinateAndStateParamEntity>> prepareParamList(List<MonitorDto> monitors, Set<String> locationsSet) {
        Map<ZlAuth, List<VehicleCoordinateAndStateParamEntity>> map = new HashMap<>();
        for (MonitorDto monitorDto : monitors) {
            Long moId = monitorDto.getId();
            //组织id
            Long orgId = monitorDto.getOrgId();

            ZlAuth zlAuth = dataHelper.getZlAuth(orgId);
            NeedPushLastLocation gpsData = MonitorLocationCache.getLocation(moId);
            // A vehicle with no cached location or no ZlAuth for its organization is left out of
            // the request.
            if (gpsData == null || zlAuth == null) {
                continue;
            }
            String simCardNumber = gpsData.getSimCardNumber();
            String monitorName = gpsData.getMonitorName();
            String stime = DateUtil.YMD_HMS.format(gpsData.getLocationTime()).orElse(null);
            Double gpsSpeed = gpsData.getGpsSpeed();
            Double gpsMileage = gpsData.getGpsMileage();
            VehicleCoordinateAndStateParamEntity requestParam = new VehicleCoordinateAndStateParamEntity();
            requestParam.setMoId(moId);
            requestParam.setCarNumber(monitorName);

            List<LocationDataParamEntity> locationData = parseLocationData(locationsSet, gpsData);
            requestParam.setLocationData(locationData);
            requestParam.setSysnDateTime(stime);
            requestParam.setSpeed(gpsSpeed);
            //终端号
            requestParam.setEN(simCardNumber);
            requestParam.setTRIP(gpsMileage);
            Integer runningStatus = ThirdPartyDataMaintenance.getMonitorRunningStatus(moId);
            //1：行驶、2：停车
            requestParam.setState(Objects.equals(runningStatus, 3) ? "2" : "1");
            map.computeIfAbsent(zlAuth, k -> new ArrayList<>()).add(requestParam);
        }
        return map;
    }

    private List<LocationDataParamEntity> parseLocationData(Set<String> locationsSet, NeedPushLastLocation gpsData) {
        List<LocationDataParamEntity> locationData = new ArrayList<>(2);
        String address = gpsData.getAddress();
        String locations = gpsData.getLocations();
        // 多于2个值时依次为高德、原始gps、北斗坐标
        String[] coordinate = GPS_SPLITTER.split(locations, -1);
        locationData.add(getLocation("GD", coordinate[0], coordinate[1], address));
        // Only a location with no address is queued for lookup, and its whole locations string is
        // the key added to locationsSet.
        if (StringUtils.isBlank(address)) {
            locationsSet.add(locations);
        }
        if (coordinate.length > 2) {
            locationData.add(getLocation("GPS", coordinate[2], coordinate[3], address));
            locationData.add(getLocation("BD", coordinate[4], coordinate[5], address));
        }
        return locationData;
    }

    private LocationDataParamEntity getLocation(String type, String lon, String lat, String address) {
        LocationDataParamEntity location = new LocationDataParamEntity();
        location.setLocationType(type);
        location.setLocationX(lon);
        location.setLocationY(lat);
        // A blank address leaves the entity's locations empty, which is what lookupAddress checks
        // to decide whether to fill it in.
        if (StringUtils.isNotBlank(address)) {
            location.setLocations(address);
        }
        return location;
    }

    private void lookupAddress(List<VehicleCoordinateAndStateParamEntity> paramList, Map<String, String> addressPairMap) {
        for (VehicleCoordinateAndStateParamEntity paramEntity : paramList) {
            Long moId = paramEntity.getMoId();
            List<LocationDataParamEntity> locationDataList = paramEntity.getLocationData();
            if (CollectionUtils.isEmpty(locationDataList)) {
                continue;
            }
            for (LocationDataParamEntity latLng : locationDataList) {
                String locations = latLng.getLocations();
                // An entry that already carries an address is kept as it is.
                if (StringUtils.isEmpty(locations)) {
                    //地址信息
                    String longitudeLatitude = latLng.getLocationX() + "," + latLng.getLocationY();
                    locations = addressPairMap.get(longitudeLatitude);
                    // An address missing from the lookup result is sent as "未定位".
                    latLng.setLocations(StringUtils.isBlank(locations) ? "未定位" : locations);
                    // The cache keeps this address only when the key equals the monitor's current
                    // locations string, so an address for an older fix is dropped.
                    MonitorLocationCache.updateAddress(moId, longitudeLatitude, latLng.getLocations());
                }
            }
        }
    }


}
