/*
 * Stand-in for the device platform ("PaaS"): the devices' reports, written from the service's callers
 * (the F3MessageHandler implementations and the com.zw.mq consumers).
 */
package platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.time.Instant;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * POST /device/{monitorId}/{kind}: a report of a vehicle (kind: location, status, alarm, work-status,
 * dispatch-status, dispatch-data, abnormal, raw-data); kept, and published on the device topic as the matching
 * F3Message. POST /device/offline: all vehicles offline. POST /device/{monitorId}/message?msgId=N: any message.
 * GET /device/messages: what was published.
 */
@RestController
public class DeviceController {

    static final int LOCATION = 0x0200;
    static final int STATUS = 0xC002;
    static final int ALARM = 0xC004;
    static final int WORK_STATUS = 0xC005;
    static final int RAW_DATA = 0xC006;
    static final int DISPATCH_STATUS = 0xC007;
    static final int ALL_OFFLINE = 0xC008;
    static final int DISPATCH_DATA = 0xC012;
    static final int ABNORMAL = 0xC015;

    static final DateTimeFormatter GPS_TIME = DateTimeFormatter.ofPattern("yyMMddHHmmss");

    static final DateTimeFormatter TEXT_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    private final Store store;

    private final Views views;

    private final DeviceBus bus;

    private final Telemetry telemetry;

    private final LastLocations lastLocations;

    public DeviceController(Store store, Views views, DeviceBus bus, Telemetry telemetry, LastLocations lastLocations) {
        this.store = store;
        this.views = views;
        this.bus = bus;
        this.telemetry = telemetry;
        this.lastLocations = lastLocations;
    }

    /** Epoch ms of a time given as epoch ms, epoch seconds, "yyyy-MM-dd HH:mm:ss" or "yyMMddHHmmss"; now if absent. */
    static long millis(JsonNode time) {
        if (time == null || time.isNull() || time.asText().isEmpty()) {
            return System.currentTimeMillis();
        }
        if (time.isNumber() || time.asText().matches("\\d{10}|\\d{13}")) {
            long value = time.asLong();
            return value < 100_000_000_000L ? value * 1000 : value;
        }
        String text = time.asText();
        LocalDateTime local = text.length() == 12 ? LocalDateTime.parse(text, GPS_TIME) : LocalDateTime.parse(text, TEXT_TIME);
        return local.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static LocalDateTime local(long millis) {
        return LocalDateTime.ofInstant(Instant.ofEpochMilli(millis), ZoneId.systemDefault());
    }

    private ObjectNode vehicle(Long monitorId) {
        ObjectNode vehicle = store.get("vehicles", monitorId);
        if (vehicle == null) {
            throw new IllegalArgumentException("no vehicle " + monitorId);
        }
        return vehicle;
    }

    private static ObjectNode body(ObjectNode body, Store store) {
        return body == null ? store.object() : body;
    }

    /**
     * A position: {longitude, latitude, speed (km/h), time, mileage (total km; else grown by the distance from
     * the last position), positiveNegative, status}. Publishes msgId 512 with monitorInfo and gpsInfo, and keeps it
     * as the last location (Redis) when it is the newest.
     */
    @PostMapping("/device/{monitorId}/location")
    public ObjectNode location(@PathVariable("monitorId") Long monitorId, @RequestBody ObjectNode body) {
        ObjectNode vehicle = vehicle(monitorId);
        long time = millis(body.get("time"));
        double lon = body.path("longitude").asDouble();
        double lat = body.path("latitude").asDouble();
        ObjectNode last = telemetry.last(monitorId);
        double mileage = body.hasNonNull("mileage") ? body.get("mileage").asDouble()
                : last == null ? 0 : last.path("mileage").asDouble()
                + Telemetry.km(last.path("longitude").asDouble(), last.path("latitude").asDouble(), lon, lat);
        ObjectNode position = store.object();
        position.put("monitorId", monitorId);
        position.put("time", time);
        position.put("longitude", lon);
        position.put("latitude", lat);
        position.put("speed", body.path("speed").asDouble(0));
        position.put("mileage", Math.round(mileage * 1000) / 1000.0);
        position.set("positiveNegative", body.get("positiveNegative"));
        position.put("status", body.path("status").asInt(0));
        position.put("direction", body.path("direction").asInt(0));
        telemetry.addPosition(monitorId, position);
        ObjectNode gps = store.object();
        gps.put("gpsTime", local(time).format(GPS_TIME));
        gps.put("longitude", lon);
        gps.put("latitude", lat);
        gps.put("originalLongitude", lon);
        gps.put("originalLatitude", lat);
        gps.put("gpsSpeed", position.get("speed").asDouble());
        gps.put("gpsMileage", position.get("mileage").asDouble());
        gps.set("positiveNegative", body.get("positiveNegative"));
        gps.put("monitorStatus", position.get("status").asInt());
        ObjectNode data = store.object();
        data.set("monitorInfo", views.monitorInfo(vehicle));
        data.set("gpsInfo", gps);
        if (telemetry.last(monitorId) == position) {
            lastLocations.put(monitorId, store.object().set("data", data).toString());
        }
        return bus.deviceMessage(LOCATION, monitorId, data);
    }

    /** An online status: {status, lastTime (epoch ms; default now)}; groupIds from the vehicle. msgId 0xC002. */
    @PostMapping("/device/{monitorId}/status")
    public ObjectNode status(@PathVariable("monitorId") Long monitorId, @RequestBody(required = false) ObjectNode body) {
        ObjectNode vehicle = vehicle(monitorId);
        body = body(body, store);
        ObjectNode data = store.object();
        data.put("status", body.path("status").asInt(1));
        data.put("lastTime", millis(body.get("lastTime")));
        data.put("groupIds", views.vehicle(vehicle).path("groupIds").asText());
        return bus.deviceMessage(STATUS, monitorId, data);
    }

    /**
     * An alarm: {alarmTypes or partAlarm ("14000,14002"), time, missionIds (parallel list), dataSources, speed,
     * longitude, latitude}. Kept for the alarm list; msgId 0xC004 with alarmInfo and monitorInfo.
     */
    @PostMapping("/device/{monitorId}/alarm")
    public ObjectNode alarm(@PathVariable("monitorId") Long monitorId, @RequestBody ObjectNode body) {
        ObjectNode vehicle = vehicle(monitorId);
        String types = body.hasNonNull("partAlarm") ? body.get("partAlarm").asText() : body.path("alarmTypes").asText();
        long time = millis(body.get("time"));
        String[] typeList = types.split(",");
        String[] missions = body.path("missionIds").asText("").split(",", -1);
        String[] sources = body.path("dataSources").asText("").split(",", -1);
        ObjectNode last = telemetry.last(monitorId);
        StringBuilder missionIds = new StringBuilder();
        StringBuilder dataSources = new StringBuilder();
        for (int i = 0; i < typeList.length; i++) {
            String mission = i < missions.length ? missions[i].trim() : "";
            String source = i < sources.length && !sources[i].trim().isEmpty() ? sources[i].trim() : "2";
            missionIds.append(mission).append(',');
            dataSources.append(i == 0 ? "" : ",").append(source);
            ObjectNode alarm = store.object();
            alarm.put("monitorId", monitorId);
            alarm.put("monitorName", vehicle.path("name").asText());
            alarm.put("plateColor", vehicle.path("plateColor").asInt());
            alarm.put("orgId", Store.longOf(vehicle, "orgId"));
            alarm.put("alarmType", Integer.parseInt(typeList[i].trim()));
            alarm.put("alarmStartTime", time);
            alarm.put("alarmEndTime", time);
            alarm.put("missionId", mission.isEmpty() ? null : Long.valueOf(mission));
            alarm.put("dataSource", Integer.parseInt(source));
            alarm.put("speed", body.path("speed").asDouble(0));
            alarm.put("longitude", body.hasNonNull("longitude") ? body.get("longitude").asDouble()
                    : last == null ? 0 : last.path("longitude").asDouble());
            alarm.put("latitude", body.hasNonNull("latitude") ? body.get("latitude").asDouble()
                    : last == null ? 0 : last.path("latitude").asDouble());
            alarm.put("status", 0);
            telemetry.addAlarm(alarm);
        }
        ObjectNode info = store.object();
        info.put("partAlarm", types);
        info.put("startAlarmTime", String.valueOf(time));
        info.put("missionIds", missionIds.toString());
        info.put("dataSources", dataSources.toString());
        info.put("gpsSpeed", body.path("speed").asDouble(0));
        ObjectNode data = store.object();
        data.set("alarmInfo", info);
        data.set("monitorInfo", views.monitorInfo(vehicle));
        return bus.deviceMessage(ALARM, monitorId, data);
    }

    /**
     * A work status: {unloadStatus, locationStatus, travelStatus, missionId, vtime (s), buildFenceFlag,
     * buildFenceLon, buildFenceLa}; monitorId, monitorName and vtime filled in. msgId 0xC005.
     */
    @PostMapping("/device/{monitorId}/work-status")
    public ObjectNode workStatus(@PathVariable("monitorId") Long monitorId, @RequestBody ObjectNode body) {
        ObjectNode data = withMonitor(monitorId, body);
        data.put("monitorName", vehicle(monitorId).path("name").asText());
        return bus.deviceMessage(WORK_STATUS, monitorId, data);
    }

    /** A dispatch status: {dispatchStatus, vtime (s)}. msgId 0xC007. */
    @PostMapping("/device/{monitorId}/dispatch-status")
    public ObjectNode dispatchStatus(@PathVariable("monitorId") Long monitorId, @RequestBody ObjectNode body) {
        return bus.deviceMessage(DISPATCH_STATUS, monitorId, withMonitor(monitorId, body));
    }

    /**
     * Dispatch data of a trip: {missionId, goElapsedStopNumber, goElapsedReversalNumber, returnElapsedStopNumber,
     * roundTripMileage, alarmNumber}. msgId 0xC012.
     */
    @PostMapping("/device/{monitorId}/dispatch-data")
    public ObjectNode dispatchData(@PathVariable("monitorId") Long monitorId, @RequestBody ObjectNode body) {
        ObjectNode data = withMonitor(monitorId, body);
        data.remove("vtime");
        return bus.deviceMessage(DISPATCH_DATA, monitorId, data);
    }

    /** Abnormal data: {abnormalType, vtime (s)}. msgId 0xC015. */
    @PostMapping("/device/{monitorId}/abnormal")
    public ObjectNode abnormal(@PathVariable("monitorId") Long monitorId, @RequestBody ObjectNode body) {
        return bus.deviceMessage(ABNORMAL, monitorId, withMonitor(monitorId, body));
    }

    /** Raw data: {rawData: hex text}. msgId 0xC006. */
    @PostMapping("/device/{monitorId}/raw-data")
    public ObjectNode rawData(@PathVariable("monitorId") Long monitorId, @RequestBody ObjectNode body) {
        vehicle(monitorId);
        return bus.deviceMessage(RAW_DATA, monitorId, body);
    }

    /** All vehicles went offline (the platform restarted). msgId 0xC008. */
    @PostMapping("/device/offline")
    public ObjectNode offline() {
        return bus.deviceMessage(ALL_OFFLINE, null, store.object());
    }

    /** Any device message: the body is its data. */
    @PostMapping("/device/{monitorId}/message")
    public ObjectNode message(@PathVariable("monitorId") Long monitorId, @RequestParam("msgId") int msgId,
                              @RequestBody(required = false) ObjectNode body) {
        return bus.deviceMessage(msgId, monitorId, body(body, store));
    }

    /** What was published to Kafka, newest last. */
    @GetMapping("/device/messages")
    public List<Map<String, Object>> messages() {
        return bus.sent();
    }

    /** The positions kept for a vehicle. */
    @GetMapping("/device/{monitorId}/positions")
    public List<ObjectNode> positions(@PathVariable("monitorId") Long monitorId) {
        return telemetry.positions(monitorId, null, null);
    }

    private ObjectNode withMonitor(Long monitorId, ObjectNode body) {
        vehicle(monitorId);
        ObjectNode data = store.object();
        data.put("monitorId", monitorId);
        for (Iterator<Map.Entry<String, JsonNode>> it = body.fields(); it.hasNext(); ) {
            Map.Entry<String, JsonNode> e = it.next();
            data.set(e.getKey(), e.getValue());
        }
        if (!data.hasNonNull("vtime")) {
            data.put("vtime", System.currentTimeMillis() / 1000);
        }
        return data;
    }
}
