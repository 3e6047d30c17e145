package com.zw.commercial.concrete.feign;

import com.zw.commercial.concrete.feign.fallback.MonitoringObjectImportClientFallback;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.resp.ImportResultResp;
import com.zw.security.config.FeignClientWithHystrixDisabled;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.multipart.MultipartFile;

/**
 * 车辆导入文件接口
 */
@FeignClient(
        name = "monitoring-object",
        contextId = "MonitoringObjectImportClient",
        fallback = MonitoringObjectImportClientFallback.class,
        configuration = FeignClientWithHystrixDisabled.class
)
public interface MonitoringObjectImportClient {

    /**
     * 上传车辆数据信息导入
     *
     * @param file 传入文件
     * @return the result entity
     */
    @RequestMapping(value = "information/configuration/entry/importInfoConfig/feign", method = RequestMethod.POST, consumes = "multipart/form-data")
    ResultEntity<ImportResultResp> importMonitor(@RequestPart("file") MultipartFile file);
}
