/*
 * Holds templates for events at the construction site, all with report type 2; each takes the
 * plate number and plate color in that order.
 */
package com.zw.commercial.concrete.dto.convert;

import lombok.Getter;

@Getter
public enum UnLoadReportConvert implements ReportConvert {
    AT_SITE("【%s（%s）】抵达工地，准备卸料", 1),//车牌号,车牌颜色
    START_UNLOAD("【%s（%s）】开始卸料", 1),//车牌号,车牌颜色
    END_UNLOAD("【%s（%s）】结束卸料", 1),//车牌号,车牌颜色
    OUT_SITE("【%s（%s）】从工地出发回厂区", 1),//车牌号,车牌颜色
    /**
     * The only constant in this enum with msgType 0.
     */
    UNLOAD_TIMEOUT(" 【%s（%s）】卸料超时", 0);//车牌号,车牌颜色

    private final int msgType;
    private final String template;

    UnLoadReportConvert(String template, int msgType) {
        this.template = template;
        this.msgType = msgType;
    }

    @Override
    public int getReportType() {
        // Fixed for all unload events, whatever the msgType.
        return 2;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

}
