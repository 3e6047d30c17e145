/*
 * MyBatis mapper for a contract's engineering entries, with single and batch insert and update,
 * deletes by entry ids or by contract, lookups by id or by contracts, and a dropdown list keyed by
 * construction site id.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.ContractEngineeringDo;
import com.zw.commercial.concrete.dto.CommonDropdownResp;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ContractEngineeringDao {
    boolean insert(ContractEngineeringDo contractEngineeringDo);

    int batchAdd(List<ContractEngineeringDo> contractEngineeringDos);

    /**
     * Returns a row count, whereas deleteByContractId reports a boolean.
     */
    int delete(@Param("ids") Collection<Long> ids);

    ContractEngineeringDo getById(Long id);

    List<ContractEngineeringDo> getByContractId(Long contractId);

    List<ContractEngineeringDo> getByContractIds(@Param("list")Collection<Long> contractIds);

    boolean deleteByContractId(Long contractId);

    List<CommonDropdownResp> findContractEngineeringListBy(Long constructionSiteId);

    int update(ContractEngineeringDo contractEngineeringDo);

    int batchUpdate(List<ContractEngineeringDo> contractEngineeringDos);
}
