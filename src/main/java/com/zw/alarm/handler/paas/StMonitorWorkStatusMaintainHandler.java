/*
 * Advances a vehicle's supplying dispatch through the in-factory, going-to-site, at-site and
 * returning stages, driven by work-status messages from the vehicle. handle looks up the dispatch
 * for the message's task and vehicle, refreshes the third-party work status and may queue A000
 * pushes, then branches on the reported location status. A null location status only updates the
 * site's temporary fence. Each stage method writes a partial VehicleDispatchingDo, pushes the new
 * location through StWebSocketPushMsgUtil and inserts task report entries; unloading transitions
 * also maintain a Redis unload-status entry and the vehicle's running status. After the stage
 * update, LED text commands are sent and a MonitorLocationStatusEvent is published.
 */
package com.zw.alarm.handler.paas;

import com.alibaba.fastjson.JSON;
import com.zw.alarm.domain.AlarmSettingDo;
import com.zw.alarm.domain.StMonitorUnloadStatusDo;
import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.alarm.domain.paas.JTTBody8300;
import com.zw.alarm.domain.paas.StMonitorWorkStatusDo;
import com.zw.alarm.domain.paas.alarm.AlarmSettingRemovePassDo;
import com.zw.alarm.domain.paas.alarm.MonitorAndTaskUntyingDo;
import com.zw.alarm.dto.LedSettingDto;
import com.zw.alarm.dto.req.LedReq;
import com.zw.alarm.dto.third.NeedPushLastLocation;
import com.zw.alarm.dto.third.NeedPushMonitorWorkStatus;
import com.zw.alarm.dto.third.ThirdInterfaceAsyncRequestEntity;
import com.zw.alarm.dto.third.VehicleGpsPushDataParamEntity;
import com.zw.alarm.event.MonitorLocationStatusEvent;
import com.zw.alarm.handler.websocket.StWebSocketPushMsgUtil;
import com.zw.alarm.util.MonitorRunningStatusUtil;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.domain.ContractRoadWorkDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.convert.TaskVehicleCommonReportConvert;
import com.zw.commercial.concrete.dto.convert.UnLoadReportConvert;
import com.zw.commercial.concrete.mapper.alarm.AlarmSettingDao;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.commercial.concrete.mapper.core.ContractRoadWorkDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.ConstructionSiteService;
import com.zw.commercial.concrete.service.TaskReportService;
import com.zw.common.util.AssembleUtil;
import com.zw.common.util.DateUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.mq.dto.commandparameter.CommandParameterDto;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;
import com.zw.mq.message.SendParameterUtil;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.template.RedisTemplateFour;
import com.zw.security.util.FenceUtil;
import com.zw.third.handler.ThirdInterfaceAsyncRequestHandler;
import com.zw.third.handler.ThirdPartyDataMaintenance;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Component;

/**
 * Lombok supplies a logger and a constructor taking all sixteen final fields, which Spring uses
 * for injection. No per-message data is kept in fields, so each call works only from the message
 * and the rows it reads.
 */
@Slf4j
@Component
@AllArgsConstructor
public class StMonitorWorkStatusMaintainHandler implements F3MessageHandler<StMonitorWorkStatusDo> {
    /**
     * Used only for the per-task, per-vehicle unload-status entry that updateUnloadStatusCache
     * writes and delUnloadStatusCache removes.
     */
    private final RedisTemplateFour redisTemplateFour;
    private final VehicleStatusDao vehicleStatusDao;
    /**
     * Supplies the supplying dispatch that every branch starts from and receives each partial
     * update the stage methods build.
     */
    private final VehicleDispatchingDao vehicleDispatchingDao;
    private final TaskReportService taskReportService;
    private final AlarmSettingDao alarmSettingDao;
    private final StWebSocketPushMsgUtil stWebSocketPushMsgUtil;
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;
    /**
     * Holds the third-party work status per dispatch and the vehicle's latest location, both read
     * by the A000 check, and is cleared for the dispatch when the vehicle returns.
     */
    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;
    private final ThirdInterfaceAsyncRequestHandler thirdInterfaceAsyncRequestHandler;
    private final TaskDao taskDao;
    private final DictionaryService dictionaryService;
    private final SendParameterUtil sendParameterUtil;
    private final ConstructionSiteService constructionSiteService;
    private final ApplicationEventPublisher eventPublisher;
    /**
     * Pushes and saves a running status, but is called only after the database value has been
     * written.
     */
    private final MonitorRunningStatusUtil runningStatusUtil;
    private final ContractRoadWorkDao contractRoadWorkDao;

    @Override
    public boolean supportsMessage(F3MessageDesc desc) {
        // Messages are claimed by a single numeric message id; other ids are left to other
        // F3MessageHandler implementations.
        return desc.getMsgId() == 49157;
    }

    /**
     * 处理车辆工作状态消息：按位置状态更新调度数据，位置状态为空时更新工地临时围栏
     *
     * @param message
     */
    @Override
    public void handle(F3Message<StMonitorWorkStatusDo> message) {
        StMonitorWorkStatusDo stMonitorWorkStatusDo = message.getData();
        // A message without a payload is dropped before any lookup.
        if (stMonitorWorkStatusDo == null) {
            return;
        }
        Long monitorId = stMonitorWorkStatusDo.getMonitorId();
        Long taskId = stMonitorWorkStatusDo.getMissionId();
        //查询车辆正在供货的调度信息
        VehicleDispatchingDo oldDispatchingInfo = vehicleDispatchingDao.getSupplyingVehicleDispatchingInfo(taskId, monitorId);
        // Only a vehicle that has a supplying dispatch for this task is processed. Without one,
        // nothing is written, pushed or published, not even the fence update.
        if (oldDispatchingInfo == null) {
            return;
        }
        // Runs before the stage branches so the third-party comparison sees the dispatch's
        // previous location status. The branch methods never change oldDispatchingInfo in memory;
        // they write separate update objects.
        judgePushGpsDataByA000InterfaceAndUpdate(monitorId, oldDispatchingInfo, stMonitorWorkStatusDo);
        Integer locationStatus = stMonitorWorkStatusDo.getLocationStatus();
        // A null location status marks a fence-building message. It can only move the site's
        // temporary fence, and it returns before the LED step and the event.
        if (locationStatus == null) {
            updateTaskTemporaryFence(stMonitorWorkStatusDo, oldDispatchingInfo);
            return;
        }
        // Codes 0 to 3 mean in factory, going to site, at site and returning. Any other value
        // skips the stage update but still reaches the LED step and the event below.
        if (Objects.equals(Integer.valueOf(0), locationStatus)) {
            updateLocationStatusInFactoryData(stMonitorWorkStatusDo, oldDispatchingInfo);
        } else if (Objects.equals(Integer.valueOf(1), locationStatus)) {
            updateLocationStatusGoData(stMonitorWorkStatusDo, oldDispatchingInfo);
        } else if (Objects.equals(Integer.valueOf(2), locationStatus)) {
            updateLocationStatusInWorkSiteData(stMonitorWorkStatusDo, oldDispatchingInfo);
        } else if (Objects.equals(Integer.valueOf(3), locationStatus)) {
            updateLocationStatusBackData(stMonitorWorkStatusDo, oldDispatchingInfo);
        }
        // 发送LED
        sendLED(monitorId, locationStatus, oldDispatchingInfo);
        // 发布监视位置状态事件
        eventPublisher.publishEvent(new MonitorLocationStatusEvent(this, stMonitorWorkStatusDo, oldDispatchingInfo));
    }

    /**
     * 返回场站
     *
     * @param stMonitorWorkStatusDo
     * @param oldDispatchingInfo
     */
    private void updateLocationStatusBackData(StMonitorWorkStatusDo stMonitorWorkStatusDo, VehicleDispatchingDo oldDispatchingInfo) {
        // Handles the move to returning (3). Only a dispatch whose stored stage is at site (2) is
        // changed; a return report from any other stage is ignored.
        final Long dispatchingId = oldDispatchingInfo.getId();
        final Integer oldLocationStatus = oldDispatchingInfo.getLocationStatus();
        final Integer oldUnloadStatus = oldDispatchingInfo.getUnloadStatus();
        final Integer locationStatus = stMonitorWorkStatusDo.getLocationStatus();
        stMonitorWorkStatusDo.getUnloadStatus();
        final Long taskId = stMonitorWorkStatusDo.getMissionId();
        final Long monitorId = stMonitorWorkStatusDo.getMonitorId();
        if (Objects.equals(Integer.valueOf(2), oldLocationStatus)) {
            // True when the stored unload status is anything but unloading (1). Such a vehicle
            // leaves with only its location and leave time written, and the unload totals stay
            // untouched.
            boolean isNoEqualsUnloading = oldUnloadStatus != 1;
            Long vtime = stMonitorWorkStatusDo.getVtime();
            VehicleDispatchingDo vehicleDispatchingDo = new VehicleDispatchingDo();
            vehicleDispatchingDo.setId(dispatchingId);
            vehicleDispatchingDo.setLocationStatus(locationStatus);
            // vtime is in seconds. The resulting leave time is reused for the push, both report
            // entries and the unload end time.
            LocalDateTime leaveSiteTime = DateUtil.fromTimestampSec(vtime);
            vehicleDispatchingDo.setLeaveSiteTime(leaveSiteTime);
            //表示车辆没有卸货，所以不更新卸货相关的数据
            if (isNoEqualsUnloading) {
                vehicleDispatchingDao.update(vehicleDispatchingDo);
            }
            // 更新车辆调度的位置状态并推送
            stWebSocketPushMsgUtil.pushMonitorLocationStatusMsg(oldDispatchingInfo, locationStatus, leaveSiteTime);
            // 记录离开工地日志
            TaskReportEntity outSiteReportEntity = TaskReportEntity
                    .newBuilder().monitorId(monitorId)
                    .build(taskId, leaveSiteTime, UnLoadReportConvert.OUT_SITE, oldDispatchingInfo.getVehicleAliases(), oldDispatchingInfo.getBrand());
            // Written before the cache delete and the unloading check, so every departure from the
            // site leaves an out-of-site report whether or not unloading was in progress.
            taskReportService.insert(outSiteReportEntity);
            // 删除缓存中的卸货状态
            delUnloadStatusCache(taskId, monitorId);
            //表示车辆没有卸货，所以不更新卸货相关的数据
            if (isNoEqualsUnloading) {
                // The non-unloading path has already saved its update above, so returning here
                // avoids a second write.
                return;
            }
            //计算卸货耗时时间
            long unloadingElapsedTime = vtime - DateUtil.toTimestampSec(oldDispatchingInfo.getUnloadStartTime());
            Integer oldUnloadingElapsedTime = oldDispatchingInfo.getUnloadingElapsedTime();
            oldUnloadingElapsedTime = oldUnloadingElapsedTime == null ? 0 : oldUnloadingElapsedTime;
            vehicleDispatchingDo.setUnloadingElapsedTime(oldUnloadingElapsedTime + (int) unloadingElapsedTime);
            vehicleDispatchingDo.setUnloadEndTime(leaveSiteTime);
            // For a vehicle that was still unloading, this single update writes the location,
            // leave time, unload end time and accumulated unloading time together.
            vehicleDispatchingDao.update(vehicleDispatchingDo);
            // 记录结束卸货日志
            TaskReportEntity endUnloadReportEntity = TaskReportEntity
                    .newBuilder().monitorId(monitorId)
                    .build(taskId, leaveSiteTime, UnLoadReportConvert.END_UNLOAD, oldDispatchingInfo.getVehicleAliases(), oldDispatchingInfo.getBrand());
            taskReportService.insert(endUnloadReportEntity);
            //检查车辆是否有其他还在工地卸货中的调度单，有的话，则不更新车辆运行状态
            List<VehicleDispatchingDo> otherVehicleDispatchingDos = vehicleDispatchingDao.getSupplyingDispatchingInfoByMoIds(Collections.singleton(monitorId)).stream()
                    .filter(info -> Objects.equals(info.getLocationStatus(), Integer.valueOf(2))
                            && Objects.equals(info.getUnloadStatus(), Integer.valueOf(1))
                            && !Objects.equals(info.getId(), dispatchingId)
                    ).collect(Collectors.toList());
            // If another supplying dispatch of the same vehicle is still at site and unloading,
            // the running status stays as it is. The current dispatch is excluded from that check
            // by its id.
            if (CollectionUtils.isNotEmpty(otherVehicleDispatchingDos)) {
                return;
            }
            Integer travelStatus = stMonitorWorkStatusDo.getTravelStatus();
            //停留状态则修改为2，否则为堵车状态4；仅当前运行状态为5时才修改
            Integer newRunningStatus = travelStatus == 0 ? 2 : 4;
            // The conditional update changes only a running status currently equal to 5, the value
            // set when unloading starts. Its boolean result gates the push, so a vehicle in any
            // other running status gets no message.
            boolean flag = vehicleStatusDao.updateRunningStatusByCanStatusList(monitorId, newRunningStatus, Collections.singletonList(5));
            if(!flag){
                return;
            }
            // Reached only after the row actually changed, so the pushed status matches the stored
            // one.
            runningStatusUtil.pushAndSaveMonitorRunningStatusMsg(monitorId, newRunningStatus);
        }
    }

    /**
     * 工地
     *
     * @param stMonitorWorkStatusDo
     * @param oldDispatchingInfo
     */
    private void updateLocationStatusInWorkSiteData(StMonitorWorkStatusDo stMonitorWorkStatusDo, VehicleDispatchingDo oldDispatchingInfo) {
        // Handles arrival at site (2). A dispatch already at site only has its unload status
        // updated, one going to site (1) is stamped as arrived, and any other stored stage is
        // ignored.
        final Long dispatchingId = oldDispatchingInfo.getId();
        final Integer oldLocationStatus = oldDispatchingInfo.getLocationStatus();
        final Integer oldUnloadStatus = oldDispatchingInfo.getUnloadStatus();
        final Integer locationStatus = stMonitorWorkStatusDo.getLocationStatus();
        final Long vtime = stMonitorWorkStatusDo.getVtime();
        final Long monitorId = stMonitorWorkStatusDo.getMonitorId();
        final Long taskId = stMonitorWorkStatusDo.getMissionId();
        // Carries the dispatch id and only the fields this branch sets before the single update at
        // the end.
        VehicleDispatchingDo vehicleDispatchingDo = new VehicleDispatchingDo();
        vehicleDispatchingDo.setId(dispatchingId);
        // 卸货状态
        final Integer unloadStatus = stMonitorWorkStatusDo.getUnloadStatus();
        // 原状态已是工地中
        if (Objects.equals(Integer.valueOf(2), oldLocationStatus)) {
            // 此时只可能更改卸货状态
            updateUnloadStatus(stMonitorWorkStatusDo, oldDispatchingInfo);
            return;
        } else if (Objects.equals(Integer.valueOf(1), oldLocationStatus)) {
            // 如果是上工地
            // 更新vehicle_dispatching表的到达工地时间、车辆调度状态、车辆运行状态
            LocalDateTime vtimeDate = DateUtil.fromTimestampToLocalDateTime(vtime * 1000);
            vehicleDispatchingDo.setArriveSiteTime(vtimeDate);
            //计算去程耗时时间
            long goElapsedTime = vtime - DateUtil.toTimestamp(oldDispatchingInfo.getLeaveFactoryTime()) / 1000;
            vehicleDispatchingDo.setGoElapsedTime((int) goElapsedTime);
            vehicleDispatchingDo.setLocationStatus(locationStatus);
            //更新车辆调度的位置状态
            stWebSocketPushMsgUtil.pushMonitorLocationStatusMsg(oldDispatchingInfo, locationStatus, vtimeDate);
            // 记录到达工地日志
            TaskReportEntity taskReportEntity = TaskReportEntity
                    .newBuilder().monitorId(monitorId)
                    .build(taskId, vtimeDate, UnLoadReportConvert.AT_SITE, oldDispatchingInfo.getVehicleAliases(), oldDispatchingInfo.getBrand());
            // The arrival report is written before the unload check, so an arrival is logged even
            // when unloading starts in the same message.
            taskReportService.insert(taskReportEntity);
            // 处理卸货状态和运输状态
            if (Objects.equals(Integer.valueOf(1), unloadStatus) && Objects.equals(Integer.valueOf(0), oldUnloadStatus)) {
                vehicleDispatchingDo.setWaitingUnloadingElapsedTime(0);
                vehicleDispatchingDo.setUnloadStatus(unloadStatus);
                vehicleDispatchingDo.setUnloadStartTime(vtimeDate);
                // 开始卸货
                // 保存卸货状态到cache
                updateUnloadStatusCache(taskId, dispatchingId, monitorId, unloadStatus);
                // 日志
                TaskReportEntity unloadingReportEntity = TaskReportEntity
                        .newBuilder().monitorId(monitorId)
                        .build(taskId, vtimeDate, UnLoadReportConvert.START_UNLOAD, oldDispatchingInfo.getVehicleAliases(), oldDispatchingInfo.getBrand());
                taskReportService.insert(unloadingReportEntity);
                // 修改运行状态
                updateMonitorRunningStatus(monitorId, unloadStatus, null);
            }
            //保存修改的车辆调度数据
            vehicleDispatchingDao.update(vehicleDispatchingDo);
        }
    }

    /**
     * 卸货状态
     */
    private void updateUnloadStatus(StMonitorWorkStatusDo stMonitorWorkStatusDo, VehicleDispatchingDo oldDispatchingInfo) {
        // Runs only while the dispatch is already at site.
        Long dispatchingId = oldDispatchingInfo.getId();
        final Long taskId = stMonitorWorkStatusDo.getMissionId();
        final Long monitorId = stMonitorWorkStatusDo.getMonitorId();
        // 运输状态修改前提 : 定位状态为工地中
        Integer travelStatus = stMonitorWorkStatusDo.getTravelStatus();
        Long vtime = stMonitorWorkStatusDo.getVtime();
        Integer oldUnloadStatus = oldDispatchingInfo.getUnloadStatus();
        final Integer unloadStatus = stMonitorWorkStatusDo.getUnloadStatus();
        // 更新运输状态
        updateMonitorRunningStatus(monitorId, unloadStatus, travelStatus);
        VehicleDispatchingDo vehicleDispatchingDo = new VehicleDispatchingDo();
        vehicleDispatchingDo.setId(dispatchingId);
        vehicleDispatchingDo.setUnloadStatus(unloadStatus);
        LocalDateTime vtimeDate = DateUtil.fromTimestampSec(vtime);
        // Any report of unloading (1) starts a new unloading round. The wait time added depends on
        // the stored unload status.
        if (Objects.equals(Integer.valueOf(1), unloadStatus)) {
            //处理车辆开始卸货逻辑
            vehicleDispatchingDo.setUnloadStartTime(vtimeDate);
            Long waitingUnloadingElapsedTime = null;
            if (Objects.equals(oldUnloadStatus, Integer.valueOf(0))) {
                //从未卸货转换为卸货中，所以等待卸货时间等于开始卸货时间-到达工地时间
                waitingUnloadingElapsedTime = vtime - DateUtil.toTimestampSec(oldDispatchingInfo.getArriveSiteTime());
            } else if (Objects.equals(oldUnloadStatus, Integer.valueOf(2))) {
                //从卸货完成转换为卸货中，所以等待卸货时间等于开始卸货时间-上一次卸货完成时间
                waitingUnloadingElapsedTime = vtime - DateUtil.toTimestampSec(oldDispatchingInfo.getUnloadEndTime());
            }
            // A stored status other than 0 or 2, such as already unloading (1), leaves the wait
            // undefined. Nothing is then written, cached or logged for this message.
            if (waitingUnloadingElapsedTime == null) {
                return;
            }
            Integer oldWaitingUnloadingElapsedTime = oldDispatchingInfo.getWaitingUnloadingElapsedTime();
            oldWaitingUnloadingElapsedTime = oldWaitingUnloadingElapsedTime == null ? 0 : oldWaitingUnloadingElapsedTime;
            // The new wait is added to any stored total, with null read as 0: 720 new seconds on a
            // stored 300 stores 1020.
            vehicleDispatchingDo.setWaitingUnloadingElapsedTime(waitingUnloadingElapsedTime.intValue() + oldWaitingUnloadingElapsedTime);
            // Saves the unload status, start time and summed wait together.
            vehicleDispatchingDao.update(vehicleDispatchingDo);
            //保存卸货状态到缓存
            updateUnloadStatusCache(taskId, dispatchingId, monitorId, unloadStatus);
            // 开始卸货日志记录到数据库
            TaskReportEntity taskReportEntity = TaskReportEntity
                    .newBuilder().monitorId(monitorId)
                    .build(taskId, vtimeDate, UnLoadReportConvert.START_UNLOAD, oldDispatchingInfo.getVehicleAliases(), oldDispatchingInfo.getBrand());
            taskReportService.insert(taskReportEntity);
        } else if (Objects.equals(Integer.valueOf(2), unloadStatus) && Objects.equals(Integer.valueOf(1), oldUnloadStatus)) {
            //车辆结束卸货事件处理结果
            vehicleDispatchingDo.setUnloadEndTime(vtimeDate);
            // Uses the same accumulation as on leaving the site: end seconds minus stored start
            // seconds, added to the earlier total so that several rounds sum up.
            long unloadingElapsedTime = vtime - DateUtil.toTimestampSec(oldDispatchingInfo.getUnloadStartTime());
            Integer oldUnloadingElapsedTime = oldDispatchingInfo.getUnloadingElapsedTime();
            oldUnloadingElapsedTime = oldUnloadingElapsedTime == null ? 0 : oldUnloadingElapsedTime;
            vehicleDispatchingDo.setUnloadingElapsedTime((int) unloadingElapsedTime + oldUnloadingElapsedTime);
            vehicleDispatchingDao.update(vehicleDispatchingDo);
            // The cache keeps the latest unload status for the task and vehicle; it is deleted
            // only when the vehicle leaves the site.
            updateUnloadStatusCache(taskId, dispatchingId, monitorId, unloadStatus);
            // 结束卸货日志记录到数据库
            TaskReportEntity taskReportEntity = TaskReportEntity
                    .newBuilder().monitorId(monitorId)
                    .build(taskId, vtimeDate, UnLoadReportConvert.END_UNLOAD, oldDispatchingInfo.getVehicleAliases(), oldDispatchingInfo.getBrand());
            taskReportService.insert(taskReportEntity);
        }
    }

    /**
     * 去工地
     *
     * @param stMonitorWorkStatusDo
     * @param oldDispatchingInfo
     */
    private void updateLocationStatusGoData(StMonitorWorkStatusDo stMonitorWorkStatusDo, VehicleDispatchingDo oldDispatchingInfo) {
        //车辆状态去工地状态
        final Long dispatchingId = oldDispatchingInfo.getId();
        // Handles the move to going to site (1).
        final Integer oldLocationStatus = oldDispatchingInfo.getLocationStatus();
        final Boolean enterFactoryFlag = oldDispatchingInfo.getEnterFactoryFlag();
        final Integer locationStatus = stMonitorWorkStatusDo.getLocationStatus();
        final Long taskId = stMonitorWorkStatusDo.getMissionId();
        final Long monitorId = stMonitorWorkStatusDo.getMonitorId();
        // Leaving the factory is recorded only when the stored stage is in factory (0) and the
        // enter-factory flag, set by the in-factory handler, is true. A vehicle never seen inside
        // is therefore not stamped with a leave time.
        if (Objects.equals(Integer.valueOf(0), oldLocationStatus) && enterFactoryFlag) {
            // 记录车辆的出厂时间
            Long vtime = stMonitorWorkStatusDo.getVtime();
            VehicleDispatchingDo vehicleDispatchingDo = new VehicleDispatchingDo();
            vehicleDispatchingDo.setId(dispatchingId);
            // 修改出厂时间
            LocalDateTime leaveFactoryTime = DateUtil.fromTimestampSec(vtime);
            // This leave-factory time later becomes the base for the travel time computed on site
            // arrival. It is also sent with the dispatch order status push when the vehicle
            // returns.
            vehicleDispatchingDo.setLeaveFactoryTime(leaveFactoryTime);
            vehicleDispatchingDo.setLocationStatus(locationStatus);
            vehicleDispatchingDao.update(vehicleDispatchingDo);
            //更新车辆调度的位置状态
            stWebSocketPushMsgUtil.pushMonitorLocationStatusMsg(oldDispatchingInfo, locationStatus, leaveFactoryTime);
            // 记录离开工厂日志
            TaskReportEntity taskReportEntity = TaskReportEntity
                    .newBuilder().monitorId(monitorId)
                    .build(taskId, leaveFactoryTime, TaskVehicleCommonReportConvert.OUT_FACTORY, oldDispatchingInfo.getVehicleAliases(),
                            oldDispatchingInfo.getBrand());
            taskReportService.insert(taskReportEntity);
        }
    }

    /**
     * 厂内事件
     *
     * @param stMonitorWorkStatusDo
     * @param oldDispatchingInfo
     */
    private void updateLocationStatusInFactoryData(StMonitorWorkStatusDo stMonitorWorkStatusDo, VehicleDispatchingDo oldDispatchingInfo) {
        // Handles arrival in factory (0). A new or still in-factory dispatch only gets the
        // enter-factory flag, while a returning dispatch (3) is closed off.
        final Long dispatchingId = oldDispatchingInfo.getId();
        final Integer oldLocationStatus = oldDispatchingInfo.getLocationStatus();
        final Integer locationStatus = stMonitorWorkStatusDo.getLocationStatus();
        final Long monitorId = stMonitorWorkStatusDo.getMonitorId();
        final Long taskId = stMonitorWorkStatusDo.getMissionId();
        //原状态为空或厂内时，记录进厂标识
        if (Objects.equals(null, oldLocationStatus) || Objects.equals(Integer.valueOf(0), oldLocationStatus)) {
            VehicleDispatchingDo vehicleDispatchingDo = new VehicleDispatchingDo();
            vehicleDispatchingDo.setId(dispatchingId);
            vehicleDispatchingDo.setLocationStatus(locationStatus);
            // This flag is the precondition checked when the vehicle later reports going to site.
            vehicleDispatchingDo.setEnterFactoryFlag(true);
            vehicleDispatchingDao.update(vehicleDispatchingDo);
            // This branch stamps the push with the server clock rather than the message's vtime,
            // and it writes no report entry.
            LocalDateTime now = LocalDateTime.now();
            //更新车辆调度的位置状态
            stWebSocketPushMsgUtil.pushMonitorLocationStatusMsg(oldDispatchingInfo, locationStatus, now);
        } else if (Objects.equals(Integer.valueOf(3), oldLocationStatus)) {
            Long vtime = stMonitorWorkStatusDo.getVtime();
            VehicleDispatchingDo vehicleDispatchingDo = new VehicleDispatchingDo();
            vehicleDispatchingDo.setId(dispatchingId);
            // 修改返回场站的时间
            LocalDateTime returnFactoryTime = DateUtil.fromTimestampSec(vtime);
            vehicleDispatchingDo.setReturnFactoryTime(returnFactoryTime);
            //计算返程耗时时间
            long returnElapsedTime = vtime - DateUtil.toTimestamp(oldDispatchingInfo.getLeaveSiteTime()) / 1000;
            vehicleDispatchingDo.setReturnElapsedTime((int) returnElapsedTime);
            // State 1 is written together with the return time, elapsed time and location in one
            // update, before the vehicle's supplying dispatches are queried below.
            vehicleDispatchingDo.setState(1);
            vehicleDispatchingDo.setLocationStatus(locationStatus);
            vehicleDispatchingDo.setUpdateDataTime(LocalDateTime.now());
            vehicleDispatchingDao.update(vehicleDispatchingDo);
            //更新车辆调度的位置状态
            stWebSocketPushMsgUtil.pushMonitorLocationStatusMsg(oldDispatchingInfo, locationStatus, returnFactoryTime);
            // 记录厂内事件日志
            TaskReportEntity taskReportEntity = TaskReportEntity
                    .newBuilder().monitorId(monitorId)
                    .build(taskId, returnFactoryTime, TaskVehicleCommonReportConvert.AT_FACTORY, oldDispatchingInfo.getVehicleAliases(),
                            oldDispatchingInfo.getBrand(), oldDispatchingInfo.getDispatchNumber());
            taskReportService.insert(taskReportEntity);
            // 回公司
            //判断是否还有另一个执行中的任务单，如果有则不回公司，
            List<VehicleDispatchingDo> supplyingDispatchingInfoList = vehicleDispatchingDao.getSupplyingDispatchingInfoByMoIds(Collections.singletonList(monitorId));
            // The dispatch status is written and pushed as free only when the vehicle has no
            // supplying dispatch left.
            if (CollectionUtils.isEmpty(supplyingDispatchingInfoList)) {
                //若没有则更新调度状态回公司
                vehicleStatusDao.updateDispatchStatus(monitorId, DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum());
                //回公司推送调度状态
                stWebSocketPushMsgUtil.pushMonitorDispatchStatusMsg(monitorId, DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum());
            }
            // 推送调度单状态
            stWebSocketPushMsgUtil.pushDispatchOrderStatusMsg(taskId, dispatchingId, monitorId, 1, oldDispatchingInfo.getLeaveFactoryTime());
            // Removes the vehicle's manager settings read with argument 1 once it is back; sendLED
            // reads those with argument 2 from the same DAO.
            alarmSettingDao.delTaskOrVehicleManagerSet(monitorId, 1);
            // Two platform instructions follow, one keyed by task id and one by vehicle id. Both
            // carry the task and vehicle pair of this dispatch.
            sendPlatformInnerInstructUtil.sendCommand(40994,
                    new MonitorAndTaskUntyingDo(taskId, monitorId), String.valueOf(taskId));
            sendPlatformInnerInstructUtil.sendCommand(41008,
                    new AlarmSettingRemovePassDo(Integer.valueOf(11), taskId + "_" + monitorId, null), String.valueOf(monitorId));
            // Drops the third-party work status cached for this dispatch, so a later dispatch
            // starts the A000 check from a fresh entry.
            thirdPartyDataMaintenance.delMonitorWorkStatus(monitorId, dispatchingId);
        }
    }

    /**
     * 进行修改运输状态以及持久化，redis
     *
     * @param monitorId      车辆id
     * @param unloadStatus   卸货状态
     * @param travelStatus   运输状态
     */
    private void updateMonitorRunningStatus(Long monitorId, Integer unloadStatus, Integer travelStatus) {
        // Running status follows unload status: 1 gives 5, and 2 gives 2 when travel status is 0
        // or 4 when it is 1. Unload status 0, or any other combination, leaves the vehicle
        // untouched.
        if (Objects.equals(Integer.valueOf(0), unloadStatus)) {
            //当未卸货时，不必修改运输状态
            return;
        }
        Integer newRunningStatus = null;
        if (Objects.equals(Integer.valueOf(1), unloadStatus)) {
            newRunningStatus = 5;
        } else if (Objects.equals(Integer.valueOf(2), unloadStatus)) {
            // Travel statuses 0 and 1 are the only values handled; any other value leaves
            // newRunningStatus null and ends the method.
            if (travelStatus == 0) {
                newRunningStatus = 2;
            }
            if (travelStatus == 1) {
                newRunningStatus = 4;
            }
        }
        if (newRunningStatus == null) {
            return;
        }
        // A vehicle without a status row gets one inserted with the new status and a traffic count
        // of 0, and the push below still follows.
        VehicleStatusDo monitorStatusDo = vehicleStatusDao.getById(monitorId);
        if (monitorStatusDo == null) {
            monitorStatusDo = new VehicleStatusDo();
            monitorStatusDo.setId(monitorId);
            monitorStatusDo.setRunningStatus(newRunningStatus);
            monitorStatusDo.setTrafficCount(0);
            vehicleStatusDao.insert(monitorStatusDo);
        } else {
            //新运行状态与旧运行状态相同时不处理
            Integer oldRunningStatus = monitorStatusDo.getRunningStatus();
            // An unchanged status is neither written nor pushed, so repeated reports of the same
            // state add no messages.
            if (newRunningStatus.equals(oldRunningStatus)) {
                return;
            }
            //旧运行状态为6时，只允许修改为5
            if (newRunningStatus != 5 && oldRunningStatus == 6)
                return;
            // Null is passed as the third argument of the update.
            vehicleStatusDao.updateRunningAndOriginalStatus(monitorId, newRunningStatus, null);
        }
        // Reached only after an insert or an actual update.
        runningStatusUtil.pushAndSaveMonitorRunningStatusMsg(monitorId, newRunningStatus);
    }

    /**
     * 保存卸货状态到缓存中
     *
     * @param taskId
     * @param dispatchId
     * @param monitorId
     * @param unloadStatus
     */
    private void updateUnloadStatusCache(Long taskId, Long dispatchId, Long monitorId, Integer unloadStatus) {
        // The value stores task, dispatch, vehicle and unload status, but the key is built from
        // task and vehicle only. A vehicle on one task therefore has one entry, overwritten by
        // each unload transition.
        StMonitorUnloadStatusDo unloadStatusDo = new StMonitorUnloadStatusDo(taskId, dispatchId, monitorId, unloadStatus);
        redisTemplateFour.<StMonitorUnloadStatusDo>opsForValue(StMonitorUnloadStatusDo.class).set(RedisKeys.MONITOR_UNLOAD_STATUS.of(taskId, monitorId), unloadStatusDo);
    }

    /**
     * 删除缓存中的卸货状态
     *
     * @param taskId
     * @param monitorId
     */
    private void delUnloadStatusCache(Long taskId, Long monitorId) {
        // The built key's get() is passed to delete, whereas updateUnloadStatusCache passes the
        // key object itself to set.
        redisTemplateFour.delete(RedisKeys.MONITOR_UNLOAD_STATUS.of(taskId, monitorId).get());
    }

    /**
     * 发送车辆GPS数据
     * 根据三方接口状态判断是否需要上传和更新
     *
     * @param stWorkStatusDo 工作状态数据
     * @param dispatchingDo  调度数据
     * @param moId           车辆id
     */
    private void judgePushGpsDataByA000InterfaceAndUpdate(Long moId, VehicleDispatchingDo dispatchingDo, StMonitorWorkStatusDo stWorkStatusDo) {
        // Only dispatches with a third-party carry count take part; a null count ends the check.
        Integer thirdCarryTimes = dispatchingDo.getThirdCarryTimes();
        if (thirdCarryTimes == null) {
            return;
        }
        // The check is also skipped when no latest location is cached for the vehicle, because the
        // push payload is built from that location.
        NeedPushLastLocation needPushLastLocation = thirdPartyDataMaintenance.getMonitorNeedPushLastLocation(moId);
        if (needPushLastLocation == null) {
            return;
        }
        Integer spinState = needPushLastLocation.getSpinState();
        Integer spinDirection = needPushLastLocation.getSpinDirection();
        boolean isNeedPushA00 = false;
        //转换后的车辆状态
        Integer newThirdPartyLocationStatus = NeedPushMonitorWorkStatus.locationStatusTransition(dispatchingDo.getLocationStatus(), stWorkStatusDo.getLocationStatus());
        Long dispatchId = dispatchingDo.getId();
        Long siteId = dispatchingDo.getConstructionSiteId();
        String taskNumber = dispatchingDo.getTaskNumber();
        NeedPushMonitorWorkStatus monitorWorkStatus = thirdPartyDataMaintenance.getWorkStatusByDispatchId(dispatchId);
        // 缓存中不存在，新增
        if (monitorWorkStatus == null) {
            isNeedPushA00 = true;
            monitorWorkStatus = new NeedPushMonitorWorkStatus();
            monitorWorkStatus.setMonitorId(moId);
            monitorWorkStatus.setConstructionSiteId(siteId);
            monitorWorkStatus.setTaskNumber(taskNumber);
            monitorWorkStatus.setThirdCarryTimes(thirdCarryTimes);
            BigDecimal roundHaulDistance = dispatchingDo.getRoundHaulDistance();
            // The one-way haul is half the round distance, truncated to two decimals: 25.35 gives
            // 12.675 and then 12.67. A null distance gives 0.
            monitorWorkStatus.setHaulDistance(roundHaulDistance == null ? 0 : roundHaulDistance.divide((new BigDecimal(2)), 2, RoundingMode.DOWN).doubleValue());
            //初始化车辆状态为0
            monitorWorkStatus.setCarStatus(0);
            monitorWorkStatus.setLocationStatus(0);
            thirdPartyDataMaintenance.updateMonitorWorkStatus(moId, dispatchId, monitorWorkStatus);
        }
        Integer oldThirdPartyLocationStatus = monitorWorkStatus.getLocationStatus();
        Integer oldThirdPartyCarStatus = monitorWorkStatus.getCarStatus();
        // Car status moves from its cached value using the drum spin state and direction taken
        // from the last location.
        Integer newThirdPartyCarStatus = NeedPushMonitorWorkStatus.carStatusTransition(oldThirdPartyCarStatus, spinState, spinDirection);


        monitorWorkStatus.setLocationStatus(newThirdPartyLocationStatus);
        monitorWorkStatus.setCarStatus(newThirdPartyCarStatus);

        // 状态有变化时需要推送
        if (!Objects.equals(oldThirdPartyLocationStatus, newThirdPartyLocationStatus)
                || !Objects.equals(oldThirdPartyCarStatus, newThirdPartyCarStatus)) {
            isNeedPushA00 = true;
        }
        if (!isNeedPushA00) {
            return;
        }
       // 获取开启该三方接口的推送地址
        Set<String> pushUrls = thirdPartyDataMaintenance.getInterfacePushUrls("A000", moId);
        if (CollectionUtils.isEmpty(pushUrls)) {
            return;
        }
        // The location time is formatted with the slash date pattern; if formatting yields
        // nothing, stime is null.
        String stime = DateUtil.YMD_HMS_SLASH.format(needPushLastLocation.getLocationTime()).orElse(null);
        String monitorName = needPushLastLocation.getMonitorName();
        Double gpsSpeed = needPushLastLocation.getGpsSpeed();
        Double gpsMileage = needPushLastLocation.getGpsMileage();
        String aliases = needPushLastLocation.getAliases();
        String siteLocations = thirdPartyDataMaintenance.getConstructionSiteLocations(siteId);
        Double totdistance = monitorWorkStatus.getHaulDistance();
        // The remaining distance is computed from the last vehicle location to the site locations
        // string.
        double restdistance = FenceUtil.calculateDistance(needPushLastLocation.getLocations(), siteLocations);
        // 构造推送的参数实体
        VehicleGpsPushDataParamEntity paramEntity = new VehicleGpsPushDataParamEntity();
        paramEntity.setHid(monitorWorkStatus.getTaskNumber());
        paramEntity.setCarserial(thirdCarryTimes);
        paramEntity.setShipbno(0);
        paramEntity.setTotdistance(totdistance);
        paramEntity.setRestdistance(restdistance);
        paramEntity.setAvgspeed(gpsSpeed);
        paramEntity.setCarid(aliases);
        paramEntity.setLocationstatus(newThirdPartyLocationStatus);
        paramEntity.setCarstatus(newThirdPartyCarStatus);
        paramEntity.setStime(stime);
        paramEntity.setOilkilo(gpsMileage);
        paramEntity.setGdjw(siteLocations);
        // One request is built per URL, each sent to that base plus /APIHandler.ashx. All requests
        // share the same payload object and are queued for asynchronous sending rather than sent
        // here.
        for (String url : pushUrls) {
            ThirdInterfaceAsyncRequestEntity requestEntity = new ThirdInterfaceAsyncRequestEntity(url +
                    "/APIHandler.ashx", "A000", monitorName, paramEntity);
            thirdInterfaceAsyncRequestHandler.offerRequestEntity(requestEntity);
        }
    }

    /**
     * Sends LED text for going (1), at site (2) and returning (3). In factory (0) returns at once,
     * and any other code loops over the settings without sending.
     */
    private void sendLED(Long monitorId, Integer locationStatus, VehicleDispatchingDo dispatchingInfo) {
        // 厂内就没必要走下面的逻辑
        if (locationStatus == 0) {
            return;
        }
        // Each setting read with argument 2 holds JSON parsed into LedReq, which gives one LED
        // layout per stage. Settings with enabled 0 are skipped.
        List<AlarmSettingDo> settingDos = alarmSettingDao.getTaskOrVehicleManagerSet(monitorId, 2);
        for (AlarmSettingDo settingDo : settingDos) {
            if (settingDo.getEnabled() == 0) {
                continue;
            }
            String paramValue = settingDo.getParameterValue();
            LedReq ledReq = JSON.parseObject(paramValue, LedReq.class);
            if (locationStatus == 2) {
                sendCmd(ledReq.getOnSite(), dispatchingInfo);
            } else if (locationStatus == 3) {
                sendCmd(ledReq.getReturnTrip(), dispatchingInfo);
            } else if (locationStatus == 1) {
                sendCmd(ledReq.getOnGoing(), dispatchingInfo);
            }
        }
    }

    /**
     * Builds one text line from the dispatch and its task, then sends it to the vehicle as a
     * platform command.
     */
    private void sendCmd(LedSettingDto settingDto, VehicleDispatchingDo dispatching) {
        // The task is loaded by the dispatch's task id; if it is missing, nothing is sent.
        List<TaskDo> tasks = taskDao.listByIdIn(Collections.singletonList(dispatching.getTaskId()));
        if(CollectionUtils.isEmpty(tasks)){
            return;
        }
        TaskDo taskDo = tasks.get(0);
        // The three dictionary ids are resolved in one lookup into an id-to-name map. The map is
        // read only for pouring method and slump; the construction unit name comes from the road
        // work lookup instead.
        List<Long> dictIds = Arrays.asList(taskDo.getConstructionUnitId(), taskDo.getPouringMethodId(), taskDo.getCollapseDegreeId());
        Map<Long, String> dictMap = AssembleUtil.convertToMap(dictIds, dictionaryService::listByIdIn, BaseDictionaryDto::getId, BaseDictionaryDto::getName);
        // Each field whose flag is 1 appends its value and a space, in fixed order: date, road
        // work name, site, strength, part, pouring method, slump with deviation, volume, haul
        // distance and station. The custom text comes last with no trailing space.
        StringBuilder builder = new StringBuilder(1024);
        if (settingDto.getDate() == 1) {
            builder.append(LocalDateUtils.dateFormat(LocalDate.now())).append(" ");
        }
        if (settingDto.getConstructor() == 1) {
            // A null construction unit id or a missing road work appends an empty string.
            builder.append(Optional.ofNullable(taskDo.getConstructionUnitId()).map(contractRoadWorkDao::getById)
                    .map(ContractRoadWorkDo::getRoadWorkName).orElse("")).append(" ");
        }
        if (settingDto.getSiteName() == 1) {
            builder.append(dispatching.getConstructionSite()).append(" ");
        }
        if (settingDto.getConcrete() == 1) {
            builder.append(dispatching.getConcreteStrength()).append(" ");
        }
        if (settingDto.getPosition() == 1) {
            builder.append(taskDo.getConstructionPart()).append(" ");
        }
        if (settingDto.getUnloadType() == 1) {
            builder.append(dictMap.getOrDefault(taskDo.getPouringMethodId(), "")).append(" ");
        }
        if (settingDto.getSlump() == 1) {
            builder.append(dictMap.getOrDefault(taskDo.getCollapseDegreeId(), "")).append("±")
                    .append(taskDo.getCollapseDegreeDeviation()).append(" ");
        }
        if (settingDto.getQuantity() == 1) {
            // The volume is concrete plus mortar delivery with trailing zeros removed, so 8.50
            // plus 1.50 prints as 10m3.
            builder.append(dispatching.getConcreteDelivery().add(dispatching.getMortarDelivery()).stripTrailingZeros().toPlainString()).append("m3 ");
        }
        if (settingDto.getDistance() == 1) {
            builder.append(taskDo.getHaulDistance()).append("km ");
        }
        if (settingDto.getStation() == 1) {
            builder.append(dispatching.getFactory()).append(" ");
        }
        if (settingDto.getCustom() == 1) {
            builder.append(settingDto.getCustomText());
        }
        String text;
        // Text longer than 1024 characters is cut to its first 1024; the builder's initial
        // capacity of 1024 does not limit its length.
        if(builder.length() > 1024){
            text = builder.substring(0, 1024);
        }else{
            text = builder.toString();
        }
        CommandParameterDto commandParameterDto = new CommandParameterDto();
        commandParameterDto.setSessionId(null);
        commandParameterDto.setFunctionIdentification("auto_led");
        // The text is wrapped with a fixed 16 and sent to the dispatch's vehicle id under user
        // admin, with the function identification auto_led.
        JTTBody8300 jttBody = new JTTBody8300(16, text);
        commandParameterDto.initDataList(dispatching.getVehicleId(), null, jttBody, null);
        sendParameterUtil.sendCommand(33536, "admin", commandParameterDto);
    }

    /**
     * 更新当前任务工地的临时围栏
     *
     * @param stWorkStatusDo
     * @param oldDispatchingInfo
     */
    private void updateTaskTemporaryFence(StMonitorWorkStatusDo stWorkStatusDo, VehicleDispatchingDo oldDispatchingInfo) {
        // Every failure inside is logged and swallowed, so a fence error never reaches handle's
        // caller.
        try {
            // A fence is built only when the message sets the build flag and carries both
            // coordinates.
            if (!stWorkStatusDo.isBuildFenceFlag() || stWorkStatusDo.getBuildFenceLon() == null || stWorkStatusDo.getBuildFenceLa() == null) {
                return;
            }
            // A zero or negative longitude or latitude is logged as incorrect and skipped, so only
            // positive coordinates reach the service.
            if (stWorkStatusDo.getBuildFenceLon() <= 0 || stWorkStatusDo.getBuildFenceLa() <= 0) {
                log.error(String.format("执行自动修改工地[%s]临时围栏失败,经纬度不正确", oldDispatchingInfo.getConstructionSite()));
                return;
            }
            // The service's result code is logged together with its readable message.
            int updateResult = constructionSiteService.updateSiteTemporaryFence(oldDispatchingInfo.getConstructionSiteId(), stWorkStatusDo.getBuildFenceLon(), stWorkStatusDo.getBuildFenceLa());
            log.info("执行自动修改工地[{}]临时围栏，结果：{}", oldDispatchingInfo.getConstructionSite(), getUpdateMessage(updateResult));
        } catch (Exception e) {
            log.error(String.format("执行自动修改工地[%s]临时围栏失败", oldDispatchingInfo.getConstructionSite()), e);
        }
    }

    /**
     * 组装修改临时围栏结果信息
     *
     * @param updateResult
     * @return
     */
    private String getUpdateMessage(int updateResult) {
        // Maps the service codes: 0 and 3 count as success, with 3 meaning the area attributes
        // were not set. Codes 1 and 2 are failures, and any other code is reported as unknown.
        switch (updateResult) {
            case 0:
                return "成功";
            case 1:
                return "失败,该工地围栏是正式围栏";
            case 2:
                return "失败,工地围栏信息入库失败";
            case 3:
                return "成功,但围栏区域属性设置失败(未能从tool服务获取到区域信息)";
            default:
                return "未知";
        }
    }
}
