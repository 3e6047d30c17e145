package com.zw.alarm.service;

import com.github.pagehelper.Page;
import com.zw.alarm.dto.AlarmInfoDto;
import com.zw.alarm.dto.AlarmSettingDto;
import com.zw.alarm.dto.TaskRemindDto;
import com.zw.alarm.dto.req.AlarmInfoPageReq;
import com.zw.alarm.dto.req.HandleAlarmReq;
import com.zw.alarm.dto.req.LedReq;
import com.zw.alarm.dto.req.RemindInfoPageReq;
import com.zw.common.dto.ResultEntity;

import java.util.List;

/**
 * 报警和提醒的相关接口
 */
public interface AlarmAndRemindService {
    /**
     * 检测任务状态是否为进行中，若不是则报错
     * @param taskId 任务id
     * @return 是否合法
     */
    ResultEntity<Boolean> checkTaskStatusIsDoing(Long taskId);

    /**
     * 检测调度的状态，若不合法则报错
     * @param dispatchId 调度id
     * @return 是否合法
     */
    ResultEntity<Boolean> checkDispatchStatusIsDriving(Long dispatchId);

    /**
     * 检测调度单的状态是否为供货中，若不是则报错
     * @param dispatchOrderId 调度单id
     * @param dispatchId 调度id
     * @return 是否合法
     */
    ResultEntity<Boolean> checkDispatchOrderStatusIsSupplying(Long dispatchOrderId, Long dispatchId);

    /**
     * 设置任务报警参数
     * @param taskId 任务id
     * @param alarmSettings 报警参数集合
     * @return 设置结果
     */
    ResultEntity<Boolean> setTaskManagerParam(List<AlarmSettingDto> alarmSettings, Long taskId);

    /**
     * 设置监控对象报警参数
     * @param vehicleId 监控对象id
     * @param alarmSettings 报警参数集合
     * @return 设置结果
     */
    ResultEntity<Boolean> setVehicleManagerParamByVehicle(List<AlarmSettingDto> alarmSettings, Long vehicleId);

    /**
     * 通过设置任务时同步设置监控对象报警参数
     * @param vehicleId 监控对象id
     * @param assetType 资产类型
     * @return 设置结果
     */
    boolean setVehicleManagerParamByTask(List<AlarmSettingDto> alarmSettings, Long vehicleId, Long assetType);

    /**
     * 查询任务报警参数
     * @param taskId 任务id
     * @return 任务报警参数
     */
    List<AlarmSettingDto> getTaskManagerParam(Long taskId);

    /**
     * 查询监控对象报警参数
     * @param vehicleId 监控对象id
     * @return 监控对象报警参数
     */
    List<AlarmSettingDto> getVehicleManagerParam(Long vehicleId);

    /**
     * 分页查询报警信息列表
     * @param req 分页查询报警信息列表请求对象
     * @return 报警信息列表
     */
    Page<AlarmInfoDto> getAlarmList(AlarmInfoPageReq req);

    /**
     * 分页查询提醒信息列表
     * @param req 分页查询提醒信息列表请求对象
     * @return 提醒信息列表
     */
    Page<TaskRemindDto> getRemindList(RemindInfoPageReq req);

    /**
     * 处理报警
     * @param req 处理报警请求对象
     * @return 处理结果
     */
    boolean handleAlarm(HandleAlarmReq req);

    /**
     * 设置蓝牙通讯led灯
     * @param req 设置蓝牙通讯led灯请求对象
     */
    void setLed(LedReq req, Long monitorId);

    /**
     * 插入任务配置
     * @param taskId 任务id
     * @param alarmType 配置的项目id和限值
     * @return 是否插入成功
     */
    boolean insertTaskManagerParam(Long taskId, List<AlarmSettingDto> alarmType);

    /**
     * 启用停用状态下的所有配置
     * @param taskId 任务id
     * @return 是否成功
     */
    boolean enableTaskManager(Long taskId);

    /**
     * 查询监控对象的led灯状态
     * @param vehicleId 监控对象id
     * @return 灯的状态
     */
    LedReq getMonitorLed(Long vehicleId);

    /**
     * 发送最新的配置
     * @param vehicleId 要发送配置的监控对象id
     * @return 是否发送成功
     */
    boolean sendLed(Long vehicleId);
}
