/*
 * Tests the customer endpoints end to end: adding, listing, filtering, editing, deleting, the
 * organization-customer tree, and the spreadsheet template import and export. Every test adds its
 * own customers with a random suffix in their codes and names and then searches by that suffix, so
 * rows left by other runs don't change the counts. Customers are added to organization 3;
 * organization 4 is the one that must not match. One test inserts task and contract rows straight
 * through JdbcTemplate to show that a customer in use is kept. The workbook helpers at the end
 * fill template rows by header title and turn sheets into text for contains checks.
 */
package com.zw.commercial.concrete.controller;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.common.exception.ErrorCodeMessage;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.mock.web.MockMultipartFile;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Customers through {@link CustomerController}.
 */
class CustomerControllerTest extends IntegrationTest {

    /**
     * Used only to insert task and contract rows that point at a customer.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /**
     * Sums the error's start code and own code, which is the value the response's code field
     * carries.
     */
    static int code(ErrorCodeMessage error) {
        return error.startCode() + error.getCode();
    }

    /**
     * The first eight characters of a random UUID, so the suffix is hex digits and a dash never
     * falls in it.
     */
    static String suffix() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** Adds a customer of organization 3 (东城搅拌站) and answers its id. */
    Long addCustomer(String code, String name) throws Exception {
        // The short name is "简" plus the last four characters of the code, so the code needs at
        // least four characters.
        JSONObject body = new JSONObject(Map.of("customerCode", code, "organizationId", 3, "name", name,
                "simpleName", "简" + code.substring(code.length() - 4), "customerType", 1, "enabled", true));
        assertThat(postJson("/customer", body).getBoolean("data")).isTrue();
        // Finds the customer again by its full name, which must match exactly one row.
        JSONArray rows = list(name).getJSONArray("data");
        assertThat(rows).hasSize(1);
        return rows.getJSONObject(0).getLong("id");
    }

    /**
     * Keyword search over the customer list, first page of 20.
     */
    JSONObject list(String keyword) throws Exception {
        return postJson("/customer/list", Map.of("simpleQueryParam", keyword, "page", 1, "size", 20));
    }

    /**
     * Sends body as JSON with PUT, for the update endpoint.
     */
    JSONObject putJson(String url, Object body) throws Exception {
        return call(put(url).contentType("application/json").content(JSONObject.toJSONString(body)));
    }

    @Test
    void customerJob() throws Exception {
        String s = suffix();
        Long a = addCustomer("CA" + s, "客户甲" + s);
        Long b = addCustomer("CB" + s, "客户乙" + s);
        // Both customers carry the suffix in code and name, so a search on it counts exactly these
        // two.
        assertThat(list(s).getLong("total")).isEqualTo(2);
        // Both customers belong to organization 3, so a screen limited to organization 4 finds
        // none.
        assertThat(call(post("/customer/screen/list").contentType("application/json")
                .content("{\"simpleQueryParam\":\"" + s + "\",\"orgIds\":[4]}")).getLong("total")).isZero();

        JSONObject detail = getJson("/customer/{id}/info", a).getJSONObject("data");
        assertThat(detail.getString("organizationName")).isEqualTo("东城搅拌站");
        assertThat(detail.getBoolean("actionable")).isTrue();

        // Renames b, changes its type and disables it, so that the enabled-only lookups below can
        // tell it from a.
        JSONObject edit = new JSONObject(Map.of("id", b, "customerCode", "CB" + s, "organizationId", 3,
                "name", "客户丙" + s, "simpleName", "丙", "customerType", 2, "enabled", false));
        assertThat(putJson("/customer/update", edit).getBoolean("data")).isTrue();
        JSONObject edited = getJson("/customer/{id}/info", b).getJSONObject("data");
        assertThat(edited.getString("name")).isEqualTo("客户丙" + s);
        assertThat(edited.getBoolean("enabled")).isFalse();

        // the drop-downs list enabled customers only
        assertThat(getJson("/customer/enable/3").getJSONArray("data").toJavaList(JSONObject.class))
                .extracting(o -> o.getLong("id")).contains(a).doesNotContain(b);
        assertThat(getJson("/customer/enable/orgId/list").getJSONArray("data").toJavaList(JSONObject.class))
                .extracting(o -> o.getLong("id")).contains(a).doesNotContain(b);

        // the organization-customer tree: filtered by name, the customer under its organization and that one's parents
        JSONArray tree = getJson("/customer/tree?customerName=" + "客户甲" + s).getJSONArray("data");
        // The tree mixes organization nodes and customer nodes in one list, each with an id and a
        // pId.
        List<JSONObject> nodes = tree.toJavaList(JSONObject.class);
        // Customer a must appear once, hung under organization 3.
        assertThat(nodes).filteredOn(n -> a.equals(n.getLong("id"))).hasSize(1)
                .allSatisfy(n -> assertThat(n.getLong("pId")).isEqualTo(3L));
        // The name filter keeps a together with organization 3 and the nodes 1 and 2 above it, and
        // leaves out organization 4 and customer b.
        assertThat(nodes).extracting(n -> n.getLong("id")).contains(1L, 2L, 3L).doesNotContain(4L, b);
        // With enabled=false the disabled b is listed, and organization 4 appears as well, while
        // the enabled a does not.
        assertThat(getJson("/customer/tree?enabled=false").getJSONArray("data").toJavaList(JSONObject.class))
                .extracting(n -> n.getLong("id")).contains(4L, b).doesNotContain(a);

        assertThat(call(delete("/customer/{id}", a)).getBoolean("data")).isTrue();
        // The batch answer is the number deleted; b is the only id sent.
        assertThat(postJson("/customer/batch/delete", List.of(b)).getInteger("data")).isEqualTo(1);
        assertThat(list(s).getLong("total")).isZero();
        // Once deleted, a's detail no longer comes back with 200.
        assertThat(getJson("/customer/{id}/info", a).getInteger("code")).isNotEqualTo(200);
    }

    @Test
    void codeAndNameAreUniqueWithinAnOrganization() throws Exception {
        String s = suffix();
        Long a = addCustomer("CD" + s, "重名" + s);
        // Same code as a in the same organization, with a new name; the expected error is the one
        // for the code.
        Map<String, Object> same = Map.of("customerCode", "CD" + s, "organizationId", 3, "name", "另名" + s,
                "simpleName", "另", "customerType", 1);
        assertThat(postJson("/customer", same).getInteger("code")).isEqualTo(code(CustomerException.CUSTOMER_CODE_ALREADY_EXISTS));
        // New code but a's name, in the same organization; the expected error is the one for the
        // name.
        Map<String, Object> sameName = Map.of("customerCode", "CE" + s, "organizationId", 3, "name", "重名" + s,
                "simpleName", "另", "customerType", 1);
        assertThat(postJson("/customer", sameName).getInteger("code")).isEqualTo(code(CustomerException.CUSTOMER_NAME_ALREADY_EXISTS));
        // another organization may use both
        Map<String, Object> otherOrg = Map.of("customerCode", "CD" + s, "organizationId", 4, "name", "重名" + s,
                "simpleName", "另", "customerType", 1);
        // Organization 4 takes both a's code and a's name without error, so the checks are per
        // organization.
        assertThat(postJson("/customer", otherOrg).getBoolean("data")).isTrue();
        // an edit may keep its own code and name, not take another's
        Long b = addCustomer("CF" + s, "别名" + s);
        Map<String, Object> keep = Map.of("id", a, "customerCode", "CD" + s, "organizationId", 3, "name", "重名" + s,
                "simpleName", "改", "customerType", 3, "enabled", true);
        // Updating a with its own code and name must not count as a clash with itself.
        assertThat(putJson("/customer/update", keep).getBoolean("data")).isTrue();
        // b tries to take a's code and is refused with the same error as on add.
        Map<String, Object> take = Map.of("id", b, "customerCode", "CD" + s, "organizationId", 3, "name", "别名" + s,
                "simpleName", "改", "customerType", 3, "enabled", true);
        assertThat(putJson("/customer/update", take).getInteger("code")).isEqualTo(code(CustomerException.CUSTOMER_CODE_ALREADY_EXISTS));
        // A body with only the organization fails with 400 rather than a customer error code.
        assertThat(postJson("/customer", Map.of("organizationId", 3)).getInteger("code")).isEqualTo(400);
    }

    @Test
    void customerInUseIsNotDeleted() throws Exception {
        String s = suffix();
        // Four customers: three are each bound by one kind of record, and the last is bound by
        // none.
        Long withSite = addCustomer("CG" + s, "有工地" + s);
        Long withTask = addCustomer("CH" + s, "有任务" + s);
        Long withContract = addCustomer("CI" + s, "有合同" + s);
        Long free = addCustomer("CJ" + s, "空闲" + s);
        assertThat(postJson("/construction/site", ConstructionSiteControllerTest.site(withSite, "工地" + s))
                .getLong("data")).isNotNull();
        // System.nanoTime serves as the task id, and the contract uses that id plus one so the two
        // inserts never share an id.
        long taskId = System.nanoTime();
        jdbc.update("INSERT INTO zw_m_task (id, task_number, state, customer_id, flag) VALUES (?, ?, 1, ?, 1)",
                taskId, "T" + s, withTask);
        // The contract row only needs its number, its customer and flag 1 for the customer to
        // count as bound.
        jdbc.update("INSERT INTO zw_m_contract (id, contract_number, customer_id, flag) VALUES (?, ?, ?, 1)",
                taskId + 1, "HT" + s, withContract);

        // Each delete fails with the error for the record that binds that customer.
        assertThat(call(delete("/customer/{id}", withSite)).getInteger("code"))
                .isEqualTo(code(CustomerException.CONSTRUCTION_SITE_BOUND_CUSTOMER));
        assertThat(call(delete("/customer/{id}", withTask)).getInteger("code"))
                .isEqualTo(code(CustomerException.TASK_BOUND_CLIENT));
        assertThat(call(delete("/customer/{id}", withContract)).getInteger("code"))
                .isEqualTo(code(CustomerException.CONTRACT_BOUND_CUSTOMER));
        // the list and the detail tell that a customer with a task can't be changed
        assertThat(getJson("/customer/{id}/info", withTask).getJSONObject("data").getBoolean("actionable")).isFalse();
        // a customer with a running task is not disabled
        Map<String, Object> disable = Map.of("id", withTask, "customerCode", "CH" + s, "organizationId", 3,
                "name", "有任务" + s, "simpleName", "任", "customerType", 1, "enabled", false);
        assertThat(putJson("/customer/update", disable).getInteger("code"))
                .isEqualTo(code(CustomerException.THE_CUSTOMER_HAS_A_TASK_IN_PROGRESS));
        // a batch deletes the free ones only
        assertThat(postJson("/customer/batch/delete", List.of(withSite, withTask, withContract, free))
                .getInteger("data")).isEqualTo(1);
        // Only free is gone; the three bound customers still match the suffix.
        assertThat(list(s).getLong("total")).isEqualTo(3);
        // free is already deleted, so deleting it again, alone or in a batch, does not answer 200.
        assertThat(call(delete("/customer/{id}", free)).getInteger("code")).isNotEqualTo(200);
        assertThat(postJson("/customer/batch/delete", List.of(free)).getInteger("code")).isNotEqualTo(200);
    }

    @Test
    void templateImportAndExport() throws Exception {
        // The existing customer's code "CK" + s is reused by an import row so that the row
        // clashes.
        String s = suffix();
        addCustomer("CK" + s, "已有" + s);
        // The raw template bytes are opened with POI as an xlsx workbook.
        byte[] template = perform(get("/customer/template")).getResponse().getContentAsByteArray();
        byte[] upload;
        // The workbook is closed by try-with-resources, after its filled copy has been written to
        // upload.
        try (Workbook book = new XSSFWorkbook(new ByteArrayInputStream(template))) {
            Sheet sheet = book.getSheetAt(0);
            List<String> header = cells(sheet.getRow(0));
            // Column positions come from the header, so fill looks each title up instead of using
            // fixed indexes.
            assertThat(header).hasSize(14).contains("客户代码", "所属企业", "客户类型");
            // Row 1 is taken from the template as it is, so the template must have a second row;
            // this row is valid and carries a full province, city and county.
            fill(sheet.getRow(1), header, "CL" + s, "导入甲" + s, "东城搅拌站", "一般客", "是", "四川省", "成都市", "锦江区");
            // Same code as the customer added above, so this row fails.
            fill(sheet.createRow(2), header, "CK" + s, "导入乙" + s, "东城搅拌站", "常顾客", "否", null, null, null);
            // Names an organization that does not exist, so this row fails.
            fill(sheet.createRow(3), header, "CM" + s, "导入丙" + s, "没有的企业", "常顾客", "否", null, null, null);
            // The city is unknown, but the row still imports, as the checks below show.
            fill(sheet.createRow(4), header, "CN" + s, "导入丁" + s, "西城搅拌站", "少来客", "否", "北京市", "无此市", null);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            book.write(out);
            upload = out.toByteArray();
        }
        // The form field must be named file; the content type is the standard xlsx one.
        JSONObject result = call(multipart("/customer/import").file(new MockMultipartFile("file", "c.xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", upload))).getJSONObject("data");
        // Rows 1 and 4 are imported and rows 2 and 3 are refused, giving two of each.
        assertThat(result.getInteger("successNum")).isEqualTo(2);
        assertThat(result.getInteger("errorNum")).isEqualTo(2);

        // The error workbook is fetched after the import and must name both failed rows and their
        // reasons.
        try (Workbook errors = new XSSFWorkbook(new ByteArrayInputStream(
                perform(get("/customer/download/error")).getResponse().getContentAsByteArray()))) {
            String text = dump(errors.getSheetAt(0));
            assertThat(text).contains("客户代码已存在", "所属企业不存在", "导入乙" + s, "导入丙" + s);
        }

        JSONObject imported = list("导入甲" + s).getJSONArray("data").getJSONObject(0);
        assertThat(imported.getString("provinceName")).isEqualTo("四川省");
        assertThat(imported.getString("countyName")).isEqualTo("锦江区");
        // The unknown city is dropped: the province is kept while cityName is null.
        JSONObject unknownCity = list("导入丁" + s).getJSONArray("data").getJSONObject(0);
        assertThat(unknownCity.getString("provinceName")).isEqualTo("北京市");
        assertThat(unknownCity.getString("cityName")).isNull();

        // The export filters by the suffix and sorts by name; the failed row must be absent.
        byte[] export = perform(post("/customer/download").contentType("application/json")
                .content("{\"simpleQueryParam\":\"" + s + "\",\"orderField\":\"name\",\"orderType\":\"asc\"}"))
                .getResponse().getContentAsByteArray();
        try (Workbook book = new XSSFWorkbook(new ByteArrayInputStream(export))) {
            String text = dump(book.getSheetAt(0));
            assertThat(text).contains("导入甲" + s, "导入丁" + s, "已有" + s, "一般客", "少来客", "东城搅拌站", "西城搅拌站")
                    .doesNotContain("导入乙" + s);
        }
    }

    /**
     * Writes each value under its title's column. A null value removes any cell already there, so
     * a template sample value does not remain. Every title must be in the header, because indexOf
     * gives -1 for a missing one and createCell(-1) throws.
     */
    private static void fill(Row row, List<String> header, String code, String name, String org, String type,
                             String controls, String province, String city, String county) {
        String[] titles = {"客户代码", "客户名称", "客户简称", "所属企业", "客户类型", "客户管控", "省份", "地市", "区县", "信用额度"};
        String[] values = {code, name, "简称", org, type, controls, province, city, county, "100.5"};
        // The credit limit is always written as the text "100.5".
        for (int i = 0; i < titles.length; i++) {
            int column = header.indexOf(titles[i]);
            if (values[i] == null) {
                if (row.getCell(column) != null) {
                    row.removeCell(row.getCell(column));
                }
            } else {
                row.createCell(column).setCellValue(values[i]);
            }
        }
    }

    /**
     * DataFormatter gives each cell as its displayed text. The row iterator visits only cells that
     * exist, so list positions match column indexes only when the row has no gaps.
     */
    private static List<String> cells(Row row) {
        DataFormatter format = new DataFormatter();
        List<String> values = new ArrayList<>();
        row.forEach(cell -> values.add(format.formatCellValue(cell)));
        return values;
    }

    /**
     * One line per row, written as a bracketed list of cell texts, so contains checks can find any
     * value in any cell.
     */
    private static String dump(Sheet sheet) {
        StringBuilder text = new StringBuilder();
        sheet.forEach(row -> text.append(Arrays.toString(cells(row).toArray())).append('\n'));
        return text.toString();
    }
}
