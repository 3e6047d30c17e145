package com.zw.alarm.domain.paas;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 异常数据配置
 */
@NoArgsConstructor
@Data
@AllArgsConstructor
public class StAbnormalDataSettingRemovePaasDto {


    /**
     * 车辆id
     */
    private Long monitorId;
}
