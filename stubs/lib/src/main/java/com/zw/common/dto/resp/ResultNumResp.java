// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto.resp;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Outcome of a batch operation: how many succeeded and how many failed; for imports also the
 * import type under which the rejected rows can be fetched.
 */
@Data
@NoArgsConstructor
public class ResultNumResp {

    @ApiModelProperty("成功条数")
    private Integer successNum;

    @ApiModelProperty("失败条数")
    private Integer failNum;

    @ApiModelProperty("导入类型")
    private String importType;

    public ResultNumResp(Integer successNum, Integer failNum) {
        this.successNum = successNum;
        this.failNum = failNum;
    }
}
