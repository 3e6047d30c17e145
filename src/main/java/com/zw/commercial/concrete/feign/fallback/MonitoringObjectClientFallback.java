/*
 * Implements MonitoringObjectClient with bodies that make no call and hold no state. Each method
 * ignores its arguments and returns a failure result: the paged list through
 * PageResultEntity.pageFailure(), every other method through ResultEntity.failure(). Because
 * nothing is shared and no method calls another, calls can come in any order or at the same time.
 * A caller that gets one of these results has no data to read and should treat it as failed, not
 * as an empty answer.
 */
package com.zw.commercial.concrete.feign.fallback;

import com.zw.commercial.concrete.dto.config.BasicInformationDto;
import com.zw.commercial.concrete.dto.config.InformationConfigUpdateDto;
import com.zw.commercial.concrete.dto.config.InformationConfigurationEntryDto;
import com.zw.commercial.concrete.dto.importdto.MonitorVehicleExport;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.TreeCommonQuery;
import com.zw.common.dto.TreeNode;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.monitoring.object.dto.MonitorProNameDto;
import com.zw.monitoring.object.dto.MonitorVehicleDetailDto;
import com.zw.monitoring.object.dto.MonitorVehicleDto;
import com.zw.monitoring.object.dto.group.GroupMonitorCountDto;
import com.zw.monitoring.object.dto.group.GroupMonitorDto;
import com.zw.monitoring.object.dto.group.GroupTreeDto;
import com.zw.monitoring.object.dto.monitor.MonitorTreeDto;
import com.zw.monitoring.object.dto.professional.ProfessionalResp;
import com.zw.monitoring.object.dto.professional.ProfessionalsDto;
import com.zw.monitoring.object.dto.professional.ProfessionalsReq;
import com.zw.monitoring.object.dto.req.MonitorExportReq;
import com.zw.monitoring.object.dto.req.MonitoringObjectPageReq;
import com.zw.monitoring.object.dto.req.VehicleAliasQuery;
import com.zw.monitoring.object.dto.resp.MonitoringObjectUpdateResp;
import com.zw.paas.dto.MonitorInfo;
import com.zw.pluginmodules.dictionary.domain.DictionaryDo;
import com.zw.user.dto.organization.CountForOrganization;
import com.zw.user.dto.user.UserGroupDto;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;

import org.springframework.stereotype.Component;
import org.springframework.web.bind.annotation.RequestBody;

@Component
public class MonitoringObjectClientFallback implements MonitoringObjectClient {


    @Override
    public ResultEntity<Set<Long>> filterPermission(@RequestBody Collection<Long> monitorIds) {
        // Returns failure rather than an empty set, because an empty set of permitted ids would
        // read as "no monitor passed the filter", while failure keeps "unknown" apart from "none".
        return ResultEntity.failure();
    }

    /**
     * 列表查询(分配监控对象)
     *
     * @param monitoringObjectPageReq
     * @return
     */
    @Override
    public PageResultEntity<MonitorDto> page(@RequestBody @Valid MonitoringObjectPageReq monitoringObjectPageReq) {
        // Uses pageFailure() instead of ResultEntity.failure() because this method's declared
        // return type is PageResultEntity; no page number, size or rows are filled in.
        return PageResultEntity.pageFailure();
    }

    /**
     * 根据监控对象ID列表返回专业人员Name
     *
     * @param ids
     * @return
     */
    @Override
    public ResultEntity<List<MonitorProNameDto>> getMonitorInfoByIdIn(@RequestBody @NotEmpty Collection<Long> ids) {
        // The body never reads ids, so an empty, null or full collection all get the same failure;
        // the @NotEmpty constraint plays no part in the result.
        return ResultEntity.failure();
    }

    /**
     * 检查监控对象是否绑定
     *
     * @param ids
     * @return
     */
    @Override
    public ResultEntity<String> checkMonitorIsBind(Collection<Long> ids) {
        // No bind-check message string is produced, so a caller that decides from this text
        // whether the ids are bound gets no answer either way; checkMonitorIsNotBind below behaves
        // the same.
        return ResultEntity.failure();
    }

    /**
     * 检查监控对象是否未绑定定位终端
     *
     * @param ids
     * @return
     */
    @Override
    public ResultEntity<String> checkMonitorIsNotBind(Collection<Long> ids) {
        return ResultEntity.failure();
    }

    /**
     * 批量获取监控对象对应车辆的信息
     *
     * @param ids
     * @return
     */
    @Override
    public ResultEntity<List<MonitorVehicleDto>> listMonitoringVehicle(Collection<Long> ids) {
        return ResultEntity.failure();
    }

    /**
     * 根据id获取监控对象车辆信息
     *
     * @param id
     * @return
     */
    @Override
    public ResultEntity<MonitorVehicleDto> getByVehicleId(Long id) {
        return ResultEntity.failure();
    }

    /**
     * 查询用户下所有关联的监控对象信息组装到树(下拉类树形组件使用)
     *
     * @param commonQuery 通用查询
     * @return 任务树形集合
     */
    @Override
    public ResultEntity<TreeSet<TreeNode>> getMonitorTree(@RequestBody TreeCommonQuery commonQuery) {
        // getMonitorTree and getMonitorTreeResult differ only in the declared set type (sorted
        // TreeSet versus insertion-ordered LinkedHashSet); both fail, so no tree nodes are built
        // or ordered.
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<LinkedHashSet<TreeNode>> getMonitorTreeResult(TreeCommonQuery commonQuery) {
        return ResultEntity.failure();
    }


    /**
     * 根据组id获取监控对象ids 并排序
     *
     * @param groupId
     * @return
     */
    @Override
    public ResultEntity<List<MonitorTreeDto>> getGroupMonitors(Long groupId, Integer orderType) {
        // orderType is ignored as well as groupId, so no sort order is applied and no group
        // members come back.
        return ResultEntity.failure();
    }

    /**
     * 根据id列表获取监控对象列表
     *
     * @param ids 监控对象id列表
     * @return 监控对象列表
     */
    @Override
    public ResultEntity<List<MonitorDto>> listMonitoringObject(Collection<Long> ids) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<MonitorVehicleDto>> listVehicleDetail(Collection<Long> ids) {
        // Any id collection, including duplicates or ids that match nothing, gets the same
        // failure, since no lookup is done.
        return ResultEntity.failure();
    }

    /**
     * 通过监控对象id获取
     */
    @Override
    public ResultEntity<MonitorDto> getMonitoringObject(Long id) {
        return ResultEntity.failure();
    }


    /**
     * 通过专业人员 id 批量获取
     */
    @Override
    public ResultEntity<List<ProfessionalResp>> listByProIds(Collection<Long> ids) {
        return ResultEntity.failure();
    }

    /**
     * 获取司机名称分组去重
     */
    @Override
    public ResultEntity<List<ProfessionalsDto>> getDriver(Long orgId) {
        return ResultEntity.failure();
    }

    /**
     * 车牌号模糊搜索车辆
     */
    @Override
    public ResultEntity<List<MonitorVehicleDto>> fuzzySearchByNumber(String queryStr) {
        return ResultEntity.failure();
    }

    /**
     * 根据车辆ID批量查询所属分组
     *
     * @param monitorIds
     * @return
     */
    @Override
    public ResultEntity<List<GroupMonitorDto>> listVehicleGroupByMonitorIds(@NotEmpty Collection<Long> monitorIds) {
        return ResultEntity.failure();
    }

    /**
     * 获取 当前用户可查看的监控对象(车辆数据)ID
     */
    @Override
    public ResultEntity<Set<Long>> getUserMonitorList() {
        // Takes no argument yet still fails instead of returning an empty set, so the current
        // user's visible monitor ids stay unknown rather than counted as zero.
        return ResultEntity.failure();
    }


    /**
     * 获取 指定用户可查看的监控对象(车辆数据)ID
     */
    @Override
    public ResultEntity<Set<Long>> getMonitorListByUserId(Long id) {
        // A null or unknown user id gets the same failure as a valid one.
        return ResultEntity.failure();
    }

    /**
     * 根据车辆id查询车辆所在分组、车牌
     */
    @Override
    public ResultEntity<List<MonitorTreeDto>> findMonitorsByMonitorIds(List<Long> monitorIdList) {
        return ResultEntity.failure();
    }

    /**
     * 分组id集合查找分组信息
     */
    @Override
    public ResultEntity<List<GroupTreeDto>> findByIds(Collection<Long> ids) {
        return ResultEntity.failure();
    }

    /**
     * 根据组织id集合获取对应组织下车辆数
     * @param orgIds
     * @return
     */
    @Override
    public ResultEntity<List<CountForOrganization>> getCountForOrganization(Set<Long> orgIds){
        // No per-organization counts are produced, not even zero counts for the given orgIds.
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<GroupMonitorCountDto>> listGroupMonitorCount(Collection<Long> groupId) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Boolean> deleteConfig(Long id) {
        // This method and the write operations after it (batch delete, update, entries, binding)
        // return failure instead of a Boolean, so a caller cannot read true or false about whether
        // a change was made.
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Boolean> deleteMonitor(Long id) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Boolean> deleteBatchConfig(Set<Long> ids) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Boolean> updateConfig(InformationConfigUpdateDto param) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<MonitorInfo>> configInfos(Collection<Long> ids) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Long> quickEntry(BasicInformationDto param) {
        // No Long value is produced for the submitted information; speedEntry below also returns
        // failure and no Long.
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Long> speedEntry(InformationConfigurationEntryDto param) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Boolean> bindProfessional(String professionalsId, Long monitorId) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Boolean> updateProById(ProfessionalsReq professionalsReq, @NotNull Long id) {
        // The body never reads id, so the @NotNull marker makes no difference: null and non-null
        // ids give the same failure.
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<UserGroupDto>> getGroupByUserId(Long id) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<Long>> fuzzySearchByAlias(VehicleAliasQuery vehicleAliasQuery) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<MonitorVehicleExport>> listMonitorExport(MonitorExportReq exportReq) {
        // Export gets failure instead of an empty row list, so a caller that checks the result can
        // tell a failed export apart from an export with no rows.
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<MonitorVehicleDetailDto> getDetailByVehicleId(Long id) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<MonitoringObjectUpdateResp> getConfigDetail(Long id) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<DictionaryDo>> getAllDictionaryByCategories(List<String> categories) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<MonitorDto> findMonitorByNumber(String ntfNo) {
        // ntfNo is never read; any string, including null or blank, gives failure and no
        // MonitorDto.
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<Long>> getMonitorUsers(Long monitorId) {
        // Like every other method in this class, returns failure and no list of user ids for the
        // monitor.
        return ResultEntity.failure();
    }

}
