/*
 * Handles 0xC012 messages by copying stop and reversal counts, round-trip mileage and alarm number
 * onto the dispatch record that getLastEndSupplyDispatchingInfo returns for the message's mission
 * and monitor. If either id is missing, or no record is found, it logs an error and writes
 * nothing.
 */
package com.zw.alarm.handler.paas;

import com.zw.alarm.domain.paas.StMonitorDispatchDataDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;

import java.math.BigDecimal;

import lombok.RequiredArgsConstructor;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
@RequiredArgsConstructor
public class StMonitorDispatchDataHandler implements F3MessageHandler<StMonitorDispatchDataDo> {

    private static final Logger log = LoggerFactory.getLogger(StMonitorDispatchDataHandler.class);
    private final VehicleDispatchingDao vehicleDispatchingDao;

    @Override
    public boolean supportsMessage(F3MessageDesc desc) {
        // Only message id 0xC012 is accepted.
        return desc.getMsgId() == 0xC012;
    }

    @Override
    public void handle(F3Message<StMonitorDispatchDataDo> message) {
        StMonitorDispatchDataDo stMonitorDispatchDataDo = message.getData();
        Long monitorId = stMonitorDispatchDataDo.getMonitorId();
        Long missionId = stMonitorDispatchDataDo.getMissionId();
        if (monitorId == null || missionId == null) {
            log.error("0xC012数据异常:监控对象或者任务id为空");
            return;
        }
        // The mission id is passed first and the monitor id second, matching the DAO method's
        // parameter order.
        VehicleDispatchingDo vehicleDispatchingDo = vehicleDispatchingDao.getLastEndSupplyDispatchingInfo(
                missionId, monitorId);
        if (vehicleDispatchingDo == null) {
            log.error("0xC012数据异常:没有找到对应出车单信息");
            return;
        }
        // The update object is new and carries only the found id and the copied fields, not the
        // loaded record's other values.
        VehicleDispatchingDo vehicleDispatchingUpdateDo = new VehicleDispatchingDo();
        vehicleDispatchingUpdateDo.setId(vehicleDispatchingDo.getId());
        vehicleDispatchingUpdateDo.setGoElapsedStopNumber(stMonitorDispatchDataDo.getGoElapsedStopNumber());
        vehicleDispatchingUpdateDo.setGoElapsedReversalNumber(stMonitorDispatchDataDo.getGoElapsedReversalNumber());
        vehicleDispatchingUpdateDo.setReturnElapsedStopNumber(stMonitorDispatchDataDo.getReturnElapsedStopNumber());
        Double roundTripMileage = stMonitorDispatchDataDo.getRoundTripMileage();
        // A null mileage leaves the field unset. Building the BigDecimal from the string keeps the
        // decimal text, so 12.3 becomes exactly 12.3 rather than the binary expansion that new
        // BigDecimal(double) would give.
        if (roundTripMileage != null) {
            vehicleDispatchingUpdateDo.setRoundTripMileage(new BigDecimal(roundTripMileage.toString()));
        }
        vehicleDispatchingUpdateDo.setAlarmNumber(stMonitorDispatchDataDo.getAlarmNumber());
        vehicleDispatchingDao.update(vehicleDispatchingUpdateDo);
    }

}
