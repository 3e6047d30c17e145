/*
 * Gathers the data that third-party push tasks need: the enabled third parties for an interface
 * code, factory and vehicle ids for organisations, location-frequency settings, address lookups
 * and monitor details. It adds and removes location subscriptions for vehicles under the key
 * thirdPartyMonitorLocation. It also keeps an in-memory map of per-organisation auth settings,
 * built from third-party records by addZlAuth and read back by getZlAuth. The map lives only in
 * this bean instance and is rebuilt only as addZlAuth is called.
 */
package com.zw.third.handler;

import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.FactoryVehicleDo;
import com.zw.commercial.concrete.domain.ThirdPartyInterfaceSettingDo;
import com.zw.commercial.concrete.domain.VehicleLocationFrequencySettingDo;
import com.zw.commercial.concrete.domain.docking.ThirdPartyManagementDo;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.mapper.core.FactoryVehicleDao;
import com.zw.commercial.concrete.mapper.docking.StandardizedInterfaceDao;
import com.zw.commercial.concrete.mapper.docking.ThirdPartyManagementDao;
import com.zw.common.config.AddressUtil;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.mq.subscribe.SubscribeHelper;
import com.zw.third.feign.MoClientThird;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import javax.validation.constraints.NotNull;

import org.apache.commons.collections4.CollectionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.lang.NonNull;
import org.springframework.stereotype.Component;

/**
 * <p>Description: 第三方接口数据助手</p>
 */
@Component
public class InterfaceDataHelper {

    private static final Logger log = LoggerFactory.getLogger(InterfaceDataHelper.class);

    @NonNull
    private final ThirdPartyManagementDao thirdPartyManagementDao;
    @NonNull
    private final FactoryDao factoryDao;
    @NonNull
    private final FactoryVehicleDao factoryVehicleDao;
    @NonNull
    private final SubscribeHelper subscribeHelper;
    @NonNull
    private final StandardizedInterfaceDao standardizedInterfaceDao;
    
    @NotNull
    private final AddressUtil addressUtil;
    
    /**
     * Injected through the setter rather than the constructor, so this stays null until Spring
     * calls setMonitoringObjectClient, and queryMonitor or listMonitors used before then throw a
     * NullPointerException.
     */
    @NotNull
    private MoClientThird moClientThird;

    @Autowired
    public void setMonitoringObjectClient(MoClientThird moClientThird) {
        this.moClientThird = moClientThird;
    }

    /**
     * Keyed by organisation id, with one auth entry per organisation.
     */
    private final Map<Long, ZlAuth> zlAuthMap = new HashMap<>();

    public InterfaceDataHelper(@NonNull ThirdPartyManagementDao thirdPartyManagementDao,
                               @NonNull FactoryDao factoryDao,
                               @NonNull FactoryVehicleDao factoryVehicleDao,
                               @NonNull SubscribeHelper subscribeHelper,
                               @NonNull StandardizedInterfaceDao standardizedInterfaceDao,
                               @NotNull AddressUtil addressUtil) {
        this.thirdPartyManagementDao = thirdPartyManagementDao;
        this.factoryDao = factoryDao;
        this.factoryVehicleDao = factoryVehicleDao;
        this.subscribeHelper = subscribeHelper;
        this.standardizedInterfaceDao = standardizedInterfaceDao;
        this.addressUtil = addressUtil;
    }

    /**
     * Resolves the settings for the single interface code, collects the distinct third-party ids
     * from them, then fetches only records with state 1; with no settings the second query is
     * skipped and an empty list is returned.
     */
    public List<ThirdPartyManagementDo> loadThirdData(String interfaceCode) {
        // 启用的第三方
        List<ThirdPartyInterfaceSettingDo> settings = thirdPartyManagementDao.findInterfaceSettingByCodes(
            Collections.singletonList(interfaceCode));
        if (CollectionUtils.isEmpty(settings)) {
            return Collections.emptyList();
        }
        Set<Long> allThirdPartId = settings.stream()
            .map(ThirdPartyInterfaceSettingDo::getThirdPartyId)
            .collect(Collectors.toSet());
        return thirdPartyManagementDao.getByIdsAndState(allThirdPartId, 1);
    }

    public Set<Long> loadFactoryId(Set<Long> orgIds) {
        // A null enable flag is passed through to the query; returning a set collapses any
        // duplicate factory ids.
        List<FactoryDo> factoryList = factoryDao.findFactoryByOrgIdsAndEnable(orgIds, null);
        return factoryList.stream().map(FactoryDo::getId).collect(Collectors.toSet());
    }

    /**
     * Returns the distinct vehicle ids of non-ended factory-vehicle links and, as a side effect,
     * appends every link to collector; for example links (f1,v7) and (f2,v7) add both links and
     * return {v7}, while no links leave collector untouched.
     */
    public Set<Long> loadVehicleId(Collection<Long> factoryIds, Collection<FactoryVehicleDo> collector) {
        List<FactoryVehicleDo> factoryVehicleDos = factoryVehicleDao.listNonEndByFactoryIds(factoryIds);
        if (CollectionUtils.isEmpty(factoryVehicleDos)) {
            return Collections.emptySet();
        }
        collector.addAll(factoryVehicleDos);
        return factoryVehicleDos.stream().map(FactoryVehicleDo::getVehicleId).collect(Collectors.toSet());
    }

    public void subscribe(Collection<Long> vehicleIds) {
        // A null or empty collection skips the subscription call entirely.
        if (CollectionUtils.isEmpty(vehicleIds)) {
            return;
        }
        subscribeHelper.addThirdSubscribe(vehicleIds, "thirdPartyMonitorLocation");
    }

    public void unsubscribe(Collection<Long> vehicleIds) {
        // Same guard as subscribe, so nothing is sent for an empty batch.
        if (CollectionUtils.isEmpty(vehicleIds)) {
            return;
        }
        subscribeHelper.unsubscribeThird(vehicleIds, "thirdPartyMonitorLocation");
    }

    /**
     * Returns an empty list rather than null when no settings exist.
     */
    public List<VehicleLocationFrequencySettingDo> loadPushFrequency() {
        List<VehicleLocationFrequencySettingDo> result = standardizedInterfaceDao.getAll();
        if (CollectionUtils.isEmpty(result)) {
            return Collections.emptyList();
        }
        return result;
    }

    public Map<String, String> getAddressPairMap(Collection<String> locationsSet) {
        return addressUtil.getAddressPairMap(locationsSet);
    }

    public MonitorDto queryMonitor(Long moId) {
        // A failure result becomes null, so callers must null-check; unlike listMonitors, an
        // exception from the client is not caught here.
        return moClientThird.findMonitor(moId).orElse(null);
    }

    public List<MonitorDto> listMonitors(Collection<Long> moIds) {
        // A thrown exception and a failure result both yield an empty list, so callers cannot tell
        // "no monitors" from "lookup failed".
        try {
            return moClientThird.listMonitors(moIds).orElse(Collections.emptyList());
        } catch (Exception e) {
            log.error("获取监控对象信息异常", e);
            return Collections.emptyList();
        }
    }

    /**
     * Maps password to key, code to serial number and username to from; any exception, such as a
     * null thirdData, is logged and the map is left unchanged.
     */
    public void addZlAuth(ThirdPartyManagementDo thirdData) {
        try {
            Long orgId = thirdData.getOrganizationId();
            // The latest entry per organization wins. Later calls with changed credentials
            // replace it.
            ZlAuth auth = new ZlAuth();
            auth.setKey(thirdData.getPassword());
            auth.setSerialNo(thirdData.getCode());
            auth.setFrom(thirdData.getUsername());
            zlAuthMap.put(orgId, auth);
        } catch (Exception e) {
            log.error("保存中联接口认证信息异常", e);
        }
    }

    /**
     * Returns null for an organisation that has never been added.
     */
    public ZlAuth getZlAuth(Long orgId) {
        return zlAuthMap.get(orgId);
    }
}
