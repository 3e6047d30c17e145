package com.zw.commercial.concrete.mapper.core;

import com.zw.alarm.domain.VehicleDispatchingStatusDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.DispatchingBatchChangeDTO;
import com.zw.commercial.concrete.dto.req.ReceiptCheckPageReq;
import com.zw.commercial.concrete.dto.req.VehicleDispatchingPageReq;
import com.zw.commercial.concrete.dto.resp.DispatchingDropdownResp;
import com.zw.commercial.concrete.dto.resp.VehicleDispatchingStampResp;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 车辆派工单(VehicleDispatching)表数据库访问层
 *
 */
public interface VehicleDispatchingDao {
    /**
     * 批量新增
     * @param vehicleDispatchingDos 派工单集合
     */
    void batchInsert(Collection<VehicleDispatchingDo> vehicleDispatchingDos);

    /**
     * 更新信息
     * @param updateDataDo 要更新的信息
     * @return 更新的结果
     */
    boolean update(VehicleDispatchingDo updateDataDo);

    /**
     * 根据ID获取派车单
     * @param dispatchingId 派车单ID
     * @return 派车单
     */
    VehicleDispatchingDo getById(Long dispatchingId);

    /**
     * 根据派车单的ID集合查询派车单的集合
     * @param dispatchingIds 派车单的ID集合
     * @return 派车单的集合
     */
    List<VehicleDispatchingDo> getByIdIn(@Param("ids") Collection<Long> dispatchingIds);

    /**
     * 派车单的列表分页查询
     * @param vehicleDispatchingPageReq 查询条件单
     * @return 当前页的实体集合
     */
    List<VehicleDispatchingDo> page(@Param("pageReq") VehicleDispatchingPageReq vehicleDispatchingPageReq,
                                    @Param("orgIds") Collection<Long> orgIds);

    /**
     * 派车单的到厂验证集合查询
     * @param receiptCheckPageReq 运送单搜索条件类
     * @param orgIds 当前用户的组织id
     * @return 派车单的到厂验证集合
     */
    List<VehicleDispatchingDo> receiptCheckPage(@Param("pageReq") ReceiptCheckPageReq receiptCheckPageReq,
                                                @Param("orgIds") Collection<Long> orgIds);

    /**
     * 获取盖章消息中的派车单信息
     * @param id 派车单的id
     * @return 返回封装盖章消息的返回体
     */
    VehicleDispatchingStampResp getStampInfo(Long id);

    /**
     * 车辆下拉
     * @param keyword 车辆关键字
     * @param vehicleIds 车辆id集合
     * @return 下拉派车单列表
     */
    List<DispatchingDropdownResp> listByVicIds(@Param("query") String keyword,
                                               @Param("vehicleIds") Collection<Long> vehicleIds);

    /**
     * 根据任务id和车辆id获取派车单
     * @param taskId 任务id
     * @param vehicleId 车辆id
     * @return 派车单
     */
    VehicleDispatchingDo getSupplyingVehicleDispatchingInfo(@Param("taskId") Long taskId,
                                                            @Param("moId") Long vehicleId);

    /**
     * 根据任务id车辆id查询最近的一车派车单
     * @param taskId 任务id
     * @param vehicleId 车辆id
     * @return 返回查询到的一车派车单实体
     */
    VehicleDispatchingDo getLastEndSupplyDispatchingInfo(@Param("taskId") Long taskId,
                                                         @Param("moId") Long vehicleId);

    /**
     * 根据任务的id查询任务下的所有派车单
     * @param taskId 任务ID
     * @return 返回任务下的所有派车单
     */
    List<VehicleDispatchingDo> getSupplyingDispatchingInfoByTaskId(Long taskId);

    /**
     * 根据任务ID查询车辆派车单
     * @param taskId 任务ID
     * @return 返回车辆派车单集合
     */
    List<VehicleDispatchingDo> getByTaskId(Long taskId);

    /**
     * 根据监控对象ID查询车辆派车单
     * @param moIds 监控对象ID
     * @return 车辆派车单集合
     */
    List<VehicleDispatchingDo> getSupplyingDispatchingInfoByMoIds(@Param("moIds") Collection<Long> moIds);

    /**
     * 根据任务的id和状态查询派车单
     * @param taskIds 任务的id集合
     * @param state 车辆派车单的状态
     * @return 车辆派车单集合
     */
    List<VehicleDispatchingDo> listByTaskIdInAndState(@Param("taskIds") Collection<Long> taskIds,
                                                      @Param("state") Integer state);

    /**
     * 根据任务id和运送单的状态查询车辆派车单
     * @param taskId 任务id
     * @param state 运送单的运输状态
     * @return 车辆派车单集合
     */
    List<VehicleDispatchingDo> findVehicleDispatchByTaskIdAndState(@Param("taskId") Long taskId,
                                                                   @Param("state") int state);

    /**
     * 根据状态查询社会车辆的运送单
     * @param state 运送单的状态
     * @return 车辆派车单集合
     */
    List<VehicleDispatchingDo> findAllThirdPartyDispatchingByState(int state);

    /**
     * 批量更新运送单的状态
     * @param vehicleDispatchingId 派车单ID
     * @param oldState 派车单的老的状态
     * @param newState 派车单的状态
     * @param updater 更新人
     * @return 受影响的条数
     */
    int updateVehicleDispatchState(@Param("dispatchIds") Collection<Long> vehicleDispatchingId,
                                    @Param("oldState") Integer oldState,
                                    @Param("newState") Integer newState,
                                    @Param("updater") String updater);

    /**
     * 根据运送单状态和运送单id查询车辆派车单
     * @param state 运送单状态
     * @param supplyIds 运送单id集合
     * @return 运送单id集合
     */
    Set<Long> listProIdByStateAndProIdIn(@Param("state") Integer state,
                                                      @Param("proIds") Collection<Long> supplyIds);

    /**
     * 获取车辆实时位置、车辆状态
     * @param taskId 任务id
     * @param state 状态
     * @return 车辆的位置、当前状态
     */
    List<VehicleDispatchingStatusDo> listVehicleDispatchLocationAndRunningStatusBy(@Param("taskId") Long taskId,
                                                                        @Param("state") int state);

    /**
     * 查询车辆正在工作的运送单任务
     * @param taskId 任务ID
     * @param vehicleId 车辆ID
     * @return 车辆正在工作的运送单
     */
    List<VehicleDispatchingDo> listVehicleDispatchingWork(@Param("taskId") Long taskId,
                                                          @Param("vehicleId") Long vehicleId);

    /**
     * 查询车辆正常的任务列表
     * @param vehicleId 车辆的id
     * @return 返回车辆正常状态下的派车工单
     */
    List<VehicleDispatchingDo> listVehicleDispatchingNormal(Long vehicleId);

    /**
     * 根据车辆的id和车辆的状态查询派车工单
     * @param vehicleId 车辆的id
     * @return 返回派车工单
     */
    List<VehicleDispatchingDo> listByVehicleIdAndState(@Param("vehicleId")Long vehicleId,
                                                       @Param("state")Integer state);

    /**
     * 批量更新车辆派单状态
     * @param vehicleDispatchingId 车辆的ID
     * @param checkingState 要检测的状态的值
     * @param newState 更新的状态值
     * @param userName 当前用户的名字
     * @return 影响的条数
     */
    int batchUpdateStateByVehicleIdAndState(@Param("vehicleId") Long vehicleDispatchingId,
                                    @Param("oldState") int checkingState,
                                    @Param("newState") int newState, String userName);

    /**
     * 批量作废车辆派单
     * @param vehicleDispatchingIds 车辆的ID
     * @param checkingState 要检测的状态的值
     * @param newState 更新的状态值
     * @param userName 当前用户的名字
     * @return 影响的条数
     */
    int batchCancelByVehicleIdAndState(@Param("vehicleId") Long vehicleDispatchingIds,
                                  @Param("oldState") int checkingState,
                                  @Param("newState") int newState, String userName);

    /**
     * 根据ID和旧状态更新派车单状态
     */
    Boolean updateStateById(@Param("id") Long id, @Param("oldState") int oldState, @Param("newState") int newState);

    /**
     * 获取拼接的派车单信息
     * @param ids 派车单ids
     * @return 信息
     */
    List<VehicleDispatchingDo> listDispatchResultByDispatchingIds(@Param("dispatchingIds") Collection<Long> ids);

    /**
     * 查询车辆派车单的任务
     * @param vehicleId 车辆的id
     * @return 任务id集合
     */
    Set<Long> listTaskIdByVehicleIdAndTime(@Param("vehicleId") Long vehicleId);

    /**
     * Takes a single task id, not a collection, bound as "taskId". locationStatus and state are
     * primitive ints, so callers must always supply both and neither can be null.
     */
    List<VehicleDispatchingDo> listByTaskIdInAndLocationStatusAndState(@Param("taskId") Long taskId,
                                                                       @Param("locationStatus") int locationStatus,
                                                                       @Param("state") int state);

    /**
     * 根据任务ids来查询派车单的监控对象id
     * @param taskIds 任务ids
     * @return moIds
     */
    List<Long> getTaskRelationDispatchingMoId(@Param("taskIds") List<Long> taskIds);

    /**
     * 根据派车单的状态从小到大排序,使用专业分包的id，根据对应的车获取到的车辆派工单状态
     * @param professionalContractId 专业分包合同id
     * @return 派工单状态集合
     */
    List<Long> getStateByProfessional(Long professionalContractId);

    /**
     * 派车单数量批量更新
     * @param taskDrawNumChange 写入或减少的数据
     * @return 当前受影响的条数
     */
    int batchChangeDeliveriesByTaskId(DispatchingBatchChangeDTO taskDrawNumChange);

    /**
     * 作废派车单
     * @param id 车运送单id
     * @param oldState 车的状态
     * @param newState 要更新到的状态
     * @return 更新的状态
     */
    Boolean cancelByIdAndState(@Param("id") Long id, @Param("oldState") int oldState, @Param("newState") int newState);

    /**
     * 根据合同id和工作时间，获取对应的派车单实体对象
     * @param contractIds 合同ids
     * @param startTime 开始时间
     * @param endTime 结束时间
     * @return 对应的派车单实体对象
     */
    List<VehicleDispatchingDo> listInfoByContractId(@Param("contractIds") Collection<Long> contractIds,
                                                    @Param("startDate") LocalDate startTime, @Param("endDate") LocalDate endTime);

    /**
     * 通过第几车查派车单
     * @param taskId 任务id
     * @param thirdCarryTimes 第几车
     * @return 派车单
     */
    Optional<VehicleDispatchingDo> getByTaskIdAndThirdCarryTimes(@Param("taskId") Long taskId, @Param("thirdCarryTimes") Integer thirdCarryTimes);
    /**
     * 正在进行中的通过第几车查派车单
     * @param taskId 任务id
     * @param thirdCarryTimes 第几车
     * @return 派车单
     */
    Optional<VehicleDispatchingDo> getSupplyingByTaskIdAndThirdCarryTimes(@Param("taskId") Long taskId,
                                                           @Param("thirdCarryTimes") Integer thirdCarryTimes);
    /**
     * 更新派车单的数据
     * @param id 派车单id
     * @param createDataTime 创建时间
     * @param leaveFactoryTime 出厂时间
     */
    void updateCreateTimeAndLeaveFactoryTimeById(@Param("id") Long id, @Param("createDataTime") LocalDateTime createDataTime, @Param("leaveFactoryTime") LocalDateTime leaveFactoryTime);

    /**
     * 查询任务id和车辆id，并且给定车的次序，返回比找到的车次序 + 1 的车
     * @param taskId 任务id
     * @param vehicleId 车辆id
     * @param thirdCarryTimes 车的次序
     * @return 下一车派车单
     */
    Optional<VehicleDispatchingDo> getNextDispatch(@Param("taskId") Long taskId, @Param("vehicleId") Long vehicleId, @Param("carryTimes") Integer thirdCarryTimes);
}
