/*
 * Manages third-party accounts that belong to organizations: a paged list, detail, add, update,
 * single and batch delete, plus a check that a name is unique within an organization. Add and
 * update run checkName first and reject a duplicate name. Add, update, delete and batch delete
 * write the account row and its interface-code settings through the DAO, then pass the change to
 * ThirdPartyDataMaintenance. After that they send a platform log built from the organization name,
 * username and number. Organization names are not stored with the account; they are fetched from
 * OrganizationClient on each call.
 */
package com.zw.commercial.concrete.service.docking.impl;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.constant.DockingException;
import com.zw.commercial.concrete.domain.docking.ThirdPartyManagementDo;
import com.zw.commercial.concrete.dto.docking.DockingPageQuery;
import com.zw.commercial.concrete.dto.docking.ThirdPartyManagementDto;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.docking.ThirdPartyManagementDao;
import com.zw.commercial.concrete.service.docking.ThirdPartyManagementService;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.dto.resp.ResultNumResp;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.PageUtils;
import com.zw.common.util.StringUtil;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.security.util.SystemHelper;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.user.dto.organization.OrganizationDto;
import com.zw.user.dto.organization.OrganizationResp;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class ThirdPartyManagementServiceImpl implements ThirdPartyManagementService {

    private final ThirdPartyManagementDao thirdPartyManagementDao;
    private final ModelMapper             modelMapper;
    private final OrganizationClient      organizationClient;
    /**
     * Receives every change to an account's interface codes after the DAO writes, so its map
     * follows the stored settings; add skips it when no codes are given.
     */
    private final ThirdPartyDataMaintenance       thirdPartyDataMaintenance;

    @Override
    public com.github.pagehelper.Page<ThirdPartyManagementDto> getPage(DockingPageQuery query) {
        // A fresh Page is returned, holding the mapped DTOs and the queried page's total.
        com.github.pagehelper.Page<ThirdPartyManagementDto> result = new com.github.pagehelper.Page<>();
        // A non-blank keyword goes through the LIKE-wildcard translation before it reaches the DAO
        // query; a blank or null keyword is left unchanged.
        if(StringUtils.isNotBlank(query.getKeyword())){
            query.setKeyword(StringUtil.mysqlLikeWildcardTranslation(query.getKeyword()));
        }
        // Both filters are null, so every organization is fetched; the list decides the orgIds
        // filter and gives each row its organization name. An empty list raises
        // RESOURCE_NOT_FOUND.
        List<OrganizationResp> organizations = organizationClient.getOrganizations(null, null).get();
        if (CollectionUtils.isEmpty(organizations)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // Collectors.toMap throws IllegalStateException if two organizations share an id.
        Map<Long, OrganizationResp> orgMap = organizations.stream()
            .collect(Collectors.toMap(OrganizationResp::getId, Function.identity()));
        Set<Long> orgIds = new HashSet<>();
        // Without an orgId the query spans every fetched organization; with one, only that id is
        // searched.
        if (Objects.isNull(query.getOrgId())) {
            orgIds = orgMap.keySet();
        } else {
            orgIds.add(query.getOrgId());
        }
        // The lambda below needs an effectively final variable, and orgIds may be reassigned
        // above.
        Set<Long> finalOrgIds = orgIds;
        // PageUtils.page runs the DAO query under the paging settings in query, so the total
        // copied next counts all matches, not only this page.
        Page<ThirdPartyManagementDo> page = PageUtils.page(query, () -> thirdPartyManagementDao.getPage(finalOrgIds, query));
        result.setTotal(page.getTotal());
        if (CollectionUtils.isNotEmpty(page)) {
            page.forEach(o -> {
                ThirdPartyManagementDto map = modelMapper.map(o, ThirdPartyManagementDto.class);
                // The DTO keeps only the date part of the creation timestamp; the time of day is
                // dropped.
                map.setCreateDataTime(LocalDate.from(o.getCreateDataTime()));
                map.setOrganization(orgMap.get(o.getOrganizationId()).getName());
                result.add(map);
            });
        }
        return result;
    }

    @Override
    public Boolean addThirdParty(ThirdPartyManagementDto dto) {
        //判断名称是否存在
        if (checkName(dto.getOrganizationId(), null, dto.getName())) {
            throw DockingException.DOCKING_NAME_IS_EXIST.build();
        }
        ThirdPartyManagementDo thirdPartyManagementDo = modelMapper.map(dto, ThirdPartyManagementDo.class);
        String username = SystemHelper.getUsername();
        thirdPartyManagementDo.setCreateDataUsername(username);
        thirdPartyManagementDo.setUpdateDataUsername(username);
        // The id is generated before the insert because the settings rows and the map entry below
        // need it.
        long id = IdUtil.next();
        thirdPartyManagementDo.setId(id);
        boolean success = thirdPartyManagementDao.addThirdParty(thirdPartyManagementDo);
        // On a failed insert ADD_FAULT is thrown before any settings, map entry or log are
        // written.
        if (!success) {
            throw ZwCommonException.ADD_FAULT.build();
        }
        Set<String> interfaceCode = dto.getInterfaceCode();
        // With no interface codes, add ends here: no settings rows, no map entry and no log.
        if(CollectionUtils.isEmpty(interfaceCode)){
            return true;
        }
        thirdPartyManagementDao.addThirdPartySetting(thirdPartyManagementDo.getId(), interfaceCode);
        // map
        thirdPartyDataMaintenance.addThirdPartyInterfaceMaintenanceMap(thirdPartyManagementDo, interfaceCode);
        
        // The organization is looked up only now, to put its name into the log content with the
        // account's username and number.
        OrganizationDto org = organizationClient.getOrganizationById(dto.getOrganizationId()).get();
        // 添加第三方操作日志
        String operationContent = LogConvert.ADD_THIRD.getContent(dto.getName());
        String content = LogConvert.INTERFACE.getContent(org.getName(), dto.getUsername(),dto.getNumber());
        PlatformLoggerEntity.newBuilder()
            .operationContent(operationContent)
            .logContent(content).buildAndSendLog();
        return true;
    }

    @Override
    public Boolean updateThirdParty(ThirdPartyManagementDto dto, Long id) {
        // The stored record is kept so the map update can be told what the account looked like
        // before the edit.
        ThirdPartyManagementDo oldThirdPartyManagementDo = thirdPartyManagementDao.get(id);
        if(Objects.isNull(oldThirdPartyManagementDo)){
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }

        //判断名称是否存在
        if (checkName(dto.getOrganizationId(), id, dto.getName())) {
            throw DockingException.DOCKING_NAME_IS_EXIST.build();
        }
        // The old codes must be read before deleteSetting below removes them; the map update needs
        // both old and new sets.
        Set<String> oldInterfaceCodes = thirdPartyManagementDao.getInterfaceCodes(id);
        Set<String> interfaceCodes = dto.getInterfaceCode();
        ThirdPartyManagementDo thirdPartyManagementDo = modelMapper.map(dto, ThirdPartyManagementDo.class);
        thirdPartyManagementDo.setId(id);
        thirdPartyManagementDo.setUpdateDataUsername(SystemHelper.getUsername());
        // The update time and user are set here; add leaves the times to the mapper and DAO.
        thirdPartyManagementDo.setUpdateDataTime(LocalDateTime.now());
        thirdPartyManagementDao.update(thirdPartyManagementDo);
        //删除第三方原有授权接口后重新添加
        thirdPartyManagementDao.deleteSetting(Collections.singletonList(id));
        if(CollectionUtils.isNotEmpty(interfaceCodes)){
            thirdPartyManagementDao.addThirdPartySetting(id, interfaceCodes);
        }
        // 编辑map
        thirdPartyDataMaintenance.updateThirdPartyInterfaceMaintenanceMap(oldThirdPartyManagementDo, thirdPartyManagementDo, oldInterfaceCodes, interfaceCodes);
        OrganizationDto org = organizationClient.getOrganizationById(dto.getOrganizationId()).get();
        // 添加第三方操作日志
        String operationContent = LogConvert.UPDATE_THIRD.getContent(dto.getName());
        String content = LogConvert.INTERFACE.getContent(org.getName(), dto.getUsername(),dto.getNumber());
        PlatformLoggerEntity.newBuilder()
            .operationContent(operationContent)
            .logContent(content).buildAndSendLog();
        return true;
    }

    @Override
    public ThirdPartyManagementDto detail(Long id) {
        // Detail combines three lookups: the account row, its organization's name and its
        // interface codes.
        ThirdPartyManagementDo thirdParty = thirdPartyManagementDao.get(id);
        if(Objects.isNull(thirdParty)){
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        OrganizationDto organizationDto = organizationClient.getOrganizationById(thirdParty.getOrganizationId()).get();
        Set<String> interfaceCode = thirdPartyManagementDao.getInterfaceCodes(id);
        ThirdPartyManagementDto dto = modelMapper.map(thirdParty, ThirdPartyManagementDto.class);
        dto.setInterfaceCode(interfaceCode);
        dto.setOrganization(organizationDto.getName());
        return dto;
    }

    @Override
    public Boolean deleteThirdParty(Long id) {
        // The record is loaded before deletion because its organization, name, username and number
        // are needed for the log afterwards.
        ThirdPartyManagementDo dto = thirdPartyManagementDao.get(id);
        if (Objects.isNull(dto)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        thirdPartyManagementDao.delete(Collections.singletonList(id));
        thirdPartyManagementDao.deleteSetting(Collections.singletonList(id));
        // 删除interfaceMaintenanceMap
        thirdPartyDataMaintenance.delThirdPartyInterfaceMaintenanceMapByUniqueIds(Collections.singleton(id));
        OrganizationDto org = organizationClient.getOrganizationById(dto.getOrganizationId()).get();
        // 添加第三方操作日志
        String operationContent = LogConvert.DEL_THIRD.getContent(dto.getName());
        String content = LogConvert.INTERFACE.getContent(org.getName(), dto.getUsername(),dto.getNumber());
        PlatformLoggerEntity.newBuilder()
            .operationContent(operationContent)
            .logContent(content).buildAndSendLog();
        return true;
    }

    @Override
    public ResultNumResp batchDelete(Set<Long> ids) {
        // No existence check is made; the result always reports ids.size() successes and zero
        // failures.
        thirdPartyManagementDao.delete(ids);
        thirdPartyManagementDao.deleteSetting(ids);
        // 删除interfaceMaintenanceMap
        thirdPartyDataMaintenance.delThirdPartyInterfaceMaintenanceMapByUniqueIds(ids);
        ResultNumResp result = new ResultNumResp(ids.size(), 0);
        // 添加批量操作日志
        List<ThirdPartyManagementDo> thirdList = thirdPartyManagementDao.findByIds(ids);
        if (CollectionUtils.isEmpty(thirdList)) {
            return result;
        }
        Set<Long> orgIds = thirdList.stream().map(ThirdPartyManagementDo::getOrganizationId).collect(Collectors.toSet());
        // Organization names are fetched only for the organizations of the returned records.
        Map<Long, String> orgMap = organizationClient.findOrganizationsById(orgIds)
            .get()
            .stream()
            .collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        // Each record adds "[org/username/number]," after the header; two records give header +
        // "[A/u1/3],[B/u2/5]" once the trailing comma is removed below.
        StringBuilder builder = new StringBuilder("关联组织/用户名/可调用接口数");
        thirdList.forEach(o ->{
            builder.append("[").append(orgMap.get(o.getOrganizationId())).append("/").append(o.getUsername()).append("/").append(o.getNumber()).append("],");
        });
        builder.delete(builder.length() -1, builder.length());
        // The summary names the first returned record and the number of records read back, not the
        // number of ids requested.
        String operationContent = LogConvert.DEL_THIRD_BATCH.getContent(thirdList.get(0).getName(), thirdList.size());
        PlatformLoggerEntity.newBuilder()
            .operationContent(operationContent)
            .logContent(builder.toString()).buildAndSendLog();
        return result;
    }

    @Override
    public Boolean checkName(Long orgId, Long id, String name) {
        // Any non-null id from the lookup counts as a clash, so true means the name is taken.
        Long byName = thirdPartyManagementDao.findByName(name, id, orgId);
        return Objects.nonNull(byName);
    }

    public ThirdPartyManagementServiceImpl(ThirdPartyManagementDao thirdPartyManagementDao, ModelMapper modelMapper,
                                           OrganizationClient organizationClient,
                                           ThirdPartyDataMaintenance thirdPartyDataMaintenance) {
        this.thirdPartyManagementDao = thirdPartyManagementDao;
        this.modelMapper = modelMapper;
        this.organizationClient = organizationClient;
        this.thirdPartyDataMaintenance = thirdPartyDataMaintenance;
    }
}
