/*
 * Service contract for road-work rows of a contract: a list insert tied to a contract id, a batch
 * delete returning a count, and a single read by id.
 */
package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.domain.ContractRoadWorkDo;
import com.zw.commercial.concrete.dto.ContractRoadWorkDto;

import java.util.Collection;
import java.util.List;

public interface ContractRoadWorkService {

    Boolean insert(List<ContractRoadWorkDo> contractRoadWorkDoList, Long contractId);

    Integer deleteByBatch(Collection<Long> ids);

    ContractRoadWorkDto getById(Long id);

}
