/*
 * Describes one construction-unit line of a contract; a null id marks a new line, a present id an
 * existing one.
 */
package com.zw.commercial.concrete.dto.req;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

@Data
public class ContractRoadAdjustReq {

    @ApiModelProperty(value = "合同与施工明细关联id", notes = "原有的需要传ID；新增的不传，为空")
    private Long id;
    @ApiModelProperty(value = "合同id")
    private Long contractId;
    @ApiModelProperty(value = "施工单位名称")
    private String roadWorkName;
}
