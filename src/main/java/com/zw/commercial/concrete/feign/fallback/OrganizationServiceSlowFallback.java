/*
 * Implements OrganizationSlowClient with one method that returns ResultEntity.failure(); unlike
 * the other fallback classes here it has no @Component, so component scanning does not register
 * it.
 */
package com.zw.commercial.concrete.feign.fallback;

import com.zw.commercial.concrete.feign.OrganizationSlowClient;
import com.zw.common.dto.ResultEntity;
import com.zw.user.dto.organization.OrganizationResp;

import java.util.List;

public class OrganizationServiceSlowFallback implements OrganizationSlowClient {

    @Override
    public ResultEntity<List<OrganizationResp>> getAllOrganizations() {
        return ResultEntity.failure();
    }
}
