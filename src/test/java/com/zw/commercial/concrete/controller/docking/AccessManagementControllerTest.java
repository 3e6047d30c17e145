/*
 * Drives the access-account endpoints over HTTP and checks each JSON response: create, list, page,
 * detail, edit, name check, and single and batch delete. Every name and username carries the run's
 * suffix s, so lookups by s, such as accounts(s), are expected to return only this run's rows. The
 * job test signs in with an account's username and plain secret and calls /openapi, so each edit
 * and delete is judged by whether that sign-in still works. The rules test checks the uniqueness
 * and validation codes, then deletes what it made.
 */
package com.zw.commercial.concrete.controller.docking;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.constant.DockingException;
import com.zw.third.ThirdPartyTestSupport;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Access accounts for third parties through {@link AccessManagementController}; the account lives in the
 * platform stand-in's user service, and the third party signs in with it and calls /openapi.
 */
class AccessManagementControllerTest extends ThirdPartyTestSupport {

    @Test
    void accessJob() throws Exception {
        String s = suffix();
        // access(name, username, organization id, permission codes...) builds the body; account A
        // goes in organization 3 with the GPS permission.
        assertThat(postJson("/docking/access", access("接入甲" + s, "ua" + s, 3, "3_vehicle_gps")).getBoolean("data")).isTrue();
        // Account B goes in organization 4 with only the renewal permission, which later decides
        // its 403.
        assertThat(postJson("/docking/access", access("接入乙" + s, "ub" + s, 4, "3_renewal_task")).getBoolean("data")).isTrue();

        List<JSONObject> rows = accounts(s);
        // Exactly these two rows must match s, which is why every name and username carries it.
        assertThat(rows).extracting(r -> r.getString("name")).containsExactlyInAnyOrder("接入甲" + s, "接入乙" + s);
        JSONObject a = rows.stream().filter(r -> r.getString("name").equals("接入甲" + s)).findFirst().orElseThrow();
        assertThat(a.getString("organization")).isEqualTo("东城搅拌站");
        assertThat(a.getString("appId")).isEqualTo("ua" + s);
        // Adding orgId 4 to the keyword filter leaves only account B, so the page holds one row.
        assertThat(postJson("/docking/access/page", Map.of("keyword", s, "orgId", 4)).getJSONArray("data")).hasSize(1);
        Long id = a.getLong("id");

        JSONObject detail = getJson("/docking/access/{id}", id).getJSONObject("data");
        assertThat(detail.getJSONObject("permissions").keySet()).containsExactly("3_vehicle_gps");
        String secret = detail.getString("secretPlain");
        // The list row and the detail expose the same plain secret, and that is what the third
        // party signs in with.
        assertThat(secret).isNotBlank().isEqualTo(a.getString("secretPlain"));

        // the third party signs in with the account and calls the open API that its permissions grant
        String token = signIn("ua" + s, secret);
        assertThat(token).isNotNull();
        // A wrong secret gives no token rather than a failing request.
        assertThat(signIn("ua" + s, "wrong")).isNull();
        MvcResult gps = as(token, get("/openapi/D001"));
        assertThat(gps.getResponse().getStatus()).isEqualTo(200);
        assertThat(JSON.parseObject(gps.getResponse().getContentAsString(StandardCharsets.UTF_8)).getInteger("code"))
                .isEqualTo(200);
        // account B's permissions do not grant the GPS interface
        String secretB = getJson("/docking/access/{id}", accounts("ub" + s).get(0).getLong("id")).getJSONObject("data")
                .getString("secretPlain");
        // B's valid token is refused with HTTP 403 because 3_renewal_task does not grant D001.
        assertThat(as(signIn("ub" + s, secretB), get("/openapi/D001")).getResponse().getStatus()).isEqualTo(403);

        // rename and new permissions reach the user service
        JSONObject edit = access("接入丙" + s, "uc" + s, 3, "3_vehicle_gps", "3_renewal_task");
        edit.put("remark", "改");
        // One PUT changes name, username and permissions; no secret is sent, and the old secret
        // still signs in under the new username uc below.
        assertThat(putJson("/docking/access/{id}", edit, id).getBoolean("data")).isTrue();
        detail = getJson("/docking/access/{id}", id).getJSONObject("data");
        assertThat(detail.getString("name")).isEqualTo("接入丙" + s);
        assertThat(detail.getString("appId")).isEqualTo("uc" + s);
        assertThat(detail.getJSONObject("permissions").keySet()).containsExactlyInAnyOrder("3_vehicle_gps", "3_renewal_task");
        assertThat(signIn("uc" + s, secret)).isNotNull();

        // Deleting the account removes its user as well, so the unchanged secret no longer signs
        // in.
        assertThat(call(delete("/docking/access/{id}", id)).getBoolean("data")).isTrue();
        assertThat(signIn("uc" + s, secret)).isNull();
        // With A deleted, accounts(s) holds only B, so its first row is B.
        Long b = accounts(s).get(0).getLong("id");
        // The batch delete takes a JSON array of ids as the body and reports the removed count in
        // successNum.
        JSONObject batch = call(delete("/docking/access").contentType(MediaType.APPLICATION_JSON).content("[" + b + "]"));
        assertThat(batch.getJSONObject("data").getInteger("successNum")).isEqualTo(1);
        assertThat(accounts(s)).isEmpty();
        assertThat(signIn("ub" + s, "")).isNull();
    }

    @Test
    void accessRules() throws Exception {
        String s = suffix();
        // This account in organization 3 is the one the following clashes are measured against.
        assertThat(postJson("/docking/access", access("规则" + s, "ud" + s, 3, "3_vehicle_gps")).getBoolean("data")).isTrue();
        Long id = accounts(s).get(0).getLong("id");
        // the name is unique within its organization, the username everywhere
        assertThat(postJson("/docking/access", access("规则" + s, "ue" + s, 3, "3_vehicle_gps")).getInteger("code"))
                .isEqualTo(code(DockingException.DOCKING_NAME_IS_EXIST));
        assertThat(postJson("/docking/access", access("规则二" + s, "ud" + s, 3, "3_vehicle_gps")).getInteger("code"))
                .isEqualTo(code(DockingException.USER_NAME_IS_EXIST));
        // "admin" is refused though this test never made it, so the username check covers users
        // beyond these accounts.
        assertThat(postJson("/docking/access", access("规则二" + s, "admin", 4, "3_vehicle_gps")).getInteger("code"))
                .isEqualTo(code(DockingException.USER_NAME_IS_EXIST));
        // The check answers true when the name is already taken in that organization.
        assertThat(getJson("/docking/access/check?orgId=3&name=规则" + s).getBoolean("data")).isTrue();
        // Passing the account's own id leaves it out, so its current name counts as free.
        assertThat(getJson("/docking/access/check?orgId=3&id=" + id + "&name=规则" + s).getBoolean("data")).isFalse();
        assertThat(getJson("/docking/access/check?orgId=4&name=规则" + s).getBoolean("data")).isFalse();
        // a second account may take the name in another organization; editing it to the first's name there fails
        assertThat(postJson("/docking/access", access("规则" + s, "uf" + s, 4, "3_vehicle_gps")).getBoolean("data")).isTrue();
        Long other = accounts("uf" + s).get(0).getLong("id");
        // Moving the second account into organization 3 under the same name clashes with the first
        // account.
        assertThat(putJson("/docking/access/{id}", access("规则" + s, "uf" + s, 3, "3_vehicle_gps"), other).getInteger("code"))
                .isEqualTo(code(DockingException.DOCKING_NAME_IS_EXIST));
        // Here the second account keeps organization 4 and its own name, which excludes itself, so
        // the only clash left is the username ud.
        assertThat(putJson("/docking/access/{id}", access("规则" + s, "ud" + s, 4, "3_vehicle_gps"), other).getInteger("code"))
                .isEqualTo(code(DockingException.USER_NAME_IS_EXIST));
        // no permissions: refused by validation; an unknown id: not found
        JSONObject none = access("规则三" + s, "ug" + s, 3);
        // With no permission codes the request is refused, and the next line checks nothing was
        // stored.
        assertThat(postJson("/docking/access", none).getInteger("code")).isNotEqualTo(200);
        assertThat(accounts("ug" + s)).isEmpty();
        assertThat(getJson("/docking/access/{id}", -1).getInteger("code")).isNotEqualTo(200);
        assertThat(call(delete("/docking/access/{id}", -1)).getInteger("code")).isNotEqualTo(200);
        // Cleanup: removing both ids in one batch gives successNum 2.
        assertThat(call(delete("/docking/access").contentType(MediaType.APPLICATION_JSON).content("[" + id + "," + other + "]"))
                .getJSONObject("data").getInteger("successNum")).isEqualTo(2);
    }
}
