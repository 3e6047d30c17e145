package com.zw.commercial.concrete.service;

import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.apache.ibatis.annotations.Param;

/**
 * initDispatchStatusByBatch takes a map, so each vehicle id carries exactly one status per call.
 * The traffic-count methods are date-guarded. Reset only touches counts dated before
 * resetOnlyIfBefore, and add only touches counts whose date equals updateOnlyIfEqualDate. Counts
 * from other days are left unchanged.
 */
public interface VehicleStatusService {

    /**
     * 更新调度状态
     *
     * @param vehicleDispatchingMap 车辆id-车辆调度状态
     * @return 是否成功
     */
    boolean initDispatchStatusByBatch(Map<Long, Integer> vehicleDispatchingMap);

    /**
     * 更新车辆运行状态并发送到前端
     *
     * @param dispatchings 调度
     */
    void updateRunningStatusAndSendToWeb(List<VehicleDispatchingDo> dispatchings);

    /**
     * 删除车辆卸货状态的缓存
     *
     * @param dispatchings 需要删除缓存的车辆
     */
    void delUnloadStatusCache(List<VehicleDispatchingDo> dispatchings);

    /**
     * 根据主键批量更新车辆调度状态
     *
     * @param dispatchStatus 更新状态
     * @param vehicleIds     需要更新的主键id数组
     * @return 是否成功
     */
    boolean updateDispatchStatusByIds(@Param("dispatchStatus") Integer dispatchStatus, @Param("ids") Collection<Long> vehicleIds);

    /**
     * 根据主键查询
     *
     * @param vehicleIds 需要查询的id数组
     * @return list<VehicleStatusDo>
     */
    List<VehicleStatusDo> listByIdIn(Collection<Long> vehicleIds);

    /**
     * 按条件批量重置车辆运输车次
     *
     * @param needResetVehicleIds 需要重置车次的车辆id列表
     * @param resetOnlyIfBefore   仅重置日期早于该日期的车次
     */
    void batchResetTrafficCount(@Param("needResetVehicleIds") Collection<Long> needResetVehicleIds,
                                @Param("resetOnlyIfBefore") LocalDate resetOnlyIfBefore);

    /**
     * 按条件批量增加车辆运输车次
     *
     * @param needUpdateVehicleIds 需要更新车次的车辆id列表
     * @param updateOnlyIfEqualDate   仅更新日期等于该日期的车次
     */
    void batchAddTrafficCount(@Param("needUpdateVehicleIds") Collection<Long> needUpdateVehicleIds,
                              @Param("updateOnlyIfEqualDate") LocalDate updateOnlyIfEqualDate);


    /**
     * 根据主键查询
     *
     * @param id id
     * @return 车辆状态
     */
    VehicleStatusDo getById(Long id);
}
