/*
 * Declares the MyBatis-bound data access for transport tasks. It covers inserts and updates (full,
 * non-null fields, statistics, level, state and confirmation), deletes that record the user, and
 * lookups by id, number, contract, customer, organization, factory or feature ids. It also
 * provides dropdown and paging queries, plus counts and sums per contract. updateTaskState and
 * updateConfirmTask take the previous state or states alongside the new task data. Boolean results
 * are true when at least one row changed, int results are row counts, and Optional results are
 * empty when no row matches.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.dto.ContractSumAmount;
import com.zw.commercial.concrete.dto.ContractTaskNumDTO;
import com.zw.commercial.concrete.dto.TaskDTO;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.TaskForRollOutDTO;
import com.zw.commercial.concrete.dto.TaskStatisticsChangeDTO;
import com.zw.commercial.concrete.dto.req.TaskCustomSearchReq;
import com.zw.commercial.concrete.dto.req.TaskListPageReq;
import com.zw.commercial.concrete.dto.req.TaskReceiveDropdownReq;

import java.time.LocalDate;
import java.util.Collection;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * 运送任务(Task)表数据库访问层
 *
 */
public interface TaskDao {
    /**
     * 获取工作台部分信息
     *
     * @param taskCustomSearchReq 查询条件
     * @return 返回搜索的任务
     */
    List<TaskDo> searchTask(TaskCustomSearchReq taskCustomSearchReq);

    /**
     * 获取当前任务对应的工作台的基本信息，进行中和不是进行中的
     *
     * @param taskCustomSearchReq 搜索条件
     * @return 返回当前信息对应的任务
     */
    List<TaskDo> searchTaskAndDispatching(TaskCustomSearchReq taskCustomSearchReq);

    /**
     * true only when MyBatis reports at least one inserted row.
     */
    boolean insert(TaskDo taskDo);

    /**
     * The SQL iterates the tasks under the name list; true means at least one row was inserted,
     * not necessarily all.
     */
    boolean insertBatch(@Param("list") Collection<TaskDo> taskDos);

    /**
     * The Java argument user reaches the SQL as username.
     */
    boolean delete(@Param("id") Long id, @Param("username") String user);

    boolean update(TaskDo taskDo);

    /**
     * Takes the same TaskDo as update; which columns are written is decided in the mapped SQL, not
     * by the Java signature.
     */
    boolean updateNotNull(TaskDo taskDo);

    /**
     * Single-row result: null when nothing matches, TooManyResultsException when several rows do.
     */
    TaskDTO getTaskDetailById(Long id);

    /**
     * 根据任务id获取任务（非草稿）
     *
     * @param taskId 任务的id
     * @return 任务实体
     */
    Optional<TaskDo> getTaskById(Long taskId);

    List<TaskDo> getTaskListByIds(@Param("ids") Collection<Long> ids);

    /**
     * These single-argument lookups return the ids of tasks that use the given value.
     */
    List<Long> getTaskByCollapseDegreeId(Long collapseDegreeId);

    List<Long> getTaskByPouringMethod(Long pouringMethod);

    List<Long> getTaskByPumpingMethod(Long pumpingMethod);

    /**
     * The four lookups by strength, feature, road or engineering ids share this shape: an id
     * collection plus the contract the tasks must belong to.
     */
    List<Long> getTaskByStrengthIds(@Param("ids") Collection<Long> ids, @Param("contractId")Long contractId);

    List<Long> getTaskByFeatureIds(@Param("ids") Collection<Long> ids, @Param("contractId")Long contractId);

    List<Long> getTaskByRoadIds(@Param("ids") Collection<Long> ids, @Param("contractId")Long contractId);

    List<Long> getTaskByEngIds(@Param("ids") Collection<Long> ids, @Param("contractId")Long contractId);

    /**
     * number is a boxed Integer, so callers may pass null for it, as for state and contractId.
     */
    List<TaskDo> dropdown(@Param("queryParam") String queryParam, @Param("state") Integer state, @Param("contractId") Long contractId,
                          @Param("orgIds") Collection<Long> orgIds, @Param("number") Integer number);

    /**
     * Unlike dropdown, this takes a list of states and an extra taskId.
     */
    List<TaskDo> taskNumberAndProjectNameDropdown(@Param("queryParam") String queryParam, @Param("states") List<Integer> states, @Param("contractId") Long contractId,
                          @Param("orgIds") Collection<Long> orgIds, @Param("number") Integer number,@Param("taskId") Long taskId);

    List<TaskDropdownSimpleResp> receiveDropdown(TaskReceiveDropdownReq taskReceiveDropdownReq);

    /**
     * Boxed Long, so null comes back when no row matches.
     */
    Long getStrengthIdByTaskId(Long taskId);

    int countByFactoryId(@Param("factoryId") Long factoryId, @Param("state") Integer state);

    /**
     * The Java argument id is bound as factoryId, beside the vehicle id set and state.
     */
    int countByVehicleIds(@Param("factoryId") Long id, @Param("vehicleIds") Set<Long> vehicleIds, @Param("state") Integer state);

    List<Long> findFactoryIds(@Param("factoryIds") Collection<Long> factoryIds, @Param("state") Integer state);

    /**
     * id is exposed to the SQL as constructionSideId.
     */
    int countByConstructionSideId(@Param("constructionSideId") Long id, @Param("state")  Integer state);

    /**
     * collect is bound as constructionSideIds; the Set result drops duplicate ids and row order.
     */
    Set<Long> findConstructionSideIds(@Param("constructionSideIds") Collection<Long> collect, @Param("state") Integer state);

    Set<Long> listTaskByConstructionSiteId(@Param("constructionSideIds") Collection<Long> collect, @Param("state")Integer state);

    /**
     * Unannotated collection: the SQL sees it only under MyBatis's default names.
     */
    List<TaskDo> listByIdIn(Collection<Long> taskIds);

    List<TaskForRollOutDTO> listForRollOutByIdIn(@Param("taskIds") Collection<Long> taskIds);

    List<TaskDo> getTaskByCustomerId(@Param("customerIds")Collection<Long> customerIds, @Param("contractIds")Collection<Long> contractIds);

    /**
     * The paging query and the export query below take the same request object.
     */
    List<TaskDTO> listTaskListPage(TaskListPageReq taskListPageReq);

    List<TaskDTO> listTaskExport(TaskListPageReq taskListPageReq);

    /**
     * ids and user reach the SQL as taskIds and username; the returned count shows how many tasks
     * changed.
     */
    int deleteBatch(@Param("taskIds") Collection<Long> ids, @Param("username") String user);

    /**
     * flag is a primitive int, so it can never be null in the statement.
     */
    List<TaskDo> findTaskListBy(@Param("taskIds") Collection<Long> taskIds, @Param("flag") int flag);

    /**
     * Declared void, so the row count is discarded and the caller cannot tell whether any task
     * matched.
     */
    void updateStatistics(TaskStatisticsChangeDTO dto);

    /**
     * 确认任务的列表查询
     * @param taskListPageReq 请求体
     * @return 返回已经下发的，进行中的任务的数据
     */
    List<TaskDTO> listTaskConfirmPage(TaskListPageReq taskListPageReq);

    /**
     * 任务确认
     * @param taskDo 任务确认后的任务
     * @param oldState 任务的之前的状态
     * @return 是否更新成功
     */
    boolean updateConfirmTask(@Param("newTaskDo") TaskDo taskDo,@Param("oldState") Integer oldState);

    /**
     * 根据组织id查询正常状态下的任务
     * @param orgIds 组织ids
     * @return 任务类
     */
    List<TaskDo> getTaskByOrgIds(List<Long> orgIds);

    /**
     * 根据任务编号模糊查询任务
     * @param taskNumber 任务编号
     * @return 任务类
     */
    List<TaskDo> fuzzyFindTaskByTaskNumber(String taskNumber);

    /**
     * Also void, with an unannotated collection that the SQL reaches under MyBatis's default
     * names.
     */
    void batchUpdateStatistics(Collection<TaskStatisticsChangeDTO> dtos);

    /**
     * 根据工厂和任务的状态查询任务列表
     * @param taskPremixingId 工厂ID
     * @param state 任务状态
     * @return 返回任务的实体集合
     */
    List<TaskDo> listByFactoryIdAndState(@Param("factoryId") Long taskPremixingId,
                                         @Param("state")Integer state);

    /**
     * 在确定了主键id的情况下查询任务的特征名称
     * @param id 主键ID
     * @return 特征名称
     */
    List<String> getFeaturesNameById(Long id);

    /**
     * 更新任务等级
     * @param taskDo 任务实体
     * @return true更新成功,false更新失败
     */
    Boolean updateTaskLevel(TaskDo taskDo);

    /**
     * 更新任务的状态
     *
     * @param taskId          任务的ID
     * @param newState        新的状态
     * @param oldState        老的状态
     * @param updateUsername  更新人
     * @return 是否更新成功
     */
    boolean updateTaskState(@Param("taskId") Long taskId, @Param("state") Integer newState,
                            @Param("oldStates") List<Integer> oldState, @Param("updateDataUsername") String updateUsername);
    /**
     * 根据合同id汇总任务的中信息，用于构建合同id和获取合同完成方方量、累计回款金额、应收账款、收款率
     * @param contractId 合同id
     * @return 合同的汇总信息
     */
    ContractSumAmount sumAmountByContractId(Long contractId);

    /**
     * 根据合同id汇总任务的中信息，用于构建合同id和获取合同相关的各个任务编号数量
     * @param collect 合同id
     * @param startDate 总图开始时间
     * @param endDate 总图结束时间
     * @return 合同对应的任务数量
     */
    List<ContractTaskNumDTO> countByContractId(@Param("contractIds") Collection<Long> collect,
                                               @Param("startDate") LocalDate startDate,
                                               @Param("endDate") LocalDate endDate);

    /**
     * 用编号获取对象的id
     * @param taskNumber 任务编号
     * @return 任务id
     */
    Optional<Long> getIdByNumber(String taskNumber);

    /**
     * 用编号获取对象
     * @param taskNumber 任务编号
     * @return 任务实体
     */
    Optional<TaskDo> getByNumber(String taskNumber);

    /**
     * 根据状态查询任务
     *
     * @param taskState 任务状态
     * @return 任务id集合
     */
    Set<Long> getAllTask(@Param("state") Integer taskState);
}
