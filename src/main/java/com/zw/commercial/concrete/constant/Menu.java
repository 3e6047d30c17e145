/*
 * Holds the string identifiers of the concrete module's screens, reports and maintenance
 * operations as public constants, each labelled by its Javadoc. Every value is a lower-case
 * underscore string that starts with 3_ or 4_, and no two constants share a value. Renaming a
 * constant leaves its string unchanged, while editing a string changes what every user of that
 * constant receives. Some names differ from their values: SETTLEMENT_STATISTICS_REPORT holds
 * 3_accounts_receivable, SCHEDULE_LIST holds 4_scheduling_list and SMART_ALLOCATION holds
 * 3_intelligent_scheduling. Search by value when tracing an identifier.
 */
package com.zw.commercial.concrete.constant;

/**
 * 商混工程
 * 
 *
 */
public final class Menu {
    /**
     * 车辆列表
     */
    public static final String VEHICLE_LIST = "4_vehicle_list";

    /**
     * 智能调度
     */
    public static final String SMART_ALLOCATION = "3_intelligent_scheduling";

    /**
     * 工地信息
     */
    public static final String CONSTRUCTION_SITE_LIST = "3_site_info";

    

    /**
     * 商砼强度
     */
    public static final String CONCRETE_STRENGTH = "4_concrete_strength";

    /**
     * 坍落度
     */
    public static final String COLLAPSE_DEGREE = "4_collapse_degree";

    /**
     * 砂浆价格
     */
    public static final String MORTAR_PRICE = "4_mortar_price";

    /**
     * 合同类别 
     */
    public static final String CONTRACT_CATEGORY = "4_contract_category";

    /**
     * 退料原因
     */
    public static final String REASONS_FOR_MATERIAL_RETURN = "4_reasons_for_material_return";

    /**
     * 特性
     */
    public static final String FEATURES = "4_features";

    /**
     * 计价方式
     */
    public static final String PRICING_METHOD = "4_pricing_method";

    /**
     * 浇筑方式
     */
    public static final String POURING_METHOD = "4_pouring_method";
    
    /**
     * 砼泵方式
     */
    public static final String PUMPING_METHOD = "4_pumping_method";

    /**
     * 施工部位
     */
    public static final String CONSTRUCTION_PART = "4_construction_part";

    
    /**
     * 合同维护
     */
    public static final String CONTRACT_LIST = "3_contract_maintenance";

    /**
     * 合同审核
     */
    public static final String CONTRACT_CENSOR = "3_contract_review";

    /**
     * 调价维护
     */
    public static final String ADJUSTMENT_LIST = "3_unit_price_adjustment";

    /**
     * 调价审核
     */
    public static final String ADJUSTMENT_CENSOR = "3_unit_price_adjustment_review";

    /**
     * 客户信息维护
     */
    public static final String CUSTOMER_LIST = "3_customer_info";

    /**
     * 搅拌站维护
     */
    public static final String FACTORY_LIST = "3_factory_info";
    /**
     * 任务管理
     */
    public static final String TASK_LIST = "3_task_plan";

    /**
     * 任务审核
     */
    public static final String TASK_CONFIRMATION = "3_task_review";

    /**
     * "3_small_check": '质量小票审核'
     */
    public static final String SMALL_CHECK = "3_small_check";

    /**
     * 4_delivery_list 发货单管理
     */
    public static final String DELIVERY_LIST = "4_delivery_list";

    /**
     * 调度管理 4_scheduling_list
     */
    public static final String SCHEDULE_LIST = "4_scheduling_list";


    /**
     * 4_material_return_list 退料单管理
     */
    public static final String LEFTOVER_LIST = "4_material_return_list";

    /**
     * 4_material_return_review 退料单审核
     */
    public static final String LEFTOVER_CENSOR = "4_material_return_review";

    /**
     * 4_personnel_list 人员管理
     */
    public static final String PEOPLE_LIST = "4_personnel_list";

    /**
     * 3_map_monitoring 地图监控
     */
    public static final String MAP_MONITORING = "3_map_monitoring";
    /**
     * 3_task_statistics_report 任务统计
     */
    public static final String TASK_STATISTICS_REPORT = "3_task_statistics_report";
    /**
     * 3_transportation_statistics_report 运输统计
     */
    public static final String TRANSPORTATION_STATISTICS_REPORT = "3_transportation_statistics_report";

    /**
     * 3_accounts_receivable 应收账款统计
     */
    public static final String SETTLEMENT_STATISTICS_REPORT = "3_accounts_receivable";

    /**
     * 3_driving_report 行驶报表
     */
    public static final String DRIVING_REPORT = "3_driving_report";
    /**
     * 3_mileage_report 里程报表
     */
    public static final String MILEAGE_REPORT = "3_mileage_report";
    /**
     * 3_stop_report 停车日志
     */
    public static final String STOP_REPORT = "3_stop_report";
    /**
     * 3_forward_and_reverse_report 前进 倒车日志
     */
    public static final String FORWARD_AND_REVERSE_REPORT = "3_forward_and_reverse_report";
    /**
     * 3_access_management 通行管理
     */
    public static final String ACCESS_MANAGEMENT = "3_access_management";
    /**
     * 3_third_party_management 第三方接口
     */
    public static final String THIRD_PARTY_MANAGEMENT = "3_third_party_management";
    /**
     * 3_upload_location_frequency 车辆回传位置频率
     */
    public static final String UPLOAD_LOCATION_FREQUENCY = "3_upload_location_frequency";

    /**
     * 合同编号缺失,执行合同续签
     */
    public static final String RENEWAL_CONTRACT = "3_renewal_contract";
    /**
     * 合同编号已存在,请更改状态
     */
    public static final String UPDATE_CONTRACT_STATUS = "3_update_contract_status";
    /**
     * 完结合同申请
     */
    public static final String CONTRACT_CLOSE_CASE = "3_contract_close_case";
    /**
     * 任务编号缺失,执行任务续单
     */
    public static final String RENEWAL_TASK = "3_renewal_task";
    /**
     * 车辆编号缺失,执行车辆续单
     */
    public static final String RENEWAL_VEHICLE_ORDER = "3_renewal_vehicle_order";
    /**
     * 修改施工工地
     */
    public static final String MODIFY_CONSTRUCTION_SITE = "3_modify_construction_site";
    /**
     * 车辆未发车，执行退出任务
     */
    public static final String VEHICLE_ORDER_LEFT = "3_vehicle_order_left";
    /**
     * 车辆状态缺失，执行状态更新
     */
    public static final String UPDATE_TRANSPORT_STATUS = "3_update_transport_status";

    /**
     * This is the only constant without a Javadoc label, and its value follows the same prefix
     * form as the rest. A new identifier belongs beside it as another public static final String,
     * with a value unique within this class.
     */
    public static final String VEHICLE_GPS = "3_vehicle_gps";

    /**
     * The private constructor and the final class modifier together stop Menu from being
     * instantiated or subclassed, so its constants are reached only as static fields.
     */
    private Menu() {
    }
}
