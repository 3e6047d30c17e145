/*
 * Error codes for material return slips, under base 106700. They are raised when a vehicle
 * dispatch, task or site does not allow a return, or when returned quantities exceed what was
 * transported.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

import org.springframework.http.HttpStatus;

/**
 * 退料异常枚举
 *
 */
public enum  LeftoverMaterialException implements ErrorCodeMessage {

    //车辆下单信息不存在
    VEHICLE_DISPATCH_IS_NOT_FOUND(1),
    //调度状态不可退料,详情：车辆调度状态为出库后的外部或内部空车状态
    DISPATCH_STATUS_IS_CANCELLED(2),
    //出库运输任务下存在退料的运输任务
    DISPATCH_HAS_LEFTOVER_MATERIAL(3),
    //出库运输任务下运输任务状态不是调度状态
    ROLL_OUT_TASK_STATUS_IS_NOT_DOING(4),
    //任务状态不是进行中
    TASK_STATUS_IS_NOT_DOING(9),
    //退料单删除失败
    LEFTOVER_DELETE_FAILING(5),
    //该退料单已审核，不能修改或删除
    LEFTOVER_STATUS_IS_CHECKED(6),
    //退料数量大于实际运输数量
    LEFTOVER_CAPACITY_IS_WRONG(7),
    //退料单总退料量大于实际运输数量
    ROLL_OUT_CAPACITY_IS_WRONG(8),
    //不存在商砼强度
    THE_CONCRETE_STRENGTH_IS_WRONG(10),
    //退料时的施工工地与运输时的工地不是同一个工地
    THE_CONSTRUCTION_SITE_IS_WRONG(11),
    /**
     * Codes 1 to 11 each appear once. TASK_STATUS_IS_NOT_DOING holds 9 although it is listed after
     * 4, so codes follow the numbers given, not the declaration order.
     */
    ;

    private final int code;
    private final HttpStatus httpStatus;

    /**
     * Every constant uses this constructor, which leaves httpStatus null.
     */
    LeftoverMaterialException(int code) {
        this.code = code;
        this.httpStatus = null;
    }

    LeftoverMaterialException(int code, HttpStatus httpStatus) {
        this.code = code;
        this.httpStatus = httpStatus;
    }

    @Override
    public int startCode() {
        return 106700;
    }

    @Override
    public int getCode() {
        return code;
    }

    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
