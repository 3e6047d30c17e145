/*
 * Error codes for a third-party docking configuration: 1 for a duplicate application name and 2
 * for a duplicate user name within one enterprise. They sit under the base 106100, which
 * FactoryException also returns.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

/**
 *
 *首都在线异常枚举
 */
public enum  DockingException implements ErrorCodeMessage {

    //储存首都在线应用名称已存在
    DOCKING_NAME_IS_EXIST(1),
    //储存首都在线同企业下用户名已存在
    USER_NAME_IS_EXIST (2)
    ;

    //错误码
    private final int code;

    DockingException(int code){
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
