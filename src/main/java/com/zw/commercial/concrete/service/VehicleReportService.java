package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.dto.req.SingleVehicleReportReq;
import com.zw.commercial.concrete.dto.req.VehicleReportReq;
import com.zw.common.dto.paas.cloud.OfflinePaaExportQuery;
import com.zw.paas.dto.SensorPositiveNegativeDTO;
import com.zw.paas.dto.VehicleMileStatDTO;
import com.zw.paas.dto.VehicleStopStatDTO;
import com.zw.paas.dto.VehicleTravelStatDTO;

import java.util.List;

/**
 * The query methods return report rows directly as lists. Each export method takes an
 * OfflinePaaExportQuery wrapping the matching request type and reports only a boolean outcome.
 * Multi-vehicle reports use VehicleReportReq, and single-vehicle reports use
 * SingleVehicleReportReq.
 */
public interface VehicleReportService {
    /**
     * 车辆行驶统计报表
     *
     * @param vehicleReportReq 车辆报表请求
     * @return 返回报表数据
     */
    List<VehicleTravelStatDTO> getTravelStatList(VehicleReportReq vehicleReportReq);

    /**
     * 获取车辆里程统计
     *
     * @param vehicleReportReq 车辆报表请求
     * @return 返回报表数据
     */
    List<VehicleMileStatDTO> getMileStatList(VehicleReportReq vehicleReportReq);

    /**
     * 车辆停车统计
     *
     * @param vehicleReportReq 车辆停车统计
     * @return 返回报表数据
     */
    List<VehicleStopStatDTO> getStopStatList(VehicleReportReq vehicleReportReq);

    /**
     * 获取单个车辆的正反转统计
     *
     * @param singleVehicleReportReq 单个车辆的正反转统计请求
     * @return 返回正反转统计结果
     */
    List<SensorPositiveNegativeDTO> getPositiveNegative(SingleVehicleReportReq singleVehicleReportReq);

    /**
     * 导出车辆统计报表
     *
     * @param vehicleReportReq 车辆报表导出请求
     * @return 是否成功
     */
    boolean exportMultipleVehicle(OfflinePaaExportQuery<VehicleReportReq> vehicleReportReq);

    /**
     * 导出车辆单个报表
     *
     * @param singleVehicleReportReq 单个车辆的正反转统计请求
     * @return 是否成功
     */
    boolean exportSingleVehicle(OfflinePaaExportQuery<SingleVehicleReportReq> singleVehicleReportReq);
}
