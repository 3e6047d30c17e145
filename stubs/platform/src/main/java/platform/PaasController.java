/*
 * Stand-in for the device platform's ("PaaS") open API and command intake, written from the service's callers
 * (com.zw.common.manager.PaasApiManager with PaasCloudOpenApiUrlEnum, and
 * com.zw.mq.message.SendPlatformInnerInstructUtil).
 */
package platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Answers {"code": 0, "message": "ok", "data": ...} from what the devices reported (Telemetry): history
 * positions, daily mileage, travel, stop and mileage statistics, sensor rotation, alarms and their handling,
 * addresses; records commands (POST /paas/command, GET /paas/commands) and export requests (GET /paas/exports).
 */
@RestController
public class PaasController {

    static final DateTimeFormatter COMPACT = DateTimeFormatter.ofPattern("yyyyMMddHHmmss");

    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    /** Moving above this speed (km/h). */
    static final double MOVING = 5.0;

    private final Store store;

    private final Telemetry telemetry;

    public PaasController(Store store, Telemetry telemetry) {
        this.store = store;
        this.telemetry = telemetry;
    }

    // ---------------------------------------------------------------- envelope and times

    static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", 0);
        result.put("message", "ok");
        result.put("data", data);
        return result;
    }

    static Map<String, Object> page(List<?> items, String page, String pageSize) {
        int size = pageSize == null || pageSize.isEmpty() ? Math.max(items.size(), 1) : Integer.parseInt(pageSize);
        int current = page == null || page.isEmpty() ? 1 : Math.max(Integer.parseInt(page), 1);
        int from = Math.min((current - 1) * size, items.size());
        Map<String, Object> data = new LinkedHashMap<>();
        data.put("items", items.subList(from, Math.min(from + size, items.size())));
        data.put("total", (long) items.size());
        data.put("page", current);
        data.put("pageSize", size);
        return ok(data);
    }

    static long millis(LocalDateTime time) {
        return time.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    /** Epoch ms of yyyyMMddHHmmss or yyyyMMdd (the start of the day, or its end when end is set). */
    static Long compact(String text, boolean end) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        if (text.length() == 8) {
            LocalDate day = LocalDate.parse(text, DAY);
            return end ? millis(day.plusDays(1).atStartOfDay()) - 1 : millis(day.atStartOfDay());
        }
        return millis(LocalDateTime.parse(text, COMPACT)) + (end ? 999 : 0);
    }

    static String compact(long millis) {
        return DeviceController.local(millis).format(COMPACT);
    }

    private String name(Long monitorId) {
        ObjectNode vehicle = store.get("vehicles", monitorId);
        return vehicle == null ? null : vehicle.path("name").asText();
    }

    private static List<Long> ids(JsonNode body, String field) {
        return Store.idsOf(body, field);
    }

    // ---------------------------------------------------------------- positions

    /** LocationDo of a kept position; with sensor: positiveNegative as JSON text. */
    private ObjectNode location(ObjectNode p, boolean sensor) {
        ObjectNode row = store.object();
        long monitorId = p.get("monitorId").asLong();
        row.put("monitorId", String.valueOf(monitorId));
        row.put("monitorName", name(monitorId));
        row.put("time", Long.parseLong(compact(p.get("time").asLong())));
        row.set("longitude", p.get("longitude"));
        row.set("latitude", p.get("latitude"));
        row.set("originalLongitude", p.get("longitude"));
        row.set("originalLatitude", p.get("latitude"));
        row.set("gpsSpeed", p.get("speed"));
        row.set("gpsMileage", p.get("mileage"));
        row.put("direction", p.path("direction").asDouble());
        row.put("acc", 1);
        row.set("status", p.get("status"));
        row.put("address", Addresses.of(p.get("longitude").asDouble(), p.get("latitude").asDouble()));
        if (sensor && p.hasNonNull("positiveNegative")) {
            row.put("positiveNegative", p.get("positiveNegative").toString());
        }
        return row;
    }

    @GetMapping("/openapi/location/history")
    public Map<String, Object> history(@RequestParam("monitorId") Long monitorId,
                                       @RequestParam(value = "startTime", required = false) String startTime,
                                       @RequestParam(value = "endTime", required = false) String endTime,
                                       @RequestParam(value = "page", required = false) String page,
                                       @RequestParam(value = "pageSize", required = false) String pageSize) {
        return page(telemetry.positions(monitorId, compact(startTime, false), compact(endTime, true)).stream()
                .map(p -> location(p, false)).collect(Collectors.toList()), page, pageSize);
    }

    @GetMapping("/openapi/location/history/sensor")
    public Map<String, Object> historyWithSensor(@RequestParam("monitorId") Long monitorId,
                                                 @RequestParam(value = "startTime", required = false) String startTime,
                                                 @RequestParam(value = "endTime", required = false) String endTime,
                                                 @RequestParam(value = "page", required = false) String page,
                                                 @RequestParam(value = "pageSize", required = false) String pageSize) {
        return page(telemetry.positions(monitorId, compact(startTime, false), compact(endTime, true)).stream()
                .map(p -> location(p, true)).collect(Collectors.toList()), page, pageSize);
    }

    /** km between consecutive positions. */
    static double distance(List<ObjectNode> positions) {
        double km = 0;
        for (int i = 1; i < positions.size(); i++) {
            ObjectNode a = positions.get(i - 1);
            ObjectNode b = positions.get(i);
            km += Telemetry.km(a.get("longitude").asDouble(), a.get("latitude").asDouble(),
                    b.get("longitude").asDouble(), b.get("latitude").asDouble());
        }
        return Math.round(km * 100) / 100.0;
    }

    /** The odometer's growth over the positions (km), else the distance between them. */
    static double mileage(List<ObjectNode> positions) {
        if (positions.size() < 2) {
            return 0;
        }
        double odometer = positions.get(positions.size() - 1).path("mileage").asDouble()
                - positions.get(0).path("mileage").asDouble();
        return odometer > 0 ? Math.round(odometer * 100) / 100.0 : distance(positions);
    }

    /** One item per day with positions: {day (yyyyMMdd number), gpsMile, mileage, monitorId}. */
    @GetMapping("/openapi/monitor/mileage/daily")
    public Map<String, Object> dailyMileage(@RequestParam("monitorId") Long monitorId,
                                            @RequestParam("startDate") String startDate,
                                            @RequestParam("endDate") String endDate,
                                            @RequestParam(value = "page", required = false) String page,
                                            @RequestParam(value = "pageSize", required = false) String pageSize) {
        Map<String, List<ObjectNode>> byDay = new TreeMap<>();
        for (ObjectNode p : telemetry.positions(monitorId, compact(startDate, false), compact(endDate, true))) {
            byDay.computeIfAbsent(compact(p.get("time").asLong()).substring(0, 8), k -> new ArrayList<>()).add(p);
        }
        List<ObjectNode> items = new ArrayList<>();
        byDay.forEach((day, positions) -> {
            double km = mileage(positions);
            ObjectNode item = store.object();
            item.put("day", Long.parseLong(day));
            item.put("gpsMile", km);
            item.put("mileage", km);
            item.put("monitorId", monitorId);
            items.add(item);
        });
        return page(items, page, pageSize);
    }

    // ---------------------------------------------------------------- reports

    /** Runs of moving (speed above 5 km/h) or stopped positions: [start ms, end ms, moving 1/0]. */
    static List<long[]> runs(List<ObjectNode> positions) {
        List<long[]> runs = new ArrayList<>();
        for (ObjectNode p : positions) {
            long time = p.get("time").asLong();
            long moving = p.path("speed").asDouble() > MOVING ? 1 : 0;
            long[] last = runs.isEmpty() ? null : runs.get(runs.size() - 1);
            if (last != null && last[2] == moving) {
                last[1] = time;
            } else {
                if (last != null) {
                    last[1] = time;
                }
                runs.add(new long[] {time, time, moving});
            }
        }
        return runs;
    }

    static String duration(long seconds) {
        return String.format("%d小时%d分%d秒", seconds / 3600, seconds % 3600 / 60, seconds % 60);
    }

    private List<ObjectNode> report(JsonNode body, String kind) {
        Long from = compact(Store.textOf(body, "startDate"), false);
        Long to = compact(Store.textOf(body, "endDate"), true);
        List<ObjectNode> items = new ArrayList<>();
        for (Long monitorId : ids(body, "monitorIdList")) {
            List<ObjectNode> positions = telemetry.positions(monitorId, from, to);
            ObjectNode item = store.object();
            item.put("monitorId", monitorId);
            item.put("monitorName", name(monitorId));
            double km = mileage(positions);
            List<long[]> runs = runs(positions);
            long travelSeconds = runs.stream().filter(r -> r[2] == 1).mapToLong(r -> (r[1] - r[0]) / 1000).sum();
            long stopSeconds = runs.stream().filter(r -> r[2] == 0).mapToLong(r -> (r[1] - r[0]) / 1000).sum();
            switch (kind) {
                case "travel":
                    item.put("travelNumber", (int) runs.stream().filter(r -> r[2] == 1).count());
                    item.put("deviceMile", km);
                    item.put("sensorMile", km);
                    item.put("deviceTravelTime", travelSeconds);
                    item.put("deviceTravelTimeStr", duration(travelSeconds));
                    item.put("sensorTravelTime", travelSeconds);
                    item.put("sensorTravelTimeStr", duration(travelSeconds));
                    break;
                case "stop":
                    item.put("stopNumber", (int) runs.stream().filter(r -> r[2] == 0).count());
                    item.put("deviceStopTime", stopSeconds);
                    item.put("deviceStopTimeStr", duration(stopSeconds));
                    item.put("sensorStopTime", stopSeconds);
                    item.put("sensorStopTimeStr", duration(stopSeconds));
                    break;
                default:
                    item.put("deviceMile", km);
                    item.put("sensorMile", km);
            }
            items.add(item);
        }
        return items;
    }

    @PostMapping("/openapi/report/vehicle/travel")
    public Map<String, Object> travel(@RequestBody ObjectNode body) {
        return ok(report(body, "travel"));
    }

    @PostMapping("/openapi/report/vehicle/mile")
    public Map<String, Object> mile(@RequestBody ObjectNode body) {
        return ok(report(body, "mile"));
    }

    @PostMapping("/openapi/report/vehicle/stop")
    public Map<String, Object> stop(@RequestBody ObjectNode body) {
        return ok(report(body, "stop"));
    }

    /** The positions that carried positiveNegative ({unusual, spinState, spinDirection}). */
    @PostMapping("/openapi/report/sensor/positive-negative")
    public Map<String, Object> positiveNegative(@RequestBody ObjectNode body) {
        Long monitorId = Store.longOf(body, "monitorId");
        return ok(telemetry.positions(monitorId, compact(Store.textOf(body, "startTime"), false),
                compact(Store.textOf(body, "endTime"), true)).stream()
                .filter(p -> p.hasNonNull("positiveNegative")).map(p -> {
                    JsonNode pn = p.get("positiveNegative");
                    ObjectNode item = store.object();
                    item.put("monitorId", monitorId);
                    item.put("monitorName", name(monitorId));
                    item.put("time", Long.parseLong(compact(p.get("time").asLong())));
                    item.put("primaryKey", monitorId + "_" + p.get("time").asLong());
                    item.set("unusual", pn.get("unusual"));
                    item.set("spinState", pn.get("spinState"));
                    item.set("spinDirection", pn.get("spinDirection"));
                    return item;
                }).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- alarms

    /** AlarmInfoDo of a kept alarm. */
    private ObjectNode alarm(ObjectNode a) {
        ObjectNode row = store.object();
        row.set("monitorId", a.get("monitorId"));
        row.set("monitorName", a.get("monitorName"));
        row.set("missionId", a.get("missionId"));
        row.set("alarmType", a.get("alarmType"));
        row.put("status", String.valueOf(a.path("status").asInt()));
        row.set("alarmThresholds", a.get("alarmThresholds"));
        row.put("statusStartTime", compact(a.get("alarmStartTime").asLong()));
        row.put("alarmStartTime", a.get("alarmStartTime").asText());
        row.put("alarmEndTime", a.get("alarmEndTime").asText());
        row.put("alarmStartLocation", a.path("longitude").asDouble() + "," + a.path("latitude").asDouble());
        row.set("alarmDataSource", a.get("dataSource"));
        row.set("speed", a.get("speed"));
        row.set("remark", a.get("remark"));
        row.set("handleType", a.get("handleType"));
        row.set("personName", a.get("personName"));
        row.set("handleTime", a.get("handleTime"));
        return row;
    }

    private List<ObjectNode> alarms(Collection<Long> monitorIds, JsonNode body) {
        List<Long> types = ids(body, "alarmTypeList");
        List<Long> missions = ids(body, "missionIdList");
        Long from = compact(Store.textOf(body, "startTime"), false);
        Long to = compact(Store.textOf(body, "endTime"), true);
        String status = Store.textOf(body, "status");
        return telemetry.alarms().stream()
                .filter(a -> monitorIds.contains(a.get("monitorId").asLong()))
                .filter(a -> types.isEmpty() || types.contains(a.get("alarmType").asLong()))
                .filter(a -> missions.isEmpty() || missions.contains(Store.longOf(a, "missionId")))
                .filter(a -> from == null || a.get("alarmStartTime").asLong() >= from)
                .filter(a -> to == null || a.get("alarmStartTime").asLong() <= to)
                .filter(a -> status == null || status.isEmpty() || status.equals(String.valueOf(a.path("status").asInt())))
                .sorted((a, b) -> Long.compare(b.get("alarmStartTime").asLong(), a.get("alarmStartTime").asLong()))
                .map(this::alarm).collect(Collectors.toList());
    }

    @PostMapping("/openapi/alarm/list")
    public Map<String, Object> alarmList(@RequestBody ObjectNode body) {
        return page(alarms(ids(body, "monitorIdList"), body), Store.textOf(body, "page"), Store.textOf(body, "pageSize"));
    }

    @PostMapping("/openapi/alarm/monitor/list")
    public Map<String, Object> monitorAlarmList(@RequestBody ObjectNode body) {
        return page(alarms(ids(body, "monitorId"), body), Store.textOf(body, "page"), Store.textOf(body, "pageSize"));
    }

    /** Marks the alarm of monitorId, alarmType and alarmStartTime handled. */
    @PostMapping("/openapi/alarm/handle")
    public Map<String, Object> handle(@RequestBody ObjectNode body) {
        int handled = 0;
        for (ObjectNode a : telemetry.alarms()) {
            if (a.get("monitorId").asText().equals(Store.textOf(body, "monitorId"))
                    && a.get("alarmType").asText().equals(Store.textOf(body, "alarmType"))
                    && a.get("alarmStartTime").asText().equals(Store.textOf(body, "alarmStartTime"))) {
                a.put("status", 1);
                a.set("handleType", body.get("handleType"));
                a.set("personId", body.get("personId"));
                a.set("personName", body.get("personName"));
                a.set("handleTime", body.get("time"));
                a.set("remark", body.get("remark"));
                handled++;
            }
        }
        return ok(handled > 0);
    }

    /** The alarms kept, as reported (for checks). */
    @GetMapping("/paas/alarms")
    public List<ObjectNode> keptAlarms() {
        return telemetry.alarms();
    }

    // ---------------------------------------------------------------- addresses

    @PostMapping("/openapi/address/batch")
    public Map<String, Object> addresses(@RequestBody ObjectNode body) {
        List<ObjectNode> items = new ArrayList<>();
        for (String location : Objects.toString(Store.textOf(body, "locations"), "").split(";")) {
            String[] parts = location.split(",");
            if (parts.length < 2) {
                continue;
            }
            ObjectNode item = store.object();
            item.put("longitude", parts[0]);
            item.put("latitude", parts[1]);
            item.put("address", Addresses.of(Double.parseDouble(parts[0]), Double.parseDouble(parts[1])));
            items.add(item);
        }
        return ok(items);
    }

    // ---------------------------------------------------------------- export, commands

    @PostMapping("/openapi/offline/export")
    public Map<String, Object> export(@RequestBody ObjectNode body) {
        body.put("receivedAt", System.currentTimeMillis());
        telemetry.addExport(body);
        return ok(true);
    }

    @GetMapping("/paas/exports")
    public List<ObjectNode> exports() {
        return telemetry.exports();
    }

    /** A command of SendPlatformInnerInstructUtil: {msgId, identificationId, data, sendTime[, username]}. */
    @PostMapping("/paas/command")
    public Map<String, Object> command(@RequestBody ObjectNode body) {
        body.put("receivedAt", System.currentTimeMillis());
        telemetry.addCommand(body);
        return ok(true);
    }

    /** The commands received, oldest first; msgId filters. */
    @GetMapping("/paas/commands")
    public List<ObjectNode> commands(@RequestParam(value = "msgId", required = false) Integer msgId) {
        return telemetry.commands().stream().filter(c -> msgId == null || c.path("msgId").asInt() == msgId)
                .collect(Collectors.toList());
    }
}
