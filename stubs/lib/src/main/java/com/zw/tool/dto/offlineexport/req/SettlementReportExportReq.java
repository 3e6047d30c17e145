// Stands in for the maker's platform library (DTO of the tool service), written from the project's callers.
package com.zw.tool.dto.offlineexport.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;
import java.util.Set;

import javax.validation.constraints.NotNull;

/**
 * 应收报表导出入参（离线导出服务调用，带上用户的企业ID集合）
 */
@Data
public class SettlementReportExportReq implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("关键字（合同号、工程名称等）")
    private String keyword;

    @NotNull
    @ApiModelProperty(value = "开始日期", example = "2020-04-21", required = true)
    private LocalDate startDate;

    @NotNull
    @ApiModelProperty(value = "结束日期", example = "2020-04-21", required = true)
    private LocalDate endDate;

    @ApiModelProperty("企业ID集合")
    private Set<Long> orgIds;
}
