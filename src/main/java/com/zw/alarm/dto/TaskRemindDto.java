/*
 * Carries one task reminder back to the caller as four display strings: its category, task number,
 * time and content, with Lombok generating the accessors.
 */
package com.zw.alarm.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 任务提醒实体类
 */
@Data
public class TaskRemindDto {

  @ApiModelProperty(value = "提醒类别")
  private String remindTypeStr;

  @ApiModelProperty(value = "任务编号")
  private String taskNumber;

  @ApiModelProperty(value = "提醒时间")
  private String remindTimeStr;

  @ApiModelProperty(value = "提醒内容")
  private String remindContent;
}
