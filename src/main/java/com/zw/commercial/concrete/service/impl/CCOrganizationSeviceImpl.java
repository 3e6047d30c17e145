/*
 * Deletes organizations only when nothing still depends on them, using local factory and customer
 * data and counts from the organization and monitoring services. canDelete checks enabled
 * factories and customers locally, then defers to the organization service's own check. delete
 * relies on canDelete, removes the organization, then hands cache removal, a platform instruction
 * and a log to SpringAfterTransactionHelper. deleteMore gathers every count for all ids in bulk,
 * deletes only the unblocked organizations, runs the same follow-up steps directly and reports
 * success and failure counts.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.commercial.concrete.constant.OrganizationException;
import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.dto.DeleteOrganizationParamDto;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.FactoryDao;
import com.zw.commercial.concrete.service.CCOrganizationSevice;
import com.zw.common.dto.LoggerModule;
import com.zw.common.dto.ResultEntity;
import com.zw.common.exception.ZwCommonException;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.mq.message.SendPlatformInnerInstructUtil;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.security.config.transaction.SpringAfterTransactionHelper;
import com.zw.user.dto.organization.CountForOrganization;
import com.zw.user.dto.organization.OrganizationDto;
import com.zw.user.dto.organization.OrganizationResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.springframework.stereotype.Service;

@Service
public class CCOrganizationSeviceImpl implements CCOrganizationSevice {

    private final FactoryDao factoryDao;
    private final CustomerDao customerDao;
    private final OrganizationClient organizationClient;
    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;
    private final MonitoringObjectClient monitoringObjectClient;
    private final RedisHelper redisHelper;


    @Override
    public ResultEntity<Boolean> canDelete(Long id) {
        Set<Long> orgId = Collections.singleton(id);
        // Any returned row blocks deletion; the count inside it is not checked here.
        List<CountForOrganization> countForOrganizations = factoryDao.factoryEnabledCountByOrgId(orgId);
        if (CollectionUtils.isNotEmpty(countForOrganizations)) {
            return ResultEntity.failure(500, OrganizationException.EXIST_FACTORY.message());
        }
        List<CustomerDo> customers = customerDao.findCustomerListByOrgId(orgId);
        if (CollectionUtils.isNotEmpty(customers)) {
            return ResultEntity.failure(500, OrganizationException.EXIST_CUSTOMER.message());
        }
        // Local checks run first, so the remote check is reached only when there are no factories
        // or customers.
        return organizationClient.canDelete(id);
    }

    /**
     * 批量删除组织：只删除没有下属组织、监控对象、设备、SIM卡、分组、从业人员、用户、工厂和客户的组织
     *
     * @return java.util.Map<java.lang.String, java.lang.Integer>
     */

    @Override
    public Map<String, Integer> deleteMore(Set<Long> ids) {
        // The map holds two keys, "failNum" and "successNum", summing to ids.size().
        Map<String, Integer> result = new HashMap<>();
        // 校验要删除的组织是否存在
        List<OrganizationResp> organizationsById = organizationClient.findOrganizationsById(ids).orElseThrow(ZwCommonException.ORGANIZATION_NOT_FOUNT);
        if (organizationsById.size() != ids.size()) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // Names are kept only for the log entries of deleted organizations.
        Map<Long, String> orgIdAndNameMap = organizationsById.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));

        Set<Long> deleteId = new HashSet<>();
        List<String> deleteKeys = new ArrayList<>();
        List<String> log = new ArrayList<>();
        List<DeleteOrganizationParamDto> deleteOrganizationParamList = new ArrayList<>();
        // 查询组织数量
        List<CountForOrganization> orgCount = organizationClient.countForOrganization(ids).orElseThrow(ZwCommonException.ORGANIZATION_NOT_FOUNT);
        Map<Long, Integer> orgMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(orgCount)) {
            orgMap = orgCount.stream().collect(Collectors.toMap(CountForOrganization::getOrgId, CountForOrganization::getCount));
        }
        // 查询监控对象、设备等数量
        List<CountForOrganization> countForOrganizations = monitoringObjectClient.getCountForOrganization(ids).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
        Map<String, List<CountForOrganization>> monitorCountMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(countForOrganizations)) {
            monitorCountMap = countForOrganizations.stream().collect(Collectors.groupingBy(CountForOrganization::getType));
        }
        Map<Long, Integer> monitorMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(monitorCountMap.get("monitor"))) {
            monitorMap = monitorCountMap.get("monitor").stream().collect(Collectors.toMap(CountForOrganization::getOrgId, CountForOrganization::getCount));
        }
        Map<Long, Integer> deviceMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(monitorCountMap.get("device"))) {
            deviceMap = monitorCountMap.get("device").stream().collect(Collectors.toMap(CountForOrganization::getOrgId, CountForOrganization::getCount));
        }
        Map<Long, Integer> simCardMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(monitorCountMap.get("simcard"))) {
            simCardMap = monitorCountMap.get("simcard").stream().collect(Collectors.toMap(CountForOrganization::getOrgId, CountForOrganization::getCount));
        }
        Map<Long, Integer> groupMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(monitorCountMap.get("group"))) {
            groupMap = monitorCountMap.get("group").stream().collect(Collectors.toMap(CountForOrganization::getOrgId, CountForOrganization::getCount));
        }
        Map<Long, Integer> prefessionalsMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(monitorCountMap.get("professional"))) {
            prefessionalsMap = monitorCountMap.get("professional").stream().collect(Collectors.toMap(CountForOrganization::getOrgId, CountForOrganization::getCount));
        }

        // 查询组织下用户
        List<CountForOrganization> userCount = organizationClient.getUserCountByOrg(ids).orElseThrow(ZwCommonException.RESOURCE_NOT_FOUND);
        Map<Long, Integer> userMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(userCount)) {
            userMap = userCount.stream().collect(Collectors.toMap(CountForOrganization::getOrgId, CountForOrganization::getCount));
        }

        // 查询组织下工厂
        List<CountForOrganization> factoryCount = factoryDao.factoryEnabledCountByOrgId(ids);
        Map<Long, Integer> factoryMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(factoryCount)) {
            factoryMap = factoryCount.stream().collect(Collectors.toMap(CountForOrganization::getOrgId, CountForOrganization::getCount));
        }
        // 查询组织下客户
        List<CustomerDo> customerCount = customerDao.findCustomerListByOrgId(ids);
        Map<Long, List<CustomerDo>> customerMap = new HashMap<>();
        if (CollectionUtils.isNotEmpty(customerCount)) {
            customerMap = customerCount.stream().collect(Collectors.groupingBy(CustomerDo::getOrganizationId));
        }
        // 校验是否能够删除
        for (Long orgId : ids) {
            if (checkCount(orgMap, orgId) || checkCount(monitorMap, orgId) || checkCount(deviceMap, orgId)
                    ||checkCount(simCardMap, orgId) || checkCount(groupMap, orgId) || checkCount(prefessionalsMap, orgId)
                    || checkCount(userMap, orgId) || checkCount(factoryMap, orgId)
                    || (Objects.nonNull(customerMap.get(orgId)) && customerMap.get(orgId).size() > 0)) {
                continue;
            }
            deleteId.add(orgId);
            String deleteKey = RedisKeys.ORGANIZATION.build(orgId);
            deleteKeys.add(deleteKey);
            deleteOrganizationParamList.add(new DeleteOrganizationParamDto(orgId));
            log.add("[" + orgIdAndNameMap.get(orgId) + "]");
        }
        // When every organization is blocked, nothing is sent to the remote service and all ids
        // count as failures.
        if (CollectionUtils.isEmpty(deleteId)) {
            result.put("failNum", ids.size());
            result.put("successNum", 0);
            return result;
        }
        // An empty response or a false result raises DELETE_FAULT, which rejects every deletable
        // organization together.
        if (!organizationClient.deleteOrganizations(deleteId).orElseThrow(ZwCommonException.DELETE_FAULT)) {
            throw ZwCommonException.DELETE_FAULT.build();
        }
        // Only cache keys for the organizations actually deleted are removed.
        redisHelper.deleteKeys(1, deleteKeys.toArray(new String[deleteKeys.size()]));
        // Ids are joined with commas in the order they were collected; deleting 5 and 7 gives
        // "5,7".
        String identificationId = deleteOrganizationParamList.stream()
                .map(DeleteOrganizationParamDto::getId)
                .map(String::valueOf)
                .distinct()
                .collect(Collectors.joining(","));
        // One instruction carries all the deleted ids, where delete sends one per call.
        sendPlatformInnerInstructUtil.sendCommand(40966,
                deleteOrganizationParamList, identificationId);
        // The summary names the first deleted organization and the deleted count, e.g.
        // "批量删除组织[A]等2条记录".
        String operationContent = "批量删除组织" + log.get(0) + "等" + deleteId.size() + "条记录";
        String logContent = "组织名称" + org.apache.commons.lang3.StringUtils.join(log, ",");
        PlatformLoggerEntity
                .newBuilder()
                .module(LoggerModule.BATCH)
                .operationContent(operationContent)
                .logContent(logContent)
                .buildAndSendLog();
        result.put("failNum", ids.size() - deleteId.size());
        result.put("successNum", deleteId.size());
        return result;
    }

    @Override
    public ResultEntity<Boolean> delete(Long id) {
        // Fetching first makes an unknown id raise ORGANIZATION_NOT_FOUNT and keeps the name for
        // the log, which is written after deletion.
        OrganizationDto org = organizationClient.getOrganizationById(id)
                .orElseThrow(ZwCommonException.ORGANIZATION_NOT_FOUNT);
        ResultEntity<Boolean> canDelete = canDelete(id);
        // Any non-200 result from canDelete, local or remote, is returned to the caller unchanged.
        if (canDelete.getCode() != 200) {
            return canDelete;
        }
        // 删除组织
        boolean result = organizationClient.deleteOrganizations(Collections.singleton(id)).orElseThrow(ZwCommonException.DELETE_FAULT);
        if (!result) {
            throw ZwCommonException.DELETE_FAULT.build();
        }
        // Cache removal, the instruction and the log go to SpringAfterTransactionHelper.execute
        // rather than running inline, unlike in deleteMore.
        SpringAfterTransactionHelper.execute(() -> {
            redisHelper.delete(1, RedisKeys.ORGANIZATION.build(id));
            sendPlatformInnerInstructUtil.sendCommand(40966,
                    Collections.singletonList(new DeleteOrganizationParamDto(id)), String.valueOf(id));
            // 记录平台日志
            PlatformLoggerEntity
                    .newBuilder()
                    .operationContent("删除组织[" + org.getName() + "]")
                    .buildAndSendLog();
        });

        return ResultEntity.success(true);
    }

    /**
     * Returns true only for a present, positive count; a missing entry or zero does not block
     * deletion.
     */
    private boolean checkCount(Map<Long, Integer> map, Long id) {
        return (Objects.nonNull(map.get(id))) && (map.get(id) > 0);
    }

    public CCOrganizationSeviceImpl(FactoryDao factoryDao, CustomerDao customerDao,
                                    OrganizationClient organizationClient,
                                    SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil,
                                    MonitoringObjectClient monitoringObjectClient, RedisHelper redisHelper) {
        this.factoryDao = factoryDao;
        this.customerDao = customerDao;
        this.organizationClient = organizationClient;
        this.sendPlatformInnerInstructUtil = sendPlatformInnerInstructUtil;
        this.monitoringObjectClient = monitoringObjectClient;
        this.redisHelper = redisHelper;
    }
}
