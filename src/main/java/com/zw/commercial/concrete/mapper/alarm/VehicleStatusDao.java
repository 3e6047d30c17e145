package com.zw.commercial.concrete.mapper.alarm;

import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.commercial.concrete.dto.VehicleSchedulingDto;
import com.zw.commercial.concrete.dto.req.VehicleSchedulingPageReq;
import com.zw.commercial.concrete.dto.req.VehicleSchedulingReq;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 车辆调度状态表的数据操作层
 */
public interface VehicleStatusDao {
    /**
     * 添加单个车辆调度状态数据
     * @param vehicleStatusDo 车辆调度状态数据对象
     * @return 是否添加成功
     */
    boolean insert(VehicleStatusDo vehicleStatusDo);

    /**
     * 批量添加车辆调度状态数据
     * @param vehicleStatusDos 车辆调度状态数据对象集合
     * @return 是否添加成功
     */
    boolean insertAll(Collection<VehicleStatusDo> vehicleStatusDos);

    /**
     * 批量删除车辆调度状态数据
     * @param ids 车辆调度状态数据id集合
     * @return 删除的数量
     */
    int batchDelete(Collection<Long> ids);

    /**
     * 完整更新车辆调度状态数据
     * @param vehicleStatusDo 车辆调度状态数据对象
     * @return 是否更新成功
     */
    boolean update(VehicleStatusDo vehicleStatusDo);

    /**
     * 根据车辆调度状态数据id更新指定的车辆运行状态与登录前状态的数据
     * @param id 车辆调度状态数据对象的id
     * @param runningStatus 车辆运行状态
     * @param originalStatus 车辆登录前状态
     * @return 是否更新成功
     */
    boolean updateRunningAndOriginalStatus(@Param("id") Long id, @Param("runningStatus") Integer runningStatus,
                                           @Param("originalStatus") Integer originalStatus);

    /**
     * 根据车辆调度状态数据id更新指定的车辆调度状态
     * @param id 车辆调度状态数据对象的id
     * @param dispatchStatus 车辆调度状态
     * @return 是否更新成功
     */
    boolean updateDispatchStatus(@Param("id") Long id, @Param("dispatchStatus") Integer dispatchStatus);

    /**
     * 查询车辆调度状态对象
     * @param id 车辆调度状态对象的id
     * @return 车辆调度状态对象
     */
    VehicleStatusDo getById(Long id);

    /**
     * 批量更新调度状态下的车辆数据
     * @param state 准备更新的车辆调度状态
     * @param list 准备更新的车辆集合
     * @return 响应数量
     */
    int updateDispatchStatusByBatch(@Param("state") Integer state, @Param("list") List<VehicleSchedulingReq> list);

    /**
     * 查询指定搅拌站指定调度状态下的车辆
     * @param req 查询参数
     * @return 车辆集合
     */
    List<VehicleSchedulingDto> getByFactoryIdAndDispatchStatus(VehicleSchedulingPageReq req);

    /**
     * 查询车辆状态列表
     * @param vehicleIds 车辆id集合
     * @return 车辆状态列表
     */
    List<VehicleStatusDo> listByIdIn(Collection<Long> vehicleIds);

    /**
     * 批量更新车辆调度状态
     * @param dispatchStatus 准备更新的车辆调度状态
     * @param vehicleIds 要更新的车辆集合
     * @return 是否更新成功
     */
    boolean updateDispatchStatusByIds(@Param("dispatchStatus") Integer dispatchStatus,
                                      @Param("ids") Collection<Long> vehicleIds);

    /**
     * 批量更新车辆运行状态
     * @param runningStatus 准备更新的车辆运行状态
     * @param vehicleIds 要更新的车辆id集合
     * @return 是否更新成功
     */
    boolean updateRunningStatusByIds(@Param("runningStatus") Integer runningStatus,
                                     @Param("ids") Collection<Long> vehicleIds);

    /**
     * 批量累加车辆当前车次数，只有当日才可以更新
     * @param needUpdateVehicleIds 准备更新的车辆id集合
     * @param updateOnlyIfEqualDate 只有当车辆车次累加时间为目标日期才可以进行累加
     */
    void batchAddTrafficCount(@Param("needUpdateVehicleIds") Collection<Long> needUpdateVehicleIds,
                              @Param("updateOnlyIfEqualDate") LocalDate updateOnlyIfEqualDate);

    /**
     * 批量重置车辆当前车次数与累加时间，只有当车辆车次累加时间在目标日期前面才可以更新
     * @param needResetVehicleIds 准备更新的车辆id集合
     * @param resetOnlyIfBefore 车辆车次累加时间在resetOnlyIfBefore前面才可以进行重置
     * @param resetTo 重置后的车辆车次累加时间
     */
    void batchResetTrafficCount(@Param("needResetVehicleIds") Collection<Long> needResetVehicleIds,
                                @Param("resetOnlyIfBefore") LocalDate resetOnlyIfBefore,
                                @Param("resetTo") LocalDate resetTo);

    /**
     * 根据车辆id更新该车辆的运行状态，只有车辆运行前状态在准备更新运行状态的可更新运行状态列表里面才可以更新
     * @param vehicleId 车辆id
     * @param runningStatus 准备更新的车辆运行状态
     * @param canUpdateStatusList 可以更新的车辆运行状态列表
     * @return 是否更新成功
     */
    boolean updateRunningStatusByCanStatusList(@Param("id") Long vehicleId, @Param("runningStatus") Integer runningStatus,
                                               @Param("canUpdateStatusList") List<Integer> canUpdateStatusList);
}
