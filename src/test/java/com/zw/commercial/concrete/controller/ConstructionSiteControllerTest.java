/*
 * Covers construction sites through the /construction/site endpoints: creating sites for a
 * customer made via /customer, detail and page reads, fence edits, templates, enable and disable,
 * deletion, and the plant-and-site tree. Tasks that bind a site are inserted straight into
 * zw_m_task, so the rules about running tasks can be checked without the task endpoints. Platform
 * side effects are checked by filtering the platform's command log by msgId and identificationId.
 * Names carry a per-run suffix from CustomerControllerTest, so keyword searches and totals see
 * only this run's rows.
 */
package com.zw.commercial.concrete.controller;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import com.zw.commercial.concrete.constant.ConstructionSiteException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static com.zw.commercial.concrete.controller.CustomerControllerTest.code;
import static com.zw.commercial.concrete.controller.CustomerControllerTest.suffix;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Construction sites through {@link ConstructionSiteController}.
 */
class ConstructionSiteControllerTest extends IntegrationTest {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Spreads the points evenly on a circle of radius 0.001 degrees around (lon, lat); with 3
     * points the angles are 0, 120 and 240 degrees, a triangle. With 2 points the fence is a line,
     * which siteRules expects to be refused with 400.
     */
    static List<Map<String, Object>> fence(double lon, double lat, int points) {
        List<Map<String, Object>> fence = new java.util.ArrayList<>();
        for (int i = 0; i < points; i++) {
            fence.add(Map.of("longitude", lon + 0.001 * Math.cos(i * 2 * Math.PI / points),
                    "latitude", lat + 0.001 * Math.sin(i * 2 * Math.PI / points)));
        }
        return fence;
    }

    /** The body of a new enabled site of the customer with a triangle fence. */
    static JSONObject site(Long customerId, String name) {
        JSONObject site = new JSONObject();
        site.put("customerId", customerId);
        site.put("name", name);
        site.put("enabled", true);
        site.put("longitude", 104.06);
        site.put("latitude", 30.65);
        site.put("polygonFences", fence(104.06, 30.65, 3));
        site.put("provinceName", "四川省");
        site.put("provinceCode", "510000");
        return site;
    }

    /**
     * Creates a customer under organization 3 and finds its id by searching the list for its
     * unique name. The simple name takes the first four characters of s, so s needs at least four
     * characters or substring throws.
     */
    Long customer(String s) throws Exception {
        JSONObject body = new JSONObject(Map.of("customerCode", "S" + s, "organizationId", 3, "name", "工地客户" + s,
                "simpleName", "工" + s.substring(0, 4), "customerType", 1));
        assertThat(postJson("/customer", body).getBoolean("data")).isTrue();
        return postJson("/customer/list", Map.of("simpleQueryParam", "工地客户" + s)).getJSONArray("data")
                .getJSONObject(0).getLong("id");
    }

    /**
     * Returns the id that creating a site sends back as data, and fails the test when it is null.
     */
    Long addSite(Long customerId, String name) throws Exception {
        Long id = postJson("/construction/site", site(customerId, name)).getLong("data");
        assertThat(id).isNotNull();
        return id;
    }

    JSONObject putJson(String url, Object body, Object... vars) throws Exception {
        return call(put(url, vars).contentType("application/json").content(JSON.toJSONString(body)));
    }

    /**
     * Page 1 of 10 by name keyword, ordered by createDataTime; siteRules shows that ordering by
     * name is refused.
     */
    JSONObject page(String keyword) throws Exception {
        return postJson("/construction/site/page", Map.of("nameKeyword", keyword, "orderField", "createDataTime",
                "page", 1, "size", 10));
    }

    /**
     * Keeps only the logged commands for msgId whose identificationId equals the id; both sides
     * are compared as strings.
     */
    static List<JSONObject> commands(int msgId, Object id) {
        return JSON.parseArray(platform("GET", "/paas/commands?msgId=" + msgId, null), JSONObject.class).stream()
                .filter(c -> String.valueOf(id).equals(c.getString("identificationId"))).collect(java.util.stream.Collectors.toList());
    }

    @Test
    void siteJob() throws Exception {
        String s = suffix();
        Long customerId = customer(s);
        Long a = addSite(customerId, "甲工地" + s);
        Long b = addSite(customerId, "乙工地" + s);
        // Adding site a records exactly one command under msgId 40983 for it.
        assertThat(commands(40983, a)).hasSize(1);

        JSONObject detail = getJson("/construction/site/{id}/info", a).getJSONObject("data");
        assertThat(detail.getString("customerName")).isEqualTo("工地客户" + s);
        assertThat(detail.getJSONArray("polygonFences")).hasSize(3);

        // Both sites carry the suffix, so the keyword finds exactly these two and no rows from
        // other runs.
        JSONObject page = page(s);
        assertThat(page.getLong("total")).isEqualTo(2);
        assertThat(page.getJSONArray("data").getJSONObject(0).getString("customerName")).isEqualTo("工地客户" + s);

        // The edit renames b and swaps its 3-point fence for a 5-point one centred elsewhere.
        JSONObject edit = site(customerId, "丙工地" + s);
        edit.put("polygonFences", fence(104.07, 30.66, 5));
        assertThat(putJson("/construction/site/{id}", edit, b).getBoolean("data")).isTrue();
        JSONObject edited = getJson("/construction/site/{id}/info", b).getJSONObject("data");
        assertThat(edited.getString("name")).isEqualTo("丙工地" + s);
        assertThat(edited.getJSONArray("polygonFences")).hasSize(5);

        // The fence-only update sends just a name, a centre and a 4-point fence, with no customer
        // or enabled flag.
        JSONObject fenceOnly = new JSONObject(Map.of("name", "丁工地" + s, "longitude", 104.08, "latitude", 30.67,
                "polygonFences", fence(104.08, 30.67, 4)));
        assertThat(putJson("/construction/site/updateSiteFenceInfo/{id}", fenceOnly, b).getBoolean("data")).isTrue();
        assertThat(getJson("/construction/site/{id}/info", b).getJSONObject("data").getJSONArray("polygonFences")).hasSize(4);

        // Both sites of the customer are enabled at this point; after a is disabled below, only
        // one is listed.
        assertThat(getJson("/construction/site/enable/{c}", customerId).getJSONArray("data")).hasSize(2);
        List<JSONObject> marks = getJson("/construction/site/auth").getJSONArray("data").toJavaList(JSONObject.class);
        // The auth list must hold site a exactly once, still with its original 3-point fence.
        assertThat(marks).filteredOn(m -> a.equals(m.getLong("id"))).hasSize(1)
                .allSatisfy(m -> assertThat(m.getJSONArray("polygonFences")).hasSize(3));

        // templates, one and a batch
        Map<String, Object> template = Map.of("mangerParam", List.of(Map.of("alarmTypeId", 1, "enabled", 1)), "taskLevel", 2);
        JSONObject set = postJson("/construction/site/template/" + a, template);
        assertThat(set.getBoolean("data")).as(set.toJSONString()).isTrue();
        JSONObject saved = getJson("/construction/site/template/{id}", a).getJSONObject("data");
        assertThat(saved.getInteger("taskLevel")).isEqualTo(2);
        assertThat(saved.getJSONArray("mangerParam")).hasSize(1);
        // The batch template covers a and b, so a's earlier taskLevel 2 is overwritten with 3.
        assertThat(postJson("/construction/site/template/batch", Map.of("constructionSiteIds", List.of(a, b),
                "mangerParam", List.of(Map.of("alarmTypeId", 2, "enabled", 0)), "taskLevel", 3)).getBoolean("data")).isTrue();
        assertThat(getJson("/construction/site/template/{id}", b).getJSONObject("data").getInteger("taskLevel")).isEqualTo(3);
        assertThat(getJson("/construction/site/template/{id}", a).getJSONObject("data").getInteger("taskLevel")).isEqualTo(3);

        // A batch disable answers with the number of sites changed, here 1.
        assertThat(putJson("/construction/site/disable/batch", List.of(a)).getInteger("data")).isEqualTo(1);
        assertThat(getJson("/construction/site/enable/{c}", customerId).getJSONArray("data")).hasSize(1);

        // Deleting a records one command under msgId 40984.
        assertThat(call(delete("/construction/site/{id}", a)).getBoolean("data")).isTrue();
        assertThat(commands(40984, a)).hasSize(1);
        assertThat(postJson("/construction/site/batch/delete", List.of(b)).getInteger("data")).isEqualTo(1);
        // After the single and the batch delete, no site with this suffix is left.
        assertThat(page(s).getLong("total")).isZero();
    }

    @Test
    void sitesOfPlantTasks() throws Exception {
        String s = suffix();
        Long customerId = customer(s);
        Long site = addSite(customerId, "厂区工地" + s);
        Long other = addSite(customerId, "无任务工地" + s);
        // The factory body comes from FactoryControllerTest under organization 3; its id is then
        // found through the dropdown keyword search.
        JSONObject factory = FactoryControllerTest.factory("工地厂区" + s, 3);
        assertThat(postJson("/factory", factory).getBoolean("data")).isTrue();
        Long factoryId = getJson("/factory/dropdown/all?keyword=" + "工地厂区" + s).getJSONArray("data").getJSONObject(0).getLong("id");
        // A state-1 task ties customer, plant and the first site together, with System.nanoTime()
        // as its id.
        jdbc.update("INSERT INTO zw_m_task (id, task_number, state, customer_id, factory_id, construction_site_id, flag) "
                + "VALUES (?, ?, 1, ?, ?, ?, 1)", System.nanoTime(), "T" + s, customerId, factoryId, site);

        // The tree holds the plant and only the site with a task for it; that site's pId is the
        // plant id, and the site without a task is absent.
        List<JSONObject> tree = postJson("/construction/site/factory/tree", List.of(factoryId)).getJSONArray("data")
                .toJavaList(JSONObject.class);
        assertThat(tree).extracting(n -> n.getLong("id")).containsExactlyInAnyOrder(factoryId, site);
        assertThat(tree).filteredOn(n -> site.equals(n.getLong("id"))).hasSize(1)
                .allSatisfy(n -> assertThat(n.getLong("pId")).isEqualTo(factoryId));
        // more than four plants: the plants only
        assertThat(postJson("/construction/site/factory/tree", List.of(factoryId, 1, 2, 3, 4)).getJSONArray("data"))
                .hasSize(1);
    }

    @Test
    void siteRules() throws Exception {
        String s = suffix();
        Long customerId = customer(s);
        Long busy = addSite(customerId, "忙工地" + s);
        Long free = addSite(customerId, "闲工地" + s);
        // A duplicate name under the same customer is refused both on add and on an edit of a
        // different site.
        assertThat(postJson("/construction/site", site(customerId, "忙工地" + s)).getInteger("code"))
                .isEqualTo(code(ConstructionSiteException.CONSTRUCTION_SITE_NAME_IS_EXIST));
        assertThat(putJson("/construction/site/{id}", site(customerId, "忙工地" + s), free).getInteger("code"))
                .isEqualTo(code(ConstructionSiteException.CONSTRUCTION_SITE_NAME_IS_EXIST));
        // Customer id -1 matches no customer, so the edit is refused with CUSTOMER_ID_NOT_FOUND.
        assertThat(putJson("/construction/site/{id}", site(-1L, "闲工地" + s), free).getInteger("code"))
                .isEqualTo(code(ConstructionSiteException.CUSTOMER_ID_NOT_FOUND));
        JSONObject twoPoints = site(customerId, "两点" + s);
        twoPoints.put("polygonFences", fence(104.0, 30.0, 2));
        assertThat(postJson("/construction/site", twoPoints).getInteger("code")).isEqualTo(400);
        // Ordering by name answers the service's own error code, not a plain 400.
        assertThat(postJson("/construction/site/page", Map.of("orderField", "name")).getInteger("code"))
                .isEqualTo(code(ConstructionSiteException.CAN_ONLY_FOLLOW_ORDER_BY));

        // The task id is kept so the task's state can be read back after the batch disable.
        long taskId = System.nanoTime();
        jdbc.update("INSERT INTO zw_m_task (id, task_number, state, customer_id, construction_site_id, flag) "
                + "VALUES (?, ?, 1, ?, ?, 1)", taskId, "T" + s, customerId, busy);
        JSONObject disable = site(customerId, "忙工地" + s);
        disable.put("enabled", false);
        // A single edit may not disable a site with a state-1 task, unlike the batch disable
        // further down.
        assertThat(putJson("/construction/site/{id}", disable, busy).getInteger("code"))
                .isEqualTo(code(ConstructionSiteException.UPDATE_FAILED_THE_SITE_HAS_DOING_TASK));
        assertThat(call(delete("/construction/site/{id}", busy)).getInteger("code"))
                .isEqualTo(code(ConstructionSiteException.CONSTRUCTION_SITE_IS_BOUND_TASK_CANNOT_DELETE));
        // The batch delete skips busy, deletes free and answers 1; sent again with busy alone, it
        // deletes nothing.
        assertThat(postJson("/construction/site/batch/delete", List.of(busy, free)).getInteger("data")).isEqualTo(1);
        assertThat(postJson("/construction/site/batch/delete", List.of(busy)).getInteger("data")).isZero();
        // Only busy is left under this suffix.
        assertThat(page(s).getLong("total")).isEqualTo(1);
        // a batch disable stops the running task first
        assertThat(putJson("/construction/site/disable/batch", List.of(busy)).getInteger("data")).isEqualTo(1);
        // With busy disabled, the customer has no enabled site left.
        assertThat(getJson("/construction/site/enable/{c}", customerId).getJSONArray("data")).isEmpty();
        Integer state = null;
        // The task is completed after the response returns, so its state is polled up to 50 times
        // at 200 ms (about 10 s) until it reads 4.
        for (int i = 0; i < 50 && !Integer.valueOf(4).equals(state); i++) {
            Thread.sleep(200);
            state = jdbc.queryForObject("SELECT state FROM zw_m_task WHERE id = ?", Integer.class, taskId);
        }
        assertThat(state).as("the site's running task is completed").isEqualTo(4);
        // The disabled site's template must have no mangerParam entries, either null or an empty
        // array.
        JSONArray empty = getJson("/construction/site/template/{id}", busy).getJSONObject("data").getJSONArray("mangerParam");
        assertThat(empty).isNullOrEmpty();
    }
}
