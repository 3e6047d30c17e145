package com.zw.alarm.dto.third;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 *车辆,设备激活或者关闭 实体
 */
@Data
@AllArgsConstructor
@NoArgsConstructor
public class VehicleDeviceActivationOrDeactivationParamEntity {

    /**
     * 车牌号
     */
    private String CarNumber;

    /**
     * 定位终端的设备号
     */
    private String EN;

    /**
     * 车辆或设备的最后状态
     */
    private String State;
}
