/*
 * Runs the life cycle of concrete delivery task orders: creation, editing, audit and revoking it,
 * pause and restart, deletion, completion, pricing, Excel import and export, and the dropdown and
 * paged list queries. Every state change except audit and revoke goes through updateState, which
 * updates the row only if it is still in one of the allowed old states, and then publishes a
 * TaskStateChangeEvent. Completion is asynchronous: updateReceiptTask and updateReceiptTaskByBatch
 * append JSON entries to a Redis list. A ReceiptTask loop, started in init, pops those entries and
 * calls updateAndSendTask, which ends the task, finishes its dispatches, frees vehicles and
 * removes alarm settings. Creating a task without a construction site makes a temporary site from
 * the factory and copies the factory's fence points to it. getPrice combines contract unit prices,
 * sliding scales and approved price adjustments, and caches the result per task until midnight.
 */
package com.zw.commercial.concrete.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.google.common.collect.Lists;
import com.google.common.collect.Sets;
import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.alarm.domain.paas.alarm.AlarmSettingRemovePassDo;
import com.zw.alarm.domain.paas.alarm.MonitorAndTaskUntyingDo;
import com.zw.alarm.dto.AlarmSettingDto;
import com.zw.alarm.handler.TaskRemindTimingWheel;
import com.zw.alarm.handler.websocket.StWebSocketPushMsgUtil;
import com.zw.alarm.service.impl.AlarmAndRemindServiceImpl;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.constant.ConstantStatesEnum;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.constant.ReceiptTaskEntity;
import com.zw.commercial.concrete.constant.StRedisKeys;
import com.zw.commercial.concrete.constant.TaskException;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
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
import com.zw.commercial.concrete.domain.PolygonFencePointDo;
import com.zw.commercial.concrete.domain.RegulateUnitPriceDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.domain.TaskFeatureDo;
import com.zw.commercial.concrete.domain.UnitPriceAdjustmentDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.CodePrefixEnum;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.ConstructionSiteDto;
import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.CustomerDetailDto;
import com.zw.commercial.concrete.dto.FeaturesDetailDto;
import com.zw.commercial.concrete.dto.TaskAddDto;
import com.zw.commercial.concrete.dto.TaskConfirmDto;
import com.zw.commercial.concrete.dto.TaskConfirmPageDto;
import com.zw.commercial.concrete.dto.TaskDTO;
import com.zw.commercial.concrete.dto.TaskDetailDto;
import com.zw.commercial.concrete.dto.TaskDispatchingReceiptDto;
import com.zw.commercial.concrete.dto.TaskDropdownDetailDto;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.TaskFeaturesAddDto;
import com.zw.commercial.concrete.dto.TaskImportDto;
import com.zw.commercial.concrete.dto.TaskImportErrorTemplate;
import com.zw.commercial.concrete.dto.TaskListPageDto;
import com.zw.commercial.concrete.dto.TaskPrice;
import com.zw.commercial.concrete.dto.TaskReceiptDto;
import com.zw.commercial.concrete.dto.TaskReportEntity;
import com.zw.commercial.concrete.dto.TaskUpdateDetailDto;
import com.zw.commercial.concrete.dto.convert.TaskReportConvert;
import com.zw.commercial.concrete.dto.convert.TaskStateConvert;
import com.zw.commercial.concrete.dto.convert.TaskVehicleCommonReportConvert;
import com.zw.commercial.concrete.dto.dictionary.ConcreteStrengthDictionary;
import com.zw.commercial.concrete.dto.req.TaskAddReq;
import com.zw.commercial.concrete.dto.req.TaskExportReq;
import com.zw.commercial.concrete.dto.req.TaskListPageReq;
import com.zw.commercial.concrete.dto.req.TaskReceiveDropdownReq;
import com.zw.commercial.concrete.dto.resp.ConcreteStrengthDictionaryResp;
import com.zw.commercial.concrete.dto.resp.ConstructionSiteTemplateResp;
import com.zw.commercial.concrete.dto.resp.ContractDropdownResp;
import com.zw.commercial.concrete.dto.resp.TaskExport;
import com.zw.commercial.concrete.event.TaskStateChangeEvent;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.alarm.AlarmSettingDao;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteDao;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.ContractEngineeringDao;
import com.zw.commercial.concrete.mapper.core.ContractFeaturesDao;
import com.zw.commercial.concrete.mapper.core.ContractRoadWorkDao;
import com.zw.commercial.concrete.mapper.core.ContractStrengthDao;
import com.zw.commercial.concrete.mapper.core.ContractUnitPriceDao;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.FeaturesDictionaryDao;
import com.zw.commercial.concrete.mapper.core.PolygonFencePointDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.TaskFeatureDao;
import com.zw.commercial.concrete.mapper.core.UnitPriceAdjustmentDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.ConstructionSiteTemplateService;
import com.zw.commercial.concrete.service.ContractService;
import com.zw.commercial.concrete.service.CustomerService;
import com.zw.commercial.concrete.service.PropertyDictionaryService;
import com.zw.commercial.concrete.service.TaskReportService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.commercial.concrete.service.VehicleDispatchingService;
import com.zw.commercial.concrete.service.VehicleStatusService;
import com.zw.commercial.concrete.util.AssembleUtil;
import com.zw.commercial.concrete.util.CodeUtil;
import com.zw.commercial.concrete.util.TaskImportValidator;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.dto.resp.ExcelImportResp;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.DateUtil;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.PageUtils;
import com.zw.common.util.StringUtil;
import com.zw.common.util.excel.ExportExcel;
import com.zw.common.util.excel.ExportExcelUtil;
import com.zw.common.util.excel.ExportTemplateExcel;
import com.zw.common.util.excel.ImportExcel;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.pluginmodules.dictionary.domain.DictionaryDo;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryDropdownDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.pluginmodules.redis.dto.LastLocation;
import com.zw.pluginmodules.redis.template.RedisTemplateOne;
import com.zw.pluginmodules.redis.util.LocationHelper;
import com.zw.security.util.FenceUtil;
import com.zw.security.util.SystemHelper;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.user.dto.organization.OrganizationDto;
import com.zw.user.dto.organization.OrganizationResp;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.concurrent.TimeUnit;
import java.util.function.BiConsumer;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import javax.annotation.PostConstruct;
import javax.annotation.Resource;
import javax.servlet.http.HttpServletResponse;
import javax.validation.constraints.NotNull;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.BeanUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationEventPublisher;
import org.springframework.context.annotation.DependsOn;
import org.springframework.context.annotation.Lazy;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * @description 任务单
 */
@Service
@DependsOn("idUtilInitializer")
@RequiredArgsConstructor
public class TaskServiceImpl implements TaskService {

    /**
     * Shared by the receipt consumer loop and getPrice, which log progress and the time taken by
     * the price calculation.
     */
    private static final Logger log = LoggerFactory.getLogger(TaskServiceImpl.class);

    /**
     * Task rows. getTaskById returns an Optional, and every caller here turns an empty result into
     * RESOURCE_NOT_FOUND.
     */
    @NonNull
    private final TaskDao taskDao;
    @NonNull
    private final AlarmSettingDao alarmSettingDao;
    @NonNull
    private final ModelMapper modelMapper;
    @NonNull
    private final OrganizationClient organizationClient;
    @NonNull
    private final ContractService contractService;
    @NonNull
    private final TaskReportService taskReportService;
    @NonNull
    private final DictionaryService dictionaryService;
    @NonNull
    private final CustomerService customerService;
    @NonNull
    private final ContractEngineeringDao contractEngineeringDao;
    @NonNull
    private final ContractRoadWorkDao contractRoadWorkDao;
    @NonNull
    private final VehicleDispatchingDao vehicleDispatchingDao;
    @NonNull
    private final LocationHelper locationHelper;
    @NonNull
    private final FactoryDao factoryDao;
    @NonNull
    private final VehicleStatusService vehicleStatusService;
    @NonNull
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;
    @NonNull
    private final StWebSocketPushMsgUtil stWebSocketPushMsgUtil;
    @NonNull
    private final CustomerDao customerDao;
    @NonNull
    private final ContractDao contractDao;
    @NonNull
    private final ConstructionSiteDao constructionSiteDao;
    @NonNull
    private final ContractStrengthDao contractStrengthDao;
    @NonNull
    private final TaskFeatureDao taskFeatureDao;
    @NonNull
    private final ContractFeaturesDao contractFeaturesDao;
    @NonNull
    private final RedisHelper redisHelper;
    @NonNull
    private final PolygonFencePointDao polygonFencePointDao;
    @NonNull
    private final FeaturesDictionaryDao featuresDictionaryDao;
    @NonNull
    private final RedisTemplateOne redisTemplateOne;
    @NonNull
    private final UnitPriceAdjustmentDao unitPriceAdjustmentDao;
    @NonNull
    private final ContractUnitPriceDao contractUnitPriceDao;
    @NonNull
    private final TaskRemindTimingWheel taskRemindTimingWheel;
    @NonNull
    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;

    @NotNull
    private final PropertyDictionaryService propertyDictionaryService;

    /**
     * No null annotation, but it is final, so the generated constructor still receives it. insert
     * uses it to read a construction site's template parameters.
     */
    private final ConstructionSiteTemplateService siteTemplateService;
    /**
     * Spring publisher used by updateState, updateDismissTask and updateConfirmTask to announce
     * the new task state after a successful update.
     */
    private final ApplicationEventPublisher eventPublisher;

    @Lazy
    @Autowired
    private AlarmAndRemindServiceImpl alarmAndRemindService;

    /**
     * Set by field injection after the constructor has run. Only updateAndSendTask and the
     * dispatch helper below use it.
     */
    @Autowired
    private VehicleDispatchingService vehicleDispatchingService;

    /**
     * Executor that runs the single ReceiptTask loop. That loop keeps one pool thread busy until
     * the thread is interrupted.
     */
    @Resource
    private ThreadPoolTaskExecutor threadPoolTaskExecutor;

    /**
     * Runs once, after all fields are injected, so the executor is present. It submits the
     * consumer of the receipt queue that updateReceiptTask and updateReceiptTaskByBatch fill.
     */
    @PostConstruct
    public void init() {
        // 回单队列消费逻辑
        threadPoolTaskExecutor.execute(new ReceiptTask());
    }

    /**
     * Validates the contract and customer, then creates either an auto site or reads the chosen
     * site's template. It then inserts the task, its alarm settings and features, writes the logs
     * and the CREATE_TASK report. Any exception from the checks stops the method before anything
     * is written.
     */
    @Override
    public boolean insert(TaskAddDto taskDto) {
        // 新增任务单 校验合同是否在进行中,以及当前用户的机构id是否 等于 合同的机构id
        checkContractAndCustomer(taskDto);

        //生成任务单号
        final String taskNumber = CodeUtil.generateCode(CodePrefixEnum.SH);
        // The id is created before the insert because the features, the manager alarm settings and
        // the electronic report all need to reference it. @DependsOn on the class ensures the
        // IdUtil initializer bean exists first.
        final long taskId = IdUtil.next();
        final String currentUserName = SystemHelper.getUsername();

        // A null site id in the request selects the auto-site branch. The same flag later decides
        // whether the site creation log is sent.
        boolean isNeedAutoGenerationSite = Objects.isNull(taskDto.getConstructionSiteId());
        String operationContent = null;
        String content = null;
        List<AlarmSettingDto> alarmSettingDtolist = null;

        // 未关联工地时，自动创建一个工地，否则使用工地模板的参数
        if (isNeedAutoGenerationSite) {
            // The factory is looked up by id with no null check. The auto site copies its
            // coordinates and address, so a request with no site needs a valid factory id.
            Long factoryId = taskDto.getFactoryId();
            Long customerId = taskDto.getCustomerId();

            // 根据工厂自动生成工地
            FactoryDo factoryDo = factoryDao.getById(factoryId);
            // Passing true makes autoGenerationSite give the site a code-based name with the BLANK
            // prefix. The site object is only built here; it is persisted a few lines below.
            ConstructionSiteDo siteDo = this.autoGenerationSite(factoryDo, currentUserName, customerId, true);
            // Written back into the request before addTask maps the request to TaskDo, so the new
            // task row refers to the auto-created site.
            taskDto.setConstructionSiteId(siteDo.getId());

            // 复制工厂围栏信息到工地
            List<PolygonFencePointDo> sitePolygonFencePointDos = polygonFencePointDao.getByFenceId(factoryId).stream()
                    .sorted(Comparator.comparingLong(PolygonFencePointDo::getId))
                    .peek(obj -> {
                        // Each factory fence point is reused as the site's point: it gets a new id
                        // and its fence id is switched to the new site. Sorting by the original
                        // point ids first keeps the polygon's vertex order in the copy.
                        obj.setId(IdUtil.next());
                        obj.setFenceId(siteDo.getId());
                    }).collect(Collectors.toList());

            // The site is inserted before its fence points, which point to it through fenceId.
            constructionSiteDao.insertMore(siteDo);
            // Writes the copied fence points of the new site in one batch call.
            polygonFencePointDao.insertBatch(sitePolygonFencePointDos);

            //新日志操作
            operationContent = LogConvert.DEFAULT.getContent("自动新增工地", siteDo.getName());
            // The customer is read only for the log text; a missing customer leaves the name empty
            // instead of failing.
            CustomerDo customerDo = customerDao.getById(customerId);
            content = LogConvert.DEFAULT.getContent("所属客户", customerDo != null ? customerDo.getName() : "");
        } else {
            // When an existing site is chosen, its template can supply task-manager alarm settings
            // and a task level.
            ConstructionSiteTemplateResp siteTemplate = siteTemplateService.getSiteSiteTemplateParam(taskDto.getConstructionSiteId());
            if (siteTemplate.getMangerParam() != null) {
                alarmSettingDtolist = siteTemplate.getMangerParam();
            }
            // 工地模板有任务等级时使用模板的等级
            if (siteTemplate.getTaskLevel() != null) {
                // The template level replaces any level sent in the request, because it is set
                // before addTask maps the request to the entity.
                taskDto.setLevel(siteTemplate.getTaskLevel());
            }
        }


        // 任务添加
        TaskDo taskDo = addTask(taskDto, taskNumber, taskId, currentUserName);
        // 使用工地模板的任务管理员告警配置
        if (CollectionUtils.isNotEmpty(alarmSettingDtolist)) {
            // Runs after addTask, so the alarm settings refer to a task row that already exists.
            // Nothing is written when the template gave no settings.
            alarmAndRemindService.insertTaskManagerParam(taskId, alarmSettingDtolist);
        }
        // 添加任务-属性关联
        addTaskFeatures(taskDto.getTaskFeaturesList(), taskId);
        //日志
        addLog(taskDo, "新增任务");

        if (isNeedAutoGenerationSite) {
            // Sent after the task log, and only when a site was created automatically. It uses the
            // site name and customer name captured in the first branch.
            PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(content).buildAndSendLog();
        }
        // 生成电子回单
        TaskReportEntity taskReportEntity = TaskReportEntity.newBuilder()
                .build(taskId, TaskReportConvert.CREATE_TASK, currentUserName, taskNumber);
        // Stores the CREATE_TASK entry of the electronic receipt, with the new task number. The
        // method then returns true; failures surface only as exceptions.
        taskReportService.insert(taskReportEntity);
        return true;
    }

    /**
     * Maps each requested feature with ModelMapper and gives it a new id and the owning task id.
     * All rows are saved in one insertBatch call. A null or empty list returns without touching
     * the database.
     */
    private void addTaskFeatures(List<TaskFeaturesAddDto> taskFeaturesList, long taskId) {
        if (CollectionUtils.isEmpty(taskFeaturesList)) {
            return;
        }
        List<TaskFeatureDo> addTaskFeatures = new ArrayList<>(taskFeaturesList.stream().map(tf -> {
            TaskFeatureDo taskFeatureDo = modelMapper.map(tf, TaskFeatureDo.class);
            taskFeatureDo.setId(IdUtil.next());
            taskFeatureDo.setTaskId(taskId);
            return taskFeatureDo;
        }).collect(Collectors.toList()));
        taskFeatureDao.insertBatch(addTaskFeatures);
    }

    /**
     * 任务单添加
     *
     * @param taskDto        DTO
     * @param taskNumber     任务编号
     * @param taskId         任务ID
     * @param currentUserName 当前用户
     * @return             任务实体
     */
    private TaskDo addTask(TaskAddDto taskDto, String taskNumber, long taskId, String currentUserName) {
        // ModelMapper copies the fields that match by name. The lines below then override the
        // lifecycle fields: state TO_BE_AUDITED, audit state 0, zero dispatch count, and zero
        // shipment, delivery and settlement amounts. A failed insert throws ADD_FAULT, so callers
        // never get a task that was not stored.
        TaskDo taskDo = modelMapper.map(taskDto, TaskDo.class);
        taskDo.setId(taskId);
        taskDo.setState(TaskStatusEnum.TO_BE_AUDITED.getNum());
        taskDo.setDispatchVehicles(0);
        taskDo.setShipment(BigDecimal.ZERO);
        taskDo.setDeliveries(BigDecimal.ZERO);
        taskDo.setSettlement(BigDecimal.ZERO);
        taskDo.setSettlementAmount(BigDecimal.ZERO);
        taskDo.setTaskNumber(taskNumber);
        taskDo.setCreateDataUsername(currentUserName);
        taskDo.setUpdateDataUsername(currentUserName);
        taskDo.setAuditState(0);
        boolean isSuccess = taskDao.insert(taskDo);
        if(!isSuccess){throw ZwCommonException.ADD_FAULT.build();}
        return taskDo;
    }

    /**
     * The contract is optional. If one is given it must exist, be ONGOING, and belong to the same
     * organization as the request's orgId. The customer is required and must exist with enabled
     * set to true.
     */
    private void checkContractAndCustomer(TaskAddDto taskDto) {
        Long contractId = taskDto.getContractId();
        if (Objects.nonNull(contractId)) {
            ContractDo contractDo = contractDao.getById(contractId);
            if (Objects.isNull(contractDo)) {
                throw TaskException.CONTRACT_IS_NOT_FOUNT.build();
            }
            Integer contractStates = contractDo.getContractStates();
            if (!Objects.equals(contractStates, ConstantStatesEnum.ONGOING.getNum())) {
                // The error message contains the contract's current state text, obtained through
                // the CONSTANT_STATES translator.
                throw TaskException.TASK_ADD_FAILED.build(CommercialConcreteConstant.CONSTANT_STATES.b2p(contractStates));
            }
            if (!Objects.equals(contractDo.getOrganizationId(), taskDto.getOrgId())) {
                throw TaskException.TASK_ORGANIZATION_NOT_EQUALS_CONTRACT.build();
            }
        }
        // 校验客户是否存在
        Long customerId = taskDto.getCustomerId();
        CustomerDo customerDto = customerDao.getById(customerId);
        if (Objects.isNull(customerDto)) {
            throw CustomerException.CUSTOMER_NOT_EXIST.build();
        }

        // 校验客户是否不可用
        Boolean enabled = customerDto.getEnabled();
        // Only an explicit true passes. A null or false enabled flag falls through to the
        // CUSTOMER_UNAVAILABLE exception below.
        if (!Objects.isNull(enabled) && enabled) {
            return;
        }
        throw CustomerException.CUSTOMER_UNAVAILABLE.build();
    }

    @Override
    public boolean delete(Long taskId) {
        // The task is loaded before deletion so the log can still show its number, organization
        // and project after the row is gone.
        TaskDo task = taskDao.getTaskById(taskId)
                .orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // A false result, for example when the row was already removed, becomes
        // TASK_DELETE_FAILING instead of a silent success.
        boolean isDeleteSuccess = taskDao.delete(taskId, SystemHelper.getUsername());
        // 如果删除失败抛出异常
        if (!isDeleteSuccess) {
            throw TaskException.TASK_DELETE_FAILING.build();
        }
        // 记录日志
        addLog(task,"删除任务"); //任务单号/所属企业/工程名称
        return true;
    }

    @Override
    public int deleteBatch(Collection<Long> taskIds) {
        // Deletes first, then reads the rows back with findTaskListBy for the log text. The
        // returned count is the DAO's count of deleted rows, and zero or less throws.
        int deleteSuccessNum = taskDao.deleteBatch(taskIds, SystemHelper.getUsername());
        if(deleteSuccessNum<=0){throw TaskException.TASK_DELETE_FAILING.build();}

        //定义日志把需要用的数据都取出来
        List<TaskDo> taskList = taskDao.findTaskListBy(taskIds,0);
        Set<Long> orgIdSet = taskList.stream().map(TaskDo::getOrgId).collect(Collectors.toSet());
        // Resolves the organization names of all affected tasks in one remote call instead of one
        // call per task.
        List<OrganizationResp> organizationList = organizationClient.findOrganizationsById(orgIdSet).get();

        // The batch log is written only when at least one organization resolves. A task whose org
        // id is missing from the map is written as "null", which is how StringBuilder appends a
        // null String.
        if(CollectionUtils.isNotEmpty(organizationList)){
            Map<Long, String> orgIdAndOrgNameMap = organizationList.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
            StringBuilder builder = new StringBuilder("任务单号/所属企业/工程名称");
            for (TaskDo taskDo : taskList) {
                builder.append("[")
                        .append(taskDo.getTaskNumber())
                        .append("/")
                        .append(orgIdAndOrgNameMap.get(taskDo.getOrgId()))
                        .append("/")
                        .append(taskDo.getProjectName())
                        .append("],");
            }
            // Drops the trailing comma of the last entry, for example "...[SH1/A/P1],[SH2/A/P2],"
            // becomes "...[SH1/A/P1],[SH2/A/P2]".
            builder.delete(builder.length()-1,builder.length());
            // The first task in the list names the batch in the operation text, and
            // deleteSuccessNum gives the count.
            TaskDo firstTaskDo = taskList.get(0);
            String operationContent = LogConvert.DEFAULT_BATCH.getContent("任务", firstTaskDo.getTaskNumber() + "/" + firstTaskDo.getProjectName(), deleteSuccessNum);

            PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(builder.toString()).buildAndSendLog();
        }

        return deleteSuccessNum;
    }








    /**
     * Pausing is refused while any dispatch for the task is in state 0. listReceiptTask shows that
     * state as "正供". The state update then only succeeds from DOING.
     */
    @Override
    public boolean updatePauseTask(Long taskId) {
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // 校验是否有正在使用中的车辆调度, 暂停之前先检查是否还存在
        List<VehicleDispatchingDo> supplyingDispatchingList = vehicleDispatchingDao
                .findVehicleDispatchByTaskIdAndState(taskId, 0);
        if (!CollectionUtils.isEmpty(supplyingDispatchingList)) {
            throw TaskException.TASK_UPDATE_FAILING.build();
        }

        // If the task is no longer DOING, for example it was paused or completed meanwhile,
        // updateState throws OPERATION_FAILED_TASK_STATUS_CHANGED and no log is written.
        updateState(taskId, TaskStatusEnum.PAUSE, Collections.singletonList(TaskStatusEnum.DOING.getNum()), SystemHelper.getUsername());
        addLog(task, "暂停任务");
        return true;
    }

    /**
     * Builds the operation text "prefix number/project" and a detail text of number, organization
     * name and project, then sends one platform log. A missing organization yields an empty name
     * instead of an error.
     */
    private void addLog(TaskDo taskDo,String operationPrefix) {
        String projectName = taskDo.getProjectName();
        String taskNumber = taskDo.getTaskNumber(); //任务单号
        String operationContent = LogConvert.DEFAULT.getContent(
                operationPrefix,
                taskNumber+"/"+projectName
        );
        OrganizationDto organization = organizationClient.getOrganizationById(taskDo.getOrgId()).orElse(null);
        String orgName = organization == null? "": organization.getName();
        // 编号、归属企业、工程名称
        String content = LogConvert.TASK.getContent(
                taskNumber,
                orgName,
                projectName
        );
        PlatformLoggerEntity.newBuilder()
                .operationContent(operationContent)
                .logContent(content)
                .buildAndSendLog();
    }

    @Override
    public boolean updateRestartTask(Long taskId) {
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // The only allowed source state is PAUSE. Any other current state makes updateState throw.
        updateState(taskId, TaskStatusEnum.DOING, Collections.singletonList(TaskStatusEnum.PAUSE.getNum()), SystemHelper.getUsername());
        addLog(task, "重启任务");
        return true;
    }

    /**
     * Only checks the state and queues the task. The real completion happens later in ReceiptTask,
     * which checks the state again because the task may change between queueing and processing.
     * The log is written when the task is queued, not when it completes.
     */
    @Override
    public boolean updateReceiptTask(Long taskId) {
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        Integer state = task.getState();
        // 任务单状态不是进行中或者时暂停中的，不允许回单
        if (!Objects.equals(state, TaskStatusEnum.DOING.getNum())
                && !Objects.equals(state, TaskStatusEnum.PAUSE.getNum())) {
            throw TaskException.OPERATION_FAILED_TASK_STATUS_CHANGED.build();
        }
        // Wrapped in a list so the single and batch paths share the same queue format.
        addReceiptTaskToQueue(Lists.newArrayList(taskId));
        addLog(task, "回单任务");
        return true;
    }

    private void addReceiptTaskToQueue(Collection<Long> taskId) {
        // The username is captured on the calling thread and stored in each entry. The consumer
        // loop passes the entry's username to updateAndSendTask instead of reading a current user.
        String currentUserName = SystemHelper.getUsername();

        // distinct removes repeated ids before serialising, so one call queues each task once. For
        // ids [5, 5, 7] the method appends two entries.
        List<String> collect = taskId.stream().distinct().map(id -> {
            ReceiptTaskEntity entity = new ReceiptTaskEntity();
            entity.setTaskId(id);
            entity.setUsername(currentUserName);
            return JSONObject.toJSONString(entity);
        }).collect(Collectors.toList());
        // Appended to the tail while ReceiptTask pops from the left, so entries are handled in the
        // order they were queued.
        redisHelper.addToListTail(StRedisKeys.RECEIPT_QUEUE.getDbIndex(), StRedisKeys.RECEIPT_QUEUE.of(), collect);
    }




    /**
     * Unlike updateReceiptTask, this method does not check task states; the consumer skips tasks
     * that are not DOING or PAUSE. An empty or null collection throws PARAM_WRONG before anything
     * is queued.
     */
    @Override
    public void updateReceiptTaskByBatch(Collection<Long> taskIds, boolean recordLog) {
        if (CollectionUtils.isEmpty(taskIds)) throw ZwCommonException.PARAM_WRONG.build();
        addReceiptTaskToQueue(taskIds);

        // 按需记录日志
        if (recordLog) {
            // Read only when a log is requested. The tasks are loaded after queueing, so the log
            // reflects the rows at that moment.
            List<TaskDo> taskDos = taskDao.getTaskListByIds(taskIds);

            Set<Long> orgIdSet = taskDos.stream().map(TaskDo::getOrgId).collect(Collectors.toSet());
            List<OrganizationResp> organizationList = organizationClient.findOrganizationsById(orgIdSet).get();

            if(CollectionUtils.isNotEmpty(organizationList)){
                Map<Long, String> orgIdAndOrgNameMap = organizationList.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
                StringBuilder builder = new StringBuilder("任务单号/所属企业/工程名称");
                for (TaskDo taskDo : taskDos) {
                    builder.append("[")
                            .append(taskDo.getTaskNumber())
                            .append("/")
                            .append(orgIdAndOrgNameMap.get(taskDo.getOrgId()))
                            .append("/")
                            .append(taskDo.getProjectName())
                            .append("],");
                }

                // Removes the trailing comma left by the loop's last "],".
                builder.delete(builder.length()-1,builder.length());

                TaskDo firstTaskDo = taskDos.get(0);
                // The count in the operation text is taskIds.size(), the size of the collection as
                // passed in.
                String operationContent = LogConvert.DEFAULT_BATCH_OPERATION.getContent("批量回单任务", firstTaskDo.getTaskNumber() + "/" + firstTaskDo.getProjectName(), taskIds.size());

                PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(builder.toString()).buildAndSendLog();
            }
        }
    }

    @Override
    public void updateReceiptTaskByEndTask(TaskDo taskDo, String currentUserName) {
        Long taskId = taskDo.getId();
        updateAndSendTask(taskId, currentUserName);
        TaskReportEntity taskReportEntity = TaskReportEntity.newBuilder()
                .build(taskId,TaskReportConvert.RETURN_ORDER, currentUserName);
        taskReportService.insert(taskReportEntity);
    }

    /**
     * 将任务单的状态改成已完成或者已终止
     * @param taskId 任务的ID
     * @param currentUserName 当前用户
     */
    @Override
    public void updateAndSendTask(Long taskId, String currentUserName){
        // Dispatches in state 0 decide the outcome. If any remain, the task becomes STOP and the
        // dispatches, vehicles and alarm settings are wound down; otherwise the task becomes
        // COMPLETED. Both transitions are only allowed from DOING or PAUSE. After either branch
        // the task-level alarm settings are removed.
        List<VehicleDispatchingDo> vehicleDispatchingList = vehicleDispatchingDao.findVehicleDispatchByTaskIdAndState(taskId, 0);
        // Example: a task with two dispatches still in state 0 goes to STOP and both dispatches
        // are finished; a task with none goes straight to COMPLETED.
        if(CollectionUtils.isNotEmpty(vehicleDispatchingList)){
            // 状态改成已终止
            this.updateState(taskId, TaskStatusEnum.STOP,
                    Arrays.asList(TaskStatusEnum.DOING.getNum(),TaskStatusEnum.PAUSE.getNum()), currentUserName);

            // 车辆调度的状态改成已完成
            Map<Long, Long> dispatchIdAndVehicleId = vehicleDispatchingList.stream()
                    .collect(Collectors.toMap(VehicleDispatchingDo::getId, VehicleDispatchingDo::getVehicleId));
            // The map is keyed by dispatch id, so the listed dispatches must have distinct ids;
            // Collectors.toMap throws on a repeated key.
            this.updateVehicleDispatchStateAndSendWeb(dispatchIdAndVehicleId, taskId, currentUserName);

            // 排除仍在为其他任务供应的车辆
            Set<Long> moIds = new HashSet<>(dispatchIdAndVehicleId.values());
            // Vehicles that still have a supplying dispatch for another task must keep their
            // status and alarm settings. Example: vehicles {A, B}, with B also supplying task 2,
            // gives vehicleIds {A}. Only A is set idle and loses its alarm setting, while both A
            // and B are unbound from this task.
            Set<Long> supplyingMoIds = vehicleDispatchingService.getSupplyingDispatchingInfoByMoIds(moIds)
                    .stream()
                    .filter(v -> !Objects.equals(v.getTaskId(),taskId))
                    .map(VehicleDispatchingDo::getVehicleId)
                    .collect(Collectors.toSet());
            // The vehicles of this task that are no longer supplying anything. Only these are
            // moved to an idle dispatch status.
            Set<Long> vehicleIds = moIds.stream()
                    .filter(v-> !supplyingMoIds.contains(v))
                    .collect(Collectors.toSet());

            // 车辆的状态改成厂内空闲或厂外空闲
            if (CollectionUtils.isNotEmpty(vehicleIds)) {
                // Skipped when every vehicle is still busy with another task, which avoids factory
                // and location lookups for an empty set.
                this.updateVehicleStatusAndSendWeb(vehicleIds);
            }
            //车辆告警设置删除和推送pass
            delVehicleAlarmAndPushMsgToPass(vehicleIds, moIds, taskId);
            //更新车辆运行状态并推送前端
            vehicleStatusService.updateRunningStatusAndSendToWeb(vehicleDispatchingList);
            //删除车辆卸货状态缓存
            vehicleStatusService.delUnloadStatusCache(vehicleDispatchingList);

            // 车辆回单
            List<TaskReportEntity> taskReportEntities = vehicleDispatchingList.stream()
                    .map(v-> TaskReportEntity.newBuilder()
                            .build(taskId, TaskVehicleCommonReportConvert.VEHICLE_RETURN_ORDER, currentUserName,
                                    v.getTaskNumber(), v.getVehicleAliases(), v.getBrand(), v.getDispatchNumber()))
                    .collect(Collectors.toList());
            // One VEHICLE_RETURN_ORDER report per dispatch, carrying its task number, vehicle
            // alias, brand and dispatch number, saved in one batch.
            taskReportService.batchInsert(taskReportEntities);
        } else {
            // No supplying dispatch is left, so the task ends as COMPLETED with no vehicle side
            // effects.
            this.updateState(taskId, TaskStatusEnum.COMPLETED,
                    Arrays.asList(TaskStatusEnum.DOING.getNum(),TaskStatusEnum.PAUSE.getNum()), currentUserName);
        }
        //删除当前任务的告警设置
        this.delTaskAlarmAndPushMsgToPass(taskId);
    }

    /**
     * Clears task-level manager alarm data in three places: the database rows, the pending
     * reminder in the timing wheel, and a remove command sent to the platform with the task id as
     * its identifier.
     */
    private void delTaskAlarmAndPushMsgToPass(Long taskId) {
        alarmSettingDao.delTaskOrVehicleManagerSet(taskId, 0);
        taskRemindTimingWheel.cancelTaskManagerRemindTask(taskId);
        sendPlatformInnerInstructUtil.sendCommand(41008,
                new AlarmSettingRemovePassDo(10, String.valueOf(taskId), null), String.valueOf(taskId));
    }

    private void delVehicleAlarmAndPushMsgToPass(Set<Long> needRemoveAlarmSetMoIds, Set<Long> moIds, Long taskId) {
        // Vehicle alarm settings are removed only for vehicles freed by the caller. The unbind
        // command after this block is sent for every vehicle of the task, even when this set is
        // empty.
        if (CollectionUtils.isNotEmpty(needRemoveAlarmSetMoIds)) {
            // 删除mysql中的车辆告警时间设置
            alarmSettingDao.delTaskOrVehicleManagerSetByBatch(needRemoveAlarmSetMoIds, 1);
            // 通知pass删除车辆告警时间设置
            StringBuilder identification = new StringBuilder();
            for (Long moId : needRemoveAlarmSetMoIds) {
                // Builds one comma-separated identifier list of "taskId_vehicleId" pairs. For task
                // 7 and vehicles 3 and 5 it is "7_3,7_5"; the substring below cuts the trailing
                // comma.
                identification.append(taskId).append("_").append(moId).append(",");
            }
            sendPlatformInnerInstructUtil.sendCommand(41008,
                    new AlarmSettingRemovePassDo(11, identification.substring(0, identification.length()-1), null), String.valueOf(taskId));
        }
        // 解绑车辆详情中的监控和任务
        sendPlatformInnerInstructUtil.sendCommand(40994,
                new MonitorAndTaskUntyingDo(taskId,moIds), String.valueOf(taskId));
    }

    private void updateVehicleStatusAndSendWeb(Set<Long> vehicleIds) {
        // Only vehicles bound to a factory are reclassified. Vehicles with no factory row keep
        // their current dispatch status, and the method returns at once when none are bound.
        List<FactoryDo> factoryList = factoryDao.findFactoryByVehicleIds(vehicleIds);
        if(CollectionUtils.isEmpty(factoryList)){
            return;
        }
        // Keyed by vehicle id, so each vehicle may appear in only one factory row;
        // Collectors.toMap throws on a second row.
        Map<Long, FactoryDo> vehicleBindFactory = factoryList.stream()
                .collect(Collectors.toMap(FactoryDo::getVehicleId, x -> x));


        // Both lists are sized for the worst case in which every vehicle lands on the same side.
        int maxSize = vehicleIds.size();
        List<Long> inFactoryVehicles = new ArrayList<>(maxSize);
        List<Long> outsideFactoryVehicles = new ArrayList<>(maxSize);
        // The consumer sorts each bound vehicle into one of the two lists. The lists are filled
        // before the status updates below read them.
        vehicleBindFactory.forEach(vehicleStatusBiConsumer(vehicleIds, inFactoryVehicles, outsideFactoryVehicles));


        if (CollectionUtils.isNotEmpty(inFactoryVehicles)) {
            // One bulk status update for the vehicles found inside their factory fence, then one
            // web push per vehicle.
            vehicleStatusService.updateDispatchStatusByIds(DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum(), inFactoryVehicles);

            inFactoryVehicles.forEach(x -> stWebSocketPushMsgUtil.pushMonitorDispatchStatusMsg(x, DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum()));
        }
        if (CollectionUtils.isNotEmpty(outsideFactoryVehicles)) {
            // The same for vehicles outside the fence, without a location, or whose running status
            // counts as outside.
            vehicleStatusService.updateDispatchStatusByIds(DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum(), outsideFactoryVehicles);
            outsideFactoryVehicles.forEach(x -> stWebSocketPushMsgUtil.pushMonitorDispatchStatusMsg(x, DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum()));
        }
    }

    /**
     * 根据车辆最后位置和运行状态，把车辆分到厂内或厂外
     *
     * @param vehicleIds            车辆id
     * @param inFactoryVehicles     厂内车辆id
     * @param outsideFactoryVehicles 厂外车辆id
     * @return lambda
     */
    private BiConsumer<Long, FactoryDo> vehicleStatusBiConsumer(Set<Long> vehicleIds, List<Long> inFactoryVehicles, List<Long> outsideFactoryVehicles) {
        // Locations and running statuses for all vehicles are read once, before the lambda runs.
        // The lambda classifies each vehicle: no last location means outside; running status 1 or
        // 3 means outside; any other status runs a point-in-polygon test against the factory's
        // fence.
        Map<Long, LastLocation> lastLocations = locationHelper.lastLocations(vehicleIds);

        // A vehicle missing from this list gets the default status 1 below and so counts as
        // outside.
        Map<Long, Integer> vehicleRunningStatus = vehicleStatusService.listByIdIn(vehicleIds).stream()
                .collect(Collectors.toMap(VehicleStatusDo::getId, VehicleStatusDo::getRunningStatus));

        return (vehicleId, f) -> {
            LastLocation lastLocation = lastLocations.get(vehicleId);
            if (Objects.isNull(lastLocation)) {
                // 没有位置信息视为厂外
                outsideFactoryVehicles.add(vehicleId);
             } else {
                // 运行状态为1或3时视为厂外
                Integer vehicleStatus = vehicleRunningStatus.getOrDefault(vehicleId, 1);
                // Example: a vehicle with status 3 goes to the outside list without a fence check;
                // one with status 2 and a location goes on to the polygon test.
                if (Objects.equals(vehicleStatus, 1)
                        || Objects.equals(vehicleStatus, 3)) {
                    outsideFactoryVehicles.add(vehicleId);
                    return;
                }

                Double locationLatitude = lastLocation.getLatitude();
                Double locationLongitude = lastLocation.getLongitude();

                // 判断是否在工厂围栏内
                List<PolygonFencePointDo> polygonFencePointDos = polygonFencePointDao.getByFenceId(f.getId());
                // Both coordinate lists come from the same point list, so index i of each list
                // belongs to the same fence vertex.
                List<Double> longitudes = polygonFencePointDos.stream().map(PolygonFencePointDo::getLongitude).collect(Collectors.toList());
                List<Double> latitudes = polygonFencePointDos.stream().map(PolygonFencePointDo::getLatitude).collect(Collectors.toList());
                // The fence is read again for every vehicle, and the test takes the longitudes,
                // the latitudes, then the point as longitude, latitude.
                if (FenceUtil.checkIsInPolygonFence(longitudes, latitudes, locationLongitude, locationLatitude)) {
                    inFactoryVehicles.add(vehicleId);
                } else {
                    outsideFactoryVehicles.add(vehicleId);
                }
            }
        };
    }

    /**
     * 车辆调度状态改成已完成并发送消息给前端
     * @param dispatchIdAndVehicleIdMap 调度id和车辆id键值对
     * @param taskId 任务id
     * @param currentUserName 当前用户
     */
    private void updateVehicleDispatchStateAndSendWeb(Map<Long, Long> dispatchIdAndVehicleIdMap, Long taskId, String currentUserName){
        // Updates every dispatch in the map in one call with the values 0 and 1. It then pushes a
        // status-1 order message per dispatch and removes the third-party work status for each
        // vehicle and dispatch pair.
        vehicleDispatchingService.updateVehicleDispatchState(dispatchIdAndVehicleIdMap.keySet(), 0, 1, currentUserName);
        for (Map.Entry<Long, Long> entry : dispatchIdAndVehicleIdMap.entrySet()) {
            this.stWebSocketPushMsgUtil.pushDispatchOrderStatusMsg(taskId, entry.getKey(), entry.getValue(), 1, null);
            thirdPartyDataMaintenance.delMonitorWorkStatus(entry.getValue(), entry.getKey());
        }
    }


    /**
     * Editing is allowed only while the task is TO_BE_AUDITED, and the same contract and customer
     * checks as insert are run again. The state is written back as TO_BE_AUDITED so an edit never
     * moves the task on.
     */
    @Override
    public boolean update(TaskAddDto taskDto, Long taskId) {
        // 修改之前先查询任务单修改的状态是否为待确认，只有待确认状态允许修改
        TaskDo oldTask = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        if (!Objects.equals(TaskStatusEnum.TO_BE_AUDITED.getNum(), oldTask.getState())) {
            // Reached for any state other than TO_BE_AUDITED, for example a task that was already
            // audited to DOING.
            throw TaskException.CURRENT_CONTRACT_IS_NOT_TO_BE_CONFIRM.build();
        }
        checkContractAndCustomer(taskDto);
        TaskDo taskDo = modelMapper.map(taskDto, TaskDo.class);
        taskDo.setId(taskId);
        String username = SystemHelper.getUsername();
        taskDo.setUpdateDataUsername(username);
        taskDo.setState(TaskStatusEnum.TO_BE_AUDITED.getNum());
        // Features are replaced before the row update runs. The method's result reflects only
        // taskDao.update.
        updateTaskFeature(taskDto, taskId);
        boolean updated = taskDao.update(taskDo);
        if(updated){
            // The log uses the number and project of the row as it was before the edit.
            addLog(oldTask,"修改任务"); //任务单号/所属企业/工程名称
        }
        return updated;
    }

    private void updateTaskFeature(TaskAddDto taskDto, Long taskId) {
        // Replaces instead of merging: all existing feature rows are deleted, then the new list is
        // inserted. An empty or null new list leaves the task with no features.
        List<TaskFeatureDo> taskFeatures = taskFeatureDao.listByTaskId(taskId);
        List<TaskFeaturesAddDto> newTaskFeaturesList = taskDto.getTaskFeaturesList();
        // 先清空旧属性关联
        if (CollectionUtils.isNotEmpty(taskFeatures)) {
            taskFeatureDao.deleteByTaskId(taskId);
        }
        // 再添加新属性关联
        if(CollectionUtils.isNotEmpty(newTaskFeaturesList)){
            addTaskFeatures(newTaskFeaturesList, taskId);
        }
    }

    /**
     * Loads the enriched task, then fills the display texts for level, state, dates, building,
     * subcontracting, dictionary names, contract parts and features. A missing organization throws
     * ORGANIZATION_NOT_FOUNT.
     */
    @Override
    public TaskDetailDto getTaskDetailById(Long id) {
        TaskDTO taskDo = this.getTaskDetailByIdAndThrow(id);
        TaskDetailDto task = modelMapper.map(taskDo, TaskDetailDto.class);
        Long orgId = taskDo.getOrgId();
        OrganizationDto organizationDto = organizationClient.getOrganizationById(orgId)
                .orElseThrow(ZwCommonException.ORGANIZATION_NOT_FOUNT);
        // For example building 3 becomes "3号塔楼", and a null number becomes an empty string.
        task.setPriorityBuildingNumberStr(Objects.isNull(taskDo.getPriorityBuildingNumber()) ? ""
                : taskDo.getPriorityBuildingNumber() + "号塔楼");

        // Level 0 becomes "A", 1 becomes "B", and so on, since 65 is the code of 'A'. The level
        // must be non-null, because the Integer is unboxed.
        task.setLevelStr(String.valueOf((char)(taskDo.getLevel() + 65)));
        task.setStateStr(TaskStateConvert.getNameByState(taskDo.getState()));
        task.setOrgName(organizationDto.getName());
        task.setArrangeDateStr(LocalDateUtils.localDateFormatDate(taskDo.getArrangeDate()));
        task.setEstimatedDateStr(LocalDateUtils.localDateFormatDate(taskDo.getEstimatedDate()));
        task.setUpdateDataTimeStr(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(taskDo.getUpdateDataTime()));
        // The audit time is empty until the task is audited, so the text stays null for unaudited
        // tasks.
        task.setAuditTimeStr(DateUtil.YMD_HM.format(taskDo.getAuditTime()).orElse(null));
        // Only 1 shows "是". Null and any other value show "否".
        String sp = Objects.equals(taskDo.getSubcontractProduction(), 1) ? "是" : "否";
        task.setSubcontractProductionStr(sp);
        this.buildDictionary(task, taskDo);
        this.buildContract(task, taskDo);

        // task附加属性
        Optional.ofNullable(taskDo.getId()).ifPresent(taskId -> {
            // Each feature's type is translated to text, and an unknown type gives an empty
            // string.
            List<FeaturesDetailDto> featuresDetailList = taskFeatureDao.listTaskFeatureByTaskId(taskId)
                    .stream().peek(t -> t.setFeaturesTypeStr(CommercialConcreteConstant.FEATURE_TYPE_TRANSLATOR.b2p(t.getFeaturesType(), ""))).collect(Collectors.toList());
            task.setTaskFeatures(featuresDetailList);
        });
        return task;
    }

    /**
     * 合同属性
     * @param task   DTO
     * @param taskDo 任务ID
     */
    private void buildContract(TaskDetailDto task, TaskDTO taskDo) {
        // 施工部位
        Long contractEngineeringId = taskDo.getContractEngineeringId();
        // Both the engineering part and the construction unit are optional. A missing id or a
        // missing row leaves the field unset instead of failing.
        if (Objects.nonNull(contractEngineeringId)) {
            ContractEngineeringDo contractEngineeringDo = contractEngineeringDao.getById(contractEngineeringId);
            if (Objects.nonNull(contractEngineeringDo)) {
                task.setContractEngineering(contractEngineeringDo.getEngineeringName());
            }
        }
        // 施工单位
        Long constructionUnitId = taskDo.getConstructionUnitId();
        if (Objects.nonNull(constructionUnitId)) {
            ContractRoadWorkDo contractRoadWorkDo = contractRoadWorkDao.getById(constructionUnitId);
            if (Objects.nonNull(contractRoadWorkDo)) {
                task.setConstructionUnit(contractRoadWorkDo.getRoadWorkName());
            }
        }
    }

    /**
     * 字典属性
     * @param task   DTO
     * @param taskDo 任务ID
     */
    private void buildDictionary(TaskDetailDto task, TaskDTO taskDo) {
        // Gathers up to five dictionary ids and resolves them with one listByIdIn call. The three
        // required ids go into the set even when null, and the two optional ones only when
        // present. An empty result leaves all five names unset.
        Long pouringMethodId = taskDo.getPouringMethodId();
        Long concreteStrengthId = taskDo.getConcreteStrengthId();
        Long collapseDegreeId = taskDo.getCollapseDegreeId();
        Set<Long> dictionaryIds = Sets.newHashSet(pouringMethodId, concreteStrengthId, collapseDegreeId);
        Long pumpTruckTypeId = taskDo.getPumpTruckTypeId();
        if (Objects.nonNull(pumpTruckTypeId)) {
            dictionaryIds.add(pumpTruckTypeId);
        }
        Long certificateTypeId = taskDo.getCertificateTypeId();
        if (Objects.nonNull(certificateTypeId)) {
            dictionaryIds.add(certificateTypeId);
        }

        List<BaseDictionaryDto> baseDictionaries = dictionaryService.listByIdIn(dictionaryIds);
        if (CollectionUtils.isNotEmpty(baseDictionaries)) {
            // A missing or null id gives a null name, because HashMap.get returns null for an
            // absent or null key.
            Map<Long, String> keyPair = baseDictionaries.stream()
                    .collect(Collectors.toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName));

            task.setPouringMethod(keyPair.get(pouringMethodId)); // 浇注方式
            task.setConcreteStrength(keyPair.get(concreteStrengthId)); // 混凝土强度
            task.setCollapseDegree(keyPair.get(collapseDegreeId)); // 坍落度
            task.setPumpTruckType(keyPair.get(pumpTruckTypeId)); // 泵车类型
            task.setCertificateType(keyPair.get(certificateTypeId)); // 合格证类型
        }
    }

    @Override
    public List<CommonDropdownResp> dropdown(String queryParam, Integer state, Long contractId, Integer number) {
        // Results are limited to the organization ids returned by the client, so tasks of other
        // organizations never appear.
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        return taskDao.dropdown(queryParam, state, contractId, orgIds, number)
                .stream().map(o -> new CommonDropdownResp(o.getId(), o.getTaskNumber())).collect(Collectors.toList());
    }

    @Override
    public List<ContractDropdownSimpleResp> getContractListDropdown(String queryParam, Long contractId) {
        // The list view offers contracts that are ongoing, suspended or off the stocks, so tasks
        // of paused or closed contracts can still be filtered.
        List<Integer> contractStates = Lists.newArrayList(
                ConstantStatesEnum.ONGOING.getNum(),
                ConstantStatesEnum.SUSPENDED.getNum(),
                ConstantStatesEnum.OFF_THE_STOCKS.getNum()
        );
        return contractService.numberAndProjectNameDropDown(queryParam,
                contractStates, false, 50, contractId);
    }

    @Override
    public List<ContractDropdownSimpleResp> getContractAddOrUpdateDropdown(String queryParam, Long contractId) {
        // Only ONGOING contracts are offered for add and edit, which matches the ONGOING check in
        // checkContractAndCustomer.
        List<Integer> contractStates = Lists.newArrayList(ConstantStatesEnum.ONGOING.getNum());
        return contractService.numberProjectAndSimpleNameDropDown(queryParam,
                contractStates, null, 50, contractId);
    }

    @Override
    public List<TaskDropdownSimpleResp> taskNumberAndProjectNameDropdown(String queryParam,
                                                                         List<Integer> taskStates, Long contractId, Integer number, Long taskId) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        // The keyword is turned into a fuzzy pattern before the query.
        queryParam = StringUtil.fuzzyKeyword(queryParam);
        return taskDao.taskNumberAndProjectNameDropdown(queryParam, taskStates, contractId, orgIds, number, taskId)
                .stream().map(o -> new TaskDropdownSimpleResp(o.getId(), o.getTaskNumber(), o.getProjectName())).collect(Collectors.toList());
    }

    @Override
    public List<TaskDropdownSimpleResp> receiveDropdown(TaskReceiveDropdownReq req) {
        // Returns tasks whose concrete strength grade is at most the grade of the given task's
        // strength, within the same organizations. The filter below keeps dictionary entries whose
        // grade compareTo result is below 1, that is less than or equal. Example: a grade of 30
        // keeps 25 and 30 and drops 35.
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        req.setOrgIds(orgIds);
        Long strengthIdByTaskId = taskDao.getStrengthIdByTaskId(req.getTaskId());
        ConcreteStrengthDictionaryResp oldStrengthInfo = propertyDictionaryService.getConcreteStrengthById("CONCRETE_STRENGTH", strengthIdByTaskId);
        BigDecimal grade = oldStrengthInfo.getGrade();
        List<ConcreteStrengthDictionary> strengthDtoList = dictionaryService.listByCategory("CONCRETE_STRENGTH");
        List<Long> strengthIds = strengthDtoList.stream().filter(o -> o.getGrade().compareTo(grade) < 1).map(BaseDictionaryDto::getId).collect(Collectors.toList());
        req.setStrengthIds(strengthIds);
        return taskDao.receiveDropdown(req);
    }

    @Override
    public TaskDropdownDetailDto findAllDropdownList(TaskAddReq taskAddReq) {
        // Used only when the request carries no organization id.
        Long currentOrgId = SystemHelper.getOrgId();

        // 1.获取所有字典
        List<String> categories = Arrays.asList("POURING_METHOD", "CONCRETE_STRENGTH", "COLLAPSE_DEGREE", "PUMPING_METHOD");
        // Loads the four dictionary categories and maps them to dropdown objects. Grouping and
        // then flattening only reorders the entries by category.
        List<DictionaryDropdownDto> dictionaryList = dictionaryService.getAllDictionaryByCategories(categories)
                .stream()
                .map(obj->modelMapper.map(obj, DictionaryDropdownDto.class))
                .collect(Collectors.groupingBy(DictionaryDropdownDto::getCategory))
                .values()
                .stream()
                .flatMap(List::stream)
                .collect(Collectors.toList());

        // 2.根据机构id进行分组
        Long orgId = taskAddReq.getOrgId();
        if (Objects.isNull(orgId)){orgId = currentOrgId;}
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        // Split by category so each dropdown below reads only its own list; a category with no
        // entries becomes an empty list.
        Map<String, List<DictionaryDropdownDto>> dictionary = dictionaryList.stream().collect(Collectors.groupingBy(DictionaryDropdownDto::getCategory));

        // 3.先处理下拉框字典中的浇筑方式
        List<DictionaryDropdownDto> pouringMethods = dictionary.getOrDefault("POURING_METHOD", Collections.emptyList());
        // Entries with no organization are the defaults. Every visible organization gets its own
        // copy of them below.
        List<DictionaryDropdownDto> defaultPouringMethods = pouringMethods.stream()
                .filter(obj -> obj.getOrgId() == null)
                .collect(Collectors.toList());
        Map<Long, List<DictionaryDropdownDto>> orgPouringMethodMap = pouringMethods.stream()
                .filter(obj -> (obj.getOrgId() != null && orgIds.contains(obj.getOrgId())))
                .collect(Collectors.groupingBy(DictionaryDropdownDto::getOrgId));
        // BeanUtils copies each default before its orgId is set, so the shared default objects
        // stay unchanged. Example: defaults {Pump, Chute} and organization 5 owning {Crane} give
        // [Crane, Pump, Chute], all tagged with 5.
        for(Long organizationId:orgIds){
            List<DictionaryDropdownDto> defaultPouringMethodList = defaultPouringMethods
                    .stream()
                    .map(obj -> {
                        DictionaryDropdownDto dictionaryDropdownDto = new DictionaryDropdownDto();
                        BeanUtils.copyProperties(obj,dictionaryDropdownDto);
                        dictionaryDropdownDto.setOrgId(organizationId);
                        return dictionaryDropdownDto;
                    })
                    .collect(Collectors.toList());
            orgPouringMethodMap.computeIfAbsent(organizationId, k->new ArrayList<>()).addAll(defaultPouringMethodList);
        }

        // 4.再处理下拉框字典中的泵车类型
        Map<Long, List<DictionaryDropdownDto>> orgPumpTruckTypeMap = dictionary.getOrDefault("PUMPING_METHOD", Collections.emptyList()).stream()
                .filter(obj -> (obj.getOrgId() != null && orgIds.contains(obj.getOrgId())))
                .collect(Collectors.groupingBy(DictionaryDropdownDto::getOrgId));

        return TaskDropdownDetailDto.builder().orgId(orgId).customerId(taskAddReq.getCustomerId())
                .orgPouringMethodMap(orgPouringMethodMap)
                .orgPumpTruckTypeMap(orgPumpTruckTypeMap)
                .concreteStrengthList(dictionary.getOrDefault("CONCRETE_STRENGTH", Collections.emptyList()))
                .collapseDegreeList(dictionary.getOrDefault("COLLAPSE_DEGREE", Collections.emptyList()))
                .build();
    }

    @Override
    public Page<TaskListPageDto> taskListPage(TaskListPageReq req) {
        // buildOrg fills req.orgIds and the id-to-name map that the page assembly reads, so it
        // must run before the query.
        this.buildOrg(req);
        req.setKeyword(StringUtil.fuzzyKeyword(req.getKeyword()));
        // PageUtils.page runs the query as a page, with "t" as the table alias.
        Page<TaskDTO> taskPages = PageUtils.page(req, "t", () -> taskDao.listTaskListPage(req));

        // An empty page returns early, before any dictionary or customer lookups.
        if(CollectionUtils.isEmpty(taskPages)){
            return PageUtils.empty();
        }

        //组装数据
        Page<TaskListPageDto> result = assembleTaskListPage(req, taskPages);
        // The assembled Page is a new collection built with Page::new, so the total from the query
        // page is copied over explicitly.
        result.setTotal(taskPages.getTotal());
        return result;
    }

    private Page<TaskListPageDto> assembleTaskListPage(TaskListPageReq req, Page<TaskDTO> taskPages) {
        /*
            不多次请求db
         */
        // 字典ID转换
        List<BaseDictionaryDto> baseDictionaries = dictionaryService.listByCategory("POURING_METHOD");
        Map<Long, String> dictionaryPair = baseDictionaries.stream()
                .collect(Collectors.toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName));

        // 机构ID转换
        Map<Long, String> orgIdAndNamePair = req.getOrgIdAndNamePair();

        // 客户ID转换
        Set<Long> customerIds = taskPages.stream().map(TaskDTO::getCustomerId).collect(Collectors.toSet());
        // Customer names for the whole page are fetched with one customerDao.listByIds call and
        // keyed by id.
        Map<Long, String> customerPair = AssembleUtil.convertToMap(customerIds, customerDao::listByIds, CustomerDo::getId, CustomerDo::getName);

        // 返回
        return taskPages.stream().map(t->{
            TaskListPageDto pageDto = new TaskListPageDto();
            pageDto.setId(t.getId());
            pageDto.setTaskNumber(t.getTaskNumber());
            pageDto.setState(t.getState());
            pageDto.setStateStr(TaskStateConvert.getNameByState(t.getState()));
            // Same level-to-letter rule as the detail view: 0 gives "A".
            pageDto.setLevelStr(String.valueOf((char)(t.getLevel() + 65)));
            pageDto.setEstimatedDate(LocalDateUtils.localDateFormatDate(t.getEstimatedDate()));
            pageDto.setArrangeDate(LocalDateUtils.localDateFormatDate(t.getArrangeDate()));
            pageDto.setCustomerName(customerPair.get(t.getCustomerId()));
            pageDto.setProjectName(t.getProjectName());
            pageDto.setPouringMethod(dictionaryPair.get(t.getPouringMethodId()));
            pageDto.setEstimatedSquareVolume(t.getEstimatedSquareVolume());
            // The org name comes from the map buildOrg stored in the request.
            pageDto.setOrgName(orgIdAndNamePair.get(t.getOrgId()));
            pageDto.setCreateDataTime(LocalDateUtils.localDateTimeFormatDate(t.getCreateDataTime()));
            pageDto.setUpdateDataUsername(t.getUpdateDataUsername());
            pageDto.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(t.getUpdateDataTime()));
            pageDto.setContactPerson(t.getContactPerson());
            pageDto.setContactPersonPhone(t.getContactPersonPhone());
            pageDto.setContractNumber(t.getContractNumber());
            return pageDto;
        }).collect(Collectors.toCollection(Page::new));
    }

    private void buildOrg(TaskListPageReq req) {
        // Sets req.orgIds and the id-to-name map in one of three ways. A customer filter narrows
        // the query to that customer's organization. Explicit org ids are resolved and replaced by
        // the ids that exist. With no filter, every organization returned by the client is used.
        // No matching organization throws ORGANIZATION_ID_NOT_FOUND.
        Long customerId = req.getCustomerId();
        if (Objects.nonNull(customerId)) {
            CustomerDetailDto customerDto = customerService.getById(req.getCustomerId());
            if (Objects.isNull(customerDto)) {
                throw CustomerException.CUSTOMER_NOT_EXIST.build();
            }
            // The customer's organization replaces any org ids in the request.
            req.setOrgIds(Collections.singleton(customerDto.getOrganizationId()));
            // 机构ID转换
            Map<Long, String> orgIdAndNamePair = new HashMap<>(1);
            orgIdAndNamePair.put(customerDto.getOrganizationId(), customerDto.getOrganizationName());
            req.setOrgIdAndNamePair(orgIdAndNamePair);
        }
        else if (CollectionUtils.isNotEmpty(req.getOrgIds())) {
            // 机构ID装饰
            List<OrganizationResp> organizationList = organizationClient.findOrganizationsById(req.getOrgIds()).get();
            if (CollectionUtils.isEmpty(organizationList)) {
                throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
            }
            getOrgIdAndNamePair(req, organizationList);
        }
        else {
            // With no customer and no org ids, the organization list from getOrganizations("",
            // null) defines both the id filter and the names.
            List<OrganizationResp> organizationList = organizationClient.getOrganizations("", null).get();
            if (CollectionUtils.isEmpty(organizationList)) {
                throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
            }
            getOrgIdAndNamePair(req, organizationList);
        }
    }

    private void buildOrgId(TaskListPageReq req) {
        // Same three-way choice as buildOrg, but it sets only the ids; the confirm page shows no
        // organization names. The customer is read through customerDao instead of customerService.
        Long customerId = req.getCustomerId();
        if (Objects.nonNull(customerId)) {
            CustomerDo customerDto = customerDao.getById(req.getCustomerId());
            if (Objects.isNull(customerDto)) {
                throw CustomerException.CUSTOMER_NOT_EXIST.build();
            }
            Long organizationId = customerDto.getOrganizationId();
            req.setOrgIds(Collections.singleton(organizationId));
        }
        else if (CollectionUtils.isNotEmpty(req.getOrgIds())) {
            // 机构ID装饰
            List<OrganizationResp> organizationList = organizationClient.findOrganizationsById(req.getOrgIds()).get();
            if (CollectionUtils.isEmpty(organizationList)) {
                throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
            }
            // Requested ids that do not resolve to an organization are dropped from the filter.
            req.setOrgIds(organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toSet()));
        }
        else {
            List<OrganizationResp> organizationList = organizationClient.getOrganizations("", null).get();
            if (CollectionUtils.isEmpty(organizationList)) {
                throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
            }
            req.setOrgIds(organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toSet()));
        }
    }

    private void getOrgIdAndNamePair(TaskListPageReq req, List<OrganizationResp> organizationList) {
        // Fills both the map and the set in one pass. The set replaces req.orgIds, so the query
        // uses only organizations that resolved.
        int size = organizationList.size();
        Map<Long, String> orgIdAndNamePair = new HashMap<>(size);
        Set<Long> orgIds = new HashSet<>(size);
        organizationList.forEach(o -> {
            orgIdAndNamePair.put(o.getId(), o.getName());
            orgIds.add(o.getId());
        });
        req.setOrgIdAndNamePair(orgIdAndNamePair);
        req.setOrgIds(orgIds);
    }

    @Override
    public TaskUpdateDetailDto getUpdatePageDetail(Long id) {
        // The base fields come from the enriched task. The engineering parts, construction units,
        // strengths and feature list depend on the contract and stay unset when there is none.
        TaskDTO taskDto = this.getTaskDetailByIdAndThrow(id);
        TaskUpdateDetailDto taskDetail = modelMapper.map(taskDto, TaskUpdateDetailDto.class);
        Long contractId = taskDetail.getContractId();

        // 施工部位
        if (contractId != null) {
            ContractDropdownResp contractDropdownResp = contractService.dropdownByContractId(contractId);
            taskDetail.setContractEngineeringList(contractDropdownResp.getContractEngineeringList());

            // 施工单位
            taskDetail.setContractRoadWorkList(contractDropdownResp.getContractRoadWorkList());

            // 混凝土强度
            taskDetail.setContractStrengthList(contractDropdownResp.getContractStrengthList());

            // 属性名称
            List<FeaturesDetailDto> featuresDetailList = contractFeaturesDao.listByContractId(contractId);
            if (CollectionUtils.isNotEmpty(featuresDetailList)) {
                // The contract's features, each marked with whether this task uses it and, if so,
                // its per-square quantity.
                taskDetail.setFeaturesList(buildTaskFeatures(id, featuresDetailList));
            }
        }
        return taskDetail;
    }

    private List<FeaturesDetailDto> buildTaskFeatures(Long taskId, List<FeaturesDetailDto> featuresDetailList) {
        // Maps feature id to the task's quantity per square. Example: task features {4: 1.5},
        // contract features 4 and 6 give 4 selected with 1.5 and 6 not selected.
        Map<Long, BigDecimal> taskFeaturePair = AssembleUtil.convertToMap(taskId, taskFeatureDao::listByTaskId, TaskFeatureDo::getFeatureId, TaskFeatureDo::getQuantityPerSquare);
        return featuresDetailList.stream().peek(f -> {
                    BigDecimal quantityPerSquare = taskFeaturePair.get(f.getFeatureId());
                    if (Objects.nonNull(quantityPerSquare)) {
                        f.setSelect(Boolean.TRUE);
                        f.setQuantityPerSquare(quantityPerSquare);
                    } else {
                        f.setSelect(Boolean.FALSE);
                    }
                }
        ).collect(Collectors.toList());
    }

    /**
     * 更新当前任务的状态，并发布状态改变的事件的方法
     * @param taskId 任务的ID
     * @param newState 新的状态
     * @param oldStates 之前的状态
     * @param username 更新当前任务的用户
     */
    private void updateState(Long taskId, TaskStatusEnum newState, List<Integer> oldStates, String username) {
        // A conditional update: it succeeds only if the row's state is still one of oldStates. A
        // concurrent change therefore surfaces as OPERATION_FAILED_TASK_STATUS_CHANGED instead of
        // being overwritten. The event is published only after a successful update.
        boolean isUpdateSuccess = taskDao.updateTaskState(taskId, newState.getNum(), oldStates, username);
        if (!isUpdateSuccess) {
            throw TaskException.OPERATION_FAILED_TASK_STATUS_CHANGED.build();
        }
        eventPublisher.publishEvent(new TaskStateChangeEvent(this, taskId, newState));
    }

    @Override
    public Page<TaskConfirmPageDto> listTaskConfirmPage(TaskListPageReq req) {
        // Only the organization ids are needed here, because the confirm page rows carry orgId
        // instead of a name.
        buildOrgId(req);
        req.setKeyword(StringUtil.fuzzyKeyword(req.getKeyword()));
        Page<TaskDTO> taskPages = PageUtils.page(req, "t", () -> taskDao.listTaskConfirmPage(req));
        if (CollectionUtils.isEmpty(taskPages)) {
            return PageUtils.empty();
        }
        Page<TaskConfirmPageDto> result = assembleTaskConfirmPage(taskPages);
        // The total is copied from the query page, because the assembled page is newly
        // constructed.
        result.setTotal(taskPages.getTotal());
        return result;
    }

    private Page<TaskConfirmPageDto> assembleTaskConfirmPage(Page<TaskDTO> taskPages) {
        /*
            不多次请求db
         */
        // 字典ID转换
        Set<Long> dictionaryIds = taskPages.stream()
                .flatMap(taskDo -> Stream.of(
                        taskDo.getPouringMethodId(),
                        taskDo.getPumpTruckTypeId(),
                        taskDo.getConcreteStrengthId()))
                .collect(Collectors.toSet());
        List<BaseDictionaryDto> baseDictionaries = dictionaryService.listByIdIn(dictionaryIds);
        Map<Long, String> dictionaryPair = baseDictionaries.stream()
                .collect(Collectors.toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName));

        // 客户ID转换
        Set<Long> customerIds = taskPages.stream().map(TaskDTO::getCustomerId).collect(Collectors.toSet());
        // Customer names for all rows are fetched in one call.
        Map<Long, String> customerPair = AssembleUtil.convertToMap(customerIds, customerDao::listByIds, CustomerDo::getId, CustomerDo::getName);

        // 返回
        return taskPages.stream().map(t->{
            TaskConfirmPageDto pageDto = new TaskConfirmPageDto();
            pageDto.setId(t.getId());
            pageDto.setOrgId(t.getOrgId());
            pageDto.setStateStr(TaskStateConvert.getNameByState(t.getState()));
            pageDto.setState(t.getState());
            pageDto.setEstimatedDate(LocalDateUtils.localDateFormatDate(t.getEstimatedDate()));
            pageDto.setEstimatedTime(t.getEstimatedTime());
            pageDto.setArrangeDate(LocalDateUtils.localDateFormatDate(t.getArrangeDate()));
            pageDto.setArrangeTime(t.getArrangeTime());
            pageDto.setPouringMethod(dictionaryPair.get(t.getPouringMethodId()));
            pageDto.setPouringMethodId(t.getPouringMethodId());
            pageDto.setPumpTruckType(dictionaryPair.get(t.getPumpTruckTypeId()));
            pageDto.setPumpTruckTypeId(t.getPumpTruckTypeId());
            pageDto.setAuditState(t.getAuditState());
            pageDto.setHaulDistance(t.getHaulDistance());
            pageDto.setEstimatedSquareVolume(t.getEstimatedSquareVolume());
            pageDto.setConcreteStrength(dictionaryPair.get(t.getConcreteStrengthId()));
            pageDto.setConstructionPart(t.getConstructionPart());
            pageDto.setTaskNumber(t.getTaskNumber());
            pageDto.setContractNumber(t.getContractNumber());
            pageDto.setProjectName(t.getProjectName());
            pageDto.setCustomerName(customerPair.get(t.getCustomerId()));
            pageDto.setAuditTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(t.getAuditTime()));
            pageDto.setAuditUsername(t.getAuditUsername());
            return pageDto;
        }).collect(Collectors.toCollection(Page::new));
    }


    @Override
    public boolean updateDismissTask(Long taskId) {
        // Revokes an audit. The task must be DOING and have no normal dispatches, and it goes back
        // to TO_BE_AUDITED with audit state 0. The update is conditioned on the row still being
        // DOING. The cached task price is deleted after the update call whether or not it
        // succeeded. The log and the event happen only on success.
        TaskDo taskDo = checkTaskHasVehicleDispatchSupply(taskId);
        TaskDo newTaskDo = new TaskDo();
        newTaskDo.setId(taskDo.getId());
        newTaskDo.setUpdateDataUsername(SystemHelper.getUsername());
        newTaskDo.setAuditState(0);
        newTaskDo.setState(TaskStatusEnum.TO_BE_AUDITED.getNum());
        // The second argument is the state the row must still have for the update to apply.
        boolean updatedSuccess = taskDao.updateConfirmTask(newTaskDo, TaskStatusEnum.DOING.getNum());

        // 清除缓存的任务单价
        redisTemplateOne.delete(RedisKeys.TASK_PRICE.build(taskId));
        if (updatedSuccess) {
            addLog(taskDo, "任务撤销审核"); //任务单号/所属企业/工程名称
            eventPublisher.publishEvent(new TaskStateChangeEvent(this, taskId, TaskStatusEnum.TO_BE_AUDITED));
        }
        return updatedSuccess;
    }


    private TaskDo checkTaskHasVehicleDispatchSupply(Long taskId) {
        // Throws RESOURCE_NOT_FOUND, TASK_REVOCATION_FAILED or TASK_STATE_IS_UN_DOING. The
        // dispatch check runs before the state check, so a task with live dispatches reports the
        // dispatch error first.
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // 存在有效的车辆调度时不允许撤销
        List<VehicleDispatchingDo> vehicleDispatchingList = vehicleDispatchingDao.listVehicleDispatchingNormal(taskId);
        if (CollectionUtils.isNotEmpty(vehicleDispatchingList)) {
            throw TaskException.TASK_REVOCATION_FAILED.build();
        }
        Integer doingState = TaskStatusEnum.DOING.getNum();
        if (!Objects.equals(doingState, task.getState())) {
            throw TaskException.TASK_STATE_IS_UN_DOING.build();
        }
        return task;
    }


    @Override
    public boolean updateConfirmTask(TaskConfirmDto taskConfirmDto, Long taskId) {
        // Audit moves a task from TO_BE_AUDITED to DOING, records audit state 1 with the auditor
        // and time, and copies the confirmed fields from the request. Any other starting state
        // throws TASK_STATE_IS_UN_CONFIRM.
        TaskDo oldTask = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        if (!Objects.equals(oldTask.getState(), TaskStatusEnum.TO_BE_AUDITED.getNum())) {
            throw TaskException.TASK_STATE_IS_UN_CONFIRM.build();
        }
        TaskDo newTask = modelMapper.map(taskConfirmDto, TaskDo.class);
        String currentUserName = SystemHelper.getUsername();
        newTask.setId(taskId);
        newTask.setState(TaskStatusEnum.DOING.getNum());
        newTask.setAuditState(1);
        newTask.setAuditTime(LocalDateTime.now());
        newTask.setAuditUsername(currentUserName);
        newTask.setUpdateDataUsername(currentUserName);
        // The update applies only while the row is still TO_BE_AUDITED, so two concurrent audits
        // cannot both succeed.
        boolean updatedSuccess = taskDao.updateConfirmTask(newTask, TaskStatusEnum.TO_BE_AUDITED.getNum());
        if (updatedSuccess) {
            addLog(oldTask, "任务审核"); //任务单号/所属企业/工程名称
            // Task-manager alarms stored at creation from the site template are enabled only at
            // this point, after a successful audit.
            alarmAndRemindService.enableTaskManager(taskId);
            // 发布确认事件
            eventPublisher.publishEvent(new TaskStateChangeEvent(this, taskId, TaskStatusEnum.DOING));
        }
        return updatedSuccess;
    }



    @Override
    public TaskDTO getTaskDetailByIdAndThrow(Long id) {
        // Loads the task and adds display data: customer name, contract number, factory name,
        // position and tower number, and site name and position. A missing customer or contract
        // gives an empty string; a missing factory or site leaves its fields unset.
        TaskDTO task = taskDao.getTaskDetailById(id);
        if (Objects.isNull(task)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        } else {
            CustomerDo customer = customerDao.getById(task.getCustomerId());
            task.setCustomerName(Objects.nonNull(customer) ? customer.getName() : "");
            ContractDo contractDo = contractDao.getById(task.getContractId());
            task.setContractNumber(Objects.nonNull(contractDo) ? contractDo.getContractNumber() : "");

            // 工厂信息
            FactoryDo factoryDo = factoryDao.getById(task.getFactoryId());
            if (Objects.nonNull(factoryDo)) {
                task.setFactoryName(factoryDo.getName());
                task.setFactoryLongitude(factoryDo.getLongitude());
                task.setFactoryLatitude(factoryDo.getLatitude());
                task.setTowerNumber(factoryDo.getTowerNumber());
            }

            // 工地信息
            ConstructionSiteDto constructionSiteDto = constructionSiteDao.getById(task.getConstructionSiteId());
            if (Objects.nonNull(constructionSiteDto)) {
                task.setSiteName(constructionSiteDto.getName());
                task.setSiteLongitude(constructionSiteDto.getLongitude());
                task.setSiteLatitude(constructionSiteDto.getLatitude());
            }
        }
        return task;
    }


    @Override
    public TaskReceiptDto listReceiptTask(Long taskId) {
        // With no normal dispatches, it returns a summary with zero total capacity, the strength
        // name from the dictionary, and no dispatch lines.
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        List<VehicleDispatchingDo> dispatching = vehicleDispatchingDao.listVehicleDispatchingNormal(taskId);
        if (CollectionUtils.isEmpty(dispatching)) {
            TaskReceiptDto taskReceiptDto = new TaskReceiptDto();
            taskReceiptDto.setTaskNumber(task.getTaskNumber());
            taskReceiptDto.setEstimatedSquareVolume(task.getEstimatedSquareVolume());
            taskReceiptDto.setTotalCarryingCapacity(BigDecimal.ZERO);
            BaseDictionaryDto dictionary = dictionaryService.getById(task.getConcreteStrengthId());
            Optional.ofNullable(dictionary).ifPresent(di -> taskReceiptDto.setConcreteStrength(di.getName()));
            return taskReceiptDto;
        }

        // When dispatches exist, the strength text is taken from the first dispatch, not from the
        // task's dictionary entry.
        String concreteStrength = dispatching.get(0).getConcreteStrength();
        BigDecimal totalCarryingCapacity = BigDecimal.ZERO;
        List<TaskDispatchingReceiptDto> taskDispatchingReceiptList = new ArrayList<>(dispatching.size());

        for (VehicleDispatchingDo t : dispatching) {
            // The capacity is concrete plus mortar shipment; both must be non-null. Example: 8.0 +
            // 0.5 gives 8.5, and a second dispatch of 6.0 + 0 makes the total 14.5.
            BigDecimal carryingCapacity = t.getConcreteShipment().add(t.getMortarShipment());
            // Dispatch state 0 shows "正供", and every other state shows "供毕".
            TaskDispatchingReceiptDto dispatchingReceiptDto = new TaskDispatchingReceiptDto(
                    t.getDispatchNumber(),
                    t.getBrand() + "(" + t.getVehicleAliases() + ")",
                    t.getCarryTimes(),
                    carryingCapacity,
                    t.getState() == 0 ? "正供" : "供毕"
            );
            taskDispatchingReceiptList.add(dispatchingReceiptDto);
            totalCarryingCapacity = totalCarryingCapacity.add(carryingCapacity);
        }
        return new TaskReceiptDto(
                task.getTaskNumber(),
                concreteStrength,
                task.getEstimatedSquareVolume(),
                taskDispatchingReceiptList,
                totalCarryingCapacity
        );
    }



    @Override
    public TaskDo getTaskById(Long taskId) {
        // The same not-found rule as the other lookups here.
        return taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
    }



    @Override
    public List<TaskDTO> getTaskByIds(Collection<Long> taskIds) {
        // Converts each stored task to a TaskDTO with ModelMapper; ids that do not exist are
        // simply missing from the result.
        return taskDao.getTaskListByIds(taskIds).stream().map(obj->modelMapper.map(obj, TaskDTO.class)).collect(Collectors.toList());
    }


    @Override
    public Boolean updateTaskLevel(TaskDo taskDo) {
        // Writes the level without any state check or log.
        return taskDao.updateTaskLevel(taskDo);
    }


    /*======================批量导入相关方法start======================*/
    @Override
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // Writes the import template to the response. The subcontracting and task level columns
        // get dropdown choices from the display values of their constant translators.
        ExportExcelUtil.setResponseHead(response, "任务导入模板");
        Map<String, String[]> selectMap = new HashMap<>(6);
        selectMap.put("托外生产", CommercialConcreteConstant.SUBCONTRACT_PRODUCTION.getAllP().toArray(new String[0]));
        selectMap.put("任务级别", CommercialConcreteConstant.TASK_LEVEL.getAllP().toArray(new String[0]));
        ExportTemplateExcel export = new ExportTemplateExcel(null, TaskImportDto.class, selectMap, null);
        export.write(response);
    }


    @Override
    public ExcelImportResp importTask(MultipartFile file) throws Exception {
        ImportExcel<TaskImportDto> importExcel = new ImportExcel<>(file, 1);
        int cellNums = 28;
        // A sheet whose last cell number differs from 28 is rejected as the wrong template before
        // any row is read.
        if (cellNums != importExcel.getLastCellNum()) {
            throw ZwCommonException.IMPORT_TEMPLATE_ERROR.build();
        }
        List<TaskImportDto> importDataList = importExcel.getDataList(TaskImportDto.class);
        if (CollectionUtils.isEmpty(importDataList)) {
            throw ZwCommonException.IMPORT_DATA_NON.build();
        } else if (importDataList.size() > 5000) {
            throw ZwCommonException.IMPORT_DATA_OVERLOAD.build(5000);
        } else {
            Long orgId = SystemHelper.getOrgId();

            // 机构id
            List<OrganizationResp> organizations = organizationClient.getOrganizations(null, orgId).get();
            // putIfAbsent keeps the first organization for a name that occurs twice.
            Map<String, Long> orgNameAndIdMap = new HashMap<>(organizations.size());
            Set<Long> orgIds = new HashSet<>(organizations.size());
            for (OrganizationResp org : organizations) {
                orgIds.add(org.getId());
                orgNameAndIdMap.putIfAbsent(org.getName(), org.getId());
            }

            // 生效的合同
            List<ContractDo> contractDos = contractDao.getByOrgIdsAndStates(orgIds, ConstantStatesEnum.ONGOING.getNum());
            Map<String, ContractDo> contractNumberMap = new HashMap<>(contractDos.size());
            List<Long> contractIds = new ArrayList<>(contractDos.size());
            for (ContractDo contractDo : contractDos) {
                contractIds.add(contractDo.getId());
                contractNumberMap.putIfAbsent(contractDo.getContractNumber(), contractDo);
            }
            // These flags skip the contract- and customer-keyed DAO queries when there are no ids
            // to pass.
            boolean contractIsEmpty = CollectionUtils.isEmpty(contractIds);

            // 客户
            List<CustomerDo> customerDos = customerDao.getByOrgIdsAndEnabled(orgIds, true);
            Map<Long, Map<String, Long>> orgIdAndCustomerMap = new HashMap<>(16);
            List<Long> customerIds = new ArrayList<>(customerDos.size());
            for (CustomerDo customerDo : customerDos) {
                Long customerId = customerDo.getId();
                // Customers are keyed by organization and then by name. A second customer with the
                // same name in the same organization replaces the first through put.
                orgIdAndCustomerMap
                        .computeIfAbsent(customerDo.getOrganizationId(), k -> new HashMap<>(4))
                        .put(customerDo.getName(), customerId);
                customerIds.add(customerId);
            }
            boolean customerIsEmpty = CollectionUtils.isEmpty(customerIds);

            // 混凝土强度
            Map<String, Long> concreteStrengthNameAndIdMap = dictionaryService.getAllByCategory("CONCRETE_STRENGTH").stream()
                    .collect(Collectors.toMap(BaseDictionaryDto::getName, BaseDictionaryDto::getId));

            // 合同对应混凝土强度ID信息
            Map<Long, Set<Long>> contractIdAndStrengthIdsMap = contractIsEmpty ? new HashMap<>() :
                    contractStrengthDao.getByContractIds(contractIds).stream()
                            .collect(Collectors.groupingBy(ContractStrengthDo::getContractId, Collectors.mapping(ContractStrengthDo::getStrengthId, Collectors.toSet())));

            // 特征属性
            Map<String, Long> featuresNameAndIdMap = featuresDictionaryDao.getAllFeatures().stream()
                    .collect(Collectors.toMap(FeaturesDictionaryDo::getFeaturesName, FeaturesDictionaryDo::getId, (o2, p) -> o2));

            // 合同对应特征属性ID信息
            Map<Long, Set<Long>> contractIdAndFeaturesIdsMap = contractIsEmpty ? new HashMap<>() :
                    contractFeaturesDao.getByContractIds(contractIds).stream()
                            .collect(Collectors.groupingBy(ContractFeaturesDo::getContractId, Collectors.mapping(ContractFeaturesDo::getFeatureId, Collectors.toSet())));

            // 坍落度
            Map<String, Long> collapseDegreeNameAndIdMap = dictionaryService.listByCategory("COLLAPSE_DEGREE").stream()
                    .collect(Collectors.toMap(BaseDictionaryDto::getName, BaseDictionaryDto::getId));

            // 工地
            Map<Long, Map<String, Long>> customerIdAndSiteMap = customerIsEmpty? new HashMap<>() :
                    constructionSiteDao.getByCustomerIds(customerIds).stream()
                            .collect(Collectors.groupingBy(ConstructionSiteDo::getCustomerId, Collectors.toMap(ConstructionSiteDo::getName, ConstructionSiteDo::getId, (o2, p) -> o2)));

            // 工厂
            List<FactoryDo> factoryDos = factoryDao.findFactoryByOrgIds(orgIds);
            // Keeps the full factory rows so the write step can build auto sites without querying
            // again.
            Map<Long, FactoryDo> factoryMap = new HashMap<>(factoryDos.size());
            Map<Long, Map<String, Long>> orgIdAndFactoryMap = new HashMap<>(16);
            for (FactoryDo factory : factoryDos) {
                Long factoryId = factory.getId();
                orgIdAndFactoryMap
                        .computeIfAbsent(factory.getOrganizationId(), k -> new HashMap<>(4))
                        .put(factory.getName(), factoryId);
                factoryMap.put(factoryId, factory);
            }

            // 工厂对应围栏信息
            Map<Long, List<PolygonFencePointDo>> factoryFenceInfoMap = factoryMap.isEmpty() ? new HashMap<>() :
                    polygonFencePointDao.getByFenceIds(factoryMap.keySet()).stream()
                            .collect(Collectors.groupingBy(PolygonFencePointDo::getFenceId));

            // 浇注方式
            Map<Long, Map<String, Long>> orgIdAndPouringMethodMap = dictionaryService.listByOrgIdAndCategory(orgIds, "POURING_METHOD", true)
                    .stream().collect(Collectors.groupingBy(BaseDictionaryDto::getOrgId, Collectors.toMap(BaseDictionaryDto::getName, BaseDictionaryDto::getId, (o2, p) -> o2)));

            // Default pouring methods are added to every organization's map. putAll runs after the
            // organization's own entries, so a default with the same name replaces the
            // organization's id. Example: org "Pump"→10 and default "Pump"→1 give "Pump"→1.
            List<BaseDictionaryDto> defaultPouringMethods = dictionaryService.getDefaultDicByCategory("POURING_METHOD");
            if(CollectionUtils.isNotEmpty(defaultPouringMethods)){
                Map<String, Long> defaultPouringMethodMap = defaultPouringMethods.stream().collect(Collectors.toMap(BaseDictionaryDto::getName, BaseDictionaryDto::getId, (o2, p) -> o2));
                for(Long organizationId:orgIds){
                    orgIdAndPouringMethodMap.computeIfAbsent(organizationId, k->new HashMap<>()).putAll(defaultPouringMethodMap);
                }
            }

            // 泵车类型
            Map<Long, Map<String, Long>> orgIdAndPumpTruckTypeMap = dictionaryService.listByOrgIdAndCategory(orgIds, "PUMPING_METHOD", true)
                    .stream().collect(Collectors.groupingBy(BaseDictionaryDto::getOrgId, Collectors.toMap(BaseDictionaryDto::getName, BaseDictionaryDto::getId, (o2, p) -> o2)));

            // 合同对应施工单位
            Map<Long, Map<String, Long>> contractIdAndUnitMap = contractIsEmpty ? new HashMap<>() :
                    contractRoadWorkDao.getByContractIds(contractIds).stream()
                            .collect(Collectors.groupingBy(ContractRoadWorkDo::getContractId, Collectors.toMap(ContractRoadWorkDo::getRoadWorkName, ContractRoadWorkDo::getId, (o2, p) -> o2)));

            // 合同对应施工部位
            Map<Long, Map<String, Long>> contractIdAndEngineeringMap = contractIsEmpty ? new HashMap<>() :
                    contractEngineeringDao.getByContractIds(contractIds).stream()
                            .collect(Collectors.groupingBy(ContractEngineeringDo::getContractId, Collectors.toMap(ContractEngineeringDo::getEngineeringName, ContractEngineeringDo::getId, (o2, p) -> o2)));

            // 校验数据
            TaskImportValidator importValidator = new TaskImportValidator(
                    contractNumberMap,
                    orgNameAndIdMap,
                    orgIdAndCustomerMap,
                    concreteStrengthNameAndIdMap,
                    contractIdAndStrengthIdsMap,
                    featuresNameAndIdMap,
                    contractIdAndFeaturesIdsMap,
                    collapseDegreeNameAndIdMap,
                    customerIdAndSiteMap,
                    orgIdAndFactoryMap,
                    orgIdAndPouringMethodMap,
                    orgIdAndPumpTruckTypeMap,
                    contractIdAndUnitMap,
                    contractIdAndEngineeringMap
            );
            // The validator is attached to the reader and run on the parsed rows; the valid and
            // error lists are read back from it.
            importExcel.setImportValidator(importValidator);
            importValidator.validate(importDataList);

            // 获取有效数据和错误数据
            List<TaskImportDto> importList = importValidator.getImportList();
            List<TaskImportDto> errorList = importValidator.getErrorList();
            // 错误数据放入到redis中
            setErrorImportDataToRedis(errorList);

            // 有效数据入库
            this.importTaskWriteDb(importList, factoryMap, factoryFenceInfoMap);
            // The counts come from the validator's lists, so every parsed row is counted as
            // imported or as an error.
            return new ExcelImportResp(importList.size(), errorList.size());
        }
    }


    private void importTaskWriteDb(List<TaskImportDto> importList, Map<Long, FactoryDo> factoryMap, Map<Long, List<PolygonFencePointDo>> factoryFenceInfoMap) {
        // Builds all task, feature, site and fence rows in memory, inserts them in chunks of 500,
        // then writes the task log, one CREATE_TASK report per task, and a site log when sites
        // were created. An empty list writes nothing.
        if (CollectionUtils.isEmpty(importList)) {
            return;
        }
        String username = SystemHelper.getUsername();

        int importListSize = importList.size();
        List<TaskDo> taskDos = new ArrayList<>(importListSize);
        List<TaskFeatureDo> taskFeatureDos = new ArrayList<>(importListSize);
        List<ConstructionSiteDo> constructionSiteDos = new ArrayList<>(importListSize);
        List<PolygonFencePointDo> polygonFencePointDos = new ArrayList<>(importListSize);

        StringBuilder taskLogContentBuilder = new StringBuilder("任务单号/所属企业/工程名称");
        StringBuilder siteLogContentBuilder = new StringBuilder("工地名称/所属客户");

        // Carries the last generated code into the next generateCode call. Task numbers and auto
        // site names are drawn from the same chain, each based on the code made just before it.
        String previousRandomCodeStr = null;
        for (TaskImportDto taskImportDto : importList) {
            TaskDo taskDo = modelMapper.map(taskImportDto, TaskDo.class);
            // 任务id
            long taskId = IdUtil.next();
            taskDo.setId(taskId);

            // 创建人
            taskDo.setCreateDataUsername(username);
            taskDo.setUpdateDataUsername(username);

            // 任务状态及初始值
            taskDo.setState(TaskStatusEnum.TO_BE_AUDITED.getNum());
            taskDo.setDispatchVehicles(0);
            taskDo.setDeliveries(BigDecimal.ZERO);
            taskDo.setShipment(BigDecimal.ZERO);
            taskDo.setSettlement(BigDecimal.ZERO);
            taskDo.setSettlementAmount(BigDecimal.ZERO);
            // A new task number for each row, based on the previous code, which may be a site name
            // code.
            previousRandomCodeStr = CodeUtil.generateCode(CodePrefixEnum.SH, previousRandomCodeStr);
            taskDo.setTaskNumber(previousRandomCodeStr);


            // 工地信息
            Long siteId = taskImportDto.getConstructionSiteId();
            // 未关联工地时自动生成工地
            if (siteId == null) {
                // 获取工厂信息
                Long factoryId = taskDo.getFactoryId();
                // Read from the map built in importTask, so no factory query happens per row.
                FactoryDo factoryDo = factoryMap.get(factoryId);
                // 自动创建工地，名称由编码生成
                ConstructionSiteDo siteDo = this.autoGenerationSite(factoryDo, username, taskImportDto.getCustomerId(),false);
                previousRandomCodeStr = CodeUtil.generateCode(CodePrefixEnum.BLANK, previousRandomCodeStr);
                siteDo.setName(previousRandomCodeStr);
                taskDo.setConstructionSiteId(siteDo.getId());
                // 设置围栏信息
                polygonFencePointDos.addAll(
                        factoryFenceInfoMap.getOrDefault(factoryId, new ArrayList<>()).stream()
                                .sorted(Comparator.comparingLong(PolygonFencePointDo::getId))
                                .map(obj -> {
                                    // The same factory's points serve every auto site of that
                                    // factory, so each point is copied before its id and fence id
                                    // change. The cached originals in factoryFenceInfoMap stay
                                    // untouched.
                                    PolygonFencePointDo polygonFencePointDo = new PolygonFencePointDo();
                                    BeanUtils.copyProperties(obj, polygonFencePointDo);
                                    polygonFencePointDo.setId(IdUtil.next());
                                    polygonFencePointDo.setFenceId(siteDo.getId());
                                    return polygonFencePointDo;
                                })
                                .collect(Collectors.toList())
                );
                constructionSiteDos.add(siteDo);
                siteLogContentBuilder.append("[").append(siteDo.getName()).append("/").append(taskImportDto.getCustomerName()).append("],");
            }

            // 任务属性
            for(Map.Entry<Long, BigDecimal> entry : taskImportDto.getFeaturesIdAndQuantityPerSquareMap().entrySet()){
                // One feature row per entry in the map the validator filled, each with a new id
                // and the task's id.
                taskFeatureDos.add(new TaskFeatureDo(IdUtil.next(), taskId, entry.getKey(), entry.getValue()));
            }

            taskLogContentBuilder.append("[").append(taskDo.getTaskNumber()).append("/").append(taskImportDto.getOrgName()).append("/").append(taskDo.getProjectName()).append("],");
            taskDos.add(taskDo);
        }

        // 500条分批插入
        Lists.partition(taskDos,500).forEach(taskDao::insertBatch);
        // Tasks were already inserted in chunks of 500 just above; features follow with the same
        // size. Example: 1203 feature rows are written as 500, 500 and 203.
        if (CollectionUtils.isNotEmpty(taskFeatureDos)) {
            Lists.partition(taskFeatureDos,500).forEach(taskFeatureDao::insertBatch);
        }
        // The fence points are written only with their sites. They can exist only when at least
        // one site was auto-created.
        boolean newAddSiteIsNotEmpty = CollectionUtils.isNotEmpty(constructionSiteDos);
        if(newAddSiteIsNotEmpty){
            // 新增的工地分批插入
            Lists.partition(constructionSiteDos, 500).forEach(constructionSiteDao::insertBatch);
            // 围栏信息分批插入
            Lists.partition(polygonFencePointDos, 500).forEach(polygonFencePointDao::insertBatch);
        }

        /*
            记录日志
         */
        // 任务日志批量记录
        taskLogContentBuilder.delete(taskLogContentBuilder.length()-1, taskLogContentBuilder.length());
        // 任务单号+工程名称
        TaskDo firstTaskDo = taskDos.get(0);
        // The count is the number of imported rows, and the first task names the batch.
        String taskOperationContent = LogConvert.DEFAULT_BATCH_OPERATION.getContent("导入任务", firstTaskDo.getTaskNumber() + "/" + firstTaskDo.getProjectName(), importListSize);
        PlatformLoggerEntity.newBuilder().operationContent(taskOperationContent).logContent(taskLogContentBuilder.toString()).buildAndSendLog();

        // 电子回单批量记录
        List<TaskReportEntity> taskReports = taskDos.stream().map(task -> TaskReportEntity.newBuilder().build(task.getId(), TaskReportConvert.CREATE_TASK, username, task.getTaskNumber())).collect(Collectors.toList());
        // Each imported task gets its own CREATE_TASK report, matching what insert does for a
        // single task.
        taskReportService.batchInsert(taskReports);

        // 工地日志批量记录
        if(newAddSiteIsNotEmpty){
            siteLogContentBuilder.delete(siteLogContentBuilder.length()-1, siteLogContentBuilder.length());
            // 首个工地名称
            ConstructionSiteDo firstSiteDo = constructionSiteDos.get(0);
            String siteOperationContent = LogConvert.DEFAULT_BATCH_OPERATION.getContent("自动新增工地", firstSiteDo.getName(), constructionSiteDos.size());
            PlatformLoggerEntity.newBuilder().operationContent(siteOperationContent).logContent(siteLogContentBuilder.toString()).buildAndSendLog();
        }
    }

    private ConstructionSiteDo autoGenerationSite(FactoryDo factoryDo, String username, Long customerId, Boolean isAutoGenerateName) {
        // Builds an unsaved temporary site at the factory's position and address, enabled and
        // flagged, owned by the given customer. The caller inserts it. A name is set only when
        // isAutoGenerateName is true; otherwise the caller must name it.
        ConstructionSiteDo constructionSiteDo = new ConstructionSiteDo();
        constructionSiteDo.setId(IdUtil.next());
        if (isAutoGenerateName) {
            constructionSiteDo.setName(CodeUtil.generateCode(CodePrefixEnum.BLANK));
        }
        constructionSiteDo.setCustomerId(customerId);
        constructionSiteDo.setLongitude(factoryDo.getLongitude());
        constructionSiteDo.setLatitude(factoryDo.getLatitude());
        constructionSiteDo.setProvinceName(factoryDo.getProvinceName());
        constructionSiteDo.setProvinceCode(factoryDo.getProvinceCode());
        constructionSiteDo.setCityName(factoryDo.getCityName());
        constructionSiteDo.setCityCode(factoryDo.getCityCode());
        constructionSiteDo.setCountyName(factoryDo.getCountyName());
        constructionSiteDo.setCountyCode(factoryDo.getCountyCode());
        constructionSiteDo.setDetailAddress(factoryDo.getDetailAddress());
        constructionSiteDo.setEnabled(true);
        constructionSiteDo.setFlag(true);
        constructionSiteDo.setTemporaryFlag(1);
        constructionSiteDo.setCreateDataUsername(username);
        constructionSiteDo.setUpdateDataUsername(username);
        return constructionSiteDo;
    }

    private void setErrorImportDataToRedis(List<TaskImportDto> errorList) {
        // One entry per user id, stored in Redis database 2 for 1800 seconds, that is 30 minutes.
        // A later import with errors replaces it; an import with no errors returns here and leaves
        // the previous entry in place.
        if (CollectionUtils.isEmpty(errorList)) return;
        RedisKey redisKey = RedisKey.of(RedisKeys.TASK_IMPORT_ERROR_DATA, SystemHelper.getUserId(), "TASK_IMPORT");
        List<TaskImportErrorTemplate> errors = errorList.stream()
                .map(obj->modelMapper.map(obj, TaskImportErrorTemplate.class))
                .collect(Collectors.toList());
        // 设置半小时过期
        redisHelper.setStringEx(2, redisKey, 1800, JSONObject.toJSONString(errors));
    }

    @Override
    public void exportTaskImportError(HttpServletResponse response) throws Exception {
        ExportExcelUtil.setResponseHead(response, "任务导入错误列表");
        // Reads the same per-user key that setErrorImportDataToRedis writes, so the download
        // returns the errors of that user's latest import that had errors.
        RedisKey redisKey = RedisKey.of(RedisKeys.TASK_IMPORT_ERROR_DATA, SystemHelper.getUserId(), "TASK_IMPORT");
        String value = redisHelper.getString(2, redisKey);
        List<TaskImportErrorTemplate> errorList = JSONObject.parseArray(value, TaskImportErrorTemplate.class);
        ExportExcel exportExcel = new ExportExcel("", TaskImportErrorTemplate.class);
        exportExcel.setDataList(errorList);
        exportExcel.write(response);
    }
    /*======================批量导入相关方法end======================*/


    @Override
    public void export(HttpServletResponse response, TaskExportReq req) throws Exception {
        // Uses the same organization and keyword filters as the paged list but without paging, and
        // throws EXPORT_EXCEL_IS_EMPTY when nothing matches. All dictionary, feature, engineering
        // and unit names are loaded once before rows are assembled.
        ExportExcelUtil.setResponseHead(response, "任务列表");

        // 查询
        TaskListPageReq pageReq = modelMapper.map(req, TaskListPageReq.class);
        this.buildOrg(pageReq);
        pageReq.setKeyword(StringUtil.fuzzyKeyword(pageReq.getKeyword()));
        List<TaskDTO> taskList = taskDao.listTaskExport(pageReq);
        if (CollectionUtils.isEmpty(taskList)) {
            throw ZwCommonException.EXPORT_EXCEL_IS_EMPTY.build();
        }
        // id集合
        List<Long> taskIds = new ArrayList<>();
        List<Long> contractIds = new ArrayList<> ();
        for (TaskDTO task : taskList) {
            // Task ids feed the feature lookup. Non-null contract ids feed the engineering and
            // unit lookups, which are skipped when there are none.
            taskIds.add(task.getId());
            Long contractId = task.getContractId();
            if(contractId != null){
                contractIds.add(contractId);
            }
        }
        // 组织
        Map<Long, String> orgIdAndNamePair = pageReq.getOrgIdAndNamePair();
        // 字典
        List<String> categories = Lists.newArrayList("CONCRETE_STRENGTH", "COLLAPSE_DEGREE", "POURING_METHOD", "PUMPING_METHOD");
        // Four categories in one query, split into per-category id-to-name maps; a repeated id
        // keeps its first name.
        Map<String, Map<Long, String>> dicMap = dictionaryService.getAllDictionaryByCategoriesData(categories).stream()
                .collect(Collectors.groupingBy(DictionaryDo::getCategory, Collectors.toMap(DictionaryDo::getId, DictionaryDo::getName, (o, p) -> o)));
        Map<Long, String> concreteStrengthMap = dicMap.getOrDefault("CONCRETE_STRENGTH", new HashMap<>());
        Map<Long, String> collapseDegreeMap = dicMap.getOrDefault("COLLAPSE_DEGREE", new HashMap<>());
        Map<Long, String> pouringMethodMap = dicMap.getOrDefault("POURING_METHOD", new HashMap<>());
        Map<Long, String> pumpTruckTypeMap = dicMap.getOrDefault("PUMPING_METHOD", new HashMap<>());

        // 特征属性
        Map<Long, String> featuresMap = featuresDictionaryDao.getAllFeatures()
                .stream().collect(Collectors.toMap(FeaturesDictionaryDo::getId, FeaturesDictionaryDo::getFeaturesName));
        // The feature ids of every exported task in one query, grouped by task.
        Map<Long, List<Long>> taskAndFeatureIdsMap = taskFeatureDao.getByTaskIds(taskIds)
                .stream().collect(Collectors.groupingBy(TaskFeatureDo::getTaskId, Collectors.mapping(TaskFeatureDo::getFeatureId, Collectors.toList())));

        // 施工部位
        Map<Long, String> contractEngineeringMap = CollectionUtils.isEmpty(contractIds) ? new HashMap<>() : contractEngineeringDao.getByContractIds(contractIds)
                .stream().collect(Collectors.toMap(ContractEngineeringDo::getId, ContractEngineeringDo::getEngineeringName));

        // 施工单位
        Map<Long, String> constructionUnitMap = CollectionUtils.isEmpty(contractIds) ? new HashMap<>() : contractRoadWorkDao.getByContractIds(contractIds).
                stream().collect(Collectors.toMap(ContractRoadWorkDo::getId, ContractRoadWorkDo::getRoadWorkName));


        // 组装
        List<TaskExport> exportList = new ArrayList<>();
        for (TaskDTO task : taskList) {
            Long taskId = task.getId();
            TaskExport taskExport = modelMapper.map(task, TaskExport.class);
            taskExport.setOrgName(orgIdAndNamePair.get(task.getOrgId()));
            taskExport.setEstimatedDateStr(DateUtil.YMD.format(task.getEstimatedDate()).orElse(null));
            taskExport.setLevelStr(CommercialConcreteConstant.TASK_LEVEL.b2p(task.getLevel()));
            taskExport.setConcreteStrength(concreteStrengthMap.get(task.getConcreteStrengthId()));
            // Unknown feature ids map to null and blank names are filtered out. Example: features
            // [3, 9] with only 3 named "Early" give "Early".
            String featuresNames = taskAndFeatureIdsMap.getOrDefault(taskId, new ArrayList<>()).stream()
                    .map(featuresMap::get)
                    .filter(StringUtils::isNotBlank)
                    .collect(Collectors.joining(","));
            taskExport.setFeaturesNames(featuresNames);
            taskExport.setCollapseDegree(collapseDegreeMap.get(task.getCollapseDegreeId()));
            taskExport.setPouringMethod(pouringMethodMap.get(task.getPouringMethodId()));
            taskExport.setPumpTruckType(pumpTruckTypeMap.get(task.getPumpTruckTypeId()));
            taskExport.setSubcontractProductionStr(CommercialConcreteConstant.SUBCONTRACT_PRODUCTION.b2p(task.getSubcontractProduction()));
            taskExport.setContractEngineering(contractEngineeringMap.get(task.getContractEngineeringId()));
            taskExport.setConstructionUnit(constructionUnitMap.get(task.getConstructionUnitId()));
            Integer priorityBuildingNumber = task.getPriorityBuildingNumber();
            // Only set when a building number exists, as "N号塔楼".
            if(priorityBuildingNumber!=null){
                taskExport.setPriorityBuildingNumberStr(priorityBuildingNumber + "号塔楼");
            }
            taskExport.setStateStr(TaskStateConvert.getNameByState(task.getState()));
            exportList.add(taskExport);
        }
        ExportExcel exportExcel = new ExportExcel(null, TaskExport.class);
        exportExcel.setDataList(exportList);
        exportExcel.write(response);
    }

    /**
     * Consumer of the receipt queue. Each loop pops one entry, skips blank or unparsable entries
     * and tasks not in DOING or PAUSE, then ends the task and records a RETURN_ORDER report. An
     * entry is removed before it is processed, so one that fails is logged and not put back.
     */
    class ReceiptTask implements Runnable {
        @Override
        public void run() {
            // Thread.interrupted checks and clears the flag, so the loop stops once its executor
            // thread is interrupted.
            while (!Thread.interrupted()) {
                try {
                    String elements = TaskServiceImpl.this.redisHelper.listLPop(
                            StRedisKeys.RECEIPT_QUEUE.getDbIndex(), StRedisKeys.RECEIPT_QUEUE.of());
                    // An empty queue returns a blank value and the loop polls again at once.
                    if (StringUtils.isBlank(elements)) {
                        continue;
                    }
                    ReceiptTaskEntity receiptTaskEntity = JSONObject.parseObject(elements, ReceiptTaskEntity.class);
                    if (receiptTaskEntity == null) continue;
                    Long taskId = receiptTaskEntity.getTaskId();
                    String currentUserName = receiptTaskEntity.getUsername();
                    TaskDo task = TaskServiceImpl.this.taskDao.getTaskById(taskId)
                            .orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
                    // The state is checked again here because it can change after the entry was
                    // queued; for example, a task queued twice is COMPLETED when its second entry
                    // arrives and is skipped.
                    Integer state = task.getState();
                    // 任务单状态不是进行中或者时暂停中的，不允许回单
                    if (!Objects.equals(state, TaskStatusEnum.DOING.getNum())
                            && !Objects.equals(state, TaskStatusEnum.PAUSE.getNum())) continue;

                    // Uses the username stored in the entry, the user who queued the receipt.
                    TaskServiceImpl.this.updateAndSendTask(taskId, currentUserName);
                    TaskReportEntity taskReportEntity = TaskReportEntity.newBuilder()
                            .build(taskId,TaskReportConvert.RETURN_ORDER, currentUserName);
                    TaskServiceImpl.this.taskReportService.insert(taskReportEntity);
                    // Also logs how many entries are still queued after this one.
                    log.info("回单队列-回单任务[{}]执行成功,剩余待回单任务: {}", task.getTaskNumber(), TaskServiceImpl.this.redisHelper
                            .listLength(StRedisKeys.RECEIPT_QUEUE.getDbIndex(), StRedisKeys.RECEIPT_QUEUE.of()));
                } catch (Exception e) {
                    // Any failure, including a missing task, is logged and the loop goes on with
                    // the next entry.
                    log.error("回单任务执行失败", e);
                }
            }
        }
    }


    @Override
    public TaskPrice getPrice(TaskDo task) {
        // Returns three prices for the task: concrete plus features, concrete plus features plus
        // pumping, and mortar. A task without a contract gets zeros and nothing is cached.
        // Otherwise the result is cached under TASK_PRICE until the next midnight, and
        // updateDismissTask deletes a TASK_PRICE key for the task.
        Long taskId = task.getId();
        Long contractId = task.getContractId();
        // 无合同时单价为0
        if (null == contractId) {
            return new TaskPrice(taskId, BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO);
        }
        // Cache lookup first; the calculation below runs only on a miss.
        RedisKey key = RedisKeys.TASK_PRICE.of(taskId);
        TaskPrice taskPrice = (TaskPrice) redisTemplateOne.opsForValue(TaskPrice.class).get(key);
        if (null == taskPrice) {
            // 合同
            ContractDo contract = contractDao.getById(contractId);
            long begin = System.currentTimeMillis();
            Long strengthId = task.getConcreteStrengthId();
            // 特征属性
            Set<Long> taskFeatureIds = taskFeatureDao.listByTaskId(taskId)
                    .stream().map(TaskFeatureDo::getFeatureId).collect(Collectors.toSet());
            // 主合同
            List<ContractUnitPriceDo> contractPrices = contractUnitPriceDao.listByContractId(contractId, strengthId, taskFeatureIds);
            // Unit price rows of the same price type are summed. Example: two feature rows of type
            // 4 priced 5 and 8 give 13.
            Map<Integer, BigDecimal> typePriceMap = contractPrices.stream()
                    .collect(Collectors.toMap(ContractUnitPriceDo::getPriceType, ContractUnitPriceDo::getUnitPrice, BigDecimal::add));
            // 主合同浮动单价
            PriceHelper.calcSlidingScales(typePriceMap, contract.getSlidingScales());
            // 调价单
            updateToLatestPrice(contractId, strengthId, taskFeatureIds, typePriceMap);
            // A mortar price name not listed in MORTAR_PRICES is treated as "砂浆同混凝土价格".
            String priceOfMortar = contract.getPriceOfMortarName();
            if (!CommercialConcreteConstant.MORTAR_PRICES.contains(priceOfMortar)) {
                priceOfMortar = "砂浆同混凝土价格";
            }
            // When the name has a ratio, the mortar price is the concrete price times that ratio,
            // rounded to two decimals with HALF_UP. For example 400.00 × 1.10 gives 440.00. The
            // concrete price of type 1 must then be present. Without a ratio, type 3 keeps its
            // contract or adjusted value.
            BigDecimal priceRatio = CommercialConcreteConstant.MORTAR_PRICE_CALC_MAP.get(priceOfMortar);
            if (null != priceRatio) {
                BigDecimal actualMortarPrice = typePriceMap.get(1)
                        .multiply(priceRatio).setScale(2, RoundingMode.HALF_UP);
                typePriceMap.put(3, actualMortarPrice);
            }
            // 按价格类型取单价：1混凝土 2泵送 3砂浆 4特征属性
            BigDecimal concretePrice = typePriceMap.get(1);
            // Pumping and feature prices default to zero when absent, but concrete must be present
            // for the sums below.
            BigDecimal mortarPrice = typePriceMap.get(3);
            BigDecimal pumpPrice = typePriceMap.getOrDefault(2, BigDecimal.ZERO);
            BigDecimal featurePrice = typePriceMap.getOrDefault(4, BigDecimal.ZERO);
            // Example: concrete 400, features 13 and pumping 20 give 413 and 433, with mortar as
            // computed above.
            taskPrice = new TaskPrice(taskId, concretePrice.add(featurePrice),
                    concretePrice.add(featurePrice).add(pumpPrice), mortarPrice);
            // 当天过期
            LocalDateTime tomorrow = LocalDate.now().plusDays(1).atStartOfDay();
            // Seconds until the next midnight, so the cached price is valid only for the current
            // day. Computed at 22:30:00 it gives 5400.
            long expire = LocalDateTime.now().until(tomorrow, ChronoUnit.SECONDS);
            redisTemplateOne.opsForValue(TaskPrice.class).set(key, taskPrice, expire, TimeUnit.SECONDS);

            long end = System.currentTimeMillis();
            // The logged time covers the database reads and the calculation, not the cache lookup.
            log.info("任务单[id={}，number={}]今日单价：{}，计算耗时：{}ms", taskId, task.getTaskNumber(), taskPrice, end - begin);
        }
        return taskPrice;
    }

    @Override
    public List<DictionaryDropdownDto> getPouringMethodDropdown(Long orgId) {
        // The organization's own entries come first, followed by the default entries tagged with
        // that organization id. ModelMapper makes new objects, so tagging does not change the
        // defaults returned by the service.
        List<DictionaryDropdownDto> pouringMethodDropdowns = dictionaryService.listByOrgIdAndCategory(Collections.singleton(orgId), "POURING_METHOD", true)
                .stream().map(obj->modelMapper.map(obj, DictionaryDropdownDto.class)).collect(Collectors.toList());
        List<BaseDictionaryDto> defaultPouringMethods = dictionaryService.getDefaultDicByCategory("POURING_METHOD");
        if(CollectionUtils.isNotEmpty(defaultPouringMethods)){
            pouringMethodDropdowns.addAll(
                    defaultPouringMethods.stream()
                            .map(obj->modelMapper.map(obj, DictionaryDropdownDto.class))
                            .peek(obj->obj.setOrgId(orgId))
                            .collect(Collectors.toList())
            );
        }
        return pouringMethodDropdowns;
    }

    @Override
    public List<DictionaryDropdownDto> getPumpTruckTypeDropdown(Long orgId) {
        // Pump truck types have no defaults, so only the organization's own entries are returned.
        return dictionaryService.listByOrgIdAndCategory(Collections.singleton(orgId), "PUMPING_METHOD", true)
                .stream().map(obj->modelMapper.map(obj, DictionaryDropdownDto.class)).collect(Collectors.toList());
    }

    @Override
    public List<CommonDropdownResp> listPouringMethod(Long taskId) {
        // Lists the task organization's pouring methods followed by the defaults, and moves the
        // task's current method to the first position.
        TaskDo task = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        Set<Long> orgIds = Collections.singleton(task.getOrgId());
        List<BaseDictionaryDto> orgDicts = dictionaryService.listByOrgIdAndCategory(orgIds, "POURING_METHOD", true);
        List<BaseDictionaryDto> defaultDicts = dictionaryService.getDefaultDicByCategory("POURING_METHOD");
        // 归属机构字典+默认字典
        List<CommonDropdownResp> dropdown = Stream.concat(orgDicts.stream(), defaultDicts.stream())
                .map(o2 -> new CommonDropdownResp(o2.getId(), o2.getName()))
                .collect(Collectors.toList());
        // 选中的置顶
        for (int i=0; i<dropdown.size(); i++) {
            CommonDropdownResp item = dropdown.get(i);
            // The task's pouring method id must be non-null. The match swaps places with the first
            // item. Example: [A, B, C] with C selected becomes [C, B, A].
            if (task.getPouringMethodId().equals(item.getId())) {
                dropdown.set(i, dropdown.get(0));
                dropdown.set(0, item);
                break;
            }
        }
        return dropdown;
    }


    /**
     * Applies a percentage sliding scale to the concrete and mortar price types of a type-to-price
     * map.
     */
    private static class PriceHelper {
        /**
         * Converts the scale from percent to a fraction.
         */
        private static final BigDecimal PERCENT = new BigDecimal("0.01");
        /**
         * Types 1 and 3 are concrete and mortar according to the price type list in getPrice;
         * pumping and feature prices are never scaled.
         */
        private static final List<Integer> FLOATING_TYPES = Arrays.asList(1, 3);

        /**
         * 计算后的浮动单价
         *
         * @param typePriceMap   单价
         * @param slidingScales 浮动比例
         */
        public static void calcSlidingScales(Map<Integer, BigDecimal> typePriceMap, BigDecimal slidingScales) {
            // computeIfPresent changes only types already in the map, so a missing concrete or
            // mortar price stays missing. The scale must be non-null whenever type 1 or 3 is
            // present.
            FLOATING_TYPES.forEach(type -> {
                BigDecimal decimal = typePriceMap.computeIfPresent(type, (k, v) -> PriceHelper.withSlidingScales(v, slidingScales));
            });
        }

        /**
         * 浮动单价
         *
         * @param originPrice   原始单价
         * @param slidingScales 浮动比例
         * @return 浮动单价
         */
        public static BigDecimal withSlidingScales(BigDecimal originPrice, BigDecimal slidingScales) {
            // The price becomes price × (1 + 0.01 × scale), rounded to two decimals with HALF_UP.
            // Example: 400 with a scale of 5 gives 420.00, and with -2.5 gives 390.00.
            return originPrice.multiply(PERCENT.multiply(slidingScales).add(BigDecimal.ONE)).setScale(2, RoundingMode.HALF_UP);
        }
    }

    /**
     * 最新的单价
     *
     * @param contractId   合同ID
     * @param strengthId   强度ID
     * @param typePriceMap 单价
     * @param featureIds   特征属性ID
     */
    private void updateToLatestPrice(Long contractId, Long strengthId, Set<Long> featureIds,
                                     Map<Integer, BigDecimal> typePriceMap) {
        // 审核通过的调价单
        List<UnitPriceAdjustmentDo> unitPriceAdjustments =
                unitPriceAdjustmentDao.listCensoredByContractId(contractId, LocalDate.now());
        // Applies the approved adjustments returned for today's date, newest adjust date first.
        // Each adjustment's details for this strength and these features are summed per type and
        // scaled by the adjustment's own sliding scale. A type takes its value from the newest
        // adjustment that contains it, and older ones do not replace it. With no adjustments the
        // map is left as it was.
        if (unitPriceAdjustments.isEmpty()) {
            return;
        }
        List<Long> adjustIds = unitPriceAdjustments.stream().
                map(UnitPriceAdjustmentDo::getId).collect(Collectors.toList());
        // One query loads the details of all adjustments at once; they are grouped by adjustment
        // id below.
        List<RegulateUnitPriceDo> adjustDetails =
                unitPriceAdjustmentDao.listDetailByIds(adjustIds, strengthId, featureIds);
        Map<Long, List<RegulateUnitPriceDo>> detailMap =
                adjustDetails.stream().collect(Collectors.groupingBy(RegulateUnitPriceDo::getAdjustId));
        // 按调价日期倒序
        unitPriceAdjustments.sort(Comparator.comparing(UnitPriceAdjustmentDo::getAdjustDate).reversed());
        // Types already set by a newer adjustment; add returns false for them, so older
        // adjustments cannot overwrite them.
        Set<Integer> adjustedTypes = new HashSet<>();
        for (UnitPriceAdjustmentDo adjustment : unitPriceAdjustments) {
            // An adjustment without details for this strength and these features adds nothing.
            List<RegulateUnitPriceDo> unitPrices = detailMap.getOrDefault(adjustment.getId(), Collections.emptyList());
            // 调价后的浮动单价
            Map<Integer, BigDecimal> typeUnitPriceMap = unitPrices.stream().collect(Collectors.toMap(RegulateUnitPriceDo::getPriceType,
                    RegulateUnitPriceDo::getUnitPrice, BigDecimal::add));
            // Each adjustment carries its own scale, applied to its own prices before they replace
            // the contract's.
            PriceHelper.calcSlidingScales(typeUnitPriceMap, adjustment.getSlidingScales());
            // 使用最新的浮动单价
            typeUnitPriceMap.forEach((unitType, price) -> {
                if (adjustedTypes.add(unitType)) {
                    typePriceMap.put(unitType, price);
                }
            });
            // Stops early once every type in the map has been set by an adjustment. Example: base
            // {1:400, 2:20}; the newest adjustment sets type 1 to 420, an older one sets type 2 to
            // 25 and its type 1 is ignored, and the loop then ends.
            if (adjustedTypes.containsAll(typePriceMap.keySet())) {
                break;
            }
        }
    }
}
