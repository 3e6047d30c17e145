/*
 * Error codes for maintaining properties such as concrete strength, slump, pricing and pouring
 * methods, under base 106000. Most report a duplicate entry; others report a failed enable or
 * delete, or an unsupported sort field. The constants use codes 1, 2 and 4 to 13.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

/**
 * 属性异常枚举
 *
 */
public enum  PropertyException implements ErrorCodeMessage {

    //商砼强度已存在
    CONCRETE_STRENGTH_IS_EXIST(1),
    //坍落度已存在
    COLLAPSE_DEGREE_IS_EXIST(2),
    //计价方式已存在
    PRICING_METHOD_IS_EXIST(4),
    //砂浆价格已存在
    MORTAR_PRICE_IS_EXIST(5),
    // 浇筑方式重复
    POURING_METHOD_IS_EXIST(6),
    // 删除失败
    PROPERTY_DISABLE_FAILED(7),
    //只能按id {0}排序
    CAN_ONLY_FOLLOW_ORDER_BY(8),
    FEATURES_IS_EXIST(9),
    //启用失败
    PROPERTY_ENABLE_FAILED(10),
    //合同类别已存在
    CONTRACT_CATEGORY_IS_EXIST(11),
    //退料原因已存在
    REASONS_FOR_MATERIAL_RETURN_IS_EXIST(12),
    /**
     * This is the last constant. A new one needs a comma after it, placed before the closing
     * semicolon.
     */
    PUMPING_METHOD_IS_EXIST(13)
    ;

    //错误码
    private int code;
    PropertyException(int code){
        this.code = code;
    }
    @Override
    public int startCode() {
        return 106000;
    }

    @Override
    public int getCode() {
        return code;
    }
}
