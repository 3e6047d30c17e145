/*
 * Holds a construction site template: a required, non-empty list of alarm settings plus a task
 * level.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.alarm.dto.AlarmSettingDto;

import io.swagger.annotations.ApiModelProperty;

import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.Data;

@Data
public class ConstructionSiteTemplateReq {
	@Valid
	@NotEmpty
	@ApiModelProperty(value = "工地模板-报警参数",required = true)
	private List<AlarmSettingDto> mangerParam;
	@ApiModelProperty(value = "工地模板-任务级别",required = true)
	private Integer taskLevel;
}
