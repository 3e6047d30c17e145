/*
 * Runs the vehicle configuration endpoints under /information/configuration/entry through MockMvc
 * and checks their effect on the vehicle's current factory binding, read directly from
 * zw_m_factory_vehicle. Factories and supplying dispatch orders are inserted with JdbcTemplate so
 * each test controls which vehicles are busy. Export output and the import error file are parsed
 * with POI into plain text for contains checks. Import files are built from the downloaded
 * template by header title. Every name carries a per-test suffix so the keyword export and the
 * lookups by plate find only this test's data.
 */
package com.zw.commercial.concrete.controller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashMap;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.alarm.AlarmFixture;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Vehicle information configuration (entry, detail, update, unbind, delete, import, export).
 */
class CCMonitorConfigControllerTest extends AlarmFixture {

    /**
     * The root path shared by every endpoint tested here.
     */
    private static final String BASE = "/information/configuration/entry";

    /**
     * Inserts an enabled factory with fixed coordinates and coverage 500 under the given
     * organization, and returns its new id.
     */
    long factory(long orgId, String name) {
        long id = newId();
        jdbc.update("INSERT INTO zw_m_factory (id, name, organization_id, longitude, latitude, coverage, enabled, flag)"
                + " VALUES (?, ?, ?, 116.4, 39.9, 500, 1, 1)", id, name, orgId);
        return id;
    }

    /** A task (state 1: doing) with a supplying dispatch order (state 0) of the vehicle; answers the task id. */
    long supplyingDispatch(long vehicleId, long factoryId) {
        // Organization 3 matches the factories and the device and SIM organizations used in the
        // update bodies.
        long taskId = newId();
        jdbc.update("INSERT INTO zw_m_task (id, task_number, state, org_id, factory_id, flag) VALUES (?, ?, 1, 3, ?, 1)",
                taskId, "T" + suffix(), factoryId);
        // Order state 0 is what marks the vehicle as supplying, which blocks unbinding and
        // updating.
        jdbc.update("INSERT INTO zw_m_vehicle_dispatching (id, dispatch_number, org_id, task_id, factory_id, vehicle_id,"
                + " state, location_status) VALUES (?, ?, 3, ?, ?, ?, 0, 1)", newId(), "D" + suffix(), taskId, factoryId, vehicleId);
        return taskId;
    }

    /**
     * The current binding is the row with no end_time. This gives null when there is none, and if
     * several rows are open it takes the first one returned.
     */
    Long boundFactory(long vehicleId) {
        return jdbc.query("SELECT factory_id FROM zw_m_factory_vehicle WHERE vehicle_id = ? AND end_time IS NULL",
                rs -> rs.next() ? rs.getLong(1) : null, vehicleId);
    }

    /**
     * Builds an update body from entry(...) and reuses the device number and SIM card number from
     * the config detail. The old device and SIM ids are sent with them, so only the plate and the
     * factory change.
     */
    Map<String, Object> updateBody(long monitorId, String plate, Long factoryId) throws Exception {
        JSONObject detail = getJson(BASE + "/detail/{id}", monitorId).getJSONObject("data");
        Map<String, Object> body = entry(plate, factoryId);
        body.put("monitorId", monitorId);
        body.put("deviceNumber", detail.getString("deviceNumber"));
        body.put("simCardNumber", detail.getString("simCardNumber"));
        body.put("deviceOrgId", 3);
        body.put("simCardOrgId", 3);
        body.put("terminalTypeId", 1);
        body.put("oldDeviceId", detail.getLong("deviceId"));
        body.put("oldSimCardId", detail.getLong("simCardId"));
        return body;
    }

    @Test
    void entryDetailUpdateUnbindDeleteAndExport() throws Exception {
        String s = suffix();
        long factoryA = factory(3, "厂A" + s);
        long factoryB = factory(3, "厂B" + s);
        String plateQuick = "京Q" + s;
        String plateSpeed = "京S" + s;

        // Quick entry binds factory A at once. Speed entry gets no factory and a unique number.
        assertTrue(postJson(BASE + "/quickEntry", entry(plateQuick, factoryA)).getBoolean("data"));
        Map<String, Object> speed = entry(plateSpeed, null);
        speed.put("uniqueNumber", "U" + s);
        assertTrue(postJson(BASE + "/speedEntry", speed).getBoolean("data"));
        long quickId = vehicleId(plateQuick);
        long speedId = vehicleId(plateSpeed);
        assertEquals(factoryA, boundFactory(quickId));
        assertEquals(null, boundFactory(speedId));

        // Two different detail endpoints are checked: the monitor detail gives plate and factory
        // name, the config detail gives the factory id.
        JSONObject detail = getJson(BASE + "/monitor/detail/{id}", quickId).getJSONObject("data");
        assertEquals(plateQuick, detail.getString("number"));
        assertEquals("厂A" + s, detail.getString("factory"));
        JSONObject config = getJson(BASE + "/detail/{id}", quickId).getJSONObject("data");
        assertEquals(factoryA, config.getLongValue("factoryId"));

        // update: the speed-entered vehicle gets factory B, the quick-entered one moves from A to B
        assertTrue(call(put(BASE + "/config").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(updateBody(speedId, plateSpeed, factoryB)))).getBoolean("data"));
        assertEquals(factoryB, boundFactory(speedId));
        assertTrue(call(put(BASE + "/config").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(updateBody(quickId, plateQuick, factoryB)))).getBoolean("data"));
        assertEquals(factoryB, boundFactory(quickId));

        // The suffix keyword limits the export to this test's two vehicles, and they must both
        // show factory B after the updates.
        MvcResult export = perform(post(BASE + "/export").contentType(MediaType.APPLICATION_JSON)
                .content("{\"keyword\":\"" + s + "\"}"));
        String sheet = sheetText(export.getResponse().getContentAsByteArray());
        assertTrue(sheet.contains(plateQuick) && sheet.contains(plateSpeed) && sheet.contains("厂B" + s), sheet);

        // Deleting the config only unbinds the vehicle. Deleting the monitor removes the vehicle
        // itself, and both clear the binding.
        assertTrue(call(delete(BASE + "/config/{id}", quickId)).getBoolean("data"));
        assertEquals(null, boundFactory(quickId));
        assertTrue(call(delete(BASE + "/monitor/{id}", speedId)).getBoolean("data"));
        assertEquals(null, boundFactory(speedId));
        // Unbinding also sends a platform command that carries the vehicle id.
        assertTrue(platform("GET", "/paas/commands?msgId=40992", null).contains(String.valueOf(quickId)));
    }

    @Test
    void unbindAndUpdateRefusedWhileSupplying() throws Exception {
        String s = suffix();
        long factory = factory(3, "厂C" + s);
        String busy = "京U" + s;
        String free = "京F" + s;
        postJson(BASE + "/quickEntry", entry(busy, factory));
        postJson(BASE + "/quickEntry", entry(free, factory));
        long busyId = vehicleId(busy);
        long freeId = vehicleId(free);
        // Makes busyId a supplying vehicle, while freeId has no order.
        supplyingDispatch(busyId, factory);

        // canDelete is false as soon as any listed vehicle is supplying.
        assertFalse(postJson(BASE + "/canDelete", new long[]{busyId, freeId}).getBoolean("data"));
        assertTrue(postJson(BASE + "/canDelete", new long[]{freeId}).getBoolean("data"));

        JSONObject unbind = call(delete(BASE + "/config/{id}", busyId));
        // A refused unbind answers with code 106801 and a refused update with 106802, and the
        // binding stays as it was.
        assertEquals(106801, unbind.getIntValue("code"), unbind.toJSONString());
        JSONObject update = call(put(BASE + "/config").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(updateBody(busyId, busy, null))));
        assertEquals(106802, update.getIntValue("code"), update.toJSONString());
        assertEquals(factory, boundFactory(busyId));

        // batch: the supplying vehicle (with two supplying orders) stays, the other one is unbound
        supplyingDispatch(busyId, factory);
        // The batch unbind counts each vehicle on its own, so one refusal does not stop the other
        // vehicle from being unbound.
        JSONObject batch = postJson(BASE + "/config/monitorIds", new long[]{busyId, freeId}).getJSONObject("data");
        assertEquals(1, batch.getIntValue("successNum"), batch.toJSONString());
        assertEquals(1, batch.getIntValue("failNum"));
        assertEquals(null, boundFactory(freeId));
        assertEquals(factory, boundFactory(busyId));
    }

    @Test
    void importWithErrorFile() throws Exception {
        String s = suffix();
        factory(3, "厂I" + s);
        // The template is downloaded from the endpoint, so the filled file has the header titles
        // the import expects.
        byte[] template = perform(get(BASE + "/downloadTemplate")).getResponse().getContentAsByteArray();

        // a row naming a factory that does not exist: nothing is imported, the error file says why
        byte[] bad = fill(template, row("京I" + s + "1", "无此厂" + s + "@东城搅拌站", s + "1"));
        // A file with one bad row imports nothing and reports that row as a failure.
        JSONObject result = call(multipart(BASE + "/importInfoConfig").file(xlsx(bad))).getJSONObject("data");
        assertEquals(0, result.getIntValue("successNum"), result.toJSONString());
        assertEquals(1, result.getIntValue("failNum"));
        // The error file comes from a separate GET after the import.
        String errors = sheetText(perform(get(BASE + "/importInfoConfigError")).getResponse().getContentAsByteArray());
        assertTrue(errors.contains("厂区不存在") && errors.contains("京I" + s + "1"), errors);

        // An empty factory cell is allowed: that vehicle is imported without a binding.
        byte[] good = fill(template, row("京I" + s + "2", "厂I" + s + "@东城搅拌站", s + "2"),
                row("京I" + s + "3", "", s + "3"));
        result = call(multipart(BASE + "/importInfoConfig").file(xlsx(good))).getJSONObject("data");
        assertEquals(2, result.getIntValue("successNum"), result.toJSONString());
        long imported = vehicleId("京I" + s + "2");
        assertTrue(boundFactory(imported) != null);
        assertEquals(null, boundFactory(vehicleId("京I" + s + "3")));
    }

    /**
     * Wraps the bytes as the multipart part named "file" with the xlsx content type.
     */
    private static MockMultipartFile xlsx(byte[] content) {
        return new MockMultipartFile("file", "vehicles.xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", content);
    }

    /**
     * Keys are the template's header titles without "*". The alias is the last four characters of
     * number, and the terminal number and phone are built from number, so each row is distinct
     * within a test.
     */
    private static Map<String, String> row(String plate, String factory, String number) {
        Map<String, String> row = new HashMap<>();
        row.put("车牌号", plate);
        row.put("别名", number.substring(number.length() - 4));
        row.put("关联厂区", factory);
        row.put("驾驶员(多个驾驶员用逗号分隔)", "张三@东城搅拌站");
        row.put("分组(多个分组用逗号分隔)", "东城车队@东城搅拌站");
        row.put("终端号", "DI" + number);
        row.put("终端手机号", "1380" + number);
        row.put("所属企业", "东城搅拌站");
        return row;
    }

    /** The template with its example rows replaced by the given rows (columns by header title, defaults kept). */
    @SafeVarargs
    private static byte[] fill(byte[] template, Map<String, String>... rows) throws Exception {
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(template))) {
            Sheet sheet = workbook.getSheetAt(0);
            Row header = sheet.getRow(0);
            Row example = sheet.getRow(1);
            DataFormatter formatter = new DataFormatter();
            for (int i = 0; i < rows.length; i++) {
                // Rows past the template's last one are created.
                Row row = sheet.getRow(i + 1) == null ? sheet.createRow(i + 1) : sheet.getRow(i + 1);
                for (int c = 0; c < header.getLastCellNum(); c++) {
                    // Titles are matched with any "*" removed and trimmed, so a marked and an
                    // unmarked header map to the same key.
                    String title = formatter.formatCellValue(header.getCell(c)).replace("*", "").trim();
                    String value = rows[i].containsKey(title) ? rows[i].get(title)
                            : example == null ? "" : formatter.formatCellValue(example.getCell(c));
                    row.createCell(c).setCellValue(value);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            workbook.write(out);
            return out.toByteArray();
        }
    }

    /**
     * Flattens the first sheet into text: each cell's formatted value followed by '|', one line
     * per row. Tests can then check for plates, names and error text with contains.
     */
    static String sheetText(byte[] content) throws Exception {
        StringBuilder text = new StringBuilder();
        DataFormatter formatter = new DataFormatter();
        try (Workbook workbook = WorkbookFactory.create(new ByteArrayInputStream(content))) {
            for (Row row : workbook.getSheetAt(0)) {
                row.forEach(cell -> text.append(formatter.formatCellValue(cell)).append('|'));
                text.append('\n');
            }
        }
        return text.toString();
    }
}
