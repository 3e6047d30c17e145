/*
 * Service contract for contract engineering rows: insert takes the list of ContractEngineeringDo
 * rows together with the owning contract id, deletes run singly or in batch with a count returned,
 * and getById returns a DTO.
 */
package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.domain.ContractEngineeringDo;
import com.zw.commercial.concrete.dto.ContractEngineeringDto;

import java.util.Collection;
import java.util.List;

public interface ContractEngineeringService {

    Boolean insert(List<ContractEngineeringDo> contractEngineeringDoList, Long contractId);

    boolean delete(Long id);

    Integer deleteByBatch(Collection<Long> ids);

    ContractEngineeringDto getById(Long id);
}
