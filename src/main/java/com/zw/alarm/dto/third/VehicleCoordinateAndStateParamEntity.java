/*
 * Holds a vehicle's last synced location list, speed, total mileage, terminal number and on/off
 * state; Lombok generates the accessors and a no-argument constructor.
 */
package com.zw.alarm.dto.third;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 车辆最后坐标和状态实体
 */
@NoArgsConstructor
@Data
public class VehicleCoordinateAndStateParamEntity {

    /**
     * Value for State that means online, the 1 (on) code.
     */
    public static final String THIRD_PARTY_STATE_ONLINE = "1";
    /**
     * Value for State that means offline, the 2 (off) code.
     */
    public static final String THIRD_PARTY_STATE_OFFLINE = "2";

    /**
     * 监控对象ID
     */
    private Long moId;

    /**
     * 车牌号
     */
    private String CarNumber;

    /**
     * 定位数据
     */
    private List<LocationDataParamEntity> LocationData;

    /**
     * 同步时间格式为: yyyy-MM-dd HH:mm:ss
     */
    private String SysnDateTime;

    /**
     * 车速
     */
    private Double Speed;

    /**
     * 车辆行驶的总里程(单位:km)
     */
    private Double TRIP;

    /**
     * 定位终端的设备号
     */
    private String EN;

    /**
     * 车辆或设备的最后状态,(1:开机,2:关机)
     */
    private String State;
}
