// Stands in for the maker's Redis plug-in library; written from the project's callers.
package com.zw.pluginmodules.redis.constant;

/**
 * The platform's shared Redis keys: pattern (String.format) and database index.
 */
public enum RedisKeys implements RedisKeysConvert {
    // 监控对象运行状态 (StMonitorRunningStatusDo JSON), arg: monitorId
    MONITOR_RUNNING_STATUS("running_status:%s", 4),
    // 监控对象原始状态 (MonitorStatus JSON), arg: monitorId
    MONITOR_ORIGINAL_STATUS("original_status:%s", 4),
    // 卸料状态 (StMonitorUnloadStatusDo JSON), args: taskId, monitorId
    MONITOR_UNLOAD_STATUS("unload_status:%s:%s", 4),
    // 地图标注设置 (MapMarkStatus JSON), arg: username
    MAP_MARK_USERNAME("map_mark:%s", 4),
    // 第三方车辆运输状态 (plain number text), arg: vehicleId
    THIRD_PARTY_VEHICLE_TRANSPORT_STATUS("third_party_transport_status:%s", 4),
    // 导入错误数据 (JSON list), args: userId, import type
    CUSTOMER_IMPORT_ERROR_DATA("customer_import_error:%s:%s", 2),
    FEATURES_IMPORT_ERROR_DATA("features_import_error:%s:%s", 2),
    CONTRACT_IMPORT_ERROR_DATA("contract_import_error:%s:%s", 2),
    TASK_IMPORT_ERROR_DATA("task_import_error:%s:%s", 2),
    VEHICLE_IMPORT_ERROR_DATA("vehicle_import_error:%s:%s", 2),
    // 企业缓存, arg: organization id
    ORGANIZATION("organization:%s", 1),
    // 任务当日单价 (TaskPrice JSON), arg: taskId
    TASK_PRICE("task_price:%s", 1),
    // 发货控制提醒当日已推送标记, args: contractId, remindType
    SHIPMENT_THRESHOLD_REMIND("shipment_threshold_remind:%s:%s", 1);

    private final String pattern;
    private final int dbIndex;

    RedisKeys(String pattern, int dbIndex) {
        this.pattern = pattern;
        this.dbIndex = dbIndex;
    }

    @Override
    public String getPattern() {
        return pattern;
    }

    @Override
    public int getDbIndex() {
        return dbIndex;
    }
}
