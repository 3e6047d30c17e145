package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

/**
 * 搅拌站异常枚举
 *
 */
public enum FactoryException implements ErrorCodeMessage {

    //搅拌站名称已存在
    FACTORY_NAME_IS_EXIST(1),
    //个数已达到上限
    MORE_THAN_100_BOUND_VEHICLES(3),
    //{0}号车已绑定其他搅拌站，不能重复绑定
    VEHICLE_IS_BOUND_OTHER_FACTORY(4),
    //{0}号车有进行中的任务，不能修改
    MODIFICATION_FAILED_THERE_ARE_ONGOING_TASKS(5),
    //绑定失败
    FACTORY_INSERT_FAILED(6),
    //{0}号车未绑定终端
    VEHICLE_IS_NOT_BOUND_TERMINAL(7),
    //搅拌站或车辆有进行中的任务，不能删除
    DELETE_FAILED_THERE_ARE_ONGOING_TASKS(8),
    //车辆更新失败
    FACTORY_UPDATE_FAILED(9),
    //移动车辆失败
    FACTORY_DELETE_FAILED(10),
    //车辆{0}正在执行任务，不能移动
    VEHICLE_IS_ON_MISSION_CANNOT_BE_UNTIED(11),
    //只能按id {0}排序
    CAN_ONLY_FOLLOW_ORDER_BY(12),
    //不存在该搅拌站
    FACTORY_NON_EXIST(13),
    //请选择要删除的搅拌站
    FACTORY_PLEASE_SELECT_TO_BE_DELETED(14),
    //成功添加车辆 {0} 辆，失败 {1} 辆
    ADDED_VEHICLE_SUCCESSFULLY_AND_OTHER_FAILED(15),
    //车辆个数不能超过 {0} 辆
    FACTORY_VEHICLE_MAX_NUM(16),
    //成功添加车辆 {0} 辆，移除失败 {1} 辆
    ADD_SCHEDULED_VEHICLE_SUCCESS_OTHER_MODIFY_FAILED(17),
    /**
     * Codes start at 1 and skip 2. Each number is tied to its constant, so it must stay the same
     * when constants are reordered or added.
     */
    ;




    //错误码
    private final int code;
    /**
     * Only the code is stored. No HTTP status is carried by this enum.
     */
    FactoryException(int code){
        this.code = code;

    }

    @Override
    public int startCode() {
        return 106100;
    }


    /**
     * 获取错误码
     *
     * @return 错误码
     */
    @Override
    public int getCode() {
        return code;
    }



}
