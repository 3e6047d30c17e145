/*
 * Holds a contract id with an integer task count for it.
 */
package com.zw.commercial.concrete.dto;

import lombok.Data;

/**
 * 合同对应的任务数量
 */
@Data
public class ContractTaskNumDTO {

    private Long contractId;

    private Integer num;
}
