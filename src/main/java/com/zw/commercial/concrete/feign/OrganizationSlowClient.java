package com.zw.commercial.concrete.feign;

import com.zw.commercial.concrete.feign.fallback.OrganizationServiceSlowFallback;
import com.zw.common.dto.ResultEntity;
import com.zw.security.config.FeignClientWithHystrixDisabled;
import com.zw.user.dto.organization.OrganizationResp;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;

/**
 * 组织接口
 */
@FeignClient(value = "user", contextId = "organizationSlowClient",
        fallback = OrganizationServiceSlowFallback.class,
        configuration = FeignClientWithHystrixDisabled.class)
public interface OrganizationSlowClient {


    /**
     * 获取全部组织
     *
     * @return 组织列表
     */
    @GetMapping("/organization/getAllOrganizations")
    ResultEntity<List<OrganizationResp>> getAllOrganizations();





}
