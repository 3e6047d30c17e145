package com.zw.commercial.concrete.service.docking;

import com.zw.commercial.concrete.dto.docking.TaskUpdateDto;
import com.zw.commercial.concrete.dto.docking.VehiclePositioningFrequencyDto;
import com.zw.commercial.concrete.dto.docking.VehicleTransportStatusUpdateReq;

/**
 * Standardized docking entry points: vehicle position reporting frequency, task updates and
 * vehicle transport status updates. Each returns true on success and false on failure.
 */
public interface StandardizedInterfaceService {

    /**
     * 车辆定位上报频率
     *
     * @param dto 车辆定位上报频率实体
     * @return 结果 true 表示成功, false 表示失败
     */
    Boolean setFrequency(VehiclePositioningFrequencyDto dto);

    /**
     * 任务上报更新
     *
     * @param dto 任务上报更新实体
     * @return 结果 true 表示成功, false 表示失败
     */
    Boolean updateTask(TaskUpdateDto dto);

    /**
     * 车辆运输状态更新
     *
     * @param dto 车辆运输状态更新实体
     * @return 结果 true 表示成功, false 表示失败
     */
    Boolean updateTransportStatus(VehicleTransportStatusUpdateReq dto);
}
