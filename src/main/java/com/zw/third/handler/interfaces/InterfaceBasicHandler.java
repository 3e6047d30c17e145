/*
 * Keeps in-memory maps for one interface code. They link interface record ids to factory ids,
 * factory ids to vehicle ids, organization ids to a normalized URL, and URLs to vehicle ids. init
 * builds the maps once from the data helper. The on* methods then keep them in step as interface
 * records, factories and vehicles are added, changed or removed. Every change ends in the
 * overridable hooks, which receive record credentials and the sets of vehicles to subscribe or
 * unsubscribe. getPushUrls and getPushData read the URL-to-vehicle map for outgoing pushes.
 */
package com.zw.third.handler.interfaces;

import com.zw.commercial.concrete.domain.FactoryVehicleDo;
import com.zw.commercial.concrete.domain.docking.ThirdPartyManagementDo;
import com.zw.common.util.StringUtil;
import com.zw.third.handler.InterfaceDataHelper;
import com.zw.third.util.SetMultiValueMap;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.lang.NonNull;

/**
 * 接口处理基础类
 */
public class InterfaceBasicHandler {
    /**
     * 斗车企业数据
     */
    protected final SetMultiValueMap<Long, Long> factoryMap = new SetMultiValueMap<>();

    /**
     * 斗车车辆数据
     */
    protected final SetMultiValueMap<Long, Long> vehicleMap = new SetMultiValueMap<>();
    /**
     * 企业与接口地址
     */
    protected final Map<Long, String> urlMap = new HashMap<>();

    /**
     * 接口与车辆ID 映射
     * 照常理说，一个接口地址，有可能存在多个公司，所以车辆需要做手动去重
     */
    protected final SetMultiValueMap<String, Long> urlToVehiclesMap = new SetMultiValueMap<>();

    /**
     * 数据访问工具类
     */
    protected final InterfaceDataHelper dataHelper;

    /**
     * A接口名称
     */
    protected final String interfaceCode;

    public InterfaceBasicHandler(@NonNull String interfaceCode, @NonNull InterfaceDataHelper dataHelper) {
        this.interfaceCode = interfaceCode;
        this.dataHelper = dataHelper;
    }

    /**
     * 模板方法，加载第三方接口
     * @param orgIdMap 第三方接口组织 -> 所有子组织ID映射
     */
    public void init(Map<Long, Set<Long>> orgIdMap) {
        // When no records exist for this interface code, every map stays empty and nothing is
        // subscribed.
        List<ThirdPartyManagementDo> thirdDataList = dataHelper.loadThirdData(interfaceCode);
        if (CollectionUtils.isEmpty(thirdDataList)) {
            return;
        }
        // 企业与车辆集合，这里隔离其他业务
        Set<FactoryVehicleDo> allVehicles =  new HashSet<>();
        // 加载第三方接口并缓存 【直接已公司下所有车辆】
        for (ThirdPartyManagementDo thirdData : thirdDataList) {
            // 组织ID
            Long orgId = thirdData.getOrganizationId();
            // 该组织下所有数据
            Set<Long> orgAndSubOrgIds = orgIdMap.getOrDefault(orgId, Collections.emptySet());
            // A record whose organization is missing from orgIdMap, or maps to no organizations,
            // is skipped entirely.
            if (orgAndSubOrgIds.isEmpty()) {
                // 跳过
                continue;
            }

            // 加载企业ID
            Set<Long> allFactoryId = dataHelper.loadFactoryId(orgAndSubOrgIds);
            // 初始化企业
            initFactories(allVehicles, thirdData, orgId, allFactoryId);
        }

        // 初始化车辆，并订阅车辆位置数据
        initAllVehicleData(allVehicles);
    }

    /**
     * Registers one record's factories, its vehicles under the record's URL, its
     * organization-to-URL entry and its credentials. It stops early at the first empty step.
     */
    private void initFactories(Set<FactoryVehicleDo> allVehicles, ThirdPartyManagementDo thirdData, Long orgId, Set<Long> allFactoryId) {
        if (CollectionUtils.isEmpty(allFactoryId)) {
            return;
        }
        // 组织对应的所有企业ID
        factoryMap.putAll(thirdData.getId(), allFactoryId);
        // 车辆ID
        Set<Long> vehicleIds = dataHelper.loadVehicleId(allFactoryId, allVehicles);
        // With no vehicles, the record's factories stay in factoryMap, but it gets no URL entry,
        // no organization mapping and no credentials.
        if (vehicleIds.isEmpty()) {
            return;
        }
        // 车辆与URL
        String url = StringUtil.formatUrl(thirdData.getUrl());
        // Records that share a normalized URL merge their vehicles into one set, so each vehicle
        // appears once per URL.
        urlToVehiclesMap.putAll(url, vehicleIds);
        // 组织 -> URL映射
        urlMap.put(orgId, url);
        // 扩展类型，放入接口信息
        postAddThirdData(thirdData);
    }

    /**
     * 初始化所有车辆数据，并订阅
     */
    private void initAllVehicleData(Collection<FactoryVehicleDo> factoryVehicleDos) {
        // Empty input means no vehicle mapping and no subscribe call.
        if (CollectionUtils.isEmpty(factoryVehicleDos)) {
            return;
        }
        // 以便订阅
        Set<Long> vehicleIds = new HashSet<>();
        for (FactoryVehicleDo factoryVehicleDo : factoryVehicleDos) {
            // 企业ID
            Long factoryId = factoryVehicleDo.getFactoryId();
            // 车辆ID
            Long vehicleId = factoryVehicleDo.getVehicleId();
            // During startup, vehicleMap is filled only here, after every record has been
            // processed.
            vehicleMap.put(factoryId, vehicleId);
            vehicleIds.add(vehicleId);
        }
        // 订阅车辆
        postAddVehicle(vehicleIds);
    }

    /**
     * 接口新增
     * @param thirdData 第三方接口信息
     * @param interfaceCodes 第三方接口回调码
     * @param vehicles 企业车辆列表
     */
    public void onInterfaceAdded(ThirdPartyManagementDo thirdData, Collection<String> interfaceCodes, List<FactoryVehicleDo> vehicles) {
        // Disabled records, and records whose codes exclude this handler's code, leave every map
        // unchanged.
        if (!thirdData.isState() || !interfaceCodes.contains(interfaceCode)) {
            return;
        }
        // 涉及到的企业ID
        Set<Long> factoryIds = new HashSet<>();
        // 涉及到的车辆
        Set<Long> vehicleIds = new HashSet<>();
        // 更新所有映射
        for (FactoryVehicleDo vehicle : vehicles) {
            Long factoryId = vehicle.getFactoryId();
            Long vehicleId = vehicle.getVehicleId();

            // Each vehicle is grouped under its own factory id, so one call can touch several
            // factories.
            vehicleMap.put(factoryId, vehicleId);
            factoryIds.add(factoryId);
            vehicleIds.add(vehicleId);
        }
        // 组织所有企业
        factoryMap.putAll(thirdData.getId(), factoryIds);
        // 车辆 -> 地址
        String url = StringUtil.formatUrl(thirdData.getUrl());
        urlToVehiclesMap.putAll(url, vehicleIds);
        // 组织 -> URL
        urlMap.put(thirdData.getOrganizationId(), url);
        // 扩展类型，放入接口信息
        postAddThirdData(thirdData);

        // 订阅车辆
        postAddVehicle(vehicleIds);
    }

    /**
     * 接口删除
     * @param thirdIds 接口ID
     */
    public void onInterfaceDeleted(Collection<Long> thirdIds) {
        // 取消组织与企业的映射
        Set<Long> removedFactoryIds = factoryMap.removeKeys(thirdIds);
        // If these record ids had no registered factories, no vehicles are looked up or
        // unsubscribed.
        if (removedFactoryIds.isEmpty()) {
            return;
        }
        // 取消企业与车辆的映射
        Set<Long> removedVehicleIds = vehicleMap.removeKeys(removedFactoryIds);
        // 删除车辆目录，整合逻辑
        afterMonitorDeleted(removedVehicleIds);
    }

    /**
     * 接口信息更新【可新增，可更新，可删除】
     * @param oldThirdData 旧 第三方接口
     * @param newThirdData 新 第三方接口
     * @param oldCodes 旧接口码
     * @param newCodes 新接口码
     * @param vehicles 车辆列表
     */
    public void onInterfaceUpdated(
            ThirdPartyManagementDo oldThirdData,
            ThirdPartyManagementDo newThirdData,
            Collection<String> oldCodes,
            Collection<String> newCodes,
            List<FactoryVehicleDo> vehicles) {
        // Interface-code membership before and after the edit decides whether this is a no-op, a
        // delete, a URL move or a full re-add.
        boolean containsBefore = oldCodes.contains(interfaceCode);
        boolean containsAfter = newCodes.contains(interfaceCode);

        Long thirdId = oldThirdData.getId();
        Long oldOrgId = oldThirdData.getOrganizationId();
        Long newOrgId = newThirdData.getOrganizationId();
        String oldUrl = oldThirdData.getUrl();
        String newUrl = newThirdData.getUrl();

        // When the organization, the raw URL and code membership are all unchanged, only the
        // credentials can differ. They are refreshed only while the record holds the code and is
        // enabled.
        if (Objects.equals(oldOrgId, newOrgId) && Objects.equals(oldUrl, newUrl) && containsBefore == containsAfter) {
            // 企业不变，权限码不变，地址也不变；认证信息可能已修改，重新放入
            if (containsAfter && newThirdData.isState()) {
                postAddThirdData(newThirdData);
            }
            return;
        }
        // The record never concerned this interface code.
        if (!containsBefore && !containsAfter) {
            // 无权限控制
            return;
        }

        if (containsBefore && !containsAfter) {
            // 新版本没有权限了，直接删除
            onInterfaceDeleted(Collections.singletonList(thirdId));
            return;
        }

        // 原先有权限控制，企业没有发生变化，只有新旧URL改变
        if (containsBefore && Objects.equals(oldOrgId, newOrgId)) {
            // 企业不变，地址变化
            // 企业与URL映射可以直接使用新URL替换
            urlMap.put(oldOrgId, StringUtil.formatUrl(newUrl));

            // 旧接口中的车辆全部转移到新接口上来
            Set<Long> vehicleSet = urlToVehiclesMap.remove(StringUtil.formatUrl(oldUrl));
            if (CollectionUtils.isNotEmpty(vehicleSet)) {
                // 迁移车辆数据
                urlToVehiclesMap.putAll(StringUtil.formatUrl(newUrl), vehicleSet);
            }
            // 扩展类型，放入接口信息
            postAddThirdData(newThirdData);

            // The remaining cases are a newly granted code or a changed organization. Both are
            // handled as a delete followed by onInterfaceAdded, which checks the state and code
            // again.
            return;
        }

        // 企业变更，全部删除，删除相当于删除一个接口拥有【车辆】，相当于企业变更
        onInterfaceDeleted(Collections.singletonList(thirdId));
        // 直接新增
        onInterfaceAdded(newThirdData, newCodes, vehicles);
    }

    /**
     * 企业删除
     * @param factoryIds 企业ID
     */
    public void onFactoryDeleted(Collection<Long> factoryIds) {
        // 取消企业映射
        if(factoryMap.removeValues(factoryIds)) {
            // When removeValues returns true, vehicle cleanup is skipped. Otherwise the factories'
            // vehicles are removed and unsubscribed.
            return;
        }

        // 取消车辆目录
        Set<Long> removedVehicleIds = vehicleMap.removeKeys(factoryIds);
        // Removed vehicles are also dropped from every URL's push set before they are
        // unsubscribed.
        afterMonitorDeleted(removedVehicleIds);
    }

    /**
     * 车辆添加
     * @param vehicleIds 车辆
     */
    public void onMonitorAdded(Long factoryOrgId, Long factoryId, Collection<Long> vehicleIds) {
        // Only factories already tracked in vehicleMap accept new vehicles; others are ignored.
        if (!vehicleMap.containsKey(factoryId)) {
            return;
        }
        // 维护车辆映射目录
        vehicleMap.putAll(factoryId, vehicleIds);

        // 维护地址与车辆映射
        String url = urlMap.get(factoryOrgId);
        // When the factory's organization has no URL entry, the vehicles are tracked and
        // subscribed but are not put into any push set.
        if (url != null) {
            urlToVehiclesMap.putAll(url, vehicleIds);
        }

        // 订阅车辆数据
        postAddVehicle(vehicleIds);
    }

    /**
     * 车辆删除
     * @param factoryId 企业ID
     */
    public void onMonitorDeleted(Long factoryId, Collection<Long> vehicleIds) {
        // Vehicles of untracked factories are ignored.
        if (!vehicleMap.containsKey(factoryId)) {
            return;
        }
        // 维护车辆映射目录
        Set<Long> removedVehicleIds = vehicleMap.removeAll(factoryId, vehicleIds);
        // 删除车辆目录，整合逻辑
        afterMonitorDeleted(removedVehicleIds);
    }

    /**
     * 删除车辆之后整合逻辑，取消订阅和推送列表中剔除
     * @param removedVehicleIds 删除的车辆
     */
    private void afterMonitorDeleted(Set<Long> removedVehicleIds) {
        // 从推送列表中剔除
        urlToVehiclesMap.removeValues(removedVehicleIds);

        // 取消订阅
        postDeleteVehicle(removedVehicleIds);
    }


    /**
     * 获取该车主动上报的接口，一辆车可能属于多个接口
     * @param vehicleId 车辆ID
     * @return 拥有该车的接口服务地址
     */
    public Set<String> getPushUrls(Long vehicleId) {
        // Scans every URL entry, so a vehicle held under two URLs returns both, and an unknown
        // vehicle returns an empty set.
        return urlToVehiclesMap.entrySet()
                .stream()
                .filter(entry -> entry.getValue().contains(vehicleId))
                .map(Map.Entry::getKey)
                .collect(Collectors.toSet());
    }

    /**
     * 获取所有支持主动推送的地址与预留车辆ID
     */
    public Map<String, Set<Long>> getPushData() {
        // The base class reports no push data; subclasses that push on a schedule override this.
        return Collections.emptyMap();
    }

    /**
     * 子类扩展，新增接口
     * @param thirdData 第三方接口信息
     */
    protected void postAddThirdData(final ThirdPartyManagementDo thirdData) { }

    /**
     * 子类扩展，新增车辆
     * @param vehicleIds 车辆列表
     */
    protected void postAddVehicle(Collection<Long> vehicleIds) { }

    /**
     * 子类扩展，删除车辆
     * @param removedVehicleIds 车辆列表
     */
    protected void postDeleteVehicle(Collection<Long> removedVehicleIds) { }
}
