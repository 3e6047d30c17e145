package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.VehicleSchedulingDto;
import com.zw.commercial.concrete.dto.req.VehicleSchedulingPageReq;
import com.zw.commercial.concrete.dto.req.VehicleSchedulingReq;

import java.util.List;

/**
 * <p>
 * 车辆调度记录表 服务类
 * </p>
 *
 */
public interface VehicleSchedulingService {

    /**
     * 开关车/暂停任务
     * 可能会操作多辆车
     *
     * @param id 任务id
     * @param fromDispatchStatus 原调度状态
     * @return 是否成功
     */
    Boolean updateDispatchingStatusAndLog(Long id, Integer fromDispatchStatus);

    /**
     * 批量更新调度状态
     *
     * @param vehicleSchedulingReq 调度状态更新请求列表
     * @return 更新数量
     */
    Integer batchUpdateDispatchingStatus(List<VehicleSchedulingReq> vehicleSchedulingReq);

    /**
     * 管理终端指令发车
     *
     * @param id                 车辆调度记录id
     * @param fromDispatchStatus 原调度状态
     * @return 是否指令发车成功
     */
    boolean updateDispatchingStatus(Long id, Integer fromDispatchStatus);

    /**
     * 分页查询表格
     *
     * @param vehicleSchedulingPageReq 查询参数
     * @return 分页数据
     */
    Page<VehicleSchedulingDto> getList(VehicleSchedulingPageReq vehicleSchedulingPageReq);
}
