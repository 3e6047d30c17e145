/*
 * Request body for handling one alarm. Monitor id, numeric alarm type and millisecond alarm time
 * identify the alarm; the handling method and the optional message, remark and task number
 * describe the action.
 */
package com.zw.alarm.dto.req;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

@Data
public class HandleAlarmReq {

    @ApiModelProperty(value = "监控对象id",required = true)
    @NotNull
    private Long monitorId;

    @ApiModelProperty(value = "报警类型 14000:运输超时; 14001:卸料超时; 14002:停止超时; 14003:异常卸料; 14010:无单出厂报警;",required = true)
    @NotNull
    private Integer alarmType;

    @ApiModelProperty(value = "报警时间 毫秒值",required = true)
    @NotNull
    private Long alarmTime;

    @ApiModelProperty(value = "处理方式 0:监听; 1:拍照; 2:下发短信; 3:人工确认报警; 4:不做处理; 5:将来处理; 商砼项目默认为'3'",required = true)
    @NotBlank
    private String handlerType;

    @ApiModelProperty("短信内容 处理内容(handlerType=3)为下发短信时必传")
    private String dealOfMsg;

    @ApiModelProperty("处理说明")
    private String remark;

    @ApiModelProperty("任务编号")
    private String taskNumber;

}
