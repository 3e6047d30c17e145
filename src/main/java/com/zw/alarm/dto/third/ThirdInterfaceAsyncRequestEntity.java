/*
 * Bundles the target URL, interface code, optional monitor name, an authorization object and an
 * arbitrary request payload for an asynchronous third-party call. Four constructors cover the
 * combinations with and without monitor name and authorization. Fields that a constructor does not
 * take stay null.
 */
package com.zw.alarm.dto.third;

import com.zw.third.handler.ZlAuth;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * @Description: 第三方接口 异步请求 实体对象
 */
@NoArgsConstructor
@Data
public class ThirdInterfaceAsyncRequestEntity {
    private String url;
    private String interfaceCode;
    private String monitorName;
    private Object requestParam;
    private ZlAuth zlAuth;

    public ThirdInterfaceAsyncRequestEntity(String url, String interfaceCode, String monitorName, Object requestParam) {
        this.url = url;
        this.interfaceCode = interfaceCode;
        this.monitorName = monitorName;
        this.requestParam = requestParam;
    }

    /**
     * In the overloads that take authorization, zlAuth comes before requestParam, so the argument
     * order differs from the field order.
     */
    public ThirdInterfaceAsyncRequestEntity(String url, String interfaceCode, String monitorName, ZlAuth zlAuth, Object requestParam) {
        this.url = url;
        this.interfaceCode = interfaceCode;
        this.monitorName = monitorName;
        this.zlAuth = zlAuth;
        this.requestParam = requestParam;
    }

    public ThirdInterfaceAsyncRequestEntity(String url, String interfaceCode, Object requestParam) {
        this.url = url;
        this.interfaceCode = interfaceCode;
        this.requestParam = requestParam;
    }

    public ThirdInterfaceAsyncRequestEntity(String url, String interfaceCode, ZlAuth zlAuth, Object requestParam) {
        this.url = url;
        this.interfaceCode = interfaceCode;
        this.zlAuth = zlAuth;
        this.requestParam = requestParam;
    }
}
