/*
 * Builds the contract settlement report, either as one page for the UI or as a full list for
 * export. Both public methods funnel into the private page method, which paginates contracts by
 * keyword, dates and organization ids. It then batch-fetches customer names, task counts and
 * dispatch records for just that page's contract ids and folds them into one SettlementReportResp
 * per contract. The UI path takes organization ids from the organization client, while the export
 * path takes them from the request.
 */
package com.zw.commercial.concrete.service.impl;

import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.ContractTaskNumDTO;
import com.zw.commercial.concrete.dto.reportform.SettlementReportPageReq;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.ContractReportService;
import com.zw.common.util.AssembleUtil;
import com.zw.common.util.PageUtils;
import com.zw.common.util.StringUtil;
import com.zw.tool.dto.offlineexport.req.SettlementReportExportReq;
import com.zw.tool.dto.offlineexport.resp.SettlementReportResp;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

@Service
public class ContractReportServiceImpl implements ContractReportService {

    private static final Logger log = LoggerFactory.getLogger(ContractReportServiceImpl.class);

    private final ContractDao contractDao;

    private final TaskDao taskDao;

    private final VehicleDispatchingDao vehicleDispatchingDao;

    private final OrganizationClient organizationClient;

    private final CustomerDao customerDao;

    private final ModelMapper modelMapper;

    public ContractReportServiceImpl(ContractDao contractDao,
                                     TaskDao taskDao,
                                     VehicleDispatchingDao vehicleDispatchingDao,
                                     OrganizationClient organizationClient,
                                     CustomerDao customerDao,
                                     ModelMapper modelMapper) {
        this.contractDao = contractDao;
        this.taskDao = taskDao;
        this.vehicleDispatchingDao = vehicleDispatchingDao;
        this.organizationClient = organizationClient;
        this.customerDao = customerDao;
        this.modelMapper = modelMapper;
    }

    @Override
    public Page<SettlementReportResp> page(SettlementReportPageReq settlementReportPageReq) {
        // get() unwraps the organization client's response, and the ids it holds restrict which
        // contracts are searched.
        return page(settlementReportPageReq, organizationClient.getOrganizationIds().get());
    }

    /**
     * Passes the keyword through mysqlLikeWildcardTranslation and writes it back into the request
     * before the search. PageHelper.startPage then applies page and size to the customSearch query
     * run inside doSelectPage, so only one page of contracts is loaded and every later lookup is
     * limited to their ids.
     */
    private Page<SettlementReportResp> page(SettlementReportPageReq settlementReportPageReq, Collection<Long> organizationIds) {
        settlementReportPageReq.setKeyword(StringUtil.mysqlLikeWildcardTranslation(settlementReportPageReq.getKeyword()));
        //分页查询合同
        Page<ContractDo> page = PageHelper.startPage(settlementReportPageReq.getPage(), settlementReportPageReq.getSize())
                .doSelectPage(() -> contractDao.customSearch(settlementReportPageReq, organizationIds));
        //合同所属客户
        Set<Long> customerIds = page.stream().map(ContractDo::getCustomerId).collect(Collectors.toSet());
        // Customer ids are deduplicated in a Set before the batch lookup. A contract whose
        // customer is not found later shows "--".
        Map<Long, String> customerIdNameMap = AssembleUtil.convertToMap(customerIds, customerDao::listByIds, CustomerDo::getId, CustomerDo::getName);
        //合同关联任务数量
        List<Long> contractIds = page.stream().map(ContractDo::getId).collect(Collectors.toList());
        // Task counts are limited to the request's start and end dates. A contract with no counted
        // task later shows 0.
        Map<Long, Integer> contractTaskNumMap = AssembleUtil.convertToMap(contractIds, ids -> taskDao.countByContractId(ids, settlementReportPageReq.getStartDate(), settlementReportPageReq.getEndDate()), ContractTaskNumDTO::getContractId, ContractTaskNumDTO::getNum);
        //合同关联派单
        Map<Long, List<VehicleDispatchingDo>> contractDispatchingMap = contractIds.isEmpty() ? Collections.emptyMap() :
                vehicleDispatchingDao.listInfoByContractId(contractIds, settlementReportPageReq.getStartDate(), settlementReportPageReq.getEndDate()).stream()
                        .collect(Collectors.groupingBy(VehicleDispatchingDo::getContractId));
        // Dispatch records were grouped by contract id, and that query is skipped when the page is
        // empty. Each contract becomes one report row here; a contract without dispatches gets an
        // empty list, so its dispatch count and sums are zero.
        return PageUtils.map(page, contract -> {
            Long contractId = contract.getId();
            // b2p converts the stored contract state through the CONSTANT_STATES mapping before it
            // goes into the row.
            String contractStates = CommercialConcreteConstant.CONSTANT_STATES.b2p(contract.getContractStates());
            List<VehicleDispatchingDo> dispatchingList = contractDispatchingMap.getOrDefault(contractId, Collections.emptyList());
            // Sums start at zero and add the concrete plus mortar amounts of each dispatch. For
            // example, dispatches with concrete/mortar shipment 3.0/1.0 and 2.0/0.5 give a
            // shipment of 6.5. Every amount must be non-null, since BigDecimal.add does not accept
            // null.
            BigDecimal shipment = BigDecimal.ZERO, settlement = BigDecimal.ZERO, settlementAmount = BigDecimal.ZERO;
            for (VehicleDispatchingDo dispatching : dispatchingList) {
                shipment = shipment.add(dispatching.getConcreteShipment())
                        .add(dispatching.getMortarShipment());
                settlement = settlement.add(dispatching.getConcreteSettlement())
                        .add(dispatching.getMortarSettlement());
                settlementAmount = settlementAmount.add(dispatching.getSettlementAmount());
            }
            return new SettlementReportResp(contractId,
                    contract.getContractDate(),
                    contract.getContractNumber(),
                    contractStates,
                    contract.getSettleALawsuit(),
                    contract.getAccountExecutive(),
                    customerIdNameMap.getOrDefault(contract.getCustomerId(), "--"),
                    contractTaskNumMap.getOrDefault(contractId, 0),
                    dispatchingList.size(),
                    shipment,
                    settlement,
                    settlementAmount,
                    contract.getProjectName(),
                    contract.getContractCategoryName(),
                    contract.getPriceOfMortarName());
        });
    }

    /**
     * The export request is mapped onto a page request for page 1 with size Integer.MAX_VALUE, so
     * that one page holds every matching contract. The organization ids come from the request
     * instead of the organization client.
     */
    @Override
    public List<SettlementReportResp> list(SettlementReportExportReq settlementReportExportReq) {
        SettlementReportPageReq settlementReportPageReq = modelMapper.map(settlementReportExportReq, SettlementReportPageReq.class);
        settlementReportPageReq.setPage(1);
        settlementReportPageReq.setSize(Integer.MAX_VALUE);
        return page(settlementReportPageReq, settlementReportExportReq.getOrgIds());
    }

}
