/*
 * MyBatis mapper for the strength entries linked to contracts, with single and batch writes,
 * deletes by ids, by contract, or by contract plus strength ids, and lookups by link id, contract,
 * strength id or contracts.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.ContractStrengthDo;
import com.zw.commercial.concrete.dto.CommonDropdownResp;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ContractStrengthDao {
    boolean insert(ContractStrengthDo contractStrengthDo);

    int batchAdd(List<ContractStrengthDo> contractStrengthDos);

    int delete(@Param("ids") Collection<Long> ids);

    int deleteByContractId(Long contractId);

    int deleteByContractIdAndStrengthIds(@Param("contractId") Long contractId, @Param("strengthIds") Collection<Long> strengthIds);

    ContractStrengthDo getById(Long id);

    List<ContractStrengthDo> getByContractId(Long contractId);

    List<ContractStrengthDo> getByStrengthId(Long id);

    List<ContractStrengthDo> getByContractIds(@Param("list")Collection<Long> contractIds);

    /**
     * Unlike the engineering and road work dropdowns, this one is keyed by a contract id.
     */
    List<CommonDropdownResp> findContractStrengthListBy(Long contractId);

    int update(ContractStrengthDo contractStrengthDo);

    int batchUpdate(List<ContractStrengthDo> contractStrengthDos);
}
