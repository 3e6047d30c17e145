/*
 * Exposes Spring REST endpoints under the openapi path. Outside systems use them to push
 * contracts, tasks, dispatch orders, site changes and leftover returns, and to pull the latest
 * vehicle GPS positions. Each handler binds a validated JSON body or takes no input, and each
 * carries its own @Auth value. Most calls go straight to ThirdService, but task updates go to
 * StandardizedInterfaceService. Only the contract and task handlers change the request before
 * delegating, by trimming names first.
 */
package com.zw.third.controller;

import com.zw.commercial.concrete.dto.docking.TaskUpdateDto;
import com.zw.commercial.concrete.service.docking.StandardizedInterfaceService;
import com.zw.common.dto.ResultEntity;
import com.zw.security.annotation.Auth;
import com.zw.third.dto.req.ThirdAddLeftoverReq;
import com.zw.third.dto.req.ThirdChangeSiteReq;
import com.zw.third.dto.req.ThirdContractUpdateReq;
import com.zw.third.dto.req.ThirdSaveDispatchingReq;
import com.zw.third.dto.resp.ZhGpsResp;
import com.zw.third.service.ThirdService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import java.util.List;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@Validated
@RestController
@Api(tags = "提供给第三方的商混接口")
@RequestMapping("openapi")
public class ThirdController {

    /**
     * Handles dispatch orders, site changes, leftovers, contracts and the GPS query.
     */
    private final ThirdService thirdService;

    /**
     * Used only by the task update endpoint.
     */
    private final StandardizedInterfaceService standardizedInterfaceService;

    @ApiOperation(value = "新增/更新出车单")
    @SuppressWarnings("all")
    @PostMapping("G003")
    @Auth(value = "3_renewal_vehicle_order")
    public void addDispatching(@Valid @RequestBody ThirdSaveDispatchingReq req) {
        // Returns nothing, so a successful call answers with an empty body and failures surface
        // only as exceptions thrown by the service.
        thirdService.saveDispatching(req);
    }

    @ApiOperation(value = "出车单修改工地")
    @PostMapping("G004")
    @Auth(value = "3_modify_construction_site")
    public void changeConstructionSite(@Valid @RequestBody ThirdChangeSiteReq req) {
        thirdService.changeConstructionSite(req);
    }

    /**
     * 商混接口-出车单剩退-提供接口给第三方-传剩退,预退量.
     * @param req 出车单剩退提交参数
     */
    @ApiOperation(value = "出车单剩退")
    @PostMapping("G005")
    @Auth(value = "3_vehicle_order_left")
    public void addLeftover(@Valid @RequestBody ThirdAddLeftoverReq req) {
        thirdService.addLeftover(req);
    }

    /**
     * 更新合同(无则新增有则更新).
     * @param req 合同
     */
    @ApiOperation(value = "G001更新合同(无则新增有则更新)")
    @PostMapping("G001")
    @Auth(value = "3_renewal_contract")
    // 去除第三方传入字符串的首尾空格
    public void updateContract(@Valid @RequestBody ThirdContractUpdateReq req) {
        // Trimming before the service call means a name padded with spaces reaches the service in
        // the same form as the unpadded one. Both fields must be non-null here, or trim throws
        // NullPointerException.
        req.setCustomerName(req.getCustomerName().trim());
        req.setProjectName(req.getProjectName().trim());
        thirdService.updateContract(req);
    }

    /**
     * 更新任务(无则新增有则更新)
     */
    @ApiOperation(value = "G002更新任务(无则新增有则更新)")
    @PostMapping("G002")
    @Auth(value = "3_renewal_task")
    public void updateTask(@Valid @RequestBody TaskUpdateDto dto) {
        // 去除首尾空格
        dto.setCustomerName(dto.getCustomerName().trim());
        // Applies the contract endpoint's normalisation to the three name fields of the task, each
        // of which must be non-null.
        dto.setConstructionSiteName(dto.getConstructionSiteName().trim());
        dto.setConstructionPart(dto.getConstructionPart().trim());
        standardizedInterfaceService.updateTask(dto);
    }

    /**
     * gps接入(中寰提供)
     * @return List<ZhGpsResp>
     */
    @ApiOperation(value = "中寰定位(车辆GPS)")
    @GetMapping("/D001")
    @Auth(value = "3_vehicle_gps")
    public ResultEntity<List<ZhGpsResp>> gpsInfo() {
        // Wraps the service's list in ResultEntity, unlike the write endpoints, which return void.
        return new ResultEntity<>(thirdService.latestGpsInfo());
    }

    public ThirdController(ThirdService thirdService, StandardizedInterfaceService standardizedInterfaceService) {
        this.thirdService = thirdService;
        this.standardizedInterfaceService = standardizedInterfaceService;
    }
}
