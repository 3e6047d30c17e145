package com.zw.monitoring.service;

import com.zw.monitoring.dto.DispatchingTrackDto;
import com.zw.monitoring.dto.MonitorTrackDto;
import com.zw.monitoring.dto.VehicleDayGpsMileDto;

import java.util.List;

/**
 * @Description 轨迹回放
 */
public interface TrackPlaybackService {

    /**
     * 获取监控对象某个月信息
     * @param monitorId
     * @param date
     * @return
     */
    List<VehicleDayGpsMileDto> getMonthlyMileage(Long monitorId, String date);
    /**
     * 获取监控对象某天的行驶轨迹
     * @param monitorId
     * @param date
     * @return
     */
    MonitorTrackDto getDayTrack(Long monitorId, String date);
    /**
     * 获取监控对象车辆的调度
     * @param monitorId
     * @return
     */
    DispatchingTrackDto dispatchingTrack(Long monitorId);
}
