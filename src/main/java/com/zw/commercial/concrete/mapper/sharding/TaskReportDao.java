/*
 * MyBatis mapper for TaskReportDo rows. It offers single and batch inserts, a listing driven by a
 * ReportReq, and a listing filtered by a set of task ids, one vehicle id and a LocalDateTime start
 * and end.
 */
package com.zw.commercial.concrete.mapper.sharding;

import com.zw.commercial.concrete.domain.TaskReportDo;
import com.zw.commercial.concrete.dto.req.ReportReq;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface TaskReportDao {
    boolean insert(TaskReportDo report);

    List<TaskReportDo> listVehicleReport(ReportReq req);

    boolean batchInsert(List<TaskReportDo> taskReportDoList);

    List<TaskReportDo> listVehicleReportBy(@Param("taskIds") Set<Long> taskIds, @Param("vehicleId") Long vehicleId, @Param("startTime") LocalDateTime startTime, @Param("endTime") LocalDateTime endTime);
}
