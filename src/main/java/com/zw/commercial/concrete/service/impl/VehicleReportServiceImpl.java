/*
 * Builds query parameters for vehicle reports and passes them to the PaaS cloud open API through
 * PaasApiManager. Multi-vehicle calls use getVehicleCondition, which may narrow the monitor ids by
 * a fuzzy alias search and returns null when none remain. The list methods then return an empty
 * list, and the multi-vehicle export throws. Single-vehicle calls use getSingleVehicleParam, which
 * stretches the dates to whole-day timestamps. After a list call, durations in seconds are turned
 * into display strings with DateUtil.formatDuringSec.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.commercial.concrete.dto.req.SingleVehicleReportReq;
import com.zw.commercial.concrete.dto.req.VehicleReportReq;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.service.VehicleReportService;
import com.zw.common.dto.paas.cloud.OfflinePaaExportQuery;
import com.zw.common.dto.paas.cloud.PaasCloudExportDTO;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.manager.PaasApiManager;
import com.zw.common.util.DateUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.okhttp.PaasCloudOpenApiUrlEnum;
import com.zw.monitoring.object.dto.req.VehicleAliasQuery;
import com.zw.paas.dto.SensorPositiveNegativeDTO;
import com.zw.paas.dto.VehicleMileStatDTO;
import com.zw.paas.dto.VehicleStopStatDTO;
import com.zw.paas.dto.VehicleTravelStatDTO;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.springframework.stereotype.Service;

/**
 * @desc 车辆单车多车报表service实现
 */
@Service
@AllArgsConstructor
@Slf4j
public class VehicleReportServiceImpl implements VehicleReportService {

    private final MonitoringObjectClient monitorClient;

    private final PaasApiManager paasApiManager;

    /**
     * 获取车辆行程列表
     *
     * @param reportReq 车辆报表接口请求对象
     * @return 车辆行程列表
     */
    @Override
    public List<VehicleTravelStatDTO> getTravelStatList(VehicleReportReq reportReq) {
        Map<String, Object> param = getVehicleCondition(reportReq);
        // A null map means no vehicles matched, so the remote call is skipped.
        if (Objects.isNull(param)){
            return new ArrayList<>();
        }
        List<VehicleTravelStatDTO> travelStatList = paasApiManager.list(PaasCloudOpenApiUrlEnum.VEHICLE_TRAVEL_STAT_LIST,
                VehicleTravelStatDTO.class, param);
        // Both travel durations are formatted into their string fields on each returned row.
        travelStatList.forEach(stat -> {
            stat.setSensorTravelTimeStr(DateUtil.formatDuringSec(stat.getSensorTravelTime()));
            stat.setDeviceTravelTimeStr(DateUtil.formatDuringSec(stat.getDeviceTravelTime()));
        });
        return travelStatList;
    }

    /**
     * 获取车辆行程查询时所需的条件map
     * @param reportReq 车辆报表接口请求对象
     */
    private Map<String, Object> getVehicleCondition(VehicleReportReq reportReq) {
        List<Long> monitorIds = reportReq.getMonitorIds();
        // A non-blank keyword replaces the request's ids with the result of the fuzzy alias
        // search. The query is built from those ids and the keyword.
        if (StringUtils.isNotBlank(reportReq.getKeyword())) {
            VehicleAliasQuery aliasQuery = new VehicleAliasQuery(monitorIds, reportReq.getKeyword());
            monitorIds = monitorClient.fuzzySearchByAlias(aliasQuery).get();
        }
        // An empty id list returns null instead of a map. Every caller checks for this before
        // calling the remote API.
        if (monitorIds.isEmpty()){
            return null;
        }
        // Dates are sent as day strings under startDate and endDate, beside the id list under
        // monitorIdList.
        Map<String, Object> param = new HashMap<>(16);
        param.put("monitorIdList", monitorIds);
        param.put("startDate", LocalDateUtils.localDateToStr(reportReq.getStartTime()));
        param.put("endDate", LocalDateUtils.localDateToStr(reportReq.getEndTime()));
        return param;
    }

    /**
     * 获取车辆里程列表
     *
     * @param reportReq 车辆报表接口请求对象
     * @return 车辆里程列表
     */
    @Override
    public List<VehicleMileStatDTO> getMileStatList(VehicleReportReq reportReq) {
        Map<String, Object> param = getVehicleCondition(reportReq);
        if (Objects.isNull(param)){
            return new ArrayList<>();
        }
        return paasApiManager.list(PaasCloudOpenApiUrlEnum.VEHICLE_MILE_STAT_LIST
                , VehicleMileStatDTO.class, param);
    }

    /**
     * 获取车辆停止列表
     *
     * @param reportReq 车辆报表接口请求对象
     * @return 车辆停止列表
     */
    @Override
    public List<VehicleStopStatDTO> getStopStatList(VehicleReportReq reportReq) {
        Map<String, Object> param = getVehicleCondition(reportReq);
        if (Objects.isNull(param)){
            return new ArrayList<>();
        }
        List<VehicleStopStatDTO> stopStatList = paasApiManager.list(PaasCloudOpenApiUrlEnum.VEHICLE_STOP_STAT_LIST,
                VehicleStopStatDTO.class, param);
        stopStatList.forEach(stat -> {
            // Null durations leave the matching string fields unset, so formatDuringSec is never
            // given null.
            if (Objects.nonNull(stat.getDeviceStopTime())) {
                stat.setDeviceStopTimeStr(DateUtil.formatDuringSec(stat.getDeviceStopTime()));
            }
            if (Objects.nonNull(stat.getSensorStopTime())) {
                stat.setSensorStopTimeStr(DateUtil.formatDuringSec(stat.getSensorStopTime()));
            }
        });
        return stopStatList;
    }

    /**
     * 获取传感器正负值
     *
     * @param reportReq 单车报表接口请求对象
     * @return 传感器正负值
     */
    @Override
    public List<SensorPositiveNegativeDTO> getPositiveNegative(SingleVehicleReportReq reportReq) {
        Map<String, Object> param = getSingleVehicleParam(reportReq);
        List<SensorPositiveNegativeDTO> result = paasApiManager
                .list(PaasCloudOpenApiUrlEnum.SENSOR_POSITIVE_NEGATIVE_LIST, SensorPositiveNegativeDTO.class, param);
        if (CollectionUtils.isNotEmpty(result)){
            // Builds a row key from the monitor id and the time joined by "_". For example,
            // monitor 7 with time T gives "7_T".
            result.forEach(data-> data.setPrimaryKey(data.getMonitorId() + "_" + data.getTime()));
        }
        return result;
    }

    /**
     * 离线导出多车报表功能
     *
     * @param query 车辆报表离线导出请求对象
     * @return 导出结果
     */
    @Override
    public boolean exportMultipleVehicle(OfflinePaaExportQuery<VehicleReportReq> query) {
        Map<String, Object> param = getVehicleCondition(query.getQuery());
        if (Objects.isNull(param)){
            // An export with no matching vehicles fails with DATA_NOT_EMPTY instead of sending an
            // empty export.
            throw ZwCommonException.DATA_NOT_EMPTY.build();
        }
        // The export body wraps the business id, the same parameter map that the list endpoints
        // use, and the callback path. The method returns true once send returns.
        PaasCloudExportDTO body = new PaasCloudExportDTO(query.getBusinessId(),param,query.getCallbackPath());
        paasApiManager.send(PaasCloudOpenApiUrlEnum.OFFLINE_EXPORT, body);
        return true;
    }

    /**
     * 离线导出单车报表功能
     *
     * @param query 单车报表离线导出请求对象
     * @return 导出结果
     */
    @Override
    public boolean exportSingleVehicle(OfflinePaaExportQuery<SingleVehicleReportReq> query) {
        // Unlike the multi-vehicle export, no empty-result check is made before sending.
        Map<String, Object> param = getSingleVehicleParam(query.getQuery());
        PaasCloudExportDTO body = new PaasCloudExportDTO(query.getBusinessId(),param,query.getCallbackPath());
        paasApiManager.send(PaasCloudOpenApiUrlEnum.OFFLINE_EXPORT, body);
        return true;
    }

    /**
     * 获取单车报表查询所需的条件map
     *
     * @param reportReq 单车报表接口请求对象
     */
    private Map<String, Object> getSingleVehicleParam(SingleVehicleReportReq reportReq) {
        Map<String, Object> param = new HashMap<>(16);
        param.put("monitorId", reportReq.getMonitorId());
        // The suffixes "000000" and "235959" turn the two day strings into start-of-day and
        // end-of-day timestamps, so the end date's whole day is included.
        param.put("startTime", LocalDateUtils.localDateToStr(reportReq.getStartTime()) + "000000");
        param.put("endTime", LocalDateUtils.localDateToStr(reportReq.getEndTime()) + "235959");
        return param;
    }



}
