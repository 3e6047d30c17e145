/*
 * Constants for the third-party integrations: endpoint paths paired with interface codes A000 to
 * A005, sets grouping those codes per integration, each integration's success response code, a
 * translator from alarm type codes to Chinese labels, transport status values, activation state
 * strings and a session key. All members are static finals with no behaviour, so callers compare
 * or look up against these exact values.
 */
package com.zw.commercial.concrete.constant;

import com.google.common.collect.Sets;
import com.zw.common.util.Translator;

import java.util.Set;

public class ThirdPartyConstant {

    /**
     * 第三方接口代码->A000
     */
    public static final String INTERFACE_A000 = "/APIHandler.ashx";
    /**
     * A000 is the only code in JIANG_XIN_ALL_INTERFACE_CODE, and that integration treats 1001 as
     * its success response code.
     */
    public static final String INTERFACE_A000_CODE = "A000";
    /**
     * 第三方接口代码->A001
     */
    public static final String INTERFACE_A001 = "/vehiclegps/state";
    public static final String INTERFACE_A001_CODE = "A001";
    /**
     * 第三方接口代码->A002
     */
    public static final String INTERFACE_A002 = "/vehiclegps/changeddevice";
    public static final String INTERFACE_A002_CODE = "A002";
    /**
     * 第三方接口代码->A003 (single and batch)
     */
    public static final String INTERFACE_A003_SINGLE = "/vehiclegps/coordinate";
    /**
     * The batch path shares code A003 with the single-vehicle path, so the code alone does not
     * tell which endpoint was called.
     */
    public static final String INTERFACE_A003_BATCH = "/vehiclegps/coordinate_batch";
    /**
     * A001 to A004 together make up ZHONG_LIAN_ALL_INTERFACE_CODE, whose integration treats 1000
     * as success.
     */
    public static final String INTERFACE_A003_CODE = "A003";
    /**
     * 第三方接口代码->A004
     */
    public static final String INTERFACE_A004 = "/vehiclegps/exception";
    public static final String INTERFACE_A004_CODE = "A004";
    /**
     * 第三方接口代码->A005
     */
    public static final String INTERFACE_A005 = "/carxy/saveDetail";
    /**
     * A005 has a second path for authentication, and its code belongs to neither exposed interface
     * set.
     */
    public static final String INTERFACE_A005_AUTH = "/client/attestation";
    /**
     * 第三方接口代码->A005
     */
    public static final String INTERFACE_A005_CODE = "A005";

    /**
     * 要对外开放的对接接口总集
     */
    public static final Set<String> JIANG_XIN_ALL_INTERFACE_CODE =
            Sets.newHashSet(INTERFACE_A000_CODE);
    /**
     * 要对外开放的对接接口总集
     */
    public static final Set<String> ZHONG_LIAN_ALL_INTERFACE_CODE =
            Sets.newHashSet(INTERFACE_A001_CODE, INTERFACE_A002_CODE, INTERFACE_A003_CODE, INTERFACE_A004_CODE);

    /**
     * 第三方接口返回code成功码
     */
    public static final Integer JIANG_XIN_THIRD_INTERFACE_SUCCESS_RESPONSE_CODE = 1001;

    /**
     * 第三方接口返回code成功码
     */
    public static final Integer ZHONG_LIAN_THIRD_INTERFACE_SUCCESS_RESPONSE_CODE = 1000;
    /**
     * 警情异常类型
     */
    public static final Translator<String, String> VEHICLE_ABNORMAL_ERROR_TYPE_TRANSLATOR = Translator.of(
            // 停车超时
            "1", "停车超时",
            // 行驶超速
            "2", "行驶超速",
            // 路线偏离
            "3", "路线偏离",
            // 罐反转
            "4", "罐反转",
            // 油耗异常
            "5", "油耗异常",
            // 压车异常
            "6", "压车异常",
            // 其他异常
            Translator.Pair.of("7", "其他异常")
    );

    /**
     * Transport status is an Integer where 0 ends a transport and 1 starts one.
     */
    public static final Integer HOO1_TRANSPORT_STATUS_END_TRANSPORTATION = 0;
    public static final Integer H001_TRANSPORT_STATUS_START_TRANSPORTATION = 1;

    /**
     * 状态  1 激活 2 去激活
     */
    public static final String STATE_ACTIVATION = "1";
    /**
     * Activation states are strings "1" and "2", not integers, so they must be compared as
     * strings.
     */
    public static final String STATE_DEACTIVATION = "2";

    /**
     * Fixed key string under which third-party monitor location data is kept in a session.
     */
    public static final String THIRD_PARTY_MONITOR_LOCATION_SESSION_ID = "thirdPartyMonitorLocation";
}
