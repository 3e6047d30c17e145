/*
 * Exposes the REST endpoints for the task list under /task/management/list: creating, editing,
 * deleting, pausing, restarting and receipting tasks, plus detail views, dropdowns, paging,
 * feature lookup and Excel import and export. Every handler does a thin delegation to TaskService,
 * except the contract feature list, which goes to ContractFeatureService. Results are returned as
 * the service gives them, apart from batch receipt, which returns a fixed true, and paging, which
 * is wrapped in PageResultEntity. The class-level @Validated makes Spring apply the constraint
 * annotations placed directly on method parameters, such as @NotEmpty on the ID collections.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.FeaturesDetailDto;
import com.zw.commercial.concrete.dto.TaskAddDto;
import com.zw.commercial.concrete.dto.TaskDetailDto;
import com.zw.commercial.concrete.dto.TaskDropdownDetailDto;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.TaskListPageDto;
import com.zw.commercial.concrete.dto.TaskReceiptDto;
import com.zw.commercial.concrete.dto.TaskUpdateDetailDto;
import com.zw.commercial.concrete.dto.req.TaskAddReq;
import com.zw.commercial.concrete.dto.req.TaskExportReq;
import com.zw.commercial.concrete.dto.req.TaskListPageReq;
import com.zw.commercial.concrete.dto.req.TaskReceiveDropdownReq;
import com.zw.commercial.concrete.service.ContractFeatureService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.resp.ExcelImportResp;
import com.zw.common.util.ValidGroupUpdate;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 任务管理-任务列表
 */
@Validated
@RestController
@RequestMapping("/task/management/list")
@Api(tags = "任务管理-任务列表")
public class TaskController {

    /**
     * Holds the task operations that almost every endpoint here delegates to; set once through the
     * constructor.
     */
    private final TaskService taskService;
    /**
     * Used by exactly one endpoint, the contract feature list; no other handler touches it.
     */
    private final ContractFeatureService contractFeatureService;

    @ApiOperation(value = "新增任务")
    @PostMapping
    @Auth(menu = "3_task_plan", operations = "新增")
    public boolean insert(@Valid @RequestBody TaskAddDto taskDto){
        // The body is checked with the default validation group before the service is called;
        // update uses a different group.
        return taskService.insert(taskDto);
    }

    @ApiOperation("删除单个任务")
    @DeleteMapping("/{taskId}")
    @Auth(menu = "3_task_plan", operations = "删除")
    public boolean delete(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId){
        return taskService.delete(taskId);
    }

    @ApiOperation(value = "批量删除任务")
    @PostMapping("/batch/delete")
    @Auth(menu = "3_task_plan", operations = "删除")
    public Integer deleteBatch(@Valid @RequestBody @NotEmpty @ApiParam("任务ID集合") Collection<Long> taskIds) {
        // @NotEmpty on the collection is enforced because the class is @Validated, so an empty ID
        // list is rejected before the service runs; the returned Integer is passed through
        // unchanged from the service.
        return taskService.deleteBatch(taskIds);
    }

    @ApiOperation("暂停任务: 任务状态为“进行中”可以暂停")
    @PutMapping("/pause/{taskId}")
    @Auth(menu = "3_task_plan", operations = "修改")
    public boolean pauseTask(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId){
        return taskService.updatePauseTask(taskId);
    }

    @ApiOperation("重启任务: 任务状态为\"暂停\"可以重启")
    @PutMapping("/restart/{taskId}")
    @Auth(menu = "3_task_plan", operations = "修改")
    public boolean restartTask(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId){
        return taskService.updateRestartTask(taskId);
    }

    @ApiOperation("回单: 任务状态为进行中”或“暂停”可以回单")
    @PutMapping("/receipt/{taskId}")
    @Auth.List(value = {
            @Auth(menu = "3_task_plan", operations = "修改"),
            @Auth("3_intelligent_scheduling")
    })
    public boolean receiptTask(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId){
        return taskService.updateReceiptTask(taskId);
    }

    @ApiOperation("批量回单: 任务状态为进行中”或“暂停”可以回单")
    @PutMapping("/receipt/batch")
    @Auth(menu = "3_task_plan", operations = "修改")
    public boolean receiptTaskByBatch(@RequestBody @NotEmpty @ApiParam(value = "任务ID集合", required = true) Collection<Long> taskIds){
         // The service's own result is ignored and true is always passed as the second argument.
         // The endpoint therefore returns true whenever the call finishes without throwing.
         taskService.updateReceiptTaskByBatch(taskIds, true);
         return true;
    }

    @ApiOperation("蚂蚁线/任务列表回单->打开回单页面信息")
    @GetMapping("/receipt/{taskId}")
    @Auth.List(value = {
            @Auth(menu = "3_task_plan", operations = "修改"),
            @Auth("3_intelligent_scheduling")
    })
    public TaskReceiptDto listReceiptTask(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId){
        // Shares its path with the PUT receipt endpoint and accepts the same two @Auth entries;
        // this GET returns the data needed to show the receipt page.
        return taskService.listReceiptTask(taskId);
    }

    @ApiOperation("打开修改任务页面详情")
    @GetMapping("/update/{id}")
    @Auth(menu = "3_task_plan", operations = "修改")
    public TaskUpdateDetailDto getUpdatePageDetail(@PathVariable("id") @ApiParam(value = "任务ID", required = true) Long id){
        return taskService.getUpdatePageDetail(id);
    }

    @ApiOperation(value = "修改任务")
    @PutMapping("/{id}")
    @Auth(menu = "3_task_plan", operations = "修改")
    public boolean update(@Validated(ValidGroupUpdate.class) @RequestBody TaskAddDto taskDto, @PathVariable("id") @ApiParam(value = "任务ID", required = true) Long id){
        // Validates with the ValidGroupUpdate group instead of the default one used by insert, so
        // different constraints on TaskAddDto can apply. The task id comes from the path, not from
        // the body.
        return taskService.update(taskDto, id);
    }

    @ApiOperation(value = "查看单个任务的详情")
    @GetMapping("/{id}")
    @Auth(menu = "3_task_plan")
    public TaskDetailDto getTaskDetailById(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return taskService.getTaskDetailById(id);
    }

    @ApiOperation(value = "合同下拉列表(任务列表专用)")
    @GetMapping("/contractListDropdown")
    public List<ContractDropdownSimpleResp> getContractListDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam,
                                                                    @ApiParam("要求包含id") @RequestParam(required = false) Long contractId){
        // Unlike the add/update variant below, this handler has no @Auth annotation. The optional
        // contractId, described as an id the list must contain, is forwarded together with the
        // fuzzy query.
        return taskService.getContractListDropdown(queryParam,contractId);
    }

    @ApiOperation(value = "合同下拉列表(任务新增/修改专用)")
    @GetMapping("/contractAddOrUpdateDropdown")
    @Auth(menu = "3_task_plan")
    public List<ContractDropdownSimpleResp> getContractAddOrUpdateDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam,
                                                                    @ApiParam("要求包含id") @RequestParam(required = false) Long contractId){
        // Takes the same parameters as the list-page dropdown but calls a separate service method
        // and carries an @Auth menu check.
        return taskService.getContractAddOrUpdateDropdown(queryParam,contractId);
    }

    @ApiOperation(value = "任务下拉列表")
    @GetMapping("/taskDropdown")
    public List<TaskDropdownSimpleResp> getTaskDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam,
                                                        @ApiParam("合同id(不传查询全部)") @RequestParam(value = "contractId", required = false) Long contractId,
                                                        @ApiParam("要求包含id") @RequestParam(required = false) Long taskId) {
         // Only the query, contract id and task id come from the request; null and 50 are passed
         // as fixed values for the second and fourth arguments.
         return taskService.taskNumberAndProjectNameDropdown(queryParam, null, contractId, 50,taskId);
    }

    @ApiOperation(value = "接收任务单下拉列表")
    @GetMapping("receive/dropdown")
    public List<TaskDropdownSimpleResp> getReceiveDropdown(@Valid @ModelAttribute TaskReceiveDropdownReq req){
        // @ModelAttribute binds the query-string parameters into the request object, and @Valid
        // checks it before delegation.
        return taskService.receiveDropdown(req);
    }

    @ApiOperation(value = "打开新增页面时获取数据信息", notes = "关联的下拉框:\n" +
            "企业下的客户: 客户管理->查询企业下的状态为启用的客户信息\n" +
            "企业下的厂区: 厂区管理->企业下的的状态为“启用”的厂区\n" +
            "客户下的工地: 工地管理->客户下的工地状态为“启用”的工地\n" +
            "根据合同ID查询强度、施工单位、明细下拉: 合同管理->根据合同ID:查询绑定的强度、施工单位、明细下拉\n" +
            "合同号模糊搜索: 合同管理->合同下拉列表")
    @GetMapping("/all/dropdown/list")
    @Auth(menu = "3_task_plan")
    public TaskDropdownDetailDto findAllDropdownList(TaskAddReq req){
        // TaskAddReq is bound from query parameters without @Valid, so no bean validation runs on
        // it here.
        return taskService.findAllDropdownList(req);
    }

    @ApiOperation(value = "任务列表分页")
    @PostMapping("page")
    @Auth(menu = "3_task_plan")
    public PageResultEntity<TaskListPageDto> taskListPage(@Valid @RequestBody TaskListPageReq req){
        // The service's page result is wrapped by PageResultEntity.pageSuccess rather than
        // returned raw.
        return PageResultEntity.pageSuccess(taskService.taskListPage(req));
    }

    @ApiOperation(value = "根据合同ID查询合同绑定的特性列表")
    @GetMapping("/{contractId}/feature")
    @Auth(menu = "3_task_plan")
    public List<FeaturesDetailDto> listContractFeatureList(@PathVariable("contractId") @ApiParam(value = "合同ID", required = true) Long contractId) {
        // This is the only handler that goes to ContractFeatureService; it returns that service's
        // dropdown for the given contract.
        return contractFeatureService.dropdown(contractId);
    }

    @ApiOperation(value = "任务导入模板")
    @GetMapping("/downloadTemplate")
    @Auth(value = "3_task_plan", operations = "导入")
    public void downloadTemplate(HttpServletResponse response) throws IOException {
         // Returns void because the service writes the template directly into the servlet
         // response.
         taskService.downloadTemplate(response);
    }

    @ApiOperation(value = "导入任务")
    @PostMapping("/import")
    @Auth(value = "3_task_plan", operations = "导入")
    public ExcelImportResp importTask(@ApiParam(value = "导入文件", required = true) MultipartFile file) throws Exception{
        // With no @RequestParam, Spring binds the multipart part by the parameter name "file".
        return taskService.importTask(file);
    }

    @ApiOperation(value = "任务导入错误列表导出")
    @GetMapping("/importInfoTaskError")
    @Auth(value = "3_task_plan", operations = "导入")
    public void exportTaskImportError(HttpServletResponse response) throws Exception {
        // Takes no identifier, so which import errors are written to the response is decided
        // entirely by the service.
        taskService.exportTaskImportError(response);
    }

    @ApiOperation(value = "导出")
    @PostMapping("/export")
    @Auth(value = "3_task_plan", operations = "导出")
    public void export(HttpServletResponse response, @Valid @RequestBody TaskExportReq req) throws Exception{
        // Uses POST so the export filters can travel as a validated JSON body; the service writes
        // the file into the response.
        taskService.export(response, req);
    }

    public TaskController(TaskService taskService,
                          ContractFeatureService contractFeatureService) {
        // Constructor injection keeps both service fields final and non-reassignable.
        this.taskService = taskService;
        this.contractFeatureService = contractFeatureService;
    }
}
