/*
 * Exposes the smart-dispatch HTTP endpoints under "task-dispatch" as thin adapters over five
 * constructor-injected services: most methods pass their path variable or request body straight to
 * one service call and return its result unchanged. Every endpoint carries
 * @Auth("3_intelligent_scheduling"), so one permission gates the whole controller. The class-level
 * @Validated turns the constraint annotations on method parameters into checks that run before the
 * service is reached. The controller holds no mutable state; only getVehicleStatus and
 * updateTaskLevel add logic of their own.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.MonitorBaseLocationDto;
import com.zw.commercial.concrete.dto.TaskUnloadStatusResp;
import com.zw.commercial.concrete.dto.VehicleDispatchingDetailDto;
import com.zw.commercial.concrete.dto.VehicleDispatchingResultDto;
import com.zw.commercial.concrete.dto.req.PageTaskReq;
import com.zw.commercial.concrete.dto.resp.PageTaskResp;
import com.zw.commercial.concrete.dto.resp.VehicleStatusResp;
import com.zw.commercial.concrete.dto.resp.VehicleTransportStatusResp;
import com.zw.commercial.concrete.service.FactoryRightButtonService;
import com.zw.commercial.concrete.service.SmartAllocationService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.commercial.concrete.service.VehicleDispatchingService;
import com.zw.commercial.concrete.service.VehicleSchedulingService;
import com.zw.common.dto.UnwrappedResultEntity;
import com.zw.common.exception.ZwCommonException;
import com.zw.security.annotation.Auth;
import com.zw.security.util.SystemHelper;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import lombok.RequiredArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * 智能调度 相关接口
 *
 */
@Slf4j
@Validated
@RestController
@RequiredArgsConstructor
@Api(tags = "智能调度")
@RequestMapping("task-dispatch")
public class SmartAllocationController {

    /**
     * Final service references filled by the Lombok-generated constructor; they are the
     * controller's only fields, so requests share nothing else.
     */
    private final SmartAllocationService smartAllocationService;
    private final VehicleSchedulingService vehicleSchedulingService;
    private final FactoryRightButtonService factoryRightButtonService;
    private final TaskService taskService;
    private final VehicleDispatchingService vehicleDispatchingService;

    @PostMapping("task/page")
    @ApiOperation(value = "蚂蚁线任务智能调度 分页查询", response = PageTaskResp.class)
    @Auth("3_intelligent_scheduling")
    public UnwrappedResultEntity<PageTaskResp> pageTask(@RequestBody @Valid PageTaskReq req) {
        // Unlike the other endpoints, this one wraps the page in UnwrappedResultEntity instead of
        // returning the service value directly.
        return new UnwrappedResultEntity<>(smartAllocationService.pageTask(req));
    }

    @ApiOperation("查询车辆运输情况")
    @GetMapping("vehicle/{vehicleId}/transport")
    @Auth("3_intelligent_scheduling")
    public List<VehicleTransportStatusResp> getVehicleTransportStatus(
            @PathVariable("vehicleId") @ApiParam(value = "车辆id", required = true) Long vehicleId) {
        return smartAllocationService.listVehicleTransportStatus(vehicleId);
    }

    @GetMapping("vehicle/{vehicleId}/status")
    @ApiOperation("查询车辆状态")
    @Auth("3_intelligent_scheduling")
    public VehicleStatusResp getVehicleStatus(@PathVariable("vehicleId") @ApiParam(value = "车辆id", required = true) Long vehicleId) {
        // Reuses the batch status lookup with a one-element set rather than a separate
        // single-vehicle query, so both endpoints share one code path.
        List<VehicleStatusResp> list = smartAllocationService.listVehicleStatus(Collections.singleton(vehicleId));
        // An empty result (for example an id with no matching vehicle) becomes a
        // RESOURCE_NOT_FOUND error instead of an empty body; otherwise the first and, for a
        // singleton input, expected sole entry is returned.
        if (list.isEmpty()) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        return list.get(0);
    }

    @PostMapping("vehicle/batch/status")
    @ApiOperation("批量查询车辆状态")
    @Auth("3_intelligent_scheduling")
    public List<VehicleStatusResp> listsVehicleStatus(@RequestBody @NotEmpty @ApiParam("车辆id集合") Set<Long> vehicleIds) {
        // The @NotEmpty check rejects an empty set before this call, and because the parameter is
        // a Set, duplicate ids in the JSON array collapse to one.
        return smartAllocationService.listVehicleStatus(vehicleIds);
    }

    @PostMapping("vehicle/{vehicleId}/waiting")
    @ApiOperation(value = "设置车辆为等待调度", notes = "原车辆的调度状态必须是以下状态的一种：'waiting', 'maintaining', 'resting'")
    @Auth("3_intelligent_scheduling")
    public Boolean setWaiting(@PathVariable("vehicleId") @ApiParam(value = "车辆id", required = true) Long vehicleId) {
        // Sends the raw status code 0, while setMaintaining takes its code from
        // DispatchStatusEnum; nothing here checks the prior-status rule in the operation notes, so
        // that rule is left to the service call.
        return vehicleSchedulingService.updateDispatchingStatusAndLog(vehicleId, 0);
    }

    @PostMapping("vehicle/{vehicleId}/maintaining")
    @ApiOperation(value = "设置车辆为维保中", notes = "原车辆的调度状态必须是以下状态的一种：'waiting', 'maintaining', 'resting'")
    @Auth("3_intelligent_scheduling")
    public Boolean setMaintaining(@PathVariable("vehicleId") @ApiParam(value = "车辆id", required = true) Long vehicleId) {
        // Same service call as setWaiting, differing only in the target status code read from the
        // enum.
        return vehicleSchedulingService.updateDispatchingStatusAndLog(vehicleId, DispatchStatusEnum.IN_MAINTENANCE.getNum());
    }

    @ApiOperation("厂区右键->派车")
    @GetMapping("task/vehicle/{taskId}")
    @Auth("3_intelligent_scheduling")
    public VehicleDispatchingDetailDto listDispatchingVehicle(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId) {
        return factoryRightButtonService.listDispatchingVehicle(taskId);
    }

    @ApiOperation(value = "厂区右键->任务查看", notes = "点击车辆查看车辆对应的出车单信息: 出车单管理-->查询车辆在当前任务下的所有出车单信息")
    @GetMapping("task/view/{taskId}")
    @Auth("3_intelligent_scheduling")
    public VehicleDispatchingDetailDto getTaskViewer(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId) {
        return factoryRightButtonService.getTaskViewer(taskId);
    }

    @ApiOperation("厂区右键->派车结果")
    @GetMapping("/{taskId}/dispatching/result")
    @Auth("3_intelligent_scheduling")
    public List<VehicleDispatchingResultDto> listDispatchResult(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId) {
        return factoryRightButtonService.listDispatchResult(taskId);
    }

    @ApiOperation("出车单ID集合查询派车详情")
    @PostMapping("/dispatching/result")
    @Auth("3_intelligent_scheduling")
    public List<VehicleDispatchingResultDto> listDispatchResultByDispatchingIds(
            @RequestBody @ApiParam(value = "出车单ID集合", required = true) Collection<Long> dispatchingIds) {
        // The body carries no @NotEmpty or @Valid, so an empty collection is passed through to the
        // service as is.
        return factoryRightButtonService.listDispatchResultByDispatchingIds(dispatchingIds);
    }

    @ApiOperation("蚂蚁线->任务管理器->任务级别")
    @PutMapping("task/management/{taskId}/{level}")
    @Auth("3_intelligent_scheduling")
    public Boolean updateTaskLevel(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId,
                                   @PathVariable("level") @ApiParam(value = "任务级别", required = true) Integer level) {
        // Builds a partial TaskDo holding only the id, the new level and the updating user, which
        // is then handed to the level update.
        TaskDo taskDo = new TaskDo();
        taskDo.setId(taskId);
        taskDo.setLevel(level);
        // Records the username of the current logged-in user from SystemHelper as the one making
        // the change; the level value itself is not range-checked here.
        taskDo.setUpdateDataUsername(SystemHelper.getUsername());
        return taskService.updateTaskLevel(taskDo);
    }

    @ApiOperation("工地右键-卸料查看")
    @GetMapping("task/{taskId}/unloading")
    @Auth("3_intelligent_scheduling")
    public TaskUnloadStatusResp getTaskUnloadStatus(@PathVariable("taskId") @ApiParam(value = "任务id", required = true) Long taskId) {
        return vehicleDispatchingService.listTaskUnloadStatus(taskId);
    }

    @ApiOperation("更改工地-查询最后一条位置信息")
    @PostMapping("/getLastLocationInfo")
    @Auth("3_intelligent_scheduling")
    public List<MonitorBaseLocationDto> getLastLocationInfo(@RequestBody @ApiParam(value = "监控对象id", required = true) @Valid @NotEmpty List<@NotNull Long> monitorIds) {
        // @Valid with @NotEmpty and the element-level @NotNull rejects an empty list or any null
        // id before the location lookup runs.
        return vehicleDispatchingService.getLastLocationInfo(monitorIds);
    }

    @ApiOperation(value = "根据任务id查询浇筑方式下拉列表", notes = "首项为默认值")
    @PostMapping("dropdown/{taskId}/pouringMethod")
    @Auth("3_intelligent_scheduling")
    public List<CommonDropdownResp> listPouringMethod(@PathVariable("taskId") @ApiParam(value = "任务id", required = true) Long taskId) {
        // Looks up by task id, whereas the review controller's dropdowns look up by organisation
        // id.
        return taskService.listPouringMethod(taskId);
    }
}
