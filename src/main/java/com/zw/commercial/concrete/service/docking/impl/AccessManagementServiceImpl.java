/*
 * Manages third-party access records. Each record is stored through AccessManagementDao and tied,
 * by a generated user id, to an account held by the organization service behind
 * OrganizationClient. Create, update and delete change the local row first and then the remote
 * account, role or user, and throw when a remote step reports failure. Single-record writes end by
 * sending a platform operation log. Reads merge local rows with organization names, role
 * permissions and app id/secret pairs fetched remotely by that user id. Name clashes are checked
 * locally per organization, while username clashes are checked by the organization service.
 */
package com.zw.commercial.concrete.service.docking.impl;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.constant.DockingException;
import com.zw.commercial.concrete.domain.docking.AccessAddUserDo;
import com.zw.commercial.concrete.domain.docking.AccessManagementDo;
import com.zw.commercial.concrete.domain.docking.AccessUpdateRoleDo;
import com.zw.commercial.concrete.dto.docking.AccessManagementReq;
import com.zw.commercial.concrete.dto.docking.AccessManagementResp;
import com.zw.commercial.concrete.dto.docking.DockingPageQuery;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.docking.AccessManagementDao;
import com.zw.commercial.concrete.service.docking.AccessManagementService;
import com.zw.common.dto.ThirdAppSecretDto;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.dto.resp.ResultNumResp;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.PageUtils;
import com.zw.common.util.StringUtil;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.security.util.SystemHelper;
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
public class AccessManagementServiceImpl implements AccessManagementService {

    /**
     * Holds the local access rows; its userId column is the only link to the remote account.
     */
    private final AccessManagementDao accessManagementDao;
    private final ModelMapper modelMapper;
    /**
     * Remote organization service used for organization lookups, account creation and deletion,
     * usernames, roles and app secrets; each call's result is read with get().
     */
    private final OrganizationClient organizationClient;

    @Override
    public Page<AccessManagementResp> getPage(DockingPageQuery query) {
        Page<AccessManagementResp> result = new Page<>();
        // Escapes LIKE wildcards in the keyword so a user-typed % or _ is matched literally rather
        // than as a pattern.
        if (StringUtils.isNotBlank(query.getKeyword())) {
            query.setKeyword(StringUtil.mysqlLikeWildcardTranslation(query.getKeyword()));
        }
        // Every organization is fetched, both to name each row and, when no orgId filter is given,
        // to search across all of them; an empty list aborts with RESOURCE_NOT_FOUND.
        List<OrganizationResp> organizations = organizationClient.getOrganizations(null, null).get();
        if (CollectionUtils.isEmpty(organizations)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // Collectors.toMap throws IllegalStateException if two organizations share an id.
        Map<Long, OrganizationResp> orgMap = organizations.stream().collect(Collectors.toMap(OrganizationResp::getId, Function.identity()));
        Set<Long> orgIds = new HashSet<>();
        // With no orgId in the query, the search covers every known organization id; otherwise
        // only the requested one, which is not checked against orgMap here.
        if (Objects.isNull(query.getOrgId())) {
            orgIds = orgMap.keySet();
        } else {
            orgIds.add(query.getOrgId());
        }
        // Effectively-final copy so the paging lambda can capture it.
        Set<Long> finalOrgIds = orgIds;
        Page<AccessManagementDo> page = PageUtils.page(query, () -> accessManagementDao.getPage(finalOrgIds, query));
        if (CollectionUtils.isNotEmpty(page)) {
            List<Long> userIds = page.stream().map(AccessManagementDo::getUserId).collect(Collectors.toList());
            // App secrets are fetched once for the whole page and keyed by account id, which
            // matches the row's userId.
            List<ThirdAppSecretDto> thirdAppSecrets = organizationClient.getAppSecret(userIds).get();
            Map<Long, ThirdAppSecretDto> secretMap = thirdAppSecrets.stream().collect(Collectors.toMap(ThirdAppSecretDto::getId, Function.identity()));
            page.forEach(o -> {
                AccessManagementResp map = modelMapper.map(o, AccessManagementResp.class);
                // The create time is narrowed to a date, so the response carries no time of day.
                map.setCreateDataTime(LocalDate.from(o.getCreateDataTime()));
                map.setOrganization(orgMap.get(o.getOrganizationId()).getName());
                ThirdAppSecretDto thirdAppSecretDto = secretMap.get(o.getUserId());
                map.setAppId(thirdAppSecretDto.getAppId());
                map.setSecretPlain(thirdAppSecretDto.getAppSecretPlain());
                result.add(map);
            });
            // The total comes from the database page, not from the number of rows mapped, so
            // paging controls see the full count.
            result.setTotal(page.getTotal());
        }
        return result;
    }

    @Override
    public Boolean addAccess(AccessManagementReq dto) {
        // Passes a null id because no record exists yet, so any same-named record in the
        // organization counts as a clash.
        if (checkName(dto.getOrganizationId(), null, dto.getName())) {
            throw DockingException.DOCKING_NAME_IS_EXIST.build();
        }
        if (checkUsername(dto.getUsername())) {
            throw DockingException.USER_NAME_IS_EXIST.build();
        }
        AccessManagementDo accessManagementDo = modelMapper.map(dto, AccessManagementDo.class);
        // Two fresh ids: one for the access row and one that becomes the remote account's id,
        // linking the two.
        accessManagementDo.setId(IdUtil.next());
        accessManagementDo.setUserId(IdUtil.next());
        String username = SystemHelper.getUsername();
        accessManagementDo.setCreateDataUsername(username);
        accessManagementDo.setUpdateDataUsername(username);
        boolean success = accessManagementDao.addAccess(accessManagementDo);
        if (!success) {
            throw ZwCommonException.ADD_FAULT.build();
        }
        // The remote account is created only after the local insert succeeds and reuses the userId
        // just generated, so detail and getPage can later find its secret.
        AccessAddUserDo addUserDo = modelMapper.map(dto, AccessAddUserDo.class);
        addUserDo.setUserId(accessManagementDo.getUserId());
        Boolean successAdd = organizationClient.addAccessUser(addUserDo).get();
        if (!successAdd) {
            throw ZwCommonException.ADD_FAULT.build();
        }
        // The organization is looked up only to put its name in the log text.
        OrganizationDto org = organizationClient.getOrganizationById(dto.getOrganizationId()).get();
        String operationContent = LogConvert.ADD_INTERFACE.getContent(dto.getName());
        String content = LogConvert.INTERFACE.getContent(org.getName(), dto.getUsername(), dto.getNumber());
        PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(content).buildAndSendLog();
        return true;
    }

    @Override
    public Boolean updateAccess(AccessManagementReq dto, Long id) {
        // The stored row is read first; its username and userId drive the remote steps below.
        AccessManagementDo access = accessManagementDao.get(id);
        if (Objects.isNull(access)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // Unlike addAccess, the record's own id is passed to the name lookup.
        if (checkName(dto.getOrganizationId(), id, dto.getName())) {
            throw DockingException.DOCKING_NAME_IS_EXIST.build();
        }
        // Username uniqueness is only checked when the name changes, so keeping the current
        // username never clashes with the record's own account; dto.getUsername() must be non-null
        // here.
        if (!dto.getUsername().equals(access.getUsername()) && checkUsername(dto.getUsername())) {
            throw DockingException.USER_NAME_IS_EXIST.build();
        }
        AccessManagementDo accessManagementDo = modelMapper.map(dto, AccessManagementDo.class);
        accessManagementDo.setId(id);
        accessManagementDo.setUpdateDataUsername(SystemHelper.getUsername());
        // Only the update audit fields are set; the create fields are left out of the mapped
        // object.
        accessManagementDo.setUpdateDataTime(LocalDateTime.now());
        accessManagementDao.update(accessManagementDo);
        // The remote rename uses the stored userId, since the request carries no account id.
        if (!dto.getUsername().equals(access.getUsername())) {
            Boolean updateName = organizationClient.updateUsername(access.getUserId(), dto.getUsername()).get();
            if (!updateName) {
                throw ZwCommonException.UPDATE_FAULT.build();
            }
        }
        // Permissions are pushed to the remote role on every update, even when unchanged.
        AccessUpdateRoleDo accessUpdateRoleDo = new AccessUpdateRoleDo();
        accessUpdateRoleDo.setUserId(access.getUserId());
        accessUpdateRoleDo.setPermissions(dto.getPermissions());
        Boolean updateAccessRole = organizationClient.updateAccessRole(accessUpdateRoleDo).get();
        if (!updateAccessRole) {
            throw ZwCommonException.UPDATE_FAULT.build();
        }
        OrganizationDto org = organizationClient.getOrganizationById(dto.getOrganizationId()).get();
        String operationContent = LogConvert.UPDATE_INTERFACE.getContent(dto.getName());
        String content = LogConvert.INTERFACE.getContent(org.getName(), dto.getUsername(), dto.getNumber());
        PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(content).buildAndSendLog();
        return true;
    }

    @Override
    public AccessManagementResp detail(Long id) {
        AccessManagementDo access = accessManagementDao.get(id);
        if (Objects.isNull(access)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        OrganizationDto organizationDto = organizationClient.getOrganizationById(access.getOrganizationId()).get();
        AccessUpdateRoleDo accessUpdateRoleDo = organizationClient.getRole(access.getUserId()).get();
        AccessManagementResp dto = modelMapper.map(access, AccessManagementResp.class);
        dto.setOrganization(organizationDto.getName());
        dto.setPermissions(accessUpdateRoleDo.getPermissions());
        // Uses the same list-based secret call as getPage, wrapped around the single userId.
        List<ThirdAppSecretDto> thirdAppSecrets = organizationClient.getAppSecret(Collections.singletonList(access.getUserId())).get();
        Map<Long, ThirdAppSecretDto> secretMap = thirdAppSecrets.stream().collect(Collectors.toMap(ThirdAppSecretDto::getId, Function.identity()));
        ThirdAppSecretDto thirdAppSecretDto = secretMap.get(access.getUserId());
        dto.setAppId(thirdAppSecretDto.getAppId());
        dto.setSecretPlain(thirdAppSecretDto.getAppSecretPlain());
        return dto;
    }

    @Override
    public Boolean deleteAccess(Long id) {
        AccessManagementDo access = accessManagementDao.get(id);
        if (Objects.isNull(access)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // The local row is removed before the remote account; the result of deleteUser is not
        // inspected.
        accessManagementDao.delete(Collections.singletonList(id));
        organizationClient.deleteUser(Collections.singleton(access.getUserId()));
        // The name, username and count for the log come from the row read before deletion.
        OrganizationDto org = organizationClient.getOrganizationById(access.getOrganizationId()).get();
        String operationContent = LogConvert.DEL_INTERFACE.getContent(access.getName());
        String content = LogConvert.INTERFACE.getContent(org.getName(), access.getUsername(), access.getNumber());
        PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(content).buildAndSendLog();
        return true;
    }

    @Override
    public ResultNumResp batchDelete(Set<Long> ids) {
        // Account ids are read before the delete so the linked remote users can be removed too.
        Set<Long> userIds = accessManagementDao.getUserIds(ids);
        accessManagementDao.delete(ids);
        organizationClient.deleteUser(userIds);
        ResultNumResp result = new ResultNumResp(ids.size(), 0);
        List<AccessManagementDo> list = accessManagementDao.findByIds(ids);
        if (CollectionUtils.isEmpty(list)) {
            return result;
        }
        // Organization names are fetched in one call for all rows in the log.
        Set<Long> orgIds = list.stream().map(AccessManagementDo::getOrganizationId).collect(Collectors.toSet());
        Map<Long, String> orgMap = organizationClient.findOrganizationsById(orgIds).get()
                .stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        StringBuilder builder = new StringBuilder("关联组织/用户名/可调用接口数");
        // Each row adds "[org/username/number],"; for two rows the text ends
        // "...[A/u1/3],[B/u2/5],".
        list.forEach(o -> builder.append("[").append(orgMap.get(o.getOrganizationId())).append("/")
                .append(o.getUsername()).append("/").append(o.getNumber()).append("],"));
        // Drops the trailing comma; the list is non-empty here, so at least one entry and one
        // comma exist.
        builder.delete(builder.length() - 1, builder.length());
        // The operation text names only the first row and the row count.
        String operationContent = LogConvert.DEL_INTERFACE_BATCH.getContent(list.get(0).getName(), list.size());
        PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(builder.toString()).buildAndSendLog();
        return result;
    }

    @Override
    public Boolean checkName(Long orgId, Long id, String name) {
        Long byName = accessManagementDao.findByName(name, id, orgId);
        return Objects.nonNull(byName);
    }

    private boolean checkUsername(String username) {
        // Unboxes the remote Boolean; true means the username is already taken.
        return organizationClient.checkUsername(username).get();
    }

    /**
     * Constructor injection of the three collaborators used by every method.
     */
    public AccessManagementServiceImpl(AccessManagementDao accessManagementDao, ModelMapper modelMapper, OrganizationClient organizationClient) {
        this.accessManagementDao = accessManagementDao;
        this.modelMapper = modelMapper;
        this.organizationClient = organizationClient;
    }
}
