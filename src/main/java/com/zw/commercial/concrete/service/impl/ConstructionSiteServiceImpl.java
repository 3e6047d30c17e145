/*
 * Manages construction sites, each stored as a site row plus a list of polygon fence points whose
 * fence id is the site id. Create, update and fence-only edits write the site, then replace its
 * fence points, and only when both writes succeed push the new centre to third-party data and send
 * command 40983 carrying the polygon. Single and batch deletes refuse or skip sites that still
 * have tasks, remove fence points and send command 40984. Other methods build paged lists,
 * factory-site trees and map markers, and can replace a temporary site's fence with a 150 m
 * hexagon around a new centre, filling province, city and county from a cached area list.
 */
package com.zw.commercial.concrete.service.impl;

import com.github.pagehelper.Page;
import com.zw.alarm.domain.paas.fence.FenceInfoAddDto;
import com.zw.alarm.domain.paas.fence.FenceInfoRemoveDo;
import com.zw.commercial.concrete.constant.ConstructionSiteException;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.FenceRegionTypeEnum;
import com.zw.commercial.concrete.constant.FenceSourceTypeEnum;
import com.zw.commercial.concrete.constant.FenceTypeEnum;
import com.zw.commercial.concrete.constant.StRedisKeys;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.ConstructionSiteDo;
import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.domain.PolygonFencePointDo;
import com.zw.commercial.concrete.dto.AreaDropdownDto;
import com.zw.commercial.concrete.dto.BaseTreeDTO;
import com.zw.commercial.concrete.dto.ChinaAreaDto;
import com.zw.commercial.concrete.dto.ConstructionSiteDto;
import com.zw.commercial.concrete.dto.PolygonFencePointDto;
import com.zw.commercial.concrete.dto.req.ConstructionSiteBaseReq;
import com.zw.commercial.concrete.dto.req.ConstructionSitePageReq;
import com.zw.commercial.concrete.dto.req.ConstructionSiteReq;
import com.zw.commercial.concrete.dto.resp.ConstructionSitePageResp;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.feign.ToolClient;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteDao;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.PolygonFencePointDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.service.ConstructionSiteService;
import com.zw.commercial.concrete.service.TaskService;
import com.zw.commercial.concrete.util.AssembleTreeForST;
import com.zw.common.config.AddressUtil;
import com.zw.common.constant.TreeConstant;
import com.zw.common.dto.TreeNode;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.PageUtils;
import com.zw.monitoring.constant.MapMonitoringConstant;
import com.zw.monitoring.dto.MapMarkBaseInfo;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.paas.dto.PolygonDto;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.security.util.SystemHelper;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.user.dto.organization.OrganizationResp;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.util.ObjectUtils;

@Service
@AllArgsConstructor
public class ConstructionSiteServiceImpl implements ConstructionSiteService {

    private static final Logger log = LoggerFactory.getLogger(ConstructionSiteServiceImpl.class);
    private final ConstructionSiteDao constructionSiteDao;
    private final PolygonFencePointDao polygonFencePointDao;
    private final ModelMapper modelMapper;
    private final TaskDao taskDao;
    private final FactoryDao factoryDao;
    private final CustomerDao customerDao;
    private final OrganizationClient organizationClient;
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;
    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;
    private final AddressUtil addressUtil;
    private final ToolClient toolClient;
    private final RedisHelper redisHelper;

    /**
     * Not final but still set by the all-args constructor; only disableSiteByBatch uses it, to
     * stop the tasks of sites that are still running work.
     */
    private TaskService taskService;

    @Override
    public Long insert(ConstructionSiteReq constructionSiteReq) {
        // 判断工地名称是否存在
        validConstructionSiteNameExist(constructionSiteReq.getCustomerId(), constructionSiteReq.getName());
        // The new site's id is drawn here, before the fence points are mapped, because every point
        // stores it as its fence id.
        ConstructionSiteDo constructionSiteDo = modelMapper.map(constructionSiteReq, ConstructionSiteDo.class);
        long constructionSiteId = IdUtil.next();
        constructionSiteDo.setId(constructionSiteId);
        String currentUserName = SystemHelper.getUsername();
        constructionSiteDo.setCreateDataUsername(currentUserName);
        constructionSiteDo.setUpdateDataUsername(currentUserName);
        constructionSiteDo.setFlag(Boolean.TRUE);
        // The site row is written before the fence points; if either write reports failure,
        // ADD_FAULT is thrown after the writes, and no location update, fence command or log entry
        // is sent.
        boolean insertFlag = constructionSiteDao.insert(constructionSiteDo);
        // 转换电子围栏数据
        List<PolygonFencePointDo> polygonFencePointDoList = constructionSiteReq.getPolygonFences()
                .stream()
                .map(obj -> {
                    PolygonFencePointDo polygonFencePointDo = modelMapper.map(obj, PolygonFencePointDo.class);
                    polygonFencePointDo.setId(IdUtil.next());
                    polygonFencePointDo.setFenceId(constructionSiteId);
                    return polygonFencePointDo;
                })
                .collect(Collectors.toList());

        boolean insertPolygonFenceFlag = polygonFencePointDao.insertBatch(polygonFencePointDoList);
        if (insertFlag && insertPolygonFenceFlag) {
            // The centre is passed as one "longitude,latitude" string, for example 116.3,39.9
            // gives "116.3,39.9".
            thirdPartyDataMaintenance.updateConstructionSiteLocations(constructionSiteId,
                    constructionSiteDo.getLongitude() + "," + constructionSiteDo.getLatitude());
            syncFenceInfo(constructionSiteDo, polygonFencePointDoList);
            // addLog reads the site back by id so the log can use the stored customer name, which
            // the request does not carry.
            addLog(constructionSiteDo.getId(), "新增工地");
            return constructionSiteDo.getId();
        }
        throw ZwCommonException.ADD_FAULT.build();
    }

    @Override
    public boolean update(ConstructionSiteReq constructionSiteReq) {
//        校验是否能修改
        Long id = constructionSiteReq.getId();
        Long customerId = constructionSiteReq.getCustomerId();
        Boolean enabled = constructionSiteReq.getEnabled();
        // Disabling is refused while the site has any task in DOING status; enabling skips this
        // check. A null enabled value would fail on unboxing here.
        if (!enabled) {
            // 判断该站点是否关联任务
            if (taskDao.countByConstructionSideId(id, TaskStatusEnum.DOING.getNum()) > 0) {
                throw ConstructionSiteException.UPDATE_FAILED_THE_SITE_HAS_DOING_TASK.build();
            }
        }
        // 判断所属客户是否存在
        validCustomerExist(customerId);
        // 判断名字是否存在
        validConstructionSiteNameExist(id, customerId, constructionSiteReq.getName());
        ConstructionSiteDo constructionSiteDo = modelMapper.map(constructionSiteReq, ConstructionSiteDo.class);
        constructionSiteDo.setUpdateDataUsername(SystemHelper.getUsername());
        // Saving through this path always clears the temporary flag, so updateSiteTemporaryFence
        // will no longer move this site's fence afterwards.
        constructionSiteDo.setTemporaryFlag(0);
        // This is a full update mapped from the request, unlike updateSiteInfoByDO, which calls
        // updateNotNull.
        boolean updateFlag = constructionSiteDao.update(constructionSiteDo);
        // 删除旧工地电子围栏
        List<PolygonFencePointDo> oldPolygonFencePointDos = polygonFencePointDao.getByFenceId(id);
        if (CollectionUtils.isNotEmpty(oldPolygonFencePointDos)) {
            polygonFencePointDao.deleteBatch(oldPolygonFencePointDos.stream().map(PolygonFencePointDo::getId).collect(Collectors.toList()));
        }

        // 插入新工地电子围栏
        List<PolygonFencePointDo> polygonFencePointDoList = constructionSiteReq.getPolygonFences()
                .stream()
                .map(obj -> {
                    PolygonFencePointDo polygonFencePointDo = modelMapper.map(obj, PolygonFencePointDo.class);
                    polygonFencePointDo.setFenceId(id);
                    polygonFencePointDo.setId(IdUtil.next());
                    return polygonFencePointDo;
                })
                .collect(Collectors.toList());

        boolean insertPolygonFenceFlag = polygonFencePointDao.insertBatch(polygonFencePointDoList);
        if (updateFlag && insertPolygonFenceFlag) {
            thirdPartyDataMaintenance.updateConstructionSiteLocations(id, constructionSiteDo.getLongitude() + "," + constructionSiteDo.getLatitude());
            syncFenceInfo(constructionSiteDo, polygonFencePointDoList);
            addLog(id, "修改工地");
        }
        // Only the site update result is returned. A failed point insert still returns true, but
        // it suppresses the location update, the fence command and the log entry.
        return updateFlag;
    }

    @Override
    public boolean updateSiteFenceInfo(ConstructionSiteBaseReq siteBaseReq, Long constructionSiteId) {
        // The customer is taken from the stored site because the base request has none; the name
        // check below needs it.
        ConstructionSiteDto oldSiteDo = constructionSiteDao.getById(constructionSiteId);
        if (oldSiteDo == null) {
            throw ConstructionSiteException.CONSTRUCTION_SITE_NON_EXIST.build();
        }
        // 判断名字是否存在
        validConstructionSiteNameExist(constructionSiteId, oldSiteDo.getCustomerId(), siteBaseReq.getName());
        // TemporaryFlag 0 is set before the partial update so a fence edited by hand stops being
        // treated as temporary.
        ConstructionSiteDo constructionSiteDo = modelMapper.map(siteBaseReq, ConstructionSiteDo.class);
        constructionSiteDo.setId(constructionSiteId);
        constructionSiteDo.setUpdateDataUsername(SystemHelper.getUsername());
        constructionSiteDo.setTemporaryFlag(0);
        return updateSiteInfoByDO(constructionSiteDo, siteBaseReq.getPolygonFences());
    }

    /**
     * Shared by the fence-only edit and the temporary-fence move. updateNotNull writes only the
     * fields that are set, so a partly filled object, such as the one built in
     * updateSiteTemporaryFence, keeps the other stored columns. No log entry is written here.
     */
    private boolean updateSiteInfoByDO(ConstructionSiteDo constructionSiteDo, List<PolygonFencePointDto> polygonFences) {
        boolean updateFlag = constructionSiteDao.updateNotNull(constructionSiteDo);
        List<PolygonFencePointDo> oldPolygonFencePointDos = polygonFencePointDao.getByFenceId(constructionSiteDo.getId());
        if (CollectionUtils.isNotEmpty(oldPolygonFencePointDos)) {
            polygonFencePointDao.deleteBatch(oldPolygonFencePointDos.stream().map(PolygonFencePointDo::getId).collect(Collectors.toList()));
        }
        // An empty polygon list still deletes the old points, then inserts an empty batch.
        List<PolygonFencePointDo> polygonFencePointDoList = polygonFences
                .stream()
                .map(obj -> {
                    PolygonFencePointDo polygonFencePointDo = modelMapper.map(obj, PolygonFencePointDo.class);
                    polygonFencePointDo.setId(IdUtil.next());
                    polygonFencePointDo.setFenceId(constructionSiteDo.getId());
                    return polygonFencePointDo;
                })
                .collect(Collectors.toList());
        boolean insertPolygonFenceFlag = polygonFencePointDao.insertBatch(polygonFencePointDoList);
        if (updateFlag && insertPolygonFenceFlag) {
            thirdPartyDataMaintenance.updateConstructionSiteLocations(constructionSiteDo.getId(), constructionSiteDo.getLongitude() + "," + constructionSiteDo.getLatitude());
            syncFenceInfo(constructionSiteDo, polygonFencePointDoList);
        }
        return updateFlag;
    }

    @Override
    public ConstructionSiteDto getById(Long id) {
        // 查询工地相关数据
        ConstructionSiteDto constructionSiteDto = constructionSiteDao.getById(id);
        // 查询工地电子围栏相关信息
        List<PolygonFencePointDto> polygonFences = polygonFencePointDao.getByFenceId(id)
                .stream()
                .map(obj -> modelMapper.map(obj, PolygonFencePointDto.class))
                .collect(Collectors.toList());
        // Points come back in the order returned by getByFenceId. A missing site gives a null DTO,
        // and this line then throws.
        constructionSiteDto.setPolygonFences(polygonFences);
        return constructionSiteDto;
    }

    @Override
    public Page<ConstructionSitePageResp> page(ConstructionSitePageReq pageReq) {
        String orderFiled = pageReq.getOrderField();
        // Only these two fields are accepted for sorting. Any other value, including null, is
        // rejected before the organization lookup.
        if (!"createDataTime".equals(orderFiled) && !"updateDataTime".equals(orderFiled)) {
            throw ConstructionSiteException.CAN_ONLY_FOLLOW_ORDER_BY.build("createDataTime", "updateDataTime");
        }
        // An empty Optional from the organization client throws at once; an empty list throws the
        // site-specific error on the next line.
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw ConstructionSiteException.ORGANIZATION_ID_NOT_FOUND.build();
        }
        // With no organization filter in the request, the filter defaults to every organization
        // the client returns. An empty set sent by the caller is kept as it is.
        if (null == pageReq.getOrgIds()) {
            Set<Long> orgIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toSet());
            pageReq.setOrgIds(orgIds);
        }
        // PageUtils runs the query under the "cs" alias, which the order field is applied against.
        Page<ConstructionSiteDto> dtoPage = PageUtils.page(pageReq, "cs", () -> constructionSiteDao.page(pageReq));
        List<ConstructionSitePageResp> resps = dtoPage.stream().map(dto -> {
            ConstructionSitePageResp resp = modelMapper.map(dto, ConstructionSitePageResp.class);
            resp.setCreateDataTime(LocalDateUtils.dateFormat(dto.getCreateDataTime()));
            resp.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetime(dto.getUpdateDataTime()));
            return resp;
        }).collect(Collectors.toList());
        // A new Page is built because the mapped responses are a plain list. Copying the total
        // keeps the pager's count right even though only one page of rows is added.
        Page<ConstructionSitePageResp> respPage = new Page<>();
        respPage.setTotal(dtoPage.getTotal());
        respPage.addAll(resps);
        return respPage;
    }

    @Override
    public boolean deleteConstructionSiteById(Long id) {
        // 该工地下是否有未删除的任务
        int countNum = taskDao.countByConstructionSideId(id, null);
        if (countNum > 0) {
            throw ConstructionSiteException.CONSTRUCTION_SITE_IS_BOUND_TASK_CANNOT_DELETE.build();
        }
        // Fence points are removed even if the site delete reports false, but the third-party
        // removal, command 40984 and the log run only on success.
        boolean deleteFlag = constructionSiteDao.delete(id, SystemHelper.getUsername());
        List<Long> polygonFencePointIds = polygonFencePointDao.getByFenceId(id)
                .stream()
                .map(PolygonFencePointDo::getId)
                .collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(polygonFencePointIds)) {
            polygonFencePointDao.deleteBatch(polygonFencePointIds);
        }
        if (deleteFlag) {
            thirdPartyDataMaintenance.delConstructionSiteLocations(id);
            List<Long> deletedIds = new ArrayList<>();
            deletedIds.add(id);
            // The removal command takes a list even for one id; the joined string of ids is its
            // third argument, for example "123".
            sendPlatformInnerInstructUtil.sendCommand(40984, new FenceInfoRemoveDo(deletedIds), StringUtils.join(deletedIds, ","));
            addLog(id, "删除工地");
        }
        return deleteFlag;
    }

    @Override
    public Integer batchDeleteConstructionSite(Collection<Long> constructionSiteIds) {
        if (CollectionUtils.isEmpty(constructionSiteIds)) {
            throw ConstructionSiteException.CONSTRUCTION_SITE_PLEASE_SELECT_TO_BE_DELETED.build();
        }
        // Sites with tasks of any status are dropped from the caller's collection in place, so the
        // collection must be mutable, and the caller sees the reduced set afterwards.
        Set<Long> exitConstructionSideIds = taskDao.findConstructionSideIds(constructionSiteIds, null);
        if (CollectionUtils.isNotEmpty(exitConstructionSideIds)) {
            constructionSiteIds.removeIf(exitConstructionSideIds::contains);
        }
        // If every requested site had tasks, this returns 0 without touching anything, instead of
        // throwing the failure error below.
        if (CollectionUtils.isEmpty(constructionSiteIds)) {
            return 0;
        }
        int deleteSuccessNum = constructionSiteDao.deleteByIdIn(constructionSiteIds, SystemHelper.getUsername());
        // 删除工地围栏信息
        List<Long> polygonFencePointIds = polygonFencePointDao.getByFenceIds(constructionSiteIds).stream().map(PolygonFencePointDo::getId).collect(Collectors.toList());
        if (CollectionUtils.isNotEmpty(polygonFencePointIds)) {
            polygonFencePointDao.deleteBatch(polygonFencePointIds);
        }
        // This check runs after the fence points of the requested sites are deleted. Zero deleted
        // rows throws, but the points are already gone.
        if (deleteSuccessNum <= 0) {
            throw ConstructionSiteException.CONSTRUCTION_SITE_DELETE_FAILED.build();
        }
        // Command 40984 and the third-party removal use the ids the DAO lists as deleted among the
        // requested ones, not the whole request.
        List<Long> fenceIds = constructionSiteDao.listDeletedIdByIds(constructionSiteIds);
        sendPlatformInnerInstructUtil.sendCommand(40984, new FenceInfoRemoveDo(fenceIds), StringUtils.join(fenceIds, ","));
        //外部联动
        fenceIds.forEach(thirdPartyDataMaintenance::delConstructionSiteLocations);
        // 删除成功，记录日志
        List<ConstructionSiteDto> constructionSites = constructionSiteDao.findConstructionSiteListBy(constructionSiteIds, 0);
        if (CollectionUtils.isNotEmpty(constructionSites)) {
            StringBuilder builder = new StringBuilder("工地名称/所属客户");
            constructionSites.forEach(o -> builder.append("[").append(o.getName()).append("/").append(o.getCustomerName()).append("],"));
            // Drops the trailing comma, for example "工地名称/所属客户[A/X],[B/Y]," becomes
            // "工地名称/所属客户[A/X],[B/Y]".
            builder.delete(builder.length() - 1, builder.length());
            // The summary names only the first site plus the deleted count; the details string
            // lists each site found.
            String operationContent = LogConvert.DEFAULT_BATCH.getContent("工地", constructionSites.get(0).getName(), deleteSuccessNum);
            PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(builder.toString()).buildAndSendLog();
        }
        return deleteSuccessNum;
    }

    private void validConstructionSiteNameExist(Long constructionSiteId, Long customerId, String name) {
        ConstructionSiteDo constructionSiteDo = constructionSiteDao.getByCustomerIdAndName(constructionSiteId, customerId, name);
        // Any record returned for the customer and name counts as a clash.
        if (!ObjectUtils.isEmpty(constructionSiteDo)) {
            throw ConstructionSiteException.CONSTRUCTION_SITE_NAME_IS_EXIST.build();
        }
    }

    private void validCustomerExist(Long customerId) {
        CustomerDo customerDo = customerDao.getById(customerId);
        if (ObjectUtils.isEmpty(customerDo)) {
            throw ConstructionSiteException.CUSTOMER_ID_NOT_FOUND.build();
        }
    }

    /**
     * Used on insert, where there is no own id yet, so null is passed as the site id.
     */
    private void validConstructionSiteNameExist(Long customerId, String name) {
        validConstructionSiteNameExist(null, customerId, name);
    }

    @Override
    public List<AreaDropdownDto> findConstructionSiteByCustomerId(Long customerId) {
        return constructionSiteDao.findConstructionSiteByCustomerId(customerId).stream().map(cs -> new AreaDropdownDto(cs.getId(), cs.getName(), cs.getLongitude(), cs.getLatitude())).collect(Collectors.toList());
    }

    @Override
    public Set<TreeNode> getFactoryConstructionSiteTree(Collection<Long> factoryIds) {
        // Null or empty input returns an immutable empty set, so callers must not add to it.
        if(CollectionUtils.isEmpty(factoryIds)) {
           return Collections.emptySet();
        }
        Set<TreeNode> tree = new TreeSet<>();
        List<BaseTreeDTO> baseTrees = factoryDao.listSimpleByFactoryIds(factoryIds);
        // Factory nodes are added for every requested factory before the size check, so large
        // requests still get a tree of factories only.
        baseTrees.forEach((baseTreeDTO -> AssembleTreeForST.treeAddBaseTree(tree, baseTreeDTO, TreeConstant.FACTORY.getType())));
        // Above four factory ids the site level is left out. For example, 4 ids return factories
        // and their sites; 5 ids return factories only.
        int maxAllowedFactories =4;
        if (factoryIds.size() > maxAllowedFactories) {
            return tree;
        }
        List<ConstructionSiteDto> constructionSites = constructionSiteDao.listByFactoryId(factoryIds);
        if(CollectionUtils.isEmpty(constructionSites)) {
            return tree;
        }
        constructionSites.forEach(cc -> {
            TreeNode treeNode = new TreeNode();
            Long id = cc.getId();
            treeNode.setId(id);
            treeNode.setValue(id);
            treeNode.setKey(id);
            treeNode.setType(TreeConstant.CONSTRUCTION_SITE.getType());
            treeNode.setName(cc.getName());
            treeNode.setTitle(cc.getName());
            // Each site hangs under its factory through pid = factoryId. Its id, value and key all
            // hold the site id.
            treeNode.setPid(cc.getFactoryId());
            tree.add(treeNode);
        });
        return tree;
    }

    @Override
    public List<MapMarkBaseInfo> findConstructionSiteByAuth() {
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        // An empty organization list or no sites falls through to the empty list at the end,
        // rather than throwing as page does.
        if (CollectionUtils.isNotEmpty(organizationList)) {
            Set<Long> organizationIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toSet());
            List<ConstructionSiteDo> siteDos = constructionSiteDao.findConstructionSiteByAuth(organizationIds);
            if (CollectionUtils.isNotEmpty(siteDos)) {
                List<Long> siteIdList = siteDos.stream().map(ConstructionSiteDo::getId).collect(Collectors.toList());
                // 围栏点信息
                Map<Long, List<PolygonFencePointDo>> polygonFencePointMap = polygonFencePointDao.getByFenceIds(siteIdList).stream().collect(Collectors.groupingBy(PolygonFencePointDo::getFenceId));
                return siteDos.stream().map(factory -> {
                    MapMarkBaseInfo map = modelMapper.map(factory, MapMarkBaseInfo.class);
                    map.setType(MapMonitoringConstant.MAP_MARK_CONSTRUCTION_SITE);
                    // A site without points gets an empty polygon, and its points are put in
                    // point-id order before mapping.
                    List<PolygonFencePointDto> polygonFencePoints = polygonFencePointMap.getOrDefault(factory.getId(), new ArrayList<>()).stream()
                            .sorted(Comparator.comparingLong(PolygonFencePointDo::getId))
                            .map(obj -> modelMapper.map(obj, PolygonFencePointDto.class))
                            .collect(Collectors.toList());
                    map.setPolygonFences(polygonFencePoints);
                    return map;
                }).collect(Collectors.toList());
            }
        }
        return Collections.emptyList();
    }

    private void addLog(Long id, String operationPrefix) {
        ConstructionSiteDto dto = constructionSiteDao.getById(id);
        // Reads the site back, so it must run after the write; a site missing at this point would
        // throw here.
        String operationContent = LogConvert.DEFAULT.getContent(operationPrefix, dto.getName());
        String content = LogConvert.CONSTRUCTION_SITE.getContent(dto.getCustomerName());
        PlatformLoggerEntity.newBuilder()
                .operationContent(operationContent)
                .logContent(content)
                .buildAndSendLog();
    }

    /**
     * Splits the points into two parallel lists in the same order, so the index i in each list
     * gives the i-th vertex. The fence is keyed by the site id, sent as a polygon from the
     * platform source, and named after the site, so callers must set the name on the object they
     * pass.
     */
    private void syncFenceInfo(ConstructionSiteDo constructionSiteDo, List<PolygonFencePointDo> polygonFences) {
        List<Double> longitudes = new ArrayList<>();
        List<Double> latitudes = new ArrayList<>();
        for (PolygonFencePointDo polygonFence : polygonFences) {
            longitudes.add(polygonFence.getLongitude());
            latitudes.add(polygonFence.getLatitude());
        }
        PolygonDto polygonDto = new PolygonDto(FenceRegionTypeEnum.ORDINARY_REGION.getNum(), longitudes, latitudes);
        FenceInfoAddDto fenceInfoAddDto = new FenceInfoAddDto(constructionSiteDo.getId(), constructionSiteDo.getName(), FenceTypeEnum.POLYGON.getNum(), FenceSourceTypeEnum.PLATFORM_FENCE.getNum(), polygonDto);
        sendPlatformInnerInstructUtil.sendCommand(40983, fenceInfoAddDto,String.valueOf(constructionSiteDo.getId()));
    }

    @Override
    public Integer disableSiteByBatch(Collection<Long> constructionSiteIds) {
        //查询有正在进行任务的工地
        Set<Long> siteIds = taskDao.listTaskByConstructionSiteId(constructionSiteIds, TaskStatusEnum.DOING.getNum());
        if(CollectionUtils.isNotEmpty(siteIds)) {
            //有正在进行的任务和小票,先停用任务,再停用工地
            taskService.updateReceiptTaskByBatch(siteIds, false);
        }
        // The sites to disable and log come from this lookup, not from the raw ids. If it finds
        // none, 0 is returned and nothing is changed.
        List<ConstructionSiteDto> constructionSites = constructionSiteDao.findConstructionSiteListBy(constructionSiteIds, 1);
        if (CollectionUtils.isEmpty(constructionSites)) {
            return 0;
        }
        // Sets the enable state to 0 for the found ids. The result can be null, which is returned
        // as it is.
        Integer result = constructionSiteDao.updateSiteEnableState(constructionSites.stream().map(ConstructionSiteDto::getId).collect(Collectors.toSet()), 0);
        if (result != null && result > 0) {
            StringBuilder builder = new StringBuilder("工地名称/所属客户");
            constructionSites.forEach(o -> builder.append("[").append(o.getName()).append("/").append(o.getCustomerName()).append("],"));
            builder.delete(builder.length() - 1, builder.length());
            // The summary uses the number of sites found, which can differ from the update count
            // in result.
            String operationContent = LogConvert.DEFAULT_BATCH_OPERATION.getContent("批量停用工地", constructionSites.get(0).getName(), constructionSites.size());
            PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(builder.toString()).buildAndSendLog();
        }
        return result;
    }

    @Override
    public int updateSiteTemporaryFence(Long constructionSiteId, Double longitude, Double latitude) {
        ConstructionSiteDo siteInfo = constructionSiteDao.getSiteInfoById(constructionSiteId);
        // Status codes: 1 means nothing was done because the site is missing or not temporary, 0
        // means fully updated, 2 means the update failed, and 3 means updated but the area could
        // not be resolved.
        if (siteInfo == null || siteInfo.getTemporaryFlag() == null || siteInfo.getTemporaryFlag() == 0) {
            return 1;
        }
        ConstructionSiteDo constructionSiteDo = new ConstructionSiteDo();
        constructionSiteDo.setId(constructionSiteId);
        // The stored name is copied because syncFenceInfo sends it with the fence. Only these
        // fields and the area fields are set, so updateNotNull leaves the rest of the row as it
        // is.
        constructionSiteDo.setName(siteInfo.getName());
        constructionSiteDo.setLongitude(longitude);
        constructionSiteDo.setLatitude(latitude);
        constructionSiteDo.setTemporaryFlag(0);
        // The area is resolved before the update so that the codes it fills in are written in the
        // same updateNotNull call.
        boolean areaFlag = setSiteAreaProperty(constructionSiteDo);
        // The new fence is a hexagon with a 150 m radius around the new centre, replacing whatever
        // polygon was stored.
        boolean updateResult = updateSiteInfoByDO(constructionSiteDo, getAreaPoint(longitude, latitude, 150));
        if (updateResult && !areaFlag) {
            return 3;
        }
        return updateResult ? 0 : 2;
    }

    private boolean setSiteAreaProperty(ConstructionSiteDo constructionSiteDo) {
        String address = addressUtil.getAddress(constructionSiteDo.getLongitude(), constructionSiteDo.getLatitude());
        // False means no area data could be used. True is also returned when the address and area
        // list exist but no entry matches, in which case no area fields are set.
        if (StringUtils.isBlank(address)) {
            return false;
        }
        List<ChinaAreaDto> chinaAreas = getChainAreaInfo();
        if (CollectionUtils.isEmpty(chinaAreas)) {
            return false;
        }
        // Named groups split the address into province, then optional city, then optional county,
        // with the rest in village; only the first three are used.
        String regex = "(?<province>[^省]+省|.+自治区|[^澳门]+澳门|[^香港]+香港|[^市]+市)(?<city>[^自治州]+自治州|[^特别行政区]+特别行政区|[^市]+市|.*?地区|.*?行政单位|.+盟|市辖区)?(?<county>[^县]+县|[^市]+市|[^镇]+镇|[^区]+区|[^乡]+乡|.+场|.+旗|.+海域|.+岛)?(?<village>.*)";
        Matcher matcher = Pattern.compile(regex).matcher(address);
        String provinceName = "";
        String cityName = "";
        String countyName = "";
        // If several matches are found, the values from the last one win.
        while (matcher.find()) {
            provinceName = Optional.ofNullable(matcher.group("province")).orElse("").trim();
            // A missing city group falls back to the province name, so the area list can match
            // entries whose city equals the province.
            cityName = Optional.ofNullable(matcher.group("city")).orElse(provinceName).trim();
            countyName = Optional.ofNullable(matcher.group("county")).orElse("").trim();
        }
        for (ChinaAreaDto chinaArea : chinaAreas) {
            // An entry matches only when all three names are equal, with null city or county in
            // the list compared as empty. The first match fills in codes, names and the full
            // address.
            if (chinaArea.getProvinceName().equals(provinceName) &&
                    Optional.ofNullable(chinaArea.getCityName()).orElse("").equals(cityName) &&
                    Optional.ofNullable(chinaArea.getCountyName()).orElse("").equals(countyName)
            ) {
                constructionSiteDo.setProvinceCode(chinaArea.getProvinceCode());
                constructionSiteDo.setProvinceName(chinaArea.getProvinceName());
                constructionSiteDo.setCityCode(chinaArea.getCityCode());
                constructionSiteDo.setCityName(chinaArea.getCityName());
                constructionSiteDo.setCountyCode(chinaArea.getCountyCode());
                constructionSiteDo.setCountyName(chinaArea.getCountyName());
                constructionSiteDo.setDetailAddress(address);
                break;
            }
        }
        return true;
    }

    private List<ChinaAreaDto> getChainAreaInfo() {
        int dbIndex = StRedisKeys.CHAIN_AREA.getDbIndex();
        RedisKey redisKey = StRedisKeys.CHAIN_AREA.of();
        // A cached list is returned as it is. Otherwise the tool service is called and a non-empty
        // result is cached with an expiry argument of 21600.
        if (redisHelper.isExist(dbIndex, redisKey)) {
            return redisHelper.getList(dbIndex, redisKey, ChinaAreaDto.class);
        }
        try {
            List<ChinaAreaDto> chinaAreas = toolClient.all().get();
            if (CollectionUtils.isEmpty(chinaAreas)) {
                return new ArrayList<>();
            }
            redisHelper.addObjectToList(dbIndex, redisKey, chinaAreas, 21600);
            return chinaAreas;
        } catch (Exception e) {
            return new ArrayList<>();
        }
    }



    /**
     * Six vertices at bearings 0, 60 … 300 degrees, each at the radius from the centre, form a
     * regular hexagon in clockwise order starting due north.
     */
    private List<PolygonFencePointDto> getAreaPoint(Double centerLongitude, Double centerLatitude, int radius) {
        List<PolygonFencePointDto> polygonFencePoints = new ArrayList<>();
        polygonFencePoints.add(getLonLatByAngleAndDistance(0, centerLongitude, centerLatitude, radius));
        polygonFencePoints.add(getLonLatByAngleAndDistance(60, centerLongitude, centerLatitude, radius));
        polygonFencePoints.add(getLonLatByAngleAndDistance(120, centerLongitude, centerLatitude, radius));
        polygonFencePoints.add(getLonLatByAngleAndDistance(180, centerLongitude, centerLatitude, radius));
        polygonFencePoints.add(getLonLatByAngleAndDistance(240, centerLongitude, centerLatitude, radius));
        polygonFencePoints.add(getLonLatByAngleAndDistance(300, centerLongitude, centerLatitude, radius));
        return polygonFencePoints;
    }

    /**
     * @param angle            角度
     * @param sourceLongitude  中心经度
     * @param sourceLatitude   中心纬度
     * @param distance         距离(米)
     * @return 七位小数的经纬度点
     * @Description: 根据经纬度和角度以及距离获取对应经纬度
     */
    private PolygonFencePointDto getLonLatByAngleAndDistance(double angle, double sourceLongitude, double sourceLatitude, double distance) {
        // Uses the spherical destination-point formula with mean Earth radius. The bearing is
        // measured clockwise from north: 0 moves north and 90 moves east. For 150 m the angular
        // distance is 150 / 6371000 ≈ 2.354e-5 rad (about 0.001349°), so bearing 0 from latitude
        // 40.0 gives about 40.0013489 with the longitude unchanged.
        double earthRadius = 6371000d;
        double degree = distance / earthRadius;

        angle = Math.toRadians(angle);
        sourceLongitude = Math.toRadians(sourceLongitude);
        sourceLatitude = Math.toRadians(sourceLatitude);
        double lat = Math.asin(Math.sin(sourceLatitude) * Math.cos(degree) + Math.cos(sourceLatitude) * Math.sin(degree) * Math.cos(angle));
        // atan2 adds the longitude offset, which grows with cos of the start latitude relative to
        // the new point, so east-west steps cover more degrees of longitude farther from the
        // equator.
        double lon = sourceLongitude + Math.atan2(Math.sin(angle) * Math.sin(degree) * Math.cos(sourceLatitude), Math.cos(degree) - Math.sin(sourceLatitude) * Math.sin(lat));
        lon = Math.toDegrees(lon);
        lat = Math.toDegrees(lat);
        // Going through String.valueOf gives BigDecimal the printed double value, not its full
        // binary expansion, before the scale is cut.
        BigDecimal b1 = new BigDecimal(String.valueOf(lon));
        BigDecimal b2 = new BigDecimal(String.valueOf(lat));
        PolygonFencePointDto polygonFence = new PolygonFencePointDto();
        polygonFence.setId(IdUtil.next());
        // RoundingMode.DOWN truncates toward zero to 7 decimals, for example 116.00000019 becomes
        // 116.0000001 and -0.00000019 becomes -0.0000001.
        polygonFence.setLongitude(b1.setScale(7, RoundingMode.DOWN).doubleValue());
        polygonFence.setLatitude(b2.setScale(7, RoundingMode.DOWN).doubleValue());
        return polygonFence;
    }
}
