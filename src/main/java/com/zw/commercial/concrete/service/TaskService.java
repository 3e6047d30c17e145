package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.TaskAddDto;
import com.zw.commercial.concrete.dto.TaskConfirmDto;
import com.zw.commercial.concrete.dto.TaskConfirmPageDto;
import com.zw.commercial.concrete.dto.TaskDTO;
import com.zw.commercial.concrete.dto.TaskDetailDto;
import com.zw.commercial.concrete.dto.TaskDropdownDetailDto;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.TaskListPageDto;
import com.zw.commercial.concrete.dto.TaskPrice;
import com.zw.commercial.concrete.dto.TaskReceiptDto;
import com.zw.commercial.concrete.dto.TaskUpdateDetailDto;
import com.zw.commercial.concrete.dto.req.TaskAddReq;
import com.zw.commercial.concrete.dto.req.TaskExportReq;
import com.zw.commercial.concrete.dto.req.TaskListPageReq;
import com.zw.commercial.concrete.dto.req.TaskReceiveDropdownReq;
import com.zw.common.dto.resp.ExcelImportResp;
import com.zw.pluginmodules.dictionary.dto.DictionaryDropdownDto;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 任务 服务类
 * </p>
 *
 */
public interface TaskService {
    /**
     * 新增任务
     *
     * @param taskAddDto 任务信息
     * @return 是否新增成功
     */
    boolean insert(TaskAddDto taskAddDto);

    /**
     * 根据id删除任务
     *
     * @param id 任务id
     * @return 是否删除成功
     */
    boolean delete(Long id);

    /**
     * 批量假删除
     *
     * @param ids 需要删除的id集合
     * @return 删除条数
     */
    int deleteBatch(Collection<Long> ids);

    /**
     * 根据id修改任务
     *
     * @param taskAddDto 新任务信息
     * @return 是否修改成功
     */
    boolean update(TaskAddDto taskAddDto, Long id);

    /**
     * 根据id查询任务
     *
     * @param id 任务id
     * @return 任务信息
     */
    TaskDetailDto getTaskDetailById(Long id);

    /**
     * 任务下拉框
     *
     * @param keyword   查询关键字
     * @param status    任务状态
     * @param projectId 项目id
     * @return 任务下拉框
     */
    List<CommonDropdownResp> dropdown(String keyword, Integer status, Long projectId, Integer taskType);

    /**
     * 合同下拉框(任务列表页面)
     *
     * @param keyword   查询合同名字
     * @param projectId 项目ID
     * @return 合同下拉框
     */
    List<ContractDropdownSimpleResp> getContractListDropdown(String keyword, Long projectId);
    
    /**
     * 合同下拉框(任务新增或修改)
     * @param keyword 查询合同名称
     * @param projectId 项目ID
     * @return 合同下拉框
     */
    List<ContractDropdownSimpleResp> getContractAddOrUpdateDropdown(String keyword, Long projectId);

    /**
     * 任务编号或项目名称下拉框
     *
     * @param keyword   查询条件
     * @param statuses  状态集合
     * @param projectId 项目ID
     * @return 任务编号或项目名称下拉框
     */
    List<TaskDropdownSimpleResp> taskNumberAndProjectNameDropdown(String keyword, List<Integer> statuses, Long projectId, Integer taskType, Long contractId);

    /**
     * 签收任务下拉框
     *
     * @param taskReceiveDropdownReq 查询条件
     * @return 签收任务下拉框
     */
    List<TaskDropdownSimpleResp> receiveDropdown(TaskReceiveDropdownReq taskReceiveDropdownReq);

    /**
     * 任务修改页面详情展示
     *
     * @param id 任务id
     * @return 任务修改页面详情
     */
    TaskUpdateDetailDto getUpdatePageDetail(Long id);

    /**
     * 新增页面所需下拉框信息
     *
     * @param taskAddReq 项目id
     * @return 新增任务页面所需下拉框信息和实体类
     */
    TaskDropdownDetailDto findAllDropdownList(TaskAddReq taskAddReq);

    /**
     * 任务列表分页展示
     *
     * @param taskListPageReq 查询参数
     * @return 任务列表分页数据
     */
    Page<TaskListPageDto> taskListPage(TaskListPageReq taskListPageReq);

    /**
     * 根据id暂停任务
     *
     * @param id 任务id
     * @return 是否暂停成功
     */
    boolean updatePauseTask(Long id);

    /**
     * 根据id重新开始任务
     *
     * @param id 任务id
     * @return 是否重新开始成功
     */
    boolean updateRestartTask(Long id);

    /**
     * 任务签收并发送调度
     *
     * @param id     任务id
     * @param source 调用方法来源
     */
    void updateAndSendTask(Long id, String source);

    /**
     * 根据id签收任务
     *
     * @param id 任务id
     * @return 是否签收成功
     */
    boolean updateReceiptTask(Long id);
    
    /**
     * 批量签收任务
     * @param taskIds 任务id的集合
     * @param receipted true:重新签收  false:取消签收
     */
    void updateReceiptTaskByBatch(Collection<Long> taskIds, boolean receipted);


    /**
     * 结束任务时取消签收
     *
     * @param taskDO 任务实体
     * @param source 需要打印的方法来源
     *            
     */
    void updateReceiptTaskByEndTask(TaskDo taskDO, String source);

    /**
     * 任务放弃申请列表
     *
     * @param taskListPageReq 查询参数
     * @return 任务放弃申请列表
     */
    Page<TaskConfirmPageDto> listTaskConfirmPage(TaskListPageReq taskListPageReq);

    /**
     * 根据id驳回任务
     *
     * @param id 任务id
     * @return 是否驳回成功
     */
    boolean updateDismissTask(Long id);

    /**
     * 根据id确认任务
     *
     * @param taskConfirmDto 确认任务dto
     * @param id             任务id
     * @return 是否确认成功
     */
    boolean updateConfirmTask(TaskConfirmDto taskConfirmDto, Long id);

    /**
     * 根据id获取详情数据
     *
     * @param id 任务id
     * @return 详情数据
     */
    TaskDTO getTaskDetailByIdAndThrow(Long id);


    /**
     * 获取任务签收信息
     *
     * @param id 任务id
     * @return 详情数据
     */
    TaskReceiptDto listReceiptTask(Long id);

    /**
     * 获取任务
     *
     * @param id 任务id
     * @return 任务
     */
    TaskDo getTaskById(Long id);

    /**
     * 根据id批量获取任务
     *
     * @param taskIds 任务id
     * @return 任务dto
     */
    List<TaskDTO> getTaskByIds(Collection<Long> taskIds);

    /**
     * 更新任务级别
     * @param taskDo 任务dto
     * @return Boolean
     */
    Boolean updateTaskLevel(TaskDo taskDo);

    /**
     * 下载任务导入模板
     *
     * @param response HTTP响应
     */
    void downloadTemplate(HttpServletResponse response) throws IOException;

    /**
     * 上传导入文件
     *
     * @param file 上传的文件
     * @return 导入结果
     */
    ExcelImportResp importTask(MultipartFile file) throws Exception;

    /**
     * 导出任务导入错误的文件
     *
     * @param response HTTP 响应
     */
    void exportTaskImportError(HttpServletResponse response) throws Exception;

    /**
     * 导出
     *
     * @param response    HTTP 响应
     * @param taskExportReq 导出参数
     */
    void export(HttpServletResponse response, TaskExportReq taskExportReq) throws Exception;

    /**
     * 获取价格信息
     * @param task 任务
     * @return 价格信息
     */
    TaskPrice getPrice(TaskDo task);

    /**
     * 获取成品的浇筑方法
     * @param projectId 项目id
     * @return 浇筑方法
     */
    List<DictionaryDropdownDto> getPouringMethodDropdown(Long projectId);


    /**
     * 获取泵车类型
     * @param projectId 项目id
     * @return 泵车类型
     */
    List<DictionaryDropdownDto> getPumpTruckTypeDropdown(Long projectId);

    /**
     * 浇筑方法下拉
     *
     * @param projectId 项目Id
     * @return 浇筑方法下拉框
     */
    List<CommonDropdownResp> listPouringMethod(Long projectId);
}
