/*
 * Service contract for feature rows tied to a contract: a dropdown for one contract id, a batch
 * insert that takes the rows and the contract id, and a batch delete returning a count.
 */
package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.domain.ContractFeaturesDo;
import com.zw.commercial.concrete.dto.FeaturesDetailDto;

import java.util.Collection;
import java.util.List;

public interface ContractFeatureService {
    List<FeaturesDetailDto> dropdown(Long contractId);

    Integer deleteByBatch(Collection<Long> ids);

    Boolean batchInsert(List<ContractFeaturesDo> contractStrengthDoList, Long contractId);
}
