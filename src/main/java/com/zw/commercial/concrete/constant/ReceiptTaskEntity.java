/*
 * Plain Lombok data holder that pairs a task id with a username.
 */
package com.zw.commercial.concrete.constant;

import lombok.Data;

/**
 * 回单队列中的一项：待回单的任务及发起人
 */
@Data
public class ReceiptTaskEntity {

    private Long taskId;

    private String username;
}
