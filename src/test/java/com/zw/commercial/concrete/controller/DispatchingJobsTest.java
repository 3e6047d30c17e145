/*
 * Tests vehicle dispatching end to end: dispatch orders from creation through cancel and return,
 * the rules that refuse an order, the dispatch board and shift schedule, leftover material,
 * receipt checks and the LED text sent to a vehicle. Every test first calls fixture, which
 * registers vehicles through platform(...), then makes a customer, a plant holding those vehicles,
 * a site, a strength and a pouring method, an audited contract and confirmed tasks, all tied to
 * one random suffix. Orders are built by order() and posted in batches. Results are checked in
 * responses, in rows read with JdbcTemplate, and in the command text that platform(...) returns.
 * Each test makes its own fixture, so tests don't share vehicles or tasks.
 */
package com.zw.commercial.concrete.controller;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Vehicle dispatch orders, the smart dispatch board, the shift schedule, receipt check and returned
 * material, on customers, sites, a plant with the stand-in's vehicles, a contract and confirmed tasks made here.
 */
class DispatchingJobsTest extends IntegrationTest {

    /**
     * Every record the fixture makes belongs to this organization.
     */
    private static final long ORG = 3L;

    /**
     * Used to look up ids by unique name and to read dispatch, task and vehicle-status columns
     * directly.
     */
    @Autowired
    private JdbcTemplate jdbc;

    /** What one fixture made: vehicle ids, the plant, the site, two confirmed tasks, the pouring method. */
    private static class Fixture {
        /**
         * The random tag carried by every name and code in this fixture.
         */
        String suffix;
        /**
         * Vehicle ids as the platform answered them, in creation order.
         */
        List<Long> vehicles = new ArrayList<>();
        /**
         * The plant that holds all of the fixture's vehicles.
         */
        long factory;
        long site;
        long customer;
        long strength;
        /**
         * The pouring method used by every task and order.
         */
        long pouring;
        long contract;
        /**
         * Confirmed task ids, in creation order; each one plans 100 m3.
         */
        List<Long> tasks = new ArrayList<>();
    }

    // ------------------------------------------------------------------------------------------------ dispatch orders

    @Test
    void dispatchOrdersFromCreateToReturn() throws Exception {
        // Two vehicles and two tasks, both tasks on the fixture's plant.
        Fixture f = fixture(2, 2);
        long t = f.tasks.get(0);
        long v1 = f.vehicles.get(0);
        long v2 = f.vehicles.get(1);

        // The vehicle's list of tasks it can take shows both confirmed tasks.
        assertThat(getJson("/vehicle/dispatching/batch/dispatching?vehicleId=" + v1).getJSONArray("data"))
                .extracting(o -> ((JSONObject) o).getLong("taskId")).contains(t, f.tasks.get(1));
        // The rated load "12" given to the vehicle at registration comes back as its load-bearing
        // capacity.
        JSONObject info = getJson("/vehicle/dispatching/" + v1 + "/info").getJSONObject("data");
        assertThat(info.getString("loadBearingCapacity")).isEqualTo("12");

        // Two orders on one task: v1 carries 8 concrete and 1 mortar, v2 carries 6 and 0. The ids
        // come back in the order the orders were sent.
        JSONArray ids = postJson("/vehicle/dispatching/batch/vehicle",
                List.of(order(v1, t, f, 8, 1), order(v2, t, f, 6, 0))).getJSONArray("data");
        assertThat(ids).hasSize(2);
        long d1 = ids.getLong(0);
        long d2 = ids.getLong(1);

        JSONObject detail = getJson("/vehicle/dispatching/" + d1).getJSONObject("data");
        assertThat(detail.getLong("vehicleId")).isEqualTo(v1);
        // 3600 is the 8 + 1 = 9 m3 of d1 at the contract's unit price of 400.
        assertThat(detail.getBigDecimal("settlementAmount")).isEqualByComparingTo("3600");
        // The vehicle-status row shares the vehicle's id; after dispatch its status reads 0.
        assertThat(jdbc.queryForObject("select dispatch_status from zw_m_vehicle_status where id=?", Integer.class, v1))
                .isZero();
        // The task's deliveries add up both orders: 8 + 1 + 6 + 0 = 15.
        assertThat(jdbc.queryForObject("select deliveries from zw_m_task where id=?", java.math.BigDecimal.class, t))
                .isEqualByComparingTo("15");
        // The command list kept under this message id must name v1.
        assertThat(platform("GET", "/paas/commands?msgId=40993", null))
                .contains(String.valueOf(v1));

        // The page filtered by task counts both orders.
        JSONObject page = postJson("/vehicle/dispatching/page", Map.of("page", 1, "size", 10, "taskId", t));
        assertThat(page.getLong("total")).isEqualTo(2);
        String number = detail.getString("dispatchNumber");
        // The stamp view and the dropdown both find the order by its dispatch number.
        JSONObject stamp = getJson("/vehicle/dispatching/stamp/" + d1).getJSONObject("data");
        assertThat(stamp.getString("dispatchNumber")).isEqualTo(number);
        assertThat(perform(get("/vehicle/dispatching/stamp/log?dispatchNumber=" + number)).getResponse().getStatus())
                .isEqualTo(200);
        assertThat(getJson("/vehicle/dispatching/dropdown?queryParam=" + number).getJSONArray("data"))
                .extracting(o -> ((JSONObject) o).getLong("id")).containsExactly(d1);
        // v1 holds one order on this task.
        assertThat(getJson("/vehicle/dispatching/task/" + t + "/" + v1).getJSONArray("data")).hasSize(1);

        // Changing d1's shipment from 9 to 10 m3 in total updates the task as well.
        JSONObject change = call(put("/vehicle/dispatching/" + d1 + "/shipment").contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(Map.of("concreteShipment", 10, "mortarShipment", 0))));
        assertThat(change.getBoolean("data")).isTrue();
        // 15 - 9 + 10 = 16.
        assertThat(jdbc.queryForObject("select deliveries from zw_m_task where id=?", java.math.BigDecimal.class, t))
                .isEqualByComparingTo("16");

        // After the cancel d2's state reads 2.
        assertThat(call(post("/vehicle/dispatching/" + d2 + "/cancel")).getBoolean("data")).isTrue();
        assertThat(state(d2)).isEqualTo(2);
        // The return answers 1 for d1, the one order still on v1; afterwards d1's state reads 1
        // and the vehicle's status reads 1.
        assertThat(call(post("/vehicle/dispatching/vehicle/" + v1 + "/return")).getInteger("data")).isEqualTo(1);
        assertThat(state(d1)).isEqualTo(1);
        assertThat(jdbc.queryForObject("select dispatch_status from zw_m_vehicle_status where id=?", Integer.class, v1))
                .isEqualTo(1);
        // The command list kept under this message id must name both vehicles.
        assertThat(platform("GET", "/paas/commands?msgId=40994", null))
                .contains(String.valueOf(v1), String.valueOf(v2));
    }

    @Test
    void dispatchRulesOnVehiclesAndDrivers() throws Exception {
        // A second fixture supplies a vehicle held by a different plant from f's tasks.
        Fixture f = fixture(2, 2);
        // A single vehicle and a single task in its own plant.
        Fixture other = fixture(1, 1);
        long t = f.tasks.get(0);
        long v1 = f.vehicles.get(0);
        long v2 = f.vehicles.get(1);
        // This order asks for 10 + 3 = 13 m3 against the vehicle's rated load of 12.
        assertThat(postJson("/vehicle/dispatching/batch/vehicle", List.of(order(v1, t, f, 10, 3))).getInteger("code"))
                .isEqualTo(106613);
        // The vehicle belongs to the other fixture's plant while the task belongs to f's.
        assertThat(postJson("/vehicle/dispatching/batch/vehicle", List.of(order(other.vehicles.get(0), t, f, 5, 0)))
                .getInteger("code")).isEqualTo(106606);
        // Each order gets its own random practitioner, so b copies a's to put one practitioner on
        // two vehicles.
        Map<String, Object> a = order(v1, t, f, 5, 0);
        Map<String, Object> b = order(v2, t, f, 5, 0);
        b.put("practitionerId", a.get("practitionerId"));
        assertThat(postJson("/vehicle/dispatching/batch/vehicle", List.of(a, b)).getInteger("code")).isEqualTo(106611);
        // v2 is set to maintaining before it is dispatched.
        assertThat(call(post("/task-dispatch/vehicle/" + v2 + "/maintaining")).getBoolean("data")).isTrue();
        JSONObject resting = postJson("/vehicle/dispatching/batch/vehicle", List.of(order(v2, t, f, 5, 0)));
        assertThat(resting.getInteger("code")).as(resting.toJSONString()).isEqualTo(106604);
        // The order endpoint sends v1 out on the first task, so it is on its way for the checks
        // below.
        long first = postJson("/vehicle/dispatching/batch/dispatching", List.of(order(v1, t, f, 5, 0)))
                .getJSONArray("data").getLong(0);
        // dispatching by vehicle refuses a vehicle on its way and leaves its order running
        assertThat(postJson("/vehicle/dispatching/batch/vehicle", List.of(order(v1, f.tasks.get(1), f, 5, 0)))
                .getInteger("code")).isEqualTo(106604);
        assertThat(state(first)).isZero();
        // dispatching by order returns only the vehicle on its way, then dispatches both
        JSONObject again = postJson("/vehicle/dispatching/batch/dispatching",
                List.of(order(v1, f.tasks.get(1), f, 5, 0), order(v2, f.tasks.get(1), f, 5, 0)));
        assertThat(again.getInteger("code")).as(again.toJSONString()).isEqualTo(200);
        assertThat(state(first)).isEqualTo(1);
    }

    // ------------------------------------------------------------------------------------------------ board, schedule, receipts, leftovers

    @Test
    void boardScheduleReceiptsAndLeftovers() throws Exception {
        // The location goes only to v1; v2 stays without one.
        Fixture f = fixture(2, 2);
        long t = f.tasks.get(0);
        long v1 = f.vehicles.get(0);
        long v2 = f.vehicles.get(1);
        // The position lies inside the plant's fence built by square(116.40, 39.90).
        platform("POST", "/device/" + v1 + "/location",
                "{\"longitude\":116.401,\"latitude\":39.901,\"speed\":30}");
        // Waits 1.5 s so that the posted location can be read by the status query.
        Thread.sleep(1500);
        JSONArray status = postJson("/task-dispatch/vehicle/batch/status", List.of(v1, v2)).getJSONArray("data");
        // The status list's order is not relied on, so v1's entry is picked by its vehicleId.
        JSONObject s1 = status.getJSONObject(0).getLong("vehicleId") == v1 ? status.getJSONObject(0) : status.getJSONObject(1);
        assertThat(s1.getDouble("longitude")).isEqualTo(116.401);
        assertThat(s1.getInteger("dispatchStatus")).isEqualTo(2);
        // the totals cover every matching task (two of 100 m3), not only the one on the page
        JSONObject board = postJson("/task-dispatch/task/page", Map.of("page", 1, "size", 1, "factoryIds", List.of(f.factory)));
        assertThat(board.getLong("total")).isEqualTo(2);
        assertThat(board.getJSONArray("items")).hasSize(1);
        assertThat(board.getJSONObject("aggregation").getBigDecimal("totalEstimatedVolume")).isEqualByComparingTo("200");

        // Both of the plant's vehicles appear on the schedule.
        JSONObject schedule = postJson("/vehicle/scheduling/page", Map.of("page", 1, "size", 10, "factoryId", f.factory));
        assertThat(schedule.getLong("total")).isEqualTo(2);
        // One update sends dispatchStatus 2 and state 3 for v2, and the count of updated rows is
        // 1.
        assertThat(call(put("/vehicle/scheduling/batch/update").contentType(MediaType.APPLICATION_JSON).content(JSON
                .toJSONString(List.of(Map.of("vehicleId", v2, "dispatchStatus", 2, "state", 3))))).getInteger("data"))
                .isEqualTo(1);
        // The stored dispatch_status reads 3, the value that was sent as state.
        assertThat(jdbc.queryForObject("select dispatch_status from zw_m_vehicle_status where id=?", Integer.class, v2))
                .isEqualTo(3);

        // d1 ships 8 m3 of concrete and no mortar; the leftover checks below depend on that
        // amount.
        long d1 = postJson("/vehicle/dispatching/batch/vehicle", List.of(order(v1, t, f, 8, 0)))
                .getJSONArray("data").getLong(0);
        // The vehicle's transport list begins with the new order, and its status is 0 while
        // dispatched.
        assertThat(getJson("/task-dispatch/vehicle/" + v1 + "/transport").getJSONArray("data").getJSONObject(0)
                .getLong("dispatchingId")).isEqualTo(d1);
        assertThat(getJson("/task-dispatch/vehicle/" + v1 + "/status").getJSONObject("data").getInteger("dispatchStatus"))
                .isZero();

        String number = getJson("/vehicle/dispatching/" + d1).getJSONObject("data").getString("dispatchNumber");
        Map<String, Object> left = new HashMap<>(Map.of("dispatchId", d1, "dispatchNumber", number,
                "leftoverCapacity", 9, "leftType", 0, "dealType", 1));
        // 9 m3 is more than the 8 that d1 shipped, and the request is refused with this code.
        assertThat(postJson("/leftoverMaterial", left).getInteger("code")).isEqualTo(106707);
        // The map is mutable, so the same body is resent with 2 m3; it succeeds once and is
        // refused the second time.
        left.put("leftoverCapacity", 2);
        assertThat(postJson("/leftoverMaterial", left).getBoolean("data")).isTrue();
        assertThat(postJson("/leftoverMaterial", left).getInteger("code")).isEqualTo(106703);
        // The leftover row is found by its dispatch id, which must match exactly one row.
        long leftId = id("select id from zw_m_leftover_material where dispatch_id=?", d1);
        assertThat(getJson("/leftoverMaterial/" + leftId).getJSONObject("data").getString("dispatchNumber")).isEqualTo(number);
        assertThat(getJson("/leftoverMaterial/stamp/" + leftId).getJSONObject("data").getLong("id")).isEqualTo(leftId);
        assertThat(postJson("/leftoverMaterial/page", Map.of("page", 1, "size", 10)).getLong("total")).isPositive();
        // The check answers the number checked; after it, an edit of the same leftover is refused
        // with its own code.
        assertThat(postJson("/leftoverMaterial/batch/check", List.of(leftId)).getJSONObject("data")
                .getInteger("successNum")).isEqualTo(1);
        assertThat(call(put("/leftoverMaterial/" + leftId).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(left))).getInteger("code")).isEqualTo(106706);

        // The receipt page is limited to today, the day the fixture's orders were made.
        String today = LocalDate.now().toString();
        JSONObject receipts = postJson("/receipt/check/page", Map.of("page", 1, "size", 10,
                "startDateTime", today + "T00:00:00", "endDateTime", today + "T23:59:59"));
        // The suffix matches only this fixture's customer, and the plant holds two vehicles, so
        // its brand list has two entries.
        assertThat(getJson("/receipt/check/customerDropdown?queryParam=" + f.suffix).getJSONArray("data")).hasSize(1);
        assertThat(getJson("/receipt/check/brandDropdown/" + f.factory).getJSONArray("data")).hasSize(2);
        assertThat(receipts.getLong("total")).isPositive();
        // The check settles 7 m3 of concrete against the 8 shipped, and keeps v1 and the pouring
        // method.
        Map<String, Object> exec = new HashMap<>(Map.of("id", d1, "checkedPouringMethodId", f.pouring,
                "checkedUsePump", false, "concreteSettlement", 7, "mortarSettlement", 0, "checkedVehicleId", v1));
        // The brand and alias are v1's own: the values built for vehicle 0 in fixture.
        exec.putAll(Map.of("checkedBrand", "T4" + f.suffix + "0", "checkedVehicleAliases", "a" + f.suffix + "0",
                "checkedProId", 1L, "checkedProName", "p"));
        // Execution marks d1 as checked (checked_status 1), and the cancel then answers 1 for the
        // same order.
        assertThat(postJson("/receipt/check/batchExecution", List.of(exec)).getInteger("data")).isEqualTo(1);
        assertThat(jdbc.queryForObject("select checked_status from zw_m_vehicle_dispatching where id=?", Integer.class, d1))
                .isEqualTo(1);
        assertThat(postJson("/receipt/check/batchCancel", List.of(d1)).getInteger("data")).isEqualTo(1);
    }

    @Test
    void dispatchesAVehicleWithoutRatedLoad() throws Exception {
        // The vehicle is registered without a rated load.
        Fixture f = fixture(1, 1, null);
        JSONArray ids = ok(postJson("/vehicle/dispatching/batch/vehicle",
                List.of(order(f.vehicles.get(0), f.tasks.get(0), f, 8, 0)))).getJSONArray("data");
        // Even without a rated load, the dispatch row stores 12 as its load-bearing capacity.
        assertThat(jdbc.queryForObject("select load_bearing_capacity from zw_m_vehicle_dispatching where id=?",
                java.math.BigDecimal.class, ids.getLong(0))).isEqualByComparingTo("12");
    }

    @Test
    void dispatchLedShowsConstructionUnitAndWholeVolume() throws Exception {
        // The LED settings must be posted before the dispatch so that the dispatch command carries
        // them.
        Fixture f = fixture(1, 1);
        long v = f.vehicles.get(0);
        // Turns on the constructor and quantity fields for the on-going state and leaves the other
        // two states empty.
        ok(postJson("/alarmAndRemind/setLed/" + v,
                JSON.parse("{\"onGoing\":{\"constructor\":1,\"quantity\":1},\"onSite\":{},\"returnTrip\":{}}")));
        ok(postJson("/vehicle/dispatching/batch/vehicle", List.of(order(v, f.tasks.get(0), f, 10, 0))));
        // The text carries the contract's road-work name and the order's 10 m3.
        assertThat(platform("GET", "/paas/commands?msgId=33536", null)).contains("unit" + f.suffix + " 10m3 ");
    }

    /**
     * Reads a dispatch order's state column; the tests expect 0 while it runs, 1 after return and
     * 2 after cancel.
     */
    private int state(long dispatchId) {
        return jdbc.queryForObject("select state from zw_m_vehicle_dispatching where id=?", Integer.class, dispatchId);
    }

    /**
     * Builds one order line. A mutable HashMap is returned so that tests can overwrite a field
     * such as practitionerId.
     */
    private static Map<String, Object> order(long vehicle, long task, Fixture f, int concrete, int mortar) {
        Map<String, Object> m = new HashMap<>();
        m.put("vehicleId", vehicle);
        m.put("taskId", task);
        // A random non-negative practitioner per order. Shifting right by 4 first keeps the value
        // away from Long.MIN_VALUE, whose absolute value stays negative.
        m.put("practitionerId", Math.abs(UUID.randomUUID().getMostSignificantBits() >> 4));
        m.put("pouringMethodId", f.pouring);
        m.put("numOfTower", 1);
        m.put("concreteShipment", concrete);
        m.put("mortarShipment", mortar);
        return m;
    }

    // ------------------------------------------------------------------------------------------------ fixture

    /** Makes vehicles on the stand-in, a plant holding them, a customer, site, contract and confirmed tasks. */
    private Fixture fixture(int vehicleCount, int taskCount) throws Exception {
        // The default rated load of "12" is the value the dispatch checks compare against.
        return fixture(vehicleCount, taskCount, "12");
    }

    /** As above, the vehicles with the given rated load (none when null). */
    private Fixture fixture(int vehicleCount, int taskCount, String ratedLoad) throws Exception {
        // The suffix ties every record together: monitor numbers "T4" + suffix + index, aliases
        // "a" + suffix + index, and "cust", "plant", "site", "proj" and "unit" + suffix.
        Fixture f = new Fixture();
        f.suffix = UUID.randomUUID().toString().substring(0, 8);
        // Each vehicle is entered through platform(...), and its id is read from the data field of
        // the response.
        for (int i = 0; i < vehicleCount; i++) {
            Map<String, Object> v = new HashMap<>();
            v.put("monitorNumber", "T4" + f.suffix + i);
            v.put("orgId", ORG);
            v.put("deviceNumber", "D" + f.suffix + i);
            v.put("plateColor", 2);
            v.put("moType", 0);
            v.put("groupIds", "11");
            v.put("aliases", "a" + f.suffix + i);
            // With a null rated load the loadingQuality key is left out altogether.
            if (ratedLoad != null) {
                v.put("loadingQuality", ratedLoad);
            }
            JSONObject r = JSON.parseObject(platform("POST", "/information/configuration/entry/quickEntry/feign",
                    JSON.toJSONString(v)));
            f.vehicles.add(r.getLong("data"));
        }
        Map<String, Object> customer = new HashMap<>();
        customer.put("customerCode", "C" + f.suffix);
        customer.put("organizationId", ORG);
        customer.put("name", "cust" + f.suffix);
        customer.put("simpleName", "c" + f.suffix);
        customer.put("customerType", 1);
        customer.put("enabled", true);
        ok(postJson("/customer", customer));
        // The customer id is read by its unique name, as the post answers only a code.
        f.customer = id("select id from zw_m_customer where name=?", "cust" + f.suffix);

        Map<String, Object> factory = new HashMap<>();
        factory.put("name", "plant" + f.suffix);
        factory.put("towerNumber", 2);
        factory.put("organizationId", ORG);
        factory.put("longitude", 116.40);
        factory.put("latitude", 39.90);
        factory.put("polygonFences", square(116.40, 39.90));
        factory.put("enabled", true);
        // The plant takes all the new vehicles at creation, which puts them on its schedule and
        // board.
        factory.put("newVehicleIds", f.vehicles);
        ok(postJson("/factory", factory));
        // queryForObject needs exactly one row here, which the unique plant name gives.
        f.factory = id("select id from zw_m_factory where name=?", "plant" + f.suffix);

        Map<String, Object> site = new HashMap<>();
        site.put("name", "site" + f.suffix);
        site.put("longitude", 116.50);
        site.put("latitude", 39.95);
        site.put("polygonFences", square(116.50, 39.95));
        site.put("customerId", f.customer);
        site.put("enabled", true);
        // The site's id comes straight from the response's data.
        f.site = ok(postJson("/construction/site", site)).getLong("data");

        ok(postJson("/CONCRETE_STRENGTH", Map.of("strength", "C30-" + f.suffix, "grade", 30,
                "standardPricing", "400", "pumpingMarkup", "20", "whetherMortar", "否", "enabled", true)));
        // Both the strength and the pouring method are dictionary rows, told apart by category and
        // found by their unique names.
        f.strength = id("select id from zw_m_dictionary where category='CONCRETE_STRENGTH' and name=?", "C30-" + f.suffix);
        ok(postJson("/POURING_METHOD", Map.of("name", "pour" + f.suffix, "enabled", true)));
        f.pouring = id("select id from zw_m_dictionary where category='POURING_METHOD' and name=?", "pour" + f.suffix);

        Map<String, Object> contract = new HashMap<>();
        contract.put("contractDate", LocalDate.now().toString());
        contract.put("customerId", f.customer);
        contract.put("projectName", "proj" + f.suffix);
        contract.put("contractNumber", "HT" + f.suffix);
        contract.put("accountExecutive", "exec");
        contract.put("organizationId", ORG);
        contract.put("enabled", true);
        contract.put("deliveryControl", false);
        contract.put("strengthIds", List.of(f.strength));
        contract.put("engineeringNames", List.of());
        contract.put("featureIds", List.of());
        contract.put("roadWorkNames", List.of("unit" + f.suffix));
        // One unit price, 400 for the fixture's strength; this is the price behind the settlement
        // amounts.
        contract.put("contractUnitPrices", List.of(Map.of("priceType", 1, "strengthId", f.strength,
                "strengthName", "C30-" + f.suffix, "unitPrice", 400)));
        ok(postJson("/contract/insert", contract));
        f.contract = id("select id from zw_m_contract where project_name=?", "proj" + f.suffix);
        // The contract is audited before any task is added against it.
        ok(call(put("/contract/single/audit/" + f.contract)));
        // The contract has exactly one road-work line, "unit" + suffix, whose id serves as each
        // task's construction unit.
        long constructionUnit = id("select id from zw_m_contract_road_work where contract_id=?", f.contract);

        // Each task plans 100 m3 on the fixture's plant, site and strength, with project name
        // "proj" + suffix + "-" + index.
        for (int i = 0; i < taskCount; i++) {
            Map<String, Object> task = new HashMap<>();
            task.put("estimatedSquareVolume", 100);
            task.put("orgId", ORG);
            task.put("contractId", f.contract);
            task.put("level", 1);
            task.put("estimatedDate", LocalDate.now().toString());
            task.put("customerId", f.customer);
            task.put("projectName", "proj" + f.suffix + "-" + i);
            task.put("factoryId", f.factory);
            task.put("constructionSiteId", f.site);
            task.put("haulDistance", 10);
            task.put("estimatedOneWayTime", 30);
            task.put("constructionPart", "part" + i);
            task.put("constructionUnitId", constructionUnit);
            task.put("pouringMethodId", f.pouring);
            task.put("concreteStrengthId", f.strength);
            ok(postJson("/task/management/list", task));
            long taskId = id("select id from zw_m_task where project_name=?", "proj" + f.suffix + "-" + i);
            // The task is confirmed with the fixture's pouring method and today as its arrange
            // date, after which it is counted in f.tasks.
            ok(call(put("/task/management/confirm/" + taskId).contentType(MediaType.APPLICATION_JSON)
                    .content(JSON.toJSONString(Map.of("pouringMethodId", f.pouring,
                            "arrangeDate", LocalDate.now().toString())))));
            f.tasks.add(taskId);
        }
        return f;
    }

    /**
     * Four corners of a square 0.02 degrees wide around the point, for example 116.39 to 116.41 in
     * longitude for 116.40.
     */
    private static List<Map<String, Object>> square(double lon, double lat) {
        return List.of(Map.of("longitude", lon - 0.01, "latitude", lat - 0.01),
                Map.of("longitude", lon + 0.01, "latitude", lat - 0.01),
                Map.of("longitude", lon + 0.01, "latitude", lat + 0.01),
                Map.of("longitude", lon - 0.01, "latitude", lat + 0.01));
    }

    /**
     * JdbcTemplate throws if the query finds no row or more than one, so each lookup needs a
     * unique key.
     */
    private long id(String sql, Object arg) {
        return jdbc.queryForObject(sql, Long.class, arg);
    }

    /**
     * Fails with the full response as the message unless code is 200, and returns the response so
     * that callers can read its data.
     */
    private static JSONObject ok(JSONObject result) {
        assertThat(result.getInteger("code")).as(result.toJSONString()).isEqualTo(200);
        return result;
    }
}
