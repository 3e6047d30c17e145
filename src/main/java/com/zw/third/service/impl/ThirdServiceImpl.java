/*
 * Adapts third-party requests into operations on the platform's vehicle dispatches, leftover
 * material, contracts and vehicle GPS status. Within a task, a dispatch is found by the task
 * number plus the third party's carry count, so that pair serves as the shared key for adding,
 * ending, re-sizing, moving and scrapping loads. Several entry points first join the incoming task
 * or contract number with the unique number registered for the calling user, and then look records
 * up by that joined number. saveDispatching builds the narrower request objects itself, validates
 * them and hands them to addDispatching or changeShipment and then to endDispatching.
 * updateContract resolves the organization, customer, strengths, features and dictionary codes in
 * a fixed order before it builds unit prices and saves the contract.
 */
package com.zw.third.service.impl;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;
import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.alarm.dto.third.NeedPushMonitorWorkStatus;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.constant.ConstantStatesEnum;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.TaskException;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.domain.FeaturesDictionaryDo;
import com.zw.commercial.concrete.domain.LeftoverMaterialDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.CodePrefixEnum;
import com.zw.commercial.concrete.dto.CustomerDto;
import com.zw.commercial.concrete.dto.dictionary.ConcreteStrengthDictionary;
import com.zw.commercial.concrete.dto.req.AddDispatchingReq;
import com.zw.commercial.concrete.dto.req.ChangeDispatchingShipmentReq;
import com.zw.commercial.concrete.dto.req.ContractReq;
import com.zw.commercial.concrete.dto.req.ContractUnitPriceReq;
import com.zw.commercial.concrete.dto.req.LeftoverMaterialReq;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.FeaturesDictionaryDao;
import com.zw.commercial.concrete.mapper.core.LeftoverMaterialDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.mapper.docking.AccessManagementDao;
import com.zw.commercial.concrete.service.ContractService;
import com.zw.commercial.concrete.service.CustomerService;
import com.zw.commercial.concrete.service.LeftoverMaterialService;
import com.zw.commercial.concrete.service.VehicleDispatchingService;
import com.zw.commercial.concrete.util.AssembleUtil;
import com.zw.commercial.concrete.util.CodeUtil;
import com.zw.common.dto.LoggerModule;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.DateUtil;
import com.zw.common.util.IdUtil;
import com.zw.common.util.Translator;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.paas.dto.MonitorInfo;
import com.zw.paas.dto.MonitorLocationData;
import com.zw.paas.dto.T808GpsInfo;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.mapper.DictionaryDao;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.util.LocationHelper;
import com.zw.security.util.SystemHelper;
import com.zw.third.dto.req.ThirdAddDispatchingReq;
import com.zw.third.dto.req.ThirdAddLeftoverReq;
import com.zw.third.dto.req.ThirdChangeShipmentReq;
import com.zw.third.dto.req.ThirdChangeSiteReq;
import com.zw.third.dto.req.ThirdContractUpdateReq;
import com.zw.third.dto.req.ThirdEndDispatchingReq;
import com.zw.third.dto.req.ThirdFeaturesAddReq;
import com.zw.third.dto.req.ThirdSaveDispatchingReq;
import com.zw.third.dto.req.ThirdStrengthAddReq;
import com.zw.third.dto.resp.ZhGpsResp;
import com.zw.third.feign.MoClientThird;
import com.zw.third.handler.cache.WorkStatusCache;
import com.zw.third.service.ThirdService;
import com.zw.user.dto.organization.OrganizationResp;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.validation.BeanPropertyBindingResult;
import org.springframework.validation.SmartValidator;

/**
 * All instance fields are final collaborators set once by the constructor, and the lookup tables
 * are static, so no call leaves state behind that a later call depends on.
 */
@Service
public class ThirdServiceImpl implements ThirdService {

    private static final Logger log = LoggerFactory.getLogger(ThirdServiceImpl.class);

    /**
     * 弃料原因
     */
    private static final Translator<String, Integer> LEFTOVER_REASON = Translator.of(
            "坏料",0,
            "客户拒收",1,
            "客户不需要",2);

    /**
     * Dispatch add, return, cancel and shipment-change operations go through this service; the DAO
     * below is used only for lookups and for overwriting timestamps.
     */
    private final VehicleDispatchingService vehicleDispatchingService;
    private final LeftoverMaterialService leftoverMaterialService;
    private final TaskDao taskDao;
    private final VehicleDispatchingDao vehicleDispatchingDao;
    /**
     * Remote client used by addDispatching to turn a driver name and a plate number into platform
     * ids; each call's result is unwrapped with get() and a null id becomes RESOURCE_NOT_FOUND.
     */
    private final MoClientThird moClientThird;
    private final SmartValidator smartValidator;
    private final DictionaryService dictionaryService;
    private final OrganizationClient organizationClient;
    private final ContractDao contractDao;
    private final CustomerDao customerDao;
    private final CustomerService customerService;
    private final FeaturesDictionaryDao featuresDictionaryDao;
    private final DictionaryDao dictionaryDao;
    private final ContractService contractService;
    private final LeftoverMaterialDao leftoverMaterialDao;
    private final FactoryVehicleDao factoryVehicleDao;
    private final VehicleStatusDao vehicleStatusDao;
    private final RedisHelper redisHelper;
    /**
     * Its client id forms part of every Redis position key read by getLocations.
     */
    private final LocationHelper.PAASClientProperty paasClientProperty;
    /**
     * Gives the unique number for the current user, which is joined onto incoming task and
     * contract numbers before they are looked up.
     */
    private final AccessManagementDao accessManagementDao;

    /**
     * 合同类别
     */
    private static final Translator<Integer, String> CONTRACT_CATEGORY = Translator.of(
            0,"交易合同",
            1,"临时合同",
            2,"现金合同");

    /**
     * 计价方式
     */
    private static final Translator<Integer, String> PRICING_METHOD = Translator.of(
            0,"合同价",
            1,"信息价",
            2,"标准价");

    /**
     * 砂浆价格
     */
    private static final Translator<Integer, String> MORTAR_PRICE = Translator.of(
            0,"砂浆同混凝土价格",
            1,"砂浆为混凝土半价",
            2,"砂浆为混凝土价75%",
            3,"砂浆不同价格(强度相关)",
            4,"砂浆不同价格(强度无关)");

    /**
     * 三方合同状态到平台合同状态
     */
    private static final Translator<Integer, Integer> CONTRACT_STATE = Translator.of(
            0,1,
            1,2,
            2,4);

    /**
     * Tracks how updateContract proceeds: ADD inserts a new contract, UPDATE rewrites an existing
     * one, and UPDATE_STATE means the contract was only completed and every later step is skipped.
     */
    private static final Integer CONTRACT_ADD = 1;
    private static final Integer CONTRACT_UPDATE = 2;
    private static final Integer CONTRACT_UPDATE_STATE = 3;


    /**
     * Constructor injection of every collaborator; nothing is derived or checked here.
     */
    public ThirdServiceImpl(VehicleDispatchingService vehicleDispatchingService, LeftoverMaterialService leftoverMaterialService, TaskDao taskDao, VehicleDispatchingDao vehicleDispatchingDao, MoClientThird moClientThird, SmartValidator smartValidator, DictionaryService dictionaryService, OrganizationClient organizationClient, ContractDao contractDao, CustomerDao customerDao, CustomerService customerService, FeaturesDictionaryDao featuresDictionaryDao, DictionaryDao dictionaryDao, ContractService contractService, LeftoverMaterialDao leftoverMaterialDao, FactoryVehicleDao factoryVehicleDao, VehicleStatusDao vehicleStatusDao, RedisHelper redisHelper, LocationHelper.PAASClientProperty paasClientProperty, AccessManagementDao accessManagementDao) {
        this.vehicleDispatchingService = vehicleDispatchingService;
        this.leftoverMaterialService = leftoverMaterialService;
        this.taskDao = taskDao;
        this.vehicleDispatchingDao = vehicleDispatchingDao;
        this.moClientThird = moClientThird;
        this.smartValidator = smartValidator;
        this.dictionaryService = dictionaryService;
        this.organizationClient = organizationClient;
        this.contractDao = contractDao;
        this.customerDao = customerDao;
        this.customerService = customerService;
        this.featuresDictionaryDao = featuresDictionaryDao;
        this.dictionaryDao = dictionaryDao;
        this.contractService = contractService;
        this.leftoverMaterialDao = leftoverMaterialDao;
        this.factoryVehicleDao = factoryVehicleDao;
        this.vehicleStatusDao = vehicleStatusDao;
        this.redisHelper = redisHelper;
        this.paasClientProperty = paasClientProperty;
        this.accessManagementDao = accessManagementDao;
    }

    /**
     * Creates one dispatch from third-party names by resolving each name to a platform id, taking
     * the pouring method from the task, and adding a single-item batch. The task number is looked
     * up exactly as given, so a caller like saveDispatching must already have joined it with the
     * unique number.
     */
    @Override
    public void addDispatching(ThirdAddDispatchingReq req) {
        // Every lookup runs before anything is written, so an unknown task, driver or vehicle
        // throws RESOURCE_NOT_FOUND and creates nothing.
        Long taskId = taskDao.getIdByNumber(req.getTaskNumber()).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // The remote result is unwrapped and then wrapped in Optional.ofNullable, so a null id
        // counts as not found.
        Long practitionerId = Optional.ofNullable(moClientThird.getDriverId(req.getProName()).get()).orElseThrow(
                ZwCommonException.RESOURCE_NOT_FOUND::build);
        Long vehicleId = Optional.ofNullable(moClientThird.getVehicleId(req.getCarNumber()).get()).orElseThrow(
                ZwCommonException.RESOURCE_NOT_FOUND::build);
        // The task was just found by number, so a miss on this second read is reported as
        // DEFAULT_ERROR rather than not-found.
        Long pouringMethodId = taskDao.getTaskById(taskId).orElseThrow(ZwCommonException.DEFAULT_ERROR::build).getPouringMethodId();
        AddDispatchingReq addDispatchingReq = new AddDispatchingReq();
        addDispatchingReq.setVehicleId(vehicleId);
        addDispatchingReq.setTaskId(taskId);
        addDispatchingReq.setPractitionerId(practitionerId);
        addDispatchingReq.setPouringMethodId(pouringMethodId);
        addDispatchingReq.setNumOfTower(req.getTower());
        addDispatchingReq.setConcreteShipment(req.getConcreteShipment());
        addDispatchingReq.setMortarShipment(req.getMortarShipment());
        // The third party's carry count is stored on the dispatch, and it is the key that
        // endDispatching, changeShipment and addLeftover later use to find this dispatch.
        addDispatchingReq.setThirdCarryTimes(req.getCarryTimes());
        List<AddDispatchingReq> addDispatchingReqs = Collections.singletonList(addDispatchingReq);
        vehicleDispatchingService.batchAdd(addDispatchingReqs, true, 1);
    }

    /**
     * Finds the dispatch by task number and carry count and ends it according to the state code.
     * Code 1 returns the dispatch, code 2 cancels it, and every other code does nothing without
     * raising an error.
     */
    @Override
    public void endDispatching(ThirdEndDispatchingReq req) {
        Long taskId = taskDao.getIdByNumber(req.getTaskNumber()).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // Unlike changeConstructionSite, this uses the general lookup rather than the
        // supplying-only one, so any dispatch with that carry count can be ended.
        VehicleDispatchingDo vehicleDispatchingDo = vehicleDispatchingDao.getByTaskIdAndThirdCarryTimes(taskId, req.getCarryTimes()).
                orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        switch (req.getState()) {
            case 1:
                vehicleDispatchingService.returnById(vehicleDispatchingDo.getId());
                break;
            case 2:
                vehicleDispatchingService.cancelById(vehicleDispatchingDo.getId());
                break;
            // Other state codes fall through, so saveDispatching can pass any nonzero state and
            // only 1 and 2 have an effect.
            default:
                break;
        }
    }

    /**
     * Changes only the concrete and mortar amounts of the dispatch found by task number and carry
     * count; the vehicle, driver and task stay as they are.
     */
    @Override
    public void changeShipment(ThirdChangeShipmentReq req) {
        Long taskId = taskDao.getIdByNumber(req.getTaskNumber()).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        VehicleDispatchingDo vehicleDispatchingDo = vehicleDispatchingDao.getByTaskIdAndThirdCarryTimes(taskId, req.getCarryTimes()).
                orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // Both amounts are passed together, so a caller that wants to change one amount must still
        // send the current value of the other.
        ChangeDispatchingShipmentReq changeDispatchingShipmentReq = new ChangeDispatchingShipmentReq(req.getConcreteShipment(), req.getMortarShipment());
        vehicleDispatchingService.changeDispatchingShipment(vehicleDispatchingDo.getId(), changeDispatchingShipmentReq);
    }

    /**
     * Moves a load to another site: the old task's supplying dispatch is cancelled and the same
     * vehicle is dispatched on the new task under the new carry count, keeping the original
     * timestamps and sending a log entry.
     */
    @Override
    public void changeConstructionSite(ThirdChangeSiteReq req) {
        Long currentUserId = SystemHelper.getUserId();
        // Both the old and the new task numbers get the same user-specific unique number, so both
        // tasks must belong to the same access account.
        Integer uniqueNumber = accessManagementDao.getUniqueNumberByUserId(currentUserId);
        req.setTaskNumber(AssembleUtil.joinUniqueNumber(req.getTaskNumber(),uniqueNumber));
        req.setNewTaskNumber(AssembleUtil.joinUniqueNumber(req.getNewTaskNumber(),uniqueNumber));
        // The old task, its dispatch that is still supplying, the new task and a free carry count
        // on the new task are all checked before the cancel, so a failed check leaves the old
        // dispatch untouched.
        TaskDo oldTask = taskDao.getByNumber(req.getTaskNumber()).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        VehicleDispatchingDo oldVehicleDispatchingDo =
                vehicleDispatchingDao.getSupplyingByTaskIdAndThirdCarryTimes(oldTask.getId(), req.getCarryTimes()).
                orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        TaskDo newTask = taskDao.getByNumber(req.getNewTaskNumber()).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // If the new carry count is already used on the new task, the request fails with
        // CARRY_TIMES_EXISTS; otherwise batchAdd would leave two dispatches under one key.
        if(vehicleDispatchingDao.getByTaskIdAndThirdCarryTimes(newTask.getId(),req.getNewCarryTimes()).isPresent()){
            throw TaskException.CARRY_TIMES_EXISTS.build();
        }
        // step 1, 取消原工地出车单
        vehicleDispatchingService.cancelById(oldVehicleDispatchingDo.getId());

        // step 2, 原车辆在新工地出车
        // Vehicle, driver, tower and both shipment amounts are copied from the old dispatch. The
        // pouring method is the new task's, as addDispatching takes it.
        List<AddDispatchingReq> addDispatchingReq = Collections.singletonList(new AddDispatchingReq(
                oldVehicleDispatchingDo.getVehicleId(),newTask.getId(), oldVehicleDispatchingDo.getProId(),
                newTask.getPouringMethodId(),oldVehicleDispatchingDo.getTower(), oldVehicleDispatchingDo.getConcreteShipment(), oldVehicleDispatchingDo.getMortarShipment(),req.getNewCarryTimes()));
        // batchAdd returns the ids it created; the single-item list means element 0 is the new
        // dispatch.
        Long newDispatchId = vehicleDispatchingService.batchAdd(addDispatchingReq, true, 1).get(0);
        
        // 沿用原出车单的创建时间和出厂时间
        vehicleDispatchingDao.updateCreateTimeAndLeaveFactoryTimeById(newDispatchId,oldVehicleDispatchingDo.getCreateDataTime(),oldVehicleDispatchingDo.getLeaveFactoryTime());
        // The record is reloaded after the timestamp update so that it carries the joined display
        // fields, such as the dispatch number, site, plate, alias, driver and factory, which the
        // log text needs.
        VehicleDispatchingDo newVehicleDispatchingDo = vehicleDispatchingDao.getById(newDispatchId);

        // 生成详细操作详细内容
        String operationContent = "修改工地["+newVehicleDispatchingDo.getDispatchNumber()+"/"+newVehicleDispatchingDo.getTaskNumber()+"]";
        // In the old half, the plate, alias, driver, tower and factory come from the new dispatch
        // because they were copied across unchanged; only the dispatch number, task number, site
        // and the two shipment amounts come from the old record.
        String logContent = "出车单号/任务单号/工地/砼发货量/砂浆发货量/车牌号/别名/驾驶员/塔楼/厂区\n" + "(旧)["+
                oldVehicleDispatchingDo.getDispatchNumber()+"/"+req.getTaskNumber()+"/"+oldVehicleDispatchingDo.getConstructionSite()+
                "/"+oldVehicleDispatchingDo.getConcreteShipment()+"/"+oldVehicleDispatchingDo.getMortarShipment()+"/"+newVehicleDispatchingDo.getBrand()+
                "/"+newVehicleDispatchingDo.getVehicleAliases()+"/"+newVehicleDispatchingDo.getProName()+"/"+newVehicleDispatchingDo.getTower()+"/"+newVehicleDispatchingDo.getFactory()+
                "],(新)["+newVehicleDispatchingDo.getDispatchNumber()+"/"+newVehicleDispatchingDo.getTaskNumber()+"/"+newVehicleDispatchingDo.getConstructionSite()+
                "/"+newVehicleDispatchingDo.getConcreteShipment()+"/"+newVehicleDispatchingDo.getMortarShipment()+"/"+newVehicleDispatchingDo.getBrand()+
                "/"+newVehicleDispatchingDo.getVehicleAliases()+"/"+newVehicleDispatchingDo.getProName()+"/"+newVehicleDispatchingDo.getTower()+"/"+newVehicleDispatchingDo.getFactory()+"]";

        // 生成日志
        PlatformLoggerEntity.newBuilder().module(LoggerModule.CHANGE_CONSTRUCTION_SITE)
                .monitorName(newVehicleDispatchingDo.getBrand()).operationContent(operationContent).logContent(logContent).buildAndSendLog();

    }

    /**
     * Records or updates the single leftover entry for a dispatch. When the deal type is 0, the
     * load is transferred to another task; when the state is 1, the entry is also audited. An
     * entry that has already been audited cannot be changed.
     */
    @Override
    public void addLeftover(ThirdAddLeftoverReq req) {
        Long currentUserId = SystemHelper.getUserId();
        Integer uniqueNumber = accessManagementDao.getUniqueNumberByUserId(currentUserId);
        // The new task number is joined even when no transfer happens; it is read only in the
        // deal-type-0 branch.
        req.setTaskNumber(AssembleUtil.joinUniqueNumber(req.getTaskNumber(),uniqueNumber));
        req.setNewTaskNumber(AssembleUtil.joinUniqueNumber(req.getNewTaskNumber(),uniqueNumber));
        // The platform request is filled with capacity, left type, deal type and an empty remark
        // before any lookup, and the dispatch and reason ids are added once they are found.
        LeftoverMaterialReq leftoverMaterialReq = new LeftoverMaterialReq();
        leftoverMaterialReq.setLeftoverCapacity(req.getLeftoverCapacity());
        leftoverMaterialReq.setLeftType(req.getLeftType());
        leftoverMaterialReq.setDealType(req.getDealType());
        leftoverMaterialReq.setRemark("");
        TaskDo task= taskDao.getByNumber(req.getTaskNumber()).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        VehicleDispatchingDo dispatchingOrder =
                vehicleDispatchingDao.getByTaskIdAndThirdCarryTimes(task.getId(), req.getCarryTimes()).
                orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        leftoverMaterialReq.setDispatchId(dispatchingOrder.getId());
        leftoverMaterialReq.setDispatchNumber(dispatchingOrder.getDispatchNumber());
        // 按弃料原因名称在字典中查找对应id, 找不到则报资源不存在
        String reason = LEFTOVER_REASON.p2b(req.getLeftoverReason(),"坏料");
        // The reason name comes from translating the request's code, and an unmatched code falls
        // back to 坏料. So in this step, only a dictionary with no matching entry ends in
        // RESOURCE_NOT_FOUND.
        Long reasonId = dictionaryService.
                getIdByCategoryAndName("REASONS_FOR_MATERIAL_RETURN", reason).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        leftoverMaterialReq.setLeftoverReasonId(reasonId);
        // DealType 为0: 转出到新任务, 工地相同时 rollOutWay 为0, 否则为1

        if (req.getDealType() == 0) {
            // The transfer target must exist under the joined new task number; otherwise
            // RESOURCE_NOT_FOUND is thrown before anything is saved.
            TaskDo outTask = taskDao.getByNumber(req.getNewTaskNumber()).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
            int rollOutWay = 1;
            // Construction site ids are compared with equals, so two tasks on the same site give
            // roll-out way 0. For example, tasks on sites 7 and 7 give 0, and tasks on sites 7 and
            // 9 keep 1.
            if (task.getConstructionSiteId().equals(outTask.getConstructionSiteId())) {
                rollOutWay = 0;
            }
         leftoverMaterialReq.setRollOutCapacity(req.getRollOutCapacity());
         leftoverMaterialReq.setRollOutTask(outTask.getId());
         leftoverMaterialReq.setRollOutWay(rollOutWay);
        }
        // In the transfer branch, the task and way were just set from a found task, so this check
        // mainly rejects a request that has no rollOutCapacity; it reports PARAM_WRONG before any
        // write.
        boolean useMaterialFlag = leftoverMaterialReq.getDealType() == 0 &&
                (null == leftoverMaterialReq.getRollOutCapacity() ||
                        null == leftoverMaterialReq.getRollOutTask() ||
                        null == leftoverMaterialReq.getRollOutWay());
        if(useMaterialFlag){
            throw ZwCommonException.PARAM_WRONG.build();
        }

        Long id;
        // Leftover entries are keyed by dispatch id, so repeated calls for the same carry count
        // update one entry instead of creating more.
        Optional<LeftoverMaterialDo> leftoverOptional = leftoverMaterialDao.getByDispatchId(dispatchingOrder.getId());
        if (leftoverOptional.isPresent()) {
            LeftoverMaterialDo leftover = leftoverOptional.get();
            // Status 1 marks an audited entry, and once audited it cannot be overwritten from this
            // API.
            if (leftover.getStatus() == 1) {
                throw TaskException.LEFTOVER_EXISTS_AND_CHECKED.build();
            }
            id = leftover.getId();
            // The existing id is kept so that the optional audit below applies to this same entry.
            leftoverMaterialService.update(leftoverMaterialReq, id);
        } else {
            id = leftoverMaterialService.insert(leftoverMaterialReq);
        }
        // Auditing runs after the insert or update, so it always targets the entry id that was
        // just written.
        if (req.getState() == 1) {         // 1 代表审核
            leftoverMaterialService.updateCheckByBatch(Collections.singleton(id));
        }
    }

    /**
     * Upserts a dispatch keyed by task number and carry count, then optionally ends it. If the key
     * exists, only the shipment amounts are changed; if not, a full dispatch is created from the
     * plate, driver and tower. A nonzero state is then passed to endDispatching.
     */
    @Override
    public void saveDispatching(ThirdSaveDispatchingReq req) {
        Long currentUserId = SystemHelper.getUserId();
        Integer uniqueNumber = accessManagementDao.getUniqueNumberByUserId(currentUserId);
        // Only this method joins the unique number; the delegated methods look up the joined
        // number as given and do not join it again.
        req.setTaskNumber(AssembleUtil.joinUniqueNumber(req.getTaskNumber(),uniqueNumber));
        Long taskId = taskDao.getIdByNumber(req.getTaskNumber()).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND::build);
        // This existence check decides the branch; the delegated method then repeats its own
        // lookup by the same key.
        Optional<VehicleDispatchingDo> optional =
                vehicleDispatchingDao.getByTaskIdAndThirdCarryTimes(taskId, req.getCarryTimes());
        if (optional.isPresent()) {
            // 更新出车单
            ThirdChangeShipmentReq thirdChangeShipmentReq = new ThirdChangeShipmentReq(req.getTaskNumber(),
                    req.getCarryTimes(), req.getConcreteShipment(), req.getMortarShipment());
            // The narrower request objects are built here rather than bound from the HTTP body, so
            // their validation constraints are checked by hand, and any violation is logged and
            // reported as PARAM_WRONG before any write.
            BeanPropertyBindingResult bindingResult = new BeanPropertyBindingResult(thirdChangeShipmentReq, "request");
            smartValidator.validate(thirdChangeShipmentReq, bindingResult);
            if (bindingResult.hasErrors()) {
                log.error("三方API入参有误{}", bindingResult);
                throw ZwCommonException.PARAM_WRONG.build();
            }
            // On this path, the plate, driver and tower in the request are ignored; only the two
            // amounts reach the existing dispatch.
            this.changeShipment(thirdChangeShipmentReq);
        } else {
            // 新增出车单
            ThirdAddDispatchingReq thirdAddDispatchingReq = new ThirdAddDispatchingReq(req.getConcreteShipment(), req.getMortarShipment(),
                    req.getTaskNumber(), req.getCarryTimes(), req.getCarNumber(), req.getProName(), req.getTower());
            BeanPropertyBindingResult bindingResult = new BeanPropertyBindingResult(thirdAddDispatchingReq, "request");
            smartValidator.validate(thirdAddDispatchingReq, bindingResult);
            if (bindingResult.hasErrors()) {
                log.error("三方API入参有误{}", bindingResult);
                throw ZwCommonException.PARAM_WRONG.build();
            }
            // On this path, a missing driver or vehicle name makes addDispatching throw
            // RESOURCE_NOT_FOUND after validation has passed.
            this.addDispatching(thirdAddDispatchingReq);
        }
        // State 0 leaves the dispatch running. Any other value is validated and handed to
        // endDispatching, where only 1 and 2 change anything.
        if(0 != req.getState()){
            ThirdEndDispatchingReq thirdEndDispatchingReq = new ThirdEndDispatchingReq(req.getTaskNumber(),req.getCarryTimes(),req.getState());
            BeanPropertyBindingResult bindingResultForEnd = new BeanPropertyBindingResult(thirdEndDispatchingReq, "request");
            smartValidator.validate(thirdEndDispatchingReq, bindingResultForEnd);
            if (bindingResultForEnd.hasErrors()) {
                log.error("三方API入参有误{}", bindingResultForEnd);
                throw ZwCommonException.PARAM_WRONG.build();
            }
            this.endDispatching(thirdEndDispatchingReq);
        }

    }

    /**
     * Creates or updates a contract from third-party data, or only completes it when the new state
     * allows that. Contracts are matched by the joined contract number across every organization
     * that has the given name, and missing customers, strengths and features are created on the
     * way.
     */
    @Override
    public void updateContract(ThirdContractUpdateReq req) {
        Long currentUserId = SystemHelper.getUserId();
        Integer uniqueNumber = accessManagementDao.getUniqueNumberByUserId(currentUserId);
        req.setContractNumber(AssembleUtil.joinUniqueNumber(req.getContractNumber(),uniqueNumber));

        // Every organization visible to the client is loaded once and indexed both ways. Names map
        // to lists because several organizations may share a name; ids map to single names, and
        // toMap throws if an id repeats.
        List<OrganizationResp> organizations = organizationClient.getOrganizations(null, null).get();
        Map<String, List<Long>> orgNameAndIdMap = organizations.stream().collect(
                Collectors.groupingBy(OrganizationResp::getName,
                        Collectors.mapping(OrganizationResp::getId, Collectors.toList())));
        Map<Long, String> orgIdAndNameMap = organizations.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        //step 1: 校验organizationName
        String organizationName = req.getOrganizationName();
        if(!orgNameAndIdMap.containsKey(organizationName)){
            throw CustomerException.ORG_IS_WRONG.build();
        }
        // groupingBy creates a key only when there is at least one id, so this list is never empty
        // and later get(0) calls have an element.
        List<Long> orgIds = orgNameAndIdMap.get(organizationName);

        //step 2: 校验contractNumber
        Map<String, ContractDo> contractDoMap = contractDao.listByOrgIds(orgIds).stream().collect(
                Collectors.toMap(ContractDo::getContractNumber, Function.identity(), (o,p) -> o));
        // This starts as an add and changes to update only when a contract with the same number
        // exists in one of those organizations; when numbers repeat, the first contract listed
        // wins.
        Integer updateFlag = CONTRACT_ADD;
        ContractDo contractDo;
        String contractNumber = req.getContractNumber();
        contractDo = contractDoMap.get(contractNumber);
        // The third-party state 0, 1 or 2 maps to platform state 1, 2 or 4, and any other value
        // becomes the to-audit state.
        Integer state = CONTRACT_STATE.b2p(req.getState(), ConstantStatesEnum.TO_AUDIT.getNum());
        if (Objects.nonNull(contractDo)) {
            updateFlag = CONTRACT_UPDATE;
            //校验状态
            Integer oldState = contractDo.getContractStates();
            // An existing contract that is not waiting for audit is completed directly when the
            // incoming state is completed. This includes one that is already completed: completed
            // plus completed lands here and is written again instead of failing the later check.
            if(!Objects.equals(oldState, ConstantStatesEnum.TO_AUDIT.getNum())
                    && Objects.equals(state, ConstantStatesEnum.OFF_THE_STOCKS.getNum())){
                //如果不是待审核, 可以直接完工
                contractService.updateCompleteById(contractDo.getId(), ConstantStatesEnum.OFF_THE_STOCKS.getNum());
                // UPDATE_STATE skips the customer, strength, feature and field updates, so the
                // rest of the payload is ignored on this path.
                updateFlag = CONTRACT_UPDATE_STATE;
            } else if((Objects.equals(oldState, ConstantStatesEnum.ONGOING.getNum())
                    || Objects.equals(oldState, ConstantStatesEnum.SUSPENDED.getNum()))
                    && Objects.equals(state, ConstantStatesEnum.TO_AUDIT.getNum())){
                // An ongoing or suspended contract cannot be moved back to waiting for audit.
                throw CustomerException.ABNORMAL_CONTRACT_STATUS.build();
            } else if(Objects.equals(oldState, ConstantStatesEnum.OFF_THE_STOCKS.getNum())
                    && !Objects.equals(state, ConstantStatesEnum.OFF_THE_STOCKS.getNum())){
                // A completed contract accepts only another completed state, and that case was
                // already handled by the first branch.
                throw CustomerException.ABNORMAL_CONTRACT_STATUS.build();
            }

        }
        if(!Objects.equals(updateFlag, CONTRACT_UPDATE_STATE)){
            //step 3: 校验customer
            List<CustomerDo> customers = customerDao.findCustomerListByOrgId(orgIds);
            Map<String, CustomerDo> orgAndCusInfoMap = new HashMap<>();
            customers.forEach(o ->{
                String orgAndCusName = orgIdAndNameMap.get(o.getOrganizationId()) + "-" + o.getName();
                // putIfAbsent keeps the first customer for each key, so duplicate names resolve to
                // whichever one the DAO lists first.
                orgAndCusInfoMap.putIfAbsent(orgAndCusName, o);
            });
            String orgAndCusName = req.getOrganizationName() + "-" + req.getCustomerName();
            if(!orgAndCusInfoMap.containsKey(orgAndCusName)){
                // A new customer goes under the first organization that has this name for a new
                // contract, or under the existing contract's organization for an update.
                if(Objects.equals(updateFlag, CONTRACT_ADD)){
                    req.setOrganizationId(orgIds.get(0));
                }else{
                    req.setOrganizationId(contractDo.getOrganizationId());
                }
                // addCus sets the new customer id on the request, and step 3 must finish before
                // the feature step, because that step reads organizationId.
                this.addCus(req);
            } else{
                // A matched customer also decides the organization id, which later scopes the
                // feature dictionary, the pricing-method lookup and the saved contract.
                CustomerDo customerDo = orgAndCusInfoMap.get(orgAndCusName);
                req.setOrganizationId(customerDo.getOrganizationId());
                req.setCustomerId(customerDo.getId());
            }

            //step 4: 获取当前用户名
            String currentUserName = SystemHelper.getUsername();
            //step 5: 校验强度
            this.checkAndAddStrength(req, currentUserName);

            //step 6: 校验特征值
            this.checkAndAddFeatures(req, currentUserName);

            //合同三方信息到对象的转换
            String contractCategoryName = CONTRACT_CATEGORY.b2p(req.getContractCategory(),"交易合同");
            // Contract category and mortar price are looked up with a null organization, while
            // pricing method is looked up per organization. Any missing entry stops the save with
            // RESOURCE_NOT_FOUND.
            Long contractCategoryCode = dictionaryDao.getIdByOrgIdAndCategoryAndName(null, "CONTRACT_CATEGORY", contractCategoryName);
            if(null == contractCategoryCode){
                throw ZwCommonException.RESOURCE_NOT_FOUND.build();
            }
            // An unmapped third-party code falls back to the first name in each table, as with 合同价
            // here.
            String pricingMannerName = PRICING_METHOD.b2p(req.getPricingManner(),"合同价");
            Long pricingMannerCode = dictionaryDao.getIdByOrgIdAndCategoryAndName(req.getOrganizationId(),
                    "PRICING_METHOD", pricingMannerName);
            if(null == pricingMannerCode){
                throw ZwCommonException.RESOURCE_NOT_FOUND.build();
            }
            String priceOfMortarName = MORTAR_PRICE.b2p(req.getPriceOfMortar(),"砂浆同混凝土价格");
            Long priceOfMortarCode = dictionaryDao.getIdByOrgIdAndCategoryAndName(null, "MORTAR_PRICE", priceOfMortarName);
            if(null == priceOfMortarCode){
                throw ZwCommonException.RESOURCE_NOT_FOUND.build();
            }
            // This runs after the strength and feature steps because it reads the id lists they
            // set on the request and reloads both dictionaries, which now include the entries just
            // created.
            ContractReq contractReq = assembleContractReq(req, updateFlag, contractDo, contractCategoryName, contractCategoryCode,
                    pricingMannerName, pricingMannerCode, priceOfMortarName, priceOfMortarCode);
            Long contractId;
            // The update path reuses the id that assembleContractReq copied from the existing
            // contract.
            if(Objects.equals(updateFlag, CONTRACT_ADD)){
                contractId = contractService.insert(contractReq);
            } else{
                contractService.update(contractReq);
                contractId = contractReq.getId();
            }
            // Only the ongoing and completed states trigger a follow-up transition. Any other
            // mapped state, such as the to-audit default, leaves the contract in whatever state
            // insert or update gave it.
            if (Objects.equals(state, ConstantStatesEnum.ONGOING.getNum())) {
                //修改合同状态
                contractService.updateAuditById(contractId, state, "审核合同");
            } else if(Objects.equals(state, ConstantStatesEnum.OFF_THE_STOCKS.getNum())) {
                contractService.updateCompleteById(contractId, state);
            }
        }


    }

    /**
     * Copies the third-party fields into a ContractReq and builds its unit-price list from the
     * strength and feature dictionaries. The id is set only for an update, so an insert gets no
     * id.
     */
    private ContractReq assembleContractReq(ThirdContractUpdateReq req, Integer updateFlag, ContractDo contractDo, String contractCategoryName, Long contractCategoryCode, String pricingMannerName, Long pricingMannerCode, String priceOfMortarName, Long priceOfMortarCode) {
        ContractReq contractReq;
        // Feature dictionary entries are keyed by id for the resolved organization, and the first
        // one is kept if an id repeats.
        Map<Long, FeaturesDictionaryDo> featuresDictionaryDoMap = featuresDictionaryDao.getByOrgId(req.getOrganizationId()).stream().collect(
                Collectors.toMap(FeaturesDictionaryDo::getId, Function.identity(), (o1, p) -> o1));
        // Strengths come from the shared dictionary category, not from a per-organization list.
        List<ConcreteStrengthDictionary> strengthDtoList = dictionaryService.listByCategory("CONCRETE_STRENGTH");
        Map<Long, ConcreteStrengthDictionary> strengthInfoMap = strengthDtoList.stream().collect(
                Collectors.toMap(ConcreteStrengthDictionary::getId, Function.identity(), (o1, p) -> o1));
        contractReq = new ContractReq();
        // For an add, contractDo may be null; it is read only in this branch.
        if(Objects.equals(updateFlag, CONTRACT_UPDATE)){
            contractReq.setId(contractDo.getId());
        }
        contractReq.setContractDate(req.getContractDate());
        contractReq.setContractNumber(req.getContractNumber());
        contractReq.setCustomerId(req.getCustomerId());
        contractReq.setProjectName(req.getProjectName());
        contractReq.setAccountExecutive(req.getAccountExecutive());
        contractReq.setContractCategoryCode(contractCategoryCode.toString());
        contractReq.setContractCategoryName(contractCategoryName);
        contractReq.setVolumeIsExpectedTo(req.getVolumeIsExpected());
        contractReq.setEstimatedAmount(req.getEstimatedAmount());
        contractReq.setSlidingScales(req.getSlidingScales());
        contractReq.setPricingMannerCode(pricingMannerCode.toString());
        contractReq.setPricingMannerName(pricingMannerName);
        contractReq.setBenchMarkPrice(req.getBenchMarkPrice());
        contractReq.setPriceOfMortarCode(priceOfMortarCode.toString());
        contractReq.setPriceOfMortarName(priceOfMortarName);
        contractReq.setHaulDistance(req.getHaulDistance());
        contractReq.setSiteManager(req.getSiteManager());
        contractReq.setPrincipalTelephone(req.getPrincipalTelephone());
        contractReq.setSiteContact(req.getSiteContact());
        contractReq.setContactTelephone(req.getContactTelephone());
        contractReq.setDeliveryAddress(req.getDeliveryAddress());
        contractReq.setReceiptSupplier(req.getReceiptSupplier());
        contractReq.setSmallNotesPayableTo(req.getSmallNotesPayableTo());
        // Delivery control is true only for the value 1; any other number gives false.
        contractReq.setDeliveryControl(req.getDeliveryControl() == 1? Boolean.TRUE: Boolean.FALSE);
        contractReq.setFinalDeliveryDate(req.getFinalDeliveryDate());
        contractReq.setOrganizationId(req.getOrganizationId());
        contractReq.setRemark(req.getRemark());
        contractReq.setFeatureIds(req.getFeatureIds());
        contractReq.setStrengthIds(req.getStrengthIds());

        // 设置单价信息
        List<ContractUnitPriceReq> contractUnitPriceReqList = new ArrayList<>();
        // With mortar priced independently of strength, a single type-3 price equal to the
        // benchmark price is added once, before any per-strength rows.
        if(priceOfMortarName.contains("强度无关")) {
            ContractUnitPriceReq mortarWithoutStrength = ContractUnitPriceReq.assemble(3, null, null, null,
                    null, contractReq.getBenchMarkPrice());
            contractUnitPriceReqList.add(mortarWithoutStrength);
        }
        List<Long> strengthIds = req.getStrengthIds();
        // Each strength adds a type-1 row at its standard price and a type-2 row at its pumping
        // markup, plus a type-3 mortar row when mortar depends on strength. For example, with two
        // strengths and strength-dependent mortar, this loop produces six rows.
        for(Long o : strengthIds){
            ConcreteStrengthDictionary strengthDictionary = strengthInfoMap.get(o);
            // new BigDecimal parses the stored string, so strengths created by checkAndAddStrength
            // contribute a price of "0".
            ContractUnitPriceReq concreteUnitPriceReq = ContractUnitPriceReq.assemble(1,
                    strengthDictionary.getId(), strengthDictionary.getName(), null, null,
                    new BigDecimal(strengthDictionary.getStandardPricing()));
            contractUnitPriceReqList.add(concreteUnitPriceReq);
            ContractUnitPriceReq pumpingUnitPriceReq = ContractUnitPriceReq.assemble(2,
                    strengthDictionary.getId(), strengthDictionary.getName(), null, null,
                    new BigDecimal(strengthDictionary.getPumpingMarkup()));
            contractUnitPriceReqList.add(pumpingUnitPriceReq);
            // The mortar mode is chosen by a substring of the resolved name, so only names
            // containing 强度相关 or 强度无关 produce mortar rows; the other three modes add none.
            if(priceOfMortarName.contains("强度相关")) {
                ContractUnitPriceReq mortarWithStrength = ContractUnitPriceReq.assemble(3,
                        strengthDictionary.getId(), strengthDictionary.getName(), null,
                        null, new BigDecimal(strengthDictionary.getStandardPricing()));
                contractUnitPriceReqList.add(mortarWithStrength);
            }
        }
        List<Long> featureIds = req.getFeatureIds();
        // An empty or null feature list adds no type-4 rows.
        if(CollectionUtils.isNotEmpty(featureIds)) {
            for (Long o : featureIds) {
                FeaturesDictionaryDo featuresDictionaryDo = featuresDictionaryDoMap.get(o);
                // A formula-mode feature adds one type-4 row for each strength, carrying the
                // feature markup; any other feature adds a single type-4 row without a strength.
                // For example, two strengths and one formula feature add two rows.
                if (featuresDictionaryDo.getFormulaMode()) {
                    List<ContractUnitPriceReq> unitPriceDos = strengthIds.stream().map(p -> {
                        ConcreteStrengthDictionary strengthDictionary1 = strengthInfoMap.get(p);
                        return ContractUnitPriceReq.assemble(4,
                                strengthDictionary1.getId(), strengthDictionary1.getName(),
                                featuresDictionaryDo.getId(), featuresDictionaryDo.getFeaturesName(),
                                featuresDictionaryDo.getFeaturesMarkup());
                    }).collect(Collectors.toList());
                    contractUnitPriceReqList.addAll(unitPriceDos);
                } else {
                    ContractUnitPriceReq contractUnitPriceReq = ContractUnitPriceReq.assemble(4,
                            null, null, featuresDictionaryDo.getId(),
                            featuresDictionaryDo.getFeaturesName(), featuresDictionaryDo.getFeaturesMarkup());
                    contractUnitPriceReqList.add(contractUnitPriceReq);
                }
            }
        }
        // The list order is the fixed mortar row, then the per-strength rows, then the feature
        // rows; a contract with no strengths and no features gets an empty list.
        contractReq.setContractUnitPrices(contractUnitPriceReqList);
        return contractReq;
    }

    /**
     * Maps each incoming strength name to an id in the shared strength dictionary, creating
     * disabled-price entries for unknown names, and stores the ids on the request in input order.
     */
    private void checkAndAddStrength(ThirdContractUpdateReq req, String currentUserName) {
        List<ConcreteStrengthDictionary> strengthDtoList = dictionaryService.listByCategory("CONCRETE_STRENGTH");
        // Strengths are matched by name, and the first entry wins if two share a name.
        Map<String, ConcreteStrengthDictionary> strengthNameMap = strengthDtoList.stream().collect(
                Collectors.toMap(ConcreteStrengthDictionary::getName, Function.identity(), (o, p) -> o));
        List<ThirdStrengthAddReq> concreteStrengthData = req.getConcreteStrengthData();
        Collection<BaseDictionaryDto> strengthAddData = new ArrayList<>();
        List<Long> strengthIds = new ArrayList<>();
        concreteStrengthData.forEach(o ->{
            // A name repeated in the request is not deduplicated: a known name adds the same id
            // twice, and an unknown name creates two new entries.
            if(strengthNameMap.containsKey(o.getConcreteStrength())){
                strengthIds.add(strengthNameMap.get(o.getConcreteStrength()).getId());
            }else{
                // A new entry gets a fresh id at once, so its id can go into the list before the
                // batch save.
                ConcreteStrengthDictionary strengthDictionary = new ConcreteStrengthDictionary();
                strengthDictionary.setId(IdUtil.next());
                strengthDictionary.setStrength(o.getConcreteStrength());
                // Grade, standard price and pumping markup all start at zero, so contract rows
                // built from a new strength are priced at zero until someone edits the dictionary.
                strengthDictionary.setGrade(BigDecimal.ZERO);
                strengthDictionary.setStandardPricing("0");
                strengthDictionary.setPumpingMarkup("0");
                strengthDictionary.setWhetherMortar("0");
                strengthDictionary.setEnabled(Boolean.TRUE);
                strengthDictionary.setCategory("CONCRETE_STRENGTH");
                strengthDictionary.setEnableEdit(true);
                strengthDictionary.setCreateDataUsername(currentUserName);
                strengthDictionary.setUpdateDataUsername(currentUserName);
                strengthAddData.add(strengthDictionary);
                strengthIds.add(strengthDictionary.getId());
            }
        });
        // The batch save is called even when nothing is new.
        dictionaryService.batchSaveForThird(strengthAddData);
        // This overwrites any strength ids the caller sent, so only the names in
        // concreteStrengthData decide the contract's strengths.
        req.setStrengthIds(strengthIds);
    }

    /**
     * Maps each incoming feature code to an id in the resolved organization's feature dictionary,
     * creating missing features, and stores the ids on the request. It needs organizationId, which
     * step 3 of updateContract sets.
     */
    private void checkAndAddFeatures(ThirdContractUpdateReq req, String currentUserName) {
        // Features are matched by their code, not by display name, and the first entry wins on
        // duplicates.
        Map<String, FeaturesDictionaryDo> featuresDictionaryDoMap = featuresDictionaryDao.getByOrgId(req.getOrganizationId()).stream().collect(
                Collectors.toMap(FeaturesDictionaryDo::getFeatures, Function.identity(), (o, p) -> o));
        List<ThirdFeaturesAddReq> featuresData = req.getFeaturesData();
        List<FeaturesDictionaryDo> featuresAddData = new ArrayList<>();
        List<Long> featuresIds = new ArrayList<>();
        featuresData.forEach(o -> {
            if(featuresDictionaryDoMap.containsKey(o.getFeatures())){
                featuresIds.add(featuresDictionaryDoMap.get(o.getFeatures()).getId());
            }else {
                FeaturesDictionaryDo featuresDo = new FeaturesDictionaryDo();
                featuresDo.setId(IdUtil.next());
                featuresDo.setFeatures(o.getFeatures());
                featuresDo.setOrgId(req.getOrganizationId());
                // A type code that the feature translator does not recognise is stored as type 1;
                // a recognised one is kept.
                featuresDo.setFeaturesType(CommercialConcreteConstant.FEATURE_TYPE_TRANSLATOR.b2p(o.getFeaturesType()) == null?
                        1: o.getFeaturesType());
                featuresDo.setInformationMarkup(false);
                // Formula mode is on only for the value 1, and this flag later decides whether the
                // feature is priced once per strength.
                featuresDo.setFormulaMode(o.getFormulaMode() == 1? Boolean.TRUE: Boolean.FALSE);
                featuresDo.setFeaturesName(o.getFeaturesName());
                featuresDo.setFeaturesMarkup(BigDecimal.ZERO);
                featuresDo.setCreateDataUsername(currentUserName);
                featuresDo.setUpdateDataUsername(currentUserName);
                featuresIds.add(featuresDo.getId());
                featuresAddData.add(featuresDo);
            }
        });
        // The insert is skipped when every feature already exists.
        if(CollectionUtils.isNotEmpty(featuresAddData)){
            featuresDictionaryDao.bacthInsert(featuresAddData);
        }
        // As with strengths, these ids replace any feature ids the caller sent.
        req.setFeatureIds(featuresIds);
    }
    /**
     * Creates an enabled customer under the organization already set on the request and writes the
     * new customer id back to it.
     */
    private void addCus(ThirdContractUpdateReq req) {
        CustomerDto customerDto = new CustomerDto();
        // A new customer code with the CU prefix is generated for each call, so two calls for the
        // same name create two separate customers.
        customerDto.setCustomerCode(CodeUtil.generateCode(CodePrefixEnum.CU));
        customerDto.setOrganizationId(req.getOrganizationId());
        customerDto.setOrganizationName(req.getOrganizationName());
        customerDto.setName(req.getCustomerName());
        // The short name is the first ten characters. For example, a twelve-character name loses
        // its last two characters, and a name of ten characters or fewer is kept whole.
        customerDto.setSimpleName(req.getCustomerName().length() > 10? req.getCustomerName().substring(0, 10): req.getCustomerName());
        customerDto.setCustomerControls(Boolean.FALSE);
        customerDto.setEnabled(Boolean.TRUE);
        customerDto.setCustomerType(2);
        Long customerId = customerService.insert(customerDto);
        req.setCustomerId(customerId);
    }

    /**
     * Builds one status row per vehicle that has a stored position. It reads the vehicles of the
     * caller's organizations, their dispatch status rows, and their latest position JSON from
     * Redis.
     */
    @Override
    public List<ZhGpsResp> latestGpsInfo() {
        // With no vehicles in these organizations, an empty list is returned before any status or
        // Redis read.
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        List<ZhGpsResp> result = new ArrayList<>();
        Set<Long> vehicles = factoryVehicleDao.listVehicleIdByOrgIds(orgIds);
        if(vehicles.isEmpty()){
            return Collections.emptyList();
        }
        List<VehicleStatusDo> statusDos = vehicleStatusDao.listByIdIn(vehicles);
        // Status rows are keyed by vehicle id; toMap throws if the DAO returns the same id twice.
        Map<Long, VehicleStatusDo> statusMap = statusDos.stream()
                .collect(Collectors.toMap(VehicleStatusDo::getId, o -> o));
        // Rows follow the order of the Redis results, not the vehicle set, and vehicles with no
        // stored position produce no row.
        List<String> locations = getLocations(vehicles);
        for (String locationData : locations) {
            // Entries that do not parse into an object are skipped instead of failing the whole
            // report.
            MonitorLocationData data = parseData(locationData);
            if(data == null){
                continue;
            }
            MonitorInfo monitorInfo = data.getMonitorInfo();
            T808GpsInfo gpsInfo = data.getGpsInfo();
            Long vehicleId = monitorInfo.getMonitorId();
            String brand = monitorInfo.getMonitorName();
            // A GPS time that does not match the short pattern is replaced with the current time,
            // and a formatting failure leaves an empty string.
            LocalDateTime time = DateUtil.Y2MD_HMS_SHORT.ofDateTime(gpsInfo.getGpsTime()).orElse(LocalDateTime.now());
            String gpsTime = DateUtil.YMD_HMS.format(time).orElse("");
            String lat = String.valueOf(gpsInfo.getLatitude());
            String lon = String.valueOf(gpsInfo.getLongitude());
            // The status comes from the vehicle's status row, and from the work-status cache when
            // dispatch status is 0.
            final String status = getVehicleStatue(statusMap, vehicleId);
            result.add(new ZhGpsResp(brand, monitorInfo.getAliases(), status, lon, lat, gpsTime));
        }
        return result;
    }

    /**
     * Parses one Redis value and returns its data member as MonitorLocationData, or null when
     * fastjson yields no object.
     */
    private MonitorLocationData parseData(String locationData) {
        JSONObject object = JSON.parseObject(locationData);
        if(object == null){
            return null;
        }
        // Only the data member is used; other top-level fields of the stored JSON are ignored.
        return object.getObject("data", MonitorLocationData.class);
    }

    /**
     * Returns a status label for a vehicle: dispatch status 0 is resolved from the cached work
     * status, and any other value comes from the fixed dispatch table.
     */
    private String getVehicleStatue(Map<Long, VehicleStatusDo> statusMap, Long vehicleId) {
        VehicleStatusDo statusDo = statusMap.get(vehicleId);
        Integer dispatchStatus = statusDo.getDispatchStatus();
        // 调度状态为0时取车辆位置状态, 无位置状态则视为异常
        if(dispatchStatus == 0) {
            // The cache may hold several work statuses for one vehicle, but only the first one the
            // set yields is used, and an empty set gives 异常.
            Set<NeedPushMonitorWorkStatus> workStatusSet = WorkStatusCache.getByMoId(vehicleId);
            Optional<String> finalStatus = workStatusSet.stream().findFirst().map(this::parseLocationStatus);
            return finalStatus.orElse("异常");
        }
        return parseDispatchStatus(dispatchStatus);
    }

    /**
     * Reads the stored position JSON for each vehicle id, building keys from the PaaS client id
     * and the vehicle id.
     */
    private List<String> getLocations(Set<Long> vehicles) {
        if(vehicles.isEmpty()){
            return Collections.emptyList();
        }
        List<String> vehicleIds = vehicles.stream().map(id -> "POSITION_INFO:" + paasClientProperty.getClientId() + ":" + id).collect(Collectors.toList());
        // Keys are read from Redis database 15 in batches of 400, so 1000 vehicles take three
        // reads of 400, 400 and 200 keys.
        List<String> result = new ArrayList<>(vehicleIds.size());
        // 分批从位置信息库(15)中读取
        Lists.partition(vehicleIds, 400).forEach(list -> result.addAll(redisHelper.mget(15, new HashSet<>(list))));
        return result;
    }

    /**
     * Turns a cached location status into a label; null and any code outside 0 to 3 both give 异常.
     */
    private String parseLocationStatus(NeedPushMonitorWorkStatus status) {
        if (status.getLocationStatus() == null) {
            return "异常";
        }
        switch (status.getLocationStatus()) {
            case 0:
                return "装料";
            case 1:
                return "出厂";
            case 2:
                return "进工地";
            case 3:
                return "出工地";
            default:
                return "异常";
        }
    }

    /**
     * Turns dispatch codes 1 to 4 into labels. Code 0 never reaches this method because
     * getVehicleStatue handles it first, and any other code gives 未知.
     */
    private String parseDispatchStatus(Integer dispatchStatus) {
        switch (dispatchStatus){
            case 1: return "待命/排队";
            case 2: return "无任务出厂";
            case 3: return "休息";
            case 4: return "检修";
            default: return "未知";
        }
    }
}
