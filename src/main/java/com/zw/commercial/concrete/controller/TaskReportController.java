/*
 * Serves task and vehicle reports, each returned as a map from a time key to that time's report
 * entries. Two handlers build a ReportReq from a fixed list of report type codes and pass it to
 * the same service method. A third builds a window covering the current day, and a fourth passes a
 * dispatch id straight through.
 */
package com.zw.commercial.concrete.controller;

import com.google.common.collect.ImmutableList;
import com.zw.commercial.concrete.dto.ReportDetailDto;
import com.zw.commercial.concrete.dto.req.ReportReq;
import com.zw.commercial.concrete.service.TaskReportService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.util.List;
import java.util.Map;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 任务/车辆报告
 */
@Validated
@RestController
@RequestMapping("/task/report")
@Api(tags = "任务/车辆报告")
public class TaskReportController {

    /**
     * The only dependency; every handler delegates to it.
     */
    private final TaskReportService taskReportService;

    @ApiOperation(value = "任务报告数据格式: key: 时间, value: 报告内容集合")
    @GetMapping("/{taskId}")
    public Map<String, List<ReportDetailDto>> listTaskReportByTaskId(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId){
        // A fixed, immutable list of report type codes for the task-wide report.
        List<Integer> taskReportList = ImmutableList.of(0, 2, 3);
        // The vehicle id is null, so the request is scoped to the task alone rather than to one
        // vehicle on it.
        ReportReq req = new ReportReq(taskId, null, taskReportList);
        return taskReportService.listVehicleReport(req);
    }


    @ApiOperation(value = "蚂蚁线上的车辆->车辆报告数据格式: key: 时间, value: 报告内容集合")
    @GetMapping("/{taskId}/{vehicleId}")
    public Map<String, List<ReportDetailDto>> listVehicleReportByTaskIdAndMonitorId(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId,
                                                                                    @PathVariable("vehicleId") @ApiParam(value = "车辆ID", required = true) Long vehicleId){
        // Differs from the task-wide list only in its first code, and is paired with a vehicle id.
        List<Integer> taskReportList = ImmutableList.of(1, 2, 3);
        ReportReq reportReq = new ReportReq(taskId, vehicleId, taskReportList);
        return taskReportService.listVehicleReport(reportReq);
    }


    @ApiOperation(value = "车辆当天的报告数据格式: key: 时间, value: 报告内容集合")
    @GetMapping("/vehicle/{vehicleId}")
    public Map<String, List<ReportDetailDto>> listVehicleReportByMonitorId(@PathVariable("vehicleId") @ApiParam(value = "车辆ID", required = true) Long vehicleId){
        // Uses the JVM default time zone's date, so the "current day" follows the server clock.
        LocalDate now = LocalDate.now();
        LocalDateTime startTime = LocalDateTime.of(now, LocalTime.MIN);
        // The window runs from 00:00 to 23:59:59.999999999 of that date. For example, on 5 March
        // it covers the whole of 5 March and nothing of 6 March.
        LocalDateTime endTime = LocalDateTime.of(now, LocalTime.MAX);
        return taskReportService.listVehicleReportByMonitorId(vehicleId, startTime, endTime);
    }

    @ApiOperation(value = "出车单报告数据格式: key: 时间, value: 报告内容集合")
    @GetMapping("/dispatch/{dispatchId}")
    public Map<String, List<ReportDetailDto>> listVehicleReportByDispatchingId(@PathVariable("dispatchId") @ApiParam(value = "出车单ID", required = true) Long dispatchId){
        // Passes the dispatch id straight through; no report type list or time window is built
        // here.
        return taskReportService.listVehicleReportByDispatchId(dispatchId);
    }



    public TaskReportController(TaskReportService taskReportService) {
        // Constructor injection keeps the service reference final.
        this.taskReportService = taskReportService;
    }
}
