/*
 * Validates a contract against the rules of the state each constant stands for. getState(Integer)
 * finds the constant by number. That constant's stateOperation then tests the passed contract
 * state first and the task list second, throwing a CustomerException when a rule fails. State
 * numbers come from ConstantStatesEnum and task states from TaskStatusEnum, and all comparisons
 * use Objects.equals.
 */
package com.zw.commercial.concrete.constant;

import com.zw.commercial.concrete.domain.TaskDo;

import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * 客户订单合同状态枚举
 *
 */
@Component
public enum StateEnum implements StatesOperation {
    /**
     * 合同状态 - 待审核
     */
    TO_AUDIT(ConstantStatesEnum.TO_AUDIT.getNum()) {
        @Override
        public void stateOperation(Integer contractStates, List<TaskDo> taskDoList) {
            // No checks here: any contract state and any task list are accepted.
            return;
        }
    },
    /**
     * 合同状态 - 暂停中
     */
    STATE_SUSPENDED(ConstantStatesEnum.SUSPENDED.getNum()) {
        @Override
        public void stateOperation(Integer contractStates, List<TaskDo> taskDoList) {
            // Only an ongoing contract passes. Any other value, null included, throws
            // ABNORMAL_CONTRACT_STATUS before the tasks are examined.
            if (!Objects.equals(ConstantStatesEnum.ONGOING.getNum(), contractStates)) {
                throw CustomerException.ABNORMAL_CONTRACT_STATUS.build();
            }
            if (CollectionUtils.isNotEmpty(taskDoList)) {
                //暂停中的合同的关联任务不能处于进行中或待审核的状态
                for (TaskDo taskDo : taskDoList) {
                    // Rejects a task in state 1 (DOING) or 0 (TO_BE_AUDITED). States 2, 3 and 4,
                    // and a null state, pass. A null or empty list skips the loop.
                    if (Objects.equals(TaskStatusEnum.DOING.getNum(), taskDo.getState()) ||
                            Objects.equals(TaskStatusEnum.TO_BE_AUDITED.getNum(), taskDo.getState())) {
                        throw CustomerException.CONTRACT_ASSOCIATED_TASK_STATE.build();
                    }
                }
            }
        }
    },
    /**
     * 合同状态 - 进行中
     */
    STATE_ONGOING(ConstantStatesEnum.ONGOING.getNum()) {
        @Override
        public void stateOperation(Integer contractStates, List<TaskDo> taskDoList) {
            // Accepts a suspended or to-audit contract; tasks are not examined.
            if (!Objects.equals(ConstantStatesEnum.SUSPENDED.getNum(), contractStates)
                    && !Objects.equals(ConstantStatesEnum.TO_AUDIT.getNum(), contractStates)) {
                throw CustomerException.ABNORMAL_CONTRACT_STATUS.build();
            }
        }
    },
    /**
     * 合同状态 - 已完结
     */
    STATE_OFF_THE_STOCKS(ConstantStatesEnum.OFF_THE_STOCKS.getNum()) {
        @Override
        public void stateOperation(Integer contractStates, List<TaskDo> taskDoList) {
            if (!Objects.equals(ConstantStatesEnum.ONGOING.getNum(), contractStates)
                    && !Objects.equals(ConstantStatesEnum.SUSPENDED.getNum(), contractStates)) {
                throw CustomerException.ABNORMAL_CONTRACT_STATUS.build();
            }
            if (CollectionUtils.isNotEmpty(taskDoList)) {
                //已完结的合同的关联任务的状态只能是停止和已完成的状态
                for (TaskDo taskDo : taskDoList) {
                    // Each task must be in 3 (STOP) or 4 (COMPLETED). With states [4, 3] the call
                    // returns; with [4, 2] it throws at the second task. A null state also throws.
                    if (!Objects.equals(TaskStatusEnum.STOP.getNum(), taskDo.getState())
                            && !Objects.equals(TaskStatusEnum.COMPLETED.getNum(), taskDo.getState())) {
                        throw CustomerException.CONTRACT_ASSOCIATED_TASK_STATE.build();
                    }
                }
            }
        }
    };

    private final Integer num;

    StateEnum(Integer num) {
        this.num = num;
    }

    public Integer getState() {
        return num;
    }

    /**
     * Searches the four constants in order and returns null when no number matches, so check the
     * result before calling stateOperation on it.
     */
    public static StateEnum getState(Integer num) {
        for (StateEnum state : values()) {
            if (Objects.equals(num, state.getState())) {
                return state;
            }
        }
        return null;
    }
}
