/*
 * Serves an external docking interface in three ways: it sets how often vehicles report their
 * position, it records a vehicle's transport status, and it creates or edits concrete work tasks
 * from a pushed payload. updateTask is the main path. It first joins the caller's unique number
 * onto the task and contract numbers. It then loads the session organization tree, its ongoing
 * contracts, its enabled customers and four dictionary categories once. After that it takes one of
 * four paths: a contract-backed create, a contract-less create, a state transition, or an edit of
 * an existing task. Helper checks fill a shared TaskAddDto step by step, and commonCheck needs the
 * organization and customer set before it runs. Unknown strengths, collapse degrees and
 * construction sites are created instead of rejected.
 */
package com.zw.commercial.concrete.service.docking.impl;

import com.zw.alarm.domain.paas.StAbnormalDataSettingAddPaasDto;
import com.zw.alarm.domain.paas.StAbnormalDataSettingRemovePaasDto;
import com.zw.alarm.service.AlarmAndRemindService;
import com.zw.commercial.concrete.constant.ConstantStatesEnum;
import com.zw.commercial.concrete.constant.StandardizedInterfaceException;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.constant.ThirdPartyConstant;
import com.zw.commercial.concrete.domain.ConstructionSiteDo;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.domain.ContractEngineeringDo;
import com.zw.commercial.concrete.domain.ContractFeaturesDo;
import com.zw.commercial.concrete.domain.ContractRoadWorkDo;
import com.zw.commercial.concrete.domain.ContractStrengthDo;
import com.zw.commercial.concrete.domain.ContractUnitPriceDo;
import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.FeaturesDictionaryDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.domain.TaskFeatureDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.TaskAddDto;
import com.zw.commercial.concrete.dto.TaskFeaturesAddDto;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.convert.TaskReportConvert;
import com.zw.commercial.concrete.dto.dictionary.CollapseDegreeDictionary;
import com.zw.commercial.concrete.dto.dictionary.ConcreteStrengthDictionary;
import com.zw.commercial.concrete.dto.docking.FeaturesDto;
import com.zw.commercial.concrete.dto.docking.TaskUpdateDto;
import com.zw.commercial.concrete.dto.docking.VehiclePositioningFrequencyDto;
import com.zw.commercial.concrete.dto.docking.VehicleTransportStatusUpdateReq;
import com.zw.commercial.concrete.dto.resp.ConstructionSiteTemplateResp;
import com.zw.commercial.concrete.event.TaskStateChangeEvent;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteDao;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.ContractEngineeringDao;
import com.zw.commercial.concrete.mapper.core.ContractFeaturesDao;
import com.zw.commercial.concrete.mapper.core.ContractRoadWorkDao;
import com.zw.commercial.concrete.mapper.core.ContractStrengthDao;
import com.zw.commercial.concrete.mapper.core.ContractUnitPriceDao;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.FeaturesDictionaryDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.TaskFeatureDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.mapper.docking.AccessManagementDao;
import com.zw.commercial.concrete.mapper.docking.StandardizedInterfaceDao;
import com.zw.commercial.concrete.service.ConstructionSiteTemplateService;
import com.zw.commercial.concrete.service.PropertyDictionaryService;
import com.zw.commercial.concrete.service.TaskReportService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.commercial.concrete.service.docking.StandardizedInterfaceService;
import com.zw.commercial.concrete.util.AssembleUtil;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.Translator;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.pluginmodules.dictionary.domain.DictionaryDo;
import com.zw.pluginmodules.dictionary.domain.DictionaryQuery;
import com.zw.pluginmodules.dictionary.dto.DictionaryDropdownDto;
import com.zw.pluginmodules.dictionary.mapper.DictionaryDao;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.pluginmodules.redis.template.RedisTemplateFour;
import com.zw.security.util.SystemHelper;
import com.zw.third.config.ThirdPartyVehicleAbnormalParamConfig;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.user.dto.organization.OrganizationResp;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.stereotype.Service;

/**
 * Spring service with every collaborator injected through the constructor into final fields. The
 * two Translator constants are the only static state, and every method works on the session user
 * and organization read through SystemHelper.
 */
@Service
public class StandardizedInterfaceServiceImpl implements StandardizedInterfaceService {

    private final StandardizedInterfaceDao standardizedInterfaceDao;
    private final MonitoringObjectClient monitoringObjectClient;
    private final OrganizationClient organizationClient;
    private final FactoryVehicleDao factoryVehicleDao;
    private final TaskDao taskDao;
    private final ContractDao contractDao;
    private final CustomerDao customerDao;
    private final ContractStrengthDao contractStrengthDao;
    private final DictionaryDao dictionaryDao;
    private final ContractFeaturesDao contractFeaturesDao;
    private final FeaturesDictionaryDao featuresDictionaryDao;
    private final ContractRoadWorkDao contractRoadWorkDao;
    private final ContractEngineeringDao contractEngineeringDao;
    private final DictionaryService dictionaryService;
    private final ModelMapper modelMapper;
    private final ConstructionSiteDao constructionSiteDao;
    private final FactoryDao factoryDao;
    private final TaskFeatureDao taskFeatureDao;
    private final TaskReportService taskReportService;
    private final VehicleDispatchingDao vehicleDispatchingDao;
    private final TaskService taskService;
    private final RedisTemplateFour redisTemplateFour;
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;
    private final ThirdPartyVehicleAbnormalParamConfig thirdPartyVehicleAbnormalParamConfig;
    private final PropertyDictionaryService propertyDictionaryService;
    private final ContractUnitPriceDao unitPriceDao;
    private final AccessManagementDao accessManagementDao;
    private final ConstructionSiteTemplateService siteTemplateService;
    private final AlarmAndRemindService alarmAndRemindService;
    private final ApplicationEventPublisher eventPublisher;
    /**
     * Maps the payload's integer pouring-method code to the dictionary name looked up under
     * POURING_METHOD. Both call sites pass the code-0 name as the b2p fallback, so an unknown code
     * such as 7 resolves to the same entry as 0.
     */
    private static final Translator<Integer, String> POURING_METHOD_TRANSLATOR = Translator.of(
            0, "泵送",
            1, "自卸",
            2, "地泵",
            3, "非泵",
            4, "吊罐");
    /**
     * Turns the external task state into the stored state number. Codes 0 and 1 pass through
     * unchanged and 2 becomes 4. Any other value, null included, falls back to TO_BE_AUDITED's
     * number. So an incoming 2 is compared and stored as 4 from here on.
     */
    private static final Translator<Integer, Integer> TASK_STATE = Translator.of(
            0, 0,
            1, 1,
            2, 4);

    /**
     * Third-party handler that receives copies of forwarding-frequency changes and of new
     * construction-site coordinates, alongside this service's own persistence.
     */
    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;

    /**
     * Builds the list of target vehicles, then applies one rate to all of them. A non-blank car
     * number takes priority over EN and resolves to exactly one monitor; if the lookup returns
     * null, RESOURCE_NOT_FOUND is thrown. The third-party handler is updated before the DAO, and
     * the DAO's Boolean is what the caller receives.
     */
    @Override
    public Boolean setFrequency(VehiclePositioningFrequencyDto dto) {
        List<Long> monitorIds = new ArrayList<>();
        if (StringUtils.isNotBlank(dto.getCarNumber())) {
            // get() unwraps the monitoring client's response, and only a null payload is treated
            // as an unknown plate.
            MonitorDto monitorDto = monitoringObjectClient.findMonitorByNumber(dto.getCarNumber()).get();
            if (Objects.isNull(monitorDto)) {
                throw ZwCommonException.RESOURCE_NOT_FOUND.build();
            }
            monitorIds.add(monitorDto.getId());
        } else if (StringUtils.isNotBlank(dto.getEN())) {
            // Reached with no car number and a non-blank EN: it targets every vehicle of the
            // organizations returned for the session org. With neither field, monitorIds stays
            // empty, and both updates below receive an empty list.
            Long orgId = SystemHelper.getOrgId();
            List<OrganizationResp> organizationResps = organizationClient.getOrganizations(null, orgId).get();
            // Every organization returned for the session org contributes its id, so vehicles from
            // all of them are targeted.
            List<Long> orgIds = organizationResps.stream().map(OrganizationResp::getId).collect(Collectors.toList());
            // Vehicle ids come back as a Set, so a vehicle linked to several of these
            // organizations is added only once.
            Set<Long> vehicleIds = factoryVehicleDao.listVehicleIdByOrgIds(orgIds);
            monitorIds.addAll(vehicleIds);
        }
        // The rate is forwarded unchanged, with no null or range check at this level.
        Integer rate = dto.getTimes();
        thirdPartyDataMaintenance.updateLocationForwardFrequency(monitorIds, rate);
        return standardizedInterfaceDao.setFrequency(monitorIds, rate);
    }

    /**
     * Returns true on every path that does not throw. A state change returns early after
     * updateTaskState, which skips the edit checks, commonCheck and the field update. Each
     * validation failure throws a StandardizedInterfaceException whose label names the offending
     * field.
     */
    @Override
    public Boolean updateTask(TaskUpdateDto dto) {
        Long userId = SystemHelper.getUserId();
        // The unique number tied to the calling access user is joined onto both numbers before any
        // lookup. getByNumber and the contract map therefore match on the joined form, and new
        // tasks are stored under it.
        Integer uniqueNumber = accessManagementDao.getUniqueNumberByUserId(userId);
        dto.setTaskNumber(AssembleUtil.joinUniqueNumber(dto.getTaskNumber(), uniqueNumber));
        dto.setContractNumber(AssembleUtil.joinUniqueNumber(dto.getContractNumber(), uniqueNumber));
        String taskNumber = dto.getTaskNumber();
        TaskDo taskDo = taskDao.getByNumber(taskNumber).orElse(null);
        Long orgId = SystemHelper.getOrgId();
        String username = SystemHelper.getUsername();
        List<OrganizationResp> organizationResps = organizationClient.getOrganizations(null, orgId).get();
        // No merge function is given, so a repeated organization id in the response would make
        // toMap throw IllegalStateException.
        Map<Long, OrganizationResp> orgIdMap = organizationResps.stream().collect(Collectors.toMap(OrganizationResp::getId, Function.identity()));
        // Organization names may repeat across the tree; the first id seen wins, and the payload's
        // organization name is resolved through this map.
        Map<String, Long> orgNameMap = organizationResps.stream().collect(Collectors.toMap(OrganizationResp::getName, OrganizationResp::getId, (v1, v2) -> v1));
        // Only contracts in the ONGOING state are loaded. A contract number belonging to a
        // contract in any other state is missing from contractMap, and contractCheck rejects it.
        List<ContractDo> contractDos = contractDao.getByOrgIdsAndStates(orgIdMap.keySet(), ConstantStatesEnum.ONGOING.getNum());
        Map<String, ContractDo> contractMap = contractDos.stream().collect(Collectors.toMap(ContractDo::getContractNumber, Function.identity(), (v1, v2) -> v1));
        List<CustomerDo> customerDos = customerDao.getByOrgIdsAndEnabled(orgIdMap.keySet(), Boolean.TRUE);
        // Customers are matched by name only, and the first one wins on duplicates, so two enabled
        // customers with the same name in the tree are indistinguishable here.
        Map<String, CustomerDo> customerMap = customerDos.stream().collect(Collectors.toMap(CustomerDo::getName, Function.identity(), (v1, v2) -> v1));
        List<String> categories = Arrays.asList("POURING_METHOD", "CONCRETE_STRENGTH", "COLLAPSE_DEGREE", "PUMPING_METHOD");
        // A category with no entries is absent from this grouping. CONCRETE_STRENGTH and
        // COLLAPSE_DEGREE are later read with get and then streamed, so those two categories need
        // at least one entry. POURING_METHOD is read with getOrDefault.
        Map<String, List<DictionaryDropdownDto>> dictionary = dictionaryService.getAllDictionaryByCategories(categories).stream().map(obj -> modelMapper.map(obj, DictionaryDropdownDto.class)).collect(Collectors.groupingBy(DictionaryDropdownDto::getCategory));
        TaskAddDto taskAddDto = new TaskAddDto();

        String organizationName = dto.getOrganizationName();
        // The payload's organization name must be one of the session tree's organization names;
        // otherwise the request fails before any task lookup logic runs.
        if (!orgNameMap.containsKey(organizationName)) {
            throw StandardizedInterfaceException.INFO_IS_ERROR.build("企业");
        }
        taskAddDto.setOrgId(orgNameMap.get(organizationName));

        // Default level; only a new task can have it replaced by the construction-site template's
        // level.
        taskAddDto.setLevel(5);
        //0：待审核 1：派车中 2：已完成
        Integer state = TASK_STATE.b2p(dto.getState(), TaskStatusEnum.TO_BE_AUDITED.getNum());
        // The mapped value is written back onto the dto because updateTaskState and the
        // task.setState call further down read the state from dto, not from the local variable.
        dto.setState(state);

        if (Objects.isNull(taskDo)) {   // 新增工单
            // On create, a non-blank contract number means every detail must agree with that
            // contract. Without a contract, the customer and strength are taken or created by
            // name.
            String contractNumber = dto.getContractNumber();
            if (StringUtils.isNotBlank(contractNumber)) {
                Long contractId = contractCheck(dto, orgIdMap, contractMap, taskAddDto, contractNumber);
                taskAddDto.setContractId(contractId);
            } else {
                noContractCheck(dto, orgId, username, customerMap, dictionary, taskAddDto);
            }
        } else {
            // 已有工单
            // 工单所属企业和之前的一致
            Long taskOrgId = taskDo.getOrgId();
            // The existing task must belong to the organization named in the payload; a mismatch
            // is reported as a duplicate task number.
            if (!Objects.equals(dto.getOrganizationName(), orgIdMap.get(taskOrgId).getName())) {
                throw StandardizedInterfaceException.TASK_NUMBER_DUPLICATE.build();
            }
            // Replaces the organization chosen by name at 194 with the task's own organization,
            // which later checks use.
            taskAddDto.setOrgId(taskOrgId);

            // 如果工单状态变更了
            if (!Objects.equals(state, taskDo.getState())) {
                // 对工单状态进行一次校验
                checkState(taskDo.getState(), state);
                // A differing state is validated and then persisted by updateTaskState alone. The
                // other fields in the payload are ignored on this call.
                updateTaskState(dto, taskDo, username, dictionary, taskAddDto);
                return true;
            }
            // A task still at state 0 can always be edited. A task at any other state can only be
            // edited while it has no dispatch records.
            if (!Objects.equals(taskDo.getState(), 0)) {
                //不是待审核状态的工单，判断工单下是否有派车记录，有，则不允许编辑
                List<VehicleDispatchingDo> dispatchingDos = vehicleDispatchingDao.getByTaskId(taskDo.getId());
                if (CollectionUtils.isNotEmpty(dispatchingDos)) {
                    throw StandardizedInterfaceException.TASK_HAS_APPROVED.build();
                }
            }

            // 校验客户所属企业
            CustomerDo customerDo = customerMap.get(dto.getCustomerName());
            // On edit, the customer is never created. It must already exist by name and belong to
            // the task's organization.
            if (Objects.isNull(customerDo) || !Objects.equals(customerDo.getOrganizationId(), taskAddDto.getOrgId())) {
                throw StandardizedInterfaceException.INFO_IS_ERROR.build("客户");
            }
            taskAddDto.setCustomerId(customerDo.getId());

            taskAddDto.setProjectName(dto.getProjectName());

            String concreteStrength = dto.getConcreteStrength();
            // Strength names map to dictionary ids with no merge function, so two entries with the
            // same name make toMap throw. A name with no entry is created as a new global
            // strength.
            Map<String, Long> strengthMap = dictionary.get("CONCRETE_STRENGTH").stream().collect(Collectors.toMap(DictionaryDropdownDto::getName, DictionaryDropdownDto::getId));
            Long strengthId = strengthMap.get(concreteStrength);
            if (Objects.isNull(strengthId)) {
                strengthId = addConcreteStrength(concreteStrength);
            }
            taskAddDto.setConcreteStrengthId(strengthId);
        }

        // Needs orgId and customerId already set on taskAddDto, because factories are looked up by
        // organization and construction sites by customer.
        commonCheck(dto, dictionary, taskAddDto);

        // ModelMapper copies the assembled TaskAddDto onto a new TaskDo. The state is then taken
        // from the mapped dto value, for example an external 2 stored as 4.
        TaskDo task = modelMapper.map(taskAddDto, TaskDo.class);
        task.setState(dto.getState());
        if (Objects.isNull(taskDo)) {
            //设置管理参数
            ConstructionSiteTemplateResp siteTemplate = siteTemplateService.getSiteSiteTemplateParam(task.getConstructionSiteId());
            if (siteTemplate.getTaskLevel() != null) {
                task.setLevel(siteTemplate.getTaskLevel());
            }
            // addTask assigns the task id, so the manager-parameter insert and the event below
            // must come after it to see a non-null id.
            addTask(taskNumber, username, taskAddDto, task);

            if (siteTemplate.getMangerParam() != null) {
                alarmAndRemindService.insertTaskManagerParam(task.getId(), siteTemplate.getMangerParam());
                // A task created directly at state 1 gets its manager parameters enabled and a
                // DOING state-change event published. This happens only when the template carries
                // manager parameters.
                if (task.getState() == 1) {
                    alarmAndRemindService.enableTaskManager(task.getId());
                    eventPublisher.publishEvent(new TaskStateChangeEvent(this, task.getId(), TaskStatusEnum.DOING));
                }
            }
        } else {
            // The private overload below writes the edited fields onto the existing row and
            // replaces its features.
            updateTask(taskDo, username, taskAddDto, task);
        }
        return true;
    }

    /**
     * Creates an enabled CONCRETE_STRENGTH dictionary entry under the given name. The grade is
     * zero and the pricing and mortar fields are "0" strings, because the dictionary entry
     * requires those fields. The id is generated before the save, so the returned value does not
     * depend on what save returns. It does not check for an existing entry with the same name;
     * callers do that first.
     */
    private Long addConcreteStrength(String name) {
        ConcreteStrengthDictionary dto = new ConcreteStrengthDictionary();
        dto.setCategory("CONCRETE_STRENGTH");
        dto.setName(name);
        dto.setId(IdUtil.next());
        //混凝土强度字典需要必要字段
        dto.setGrade(BigDecimal.ZERO);
        dto.setStandardPricing("0");
        dto.setPumpingMarkup("0");
        dto.setWhetherMortar("0");
        dto.setEnabled(Boolean.TRUE);
        propertyDictionaryService.save(dto);
        return dto.getId();
    }

    /**
     * Reuses the global strength entry with this exact name when one exists and creates one
     * otherwise. It then always inserts a new contract-strength link and returns the strength id
     * so that prices can be attached to it.
     */
    private Long addStrengthToContract(String strengthName, Long contractId) {
        DictionaryDo dictionaryDo = dictionaryDao.existByName(new DictionaryQuery(strengthName, "CONCRETE_STRENGTH"));
        //字典中不存在就创建一个
        Long strengthId = null != dictionaryDo ? dictionaryDo.getId() : addConcreteStrength(strengthName);

        ContractStrengthDo strengthDo = new ContractStrengthDo();
        strengthDo.setId(IdUtil.next());
        strengthDo.setStrengthId(strengthId);
        strengthDo.setContractId(contractId);
        contractStrengthDao.insert(strengthDo);
        return strengthId;
    }

    /**
     * Adds one zero-priced row for each of the two price types (1 and 2) for the new strength,
     * inserted together in a single batch call.
     */
    private void addUnitPriceToContract(Long contractId, Long strengthId, String strengthName) {
        //两种价格类型各一条
        List<ContractUnitPriceDo> priceDoList = new ArrayList<>(2);
        ContractUnitPriceDo priceDo = new ContractUnitPriceDo();
        priceDo.setId(IdUtil.next());
        priceDo.setContractId(contractId);
        priceDo.setPriceType(1);
        priceDo.setStrengthId(strengthId);
        priceDo.setStrengthName(strengthName);
        priceDo.setUnitPrice(new BigDecimal("0.00"));
        priceDoList.add(priceDo);

        priceDo = new ContractUnitPriceDo();
        priceDo.setId(IdUtil.next());
        priceDo.setContractId(contractId);
        priceDo.setPriceType(2);
        priceDo.setStrengthId(strengthId);
        priceDo.setStrengthName(strengthName);
        priceDo.setUnitPrice(new BigDecimal("0.00"));
        priceDoList.add(priceDo);

        unitPriceDao.batchAdd(priceDoList);
    }

    /**
     * The vehicle is resolved only from a non-blank car number, and an unknown plate throws
     * RESOURCE_NOT_FOUND. A request with only EN, or with neither field, ends in PARAM_WRONG
     * before anything is sent or cached.
     */
    @Override
    public Boolean updateTransportStatus(VehicleTransportStatusUpdateReq req) {
        Long vehicleId = null;
        // 车牌号不为空时按车牌号查找车辆
        if (StringUtils.isNotBlank(req.getCarNumber())) {
            //车牌转车辆
            MonitorDto monitorDto = monitoringObjectClient.findMonitorByNumber(req.getCarNumber()).get();
            if (Objects.isNull(monitorDto)) {
                throw ZwCommonException.RESOURCE_NOT_FOUND.build();
            }
            vehicleId = monitorDto.getId();
        } else if (StringUtils.isNotBlank(req.getEN())) {
            vehicleId = null;
        }
        if (null == vehicleId) {
            throw ZwCommonException.PARAM_WRONG.build();
        }
        // 修改车运状态
        Integer state = req.getState();
        Integer msgId = null;
        Object data = null;
        // Start of transport sends instruction 41000 with the abnormal-detection settings. The
        // parking timeout and pressure values from config are multiplied by 60, so 5 becomes 300,
        // and the request's X and Y address are passed as well.
        if (Objects.equals(state, ThirdPartyConstant.H001_TRANSPORT_STATUS_START_TRANSPORTATION)) {
            msgId = 41000;
            data = new StAbnormalDataSettingAddPaasDto(vehicleId,
                    thirdPartyVehicleAbnormalParamConfig.getParkingTimeOut() * 60,
                    thirdPartyVehicleAbnormalParamConfig.getPressureAbnormal() * 60,
                    thirdPartyVehicleAbnormalParamConfig.getSiteScope(),
                    thirdPartyVehicleAbnormalParamConfig.getOverSpeedThreshold(),
                    req.getAddrX(), req.getAddrY()
            );
        } else if (Objects.equals(state, ThirdPartyConstant.HOO1_TRANSPORT_STATUS_END_TRANSPORTATION)) {
            // End of transport sends instruction 41001 carrying a single removal entry for this
            // vehicle.
            msgId = 41001;
            data = Collections.singletonList(new StAbnormalDataSettingRemovePaasDto(vehicleId));
        }
        // Any other state sends no instruction but is still cached below.
        if (msgId != null) {
            sendPlatformInnerInstructUtil.sendCommand(msgId, data, vehicleId.toString());
        }
        // 把车状态存到缓存里
        RedisKey key = RedisKeys.THIRD_PARTY_VEHICLE_TRANSPORT_STATUS.of(vehicleId);
        // The state is cached as a string under a per-vehicle key, overwriting the previous value.
        // A null state is stored as the text "null" by String.valueOf.
        redisTemplateFour.opsForValue(String.class).set(key, String.valueOf(state));
        return Boolean.TRUE;
    }

    /**
     * 修改工单状态
     */
    private void updateTaskState(TaskUpdateDto dto, TaskDo taskDo, String username, Map<String, List<DictionaryDropdownDto>> dictionary, TaskAddDto taskAddDto) {
        //之前待审核 修改成已排车
        if (Objects.equals(1, dto.getState())) {
            // Moving to state 1 resolves the pouring method the same way commonCheck does. At this
            // point taskAddDto holds only the organization, the default level and this pouring
            // method, so the mapped row carries little besides those and the audit fields set
            // below. The pending state number is passed to updateConfirmTask along with the row.
            Integer pouringMethod = dto.getPouringMethod();
            String pouringMethodStr = POURING_METHOD_TRANSLATOR.b2p(pouringMethod, "泵送");
            // Only global entries (null orgId) and the task organization's own entries are
            // visible. Two visible entries with the same name make toMap throw
            // IllegalStateException.
            Map<String, Long> pouringMethodMap = dictionary.getOrDefault("POURING_METHOD", Collections.emptyList()).stream().filter(o -> Objects.isNull(o.getOrgId()) || Objects.equals(o.getOrgId(), taskAddDto.getOrgId())).collect(Collectors.toMap(DictionaryDropdownDto::getName, DictionaryDropdownDto::getId));
            if (!pouringMethodMap.containsKey(pouringMethodStr)) {
                throw StandardizedInterfaceException.INFO_IS_ERROR.build("浇筑方式");
            }
            taskAddDto.setPouringMethodId(pouringMethodMap.get(pouringMethodStr));
            TaskDo newTask = modelMapper.map(taskAddDto, TaskDo.class);
            newTask.setId(taskDo.getId());
            // The confirmed task is stored as DOING, stamped as audited by the current user, and
            // given today as its arrange date.
            newTask.setState(TaskStatusEnum.DOING.getNum());
            newTask.setAuditState(1);
            newTask.setAuditTime(LocalDateTime.now());
            newTask.setAuditUsername(username);
            newTask.setUpdateDataUsername(username);
            newTask.setArrangeDate(LocalDate.now());
            taskDao.updateConfirmTask(newTask, TaskStatusEnum.TO_BE_AUDITED.getNum());
        }
        //变成已完成
        if (Objects.equals(TaskStatusEnum.COMPLETED.getNum(), dto.getState())) {
            // Completion is refused while any dispatch for the task is still supplying; otherwise
            // taskService performs the update and sending. A change to any state other than 1 or
            // COMPLETED passes checkState, but neither branch runs, so nothing is written.
            Long taskId = taskDo.getId();
            List<VehicleDispatchingDo> supplyingDispatchingInfos = vehicleDispatchingDao.getSupplyingDispatchingInfoByTaskId(taskId);
            if (CollectionUtils.isNotEmpty(supplyingDispatchingInfos)) {
                throw StandardizedInterfaceException.TASK_HAS_VEHICLE.build();
            }
            taskService.updateAndSendTask(taskId, username);
        }
    }

    /**
     * Used for new tasks without a contract. An unknown customer name is created under the session
     * organization id passed in, while an existing customer must belong to the organization chosen
     * for the task. Unknown strength names are created the same way as on edit.
     */
    private void noContractCheck(TaskUpdateDto dto, Long orgId, String username, Map<String, CustomerDo> customerMap, Map<String, List<DictionaryDropdownDto>> dictionary, TaskAddDto taskAddDto) {
        //新增工单
        String customerName = dto.getCustomerName();
        CustomerDo customerDo;
        if (!customerMap.containsKey(customerName)) {
            customerDo = addCustomer(orgId, username, customerName);
        } else {
            customerDo = customerMap.get(customerName);
            if (!Objects.equals(customerDo.getOrganizationId(), taskAddDto.getOrgId())) {
                throw StandardizedInterfaceException.INFO_IS_ERROR.build("客户");
            }
        }
        taskAddDto.setCustomerId(customerDo.getId());

        taskAddDto.setProjectName(dto.getProjectName());

        String concreteStrength = dto.getConcreteStrength();
        Map<String, Long> strengthMap = dictionary.get("CONCRETE_STRENGTH").stream().collect(Collectors.toMap(DictionaryDropdownDto::getName, DictionaryDropdownDto::getId));
        Long strengthId = strengthMap.get(concreteStrength);
        if (Objects.isNull(strengthId)) {
            strengthId = addConcreteStrength(concreteStrength);
        }
        taskAddDto.setConcreteStrengthId(strengthId);
    }

    /**
     * The customer name is reused as the customer code and the simple name. The new customer is
     * inserted immediately, before any later check can fail.
     */
    private CustomerDo addCustomer(Long orgId, String username, String customerName) {
        CustomerDo customerDo = new CustomerDo();
        customerDo.setId(IdUtil.next());
        /*取名称为客户Code*/
        customerDo.setName(customerName);
        customerDo.setCustomerCode(customerName);
        customerDo.setSimpleName(customerName);
        customerDo.setOrganizationId(orgId);
        customerDo.setCreateDataUsername(username);
        customerDao.insert(customerDo);
        return customerDo;
    }

    /**
     * Checks the payload against one ongoing contract in a fixed order: contract, organization,
     * customer, project name, strength, construction unit, engineering. It stops at the first
     * mismatch with an INFO_IS_ERROR labelled for that field. It fills customerId, projectName,
     * the strength and the optional unit and engineering ids on taskAddDto, and returns the
     * contract id.
     */
    private Long contractCheck(TaskUpdateDto dto, Map<Long, OrganizationResp> orgIdMap, Map<String, ContractDo> contractMap, TaskAddDto taskAddDto, String contractNumber) {
        if (!contractMap.containsKey(contractNumber)) {
            throw StandardizedInterfaceException.INFO_IS_ERROR.build("合同");
        }

        // The contract was loaded by the tree's organization ids, so its organization is in
        // orgIdMap; its name must equal the payload's organization name.
        ContractDo contractDo = contractMap.get(contractNumber);
        //再根据org获取企业信息 对比名称
        if (!Objects.equals(orgIdMap.get(contractDo.getOrganizationId()).getName(), dto.getOrganizationName())) {
            throw StandardizedInterfaceException.INFO_IS_ERROR.build("企业");
        }

        //根据合同的customerId校验客户信息是否对得上
        CustomerDo customer = customerDao.getById(contractDo.getCustomerId());
        // The customer is read by the contract's customer id and must match the payload's customer
        // name exactly.
        if (!Objects.equals(customer.getName(), dto.getCustomerName())) {
            throw StandardizedInterfaceException.INFO_IS_ERROR.build("客户");
        }
        taskAddDto.setCustomerId(customer.getId());

        Long contractId = contractMap.get(contractNumber).getId();

        //校验工程名称
        if (!Objects.equals(contractDo.getProjectName(), dto.getProjectName())) {
            throw StandardizedInterfaceException.INFO_IS_ERROR.build("工程名称");
        }
        taskAddDto.setProjectName(dto.getProjectName());

        //从合同获取 混凝土强度
        List<ContractStrengthDo> contractStrengths = contractStrengthDao.getByContractId(contractId);
        List<Long> strengthIds = contractStrengths.stream().map(ContractStrengthDo::getStrengthId).collect(Collectors.toList());
        // Only strengths already linked to the contract are considered, keyed by dictionary name.
        // An unknown name is linked to the contract, creating the dictionary entry if needed, and
        // priced at zero for both price types.
        Map<String, DictionaryDo> strengthMap = AssembleUtil.convertToMap(strengthIds, dictionaryDao::listByIdIn, DictionaryDo::getName);
        DictionaryDo strength = strengthMap.get(dto.getConcreteStrength());
        Long strengthId;
        if (Objects.isNull(strength)) {
            //新建混凝土强度到合同中，并添加合同对应的价格
            strengthId = addStrengthToContract(dto.getConcreteStrength(), contractId);
            addUnitPriceToContract(contractId, strengthId, dto.getConcreteStrength());
        } else {
            strengthId = strength.getId();
        }
        taskAddDto.setConcreteStrengthId(strengthId);

        List<FeaturesDto> featuresData = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(featuresData)) {
            //校验特性
            List<ContractFeaturesDo> contractFeatures = contractFeaturesDao.getByContractId(contractId);
            if (CollectionUtils.isEmpty(contractFeatures)) {
                List<Long> featuresIds = contractFeatures.stream().map(ContractFeaturesDo::getFeatureId).collect(Collectors.toList());
                Map<String, FeaturesDictionaryDo> featuresMap = AssembleUtil.convertToMap(featuresIds, featuresDictionaryDao::listByIdIn, FeaturesDictionaryDo::getFeatures);
                List<TaskFeaturesAddDto> taskFeaturesAddDtoList = new ArrayList<>();
                for (FeaturesDto featuresDto : featuresData) {
                    TaskFeaturesAddDto taskFeaturesAddDto = new TaskFeaturesAddDto();
                    FeaturesDictionaryDo featuresDictionaryDo = featuresMap.get(featuresDto.getFeatures());
                    if (Objects.isNull(featuresDictionaryDo)) {
                        throw StandardizedInterfaceException.INFO_IS_ERROR.build("特性名称");
                    }
                    taskFeaturesAddDto.setFeatureId(featuresDictionaryDo.getId());
                    taskFeaturesAddDto.setQuantityPerSquare(new BigDecimal(featuresDto.getNumber()));
                    taskFeaturesAddDtoList.add(taskFeaturesAddDto);
                }
                taskAddDto.setTaskFeaturesList(taskFeaturesAddDtoList);
            }
        }

        // The construction unit is optional. When given, it must match a road-work name on the
        // contract, and the contract must have at least one road work. Duplicate road-work names
        // make toMap throw.
        if (StringUtils.isNotBlank(dto.getConstructionUnit())) {
            //按施工单位名称匹配合同中的施工单位
            List<ContractRoadWorkDo> contractRoadWorks = contractRoadWorkDao.getByContractId(contractId);
            if (CollectionUtils.isEmpty(contractRoadWorks)) {
                throw StandardizedInterfaceException.INFO_IS_ERROR.build("施工单位");
            }
            Map<String, ContractRoadWorkDo> roadWorkMap = contractRoadWorks.stream().collect(Collectors.toMap(ContractRoadWorkDo::getRoadWorkName, Function.identity()));
            if (!roadWorkMap.containsKey(dto.getConstructionUnit())) {
                throw StandardizedInterfaceException.INFO_IS_ERROR.build("施工单位");
            }
            taskAddDto.setConstructionUnitId(roadWorkMap.get(dto.getConstructionUnit()).getId());
        }
        // Engineering detail follows the same rule: optional, but when present it must match one
        // of the contract's engineering names exactly.
        if (StringUtils.isNotBlank(dto.getEngineering())) {
            //合同工程明细
            List<ContractEngineeringDo> contractEngineeringList = contractEngineeringDao.getByContractId(contractId);
            if (CollectionUtils.isEmpty(contractEngineeringList)) {
                throw StandardizedInterfaceException.INFO_IS_ERROR.build("工程明细");
            }
            Map<String, ContractEngineeringDo> engineeringMap = contractEngineeringList.stream().collect(Collectors.toMap(ContractEngineeringDo::getEngineeringName, Function.identity()));
            if (!engineeringMap.containsKey(dto.getEngineering())) {
                throw StandardizedInterfaceException.INFO_IS_ERROR.build("工程明细");
            }
            taskAddDto.setContractEngineeringId(engineeringMap.get(dto.getEngineering()).getId());
        }
        return contractId;
    }

    /**
     * Writes the edited row through updateNotNull, then replaces the features as a whole. Existing
     * feature rows are deleted and taskAddDto's list is inserted, so an empty new list leaves the
     * task with no features.
     */
    private void updateTask(TaskDo taskDo, String username, TaskAddDto taskAddDto, TaskDo task) {
        task.setId(taskDo.getId());
        task.setUpdateDataUsername(username);
        taskDao.updateNotNull(task);

        List<TaskFeatureDo> taskFeatures = taskFeatureDao.listByTaskId(taskDo.getId());
        List<TaskFeaturesAddDto> newTaskFeaturesList = taskAddDto.getTaskFeaturesList();
        if (CollectionUtils.isNotEmpty(taskFeatures)) {
            taskFeatureDao.deleteByTaskId(taskDo.getId());
        }
        if (CollectionUtils.isNotEmpty(newTaskFeaturesList)) {
            addTaskFeatures(newTaskFeaturesList, taskDo.getId());
        }
    }

    /**
     * Initializes a new task: a fresh id, zero dispatch count, zero shipped, delivered and settled
     * quantities and amount, and the number already joined with the unique number. A task created
     * at any state other than pending counts as audited immediately. A completed one also gets the
     * current time as its end time.
     */
    private void addTask(String taskNumber, String username, TaskAddDto taskAddDto, TaskDo task) {
        task.setId(IdUtil.next());
        task.setDispatchVehicles(0);
        task.setShipment(BigDecimal.ZERO);
        task.setDeliveries(BigDecimal.ZERO);
        //结算方量和金额初始为0
        task.setSettlement(BigDecimal.ZERO);
        task.setSettlementAmount(BigDecimal.ZERO);
        task.setTaskNumber(taskNumber);
        task.setCreateDataUsername(username);
        task.setUpdateDataUsername(username);

        if (!Objects.equals(TaskStatusEnum.TO_BE_AUDITED.getNum(), task.getState())) {
            task.setArrangeDate(LocalDate.now());
            task.setAuditTime(LocalDateTime.now());
            task.setAuditState(1);
            task.setAuditUsername(username);
        } else {
            // Pending tasks store the pending state number as their audit state.
            task.setAuditState(TaskStatusEnum.TO_BE_AUDITED.getNum());

        }

        //如果是已完成，要自动补充结束时间
        if (Objects.equals(TaskStatusEnum.COMPLETED.getNum(), task.getState())) {
            task.setEndTime(LocalDateTime.now());
        }

        taskDao.insert(task);

        //特性
        addTaskFeatures(taskAddDto.getTaskFeaturesList(), task.getId());

        // The CREATE_TASK report entry is written only after the task row and its features are
        // inserted.
        TaskReportEntity taskReportEntity = TaskReportEntity.newBuilder().build(task.getId(), TaskReportConvert.CREATE_TASK, username, taskNumber);
        taskReportService.insert(taskReportEntity);
    }

    /**
     * A null or empty list is a no-op. Each feature is mapped to a row with a new id and the given
     * task id, and all rows are inserted in one batch.
     */
    private void addTaskFeatures(List<TaskFeaturesAddDto> taskFeaturesList, long taskId) {
        if (CollectionUtils.isEmpty(taskFeaturesList)) {
            return;
        }
        List<TaskFeatureDo> addTaskFeatures = taskFeaturesList.stream()
                .map(tf -> {
                    TaskFeatureDo taskFeatureDo = modelMapper.map(tf, TaskFeatureDo.class);
                    taskFeatureDo.setId(IdUtil.next());
                    taskFeatureDo.setTaskId(taskId);
                    return taskFeatureDo;
                }).collect(Collectors.toList());
        taskFeatureDao.insertBatch(addTaskFeatures);
    }

    /**
     * Shared final checks for create and edit. The factory must exist by name within the task's
     * organization. The construction site is found by name among the customer's sites, created
     * from the factory's location if missing, and re-enabled if disabled. Then the pouring method,
     * collapse degree, free-text fields, estimated date and subcontract flag are filled in.
     */
    private void commonCheck(TaskUpdateDto dto, Map<String, List<DictionaryDropdownDto>> dictionary, TaskAddDto taskAddDto) {
        //校验和组装 数据
        String factoryName = dto.getFactoryName();

        List<FactoryDo> factories = factoryDao.findFactoryByOrgId(taskAddDto.getOrgId());
        // Factory names are keys without a merge function, so two factories with the same name in
        // one organization make toMap throw.
        Map<String, FactoryDo> factoryDoMap = factories.stream().collect(Collectors.toMap(FactoryDo::getName, Function.identity()));
        FactoryDo factoryDo = factoryDoMap.get(factoryName);
        if (Objects.isNull(factoryDo)) {
            throw StandardizedInterfaceException.INFO_IS_ERROR.build("厂区");
        }
        taskAddDto.setFactoryId(factoryDoMap.get(factoryName).getId());

        String constructionSiteName = dto.getConstructionSiteName();
        //校验施工地址 没有就去创建一个
        List<ConstructionSiteDo> constructionSites = constructionSiteDao.getAllByCustomerIds(taskAddDto.getCustomerId());
        // Sites are scoped to the task's customer, so the same site name under another customer
        // does not match and a new site is created.
        Map<String, ConstructionSiteDo> constructionSiteMap = constructionSites.stream().collect(Collectors.toMap(ConstructionSiteDo::getName, Function.identity()));
        ConstructionSiteDo constructionSiteDo = constructionSiteMap.get(constructionSiteName);
        if (Objects.isNull(constructionSiteDo)) {
            constructionSiteDo = addConstructionSite(taskAddDto, factoryDo, constructionSiteName);
        } else if (!constructionSiteDo.getEnabled()) {
            // 施工地址被禁用时重新启用
            constructionSiteDao.updateSiteEnableState(Collections.singletonList(constructionSiteDo.getId()), 1);
        }
        taskAddDto.setConstructionSiteId(constructionSiteDo.getId());

        taskAddDto.setHaulDistance(dto.getHaulDistance());
        taskAddDto.setConstructionPart(dto.getConstructionPart());

        //浇筑方式
        Integer pouringMethod = dto.getPouringMethod();
        // The payload code becomes a name through the translator, and that name must exist among
        // the global or organization-specific POURING_METHOD entries.
        String pouringMethodStr = POURING_METHOD_TRANSLATOR.b2p(pouringMethod, "泵送");
        Map<String, Long> pouringMethodMap = dictionary.getOrDefault("POURING_METHOD", Collections.emptyList()).stream().filter(o -> Objects.isNull(o.getOrgId()) || Objects.equals(o.getOrgId(), taskAddDto.getOrgId())).collect(Collectors.toMap(DictionaryDropdownDto::getName, DictionaryDropdownDto::getId));
        if (!pouringMethodMap.containsKey(pouringMethodStr)) {
            throw StandardizedInterfaceException.INFO_IS_ERROR.build("浇筑方式");
        }
        taskAddDto.setPouringMethodId(pouringMethodMap.get(pouringMethodStr));

        //坍落度
        String collapseDegree = dto.getCollapseDegree();
        // An unknown collapse degree is saved at once as a new enabled global dictionary entry,
        // without the pricing fields that strengths need.
        Map<String, Long> collapseDegreeMap = dictionary.get("COLLAPSE_DEGREE").stream().collect(Collectors.toMap(DictionaryDropdownDto::getName, DictionaryDropdownDto::getId));
        Long degreeId = collapseDegreeMap.get(collapseDegree);
        if (Objects.isNull(degreeId)) {
            CollapseDegreeDictionary degree = new CollapseDegreeDictionary();
            degree.setName(collapseDegree);
            degree.setId(IdUtil.next());
            degree.setCategory("COLLAPSE_DEGREE");
            degree.setEnabled(Boolean.TRUE);
            propertyDictionaryService.save(degree);
            degreeId = degree.getId();
        }
        taskAddDto.setCollapseDegreeId(degreeId);

        // These values are copied from the payload as given, without validation.
        taskAddDto.setEstimatedSquareVolume(dto.getVolumeIsExpected());
        taskAddDto.setCollapseDegreeDeviation(dto.getCollapseDegreeDeviation());
        taskAddDto.setVehicles(dto.getVehicles());
        taskAddDto.setTechnicalRequirement(dto.getTechnicalRequirement());
        taskAddDto.setContactPerson(dto.getContactPerson());
        taskAddDto.setContactPersonPhone(dto.getContactTelephone());
        taskAddDto.setDeliveryAddress(dto.getDeliveryAddress());
        taskAddDto.setSupplyUnit(dto.getSupplyUnit());
        taskAddDto.setPriorityBuildingNumber(dto.getPriorityBuildingNumber());
        // A blank estimated time defaults to today. A value LocalDateUtils cannot parse is turned
        // into INFO_IS_ERROR with the estimated-date label, instead of a raw
        // DateTimeParseException.
        try {
            if (StringUtils.isNotBlank(dto.getEstimatedTime())) {
                taskAddDto.setEstimatedDate(LocalDateUtils.localDate(dto.getEstimatedTime()));
            } else {
                taskAddDto.setEstimatedDate(LocalDate.now());
            }
        } catch (DateTimeParseException ex) {
            throw StandardizedInterfaceException.INFO_IS_ERROR.build("预计日期");
        }
        //是否外协生产 默认否
        Integer subcontractProduction = dto.getSubcontractProduction();
        // Only an explicit 1 marks outsourced production; null, 0 or any other value such as 2 is
        // stored as 0.
        subcontractProduction = Objects.nonNull(subcontractProduction) && Objects.equals(1, subcontractProduction) ? 1 : 0;
        taskAddDto.setSubcontractProduction(subcontractProduction);
        taskAddDto.setRemark(dto.getRemark());
    }

    /**
     * Creates a site at the factory's coordinates and administrative codes, enabled, flagged, and
     * marked with temporaryFlag 1. Its location is then pushed to the third-party handler as
     * "longitude,latitude", for example "116.4,39.9".
     */
    private ConstructionSiteDo addConstructionSite(TaskAddDto taskAddDto, FactoryDo factoryDo, String constructionSiteName) {
        ConstructionSiteDo constructionSiteDo;
        //没有，创建一个 坐标用厂区的
        constructionSiteDo = new ConstructionSiteDo();
        constructionSiteDo.setLatitude(factoryDo.getLatitude());
        constructionSiteDo.setLongitude(factoryDo.getLongitude());
        constructionSiteDo.setCityCode(factoryDo.getCityCode());
        constructionSiteDo.setCityName(factoryDo.getCityName());
        constructionSiteDo.setCountyName(factoryDo.getCountyName());
        constructionSiteDo.setCountyCode(factoryDo.getCountyCode());
        constructionSiteDo.setProvinceName(factoryDo.getProvinceName());
        constructionSiteDo.setProvinceCode(factoryDo.getProvinceCode());
        constructionSiteDo.setDetailAddress(factoryDo.getDetailAddress());
        constructionSiteDo.setId(IdUtil.next());
        constructionSiteDo.setName(constructionSiteName);
        constructionSiteDo.setCustomerId(taskAddDto.getCustomerId());
        String currentUserName = SystemHelper.getUsername();
        constructionSiteDo.setCreateDataUsername(currentUserName);
        constructionSiteDo.setUpdateDataUsername(currentUserName);
        constructionSiteDo.setFlag(Boolean.TRUE);
        constructionSiteDo.setEnabled(Boolean.TRUE);
        constructionSiteDo.setTemporaryFlag(1);
        constructionSiteDao.insertMore(constructionSiteDo);
        thirdPartyDataMaintenance.updateConstructionSiteLocations(constructionSiteDo.getId(), constructionSiteDo.getLongitude() + "," + constructionSiteDo.getLatitude());
        return constructionSiteDo;
    }

    /**
     * A completed task can never change state, and a task at state 1 cannot go back to 0. Every
     * other pair of old and new states passes this check.
     */
    private void checkState(Integer oldState, Integer state) {
        //之前已完成 不可改
        if (Objects.equals(oldState, TaskStatusEnum.COMPLETED.getNum())) {
            throw StandardizedInterfaceException.TASK_STATUS_MODIFICATION_FAILED.build();
        }
        //之前派车中，却往待审核改
        if (Objects.equals(oldState, Integer.valueOf(1))
                && Objects.equals(state, Integer.valueOf(0))) {
            throw StandardizedInterfaceException.TASK_STATUS_MODIFICATION_FAILED.build();
        }
    }


    /**
     * The only constructor, so Spring injects every collaborator through it; each parameter is
     * assigned to the final field of the same name.
     */
    public StandardizedInterfaceServiceImpl(StandardizedInterfaceDao standardizedInterfaceDao,
            MonitoringObjectClient monitoringObjectClient,
            OrganizationClient organizationClient,
            FactoryVehicleDao factoryVehicleDao, TaskDao taskDao,
            ContractDao contractDao,
            CustomerDao customerDao,
            ContractStrengthDao contractStrengthDao,
            DictionaryDao dictionaryDao,
            ContractFeaturesDao contractFeaturesDao,
            FeaturesDictionaryDao featuresDictionaryDao,
            ContractRoadWorkDao contractRoadWorkDao,
            ContractEngineeringDao contractEngineeringDao,
            DictionaryService dictionaryService,
            ModelMapper modelMapper,
            ConstructionSiteDao constructionSiteDao,
            FactoryDao factoryDao,
            TaskFeatureDao taskFeatureDao,
            TaskReportService taskReportService,
            VehicleDispatchingDao vehicleDispatchingDao,
            TaskService taskService,
            RedisTemplateFour redisTemplateFour,
            SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil,
            ThirdPartyVehicleAbnormalParamConfig thirdPartyVehicleAbnormalParamConfig,
            PropertyDictionaryService propertyDictionaryService,
            ContractUnitPriceDao unitPriceDao,
            AccessManagementDao accessManagementDao,
            ConstructionSiteTemplateService siteTemplateService,
            AlarmAndRemindService alarmAndRemindService,
            ApplicationEventPublisher eventPublisher, ThirdPartyDataMaintenance thirdPartyDataMaintenance) {
        this.standardizedInterfaceDao = standardizedInterfaceDao;
        this.monitoringObjectClient = monitoringObjectClient;
        this.organizationClient = organizationClient;
        this.factoryVehicleDao = factoryVehicleDao;
        this.taskDao = taskDao;
        this.contractDao = contractDao;
        this.customerDao = customerDao;
        this.contractStrengthDao = contractStrengthDao;
        this.dictionaryDao = dictionaryDao;
        this.contractFeaturesDao = contractFeaturesDao;
        this.featuresDictionaryDao = featuresDictionaryDao;
        this.contractRoadWorkDao = contractRoadWorkDao;
        this.contractEngineeringDao = contractEngineeringDao;
        this.dictionaryService = dictionaryService;
        this.modelMapper = modelMapper;
        this.constructionSiteDao = constructionSiteDao;
        this.factoryDao = factoryDao;
        this.taskFeatureDao = taskFeatureDao;
        this.taskReportService = taskReportService;
        this.vehicleDispatchingDao = vehicleDispatchingDao;
        this.taskService = taskService;
        this.redisTemplateFour = redisTemplateFour;
        this.sendPlatformInnerInstructUtil = sendPlatformInnerInstructUtil;
        this.thirdPartyVehicleAbnormalParamConfig = thirdPartyVehicleAbnormalParamConfig;
        this.propertyDictionaryService = propertyDictionaryService;
        this.unitPriceDao = unitPriceDao;
        this.accessManagementDao = accessManagementDao;
        this.siteTemplateService = siteTemplateService;
        this.alarmAndRemindService = alarmAndRemindService;
        this.eventPublisher = eventPublisher;
        this.thirdPartyDataMaintenance = thirdPartyDataMaintenance;
    }
}
