package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.dto.req.PageTaskReq;
import com.zw.commercial.concrete.dto.resp.PageTaskResp;
import com.zw.commercial.concrete.dto.resp.VehicleStatusResp;
import com.zw.commercial.concrete.dto.resp.VehicleTransportStatusResp;

import java.util.Collection;
import java.util.List;

/**
* <p>
    * 智能调度 服务类
    * </p>
*
*/
public interface SmartAllocationService {

    /**
     * 智能调度任务分页
     *
     * @param pageTaskReq 请求体
     * @return 分页结果
     */
    PageTaskResp pageTask(PageTaskReq pageTaskReq);

    /**
     * 获取车辆状态(忙碌或空闲)
     *
     * @param vehicleIds 车辆id
     * @return 车辆状态(忙碌或空闲)
     *
     */
    List<VehicleStatusResp> listVehicleStatus(Collection<Long> vehicleIds);

    /**
     * 获取车辆在途运输信息
     *
     * @param taskId 任务id
     * @return 车辆在途运输信息
     */
    List<VehicleTransportStatusResp> listVehicleTransportStatus(Long taskId);
}
