/*
 * Error codes for the info configuration interfaces, under base 106800. Codes 1 and 2 refuse
 * unbinding or updating a configuration that is tied to a transport task in dispatch management,
 * and 3 reports a failed binding.
 */
package com.zw.commercial.concrete.constant;

import com.zw.common.exception.ErrorCodeMessage;

import org.springframework.http.HttpStatus;

/**
 * 信息配置模块对外相关业务接口记录数据异常枚举
 *
 */
public enum InfoConfigException implements ErrorCodeMessage {
    /**
     * 信息配置已经与调度管理中的运输任务配置相关联，不允许解除绑定
     */
    CAN_NOT_UNBIND_WITH_SUPPLYING_DISPATCH(1),
    /**
     * 信息配置已经与调度管理中的运输任务配置相关联，不允许更新
     */
    CAN_NOT_UPDATE_CONFIG_WITH_SUPPLYING_DISPATCH(2),
    /**
     * 绑定失败
     */
    BINDING_FAILED(3),
    ;

    private final int code;
    private final HttpStatus httpStatus;

    /**
     * All three constants use this constructor, so getHttpStatus returns null for each.
     */
    InfoConfigException(int code) {
        this.code = code;
        this.httpStatus = null;
    }

    InfoConfigException(int code, HttpStatus httpStatus) {
        this.code = code;
        this.httpStatus = httpStatus;
    }

    @Override
    public int startCode() {
        return 106800;
    }

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public HttpStatus getHttpStatus() {
        return httpStatus;
    }
}
