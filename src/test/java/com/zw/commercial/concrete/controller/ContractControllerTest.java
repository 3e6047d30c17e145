/*
 * Takes contracts through their REST endpoints from entry to deletion, using helpers inherited
 * from ContractFixtures such as customer, strength, feature, contractBody, contract, detail, ids,
 * names, adjustBody and json. Each test makes its own data under a per-run suffix, and tasks that
 * hold a contract are inserted straight into zw_m_task to trigger the contract's task-dependent
 * rules. State is read back through the detail endpoint after each action: contractStates is 1
 * after entry, 2 after audit, 3 after suspend and 4 after completion or a close. Import and export
 * handle .xlsx files with Apache POI: the downloaded template is filled in and uploaded, and the
 * error and export files are parsed back into rows of text.
 */
package com.zw.commercial.concrete.controller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.TaskException;
import com.zw.common.exception.ZwCommonException;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockMultipartFile;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Contracts (add, edit, review, price adjustment of the contract, state changes, delete, drop-downs, import,
 * export) and a contract's engineering, road-work, strength and feature lines. The customers, strengths and
 * features they use are made through their own controllers.
 */
class ContractControllerTest extends ContractFixtures {

    @Test
    void contractFromEntryToCompletion() throws Exception {
        String s = suffix();
        long customerId = customer(s);
        long c30 = strength("C30-" + s, 400);
        long c40 = strength("C40-" + s, 450);
        long feature = feature("抗折" + s);
        // Strengths are given as c30 then c40, and the detail lists their lines in that same
        // order.
        Map<String, Object> body = contractBody(customerId, "HT" + s, List.of(c30, c40));
        body.put("featureIds", List.of(feature));
        long id = contract(body);

        JSONObject detail = detail(id);
        assertEquals("工程HT" + s, detail.getString("projectName"));
        assertEquals(1, detail.getIntValue("contractStates"));
        assertEquals(List.of(c30, c40), ids(detail.getJSONArray("contractStrengthDtoList"), "strengthId"));
        // The second strength line carries c40's standard price 450, read as a string.
        assertEquals("450", detail.getJSONArray("contractStrengthDtoList").getJSONObject(1).getString("standardPricing"));
        assertEquals(List.of(feature), ids(detail.getJSONArray("contractFeaturesDtoList"), "featuresId"));
        assertEquals("混凝土", detail.getJSONArray("contractUnitPriceDtoList").getJSONObject(0).getString("priceTypeStr"));
        assertEquals("平台", getJson("/contract/single/one/detail?id={id}", id).getJSONObject("data")
                .getString("organizationName"));
        assertEquals(List.of(c30, c40), ids(getJson("/contract/dropdown/{id}", id).getJSONObject("data")
                .getJSONArray("contractStrengthList"), "id"));
        assertEquals(List.of(id), ids(getJson("/contract/dropdown?queryParam=HT{s}&state=1", s)
                .getJSONArray("data"), "id"));
        // For a contract number and project name the customer does not use yet, exists answers
        // true in data; a clash answers an error code instead, as statesRefuseActions shows.
        assertTrue(getJson("/contract/exists?customerId={c}&contractNumber=X{s}&projectName=X", customerId, s)
                .getBooleanValue("data"));
        // Each generated contract number must start with "OR".
        assertTrue(call(post("/contract/contract/number/rule")).getString("data").startsWith("OR"));

        // edit while pending: the lines are replaced
        body.put("id", id);
        body.put("accountExecutive", "李四");
        // Sending the same body with its id back to /contract/insert edits the contract; narrowing
        // strengthIds to c30 drops the c40 line.
        body.put("strengthIds", List.of(c30));
        assertEquals(true, json(put("/contract/insert"), body).get("data"));
        assertEquals(List.of(c30), ids(detail(id).getJSONArray("contractStrengthDtoList"), "strengthId"));

        // review
        assertEquals(1, postJson("/contract/audit/list", new HashMap<>(Map.of("simpleQueryParam", "HT" + s,
                "contractStates", 1, "page", 1, "limit", 10))).getIntValue("total"));
        // Auditing moves the contract to state 2 and records admin, the calling user, as
        // auditName.
        assertEquals(true, call(put("/contract/single/audit/{id}", id)).get("data"));
        detail = detail(id);
        assertEquals(2, detail.getIntValue("contractStates"));
        assertEquals("admin", detail.getString("auditName"));

        // adjust the ongoing contract: keep one engineering line (renamed), add one, add a strength
        long engineering = detail.getJSONArray("contractEngineeringDtoList").getJSONObject(0).getLongValue("id");
        Map<String, Object> adjust = new HashMap<>();
        adjust.put("id", id);
        // With settleALawsuit false the adjustment leaves the contract open; true asks to close
        // it, as tasksHoldTheContract shows.
        adjust.put("settleALawsuit", false);
        adjust.put("projectName", "工程HT" + s);
        adjust.put("accountExecutive", "王五");
        adjust.put("deliveryControl", true);
        adjust.put("volumeIsExpectedTo", 1000);
        // The unit prices become a single c40 line at 460.
        adjust.put("contractUnitPrices", List.of(Map.of("priceType", 1, "strengthId", c40, "unitPrice", 460)));
        adjust.put("engineeringInfos", List.of(Map.of("id", engineering, "engineeringName", "基础改"),
                Map.of("engineeringName", "装修")));
        adjust.put("featureIds", List.of());
        adjust.put("roadWorkInfos", List.of(Map.of("roadWorkName", "二标段")));
        adjust.put("strengthIds", List.of(c30, c40));
        assertEquals(true, json(put("/contract/adjust"), adjust).get("data"));
        detail = detail(id);
        assertEquals("王五", detail.getString("accountExecutive"));
        assertEquals(List.of(c30, c40), ids(detail.getJSONArray("contractStrengthDtoList"), "strengthId"));
        assertEquals(List.of("基础改", "装修"), names(detail.getJSONArray("contractEngineeringDtoList"), "engineeringName"));
        // The renamed line keeps its id and stays first; the new line follows it.
        assertEquals(engineering, detail.getJSONArray("contractEngineeringDtoList").getJSONObject(0).getLongValue("id"));
        assertEquals(List.of(c40), ids(detail.getJSONArray("contractUnitPriceDtoList"), "strengthId"));

        // suspend, restart, complete
        assertEquals(true, call(put("/contract/update/suspended/{id}", id)).get("data"));
        // Suspending gives state 3; restarting and then completing end at state 4.
        assertEquals(3, detail(id).getIntValue("contractStates"));
        assertEquals(true, call(put("/contract/update/restart/{id}", id)).get("data"));
        assertEquals(true, call(put("/contract/update/complete/{id}", id)).get("data"));
        assertEquals(4, detail(id).getIntValue("contractStates"));

        // After deletion, the single lookup answers RESOURCE_NOT_FOUND.
        assertEquals(true, call(delete("/contract/single/delete/{id}", id)).get("data"));
        assertEquals(code(ZwCommonException.RESOURCE_NOT_FOUND),
                getJson("/contract/single/one/{id}", id).getIntValue("code"));
    }

    @Test
    void statesRefuseActions() throws Exception {
        String s = suffix();
        long customerId = customer(s);
        long c30 = strength("C30-" + s, 400);
        Map<String, Object> body = contractBody(customerId, "HA" + s, List.of(c30));
        // Both contracts share the customer and strength; pending stays at state 1 until the batch
        // audit below.
        long pending = contract(body);
        long other = contract(contractBody(customerId, "HB" + s, List.of(c30)));

        // a pending contract cannot be suspended, completed or adjusted; restart is the same move as an audit
        int abnormal = code(CustomerException.ABNORMAL_CONTRACT_STATUS);
        assertEquals(abnormal, call(put("/contract/update/suspended/{id}", pending)).getIntValue("code"));
        assertEquals(abnormal, call(put("/contract/update/complete/{id}", pending)).getIntValue("code"));
        assertEquals(code(CustomerException.CONTRACT_STATUS_TO_AUDIT_CAN_NOT_ADJUST),
                json(put("/contract/adjust"), adjustBody(pending, false, List.of(c30))).getIntValue("code"));

        // batch audit moves only pending contracts
        assertEquals(2, json(post("/contract/batch/audit"), List.of(pending, other)).getIntValue("data"));
        // The batch audit counts the contracts it moved: both the first time, none on the repeat
        // because neither is pending any more. An empty list is refused with 400.
        assertEquals(0, json(post("/contract/batch/audit"), List.of(pending)).getIntValue("data"));
        assertEquals(400, json(post("/contract/batch/audit"), List.of()).getIntValue("code"));

        // once audited: no edit, no second audit, no restart of a running contract
        body.put("id", pending);
        // Editing through /contract/insert works only while pending, and both the code and the
        // exact message text are checked.
        JSONObject notToAudit = json(put("/contract/insert"), body);
        assertEquals(code(CustomerException.CONTRACT_STATUS_TO_AUDIT), notToAudit.getIntValue("code"));
        assertEquals("当前合同不是待审核状态，不能修改", notToAudit.getString("message"));
        assertEquals(abnormal, call(put("/contract/single/audit/{id}", pending)).getIntValue("code"));
        assertEquals(abnormal, call(put("/contract/update/restart/{id}", pending)).getIntValue("code"));
        // A running contract can be completed, and a completed one cannot then be suspended.
        assertEquals(true, call(put("/contract/update/complete/{id}", pending)).get("data"));
        assertEquals(abnormal, call(put("/contract/update/suspended/{id}", pending)).getIntValue("code"));

        // number and project name are unique per customer; delivery control needs one of its fields
        Map<String, Object> copy = contractBody(customerId, "HA" + s, List.of(c30));
        // The copy reuses HA's contract number for the same customer, so the number clash is
        // reported first.
        assertEquals(code(CustomerException.CLIENT_CONTRACT_NO), postJson("/contract/insert", copy).getIntValue("code"));
        // With a fresh number but the second contract's project name, the clash moves to the
        // project name, both on insert and on the exists check.
        copy.put("contractNumber", "HC" + s);
        copy.put("projectName", "工程HB" + s);
        assertEquals(code(CustomerException.CUSTOMER_PROJECT_NAME), postJson("/contract/insert", copy).getIntValue("code"));
        assertEquals(code(CustomerException.CUSTOMER_PROJECT_NAME), getJson(
                "/contract/exists?customerId={c}&contractNumber=HC{s}&projectName=工程HB{s}", customerId, s, s)
                .getIntValue("code"));
        copy.put("projectName", "工程HC" + s);
        // Setting deliveryControl with none of its fields filled is refused.
        copy.put("deliveryControl", true);
        assertEquals(code(CustomerException.CONTRACT_CONTROL_FIELD_CANNOT_BE_EMPTY),
                postJson("/contract/insert", copy).getIntValue("code"));
        // Filling finalDeliveryDate gets past the empty check, but this value is refused as
        // illegal.
        copy.put("finalDeliveryDate", "2024-02-01");
        assertEquals(code(CustomerException.CONTRACT_FINAL_DELIVERY_DATE_ILLEGAL),
                postJson("/contract/insert", copy).getIntValue("code"));
        // Without strengthIds the body fails request validation with 400.
        copy.remove("strengthIds");
        assertEquals(400, postJson("/contract/insert", copy).getIntValue("code"));
    }

    @Test
    void tasksHoldTheContract() throws Exception {
        String s = suffix();
        long customerId = customer(s);
        long c30 = strength("C30-" + s, 400);
        long c40 = strength("C40-" + s, 450);
        long id = contract(contractBody(customerId, "HT" + s, List.of(c30, c40)));
        long free = contract(contractBody(customerId, "HF" + s, List.of(c30)));
        assertEquals(true, call(put("/contract/single/audit/{id}", id)).get("data"));
        long task = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        // The state-1 task uses c40 on the audited contract, which is what blocks delete, suspend
        // and the strength change below.
        jdbc.update("INSERT INTO zw_m_task (id, task_number, state, org_id, customer_id, contract_id, "
                + "concrete_strength_id, flag) VALUES (?, ?, 1, 1, ?, ?, ?, 1)", task, "T" + s, customerId, id, c40);

        // While the task is in state 1, delete and suspend are both refused.
        assertEquals(code(TaskException.CONTRACT_HAS_PROGRESSING_TASK),
                call(delete("/contract/single/delete/{id}", id)).getIntValue("code"));
        assertEquals(code(CustomerException.CONTRACT_ASSOCIATED_TASK_STATE),
                call(put("/contract/update/suspended/{id}", id)).getIntValue("code"));
        // Dropping c40, which the task uses, is refused, and the contract keeps both strength
        // lines.
        Map<String, Object> adjust = adjustBody(id, false, List.of(c30));
        assertEquals(code(CustomerException.ADJUST_FAILED_STRENGTH_BEEN_USED),
                json(put("/contract/adjust"), adjust).getIntValue("code"));
        assertEquals(2, detail(id).getJSONArray("contractStrengthDtoList").size());

        // closing needs every task stopped or completed
        adjust.put("strengthIds", List.of(c30, c40));
        // Both strengths are back, so the close itself is what gets refused while the task is
        // still in state 1.
        adjust.put("settleALawsuit", true);
        assertEquals(code(CustomerException.CLOSEOUT_FAILED_ASSOCIATED_TASK_STATE),
                json(put("/contract/adjust"), adjust).getIntValue("code"));
        // Once the task is at state 4, the close succeeds, leaving the contract at state 4 with
        // settleALawsuit set.
        jdbc.update("UPDATE zw_m_task SET state = 4 WHERE id = ?", task);
        assertEquals(true, json(put("/contract/adjust"), adjust).get("data"));
        JSONObject detail = detail(id);
        assertEquals(4, detail.getIntValue("contractStates"));
        assertTrue(detail.getBooleanValue("settleALawsuit"));

        // batch delete skips the contract with a task
        assertEquals(1, json(delete("/contract/batch/delete"), List.of(id, free)).getIntValue("data"));
        // The batch delete answers 1: free is gone, while the contract with a task still answers
        // 200.
        assertEquals(200, getJson("/contract/single/one/{id}", id).getIntValue("code"));
        assertEquals(code(ZwCommonException.RESOURCE_NOT_FOUND),
                getJson("/contract/single/one/{id}", free).getIntValue("code"));
    }

    @Test
    void linesOfAContract() throws Exception {
        String s = suffix();
        long customerId = customer(s);
        long c30 = strength("C30-" + s, 400);
        long c40 = strength("C40-" + s, 450);
        long feature = feature("抗冻" + s);
        long id = contract(contractBody(customerId, "HL" + s, List.of(c30)));

        // Each batch save takes the contract id in the path and again in every element.
        assertEquals(true, postJson("/contract/engineering/batch/save/" + id, List.of(Map.of("contractId", id,
                "engineeringName", "E1"), Map.of("contractId", id, "engineeringName", "E2"))).get("data"));
        assertEquals(true, postJson("/contract/road/work/save/" + id, List.of(Map.of("contractId", id,
                "roadWorkName", "R1"), Map.of("contractId", id, "roadWorkName", "R2"))).get("data"));
        assertEquals(true, postJson("/contract/strength/batch/save/" + id, List.of(Map.of("contractId", id,
                "strengthId", c30), Map.of("contractId", id, "strengthId", c40))).get("data"));
        assertEquals(true, postJson("/contract/features/batch/save/" + id, List.of(Map.of("contractId", id,
                "featureId", feature))).get("data"));
        JSONObject detail = detail(id);
        assertEquals(List.of("E1", "E2"), names(detail.getJSONArray("contractEngineeringDtoList"), "engineeringName"));
        assertEquals(List.of("R1", "R2"), names(detail.getJSONArray("contractRoadWorkDtoList"), "roadWorkName"));
        assertEquals(List.of(c30, c40), ids(detail.getJSONArray("contractStrengthDtoList"), "strengthId"));
        assertEquals(List.of(feature), ids(detail.getJSONArray("contractFeaturesDtoList"), "featuresId"));

        // rows holds the first engineering line's id for both the refused and the allowed delete.
        List<Long> rows = new ArrayList<>();
        rows.add(detail.getJSONArray("contractEngineeringDtoList").getJSONObject(0).getLong("id"));
        // a user without contract maintenance may not delete the line
        assertEquals(403, mockMvc.perform(delete("/contract/engineering/batch/delete").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(rows)).header("Authorization", "Bearer " + token("xicheng")))
                .andReturn().getResponse().getStatus());
        // Without the xicheng token, the same delete sent through json removes the line and
        // answers 1.
        assertEquals(1, deleteLines("/contract/engineering/batch/delete", rows));
        // Removing the second road-work line, the first strength line and every feature line
        // leaves E2, R1 and c40.
        assertEquals(1, deleteLines("/contract/road/work/batch/delete",
                List.of(detail.getJSONArray("contractRoadWorkDtoList").getJSONObject(1).getLong("id"))));
        assertEquals(1, deleteLines("/contract/strength/batch/delete",
                List.of(detail.getJSONArray("contractStrengthDtoList").getJSONObject(0).getLong("id"))));
        assertEquals(1, deleteLines("/contract/features/batch/delete",
                ids(detail.getJSONArray("contractFeaturesDtoList"), "id")));
        detail = detail(id);
        assertEquals(List.of("E2"), names(detail.getJSONArray("contractEngineeringDtoList"), "engineeringName"));
        assertEquals(List.of("R1"), names(detail.getJSONArray("contractRoadWorkDtoList"), "roadWorkName"));
        assertEquals(List.of(c40), ids(detail.getJSONArray("contractStrengthDtoList"), "strengthId"));
        assertEquals(0, detail.getJSONArray("contractFeaturesDtoList").size());

        // an empty engineering list clears the lines; an empty id list is refused
        assertEquals(true, postJson("/contract/engineering/batch/save/" + id, List.of()).get("data"));
        // Saving an empty list leaves the contract with no engineering lines.
        assertEquals(0, detail(id).getJSONArray("contractEngineeringDtoList").size());
        // An empty id list is refused with 400 instead of deleting nothing.
        assertEquals(400, json(delete("/contract/strength/batch/delete"), List.of()).getIntValue("code"));
    }

    /**
     * Sends the ids as a JSON body to the DELETE url and returns data, the number of lines
     * deleted.
     */
    int deleteLines(String url, List<Long> ids) throws Exception {
        return json(delete(url), ids)
                .getIntValue("data");
    }

    @Test
    void importAndExport() throws Exception {
        String s = suffix();
        long customerId = customer(s);
        strength("C30-" + s, 400);
        strength("C40-" + s, 450);
        feature("抗渗" + s);
        // Category and pricing method are created by name because the import looks them up by
        // name.
        assertEquals(true, postJson("/CONTRACT_CATEGORY", Map.of("name", "类别" + s, "enabled", true)).get("data"));
        assertEquals(true, postJson("/PRICING_METHOD", Map.of("name", "计价" + s, "enabled", true)).get("data"));

        byte[] template = perform(get("/contract/template")).getResponse().getContentAsByteArray();
        byte[] upload;
        try (Workbook book = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            Sheet sheet = book.getSheetAt(0);
            List<String> header = new ArrayList<>();
            sheet.getRow(0).forEach(cell -> header.add(new DataFormatter().formatCellValue(cell)));
            // The template's header row has 28 columns; fill writes values by header name, so
            // column order does not matter.
            assertEquals(28, header.size());
            // IA (two strengths, a feature, delivery control with volume 100) and IB import; IC
            // names strength C99, which does not exist, and ID asks for delivery control with an
            // empty volume, so 2 succeed and 2 fail.
            fill(sheet.getRow(1), header, "IA" + s, "C30-" + s + ",C40-" + s, "抗渗" + s, "是", "100", s);
            fill(sheet.createRow(2), header, "IB" + s, "C30-" + s, "", "否", "", s);
            fill(sheet.createRow(3), header, "IC" + s, "C99-" + s, "", "否", "", s);
            fill(sheet.createRow(4), header, "ID" + s, "C30-" + s, "", "是", "", s);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            book.write(out);
            upload = out.toByteArray();
        }
        // Uploaded as the multipart part named file, with the xlsx content type.
        JSONObject result = call(multipart("/contract/import").file(new MockMultipartFile("file", "c.xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", upload)));
        assertEquals(2, result.getJSONObject("data").getIntValue("successNum"), result.toJSONString());
        assertEquals(2, result.getJSONObject("data").getIntValue("failNum"), result.toJSONString());

        // onlyId from the fixtures finds the imported IA contract through the list search.
        long imported = onlyId("/contract", new HashMap<>(Map.of("simpleQueryParam", "IA" + s)));
        JSONObject detail = detail(imported);
        // The imported contract resolves to this run's customer and category by name and gets both
        // strengths and the one feature.
        assertEquals(customerId, detail.getLongValue("customerId"));
        assertEquals("类别" + s, detail.getString("contractCategoryName"));
        assertEquals(2, detail.getJSONArray("contractStrengthDtoList").size());
        assertEquals(1, detail.getJSONArray("contractFeaturesDtoList").size());
        assertTrue(detail.getBooleanValue("deliveryControl"));

        // The error file must name IC together with the missing-strength message, and it must also
        // name ID.
        List<List<String>> errors = rows(perform(get("/contract/exportContractError")).getResponse()
                .getContentAsByteArray());
        String errorText = errors.toString();
        assertTrue(errorText.contains("IC" + s) && errorText.contains("强度不存在"), errorText);
        assertTrue(errorText.contains("ID" + s), errorText);

        // The export, filtered by suffix and customer, has three rows: the header plus IA and IB,
        // both still pending.
        List<List<String>> export = rows(perform(post("/contract/export").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(Map.of("simpleQueryParam", s, "customerId", customerId))))
                .getResponse().getContentAsByteArray());
        String exportText = export.toString();
        assertEquals(3, export.size(), exportText);
        assertTrue(exportText.contains("IA" + s) && exportText.contains("IB" + s), exportText);
        assertTrue(exportText.contains("抗渗" + s) && exportText.contains("待审核"), exportText);
    }

    /**
     * For each header column, writes the value mapped to that exact header name, or an empty
     * string when this method sets none.
     */
    static void fill(Row row, List<String> header, String number, String strengths, String features,
                     String deliveryControl, String volume, String s) {
        Map<String, String> values = new HashMap<>();
        values.put("合同号", number);
        values.put("合同日期", "2024-03-01");
        values.put("合同类别", "类别" + s);
        values.put("所属企业", "平台");
        values.put("客户", "合同客户" + s);
        values.put("工程名称", "导入工程" + number);
        values.put("计价方式", "计价" + s);
        values.put("业务员", "张三");
        values.put("强度(多个以逗号隔开)", strengths);
        values.put("砂浆价格类别", "");
        values.put("特性(多个以逗号隔开)", features);
        values.put("施工单位(多个以逗号隔开)", "甲,乙");
        values.put("工程明细(多个以逗号隔开)", "");
        values.put("发货控制", deliveryControl);
        values.put("预计方量", volume);
        for (int i = 0; i < header.size(); i++) {
            String value = values.getOrDefault(header.get(i), "");
            row.createCell(i).setCellValue(value);
        }
    }

    /**
     * Reads the first sheet as rows of formatted cell text. POI's row iterator skips cells that
     * were never created, so positions can shift, which is why callers search the text rather than
     * index columns.
     */
    static List<List<String>> rows(byte[] xlsx) throws Exception {
        List<List<String>> result = new ArrayList<>();
        try (Workbook book = new XSSFWorkbook(new ByteArrayInputStream(xlsx))) {
            DataFormatter formatter = new DataFormatter();
            for (Row row : book.getSheetAt(0)) {
                List<String> cells = new ArrayList<>();
                row.forEach(cell -> cells.add(formatter.formatCellValue(cell)));
                result.add(cells);
            }
        }
        return result;
    }
}
