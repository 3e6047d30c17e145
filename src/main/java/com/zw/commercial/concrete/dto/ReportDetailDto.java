/*
 * One line of a report, holding its time, whether it is abnormal or normal, and its text;
 * Serializable with a fixed serialVersionUID.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * @description 报告明细实体DTO
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class ReportDetailDto implements Serializable {

    private static final long serialVersionUID = -7926845641341181635L;

    /**
     * hidden = true keeps this field out of the generated API documentation.
     */
    @ApiModelProperty(value = "报告时间", hidden = true)
    private String reportTime;

    @ApiModelProperty("0:异常信息; 1:正常信息")
    private Integer msgType;

    @ApiModelProperty("报告内容")
    private String reportContent;
}
