/*
 * Implements MonitoringObjectImportClient as a stateless @Component whose single method returns
 * ResultEntity.failure() without reading the uploaded file, so no import result is produced.
 */
package com.zw.commercial.concrete.feign.fallback;

import com.zw.commercial.concrete.feign.MonitoringObjectImportClient;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.resp.ImportResultResp;

import org.springframework.stereotype.Component;
import org.springframework.web.multipart.MultipartFile;

@Component
public class MonitoringObjectImportClientFallback implements MonitoringObjectImportClient {


    /**
     * 批量导入监控对象
     *
     * @param file
     */
    @Override
    public ResultEntity<ImportResultResp> importMonitor(MultipartFile file) {
        return ResultEntity.failure();
    }
}
