/*
 * Tests the mixing-plant endpoints end to end against the running application. Each test first
 * creates vehicles through the platform's quick-entry call and then creates plants through POST
 * /factory. It reads them back through the page, detail, dropdown, tree and vehicle endpoints, and
 * finally deletes them. Every name carries the suffix from suffix(), so the keyword filters match
 * only the rows this test made. Running-task rows are inserted straight into zw_m_task with
 * JdbcTemplate to reach the rules that depend on a task.
 */
package com.zw.commercial.concrete.controller;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import com.zw.commercial.concrete.constant.FactoryException;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static com.zw.commercial.concrete.controller.ConstructionSiteControllerTest.fence;
import static com.zw.commercial.concrete.controller.CustomerControllerTest.code;
import static com.zw.commercial.concrete.controller.CustomerControllerTest.suffix;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Mixing plants through {@link FactoryController}, with vehicles of the platform stand-in.
 */
class FactoryControllerTest extends IntegrationTest {

    /**
     * Used only to insert zw_m_task rows that the plant rules check against.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /** The body of a new enabled plant of the organization with a square fence. */
    static JSONObject factory(String name, long orgId) {
        JSONObject factory = new JSONObject();
        factory.put("name", name);
        factory.put("organizationId", orgId);
        factory.put("towerNumber", 2);
        factory.put("longitude", 116.40);
        factory.put("latitude", 39.90);
        factory.put("enabled", true);
        factory.put("polygonFences", fence(116.40, 39.90, 4));
        return factory;
    }

    /** A new vehicle with a terminal in group 11 (organization 3) of the platform stand-in. */
    static long vehicle(String s) {
        // The suffix makes both the monitor number and the device number unique, so repeated runs
        // never clash on the quick-entry call.
        String body = JSON.toJSONString(Map.of("monitorNumber", "川A" + s, "deviceNumber", "D" + s, "orgId", 3,
                "groupIds", "11", "moType", 0));
        JSONObject answer = JSON.parseObject(platform("POST", "/information/configuration/entry/quickEntry/feign", body));
        // A code of 200 means the entry was made; the data field then holds the new vehicle's id.
        assertThat(answer.getInteger("code")).isEqualTo(200);
        return answer.getLong("data");
    }

    /**
     * POST /factory returns only a boolean, so the id is recovered by searching dropdown/all for
     * the name and taking the first hit. This relies on the suffixed name matching a single plant.
     */
    Long add(JSONObject body) throws Exception {
        assertThat(postJson("/factory", body).getBoolean("data")).isTrue();
        return getJson("/factory/dropdown/all?keyword=" + body.getString("name")).getJSONArray("data")
                .getJSONObject(0).getLong("id");
    }

    /**
     * Unlike the inherited helpers, this one passes URI template variables through, so
     * "/factory/{id}" can be expanded with an id.
     */
    JSONObject putJson(String url, Object body, Object... vars) throws Exception {
        return call(put(url, vars).contentType("application/json").content(JSON.toJSONString(body)));
    }

    /**
     * Collects into a set, so assertions on the result ignore order and duplicates.
     */
    static Set<Long> ids(List<JSONObject> nodes) {
        return nodes.stream().map(n -> n.getLong("id")).collect(Collectors.toSet());
    }


    @Test
    void factoryJob() throws Exception {
        String s = suffix();
        long v1 = vehicle(s + "1");
        long v2 = vehicle(s + "2");
        JSONObject bodyA = factory("甲厂" + s, 3);
        bodyA.put("newVehicleIds", List.of(v1));
        Long a = add(bodyA);
        Long b = add(factory("乙厂" + s, 3));
        // Creating A with v1 leaves exactly one recorded command of each of these two codes for A,
        // and the second one's data names v1.
        assertThat(ConstructionSiteControllerTest.commands(40983, a)).hasSize(1);
        assertThat(ConstructionSiteControllerTest.commands(40985, a)).hasSize(1).allSatisfy(c ->
                assertThat(c.getJSONArray("data").getJSONObject(0).getLong("identification")).isEqualTo(v1));

        // Both plants match the suffix, so the total is 2. The first row carries the name of
        // organization 3.
        JSONObject page = postJson("/factory/page", Map.of("nameKeyword", s, "orderField", "createDataTime"));
        assertThat(page.getLong("total")).isEqualTo(2);
        assertThat(page.getJSONArray("data").getJSONObject(0).getString("organizationName")).isEqualTo("东城搅拌站");

        JSONObject detail = getJson("/factory/{id}/info", a).getJSONObject("data");
        assertThat(detail.getJSONArray("polygonFences")).hasSize(4);
        // The detail's vehicle list holds the plant's own node as well as its vehicles, so both a
        // and v1 appear.
        assertThat(ids(detail.getJSONArray("vehicles").toJavaList(JSONObject.class))).contains(a, v1);

        // plant B takes vehicle 2 and a new fence
        JSONObject editB = factory("丙厂" + s, 3);
        editB.put("newVehicleIds", List.of(v2));
        editB.put("polygonFences", fence(116.5, 39.9, 6));
        // The edit renames B, binds v2 and swaps its fence for 6 points. Each of the three checks
        // that follow confirms one of these changes.
        assertThat(putJson("/factory/{id}", editB, b).getBoolean("data")).isTrue();
        assertThat(getJson("/factory/{id}/info", b).getJSONObject("data").getJSONArray("polygonFences")).hasSize(6);
        assertThat(getJson("/factory/vehicle/number/{id}", b).getInteger("data")).isEqualTo(1);
        assertThat(getJson("/factory/vehicle/{v}", v2).getJSONObject("data").getString("name")).isEqualTo("丙厂" + s);

        // Asking for the vehicles of both plants returns exactly the two bound vehicles, one from
        // each plant.
        List<JSONObject> vehicles = postJson("/factory/vehicles", List.of(a, b)).getJSONArray("data").toJavaList(JSONObject.class);
        assertThat(ids(vehicles)).containsExactlyInAnyOrder(v1, v2);

        // the plants of the user's own organization: none for admin (organization 1), both for dongcheng (3)
        assertThat(getJson("/factory/dropdown?keyword=" + s).getJSONArray("data")).isEmpty();
        // Performed directly on mockMvc so that dongcheng's bearer token is sent instead of the
        // default one. The body is read as UTF-8 so that the Chinese names decode.
        JSONObject own = JSON.parseObject(mockMvc.perform(get("/factory/dropdown?keyword=" + s)
                .header("Authorization", "Bearer " + token("dongcheng"))).andReturn().getResponse()
                .getContentAsString(java.nio.charset.StandardCharsets.UTF_8));
        assertThat(ids(own.getJSONArray("data").toJavaList(JSONObject.class))).containsExactlyInAnyOrder(a, b);
        assertThat(ids(getJson("/factory/enable/3").getJSONArray("data").toJavaList(JSONObject.class))).contains(a, b);
        // factoryDropdown is not limited to the caller's organization, so admin sees both plants,
        // each labelled with organization 3's name.
        assertThat(getJson("/factory/factoryDropdown?keyword=" + s).getJSONArray("data").toJavaList(JSONObject.class))
                .extracting(o -> o.getString("orgName")).containsOnly("东城搅拌站").hasSize(2);
        // The keyword here matches the organization name, not the plant name. Passing factoryId
        // puts B first.
        assertThat(getJson("/factory/factoryDropdown?keyword=东城搅拌&factoryId=" + b).getJSONArray("data")
                .getJSONObject(0).getLong("id")).isEqualTo(b);
        List<JSONObject> marks = getJson("/factory/auth").getJSONArray("data").toJavaList(JSONObject.class);
        assertThat(marks).filteredOn(m -> b.equals(m.getLong("id"))).hasSize(1)
                .allSatisfy(m -> assertThat(m.getJSONArray("polygonFences")).hasSize(6));

        // the organization tree: the plants under organization 3
        List<JSONObject> tree = getJson("/factory/tree").getJSONArray("data").toJavaList(JSONObject.class);
        assertThat(tree).filteredOn(n -> a.equals(n.getLong("id"))).hasSize(1)
                .allSatisfy(n -> assertThat(n.getLong("pId")).isEqualTo(3L));
        assertThat(ids(tree)).contains(1L, 2L, 3L, 4L);

        // the vehicle tree: a vehicle bound elsewhere is disabled, not for its own plant
        List<JSONObject> top = getJson("/factory/vehicle/tree").getJSONArray("data").toJavaList(JSONObject.class);
        // Without factoryId, v1 is marked disabled because A already holds it.
        assertThat(top).filteredOn(n -> Long.valueOf(v1).equals(n.getLong("id"))).hasSize(1)
                .allSatisfy(n -> assertThat(n.getBoolean("disabled")).isTrue());
        // Scoped to A, v1 is no longer disabled, since it belongs to the plant being edited.
        List<JSONObject> ofA = getJson("/factory/vehicle/tree?factoryId=" + a).getJSONArray("data").toJavaList(JSONObject.class);
        assertThat(ofA).filteredOn(n -> Long.valueOf(v1).equals(n.getLong("id"))).hasSize(1)
                .allSatisfy(n -> assertThat(n.getBoolean("disabled")).isNotEqualTo(Boolean.TRUE));
        List<JSONObject> group = getJson("/factory/vehicle/tree?groupId=11&factoryId=" + a).getJSONArray("data")
                .toJavaList(JSONObject.class);
        // v2 is held by B, so it stays disabled even when the tree is scoped to A and filtered to
        // group 11.
        assertThat(group).filteredOn(n -> Long.valueOf(v2).equals(n.getLong("id"))).hasSize(1)
                .allSatisfy(n -> assertThat(n.getBoolean("disabled")).isTrue());

        // plant B lets vehicle 2 go
        JSONObject release = factory("丙厂" + s, 3);
        // delVehicleIds releases vehicles. The count drops to zero, and a command with code 40992
        // is recorded for B.
        release.put("delVehicleIds", List.of(v2));
        assertThat(putJson("/factory/{id}", release, b).getBoolean("data")).isTrue();
        assertThat(getJson("/factory/vehicle/number/{id}", b).getInteger("data")).isZero();
        assertThat(ConstructionSiteControllerTest.commands(40992, b)).isNotEmpty();

        // A single delete records one command with code 40984 for A. The batch delete then reports
        // how many plants it removed.
        assertThat(call(delete("/factory/{id}", a)).getBoolean("data")).isTrue();
        assertThat(ConstructionSiteControllerTest.commands(40984, a)).hasSize(1);
        assertThat(postJson("/factory/batch/delete", List.of(b)).getInteger("data")).isEqualTo(1);
        assertThat(postJson("/factory/page", Map.of("nameKeyword", s, "orderField", "createDataTime")).getLong("total")).isZero();
        // vehicle 1 is free again
        assertThat(add(withVehicle(factory("丁厂" + s, 3), v1))).isNotNull();
    }

    /**
     * Mutates and returns the same body, so it can wrap a factory(...) call inline.
     */
    static JSONObject withVehicle(JSONObject body, long vehicleId) {
        body.put("newVehicleIds", List.of(vehicleId));
        return body;
    }

    @Test
    void factoryRules() throws Exception {
        String s = suffix();
        long v1 = vehicle(s + "3");
        Long a = add(withVehicle(factory("戊厂" + s, 3), v1));
        // The same name in the same organization is refused, while the same name under
        // organization 4 is accepted on the next line.
        assertThat(postJson("/factory", factory("戊厂" + s, 3)).getInteger("code"))
                .isEqualTo(code(FactoryException.FACTORY_NAME_IS_EXIST));
        Long b = add(factory("戊厂" + s, 4));
        // v1 is already bound to A, so neither a new plant nor an edit of B may take it.
        assertThat(postJson("/factory", withVehicle(factory("己厂" + s, 3), v1)).getInteger("code"))
                .isEqualTo(code(FactoryException.VEHICLE_IS_BOUND_OTHER_FACTORY));
        assertThat(putJson("/factory/{id}", withVehicle(factory("戊厂" + s, 4), v1), b).getInteger("code"))
                .isEqualTo(code(FactoryException.FACTORY_UPDATE_FAILED));
        // an edit that sends the plant's own vehicle again keeps it once
        assertThat(putJson("/factory/{id}", withVehicle(factory("戊厂" + s, 3), v1), a).getBoolean("data")).isTrue();
        assertThat(getJson("/factory/vehicle/number/{id}", a).getInteger("data")).isEqualTo(1);
        assertThat(putJson("/factory/{id}", factory("戊厂" + s, 3), -1).getInteger("code"))
                .isEqualTo(code(FactoryException.FACTORY_NON_EXIST));
        // Sorting by name is refused with this error code. The test uses createDataTime elsewhere.
        assertThat(postJson("/factory/page", Map.of("orderField", "name")).getInteger("code"))
                .isEqualTo(code(FactoryException.CAN_ONLY_FOLLOW_ORDER_BY));
        // A list of five plant ids is rejected at validation with 400.
        assertThat(postJson("/factory/vehicles", List.of(1, 2, 3, 4, 5)).getInteger("code")).isEqualTo(400);

        // a plant with a running task: not deleted; an edit only adds vehicles
        jdbc.update("INSERT INTO zw_m_task (id, task_number, state, factory_id, flag) VALUES (?, ?, 1, ?, 1)",
                System.nanoTime(), "T" + s, a);
        assertThat(call(delete("/factory/{id}", a)).getInteger("code"))
                .isEqualTo(code(FactoryException.DELETE_FAILED_THERE_ARE_ONGOING_TASKS));
        // An edit that adds no vehicles is refused outright, with the message that the plant has
        // an ongoing task and only vehicles may be added.
        JSONObject refused = putJson("/factory/{id}", factory("改名" + s, 3), a);
        assertThat(refused.getInteger("code")).isEqualTo(code(FactoryException.MODIFICATION_FAILED_THERE_ARE_ONGOING_TASKS));
        assertThat(refused.getString("message")).isEqualTo("搅拌站有进行中的任务，只能新增车辆");
        long v2 = vehicle(s + "4");
        // An edit that does add a vehicle succeeds only partly: v2 is saved, the message says the
        // other changes were not saved, and the name stays the original 戊厂 name.
        JSONObject added = putJson("/factory/{id}", withVehicle(factory("改名" + s, 3), v2), a);
        assertThat(added.getBoolean("data")).isTrue();
        assertThat(added.getString("message")).isEqualTo("新增车辆已保存，搅拌站有进行中的任务，其他修改未保存");
        assertThat(getJson("/factory/vehicle/number/{id}", a).getInteger("data")).isEqualTo(2);
        assertThat(getJson("/factory/{id}/info", a).getJSONObject("data").getString("name")).isEqualTo("戊厂" + s);
        // A is still blocked by its task, so deleting A and B together removes only B and returns
        // 1.
        assertThat(postJson("/factory/batch/delete", List.of(a, b)).getInteger("data")).isEqualTo(1);
    }

    @Test
    void rightButtonListsThePlantsIdleVehicles() throws Exception {
        String s = suffix();
        long v1 = vehicle(s + "5");
        Long a = add(withVehicle(factory("庚厂" + s, 3), v1));
        long taskId = System.nanoTime();
        jdbc.update("INSERT INTO zw_m_task (id, task_number, state, factory_id, org_id, estimated_square_volume, "
                + "deliveries, estimated_date, flag) VALUES (?, ?, 1, ?, 3, 120, 45.5, CURDATE(), 1)", taskId, "T" + s, a);
        JSONObject detail = getJson("/task-dispatch/task/vehicle/{id}", taskId).getJSONObject("data");
        assertThat(detail.getBigDecimal("remainderSquareVolume")).isEqualByComparingTo("74.5");
        assertThat(detail.getJSONArray("vehicles").toJavaList(JSONObject.class)).extracting(o -> o.getLong("vehicleId"))
                .containsExactly(v1);
    }
}
