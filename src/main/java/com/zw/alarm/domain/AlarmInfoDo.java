package com.zw.alarm.domain;

import lombok.Data;

/**
 * 报警信息实体类
 */
@Data
public class AlarmInfoDo {
    /**报警数据来源*/
    private Integer alarmDataSource;
    /**报警持续时间*/
    private Integer alarmDurationTime;
    /**报警结束地址*/
    private String alarmEndAddress;
    /**报警结束位置*/
    private String alarmEndLocation;
    /**报警结束时间*/
    private String alarmEndTime;
    /**报警来源*/
    private Integer alarmSource;
    /**报警开始地址*/
    private String alarmStartAddress;
    /**报警开始位置*/
    private String alarmStartLocation;
    /**报警开始时间*/
    private String alarmStartTime;
    /**报警类型*/
    private Integer alarmType;
    /**角度*/
    private String angle;
    /**计算标准*/
    private Integer calStandard;
    /**警情处理*/
    private String dealOfMsg;
    /**报警详情*/
    private String description;
    /**车辆所属围栏名称*/
    private String fenceName;
    /**车辆所属围栏类型*/
    private String fenceType;
    /**车辆所属车组id*/
    private String groupId;
    /**车辆所属车组*/
    private String groupName;
    /**报警处理时间*/
    private Long handleTime;
    /**报警处理类型*/
    private String handleType;
    /**车辆位于位置海拔高度*/
    private Double height;
    /**最大行驶速度*/
    private Double maxSpeed;
    /**监控对象ID*/
    private Long monitorId;
    /**监控对象名称*/
    private String monitorName;
    /**监控对象类型*/
    private Integer monitorType;
    /**任务ID*/
    private Long missionId;
    /**车辆所属企业ID*/
    private Long organizationId;
    /**车辆所属企业*/
    private String organizationName;
    /**驾驶人ID*/
    private String personId;
    /**驾驶人名字*/
    private String personName;
    /**驾驶人所属企业*/
    private String personOrganizationName;
    /**从业人员名称*/
    private String professionalsName;
    /**报警所属协议*/
    private Integer protocolType;
    /**报警推送类型*/
    private Integer pushType;
    /**行驶记录速度*/
    private Double recorderSpeed;
    /**备注*/
    private String remark;
    /**报警风险ID*/
    private String riskId;
    /**路网限速*/
    private Double roadNetSpeedLimit;
    /**车所在道路等级*/
    private String roadType;
    /**警情发送*/
    private String sendOfMsg;
    /**报警等级*/
    private Double severity;
    /**车辆行驶速度*/
    private Double speed;
    /**限速标准*/
    private Double speedLimit;
    /**限速类型*/
    private Integer speedType;
    /**报警状态*/
    private String status;
    /**流水号*/
    private String swiftNumber;
    /**状态开始时间*/
    private String statusStartTime;
    /**报警阈值*/
    private Integer alarmThresholds;

}
