package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.LeftoverForCheckDTO;
import com.zw.commercial.concrete.dto.MonitorBaseLocationDto;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.TaskUnloadStatusResp;
import com.zw.commercial.concrete.dto.VehicleDispatchingDto;
import com.zw.commercial.concrete.dto.VehicleDispatchingInfoResp;
import com.zw.commercial.concrete.dto.VehicleDispatchingWorkDTO;
import com.zw.commercial.concrete.dto.req.AddDispatchingReq;
import com.zw.commercial.concrete.dto.req.ChangeDispatchingShipmentReq;
import com.zw.commercial.concrete.dto.req.VehicleDispatchingPageReq;
import com.zw.commercial.concrete.dto.resp.DispatchingDropdownResp;
import com.zw.commercial.concrete.dto.resp.GetDispatchingVehicleInfoResp;
import com.zw.commercial.concrete.dto.resp.TaskShortResp;
import com.zw.commercial.concrete.dto.resp.VehicleDispatchingStampResp;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * 车辆调度记录表 服务类
 * </p>
 *
 */
public interface VehicleDispatchingService {

    /**
     * 批量新增，并更新车辆状态与在开对应关系，保证强一致。批量转车会保留历史运费
     * @param reqs 新增请求，最好一个任务车辆唯一
     * @param reTransport 是否是转车，若true 将批量回车
     * @param maxUpdateStatusBatch 批量更新车辆在开状态最大批次数量
     * @return 生成的id，与入参列表对应。失败返回-1
     */
    List<Long> batchAdd(List<AddDispatchingReq> reqs, boolean reTransport, int maxUpdateStatusBatch);

    /**
     * 批量新增转路出调度信息，并更新车辆状态与在开对应关系，保证强一致
     * @param leftoverForCheckDTOS 生成的id，与入参列表对应
     * @param leftoverVehicleDispatchingMap 车辆调度
     * @return List<TaskReportEntity>
     * */
    List<TaskReportEntity> batchAddForRollOut(List<LeftoverForCheckDTO> leftoverForCheckDTOS, Map<Long, VehicleDispatchingDo> leftoverVehicleDispatchingMap);

    /**
     * 批量新增在途车辆的调度的任务车的运输量
     *
     * @param transportingVehicleIds 在途车辆id
     */
    void batchAddTrafficCount(Collection<Long> transportingVehicleIds);

    /**
     * 根据车辆id回车取消，批量更新
     * 回车规则，在开，开始时间更新为当前。结束时间，运输单价，转出运距系数，车运单价系数，担保单价系数，未确认时清空。其它不变
     * @param vehicleIds 车辆id
     * @return 影响行数
     */
    Integer cancelByVehicleId(Long vehicleIds);

    /**
     * 取消调度,需要规则检测
     *
     * @param vehicleId 调度id
     * @return 是否成功
     */
    Boolean cancelById(Long vehicleId);

    /**
     * 根据车辆回车
     * 回车规则，在开，开始时间更新为当前。结束时间，运输单价，转出运距系数，车运单价系数，担保单价系数，未确认时清空。其它不变
     * @param vehicleId 车辆
     * @return 影响行数
     * */
    Integer returnByVehicleId(Long vehicleId);

    /**
     * 根据id回车
     * 回车规则，在开，开始时间更新为当前。结束时间，运输单价，转出运距系数，车运单价系数，担保单价系数，未确认时清空。其它不变
     * @param id 调度id
     * @return 是否成功
     * */
    Boolean returnById(Long id);

    /**
     * 车辆调度详情
     *
     * @param id 车辆调度id
     * @return 车辆调度
     */
    VehicleDispatchingDto getById(Long id);

    /**
     * 车辆调度详情
     *
     * @param id 车辆调度id
     * @return 车辆调度
     */
    VehicleDispatchingInfoResp getInfoById(Long id);

    /**
     * 车辆调度分页
     *
     * @param pageReq 分页请求
     * @return 车辆调度分页
     */
    Page<VehicleDispatchingDto> list(VehicleDispatchingPageReq pageReq);

    /**
     * 车辆调度记录 小票详情
     *
     * @param id 车辆调度id
     * @return 车辆调度
     */
    VehicleDispatchingStampResp getStampInfoById(Long id);

    /**
     * 更新车辆调度记录状态，可以带上原状态的检验
     *
     * @param ids 车辆调度记录ids
     * @param newState 目标状态，不可空
     * @param fromState 原状态，可空，如果不为空，表示仅仅当原状态与传入状态一致时才更新
     * @param remark 备注
     * @return 影响行数，-1表示不存在
     */
    Integer updateVehicleDispatchState(Collection<Long> ids, Integer newState, Integer fromState, String remark);

    /**
     * 根据监控对象id（多个），查询正在供货的调度信息
     * @param monitorIds 监控对象id
     * @return 调度信息
     */
    List<VehicleDispatchingDo> getSupplyingDispatchingInfoByMoIds(Collection<Long> monitorIds);

    /**
     * 车辆调度下拉列表
     * @param keyword 生产任务关键字
     * @param driverId 项目id
     * @return List<DispatchingDropdownResp>
     */
    List<DispatchingDropdownResp> dropdown(String keyword, Long driverId);
    
    /**
     * <p>手机端-车辆调度任务</p>
     *
     * @param driverId 司机ID
     * @param projectId 项目ID
     * @return 车辆调度任务列表
     */
    List<VehicleDispatchingWorkDTO> listVehicleDispatchingWork(Long driverId, Long projectId);

    /**
     * <p>手机端-任务详细信息</p>
     *
     * @param vehicleId 车辆ID
     * @return 任务详细信息
     */
    List<TaskShortResp> listTaskByVehicleId(Long vehicleId);

    /**
     * <p>手机端-发车调度车辆信息</p>
     *
     * @param dispatch 调度参数
     * @return 车辆信息
     */
    GetDispatchingVehicleInfoResp setAndGetDispatchingVehicleInfo(Long dispatch);

    /**
     * <p>手机端-任务卸货状态</p>
     *
     * @param driverId 车辆id
     * @return 是否有卸货完成
     */
    TaskUnloadStatusResp listTaskUnloadStatus(Long driverId);
    
    /**
     * 计算运费
     *
     * @param vehicleDispatching 车辆调度记录
     * @return 运费
     */
    BigDecimal calcMoney(VehicleDispatchingDo vehicleDispatching);
    
    /**
     * 手动修改车次
     *
     * @param vehicleDispatchingId 车辆调度记录id
     * @param req 修改车次请求
     */
    void changeDispatchingShipment(Long vehicleDispatchingId, ChangeDispatchingShipmentReq req);

    /**
     * 车次检查
     *
     * @param vehicleDispatchingId 车辆调度记录id
     * @param vehicleId 车辆id
     * @param averageSpeed 平均速度
     * @param averageSpeedOfMonitor 监控对象平均速度
     */
    void checkShipment(Long vehicleDispatchingId, Long vehicleId, BigDecimal averageSpeed, BigDecimal averageSpeedOfMonitor);

    /**
     * 获取车辆最后一次所在位置
     */
    List<MonitorBaseLocationDto> getLastLocationInfo(List<Long> ids);

}
