package com.zw.third.controller;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.StandardizedInterfaceException;
import com.zw.commercial.concrete.constant.TaskException;
import com.zw.third.ThirdPartyTestSupport;
import com.zw.third.schedule.ScheduleTask;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.core.io.ByteArrayResource;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.util.LinkedMultiValueMap;
import org.springframework.util.MultiValueMap;
import org.springframework.web.client.RestTemplate;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The open API that a third party calls on {@link ThirdController} with the token of an access account made
 * through the access management (contract and task upserts, dispatch orders, change of site, returned material,
 * vehicle GPS); the A000 push of a third-party dispatch order and the re-subscription of {@link ScheduleTask}.
 */
class ThirdControllerTest extends ThirdPartyTestSupport {

    private static final String[] OPEN_CODES = {"3_renewal_contract", "3_renewal_task", "3_renewal_vehicle_order",
            "3_modify_construction_site", "3_vehicle_order_left", "3_vehicle_gps"};

    @Autowired
    private JdbcTemplate jdbc;

    @Autowired
    private ScheduleTask scheduleTask;

    /** What one fixture made: the third party's token, two vehicles in a plant of organization 3, names. */
    static class Fixture {
        String s;
        String token;
        String plant;
        String customer;
        String project;
        String strength;
        String contract;
        List<String> plates;
        List<String> drivers;
        List<Long> vehicles;
    }

    /** A call with the token: 200 for an empty success, else the answer's error code (or the HTTP status). */
    int open(String token, MockHttpServletRequestBuilder request, Object body) throws Exception {
        if (body != null) {
            request.contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body));
        }
        MockHttpServletResponse response = as(token, request).getResponse();
        String text = response.getContentAsString(StandardCharsets.UTF_8);
        if (text.isEmpty() || !text.startsWith("{")) {
            return response.getStatus();
        }
        return JSON.parseObject(text).getIntValue("code");
    }

    int open(String token, String path, Object body) throws Exception {
        return open(token, post("/openapi/" + path), body);
    }

    /** A dictionary entry by name, made through its controller with the token unless the category has it. */
    void dictionary(String token, String category, String field, String name, Long orgId) throws Exception {
        if (open(token, post("/" + category), Map.of(field, name, "enabled", true)) != 200) {
            assertThat(jdbc.queryForObject("SELECT count(*) AS n FROM zw_m_dictionary WHERE category = ? AND name = ?"
                    + " AND " + (orgId == null ? "org_id IS NULL" : "org_id = " + orgId), Integer.class, category, name))
                    .as(category).isPositive();
        }
    }

    /** Vehicles of organization 3, each with its own new driver, imported into the stand-in as an .xlsx: their ids. */
    static List<Long> importVehicles(List<String> plates, List<String> drivers) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (XSSFWorkbook workbook = new XSSFWorkbook()) {
            Sheet sheet = workbook.createSheet();
            String[] head = {"车牌号", "终端号", "终端手机号", "所属企业", "分组", "驾驶员", "别名", "核定承载量"};
            Row title = sheet.createRow(0);
            for (int c = 0; c < head.length; c++) {
                title.createCell(c).setCellValue(head[c]);
            }
            for (int i = 0; i < plates.size(); i++) {
                String p = plates.get(i);
                String[] values = {p, "E" + p.substring(2), "14" + Math.abs(p.hashCode() % 1000000000L), "东城搅拌站",
                        "东城车队", drivers.get(i), "别" + p.substring(2), "12"};
                Row row = sheet.createRow(i + 1);
                for (int c = 0; c < values.length; c++) {
                    row.createCell(c).setCellValue(values[c]);
                }
            }
            workbook.write(out);
        }
        MultiValueMap<String, Object> form = new LinkedMultiValueMap<>();
        form.add("file", new ByteArrayResource(out.toByteArray()) {
            @Override
            public String getFilename() {
                return "vehicles.xlsx";
            }
        });
        JSONObject imported = JSON.parseObject(new RestTemplate().postForObject(PLATFORM
                + "/information/configuration/entry/importInfoConfig/feign", form, String.class))
                .getJSONObject("data").getJSONObject("importMap");
        return plates.stream().map(imported::getLong).collect(Collectors.toList());
    }

    Fixture fixture() throws Exception {
        Fixture f = new Fixture();
        f.s = UUID.randomUUID().toString().substring(0, 6);
        // the entries that the open API looks up by name: common ones as admin, the plant's own as its user
        String adminToken = token("admin");
        dictionary(adminToken, "CONTRACT_CATEGORY", "name", "交易合同", null);
        dictionary(adminToken, "MORTAR_PRICE", "mortarPrice", "砂浆同混凝土价格", null);
        dictionary(adminToken, "REASONS_FOR_MATERIAL_RETURN", "name", "坏料", null);
        dictionary(adminToken, "COLLAPSE_DEGREE", "collapseDegree", "S180", null);
        String plantUser = account(3, "4_pricing_method", "4_pouring_method");
        dictionary(plantUser, "PRICING_METHOD", "name", "合同价", 3L);
        dictionary(plantUser, "POURING_METHOD", "name", "泵送", 3L);

        f.plates = List.of("津A" + f.s + "1", "津A" + f.s + "2");
        f.drivers = List.of("司机" + f.s + "甲", "司机" + f.s + "乙");
        f.vehicles = importVehicles(f.plates, f.drivers);
        f.plant = "三方厂" + f.s;
        factory(f.plant, f.vehicles);

        f.token = account(2, OPEN_CODES);
        f.customer = "三方客户" + f.s;
        f.project = "三方工程" + f.s;
        f.strength = "C35-" + f.s;
        f.contract = "HT" + f.s;
        // G001: a new contract to audit, then the same number again: updated and audited
        assertThat(open(f.token, "G001", contract(f, 0, "李业务"))).isEqualTo(200);
        assertThat(open(f.token, "G001", contract(f, 1, "王业务"))).isEqualTo(200);
        return f;
    }

    static Map<String, Object> contract(Fixture f, int state, String executive) {
        Map<String, Object> body = new HashMap<>();
        body.put("contractDate", LocalDate.now().toString());
        body.put("state", state);
        body.put("contractNumber", f.contract);
        body.put("customerName", " " + f.customer + " ");
        body.put("organizationName", "东城搅拌站");
        body.put("projectName", f.project);
        body.put("accountExecutive", executive);
        body.put("contractCategory", 0);
        body.put("pricingManner", 0);
        body.put("priceOfMortar", 0);
        body.put("deliveryControl", 0);
        body.put("benchMarkPrice", 300);
        body.put("concreteStrengthData", List.of(Map.of("concreteStrength", f.strength)));
        body.put("featuresData", List.of());
        return body;
    }

    static Map<String, Object> task(Fixture f, String number, String site, int state, String orgName) {
        Map<String, Object> body = new HashMap<>();
        body.put("taskNumber", number);
        body.put("state", state);
        body.put("contractNumber", f.contract);
        body.put("organizationName", orgName);
        body.put("customerName", f.customer);
        body.put("projectName", f.project);
        body.put("factoryName", f.plant);
        body.put("constructionSiteName", site);
        body.put("haulDistance", 12);
        body.put("constructionPart", " 基础 ");
        body.put("pouringMethod", 0);
        body.put("volumeIsExpected", 100);
        body.put("concreteStrength", f.strength);
        body.put("collapseDegree", "S180");
        return body;
    }

    static Map<String, Object> dispatch(String task, int carry, String plate, String driver, int concrete, int state) {
        Map<String, Object> body = new HashMap<>();
        body.put("taskNumber", task);
        body.put("carryTimes", carry);
        body.put("carNumber", plate);
        body.put("proName", driver);
        body.put("tower", 1);
        body.put("concreteShipment", concrete);
        body.put("mortarShipment", 0);
        body.put("state", state);
        return body;
    }

    Map<String, Object> row(String sql, Object... args) {
        return jdbc.queryForMap(sql, args);
    }

    /** The dispatch order of the third party's task number and carry times. */
    Map<String, Object> order(String taskNumber, int carry) {
        return row("SELECT d.* FROM zw_m_vehicle_dispatching d JOIN zw_m_task t ON t.id = d.task_id"
                + " WHERE t.task_number LIKE ? AND d.third_carry_times = ?", "%\\_" + taskNumber, carry);
    }

    @Test
    void thirdPartyRunsItsDispatchOrders() throws Exception {
        Fixture f = fixture();
        Map<String, Object> contract = row("SELECT * FROM zw_m_contract WHERE contract_number LIKE ? AND flag = 1",
                "%\\_" + f.contract);
        assertThat(contract).containsEntry("account_executive", "王业务").containsEntry("contract_states", 2);
        assertThat(row("SELECT name, organization_id FROM zw_m_customer WHERE id = ?", contract.get("customer_id")))
                .containsEntry("name", f.customer).containsEntry("organization_id", 3L);

        // G002: two tasks of the contract, each at a new site
        String ta = "RW" + f.s + "a";
        String tb = "RW" + f.s + "b";
        assertThat(open(f.token, "G002", task(f, ta, "工地甲" + f.s, 1, "东城搅拌站"))).isEqualTo(200);
        assertThat(open(f.token, "G002", task(f, tb, "工地乙" + f.s, 1, "东城搅拌站"))).isEqualTo(200);
        Map<String, Object> taskA = row("SELECT * FROM zw_m_task WHERE task_number LIKE ?", "%\\_" + ta);
        assertThat(taskA).containsEntry("state", 1).containsEntry("contract_id", contract.get("id"))
                .containsEntry("construction_part", "基础");

        // G003: a new order, then the same carry times changes its shipment
        assertThat(open(f.token, "G003", dispatch(ta, 1, f.plates.get(0), f.drivers.get(0), 8, 0))).isEqualTo(200);
        assertThat(open(f.token, "G003", dispatch(ta, 2, f.plates.get(1), f.drivers.get(1), 6, 0))).isEqualTo(200);
        assertThat(open(f.token, "G003", dispatch(ta, 1, f.plates.get(0), f.drivers.get(0), 9, 0))).isEqualTo(200);
        Map<String, Object> first = order(ta, 1);
        assertThat(first).containsEntry("vehicle_id", f.vehicles.get(0)).containsEntry("state", 0);
        assertThat((java.math.BigDecimal) first.get("concrete_shipment")).isEqualByComparingTo("9");
        // state 1 returns the second
        assertThat(open(f.token, "G003", dispatch(ta, 2, f.plates.get(1), f.drivers.get(1), 6, 1))).isEqualTo(200);
        assertThat(order(ta, 2)).containsEntry("state", 1);

        // G004 to an unknown task: refused, and the first order keeps running
        assertThat(open(f.token, "G004", Map.of("taskNumber", ta, "carryTimes", 1, "newTaskNumber", "无" + tb,
                "newCarryTimes", 1))).isEqualTo(code(com.zw.common.exception.ZwCommonException.RESOURCE_NOT_FOUND));
        assertThat(order(ta, 1)).containsEntry("state", 0);
        // G004: the first order moves to task B's site as its carry 1; the old one is cancelled
        assertThat(open(f.token, "G004", Map.of("taskNumber", ta, "carryTimes", 1, "newTaskNumber", tb,
                "newCarryTimes", 1))).isEqualTo(200);
        assertThat(order(ta, 1)).containsEntry("state", 2);
        Map<String, Object> moved = order(tb, 1);
        assertThat(moved).containsEntry("vehicle_id", f.vehicles.get(0)).containsEntry("state", 0);
        assertThat((java.math.BigDecimal) moved.get("concrete_shipment")).isEqualByComparingTo("9");

        // G005: returned material of the moved order, by the reason's name in the dictionary
        assertThat(open(f.token, "G005", Map.of("taskNumber", tb, "carryTimes", 1, "leftoverCapacity", 1.5,
                "leftType", 1, "dealType", 2, "leftoverReason", 0, "state", 0))).isEqualTo(200);
        Map<String, Object> leftover = row("SELECT * FROM zw_m_leftover_material WHERE dispatch_id = ?", moved.get("id"));
        assertThat((java.math.BigDecimal) leftover.get("leftover_capacity")).isEqualByComparingTo("1.5");
        assertThat(leftover.get("leftover_reason_id")).isEqualTo(jdbc.queryForObject(
                "SELECT id FROM zw_m_dictionary WHERE category = 'REASONS_FOR_MATERIAL_RETURN' AND name = '坏料'"
                        + " ORDER BY create_data_time, id LIMIT 1", Long.class));

        // D001: the last positions of the vehicles the account's organizations hold
        platform("POST", "/device/" + f.vehicles.get(1) + "/location", "{\"longitude\":116.403,\"latitude\":39.903,\"speed\":20}");
        JSONObject gps = JSON.parseObject(as(f.token, get("/openapi/D001")).getResponse().getContentAsString(StandardCharsets.UTF_8));
        JSONObject mine = gps.getJSONArray("data").toJavaList(JSONObject.class).stream()
                .filter(g -> f.plates.get(1).equals(g.getString("brand"))).findFirst().orElseThrow();
        assertThat(mine.getString("longitude")).isEqualTo("116.403");
        assertThat(mine.getString("latitude")).isEqualTo("39.903");
        assertThat(mine.getString("status")).isEqualTo("待命/排队");
    }

    @Test
    void openApiRules() throws Exception {
        Fixture f = fixture();
        String ta = "RW" + f.s + "c";
        String site = "工地丙" + f.s;
        // a contract or task that names an organization unknown to the account
        Map<String, Object> wrongOrg = contract(f, 1, "李业务");
        wrongOrg.put("organizationName", "无此企业" + f.s);
        assertThat(open(f.token, "G001", wrongOrg)).isEqualTo(code(CustomerException.ORG_IS_WRONG));
        assertThat(open(f.token, "G002", task(f, ta, site, 1, "无此企业"))).isEqualTo(
                code(StandardizedInterfaceException.INFO_IS_ERROR));
        // an ongoing contract does not go back to audit, nor is it edited
        assertThat(open(f.token, "G001", contract(f, 0, "李业务"))).isEqualTo(code(CustomerException.ABNORMAL_CONTRACT_STATUS));
        assertThat(open(f.token, "G001", contract(f, 1, "李业务"))).isEqualTo(code(CustomerException.CONTRACT_STATUS_TO_AUDIT));

        assertThat(open(f.token, "G002", task(f, ta, site, 0, "东城搅拌站"))).isEqualTo(200);
        // the number is the account's: another organization's task may not take it
        assertThat(open(f.token, "G002", task(f, ta, site, 0, "西城搅拌站")))
                .isEqualTo(code(StandardizedInterfaceException.TASK_NUMBER_DUPLICATE));
        assertThat(open(f.token, "G002", task(f, ta, site, 1, "东城搅拌站"))).isEqualTo(200);
        assertThat(open(f.token, "G002", task(f, ta, site, 0, "东城搅拌站")))
                .isEqualTo(code(StandardizedInterfaceException.TASK_STATUS_MODIFICATION_FAILED));
        // an order of an unknown task, vehicle or driver
        assertThat(open(f.token, "G003", dispatch("无" + ta, 1, f.plates.get(0), f.drivers.get(0), 8, 0))).isEqualTo(
                code(com.zw.common.exception.ZwCommonException.RESOURCE_NOT_FOUND));
        assertThat(open(f.token, "G003", dispatch(ta, 1, "无此车" + f.s, f.drivers.get(0), 8, 0))).isEqualTo(
                code(com.zw.common.exception.ZwCommonException.RESOURCE_NOT_FOUND));
        assertThat(open(f.token, "G003", dispatch(ta, 1, f.plates.get(0), f.drivers.get(0), 8, 0))).isEqualTo(200);
        // a driver who still supplies an order takes no second one
        assertThat(open(f.token, "G003", dispatch(ta, 2, f.plates.get(1), f.drivers.get(0), 8, 0)))
                .isEqualTo(code(TaskException.DRIVER_NOT_AVAILABLE));
        assertThat(open(f.token, "G003", dispatch(ta, 2, f.plates.get(1), f.drivers.get(1), 8, 0))).isEqualTo(200);

        // a dispatched task is not edited, nor completed while a vehicle still supplies it
        Map<String, Object> edit = task(f, ta, site, 1, "东城搅拌站");
        edit.put("volumeIsExpected", 120);
        assertThat(open(f.token, "G002", edit)).isEqualTo(code(StandardizedInterfaceException.TASK_HAS_APPROVED));
        assertThat(open(f.token, "G002", task(f, ta, site, 2, "东城搅拌站")))
                .isEqualTo(code(StandardizedInterfaceException.TASK_HAS_VEHICLE));
        // the order returned, its returned material checked: that is not changed again
        assertThat(open(f.token, "G003", dispatch(ta, 2, f.plates.get(1), f.drivers.get(1), 8, 1))).isEqualTo(200);
        Map<String, Object> left = new HashMap<>(Map.of("taskNumber", ta, "carryTimes", 2, "leftoverCapacity", 1,
                "leftType", 0, "dealType", 2, "leftoverReason", 0, "state", 1));
        assertThat(open(f.token, "G005", left)).isEqualTo(200);
        assertThat(open(f.token, "G005", left)).isEqualTo(code(TaskException.LEFTOVER_EXISTS_AND_CHECKED));
        // a site change onto carry times that the target task already has: refused, the order keeps supplying
        assertThat(open(f.token, "G004", Map.of("taskNumber", ta, "carryTimes", 1, "newTaskNumber", ta,
                "newCarryTimes", 2))).isEqualTo(code(TaskException.CARRY_TIMES_EXISTS));
        assertThat(order(ta, 1)).containsEntry("state", 0);
        assertThat(open(f.token, "G003", dispatch(ta, 1, f.plates.get(0), f.drivers.get(0), 8, 1))).isEqualTo(200);

        // the task is completed once no order supplies it; a completed task changes no more
        assertThat(open(f.token, "G002", task(f, ta, site, 2, "东城搅拌站"))).isEqualTo(200);
        assertThat(row("SELECT state FROM zw_m_task WHERE task_number LIKE ?", "%\\_" + ta)).containsEntry("state", 4);
        assertThat(open(f.token, "G002", task(f, ta, site, 1, "东城搅拌站")))
                .isEqualTo(code(StandardizedInterfaceException.TASK_STATUS_MODIFICATION_FAILED));

        // invalid input, and an account whose permissions do not grant the interface
        Map<String, Object> noCarry = dispatch(ta, 0, f.plates.get(0), f.drivers.get(0), 8, 0);
        assertThat(open(f.token, "G003", noCarry)).isNotEqualTo(200);
        String other = account(2, "3_vehicle_gps");
        assertThat(open(other, "G002", task(f, ta, site, 1, "东城搅拌站"))).isEqualTo(403);
    }

    @Test
    void dispatchOrderPushedAsA000AndResubscribed() throws Exception {
        Fixture f = fixture();
        String name = "A000推送" + f.s;
        Long settingId = addSetting(setting(name, 3, PLATFORM, "A000"));
        try {
            String ta = "RW" + f.s + "d";
            assertThat(open(f.token, "G002", task(f, ta, "工地丁" + f.s, 1, "东城搅拌站"))).isEqualTo(200);
            assertThat(open(f.token, "G003", dispatch(ta, 3, f.plates.get(0), f.drivers.get(0), 8, 0))).isEqualTo(200);
            long v = f.vehicles.get(0);
            Long taskId = jdbc.queryForObject("SELECT id FROM zw_m_task WHERE task_number LIKE ?", Long.class, "%\\_" + ta);
            platform("POST", "/device/" + v + "/location", "{\"longitude\":116.405,\"latitude\":39.905,\"speed\":35}");
            Thread.sleep(1000);
            // the vehicle leaves the plant: its order's state goes to the setting's URL, by the third party's numbers
            platform("POST", "/device/" + v + "/work-status", JSON.toJSONString(Map.of("locationStatus", 1,
                    "unloadStatus", 0, "travelStatus", 1, "missionId", taskId, "buildFenceFlag", false)));
            // the form that the third party receives names its own task number and carry times
            List<JSONObject> pushes = received("/APIHandler.ashx", e -> e.toJSONString().contains("\"hid\":\"" + ta + "\""));
            assertThat(pushes).isNotEmpty();
            JSONObject form = pushes.get(0).getJSONObject("params");
            assertThat(form.getString("carserial")).isEqualTo("3");
            assertThat(form.getString("carid")).isEqualTo("别" + f.plates.get(0).substring(2));
            assertThat(Double.valueOf(form.getString("totdistance"))).isEqualTo(12.0);
            assertThat(form.getString("locationstatus")).isEqualTo("1");

            // the re-subscription timer asks the device platform again for the vehicles the pushes follow
            int before = JSON.parseArray(platform("GET", "/paas/commands?msgId=40981", null)).size();
            scheduleTask.thirdPartyResubscribeLocation();
            List<JSONObject> commands = JSON.parseArray(platform("GET", "/paas/commands?msgId=40981", null), JSONObject.class);
            assertThat(commands.subList(before, commands.size())).anySatisfy(c ->
                    assertThat(c.toJSONString()).contains(String.valueOf(v), String.valueOf(f.vehicles.get(1))));
        } finally {
            assertThat(call(delete("/docking/thirdParty/{id}", settingId)).getBoolean("data")).isTrue();
        }
    }
}
