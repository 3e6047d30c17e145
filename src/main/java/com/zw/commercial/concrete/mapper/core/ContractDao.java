/*
 * MyBatis mapper for contracts and their appendix files. It covers inserts, deletes and audits by
 * id batches that carry the acting user's name, per-contract state updates, paged and counted
 * listings, and dropdown queries limited to organization ids. Arguments named with @Param reach
 * the SQL under those names, and single unannotated arguments are bound by MyBatis's defaults.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.dto.ContractDto;
import com.zw.commercial.concrete.dto.ContractRelevanceDto;
import com.zw.commercial.concrete.dto.FileNameUrl;
import com.zw.commercial.concrete.dto.reportform.SettlementReportPageReq;
import com.zw.commercial.concrete.dto.req.PageContractReq;
import com.zw.commercial.concrete.dto.resp.ContractDropdownInfoResp;

import java.util.Collection;
import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface ContractDao {
    boolean insert(ContractDo contractDo);

    boolean insertBatch(@Param("list") Collection<ContractDo> contractDoList);

    /**
     * Returns the affected-row count and passes loginUserName along with the ids, as
     * updateAuditByBatch also does.
     */
    int delete(@Param("ids") Collection<Long> ids, @Param("loginUserName") String loginUserName);

    boolean update(ContractDo contractDo);

    boolean updateAdjust(ContractDo contractDo);

    /**
     * The three id lookups return different shapes: getById returns the ContractDo entity,
     * getRelevanceById a ContractRelevanceDto, and getByIdContract a ContractDto.
     */
    ContractDo getById(Long id);

    ContractRelevanceDto getRelevanceById(Long id);

    ContractDto getByIdContract(Long id);

    List<ContractDo> getByCustomerIds(@Param("ids")Collection<Long> customerIds);

    List<ContractDo> listByIds(Collection<Long> ids);

    List<ContractDo> listByOrgIds(Collection<Long> orgIds);

    List<ContractDto> getContractList(PageContractReq pageContractReq);

    List<ContractDto> getContractAuditByList(PageContractReq pageContractReq);

    List<ContractDo> getByOrgIdsAndStates(@Param("orgIds") Collection<Long> orgIds, @Param("contractStates") Integer contractStates);

    //根据条件查询数量
    Integer getThingListCount(PageContractReq pageContractReq);


    ContractDo findByContractNumberAndName(@Param("id") Long id, @Param("contractNumber") String contractNumber, @Param("projectName") String projectName, @Param("customerId") Long customerId);

    List<ContractDo> dropdown(@Param("queryParam") String queryParam, @Param("state") Integer state, @Param("orgIds") Collection<Long> orgIds);

    List<ContractDropdownInfoResp> getDropdownWithoutName(@Param("queryParam") String queryParam, @Param("orgIds") Collection<Long> orgIds,@Param("contractId") Long contractId);

    List<ContractDropdownInfoResp> getDropdownWithName(@Param("queryParam") String queryParam, @Param("orgIds") Collection<Long> orgIds,@Param("contractId") Long contractId);

    /**
     * Besides the search text, this takes a state list, the settleALawsuit flag, a number
     * argument, organization ids and a contract id. numberProjectAndSimpleNameDropDown takes the
     * same arguments but binds its id as requiredContractId.
     */
    List<ContractDo> numberAndProjectNameDropDown(@Param("queryParam") String queryParam, @Param("stateList") List<Integer> stateList, @Param("settleALawsuit") Boolean settleALawsuit, @Param("number") Integer number, @Param("orgIds") Collection<Long> orgIds,@Param("contractId") Long contractId);

    List<ContractDto> numberProjectAndSimpleNameDropDown(@Param("queryParam") String queryParam, @Param("stateList") List<Integer> stateList, @Param("settleALawsuit") Boolean settleALawsuit, @Param("number") Integer number, @Param("orgIds") Collection<Long> orgIds,@Param("requiredContractId") Long requiredContractId);

    int updateAuditByBatch(@Param("ids") Collection<Long> contractIds, @Param("loginUserName") String loginUserName);

    /**
     * These four updates each take a whole ContractDo, so the values they use travel inside the
     * entity rather than as separate arguments.
     */
    boolean updateAuditById(ContractDo contractDo);

    boolean updateSettleLawsuitById(ContractDo contractDo);

    boolean completeById(ContractDo contractDo);

    boolean updateSuspendedById(ContractDo contractDo);

    /**
     * Takes a list of FileNameUrl entries for one contract, while deleteContractAppendix and
     * getAppendixByContractId work on id collections.
     */
    boolean addContractAppendix(@Param("url") List<FileNameUrl> url, @Param("contractId") Long contractId);

    boolean deleteContractAppendix(@Param("ids") Collection<Long> ids);

    List<String> getAppendixByContractId(@Param("ids") Collection<Long> ids);

    //根据砂浆价格获取所属合同id
    List<Long> getContractByPriceOfMortar(String priceOfMortar);

    //根据合同类别获取所属合同id
    List<Long> getContractByContractCategory(String contractCategory);

    //根据计价方式获取所属合同id
    List<Long> getContractByPricingMethod(String pricingMethod);

    List<ContractDo> customSearch(@Param("req") SettlementReportPageReq settlementReportPageReq, @Param("orgIds") Collection<Long> orgIds);

}
