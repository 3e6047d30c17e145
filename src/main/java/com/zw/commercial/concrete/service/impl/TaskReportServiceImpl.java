/*
 * Stores vehicle task reports and reads them back as timelines. insert and batchInsert map each
 * TaskReportEntity to a TaskReportDo and turn its LocalDateTime into a Date before the sharded DAO
 * writes it. The three list methods each choose the rows a different way: by request, by vehicle
 * and time window, or by one dispatch. Each passes those rows to buildReport, which sorts them and
 * groups them by formatted time.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.commercial.concrete.domain.TaskReportDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.ReportDetailDto;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.req.ReportReq;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.mapper.sharding.TaskReportDao;
import com.zw.commercial.concrete.service.TaskReportService;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.LocalDateUtils;

import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class TaskReportServiceImpl implements TaskReportService {

    private final TaskReportDao taskReportDao;

    private final VehicleDispatchingDao vehicleDispatchingDao;

    private final ModelMapper modelMapper;

    @Override
    public boolean insert(TaskReportEntity taskReportEntity) {
        TaskReportDo taskReportDo = modelMapper.map(taskReportEntity, TaskReportDo.class);
        // The mapped time is overwritten with a Date built in the JVM's default zone, so the
        // stored instant depends on the server zone; getTime() must be non-null or atZone throws.
        taskReportDo.setTime(
                Date.from(taskReportEntity.getTime().atZone(ZoneId.systemDefault()).toInstant()));
        return taskReportDao.insert(taskReportDo);
    }

    @Override
    public boolean batchInsert(List<TaskReportEntity> taskReportList) {

        // A null or empty list fails here with DATA_NOT_EMPTY, before any mapping or DAO call.
        if (CollectionUtils.isEmpty(taskReportList)) {
            throw ZwCommonException.DATA_NOT_EMPTY.build();
        }

        List<TaskReportDo> taskReportDoList =
                taskReportList.stream()
                        .map(
                                taskReportDto -> {
                                    TaskReportDo taskReportDo =
                                            modelMapper.map(taskReportDto, TaskReportDo.class);
                                    // Same default-zone conversion as insert, applied to each
                                    // element.
                                    taskReportDo.setTime(
                                            Date.from(
                                                    taskReportDto
                                                            .getTime()
                                                            .atZone(ZoneId.systemDefault())
                                                            .toInstant()));
                                    return taskReportDo;
                                })
                        .collect(Collectors.toList());

        return taskReportDao.batchInsert(taskReportDoList);
    }

    @Override
    public Map<String, List<ReportDetailDto>> listVehicleReport(ReportReq reportReq) {
        List<TaskReportDo> taskReportList = taskReportDao.listVehicleReport(reportReq);
        return buildReport(taskReportList);
    }

    /**
     * Sorting by time before collecting into a LinkedHashMap keeps the keys in ascending time
     * order. Rows whose formatted time strings match share one key, so two reports with equal
     * strings give one entry holding a two-element list in sorted order. An empty or null input
     * returns an immutable empty map.
     */
    private Map<String, List<ReportDetailDto>> buildReport(List<TaskReportDo> taskReportList) {
        if (CollectionUtils.isEmpty(taskReportList)) {
            return Collections.emptyMap();
        }
        return taskReportList.stream()
                .sorted(Comparator.comparing(TaskReportDo::getTime))
                .map(
                        tr ->
                                new ReportDetailDto(
                                        LocalDateUtils.dateTimeFormat(tr.getTime()),
                                        tr.getMsgType(),
                                        tr.getReportContent()))
                .collect(
                        Collectors.groupingBy(
                                ReportDetailDto::getReportTime,
                                LinkedHashMap::new,
                                Collectors.toList()));
    }

    @Override
    public Map<String, List<ReportDetailDto>> listVehicleReportByMonitorId(
            Long vehicleId, LocalDateTime startTime, LocalDateTime endTime) {

        // Task ids are looked up from the vehicle id only; the time window is applied only in the
        // report query below.
        Set<Long> taskIds = vehicleDispatchingDao.listTaskIdByVehicleIdAndTime(vehicleId);

        // No tasks for the vehicle means no report query is run at all.
        if (CollectionUtils.isEmpty(taskIds)) {
            return Collections.emptyMap();
        }

        List<TaskReportDo> taskReportList =
                taskReportDao.listVehicleReportBy(taskIds, vehicleId, startTime, endTime);

        return buildReport(taskReportList);
    }

    @Override
    public Map<String, List<ReportDetailDto>> listVehicleReportByDispatchId(Long dispatchId) {
        VehicleDispatchingDo dispatching = vehicleDispatchingDao.getById(dispatchId);
        // The dispatch after this one, for the same task and vehicle, bounds this dispatch's
        // report window.
        Optional<VehicleDispatchingDo> next =
                vehicleDispatchingDao.getNextDispatch(
                        dispatching.getTaskId(),
                        dispatching.getVehicleId(),
                        dispatching.getCarryTimes());
        // The window ends one second before the next dispatch was created, so a next dispatch
        // created at 10:00:00 gives an end of 09:59:59. Without a next dispatch the window runs up
        // to the current time.
        LocalDateTime endTime =
                next.map(o -> o.getCreateDataTime().minusSeconds(1))
                        .orElseGet(LocalDateTime::now);
        // Reports are limited to this dispatch's task and vehicle, starting at the dispatch's
        // creation time.
        List<TaskReportDo> taskReportList =
                taskReportDao.listVehicleReportBy(
                        Collections.singleton(dispatching.getTaskId()),
                        dispatching.getVehicleId(),
                        dispatching.getCreateDataTime(),
                        endTime);
        return buildReport(taskReportList);
    }
}
