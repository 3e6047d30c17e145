/*
 * Implements OrganizationClient with bodies that make no call and keep no mutable state. Every
 * method returns ResultEntity.failure() except listIdByOrgId, which returns a success wrapping an
 * empty list. As a result, organization queries, access-user changes and secret lookups show up to
 * callers as failed, while the id list for an organization shows up as successful and empty.
 * Nothing is shared between methods, so calls need no particular order.
 */
package com.zw.commercial.concrete.feign.fallback;

import com.zw.commercial.concrete.domain.docking.AccessAddUserDo;
import com.zw.commercial.concrete.domain.docking.AccessUpdateRoleDo;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.ThirdAppSecretDto;
import com.zw.common.dto.TreeNode;
import com.zw.user.dto.organization.CountForOrganization;
import com.zw.user.dto.organization.OrganizationDto;
import com.zw.user.dto.organization.OrganizationResp;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

@Component
public class OrganizationServiceFallback implements OrganizationClient {
    private static final Logger log = LoggerFactory.getLogger(OrganizationServiceFallback.class);

    @Override
    public ResultEntity<List<OrganizationResp>> getOrganizations(String page, Long userId) {
        // page and userId are ignored, and the failure carries no organization list.
        return ResultEntity.failure();
    }

    /**
     * 获取所有组织 id
     */
    @Override
    public ResultEntity<Set<Long>> getOrganizationIds() {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<String>> getAllOrganizationName() {
        return ResultEntity.failure();
    }

    /**
     * 通过 id 获取组织详情
     */
    @Override
    public ResultEntity<OrganizationDto> getOrganizationById(Long id) {
        return ResultEntity.failure();
    }

    /**
     * 获取组织树型
     *
     * @param query
     * @return
     */
    @Override
    public ResultEntity<Set<TreeNode>> getOrganizationTree(String query) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<OrganizationResp>> findOrganizationsById(Set<Long> orgIds) {
        return ResultEntity.failure();
    }

    /**
     * 根据id集合删除组织
     *
     * @param id
     * @return
     */
    @Override
    public ResultEntity<Boolean> deleteOrganizations(Set<Long> id) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Map<Long, String>> mapOrganizations() {
        // No id-to-name map is built, so callers that translate ids into names get failure instead
        // of an empty map.
        return ResultEntity.failure();
    }

    /**
     * 判断该组织是否可以删除
     *
     * @param id
     * @return
     */
    @Override
    public ResultEntity<Boolean> canDelete(Long id) {
        // Returns failure instead of true or false, so whether the organization may be deleted
        // stays undecided.
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<CountForOrganization>> countForOrganization(Set<Long> orgIds) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<CountForOrganization>> getUserCountByOrg(Set<Long> orgIds) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<Long>> listIdByOrgId(Long ordId) {
        // The only method here that reports success: the empty list lets a caller iterate without
        // a failure branch, but the organization then looks as if it had no linked ids. ordId is
        // not read, so null gets the same answer.
        return ResultEntity.success(Collections.emptyList());
    }

    /**
     * 配置信息类，平台接入配置用户表使用
     * 添加用户
     *
     * @param accessAddUserDo
     * @return
     */
    @Override
    public ResultEntity<Boolean> addAccessUser(AccessAddUserDo accessAddUserDo) {
        return ResultEntity.failure();
    }

    /**
     * 配置信息类，平台接入配置用户表使用
     * 更新角色
     *
     * @param accessAddUserDo
     * @return
     */
    @Override
    public ResultEntity<Boolean> updateAccessRole(AccessUpdateRoleDo accessAddUserDo) {
        return ResultEntity.failure();
    }
    @Override
    public ResultEntity<AccessUpdateRoleDo> getRole(Long id){
        return ResultEntity.failure();
    }
    @Override
    public ResultEntity<Boolean> deleteUser(Set<Long> userName){
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Boolean> updateUsername(Long id, String newUsername) {
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<List<ThirdAppSecretDto>> getAppSecret(List<Long> userIds) {
        // No secrets are returned, whatever the list of user ids.
        return ResultEntity.failure();
    }

    @Override
    public ResultEntity<Boolean> checkUsername(String username) {
        return ResultEntity.failure();
    }
}
