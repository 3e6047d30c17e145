/*
 * Maintains the per-vehicle status rows. It seeds or resets dispatch status in bulk, restores
 * running status after unloading, clears unload-status cache keys, and otherwise passes calls
 * through to the status DAO. The batch init reads each row first: vehicles without a row are
 * inserted with defaults, while existing ones are split into two update groups by target state.
 * Restored running statuses are written and then pushed to the web through the running-status
 * utility.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.alarm.domain.StMonitorRunningStatusDo;
import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.alarm.util.MonitorRunningStatusUtil;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.commercial.concrete.service.VehicleStatusService;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections.CollectionUtils;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
public class VehicleStatusServiceImpl implements VehicleStatusService {

    private final RedisHelper redisHelper;

    private final VehicleStatusDao vehicleStatusDao;

    private final MonitorRunningStatusUtil runningStatusUtil;


    @Override
    public boolean initDispatchStatusByBatch(Map<Long, Integer> vehiclesDispatchStatus) {
        List<VehicleStatusDo> insertVehicleStatus = new ArrayList<>();
        List<Long> updateVehicleInnerStatus = new ArrayList<>();
        List<Long> updateVehicleOutsideStatus = new ArrayList<>();
        Iterator<Entry<Long, Integer>> iterator = vehiclesDispatchStatus.entrySet().iterator();
        while (iterator.hasNext()) {
            Entry<Long, Integer> entry = iterator.next();
            //插入
            Long monitorId = entry.getKey();
            if (monitorId == null) {
                continue;
            }
            VehicleStatusDo vehicleStatusDo;
            // One read per entry, so a map of n vehicles costs n reads before the bulk writes.
            vehicleStatusDo = vehicleStatusDao.getById(monitorId);
            if (ObjectUtils.isEmpty(vehicleStatusDo)) {
                vehicleStatusDo = new VehicleStatusDo();
                vehicleStatusDo.setId(monitorId);
                vehicleStatusDo.setDispatchStatus(entry.getValue());
                // New rows start with running status 1 and a traffic count of 0 dated today.
                vehicleStatusDo.setRunningStatus(1);
                vehicleStatusDo.setTrafficCount(0);
                vehicleStatusDo.setTrafficDate(LocalDate.now());
                insertVehicleStatus.add(vehicleStatusDo);
                continue;
            }

            if (DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum().equals(entry.getValue())) {
                updateVehicleInnerStatus.add(monitorId);
            } else {
                updateVehicleOutsideStatus.add(monitorId);
            }
        }
        // Writes happen after the loop, inserts first and then the two grouped updates; an empty
        // group skips its DAO call.
        if (CollectionUtils.isNotEmpty(insertVehicleStatus)) {
            vehicleStatusDao.insertAll(insertVehicleStatus);
        }
        if (CollectionUtils.isNotEmpty(updateVehicleInnerStatus)) {
            vehicleStatusDao.updateDispatchStatusByIds(DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum(), updateVehicleInnerStatus);
        }
        if (CollectionUtils.isNotEmpty(updateVehicleOutsideStatus)) {
            vehicleStatusDao.updateDispatchStatusByIds(DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum(), updateVehicleOutsideStatus);
        }
        return true;
    }


    @Override
    public void updateRunningStatusAndSendToWeb(List<VehicleDispatchingDo> dispatchingList) {
        // Only vehicles with location status 2 and unload status 1 qualify; duplicate ids collapse
        // in the set, and an empty set ends the call.
        Set<Long> moIds = dispatchingList.stream()
                .filter(obj -> Objects.equals(obj.getLocationStatus(), 2) && Objects.equals(obj.getUnloadStatus(), 1))
                .map(VehicleDispatchingDo::getVehicleId)
                .collect(Collectors.toSet());
        if (CollectionUtils.isEmpty(moIds)) {
            return;
        }
        // Of those, only rows with running status 5 and a saved original status are restored: the
        // original is mapped through statusTransition, written as the running status with the
        // original cleared to null, and the new value is pushed.
        vehicleStatusDao.listByIdIn(moIds).stream()
                .filter(obj -> Objects.equals(obj.getRunningStatus(), 5) && obj.getOriginalStatus() != null)
                .forEach(qualifiedObj -> {
                    Long moId = qualifiedObj.getId();
                    Integer newRunningStatus = StMonitorRunningStatusDo.statusTransition(qualifiedObj.getOriginalStatus());
                    vehicleStatusDao.updateRunningAndOriginalStatus(moId, newRunningStatus, null);
                    runningStatusUtil.pushMonitorRunningStatusMsg(moId, newRunningStatus);
                });
    }

    @Override
    public void delUnloadStatusCache(List<VehicleDispatchingDo> dispatchingList) {
        // Builds one key per task id and vehicle id, removes duplicates, and deletes them all in
        // one call with index 4.
        String[] needDelRedisKeys = dispatchingList.stream()
                .map(obj -> RedisKey.of(RedisKeys.MONITOR_UNLOAD_STATUS, obj.getTaskId(), obj.getVehicleId()).get())
                .distinct().toArray(String[]::new);
        redisHelper.deleteKeys(4, needDelRedisKeys);
    }

    @Override
    public boolean updateDispatchStatusByIds(Integer dispatchStatus, Collection<Long> ids) {
        return vehicleStatusDao.updateDispatchStatusByIds(dispatchStatus, ids);
    }

    @Override
    public List<VehicleStatusDo> listByIdIn(Collection<Long> vehicleIds) {
        return vehicleStatusDao.listByIdIn(vehicleIds);
    }

    @Override
    public void batchResetTrafficCount(Collection<Long> needResetVehicleIds, LocalDate resetOnlyIfBefore) {
        // Passes today as the new traffic date; the cutoff comparison is left to the DAO query.
        vehicleStatusDao.batchResetTrafficCount(needResetVehicleIds, resetOnlyIfBefore, LocalDate.now());
    }

    @Override
    public void batchAddTrafficCount(Collection<Long> needUpdateVehicleIds, LocalDate updateOnlyIfEqualDate) {
        // Delegates directly; which rows the date filter selects is decided in the DAO query.
        vehicleStatusDao.batchAddTrafficCount(needUpdateVehicleIds, updateOnlyIfEqualDate);
    }

    @Override
    public VehicleStatusDo getById(Long id) {
        return vehicleStatusDao.getById(id);
    }

    public VehicleStatusServiceImpl(RedisHelper redisHelper, VehicleStatusDao vehicleStatusDao, MonitorRunningStatusUtil runningStatusUtil) {
        this.redisHelper = redisHelper;
        this.vehicleStatusDao = vehicleStatusDao;
        this.runningStatusUtil = runningStatusUtil;
    }
}
