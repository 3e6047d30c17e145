/*
 * Spring bean that owns the HashedWheelTimer used by the third-party push tasks. After
 * construction it runs ThirdPartyDataMaintenance.init and then startScanTask with this timer and
 * the request handler, and on shutdown it stops the timer. Init errors are logged and swallowed,
 * so startup continues and scheduling runs over whatever handlers were built.
 */
package com.zw.third.handler;

import io.netty.util.HashedWheelTimer;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * 搅拌站车辆GPS实时信息推送定时任务时间轮
 *
 */
@Component
public class VehicleGpsAndCoordinateStatePushTimingWheel {
    private static final Logger log = LoggerFactory.getLogger(VehicleGpsAndCoordinateStatePushTimingWheel.class);
    /**
     * 定时任务时间轮
     */
    private final HashedWheelTimer timingWheel = new HashedWheelTimer();

    @NotNull
    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;
    @NotNull
    private final ThirdInterfaceAsyncRequestHandler thirdInterfaceAsyncRequestHandler;

    public VehicleGpsAndCoordinateStatePushTimingWheel(ThirdPartyDataMaintenance thirdPartyDataMaintenance, ThirdInterfaceAsyncRequestHandler thirdInterfaceAsyncRequestHandler) {
        this.thirdPartyDataMaintenance = thirdPartyDataMaintenance;
        this.thirdInterfaceAsyncRequestHandler = thirdInterfaceAsyncRequestHandler;
    }

    @PostConstruct
    private void startDataInitAndScanTask() {
        try {
            this.thirdPartyDataMaintenance.init();
        } catch (Exception e) {
            log.error("第三方接口相关数据初始化失败", e);
        }

        this.thirdPartyDataMaintenance.startScanTask(this.timingWheel, this.thirdInterfaceAsyncRequestHandler);
    }

    @PreDestroy
    private void stopTimingWheel() {
        // Tasks that have not run yet are returned by stop and discarded here.
        this.timingWheel.stop();
    }
}
