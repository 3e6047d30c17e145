/*
 * Holds vehicle log templates for events around the whole trip, all with report type 3. The
 * constructor takes the template first, then msgType. No getMsgType() is written here: Lombok's
 * @Getter generates it, which satisfies the interface.
 */
package com.zw.commercial.concrete.dto.convert;

import lombok.Getter;

@Getter
public enum TaskVehicleCommonReportConvert implements ReportConvert {
    /**
     * Timeout and abnormal-unload events use msgType 0; all other events here use 1.
     */
    OUT_FACTORY(" 【%s（%s）】从厂区出发去工地", 1),//车牌号,车牌颜色
    TRANSPORT_TIMEOUT(" 【%s（%s）】运输超时", 0),//车牌号,车牌颜色
    STOP_TIMEOUT(" 【%s（%s）】停止超时", 0),//车牌号,车牌颜色
    ERROR_UNLOAD(" 【%s（%s）】异常卸料", 0),//车牌号,车牌颜色
    RETURN_VEHICLE("操作员【%s】，对【%s（%s）】【%s】，执行回车操作成功", 1),
    CANCEL_VEHICLE("操作员【%s】，对【%s（%s）】【%s】，执行取消出车操作成功", 1),
    LEFT_BACK("操作员【%s】，对【%s】提出的【%s（%s）】【%s】，剩退申请审核成功", 1),//参数  审核人【用户id】，呼叫人【用户id】，车牌号，车牌颜色，任务单号
    LEFT_REVERSE("【%s（%s）】【%s】，执行剩转操作成功，已生成新出车单【%s】", 1),//参数  车牌号，车牌颜色，任务单号,出车单号
    BACK_REVERSE("【%s（%s）】【%s】，执行退转操作成功，已生成新出车单【%s】", 1),//参数  车牌号，车牌颜色，任务单号,出车单号
    AT_FACTORY("【%s（%s）】回到厂区、【%s】运单结束", 1),//参数  车牌号，车牌颜色，出车单号
    VEHICLE_RETURN_ORDER("操作员【%s】，对【%s】回单，【%s（%s）】【%s】运单结束", 1);

    private final int msgType;
    private final String template;

    TaskVehicleCommonReportConvert(String template, int msgType) {
        this.template = template;
        this.msgType = msgType;
    }

    @Override
    public int getReportType() {
        // The same value for every constant, unlike the task, vehicle and unload enums.
        return 3;
    }
}
