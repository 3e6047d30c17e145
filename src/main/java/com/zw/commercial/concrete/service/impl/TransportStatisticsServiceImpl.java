/*
 * Builds the transport statistics report: getList runs a paged query restricted to organization
 * ids fetched through the organization client, while export runs the same DAO query unpaged. Both
 * turn the inclusive start and end dates into a half-open datetime window before querying. Each
 * raw row is mapped through ModelMapper and enriched with a pouring-method name from the
 * dictionary, a summed delivery volume, display labels from constant tables and formatted
 * durations. The three dropdown methods delegate to the contract, customer and task services with
 * fixed state filters for the report's search fields.
 */
package com.zw.commercial.concrete.service.impl;

import com.github.pagehelper.Page;
import com.google.common.collect.Lists;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.constant.ConstantStatesEnum;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsDto;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsExportDto;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsExportReq;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsPageDto;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsReq;
import com.zw.commercial.concrete.dto.resp.CustomerDropDownResp;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.reportform.TransportStatisticsDao;
import com.zw.commercial.concrete.service.ContractService;
import com.zw.commercial.concrete.service.CustomerService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.commercial.concrete.service.TransportStatisticsService;
import com.zw.common.util.DateUtil;
import com.zw.common.util.PageUtils;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.RequiredArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
@RequiredArgsConstructor
public class TransportStatisticsServiceImpl implements TransportStatisticsService {

    /**
     * Runs the statistics query used by both getList and export.
     */
    private final TransportStatisticsDao transportStatisticsDao;
    private final OrganizationClient organizationClient;
    private final DictionaryService dictionaryService;
    private final ContractService contractService;
    private final TaskService taskService;
    private final CustomerService customerService;

    /**
     * Copies matching properties between request types and between row and response types, so the
     * enrichment steps only fill the derived fields.
     */
    private final ModelMapper modelMapper;

    @Override
    public Page<TransportStatisticsPageDto> getList(TransportStatisticsReq req) {
        // The organization ids are written into the request so the DAO query can filter by them.
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        req.setOrgIds(orgIds);
        req.setStartDateTime(req.getStartDate().atStartOfDay());
        // Adding one day and taking its start makes the end exclusive, so every record on the end
        // date is kept: a start and end on the same day give a window of exactly 24 hours.
        req.setEndDateTime(req.getEndDate().plusDays(1).atStartOfDay());
        // The query runs inside PageUtils.page, which returns its rows as a Page that carries the
        // total count.
        Page<TransportStatisticsDto> page = PageUtils.page(req, "vd", () -> transportStatisticsDao.getTransportStatistics(req));
        // Collectors.toMap throws if two dictionary entries share an id or a name is null, so this
        // lookup relies on unique, named entries in the category.
        Map<Long, String> pouringIdAndName = dictionaryService.listByCategory("POURING_METHOD").stream()
                .collect(Collectors.toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName));
        // An empty page returns PageUtils.empty() rather than a new Page with a zero total.
        if (CollectionUtils.isEmpty(page)){
            return PageUtils.empty();
        }
        // A fresh Page keeps the query's total so the client's paging stays correct even though
        // the element type changes.
        Page<TransportStatisticsPageDto> result = new Page<>();
        result.setTotal(page.getTotal());
        page.forEach(o -> {
            TransportStatisticsPageDto pageDto = assemblePageResp(o, pouringIdAndName);
            result.add(pageDto);
        });
        return result;
    }

    /**
     * Converts one query row into a page row; export repeats the same steps inline for its own
     * output type, so a change here should usually be mirrored there.
     */
    private TransportStatisticsPageDto assemblePageResp(TransportStatisticsDto statisticsDto, Map<Long, String> pouringIdAndName) {
        TransportStatisticsPageDto pageDto = modelMapper.map(statisticsDto, TransportStatisticsPageDto.class);
        pageDto.setPouringMethodName(pouringIdAndName.get(statisticsDto.getPouringMethodId()));
        // Delivery is concrete plus mortar, for example 8 and 2 give 10; both values must be
        // non-null or add throws.
        pageDto.setDelivery(statisticsDto.getConcreteDelivery().add(statisticsDto.getMortarDelivery()));
        pageDto.setLeftTypeStr(CommercialConcreteConstant.LEFT_TYPE.b2p(statisticsDto.getLeftType()));
        pageDto.setDealTypeStr(CommercialConcreteConstant.DEAL_TYPE.b2p(statisticsDto.getDealType()));
        pageDto.setUsePumpStr(CommercialConcreteConstant.CHECKED_USE_PUMP.b2p(statisticsDto.getUsePump()));
        // The tower number is joined to a fixed label suffix by string concatenation.
        pageDto.setTowerStr(statisticsDto.getTower() + "号塔楼");
        Integer goElapsedTime = statisticsDto.getGoElapsedTime();
        // A null duration becomes an empty string instead of reaching DateUtil.formatDuringSec;
        // the same rule holds for the three durations below.
        pageDto.setGoElapsedTimeStr(Objects.isNull(goElapsedTime) ? "" : DateUtil.formatDuringSec(goElapsedTime));
        Integer returnElapsedTime = statisticsDto.getReturnElapsedTime();
        pageDto.setReturnElapsedTimeStr(Objects.isNull(returnElapsedTime) ? "" : DateUtil.formatDuringSec(returnElapsedTime));
        Integer waitingUnloadingElapsedTime = statisticsDto.getWaitingUnloadingElapsedTime();
        pageDto.setWaitingUnloadingElapsedTimeStr(Objects.isNull(waitingUnloadingElapsedTime) ? "" : DateUtil.formatDuringSec(waitingUnloadingElapsedTime));
        Integer unloadingElapsedTime = statisticsDto.getUnloadingElapsedTime();
        pageDto.setUnloadingElapsedTimeStr(Objects.isNull(unloadingElapsedTime) ? "" : DateUtil.formatDuringSec(unloadingElapsedTime));
        return pageDto;
    }

    @Override
    public List<TransportStatisticsExportDto> export(TransportStatisticsExportReq req) {
        // Filters are copied from the export request by property name. Unlike getList, no
        // organization ids are fetched here, so only what the mapping carries reaches the query.
        TransportStatisticsReq queryParam = modelMapper.map(req, TransportStatisticsReq.class);
        queryParam.setStartDateTime(req.getStartDate().atStartOfDay());
        // Uses the same half-open window as getList: the end date plus one day, at its start.
        queryParam.setEndDateTime(req.getEndDate().plusDays(1).atStartOfDay());
        // No paging wrapper is used here, so every matching row is loaded in one call.
        List<TransportStatisticsDto> list = transportStatisticsDao.getTransportStatistics(queryParam);
        Map<Long, String> pouringIdAndName = dictionaryService.listByCategory("POURING_METHOD").stream()
                .collect(Collectors.toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName));
        // The dictionary map is built before this check, so an empty result still costs one
        // dictionary lookup.
        if (CollectionUtils.isEmpty(list)){
            return new ArrayList<>();
        }

        List<TransportStatisticsExportDto> result = new ArrayList<>();
        // Each row gets the same derivations as assemblePageResp: pouring name, summed delivery,
        // labels, tower text and blank-on-null durations.
        list.forEach(o -> {
            TransportStatisticsExportDto exportDto = modelMapper.map(o, TransportStatisticsExportDto.class);
            exportDto.setPouringMethodName(pouringIdAndName.get(o.getPouringMethodId()));
            exportDto.setDelivery(o.getConcreteDelivery().add(o.getMortarDelivery()));
            exportDto.setLeftTypeStr(CommercialConcreteConstant.LEFT_TYPE.b2p(o.getLeftType()));
            exportDto.setDealTypeStr(CommercialConcreteConstant.DEAL_TYPE.b2p(o.getDealType()));
            exportDto.setUsePumpStr(CommercialConcreteConstant.CHECKED_USE_PUMP.b2p(o.getUsePump()));
            exportDto.setTowerStr(o.getTower() + "号塔楼");
            Integer goElapsedTime = o.getGoElapsedTime();
            exportDto.setGoElapsedTimeStr(Objects.isNull(goElapsedTime) ? "" : DateUtil.formatDuringSec(goElapsedTime));
            Integer returnElapsedTime = o.getReturnElapsedTime();
            exportDto.setReturnElapsedTimeStr(Objects.isNull(returnElapsedTime) ? "" : DateUtil.formatDuringSec(returnElapsedTime));
            Integer waitingUnloadingElapsedTime = o.getWaitingUnloadingElapsedTime();
            exportDto.setWaitingUnloadingElapsedTimeStr(Objects.isNull(waitingUnloadingElapsedTime) ? "" : DateUtil.formatDuringSec(waitingUnloadingElapsedTime));
            Integer unloadingElapsedTime = o.getUnloadingElapsedTime();
            exportDto.setUnloadingElapsedTimeStr(Objects.isNull(unloadingElapsedTime) ? "" : DateUtil.formatDuringSec(unloadingElapsedTime));
            result.add(exportDto);
        });
        return result;
    }

    @Override
    public List<ContractDropdownSimpleResp> getContractDropdown(String queryParam) {
        // Only contracts in the ongoing, suspended or off-the-stocks states are offered in the
        // dropdown.
        List<Integer> contractStates = Lists.newArrayList(ConstantStatesEnum.ONGOING.getNum(),
                ConstantStatesEnum.SUSPENDED.getNum(), ConstantStatesEnum.OFF_THE_STOCKS.getNum());
        return contractService.numberAndProjectNameDropDown(queryParam, contractStates, null, 50, null);
    }

    @Override
    public List<CustomerDropDownResp> getCustomerDropdown(String queryParam) {
        // The query text is passed through unchanged, together with the fixed arguments TRUE, 50
        // and null.
        return customerService.customerCodeAndSimpleNameDropdown(queryParam, Boolean.TRUE, 50, null);
    }

    @Override
    public List<TaskDropdownSimpleResp> getTaskDropdown(String queryParam) {
        // Tasks that are doing, paused, stopped or completed are offered in the dropdown; any
        // state not listed here is left out.
        List<Integer> taskStates = Lists.newArrayList(
                TaskStatusEnum.DOING.getNum(), TaskStatusEnum.PAUSE.getNum(),
                TaskStatusEnum.STOP.getNum(), TaskStatusEnum.COMPLETED.getNum());
        return taskService.taskNumberAndProjectNameDropdown(queryParam, taskStates, null, 50, null);
    }
}
