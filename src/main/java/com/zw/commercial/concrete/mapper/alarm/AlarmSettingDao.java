package com.zw.commercial.concrete.mapper.alarm;

import com.zw.alarm.domain.AlarmSettingDo;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

/**
 * 报警设置表Dao
 */
public interface AlarmSettingDao {
    /**
     * 新增报警设置数据
     * @param alarmSettingDo 需要新增数据的参数
     * @return 新增是否成功的状态
     */
    boolean insert(AlarmSettingDo alarmSettingDo);

    /**
     * 批量新增报警设置数据
     * @param alarmSettingDos 需要新增数据的参数
     * @return 新增是否成功的状态
     */
    boolean insertByBatch(List<AlarmSettingDo> alarmSettingDos);

    /**
     * 根据ID删除报警设置数据
     * @param id 需要删除数据的识别码
     * @return 删除是否成功的状态
     */
    boolean delete(Long id);

    /**
     * 根据关联id以及关联类型删除表中数据
     * @param relationId 关联id
     * @param relationType 关联类型（车辆或任务）
     * @return 删除是否成功的状态
     */
    boolean delTaskOrVehicleManagerSet(@Param("relationId") Long relationId, @Param("relationType") Integer relationType);

    /**
     * 批量删除根据关联id以及关联类型删除表中数据
     * @param ids 关联id集合
     * @param relationType 关联类型（车辆或任务）
     * @return 删除是否成功的状态
     */
    boolean delTaskOrVehicleManagerSetByBatch(@Param("relationIds") Collection<Long> ids, @Param("relationType") Integer relationType);

    /**
     * 修改报警设置数据
     * @param alarmSettingDo 修改的数据参数
     * @return 修改的状态
     */
    boolean update(AlarmSettingDo alarmSettingDo);

    /**
     * 根据报警设置数据的识别码查询数据
     * @param id 报警设置数据的识别码
     * @return 报警设置数据
     */
    AlarmSettingDo getById(Long id);

    /**
     * 根据关联id以及关联类型获取数据
     * @param relationId 关联id
     * @param relationType 关联类型（车辆或任务）
     * @return 报警设置数据集合
     */
    List<AlarmSettingDo> getTaskOrVehicleManagerSet(@Param("relationId") Long relationId, @Param("relationType") Integer relationType);

    /**
     * 根据关联id、关联类型以及报警类型获取数据
     * @param relationId 关联id
     * @param relationType 关联类型（车辆或任务）
     * @param alarmTypeId 报警类型
     * @return 报警设置对象
     */
    AlarmSettingDo getTaskOrVehicleManagerAlarmTypeSet(@Param("relationId") Long relationId,
                                                       @Param("relationType") Integer relationType,
                                                       @Param("alarmTypeId") Integer alarmTypeId);
}
