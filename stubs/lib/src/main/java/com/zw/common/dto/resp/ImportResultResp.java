// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto.resp;

import io.swagger.annotations.ApiModelProperty;

import java.util.Map;

import lombok.Data;

/**
 * Outcome of an import in another service: the rejected rows by row number with the reason,
 * and the key of each imported row (e.g. the car licence) with the id it was stored under.
 */
@Data
public class ImportResultResp {

    @ApiModelProperty("失败行号及原因")
    private Map<Integer, String> errorMap;

    @ApiModelProperty("导入成功的数据及其id")
    private Map<String, Long> importMap;
}
