/*
 * Link row joining one contract to one concrete-strength entry, both referenced by id.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

/**
 * 合同与砼强度关联
 */
@Data
public class ContractStrengthDo {

    private Long id;

    /**
     * 合同id
     */
    private Long contractId;

    /**
     * 砼强度id
     */
    private Long strengthId;
}
