/*
 * Serves the vehicle scheduling table under /vehicle/scheduling through two endpoints, a batch
 * status update and a paged list. Both forward to VehicleSchedulingService and are gated by the
 * 4_scheduling_list menu, with the update also needing its 修改 operation.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.dto.VehicleSchedulingDto;
import com.zw.commercial.concrete.dto.req.VehicleSchedulingPageReq;
import com.zw.commercial.concrete.dto.req.VehicleSchedulingReq;
import com.zw.commercial.concrete.service.VehicleSchedulingService;
import com.zw.common.dto.PageResultEntity;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description <p> 车辆排班表控制器</p>
 * @Modification <p> 车辆排班表控制器</p>
 */
@Validated
@RestController
@RequestMapping("/vehicle/scheduling")
@Api(tags = "车辆排班表管理")
public class VehicleSchedulingController {

    /**
     * The only collaborator, set once through the constructor.
     */
    private final VehicleSchedulingService vehicleSchedulingService;

    /**
     * 批量保存车辆排班状态
     *
     * @param reqList 车辆排班信息
     * @return int 数量
     */
    @ApiOperation("批量保存车辆排班状态")
    @PutMapping("batch/update")
    @Auth(menu = "4_scheduling_list", operations = "修改")
    public Integer updateByBatch(@RequestBody @Valid @NotEmpty List<VehicleSchedulingReq> reqList) {
        // Class-level @Validated makes @NotEmpty reject an empty list, and @Valid checks each
        // element; the service's Integer is returned directly.
        return vehicleSchedulingService.batchUpdateDispatchingStatus(reqList);
    }

    /**
     * 分页查询车辆排班列表
     *
     * @param req 查询参数
     * @return 车辆排班列表
     */
    @ApiOperation("分页查询车辆排班列表")
    @PostMapping("page")
    @Auth(menu = "4_scheduling_list")
    public PageResultEntity<VehicleSchedulingDto> getList(@RequestBody @Valid VehicleSchedulingPageReq req) {
        // Query parameters arrive in the POST body, and the service result is wrapped by
        // PageResultEntity.pageSuccess.
        return PageResultEntity.pageSuccess(vehicleSchedulingService.getList(req));
    }


    /**
     * The only constructor, so Spring injects the service through it.
     */
    public VehicleSchedulingController(VehicleSchedulingService vehicleSchedulingService) {
        this.vehicleSchedulingService = vehicleSchedulingService;
    }
}
