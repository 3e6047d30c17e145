/*
 * MyBatis mapper for a contract's road work entries, with the same method set as the engineering
 * mapper: single and batch insert and update, deletes by ids or by contract, lookups by id or by
 * contracts, and a dropdown keyed by construction site id.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.ContractRoadWorkDo;
import com.zw.commercial.concrete.dto.CommonDropdownResp;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ContractRoadWorkDao {
    boolean insert(ContractRoadWorkDo contractRoadWorkDo);

    int batchAdd(List<ContractRoadWorkDo> contractRoadWorkDos);

    int delete(@Param("ids") Collection<Long> ids);

    boolean deleteByContractId(Long contractId);

    ContractRoadWorkDo getById(Long id);

    List<ContractRoadWorkDo> getByContractId(Long contractId);

    List<ContractRoadWorkDo> getByContractIds(@Param("list") Collection<Long> contractIds);

    List<CommonDropdownResp> findContractRoadWorkListBy(Long constructionSiteId);

    int update(ContractRoadWorkDo contractRoadWorkDo);

    int batchUpdate(List<ContractRoadWorkDo> contractRoadWorkDos);
}
