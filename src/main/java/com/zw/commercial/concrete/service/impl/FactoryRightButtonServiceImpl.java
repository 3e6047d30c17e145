/*
 * Builds the station-side views of a concrete delivery task: the task plan with the station's
 * non-driving vehicles, the task viewer with the status of the task's dispatched vehicles, and
 * lists of dispatch records. Each public method loads rows through TaskService or a DAO. It then
 * narrows the vehicle ids through monitoringObjectClient.filterPermission before fetching monitor
 * details, and returns an empty list as soon as a step yields nothing. buildVehicleDispatching
 * fills the plan fields shared by both detail views. getVehicleDispatchingResultFunction is the
 * single row-to-DTO mapping used by both dispatch-list methods. The only state is the injected
 * collaborators.
 */
package com.zw.commercial.concrete.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.zw.alarm.domain.VehicleDispatchingStatusDo;
import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.commercial.concrete.domain.VehicleDispatchingDo;
import com.zw.commercial.concrete.dto.TaskDTO;
import com.zw.commercial.concrete.dto.VehicleDispatchingDetailDto;
import com.zw.commercial.concrete.dto.VehicleDispatchingResultDto;
import com.zw.commercial.concrete.dto.VehicleDto;
import com.zw.commercial.concrete.dto.VehicleStatusDTO;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.FactoryRightButtonService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.common.manager.PaasApiManager;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.okhttp.PaasCloudOpenApiUrlEnum;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.monitoring.object.dto.MonitorProNameDto;
import com.zw.monitoring.object.dto.MonitorVehicleDto;
import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import com.zw.pluginmodules.dictionary.service.DictionaryService;
import com.zw.pluginmodules.redis.util.LocationHelper;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

/**
 * 站点工具
 */
@Service
public class FactoryRightButtonServiceImpl implements FactoryRightButtonService {

    private final TaskService taskService;
    private final ModelMapper modelMapper;
    private final DictionaryService dictionaryService;
    private final FactoryVehicleDao factoryVehicleDao;
    private final MonitoringObjectClient monitoringObjectClient;
    private final VehicleDispatchingDao vehicleDispatchingDao;
    private final LocationHelper locationHelper;

    /**
     * Used only in buildVehicleDetail, to turn all vehicles' last coordinates into addresses with
     * one batch request.
     */
    private final PaasApiManager paasApiManager;


    /**
     * 列表派出车辆
     *
     * @param taskId 任务id
     */
    @Override
    public VehicleDispatchingDetailDto listDispatchingVehicle(Long taskId) {
        // 获取任务详情
        TaskDTO taskDo = taskService.getTaskDetailByIdAndThrow(taskId);
        // 构建列表详情
        VehicleDispatchingDetailDto detailDto = modelMapper.map(taskDo, VehicleDispatchingDetailDto.class);
        // 构建计划信息
        buildVehicleDispatching(taskDo, detailDto);
        // Differs from getTaskViewer only in its vehicle list: here it holds the station's
        // non-driving vehicles with return time, driver and address, not the task's dispatched
        // vehicles.
        return getVehicleDispatchingDetailDto(taskDo, detailDto);
    }

    /**
     * Shares the task mapping and buildVehicleDispatching with listDispatchingVehicle. The vehicle
     * part comes from useVehicleMessage instead.
     */
    @Override
    public VehicleDispatchingDetailDto getTaskViewer(Long taskId) {
        // 获取任务详情
        TaskDTO taskDto = taskService.getTaskDetailByIdAndThrow(taskId);
        // 构建列表详情
        VehicleDispatchingDetailDto detailDto = modelMapper.map(taskDto, VehicleDispatchingDetailDto.class);
        // 构建计划信息
        buildVehicleDispatching(taskDto, detailDto);
        // Replaces the vehicle section with location and running status of vehicles dispatched for
        // this task. The list is empty if none are dispatched or none pass the permission filter.
        detailDto.setVehicleStatusList(useVehicleMessage(taskId));
        return detailDto;
    }

    @Override
    public List<VehicleDispatchingResultDto> listDispatchResult(Long taskId) {
        // 查询车辆派出数据
        List<VehicleDispatchingDo> dispatchList = vehicleDispatchingDao.listVehicleDispatchingNormal(taskId);
        // Returning early skips the remote permission call when there is nothing to filter.
        if (CollectionUtils.isEmpty(dispatchList)) {
            return Collections.emptyList();
        }

        // 获取有权限车辆id集合
        Set<Long> vehicleIds = dispatchList.stream().map(VehicleDispatchingDo::getVehicleId).collect(Collectors.toSet());
        // Returns the subset of the given ids that pass the permission check. An empty result
        // means no row can be shown.
        Set<Long> permissionVehicleIds = monitoringObjectClient.filterPermission(vehicleIds).get();
        if (CollectionUtils.isEmpty(permissionVehicleIds)) {
            return Collections.emptyList();
        }

        // Keeps the DAO's row order and drops rows whose vehicle failed the permission check.
        // Several dispatches of one vehicle all survive, because filtering is per row, not per
        // vehicle.
        return dispatchList.stream().filter(t -> permissionVehicleIds.contains(t.getVehicleId()))
            .map(getVehicleDispatchingResultFunction()).collect(Collectors.toList());
    }

    /**
     * 获取车辆派出结果转换
     **/
    private Function<VehicleDispatchingDo, VehicleDispatchingResultDto> getVehicleDispatchingResultFunction() {
        // A stateless mapper rebuilt on each call. Tower 3 becomes "3号塔楼" and a null tower becomes
        // an empty string. Carrying capacity adds concrete and mortar shipment, so 8 plus 0.5
        // gives 8.5.
        return t -> {
            VehicleDispatchingResultDto resultDto = new VehicleDispatchingResultDto();
            resultDto.setVehicleId(t.getVehicleId());
            // 车辆派出id
            resultDto.setDispatchId(t.getId());
            // 车辆调度编号
            resultDto.setDispatchNumber(t.getDispatchNumber());
            // 车辆任务编号
            resultDto.setTaskNumber(t.getTaskNumber());
            // 工程名称
            resultDto.setProjectName(t.getProjectName());
            // 客户名称
            resultDto.setCustomerName(t.getCustomerName());
            // 混凝土等级
            resultDto.setConcreteStrength(t.getConcreteStrength());
            // 站点名称
            resultDto.setFactoryName(t.getFactory());
            // 工地名称
            resultDto.setSiteName(t.getConstructionSite());
            // 建筑名称
            resultDto.setPriorityBuildingNumberStr(Objects.isNull(t.getTower()) ? "" : t.getTower() + "号塔楼");
            // 车辆别名
            resultDto.setAliases(t.getVehicleAliases());
            // 驾驶员名称
            resultDto.setDriverName(t.getProName());
            // 载重量 混凝土量 + 砂浆量
            resultDto.setCarryingCapacity(t.getConcreteShipment().add(t.getMortarShipment()));
            // 派车时间
            resultDto.setDispatchingTime(LocalDateUtils.dateTimeFormat(t.getCreateDataTime()));
            // 状态
            resultDto.setState(t.getState());
            return resultDto;
        };
    }

    /**
     * 车辆派车Id集合查车辆派出结果
     *
     * @param dispatchingIds 车辆派车Id集合
     **/
    @Override
    public List<VehicleDispatchingResultDto> listDispatchResultByDispatchingIds(Collection<Long> dispatchingIds) {
        // Unlike listDispatchResult, this applies no permission filter. The ids go straight to the
        // DAO, and the result order follows what the DAO returns.
        return vehicleDispatchingDao.listDispatchResultByDispatchingIds(dispatchingIds)
                .stream().map(getVehicleDispatchingResultFunction()).collect(Collectors.toList());
    }


    private List<VehicleStatusDTO> useVehicleMessage(Long taskId) {
        // The second argument 0 is passed through to the query unchanged.
        List<VehicleDispatchingStatusDo> vehicleDispatchingList = vehicleDispatchingDao.listVehicleDispatchLocationAndRunningStatusBy(taskId, 0);
        if (CollectionUtils.isEmpty(vehicleDispatchingList)) {
            return Collections.emptyList();
        }
        // If a vehicle appears in two rows, the merge keeps the later one. This gives each vehicle
        // id exactly one status row for the lookup below.
        Map<Long, VehicleDispatchingStatusDo> vehicleStatus = vehicleDispatchingList.stream()
                .collect(Collectors.toMap(VehicleDispatchingStatusDo::getVehicleId, Function.identity(), (oldKey, newKey) -> newKey));

        Set<Long> permissionVehicleIds = monitoringObjectClient.filterPermission(vehicleStatus.keySet()).get();
        if (CollectionUtils.isEmpty(permissionVehicleIds)) {
            return Collections.emptyList();
        }

        // The output is driven by the monitor list, not the dispatch rows. A permitted vehicle
        // with no monitor record is therefore left out.
        List<MonitorDto> monitors = monitoringObjectClient.listMonitoringObject(permissionVehicleIds).get();
        return monitors.stream().map(m -> {
            VehicleStatusDTO vehicle = new VehicleStatusDTO();
            vehicle.setId(m.getId());
            vehicle.setName(m.getName());
            // The monitor id is the vehicle id, since the ids sent to listMonitoringObject come
            // from the keys of vehicleStatus.
            VehicleDispatchingStatusDo vehicleDispatchingStatus = vehicleStatus.get(m.getId());
            vehicle.setLocationStatus(vehicleDispatchingStatus.getLocationStatus());
            vehicle.setRunningStatus(vehicleDispatchingStatus.getRunningStatus());
            return vehicle;
        }).collect(Collectors.toList());
    }

    /**
     * Every return path sets the vehicle list, either empty or built, so callers never see it left
     * unset by this method.
     */
    private VehicleDispatchingDetailDto getVehicleDispatchingDetailDto(TaskDTO taskDto, VehicleDispatchingDetailDto detailDto) {
        Long factoryId = taskDto.getFactoryId();

        //先获取站点非行驶中车辆的状态信息
        List<VehicleStatusDo> factoryVehicleStatusList = factoryVehicleDao.listVehicleStatusNonDriving(factoryId);
        if (CollectionUtils.isEmpty(factoryVehicleStatusList)) {
            detailDto.setVehicles(Collections.emptyList());
            return detailDto;
        }

        // 车辆id - 车辆回厂时间
        Map<Long, String> vehicleReturnTimePair = factoryVehicleStatusList.stream()
                .filter(Objects::nonNull).collect(Collectors.toMap(VehicleStatusDo::getId
                        , x -> Optional.ofNullable(x.getReturnTime()).map(LocalDateUtils::dateTimeFormat).orElse("")));

        // These ids are the keys of the return-time map. Collectors.toMap has no merge function
        // there, so a repeated vehicle id throws IllegalStateException. A null return time is
        // mapped to "" because toMap rejects null values.
        Set<Long> noDrivingVehicleIds = vehicleReturnTimePair.keySet();
        // 获取监控对象权限id集合
        Set<Long> permissionVehicleIds = monitoringObjectClient.filterPermission(noDrivingVehicleIds).get();
        if (CollectionUtils.isEmpty(permissionVehicleIds)) {
            detailDto.setVehicles(Collections.emptyList());
            return detailDto;
        }
        // 获取有权限车辆的详情
        List<MonitorVehicleDto> monitorVehicles = monitoringObjectClient.listVehicleDetail(permissionVehicleIds).get();
        // The early return also avoids the driver and address calls in buildVehicleDetail when no
        // details came back.
        if (CollectionUtils.isEmpty(monitorVehicles)) {
            detailDto.setVehicles(Collections.emptyList());
            return detailDto;
        }
        detailDto.setVehicles(buildVehicleDetail(vehicleReturnTimePair, permissionVehicleIds, monitorVehicles));
        return detailDto;
    }

    /**
     * Joins three sources per vehicle: return time from the station status query, drivers from the
     * monitor person lookup, and address from the batch geocoding call. Any of the last two may be
     * missing for a vehicle.
     */
    private List<VehicleDto> buildVehicleDetail(Map<Long, String> vehicleReturnTimePair, Set<Long> permissionVehicleIds
            , List<MonitorVehicleDto> monitorVehicles) {
        // 车辆id - 人(司机)
        Map<Long, List<MonitorProNameDto>> monitorProPair = new HashMap<>(8);
        // 获取有权限的司机信息
        List<MonitorProNameDto> monitorProfessionals = monitoringObjectClient.getMonitorInfoByIdIn(permissionVehicleIds).get();
        // groupingBy keeps every person per vehicle, so a vehicle with two drivers gets both.
        // Vehicles with no person have no entry and leave the driver field unset below.
        if (CollectionUtils.isNotEmpty(monitorProfessionals)) {
            monitorProPair.putAll(monitorProfessionals.stream()
                    .collect(Collectors.groupingBy(MonitorProNameDto::getMonitorId)));
        }
        // 车位置地址的经纬对
        Map<String, String> addressPair = new HashMap<>(monitorVehicles.size());
        // The values are coordinate strings that serve twice: they form the batch request, and
        // later they are the lookup key into addressPair.
        Map<Long, String> lastLocationsAddressMap = locationHelper.lastLocationsAddress(permissionVehicleIds);
        if (MapUtils.isNotEmpty(lastLocationsAddressMap)) {
            Collection<String> values = lastLocationsAddressMap.values();
            // 地址批量请求
            Map<String, String> bodyParams = new HashMap<>(1);
            // Values are joined with ";", so "113.1,23.2" and "113.3,23.4" are sent as
            // "113.1,23.2;113.3,23.4". Each response item is stored under "longitude,latitude"
            // built from its own fields.
            bodyParams.put("locations", String.join(";", values));
            // 地址信息数据集合
            List<JSONObject> addressDataList = paasApiManager.list(PaasCloudOpenApiUrlEnum.ADDRESS_BATCH
                    , JSONObject.class, bodyParams, null);
            // 经纬对 地址映射
            addressDataList.forEach(obj -> addressPair.put(obj.getString("longitude") + "," + obj.getString("latitude"), obj.getString("address")));
        }

        // One VehicleDto per permitted vehicle detail. The address lookup goes vehicle id, then
        // its coordinate string, then address. It matches only when the stored coordinate string
        // is exactly the "longitude,latitude" text built from the response; otherwise the address
        // stays null.
        return monitorVehicles.stream().map(m -> {
            VehicleDto vehicleDto = new VehicleDto();
            Long vehicleId = m.getId();
            vehicleDto.setVehicleId(vehicleId);
            // Plate number and alias are combined, so number "A123" with alias "No.5" shows as
            // "A123(No.5)".
            vehicleDto.setVehicleName(m.getNumber() + "(" + m.getAliases() + ")");
            vehicleDto.setVehicleType(m.getVehicleType());
            String loadingQuality = m.getLoadingQuality();
            // A blank loading quality leaves the field at its default instead of storing
            // whitespace.
            if (StringUtils.isNotBlank(loadingQuality)) {
                vehicleDto.setLoadingQuality(loadingQuality);
            }
            // 回厂时间
            vehicleDto.setReturnTime(vehicleReturnTimePair.get(vehicleId));
            // A vehicle with no permitted person record keeps its driver field unset rather than
            // an empty list.
            List<MonitorProNameDto> professionals = monitorProPair.get(vehicleId);
            if (CollectionUtils.isNotEmpty(professionals)) {
                vehicleDto.setDriverIdAndName(professionals);
            }
            // 位置地址
            vehicleDto.setAddress(addressPair.get(lastLocationsAddressMap.get(vehicleId)));
            return vehicleDto;
        }).collect(Collectors.toList());
    }

    /**
     * 构建派车计划信息
     *
     * @param taskDto 任务详情
     * @param detailDto 派车详情
     */
    private void buildVehicleDispatching(TaskDTO taskDto, VehicleDispatchingDetailDto detailDto) {
        // Fills the plan fields both detail views share: formatted estimated and arranged times,
        // dictionary names and remaining volume. It writes into detailDto and returns nothing.
        LocalDate estimatedDate = taskDto.getEstimatedDate();
        LocalDate arrangeDate = taskDto.getArrangeDate();

        // 预计时间
        String estimatedTimeStr = StringUtils.isEmpty(taskDto.getEstimatedTime())
                ? LocalDateUtils.localDateFormatDate(estimatedDate)
                : LocalDateUtils.localDateFormatDate(estimatedDate) + " " + taskDto.getEstimatedTime();
        // When a time of day is set, it is appended after a space, for example the formatted date
        // followed by " 08:30". Otherwise only the date is used.
        detailDto.setEstimatedTimeStr(estimatedTimeStr);

        // 安排时间
        if (Objects.nonNull(arrangeDate)) {
            // The arranged time is built only when an arrange date exists, so an unarranged task
            // leaves arrangeTimeStr untouched.
            String arrangeTimeStr = StringUtils.isEmpty(taskDto.getArrangeTime())
                    ? LocalDateUtils.localDateFormatDate(arrangeDate)
                    : LocalDateUtils.localDateFormatDate(arrangeDate) + " " + taskDto.getArrangeTime();
            detailDto.setArrangeTimeStr(arrangeTimeStr);
        }

        Long concreteStrengthId = taskDto.getConcreteStrengthId();
        Long pouringMethodId = taskDto.getPouringMethodId();

        // Both dictionary ids are resolved in a single call. Their names are then read back by id.
        List<Long> dictionary = Arrays.asList(concreteStrengthId, pouringMethodId);
        List<BaseDictionaryDto> baseDictionary = dictionaryService.listByIdIn(dictionary);
        if (CollectionUtils.isNotEmpty(baseDictionary)) {
            // An id missing from the result leaves the matching name null. If nothing comes back,
            // neither name is set.
            Map<Long, String> dictionaryPair = baseDictionary.stream()
                    .collect(Collectors.toMap(BaseDictionaryDto::getId, BaseDictionaryDto::getName));
            // 混凝土强度
            detailDto.setConcreteStrength(dictionaryPair.get(concreteStrengthId));
            // 浇筑方式
            detailDto.setPouringMethod(dictionaryPair.get(pouringMethodId));
        }

        BigDecimal estimatedSquareVolume = taskDto.getEstimatedSquareVolume();
        BigDecimal deliveries = taskDto.getDeliveries();
        // Remaining volume is estimated volume minus volume delivered, so 120 minus 45.5 leaves
        // 74.5.
        detailDto.setRemainderSquareVolume(estimatedSquareVolume.subtract(deliveries));
    }
    /**
     * Constructor injection sets all eight collaborators once. They are final and never
     * reassigned.
     */
    public FactoryRightButtonServiceImpl(TaskService taskService, ModelMapper modelMapper, DictionaryService dictionaryService, FactoryVehicleDao factoryVehicleDao, MonitoringObjectClient monitoringObjectClient, VehicleDispatchingDao vehicleDispatchingDao, LocationHelper locationHelper, PaasApiManager paasApiManager) {
        this.taskService = taskService;
        this.modelMapper = modelMapper;
        this.dictionaryService = dictionaryService;
        this.factoryVehicleDao = factoryVehicleDao;
        this.monitoringObjectClient = monitoringObjectClient;
        this.vehicleDispatchingDao = vehicleDispatchingDao;
        this.locationHelper = locationHelper;
        this.paasApiManager = paasApiManager;
    }
}
