// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto.resp;

import io.swagger.annotations.ApiModelProperty;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Outcome of an Excel import: rows imported and rows rejected.
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class ExcelImportResp {

    @ApiModelProperty("导入成功条数")
    private Integer successNum;

    @ApiModelProperty("导入失败条数")
    private Integer failNum;
}
