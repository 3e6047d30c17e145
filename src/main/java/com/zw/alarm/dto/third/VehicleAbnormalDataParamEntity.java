package com.zw.alarm.dto.third;

import java.util.List;

import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 车辆异常数据
 */
@NoArgsConstructor
@Data
public class VehicleAbnormalDataParamEntity {

    /**
     * 监控对象id
     */
    private Long moId;

    /**
     * 车牌号
     */
    private String CarNumber;

    /**
     * 定位终端的设备号
     */
    private String EN;

    /**
     * 定位数据
     */
    private List<LocationDataParamEntity> LocationData;

    /**
     * 异常发生时间
     */
    private String ErrorDateTime;

    /**
     * 异常类型
     */
    private String ErrorType;

    /**
     * 异常名称
     */
    private String ErrorName;

    /**
     * 异常代码
     */
    private String ErrorCode;

    /**
     * 异常内容
     */
    private String ErrorContent;

    /**
     * 异常数据
     */
    private String ErrorData;

    /**
     * 根据监控对象名称,行政区域,报警时间,和报警类型来生成报警内容
     * @param monitorName 监控对象名称
     * @param address 行政区域
     * @param time 时间
     * @param errorName 报警类型
     */
    public void generateErrorContent(String monitorName,String address,String time,String errorName){
        // Overwrites any earlier ErrorContent. A null argument appears as the text "null".
        // Example: arguments "A", "B", "T", "E" give "车辆A在B,时间[T]发生E".
        this.ErrorContent = String.format("车辆%s在%s,时间[%s]发生%s",monitorName,address,time,errorName);
    }
}
