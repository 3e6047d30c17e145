/*
 * Serves the map monitoring screen: it keeps each user's map mark settings in Redis database 4
 * under a key built from the username, lists authorised factory and construction site marks, loads
 * factory or site details together with their organization, and builds monitor trees filtered by
 * the running status records that Redis database 4 holds under MONITOR_RUNNING_STATUS keys. The
 * tree methods share one rule for offline, which their docs give as state 1: a monitor counts when
 * it has no status record or its record has status 1. getMonitorTree adds per-group online counts
 * through getOnlineMonitorId and getUnknownMonitorId. Above about 400 monitors, the tree methods
 * return group and organization nodes but leave out the monitor nodes.
 */
package com.zw.monitoring.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.zw.alarm.domain.StMonitorRunningStatusDo;
import com.zw.commercial.concrete.constant.ConstructionSiteException;
import com.zw.commercial.concrete.constant.FactoryException;
import com.zw.commercial.concrete.dto.ConstructionSiteDto;
import com.zw.commercial.concrete.dto.CustomerDetailDto;
import com.zw.commercial.concrete.dto.FactoryDto;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.service.ConstructionSiteService;
import com.zw.commercial.concrete.service.CustomerService;
import com.zw.commercial.concrete.service.FactoryService;
import com.zw.commercial.concrete.util.AssembleTree;
import com.zw.common.constant.TreeConstant;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.TreeCommonQuery;
import com.zw.common.dto.TreeNode;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.JSONUtils;
import com.zw.monitoring.constant.MapMonitoringConstant;
import com.zw.monitoring.dto.MapMarkBaseInfo;
import com.zw.monitoring.dto.MapMarkStatus;
import com.zw.monitoring.object.dto.group.GroupTreeDto;
import com.zw.monitoring.object.dto.monitor.MonitorTreeDto;
import com.zw.monitoring.service.MapMonitoringService;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.pluginmodules.redis.template.RedisTemplateFour;
import com.zw.security.util.SystemHelper;
import com.zw.user.dto.organization.OrganizationDto;
import com.zw.user.dto.organization.OrganizationResp;
import com.zw.user.dto.user.UserGroupDto;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.collections4.MapUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONArray;
import org.springframework.stereotype.Service;

/**
 * @Description 地图显示
 */
@Service
public class MapMonitoringServiceImpl implements MapMonitoringService {

    /**
     * Every Redis call in this class goes through this helper with database index 4, both for the
     * per-user mark settings and for the monitor running status records.
     */
    private final RedisHelper redisHelper;
    private final OrganizationClient organizationClient;
    private final FactoryService factoryService;
    private final ConstructionSiteService constructionSiteService;
    private final CustomerService customerService;
    private final MonitoringObjectClient monitoringObjectClient;
    private final RedisTemplateFour redisTemplateFour;

    private final ObjectMapper objectMapper;
    /**
     *  获取当前用户的地图标记属性数据
     * @return
     */
    @Override
    public MapMarkStatus getMarkStatus() {
        // The key includes the current username, so each user reads only the settings they saved
        // through setMarkStatus.
        String userName = SystemHelper.getUsername();
        RedisKey redisKey = RedisKey.of(RedisKeys.MAP_MARK_USERNAME, userName);
        // When no entry exists, a fresh MapMarkStatus with default fields is returned rather than
        // null, so callers can read its flags directly.
        if (redisHelper.isExist(4, redisKey)) {
            String value = redisHelper.getString(4, redisKey);
            // The stored value is the fastjson string written by setMarkStatus, so the two methods
            // must keep using the same serializer.
            return JSONObject.parseObject(value, MapMarkStatus.class);
        }
        return new MapMarkStatus();
    }

    /**
     * 保存当前用户的地图标记属性数据
     * @param markStatus
     * @return
     */
    @Override
    public ResultEntity<Boolean> setMarkStatus(MapMarkStatus markStatus) {
        String userName = SystemHelper.getUsername();
        RedisKey redisKey = RedisKey.of(RedisKeys.MAP_MARK_USERNAME, userName);
        // The value is written under the same username key, replacing whatever the user saved
        // before, so only the latest settings are kept.
        redisHelper.setString(4, redisKey, JSONObject.toJSONString(markStatus));
        return new ResultEntity<>(true);
    }

    /**
     * 根据地图标记的属性 获取对应的数据
     * @param markStatus
     * @return
     */
    @Override
    public List<MapMarkBaseInfo> getAllMarks(MapMarkStatus markStatus) {
        // Factories are added before construction sites. A flag counts only when it equals
        // MAP_MARK_SELECTED, so a null flag skips that mark type, and with neither flag set the
        // list is empty.
        List<MapMarkBaseInfo> reuslt = new ArrayList<>();
        //工厂
        if (Objects.equals(MapMonitoringConstant.MAP_MARK_SELECTED, markStatus.getFactoryMark())) {
            reuslt.addAll(factoryService.findFactoryByAuth());
        }
        //工地
        if (Objects.equals(MapMonitoringConstant.MAP_MARK_SELECTED, markStatus.getWorkSiteMark())) {
            reuslt.addAll(constructionSiteService.findConstructionSiteByAuth());
        }
        return reuslt;
    }

    /**
     * 根据工厂id  获取工厂信息
     * @param id
     * @return
     */
    @Override
    public JSONObject getFactoryInfo(Long id) {
        JSONObject result = new JSONObject();
        // A missing factory ends the call with FACTORY_NON_EXIST. If the organization lookup
        // returns an empty Optional, ORGANIZATION_NOT_FOUNT is thrown, so the caller never
        // receives a result without its org part.
        FactoryDto factoryDto = factoryService.getById(id);
        if (Objects.isNull(factoryDto)) {
            throw FactoryException.FACTORY_NON_EXIST.build();
        }
        result.put("factory", factoryDto);
        OrganizationDto organizationById = organizationClient.getOrganizationById(factoryDto.getOrganizationId()).orElseThrow(ZwCommonException.ORGANIZATION_NOT_FOUNT);
        result.put("org", organizationById);
        return result;
    }

    /**
     * 根据工地Id  获取工地信息
     * @param id 工地id
     * @return
     */
    @Override
    public JSONObject getSiteInfo(Long id) {
        JSONObject result = new JSONObject();
        ConstructionSiteDto constructionSiteDto = constructionSiteService.getById(id);
        if (Objects.isNull(constructionSiteDto)) {
            throw ConstructionSiteException.CONSTRUCTION_SITE_NON_EXIST.build();
        }
        result.put("constructionSite", constructionSiteDto);
        // A site has no organization of its own here, so the organization is found through the
        // site's customer.
        CustomerDetailDto customerDto = customerService.getById(constructionSiteDto.getCustomerId());
        //查询客户所属的组织
        OrganizationDto organizationById = organizationClient.getOrganizationById(customerDto.getOrganizationId()).orElseThrow(ZwCommonException.ORGANIZATION_NOT_FOUNT);
        result.put("org", organizationById);
        return result;
    }

    /**
     *    根据权限 筛选状态结构树
     * @param state 状态 1=离线
     * @return
     */
    @Override
    public JSONObject getMonitorTreeByState(Integer state) {
        // Every return path gives the same two keys, monitorNum and tree. The three early returns
        // send a count of 0 and an empty tree when the user has no monitors, none match the state,
        // or the id lookup finds nothing.
        JSONObject result = new JSONObject();
        Set<TreeNode> tree = new TreeSet<>();
        // 获取用户的所有的监控对象id
        Set<Long> monitorIds = monitoringObjectClient.getUserMonitorList().orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
        if(CollectionUtils.isEmpty(monitorIds)){
            result.put("monitorNum", 0);
            result.put("tree", tree);
            return result;
        }
        // 根据状态查找监控对象的状态
        List<RedisKey> keys = monitorIds.stream().map(id -> RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, id)).collect(Collectors.toList());
        List<String> values = redisHelper.mget(4, keys);
        List<Long> stateMonitorIds;
        // For offline, the ids with any record are removed from the user's set and the ids whose
        // record has status 1 are put back. Example: user monitors {A,B,C}, where A has status 1,
        // B has status 2 and C has no record; removing {A,B} leaves {C}, and adding {A} gives
        // {A,C}. If no record exists at all, every monitor counts as offline.
        if (state == 1){        //离线处理特殊
            List<StMonitorRunningStatusDo> exist = values.stream().filter(StringUtils::isNotBlank).map(value -> JSONObject.parseObject(value, StMonitorRunningStatusDo.class)).collect(Collectors.toList());
            //1.存在的
            if(CollectionUtils.isNotEmpty(exist)){
                //2.已存在的id数据
                Set<Long> existIds = exist.stream().map(StMonitorRunningStatusDo::getMonitorId).collect(Collectors.toSet());
                //3.状态为1的数据
                Set<Long> filterIds = exist.stream().filter(e -> Objects.equals(1, e.getStatus())).map(StMonitorRunningStatusDo::getMonitorId).collect(Collectors.toSet());
                //4.不存在的数据
                monitorIds.removeAll(existIds);
                if(CollectionUtils.isNotEmpty(filterIds)){
                    monitorIds.addAll(filterIds);
                }
            }
            stateMonitorIds = new ArrayList<>(monitorIds);
        }else{
            // For any other state, a monitor is kept only when it has a record whose status equals
            // the state. Monitors without a record are never included here.
            stateMonitorIds = values.stream().filter(StringUtils::isNotBlank).map(value -> JSONObject.parseObject(value, StMonitorRunningStatusDo.class)).filter(e -> Objects.equals(state, e.getStatus())).map(StMonitorRunningStatusDo::getMonitorId).collect(Collectors.toList());
        }
        if (CollectionUtils.isEmpty(stateMonitorIds)){
            result.put("monitorNum", 0);
            result.put("tree", tree);
            return result;
        }
        //根据监控对象id 查询到对应的监控对象
        List<MonitorTreeDto> monitors = monitoringObjectClient.findMonitorsByMonitorIds(stateMonitorIds).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
        if(CollectionUtils.isEmpty(monitors)){
            result.put("monitorNum", 0);
            result.put("tree", tree);
            return result;
        }
        Set<Long> moIds = monitors.stream().map(MonitorTreeDto::getId).collect(Collectors.toSet());
        Set<Long> groupIds = monitors.stream().map(MonitorTreeDto::getPid).collect(Collectors.toSet());
        //查询用户的分组数据
        List<UserGroupDto> userGroupDtos = monitoringObjectClient.getGroupByUserId(SystemHelper.getUserId()).get();
        Set<Long> ownerGroup = userGroupDtos.stream().map(UserGroupDto::getGroupId).collect(Collectors.toSet());
        //取出数据的交集
        groupIds.retainAll(ownerGroup);
        // From here on, monitors is the filtered list. Monitor nodes are added only when there are
        // fewer than 400, so exactly 400 leaves them out. Group nodes get per-group counts from
        // the same list. The groups' parent ids select organizations from the full list, which are
        // grouped by their own pid and passed with an id-to-organization map so AssembleTree can
        // link them into the tree.
        monitors = monitors.stream().filter(obj -> groupIds.contains(obj.getPid())).collect(Collectors.toList());
        //监控对象的数量小于400时才放入树结构
        if (monitors.size() < 400)
            monitors.forEach(monitorTreeDto -> AssembleTree.treeAddMonitor(tree, monitorTreeDto));

        //查询到分组信息
        List<GroupTreeDto> groups = monitoringObjectClient.findByIds(groupIds).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
        //根据分组id  和 对应的分组下的所有的id集合
        Map<Long, Set<Long>> groupMonitorIdMap = monitors.stream().collect(Collectors.groupingBy(MonitorTreeDto::getPid, Collectors.mapping(MonitorTreeDto::getId, Collectors.toSet())));
        //更新分组的监控对象数量
        groups.forEach(groupTreeDto -> AssembleTree.treeAddGroup(tree, groupTreeDto, groupMonitorIdMap.getOrDefault(groupTreeDto.getId(), new HashSet<>()).size()));
        //拿到这些分组的父组织id集合
        Set<Long> groupParentIds = groups.stream().map(GroupTreeDto::getParentId).collect(Collectors.toSet());
        //查询所有的组织
        List<OrganizationResp> allOrgs = organizationClient.getOrganizations(null, null).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
        //分组的父组织 按其上级id 归类
        Map<Long, List<OrganizationResp>> pidToOrgs = allOrgs.stream().filter((org) -> groupParentIds.contains(org.getId())).collect(Collectors.groupingBy(OrganizationResp::getPid));
        //所有的id对应的组织
        Map<Long, OrganizationResp> idToOrg = allOrgs.stream().collect(Collectors.toMap(OrganizationResp::getId, Function.identity()));
        //最终得到结构树
        AssembleTree.assembleOrganizationForQuery(pidToOrgs, idToOrg, tree);
        // monitorNum counts only the monitors left after the filter to the user's groups, so it
        // matches the monitors placed under the group counts.
        result.put("monitorNum", monitors.stream().map(MonitorTreeDto::getId).collect(Collectors.toSet()).size());
        // The tree is a TreeSet, so node order and de-duplication follow TreeNode's comparison.
        result.put("tree", tree);
        return result;
    }

    /**
     *  查询分组下的所有的监控对象
     * @param groupId
     * @param state
     * @param orderType
     * @return
     */
    @Override
    public Set<TreeNode> getGroupMonitorsByOff(Long groupId,Integer state,Integer orderType) {
        // The nodes are gathered in a TreeSet, so their order comes from TreeNode's comparison,
        // with orderType passed to each added node.
        Set<TreeNode> tree = new TreeSet<>();
        // 查找对应的分组
        List<MonitorTreeDto> monitorTrees = monitoringObjectClient.getGroupMonitors(groupId,orderType).get();
        // An empty group returns an empty set without reading Redis.
        if (CollectionUtils.isEmpty(monitorTrees)){
            return tree;
        }
        //  判断状态
        if (Objects.nonNull(state)){
            // Only a non-null state filters by running status. A null state falls through to add
            // every monitor of the group.
            Set<Long> monitorIds = monitorTrees.stream().map(MonitorTreeDto::getId).collect(Collectors.toSet());
            // 根据状态查找监控对象的状态
            List<RedisKey> keys = monitorIds.stream().map(id -> RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, id)).collect(Collectors.toList());
            List<String> values = redisHelper.mget(4, keys);
            List<StMonitorRunningStatusDo> exist = values.stream().filter(StringUtils::isNotBlank).map(value -> JSONObject.parseObject(value, StMonitorRunningStatusDo.class)).collect(Collectors.toList());
            // 筛选出状态一样的
            // 如果状态为 1 离线处理
            if(Objects.equals(state, 1)){
                // Offline keeps every monitor except those whose record has a status other than 1,
                // which matches the offline rule of getMonitorTreeByState. Example: A with status
                // 1, B with status 2 and C with no record leaves A and C.
                Set<Long> notEqualsUnknownMoIds = exist.stream().filter(e -> !Objects.equals(1, e.getStatus())).map(StMonitorRunningStatusDo::getMonitorId).collect(Collectors.toSet());
                monitorTrees.stream().filter(obj -> !notEqualsUnknownMoIds.contains(obj.getId())).forEach(obj -> AssembleTree.treeAddMonitor(tree, obj, orderType));
            }else{
                // For other states, only monitors whose record status equals the state are kept,
                // and monitors without a record are left out.
                Set<Long> equalStateMoIds = exist.stream().filter(e -> Objects.equals(state, e.getStatus())).map(StMonitorRunningStatusDo::getMonitorId).collect(Collectors.toSet());
                monitorTrees.stream().filter(obj -> equalStateMoIds.contains(obj.getId())).forEach(obj -> AssembleTree.treeAddMonitor(tree, obj, orderType));
            }
            return tree;
        }
        // Without a state filter, every monitor of the group is added in the order the tree set
        // gives.
        monitorTrees.forEach(monitorTreeDto -> AssembleTree.treeAddMonitor(tree, monitorTreeDto, orderType));
        return tree;
    }

    /**
     * 获取监控对象分组的树结构
     * @param treeCommonQuery
     * @return
     */
    @Override
    public JSONArray getMonitorTree(TreeCommonQuery treeCommonQuery) {
        //设置map画面方式：1-返回所有监控对象
        treeCommonQuery.setReturnAllMonitor(1);
        // setReturnAllMonitor(1) is set on the query before this call, so the remote tree is
        // requested with all monitor nodes. The sort type is then copied onto every node.
        Set<TreeNode> monitorTreeResult = monitoringObjectClient.getMonitorTreeResult(treeCommonQuery).get();
        if (CollectionUtils.isEmpty(monitorTreeResult)){
            return new JSONArray();
        }
        //设置排序类型
        monitorTreeResult.forEach(treeNode -> treeNode.setOrderType(treeCommonQuery.getOrderType()));
        //分组id 对应的下级所有的监控对象的id
        Map<Long, Set<Long>> groupMonitorCount = monitorTreeResult.stream()
                .filter(obj -> TreeConstant.MONITOR.getType().equals(obj.getType()))
                .collect(Collectors.groupingBy(TreeNode::getPid, Collectors.mapping(TreeNode::getId, Collectors.toSet())));
        // allMonitorId collects the distinct ids of every monitor node in the tree. It drives both
        // the online lookup and the 400 threshold, so it stays empty when the tree holds no
        // monitor nodes.
        Set<Long> allMonitorId = new HashSet<>();
        //分组id 对应的在线监控对象id
        Map<Long, Set<Long>> groupMonitorIdMap = new HashMap<>();
        // The online lookup runs only when the tree holds monitor nodes. Otherwise every group
        // keeps an online count of 0.
        if (MapUtils.isNotEmpty(groupMonitorCount)){
            allMonitorId.addAll(groupMonitorCount.values().stream().flatMap(Collection :: stream).collect(Collectors.toSet()));
            Set<Long> onlineMonitorIds = getOnlineMonitorId(allMonitorId);
            //根据在线的对象id 获取对应的监控对象
            if (CollectionUtils.isNotEmpty(onlineMonitorIds)){
                // The online ids are looked up again to learn each monitor's group through its
                // pid. If the lookup yields nothing, the map stays empty and every group shows 0
                // online.
                groupMonitorIdMap.putAll(Optional.ofNullable(monitoringObjectClient.findMonitorsByMonitorIds(new ArrayList<>(onlineMonitorIds)).orElse(new ArrayList<>()))
                        .orElse(new ArrayList<>())
                        .stream()
                        //所有分组对应的监控对象
                        .collect(Collectors.groupingBy(MonitorTreeDto::getPid, Collectors.mapping(MonitorTreeDto::getId,Collectors.toSet()))));
            }
        }
        // Nodes are converted to org.json objects so count fields can be added to group nodes
        // only.
        JSONArray newTreeNodes = new JSONArray();
        //如果监控对象超过400  则不返回监控对象节点
        boolean filterMonitor = allMonitorId.size() > 400;

        //按sort排序
        monitorTreeResult.stream().sorted().forEach(treeNode -> {
            // Monitor nodes are dropped only when there are more than 400 distinct monitors. Group
            // and organization nodes are still emitted, still sorted by TreeNode's natural order.
            if (TreeConstant.MONITOR.getType().equals(treeNode.getType()) && filterMonitor)
                return;
            org.json.JSONObject treeNodeObj = JSONUtils.parseObject(treeNode);
            //添加在线监控对象
            if (TreeConstant.GROUP.getType().equals(treeNode.getType())){
                // The online count comes from a separate lookup and can be larger than the group's
                // node count, so it is capped at that count. Example: 5 online ids against 3
                // monitor nodes under the group gives a monitorCount of 3 and a monitorSum of 3.
                int onlineCount = groupMonitorIdMap.getOrDefault(treeNode.getId(), new HashSet<>()).size();
                Integer monitorNumber = groupMonitorCount.getOrDefault(treeNode.getId(), new HashSet<>()).size();
                treeNodeObj.put("monitorCount", onlineCount > monitorNumber ? monitorNumber : onlineCount);
                treeNodeObj.put("monitorSum", monitorNumber);
            }
            newTreeNodes.put(treeNodeObj);
        });
        return newTreeNodes;
    }

    /**
     *  获取在线的监控对象
     * @param monitorIds
     * @return
     */
    private Set<Long> getOnlineMonitorId(Set<Long> monitorIds) {
        // A monitor counts as online when its record's status is not 3, and every monitor that
        // getUnknownMonitorId reports is added as well. Example: A with status 1, B with status 3,
        // C with status 2 and D with no record gives unknown {A,D} and status-not-3 {A,C}, so
        // {A,C,D} is returned.
        List<RedisKey> keys = monitorIds.stream().map(id -> RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, id)).collect(Collectors.toList());
        List<String> values = redisHelper.mget(4, keys);
        //可以理解为 所有的监控对象的运营状态
        List<StMonitorRunningStatusDo> monitorStatus = values.stream().filter(StringUtils::isNotBlank).map(value -> JSONObject.parseObject(value, StMonitorRunningStatusDo.class)).collect(Collectors.toList());
        //获取未知的监控id
        Set<Long> unknownMonitorIds = getUnknownMonitorId(new HashSet<>(monitorIds), monitorStatus);
        //获取状态不为3的
        Set<Long> onlineMonitorIds = monitorStatus.stream().filter(data -> data.getStatus() != 3).map(StMonitorRunningStatusDo::getMonitorId).collect(Collectors.toSet());
        // Both sets are merged so that monitors without a record and monitors with status 1 are
        // counted along with those whose status is not 3.
        onlineMonitorIds.addAll(unknownMonitorIds);
        return onlineMonitorIds;
    }

    /**
     * 获取所有的状态未知的监控对象
     **/
    private Set<Long> getUnknownMonitorId(Set<Long> userAllMonitorId, List<StMonitorRunningStatusDo> monitorStatus) {
        // The caller passes a copy of its id set, because this method removes from and adds to the
        // set it receives.
        Set<Long> existIds = monitorStatus.stream().map(StMonitorRunningStatusDo::getMonitorId).collect(Collectors.toSet());
        // Ids with any record are removed first, and the ids whose record has status 1 are added
        // back, so the result is the same offline set that getMonitorTreeByState computes for
        // state 1.
        userAllMonitorId.removeAll(existIds);
        userAllMonitorId.addAll(monitorStatus.stream().filter(e -> Objects.equals(1, e.getStatus())).map(StMonitorRunningStatusDo::getMonitorId).collect(Collectors.toSet()));
        return new HashSet<>(userAllMonitorId);
    }

    /**
     * Every dependency arrives through this constructor and is stored in a final field, so Spring
     * can build the service with its beans already set.
     */
    public MapMonitoringServiceImpl(RedisHelper redisHelper,
            OrganizationClient organizationClient, FactoryService factoryService,
            ConstructionSiteService constructionSiteService, CustomerService customerService,
            MonitoringObjectClient monitoringObjectClient,
            RedisTemplateFour redisTemplateFour, ObjectMapper objectMapper) {
        this.redisHelper = redisHelper;
        this.organizationClient = organizationClient;
        this.factoryService = factoryService;
        this.constructionSiteService = constructionSiteService;
        this.customerService = customerService;
        this.monitoringObjectClient = monitoringObjectClient;
        this.redisTemplateFour = redisTemplateFour;
        this.objectMapper = objectMapper;
    }
}
