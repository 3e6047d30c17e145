/*
 * Tests the task management endpoints: adding, editing and deleting tasks, contract rule checks,
 * the review state machine, reports and Excel import/export. fixture() first creates everything a
 * task refers to through the controllers, each name ending in an 8-character random suffix, and
 * recovers most ids by looking the names up in dropdowns. taskBody and addTask then build and post
 * tasks against that fixture, and state reads a task back. Each test makes its own fixture, so its
 * customer and contract filters see only its own tasks. The review test also watches
 * TaskRemindTimingWheel, checking that a supply-break timer exists while a task is running and is
 * gone otherwise.
 */
package com.zw.commercial.concrete.controller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import com.zw.alarm.handler.TaskRemindTimingWheel;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.web.servlet.MvcResult;

import static org.assertj.core.api.Assertions.assertThat;
import static org.assertj.core.api.Assertions.assertThatThrownBy;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Delivery tasks, task review and task reports (sharded zw_m_task_report).
 */
class TaskManagementTest extends IntegrationTest {

    /**
     * Base path of the task list, add, edit, delete, pause, restart and receipt endpoints.
     */
    private static final String TASKS = "/task/management/list";
    /**
     * Base path of the review endpoints: review, dismiss and the review page.
     */
    private static final String CONFIRM = "/task/management/confirm";

    /**
     * Queried with containsTimeOut(taskId, 14014) to see whether a task currently has a timer for
     * that alarm type.
     */
    @Autowired
    private TaskRemindTimingWheel remindTimingWheel;

    /**
     * Used to count report rows directly in a shard table.
     */
    @Autowired
    private JdbcTemplate jdbcTemplate;

    /**
     * Everything a task refers to, made through the controllers (organization 1, admin's).
     */
    private static class Fixture {
        /**
         * The shared suffix that keeps every name below unique to this fixture.
         */
        String suffix;
        /**
         * The names are kept so that tests can compare display fields and fill import rows. The
         * ids feed the task bodies.
         */
        String strength;
        String collapse;
        String pouring;
        String customerName;
        String factoryName;
        String siteName;
        String contractNumber;
        String projectName;
        long strengthId;
        long collapseId;
        long pouringId;
        long customerId;
        long factoryId;
        long siteId;
        long contractId;
    }

    /**
     * Three points make a triangle. It is used as the fence of both the plant and the site.
     */
    private static List<Map<String, Double>> fence() {
        return Arrays.asList(point(116.40, 39.90), point(116.41, 39.90), point(116.41, 39.91));
    }

    private static Map<String, Double> point(double longitude, double latitude) {
        Map<String, Double> point = new HashMap<>();
        point.put("longitude", longitude);
        point.put("latitude", latitude);
        return point;
    }

    /**
     * Attaching the whole answer as the assertion description makes a failure show the server's
     * message. The answer is returned so that calls can be chained.
     */
    private JSONObject ok(JSONObject answer) {
        assertThat(answer.getIntValue("code")).as(answer.toJSONString()).isEqualTo(200);
        return answer;
    }

    /**
     * Linear search that returns the first item whose field equals the name. It fails with the
     * full list when there is no match, rather than returning a default id.
     */
    private long idByName(JSONArray items, String nameKey, String name) {
        for (int i = 0; i < items.size(); i++) {
            if (name.equals(items.getJSONObject(i).getString(nameKey))) {
                return items.getJSONObject(i).getLongValue("id");
            }
        }
        throw new AssertionError(name + " not in " + items);
    }

    /**
     * The order matters. Strength, collapse degree and pouring method must exist before the single
     * dropdown lookup, the customer must exist before the site and contract, and strengthId is
     * needed for the contract's unit price.
     */
    private Fixture fixture(boolean auditContract) throws Exception {
        Fixture f = new Fixture();
        f.suffix = UUID.randomUUID().toString().substring(0, 8);
        f.strength = "C30-" + f.suffix;
        f.collapse = "180-" + f.suffix;
        f.pouring = "泵送-" + f.suffix;
        ok(postJson("/CONCRETE_STRENGTH", JSON.parseObject("{\"strength\":\"" + f.strength
                + "\",\"grade\":30,\"standardPricing\":\"100\",\"pumpingMarkup\":\"10\",\"whetherMortar\":\"否\",\"enabled\":true}")));
        ok(postJson("/COLLAPSE_DEGREE", JSON.parseObject("{\"collapseDegree\":\"" + f.collapse + "\",\"enabled\":true}")));
        ok(postJson("/POURING_METHOD", JSON.parseObject("{\"name\":\"" + f.pouring + "\",\"enabled\":true}")));
        JSONObject dropdowns = ok(getJson(TASKS + "/all/dropdown/list")).getJSONObject("data");
        f.strengthId = idByName(dropdowns.getJSONArray("concreteStrengthList"), "name", f.strength);
        f.collapseId = idByName(dropdowns.getJSONArray("collapseDegreeList"), "name", f.collapse);
        // Pouring methods come grouped per organization in a map keyed by the organization id as a
        // string, here "1".
        f.pouringId = idByName(dropdowns.getJSONObject("orgPouringMethodMap").getJSONArray("1"), "name", f.pouring);

        f.customerName = "客户" + f.suffix;
        JSONObject customer = new JSONObject();
        customer.put("customerCode", "KH" + f.suffix);
        customer.put("organizationId", 1);
        customer.put("name", f.customerName);
        customer.put("simpleName", "简" + f.suffix);
        customer.put("customerType", 1);
        customer.put("enabled", true);
        ok(postJson("/customer", customer));
        // The lookup compares the enabled list's name field with the customer code KH plus the
        // suffix, not with the customer's name.
        f.customerId = idByName(ok(getJson("/customer/enable/1")).getJSONArray("data"), "name", "KH" + f.suffix);

        f.factoryName = "厂区" + f.suffix;
        JSONObject factory = new JSONObject();
        factory.put("name", f.factoryName);
        factory.put("organizationId", 1);
        factory.put("towerNumber", 2);
        factory.put("longitude", 116.405);
        factory.put("latitude", 39.905);
        factory.put("polygonFences", fence());
        factory.put("enabled", true);
        ok(postJson("/factory", factory));
        f.factoryId = idByName(ok(getJson("/factory/enable/1")).getJSONArray("data"), "name", f.factoryName);

        f.siteName = "工地" + f.suffix;
        JSONObject site = new JSONObject();
        site.put("name", f.siteName);
        site.put("customerId", f.customerId);
        site.put("longitude", 116.5);
        site.put("latitude", 39.8);
        site.put("polygonFences", fence());
        site.put("enabled", true);
        // Unlike the other create calls, the site call returns the new id directly in data.
        f.siteId = ok(postJson("/construction/site", site)).getLongValue("data");

        f.contractNumber = "HT" + f.suffix;
        f.projectName = "工程" + f.suffix;
        JSONObject contract = new JSONObject();
        contract.put("contractDate", LocalDate.now().toString());
        contract.put("contractNumber", f.contractNumber);
        contract.put("customerId", f.customerId);
        contract.put("organizationId", 1);
        contract.put("projectName", f.projectName);
        contract.put("accountExecutive", "张三");
        contract.put("deliveryControl", false);
        // One unit price of 400 for the fixture's strength, with strengthIds listing the same
        // strength, so tasks that use it satisfy the contract.
        contract.put("contractUnitPrices", Collections.singletonList(JSON.parseObject(
                "{\"priceType\":1,\"strengthId\":" + f.strengthId + ",\"strengthName\":\"" + f.strength + "\",\"unitPrice\":400}")));
        contract.put("engineeringNames", Collections.singletonList("主体" + f.suffix));
        contract.put("featureIds", Collections.emptyList());
        contract.put("roadWorkNames", Collections.singletonList("一建" + f.suffix));
        contract.put("strengthIds", Collections.singletonList(f.strengthId));
        ok(postJson("/contract/insert", contract));
        f.contractId = idByName(ok(getJson("/contract/dropdown?queryParam=" + f.contractNumber)).getJSONArray("data"),
                "name", f.contractNumber);
        // Without this review the contract stays pending, which the rule test relies on to get its
        // first refusal.
        if (auditContract) {
            ok(call(put("/contract/single/audit/" + f.contractId)));
        }
        return f;
    }

    /**
     * Level 1 is shown as "B" in these tests. The construction part is the only field that varies,
     * so the part tells tasks apart in exports and error sheets.
     */
    private JSONObject taskBody(Fixture f, String part) {
        JSONObject task = new JSONObject();
        task.put("estimatedSquareVolume", 120.5);
        task.put("orgId", 1);
        task.put("contractId", f.contractId);
        task.put("level", 1);
        task.put("estimatedDate", LocalDate.now().toString());
        task.put("estimatedTime", "08:00");
        task.put("customerId", f.customerId);
        task.put("projectName", f.projectName);
        task.put("factoryId", f.factoryId);
        task.put("constructionSiteId", f.siteId);
        task.put("haulDistance", 12.5);
        task.put("constructionPart", part);
        task.put("pouringMethodId", f.pouringId);
        task.put("concreteStrengthId", f.strengthId);
        task.put("collapseDegreeId", f.collapseId);
        task.put("estimatedOneWayTime", 30);
        return task;
    }

    /**
     * A put without URI variables, sending the body as JSON.
     */
    private JSONObject putJson(String url, Object body) throws Exception {
        return call(put(url).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /**
     * Adds a task through the controller and returns its id (the contract's newest task).
     */
    private long addTask(Fixture f, String part) throws Exception {
        // The dropdown is filtered by the fixture's own contract, so only tasks from this test can
        // appear in it.
        ok(postJson(TASKS, taskBody(f, part)));
        JSONArray tasks = ok(getJson(TASKS + "/taskDropdown?contractId=" + f.contractId)).getJSONArray("data");
        return tasks.getJSONObject(0).getLongValue("id");
    }

    /**
     * Because the helper asserts code 200, it cannot be used to probe a deleted task; that probe
     * calls getJson directly.
     */
    private JSONObject state(long taskId) throws Exception {
        return ok(getJson(TASKS + "/" + taskId)).getJSONObject("data");
    }

    @Test
    void addsEditsListsAndDeletesTasks() throws Exception {
        // The contract is reviewed, so tasks can be added at once.
        Fixture f = fixture(true);
        long first = addTask(f, "一层");
        long second = addTask(f, "二层");
        assertThat(first).isNotEqualTo(second);

        JSONObject detail = state(first);
        // A new task starts pending review (待审核).
        assertThat(detail.getString("stateStr")).isEqualTo("待审核");
        assertThat(detail.getString("concreteStrength")).isEqualTo(f.strength);
        assertThat(detail.getString("customerName")).isEqualTo(f.customerName);
        assertThat(detail.getString("siteName")).isEqualTo(f.siteName);
        assertThat(detail.getString("levelStr")).isEqualTo("B");

        JSONObject page = ok(postJson(TASKS + "/page", JSON.parseObject(
                "{\"page\":1,\"size\":10,\"customerId\":" + f.customerId + "}")));
        // The customer belongs to this fixture only, so the total counts exactly the two tasks
        // just added.
        assertThat(page.getLongValue("total")).isEqualTo(2);

        JSONObject edit = taskBody(f, "三层");
        edit.put("level", 3);
        // The edit changes the part to 三层 and the level to 3. The update view then shows the new
        // part and the contract's single strength.
        ok(putJson(TASKS + "/" + first, edit));
        JSONObject update = ok(getJson(TASKS + "/update/" + first)).getJSONObject("data");
        assertThat(update.getString("constructionPart")).isEqualTo("三层");
        assertThat(update.getJSONArray("contractStrengthList")).hasSize(1);

        assertThat(ok(getJson(TASKS + "/contractAddOrUpdateDropdown?queryParam=" + f.contractNumber))
                .getJSONArray("data")).hasSize(1);
        assertThat(ok(getJson(TASKS + "/contractListDropdown?queryParam=" + f.contractNumber))
                .getJSONArray("data")).hasSize(1);
        // The contract was created with no featureIds, so its feature list is empty.
        assertThat(ok(getJson(TASKS + "/" + f.contractId + "/feature")).getJSONArray("data")).isEmpty();

        ok(call(delete(TASKS + "/" + first)));
        // A deleted task can no longer be read.
        assertThat(getJson(TASKS + "/" + first).getIntValue("code")).isNotEqualTo(200);
        // The batch delete reports one task removed. Repeating it then fails with the message
        // 任务删除失败.
        assertThat(ok(postJson(TASKS + "/batch/delete", Collections.singletonList(second))).getIntValue("data"))
                .isEqualTo(1);
        // nothing left to delete
        assertThat(postJson(TASKS + "/batch/delete", Collections.singletonList(second)).getString("message"))
                .isEqualTo("任务删除失败");
    }

    @Test
    void refusesTasksThatBreakTheContractRules() throws Exception {
        // The contract is left unreviewed, so the first add is refused with the pending-contract
        // message.
        Fixture f = fixture(false);
        // the contract still waits for its review
        assertThat(postJson(TASKS, taskBody(f, "一层")).getString("message")).isEqualTo("合同状态为待审核，不能新增或修改任务");
        ok(call(put("/contract/single/audit/" + f.contractId)));
        JSONObject otherOrg = taskBody(f, "一层");
        // Organization 3 differs from the contract's organization 1, so this add is refused with
        // the organization-mismatch message.
        otherOrg.put("orgId", 3);
        assertThat(postJson(TASKS, otherOrg).getString("message")).isEqualTo("任务所属企业与合同所属企业不一致");
        JSONObject bad = taskBody(f, "一层");
        bad.put("level", 9);
        // Level 9 fails validation with 400, and the empty dropdown confirms that none of the
        // three attempts stored a task.
        assertThat(postJson(TASKS, bad).getIntValue("code")).isEqualTo(400);
        assertThat(ok(getJson(TASKS + "/taskDropdown?contractId=" + f.contractId)).getJSONArray("data")).isEmpty();
    }

    @Test
    void reviewsPausesAndCompletesTasks() throws Exception {
        // The site template sets taskLevel 2, which overrides the body's level 1. The task
        // therefore shows "C" instead of the "B" seen in the first test.
        Fixture f = fixture(true);
        // the site's template gives each new task the supply-break alarm (14014)
        ok(postJson("/construction/site/template/" + f.siteId, JSON.parseObject(
                "{\"mangerParam\":[{\"alarmTypeId\":14014,\"parameterValue\":\"30\",\"enabled\":1}],\"taskLevel\":2}")));
        long taskId = addTask(f, "一层");
        long other = addTask(f, "二层");
        assertThat(state(taskId).getString("levelStr")).isEqualTo("C");

        JSONObject page = ok(postJson(CONFIRM + "/page", JSON.parseObject(
                "{\"page\":1,\"size\":10,\"customerId\":" + f.customerId + "}")));
        assertThat(page.getLongValue("total")).isEqualTo(2);
        assertThat(ok(getJson(CONFIRM + "/pouringMethodDropdown/1")).getJSONArray("data").toJSONString())
                .contains(f.pouring);
        ok(getJson(CONFIRM + "/pumpTruckTypeDropdown/1"));

        // only a running task can be paused
        assertThat(call(put(TASKS + "/pause/" + taskId)).getString("message")).isEqualTo("操作失败，任务状态已变化");
        JSONObject review = JSON.parseObject("{\"arrangeDate\":\"" + LocalDate.now() + "\",\"arrangeTime\":\"09:00\","
                + "\"pouringMethodId\":" + f.pouringId + "}");
        // Review moves the task to running (进行中), and from then on the 14014 timer exists.
        assertThat(ok(putJson(CONFIRM + "/" + taskId, review)).getBoolean("data")).isTrue();
        assertThat(ok(getJson(CONFIRM + "/" + taskId)).getJSONObject("data").getString("stateStr")).isEqualTo("进行中");
        // the state change reached the supply-break listener: its timer runs
        assertThat(remindTimingWheel.containsTimeOut(taskId, 14014)).isTrue();
        // reviewed once only; a running task is no longer editable
        JSONObject reviewedAgain = putJson(CONFIRM + "/" + taskId, review);
        // A second review is refused because the task is no longer pending, with code 106646. A
        // plain edit of the running task is refused too.
        assertThat(reviewedAgain.getString("message")).isEqualTo("任务不是待审核状态");
        // a code of its own, not that of the contract's delivery limit (106637)
        assertThat(reviewedAgain.getIntValue("code")).isEqualTo(106646);
        assertThat(putJson(TASKS + "/" + taskId, taskBody(f, "一层")).getString("message")).isEqualTo("当前任务不是待审核状态，不能修改");

        // Pausing removes the timer and restarting schedules it again, so the timer follows each
        // state change.
        ok(call(put(TASKS + "/pause/" + taskId)));
        assertThat(state(taskId).getString("stateStr")).isEqualTo("暂停");
        assertThat(remindTimingWheel.containsTimeOut(taskId, 14014)).isFalse();
        ok(call(put(TASKS + "/restart/" + taskId)));
        assertThat(remindTimingWheel.containsTimeOut(taskId, 14014)).isTrue();

        // Dismissal sends the task back to pending and drops the timer. A second dismissal fails
        // with code 106647 because the task is no longer running.
        ok(call(put(CONFIRM + "/dismiss/" + taskId)));
        assertThat(state(taskId).getString("stateStr")).isEqualTo("待审核");
        assertThat(remindTimingWheel.containsTimeOut(taskId, 14014)).isFalse();
        JSONObject dismissedAgain = call(put(CONFIRM + "/dismiss/" + taskId));
        assertThat(dismissedAgain.getString("message")).isEqualTo("任务不是进行中状态");
        assertThat(dismissedAgain.getIntValue("code")).isEqualTo(106647);

        // receipt: only running or paused tasks; the queue completes them
        assertThat(call(put(TASKS + "/receipt/" + taskId)).getString("message")).isEqualTo("操作失败，任务状态已变化");
        ok(putJson(CONFIRM + "/" + taskId, review));
        ok(putJson(CONFIRM + "/" + other, review));
        // left-over material of one running task may go to the other (same plant and site, strength not above)
        assertThat(ok(getJson(TASKS + "/receive/dropdown?rollOutWay=0&factoryId=" + f.factoryId + "&taskId=" + taskId
                + "&constructionSiteId=" + f.siteId)).getJSONArray("data").toJSONString()).contains(String.valueOf(other))
                .doesNotContain(String.valueOf(taskId));
        JSONObject receipt = ok(getJson(TASKS + "/receipt/" + taskId)).getJSONObject("data");
        assertThat(receipt.getString("concreteStrength")).isEqualTo(f.strength);
        // The single receipt on taskId is followed by the batch receipt on other.
        ok(call(put(TASKS + "/receipt/" + taskId)));
        ok(putJson(TASKS + "/receipt/batch", Collections.singletonList(other)));
        // Polls every 100 ms for up to 50 rounds, about 5 seconds, until the other task shows 完成
        // (complete).
        for (int i = 0; i < 50 && !"完成".equals(state(other).getString("stateStr")); i++) {
            Thread.sleep(100);
        }
        assertThat(state(taskId).getString("stateStr")).isEqualTo("完成");
        assertThat(state(other).getString("stateStr")).isEqualTo("完成");
    }

    @Test
    void reportsLandInTheShardOfTheirTask() throws Exception {
        Fixture f = fixture(true);
        long taskId = addTask(f, "一层");
        // A fresh task has exactly one report entry, for its creation (创建任务).
        JSONObject report = ok(getJson("/task/report/" + taskId)).getJSONObject("data");
        assertThat(report).hasSize(1);
        assertThat(report.toJSONString()).contains("创建任务");
        // The shard is taskId / 1000 % 4. For example, taskId 7654321 gives 7654 % 4 = 2, so the
        // row is in zw_m_task_report_2.
        String table = "zw_m_task_report_" + (taskId / 1000 % 4);
        assertThat(jdbcTemplate.queryForObject("SELECT COUNT(*) FROM " + table + " WHERE task_id = ?",
                Integer.class, taskId)).isEqualTo(1);
        // A vehicle id with no reports gives an empty object, and a non-numeric task id gives 400.
        assertThat(ok(getJson("/task/report/" + taskId + "/123")).getJSONObject("data")).isEmpty();
        assertThat(ok(getJson("/task/report/vehicle/123")).getJSONObject("data")).isEmpty();
        assertThat(getJson("/task/report/" + "x1").getIntValue("code")).isEqualTo(400);
    }

    /**
     * Asserts HTTP 200 before returning the raw body bytes for POI to open.
     */
    private byte[] download(MvcResult result) {
        assertThat(result.getResponse().getStatus()).isEqualTo(200);
        return result.getResponse().getContentAsByteArray();
    }

    @Test
    void importsAndExportsTasks() throws Exception {
        Fixture f = fixture(true);
        // Header titles are mapped to column indexes, so the rows are filled by title whatever the
        // template's column order. A title missing from the template would make columns.get return
        // null.
        byte[] template = download(perform(get(TASKS + "/downloadTemplate")));
        Workbook workbook = new XSSFWorkbook(new ByteArrayInputStream(template));
        Sheet sheet = workbook.getSheetAt(0);
        Row titles = sheet.getRow(0);
        Map<String, Integer> columns = new HashMap<>();
        for (int i = 0; i < titles.getLastCellNum(); i++) {
            columns.put(titles.getCell(i).getStringCellValue(), i);
        }
        // Rows are removed from the bottom up to index 1, so only the header row (row 0) survives.
        for (int r = sheet.getLastRowNum(); r > 0; r--) {
            sheet.removeRow(sheet.getRow(r));
        }
        // The first two rows use 平台, which is accepted as the contract's organization. The third
        // names an organization that does not exist, so it is expected to fail.
        String[][] rows = {
                {f.contractNumber, "平台", "一层"},
                {f.contractNumber, "平台", "二层"},
                {f.contractNumber, "没有的企业", "三层"}};
        for (int r = 0; r < rows.length; r++) {
            Row row = sheet.createRow(1 + r);
            Map<String, String> values = new HashMap<>();
            values.put("合同号", rows[r][0]);
            values.put("所属企业", rows[r][1]);
            values.put("预计日期", LocalDate.now().toString());
            values.put("任务级别", "A");
            values.put("预计方量", "100");
            values.put("客户", f.customerName);
            values.put("施工部位", rows[r][2]);
            values.put("工程名称", f.projectName);
            values.put("强度", f.strength);
            values.put("坍落度", f.collapse);
            values.put("工地", f.siteName);
            values.put("厂区", f.factoryName);
            values.put("运距", "12.5");
            values.put("浇筑方式", f.pouring);
            values.put("托外生产", "否");
            values.forEach((title, value) -> row.createCell(columns.get(title)).setCellValue(value));
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        workbook.write(out);
        JSONObject imported = ok(call(multipart(TASKS + "/import").file(new MockMultipartFile("file", "tasks.xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", out.toByteArray()))));
        // Two rows are imported and one fails. The contract's dropdown confirms that only two
        // tasks exist.
        assertThat(imported.getJSONObject("data").getIntValue("successNum")).isEqualTo(2);
        assertThat(imported.getJSONObject("data").getIntValue("failNum")).isEqualTo(1);
        assertThat(ok(getJson(TASKS + "/taskDropdown?contractId=" + f.contractId)).getJSONArray("data")).hasSize(2);

        // The error workbook is flattened to text, and it must hold the failed row's part 三层
        // together with the organization-mismatch reason.
        Workbook errors = new XSSFWorkbook(new ByteArrayInputStream(download(perform(get(TASKS + "/importInfoTaskError")))));
        StringBuilder errorText = new StringBuilder();
        errors.getSheetAt(0).forEach(row -> row.forEach(cell -> errorText.append(cell.toString()).append('|')));
        assertThat(errorText.toString()).contains("三层").contains("所属企业与所填合同内的所属企业不一致");

        // The export is filtered by customer and holds the two imported parts and the strength,
        // but not the rejected 三层 row.
        MvcResult export = perform(post(TASKS + "/export").contentType(MediaType.APPLICATION_JSON)
                .content("{\"customerId\":" + f.customerId + "}"));
        Workbook exported = new XSSFWorkbook(new ByteArrayInputStream(download(export)));
        StringBuilder exportText = new StringBuilder();
        exported.getSheetAt(0).forEach(row -> row.forEach(cell -> exportText.append(cell.toString()).append('|')));
        assertThat(exportText.toString()).contains("一层").contains("二层").contains(f.strength).doesNotContain("三层");

        // an empty selection is not exported
        assertThatThrownBy(() -> perform(post(TASKS + "/export").contentType(MediaType.APPLICATION_JSON)
                .content("{\"keyword\":\"none-" + f.suffix + "\"}"))).hasRootCauseMessage("导出数据为空");
    }
}
