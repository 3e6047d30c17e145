/*
 * Lists construction-site error cases, each with its own code from 1 to 10 and the shared base
 * 106300, reported through ErrorCodeMessage.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

public enum ConstructionSiteException implements ErrorCodeMessage {
    /**
     * 工地名重复
     */
    CONSTRUCTION_SITE_NAME_IS_EXIST(1),
    /**
     * 工地已被施工绑定不能删除
     */
    CONSTRUCTION_SITE_IS_BOUND_TASK_CANNOT_DELETE(2),
    /**
     * 修改失败，工地中还有进行中的施工单
     */
    MODIFICATION_FAILED_THERE_ARE_ONGOING_TASKS(3),
    /**
     * 工地删除失败
     */
    CONSTRUCTION_SITE_DELETE_FAILED(4),
    /**
     * 工地不存在
     */
    CONSTRUCTION_SITE_NON_EXIST(5),
    /**
     * 请选择需要删除的工地
     */
    CONSTRUCTION_SITE_PLEASE_SELECT_TO_BE_DELETED(6),
    /**
     * 只能根据创建时间内升序或降序排序
     */
    CAN_ONLY_FOLLOW_ORDER_BY(7),
    /**
     * 选择的机构id不存在
     */
    ORGANIZATION_ID_NOT_FOUND(8),
    /**
     * 施工方id不存在
     */
    CUSTOMER_ID_NOT_FOUND(9),

    /**
     * 工地有正在施工的施工单
     */
    UPDATE_FAILED_THE_SITE_HAS_DOING_TASK(10);


    ConstructionSiteException(int code) {
        this.code = code;
    }

    private int code;


    @Override
    public int startCode() {
        // Every constant returns this same base, while getCode gives the per-case number; a new
        // case needs a code not yet used in this enum.
        return 106300;
    }

    @Override
    public int getCode() {
        return code;
    }
}
