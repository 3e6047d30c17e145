/*
 * Serves the task-review screen under "/task/management/confirm": paged listing, review, dismissal
 * of a review, detail view, and two dictionary dropdowns per organisation. Each method forwards to
 * the single injected TaskService and returns its result; only the paged list is wrapped, through
 * PageResultEntity.pageSuccess. The list, review, dismiss and detail endpoints carry @Auth on menu
 * "3_task_review", with review and dismiss also naming an operation, while the two dropdown
 * lookups carry no @Auth annotation.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.dto.TaskConfirmDto;
import com.zw.commercial.concrete.dto.TaskConfirmPageDto;
import com.zw.commercial.concrete.dto.TaskDetailDto;
import com.zw.commercial.concrete.dto.req.TaskListPageReq;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.common.dto.PageResultEntity;
import com.zw.pluginmodules.dictionary.dto.DictionaryDropdownDto;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;

import lombok.AllArgsConstructor;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
@RequestMapping("/task/management/confirm")
@AllArgsConstructor
@Api(tags = "任务管理-任务审核")
public class TaskConfirmController {

    /**
     * Sole collaborator, injected through the Lombok all-args constructor.
     */
    private final TaskService taskService;

    @ApiOperation("任务审核分页")
    @PostMapping("page")
    @Auth(menu = "3_task_review")
    public PageResultEntity<TaskConfirmPageDto> taskListPage(@Valid @RequestBody TaskListPageReq req) {
        // pageSuccess turns the service's page into the standard paged response shape.
        return PageResultEntity.pageSuccess(taskService.listTaskConfirmPage(req));
    }

    @ApiOperation("任务审核-获取企业下的浇筑方式下拉列表")
    @GetMapping("/pouringMethodDropdown/{orgId}")
    public List<DictionaryDropdownDto> getPouringMethodDropdown(@PathVariable("orgId") @ApiParam(value = "企业id", required = true) Long orgId){
        return taskService.getPouringMethodDropdown(orgId);
    }

    @ApiOperation("任务审核-获取企业下的泵送方式列表下拉列表")
    @GetMapping("/pumpTruckTypeDropdown/{orgId}")
    public List<DictionaryDropdownDto> getPumpTruckTypeDropdown(@PathVariable("orgId") @ApiParam(value = "企业id", required = true) Long orgId){
        return taskService.getPumpTruckTypeDropdown(orgId);
    }

    @ApiOperation("撤销审核: “进行中”状态的任务，无关联的出车单或所关联的出车单全为“供毕”或“已取消”，可“撤销审核”将状态回到“待审核”")
    @PutMapping("/dismiss/{taskId}")
    @Auth(menu = "3_task_review", operations = "撤销审核")
    public boolean dismissTask(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId){
        // The eligibility rule in the operation text is not checked in this controller; the
        // boolean from the service is returned as the response.
        return taskService.updateDismissTask(taskId);
    }

    @ApiOperation("任务审核")
    @PutMapping("/{taskId}")
    @Auth(menu = "3_task_review", operations = "审核")
    public boolean confirmTask(@RequestBody @Valid TaskConfirmDto taskConfirmDto, @PathVariable("taskId") Long taskId){
        // The request body is validated before the call, and the task id comes only from the path,
        // passed alongside the body.
        return taskService.updateConfirmTask(taskConfirmDto, taskId);
    }

    @GetMapping("/{id}")
    @ApiOperation("查看单个任务的详情(任务审核专用)")
    @Auth(menu = "3_task_review")
    public TaskDetailDto getTaskConfirmDetailById(@PathVariable("id") @ApiParam(value = "任务id", required = true) Long id) {
        // Uses the general task-detail lookup; what restricts it to review use here is the menu
        // permission on the endpoint.
        return taskService.getTaskDetailById(id);
    }

}
