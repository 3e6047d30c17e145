package com.zw.commercial.concrete.constant;

import com.zw.commercial.concrete.domain.TaskDo;

import java.util.List;

/**
 * 客户订单合同状态策略枚举接口
 *
 */
public interface StatesOperation {

    /**
     * 客户订单合同状态策略
     *
     * @param contractStates 状态
     * @param taskDoList     任务信息
     */
    void stateOperation(Integer contractStates, List<TaskDo> taskDoList);
}
