/*
 * Backs the receipt-check (sign-off) screens for vehicle dispatch records. It serves dropdown
 * lookups for customers, contracts, tasks, pouring methods, vehicles and drivers, and a paged list
 * of dispatch records filled in with task, leftover-material and dictionary data. The two batch
 * operations load all targeted records in one query and work out, per record, the change in
 * settled volume and settlement amount. They push those changes to the task through the
 * dispatching and task DAOs, then overwrite the record's checked fields and status, and finally
 * send one platform log entry. All collaborators come in through the constructor and are held in
 * final fields.
 */
package com.zw.commercial.concrete.service.impl;

import com.github.pagehelper.Page;
import com.google.common.collect.Lists;
import com.zw.commercial.concrete.constant.ConstantStatesEnum;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.LeftoverMaterialDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.DispatchingBatchChangeDTO;
import com.zw.commercial.concrete.dto.ProfessionalDropdownResp;
import com.zw.commercial.concrete.dto.TaskDTO;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.TaskStatisticsChangeDTO;
import com.zw.commercial.concrete.dto.VehicleDropdownResp;
import com.zw.commercial.concrete.dto.req.ReceiptCheckBatchExecutionReq;
import com.zw.commercial.concrete.dto.req.ReceiptCheckPageReq;
import com.zw.commercial.concrete.dto.resp.CustomerDropDownResp;
import com.zw.commercial.concrete.dto.resp.ReceiptCheckDto;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.LeftoverMaterialDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.ContractService;
import com.zw.commercial.concrete.service.CustomerService;
import com.zw.commercial.concrete.service.ReceiptCheckService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.util.DateUtil;
import com.zw.common.util.PageUtils;
import com.zw.monitoring.object.dto.MonitorVehicleDto;
import com.zw.monitoring.object.dto.professional.ProfessionalsDto;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryIdNameDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.security.util.SystemHelper;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

/**
 * @Description: 签收
 */
@Service
public class ReceiptCheckServiceImpl implements ReceiptCheckService {
    /**
     * Dispatch records: the paged receipt-check query, single and bulk reads, updates, and the
     * task-level settlement change used by both batch operations.
     */
    private final VehicleDispatchingDao vehicleDispatchingDao;
    private final LeftoverMaterialDao leftoverMaterialDao;
    /**
     * Gives the vehicle ids linked to a factory for the brand dropdown.
     */
    private final FactoryVehicleDao factoryVehicleDao;
    private final TaskDao taskDao;
    private final TaskService taskService;
    private final ContractService contractService;
    private final CustomerService customerService;
    /**
     * Gives the organization ids that scope the paged list query.
     */
    private final OrganizationClient organizationClient;
    private final DictionaryService dictionaryService;
    private final ModelMapper modelMapper;
    /**
     * Remote source of vehicle details for the brand dropdown and of driver lists for the driver
     * dropdown.
     */
    private final MonitoringObjectClient monitoringObjectClient;

    /**
     * 签收-客户代码下拉框查询
     *
     * @param queryParam 模糊查询参数,可不传递,客户代码和客户简称 筛选
     * @param customerId 指定客户代码id回显,可不传递
     * @return
     */
    @Override
    public List<CustomerDropDownResp> getCustomerDropdown(String queryParam, Long customerId) {
        // Enabled customers only, capped at 50 entries; customerId is passed through so that
        // customer can be echoed back.
        Boolean enableStatus = Boolean.TRUE;
        Integer number = 50;
        return customerService.customerCodeAndSimpleNameDropdown(queryParam, enableStatus, number, customerId);
    }

    /**
     * 签收-合同编号下拉框查询
     *
     * @param queryParam 模糊查询参数,可不传递,合同编号和项目名称 筛选
     * @param contractId 指定合同编号id回显,可不传递
     * @return
     */
    @Override
    public List<ContractDropdownSimpleResp> getContractDropdown(String queryParam, Long contractId) {
        // Only contracts in the ongoing, suspended or off-the-stocks state are offered; the false
        // flag and the cap of 50 are passed on to the contract service unchanged.
        List<Integer> contractStates = Lists.newArrayList(ConstantStatesEnum.ONGOING.getNum(),
            ConstantStatesEnum.SUSPENDED.getNum(), ConstantStatesEnum.OFF_THE_STOCKS.getNum());
        Integer number = 50;
        Boolean enableStatus = Boolean.FALSE;
        return contractService.numberAndProjectNameDropDown(queryParam, contractStates, enableStatus, number,
            contractId);
    }

    /**
     * 签收-任务编号下拉框查询
     *
     * @param queryParam 模糊查询参数,可不传递,任务编号和项目名称 筛选
     * @param taskId     指定任务编号id回显,可不传递
     * @return
     */
    @Override
    public List<TaskDropdownSimpleResp> getTaskDropdown(String queryParam, Long taskId) {
        // Tasks in the doing, paused, stopped or completed state; null leaves the third filter of
        // the task service unset, and at most 50 rows are asked for.
        List<Integer> taskStates = Lists.newArrayList(TaskStatusEnum.DOING.getNum(), TaskStatusEnum.PAUSE.getNum(),
            TaskStatusEnum.STOP.getNum(), TaskStatusEnum.COMPLETED.getNum());
        Integer number = 50;
        return taskService.taskNumberAndProjectNameDropdown(queryParam, taskStates, null, number, taskId);
    }

    /**
     * 签收-列表查询
     *
     * @param pageReq 请求参数
     * @return 返回
     */
    @Override
    public Page<ReceiptCheckDto> pageList(ReceiptCheckPageReq pageReq) {
        // The organization ids returned here limit the dispatch query to those organizations.
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        // Paging settings from pageReq wrap the DAO query, which is passed as a lambda so that it
        // runs inside the paging helper.
        Page<VehicleDispatchingDo> page = PageUtils.page(pageReq, "zmvd",
            () -> vehicleDispatchingDao.receiptCheckPage(pageReq, orgIds));
        // An empty page returns at once, so the related lookups below never run with empty id
        // sets.
        if (CollectionUtils.isEmpty(page)) {
            return PageUtils.empty();
        }
        // Ids are gathered in one pass so that each related source is queried once for the whole
        // page, not once per row.
        List<Long> dispatchingIds = new ArrayList<>();
        Set<Long> taskIds = new HashSet<>();
        Set<Long> pouringMethodIds = new HashSet<>();
        for (VehicleDispatchingDo vehicleDispatchingDo : page) {
            dispatchingIds.add(vehicleDispatchingDo.getId());
            taskIds.add(vehicleDispatchingDo.getTaskId());
            // checked 浇筑方式id
            pouringMethodIds.add(vehicleDispatchingDo.getCheckedPouringMethodId());
        }

        // Leftover-material rows for this page, keyed by dispatch id, with 1 passed to the DAO as
        // a filter. Collectors.toMap throws IllegalStateException if two rows share a dispatch id,
        // so at most one such row per dispatch may come back.
        Map<Long, LeftoverMaterialDo> leftoverMaterialMap =
            leftoverMaterialDao.getByDispatchIds(dispatchingIds, 1)
                .stream().collect(Collectors.toMap(LeftoverMaterialDo::getDispatchId, Function.identity()));

        // Tasks keyed by id. The mapping below calls methods on the looked-up TaskDTO with no null
        // check, so every row's task must be returned here.
        Map<Long, TaskDTO> taskMap = taskService.getTaskByIds(taskIds).stream()
            .collect(Collectors.toMap(TaskDTO::getId, Function.identity()));
        // Pouring-method names keyed by dictionary id. A row whose checked pouring method is null
        // or not found gets a null name.
        Map<Long, String> pouringMethodIdAndNameMap = dictionaryService.listByIdIn(pouringMethodIds).stream()
            .collect(Collectors.toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName));
        // ModelMapper copies the matching fields of each record. The lookups then fill in the
        // pouring-method name, the leftover details, the project and the part. Rows with no
        // leftover entry keep whatever ModelMapper set for those three fields.
        Page<ReceiptCheckDto> result = page.stream().map(obj -> {
            ReceiptCheckDto receiptCheckDto = modelMapper.map(obj, ReceiptCheckDto.class);
            receiptCheckDto.setCheckedPouringMethod(pouringMethodIdAndNameMap.get(obj.getCheckedPouringMethodId()));
            LeftoverMaterialDo leftoverMaterialDo = leftoverMaterialMap.get(obj.getId());
            if (leftoverMaterialDo != null) {
                receiptCheckDto.setLeftoverCapacity(leftoverMaterialDo.getLeftoverCapacity());
                receiptCheckDto.setLeftType(leftoverMaterialDo.getLeftType());
                receiptCheckDto.setDealType(leftoverMaterialDo.getDealType());
            }
            TaskDTO taskDTO = taskMap.get(obj.getTaskId());
            receiptCheckDto.setProjectName(taskDTO.getProjectName());
            receiptCheckDto.setConstructionPart(taskDTO.getConstructionPart());
            // Creation time formatted as year-month-day hour:minute:second; an empty format result
            // becomes an empty string.
            receiptCheckDto.setCreateDateTimeStr(DateUtil.YMD_HMS.format(obj.getCreateDataTime()).orElse(""));
            return receiptCheckDto;
        }).collect(Collectors.toCollection(Page::new));
        result.setTotal(page.getTotal());
        return result;
    }

    /**
     * 获取浇筑方式下拉框
     *
     * @param orgId 组织id
     * @return
     */
    @Override
    public List<DictionaryIdNameDto> getPouringMethodDropdown(Long orgId) {
        // Pouring methods of the given organization (category POURING_METHOD, with TRUE passed
        // through) come first.
        List<DictionaryIdNameDto> pouringMethodDropdowns =
            dictionaryService.listByOrgIdAndCategory(
                Collections.singleton(orgId), "POURING_METHOD", Boolean.TRUE).stream()
                .map(obj -> modelMapper.map(obj, DictionaryIdNameDto.class)).collect(Collectors.toList());

        // 判断是否有系统默认
        List<BaseDictionaryDto> defaultPouringMethods =
            dictionaryService.getDefaultDicByCategory("POURING_METHOD");

        // System defaults for the same category are appended after the organization's entries;
        // entries that appear in both lists are not merged.
        if (CollectionUtils.isNotEmpty(defaultPouringMethods)) {
            pouringMethodDropdowns.addAll(defaultPouringMethods.stream()
                .map(obj -> modelMapper.map(obj, DictionaryIdNameDto.class)).collect(Collectors.toList()));
        }
        return pouringMethodDropdowns;
    }

    /**
     * 签收-获取品牌下拉框值
     *
     * @param factoryId    工厂id
     * @param queryParam   模糊查询参数,可不传递,车牌号和别名筛选
     * @param dispatchingId 指定品牌信息id回显, 可不传递
     * @return
     */
    @Override
    public List<VehicleDropdownResp> getBrandDropdown(Long factoryId, String queryParam, Long dispatchingId) {
        // Vehicle ids for the factory from the DAO. If there are none, the dropdown is empty and
        // the monitoring service is not called.
        List<Long> vehicleIds = factoryVehicleDao.listNonEndVehicleIdByFactoryId(factoryId);
        if (CollectionUtils.isEmpty(vehicleIds)) {
            return new ArrayList<>();
        }
        // A missing response from the monitoring client counts as an empty list.
        List<MonitorVehicleDto> vehicleList = monitoringObjectClient.listMonitoringVehicle(vehicleIds).orElse(new ArrayList<>());
        if (CollectionUtils.isEmpty(vehicleList)) {
            return new ArrayList<>();
        }
        List<VehicleDropdownResp> result;
        // A blank query returns every vehicle. Otherwise a vehicle matches when its number
        // contains the text, or when its aliases are not blank and contain it; both are
        // case-sensitive substring checks. Example: query "12" matches number "A123" whatever the
        // aliases are.
        if (StringUtils.isBlank(queryParam)) {
            result = vehicleList.stream().map(obj -> new VehicleDropdownResp(obj.getId(), obj.getNumber(), obj.getAliases())).collect(Collectors.toList());
        } else {
            result =vehicleList.stream().filter(obj -> {
                String number = obj.getNumber();
                boolean numberContains = number.contains(queryParam);
                String aliases = obj.getAliases();
                return StringUtils.isBlank(aliases) ? numberContains : aliases.contains(queryParam) || numberContains;
            }).map(obj -> new VehicleDropdownResp(obj.getId(), obj.getNumber(), obj.getAliases())).collect(Collectors.toList());
        }
        // Without a dispatching id there is no current selection to add.
        if (dispatchingId == null) {
            return result;
        }
        VehicleDispatchingDo dispatchingDo = vehicleDispatchingDao.getById(dispatchingId);
        if (dispatchingDo == null) {
            return result;
        }
        // If the vehicle already recorded on the dispatch was filtered out or is no longer in the
        // factory list, it is appended at the end, built from the dispatch's stored brand and
        // aliases. This keeps the current selection in the list.
        Long vehicleId = dispatchingDo.getCheckedVehicleId();
        boolean isAlreadyExist = result.stream().anyMatch(obj -> Objects.equals(obj.getId(), vehicleId));
        if (!isAlreadyExist) {
            String checkedBrand = dispatchingDo.getCheckedBrand();
            String checkedVehicleAliases = dispatchingDo.getCheckedVehicleAliases();
            result.add(new VehicleDropdownResp(vehicleId, checkedBrand, checkedVehicleAliases));
        }
        return result;
    }

    /***
     * @description: 获取驾驶员下拉框值
     * @param orgId 组织id
     * @param queryParam  模糊查询参数,可不传递,驾驶员姓名筛选
     * @return: {@link List<ProfessionalDropdownResp> }
     */
    @Override
    public List<ProfessionalDropdownResp> getProfessionalDropdown(Long orgId, String queryParam) {
        // Drivers of the organization from the monitoring client, where a missing response counts
        // as empty. A blank query returns all drivers; otherwise only names containing the text,
        // case-sensitive, are returned.
        List<ProfessionalsDto> professionalList = monitoringObjectClient.getDriver(orgId).orElse(new ArrayList<>());
        if (CollectionUtils.isEmpty(professionalList)) {
            return new ArrayList<>();
        }
        if (StringUtils.isBlank(queryParam)) {
            return professionalList.stream().map(obj -> new ProfessionalDropdownResp(obj.getId(), obj.getName())).collect(Collectors.toList());
        } else {
            return professionalList.stream().filter(obj -> obj.getName().contains(queryParam))
                .map(obj -> new ProfessionalDropdownResp(obj.getId(), obj.getName())).collect(Collectors.toList());
        }
    }

    /***
     * @description: 批量执行
     * @param reqs
     * @return: {@link Integer }
     */
    @Override
    public Integer batchExecution(List<ReceiptCheckBatchExecutionReq> reqs) {
        // Requests keyed by dispatch id. toMap throws IllegalStateException on a repeated id, so
        // each dispatch may appear only once per batch. The loop below follows this map's order,
        // not the order of the request list.
        Map<Long, ReceiptCheckBatchExecutionReq> receiptCheckBatchExecutionMap =
            reqs.stream().collect(Collectors.toMap(ReceiptCheckBatchExecutionReq::getId, Function.identity()));

        // All targeted records are read before any update, so every change below is measured
        // against the values stored before this batch. Each requested id must have a stored
        // record, because the loop uses the lookup result with no null check.
        Map<Long, VehicleDispatchingDo> dispatchingMap =
            vehicleDispatchingDao.getByIdIn(receiptCheckBatchExecutionMap.keySet())
                .stream().collect(Collectors.toMap(VehicleDispatchingDo::getId, Function.identity()));

        String currentUser = SystemHelper.getUsername();
        // The log text starts with the dispatch-number label and gets one bracketed number plus a
        // full-width comma for each record.
        StringBuilder builder = new StringBuilder("出车单号");
        for (Map.Entry<Long, ReceiptCheckBatchExecutionReq> entry : receiptCheckBatchExecutionMap.entrySet()) {
            Long dispatchId = entry.getKey();
            VehicleDispatchingDo dispatching = dispatchingMap.get(dispatchId);
            Long taskId = dispatching.getTaskId();

            // 修改任务供送
            ReceiptCheckBatchExecutionReq req = entry.getValue();
            BigDecimal concreteSettlement = req.getConcreteSettlement();
            BigDecimal mortarSettlement = req.getMortarSettlement();
            // The settlement change is the new total (concrete plus mortar) minus the stored
            // total. Example: stored 8 + 2 = 10, requested 7 + 2 = 9, change = -1.
            BigDecimal updateSettlement = concreteSettlement.add(mortarSettlement);
            BigDecimal nowSettlement =
                dispatching.getConcreteSettlement().add(dispatching.getMortarSettlement());
            BigDecimal settlementChange = updateSettlement.subtract(nowSettlement);
            // 出车单修改-任务供送
            DispatchingBatchChangeDTO batchChangeDTO = new DispatchingBatchChangeDTO();
            // The volume change goes to the DAO as a change for the whole task, with the record's
            // carry times and the reduce-carry flag set to false.
            batchChangeDTO.setTaskId(taskId);
            batchChangeDTO.setCarryTimes(dispatching.getCarryTimes());
            batchChangeDTO.setReduceCarryTime(Boolean.FALSE);
            batchChangeDTO.setTaskSettlementChange(settlementChange);
            batchChangeDTO.setUpdater(currentUser);
            vehicleDispatchingDao.batchChangeDeliveriesByTaskId(batchChangeDTO);

            // The new amount is each settled volume times its unit price, and the stored amount is
            // subtracted from it to get the change. Example: concrete 7 at 400 plus mortar 2 at
            // 300 gives 3400; with 4000 stored, the change is -600.
            BigDecimal updateSettlementAmount =
                concreteSettlement.multiply(dispatching.getConcretePrice())
                    .add(mortarSettlement.multiply(dispatching.getMortarPrice()));
            BigDecimal settlementAmountChange = updateSettlementAmount.subtract(dispatching.getSettlementAmount());
            // 修改任务统计信息
            TaskStatisticsChangeDTO statisticsUpdate = new TaskStatisticsChangeDTO();
            // Only settlement and settlement amount move in the task statistics; dispatched
            // vehicles, shipment and deliveries are sent as zero.
            statisticsUpdate.setTaskId(taskId);
            statisticsUpdate.setUpdater(currentUser);
            statisticsUpdate.setDispatchVehicles(0);
            statisticsUpdate.setShipment(BigDecimal.ZERO);
            statisticsUpdate.setDeliveries(BigDecimal.ZERO);
            statisticsUpdate.setSettlement(settlementChange);
            statisticsUpdate.setSettlementAmount(settlementAmountChange);
            taskDao.updateStatistics(statisticsUpdate);

            //修改出车单信息
            VehicleDispatchingDo newDispatching = new VehicleDispatchingDo();
            // Only the fields set here are handed to the update. The record's own task-settlement
            // figure moves by the same change sent to the task.
            newDispatching.setId(dispatchId);
            newDispatching.setCheckedPouringMethodId(req.getCheckedPouringMethodId());
            newDispatching.setCheckedUsePump(req.getCheckedUsePump());
            newDispatching.setConcreteSettlement(concreteSettlement);
            newDispatching.setMortarSettlement(mortarSettlement);
            newDispatching.setCheckedVehicleId(req.getCheckedVehicleId());
            newDispatching.setCheckedBrand(req.getCheckedBrand());
            newDispatching.setCheckedVehicleAliases(req.getCheckedVehicleAliases());
            newDispatching.setCheckedProId(req.getCheckedProId());
            newDispatching.setCheckedProName(req.getCheckedProName());
            newDispatching.setSettlementAmount(updateSettlementAmount);
            newDispatching.setTaskSettlement(dispatching.getTaskSettlement().add(settlementChange));
            newDispatching.setUpdateDataUsername(currentUser);
            // Status 1 marks the record as checked; batchCancel writes 0.
            newDispatching.setCheckedStatus(1);
            vehicleDispatchingDao.update(newDispatching);
            builder.append("[")
                .append(dispatching.getDispatchNumber())
                .append("]，");
        }

        // 删除最后一个逗号
        builder.delete(builder.length() - 1, builder.length());
        // The returned count is the number of requests. The log names the dispatch number of the
        // first request in list order.
        int executionNumber = reqs.size();
        VehicleDispatchingDo firstVehicleDispatchingDo = dispatchingMap.get(reqs.get(0).getId());
        addLog("批量执行", firstVehicleDispatchingDo, executionNumber, builder.toString());
        return executionNumber;
    }

    /***
     * @description: 批量取消
     * @param dispatchingIds
     * @return: {@link Integer }
     */
    @Override
    public Integer batchCancel(List<Long> dispatchingIds) {
        // Cancel sets each record's settlement back to its delivered volumes and its checked
        // fields back to the originally dispatched values. The task-level changes follow the same
        // pattern as batchExecution. Ids with no stored record are skipped by the loop but still
        // counted in the returned size.
        Map<Long, VehicleDispatchingDo> dispatchingMap =
            vehicleDispatchingDao.getByIdIn(dispatchingIds).stream()
                .collect(Collectors.toMap(VehicleDispatchingDo::getId, Function.identity()));

        String currentUser = SystemHelper.getUsername();
        StringBuilder builder = new StringBuilder("出车单号");
        for (Map.Entry<Long, VehicleDispatchingDo> entry : dispatchingMap.entrySet()) {
            Long dispatchId = entry.getKey();
            VehicleDispatchingDo dispatching = dispatchingMap.get(dispatchId);
            Long taskId = dispatching.getTaskId();
            // 修改任务供送
            BigDecimal nowSettlement =
                dispatching.getConcreteSettlement().add(dispatching.getMortarSettlement());
            // Delivered volumes become the settled volumes again. Example: delivered 8 + 2 = 10,
            // settled 7 + 2 = 9, change = +1, which reverses the -1 from the execution example.
            BigDecimal concreteSettlement = dispatching.getConcreteDelivery();
            BigDecimal mortarSettlement = dispatching.getMortarDelivery();
            BigDecimal updateSettlement = concreteSettlement.add(mortarSettlement);
            BigDecimal settlementChange = updateSettlement.subtract(nowSettlement);

            DispatchingBatchChangeDTO batchChangeDTO = new DispatchingBatchChangeDTO();
            batchChangeDTO.setTaskId(taskId);
            batchChangeDTO.setUpdater(currentUser);
            batchChangeDTO.setCarryTimes(dispatching.getCarryTimes());
            batchChangeDTO.setReduceCarryTime(Boolean.FALSE);
            batchChangeDTO.setTaskSettlementChange(settlementChange);
            vehicleDispatchingDao.batchChangeDeliveriesByTaskId(batchChangeDTO);

            // The amount is recomputed from the delivered volumes at the stored prices, and the
            // difference from the stored amount goes to the task statistics.
            BigDecimal updateSettlementAmount =
                concreteSettlement.multiply(dispatching.getConcretePrice())
                    .add(mortarSettlement.multiply(dispatching.getMortarPrice()));
            BigDecimal settlementAmount = dispatching.getSettlementAmount();
            BigDecimal settlementAmountChange = updateSettlementAmount.subtract(settlementAmount);
            // 修改任务统计信息
            TaskStatisticsChangeDTO statisticsUpdate = new TaskStatisticsChangeDTO();
            statisticsUpdate.setTaskId(taskId);
            statisticsUpdate.setDispatchVehicles(0);
            statisticsUpdate.setDeliveries(BigDecimal.ZERO);
            statisticsUpdate.setShipment(BigDecimal.ZERO);
            statisticsUpdate.setSettlement(settlementChange);
            statisticsUpdate.setSettlementAmount(settlementAmountChange);
            statisticsUpdate.setUpdater(currentUser);
            taskDao.updateStatistics(statisticsUpdate);

            //修改出车单信息,
            VehicleDispatchingDo newDispatching = new VehicleDispatchingDo();
            newDispatching.setId(dispatchId);
            // The checked pouring method, pump, vehicle and driver are copied back from the
            // dispatch's original values.
            newDispatching.setCheckedPouringMethodId(dispatching.getPouringMethodId());
            newDispatching.setCheckedUsePump(dispatching.getUsePump());
            newDispatching.setConcreteSettlement(concreteSettlement);
            newDispatching.setMortarSettlement(mortarSettlement);
            newDispatching.setCheckedVehicleId(dispatching.getVehicleId());
            newDispatching.setCheckedBrand(dispatching.getBrand());
            newDispatching.setCheckedVehicleAliases(dispatching.getVehicleAliases());
            newDispatching.setCheckedProId(dispatching.getProId());
            newDispatching.setCheckedProName(dispatching.getProName());
            newDispatching.setTaskSettlement(dispatching.getTaskSettlement().add(settlementChange));
            newDispatching.setSettlementAmount(updateSettlementAmount);
            newDispatching.setUpdateDataUsername(currentUser);
            // Status 0 marks the record as unchecked again.
            newDispatching.setCheckedStatus(0);
            vehicleDispatchingDao.update(newDispatching);
            builder.append("[")
                .append(dispatching.getDispatchNumber())
                .append("]，");
        }

        // 删除最后一个逗号
        builder.delete(builder.length() - 1, builder.length());
        int executionNumber = dispatchingIds.size();
        // The first id in the argument list supplies the dispatch number in the log, so that id
        // must have a stored record.
        VehicleDispatchingDo firstVehicleDispatchingDo = dispatchingMap.get(dispatchingIds.get(0));
        addLog("批量取消", firstVehicleDispatchingDo, executionNumber, builder.toString());
        return executionNumber;
    }

    /**
     * Builds the summary from the batch-operation template using the operation name, one dispatch
     * number and the count. It attaches the full number list as the log detail and sends the entry
     * through the platform logger.
     */
    private void addLog(String operationPrefix, VehicleDispatchingDo vehicleDispatchingDo, Integer operationNumber,
                        String logContent) {
        String operationContent =
            LogConvert.DEFAULT_BATCH_OPERATION.getContent(operationPrefix, vehicleDispatchingDo.getDispatchNumber(),
                operationNumber);
        PlatformLoggerEntity.newBuilder()
            .operationContent(operationContent)
            .logContent(logContent)
            .buildAndSendLog();
    }

    /**
     * Spring injects every collaborator through this constructor.
     */
    public ReceiptCheckServiceImpl(VehicleDispatchingDao vehicleDispatchingDao,
                                   LeftoverMaterialDao leftoverMaterialDao,
                                   FactoryVehicleDao factoryVehicleDao, TaskDao taskDao, TaskService taskService,
                                   ContractService contractService, CustomerService customerService,
                                   OrganizationClient organizationClient, DictionaryService dictionaryService,
                                   ModelMapper modelMapper, MonitoringObjectClient monitoringObjectClient) {
        this.vehicleDispatchingDao = vehicleDispatchingDao;
        this.leftoverMaterialDao = leftoverMaterialDao;
        this.factoryVehicleDao = factoryVehicleDao;
        this.taskDao = taskDao;
        this.taskService = taskService;
        this.contractService = contractService;
        this.customerService = customerService;
        this.organizationClient = organizationClient;
        this.dictionaryService = dictionaryService;
        this.modelMapper = modelMapper;
        this.monitoringObjectClient = monitoringObjectClient;
    }
}
