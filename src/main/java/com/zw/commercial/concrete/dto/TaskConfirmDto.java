/*
 * Request parameters for confirming a task: the arrangement date and time, plus dictionary-table
 * ids for the pouring method and the pumping method.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;
import java.time.LocalDate;

import javax.validation.constraints.NotNull;

/**
 * 任务确认参数
 */
@Data
public class TaskConfirmDto implements Serializable {

    private static final long serialVersionUID = -6688781298680138046L;

    /**
     * Example value in ISO date form, 2020-04-21; arrangeTime beside it stays free-form text.
     */
    @ApiModelProperty(value = "安排日期",required = true,example = "2020-04-21")
    private LocalDate arrangeDate;

    @ApiModelProperty("安排时间")
    private String arrangeTime;

    @ApiModelProperty(value = "浇筑方式ID(字典表)",required = true)
    @NotNull
    private Long pouringMethodId;

    @ApiModelProperty(value = "泵送方式(字典表)",required = true)
    private Long pumpTruckTypeId;
}
