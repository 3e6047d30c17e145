/*
 * Lets a periodic scanner reuse one scheduling loop. startScanTask schedules scan on a hashed
 * wheel timer 5 seconds ahead and, in a finally block, reschedules itself whether the scan
 * succeeds or throws. Runs therefore never overlap and repeat about every 5 seconds plus the
 * scan's run time.
 */
package com.zw.third.handler;

import io.netty.util.HashedWheelTimer;

import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

/**
 * <p>Description: 接口扫描任务</p>
 */
public interface InterfaceScanTask {

    /**
     * Shared comma splitter for the GPS strings that implementations parse.
     */
    Pattern GPS_SPLITTER = Pattern.compile(",");

    default void startScanTask(HashedWheelTimer timingWheel, ThirdInterfaceAsyncRequestHandler requestHandler) {
        timingWheel.newTimeout(timeout -> {
            try {
                scan(requestHandler);
            } catch (Exception e) {
                logScanException(e);
            } finally {
                // 每次扫描结束后重新调度下一次
                startScanTask(timingWheel, requestHandler);
            }
        }, 5, TimeUnit.SECONDS);
    }

    void scan(ThirdInterfaceAsyncRequestHandler requestHandler);

    void logScanException(Exception exception);
}
