/*
 * Service contract for strength rows of a contract: a list insert tied to the contract id, a batch
 * delete returning an Integer count, and a read of one row by id as a ContractStrengthDto.
 */
package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.domain.ContractStrengthDo;
import com.zw.commercial.concrete.dto.ContractStrengthDto;

import java.util.Collection;
import java.util.List;

public interface ContractStrengthService {

    Boolean insert(List<ContractStrengthDo> contractStrengthDoList, Long contractId);

    Integer deleteByBatch(Collection<Long> ids);

    ContractStrengthDto getById(Long id);
}
