package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.dto.ReportDetailDto;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.req.ReportReq;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

/**
 * Task report records are written singly or as a batch, and each write returns a boolean result.
 * All three query methods return results grouped in a map from a String key to a list of
 * ReportDetailDto.
 */
public interface TaskReportService {

    /**
     * 新增一条数据
     *
     * @param taskReportEntity taskReportEntity
     * @return 是否成功
     */
    boolean insert(TaskReportEntity taskReportEntity);

    /**
     * 批量新增
     *
     * @param taskReportEntity 实体类集合
     * @return 是否成功
     */
    boolean batchInsert(List<TaskReportEntity> taskReportEntity);

    /**
     * 车辆上报历史详情
     * @param reportReq  入参
     * @return Map<String, List<ReportDetailDto>>  车牌出车辆上报级别下载详情集合
     */
    Map<String, List<ReportDetailDto>> listVehicleReport(ReportReq reportReq);

    /**
     * 根据监控ID查询上报详情记录
     *
     * @param monitorId  监控ID
     * @param beginTime 监控开始时间
     * @param endTime 监控结束时间
     */
    Map<String, List<ReportDetailDto>> listVehicleReportByMonitorId(Long monitorId, LocalDateTime beginTime, LocalDateTime endTime);

    /**
     * 车辆调度单上报
     *
     * @param dispatchId 调度ID
     * @return 映射
     */
    Map<String, List<ReportDetailDto>> listVehicleReportByDispatchId(Long dispatchId);
}
