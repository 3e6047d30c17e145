/*
 * REST entry points under /information/configuration/entry for vehicle monitor configuration:
 * detail lookups, quick and speed entry, unbind checks, deletion, rebinding, and Excel template,
 * import and export. Each endpoint hands its argument straight to CCMonitorConfigService and
 * returns the result unchanged. Class-level @Validated makes the @NotNull and @NotEmpty parameter
 * constraints take effect, and @Valid bodies are checked before the service is reached. Every
 * endpoint except canDelete requires the 4_vehicle_list menu, some also with a named operation.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.dto.config.BasicInformationDto;
import com.zw.commercial.concrete.dto.config.InformationConfigUpdateDto;
import com.zw.commercial.concrete.dto.config.InformationConfigurationEntryDto;
import com.zw.commercial.concrete.service.CCMonitorConfigService;
import com.zw.common.dto.resp.ResultNumResp;
import com.zw.common.util.excel.ExportExcelUtil;
import com.zw.monitoring.object.dto.MonitorVehicleDetailDto;
import com.zw.monitoring.object.dto.req.MonitorExportReq;
import com.zw.monitoring.object.dto.resp.MonitoringObjectUpdateResp;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * 录入商砼的所有录入业务入口
 */
@RestController
@Api(tags = "商砼的信息配置业务")
@RequestMapping("/information/configuration/entry")
@Validated
public class CCMonitorConfigController {

    /**
     * The only collaborator, set once by the constructor and never reassigned.
     */
    private final CCMonitorConfigService ccMonitorConfigService;

    @ApiOperation("通过id查询车辆详情")
    @GetMapping("monitor/detail/{monitorId}")
    @Auth("4_vehicle_list")
    public MonitorVehicleDetailDto getDetailByVehicleId(
            @PathVariable("monitorId") Long monitorId) {
        // Returns the vehicle detail for the monitor id as built by the service.
        return ccMonitorConfigService.getDetailByVehicleId(monitorId);
    }

    @ApiOperation("信息配置修改按钮: 获取信息")
    @ApiImplicitParam(name = "monitorId", value = "信息配置ID", required = true, dataType = "Long", paramType = "path")
    @GetMapping("/detail/{monitorId}")
    @Auth("4_vehicle_list")
    public MonitoringObjectUpdateResp getConfigDetail(@PathVariable Long monitorId) {
        // Supplies the current configuration used to fill the modify form.
        return ccMonitorConfigService.getConfigDetail(monitorId);
    }

    @ApiOperation(value = "快速录入", httpMethod = "POST")
    @PostMapping("/quickEntry")
    @Auth(value = "4_vehicle_list", operations = "新增")
    public Boolean addQuickEntry(@RequestBody @Valid BasicInformationDto entryDto) {
        // A body that fails bean validation is rejected before this call, so the service only sees
        // a valid BasicInformationDto.
        return ccMonitorConfigService.addQuickEntry(entryDto);
    }

    @ApiOperation(value = "极速录入", httpMethod = "POST")
    @PostMapping("/speedEntry")
    @Auth(value = "4_vehicle_list", operations = "新增")
    public Boolean addSpeedEntry(@RequestBody @Valid InformationConfigurationEntryDto entryDto) {
        // Speed entry uses its own DTO type, separate from the quick-entry body.
        return ccMonitorConfigService.addSpeedEntry(entryDto);
    }

    @ApiOperation(value = "校验能否解除绑定")
    @PostMapping("/canDelete")
    public Boolean canDelete(@RequestBody @ApiParam(value = "监控对象id数组", required = true) Set<Long> monitorIds) {
        // There is no @Auth or @NotEmpty here, so any caller can ask and an empty set is passed to
        // the service as is.
        return ccMonitorConfigService.canDelete(monitorIds);
    }

    @ApiOperation(value = "删除车辆")
    @DeleteMapping("/monitor/{monitorId}")
    @Auth(value = "4_vehicle_list", operations = "删除")
    public Boolean deleteMonitor(
            @NotNull @PathVariable @ApiParam(value = "监控对象id", required = true) Long monitorId) {
        // Removes the vehicle itself, unlike the config endpoints, which only remove the binding.
        return ccMonitorConfigService.deleteMonitor(monitorId);
    }

    @ApiOperation(value = "解除绑定")
    @DeleteMapping("/config/{monitorId}")
    @Auth("4_vehicle_list")
    public Boolean deleteConfig(
            @NotNull @PathVariable @ApiParam(value = "监控对象id", required = true) Long monitorId) {
        // This endpoint always passes false as the second argument of deleteConfig.
        return ccMonitorConfigService.deleteConfig(monitorId, false);
    }

    @ApiOperation(value = "批量解除绑定")
    @PostMapping("/config/monitorIds")
    @Auth("4_vehicle_list")
    public ResultNumResp deleteBatchConfig(@RequestBody @NotEmpty @ApiParam(value = "信息配置ID集合", required = true)
                                                   Set<Long> monitorIds) {
        // @NotEmpty rejects an empty set with a constraint violation before the service runs, and
        // the ResultNumResp comes back from the service unchanged.
        return ccMonitorConfigService.deleteBatchConfig(monitorIds);
    }

    @ApiOperation(value = "修改绑定关系")
    @PutMapping("/config")
    @Auth("4_vehicle_list")
    public Boolean updateConfig(@RequestBody @Valid InformationConfigUpdateDto updateDto) {
        // The update body is validated with @Valid before the binding change is delegated.
        return ccMonitorConfigService.updateConfig(updateDto);
    }

    @ApiOperation(value = "车辆导入模板")
    @GetMapping("/downloadTemplate")
    @Auth(value = "4_vehicle_list", operations = "导入")
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // The headers have to be set before the service writes the workbook, because they can no
        // longer change once the response body has started.
        ExportExcelUtil.setResponseHead(response, "车辆列表导入模板");
        ccMonitorConfigService.downloadTemplate(response);
    }

    @ApiOperation("导入车辆")
    @PostMapping("/importInfoConfig")
    @Auth(value = "4_vehicle_list", operations = "导入")
    public ResultNumResp importTerminalType(@ApiParam(value = "导入文件", required = true)
                                            MultipartFile file) throws Exception {
        // The file parameter has no binding annotation, so Spring binds it by its name, file, from
        // the multipart request.
        return ccMonitorConfigService.importInfoConfig(file);
    }

    @ApiOperation("导出车辆")
    @PostMapping("/export")
    @Auth(value = "4_vehicle_list", operations = "导出")
    public void exportVehicle(HttpServletResponse response, @Valid @RequestBody MonitorExportReq req) throws Exception {
        // No headers are set here, unlike the template and error-list downloads, so the service
        // must prepare the whole response.
        ccMonitorConfigService.exportVehicle(response, req);
    }

    @ApiOperation("导出车辆导入错误列表")
    @GetMapping("/importInfoConfigError")
    @Auth(value = "4_vehicle_list", operations = "导入")
    public void exportVehicleImportError(HttpServletResponse response) throws Exception {
        ExportExcelUtil.setResponseHead(response, "车辆导入错误列表");
        // As with the template, the headers go out first and the service then writes the error
        // list into the same response.
        ccMonitorConfigService.exportVehicleImportError(response);
    }

    /**
     * Constructor injection supplies the service that every endpoint delegates to.
     */
    public CCMonitorConfigController(CCMonitorConfigService ccMonitorConfigService) {
        this.ccMonitorConfigService = ccMonitorConfigService;
    }

}
