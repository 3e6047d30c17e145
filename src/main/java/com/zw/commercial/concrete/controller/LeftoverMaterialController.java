/*
 * Handles leftover and returned material (剩退料) requests under /leftoverMaterial: creating,
 * updating, deleting, reviewing, paging and printing them, plus a task dropdown. Most handlers
 * delegate to LeftoverMaterialService, the task dropdown goes to TaskService, and the print-log
 * endpoint uses neither service but builds and sends a platform log entry itself. Insert is the
 * only handler that adds its own business check before delegating. Both services arrive through
 * the constructor and are shared by every request.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.LeftoverMaterialDto;
import com.zw.commercial.concrete.dto.req.LeftoverMaterialPageReq;
import com.zw.commercial.concrete.dto.req.LeftoverMaterialReq;
import com.zw.commercial.concrete.dto.resp.LeftoverMaterialCheckResp;
import com.zw.commercial.concrete.dto.resp.LeftoverMaterialStampResp;
import com.zw.commercial.concrete.service.LeftoverMaterialService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.exception.ZwCommonException;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.Collection;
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
@RequestMapping("/leftoverMaterial")
@Api(tags = "剩退料管理")
public class LeftoverMaterialController {

    private final LeftoverMaterialService leftoverMaterialService;
    private final TaskService taskService;

    public LeftoverMaterialController(LeftoverMaterialService leftoverMaterialService, TaskService taskService) {
        this.leftoverMaterialService = leftoverMaterialService;
        this.taskService = taskService;
    }

    @ApiOperation("新增退料单")
    @PostMapping
    @Auth(menu = "4_material_return_list", operations = "新增")
    public Boolean insert(@Valid @RequestBody LeftoverMaterialReq req) {
        // When dealType is 0, roll-out capacity, task and way must all be present; for example
        // dealType 0 with rollOutTask null throws PARAM_WRONG and nothing is inserted, while any
        // other dealType skips this check.
        if (req.getDealType() == 0 && (null == req.getRollOutCapacity() || null == req.getRollOutTask() || null == req.getRollOutWay())) {
            throw ZwCommonException.PARAM_WRONG.build();
        }
        leftoverMaterialService.insert(req);
        // true is returned whenever insert finishes without throwing, so failures reach the caller
        // as exceptions rather than as false.
        return true;
    }

    @ApiOperation("删除剩退料申请（包含批量删除）")
    @PostMapping("/batch/delete")
    @Auth(menu = "4_material_return_list", operations = "删除")
    public Integer deleteByBatch(@Valid @RequestBody @NotEmpty @ApiParam(value = "剩退料ID集合", required = true) Collection<Long> ids){
        // An empty id collection is rejected by @NotEmpty before the service runs; the service's
        // Integer result is returned unchanged.
        return leftoverMaterialService.deleteByBatch(ids);
    }

    @ApiOperation("修改剩退料申请")
    @PutMapping("/{id}")
    @Auth(menu = "4_material_return_list", operations = "修改")
    public boolean update(@Valid @RequestBody LeftoverMaterialReq req,
                          @PathVariable("id") @ApiParam(value = "剩退料ID", required = true) Long id) {
        // Unlike insert, the target id comes from the path and is handed to the service alongside
        // the request body instead of being set on it.
        return leftoverMaterialService.update(req, id);
    }

    @ApiOperation("根据剩退料申请ID获取打印页面信息")
    @GetMapping("/stamp/{id}")
    @Auth.List({
         // Printing is declared under both the list menu and the review menu.
         @Auth(menu = "4_material_return_list", operations = "打印"),
         @Auth(menu = "4_material_return_review", operations = "打印")
    })
    public LeftoverMaterialStampResp getStampInfoById(@PathVariable("id")@ApiParam(value = "id", required = true) Long id) {
        return leftoverMaterialService.getStampInfoById(id);
    }

    @ApiOperation("打印确认，添加相应日志信息")
    @GetMapping("/stamp/log")
    public void addStampLog(@RequestParam @NotBlank @ApiParam(value = "number", required = true) String number,
                            @RequestParam @NotBlank @ApiParam(value = "dispatchNumber", required = true) String dispatchNumber) {
        // Both parameters pass @NotBlank first, so a blank value stops the request before any log
        // is sent; the operation text comes from LogConvert.DEFAULT with a fixed label and the
        // serial number.
        String operation = LogConvert.DEFAULT.getContent("打印退料单", number);
        // The detail text joins both values, e.g. number A1 and dispatchNumber D2 give
        // 流水号[A1],出车单号[D2].
        String info = "流水号[" + number + "],出车单号[" + dispatchNumber + "]";
        // The entry is built and sent in one chain; the endpoint returns nothing and has no @Auth
        // declaration.
        PlatformLoggerEntity.newBuilder()
                .operationContent(operation).logContent(info).buildAndSendLog();
    }

    @ApiOperation("根据剩料ID查询详情")
    @GetMapping("/{id}")
    @Auth(menu = "4_material_return_list")
    public LeftoverMaterialDto getById(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        return leftoverMaterialService.getDetailById(id);
    }

    @ApiOperation("分页查询剩料列表")
    @PostMapping("page")
    @Auth.List({
            @Auth(menu = "4_material_return_list"),
            @Auth(menu = "4_material_return_review")
    })
    public PageResultEntity<LeftoverMaterialDto> getList(@RequestBody @Valid LeftoverMaterialPageReq pageReq) {
        // Paging is declared under both the list and review menus; the service's page is wrapped
        // by pageSuccess.
        return PageResultEntity.pageSuccess(leftoverMaterialService.list(pageReq));
    }

    @ApiOperation("审核剩退料申请（包含批量）")
    @PostMapping("/batch/check")
    @Auth(menu = "4_material_return_review", operations = "审核")
    public LeftoverMaterialCheckResp checkByBatch(@Valid @RequestBody @NotEmpty @ApiParam(value = "剩退料ID集合", required = true) Collection<Long> ids){
        // An empty id collection is rejected first; otherwise the service's check result object
        // for the whole batch is returned.
        return leftoverMaterialService.updateCheckByBatch(ids);
    }

    @ApiOperation("任务下拉列表")
    @GetMapping("taskDropdown")
    public List<CommonDropdownResp> getTskDropdown(@ApiParam("模糊查询") @RequestParam(value = "queryParam", required = false) String queryParam,
                                                   @ApiParam("任务单状态(不指定为全部) 0：待确认，1：进行中，2：暂停，3：中止 4：已完成") @RequestParam(value = "state", required = false) Integer state,
                                                   @ApiParam("合同id, 不传为") @RequestParam(value = "contractId", required = false) Long contractId){
        // queryParam, state and contractId may each be null and are forwarded as-is; the fixed
        // fourth argument 50 cannot be changed by the caller.
        return taskService.dropdown(queryParam, state, contractId, 50);
    }
}
