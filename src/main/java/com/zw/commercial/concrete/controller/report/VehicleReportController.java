/*
 * Exposes vehicle report queries under /vehicle/report, passing each validated body to
 * VehicleReportService and returning its result. Travel, mileage and stop reports share
 * VehicleReportReq, while the positive/negative rotation report takes SingleVehicleReportReq. Two
 * Swagger-hidden export endpoints wrap those same request types in OfflinePaaExportQuery and
 * return a boolean. No endpoint here carries @Auth.
 */
package com.zw.commercial.concrete.controller.report;

import com.zw.commercial.concrete.dto.req.SingleVehicleReportReq;
import com.zw.commercial.concrete.dto.req.VehicleReportReq;
import com.zw.commercial.concrete.service.VehicleReportService;
import com.zw.common.dto.paas.cloud.OfflinePaaExportQuery;
import com.zw.paas.dto.SensorPositiveNegativeDTO;
import com.zw.paas.dto.VehicleMileStatDTO;
import com.zw.paas.dto.VehicleStopStatDTO;
import com.zw.paas.dto.VehicleTravelStatDTO;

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
 * 车辆数据控制台
 */
@Validated
@RestController
@AllArgsConstructor
@RequestMapping("/vehicle/report")
@Api(tags = "车辆数据")
public class VehicleReportController {

    /**
     * Injected through the Lombok all-args constructor.
     */
    private final VehicleReportService vehicleReportService;

    
    /**
     * Returns the service's travel statistics as a plain List, with no paging envelope.
     */
    @ApiOperation("车辆行驶报表")
    @PostMapping("/travel/statistic/list")
    public List<VehicleTravelStatDTO> getTravelStatList(@Valid @RequestBody VehicleReportReq reportReq) {
        return vehicleReportService.getTravelStatList(reportReq);
    }

    
    /**
     * Takes the same VehicleReportReq as the travel report, so one request shape serves both.
     */
    @ApiOperation("车辆里程报表")
    @PostMapping("/mile/statistic/list")
    public List<VehicleMileStatDTO> getMileStatList(@Valid @RequestBody VehicleReportReq reportReq) {
        return vehicleReportService.getMileStatList(reportReq);
    }

    
    /**
     * Uses the same request type as the other multi-vehicle reports.
     */
    @ApiOperation("车辆停止报表报表")
    @PostMapping("/stop/statistic/list")
    public List<VehicleStopStatDTO> getStopStatList(@Valid @RequestBody VehicleReportReq reportReq) {
        return vehicleReportService.getStopStatList(reportReq);
    }

    
    /**
     * The only query endpoint that takes SingleVehicleReportReq.
     */
    @ApiOperation("正反转报表")
    @PostMapping("/positive/negative/list")
    public List<SensorPositiveNegativeDTO> getPositiveNegative(@Valid @RequestBody SingleVehicleReportReq reportReq) {
        return vehicleReportService.getPositiveNegative(reportReq);
    }

    
    /**
     * Takes an OfflinePaaExportQuery parameterised with VehicleReportReq, the type behind the
     * travel, mileage and stop reports.
     */
    @ApiIgnore
    @PostMapping("/multiple/export")
    public boolean exportMultipleVehicle(@Valid @RequestBody OfflinePaaExportQuery<VehicleReportReq> query){
        // Returns the service's boolean instead of report rows.
        return vehicleReportService.exportMultipleVehicle(query);
    }

    
    /**
     * Takes the export wrapper around SingleVehicleReportReq, the type behind the
     * positive/negative report.
     */
    @ApiIgnore
    @PostMapping("/single/export")
    public boolean exportSingleVehicle(@Valid @RequestBody OfflinePaaExportQuery<SingleVehicleReportReq> query){
        // Returns the service's boolean result for the single-vehicle export.
        return vehicleReportService.exportSingleVehicle(query);
    }
}
