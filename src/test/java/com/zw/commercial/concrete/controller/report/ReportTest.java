/*
 * Seeds customers, contracts, tasks, dispatch orders and leftover material straight into the
 * database through JdbcTemplate. The report endpoints' sums are then checked against numbers
 * worked out from those rows. Ids come from one counter shared by all instances, while each test
 * instance gets its own random suffix and day, so filters on the suffix or on that day see only
 * its rows. The vehicle test instead posts timed positions for vehicles 101 and 102 to the
 * platform. It checks the mileage, travel and stop reports derived from them, and the offline
 * exports the platform records.
 */
package com.zw.commercial.concrete.controller.report;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.atomic.AtomicLong;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;

/**
 * Settlement, task statistics, transport statistics and vehicle reports, over rows that each test makes
 * on a day of its own (a random day long past) and positions it reports to the platform stand-in.
 */
class ReportTest extends IntegrationTest {

    /**
     * Static so ids never repeat within a run. Seeding with the clock in milliseconds times 1000
     * puts a later run's first id 1000 higher per elapsed millisecond, keeping it clear of an
     * earlier run's ids unless that run used up the gap.
     */
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() * 1000);

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * A random value below 2^40 written in base 36, so one to eight characters; JUnit Jupiter
     * makes a new instance per test method by default, so each test gets its own suffix and day.
     */
    private final String sfx = Long.toString(ThreadLocalRandom.current().nextLong(1L << 40), 36);

    /** A random day between 1990 and 2015, free of other tests' rows. */
    private final LocalDate day = LocalDate.of(1990, 1, 1).plusDays(ThreadLocalRandom.current().nextInt(9000));

    /**
     * Inserts a customer in organization 1; both the given name and simple_name carry the suffix,
     * and the code C plus id keeps it unique.
     */
    private long customer(String name) {
        long id = IDS.incrementAndGet();
        jdbc.update("INSERT INTO zw_m_customer (id, customer_code, organization_id, name, simple_name)"
                + " VALUES (?,?,1,?,?)", id, "C" + id, name, "S-" + sfx);
        return id;
    }

    /**
     * Dated on the test's day with state 2, which keeps it in the contract drop-down checked in
     * the transport test; the project name carries the suffix.
     */
    private long contract(String number, long customerId) {
        long id = IDS.incrementAndGet();
        jdbc.update("INSERT INTO zw_m_contract (id, contract_number, customer_id, organization_id, contract_date,"
                + " contract_states, project_name) VALUES (?,?,?,1,?,2,?)", id, number, customerId, day, "P-" + sfx);
        return id;
    }

    /**
     * State 1 keeps the task in the task drop-down until it is set to 0; it is created at 08:00 on
     * its arrange date.
     */
    private long task(long contractId, long customerId, LocalDate arrange) {
        long id = IDS.incrementAndGet();
        jdbc.update("INSERT INTO zw_m_task (id, task_number, org_id, contract_id, customer_id, arrange_date, state,"
                + " project_name, create_data_time) VALUES (?,?,1,?,?,?,1,?,?)", id, "T" + id, contractId, customerId,
                arrange, "P-" + sfx,
                arrange.atTime(8, 0));
        return id;
    }

    /** A dispatch order: concrete and mortar shipment, settlement, amount; state 2 is voided. */
    private long dispatch(long taskId, long contractId, LocalDateTime at, double concrete, double mortar,
                          double settle, double amount, int state) {
        // Every order is for vehicle 101 on tower 3 with mortar settlement 0, and
        // concrete_delivery repeats the concrete shipment; dispatch(..., 10, 2, 9, 100, 0) stores
        // shipment 10 + 2, settlement 9, delivery 10 and amount 100.
        long id = IDS.incrementAndGet();
        jdbc.update("INSERT INTO zw_m_vehicle_dispatching (id, dispatch_number, org_id, task_id, contract_id,"
                        + " vehicle_id, concrete_shipment, mortar_shipment, concrete_settlement, mortar_settlement,"
                        + " concrete_delivery, settlement_amount, state, tower, create_data_time)"
                        + " VALUES (?,?,1,?,?,101,?,?,?,0,?,?,?,3,?)", id, "D" + id, taskId, contractId, concrete,
                mortar, settle, concrete, amount, state, at);
        return id;
    }

    /**
     * Returns the first row whose field equals value, or fails with the whole array in the
     * message.
     */
    private static JSONObject row(JSONArray rows, String field, Object value) {
        return rows.stream().map(JSONObject.class::cast).filter(r -> value.equals(r.get(field))).findFirst()
                .orElseThrow(() -> new AssertionError(value + " not in " + rows));
    }

    @Test
    void settlementReportSumsPerContract() throws Exception {
        long customer = customer("客户" + sfx);
        long c1 = contract("HT-" + sfx + "-1", customer);
        long c2 = contract("HT-" + sfx + "-2", customer);
        long t1 = task(c1, customer, day);
        // This second task of c1 gets no dispatch, yet it still counts toward taskNum below.
        task(c1, customer, day);
        long t2 = task(c2, customer, day);
        // States 0 and 1 are counted; the state 2 order below is voided and must add nothing.
        dispatch(t1, c1, day.atTime(9, 0), 10, 2, 9, 100, 0);
        dispatch(t1, c1, day.atTime(10, 0), 5, 0, 5, 50, 1);
        dispatch(t1, c1, day.atTime(11, 0), 99, 0, 99, 999, 2);
        dispatch(t2, c2, day.atTime(9, 0), 8, 0, 8, 80, 0);
        // Three days after the start, this order falls outside the page range but inside the
        // export range.
        dispatch(t2, c2, day.plusDays(3).atTime(9, 0), 7, 0, 7, 70, 0);

        Map<String, Object> req = Map.of("keyword", sfx, "startDate", day, "endDate", day.plusDays(1));
        JSONObject page = postJson("/report/settlement/page", req);
        assertThat(page.getLong("total")).isEqualTo(2);
        JSONObject first = row(page.getJSONArray("data"), "contractNumber", "HT-" + sfx + "-1");
        // Shipment adds concrete and mortar of the two valid orders: (10 + 2) + (5 + 0) = 17; the
        // voided 99 is left out.
        assertThat(first.getBigDecimal("shipment")).isEqualByComparingTo("17");
        // Settlement 9 + 5 = 14 and amount 100 + 50 = 150.
        assertThat(first.getBigDecimal("settlement")).isEqualByComparingTo("14");
        assertThat(first.getBigDecimal("settlementAmount")).isEqualByComparingTo("150");
        assertThat(first.getString("customerName")).isEqualTo("客户" + sfx);
        // Two tasks, one of which has no dispatch orders at all.
        assertThat(first.getInteger("taskNum")).isEqualTo(2);
        JSONObject second = row(page.getJSONArray("data"), "contractNumber", "HT-" + sfx + "-2");
        // Only the order on the first day counts, because the later one lies past endDate.
        assertThat(second.getBigDecimal("shipment")).isEqualByComparingTo("8");

        // the tool service's offline export calls back for every row, with the organizations it names
        JSONObject export = postJson("/report/settlement/export",
                Map.of("keyword", sfx, "startDate", day, "endDate", day.plusDays(5), "orgIds", List.of(1)));
        assertThat(export.getJSONArray("data")).hasSize(2);
        // The export range reaches day+5, so contract 2 sums 80 + 70 = 150.
        assertThat(row(export.getJSONArray("data"), "contractNumber", "HT-" + sfx + "-2")
                .getBigDecimal("settlementAmount")).isEqualByComparingTo("150");
        JSONObject otherOrg = postJson("/report/settlement/export",
                Map.of("keyword", sfx, "startDate", day, "endDate", day, "orgIds", List.of(4)));
        // All rows are in organization 1, so organization 4 yields nothing.
        assertThat(otherOrg.getJSONArray("data")).isEmpty();

        // A request without endDate is refused with 400.
        JSONObject missing = postJson("/report/settlement/page", Map.of("keyword", sfx, "startDate", day));
        assertThat(missing.getInteger("code")).isEqualTo(400);
    }

    @Test
    void taskStatisticsSumPerDayAndTask() throws Exception {
        long customer = customer("客户" + sfx);
        // A task of this second customer makes customerNum 2.
        long other = customer("客户B" + sfx);
        long c1 = contract("HT-" + sfx, customer);
        long t1 = task(c1, customer, day);
        long t2 = task(c1, other, day.plusDays(1));
        long t3 = task(c1, customer, day.plusDays(3));
        long d1 = dispatch(t1, c1, day.atTime(9, 0), 10, 2, 9, 100, 0);
        dispatch(t1, c1, day.atTime(10, 0), 5, 1, 5, 50, 1);
        dispatch(t1, c1, day.atTime(11, 0), 99, 0, 99, 999, 2);
        dispatch(t2, c1, day.plusDays(1).atTime(9, 0), 8, 0, 8, 80, 0);
        // Leftover material of 1.5 attached to the first dispatch order.
        jdbc.update("INSERT INTO zw_m_leftover_material (id, number, dispatch_id, left_type, deal_type,"
                + " leftover_capacity, flag) VALUES (?,?,?,0,0,1.5,1)", IDS.incrementAndGet(), "L" + sfx, d1);

        Map<String, Object> req = Map.of("startDate", day.toString(), "endDate", day.plusDays(2).toString());
        JSONObject data = postJson("/report/taskStatistics/data", req).getJSONObject("data");
        assertThat(data.getLong("customerNum")).isEqualTo(2);
        // Total shipment includes mortar: concrete 10 + 5 + 8 = 23 plus mortar 2 + 1 = 3 gives 26;
        // the voided order and task t3 on day+3 add nothing.
        assertThat(data.getBigDecimal("totalShipment")).isEqualByComparingTo("26");
        assertThat(data.getBigDecimal("mortarShipment")).isEqualByComparingTo("3");
        JSONArray chart = data.getJSONArray("chartData");
        // One chart entry for each day from start to end inclusive: day, day+1, day+2.
        assertThat(chart).hasSize(3);
        assertThat(chart.getJSONObject(0).getLong("number")).isEqualTo(1);
        // The first day sums t1's valid orders: 10 + 2 + 5 + 1 = 18.
        assertThat(chart.getJSONObject(0).getBigDecimal("totalShipment")).isEqualByComparingTo("18");
        assertThat(chart.getJSONObject(1).getBigDecimal("totalSettlement")).isEqualByComparingTo("8");
        // No task falls on day+2, so its count is zero.
        assertThat(chart.getJSONObject(2).getLong("number")).isZero();

        JSONObject list = postJson("/report/taskStatistics/list", req);
        assertThat(list.getLong("total")).isEqualTo(2);
        JSONObject first = row(list.getJSONArray("data"), "taskNumber", "T" + t1);
        // Two carries, because the voided order is not counted.
        assertThat(first.getInteger("carryTimes")).isEqualTo(2);
        assertThat(first.getBigDecimal("totalShipment")).isEqualByComparingTo("18");
        assertThat(first.getBigDecimal("leftoverMaterial")).isEqualByComparingTo("1.5");
        // Delivery repeats concrete shipment, so 10 + 5 = 15.
        assertThat(first.getBigDecimal("totalDelivery")).isEqualByComparingTo("15");

        JSONObject export = postJson("/report/taskStatistics/export",
                Map.of("startDate", day.toString(), "endDate", day.toString(), "orgIds", List.of(1)));
        assertThat(export.getJSONArray("data")).hasSize(1);
        // a task without dispatch orders in the range is exported too, as the list shows it
        JSONObject idle = postJson("/report/taskStatistics/export", Map.of("startDate", day.plusDays(3).toString(),
                "endDate", day.plusDays(3).toString(), "orgIds", List.of(1)));
        assertThat(idle.getJSONArray("data")).extracting(r -> ((JSONObject) r).getString("taskNumber"))
                .containsExactly("T" + t3);

        // no rows: nothing summed; an end before the start: no chart days
        JSONObject empty = postJson("/report/taskStatistics/data",
                Map.of("startDate", day.plusDays(5).toString(), "endDate", day.plusDays(4).toString()));
        // With nothing in range the sum is null, not zero.
        assertThat(empty.getJSONObject("data").get("totalShipment")).isNull();
        // A blank startDate is refused with 400.
        assertThat(postJson("/report/taskStatistics/list", Map.of("startDate", "")).getInteger("code"))
                .isEqualTo(400);
    }

    @Test
    void transportStatisticsListsDispatchesByCustomerContractAndTask() throws Exception {
        long customer = customer("客户" + sfx);
        long other = customer("客户B" + sfx);
        long c1 = contract("HT-" + sfx + "-1", customer);
        long c2 = contract("HT-" + sfx + "-2", other);
        long t1 = task(c1, customer, day);
        long t2 = task(c2, other, day);
        dispatch(t1, c1, day.atTime(9, 0), 10, 2, 9, 100, 0);
        // At 23:59 on day+1 this order still counts when endDate is day+1, so the end date covers
        // its whole day.
        dispatch(t1, c1, day.plusDays(1).atTime(23, 59), 5, 0, 5, 50, 1);
        dispatch(t2, c2, day.atTime(9, 0), 8, 0, 8, 80, 0);
        // Midnight on day+2 falls outside a range ending day+1 but inside one ending day+2.
        dispatch(t2, c2, day.plusDays(2).atTime(0, 0), 8, 0, 8, 80, 0);

        JSONObject byCustomer = postJson("/report/transportStatistics/list",
                Map.of("startDate", day, "endDate", day.plusDays(1), "customerId", customer));
        assertThat(byCustomer.getLong("total")).isEqualTo(2);
        // The newest order comes first: the 23:59 one with delivery 5.
        JSONObject latest = byCustomer.getJSONArray("data").getJSONObject(0);
        assertThat(latest.getBigDecimal("delivery")).isEqualByComparingTo("5");
        // Tower 3 from the inserted row is shown as its label.
        assertThat(latest.getString("towerStr")).isEqualTo("3号塔楼");
        // Contract 2 through day+1 keeps only the 09:00 order.
        assertThat(postJson("/report/transportStatistics/list",
                Map.of("startDate", day, "endDate", day.plusDays(1), "contractId", c2)).getLong("total"))
                .isEqualTo(1);
        // Task 2 through day+2 includes the midnight order as well.
        assertThat(postJson("/report/transportStatistics/list",
                Map.of("startDate", day, "endDate", day.plusDays(2), "taskId", t2)).getLong("total"))
                .isEqualTo(2);
        JSONObject export = postJson("/report/transportStatistics/export",
                Map.of("startDate", day, "endDate", day, "orgIds", List.of(1), "customerId", other));
        assertThat(export.getJSONArray("data")).hasSize(1);
        assertThat(postJson("/report/transportStatistics/list", Map.of("endDate", day)).getInteger("code"))
                .isEqualTo(400);

        // drop-downs: enabled customers, ongoing contracts and doing tasks whose code or name holds the text
        for (String dropdown : List.of("customerDropdown", "contractDropdown", "taskDropdown")) {
            // Each drop-down finds the two rows of its kind made here.
            assertThat(getJson("/report/transportStatistics/" + dropdown + "?queryParam=" + sfx)
                    .getJSONArray("data")).as(dropdown).hasSize(2);
        }
        // With t1 set to state 0, only t2 stays in the task drop-down.
        jdbc.update("UPDATE zw_m_task SET state = 0 WHERE id = ?", t1);
        assertThat(getJson("/report/transportStatistics/taskDropdown?queryParam=" + sfx).getJSONArray("data"))
                .hasSize(1);
    }

    /**
     * Latitude is fixed at 39.9. LocalDateTime.toString leaves out zero seconds, so a time at
     * 08:00 ends T08:00 and becomes " 08:00:00"; this holds only for whole-minute times, which
     * every call here uses.
     */
    private void position(long vehicle, LocalDateTime at, double lng, double speed) {
        platform("POST", "/device/" + vehicle + "/location", JSON.toJSONString(Map.of("longitude", lng,
                "latitude", 39.9, "speed", speed, "time", at.toString().replace('T', ' ') + ":00")));
    }

    @Test
    void vehicleReportsComeFromReportedPositions() throws Exception {
        LocalDateTime start = day.atTime(8, 0);
        // Vehicle 101 drives from 116.40 to 116.50 in ten minutes, then stands at speed 0 from +20
        // to +50 minutes.
        position(101, start, 116.40, 30);
        position(101, start.plusMinutes(10), 116.50, 40);
        position(101, start.plusMinutes(20), 116.50, 0);
        position(101, start.plusMinutes(50), 116.50, 0);
        // Vehicle 102 covers half that longitude change in thirty minutes.
        position(102, start, 116.40, 30);
        position(102, start.plusMinutes(30), 116.45, 30);

        // Start and end on the same day cover that whole day.
        Map<String, Object> req = Map.of("monitorIds", List.of(101, 102), "startTime", day, "endTime", day);
        JSONArray mile = postJson("/vehicle/report/mile/statistic/list", req).getJSONArray("data");
        assertThat(mile).hasSize(2);
        double km101 = row(mile, "monitorId", 101).getDoubleValue("deviceMile");
        double km102 = row(mile, "monitorId", 102).getDoubleValue("deviceMile");
        // 0.1 degrees of longitude at latitude 39.9 is about 0.1 × 111.32 × cos 39.9° ≈ 8.54 km.
        assertThat(km101).isBetween(8.0, 9.0);
        // 0.05 degrees is about 4.27 km, half of 101's distance.
        assertThat(km102).isBetween(km101 / 2 - 1, km101 / 2 + 1);
        JSONArray travel = postJson("/vehicle/report/travel/statistic/list", req).getJSONArray("data");
        assertThat(row(travel, "monitorId", 101).getString("deviceTravelTimeStr")).isNotBlank();
        JSONArray stop = postJson("/vehicle/report/stop/statistic/list", req).getJSONArray("data");
        // Standing still from +20 to +50 minutes gives 30 minutes, that is 1800 seconds.
        assertThat(row(stop, "monitorId", 101).getLong("deviceStopTime")).isEqualTo(30 * 60);
        // by alias keyword: only the vehicle whose alias holds it
        JSONArray byAlias = postJson("/vehicle/report/mile/statistic/list", Map.of("monitorIds", List.of(101, 102),
                "keyword", "东2", "startTime", day, "endTime", day)).getJSONArray("data");
        // The alias text matches only one of the two vehicles.
        assertThat(byAlias).hasSize(1);
        assertThat(postJson("/vehicle/report/positive/negative/list",
                Map.of("monitorId", 101, "startTime", day, "endTime", day)).getInteger("code")).isEqualTo(200);
        // Without start and end times the request is refused with 400.
        assertThat(postJson("/vehicle/report/mile/statistic/list", Map.of("monitorIds", List.of(101)))
                .getInteger("code")).isEqualTo(400);

        // offline exports go to the device platform; none is sent when no vehicle matches
        String business = "export-" + sfx;
        // A multiple-vehicle export with its callback path and the report query; true means it was
        // sent on.
        assertThat(postJson("/vehicle/report/multiple/export", Map.of("businessId", business,
                "callbackPath", "/cb", "query", req)).getBoolean("data")).isTrue();
        assertThat(postJson("/vehicle/report/single/export", Map.of("businessId", business + "-1",
                "query", Map.of("monitorId", 101, "startTime", day, "endTime", day))).getBoolean("data")).isTrue();
        // The platform's record of the exports it received, which must name both business ids.
        String exports = platform("GET", "/paas/exports", null);
        assertThat(exports).contains(business).contains(business + "-1");
        // An empty monitorIds list is refused, and the next check shows no export was sent.
        assertThat(postJson("/vehicle/report/multiple/export", Map.of("businessId", business + "-2",
                "query", Map.of("monitorIds", List.of(), "startTime", day, "endTime", day))).getInteger("code"))
                .isNotEqualTo(200);
        assertThat(platform("GET", "/paas/exports", null)).doesNotContain(business + "-2");
    }
}
