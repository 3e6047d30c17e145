/*
 * Fallback for the monitoring-object Feign client. Each method ignores its argument and returns
 * ResultEntity.failure(), so a failed remote call reaches callers as an empty failed result.
 */
package com.zw.third.feign.fallback;

import com.zw.common.dto.ResultEntity;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.third.feign.MoClientThird;

import java.util.Collection;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * <p>Description: MoClientThird服务降级</p>
 */
@Component
public class MoClientThirdImpl implements MoClientThird {

    /**
     * Gives no hint about why the lookup failed; callers see the same failure whether the driver
     * is unknown or the service is unreachable.
     */
    @Override
    public ResultEntity<Long> getDriverId(String driverName) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Long> getVehicleId(String brand) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<MonitorDto> findMonitor(Long monitoringObjectId) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<MonitorDto>> listMonitors(Collection<Long> monitoringObjectIds) {
        return ResultEntity.failure();
    }
}
