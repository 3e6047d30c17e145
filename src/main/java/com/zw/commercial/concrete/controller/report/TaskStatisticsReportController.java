/*
 * Serves the task statistics report at /report/taskStatistics, with every endpoint delegating to
 * TaskStatisticsReportService. One request type, TaskStatisticsReportReq, drives both the summary
 * totals and the row list, and both need the permission 3_task_statistics_report. The list
 * envelope is built through the PageResultEntity constructor rather than pageSuccess. A hidden
 * export endpoint takes its own request type and returns plain rows.
 */
package com.zw.commercial.concrete.controller.report;

import com.zw.commercial.concrete.dto.reportform.TaskStatisticsDto;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsReportExportReq;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsReportReq;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsSummaryDto;
import com.zw.commercial.concrete.service.TaskStatisticsReportService;
import com.zw.common.dto.PageResultEntity;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

import springfox.documentation.annotations.ApiIgnore;

/**
 * 任务统计报表
 */
@Validated
@RestController
@AllArgsConstructor
@Api(tags = "任务统计报表")
@RequestMapping("/report/taskStatistics")
public class TaskStatisticsReportController {
    /**
     * Injected through the Lombok all-args constructor.
     */
    private final TaskStatisticsReportService taskStatisticsReportService;

    /**
     * Returns one TaskStatisticsSummaryDto of totals rather than rows.
     */
    @PostMapping("/data")
    @Auth("3_task_statistics_report")
    @ApiOperation("统计数据")
    public TaskStatisticsSummaryDto getStatisticsData(@RequestBody @Valid TaskStatisticsReportReq req) {
        // The request is validated before it gets here, and the same request type feeds the list
        // endpoint.
        return taskStatisticsReportService.getStatisticsData(req);
    }

    @PostMapping("/list")
    @Auth("3_task_statistics_report")
    @ApiOperation("列表数据")
    public PageResultEntity<TaskStatisticsDto> getList(@RequestBody @Valid TaskStatisticsReportReq req) {
        // Wraps the service result with the PageResultEntity constructor, whereas the other report
        // controllers use PageResultEntity.pageSuccess.
        return new PageResultEntity<>(taskStatisticsReportService.getList(req));
    }

    /**
     * Hidden from Swagger and marked SERVICE_ONLY_NO_AUTH.
     */
    @ApiIgnore
    @PostMapping("/export")
    @Auth(level = Auth.Level.SERVICE_ONLY_NO_AUTH)
    public List<TaskStatisticsDto> export(@Valid @RequestBody TaskStatisticsReportExportReq req) {
        // Returns the rows as a plain List with no page envelope.
        return taskStatisticsReportService.export(req);
    }
}
