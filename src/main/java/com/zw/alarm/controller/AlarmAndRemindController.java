/*
 * Exposes HTTP endpoints for alarm and reminder settings, paged alarm and reminder queries, alarm
 * handling and per-vehicle LED parameters. Each endpoint passes its request straight to
 * AlarmAndRemindService and adds no logic of its own. Settings are keyed by task id, by
 * monitored-object id, or by both. Each of the three set-settings endpoints has a matching check
 * endpoint for task status, vehicle dispatch status or dispatch-order status. Some results are
 * wrapped in ResultEntity or PageResultEntity, while others are returned bare.
 */
package com.zw.alarm.controller;

import com.zw.alarm.dto.AlarmInfoDto;
import com.zw.alarm.dto.AlarmSettingDto;
import com.zw.alarm.dto.TaskRemindDto;
import com.zw.alarm.dto.req.AlarmInfoPageReq;
import com.zw.alarm.dto.req.HandleAlarmReq;
import com.zw.alarm.dto.req.LedReq;
import com.zw.alarm.dto.req.RemindInfoPageReq;
import com.zw.alarm.service.AlarmAndRemindService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.ResultEntity;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import lombok.AllArgsConstructor;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/alarmAndRemind")
@Api(tags = "报警和提醒设置")
@Validated
@AllArgsConstructor
public class AlarmAndRemindController {

    /**
     * The controller's only dependency, injected through the Lombok-generated constructor; every
     * endpoint delegates to it.
     */
    private final AlarmAndRemindService alarmAndRemindService;

    /**
     * Both the Boolean and its ResultEntity wrapper come from the service unchanged.
     */
    @ApiOperation("校验任务状态是否为进行中， true:进行中 false:非进行中")
    @GetMapping("/checkTaskStatusIsDoing/{taskId}")
    public ResultEntity<Boolean> checkTaskStatus(@ApiParam(value = "任务id", required = true) @PathVariable("taskId") Long taskId) {
        return alarmAndRemindService.checkTaskStatusIsDoing(taskId);
    }

    /**
     * Passes the posted settings list and the task id to the service and returns its ResultEntity
     * as is.
     */
    @PostMapping("/setTaskManagerParam/{taskId}")
    @ApiOperation("任务管理器设置")
    public ResultEntity<Boolean> setTaskManagerParam(@RequestBody List<AlarmSettingDto> alarmSettingDtoList,
                                                     @ApiParam(value = "任务id", required = true) @PathVariable("taskId") Long taskId) {
        return alarmAndRemindService.setTaskManagerParam(alarmSettingDtoList, taskId);
    }

    @ApiOperation("校验车辆调度状态是否为出车中 true:出车中 false:非出车中，执行任务车辆区域点击设置")
    @GetMapping("/checkDispatchStatusIsDriving/{moId}")
    public ResultEntity<Boolean> checkDispatchStatus(@ApiParam(value = "监控对象id", required = true) @PathVariable("moId") Long moId) {
        return alarmAndRemindService.checkDispatchStatusIsDriving(moId);
    }

    /**
     * This mapping shares its prefix with the two-variable mapping below. Spring tells them apart
     * by segment count, so /setVehicleManagerParam/5 lands here and /setVehicleManagerParam/7/5
     * lands on setVehicleManagerParamByTask.
     */
    @PostMapping("/setVehicleManagerParam/{moId}")
    @ApiOperation("车辆管理器设置，执行任务车辆区域点击设置")
    public ResultEntity<Boolean> setVehicleManagerParam(@RequestBody List<AlarmSettingDto> alarmSettingDtoList,
                                                           @ApiParam(value = "监控对象id", required = true) @PathVariable("moId") Long moId) {
        return alarmAndRemindService.setVehicleManagerParamByVehicle(alarmSettingDtoList, moId);
    }

    @ApiOperation("校验对应出车单状态是否为正供 true:正供 false:非正供，蚂蚁线上点击设置")
    @GetMapping("/checkDispatchOrderStatusIsSupplying/{taskId}/{moId}")
    public ResultEntity<Boolean> checkDispatchOrderStatus(@ApiParam(value = "任务id", required = true) @PathVariable("taskId") Long taskId,
                                                             @ApiParam(value = "监控对象id", required = true) @PathVariable("moId") Long moId) {
        return alarmAndRemindService.checkDispatchOrderStatusIsSupplying(taskId, moId);
    }

    /**
     * Unlike the moId-only variant, this returns the service's Boolean bare rather than inside a
     * ResultEntity.
     */
    @PostMapping("/setVehicleManagerParam/{taskId}/{moId}")
    @ApiOperation("车辆管理器设置，蚂蚁线上点击设置")
    public Boolean setVehicleManagerParamByTask(@RequestBody List<AlarmSettingDto> alarmSettingDtoList,
                                                @ApiParam(value = "任务id", required = true) @PathVariable("taskId") Long taskId,
                                                @ApiParam(value = "监控对象id", required = true) @PathVariable("moId") Long moId) {
        return alarmAndRemindService.setVehicleManagerParamByTask(alarmSettingDtoList, taskId, moId);
    }

    /**
     * Returns the service's list without any ResultEntity wrapper.
     */
    @GetMapping("/getTaskManagerParam/{taskId}")
    @ApiOperation("查询任务管理器设置")
    public List<AlarmSettingDto> getTaskManagerParam(@ApiParam(value = "任务id", required = true) @PathVariable("taskId") Long taskId) {
        return alarmAndRemindService.getTaskManagerParam(taskId);
    }

    /**
     * Returns the service's list bare, like getTaskManagerParam.
     */
    @GetMapping("/getVehicleManagerParam/{moId}")
    @ApiOperation("查询车辆管理器设置")
    public List<AlarmSettingDto> getVehicleManagerParam(@ApiParam(value = "监控对象id", required = true) @PathVariable("moId") Long moId) {
        return alarmAndRemindService.getVehicleManagerParam(moId);
    }

    @PostMapping("/getAlarmList")
    @ApiOperation("分页查询报警")
    public PageResultEntity<AlarmInfoDto> getAlarmList(@RequestBody @Validated AlarmInfoPageReq alarmInfoPageReq) {
        return PageResultEntity.pageSuccess(alarmAndRemindService.getAlarmList(alarmInfoPageReq));
    }

    /**
     * Follows the same validate-then-wrap path as getAlarmList, but with RemindInfoPageReq.
     */
    @PostMapping("/getRemindList")
    @ApiOperation("分页查询提醒")
    public PageResultEntity<TaskRemindDto> getRemindList(@RequestBody @Validated RemindInfoPageReq remindInfoPageReq) {
        return PageResultEntity.pageSuccess(alarmAndRemindService.getRemindList(remindInfoPageReq));
    }

    /**
     * Returns a bare boolean from the service once HandleAlarmReq passes validation.
     */
    @PutMapping("/handleAlarm")
    @ApiOperation("报警处理")
    public boolean handleAlarm(@RequestBody @Validated HandleAlarmReq handleAlarmReq) {
        return alarmAndRemindService.handleAlarm(handleAlarmReq);
    }

    /**
     * The LedReq body carries no validation annotation here. The response is success(true)
     * whenever the service call returns without throwing; an exception from setLed propagates
     * instead.
     */
    @PostMapping("/setLed/{moId}")
    @ApiOperation(value = "设置LED参数")
    public ResultEntity<Boolean> setLed(@RequestBody LedReq ledReq, @ApiParam(value = "监控对象id", required = true) @PathVariable("moId") Long moId) {
        alarmAndRemindService.setLed(ledReq, moId);
        return ResultEntity.success(true);
    }

    /**
     * Wraps the service's send result in a success response, so the outcome travels in the data
     * and not in the response status.
     */
    @PostMapping("/sendLed/{moId}")
    @ApiOperation("下发LED参数")
    public ResultEntity<Boolean> sendLed(@ApiParam(value = "监控对象id", required = true) @PathVariable("moId") Long moId) {
        return ResultEntity.success(alarmAndRemindService.sendLed(moId));
    }

    /**
     * Reuses LedReq as the response type, the same shape that the setLed endpoint accepts.
     */
    @GetMapping("/led/{moId}")
    @ApiOperation(value = "获取监控对象LED参数")
    public ResultEntity<LedReq> getLed(@ApiParam(value = "监控对象id", required = true) @PathVariable("moId") Long moId) {
        return ResultEntity.success(alarmAndRemindService.getMonitorLed(moId));
    }
}
