/*
 * Indexes work-order push state two ways, by dispatch id and by vehicle id, with both maps holding
 * the same NeedPushMonitorWorkStatus objects so a change made through one lookup is seen through
 * the other. init builds entries from dispatch records, update adds one, and remove drops it from
 * both maps, deleting a vehicle's set once it empties.
 */
package com.zw.third.handler.cache;

import com.zw.alarm.dto.third.NeedPushMonitorWorkStatus;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.util.AssembleUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.collections4.CollectionUtils;

public class WorkStatusCache {

    //监控对象对应的施工单
    private static final Map<Long, Set<NeedPushMonitorWorkStatus>> monitorCache = new ConcurrentHashMap<>(16);
    /**
     * One status object per dispatch id; the same instance also sits in its vehicle's set in
     * monitorCache.
     */
    private static final Map<Long, NeedPushMonitorWorkStatus> dispatchCache = new ConcurrentHashMap<>(16);

    public static void init(List<VehicleDispatchingDo> dispatchingDos) {
        if (CollectionUtils.isEmpty(dispatchingDos)) {
            return;
        }
        for (VehicleDispatchingDo dispatching : dispatchingDos) {
            Long dispatchingId = dispatching.getId();
            String taskNumber = dispatching.getTaskNumber();
            Long vehicleId = dispatching.getVehicleId();
            Integer thirdCarryTimes = dispatching.getThirdCarryTimes();
            BigDecimal roundHaulDistance = dispatching.getRoundHaulDistance();
            Long siteId = dispatching.getConstructionSiteId();
            //当前车辆的工单集合
            NeedPushMonitorWorkStatus status = dispatchCache.computeIfAbsent(dispatchingId, k -> new NeedPushMonitorWorkStatus());
            monitorCache.computeIfAbsent(vehicleId, k -> new HashSet<>()).add(status);
            status.setTaskNumber(AssembleUtil.trimUniqueNumber(taskNumber));
            status.setThirdCarryTimes(thirdCarryTimes);
            // Stores half the round-trip distance, cut down to two decimals: 25.35 gives 12.67; a
            // missing value gives 0.
            status.setHaulDistance(roundHaulDistance == null ? 0 : roundHaulDistance.divide(new BigDecimal(2), 2, RoundingMode.DOWN).doubleValue());
            status.setMonitorId(vehicleId);
            //设置车辆状态和定位状态
            status.setCarStatus(0);
            status.setLocationStatus(1);
            status.setConstructionSiteId(siteId);
        }
    }

    public static NeedPushMonitorWorkStatus getByDispatchId(Long dispatchId) {
        return dispatchCache.get(dispatchId);
    }

    public static Set<NeedPushMonitorWorkStatus> getByMoId(Long moId) {
        // Unknown vehicles get a shared immutable empty set, so callers can test isEmpty without a
        // null check but must not add to it.
        return monitorCache.getOrDefault(moId, Collections.emptySet());
    }

    public static void update(Long moId,Long dispatchId, NeedPushMonitorWorkStatus status) {
        status.setTaskNumber(AssembleUtil.trimUniqueNumber(status.getTaskNumber()));
        monitorCache.computeIfAbsent(moId, key -> new HashSet<>()).add(status);
        dispatchCache.put(dispatchId,status);
    }

    public static void remove(Long moId, Long dispatchId) {
        NeedPushMonitorWorkStatus status = dispatchCache.remove(dispatchId);
        if (status == null) {
            return;
        }
        // Matches by identity; returning null from the remap removes the vehicle key once its last
        // order is gone.
        monitorCache.computeIfPresent(moId, (k, set) -> (set.removeIf(s -> s == status) && set.isEmpty()) ? null : set);
    }

}
