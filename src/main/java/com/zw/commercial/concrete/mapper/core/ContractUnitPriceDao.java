/*
 * MyBatis mapper for contract unit prices, with batch add, deletes by contract or by ids, and a
 * price lookup.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.ContractUnitPriceDo;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ContractUnitPriceDao {

    boolean batchAdd(@Param("prices")List<ContractUnitPriceDo> prices);

    boolean deleteByContractId(Long id);

    boolean batchDelete(@Param("ids") Collection<Long> ids);

    /**
     * The Java argument id is bound under the name contractId, with strengthId and featureIds
     * passed alongside it.
     */
    List<ContractUnitPriceDo> listByContractId(@Param("contractId") Long id,
                                               @Param("strengthId") Long strengthId,
                                               @Param("featureIds") Collection<Long> featureIds);
}
