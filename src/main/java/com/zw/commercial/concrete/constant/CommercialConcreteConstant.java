/*
 * Collects constants shared by the mixing-station code. These are integer codes for dispatch
 * orders, unloading, location, leftover material, roll-out results, reports and prices, plus
 * Translator tables that turn several of these codes into display text. It also holds a percentage
 * helper, mortar price ratios, limits and defaults. Every member is static, and the private
 * constructor keeps the class from being instantiated.
 */
package com.zw.commercial.concrete.constant;

import com.google.common.collect.ImmutableMap;
import com.google.common.collect.ImmutableSet;
import com.zw.common.util.Translator;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;
import java.util.Set;
import java.util.function.BiFunction;

/**
 * 搅拌站管理常量类
 */
public final class CommercialConcreteConstant {
    /**
     * Private, so the class only serves as a holder of static values.
     */
    private CommercialConcreteConstant() {
    }

    /**
     * 运输状态枚举
     */
    public enum TaskSituation {
        /**
         * 在途
         */
        ON_THE_WAY,
        /**
         * 回程
         */
        ON_THE_WAY_BACK,
        /**
         * 厂内
         */
        IN_FACTORY,
        /**
         * 工地
         */
        IN_CONSTRUCTION_SITE,
        /**
         * 无关联车辆
         */
        NO_ACTIVE_VEHICLE,
        /**
         * 有关联车辆
         */
        ACTIVE_VEHICLE
    }

    /**
     * 一百
     */
    public static final BigDecimal ONE_HUNDRED_PERCENT = new BigDecimal(100);

    /**
     * Gives divided as a percentage of divisor, rounded half-up to two decimals. For example, 1
     * and 3 give 100/3 = 33.333…, which becomes 33.33. A zero divisor returns 0 instead of
     * throwing. compareTo is used rather than equals, so a zero with scale, such as 0.00, also
     * counts as zero. A null argument throws a NullPointerException.
     */
    public static final BiFunction<BigDecimal /*divided*/, BigDecimal /*divisor*/, BigDecimal> PERCENT_FUNC =
            (divided, divisor) -> BigDecimal.ZERO.compareTo(divisor) == 0 ? BigDecimal.ZERO
                    : divided.multiply(ONE_HUNDRED_PERCENT).divide(divisor, 2, RoundingMode.HALF_UP);

    public static final String TOWER_SUFFIX = "号塔楼";

    public static final Integer ALARM_IS_END_THRESHOLD = 70000;

    /**
     * 1. 车辆调度完成
     * 2. 车辆调度制单
     * 3. 车辆调度注销
     */
    public static final int MONITOR_DISPATCH_ORDER_DATA_NOTICE = 0xC012;

    /**
     * 调度单供货中状态
     */
    public static final int DISPATCH_ORDER_STATUS_SUPPLYING = 0;
    /**
     * 调度单供货完成状态
     */
    public static final int DISPATCH_ORDER_STATUS_END_SUPPLY = 1;
    /**
     * 调度单注销状态
     */
    public static final int DISPATCH_ORDER_STATUS_CANCELLED = 2;
    /**
     * 普通生成方式
     */
    public static final int DISPATCH_GENERATE_TYPE_NORMAL = 0;
    /**
     * 调出生成方式
     */
    public static final int DISPATCH_GENERATE_TYPE_ROLL_OUT = 1;
    /**
     * 调入生成方式
     */
    public static final int DISPATCH_GENERATE_TYPE_ROLL_IN = 2;
    /**
     * 未卸料
     */
    public static final int UNLOAD_STATUS_NOT_UNLOAD = 0;
    /**
     * 卸料中
     */
    public static final int UNLOAD_STATUS_UNLOADING = 1;
    /**
     * 卸料完成
     */
    public static final int UNLOAD_STATUS_UNLOAD_FINISH = 2;
    /**
     * 厂内点
     */
    public static final int LOCATION_STATUS_IN_FACTORY = 0;
    /**
     * 去程
     */
    public static final int LOCATION_STATUS_GO = 1;
    /**
     * 工地点
     */
    public static final int LOCATION_STATUS_IN_WORK_SITE = 2;
    /**
     * 返程
     */
    public static final int LOCATION_STATUS_BACK = 3;
    /**
     * 已经审核
     */
    public static final int AUDITED = 1;
    /**
     * 待审核
     */
    public static final int TO_BE_AUDITED = 0;

    /**
     * 未盘料
     */
    public static final int LEFTOVER_STATUS_UNCHECKED = 0;
    /**
     * 已盘料
     */
    public static final int LEFTOVER_STATUS_CHECKED = 1;

    /**
     * 没调出
     */
    public static final int LEFTOVER_NOT_TRANSFER = 0;
    /**
     * 调出
     */
    public static final int LEFTOVER_TRANSFER = 1;

    /**
     * 转出
     */
    public static final int LEFTOVER_DEAL_TRANSFER = 0;
    /**
     * 分离
     */
    public static final int LEFTOVER_DEAL_DETACH = 1;
    /**
     * 损失
     */
    public static final int LEFTOVER_DEAL_LOSS = 2;

    /**
     * 区域内调出
     */
    public static final int ROLL_OUT_WAY_INSIDE = 0;
    /**
     * 区域外调出
     */
    public static final int ROLL_OUT_WAY_OUTSIDE = 1;

    /**
     * 调度结果 成功
     */
    public static final int RESULT_SUCCESS = 0;
    /**
     * 调度结果 施工单异常
     */
    public static final int RESULT_TASK_UNUSUAL = 2;
    /**
     * 调度结果 调出施工单异常
     */
    public static final int RESULT_ROLL_OUT_TASK_UNUSUAL = 3;
    /**
     * 调度结果 调出方可调度方量不足
     */
    public static final int RESULT_ROLL_OUT_NOT_ENOUGH = 4;
    /**
     * 调度结果 超出天数限制
     */
    public static final int RESULT_ROLL_OUT_DAY_EXCEED = 5;
    /**
     * 调度结果 超出交货日期
     */
    public static final int RESULT_ROLL_OUT_DELIVERY_EXCEED = 6;
    /**
     * 调度结果 超出预付款比例
     */
    public static final int RESULT_ROLL_OUT_MONEY_EXCEED = 7;
    /**
     * 调度结果 混凝土等级不符
     */
    public static final int RESULT_ROLL_OUT_STRENGTH_GRADE_ERROR = 8;

    /**
     * 车辆调度状态：空闲
     */
    public static final int DISPATCH_STATUS_FREE = 0;

    /**
     * 报表类型 按施工单生成
     */
    public static final int REPORT_TYPE_TASK = 0;
    /**
     * 报表类型 按车辆生成
     */
    public static final int REPORT_TYPE_VEHICLE = 1;
    /**
     * 报表类型 按卸料列表生成
     */
    public static final int REPORT_TYPE_UNLOAD = 2;

    /**
     * 默认车辆载重
     */
    public static final BigDecimal DEFAULT_LOAD_CAPACITY = new BigDecimal("12.0");

    /**
     * Codes 0, 1 and 2 share one label here, while VEHICLE_DISPATCH_STATUS just below gives each
     * its own label. Pick the table by whether users should see that difference.
     */
    public static final Translator<Integer, String> VEHICLE_DISPATCH_STATUS_USER_FRIENDLY = Translator
            .of(DISPATCH_STATUS_FREE, "空闲",
                    1, "空闲",
                    2, "空闲",
                    3, "休息中",
                    4, "维修中");
    /**
     * Uses the same codes 0 to 4 as the table above; a code added to one table should be added to
     * the other.
     */
    public static final Translator<Integer, String> VEHICLE_DISPATCH_STATUS = Translator
            .of(DISPATCH_STATUS_FREE, "出车中",
                    1, "厂内空闲",
                    2, "厂外空闲",
                    3, "休息中",
                    4, "维修中");
    /**
     * Labels feature codes 1 to 5; a code outside that range has no entry here.
     */
    public static final Translator<Integer, String> FEATURE_TYPE_TRANSLATOR = Translator
            .of(1, "抗折",
                    2, "抗冻",
                    3, "抗渗",
                    4, "特殊项目",
                    5, "特殊材料");
    /**
     * Keys 1 to 4 match UNIT_PRICE_TYPE_CONCRETE through UNIT_PRICE_TYPE_FEA_MARKUP below, so a
     * change to one must be made to the other.
     */
    public static final Translator<Integer, String> UNIT_PRICE_TYPE_TRANSLATOR = Translator
            .of(1, "混凝土",
                    2, "泵送",
                    3, "砂浆",
                    4, "特性加价");
    /**
     * Numeric yes/no values whose text comes from SUBCONTRACT_PRODUCTION.
     */
    public static final int SUBCONTRACT_PRODUCTION_YES = 1;
    public static final int SUBCONTRACT_PRODUCTION_NO = 0;

    /**
     * 调度确认形式
     */
    public static final int DISPATCHING_VEHICLE = 0;
    /**
     * Second value of the confirmation form, alongside DISPATCHING_VEHICLE = 0.
     */
    public static final int DISPATCHING_ORDER = 1;

    /**
     * 结束调度原因
     */
    public static final int END_DISPATCHING_SUPPLYING = 0;
    /**
     * End reasons run 0 to 2, starting from END_DISPATCHING_SUPPLYING.
     */
    public static final int END_DISPATCHING_RETURN = 1;
    public static final int END_DISPATCHING_CANCEL = 2;

    /**
     * 施工等级 枚举
     */
    public static final Translator<Integer, String> TASK_LEVEL = Translator
            .of(0, "A",
                    1, "B",
                    2, "C",
                    3, "D",
                    4, "E",
                    5, "F");


    /**
     * Keys 0 and 1 match SUBCONTRACT_PRODUCTION_NO and SUBCONTRACT_PRODUCTION_YES above.
     */
    public static final Translator<Integer, String> SUBCONTRACT_PRODUCTION = Translator
            .of(0, "否",
                    1, "是");

    /**
     * Uses the same codes 1 to 4 that ConstantStatesEnum names in code, so both must change
     * together.
     */
    public static final Translator<Integer, String> CONSTANT_STATES = Translator
            .of(1, "待审核",
                    2, "进行中",
                    3, "暂停",
                    4, "已完成");
    /**
     * 盘料单种类
     */
    // 0=剩料
    public static final int LEFT_TYPE_LEFT = 0;
    // 1=退料
    public static final int LEFT_TYPE_BACK = 1;
    /**
     * Labels LEFT_TYPE_LEFT (0) and LEFT_TYPE_BACK (1); DEAL_TYPE just below labels the
     * LEFTOVER_DEAL_* codes 0 to 2 in the same order.
     */
    public static final Translator<Integer, String> LEFT_TYPE = Translator
            .of(0, "剩料",
                    1, "退料");
    /**
     * 剩料方式
     */
    public static final Translator<Integer, String> DEAL_TYPE = Translator
            .of(0, "转出",
                    1, "分离",
                    2, "损失");
    /**
     * 核算时是否使用泵
     */
    public static final Translator<Boolean, String> CHECKED_USE_PUMP = Translator
            .of(false, "否",
                    true, "是");
    /**
     * These four codes are the keys of UNIT_PRICE_TYPE_TRANSLATOR.
     */
    public static final int UNIT_PRICE_TYPE_CONCRETE = 1;
    public static final int UNIT_PRICE_TYPE_PUMPING = 2;
    public static final int UNIT_PRICE_TYPE_MORTAR = 3;
    public static final int UNIT_PRICE_TYPE_FEA_MARKUP = 4;

    /**
     * Adjustment states start at 1, unlike the 0/1 pair TO_BE_AUDITED and AUDITED above, so the
     * two pairs are not interchangeable.
     */
    public static final int ADJUSTMENT_STATE_TO_AUDIT = 1;
    public static final int ADJUSTMENT_STATE_AUDITED = 2;
    /**
     * A 0/1 pair, separate from LEFTOVER_STATUS_* even though the values match.
     */
    public static final int CHECKED_STATUS_NOT_CHECKED = 0;
    public static final int CHECKED_STATUS_CHECKED = 1;

    /**
     * 定义每个砂浆价格计算与混凝土的关联关系
     */
    public static final Map<String, BigDecimal> MORTAR_PRICE_CALC_MAP = ImmutableMap.of("砂浆同混凝土价格", BigDecimal.ONE,
            "砂浆为混凝土半价", new BigDecimal("0.5"),
            "砂浆为混凝土价75%", new BigDecimal("0.75"));

    /**
     * Holds the three keys of MORTAR_PRICE_CALC_MAP plus two options with no ratio there; looking
     * up those two in the map returns null.
     */
    public static final Set<String> MORTAR_PRICES = ImmutableSet.of("砂浆同混凝土价格", "砂浆为混凝土半价",
            "砂浆为混凝土价75%", "砂浆不同价格(强度相关)", "砂浆不同价格(强度无关)");
    /**
     * One of MORTAR_PRICES and a map key with ratio 1. With concrete at 400, the default gives
     * mortar 400, and the half-price option gives 200.
     */
    public static final String MORTAR_PRICE_DEFAULT = "砂浆同混凝土价格";

    /**
     * 工厂车辆数量上限
     */
    public static final int FACTORY_VEHICLE_MAX_NUM = 100;

    /**
     * 运输状态
     */
    public static final int TRANSPORT_STATUS_BEGIN = 1;
    /**
     * End is 0 and begin is 1, so a stored 0 means the transport ended, not that the status is
     * unset.
     */
    public static final int TRANSPORT_STATUS_END = 0;
}
