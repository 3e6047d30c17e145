/*
 * Manages factory sites. Each factory row owns polygon fence points stored with the factory id as
 * their fence id, plus vehicle bindings that are closed by setting an end time rather than by
 * deleting rows. Writes validate first and then persist the factory, its points and its bindings.
 * After that they push dispatch statuses, third-party sync calls, fence commands through the
 * platform instruct channel and an operation log, in that order. Reads combine factory rows with
 * organization names and monitoring-object data from the Feign clients to build pages, dropdowns,
 * trees, map markers and detail views. Tasks in the DOING state restrict changes: such a factory
 * may only gain vehicles on edit, and it is rejected or skipped on delete.
 */
package com.zw.commercial.concrete.service.impl;

import com.github.pagehelper.Page;
import com.zw.alarm.domain.paas.fence.FenceInfoAddDto;
import com.zw.alarm.domain.paas.fence.FenceInfoRemoveDo;
import com.zw.alarm.domain.paas.fence.MonitorAndFenceBindDo;
import com.zw.alarm.domain.paas.fence.MonitorAndFenceUnBindDo;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.constant.FactoryException;
import com.zw.commercial.concrete.constant.FenceRegionTypeEnum;
import com.zw.commercial.concrete.constant.FenceSourceTypeEnum;
import com.zw.commercial.concrete.constant.FenceTypeEnum;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.FactoryVehicleDo;
import com.zw.commercial.concrete.domain.PolygonFencePointDo;
import com.zw.commercial.concrete.dto.BaseTreeDTO;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.FactoryDropdownDto;
import com.zw.commercial.concrete.dto.FactoryDto;
import com.zw.commercial.concrete.dto.FactoryVehicleDto;
import com.zw.commercial.concrete.dto.FactoryVehicleTreeNode;
import com.zw.commercial.concrete.dto.GroupStateDTO;
import com.zw.commercial.concrete.dto.PolygonFencePointDto;
import com.zw.commercial.concrete.dto.req.FactoryPageReq;
import com.zw.commercial.concrete.dto.req.FactoryReq;
import com.zw.commercial.concrete.dto.req.FactoryUpdateReq;
import com.zw.commercial.concrete.dto.resp.FactoryDetailResp;
import com.zw.commercial.concrete.dto.resp.FactoryVehicleTreeNodeResp;
import com.zw.commercial.concrete.dto.resp.VehicleSimpleResp;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.core.PolygonFencePointDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.service.FactoryService;
import com.zw.commercial.concrete.service.VehicleStatusService;
import com.zw.commercial.concrete.util.AssembleTree;
import com.zw.commercial.concrete.util.AssembleTreeForST;
import com.zw.common.constant.TreeConstant;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.TreeCommonQuery;
import com.zw.common.dto.TreeNode;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.PageUtils;
import com.zw.monitoring.constant.MapMonitoringConstant;
import com.zw.monitoring.dto.MapMarkBaseInfo;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.monitoring.object.dto.MonitorVehicleDto;
import com.zw.monitoring.object.dto.group.GroupMonitorCountDto;
import com.zw.monitoring.object.dto.group.GroupMonitorDto;
import com.zw.monitoring.object.dto.monitor.MonitorTreeDto;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.paas.dto.PolygonDto;
import com.zw.pluginmodules.redis.dto.LastLocation;
import com.zw.pluginmodules.redis.util.LocationHelper;
import com.zw.security.util.FenceUtil;
import com.zw.security.util.SystemHelper;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.user.dto.organization.OrganizationDto;
import com.zw.user.dto.organization.OrganizationResp;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

/**
 * @Description FactoryService实现
 */
@AllArgsConstructor
@Service
public class FactoryServiceImpl implements FactoryService {

    private final FactoryDao factoryDao;
    private final FactoryVehicleDao factoryVehicleDao;
    private final ModelMapper modelMapper;
    private final OrganizationClient organizationClient;
    private final MonitoringObjectClient monitoringObjectClient;
    /**
     * Supplies each vehicle's last reported position, used here only to seed the dispatch status
     * of newly bound vehicles.
     */
    private final LocationHelper locationHelper;
    private final VehicleStatusService vehicleStatusService;
    private final TaskDao taskDao;
    /**
     * Sends fence create, bind, unbind and remove payloads to other platform modules; every send
     * also takes an identification string, here the factory id or a comma-joined list of ids.
     */
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;
    /**
     * Stores polygon vertices whose fenceId is set to the owning factory's id, so the factory id
     * doubles as the fence id in every fence command built here.
     */
    private final PolygonFencePointDao polygonFencePointDao;
    /**
     * Called after binding changes so third-party interface mappings and device activation state
     * follow each vehicle's factory binding.
     */
    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;

    /**
     * Creates a factory: validate, write the row and its polygon points, write the vehicle
     * bindings and their side effects, then sync the fence and log. The returned flag is always
     * true when reached, because a false insert flag throws earlier.
     */
    @Override
    public boolean insert(FactoryReq factoryReq) {
        Set<Long> vehicleIds = factoryReq.getNewVehicleIds();
        Long orgId = factoryReq.getOrganizationId();
        // Runs before any write, so a duplicate name, an over-limit vehicle set, a vehicle without
        // a terminal or a vehicle bound elsewhere aborts with nothing persisted.
        validInsert(orgId, factoryReq.getName(), vehicleIds);

        FactoryDo factoryDo = modelMapper.map(factoryReq, FactoryDo.class);
        // The id is generated in code rather than by the database because the polygon points and
        // bindings created below need it as their foreign key.
        long factoryId = IdUtil.next();
        factoryDo.setId(factoryId);
        String currentUserName = SystemHelper.getUsername();
        factoryDo.setCreateDataUsername(currentUserName);
        factoryDo.setUpdateDataUsername(currentUserName);
        factoryDo.setFlag(true);
        boolean insertFlag = factoryDao.insert(factoryDo);

        // 新增多边形围栏关联
        List<PolygonFencePointDo> polygonFencePointDoList = factoryReq.getPolygonFences().stream().map(obj -> {
            PolygonFencePointDo polygonFencePointDo = modelMapper.map(obj, PolygonFencePointDo.class);
            polygonFencePointDo.setId(IdUtil.next());
            // Points take the factory's id as fenceId, which is how getByFenceId, getByFenceIds
            // and the fence commands find them later.
            polygonFencePointDo.setFenceId(factoryDo.getId());
            return polygonFencePointDo;
        }).collect(Collectors.toList());
        // This result and the factory insert flag are checked together below; either being false
        // aborts with ADD_FAULT before any vehicle is bound.
        boolean insertPolygonFenceFlag = polygonFencePointDao.insertBatch(polygonFencePointDoList);

        if(!insertFlag||!insertPolygonFenceFlag){
            throw ZwCommonException.ADD_FAULT.build();
        }
        if (CollectionUtils.isNotEmpty(vehicleIds)) {
            List<FactoryVehicleDo> factoryVehicleDos = assembleFactoryVehicle(vehicleIds, factoryDo.getId());
            int insertAll = factoryVehicleDao.insertAll(factoryVehicleDos);
            // A row count short of the requested set means some binding was not written; for
            // example, 5 requested and 4 inserted throws, and the status and sync steps after it
            // do not run.
            if (insertAll != vehicleIds.size()) {
                throw FactoryException.FACTORY_INSERT_FAILED.build();
            }
            // Runs after the bindings are written; each status comes from the vehicle's last
            // position tested against the request's polygon points, not the stored ones.
            vehicleStatusService.initDispatchStatusByBatch(getVehiclesDispatchStatus(factoryReq));
            thirdPartyDataMaintenance.addThirdPartyInterfaceMaintenanceMap(orgId, factoryId, vehicleIds);
            thirdPartyDataMaintenance.deviceActivationSyncInfoToThirdParty(vehicleIds);
        }
        // vehicleIds may be null or empty here; syncFenceInfo then sends only the fence
        // definition. No unbind list is passed because a new factory has no earlier bindings.
        syncFenceInfo(factoryDo, vehicleIds, null, polygonFencePointDoList);
        addLog(factoryDo, "新增厂区");
        return insertFlag;
    }

    /**
     * Edits a factory in one of two modes. With ongoing tasks it only appends vehicle bindings and
     * returns success with a partial-change message; otherwise it validates and replaces fields,
     * polygon and bindings. newVehicleIds is the request's own set and is pruned in place, so
     * every later step sees the pruned set.
     */
    @Override
    public ResultEntity<Boolean> update(FactoryUpdateReq factoryReq) {
        Set<Long> newVehicleIds = factoryReq.getNewVehicleIds();
        boolean newVehicleNonEmpty = CollectionUtils.isNotEmpty(newVehicleIds);
        Set<Long> delVehicleIds = factoryReq.getDelVehicleIds();
        Long factoryId = factoryReq.getId();
        Long orgId = factoryReq.getOrganizationId();

        // Only an existence check; the stored row's values are not reused, because the update is
        // built from the request.
        FactoryDo oldFactoryDo = factoryDao.getById(factoryId);
        if (oldFactoryDo == null) {
            throw FactoryException.FACTORY_NON_EXIST.build();
        }

        // 如果本次修改中有新增绑定，且新的无任务中的车辆中有车辆已经被其他厂区绑定且绑定关系未解除
        // 那么不允许编辑保存
        FactoryDo factoryDo = modelMapper.map(factoryReq, FactoryDo.class);
        if (newVehicleNonEmpty) {
            // Copied into a LinkedList so that matching relations can be removed through the
            // iterator while scanning.
            List<FactoryVehicleDo> presentRelations = new LinkedList<>(factoryVehicleDao.listByMonitorIds(newVehicleIds));
            Iterator<FactoryVehicleDo> iterator = presentRelations.iterator();
            while (iterator.hasNext()) {
                FactoryVehicleDo relation = iterator.next();
                // 如果绑定车辆已经和当前厂区关联，那么将其视为正常情况，并移除出待插入新增关系的列表
                if (relation.getFactoryId().equals(factoryId)) {
                    // Removing the id from the request's set means a vehicle already bound here is
                    // neither inserted again nor re-initialised; for example, new {1,2,3} with 2
                    // already on this factory leaves {1,3}.
                    newVehicleIds.remove(relation.getVehicleId());
                    iterator.remove();
                }
            }
            // Any relation left belongs to a different factory; for example, if vehicle 3 is bound
            // elsewhere, the whole edit is rejected before any write.
            if (CollectionUtils.isNotEmpty(presentRelations)) {
                throw FactoryException.FACTORY_UPDATE_FAILED.build();
            }
        }

        // 如果有进行中的任务，那么只允许增加新的车辆绑定
        int countByFactoryId = taskDao.countByFactoryId(factoryId, TaskStatusEnum.DOING.getNum());
        if (countByFactoryId > 0) {
            // While tasks are running, an edit that adds no vehicles has nothing it may change, so
            // it is rejected outright.
            if(!newVehicleNonEmpty){
                throw FactoryException.MODIFICATION_FAILED_THERE_ARE_ONGOING_TASKS.build();
            }
            // Rechecked because the pruning above can empty the set. The limit applies to the
            // existing bound count plus the additions; for example, 97 bound plus 4 new gives 101
            // and fails.
            if (CollectionUtils.isNotEmpty(newVehicleIds)) {
                validVehicleStatus(newVehicleIds);
                validVehicleCount(factoryVehicleDao.countByFactoryId(factoryId, null) + newVehicleIds.size());
            }
            List<FactoryVehicleDo> factoryVehicleDos = assembleFactoryVehicle(newVehicleIds, factoryId);
            int insertAll = factoryVehicleDao.insertAll(factoryVehicleDos);
            if (insertAll != newVehicleIds.size()) {
                throw FactoryException.FACTORY_UPDATE_FAILED.build();
            }
            // The update request is mapped to FactoryReq only so getVehiclesDispatchStatus can
            // read its new vehicle ids and polygon points.
            vehicleStatusService.initDispatchStatusByBatch(getVehiclesDispatchStatus(modelMapper.map(factoryReq, FactoryReq.class)));
            thirdPartyDataMaintenance.addThirdPartyInterfaceMaintenanceMap(orgId, factoryId, newVehicleIds);
            thirdPartyDataMaintenance.deviceActivationSyncInfoToThirdParty(newVehicleIds);
            // No polygon is passed, so only bind commands are sent; on this path the factory row
            // and its stored fence points are not touched.
            syncFenceInfo(factoryDo, newVehicleIds, null, null);
            addLog(factoryDo, "修改厂区");
            // Success is returned with a message that the vehicle additions were applied and the
            // other modifications were not.
            return ResultEntity.success(true, FactoryException.ADD_SCHEDULED_VEHICLE_SUCCESS_OTHER_MODIFY_FAILED.message());
        }

        // 对厂区进行校验
        validUpdate(factoryReq);

        // Reached only when no task is ongoing; validUpdate has already checked the name, the
        // added vehicles, the removed vehicles' tasks and the resulting count.
        factoryDo.setUpdateDataUsername(SystemHelper.getUsername());
        boolean updateFlag = factoryDao.update(factoryDo);

        //删除旧的多边形围栏关联
        List<PolygonFencePointDo> oldPolygonFencePointDos = polygonFencePointDao.getByFenceId(factoryDo.getId());
        // The polygon is replaced as a whole: every old point is deleted and the request's points
        // are inserted again with fresh ids, even when nothing changed.
        if (CollectionUtils.isNotEmpty(oldPolygonFencePointDos)) {
            polygonFencePointDao.deleteBatch(oldPolygonFencePointDos.stream().map(PolygonFencePointDo::getId).collect(Collectors.toList()));
        }

        // 新增多边形围栏关联
        List<PolygonFencePointDo> polygonFencePointDoList = factoryReq.getPolygonFences().stream().map(obj -> {
            PolygonFencePointDo polygonFencePointDo = modelMapper.map(obj, PolygonFencePointDo.class);
            polygonFencePointDo.setId(IdUtil.next());
            polygonFencePointDo.setFenceId(factoryDo.getId());
            return polygonFencePointDo;
        }).collect(Collectors.toList());
        boolean insertPolygonFenceFlag = polygonFencePointDao.insertBatch(polygonFencePointDoList);

        // Bindings and third-party updates run only when both the row update and the point insert
        // report success; otherwise the edit fails.
        if (updateFlag && insertPolygonFenceFlag) {
            if (newVehicleNonEmpty) {
                List<FactoryVehicleDo> factoryVehicleDos = assembleFactoryVehicle(newVehicleIds, factoryId);
                int insertAll = factoryVehicleDao.insertAll(factoryVehicleDos);
                if (insertAll != newVehicleIds.size()) {
                    throw FactoryException.FACTORY_UPDATE_FAILED.build();
                }
                vehicleStatusService.initDispatchStatusByBatch(getVehiclesDispatchStatus(modelMapper.map(factoryReq, FactoryReq.class)));
                thirdPartyDataMaintenance.addThirdPartyInterfaceMaintenanceMap(orgId, factoryId, newVehicleIds);
                thirdPartyDataMaintenance.deviceActivationSyncInfoToThirdParty(newVehicleIds);
            }

            if (CollectionUtils.isNotEmpty(delVehicleIds)) {
                // Unbinding sets an end time instead of deleting the row. The affected count must
                // equal the requested set; for example, 3 ids matching only 2 rows throws.
                int updateCount = factoryVehicleDao.updateEndTime(factoryId, delVehicleIds);
                if (updateCount != delVehicleIds.size()) {
                    throw FactoryException.FACTORY_UPDATE_FAILED.build();
                }
                thirdPartyDataMaintenance.deviceDeactivationSyncInfoToThirdParty(delVehicleIds);
                thirdPartyDataMaintenance.delThirdPartyInterfaceMaintenanceMapByMoId(factoryId, delVehicleIds);
            }
            // Additions, removals and the new polygon are passed together, so the fence definition
            // is sent before the bind and unbind commands.
            syncFenceInfo(factoryDo, newVehicleIds, delVehicleIds, polygonFencePointDoList);
            addLog(factoryDo, "修改厂区");
        } else {
            throw FactoryException.FACTORY_UPDATE_FAILED.build();
        }
        return new ResultEntity<>(Boolean.TRUE);
    }

    /**
     * Builds a single list-style DTO; the organization name is looked up per call and stays null
     * if that lookup does not succeed.
     */
    @Override
    public FactoryDto getById(Long id) {
        FactoryDo factoryDo = factoryDao.getById(id);
        return assembleDto(factoryDo);
    }

    /**
     * 查询厂区详情，包括厂区基本信息+组织+绑定的车辆列表+创建时间+操作人+更新时间
     *
     * @param id 主键
     * @return FactoryDetailResp {@link FactoryDetailResp}
     */
    @Override
    public FactoryDetailResp getDetailById(Long id) {
        // Unlike getById, a missing organization throws here instead of leaving the name empty.
        FactoryDo factoryDo = factoryDao.getById(id);
        return assembleDetailResp(factoryDo);
    }

    /**
     * Pages factories ordered by creation or update time only; any other order field is rejected
     * before anything is queried.
     */
    @Override
    public Page<FactoryDto> page(FactoryPageReq pageReq) {
        String orderFiled = pageReq.getOrderField();
        if (!"createDataTime".equals(orderFiled) && !"updateDataTime".equals(orderFiled)) {
            throw FactoryException.CAN_ONLY_FOLLOW_ORDER_BY.build("createDataTime", "updateDataTime");
        }

        // An empty organization list is rejected as well, so paging never runs without visible
        // organizations.
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
        } else {
            // Only a null orgIds is replaced by all visible organization ids; an explicit set,
            // even an empty one, passes through to the DAO unchanged.
            if (null == pageReq.getOrgIds()) {
                Set<Long> orgIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toSet());
                pageReq.setOrgIds(orgIds);
            }
        }

        // PageUtils runs the DAO query under the request's paging. The total is copied onto a new
        // page because the DTO list built next is a plain list without one.
        com.github.pagehelper.Page<FactoryDo> doPage = PageUtils.page(pageReq, () -> factoryDao.page(pageReq));
        List<FactoryDto> dtos = assembleDtos(doPage);
        com.github.pagehelper.Page<FactoryDto> dtoPage = new com.github.pagehelper.Page<>();
        dtoPage.setTotal(doPage.getTotal());
        dtoPage.addAll(dtos);
        return dtoPage;
    }

    /**
     * Deletes one factory unless it has ongoing tasks, then ends its vehicle bindings and sends
     * the unbind and fence-removal commands.
     */
    @Override
    public boolean deleteFactoryById(Long id) {
        // 如果有进行中的任务，那么无权限删除
        validFactoryHasTask(id, false);
        // Read before the delete and before the bindings are ended, since the per-vehicle unbind
        // payloads below are built from these ids.
        List<Long> bindMonitorIds = factoryVehicleDao.listNonEndVehicleIdByFactoryId(id);
        boolean deleteFlag = factoryDao.delete(id, SystemHelper.getUsername());
        //删除关联的多边形围栏
        List<Long> polygonFencePointIds = polygonFencePointDao.getByFenceId(id).stream().map(PolygonFencePointDo::getId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(polygonFencePointIds)) {
            polygonFencePointDao.deleteBatch(polygonFencePointIds);
        }
        if (deleteFlag) {
            // Ends the factory's bindings; each unbind payload built below names just this one
            // factory for its vehicle.
            factoryVehicleDao.updateEndTimeForDelete(id);
            if (CollectionUtils.isNotEmpty(bindMonitorIds)) {
                List<MonitorAndFenceUnBindDo> monitorAndFenceUnBindDos = bindMonitorIds.stream().map(moId -> new MonitorAndFenceUnBindDo(moId, Collections.singletonList(id))).collect(Collectors.toList());
                // 解绑车辆与围栏
                sendPlatformInnerInstructUtil.sendCommand(40992, monitorAndFenceUnBindDos, String.valueOf(id));
            }
            thirdPartyDataMaintenance.deviceDeactivationSyncInfoToThirdParty(bindMonitorIds);
            thirdPartyDataMaintenance.delThirdPartyInterfaceMaintenanceMapByFactoryId(Collections.singleton(id));
            // 删除围栏
            sendPlatformInnerInstructUtil.sendCommand(40984, new FenceInfoRemoveDo(Collections.singletonList(id)), String.valueOf(id));
            addLog(factoryDao.getById(id), "删除厂区");
        }
        return deleteFlag;
    }

    /**
     * Deletes several factories and silently skips any with ongoing tasks. Returns the number of
     * deleted rows, or 0 when every selected factory was skipped.
     */
    @Override
    public Integer batchDeleteFactory(Collection<Long> factoryIds) {
        if (CollectionUtils.isEmpty(factoryIds)) {
            throw FactoryException.FACTORY_PLEASE_SELECT_TO_BE_DELETED.build();
        }
        // 查询进行中的任务，并排除删除
        List<Long> exitFactoryIds = taskDao.findFactoryIds(factoryIds, TaskStatusEnum.DOING.getNum());
        if (!CollectionUtils.isEmpty(exitFactoryIds)) {
            // removeAll changes the caller's collection in place, so the later steps and the
            // caller see only deletable ids; for example, {1,2,3} with a task on 2 becomes {1,3}.
            factoryIds.removeAll(exitFactoryIds);
        }
        if (CollectionUtils.isEmpty(factoryIds)) {
            return 0;
        }
        int deleteSuccessNum = factoryDao.deleteByIdIn(factoryIds, SystemHelper.getUsername());
        //删除关联的多边形围栏
        List<Long> polygonFencePointIds = polygonFencePointDao.getByFenceIds(factoryIds).stream().map(PolygonFencePointDo::getId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(polygonFencePointIds)) {
            polygonFencePointDao.deleteBatch(polygonFencePointIds);
        }
        if (deleteSuccessNum <= 0) {
            throw FactoryException.FACTORY_DELETE_FAILED.build();
        }
        // Built before updateEndTimeForBatch ends these bindings. It groups by vehicle, so each
        // vehicle gets one unbind payload listing all of its factories in this batch.
        Map<Long, Set<Long>> vehicleIdAndFactoryIdsMap = factoryVehicleDao.listNonEndByFactoryIds(factoryIds)
                .stream()
                .collect(Collectors.groupingBy(FactoryVehicleDo::getVehicleId,
                        Collectors.mapping(FactoryVehicleDo::getFactoryId, Collectors.toSet())));

        factoryVehicleDao.updateEndTimeForBatch(factoryIds);
        List<MonitorAndFenceUnBindDo> monitorAndFenceUnBindDos = new ArrayList<>();
        for (Map.Entry<Long, Set<Long>> entry : vehicleIdAndFactoryIdsMap.entrySet()) {
            Long moId = entry.getKey();
            Set<Long> factoryIdList = entry.getValue();
            monitorAndFenceUnBindDos.add(new MonitorAndFenceUnBindDo(moId, new ArrayList<>(factoryIdList)));
        }
        // The comma-joined ids, for example "1,3", serve as the identification string for both
        // batch commands.
        String identificationId = StringUtils.join(factoryIds, ",");
        if (CollectionUtils.isNotEmpty(monitorAndFenceUnBindDos)) {
            // 解绑车辆与围栏
            sendPlatformInnerInstructUtil.sendCommand(40992, monitorAndFenceUnBindDos, identificationId);
        }
        thirdPartyDataMaintenance.deviceDeactivationSyncInfoToThirdParty(vehicleIdAndFactoryIdsMap.keySet());
        thirdPartyDataMaintenance.delThirdPartyInterfaceMaintenanceMapByFactoryId(factoryIds);
        // 删除围栏
        sendPlatformInnerInstructUtil.sendCommand(40984, new FenceInfoRemoveDo(new ArrayList<>(factoryIds)), identificationId);
        List<FactoryDo> factoryListBy = factoryDao.findFactoryListBy(factoryIds, 0);
        Set<Long> orgIds = factoryListBy.stream().map(FactoryDo::getOrganizationId).collect(Collectors.toSet());
        List<OrganizationResp> organizationList = organizationClient.findOrganizationsById(orgIds).get();
        // When none of the factories' organizations are found, no log is sent.
        if (CollectionUtils.isNotEmpty(organizationList)) {
            Map<Long, String> orgIdAndName = organizationList.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
            // The log content lists each factory as [name/organization] followed by a comma, and
            // the trailing comma is cut next, giving for example [A/Org1],[B/Org2].
            StringBuilder builder = new StringBuilder("厂区名称/所属企业");
            factoryListBy.forEach(factoryDo -> builder.append("[")
                    .append(factoryDo.getName())
                    .append("/")
                    .append(orgIdAndName.get(factoryDo.getOrganizationId()))
                    .append("],"));
            builder.delete(builder.length() - 1, builder.length());
            List<String> values = new ArrayList<>(orgIdAndName.values());
            // The operation summary names only one organization, the first value the name map
            // yields, together with the deleted count.
            String operationContent = LogConvert.DEFAULT_BATCH.getContent("厂区", values.get(0), deleteSuccessNum);
            PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(builder.toString()).buildAndSendLog();
        }
        return deleteSuccessNum;
    }

    /**
     * Dropdown scoped to the current user's organization; the keyword filter on names is applied
     * by the DAO.
     */
    @Override
    public List<CommonDropdownResp> listDropDown(String keyword) {
        return factoryDao.listIdAndNameByNameLike(SystemHelper.getOrgId(), keyword)
                .stream()
                .map(o -> new CommonDropdownResp(o.getId(), o.getName()))
                .collect(Collectors.toList());
    }

    /**
     * The same dropdown, across every organization id visible to the caller.
     */
    @Override
    public List<CommonDropdownResp> listDropDownAll(String keyword) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        return factoryDao.listIdAndName(orgIds, keyword)
                .stream()
                .map(o -> new CommonDropdownResp(o.getId(), o.getName()))
                .collect(Collectors.toList());
    }

    /**
     * Organizations are inserted before factories, and only factories of those organizations are
     * queried; the TreeSet orders nodes and drops duplicates by TreeNode's own comparison.
     */
    @Override
    public Set<TreeNode> getFactoryOrganizationTree() {
        // 组装用户可见的组织及其下厂区树
        Set<TreeNode> tree = new TreeSet<>();
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isNotEmpty(organizationList)) {
            organizationList.stream().forEach(organizationDto ->
                    AssembleTree.treeAddOrg(tree, organizationDto)
            );
            Set<Long> organizationIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toSet());
            List<BaseTreeDTO> factoryList = factoryDao.listByOrgIds(organizationIds);
            if (CollectionUtils.isNotEmpty(factoryList)) {
                factoryList.stream().forEach(factoryDo ->
                        AssembleTreeForST.treeAddBaseTree(tree, factoryDo, TreeConstant.FACTORY.getType())
                );
            }
        }
        return tree;
    }

    /**
     * One organization call builds an id-to-name map for the whole page; a factory whose
     * organization is missing from it falls back to a per-row lookup in assembleDto.
     */
    private List<FactoryDto> assembleDtos(Collection<FactoryDo> dos) {
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        Map<Long, String> organizationMap = organizationList.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        return dos.stream().map(factoryDo -> assembleDto(factoryDo, organizationMap.get(factoryDo.getOrganizationId()))).collect(Collectors.toList());
    }

    private FactoryDto assembleDto(FactoryDo factoryDo) {
        return assembleDto(factoryDo, null);
    }

    /**
     * A null or blank name triggers one organization lookup; if that call does not succeed, the
     * DTO keeps a null organization name instead of throwing.
     */
    private FactoryDto assembleDto(FactoryDo factoryDo, String name) {
        if (StringUtils.isBlank(name)) {
            ResultEntity<OrganizationDto> organizationResult = organizationClient.getOrganizationById(factoryDo.getOrganizationId());
            if (organizationResult.succeed()) {
                name = organizationResult.getData().getName();
            }
        }
        FactoryDto dto = modelMapper.map(factoryDo, FactoryDto.class);
        dto.setOrganizationName(name);
        // Creation time is formatted as a date and update time as a date-time, using two different
        // LocalDateUtils formatters.
        dto.setCreateDataTime(LocalDateUtils.dateFormat(factoryDo.getCreateDataTime()));
        dto.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetime(factoryDo.getUpdateDataTime()));
        return dto;
    }

    /**
     * 组装详情响应
     *
     * @param factoryDo 厂区详情
     * @return FactoryDetailResp {@link FactoryDetailResp}
     */
    private FactoryDetailResp assembleDetailResp(FactoryDo factoryDo) {
        OrganizationDto organizationDto = organizationClient.getOrganizationById(factoryDo.getOrganizationId()).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);

        FactoryDetailResp resp = modelMapper.map(factoryDo, FactoryDetailResp.class);
        resp.setOrganizationName(organizationDto.getName());
        resp.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetime(factoryDo.getUpdateDataTime()));
        // 获取绑定的车辆信息
        Set<FactoryVehicleTreeNode> tree = new HashSet<>();
        BaseTreeDTO baseTreeDTO = modelMapper.map(factoryDo, BaseTreeDTO.class);
        Long factoryId = factoryDo.getId();
        // Only bindings without an end time are counted; the factory root node's monitor count is
        // this size, even when it is zero.
        List<Long> vehicleIds = factoryVehicleDao.listNonEndVehicleIdByFactoryId(factoryId);
        baseTreeDTO.setMonitorCount(vehicleIds.size());
        // The factory root node goes into the tree first; vehicle nodes are added afterwards under
        // their group ids.
        AssembleTreeForST.treeAddFactoryVehicleTree(tree, baseTreeDTO, TreeConstant.FACTORY.getType());
        if (!CollectionUtils.isEmpty(vehicleIds)) {
            List<GroupMonitorDto> groupMonitorList = monitoringObjectClient.listVehicleGroupByMonitorIds(vehicleIds).get();
            Set<Long> groupIds = groupMonitorList.stream().map(GroupMonitorDto::getGroupId).collect(Collectors.toSet());
            // 该厂区车辆下，收集分组下车辆数，用来判断分组是否全部选中
            Map<Long, Integer> groupMonitorNumberMap = new HashMap<>();
            groupMonitorList.forEach(groupMonitorDto -> {
                Long groupId = groupMonitorDto.getGroupId();
                // Counts this factory's vehicles per group; for example, vehicles 1 and 2 in group
                // A and vehicle 3 in group B give {A=2, B=1}.
                groupMonitorNumberMap.putIfAbsent(groupId, 0);
                groupMonitorNumberMap.put(groupId, groupMonitorNumberMap.get(groupId) + 1);
            });

            List<GroupMonitorCountDto> groupMonitorCounts = monitoringObjectClient.listGroupMonitorCount(groupIds).get();
            if (!CollectionUtils.isEmpty(groupMonitorCounts)) {
                // A group is marked fully selected when its total monitor count equals this
                // factory's count for it; for example, group A with 2 monitors and 2 bound is
                // true, and with 5 monitors it is false.
                resp.setVehicleGroups(groupMonitorCounts.stream().map(groupMonitorCount -> new GroupStateDTO(groupMonitorCount.getGroupId(), groupMonitorCount.getGroupMonitorCount().equals(groupMonitorNumberMap.get(groupMonitorCount.getGroupId())))).collect(Collectors.toSet()));
            }

            // Keyed by monitor id so each group membership row can find its vehicle details;
            // Collectors.toMap throws if an id repeats.
            Map<Long, MonitorDto> monitorMap = monitoringObjectClient.listMonitoringObject(vehicleIds)
                    .get().stream()
                    .collect(Collectors.toMap(MonitorDto::getId, Function.identity()));
            // A vehicle that belongs to several groups is added once per membership, each time
            // under that group's id.
            groupMonitorList.forEach(groupMonitorDo -> {
                Long monitorId = groupMonitorDo.getMonitorId();
                Long groupId = groupMonitorDo.getGroupId();
                //厂区车辆树
                AssembleTreeForST.treeAddFactoryVehicleTree(tree, monitorMap.get(monitorId), groupId);
            });
        }

        //设置多边形围栏
        List<PolygonFencePointDto> polygonFences = polygonFencePointDao.getByFenceId(factoryDo.getId()).stream().map(obj -> modelMapper.map(obj, PolygonFencePointDto.class)).collect(Collectors.toList());
        // Points are returned in DAO order, whereas findFactoryByAuth sorts them by point id.
        resp.setPolygonFences(polygonFences);
        resp.setVehicles(tree);
        return resp;
    }

    /**
     * Builds one unsaved binding per vehicle with a fresh id; no end time is set here.
     */
    private List<FactoryVehicleDo> assembleFactoryVehicle(Set<Long> vehicleIds, Long factoryId) {
        return vehicleIds.stream().map(vehicleId -> {
            FactoryVehicleDo factoryVehicleDo = new FactoryVehicleDo();
            factoryVehicleDo.setId(IdUtil.next());
            factoryVehicleDo.setVehicleId(vehicleId);
            factoryVehicleDo.setFactoryId(factoryId);
            return factoryVehicleDo;
        }).collect(Collectors.toList());
    }


    /**
     * 新增厂区校验
     *
     * @param organizationId 用户所属组织id
     * @param name           厂区名称
     * @param vehicleIds     车辆id集合
     */
    private void validInsert(Long organizationId, String name, Set<Long> vehicleIds) {
        // 校验：名称是否存在
        validFactoryNameExist(organizationId, name);

        // Vehicle checks run only when vehicles are given, so a factory may be created with none.
        // The count check runs first, so an oversized set fails before any remote call.
        if (!CollectionUtils.isEmpty(vehicleIds)) {
            // 校验：厂区绑定车辆数量是否超过限制
            validVehicleCount(vehicleIds.size());

            // 校验：所绑定车辆的终端状态
            validVehicleStatus(vehicleIds);

            // 校验：所绑定车辆是否已经被其他厂区所绑定
            validVehicleBoundOtherFactory(vehicleIds);
        }
    }

    /**
     * 修改厂区校验
     *
     * @param req 厂区修改信息
     */
    private void validUpdate(FactoryUpdateReq req) {
        // Checks run in this order: name, the added vehicles' terminals and other bindings, the
        // removed vehicles' ongoing tasks, then the net count.
        Long factoryId = req.getId();
        validFactoryNameExist(factoryId, req.getOrganizationId(), req.getName());

        Set<Long> newVehicleIds = req.getNewVehicleIds();
        Set<Long> delVehicleIds = req.getDelVehicleIds();
        // 取得未编辑前已经绑定的车辆数量
        int countByFactoryId = factoryVehicleDao.countByFactoryId(factoryId, null);
        // Net count is the bound count before the edit plus additions minus removals; for example,
        // 98 + 5 - 4 = 99 passes and 98 + 5 - 2 = 101 fails.
        int countVehicle = countByFactoryId;
        // 累计增加的车辆数
        if (CollectionUtils.isNotEmpty(newVehicleIds)) {
            validVehicleStatus(newVehicleIds);
            // update has already pruned vehicles bound to this same factory, so any binding found
            // here belongs to another factory.
            validVehicleBoundOtherFactory(newVehicleIds);
            countVehicle += newVehicleIds.size();
        }
        // 累计删除的车辆数
        if (CollectionUtils.isNotEmpty(delVehicleIds)) {
            // 校验：被删除车辆是否存在进行中的任务
            validVehicleHasTask(factoryId, delVehicleIds);
            countVehicle -= delVehicleIds.size();
        }
        // 校验：厂区绑定车辆数量是否超过限制，新增后总量小于等于100
        validVehicleCount(countVehicle);
    }

    /**
     * 编辑时：校验厂区名称是否存在（同一企业下，名称必须唯一）
     *
     * @param factoryId 待修改的厂区id
     * @param orgId     待修改的厂区企业id
     * @param name      待修改的厂区名称
     */
    private void validFactoryNameExist(Long factoryId, Long orgId, String name) {
        // update passes its own factory id with the organization and name, while insert passes a
        // null id through the other overload; any row returned counts as a duplicate.
        FactoryDo factoryDo = factoryDao.getByOrgIdAndName(factoryId, orgId, name);
        if (!ObjectUtils.isEmpty(factoryDo)) {
            throw FactoryException.FACTORY_NAME_IS_EXIST.build();
        }
    }

    /**
     * 新增时：校验厂区名称是否存在（同一企业下，名称必须唯一）
     *
     * @param organizationId 用户所属企业id
     * @param name           待新增的厂区名称
     */
    private void validFactoryNameExist(Long organizationId, String name) {
        FactoryDo factoryDo = factoryDao.getByOrgIdAndName(null, organizationId, name);
        if (!ObjectUtils.isEmpty(factoryDo)) {
            throw FactoryException.FACTORY_NAME_IS_EXIST.build();
        }
    }

    /**
     * 校验车辆是否已经被其他厂区所绑定
     *
     * @param vehicleIds 车辆id集合
     */
    private void validVehicleBoundOtherFactory(Set<Long> vehicleIds) {
        // Only the first conflicting vehicle is reported, by the number fetched for it from the
        // monitoring service.
        List<Long> nonEndVehicleIds = factoryVehicleDao.listNonEndVehicleIdByVehicleIds(vehicleIds);
        // 获取结束时间为null，表示还未结束，则表示车辆已经被其他厂区所绑定
        if (CollectionUtils.isNotEmpty(nonEndVehicleIds)) {
            MonitorVehicleDto monitorVehicleDto = monitoringObjectClient.getByVehicleId(nonEndVehicleIds.get(0)).get();
            throw FactoryException.VEHICLE_IS_BOUND_OTHER_FACTORY.build(monitorVehicleDto.getNumber());
        }
    }

    /**
     * 校验车辆终端状态
     * 被绑定车辆必须已绑定终端
     *
     * @param vehicleIds 绑定车辆id集合
     */
    private void validVehicleStatus(Set<Long> vehicleIds) {
        // A non-empty string from the monitoring service marks vehicles without a terminal, and
        // that string is placed into the error message as it is.
        String result = monitoringObjectClient.checkMonitorIsNotBind(vehicleIds).get();
        if (StringUtils.isNotEmpty(result)) {
            throw FactoryException.VEHICLE_IS_NOT_BOUND_TERMINAL.build(result);
        }
    }

    /**
     * 校验车辆数量
     * 厂区绑定车辆数量是否超过限制
     *
     * @param count 绑定车辆数量
     */
    private void validVehicleCount(int count) {

        // The limit is inclusive: exactly 100 passes and 101 throws.
        int maxAllowedVehiclePerFactory = 100;
        if (count > maxAllowedVehiclePerFactory) {
            throw FactoryException.MORE_THAN_100_BOUND_VEHICLES.build();
        }
    }

    /**
     * 校验厂区下是否存在进行中的任务
     *
     * @param factoryId 厂区id
     * @param isUpdate  是否为修改，true为修改，false为删除
     */
    private void validFactoryHasTask(Long factoryId, boolean isUpdate) {
        // In the shown code only deleteFactoryById calls this, with isUpdate false; update checks
        // its tasks inline instead.
        int countByFactoryId = taskDao.countByFactoryId(factoryId, TaskStatusEnum.DOING.getNum());
        if (countByFactoryId > 0) {
            if (isUpdate) {
                throw FactoryException.MODIFICATION_FAILED_THERE_ARE_ONGOING_TASKS.build();
            }
            throw FactoryException.DELETE_FAILED_THERE_ARE_ONGOING_TASKS.build();
        }
    }

    /**
     * 校验车辆被删除时是否存在进行中的任务，若存在不允许删除
     *
     * @param factoryId  厂区id
     * @param vehicleIds 解绑车辆id列表
     */
    private void validVehicleHasTask(Long factoryId, Set<Long> vehicleIds) {
        // Counts DOING tasks of the given vehicles within this factory; any match blocks the whole
        // unbind.
        int countByVehicleIds = taskDao.countByVehicleIds(factoryId, vehicleIds, TaskStatusEnum.DOING.getNum());
        if (countByVehicleIds > 0) {
            throw FactoryException.VEHICLE_IS_ON_MISSION_CANNOT_BE_UNTIED.build();
        }
    }


    /**
     * 获取新绑定车辆的调度状态
     *
     * @param factoryReq 新增修改厂区信息
     * @return 新绑定车辆的调度状态
     */
    private Map<Long, Integer> getVehiclesDispatchStatus(FactoryReq factoryReq) {
        // Positions for all new vehicle ids are fetched in one batch, and the result map is sized
        // from that batch.
        Map<Long, LastLocation> longLastLocationInfoMap = locationHelper.lastLocations(factoryReq.getNewVehicleIds());
        Map<Long, Integer> vehicleDispatchStatusMap = new HashMap<>(longLastLocationInfoMap.size());
        for (Long newVehicleId : factoryReq.getNewVehicleIds()) {
            LastLocation lastLocation = longLastLocationInfoMap.get(newVehicleId);
            // A vehicle with no last position defaults to free outside the factory.
            if (Objects.isNull(lastLocation)) {
                vehicleDispatchStatusMap.put(newVehicleId, DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum());
                continue;
            }

            Double locationLatitude = lastLocation.getLatitude();
            Double locationLongitude = lastLocation.getLongitude();
            // The polygon is rebuilt for every vehicle as parallel longitude and latitude lists,
            // taken from the request's points in request order.
            List<Double> longitudes = factoryReq.getPolygonFences().stream().map(PolygonFencePointDto::getLongitude).collect(Collectors.toList());
            List<Double> latitudes = factoryReq.getPolygonFences().stream().map(PolygonFencePointDto::getLatitude).collect(Collectors.toList());
            if (FenceUtil.checkIsInPolygonFence(longitudes, latitudes, locationLongitude, locationLatitude)) {
                // A located vehicle's status is keyed by the location's monitor id, while the
                // no-position case above is keyed by the requested vehicle id.
                vehicleDispatchStatusMap.put(lastLocation.getMonitorId(), DispatchStatusEnum.FREE_INSIDE_THE_FACTORY.getNum());
            } else {
                vehicleDispatchStatusMap.put(lastLocation.getMonitorId(), DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum());
            }
        }
        return vehicleDispatchStatusMap;
    }

    /**
     * 查询企业下厂区信息
     *
     * @param orgId 企业id
     * @return 企业下所属厂区信息列表
     */
    @Override
    public List<FactoryDropdownDto> findFactoryByOrgId(Long orgId) {
        // Maps each factory to a dropdown entry carrying its coordinates and tower number; the
        // third constructor argument is left null.
        List<FactoryDo> factoryList = factoryDao.findFactoryByOrgId(orgId);
        List<FactoryDropdownDto> collect = factoryList.stream().map(factory ->
                new FactoryDropdownDto(factory.getId(), factory.getName(),
                        null, factory.getLongitude(), factory.getLatitude(), factory.getTowerNumber()
                )).collect(Collectors.toList());
        return collect;
    }

    /**
     * 查询未绑定指定厂区的车辆
     *
     * @param groupId   分组id,为 null时是顶层
     * @param factoryId 厂区编号
     * @return 车辆列表
     */
    @Override
    public Set<FactoryVehicleTreeNodeResp> listVehiclesOfUnboundFactory(Long groupId, Long factoryId) {
        // A given group id lists that group's vehicles; a null id returns the top-level monitor
        // tree instead.
        if (groupId != null) {
            // 查询指定分组的未绑定指定厂区的车辆
            return listMonitorByGroupId(groupId, factoryId);
        } else {
            // 查询最顶层的树结构
            ResultEntity<TreeSet<TreeNode>> monitorTreeResult = monitoringObjectClient.getMonitorTree(new TreeCommonQuery(null, 3));
            Set<TreeNode> treeNodes = monitorTreeResult.get();
            if (CollectionUtils.isEmpty(treeNodes)) {
                return Collections.emptySet();
            }
            // 构造需要查询的车辆id列表
            List<Long> vehicleIds = treeNodes.stream()
                    .filter(treeNode -> TreeConstant.MONITOR.getType().equals(treeNode.getType()))
                    .map(TreeNode::getId)
                    .collect(Collectors.toList());
            // When the tree has no vehicle nodes, its nodes are returned as they are, without any
            // binding lookup.
            if (CollectionUtils.isEmpty(vehicleIds)) {
                return treeNodes.stream()
                        .map(treeNode -> modelMapper.map(treeNode, FactoryVehicleTreeNodeResp.class))
                        .collect(Collectors.toSet());
            }
            List<Long> boundVehicleIds = listBoundVehicleIds(factoryId, vehicleIds);
            if (CollectionUtils.isEmpty(boundVehicleIds)) {
                return treeNodes.stream()
                        .map(treeNode -> modelMapper.map(treeNode, FactoryVehicleTreeNodeResp.class))
                        .collect(Collectors.toSet());
            }
            // Vehicles bound to another factory stay visible but are disabled, and non-vehicle
            // nodes are never disabled. With a null factoryId, any binding disables the node.
            return treeNodes.stream()
                    .map(treeNode -> {
                        FactoryVehicleTreeNodeResp resp = modelMapper.map(treeNode, FactoryVehicleTreeNodeResp.class);
                        if (TreeConstant.MONITOR.getType().equals(treeNode.getType()) && boundVehicleIds.contains(treeNode.getId())) {
                            resp.setDisabled(Boolean.TRUE);
                        }
                        return resp;
                    })
                    .collect(Collectors.toSet());
        }
    }

    /**
     * 根据厂区id查询车辆信息
     *
     * @param factoryIds 厂区id数组
     * @return 车辆信息
     */
    @Override
    public Set<VehicleSimpleResp> listVehiclesByFactoryIds(Collection<Long> factoryIds) {
        // Returns an immutable empty set when the factories have no vehicles, and skips the
        // monitoring call.
        Set<VehicleSimpleResp> vehicleSimpleDTOS = Collections.emptySet();
        Set<Long> vehicleIds = factoryVehicleDao.listByFactoryIds(factoryIds);
        if (CollectionUtils.isEmpty(vehicleIds)) {
            return vehicleSimpleDTOS;
        }
        List<MonitorDto> monitorDtos = monitoringObjectClient.listMonitoringObject(vehicleIds).get();
        // Only id, name and number are copied from each monitoring object.
        return monitorDtos.stream().map(monitorVehicleDto -> {
            VehicleSimpleResp dto = new VehicleSimpleResp();
            dto.setId(monitorVehicleDto.getId());
            dto.setName(monitorVehicleDto.getName());
            dto.setNumber(monitorVehicleDto.getNumber());
            return dto;
        }).collect(Collectors.toSet());
    }

    /**
     * 根据权限查询从属厂区列表
     *
     * @return 从属厂区列表
     */
    @Override
    public List<MapMarkBaseInfo> findFactoryByAuth() {
        // Builds map markers for the factories of every visible organization, each with its
        // polygon points attached.
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isNotEmpty(organizationList)) {
            Set<Long> organizationIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toSet());
            List<FactoryDo> factoryList = factoryDao.findFactoryByOrgIds(organizationIds);
            if (CollectionUtils.isNotEmpty(factoryList)) {
                List<Long> factoryIdList = factoryList.stream().map(FactoryDo::getId).collect(Collectors.toList());
                // All points are loaded in one query and grouped by fence id, which is the factory
                // id.
                Map<Long,List<PolygonFencePointDo>> polygonFencePointMap = polygonFencePointDao.getByFenceIds(factoryIdList).stream().collect(Collectors.groupingBy(PolygonFencePointDo::getFenceId));
                return factoryList.stream().map(factory -> {
                    MapMarkBaseInfo map = modelMapper.map(factory, MapMarkBaseInfo.class);
                    map.setType(MapMonitoringConstant.MAP_MARK_FACTORY);

                    // A factory without points gets an empty list; the points are sorted by
                    // ascending id before mapping.
                    List<PolygonFencePointDto> polygonFencePoints = polygonFencePointMap.getOrDefault(factory.getId(),new ArrayList<>()).stream().sorted(Comparator.comparingLong(PolygonFencePointDo::getId)).map(obj -> modelMapper.map(obj, PolygonFencePointDto.class)).collect(Collectors.toList());
                    map.setPolygonFences(polygonFencePoints);
                    return map;
                }).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    @Override
    public FactoryDto getFactoryByVehicleId(Long id) {
        // Null when the vehicle has no factory; unlike getById, no organization name is filled in.
        FactoryDo factory = factoryDao.getFactoryByVehicleId(id);
        if (factory == null) {
            return null;
        }
        return modelMapper.map(factory, FactoryDto.class);
    }

    @Override
    public List<FactoryDropdownDto> findFactoryDropdown(String keyword, Long factoryId) {
        // Organization names feed both the orgName field and the keyword match on organization
        // name.
        List<OrganizationResp> organizationResps = organizationClient.getOrganizations(null, null).get();
        if (CollectionUtils.isEmpty(organizationResps)) {
            throw ZwCommonException.ORGANIZATION_NOT_FOUNT.build();
        }
        Map<Long, String> orgMap = organizationResps.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        List<FactoryDropdownDto> result = new ArrayList<>();

        if (StringUtils.isBlank(keyword)) {
            List<BaseTreeDTO> dtoList = factoryDao.listByOrgIds(orgMap.keySet());
            if (CollectionUtils.isNotEmpty(dtoList)) {
                getFactoryDropdownData(orgMap, result, dtoList);
            }
        } else {
            // With a keyword, organizations whose names contain it are collected; when none match,
            // null is sent instead of an empty list.
            List<Long> fuzzyOrgIds = organizationResps.stream()
                    .filter(o -> o.getName().contains(keyword))
                    .map(OrganizationResp::getId)
                    .collect(Collectors.toList());
            if (CollectionUtils.isEmpty(fuzzyOrgIds)) {
                fuzzyOrgIds = null;
            }
            List<BaseTreeDTO> baseTreeDTOS = factoryDao.fuzzyFactoryDropdown(fuzzyOrgIds, orgMap.keySet(), keyword, factoryId);
            if (CollectionUtils.isNotEmpty(baseTreeDTOS)) {
                getFactoryDropdownData(orgMap, result, baseTreeDTOS);
            }
        }

        // Sorted by organization name before the selected factory is moved to the front.
        result.sort(Comparator.comparing(FactoryDropdownDto::getOrgName));

        int limit = 50;
        // Pins the selected factory first. At index i below 49 it is moved, so i=3 goes to 0. At
        // 49 or later it is copied to the front, and its old entry, now at i+1 >= 50, falls beyond
        // the 50-item cut.
        if (factoryId != null) {
            int resultSize = result.size();
            for (int i = 0; i < resultSize; i++) {
                FactoryDropdownDto o = result.get(i);
                if (o.getId().equals(factoryId)) {
                    if (i < limit - 1) {
                        result.remove(i);
                    }
                    result.add(0, o);
                    break;
                }
            }
        }
        // Caps the result at 50 entries; subList returns a view of result, not a copy.
        return result.size() > 50 ? result.subList(0, 50) : result;
    }

    @Override
    public int getVehicleNum(Long id, Long monitorId) {
        // Passes both ids to the DAO count; the other callers in this file pass null as the
        // monitor id.
        return factoryVehicleDao.countByFactoryId(id, monitorId);
    }

    /**
     * Appends to the caller's list instead of returning a new one, so either keyword branch fills
     * the same result.
     */
    private void getFactoryDropdownData(Map<Long, String> orgMap, List<FactoryDropdownDto> result, List<BaseTreeDTO> baseTreeDTOS) {
        baseTreeDTOS.forEach(o -> {
            FactoryDropdownDto factoryDropdownDto = new FactoryDropdownDto();
            factoryDropdownDto.setId(o.getId());
            factoryDropdownDto.setName(o.getName());
            factoryDropdownDto.setOrgName(orgMap.get(o.getOrganizationId()));
            result.add(factoryDropdownDto);
        });
    }

    private Set<FactoryVehicleTreeNodeResp> listMonitorByGroupId(Long groupId, Long factoryId) {
        // Vehicle ids come from the group's monitors; an empty group returns an empty set without
        // any binding query.
        List<MonitorTreeDto> groupMonitors = monitoringObjectClient.getGroupMonitors(groupId, 1).get();
        List<Long> vehicleIds = groupMonitors.stream().map(MonitorTreeDto::getId).collect(Collectors.toList());
        if (CollectionUtils.isEmpty(vehicleIds)) {
            return Collections.emptySet();
        }
        List<Long> boundVehicleIds = listBoundVehicleIds(factoryId, vehicleIds);
        if (CollectionUtils.isEmpty(boundVehicleIds)) {
            return groupMonitors.stream()
                    .map(groupMonitor -> AssembleTreeForST.treeAddMonitorTree(groupMonitor, false))
                    .collect(Collectors.toSet());
        }
        // Each monitor node is built with a flag that is true when the vehicle is bound to another
        // factory.
        return groupMonitors.stream()
                .map(groupMonitor -> AssembleTreeForST.treeAddMonitorTree(groupMonitor, boundVehicleIds.contains(groupMonitor.getId())))
                .collect(Collectors.toSet());
    }

    private void addLog(FactoryDo factoryDo, String operationPrefix) {
        // The operation text uses the prefix and the factory name; the log content uses the
        // organization's name, loaded on each call.
        String operationContent = LogConvert.DEFAULT.getContent(operationPrefix, factoryDo.getName());
        OrganizationDto organizationDto = organizationClient.getOrganizationById(factoryDo.getOrganizationId()).get();
        String content = LogConvert.FACTORY.getContent(organizationDto.getName());
        // 厂区变更需记录厂区名 + 所属企业的文字日志
        PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(content).buildAndSendLog();
    }

    /**
     * 将厂区围栏同步给其它模块
     *
     * @param factoryDo        厂区信息
     * @param bindMonitorIds   绑定的车辆id
     * @param unbindMonitorIds 解绑的车辆id
     * @param polygonFences    多边形围栏信息
     */
    private void syncFenceInfo(FactoryDo factoryDo, Collection<Long> bindMonitorIds, Collection<Long> unbindMonitorIds, List<PolygonFencePointDo> polygonFences) {
        // The factory id is used as the fence id and as the identification string for every
        // command sent here.
        Long factoryId = factoryDo.getId();
        // The fence definition is sent only when points are given, and it is always sent before
        // the bind and unbind commands.
        if (CollectionUtils.isNotEmpty(polygonFences)) {
            List<Double> longitudes = new ArrayList<>();
            List<Double> latitudes = new ArrayList<>();
            for (PolygonFencePointDo polygonFence : polygonFences) {
                longitudes.add(polygonFence.getLongitude());
                latitudes.add(polygonFence.getLatitude());
            }
            // Vertices become two parallel lists in list order; for example, points (lng1,lat1)
            // and (lng2,lat2) give [lng1,lng2] and [lat1,lat2].
            PolygonDto polygonDto = new PolygonDto(FenceRegionTypeEnum.ORDINARY_REGION.getNum(), longitudes, latitudes);
            FenceInfoAddDto fenceInfoAddDto = new FenceInfoAddDto(factoryId, factoryDo.getName(), FenceTypeEnum.POLYGON.getNum(), FenceSourceTypeEnum.PLATFORM_FENCE.getNum(), polygonDto);
            // 新增/修改围栏
            sendPlatformInnerInstructUtil.sendCommand(40983, fenceInfoAddDto, String.valueOf(factoryId));
        }
        // 绑定围栏
        if (CollectionUtils.isNotEmpty(bindMonitorIds)) {
            // One bind payload per vehicle takes the factory id first; the unbind payload below
            // takes the vehicle id first plus a list of fence ids.
            List<MonitorAndFenceBindDo> monitorAndFenceBindDos = bindMonitorIds.stream().map(moId -> new MonitorAndFenceBindDo(factoryId, moId)).collect(Collectors.toList());
            sendPlatformInnerInstructUtil.sendCommand(40985, monitorAndFenceBindDos, String.valueOf(factoryId));
        }
        // 解绑围栏
        if (CollectionUtils.isNotEmpty(unbindMonitorIds)) {
            List<MonitorAndFenceUnBindDo> monitorAndFenceUnBindDos = unbindMonitorIds.stream().map(moId -> new MonitorAndFenceUnBindDo(moId, Collections.singletonList(factoryId))).collect(Collectors.toList());
            sendPlatformInnerInstructUtil.sendCommand(40992, monitorAndFenceUnBindDos, String.valueOf(factoryId));
        }
    }

    /**
     * 查询在未删除车辆下绑定了厂区的车辆id列表（排除指定厂区）
     *
     * @param factoryId  指定厂区id
     * @param vehicleIds 待查询车辆id列表
     * @return 查询在未删除车辆下绑定了厂区的车辆id列表
     */
    private List<Long> listBoundVehicleIds(Long factoryId, List<Long> vehicleIds) {
        // Reads the candidate vehicles' bindings; rows of the given factory are dropped below so
        // its own vehicles stay selectable while it is edited.
        List<FactoryVehicleDto> boundFactoryVehicleDtos = factoryVehicleDao.listNonEndVehicleFactoryIdByVehicleIds(vehicleIds);
        if (CollectionUtils.isEmpty(boundFactoryVehicleDtos)) {
            return Collections.emptyList();
        }
        List<Long> boundVehicleIds;
        // Without a factory id, every bound vehicle is returned.
        if (factoryId == null) {
            boundVehicleIds = boundFactoryVehicleDtos.stream()
                    .map(FactoryVehicleDto::getVehicleId)
                    .collect(Collectors.toList());
        } else {
            boundVehicleIds = boundFactoryVehicleDtos.stream()
                    .filter(factoryVehicleDto -> !factoryId.equals(factoryVehicleDto.getFactoryId()))
                    .map(FactoryVehicleDto::getVehicleId)
                    .collect(Collectors.toList());
        }
        return boundVehicleIds;
    }

}
