/*
 * Maintains vehicle information configurations by delegating create, read, update and delete of
 * monitoring objects to remote clients, then keeping the local factory–vehicle association table,
 * fence bind/unbind commands and third-party mappings in step with each change. Remote changes run
 * first, and local association work follows only when the remote call reports success or returns
 * an id. Single-vehicle and batch deletes share unbindFactory, while update, quick entry, speed
 * entry and Excel import all end in a factory-binding step. Import failures are stored in Redis
 * under a per-user key, which exportVehicleImportError later reads back to produce the error
 * workbook.
 */
package com.zw.commercial.concrete.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.ImmutableMap;
import com.zw.alarm.domain.paas.fence.MonitorAndFenceBindDo;
import com.zw.alarm.domain.paas.fence.MonitorAndFenceUnBindDo;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.FactoryException;
import com.zw.commercial.concrete.constant.InfoConfigException;
import com.zw.commercial.concrete.domain.CountDo;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.FactoryVehicleDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.config.BasicInformationDto;
import com.zw.commercial.concrete.dto.config.InformationConfigUpdateDto;
import com.zw.commercial.concrete.dto.config.InformationConfigurationEntryDto;
import com.zw.commercial.concrete.dto.importdto.InformationConfigurationImportVehicle;
import com.zw.commercial.concrete.dto.importdto.InformationConfigurationImportVehicleError;
import com.zw.commercial.concrete.dto.importdto.MonitorVehicleExport;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.MonitoringObjectImportClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.CCMonitorConfigService;
import com.zw.common.constant.CommonConstant;
import com.zw.common.dto.resp.ImportResultResp;
import com.zw.common.dto.resp.ResultNumResp;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.commonenum.FunctionalTypeEnum;
import com.zw.common.util.commonenum.ProtocolEnum;
import com.zw.common.util.excel.ExportExcel;
import com.zw.common.util.excel.ExportExcelUtil;
import com.zw.common.util.excel.ExportTemplateExcel;
import com.zw.common.util.excel.ImportExcel;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.monitoring.object.dto.MonitorVehicleDetailDto;
import com.zw.monitoring.object.dto.req.MonitorExportReq;
import com.zw.monitoring.object.dto.resp.MonitoringObjectUpdateResp;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.pluginmodules.dictionary.domain.DictionaryDo;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.security.util.SystemHelper;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.user.dto.organization.OrganizationResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import lombok.AllArgsConstructor;
import lombok.NonNull;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * 信息配置相关接口实现
 */
@Service
@AllArgsConstructor
public class CCMonitorConfigServiceImpl implements CCMonitorConfigService {

    @NonNull
    private final VehicleDispatchingDao vehicleDispatchingDao;

    @NonNull
    private final MonitoringObjectClient monitoringObjectClient;

    private final MonitoringObjectImportClient monitoringObjectImportClient;

    @NonNull
    private final FactoryVehicleDao factoryVehicleDao;

    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;

    private final OrganizationClient organizationClient;

    private final FactoryDao factoryDao;

    private final RedisHelper redisHelper;

    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;


    @Override
    public MonitorVehicleDetailDto getDetailByVehicleId(Long id) {
        // The remote detail is fetched first because its own id, not the argument, is used for the
        // factory lookup; a null result becomes RESOURCE_NOT_FOUND.
        MonitorVehicleDetailDto monitorVehicleDetailDto = monitoringObjectClient.getDetailByVehicleId(id).get();
        if (Objects.isNull(monitorVehicleDetailDto)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // The factory name is optional; a vehicle with no factory association keeps whatever
        // factory value the remote detail carried.
        FactoryDo factoryDo = factoryVehicleDao.getFactoryByMonitorId(monitorVehicleDetailDto.getId());
        if (Objects.nonNull(factoryDo)) {
            monitorVehicleDetailDto.setFactory(factoryDo.getName());
        }
        return monitorVehicleDetailDto;
    }

    @Override
    public MonitoringObjectUpdateResp getConfigDetail(Long monitorId) {
        // Unlike getDetailByVehicleId, there is no null check here, so the factory fields are
        // copied straight onto the remote response.
        MonitoringObjectUpdateResp resp = monitoringObjectClient.getConfigDetail(monitorId).get();
        FactoryDo factoryDo = factoryVehicleDao.getFactoryByMonitorId(monitorId);
        if (Objects.nonNull(factoryDo)) {
            resp.setFactory(factoryDo.getName());
            resp.setFactoryId(factoryDo.getId());
        }
        return resp;
    }

    @Override
    public Boolean canDelete(Set<Long> monitorIds) {
        // A vehicle counts as deletable only when no supplying dispatch records exist for any of
        // the given ids, so one blocked id makes the whole set return false.
        List<VehicleDispatchingDo> list = vehicleDispatchingDao.getSupplyingDispatchingInfoByMoIds(monitorIds);
        return CollectionUtils.isEmpty(list);
    }

    @Override
    public Boolean deleteMonitor(Long monitorId) {
        // Deleting a monitor is deleteConfig with SIM card and device removal switched on.
        return deleteConfig(monitorId, true);
    }

    /**
     * Precondition: factoryVehicleDos must be non-empty, because the command's last argument is
     * taken from its first element; both callers check this first. Associations are removed for
     * all moIds before the commands go out, then each association becomes its own unbind entry
     * carrying one factory id.
     */
    private void unbindFactory(Collection<Long> moIds, List<FactoryVehicleDo> factoryVehicleDos, Map<Long, MonitorDto> oldMonitorInfoMap) {
        // 删除厂区车辆关联关系
        factoryVehicleDao.deleteByVehicleId(moIds);
        // 下发解绑命令
        List<MonitorAndFenceUnBindDo> monitorAndFenceUnBindDos = new ArrayList<>();
        // Groups vehicle ids by factory so each factory's third-party mapping is removed in one
        // call, e.g. associations (A→F1, B→F1, C→F2) give {F1:[A,B], F2:[C]}.
        Map<Long, Set<Long>> factoryIdAndMoIdMap = new HashMap<>(16);
        Set<Long> allMoIds = new HashSet<>();
        for (FactoryVehicleDo factoryVehicleDo : factoryVehicleDos) {
            Long vehicleId = factoryVehicleDo.getVehicleId();
            allMoIds.add(vehicleId);
            Long factoryId = factoryVehicleDo.getFactoryId();
            MonitorAndFenceUnBindDo unBindDo = new MonitorAndFenceUnBindDo(vehicleId, Collections.singletonList(factoryId));
            monitorAndFenceUnBindDos.add(unBindDo);
            factoryIdAndMoIdMap.computeIfAbsent(factoryId, k -> new HashSet<>()).add(vehicleId);
        }
        // 设备停用时发送车辆信息变更相关数据
        thirdPartyDataMaintenance.deviceDeactivationSyncInfoToThirdParty(allMoIds, oldMonitorInfoMap);
        // 删除车辆所属三方平台厂区接口信息的映射关系
        factoryIdAndMoIdMap.forEach(thirdPartyDataMaintenance::delThirdPartyInterfaceMaintenanceMapByMoId);
        // A single command carries every unbind entry, using code 40992 (the same one updateConfig
        // uses for unbinding) and the first association's vehicle id as its last argument.
        sendPlatformInnerInstructUtil.sendCommand(40992, monitorAndFenceUnBindDos, String.valueOf(factoryVehicleDos.get(0).getVehicleId()));
    }

    /**
     * @param alsoDeleteSimDevice : 是否同时删除Sim卡和设备
     */
    @Override
    public Boolean deleteConfig(Long monitorId, boolean alsoDeleteSimDevice) {
        // The dispatch check comes before any remote call, so a vehicle with a supplying dispatch
        // is left untouched and the call throws instead of returning false.
        Boolean canDelete = canDelete(Collections.singleton(monitorId));
        if (!canDelete) {
            throw InfoConfigException.CAN_NOT_UNBIND_WITH_SUPPLYING_DISPATCH.build();
        }
        // The monitor snapshot is taken before deletion so the deactivation sync in unbindFactory
        // receives the pre-delete data.
        MonitorDto oldMonitorDto = monitoringObjectClient.getMonitoringObject(monitorId).get();
        // The flag chooses between removing the whole monitor (with SIM and device) and removing
        // only its configuration; both paths then unbind factories the same way.
        Boolean success = alsoDeleteSimDevice ? monitoringObjectClient.deleteMonitor(monitorId).get() : monitoringObjectClient.deleteConfig(monitorId).get();
        if (success) {
            List<FactoryVehicleDo> factoryVehicleDos = factoryVehicleDao.listByMonitorIds(Collections.singleton(monitorId));
            if (CollectionUtils.isNotEmpty(factoryVehicleDos)) {
                this.unbindFactory(Collections.singletonList(monitorId), factoryVehicleDos, ImmutableMap.of(monitorId, oldMonitorDto));
            }
        }
        return success;
    }

    @Override
    public ResultNumResp deleteBatchConfig(Set<Long> monitorIds) {
        // The total is captured before blocked ids are removed, because monitorIds, the caller's
        // own set, is shrunk in place below.
        int total = monitorIds.size();
        //去除车辆未结束运力调度单
        List<VehicleDispatchingDo> infos = vehicleDispatchingDao.getSupplyingDispatchingInfoByMoIds(monitorIds);
        if (CollectionUtils.isNotEmpty(infos)) {
            // This compares the distinct blocked vehicles with requested ids. When every id is
            // blocked nothing is deleted and every id is reported as failed, e.g. 3 ids all blocked
            // gives (0 success, 3 failed).
            if (infos.stream().map(VehicleDispatchingDo::getVehicleId).distinct().count() == monitorIds.size()) {
                ResultNumResp result = new ResultNumResp(0, monitorIds.size());
                return result;
            }
            Set<Long> moIds = infos.stream().map(VehicleDispatchingDo::getVehicleId).collect(Collectors.toSet());
            // Blocked vehicles are dropped from the request, e.g. 5 ids with 2 blocked leaves 3 to
            // delete, and the result later reports (3 success, 2 failed).
            monitorIds.removeAll(moIds);
        }
        // Snapshots are collected before the remote delete for the deactivation sync;
        // Collectors.toMap would throw IllegalStateException if two returned monitors shared an
        // id.
        Map<Long, MonitorDto> oldMonitorInfoMap = monitoringObjectClient.listMonitoringObject(monitorIds).get()
                .stream().collect(Collectors.toMap(MonitorDto::getId, Function.identity()));
        // The boolean from the remote batch delete is not checked, so local unbinding runs
        // regardless of its outcome.
        monitoringObjectClient.deleteBatchConfig(monitorIds).get();
        //解绑会车辆的关联厂区
        List<FactoryVehicleDo> factoryVehicleDos = factoryVehicleDao.listByMonitorIds(monitorIds);
        if (CollectionUtils.isNotEmpty(factoryVehicleDos)) {
            this.unbindFactory(monitorIds, factoryVehicleDos, oldMonitorInfoMap);
        }
        // The success count is the size of the filtered set, not the number the remote service
        // actually deleted.
        ResultNumResp result = new ResultNumResp(monitorIds.size(), total - monitorIds.size());
        return result;
    }


    @Override
    public Boolean updateConfig(InformationConfigUpdateDto updateDto) {
        // The monitor id is required; a null id is rejected as PARAM_WRONG before anything else
        // runs.
        Long monitorId = updateDto.getMonitorId();
        String moName = updateDto.getMonitorNumber();
        Long newFactoryId = updateDto.getFactoryId();
        Set<Long> moIds;
        if (Objects.isNull(monitorId)) {
            throw ZwCommonException.PARAM_WRONG.build();
        } else {
            moIds = Collections.singleton(monitorId);
            Boolean canDelete = this.canDelete(moIds);
            if (!canDelete) {
                throw InfoConfigException.CAN_NOT_UPDATE_CONFIG_WITH_SUPPLYING_DISPATCH.build();
            }
        }
        if (Objects.nonNull(newFactoryId)) {
            // The vehicle-limit check passes the monitor id, while the new-entry paths pass null.
            this.checkFactoryVehicleNum(newFactoryId, monitorId);
        }
        // The old snapshot is read before the remote update so the SIM comparison and deactivation
        // sync see the values from before the change.
        MonitorDto oldMonitorDto = monitoringObjectClient.getMonitoringObject(monitorId).get();
        Boolean success = monitoringObjectClient.updateConfig(updateDto).get();
        if (success) {
            List<FactoryVehicleDo> factoryVehicleDos = factoryVehicleDao.listByMonitorIds(moIds);
            if (CollectionUtils.isNotEmpty(factoryVehicleDos)) {
                // Only the first association's factory is compared, since a vehicle is treated as
                // bound to at most one factory here.
                Long factoryId = factoryVehicleDos.get(0).getFactoryId();
                // Rebinding happens only when the factory actually changes. A null new factory
                // still unbinds the old one, but bindFactoryVehicle then returns without binding
                // anything.
                if (!Objects.equals(factoryId, newFactoryId)) {
                    // 解绑之前厂区
                    // 删除厂区车辆关联关系
                    factoryVehicleDao.deleteByVehicleId(moIds);
                    // 下发解绑命令
                    List<MonitorAndFenceUnBindDo> monitorAndFenceUnBindDos = factoryVehicleDos.stream().map(factoryVehicle ->
                            new MonitorAndFenceUnBindDo(factoryVehicle.getVehicleId(), Collections.singletonList(factoryVehicle.getFactoryId())))
                            .collect(Collectors.toList());
                    sendPlatformInnerInstructUtil.sendCommand(40992, monitorAndFenceUnBindDos, String.valueOf(monitorId));
                    // 设备停用时发送车辆信息变更相关数据
                    thirdPartyDataMaintenance.deviceDeactivationSyncInfoToThirdParty(moIds, ImmutableMap.of(monitorId, oldMonitorDto));
                    // 删除原本车辆所绑定的三方平台厂区接口信息映射关系
                    thirdPartyDataMaintenance.delThirdPartyInterfaceMaintenanceMapByMoId(factoryId, moIds);
                    // 添加车辆当前绑定的三方平台厂区接口信息映射关系
                    thirdPartyDataMaintenance.addThirdPartyInterfaceMaintenanceMap(null, newFactoryId, moIds);
                    // 绑定新厂区
                    this.bindFactoryVehicle(monitorId, newFactoryId);
                }
                // The SIM-change sync sits inside the branch for vehicles that already had a
                // factory, so a vehicle with no prior factory association never triggers it even
                // if its SIM card number changed.
                String oldSimCardNumber = oldMonitorDto.getSimCardNumber();
                String newSimCardNumber = updateDto.getSimCardNumber();
                if (!Objects.equals(oldSimCardNumber, newSimCardNumber)) {
                    thirdPartyDataMaintenance.deviceChangeSyncInfoToThirdParty(monitorId, moName, oldSimCardNumber, newSimCardNumber);
                }
            } else {
                //新绑原先没有绑定厂区的车辆
                this.bindFactoryVehicle(monitorId, newFactoryId);
            }
        }
        return success;
    }

    /**
     * Creates the association row, registers the third-party mapping under the factory's
     * organization, syncs activation, then sends code 40985 with the new factory id as its last
     * argument. A null factory id is a no-op, and factoryDao.getById must return a factory, since
     * its organization id is read without a null check.
     */
    private void bindFactoryVehicle(Long monitorId, Long newFactoryId) {
        if (Objects.isNull(newFactoryId)) {
            return;
        }
        FactoryVehicleDo factoryVehicleDo = new FactoryVehicleDo();
        factoryVehicleDo.setId(IdUtil.next());
        factoryVehicleDo.setVehicleId(monitorId);
        factoryVehicleDo.setFactoryId(newFactoryId);
        factoryVehicleDao.insert(factoryVehicleDo);

        MonitorAndFenceBindDo monitorAndFenceBindDo = new MonitorAndFenceBindDo(newFactoryId, monitorId);
        List<MonitorAndFenceBindDo> monitorAndFenceBindDos = new ArrayList<>();
        monitorAndFenceBindDos.add(monitorAndFenceBindDo);
        FactoryDo factoryDo = factoryDao.getById(newFactoryId);

        Set<Long> moIds = Collections.singleton(monitorId);
        thirdPartyDataMaintenance.addThirdPartyInterfaceMaintenanceMap(factoryDo.getOrganizationId(), newFactoryId, moIds);
        thirdPartyDataMaintenance.deviceActivationSyncInfoToThirdParty(moIds);
        sendPlatformInnerInstructUtil.sendCommand(40985, monitorAndFenceBindDos, String.valueOf(newFactoryId));
    }


    @Override
    public Boolean addQuickEntry(BasicInformationDto entryDto) {
        Long factoryId = entryDto.getFactoryId();
        if (Objects.nonNull(factoryId)) {
            checkFactoryVehicleNum(factoryId, null);
        }
        // Both an empty client result and a null id are mapped to BINDING_FAILED before any
        // binding is attempted.
        Long monitorId = monitoringObjectClient.quickEntry(entryDto).orElseThrow(InfoConfigException.BINDING_FAILED);
        if (Objects.isNull(monitorId)) {
            throw InfoConfigException.BINDING_FAILED.build();
        }
        // The capacity check ran before the remote entry, so a full factory stops the request
        // before any monitoring object is created.
        return bind(monitorId, entryDto);
    }

    @Override
    public boolean addSpeedEntry(InformationConfigurationEntryDto entryDto) {
        Long factoryId = entryDto.getFactoryId();
        if (Objects.nonNull(factoryId)) {
            checkFactoryVehicleNum(factoryId, null);
        }
        // Same flow as addQuickEntry, except that an empty client result is read with get() rather
        // than turned into BINDING_FAILED.
        Long monitorId = monitoringObjectClient.speedEntry(entryDto).get();
        if (Objects.isNull(monitorId)) {
            throw InfoConfigException.BINDING_FAILED.build();
        }
        return bind(monitorId, entryDto);
    }


    /**
     * 绑定厂区前先检查厂区的车辆数量是否超过100个上限
     */
    private void checkFactoryVehicleNum(Long factoryId, Long monitorId) {
        // The limit is inclusive: a count of 99 still allows one more vehicle, while 100 throws
        // FACTORY_VEHICLE_MAX_NUM.
        int count = factoryVehicleDao.countByFactoryId(factoryId, monitorId);
        if (count >= 100) {
            throw FactoryException.FACTORY_VEHICLE_MAX_NUM.build();
        }
    }


    @Override
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // selectMap holds the dropdown options for each template column, and defaultDataMap holds
        // the value pre-filled in it, both keyed by the Chinese column header.
        Map<String, String[]> selectMap = new HashMap<>(6);
        Map<String, String> defaultDataMap = new HashMap<>(6);

        // The organization list must be non-empty because orgName[0] below is read without a
        // length check.
        List<OrganizationResp> organizationRespList = organizationClient.getOrganizations(null, null)
                .orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationRespList)) {
            throw ZwCommonException.ORGANIZATION_NOT_FOUNT.build();
        }

        // One dictionary request loads all three categories, which are then split by category in
        // memory.
        List<String> types = Arrays.asList("VEHICLE_TYPE", "VEHICLE_CATEGORY", "TERMINAL_MANUFACTURER");
        List<DictionaryDo> allDictionary = monitoringObjectClient.getAllDictionaryByCategories(types).get();

        //车辆类型
        String[] vehicleType = allDictionary.stream().filter(dictionary -> "VEHICLE_TYPE".equals(dictionary.getCategory()))
                .map(DictionaryDo::getName).toArray(String[]::new);
        selectMap.put("车辆类型", vehicleType);
        // An empty vehicle type dictionary yields an empty default rather than an index error.
        defaultDataMap.put("车辆类型", vehicleType.length > 0 ? vehicleType[0] : "");
        //车辆类别
        String[] vehicleCategory = allDictionary.stream().filter(dictionary -> "VEHICLE_CATEGORY".equals(dictionary.getCategory()))
                .map(DictionaryDo::getName).toArray(String[]::new);
        selectMap.put("车辆类别", vehicleCategory);
        defaultDataMap.put("车辆类别", vehicleCategory.length > 0 ? vehicleCategory[0] : "");
        //所属企业
        String[] orgName = organizationRespList.stream().map(OrganizationResp::getName).distinct().toArray(String[]::new);
        selectMap.put("所属企业", orgName);
        defaultDataMap.put("所属企业", orgName[0]);

        //通讯类型
        String[] deviceTypeArr = new String[]{ProtocolEnum.T808_2013.getDeviceTypeName()};
        selectMap.put("通讯类型", deviceTypeArr);
        defaultDataMap.put("通讯类型", ProtocolEnum.T808_2013.getDeviceTypeName());
        //终端厂商
        String[] allTerminalManufacturer = allDictionary.stream()
                .filter(dictionary -> "TERMINAL_MANUFACTURER".equals(dictionary.getCategory()))
                .map(DictionaryDo::getName).toArray(String[]::new);
        selectMap.put("终端厂商", allTerminalManufacturer);
        // The terminal manufacturer default is a fixed literal, not drawn from the dictionary list
        // built just above.
        defaultDataMap.put("终端厂商", "[f]F3");
        //终端型号
        String[] terminalType = new String[]{"F3-default"};
        selectMap.put("终端型号", terminalType);
        defaultDataMap.put("终端型号", "F3-default");

        //功能类型
        String[] functionalTypeNameArr = FunctionalTypeEnum.FUNCTIONAL_TYPE_AND_NAME_MAP.values()
                .toArray(CommonConstant.STR_ARR);
        selectMap.put("功能类型", functionalTypeNameArr);
        defaultDataMap.put("功能类型", functionalTypeNameArr[0]);


        // The template layout comes from the InformationConfigurationImportVehicle annotations,
        // with the two maps supplying dropdowns and defaults.
        ExportTemplateExcel export = new ExportTemplateExcel(null, InformationConfigurationImportVehicle.class, selectMap, defaultDataMap);
        export.write(response);
    }

    @Override
    public ResultNumResp importInfoConfig(MultipartFile file) throws Exception {
        List<OrganizationResp> organizationRespList = organizationClient.getOrganizations(null, null)
                .orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationRespList)) {
            throw ZwCommonException.ORGANIZATION_NOT_FOUNT.build();
        }
        // The second constructor argument is passed as 1, and the file must have exactly 19
        // columns, otherwise the file is rejected as the wrong template before any row is read.
        ImportExcel<InformationConfigurationImportVehicle> importExcel = new ImportExcel(file, 1);
        int cellNums = 19;
        if (cellNums != importExcel.getLastCellNum()) {
            throw CustomerException.IMPORT_TEMPLATE_ERROR.build();
        }
        importExcel.importValidator();
        //导入错误数据
        Map<Integer, InformationConfigurationImportVehicle> errorMap = new HashMap<>();
        importExcel.setErrorMap(errorMap);
        List<InformationConfigurationImportVehicle> list = importExcel.getDataList(InformationConfigurationImportVehicle.class, null);
        if (CollectionUtils.isEmpty(list)) {
            throw ZwCommonException.IMPORT_DATA_NON.build();
        }
        // The map is re-read after getDataList, which fills it with validation errors for each
        // row.
        errorMap = importExcel.getErrorMap();

        Map<Long, String> orgMap = organizationRespList.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        List<FactoryDo> factoryDos = factoryDao.findFactoryByOrgIds(orgMap.keySet());
        Map<Long, FactoryDo> factoryDoMap = new HashMap<>(16);
        Map<String, Long> factoryMap = new HashMap<>(16);
        Map<Long, Integer> factoryCountMap = new HashMap<>(16);
        if (CollectionUtils.isNotEmpty(factoryDos)) {
            // Factory lookup keys take the form "name@organizationName", so the factory cell in
            // the import must use exactly that form. Collectors.toMap throws IllegalStateException
            // if two factories produce the same key.
            factoryMap = factoryDos.stream().collect(Collectors.toMap(factory -> factory.getName() + "@" + orgMap.get(factory.getOrganizationId()), FactoryDo::getId));
            factoryDoMap = factoryDos.stream().collect(Collectors.toMap(FactoryDo::getId, Function.identity()));
            List<CountDo> countDos = factoryVehicleDao.factoryCountMap(factoryDoMap.keySet());
            // Current vehicle counts per factory seed the in-file counting done by factoryCheck.
            factoryCountMap = countDos.stream().collect(Collectors.toMap(CountDo::getFactoryId, CountDo::getCount));
        }
        for (int i = 0; i < list.size(); i++) {
            // Rows already failing validation skip the factory check, so each row carries at most
            // one recorded error source here.
            if (!errorMap.containsKey(i + 1)) {
                InformationConfigurationImportVehicle importData = list.get(i);
                //厂区判断
                factoryCheck(errorMap, factoryMap, factoryCountMap, i, importData);
            }
        }
        // Any local error rejects the whole file: nothing is sent to the import service and every
        // row is reported as failed.
        if (errorMap.size() > 0) {
            ResultNumResp result = putErrorRedis(errorMap, list);
            result.setImportType("VEHICLE_BIND_IMPORT");
            return result;
        }
        // The original file is imported remotely, and the returned import map links car licenses
        // to the new vehicle ids used for factory binding.
        ImportResultResp importResult = monitoringObjectImportClient.importMonitor(file).get();
        ResultNumResp result = putErrorRedisFeign(importResult.getErrorMap(), list);
        // Factory binding runs only for rows the remote import accepted, even when other rows
        // failed there.
        if (importResult.getImportMap().size() > 0) {
            bindFactory(list, factoryDoMap, importResult.getImportMap());
        }
        result.setImportType("VEHICLE_BIND_IMPORT");
        return result;
    }

    /**
     * Only rows that were both imported and given a factory id by factoryCheck are bound; rows
     * with a blank factory cell are skipped. Associations are inserted in one batch, then one code
     * 40985 command is sent for all binds, using the first bind's identification as its last
     * argument.
     */
    private void bindFactory(List<InformationConfigurationImportVehicle> list, Map<Long, FactoryDo> factoryDoMap, Map<String, Long> importMap) {
        List<FactoryVehicleDo> factoryVehicleDos = new ArrayList<>();
        List<MonitorAndFenceBindDo> monitorAndFenceBindDos = new ArrayList<>();
        Map<Long, Set<Long>> factoryIdAndMoIdMap = new HashMap<>(16);
        for (InformationConfigurationImportVehicle importData : list) {
            Long factoryId = importData.getFactoryId();
            if (importMap.containsKey(importData.getCarLicense()) && Objects.nonNull(factoryId)) {
                Long vehicleId = importMap.get(importData.getCarLicense());
                FactoryVehicleDo factoryVehicleDo = new FactoryVehicleDo();
                factoryVehicleDo.setFactoryId(factoryId);
                factoryVehicleDo.setVehicleId(vehicleId);
                factoryVehicleDo.setId(IdUtil.next());
                factoryVehicleDos.add(factoryVehicleDo);
                MonitorAndFenceBindDo monitorAndFenceBindDo = new MonitorAndFenceBindDo(factoryVehicleDo.getFactoryId(), factoryVehicleDo.getVehicleId());
                monitorAndFenceBindDos.add(monitorAndFenceBindDo);
                factoryIdAndMoIdMap.computeIfAbsent(factoryId, k -> new HashSet<>()).add(vehicleId);
            }
        }
        if (CollectionUtils.isNotEmpty(factoryVehicleDos)) {
            factoryVehicleDao.insertAll(factoryVehicleDos);
            sendPlatformInnerInstructUtil.sendCommand(40985, monitorAndFenceBindDos, monitorAndFenceBindDos.get(0).getIdentification().toString());
            // Third-party mapping and activation sync run per factory, using the factory's
            // organization id taken from factoryDoMap.
            for (Map.Entry<Long, Set<Long>> entry : factoryIdAndMoIdMap.entrySet()) {
                Long factoryId = entry.getKey();
                FactoryDo factoryDo = factoryDoMap.get(factoryId);
                if (factoryDo == null) {
                    continue;
                }
                Set<Long> moIds = entry.getValue();
                Long orgId = factoryDo.getOrganizationId();
                thirdPartyDataMaintenance.addThirdPartyInterfaceMaintenanceMap(orgId, factoryId, moIds);
                thirdPartyDataMaintenance.deviceActivationSyncInfoToThirdParty(moIds);
            }
        }
    }

    /**
     * A blank factory cell is accepted without a factory id. A known factory is counted in-file,
     * e.g. a factory with 99 vehicles accepts the first such row (count becomes 100) and rejects
     * the next one with the limit error.
     */
    private void factoryCheck(Map<Integer, InformationConfigurationImportVehicle> errorMap, Map<String, Long> factoryMap, Map<Long, Integer> factoryCountMap, int i, InformationConfigurationImportVehicle importData) {
        String factory = importData.getFactory();
        if (StringUtils.isNotBlank(factory)) {
            if (!factoryMap.containsKey(factory)) {
                importData.setError("厂区不存在");
                errorMap.put(i + 1, importData);
                return;
            } else {
                Long factoryId = factoryMap.get(factory);
                if (factoryCountMap.containsKey(factoryId)) {
                    if (factoryCountMap.get(factoryId) >= 100) {
                        importData.setError("该厂区绑定的车辆超出100个上限！");
                        errorMap.put(i + 1, importData);
                        return;
                    } else {
                        factoryCountMap.put(factoryId, factoryCountMap.get(factoryId) + 1);
                    }
                } else {
                    // A factory missing from factoryCountMap is treated as having no vehicles yet,
                    // so this row starts its count at 1.
                    factoryCountMap.put(factoryId, 1);
                }
                importData.setFactoryId(factoryId);
            }
        }
    }

    /**
     * @Description 导入错误数据放入redis
     */
    private ResultNumResp putErrorRedis(Map<Integer, InformationConfigurationImportVehicle> errorMap, List<InformationConfigurationImportVehicle> importList) {
        // Every row, not only the failing ones, is stored, with the error text copied onto rows
        // whose 1-based key is present, so the error export shows the full file.
        for (int i = 0; i < importList.size(); i++) {
            InformationConfigurationImportVehicle importData = importList.get(i);
            if (errorMap.containsKey(i + 1)) {
                importData.setError(errorMap.get(i + 1).getError());
            }
        }
        Long userId = SystemHelper.getUserId();
        RedisKey redisKey = RedisKey.of(RedisKeys.VEHICLE_IMPORT_ERROR_DATA, userId, "VEHICLE_IMPORT");
        // The list is written to Redis database 2 with an expiry argument of 1800 under a per-user
        // key, overwriting any earlier result for the same user.
        redisHelper.setStringEx(2, redisKey, 1800, JSONObject.toJSONString(importList));
        return new ResultNumResp(0, importList.size());
    }

    /**
     * @Description 导入错误数据放入redis
     */
    private ResultNumResp putErrorRedisFeign(Map<Integer, String> errorMsgMap, List<InformationConfigurationImportVehicle> importList) {
        // Only rows the remote import reported as failing are stored, and Redis is left unchanged
        // when there are none.
        List<InformationConfigurationImportVehicle> errorDate = new ArrayList<>();
        if (errorMsgMap.size() > 0) {
            for (int i = 0; i < importList.size(); i++) {
                InformationConfigurationImportVehicle importData = importList.get(i);
                if (errorMsgMap.containsKey(i + 1)) {
                    importData.setError(errorMsgMap.get(i + 1));
                    errorDate.add(importData);
                }
            }
            Long userId = SystemHelper.getUserId();
            RedisKey redisKey = RedisKey.of(RedisKeys.VEHICLE_IMPORT_ERROR_DATA, userId, "VEHICLE_IMPORT");
            redisHelper.setStringEx(2, redisKey, 1800, JSONObject.toJSONString(errorDate));
        }
        // Success is total rows minus matched error rows, and failure is the remote error count,
        // e.g. 10 rows with 2 errors gives (8, 2).
        return new ResultNumResp(importList.size() - errorDate.size(), errorMsgMap.size());
    }

    @Override
    public void exportVehicle(HttpServletResponse response, MonitorExportReq req) throws Exception {
        List<MonitorVehicleExport> monitorVehicleExports = monitoringObjectClient.listMonitorExport(req).get();
        // Factory names are filled in only when there is data; an empty result still writes a
        // workbook containing only headers.
        if (CollectionUtils.isNotEmpty(monitorVehicleExports)) {
            List<OrganizationResp> organizationRespList = organizationClient.getOrganizations(null, null)
                    .orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
            if (CollectionUtils.isEmpty(organizationRespList)) {
                throw ZwCommonException.ORGANIZATION_NOT_FOUNT.build();
            }
            Set<Long> orgIds = organizationRespList.stream().map(OrganizationResp::getId).collect(Collectors.toSet());
            List<FactoryDo> factoryDos = factoryDao.findFactoryByOrgIds(orgIds);
            // Only factories of the listed organizations are mapped, so a vehicle bound to another
            // organization's factory exports with a null factory name.
            Map<Long, String> factoryMap = factoryDos.stream().collect(Collectors.toMap(FactoryDo::getId, FactoryDo::getName));
            List<Long> monitorIds = monitorVehicleExports.stream().map(MonitorVehicleExport::getId).collect(Collectors.toList());
            List<FactoryVehicleDo> factoryVehicleDos = factoryVehicleDao.listByMonitorIds(monitorIds);
            if (CollectionUtils.isNotEmpty(factoryVehicleDos)) {
                // Collectors.toMap requires at most one association per vehicle and throws
                // IllegalStateException on a duplicate vehicle id.
                Map<Long, Long> factoryVehicleMap = factoryVehicleDos.stream().collect(Collectors.toMap(FactoryVehicleDo::getVehicleId, FactoryVehicleDo::getFactoryId));
                monitorVehicleExports.forEach(export -> {
                    if (factoryVehicleMap.containsKey(export.getId())) {
                        export.setFactory(factoryMap.get(factoryVehicleMap.get(export.getId())));
                    }
                });
            }
        }
        ExportExcelUtil.setResponseHead(response, "车辆列表");
        ExportExcel exportExcel = new ExportExcel(null, MonitorVehicleExport.class);
        exportExcel.setDataList(monitorVehicleExports);
        exportExcel.write(response);
    }

    @Override
    public void exportVehicleImportError(HttpServletResponse response) throws Exception {
        // This reads the same per-user key and Redis database 2 that both putErrorRedis methods
        // write, so it returns the latest import's errors until the entry expires.
        RedisKey redisKey = RedisKey.of(RedisKeys.VEHICLE_IMPORT_ERROR_DATA, SystemHelper.getUserId(), "VEHICLE_IMPORT");
        String str = redisHelper.getString(2, redisKey);
        List<InformationConfigurationImportVehicleError> errors = JSONObject.parseArray(str, InformationConfigurationImportVehicleError.class);
        ExportExcel exportExcel = new ExportExcel("", InformationConfigurationImportVehicleError.class);
        exportExcel.setDataList(errors);
        exportExcel.write(response);
    }


    /**
     * Binds professionals first, then the factory when one is given; the result is always true,
     * and failures surface only as exceptions.
     */
    private boolean bind(Long monitorId, BasicInformationDto d808Dto) {
        String professionalIds = d808Dto.getProfessionalIds();
        monitoringObjectClient.bindProfessional(professionalIds, monitorId);
        Long factoryId = d808Dto.getFactoryId();
        if (Objects.nonNull(factoryId)) {
            this.bindFactoryVehicle(monitorId, factoryId);
        }
        return true;
    }

}
