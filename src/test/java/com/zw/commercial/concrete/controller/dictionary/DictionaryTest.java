/*
 * Exercises the dictionary endpoints, one URL prefix per category, through the inherited HTTP
 * helpers. To test refused deletes, it writes rows that reference an entry straight into the
 * tables with JdbcTemplate, keyed by ids from IDS. Every entry name carries a random suffix per
 * test instance, so the keyword searches in page and idOf pick out only that test's entries. The
 * workbook helpers read a served .xlsx, fill a downloaded template under its header row and upload
 * it as a multipart file. The import tests then compare the success and error counts, the error
 * workbook and the export against the rows they put in.
 */
package com.zw.commercial.concrete.controller.dictionary;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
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
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.multipart;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * The property dictionaries (the dictionary plug-in's categories and the features dictionary): their
 * upkeep, paging, drop-downs, the names a category refuses twice, the entries still in use, and the .xlsx
 * templates, imports, error files and exports.
 */
class DictionaryTest extends IntegrationTest {

    /**
     * Starts at the current milliseconds times 1000, plus 500, and is incremented before each use.
     * A run at time t hands out t*1000+501, t*1000+502 and so on, while a run one millisecond
     * later starts at t*1000+1501. Being static, it is shared by all test instances in a run.
     */
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() * 1000 + 500);

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * A random value below 2^40 written in base 36, so at most 8 characters, because 36^8 (about
     * 2.8e12) exceeds 2^40 (about 1.1e12). JUnit makes a new instance for each test method by
     * default, so each test gets its own suffix.
     */
    private final String sfx = Long.toString(ThreadLocalRandom.current().nextLong(1L << 40), 36);

    /**
     * Arguments alternate key, then value. An odd count makes pairs[i + 1] throw, and a repeated
     * key keeps its last value.
     */
    private static Map<String, Object> body(Object... pairs) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put((String) pairs[i], pairs[i + 1]);
        }
        return map;
    }

    /** The category's entries whose name holds the keyword, newest first. */
    private JSONObject page(String category, String keyword) throws Exception {
        // The keyword matches part of a name, so passing the bare suffix lists every entry this
        // test made in the category.
        return postJson("/" + category + "/page", body("nameKeyword", keyword, "orderField", "createDataTime"));
    }

    /**
     * The keyword match can return other names that contain the text, so the row is chosen by
     * exact name. When none matches, orElseThrow throws NoSuchElementException.
     */
    private long idOf(String category, String name) throws Exception {
        return page(category, name).getJSONArray("data").stream().map(JSONObject.class::cast)
                .filter(r -> name.equals(r.getString("name"))).findFirst().orElseThrow().getLong("id");
    }

    private List<Long> dropdownIds(String category) throws Exception {
        List<Long> ids = new ArrayList<>();
        // enabled=true asks for enabled entries only, which is how the tests see enable and
        // disable take effect.
        getJson("/" + category + "/dropdown?enabled=true").getJSONArray("data")
                .forEach(o -> ids.add(((JSONObject) o).getLong("id")));
        return ids;
    }

    @Test
    void plainDictionariesAreKeptPerCategory() throws Exception {
        // Maps each category to the JSON field holding its name. Three categories use their own
        // field and two use name.
        Map<String, String> fields = Map.of("COLLAPSE_DEGREE", "collapseDegree", "CONSTRUCTION_PART",
                "constructionPart", "CONTRACT_CATEGORY", "name", "MORTAR_PRICE", "mortarPrice",
                "REASONS_FOR_MATERIAL_RETURN", "name");
        for (Map.Entry<String, String> e : fields.entrySet()) {
            String category = e.getKey();
            String a = "A" + sfx;
            String b = "B" + sfx;
            assertThat(postJson("/" + category, body(e.getValue(), a, "enabled", true, "remark", "r"))
                    .getBoolean("data")).as(category).isTrue();
            assertThat(postJson("/" + category, body(e.getValue(), b, "enabled", false)).getBoolean("data")).isTrue();
            JSONObject page = page(category, sfx);
            // Exactly two entries carry this suffix in the category: A enabled and B disabled.
            assertThat(page.getLong("total")).as(category).isEqualTo(2);
            long idA = idOf(category, a);
            long idB = idOf(category, b);
            assertThat(getJson("/" + category + "/base/" + idA).getJSONObject("data").getString("remark"))
                    .isEqualTo("r");
            // Adding the enabled false filter leaves only B.
            assertThat(postJson("/" + category + "/page", body("nameKeyword", sfx, "orderField", "createDataTime",
                    "enabled", false)).getJSONArray("data")).hasSize(1);
            assertThat(dropdownIds(category)).contains(idA).doesNotContain(idB);

            // Posting to the entry's id path is the update: B is renamed to C plus the suffix and
            // stays disabled.
            assertThat(postJson("/" + category + "/" + idB, body(e.getValue(), "C" + sfx, "enabled", false))
                    .getBoolean("data")).isTrue();
            assertThat(getJson("/" + category + "/base/" + idB).getJSONObject("data").getString("name"))
                    .isEqualTo("C" + sfx);
            // Enabling B and disabling A swaps which of the two the drop-down lists.
            assertThat(call(post("/" + category + "/" + idB + "/enable")).getBoolean("data")).isTrue();
            assertThat(call(post("/" + category + "/" + idA + "/disable")).getBoolean("data")).isTrue();
            assertThat(dropdownIds(category)).contains(idB).doesNotContain(idA);
            // batches count the entries they change; a batch that changes none is refused
            assertThat(postJson("/" + category + "/enable", List.of(idA, idB)).getInteger("data")).isEqualTo(1);
            assertThat(postJson("/" + category + "/disable", List.of(idA, idB)).getInteger("data")).isEqualTo(2);
            assertThat(dropdownIds(category)).doesNotContain(idA, idB);
            assertThat(postJson("/" + category + "/disable", List.of(idA, idB)).getInteger("code"))
                    .isEqualTo(106007);

            // a name taken in the category is refused, on save and on update
            assertThat(postJson("/" + category, body(e.getValue(), a, "enabled", true)).getInteger("code"))
                    .as(category).isNotEqualTo(200);
            // Renaming B to A's name is refused like a duplicate save. A body without the name
            // field fails validation with 400.
            assertThat(postJson("/" + category + "/" + idB, body(e.getValue(), a, "enabled", true))
                    .getInteger("code")).isNotEqualTo(200);
            assertThat(postJson("/" + category, body("remark", "x", "enabled", true)).getInteger("code"))
                    .isEqualTo(400);
            // CONSTRUCTION_PART is left out of the delete step. In the other categories, deleting
            // A leaves one entry under the suffix.
            if (!"CONSTRUCTION_PART".equals(category)) {
                assertThat(call(delete("/" + category + "/" + idA)).getBoolean("data")).isTrue();
                assertThat(page(category, sfx).getLong("total")).isEqualTo(1);
            }
        }
        // After the loop, C plus the suffix is the renamed B entry of COLLAPSE_DEGREE, so saving
        // that name again answers 106002. Paging with orderField id answers 106008.
        assertThat(postJson("/COLLAPSE_DEGREE", body("collapseDegree", "C" + sfx, "enabled", true))
                .getInteger("code")).isEqualTo(106002);
        assertThat(postJson("/CONTRACT_CATEGORY/page", body("orderField", "id")).getInteger("code"))
                .isEqualTo(106008);
    }

    @Test
    void entriesInUseAreNotDeleted() throws Exception {
        // A planted task that holds the collapse degree's id makes its delete answer 106202.
        postJson("/COLLAPSE_DEGREE", body("collapseDegree", "U" + sfx, "enabled", true));
        long collapse = idOf("COLLAPSE_DEGREE", "U" + sfx);
        long task = IDS.incrementAndGet();
        jdbc.update("INSERT INTO zw_m_task (id, task_number, collapse_degree_id) VALUES (?,?,?)", task,
                "T" + task, collapse);
        assertThat(call(delete("/COLLAPSE_DEGREE/" + collapse)).getInteger("code")).isEqualTo(106202);

        postJson("/MORTAR_PRICE", body("mortarPrice", "U" + sfx, "enabled", true));
        long mortar = idOf("MORTAR_PRICE", "U" + sfx);
        long contract = IDS.incrementAndGet();
        // The contract stores the mortar price id as text in price_of_mortar_code, hence
        // String.valueOf. That reference makes the delete answer 106201.
        jdbc.update("INSERT INTO zw_m_contract (id, contract_number, price_of_mortar_code) VALUES (?,?,?)",
                contract, "HT" + contract, String.valueOf(mortar));
        assertThat(call(delete("/MORTAR_PRICE/" + mortar)).getInteger("code")).isEqualTo(106201);
        // once the contract is gone, the entry is deleted
        jdbc.update("UPDATE zw_m_contract SET flag = 0 WHERE id = ?", contract);
        // With the contract's flag set to 0 it no longer blocks the delete. The planted task is
        // flagged the same way afterwards.
        assertThat(call(delete("/MORTAR_PRICE/" + mortar)).getBoolean("data")).isTrue();
        jdbc.update("UPDATE zw_m_task SET flag = 0 WHERE id = ?", task);
    }

    @Test
    void concreteStrengthsKeepTheirPrices() throws Exception {
        // Prices and markups are sent as strings and whetherMortar as 是 or 否 text.
        Map<String, Object> c30 = body("strength", "C30-" + sfx, "grade", 30, "standardPricing", "300",
                "pumpingMarkup", "15", "whetherMortar", "否", "enabled", true);
        Map<String, Object> m10 = body("strength", "M10-" + sfx, "grade", 10, "standardPricing", "200",
                "pumpingMarkup", "0", "whetherMortar", "是", "enabled", true);
        assertThat(postJson("/CONCRETE_STRENGTH", c30).getBoolean("data")).isTrue();
        assertThat(postJson("/CONCRETE_STRENGTH", m10).getBoolean("data")).isTrue();
        assertThat(postJson("/CONCRETE_STRENGTH", c30).getInteger("code")).isEqualTo(106001);
        // Saving c30 a second time is refused with 106001. Filtering whetherMortar 是 lists only
        // M10, whose price reads back as "200".
        JSONArray page = postJson("/CONCRETE_STRENGTH/page", body("nameKeyword", sfx, "orderField",
                "updateDataTime", "whetherMortar", "是")).getJSONArray("data");
        assertThat(page).hasSize(1);
        assertThat(page.getJSONObject(0).getString("standardPricing")).isEqualTo("200");
        long id = page.getJSONObject(0).getLong("id");
        // The grade accepts a fraction: 12.5 reads back equal by comparison. Further down, a grade
        // of -1 fails validation with 400.
        m10.put("grade", 12.5);
        assertThat(postJson("/CONCRETE_STRENGTH/" + id, m10).getBoolean("data")).isTrue();
        JSONObject one = getJson("/CONCRETE_STRENGTH/" + id).getJSONObject("data");
        assertThat(one.getBigDecimal("grade")).isEqualByComparingTo("12.5");
        assertThat(one.getString("strength")).isEqualTo("M10-" + sfx);
        // multiCheck lists both strengths, then no longer lists M10 once it is disabled.
        assertThat(getJson("/CONCRETE_STRENGTH/multiCheck").getJSONArray("data").toJSONString())
                .contains("M10-" + sfx).contains("C30-" + sfx);
        assertThat(call(post("/CONCRETE_STRENGTH/" + id + "/disable")).getBoolean("data")).isTrue();
        assertThat(getJson("/CONCRETE_STRENGTH/multiCheck").getJSONArray("data").toJSONString())
                .doesNotContain("M10-" + sfx);
        assertThat(call(post("/CONCRETE_STRENGTH/" + id + "/enable")).getBoolean("data")).isTrue();
        // Batch disable and batch enable of the single id each change it, so each answers 1.
        assertThat(postJson("/CONCRETE_STRENGTH/disable", List.of(id)).getInteger("data")).isEqualTo(1);
        assertThat(postJson("/CONCRETE_STRENGTH/enable", List.of(id)).getInteger("data")).isEqualTo(1);
        assertThat(getJson("/CONCRETE_STRENGTH/dropdown").getJSONArray("data").toJSONString())
                .contains("M10-" + sfx);
        m10.put("grade", -1);
        assertThat(postJson("/CONCRETE_STRENGTH/" + id, m10).getInteger("code")).isEqualTo(400);

        // Same in-use rule as the other dictionaries. A contract linked through
        // zw_m_contract_strength blocks the delete with 106201 until its flag is set to 0.
        long contract = IDS.incrementAndGet();
        jdbc.update("INSERT INTO zw_m_contract (id, contract_number) VALUES (?,?)", contract, "HT" + contract);
        jdbc.update("INSERT INTO zw_m_contract_strength (id, contract_id, strength_id) VALUES (?,?,?)",
                IDS.incrementAndGet(), contract, id);
        assertThat(call(delete("/CONCRETE_STRENGTH/" + id)).getInteger("code")).isEqualTo(106201);
        jdbc.update("UPDATE zw_m_contract SET flag = 0 WHERE id = ?", contract);
        assertThat(call(delete("/CONCRETE_STRENGTH/" + id)).getBoolean("data")).isTrue();
    }

    /**
     * Fails unless the status is 200, then parses the body bytes as an .xlsx workbook.
     */
    private Workbook workbook(MvcResult result) throws Exception {
        assertThat(result.getResponse().getStatus()).isEqualTo(200);
        return new XSSFWorkbook(new ByteArrayInputStream(result.getResponse().getContentAsByteArray()));
    }

    /**
     * Flattens the first sheet to text, with | after each cell and a newline after each row.
     * DataFormatter gives each cell's displayed text. The iterators skip rows and cells that were
     * never created, so blank cells add no separator.
     */
    private static String text(Workbook workbook) {
        StringBuilder text = new StringBuilder();
        DataFormatter formatter = new DataFormatter();
        for (Row row : workbook.getSheetAt(0)) {
            for (Cell cell : row) {
                text.append(formatter.formatCellValue(cell)).append('|');
            }
            text.append('\n');
        }
        return text.toString();
    }

    /** The template with the rows added under its header row (the one holding the first column's title). */
    private byte[] fill(Workbook template, String firstTitle, List<List<String>> rows) throws Exception {
        Sheet sheet = template.getSheetAt(0);
        // Header stays 0 when no row's first cell equals the title. When several rows match, the
        // last one wins.
        int header = 0;
        for (Row row : sheet) {
            if (row.getCell(0) != null && firstTitle.equals(new DataFormatter().formatCellValue(row.getCell(0)))) {
                header = row.getRowNum();
            }
        }
        // Data rows go straight under the header, reusing a row the template already has or
        // creating one. createCell replaces any cell in that column. Every value is written as
        // text, so "5" arrives as a string cell.
        for (int i = 0; i < rows.size(); i++) {
            Row row = sheet.getRow(header + 1 + i) == null ? sheet.createRow(header + 1 + i)
                    : sheet.getRow(header + 1 + i);
            for (int c = 0; c < rows.get(i).size(); c++) {
                row.createCell(c).setCellValue(rows.get(i).get(c));
            }
        }
        // Writes the changed template to bytes for upload.
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        template.write(out);
        return out.toByteArray();
    }

    private JSONObject upload(String url, byte[] xlsx) throws Exception {
        // The file goes in a part named file with the .xlsx content type. The whole JSON answer is
        // returned so callers can read either data or code.
        return JSONObject.parseObject(perform(multipart(url).file(new MockMultipartFile("file", "import.xlsx",
                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet", xlsx)))
                .getResponse().getContentAsString());
    }

    @Test
    void methodDictionariesImportAndExportWorkbooks() throws Exception {
        // Maps each method category to the first column title of its template. The export is
        // expected to contain that title, and fill uses it to find the header row.
        Map<String, String> titles = Map.of("POURING_METHOD", "浇筑方式", "PRICING_METHOD", "计价方式",
                "PUMPING_METHOD", "泵送方式");
        for (Map.Entry<String, String> e : titles.entrySet()) {
            String category = e.getKey();
            postJson("/" + category, body("name", "Old" + sfx, "enabled", true));
            Workbook template = workbook(perform(get("/" + category + "/template")));
            assertThat(text(template)).contains(e.getValue());
            // Three rows: I1 with 正常, I2 with 冻结, and Old, which repeats the entry saved just
            // before. So the import counts 2 successes and 1 error.
            byte[] xlsx = fill(template, e.getValue(), List.of(List.of("I1" + sfx, "正常", "r1"),
                    List.of("I2" + sfx, "冻结", "r2"), List.of("Old" + sfx, "正常", "r3")));
            JSONObject result = upload("/" + category + "/import", xlsx).getJSONObject("data");
            assertThat(result.getInteger("successNum")).as(category).isEqualTo(2);
            assertThat(result.getInteger("errorNum")).isEqualTo(1);
            assertThat(result.getString("importType")).isEqualTo(category + "_IMPORT");
            // The error workbook holds only the failed row, with the title followed by 已存在 as its
            // reason. Successful rows such as I1 are absent.
            assertThat(text(workbook(perform(get("/" + category + "/download/error")))))
                    .contains("Old" + sfx).contains(e.getValue() + "已存在").doesNotContain("I1" + sfx);
            // Filtering enabled false finds I2, so 冻结 in the status column imports as disabled.
            assertThat(postJson("/" + category + "/page", body("nameKeyword", sfx, "orderField",
                    "createDataTime", "enabled", false)).getJSONArray("data").getJSONObject(0).getString("name"))
                    .isEqualTo("I2" + sfx);

            // Export takes the same keyword filter as a JSON body and lists all three entries,
            // with the disabled status written as 冻结.
            String exported = text(workbook(perform(post("/" + category + "/download")
                    .contentType(MediaType.APPLICATION_JSON).content("{\"nameKeyword\":\"" + sfx + "\"}"))));
            assertThat(exported).contains("I1" + sfx).contains("I2" + sfx).contains("Old" + sfx).contains("冻结");
        }
        // a sheet of other columns is refused
        Workbook other = new XSSFWorkbook();
        // The only cell of this sheet is in row 1 and no header row matches, so the import is
        // refused.
        other.createSheet().createRow(1).createCell(0).setCellValue("x");
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        other.write(out);
        assertThat(upload("/POURING_METHOD/import", out.toByteArray()).getInteger("code")).isNotEqualTo(200);
    }

    @Test
    void featuresDictionaryKeepsImportsAndExports() throws Exception {
        // Six characters keep every suffixed value at eight characters, for example Cf or 抗冻 plus
        // six. The local sfx shadows the field for the rest of the method.
        String sfx = this.sfx.substring(this.sfx.length() - 6); // the template allows 10 characters
        // Saving the same body twice is refused with 106009.
        Map<String, Object> cf = body("features", "Cf" + sfx, "featuresType", 1, "informationMarkup", true,
                "formulaMode", false, "featuresName", "抗折" + sfx, "featuresMarkup", 12.5, "enabled", true);
        assertThat(postJson("/features", cf).getBoolean("data")).isTrue();
        assertThat(postJson("/features", cf).getInteger("code")).isEqualTo(106009);
        // The features endpoints filter by the features field rather than nameKeyword.
        JSONObject page = postJson("/features/page", body("features", sfx, "orderField", "createDataTime"));
        assertThat(page.getLong("total")).isEqualTo(1);
        long id = page.getJSONArray("data").getJSONObject(0).getLong("id");
        cf.put("featuresMarkup", 20);
        // Here the update is a PUT to the id path, and the markup reads back equal to 20 by
        // comparison.
        assertThat(call(put("/features/" + id).contentType(MediaType.APPLICATION_JSON)
                .content(JSONObject.toJSONString(cf))).getBoolean("data")).isTrue();
        assertThat(getJson("/features/" + id).getJSONObject("data").getBigDecimal("featuresMarkup"))
                .isEqualByComparingTo("20");
        // The vague search by type, keyword and orgId finds the entry.
        assertThat(postJson("/features/vague", body("featuresType", 1, "features", sfx, "orgId", 1))
                .getJSONArray("data").toJSONString()).contains("Cf" + sfx);
        assertThat(call(post("/features/" + id + "/disable")).getBoolean("data")).isTrue();
        assertThat(postJson("/features/page", body("features", sfx, "orderField", "createDataTime",
                "enabled", true)).getLong("total")).isZero();
        assertThat(call(post("/features/" + id + "/enable")).getBoolean("data")).isTrue();
        assertThat(postJson("/features/disable", List.of(id)).getInteger("data")).isEqualTo(1);
        assertThat(postJson("/features/enable", List.of(id)).getInteger("data")).isEqualTo(1);

        Workbook template = workbook(perform(get("/features/template")));
        // Rows follow the template's column order. The Cf row repeats the saved entry and is the
        // one error row.
        byte[] xlsx = fill(template, "特性", List.of(
                List.of("I1" + sfx, "抗冻", "抗冻" + sfx, "5", "是", "强度相关", "正常", "r"),
                List.of("I2" + sfx, "抗渗", "抗渗" + sfx, "0", "否", "强度无关", "冻结", "r"),
                List.of("Cf" + sfx, "抗折", "抗折" + sfx, "1", "否", "强度无关", "正常", "r")));
        JSONObject result = upload("/features/import", xlsx).getJSONObject("data");
        assertThat(result.getInteger("successNum")).isEqualTo(2);
        assertThat(result.getInteger("errorNum")).isEqualTo(1);
        assertThat(text(workbook(perform(get("/features/download/error"))))).contains("Cf" + sfx)
                .doesNotContain("I1" + sfx);
        JSONObject imported = postJson("/features/page", body("features", "I1" + sfx, "orderField", "createDataTime"))
                .getJSONArray("data").getJSONObject(0);
        // The labels in I1's row come back as featuresType 2 and formulaMode true.
        assertThat(imported.getInteger("featuresType")).isEqualTo(2);
        assertThat(imported.getBoolean("formulaMode")).isTrue();
        String exported = text(workbook(perform(post("/features/download").contentType(MediaType.APPLICATION_JSON)
                .content("{\"features\":\"" + sfx + "\"}"))));
        assertThat(exported).contains("I1" + sfx).contains("I2" + sfx).contains("Cf" + sfx);

        // A contract linked through zw_m_contract_features blocks the delete with 106201 until its
        // flag is set to 0. Deleting the removed id again is then refused.
        long contract = IDS.incrementAndGet();
        jdbc.update("INSERT INTO zw_m_contract (id, contract_number) VALUES (?,?)", contract, "HT" + contract);
        jdbc.update("INSERT INTO zw_m_contract_features (id, contract_id, feature_id) VALUES (?,?,?)",
                IDS.incrementAndGet(), contract, id);
        assertThat(call(delete("/features/" + id)).getInteger("code")).isEqualTo(106201);
        jdbc.update("UPDATE zw_m_contract SET flag = 0 WHERE id = ?", contract);
        assertThat(call(delete("/features/" + id)).getBoolean("data")).isTrue();
        assertThat(call(delete("/features/" + id)).getInteger("code")).isNotEqualTo(200);
    }
}
