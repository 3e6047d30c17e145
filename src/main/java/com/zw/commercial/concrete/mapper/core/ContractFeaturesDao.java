/*
 * MyBatis mapper for the features attached to contracts, with batch insert and update, deletes by
 * id, by contract, or by contract plus feature ids, feature lookups, and a reverse lookup from one
 * feature to contract ids.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.ContractFeaturesDo;
import com.zw.commercial.concrete.dto.FeaturesDetailDto;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ContractFeaturesDao {
    Integer batchInsert(List<ContractFeaturesDo> contractFeaturesDos);

    Integer delete(Collection<Long> ids);

    /**
     * Limits the delete to the given feature ids within one contract and returns the row count.
     */
    int deleteByContractIdAndFeaIds(@Param("contractId") Long contractId, @Param("featureIds") Collection<Long> featureIds);

    boolean deleteByContractId(Long contractId);

    boolean update(ContractFeaturesDo contractFeaturesDo);

    ContractFeaturesDo getById(Long id);

    List<FeaturesDetailDto> listByContractId(Long contractId);

    List<ContractFeaturesDo> getByContractId(Long contractId);

    List<ContractFeaturesDo> getByContractIds(@Param("list")Collection<Long> contractIds);

    int batchUpdate(List<ContractFeaturesDo> contractFeaturesDos);

    //根据特性获取所属合同id
    List<Long> getContractByFeatures(Long feature);
}
