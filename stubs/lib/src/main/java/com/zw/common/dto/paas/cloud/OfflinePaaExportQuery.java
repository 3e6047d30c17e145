// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto.paas.cloud;

import io.swagger.annotations.ApiModelProperty;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

import lombok.Data;

/**
 * An offline export handed to the device platform: the report query, the business id the
 * result is filed under and the path the platform calls back when the file is ready.
 *
 * @param <T> the report's query
 */
@Data
public class OfflinePaaExportQuery<T> {

    @ApiModelProperty(value = "业务id", required = true)
    private String businessId;

    @ApiModelProperty(value = "导出完成后的回调路径")
    private String callbackPath;

    @ApiModelProperty(value = "报表查询条件", required = true)
    @Valid
    @NotNull
    private T query;
}
