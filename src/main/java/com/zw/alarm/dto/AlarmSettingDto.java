/*
 * Holds one alarm setting sent by a client, with Lombok supplying the accessors and Bean
 * Validation rejecting the request when the type id or the enabled state is null.
 */
package com.zw.alarm.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotNull;

/**
 * 报警设置实体类
 */
@Data
public class AlarmSettingDto {

  @ApiModelProperty(value = "报警类型id; 14000:运输超时; 14001:卸料超时; 14002:停止超时; 14003:异常卸料; 14004:开盘时间; 14005:结束提醒; 14006:派车间隔; 14007:计划车次; 14008:累计方量; 14009:供应尾数; 14014:工地断料",
          required = true)
  @NotNull
  private Long alarmTypeId;

  /**
   * Nothing here checks this value against the selected alarm type.
   */
  @ApiModelProperty(value = "参数值")
  private String parameterValue;

  @ApiModelProperty(value = "启用状态 0:停用; 1:启用; 2:启用并设置结束任务")
  @NotNull
  private Integer enabled;
}
