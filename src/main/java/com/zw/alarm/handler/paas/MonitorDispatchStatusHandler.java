/*
 * Applies a vehicle dispatch-status message with id 49159 to the stored vehicle status, then
 * pushes the new status over web socket. The write happens only for a known vehicle whose stored
 * status is one of the two free states. Any other message is dropped with no write and no push. A
 * move to the in-factory free state that carries a vtime also stores a return time.
 */
package com.zw.alarm.handler.paas;

import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.alarm.domain.paas.StDispatchStatusDo;
import com.zw.alarm.handler.websocket.StWebSocketPushMsgUtil;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.common.util.LocalDateUtils;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;

import java.util.Date;
import java.util.Objects;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @description: 车辆调度状态处理消息
 */
@Component
public class MonitorDispatchStatusHandler implements F3MessageHandler<StDispatchStatusDo> {

    private static final Logger log = LoggerFactory.getLogger(MonitorDispatchStatusHandler.class);

    private final StWebSocketPushMsgUtil stWebSocketPushMsgUtil;

    private final VehicleStatusDao vehicleStatusDao;

    @Override
    public boolean supportsMessage(F3MessageDesc desc) {
        return desc.getMsgId() == 49159;
    }

    /**
     * 处理车辆调度状态消息
     * 仅当车辆当前状态为厂内空闲或厂外空闲时更新调度状态，
     * 新状态为厂内空闲时同时记录返程时间
     *
     * @param message
     */
    @Override
    public void handle(F3Message<StDispatchStatusDo> message) {
        StDispatchStatusDo stDispatchStatusDo = message.getData();
        Long monitorId = stDispatchStatusDo.getMonitorId();
        Integer newDispatchStatus = stDispatchStatusDo.getDispatchStatus();
        Long vtime = stDispatchStatusDo.getVtime();
        // Either missing field makes the message unusable, so it is ignored before any database
        // read.
        if (Objects.isNull(monitorId) || Objects.isNull(newDispatchStatus)) {
            return;
        }
        // 获取车辆当前状态
        VehicleStatusDo oldVehicleStatusDo = vehicleStatusDao.getById(monitorId);
        if (Objects.isNull(oldVehicleStatusDo)) {
            return;
        }
        Integer oldDispatchStatus = oldVehicleStatusDo.getDispatchStatus();
        // 当前是否为空闲状态
        if (!Objects.equals(oldDispatchStatus, DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum()) &&
                !Objects.equals(oldDispatchStatus, DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum())) {
            return;
        }
        // 当状态变为厂内空闲时需记录返程时间
        if (Objects.equals(newDispatchStatus, DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum()) && Objects.nonNull(vtime)) {
            VehicleStatusDo vehicleStatusDo = new VehicleStatusDo();
            vehicleStatusDo.setId(monitorId);
            vehicleStatusDo.setDispatchStatus(newDispatchStatus);
            vehicleStatusDo.setReturnTime(LocalDateUtils.dateToLocalDateTime(new Date(vtime * 1000)));
            vehicleStatusDao.update(vehicleStatusDo);
        } else {
            vehicleStatusDao.updateDispatchStatus(monitorId, newDispatchStatus);
        }
        // 推送状态变更消息
        stWebSocketPushMsgUtil.pushMonitorDispatchStatusMsg(monitorId, newDispatchStatus);
    }

    public MonitorDispatchStatusHandler(StWebSocketPushMsgUtil stWebSocketPushMsgUtil, VehicleStatusDao vehicleStatusDao) {
        this.stWebSocketPushMsgUtil = stWebSocketPushMsgUtil;
        this.vehicleStatusDao = vehicleStatusDao;
    }
}
