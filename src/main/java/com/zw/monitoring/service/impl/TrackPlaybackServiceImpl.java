/*
 * Builds track-playback data for a monitored vehicle from the paged cloud API in PaasApiManager
 * and from local DAOs. getMonthlyMileage turns daily mileage records into day-of-month entries
 * sorted by day. getDayTrack sorts one day's positions by time, gives each point a driving state,
 * and fans each point out into five parallel lists. dispatchingTrack loads a dispatch record and
 * fills one DTO in three steps: base info with fences, alarms, then positions inside the dispatch
 * window. Both track paths share calculateDrivingStatus, which overwrites the states of points
 * ahead of the loop index, so points must be visited in ascending order.
 */
package com.zw.monitoring.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.google.common.collect.Lists;
import com.zw.alarm.domain.AlarmInfoDo;
import com.zw.alarm.domain.AlarmTypeDo;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.PolygonFencePointDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.ConstructionSiteDto;
import com.zw.commercial.concrete.dto.PolygonFencePointDto;
import com.zw.commercial.concrete.mapper.alarm.AlarmTypeDao;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.PolygonFencePointDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.common.config.AddressUtil;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.manager.PaasApiManager;
import com.zw.common.util.DateUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.okhttp.PaasCloudOpenApiUrlEnum;
import com.zw.monitoring.domain.LocationDo;
import com.zw.monitoring.domain.MonitorDayMileDo;
import com.zw.monitoring.dto.DispatchingAlarmDto;
import com.zw.monitoring.dto.DispatchingLocationDto;
import com.zw.monitoring.dto.DispatchingTrackDto;
import com.zw.monitoring.dto.HistoryLocationDto;
import com.zw.monitoring.dto.HistoryMileAndSpeedDto;
import com.zw.monitoring.dto.HistoryPositiveNegativeDto;
import com.zw.monitoring.dto.HistorySingleOilTankDto;
import com.zw.monitoring.dto.MonitorTrackDto;
import com.zw.monitoring.dto.PolygonFenceDto;
import com.zw.monitoring.dto.VehicleDayGpsMileDto;
import com.zw.monitoring.service.TrackPlaybackService;
import com.zw.mq.constant.AlarmTypeUtil;

import java.time.Duration;
import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

/**
 * <p>
 * 轨迹回放服务实现类
 * </P>
 *
 */
@Service
@AllArgsConstructor
public class TrackPlaybackServiceImpl implements TrackPlaybackService {

    /**
     * 速度不超过该值时视为停止
     */
    private static final double ZERO_SPEED = 5.0;

    /**
     * 相邻两点间隔超过该秒数时，沿用上一点的行驶状态
     */
    private static final long HALT_INTERSPACE = 300L;

    /**
     * 行驶转停止时向后检查的点数
     */
    private static final int RUNNING_TO_STOP_WARN_RANGE = 5;

    /**
     * 停止转行驶时向后检查的点数
     */
    private static final int STOP_TO_RUNNING_WARN_RANGE = 3;

    /**
     * 每批解析地址的最大数量
     */
    private static final int MAX_LISTENER_ADDRESS_COUNT = 400;

    /**
     * paas云api操作管理器
     */
    private final PaasApiManager paasApiManager;

    /**
     * 模型映射工具类
     */
    private final ModelMapper modelMapper;

    /**
     * 调度结单相关表数据操作层
     */
    private final VehicleDispatchingDao vehicleDispatchingDao;

    /**
     * 搅拌站数据操作层
     */
    private final FactoryDao factoryDao;

    /**
     * 工地数据操作层
     */
    private final ConstructionSiteDao constructionSiteDao;

    /**
     * 围栏多边形点表数据操作层
     */
    private final PolygonFencePointDao polygonFencePointDao;

    /**
     * 报警类型数据操作层
     */
    private final AlarmTypeDao alarmTypeDao;

    /**
     * 地址获取工具类
     */
    private final AddressUtil addressUtil;

    /**
     * 获取指定year和month时间的每月日里程
     *
     * @param moId         监控对象id
     * @param yearAndMonth 年和月
     * @return 月每日里程
     */
    @Override
    public List<VehicleDayGpsMileDto> getMonthlyMileage(Long moId, String yearAndMonth) {
        // The query map goes in the fourth argument with the third left null; the alarm query
        // later uses the opposite slot for its Object-valued map.
        Page<MonitorDayMileDo> monitorDayMiles = paasApiManager.page(PaasCloudOpenApiUrlEnum.MONITOR_DAILY_MILE, MonitorDayMileDo.class, null, assembleQueryMonthlyMileage(moId, yearAndMonth));

        if (CollectionUtils.isEmpty(monitorDayMiles)) {
            return new ArrayList<>();
        }

        return monitorDayMiles.stream()
                .map(dayMile -> {
                    String dayStr = String.valueOf(dayMile.getDay());
                    // The last two digits of the day value become the day of month, so a value
                    // ending in 07 yields 7; the value must have at least two digits or substring
                    // throws.
                    return new VehicleDayGpsMileDto(Integer.parseInt(dayStr.substring(dayStr.length() - 2)), dayMile.getGpsMile(), dayMile.getMonitorId());
                })
                .sorted(Comparator.comparingInt(VehicleDayGpsMileDto::getDay)).collect(Collectors.toList());
    }

    private Map<String, String> assembleQueryMonthlyMileage(Long moId, String yearAndMonth) {
        Map<String, String> params = new HashMap<>(6);
        // Dashes are stripped from whatever DateUtil returns, so both month bounds are sent as
        // digits only.
        params.put("startDate", DateUtil.getFirstDayOfMonth(yearAndMonth).replaceAll("-", ""));
        params.put("endDate", DateUtil.getLastDayOfMonth(yearAndMonth).replaceAll("-", ""));
        params.put("monitorId", String.valueOf(moId));
        return params;
    }

    @Override
    public MonitorTrackDto getDayTrack(Long moId, String day) {
        String yyyymmdd = day.replaceAll("-", "");
        // Appending 000000 and 235959 to the compact day covers the whole day to the second,
        // inclusive at both ends.
        Map<String, String> params = assembleQueryDayTrackParams(moId, yyyymmdd + "000000", yyyymmdd + "235959");
        Page<LocationDo> locationDos = paasApiManager.page(PaasCloudOpenApiUrlEnum.ALL_POSITIONAL_HISTORY_CONTAIN_SENSOR, LocationDo.class, null, params);
        if (CollectionUtils.isEmpty(locationDos)) {
            // No positions gives null rather than an empty MonitorTrackDto, so callers must handle
            // null.
            return null;
        }
        List<HistoryLocationDto> locations = new ArrayList<>();
        List<HistoryMileAndSpeedDto> mileAndSpeeds = new ArrayList<>();
        List<HistoryPositiveNegativeDto> positiveNegatives = new ArrayList<>();
        List<HistorySingleOilTankDto> oilTankOnes = new ArrayList<>();
        List<HistorySingleOilTankDto> oilTankTwos = new ArrayList<>();
        // getTime is compared as a long and later parsed as YMD_HMS_SHORT text, so numeric order
        // of the compact digits is taken as time order.
        List<LocationDo> sortLocationInfoList = locationDos.stream()
                .sorted(Comparator.comparingLong(LocationDo::getTime))
                .collect(Collectors.toList());
        LocationDo locationDo = sortLocationInfoList.get(0);
        Double gpsSpeed = locationDo.getGpsSpeed();
        // Only the first point is seeded from its own speed: above 5.0 is running, null or at most
        // 5.0 is stop. Every later point j already holds a state written by the call for point
        // j-1, because that call's look-ahead starts at j.
        locationDo.setDrivingState(gpsSpeed != null && gpsSpeed > ZERO_SPEED ? LocationDo.RUNNING_STATE : LocationDo.STOP_STATE);
        int listSize = sortLocationInfoList.size();
        for (int i = 0; i < listSize; i++) {
            locationDo = sortLocationInfoList.get(i);
            gpsSpeed = locationDo.getGpsSpeed();
            Long intervalTime = null;
            LocalDateTime nowLocationTime = DateUtil.YMD_HMS_SHORT.ofDateTime(String.valueOf(locationDo.getTime())).orElse(null);
            if (i > 0) {
                LocationDo previousLocationDo = sortLocationInfoList.get(i - 1);
                LocalDateTime previousLocationTime = DateUtil.YMD_HMS_SHORT.ofDateTime(String.valueOf(previousLocationDo.getTime())).orElse(null);
                // An unparseable previous or current time gives an interval of 0, so the gap rule is skipped.
                intervalTime = previousLocationTime == null || nowLocationTime == null ? 0 : Duration.between(previousLocationTime, nowLocationTime).getSeconds();
                // After a gap longer than 300 seconds the state comes from the previous point's
                // raw speed, not its smoothed state; e.g. previous speed 40 and a 600 s gap make
                // this point running even if it is standing still.
                if (intervalTime > HALT_INTERSPACE) {
                    Double previousGpsSpeed = previousLocationDo.getGpsSpeed();
                    locationDo.setDrivingState(previousGpsSpeed != null && previousGpsSpeed > ZERO_SPEED ? LocationDo.RUNNING_STATE : LocationDo.STOP_STATE);
                }
            }
            // This reads the state settled above and then rewrites the following points, which the
            // next iterations read, so it must run before the mapping below and in index order.
            calculateDrivingStatus(locationDo, sortLocationInfoList, listSize, i);
            String locationTime = DateUtil.YMD_HMS.format(nowLocationTime).orElse(null);
            // Mapping happens after this point's state is final for this pass, so the DTO carries
            // the smoothed state.
            HistoryLocationDto historyLocationDto = modelMapper.map(locationDo, HistoryLocationDto.class);
            historyLocationDto.setLocationTime(locationTime);
            // Null for the first point, otherwise seconds since the previous point, with 0 when
            // either time was unparseable.
            historyLocationDto.setIntervalTime(intervalTime);
            locations.add(historyLocationDto);
            // The chart keeps the raw GPS speed, not the smoothed driving state.
            mileAndSpeeds.add(new HistoryMileAndSpeedDto(locationTime, gpsSpeed, locationDo.getGpsMileage()));
            String positiveNegativeJsonStr = locationDo.getPositiveNegative();
            // A DTO is created even when the JSON is absent or parses to nothing, so this list
            // keeps one entry per point with only the time set.
            HistoryPositiveNegativeDto positiveNegativeDto = new HistoryPositiveNegativeDto();
            JSONObject jsonObj = JSON.parseObject(positiveNegativeJsonStr);
            if (jsonObj != null) {
                positiveNegativeDto = new HistoryPositiveNegativeDto();
                positiveNegativeDto.setSpinState(jsonObj.getInteger("state"));
                positiveNegativeDto.setSpinDirection(jsonObj.getInteger("direction"));
                positiveNegativeDto.setWinchTime(jsonObj.getDouble("winchTime"));
                positiveNegativeDto.setWinchRotateTime(jsonObj.getLong("winchRotateTime"));
                positiveNegativeDto.setUnusual(jsonObj.getInteger("unusual"));
            }
            positiveNegativeDto.setLocationTime(locationTime);
            positiveNegatives.add(positiveNegativeDto);
            String oilTankOneJsonStr = locationDo.getLiquidData41();
            // Tank one reads liquidData41 and tank two reads liquidData42; a missing payload still
            // adds an empty DTO so all five lists stay index-aligned.
            HistorySingleOilTankDto oilOneDto = JSON.parseObject(oilTankOneJsonStr, HistorySingleOilTankDto.class);
            if (oilOneDto == null) {
                oilOneDto = new HistorySingleOilTankDto();
            }
            oilOneDto.setLocationTime(locationTime);
            oilTankOnes.add(oilOneDto);
            String oilTankTwoJsonStr = locationDo.getLiquidData42();
            HistorySingleOilTankDto oilTwoDto = JSON.parseObject(oilTankTwoJsonStr, HistorySingleOilTankDto.class);
            if (oilTwoDto == null) {
                oilTwoDto = new HistorySingleOilTankDto();
            }
            oilTwoDto.setLocationTime(locationTime);
            oilTankTwos.add(oilTwoDto);
        }
        // Index k of every list describes the same point, in ascending time order.
        return new MonitorTrackDto(locations, mileAndSpeeds, positiveNegatives, oilTankOnes, oilTankTwos);
    }

    /**
     * 计算车辆的running状态
     *
     * @param locationDo   车辆位置
     * @param list         所有车辆位置list
     * @param listSize     所有车辆位置list大小
     * @param i            当前车辆位置索引
     */
    private void calculateDrivingStatus(LocationDo locationDo, List<LocationDo> list, int listSize, int i) {
        // The last point has no later points to inspect, so nothing is changed.
        if (i+1 >= listSize) {
            return;
        }
        Integer drivingState = locationDo.getDrivingState();
        List<LocationDo> subList;
        Integer afterDrivingState;
        // From running, the next five points are checked: if all five speeds are at most 5.0 (null
        // counts as 0) they become stop, e.g. 3, 0, 4, 2, 1 gives max 4 and so stop; any faster
        // point keeps them running.
        if (LocationDo.RUNNING_STATE.equals(drivingState)) {
            subList = list.stream().skip(i + 1).limit(RUNNING_TO_STOP_WARN_RANGE).collect(Collectors.toList());
            // With fewer than five points left the tail is forced to running; the size check also
            // ensures max() has a value.
            if (subList.size() >= RUNNING_TO_STOP_WARN_RANGE) {
                double maxSpeedDouble = subList.stream().mapToDouble(info -> null != info.getGpsSpeed() ? info.getGpsSpeed() : 0).max().getAsDouble();
                afterDrivingState = maxSpeedDouble <= ZERO_SPEED ? LocationDo.STOP_STATE : LocationDo.RUNNING_STATE;
            } else {
                afterDrivingState = LocationDo.RUNNING_STATE;
            }
        } else {
            // From stop, the next three points become running only if every speed exceeds 5.0,
            // e.g. 6, 20, 4 gives min 4 and stays stop; fewer than three left forces stop.
            subList = list.stream().skip(i + 1).limit(STOP_TO_RUNNING_WARN_RANGE).collect(Collectors.toList());
            if (subList.size() >= STOP_TO_RUNNING_WARN_RANGE) {
                double minSpeedDouble = subList.stream().mapToDouble(info -> null != info.getGpsSpeed() ? info.getGpsSpeed() : 0).min().getAsDouble();
                afterDrivingState = minSpeedDouble > ZERO_SPEED ? LocationDo.RUNNING_STATE : LocationDo.STOP_STATE;
            } else {
                afterDrivingState = LocationDo.STOP_STATE;
            }
        }
        // This writes into the shared LocationDo objects of the caller's sorted list, and the next
        // index's call overwrites most of them again, so a point's final state comes from the call
        // at the index just before it or from the gap rule.
        subList.forEach(info -> info.setDrivingState(afterDrivingState));
    }

    /**
     * Shared by the day track and the dispatch track; startTime and endTime are passed through
     * unchanged as compact strings.
     */
    private Map<String, String> assembleQueryDayTrackParams(Long moId, String startTime, String endTime) {
        Map<String, String> params = new HashMap<>(6);
        params.put("monitorId", String.valueOf(moId));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        return params;
    }

    @Override
    public DispatchingTrackDto dispatchingTrack(Long dispatchId) {
        VehicleDispatchingDo dispatchingDo = vehicleDispatchingDao.getById(dispatchId);

        if (dispatchingDo == null) {
            // An unknown dispatch id raises RESOURCE_NOT_FOUND instead of returning an empty
            // track.
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }

        DispatchingTrackDto dispatchingTrackDto = new DispatchingTrackDto();

        // The three steps set separate fields; the alarm and location steps may return early,
        // leaving alarms or locations unset on the DTO.
        assembleDispatchingTrackBaseInfo(dispatchingDo, dispatchingTrackDto);
        assembleDispatchingTrackAlarmInfo(dispatchingDo, dispatchingTrackDto);
        assembleDispatchingTrackLocationInfo(dispatchingDo, dispatchingTrackDto);

        return dispatchingTrackDto;
    }

    private void assembleDispatchingTrackBaseInfo(VehicleDispatchingDo dispatchingDo, DispatchingTrackDto dispatchingTrackDto) {
        Long moId = dispatchingDo.getVehicleId();
        Long factoryId = dispatchingDo.getFactoryId();
        FactoryDo factoryDo = factoryDao.getById(factoryId);
        // The factory and site records are read without a null check, so both ids must exist.
        PolygonFenceDto factory = new PolygonFenceDto(factoryDo.getLongitude(), factoryDo.getLatitude());
        Long siteId = dispatchingDo.getConstructionSiteId();
        ConstructionSiteDto siteDto = constructionSiteDao.getById(siteId);
        PolygonFenceDto constructionSite = new PolygonFenceDto(siteDto.getLongitude(), siteDto.getLatitude());
        // One query fetches the points of both fences, grouped by fence id; a fence with no points
        // falls back to an empty list.
        Map<Long, List<PolygonFencePointDo>> polygonFencePointMap = polygonFencePointDao.getByFenceIds(Lists.newArrayList(factoryId, siteId)).stream().collect(Collectors.groupingBy(PolygonFencePointDo::getFenceId));
        // Points are sorted by id, so the polygon's vertex order follows id order.
        List<PolygonFencePointDto> factoryPolygonFencePoints = polygonFencePointMap.getOrDefault(factoryId, new ArrayList<>()).stream()
                .map(obj -> modelMapper.map(obj, PolygonFencePointDto.class))
                .sorted(Comparator.comparingLong(PolygonFencePointDto::getId)).collect(Collectors.toList());
        factory.setPolygonFencePoints(factoryPolygonFencePoints);
        List<PolygonFencePointDto> sitePolygonFencePoints = polygonFencePointMap.getOrDefault(siteId, new ArrayList<>()).stream()
                .map(obj -> modelMapper.map(obj, PolygonFencePointDto.class))
                .sorted(Comparator.comparingLong(PolygonFencePointDto::getId)).collect(Collectors.toList());
        constructionSite.setPolygonFencePoints(sitePolygonFencePoints);
        dispatchingTrackDto.setDispatchNumber(dispatchingDo.getDispatchNumber());
        dispatchingTrackDto.setMonitorId(moId);
        dispatchingTrackDto.setMonitorName(dispatchingDo.getBrand());
        dispatchingTrackDto.setVehicleAliases(dispatchingDo.getVehicleAliases());
        dispatchingTrackDto.setFactory(factory);
        dispatchingTrackDto.setConstructionSite(constructionSite);
    }

    private void assembleDispatchingTrackAlarmInfo(VehicleDispatchingDo dispatchingDo, DispatchingTrackDto dispatchingTrackDto) {
        Integer state = dispatchingDo.getState();
        // 当调度结单状态不为1时，无需查询报警信息
        if (!Objects.equals(state, 1)) {
            return;
        }
        // Without a creation time there is no window start, so no alarms are queried.
        LocalDateTime createDataTime = dispatchingDo.getCreateDataTime();
        if (createDataTime == null) {
            return;
        }
        LocalDateTime returnFactoryTime = dispatchingDo.getReturnFactoryTime();
        if (returnFactoryTime == null) {
            // An open dispatch that has not returned to the factory uses the current time as the
            // window end.
            returnFactoryTime = LocalDateTime.now();
        }
        Long monitorId = dispatchingDo.getVehicleId();
        Long taskId = dispatchingDo.getTaskId();
        // The alarm query is limited to the dispatch's single task id.
        List<Long> taskIdList = Collections.singletonList(taskId);
        // A time that DateUtil cannot format aborts the whole request with DEFAULT_ERROR.
        String startTime = DateUtil.YMD_HMS_SHORT.format(createDataTime).orElseThrow(ZwCommonException.DEFAULT_ERROR::build);
        String endTime = DateUtil.YMD_HMS_SHORT.format(returnFactoryTime).orElseThrow(ZwCommonException.DEFAULT_ERROR::build);

        Map<String, Object> params = assembleQuerySingleMonitorAlarmParams(monitorId, taskIdList, startTime, endTime);

        Page<AlarmInfoDo> alarmInfos = paasApiManager.page(PaasCloudOpenApiUrlEnum.ST_SINGLE_MONITOR_ALARM_LIST, AlarmInfoDo.class, params, null);

        if (CollectionUtils.isEmpty(alarmInfos)) {
            return;
        }

        // Only locations that pass judgeAddressFormat are resolved, and duplicates are dropped so
        // each is looked up once.
        List<String> alarmStartLocations = alarmInfos.stream().filter(obj -> addressUtil.judgeAddressFormat(obj.getAlarmStartLocation())).map(AlarmInfoDo::getAlarmStartLocation).distinct().collect(Collectors.toList());
        Map<String, String> addressPairMap = new HashMap<>(alarmStartLocations.size());
        // Lookups go out in batches of at most 400 joined with ";", e.g. 950 distinct locations
        // make batches of 400, 400 and 150; results merge into one map keyed by the location
        // string.
        Lists.partition(alarmStartLocations, MAX_LISTENER_ADDRESS_COUNT).forEach(addressBatch -> addressPairMap.putAll(addressUtil.getAddressPairMap(StringUtils.join(addressBatch, ";"))));

        List<DispatchingAlarmDto> alarms = new ArrayList<>();
        // Alarm types are keyed by pos; two types with the same pos would make toMap throw.
        Map<Integer, String> alarmTypeAndNameMap = alarmTypeDao.getAllAlarmType().stream().collect(Collectors.toMap(AlarmTypeDo::getPos, AlarmTypeDo::getName));
        alarmInfos.forEach(alarmInfo -> {
            DispatchingAlarmDto alarm = new DispatchingAlarmDto();
            // 放入alarmType
            alarm.setAlarmTypeStr(alarmTypeAndNameMap.get(alarmInfo.getAlarmType()));
            // 放入startTime
            String statusStartTimeStr = alarmInfo.getStatusStartTime();
            if (StringUtils.isNotBlank(statusStartTimeStr)) {
                // statusStartTime is compact text and is reformatted to the YMD_HMS display form.
                LocalDateTime statusStartTime = DateUtil.YMD_HMS_SHORT.ofDateTime(statusStartTimeStr).orElse(null);
                alarm.setStartTimeStr(DateUtil.YMD_HMS.format(statusStartTime).orElse(null));
            }
            // 放入endTime
            // 由于结束时间存储的是时间戳（毫秒）,所以需要进行特殊处理
            String alarmEndTimeStr = alarmInfo.getAlarmEndTime();
            if (StringUtils.isNotBlank(alarmEndTimeStr)) {
                Date alarmEndTime = LocalDateUtils.parseMillisecondDate(alarmEndTimeStr);
                if (alarmEndTime != null) {
                    // The millisecond end time is converted in the server's default time zone.
                    LocalDateTime alarmEndTimeLocal = Instant.ofEpochMilli(alarmEndTime.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
                    alarm.setEndTimeStr(DateUtil.YMD_HMS.format(alarmEndTimeLocal).orElse(null));
                    LocalDateTime nowLocalDateTime = LocalDateTime.now();
                    // If the end lies less than ALARM_IS_END_THRESHOLD milliseconds before now,
                    // the formatted end is replaced with "--".
                    boolean notEnd = Duration.between(alarmEndTimeLocal, nowLocalDateTime).toMillis() < CommercialConcreteConstant.ALARM_IS_END_THRESHOLD;
                    if (notEnd) {
                        alarm.setEndTimeStr("--");
                    }
                }

            }
            // 放入alarmTime
            String alarmStartTimeStr = alarmInfo.getAlarmStartTime();
            if (StringUtils.isNotBlank(alarmStartTimeStr)) {
                Date alarmStartTime = LocalDateUtils.parseMillisecondDate(alarmStartTimeStr);
                if (alarmStartTime != null) {
                    LocalDateTime alarmStartTimeLocal = Instant.ofEpochMilli(alarmStartTime.getTime()).atZone(ZoneId.systemDefault()).toLocalDateTime();
                    alarm.setAlarmTimeStr(DateUtil.YMD_HMS.format(alarmStartTimeLocal).orElse(null));
                }
            }
            // 放入alarmAddress
            String alarmStartLocation = alarmInfo.getAlarmStartLocation();
            alarm.setAlarmStartLocation(alarmStartLocation);
            // Valid locations take their resolved address, which is null if the batch lookup
            // returned none; malformed ones are labelled as not located.
            if (addressUtil.judgeAddressFormat(alarmStartLocation)) {
                alarm.setAlarmAddress(addressPairMap.get(alarmStartLocation));
            } else {
                alarm.setAlarmAddress("未定位");
            }
            alarms.add(alarm);
        });

        // Alarms keep the order returned by the API page.
        dispatchingTrackDto.setAlarms(alarms);
    }

    private void assembleDispatchingTrackLocationInfo(VehicleDispatchingDo dispatchingDo, DispatchingTrackDto dispatchingTrackDto) {
        LocalDateTime createDataTime = dispatchingDo.getCreateDataTime();
        // The track uses the same window as the alarms: creation time to return time, or to now
        // when not yet returned.
        if (createDataTime == null) {
            return;
        }
        LocalDateTime returnFactoryTime = dispatchingDo.getReturnFactoryTime();
        if (returnFactoryTime == null) {
            returnFactoryTime = LocalDateTime.now();
        }
        Long vehicleId = dispatchingDo.getVehicleId();
        String startTime = DateUtil.YMD_HMS_SHORT.format(createDataTime).orElseThrow(ZwCommonException.DEFAULT_ERROR::build);
        String endTime = DateUtil.YMD_HMS_SHORT.format(returnFactoryTime).orElseThrow(ZwCommonException.DEFAULT_ERROR::build);
        Map<String, String> params = assembleQueryDayTrackParams(vehicleId, startTime, endTime);
        // This endpoint is the one without sensor data, and only positions are kept, so the gap
        // value is not stored in the output.
        Page<LocationDo> locationDos = paasApiManager.page(PaasCloudOpenApiUrlEnum.ALL_POSITIONAL_HISTORY_NOT_CONTAIN_SENSOR, LocationDo.class, null, params);
        if (CollectionUtils.isEmpty(locationDos)) {
            return;
        }

        List<LocationDo> sortLocationInfoList = locationDos.stream()
                .sorted(Comparator.comparingLong(LocationDo::getTime))
                .collect(Collectors.toList());
        List<DispatchingLocationDto> locations = new ArrayList<>();
        LocationDo locationDo = sortLocationInfoList.get(0);
        Double gpsSpeed = locationDo.getGpsSpeed();
        // Same seeding and smoothing as the day track: the first point is seeded from its own
        // speed, later points from the previous call's look-ahead or the gap rule.
        locationDo.setDrivingState(gpsSpeed != null && gpsSpeed > ZERO_SPEED ? LocationDo.RUNNING_STATE : LocationDo.STOP_STATE);
        int listSize = sortLocationInfoList.size();
        for (int i = 0; i < listSize; i++) {
            locationDo = sortLocationInfoList.get(i);
            LocalDateTime nowLocationTime = DateUtil.YMD_HMS_SHORT.ofDateTime(String.valueOf(locationDo.getTime())).orElse(null);
            if (i > 0) {
                LocationDo previousLocationDo = sortLocationInfoList.get(i - 1);
                LocalDateTime previousLocationTime = DateUtil.YMD_HMS_SHORT.ofDateTime(String.valueOf(previousLocationDo.getTime())).orElse(null);
                // Zero when the previous or current time is unparseable, which skips the gap rule.
                long intervalTime = previousLocationTime == null || nowLocationTime == null ? 0 : Duration.between(previousLocationTime, nowLocationTime).getSeconds();
                if (intervalTime > HALT_INTERSPACE) {
                    Double previousGpsSpeed = previousLocationDo.getGpsSpeed();
                    locationDo.setDrivingState(previousGpsSpeed != null && previousGpsSpeed > ZERO_SPEED ? LocationDo.RUNNING_STATE : LocationDo.STOP_STATE);
                }
            }
            // Must run in index order because it rewrites the states that the following iterations
            // read.
            calculateDrivingStatus(locationDo, sortLocationInfoList, listSize, i);
            String locationTime = DateUtil.YMD_HMS.format(nowLocationTime).orElse(null);
            DispatchingLocationDto dispatchingLocationDto = modelMapper.map(locationDo, DispatchingLocationDto.class);
            dispatchingLocationDto.setLocationTime(locationTime);
            locations.add(dispatchingLocationDto);
        }
        dispatchingTrackDto.setLocations(locations);
    }

    private Map<String, Object> assembleQuerySingleMonitorAlarmParams(Long moId, List<Long> taskIds, String startTime, String endTime) {
        Map<String, Object> params = new HashMap<>(16);
        // 查询混凝土调度的所有状态报警
        params.put("alarmTypeList", AlarmTypeUtil.DISPATCHING_ALARM_TYPE_LIST);
        // missionIdList carries the task ids; monitorId is sent as a string like the other query
        // builders.
        params.put("missionIdList", taskIds);
        params.put("monitorId", String.valueOf(moId));
        params.put("startTime", startTime);
        params.put("endTime", endTime);
        params.put("timeRangeFlag", "0");
        return params;
    }
}
