package com.zw.commercial.concrete.constant;

/**
 * 类描述：排序字段
 *
 */
public interface OrderFiledConstant {

    /**
     * 按创建时间排序
     */
    String CREATE_DATA_TIME = "createDataTime";

    /**
     * 按更新时间排序
     */
    String UPDATE_DATA_TIME = "updateDataTime";

}
