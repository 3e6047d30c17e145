package com.zw.commercial.concrete.feign;

import com.zw.commercial.concrete.domain.docking.AccessAddUserDo;
import com.zw.commercial.concrete.domain.docking.AccessUpdateRoleDo;
import com.zw.commercial.concrete.feign.fallback.OrganizationServiceFallback;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.ThirdAppSecretDto;
import com.zw.common.dto.TreeNode;
import com.zw.user.dto.organization.CountForOrganization;
import com.zw.user.dto.organization.OrganizationDto;
import com.zw.user.dto.organization.OrganizationResp;

import java.util.List;
import java.util.Map;
import java.util.Set;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;

/**
 * 组织服务
 */
@FeignClient(value = "http://user", contextId = "organizationClient", fallback = OrganizationServiceFallback.class)
public interface OrganizationClient {


    /**
     * 通过配置在请求头中的token和其他信息(由基石系统调用)权限范围 - 我的组织
     *
     * @return 用户的所属的组织IDS   //From token
     */
    @RequestMapping(value = "/organization/organizationIds", method = RequestMethod.GET)
    ResultEntity<Set<Long>> getOrganizationIds();

    /**
     * 获得登入用户全部组织名称
     *
     * @return 全部组织名称
     */
    @RequestMapping(value = "/organization/getAllOrganizationName", method = RequestMethod.GET)
    ResultEntity<List<String>> getAllOrganizationName();

    /**
     * Gets organizations.
     *
     * @param keyword 检索关键字，默认查询全部
     * @param orgId   父组织id
     * @return the organizations
     */
    @RequestMapping(value = "/organization/getOrganizations", method = RequestMethod.GET)
    ResultEntity<List<OrganizationResp>> getOrganizations(@RequestParam(value = "keyword") String keyword, @RequestParam(value = "orgId") Long orgId);

    /**
     * 根据id查询组织信息
     * 查询id为4的组织信息 baseUrl+/organization/4
     * GET /organization/id
     *
     * @param id 组织ID
     * @return the organization by id
     */
    @RequestMapping(value = "/organization/{id}", method = RequestMethod.GET)
    ResultEntity<OrganizationDto> getOrganizationById(@PathVariable("id") Long id);


    /**
     * 组织树形查询
     *
     * @param query 组织名称查询
     * @return TreeSetNode
     */
    @GetMapping("/organization/tree")
    ResultEntity<Set<TreeNode>> getOrganizationTree(@RequestParam(value = "query", required = false) String query);

    /**
     * 根据多个id查询组织对象
     *
     * @param orgIds 组织ID集合
     * @return the result entity
     */
    @RequestMapping(value = "/organization/orgIds", method = RequestMethod.POST)
    ResultEntity<List<OrganizationResp>> findOrganizationsById(@RequestBody Set<Long> orgIds);

    /**
     * 删除组织（供网关调用）
     *
     * @param companyIdCollection 网关接口，包含此oem企业下所有需要删除的公司
     * @return 布尔类型
     */
    @RequestMapping(value = "/organization/feign", method = RequestMethod.DELETE)
    ResultEntity<Boolean> deleteOrganizations(@RequestBody Set<Long> companyIdCollection);


    /**
     * Map organizations result entity.
     *
     * @return the result entity
     */
    @GetMapping("organization/id-name")
    ResultEntity<Map<Long, String>> mapOrganizations();

    /**
     * Can delete result entity.
     *
     * @param id the id
     * @return the result entity
     */
    @GetMapping("organization/canDelete/{id}")
    ResultEntity<Boolean> canDelete(@PathVariable("id") Long id);

    /**
     * 通过组织机构获取对应的用户数量，车辆数量
     *
     * @param orgIds 组织机构ids
     * @return ResultEntity<List<CountForOrganization>> result entity
     */
    @RequestMapping(value = "/organization/count", method = RequestMethod.POST)
    ResultEntity<List<CountForOrganization>> countForOrganization(@RequestBody Set<Long> orgIds);


    /**
     * 通过组织机构获取对应的用户数量
     *
     * @param orgIds 组织id合集
     * @return ResultEntity<List<CountForOrganization>> result entity
     */
    @RequestMapping(value = "/user/count", method = RequestMethod.POST)
    ResultEntity<List<CountForOrganization>> getUserCountByOrg(@RequestBody Set<Long> orgIds);
    /**
     * 获取组织下所有用户ID
     *
     * @return the result entity
     */
    @GetMapping("/user/org/userIds")
    ResultEntity<List<Long>> listIdByOrgId(@RequestParam("orgId") Long orgId);



    /**
     * 接入网关申请用户
     * @param accessAddUserDo
     * @return
     */
    @RequestMapping(value = "/user/access/addUser", method = RequestMethod.POST)
    ResultEntity<Boolean> addAccessUser(@RequestBody AccessAddUserDo accessAddUserDo);

    /**
     * 接入网关修改角色
     * @param accessUpdateRoleDo
     * @return
     */
    @RequestMapping(value = "/role/access/updateRole", method = RequestMethod.POST)
    ResultEntity<Boolean> updateAccessRole(@RequestBody AccessUpdateRoleDo accessUpdateRoleDo);

    /**
     * 根据用户ID获取角色
     * @param userId
     * @return
     */
    @RequestMapping(value = "/role/accessRole/permission/{userId}", method = RequestMethod.GET)
    ResultEntity<AccessUpdateRoleDo> getRole(@PathVariable("userId") Long userId);

    /**
     * 删除接入车辆用户
     * @param userId
     * @return
     */
    @RequestMapping(value = "/user/access/delete", method = RequestMethod.DELETE)
    ResultEntity<Boolean> deleteUser(@RequestBody Set<Long> userId);


    /**
     * 接入网关修改用户名
     * @param userPrincipal
     * @param username
     * @return
     */
    @RequestMapping(value = "/user/access/updateUserName/{userId}/{username}", method = RequestMethod.POST)
    ResultEntity<Boolean> updateUsername(@PathVariable("userId") Long userPrincipal, @PathVariable("username")String username);
    /**
     * 获取appSecret
     *
     * @param companyIds companyIds 推送公司id
     * @return
     */
    @RequestMapping(value = "/user/access/appSecret", method = RequestMethod.POST)

    ResultEntity<List<ThirdAppSecretDto>> getAppSecret(@RequestBody List<Long> companyIds);

    /**
     * 判断appKey是否存在
     * true 存在
     * false 不存在
     * @param accessKey
     * @return
     */
    @RequestMapping(value = "/user/checkName", method = RequestMethod.GET)
    ResultEntity<Boolean> checkUsername(@RequestParam("username") String accessKey);
}
