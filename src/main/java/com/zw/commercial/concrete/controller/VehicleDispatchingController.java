/*
 * Exposes the dispatch order (出车单) endpoints under /vehicle/dispatching for scheduling, the
 * delivery list and printing. Most handlers pass their path, query or body values to
 * VehicleDispatchingService and return its result unchanged. Two do more: addStampLog formats a
 * log message and sends it without calling the service, and changeDispatchingShipment answers TRUE
 * once the service call completes. Creation comes in two endpoints that call the same batchAdd
 * with different extra arguments. Cancel and return each exist per order id, returning Boolean,
 * and per vehicle id, returning Integer. Class-level @Validated enables the parameter constraints
 * such as @NotEmpty and @NotBlank.
 */
package com.zw.commercial.concrete.controller;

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
import com.zw.commercial.concrete.service.VehicleDispatchingService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.convert.LogConvert;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@Validated
@RestController
@RequestMapping("/vehicle/dispatching")
@Api(tags = "出车单管理")
public class VehicleDispatchingController {

    /**
     * The only collaborator; every handler except addStampLog goes through it.
     */
    private final VehicleDispatchingService vehicleDispatchingService;

    @ApiOperation("批量创建出车单（派单）")
    @PostMapping("batch/dispatching")
    @Auth("3_intelligent_scheduling")
    @ApiParam("出车单id列表")
    public List<Long> batchAddIgnoreRestingOrRepairing(@RequestBody @Valid @NotEmpty List<AddDispatchingReq> req) {
        return vehicleDispatchingService.batchAdd(req,true,1);
    }

    @ApiOperation("派单页面查询-查询车辆详情")
    @GetMapping("{vehicleId}/info")
    @Auth("3_intelligent_scheduling")
    public GetDispatchingVehicleInfoResp getDispatchingVehicleInfo(@PathVariable("vehicleId") @ApiParam(value = "车辆id", required = true) Long vehicleId) {
        return vehicleDispatchingService.setAndGetDispatchingVehicleInfo(vehicleId);
    }

    /**
     * Shares the batch/dispatching path with the creation POST above and is told apart by GET;
     * vehicleId is a required query parameter here rather than a path segment.
     */
    @ApiOperation("派单页面查询-查询该车辆所在厂区的进行中任务单")
    @GetMapping("batch/dispatching")
    @Auth("3_intelligent_scheduling")
    @ApiParam("任务列表")
    public List<TaskShortResp> listTask(@RequestParam @ApiParam(value = "车辆id", required = true) Long vehicleId) {
        return vehicleDispatchingService.listTaskByVehicleId(vehicleId);
    }

    /**
     * Same batchAdd as the dispatch-page endpoint but with false and 0, so both creation paths
     * share validation and id-list results and differ only in those arguments.
     */
    @ApiOperation("批量创建出车单（派车）")
    @PostMapping("batch/vehicle")
    @Auth("3_intelligent_scheduling")
    @ApiParam("出车单id列表")
    public List<Long> batchAdd(@RequestBody @Valid @NotEmpty List<AddDispatchingReq> req) {
        return vehicleDispatchingService.batchAdd(req,false,0);
    }

    /**
     * Acts on every dispatch order of the vehicle at once and returns the service's Integer.
     */
    @ApiOperation("取消指定车辆所有出车单")
    @PostMapping("vehicle/{vehicleId}/cancel")
    @Auth("3_intelligent_scheduling")
    public Integer cancelByVehicleId(@PathVariable("vehicleId") Long vehicleId) {
        return vehicleDispatchingService.cancelByVehicleId(vehicleId);
    }

    /**
     * Per-order counterpart of the vehicle-wide cancel, returning the service's Boolean instead of
     * an Integer.
     */
    @ApiOperation("取消出车单")
    @PostMapping("{id}/cancel")
    @Auth("3_intelligent_scheduling")
    public Boolean cancelById(@PathVariable("id") Long id) {
        return vehicleDispatchingService.cancelById(id);
    }

    /**
     * Vehicle-wide return, mirroring cancelByVehicleId in path shape and Integer result.
     */
    @ApiOperation("回车（指定车辆所有出车单都执行回车）")
    @PostMapping("vehicle/{vehicleId}/return")
    @Auth("3_intelligent_scheduling")
    public Integer returnByVehicle(@PathVariable("vehicleId") Long vehicleId) {
        return vehicleDispatchingService.returnByVehicleId(vehicleId);
    }

    /**
     * Per-order return, mirroring cancelById.
     */
    @ApiOperation("回车（按出车单回车）")
    @PostMapping("{id}/return")
    @Auth("3_intelligent_scheduling")
    public Boolean returnById(@PathVariable("id") Long id) {
        return vehicleDispatchingService.returnById(id);
    }

    /**
     * 根据出车单ID查询出车单信息
     * @param id    出车单ID
     * @return  出车单信息
     */
    @ApiOperation("根据出车单ID查询出车单信息")
    @GetMapping("/{id}")
    public VehicleDispatchingInfoResp getById(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Returns VehicleDispatchingInfoResp, a different shape from the VehicleDispatchingDto
        // rows of the paged list.
        return vehicleDispatchingService.getInfoById(id);
    }

    /**
     * 分页查询出车单列表
     *
     * @param pageReq 出车单列表查询参数
     * @return 出车单列表
     */
    @ApiOperation("分页查询出车单列表")
    @PostMapping("page")
    @Auth("4_delivery_list")
    public PageResultEntity<VehicleDispatchingDto> getList(@RequestBody @Valid VehicleDispatchingPageReq pageReq) {
        // Gated by the 4_delivery_list key rather than the scheduling key used above; paging comes
        // from the POST body and the page is wrapped by pageSuccess.
        return PageResultEntity.pageSuccess(vehicleDispatchingService.list(pageReq));
    }

    /**
     * 根据出车单ID获取打印页面信息
     * @param id    出车单ID
     * @return  打印页面信息
     */
    @ApiOperation("根据出车单ID获取打印页面信息")
    @GetMapping("/stamp/{id}")
    @Auth.List({@Auth(menu = "4_delivery_list", operations = "打印"), @Auth("3_transportation_statistics_report")})
    public VehicleDispatchingStampResp getStampInfoById(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // Carries two @Auth entries in an @Auth.List: the print operation of the delivery list
        // menu and the transportation statistics report.
        return vehicleDispatchingService.getStampInfoById(id);
    }

    /**
     * 打印确认，添加相应日志信息
     *
     * @param dispatchNumber 出车单号
     */
    @ApiOperation("打印确认，添加相应日志信息")
    @GetMapping("/stamp/log")
    public void addStampLog(@RequestParam @NotBlank @ApiParam(value = "dispatchNumber", required = true) String dispatchNumber) {
        // Only records that printing happened: the fixed action text is formatted with the order
        // number, and no order is looked up, so any non-blank number is logged as given.
        String message = LogConvert.DEFAULT.getContent("打印出车单", dispatchNumber);
        // Sending happens inside buildAndSendLog, and the endpoint returns nothing, so callers get
        // no confirmation beyond the absence of an error.
        PlatformLoggerEntity.newBuilder().operationContent(message).buildAndSendLog();
    }

    /**
     * 出车单下拉列表-用于剩退料新增修改页面
     *
     * @param queryParam 模糊查询
     * @param dispatchId 要求包含的出车单id（可选）
     * @return 下拉列表信息
     */
    @ApiOperation("出车单下拉列表-用于剩退料新增修改页面")
    @GetMapping("dropdown")
    public List<DispatchingDropdownResp> getDropdown(@ApiParam("模糊查询") @RequestParam("queryParam") String queryParam,
                                                     @ApiParam("要求包含id") @RequestParam(required = false) Long dispatchId) {
        // queryParam has no required=false, so Spring rejects a request without it before the
        // service runs, while dispatchId may be omitted and arrives as null.
        return vehicleDispatchingService.dropdown(queryParam, dispatchId);
    }

    @ApiOperation("蚂蚁线->厂区右键->任务查看->用车信息->查询车辆在当前任务下的所有出车单信息")
    @GetMapping("/task/{taskId}/{vehicleId}")
    @Auth("3_intelligent_scheduling")
    public List<VehicleDispatchingWorkDTO> listVehicleDispatchingWork(@PathVariable("taskId") @ApiParam(value = "任务ID", required = true) Long taskId,
                                                                      @PathVariable("vehicleId") @ApiParam(value = "车辆ID", required = true) Long vehicleId) {
        // Both ids come from the path and go straight to the service, which lists this vehicle's
        // dispatch orders under the given task.
        return vehicleDispatchingService.listVehicleDispatchingWork(taskId, vehicleId);
    }

    /**
     * 运输方量调整
     */
    @ApiOperation("运输方量调整")
    @PutMapping("{id}/shipment")
    @Auth("3_intelligent_scheduling")
    public Boolean changeDispatchingShipment(@PathVariable("id") Long dispatchingId,
                             @Valid @RequestBody ChangeDispatchingShipmentReq req) {
        // Any value the service might produce is not used; only the id and validated body are
        // passed in.
        vehicleDispatchingService.changeDispatchingShipment(dispatchingId, req);
        // TRUE is returned whenever the service returns normally, so a failed adjustment can reach
        // the caller only as an exception.
        return Boolean.TRUE;
    }

    /**
     * The only constructor, so Spring injects the service through it into the final field.
     */
    public VehicleDispatchingController(VehicleDispatchingService vehicleDispatchingService) {
        this.vehicleDispatchingService = vehicleDispatchingService;
    }
}
