/*
 * Declares a Feign client for the monitoring-object service. It resolves driver ids by name and
 * vehicle ids by plate, and fetches monitor details one at a time or in batch. When the fallback
 * is triggered, MoClientThirdImpl answers each call with a failure result, so callers must check
 * the result rather than rely on an exception.
 */
package com.zw.third.feign;

import com.zw.common.dto.ResultEntity;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.third.feign.fallback.MoClientThirdImpl;

import java.util.Collection;
import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * The contextId and qualifier let this client coexist with other Feign clients for the same
 * monitoring-object service without a bean name clash.
 */
@FeignClient(value = "monitoring-object", contextId = "thirdMoClient", qualifier = "moClientThird", fallback = MoClientThirdImpl.class)
public interface MoClientThird {

    /**
     * 获取司机id
     *
     * @param driverName 司机姓名
     * @return id
     */
    @GetMapping(value = "/professional/driver-name")
    ResultEntity<Long> getDriverId(@RequestParam("name") String driverName);

    /**
     * 获取车辆id
     *
     * @param brand 车牌号
     * @return id
     */
    @GetMapping("/monitoring-vehicle/brand")
    ResultEntity<Long> getVehicleId(@RequestParam("brand") String brand);

    /**
     * 根据id查监控对象信息
     *
     * @param monitoringObjectId 监控对象id
     * @return monitor
     */
    @GetMapping("/monitoring-object/{monitoring-object-id}")
    ResultEntity<MonitorDto> findMonitor(@PathVariable("monitoring-object-id") Long monitoringObjectId);

    /**
     * 批量获取监控对象信息
     *
     * @param monitoringObjectIds 监控对象id集合
     * @return monitors
     */
    @PostMapping("monitoring-object/batch/get")
    ResultEntity<List<MonitorDto>> listMonitors(@RequestBody Collection<Long> monitoringObjectIds);
}
