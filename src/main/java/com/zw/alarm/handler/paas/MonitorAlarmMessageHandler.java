/*
 * Turns one alarm message with id 49156 for a monitored vehicle into web-socket pushes and task
 * report rows. The comma-separated alarm types, task ids and data sources in AlarmInfo are read as
 * parallel lists, so position i of each belongs together. Types 14010 and 91002 are pushed at once
 * without a task. Types 14000 to 14003 each yield a report row, and a push to the creator of the
 * matching alarm setting when one exists. Report rows from all positions are collected and written
 * in one batch after the loop.
 */
package com.zw.alarm.handler.paas;

import com.zw.alarm.constant.AlarmRemindEnum;
import com.zw.alarm.domain.AlarmSettingDo;
import com.zw.alarm.handler.websocket.StWebSocketPushMsgUtil;
import com.zw.alarm.util.MonitorRunningStatusUtil;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.convert.ReportConvert;
import com.zw.commercial.concrete.dto.convert.TaskVehicleCommonReportConvert;
import com.zw.commercial.concrete.dto.convert.UnLoadReportConvert;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.mapper.alarm.AlarmSettingDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.service.TaskReportService;
import com.zw.common.util.DateUtil;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;
import com.zw.paas.dto.AlarmInfo;
import com.zw.paas.dto.MonitorAlarmMessageInfo;
import com.zw.paas.dto.MonitorInfo;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 监控对象报警消息
 *
 */
@Component
public class MonitorAlarmMessageHandler implements F3MessageHandler<MonitorAlarmMessageInfo> {

    private static final Logger log = LoggerFactory.getLogger(MonitorAlarmMessageHandler.class);

    private final StWebSocketPushMsgUtil stWebSocketPushMsgUtil;

    private final TaskReportService taskReportService;

    private final TaskDao taskDao;

    private final AlarmSettingDao alarmSettingDao;

    private final MonitoringObjectClient monitoringObjectClient;

    private final MonitorRunningStatusUtil runningStatusUtil;

    @Override
    public boolean supportsMessage(F3MessageDesc desc) {
        return desc.getMsgId() == 49156;
    }

    @Override
    public void handle(F3Message<MonitorAlarmMessageInfo> message) {
        MonitorAlarmMessageInfo data = message.getData();
        AlarmInfo alarmInfo = data.getAlarmInfo();
        MonitorInfo monitorInfo = data.getMonitorInfo();
        Long monitorId = monitorInfo.getMonitorId();
        //车牌号
        String monitorName = monitorInfo.getMonitorName();
        //车辆编号
        String aliases = monitorInfo.getAliases();
        //分项报警类型
        List<Integer> alarmTypeList =
                Arrays.stream(alarmInfo.getPartAlarm().split(",")).map(Integer::valueOf).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(alarmTypeList)) {
            return;
        }
        // 报警开始时间
        String alarmStartTime = alarmInfo.getStartAlarmTime();
        // A missing start time falls back to now for the report rows only; the pushes still carry
        // the raw string, which may be null.
        LocalDateTime alarmStartTimeDate =
                Optional.ofNullable(alarmStartTime).map(o -> DateUtil.fromTimestampToLocalDateTime(Long.parseLong(o)))
                        .orElseGet(LocalDateTime::now);
        //任务ID
        String missionIds = alarmInfo.getMissionIds();
        // 去掉字符串最后一个字符
        missionIds = missionIds.substring(0, missionIds.length() - 1);
        // Splitting with limit -1 keeps empty entries so positions stay aligned with the alarm
        // types; for example "12,,34," is trimmed to "12,,34", splits into "12", "" and "34", and
        // maps to 12, null, 34.
        List<Long> taskIdList = Arrays.stream(missionIds.split(",", -1))
                .map(str -> (StringUtils.isNotBlank(str)) ? Long.valueOf(str) : null)
                .collect(Collectors.toList());
        List<Long> noNullTaskIds = taskIdList.stream().filter(Objects::nonNull).collect(Collectors.toList());
        // Only non-null ids are queried, and when none remain the DAO is skipped and an empty map
        // is used, so taskNumber is null at those positions.
        Map<Long, String> taskNumberMap = CollectionUtils.isEmpty(noNullTaskIds) ? new HashMap<>(4) :
                taskDao.getTaskListByIds(noNullTaskIds).stream()
                        .collect(Collectors.toMap(TaskDo::getId, TaskDo::getTaskNumber));
        //数据来源 0:国标任务 1:监控对象 2:监控任务
        List<Integer> dataSourceList =
                Arrays.stream(alarmInfo.getDataSources().split(",")).map(str -> (StringUtils.isNotBlank(str)) ? Integer.valueOf(str) : null)
                        .collect(Collectors.toList());
        List<TaskReportEntity> taskReportEntityList = new ArrayList<>();

        // Index i also selects from taskIdList and dataSourceList, so the three strings must list
        // their entries in the same order.
        for (int i = 0; i < alarmTypeList.size(); i++) {
            Integer alarmType = alarmTypeList.get(i);
            //无调度出厂
            if (14010 == alarmType) {
                // This type pushes with the fixed value 0 and running status 6, then continues
                // before the task lookup, so it makes no report row and reads no alarm setting.
                String content = AlarmRemindEnum.NO_DISPATCH_OUT_FACTORY.build(aliases, monitorName);
                stWebSocketPushMsgUtil.pushNoDispatchOutFactoryAlarm(content, 0, monitorId, alarmType, alarmStartTime);
                runningStatusUtil.pushMonitorRunningStatusMsg(monitorId, 6);
                continue;
            }
            Long taskId = taskIdList.get(i);
            String taskNumber = taskNumberMap.get(taskId);
            // A missing or blank data-source entry makes the alarm use source 2.
            int dataSource = (i < dataSourceList.size() && dataSourceList.get(i) != null) ? dataSourceList.get(i) : 2;
            String remindContent;
            ReportConvert reportConvert;
            switch (alarmType) {
                //运输超时
                case 14000:
                    remindContent = AlarmRemindEnum.TRANSPORT_TIMEOUT.build(taskNumber, aliases, monitorName);
                    reportConvert = TaskVehicleCommonReportConvert.TRANSPORT_TIMEOUT;
                    break;
                //超时卸料
                case 14001:
                    remindContent = AlarmRemindEnum.UNLOADING_TIMEOUT.build(taskNumber, aliases, monitorName);
                    reportConvert = UnLoadReportConvert.UNLOAD_TIMEOUT;
                    break;
                //停车超时
                case 14002:
                    remindContent = AlarmRemindEnum.STOP_TIMEOUT.build(taskNumber, aliases, monitorName);
                    reportConvert = TaskVehicleCommonReportConvert.STOP_TIMEOUT;
                    break;
                //异常出料
                case 14003:
                    remindContent = AlarmRemindEnum.ABNORMAL_UNLOADING.build(taskNumber, aliases, monitorName);
                    reportConvert = TaskVehicleCommonReportConvert.ERROR_UNLOAD;
                    break;
                //超速报警，推送给监控对象的所有用户
                case 91002:
                    String speed = alarmInfo.getGpsSpeed().toString();
                    String overSpeedContent = AlarmRemindEnum.OVER_SPEED.build(aliases, monitorName, speed);
                    // The client result is unwrapped with get() and each returned user id gets the
                    // same push; continue then skips the report row, the setting lookup and the
                    // running-status push.
                    List<Long> users = monitoringObjectClient.getMonitorUsers(monitorId).get();
                    users.forEach(uid -> {
                        stWebSocketPushMsgUtil.pushAlarmAndRemindMsg(overSpeedContent, uid,
                                0, monitorId, alarmType, alarmStartTime);
                    });
                    continue;
                // Other alarm types leave content and converter null, so they add no report row
                // and push nothing, though the setting query below still runs.
                default:
                    remindContent = null;
                    reportConvert = null;
                    break;
            }
            if (reportConvert != null) {
                // The task id is null when its position held a blank entry, and the builder
                // receives it as it stands.
                TaskReportEntity taskReportEntity = TaskReportEntity.newBuilder()
                        .monitorId(monitorId)
                        .build(taskId, alarmStartTimeDate, reportConvert, aliases, monitorName);
                taskReportEntityList.add(taskReportEntity);
            }
            //获取报警设置
            //判断paas平台推送过来的是任务还是车辆 ，0:国标平台的任务 1:监控对象 2:监控任务
            int relationType;
            Long relationId;
            // For example, data source 0 with task 12 looks up the setting for id 12 with relation
            // type 0; source 1 uses the monitor id with type 1; source 2 or any other value uses
            // the monitor id with type 2.
            switch (dataSource) {
                case 0:
                    relationType = 0;
                    relationId = taskId;
                    break;
                case 1:
                    relationType = 1;
                    relationId = monitorId;
                    break;
                default:
                    relationType = 2;
                    relationId = monitorId;
                    break;
            }
            AlarmSettingDo alarmSettingDo =
                    alarmSettingDao.getTaskOrVehicleManagerAlarmTypeSet(relationId, relationType, alarmType);
            // The push goes to the setting's creator, so when no setting exists for this relation
            // the alarm is reported but not pushed.
            if (remindContent != null && alarmSettingDo != null) {
                stWebSocketPushMsgUtil.pushAlarmAndRemindMsg(remindContent, alarmSettingDo.getCreateDataUserId(),
                        0, monitorId, alarmType, alarmStartTime);
                runningStatusUtil.pushMonitorRunningStatusMsg(monitorId, 6);
            }
        }
        // Rows are inserted only after all pushes, in one batch call; a message with no
        // report-producing types makes no insert.
        if (CollectionUtils.isNotEmpty(taskReportEntityList)) {
            //添加进报表
            taskReportService.batchInsert(taskReportEntityList);
        }
    }

    public MonitorAlarmMessageHandler(StWebSocketPushMsgUtil stWebSocketPushMsgUtil,
                                      TaskReportService taskReportService, TaskDao taskDao,
                                      AlarmSettingDao alarmSettingDao,
                                      MonitoringObjectClient monitoringObjectClient,
                                      MonitorRunningStatusUtil runningStatusUtil) {
        this.stWebSocketPushMsgUtil = stWebSocketPushMsgUtil;
        this.taskReportService = taskReportService;
        this.taskDao = taskDao;
        this.alarmSettingDao = alarmSettingDao;
        this.monitoringObjectClient = monitoringObjectClient;
        this.runningStatusUtil = runningStatusUtil;
    }

}
