/*
 * Link row between a contract and one engineering-detail name; id is separate from contractId.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

/**
 * 合同与工程明细关联
 */
@Data
public class ContractEngineeringDo {

    private Long id;

    /**
     * 合同id
     */
    private Long contractId;

    /**
     * 工程明细名称
     */
    private String engineeringName;
}
