/*
 * Link row pairing a contract id with one construction-unit name, held as text rather than an id.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

/**
 * 合同与施工明细关联
 */
@Data
public class ContractRoadWorkDo {

    private Long id;

    /**
     * 合同id
     */
    private Long contractId;

    /**
     * 施工单位名称
     */
    private String roadWorkName;
}
