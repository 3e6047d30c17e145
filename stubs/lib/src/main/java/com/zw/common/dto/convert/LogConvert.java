// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto.convert;

/**
 * Templates of the operation-log texts.
 */
public enum LogConvert implements BaseConvert {
    /**
     * operation, object
     */
    DEFAULT("%s：%s"),
    /**
     * kind, first object, count
     */
    DEFAULT_BATCH("批量删除%s：%s等%s个"),
    /**
     * operation, first object, count
     */
    DEFAULT_BATCH_OPERATION("%s：%s等%s个"),
    /**
     * kind, first object, count
     */
    BATCH_AUDIT("批量审核%s：%s等%s个"),
    /**
     * kind, first object, count
     */
    FROZEN_BATCH("批量冻结%s：%s等%s个"),
    /**
     * first vehicle, count
     */
    BATCH_SAVE("批量修改车辆调度状态：%s等%s辆"),
    /**
     * kind, first row, count
     */
    IMPORT("导入%s：%s等%s条"),
    /**
     * first feature, count
     */
    IMPORT_FEATURES("导入特性：%s等%s条"),
    /**
     * organization
     */
    CUSTOMER("所属企业：%s"),
    /**
     * organization
     */
    FACTORY("所属企业：%s"),
    /**
     * customer
     */
    CONSTRUCTION_SITE("所属客户：%s"),
    /**
     * task number, organization, project
     */
    TASK("任务单号：%s，所属企业：%s，工程名称：%s"),
    /**
     * contract number, organization, project
     */
    CONTRACT("合同号：%s，所属企业：%s，工程名称：%s"),
    /**
     * floating ratio, benchmark price
     */
    UNIT_PRICE("浮动比例：%s，基准价：%s"),
    /**
     * organization, username, number
     */
    INTERFACE("所属企业：%s，用户名：%s，编号：%s"),
    ADD_INTERFACE("新增接入账号：%s"),
    UPDATE_INTERFACE("修改接入账号：%s"),
    DEL_INTERFACE("删除接入账号：%s"),
    /**
     * first account, count
     */
    DEL_INTERFACE_BATCH("批量删除接入账号：%s等%s个"),
    ADD_THIRD("新增第三方接口：%s"),
    UPDATE_THIRD("修改第三方接口：%s"),
    DEL_THIRD("删除第三方接口：%s"),
    /**
     * first interface, count
     */
    DEL_THIRD_BATCH("批量删除第三方接口：%s等%s个");

    private final String template;

    LogConvert(String template) {
        this.template = template;
    }

    @Override
    public String getTemplate() {
        return template;
    }
}
