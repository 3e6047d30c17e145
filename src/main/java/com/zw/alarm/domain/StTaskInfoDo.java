/*
 * Summarises a task's dispatch progress. The volume, delivery and progress figures are kept as
 * strings, while the vehicle count and state are integers.
 */
package com.zw.alarm.domain;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
@AllArgsConstructor
public class StTaskInfoDo {
    //任务id
    private Long taskId;
    //调度数量
    private Integer dispatchVehicles;
    //预计方量
    private String estimatedSquareVolume;
    //发货方量
    private String deliveries;
    //完成进度
    private String rateOfProgress;
    //任务状态
    private Integer state;
}
