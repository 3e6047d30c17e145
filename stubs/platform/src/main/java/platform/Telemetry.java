/*
 * Stand-in for the device platform ("PaaS"), written from the service's callers.
 */
package platform;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * What the devices reported, in memory: each vehicle's positions (time in epoch ms, longitude, latitude, speed
 * km/h, mileage km, positiveNegative, status), its alarms, and the commands and export requests received.
 */
@Component
public class Telemetry {

    private final Map<Long, List<ObjectNode>> positions = new ConcurrentHashMap<>();

    private final List<ObjectNode> alarms = new CopyOnWriteArrayList<>();

    private final List<ObjectNode> commands = new CopyOnWriteArrayList<>();

    private final List<ObjectNode> exports = new CopyOnWriteArrayList<>();

    private final AtomicLong alarmIds = new AtomicLong();

    /** Keeps the position in time order. */
    public void addPosition(Long monitorId, ObjectNode position) {
        List<ObjectNode> list = positions.computeIfAbsent(monitorId, k -> new CopyOnWriteArrayList<>());
        synchronized (list) {
            list.add(position);
            List<ObjectNode> sorted = new ArrayList<>(list);
            sorted.sort((a, b) -> Long.compare(a.path("time").asLong(), b.path("time").asLong()));
            list.clear();
            list.addAll(sorted);
        }
    }

    /** The positions of the vehicle with from <= time <= to (either bound null: open). */
    public List<ObjectNode> positions(Long monitorId, Long from, Long to) {
        return positions.getOrDefault(monitorId, Collections.emptyList()).stream()
                .filter(p -> from == null || p.path("time").asLong() >= from)
                .filter(p -> to == null || p.path("time").asLong() <= to)
                .collect(Collectors.toList());
    }

    public ObjectNode last(Long monitorId) {
        List<ObjectNode> list = positions.getOrDefault(monitorId, Collections.emptyList());
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public ObjectNode addAlarm(ObjectNode alarm) {
        alarm.put("id", alarmIds.incrementAndGet());
        alarms.add(alarm);
        return alarm;
    }

    public List<ObjectNode> alarms() {
        return alarms;
    }

    public void addCommand(ObjectNode command) {
        commands.add(command);
    }

    public List<ObjectNode> commands() {
        return commands;
    }

    public void addExport(ObjectNode export) {
        exports.add(export);
    }

    public List<ObjectNode> exports() {
        return exports;
    }

    /** Distance in km between two points (haversine). */
    public static double km(double lon1, double lat1, double lon2, double lat2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0088 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
