/*
 * Link row joining one contract to one feature, both referenced by id.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

/**
 * 合同与特性关联
 */
@Data
public class ContractFeaturesDo {

    private Long id;

    /**
     * 合同id
     */
    private Long contractId;

    /**
     * 特性id
     */
    private Long featureId;
}
