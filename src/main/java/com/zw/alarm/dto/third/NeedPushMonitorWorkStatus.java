/*
 * Tracks a vehicle's task number, trip count, haul distance, and current work and location status
 * for a third-party push, with the integer status codes defined as constants. Two static methods
 * compute the next status from the previous one and new readings. The carStatus and locationStatus
 * fields both start at 0.
 */
package com.zw.alarm.dto.third;

import lombok.Data;

import java.util.Objects;

/**
 * 第三方需要处理的 车辆工作状态信息
 */
@Data
public class NeedPushMonitorWorkStatus {

    //规定：车辆当前的位置状态
    public static final int THIRD_PARTY_LOCATION_STATUS_GO = 1;
    public static final int THIRD_PARTY_LOCATION_STATUS_IN_WORK_SITE = 2;
    public static final int THIRD_PARTY_LOCATION_STATUS_BACK = 3;
    public static final int THIRD_PARTY_LOCATION_STATUS_BACK_FACTORY = 4;

    //规定：车辆当前的工作状态
    public static final int THIRD_PARTY_CAR_STATUS_NORMAL = 0;
    public static final int THIRD_PARTY_CAR_STATUS_STALL = 4;
    public static final int THIRD_PARTY_CAR_STATUS_UNLOADING = 5;
    public static final int THIRD_PARTY_CAR_STATUS_UNLOAD_FINISH = 6;

    //当前的任务流水号
    private String taskNumber;
    //当前的第几运次
    private Integer thirdCarryTimes;
    //当前的运输里程
    private Double haulDistance;
    //车 id
    private Long monitorId;
    //当前的工作状态
    private Integer carStatus = THIRD_PARTY_CAR_STATUS_NORMAL;
    //当前的位置状态
    private Integer locationStatus = 0;
    //进入的工区 id
    private Long constructionSiteId;


    /**
     * A new value of 0 is replaced: after status 3 it becomes 4, otherwise it becomes 1. For
     * example, old 2 with new 0 gives 1. Any other new value, including null, passes through
     * unchanged.
     */
    public static Integer locationStatusTransition(Integer oldStLocationStatus,
                                                   Integer newStLocationStatus) {
        if (Objects.equals(oldStLocationStatus, THIRD_PARTY_LOCATION_STATUS_BACK) &&
                Objects.equals(newStLocationStatus, 0)) {
            //规定：当旧状态为【返回】，新状态为 0 的时候，车辆状态变为【返回厂区】
            return THIRD_PARTY_LOCATION_STATUS_BACK_FACTORY;
        } else if (Objects.equals(newStLocationStatus, 0)) {
            //规定：其余情况下新状态为 0 的时候，车辆状态变为【前往】
            return THIRD_PARTY_LOCATION_STATUS_GO;
        }
        return newStLocationStatus;
    }

    /**
     * The rules apply in order: missing spin data gives 0, spinState 1 gives 4 whatever the old
     * status was, and direction 2 gives 5.
     */
    public static Integer carStatusTransition(Integer oldCarStatus, Integer spinState, Integer spinDirection) {
        if (spinState == null || spinDirection == null) {
            return THIRD_PARTY_CAR_STATUS_NORMAL;
        }
        if (Objects.equals(spinState, 1)) {
            return THIRD_PARTY_CAR_STATUS_STALL;
        }
        // Direction 1 ends an unloading only once: old 5 gives 6, and a later direction-1 reading
        // with old 6 gives 0.
        if ((Objects.equals(oldCarStatus, THIRD_PARTY_CAR_STATUS_UNLOAD_FINISH) ||
                Objects.equals(oldCarStatus, THIRD_PARTY_CAR_STATUS_NORMAL) ||
                Objects.equals(oldCarStatus, null)) && Objects.equals(spinDirection, 1)) {
            return THIRD_PARTY_CAR_STATUS_NORMAL;
        } else if (Objects.equals(oldCarStatus, THIRD_PARTY_CAR_STATUS_UNLOADING) &&
                Objects.equals(spinDirection, 1)) {
            //说明刚刚卸料完成,
            return THIRD_PARTY_CAR_STATUS_UNLOAD_FINISH;
        } else if (Objects.equals(spinDirection, 2)) {
            //出渣
            return THIRD_PARTY_CAR_STATUS_UNLOADING;
        }
        // Any other combination falls back to 0, such as old 4 with direction 1, or a direction
        // other than 1 or 2.
        return THIRD_PARTY_CAR_STATUS_NORMAL;
    }
}
