/*
 * Exercises organization deletion end to end. The service's canDelete and delete endpoints are
 * called through the shared integration-test helpers, and each outcome is then checked against the
 * organization as seen through platform(...). Organizations holding a plant or a customer are made
 * by inserting rows straight into zw_m_factory or zw_m_customer under a fresh random organization
 * id. The fixed organizations 91 and 92 are consumed by deletion, while organization 3 must stay
 * in place for every run.
 */
package com.zw.commercial.concrete.controller;

import java.util.Arrays;
import java.util.concurrent.ThreadLocalRandom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;

/**
 * Organization delete checks (plants and customers of this service, counts of the platform).
 */
class CCOrganizationControllerTest extends IntegrationTest {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Ids are drawn from [1e9, 9e9) so rows from different runs are unlikely to meet; nothing
     * checks for a clash.
     */
    private static long newId() {
        return ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    }

    /**
     * Inserts one enabled plant row (enabled=1, flag=1) under a new random organization id and
     * returns that organization id, not the plant id.
     */
    private long orgWithFactory() {
        long orgId = newId();
        jdbc.update("INSERT INTO zw_m_factory (id, name, organization_id, enabled, flag) VALUES (?, ?, ?, 1, 1)",
                newId(), "厂" + orgId, orgId);
        return orgId;
    }

    /**
     * Same as orgWithFactory but for a customer; customer code and name are derived from the
     * organization id so each stays distinct per call.
     */
    private long orgWithCustomer() {
        long orgId = newId();
        jdbc.update("INSERT INTO zw_m_customer (id, customer_code, organization_id, name, enabled, flag)"
                + " VALUES (?, ?, ?, ?, 1, 1)", newId(), "C" + orgId, orgId, "客户" + orgId);
        return orgId;
    }

    /**
     * An organization counts as present when the platform's GET returns a non-null data field for
     * it.
     */
    private static boolean exists(long orgId) {
        return JSON.parseObject(platform("GET", "/organization/" + orgId, null)).get("data") != null;
    }

    @Test
    void deleteEmptyOrganizations() throws Exception {
        // Deleting 91 and 92 cannot be undone, so the test is skipped rather than failed once
        // either is gone.
        assumeTrue(exists(91) && exists(92), "the seeded empty organizations were deleted by an earlier run");
        assertTrue(getJson("/organization/canDelete/{id}", 91).getBoolean("data"));
        JSONObject deleted = call(delete("/organization/{id}", 91));
        assertEquals(200, deleted.getIntValue("code"), deleted.toJSONString());
        assertFalse(exists(91));

        // Made here but only used in the last batch below, paired with organization 3.
        long withFactory = orgWithFactory();
        // In the batch of 92 and 3, 92 is removed and 3 is refused, so successNum and failNum are
        // both 1 while the call still answers with data.
        JSONObject batch = call(delete("/organization").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(Arrays.asList(92L, 3L))));
        assertEquals(1, batch.getJSONObject("data").getIntValue("successNum"), batch.toJSONString());
        assertEquals(1, batch.getJSONObject("data").getIntValue("failNum"));
        assertFalse(exists(92));
        assertTrue(exists(3));
        // The platform's command log for msgId 40966 must mention 92, which shows the deletion
        // reached the platform.
        assertTrue(platform("GET", "/paas/commands?msgId=40966", null).contains("92"));
        // an id the platform does not know fails the whole batch
        JSONObject unknown = call(delete("/organization").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(Arrays.asList(3L, withFactory))));
        assertTrue(unknown.getIntValue("code") != 200, unknown.toJSONString());
        // The refused batch leaves organization 3 in place.
        assertTrue(exists(3));
    }

    @Test
    void organizationWithPlantOrCustomerIsKept() throws Exception {
        // A plant under the organization makes canDelete answer code 500 with a non-empty message.
        JSONObject plant = getJson("/organization/canDelete/{id}", orgWithFactory());
        assertEquals(500, plant.getIntValue("code"));
        assertFalse(plant.getString("message").isEmpty(), plant.toJSONString());
        long withCustomer = orgWithCustomer();
        JSONObject customer = getJson("/organization/canDelete/{id}", withCustomer);
        assertEquals(500, customer.getIntValue("code"));
        // The customer refusal must carry a different message from the plant refusal, so the two
        // causes stay distinguishable.
        assertFalse(customer.getString("message").equals(plant.getString("message")), customer.toJSONString());

        // org 3 has users and vehicles on the platform: refused by the platform's check
        JSONObject used = call(delete("/organization/{id}", 3));
        // Passes when data is false or absent, so either a refusal value or an error response
        // satisfies it.
        assertFalse(Boolean.TRUE.equals(used.getBoolean("data")), used.toJSONString());
        assertTrue(exists(3));
    }
}
