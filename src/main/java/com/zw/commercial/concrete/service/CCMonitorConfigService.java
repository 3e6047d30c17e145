/*
 * Service contract for monitored vehicles and their configuration: detail reads by id, a deletion
 * check, single and batch deletes, updates, two entry paths, and spreadsheet import and export
 * over the servlet response. canDelete takes a set of ids and returns a single Boolean for all of
 * them, while deleteBatchConfig reports counts in a ResultNumResp. exportVehicleImportError
 * receives nothing but the response, so whatever it writes comes from state the implementation
 * holds rather than from its arguments.
 */
package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.dto.config.BasicInformationDto;
import com.zw.commercial.concrete.dto.config.InformationConfigUpdateDto;
import com.zw.commercial.concrete.dto.config.InformationConfigurationEntryDto;
import com.zw.common.dto.resp.ResultNumResp;
import com.zw.monitoring.object.dto.MonitorVehicleDetailDto;
import com.zw.monitoring.object.dto.req.MonitorExportReq;
import com.zw.monitoring.object.dto.resp.MonitoringObjectUpdateResp;

import java.io.IOException;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface CCMonitorConfigService {
    MonitorVehicleDetailDto getDetailByVehicleId(Long id);

    MonitoringObjectUpdateResp getConfigDetail(Long id);


    Boolean canDelete(Set<Long> ids);

    Boolean deleteMonitor(Long id);

    /**
     * Besides the id, takes a userEnable flag, so a caller must decide that option at each delete.
     */
    Boolean deleteConfig(Long id, boolean userEnable);

    ResultNumResp deleteBatchConfig(Set<Long> ids);

    Boolean updateConfig(InformationConfigUpdateDto req);

    Boolean addQuickEntry(BasicInformationDto req);

    boolean addSpeedEntry(InformationConfigurationEntryDto info);

    void downloadTemplate(HttpServletResponse response) throws IOException;

    ResultNumResp importInfoConfig(MultipartFile multipartFile) throws Exception;

    void exportVehicle(HttpServletResponse response, MonitorExportReq req) throws Exception;

    void exportVehicleImportError(HttpServletResponse response) throws Exception;
}
