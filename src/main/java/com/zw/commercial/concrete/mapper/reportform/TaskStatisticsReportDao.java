/*
 * MyBatis mapper returning TaskStatisticsDo rows for a report. Three queries take the whole
 * TaskStatisticsReportReq as their parameter object, so the mapped SQL reads its properties by
 * name. getDispatching instead binds a list of task ids and a start and end date passed as
 * strings.
 */
package com.zw.commercial.concrete.mapper.reportform;

import com.zw.commercial.concrete.domain.TaskStatisticsDo;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsReportReq;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface TaskStatisticsReportDao {
    List<TaskStatisticsDo> getTaskStatisticsData(TaskStatisticsReportReq req);

    List<TaskStatisticsDo> getTaskStatisticsList(TaskStatisticsReportReq req);

    List<TaskStatisticsDo> getExportData(TaskStatisticsReportReq req);

    List<TaskStatisticsDo> getDispatching(@Param("taskIds") List<Long> ids,
                                          @Param("startDate") String startDate,
                                          @Param("endDate") String endDate);

}
