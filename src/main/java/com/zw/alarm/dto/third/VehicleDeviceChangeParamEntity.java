package com.zw.alarm.dto.third;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 车辆与设备的替换
 *
 */
@NoArgsConstructor
@Data
public class VehicleDeviceChangeParamEntity {

    /**
     * 监控对象id
     */
    private Long moId;

    /**
     * 车牌号码
     */
    private String CarNumber;

    /**
     * 上一个设备编号
     */
    private String Old_EN;

    /**
     * 替换后的设备编号(最新设备编号)
     */
    private String New_EN;

    /**
     * 车辆或设备的最后状态(1:开机,2:关闭)
     */
    private String State;

    /**
     * 替换时间,格式为: yyyy-MM-dd HH:mm:ss
     */
    private String ReplaceTimes;

    /**
     * 替换描述(可作为替换的说明或备注)
     */
    private String ReplaceDesc;
}
