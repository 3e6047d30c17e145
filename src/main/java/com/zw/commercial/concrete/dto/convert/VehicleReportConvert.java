/*
 * Holds vehicle templates with report type 1, currently only for accepting a dispatched task.
 */
package com.zw.commercial.concrete.dto.convert;

import lombok.Getter;

@Getter
public enum VehicleReportConvert implements ReportConvert {
    ACCEPT_TASK("【%s（%s）】接受派单任务，已生成出车单【%s】", 1),//参数 车牌号,车牌颜色 出车单号
    /**
     * The lone semicolon ends the constant list, so new constants can be added above it without
     * changing the rest.
     */
    ;

    private final int msgType;
    private final String template;

    VehicleReportConvert(String template, int msgType) {
        this.template = template;
        this.msgType = msgType;
    }

    @Override
    public int getReportType() {
        return 1;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }
}
