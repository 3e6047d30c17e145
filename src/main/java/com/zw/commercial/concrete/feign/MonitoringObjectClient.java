package com.zw.commercial.concrete.feign;

import com.zw.commercial.concrete.dto.config.BasicInformationDto;
import com.zw.commercial.concrete.dto.config.InformationConfigUpdateDto;
import com.zw.commercial.concrete.dto.config.InformationConfigurationEntryDto;
import com.zw.commercial.concrete.dto.importdto.MonitorVehicleExport;
import com.zw.commercial.concrete.feign.fallback.MonitoringObjectClientFallback;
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

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * @apiName 监控对象服务
 */
@FeignClient(
        value = "monitoring-object",
        contextId = "monitoringObjectClient",
        qualifier = "concreteMoClient",
        fallback = MonitoringObjectClientFallback.class
)
public interface MonitoringObjectClient {

    /**
     * 筛选有权限的监控对象
     *
     * @param monitorIds 查询监控对象ID
     * @return 有权限的监控对象ID
     */
    @PostMapping("/monitoring-object/monitoring-object/filter-permission")
    ResultEntity<Set<Long>> filterPermission(@RequestBody Collection<Long> monitorIds);

    /**
     * 分页查询监控对象
     *
     * @param query 分页查询
     * @return 监控对象信息
     */
    @PostMapping(value = "monitoring-object/universal-page")
    PageResultEntity<MonitorDto> page(@RequestBody @Valid MonitoringObjectPageReq query);

    /**
     * 获取监控对象对应专业人员姓名和电话信息
     *
     * @param professionalIds 查询的专业人员ids
     * @return 姓名和电话信息
     */
    @PostMapping("monitoring-object/monitor/professional")
    ResultEntity<List<MonitorProNameDto>> getMonitorInfoByIdIn(@RequestBody @NotEmpty Collection<Long> professionalIds);

    /**
     * 传入车辆id集合，判断是否绑定专业人员，如不是这返回异常
     *
     * @param professionalIds 车辆id
     * @return 异常信息
     */
    @PostMapping("monitoring-object/monitor/isBind")
    ResultEntity<String> checkMonitorIsBind(@RequestBody Collection<Long> professionalIds);

    /**
     * 传入车辆id集合，判断是否绑定专业人员，没有返回异常
     *
     * @param driverIds 专业人员id
     * @return 异常信息
     */
    @PostMapping("monitoring-object/monitor/isNotBind")
    ResultEntity<String> checkMonitorIsNotBind(@RequestBody Collection<Long> driverIds);

    /**
     * 根据车辆id集合获取所有车辆信息
     *
     * @param monitorIds 车辆id集合
     * @return 车辆信息
     */
    @PostMapping("monitoring-vehicle/batch/get/id")
    ResultEntity<List<MonitorVehicleDto>> listMonitoringVehicle(@RequestBody Collection<Long> monitorIds);

    /**
     * 根据车辆id获取车辆信息
     *
     * @param id 车辆id
     * @return 车辆信息
     */
    @GetMapping("monitoring-vehicle/id/{id}")
    ResultEntity<MonitorVehicleDto> getByVehicleId(@PathVariable("id") Long id);

    /**
     * 获取监控对象树(类型通常是[1,3,4],分类只选车)
     *
     * @param query 查询实体 type:1,3,4 objType:1
     * @return 树结构
     */
    @PostMapping("monitoring-object/monitor/tree")
    ResultEntity<TreeSet<TreeNode>> getMonitorTree(@RequestBody TreeCommonQuery query);

    /**
     * 获取监控对象树(类型通常是[1,3,4],分类只选车)
     *
     * @param query 查询实体 type:1,3,4 objType:1
     * @return 树结构
     */
    @PostMapping("monitoring-object/monitor/tree")
    ResultEntity<LinkedHashSet<TreeNode>> getMonitorTreeResult(@RequestBody TreeCommonQuery query);

    /**
     * 获取定位分组下的监控对象
     *
     * @param groupId   分组ID
     * @param orderType 排序类型
     * @return 定位分组下的监控对象
     */
    @GetMapping("group/monitors")
    ResultEntity<List<MonitorTreeDto>> getGroupMonitors(@RequestParam("groupId") Long groupId,
                                                        @RequestParam("orderType") Integer orderType);

    /**
     * 根据ID集合获取监控对象信息
     *
     * @param ids 监控对象IDs
     * @return 监控对象信息
     */
    @PostMapping("monitoring-object/batch/get")
    ResultEntity<List<MonitorDto>> listMonitoringObject(@RequestBody Collection<Long> ids);
    /**
     * 获得车辆信息
     *
     * @param idCollection 车辆ID集合
     * @return the result entity
     */
    @PostMapping(value = "/monitoring-vehicle/detail")
    ResultEntity<List<MonitorVehicleDto>> listVehicleDetail(@RequestBody Collection<Long> idCollection);

    /**
     * 获取监控对象
     *
     * @param monitoringObjectId monitoringObjectId
     * @return 监控对象
     */
    @GetMapping(value = "/monitoring-object/{monitoring-object-id}")
    ResultEntity<MonitorDto> getMonitoringObject(@PathVariable("monitoring-object-id") Long monitoringObjectId);

    /**
     * 根据id获取专业人员信息
     *
     * @param idCollection 专业人员ID集合
     * @return the result entity
     */
    @PostMapping(value = "/professional/ids")
    ResultEntity<List<ProfessionalResp>> listByProIds(@RequestBody Collection<Long> idCollection);

    /**
     * 根据组织ID获取对应的驾驶员信息
     *
     * @param orgId 组织ID
     * @return the result entity
     */
    @GetMapping("/professional/getDriver/{orgId}")
    ResultEntity<List<ProfessionalsDto>> getDriver(@PathVariable("orgId") Long orgId);

    /**
     * 根据车牌号获取车辆信息
     * @param number 车牌号
     * @return 车辆信息
     */
    @GetMapping("/monitoring-vehicle/fuzzySearchByNumber/{number}")
    ResultEntity<List<MonitorVehicleDto>> fuzzySearchByNumber(@PathVariable(value = "number")String number);

    /**
     * 获取车辆组
     * @param monitorIds 车辆ID
     * @return
     */
    @PostMapping("monitorGroup/monitorIds")
    ResultEntity<List<GroupMonitorDto>> listVehicleGroupByMonitorIds(@RequestBody @NotEmpty Collection<Long> monitorIds);


    /**
     * 根据用户id查询具有权限的车辆id合集
     * @return
     */
    @RequestMapping(value = "monitoring-object/user/monitors", method = RequestMethod.POST)
    ResultEntity<Set<Long>> getUserMonitorList();


    /**
     * 使用户id获取权限车辆集合
     * @param userId 用户id
     * @return 车辆id集合
     */
    @RequestMapping(value = "/monitoring-object/getMonitorListByUserId/{userId}", method = RequestMethod.GET)
    ResultEntity<Set<Long>> getMonitorListByUserId(@PathVariable("userId") Long userId);
    /**
     * 根据监视主体的id获取分组对应树状结构监视主体
     * 主要用于位置服务
     * @param monitorIds 监视主体id
     * @return
     */
    @PostMapping("monitoring-object/monitor/monitors")
    ResultEntity<List<MonitorTreeDto>> findMonitorsByMonitorIds(@RequestBody List<Long> monitorIds);

    /**
     * 根据多个id查询组织对象
     *
     * @param ids
     * @return
     */
    @RequestMapping(value = "group/infos", method = RequestMethod.POST)
    ResultEntity<List<GroupTreeDto>> findByIds(@RequestBody Collection<Long> ids);

    /**
     * 通过组织机构获取对应的车辆数量
     *
     * @param orgIds 组织id合集
     */
    @RequestMapping(value = "monitoring-object/countForOrganization", method = RequestMethod.POST)
    ResultEntity<List<CountForOrganization>> getCountForOrganization(@RequestBody Set<Long> orgIds);

    /**
     * 根据车辆组id 查询车辆数量合计
     *
     * @param ids 车辆组id 集合
     * @return 车辆数量
     */
    @PostMapping("monitorGroup/monitor/count")
    ResultEntity<List<GroupMonitorCountDto>> listGroupMonitorCount(@RequestBody Collection<Long> ids);


    /**
     * 删除车辆配置信息
     *
     * @param monitorId 车辆信息id
     * @return
     */
    @DeleteMapping("/information/configuration/entry/config/{monitorId}")
    ResultEntity<Boolean> deleteConfig(@PathVariable("monitorId") Long monitorId);

    /**
     * 删除车辆信息
     *
     * @param monitorId 车辆信息id
     * @return
     */
    @DeleteMapping("/monitoring-vehicle/vehicle/{monitorId}")
    ResultEntity<Boolean> deleteMonitor(@PathVariable("monitorId") Long monitorId);

    /**
     * 删除车辆配置信息
     *
     * @param monitorIds 车辆信息ids
     * @return
     */
    @PostMapping("/information/configuration/entry/config/monitorIds")
    ResultEntity<Boolean> deleteBatchConfig(@RequestBody Set<Long> monitorIds);

    /**
     * 修改车辆配置信息
     *
     * @param dto 修改dto id必填
     * @return
     */
    @PutMapping("/information/configuration/entry/config")
    ResultEntity<Boolean> updateConfig(@RequestBody InformationConfigUpdateDto dto);


    /**
     * 根据id查询车辆信息
     *
     * @param monitorIds 车辆ids
     * @return 车辆信息
     */
    @RequestMapping(value = "/information/configuration/entry/configInfos", method = RequestMethod.POST)
    ResultEntity<List<MonitorInfo>> configInfos(@RequestBody Collection<Long> monitorIds);

    /**
     * 车辆信息快速录入
     *
     * @param basicInfo 基本信息基础的车辆实体dt0
     * @return id, key:vehicleId
     */
    @RequestMapping(value = "/information/configuration/entry/quickEntry/feign", method = RequestMethod.POST)
    ResultEntity<Long> quickEntry(@RequestBody BasicInformationDto basicInfo);

    /**
     * 车辆信息快速录入
     *
     * @param entryDto 基本信息基础的车辆实体dt0
     * @return id, key:vehicleId
     */
    @RequestMapping(value = "/information/configuration/entry/speedEntry/feign", method = RequestMethod.POST)
    ResultEntity<Long> speedEntry(@RequestBody InformationConfigurationEntryDto entryDto);


    /**
     * 绑定专业人员和车辆
     *
     * @param proIds     专业人员ids
     * @param monitorIds 车辆id
     * @return 结果
     */
    @RequestMapping(value = "/information/configuration/entry/config/professional/{monitorId}", method = RequestMethod.POST)
    ResultEntity<Boolean> bindProfessional(String proIds, @PathVariable("monitorId") Long monitorIds);

    /**
     * 专业人员绑定车辆
     *
     * @param proId      专业人员
     * @param monitorIds 车辆ids
     * @return 修改是否成功
     */
    @RequestMapping(value = "/professional/{id}", method = RequestMethod.PUT)
    ResultEntity<Boolean> updateProById(@RequestBody ProfessionalsReq proId, @PathVariable("id") @NotNull Long monitorIds);

    /**
     * 根据用户ID获取对应车辆组
     * @param userId
     * @return
     */
    @RequestMapping(value = "/group/groups/{userId}", method = RequestMethod.GET)
    ResultEntity<List<UserGroupDto>> getGroupByUserId(@PathVariable("userId") Long userId);

    /**
     * 通过车辆自定义名模糊查找所属有权限车辆ids
     *
     * @param query    query
     * @return vehicleIds
     */
    @RequestMapping(value = "/monitoring-vehicle/fuzzySearchByAlias/ids",method = RequestMethod.POST )
    ResultEntity<List<Long>> fuzzySearchByAlias(@RequestBody VehicleAliasQuery query);

    /**
     * 导出车辆
     *
     * @param monitorExportReq req
     * @return 导出数据
     */
    @RequestMapping(value = "/monitoring-vehicle/export/vehicle/feign", method = RequestMethod.POST)
    ResultEntity<List<MonitorVehicleExport>> listMonitorExport(MonitorExportReq monitorExportReq);

    /**
     * 根据车辆id查詢详細資料
     * @param carIds 車輛
     * @return
     */
    @RequestMapping(value = "/monitoring-vehicle/detail/{id}",method =RequestMethod.GET )
    ResultEntity<MonitorVehicleDetailDto> getDetailByVehicleId(@PathVariable("id") Long carIds);


    /**
     * 获取车辆详情
     * @param id
     * @return
     */
    @RequestMapping(value = "/information/configuration/entry/detail/{monitorId}",method = RequestMethod.GET)
    ResultEntity<MonitoringObjectUpdateResp> getConfigDetail(@PathVariable("monitorId") Long id);

    /**
     * 根据目录获取字典表
     * @param categories
     * @return
     */
    @RequestMapping(value = "/dict/category", method = RequestMethod.POST)
    ResultEntity<List<DictionaryDo>> getAllDictionaryByCategories(@RequestBody List<String> categories);

    /**
     * 根据车牌号查询车辆
     * @param number
     * @return
     */
    @RequestMapping(value = "/monitoring-object/number", method = RequestMethod.GET)
    ResultEntity<MonitorDto> findMonitorByNumber(@RequestParam("number") String number);

    /**
     * 根据车辆ID查询有权限用户
     * @param monitorId
     * @return
     */
    @RequestMapping(value = "/monitoring-object/monitor/users", method = RequestMethod.GET)
    ResultEntity<List<Long>> getMonitorUsers(@RequestParam("monitorId") Long monitorId);
}
