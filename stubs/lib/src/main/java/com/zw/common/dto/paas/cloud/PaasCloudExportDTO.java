// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto.paas.cloud;

import java.util.Map;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Body of an offline export request to the device platform.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PaasCloudExportDTO {

    private String businessId;

    private Map<String, Object> param;

    private String callbackPath;
}
