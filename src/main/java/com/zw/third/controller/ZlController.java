/*
 * Receives signed calls under the zl path that set how often vehicle positions are forwarded and
 * update a vehicle's transport status. Both handlers follow the same sequence: verify the tk and
 * ts query values against the key from ThirdPartyZlAuthConfig, pass the validated body to
 * StandardizedInterfaceService, and answer with a ZlResultEntity wrapped in UnwrappedResultEntity.
 * Any exception in that sequence is logged and turned into a failure response rather than
 * propagated.
 */
package com.zw.third.controller;

import com.zw.commercial.concrete.dto.docking.VehiclePositioningFrequencyDto;
import com.zw.commercial.concrete.dto.docking.VehicleTransportStatusUpdateReq;
import com.zw.commercial.concrete.service.docking.StandardizedInterfaceService;
import com.zw.common.dto.UnwrappedResultEntity;
import com.zw.common.exception.BusinessException;
import com.zw.third.config.ThirdPartyZlAuthConfig;
import com.zw.third.dto.req.ZlQuery;
import com.zw.third.dto.resp.ZlResultEntity;
import com.zw.third.util.ZlSignUtil;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;

import javax.validation.Valid;

import lombok.extern.slf4j.Slf4j;
import org.springframework.validation.BindingResult;
import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

@Slf4j
@Validated
@RestController
@Api(tags = "提供给第三方的商混接口")
@RequestMapping("zl")
public class ZlController {

    /**
     * Performs the frequency and transport status changes once the signature check has run.
     */
    private final StandardizedInterfaceService standardizedInterfaceService;

    /**
     * Supplies the shared key that both handlers verify against.
     */
    private final ThirdPartyZlAuthConfig thirdPartyZlAuthConfig;

    /**
     * Query parameters bind into ZlQuery and the JSON body into the DTO. Because bindingResult
     * directly follows the body parameter, Spring records body validation errors there instead of
     * throwing.
     */
    @ApiOperation(value = "设置车辆定位转发频率")
    @PostMapping("/location/frequency")
    public UnwrappedResultEntity<ZlResultEntity> setFrequency(@ModelAttribute @Valid ZlQuery zlQuery,
                                                              @RequestBody @Valid VehiclePositioningFrequencyDto dto,
                                                              BindingResult bindingResult) {
        try {
            String key = thirdPartyZlAuthConfig.getKey();
            // Runs before the service call, so if verification throws, control jumps to the catch
            // and no frequency change is made. The last two arguments are passed as null.
            ZlSignUtil.verify(key, zlQuery.getTk(), zlQuery.getTs(), null, null);
            standardizedInterfaceService.setFrequency(dto);
            return new UnwrappedResultEntity<>(ZlResultEntity.success());
        } catch (Exception e) {
            log.error("设置车辆定位转发频率异常", e);
            // Only BusinessException messages reach the caller. Any other exception yields a
            // failure whose message is null; for example, a NullPointerException produces
            // failure(null).
            String msg = e instanceof BusinessException ? e.getMessage() : null;
            return new UnwrappedResultEntity<>(ZlResultEntity.failure(msg));
        }
    }

    @ApiOperation(value = "更新运输状态")
    @PostMapping("/transport/status")
    public UnwrappedResultEntity<ZlResultEntity> setTransportStatus(@ModelAttribute @Valid ZlQuery zlQuery,
                                                                    @RequestBody @Valid VehicleTransportStatusUpdateReq req,
                                                                    BindingResult bindingResult) {
        try {
            String key = thirdPartyZlAuthConfig.getKey();
            // Same check as the frequency endpoint; a throw here skips updateTransportStatus.
            ZlSignUtil.verify(key, zlQuery.getTk(), zlQuery.getTs(), null, null);
            standardizedInterfaceService.updateTransportStatus(req);
            return new UnwrappedResultEntity<>(ZlResultEntity.success());
        } catch (Exception e) {
            log.error("更新运输状态异常", e);
            // Same mapping as above: business messages are passed on, and all others become null.
            String msg = e instanceof BusinessException ? e.getMessage() : null;
            return new UnwrappedResultEntity<>(ZlResultEntity.failure(msg));
        }
    }

    public ZlController(StandardizedInterfaceService standardizedInterfaceService, ThirdPartyZlAuthConfig thirdPartyZlAuthConfig) {
        this.standardizedInterfaceService = standardizedInterfaceService;
        this.thirdPartyZlAuthConfig = thirdPartyZlAuthConfig;
    }

}
