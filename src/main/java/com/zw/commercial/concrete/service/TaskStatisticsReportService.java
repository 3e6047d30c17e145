package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsDto;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsReportExportReq;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsReportReq;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsSummaryDto;

import java.util.List;

/**
 * <p>
 * 任务统计报表服务类
 * </p>
 *
 */
public interface TaskStatisticsReportService  {

    /**
     * 获取任务统计数值
     *
     * @param req 请求参数
     * @return 统计结果
     */
    TaskStatisticsSummaryDto getStatisticsData(TaskStatisticsReportReq req);

    /**
     * 任务统计报表列表
     *
     * @param req 请求参数
     * @return 报表列表
     */
    Page<TaskStatisticsDto> getList(TaskStatisticsReportReq req);

    /**
     * 导出任务数据
     *
     * @param req 导出参数
     * @return 导出数据
     */
    List<TaskStatisticsDto> export(TaskStatisticsReportExportReq req);
}
