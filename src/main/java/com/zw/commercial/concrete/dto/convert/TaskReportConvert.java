/*
 * Holds task-level log templates whose positional %s placeholders take the operator and task
 * details in order. Every constant reports type 0, and Lombok's @Getter adds getTemplate().
 */
package com.zw.commercial.concrete.dto.convert;

import lombok.Getter;

@Getter
public enum TaskReportConvert implements ReportConvert {
    CREATE_TASK("操作员【%s】创建任务成功，【%s】",1),//任务日志参数
    TASK_MANAGEMENT("操作员【%s】操作任务管理器", 1),//任务日志参数
    RETURN_ORDER("操作员【%s】回单成功，任务单结束", 1),
    DISPATCH_VEHICLE("操作员【%s】通过派车，派车成功，【%s（%s）】已生成出车单【%s】", 1),
    DISPATCH_ORDER("操作员【%s】通过派单，派车成功，【%s（%s）】已生成出车单【%s】", 1);

    private final int msgType;
    private final String template;

    TaskReportConvert(String template, int msgType) {
        this.template = template;
        this.msgType = msgType;
    }

    @Override
    public int getReportType() {
        // Fixed for all task constants; the other report enums in this package use 1, 2 and 3.
        return 0;
    }

    @Override
    public int getMsgType() {
        return msgType;
    }

}
