/*
 * Stand-in for the platform's monitoring-object service (vehicles, devices, SIM cards, drivers, groups,
 * dictionaries), written from the service's callers (com.zw.commercial.concrete.feign.MonitoringObjectClient,
 * MonitoringObjectImportClient and com.zw.third.feign.MoClientThird).
 */
package platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Vehicles (table vehicles) carry orgId, groupIds, deviceId, simCardId and professionalIds. A user sees the
 * vehicles of the groups he is given (users.groupIds) and of the groups of his organization's subtree.
 */
@RestController
public class MonitoringObjectController {

    private final Store store;

    private final Tokens tokens;

    private final Views views;

    private final DeviceBus bus;

    public MonitoringObjectController(Store store, Tokens tokens, Views views, DeviceBus bus) {
        this.store = store;
        this.tokens = tokens;
        this.views = views;
        this.bus = bus;
    }

    // ---------------------------------------------------------------- permissions

    Set<Long> userGroupIds(ObjectNode user) {
        Set<Long> ids = new LinkedHashSet<>(Store.idsOf(user, "groupIds"));
        Set<Long> orgs = store.subtree(Store.longOf(user, "orgId"));
        store.find("groups", g -> orgs.contains(Store.longOf(g, "orgId"))).forEach(g -> ids.add(g.get("id").asLong()));
        return ids;
    }

    Set<Long> userMonitorIds(ObjectNode user) {
        if (user == null) {
            return new LinkedHashSet<>(store.table("vehicles").keySet());
        }
        Set<Long> groups = userGroupIds(user);
        return Views.idSet(store.find("vehicles", v -> Store.idsOf(v, "groupIds").stream().anyMatch(groups::contains)));
    }

    /** The vehicles of the caller's token (all when there is none). */
    Set<Long> callerMonitorIds() {
        return userMonitorIds(tokens.caller());
    }

    private List<ObjectNode> vehicles(Collection<Long> ids) {
        return store.getAll("vehicles", ids);
    }

    private List<ObjectNode> vehicleViews(Collection<Long> ids) {
        return vehicles(ids).stream().map(views::vehicle).collect(Collectors.toList());
    }

    /** The vehicle, or data null when there is none. */
    private Map<String, Object> vehicleView(Long id) {
        ObjectNode vehicle = store.get("vehicles", id);
        return Results.ok(vehicle == null ? null : views.vehicle(vehicle));
    }

    @PostMapping("/monitoring-object/monitoring-object/filter-permission")
    public Map<String, Object> filterPermission(@RequestBody Collection<Long> monitorIds) {
        Set<Long> allowed = callerMonitorIds();
        return Results.ok(monitorIds.stream().filter(allowed::contains).collect(Collectors.toCollection(LinkedHashSet::new)));
    }

    @PostMapping("/monitoring-object/user/monitors")
    public Map<String, Object> userMonitors() {
        return Results.ok(callerMonitorIds());
    }

    @GetMapping("/monitoring-object/getMonitorListByUserId/{userId}")
    public Map<String, Object> monitorsOfUser(@PathVariable("userId") Long userId) {
        ObjectNode user = store.get("users", userId);
        return Results.ok(user == null ? new LinkedHashSet<>() : userMonitorIds(user));
    }

    @GetMapping("/monitoring-object/monitor/users")
    public Map<String, Object> usersOfMonitor(@RequestParam("monitorId") Long monitorId) {
        return Results.ok(store.all("users").stream().filter(u -> userMonitorIds(u).contains(monitorId))
                .map(u -> u.get("id").asLong()).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- vehicles

    /** Page of the caller's vehicles, within allowedMonitorIds when given, whose name or alias holds the keyword. */
    @PostMapping("/monitoring-object/universal-page")
    public Map<String, Object> page(@RequestBody ObjectNode query) {
        Set<Long> ids = callerMonitorIds();
        if (query.hasNonNull("allowedMonitorIds")) {
            ids.retainAll(Store.idsOf(query, "allowedMonitorIds"));
        }
        String keyword = Store.textOf(query, "keyword");
        List<ObjectNode> rows = vehicles(ids).stream()
                .filter(v -> keyword == null || keyword.isEmpty() || v.path("name").asText().contains(keyword)
                        || v.path("aliases").asText().contains(keyword))
                .map(views::vehicle).collect(Collectors.toList());
        return Results.page(rows, query.path("page").asInt(1), query.path("size").asInt(query.path("limit").asInt(20)));
    }

    @PostMapping({"/monitoring-vehicle/batch/get/id", "/monitoring-vehicle/detail", "/monitoring-object/batch/get"})
    public Map<String, Object> byIds(@RequestBody Collection<Long> ids) {
        return Results.ok(vehicleViews(ids));
    }

    @GetMapping({"/monitoring-vehicle/id/{id}", "/monitoring-vehicle/detail/{id}", "/monitoring-object/{id}"})
    public Map<String, Object> byId(@PathVariable("id") Long id) {
        return vehicleView(id);
    }

    @GetMapping("/information/configuration/entry/detail/{monitorId}")
    public Map<String, Object> configDetail(@PathVariable("monitorId") Long id) {
        ObjectNode vehicle = store.get("vehicles", id);
        return Results.ok(vehicle == null ? null : views.configDetail(vehicle));
    }

    @GetMapping("/monitoring-object/number")
    public Map<String, Object> byNumber(@RequestParam("number") String number) {
        ObjectNode vehicle = store.first("vehicles", v -> number.equals(v.path("name").asText()));
        return vehicle == null ? Results.ok(null) : Results.ok(views.vehicle(vehicle));
    }

    @GetMapping("/monitoring-vehicle/brand")
    public Map<String, Object> idByBrand(@RequestParam("brand") String brand) {
        ObjectNode vehicle = store.first("vehicles", v -> brand.equals(v.path("name").asText()));
        return Results.ok(vehicle == null ? null : vehicle.get("id").asLong());
    }

    @GetMapping("/monitoring-vehicle/fuzzySearchByNumber/{number}")
    public Map<String, Object> fuzzyByNumber(@PathVariable("number") String number) {
        Set<Long> allowed = callerMonitorIds();
        return Results.ok(vehicles(allowed).stream().filter(v -> v.path("name").asText().contains(number))
                .map(views::vehicle).collect(Collectors.toList()));
    }

    /** The caller's vehicles (within monitorIds when given) whose alias or name holds the keyword. */
    @PostMapping("/monitoring-vehicle/fuzzySearchByAlias/ids")
    public Map<String, Object> fuzzyByAlias(@RequestBody ObjectNode query) {
        Set<Long> ids = callerMonitorIds();
        List<Long> within = Store.idsOf(query, "monitorIds");
        if (!within.isEmpty()) {
            ids.retainAll(within);
        }
        String keyword = Objects.toString(Store.textOf(query, "keyword"), "");
        return Results.ok(vehicles(ids).stream()
                .filter(v -> v.path("aliases").asText().contains(keyword) || v.path("name").asText().contains(keyword))
                .map(v -> v.get("id").asLong()).collect(Collectors.toList()));
    }

    /** The caller's vehicles for export (MonitorVehicleExport), whose name holds the request's keyword. */
    @PostMapping("/monitoring-vehicle/export/vehicle/feign")
    public Map<String, Object> export(@RequestBody(required = false) ObjectNode query) {
        String keyword = Store.textOf(query, "keyword");
        return Results.ok(vehicles(callerMonitorIds()).stream()
                .filter(v -> keyword == null || v.path("name").asText().contains(keyword)
                        || v.path("aliases").asText().contains(keyword))
                .map(views::export).collect(Collectors.toList()));
    }

    @PostMapping("/information/configuration/entry/configInfos")
    public Map<String, Object> configInfos(@RequestBody Collection<Long> ids) {
        return Results.ok(vehicleViews(ids));
    }

    /** CountForOrganization of each organization, with type monitor, device, simcard, group and professional. */
    @PostMapping("/monitoring-object/countForOrganization")
    public Map<String, Object> countForOrganization(@RequestBody Collection<Long> orgIds) {
        List<ObjectNode> counts = new ArrayList<>();
        for (Long id : orgIds) {
            counts.add(views.count(id, "monitor", views.countIn("vehicles", id)));
            counts.add(views.count(id, "device", views.countIn("devices", id)));
            counts.add(views.count(id, "simcard", views.countIn("simcards", id)));
            counts.add(views.count(id, "group", views.countIn("groups", id)));
            counts.add(views.count(id, "professional", views.countIn("professionals", id)));
        }
        return Results.ok(counts);
    }

    // ---------------------------------------------------------------- trees and groups

    /** Organizations, groups and vehicles that the caller sees, as tree nodes (vehicle nodes under each group). */
    @PostMapping("/monitoring-object/monitor/tree")
    public Map<String, Object> tree(@RequestBody(required = false) ObjectNode query) {
        ObjectNode user = tokens.caller();
        Set<Long> monitorIds = userMonitorIds(user);
        Set<Long> groupIds = user == null ? new LinkedHashSet<>(store.table("groups").keySet()) : userGroupIds(user);
        String keyword = Store.textOf(query, "keyword");
        List<ObjectNode> nodes = new ArrayList<>();
        Set<Long> orgIds = new LinkedHashSet<>();
        for (ObjectNode group : store.getAll("groups", groupIds)) {
            long gid = group.get("id").asLong();
            List<ObjectNode> members = store.find("vehicles", v -> monitorIds.contains(v.get("id").asLong())
                    && Store.idsOf(v, "groupIds").contains(gid)
                    && (keyword == null || keyword.isEmpty() || v.path("name").asText().contains(keyword)));
            if (keyword != null && !keyword.isEmpty() && members.isEmpty()) {
                continue;
            }
            nodes.add(views.groupNode(group));
            members.forEach(v -> nodes.add(views.monitorNode(v, gid)));
            Long orgId = Store.longOf(group, "orgId");
            orgIds.add(orgId);
            store.ancestors(orgId).forEach(o -> orgIds.add(o.get("id").asLong()));
        }
        List<ObjectNode> orgNodes = store.getAll("organizations", orgIds).stream().map(views::organizationNode)
                .collect(Collectors.toList());
        orgNodes.addAll(nodes);
        return Results.ok(orgNodes);
    }

    @GetMapping("/group/monitors")
    public Map<String, Object> groupMonitors(@RequestParam("groupId") Long groupId,
                                             @RequestParam(value = "orderType", required = false) Integer orderType) {
        Set<Long> allowed = callerMonitorIds();
        Comparator<ObjectNode> order = Integer.valueOf(2).equals(orderType)
                ? Comparator.comparing((ObjectNode v) -> v.path("name").asText()).reversed()
                : Comparator.comparing((ObjectNode v) -> v.path("name").asText());
        return Results.ok(store.find("vehicles", v -> allowed.contains(v.get("id").asLong())
                && Store.idsOf(v, "groupIds").contains(groupId)).stream().sorted(order).map(v -> {
                    ObjectNode node = views.monitorTree(v);
                    node.put("pid", groupId);
                    return node;
                }).collect(Collectors.toList()));
    }

    /** MonitorTreeDto, one per vehicle and group. */
    @PostMapping("/monitoring-object/monitor/monitors")
    public Map<String, Object> monitorTrees(@RequestBody Collection<Long> ids) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode vehicle : vehicles(ids)) {
            for (Long groupId : Store.idsOf(vehicle, "groupIds")) {
                ObjectNode node = views.monitorTree(vehicle);
                node.put("pid", groupId);
                rows.add(node);
            }
        }
        return Results.ok(rows);
    }

    @PostMapping("/group/infos")
    public Map<String, Object> groups(@RequestBody Collection<Long> ids) {
        return Results.ok(store.getAll("groups", ids).stream().map(views::group).collect(Collectors.toList()));
    }

    @GetMapping("/group/groups/{userId}")
    public Map<String, Object> groupsOfUser(@PathVariable("userId") Long userId) {
        ObjectNode user = store.get("users", userId);
        if (user == null) {
            return Results.ok(new ArrayList<>());
        }
        return Results.ok(store.getAll("groups", userGroupIds(user)).stream().map(g -> {
            ObjectNode view = views.group(g);
            view.put("userId", userId);
            return view;
        }).collect(Collectors.toList()));
    }

    /** GroupMonitorDto: one row per vehicle and group. */
    @PostMapping("/monitorGroup/monitorIds")
    public Map<String, Object> groupsOfMonitors(@RequestBody Collection<Long> monitorIds) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode vehicle : vehicles(monitorIds)) {
            for (ObjectNode group : views.groups(vehicle)) {
                ObjectNode row = store.object();
                row.set("monitorId", vehicle.get("id"));
                row.set("groupId", group.get("id"));
                rows.add(row);
            }
        }
        return Results.ok(rows);
    }

    /** GroupMonitorCountDto. */
    @PostMapping("/monitorGroup/monitor/count")
    public Map<String, Object> groupCounts(@RequestBody Collection<Long> groupIds) {
        return Results.ok(store.getAll("groups", groupIds).stream().map(g -> {
            long gid = g.get("id").asLong();
            ObjectNode row = store.object();
            row.put("groupId", gid);
            row.put("groupMonitorCount", store.find("vehicles", v -> Store.idsOf(v, "groupIds").contains(gid)).size());
            return row;
        }).collect(Collectors.toList()));
    }

    // ---------------------------------------------------------------- drivers (professionals)

    /** MonitorProNameDto: per vehicle, its drivers' names and phones. */
    @PostMapping("/monitoring-object/monitor/professional")
    public Map<String, Object> professionalNames(@RequestBody Collection<Long> monitorIds) {
        List<ObjectNode> rows = new ArrayList<>();
        for (ObjectNode vehicle : vehicles(monitorIds)) {
            for (ObjectNode pro : views.professionals(vehicle)) {
                ObjectNode row = store.object();
                row.set("monitorId", vehicle.get("id"));
                row.set("professionalsId", pro.get("id"));
                row.set("professionalsName", pro.get("name"));
                rows.add(row);
            }
        }
        return Results.ok(rows);
    }

    /** The names of the vehicles with no driver bound, or null when all have one. */
    @PostMapping("/monitoring-object/monitor/isBind")
    public Map<String, Object> checkBind(@RequestBody Collection<Long> monitorIds) {
        String unbound = vehicles(monitorIds).stream().filter(v -> Store.idsOf(v, "professionalIds").isEmpty())
                .map(v -> v.path("name").asText()).collect(Collectors.joining(","));
        return Results.ok(unbound.isEmpty() ? null : unbound);
    }

    /** The names of the vehicles with no device bound, or null when all have one. */
    @PostMapping("/monitoring-object/monitor/isNotBind")
    public Map<String, Object> checkNotBind(@RequestBody Collection<Long> monitorIds) {
        String unbound = monitorIds.stream().filter(id -> {
            ObjectNode v = store.get("vehicles", id);
            return v == null || Store.longOf(v, "deviceId") == null;
        }).map(id -> {
            ObjectNode v = store.get("vehicles", id);
            return v == null ? String.valueOf(id) : v.path("name").asText();
        }).collect(Collectors.joining(","));
        return Results.ok(unbound.isEmpty() ? null : unbound);
    }

    @PostMapping("/professional/ids")
    public Map<String, Object> professionals(@RequestBody Collection<Long> ids) {
        return Results.ok(store.getAll("professionals", ids).stream().map(views::professional).collect(Collectors.toList()));
    }

    @GetMapping("/professional/getDriver/{orgId}")
    public Map<String, Object> drivers(@PathVariable("orgId") Long orgId) {
        Set<Long> orgs = store.subtree(orgId);
        return Results.ok(store.find("professionals", p -> orgs.contains(Store.longOf(p, "orgId"))).stream()
                .map(views::professional).collect(Collectors.toList()));
    }

    @GetMapping("/professional/driver-name")
    public Map<String, Object> driverId(@RequestParam("name") String name) {
        ObjectNode pro = store.first("professionals", p -> name.equals(p.path("name").asText()));
        return Results.ok(pro == null ? null : pro.get("id").asLong());
    }

    /** Updates a driver with the fields given. */
    @PutMapping("/professional/{id}")
    public Map<String, Object> updateProfessional(@RequestBody ObjectNode body, @PathVariable("id") Long id) {
        ObjectNode pro = store.get("professionals", id);
        if (pro == null) {
            return Results.ok(false);
        }
        body.fields().forEachRemaining(e -> {
            if (!"id".equals(e.getKey()) && !e.getValue().isNull()) {
                pro.set(e.getKey(), e.getValue());
            }
        });
        return Results.ok(true);
    }

    /** Binds the drivers of the body (comma-separated ids) to the vehicle. */
    @PostMapping("/information/configuration/entry/config/professional/{monitorId}")
    public Map<String, Object> bindProfessional(@RequestBody(required = false) String proIds,
                                                @PathVariable("monitorId") Long monitorId) {
        ObjectNode vehicle = store.get("vehicles", monitorId);
        if (vehicle == null) {
            return Results.ok(false);
        }
        String ids = proIds == null ? "" : proIds.replace("\"", "").replace("[", "").replace("]", "").trim();
        vehicle.put("professionalIds", ids);
        vehicle.set("professionalIds", store.mapper.valueToTree(Store.idsOf(vehicle, "professionalIds")));
        return Results.ok(true);
    }

    // ---------------------------------------------------------------- configuration: bind, unbind, update

    /** Quick entry: the vehicle (by monitorId or number), its device, SIM card, groups and drivers; answers its id. */
    @PostMapping({"/information/configuration/entry/quickEntry/feign", "/information/configuration/entry/speedEntry/feign"})
    public Map<String, Object> entry(@RequestBody ObjectNode body) {
        String number = Store.textOf(body, "monitorNumber");
        ObjectNode vehicle = store.get("vehicles", Store.longOf(body, "monitorId"));
        if (vehicle == null && number != null) {
            vehicle = store.first("vehicles", v -> number.equals(v.path("name").asText()));
        }
        if (vehicle != null && Store.longOf(vehicle, "deviceId") != null) {
            return Results.fail("vehicle " + vehicle.path("name").asText() + " is bound already");
        }
        ObjectNode device = findOrNew("devices", Store.longOf(body, "deviceId"), "deviceNumber", Store.textOf(body, "deviceNumber"));
        final Long deviceId = device.get("id") == null ? null : device.get("id").asLong();
        if (deviceId != null && store.first("vehicles", v -> deviceId.equals(Store.longOf(v, "deviceId"))) != null) {
            return Results.fail("device " + device.path("deviceNumber").asText() + " is bound already");
        }
        Long orgId = Store.longOf(body, "orgId");
        if (vehicle == null) {
            vehicle = store.object();
            vehicle.put("name", number);
            vehicle.put("orgId", orgId);
        }
        copy(body, vehicle, "moType", "plateColor", "aliases", "billingDate", "expireDate", "vehicleType",
                "loadingQuality");
        if (orgId != null) {
            vehicle.put("orgId", orgId);
        }
        device.put("deviceNumber", Store.textOf(body, "deviceNumber"));
        copy(body, device, "deviceType", "terminalTypeId", "manufacturerId", "deviceModelNumber", "uniqueNumber",
                "provinceId", "cityId");
        device.put("orgId", Store.longOf(body, "deviceOrgId") != null ? Store.longOf(body, "deviceOrgId") : orgId);
        store.put("devices", device);
        vehicle.put("deviceId", device.get("id").asLong());
        String simNumber = Store.textOf(body, "simCardNumber");
        if (simNumber != null && !simNumber.isEmpty()) {
            ObjectNode sim = findOrNew("simcards", Store.longOf(body, "simCardId"), "simCardNumber", simNumber);
            sim.put("simCardNumber", simNumber);
            copy(body, sim, "iccid", "operator", "realNumber");
            sim.put("orgId", Store.longOf(body, "simCardOrgId") != null ? Store.longOf(body, "simCardOrgId") : orgId);
            store.put("simcards", sim);
            vehicle.put("simCardId", sim.get("id").asLong());
        }
        setIds(vehicle, "groupIds", body, "groupIds");
        setIds(vehicle, "professionalIds", body, "professionalIds");
        store.put("vehicles", vehicle);
        bus.bound(vehicle);
        return Results.ok(vehicle.get("id").asLong());
    }

    /** Changes the vehicle's binding and its fields as given; a changed device unbinds the old one. */
    @PutMapping("/information/configuration/entry/config")
    public Map<String, Object> updateConfig(@RequestBody ObjectNode body) {
        ObjectNode vehicle = store.get("vehicles", Store.longOf(body, "monitorId"));
        if (vehicle == null) {
            return Results.ok(false);
        }
        String number = Store.textOf(body, "monitorNumber");
        if (number != null && !number.isEmpty()) {
            vehicle.put("name", number);
        }
        copy(body, vehicle, "moType", "plateColor", "aliases", "billingDate", "expireDate", "orgId");
        String deviceNumber = Store.textOf(body, "deviceNumber");
        ObjectNode oldDevice = views.device(vehicle);
        if (deviceNumber != null && !deviceNumber.isEmpty()
                && (oldDevice == null || !deviceNumber.equals(oldDevice.path("deviceNumber").asText()))) {
            bus.unbound(vehicle);
            ObjectNode device = findOrNew("devices", null, "deviceNumber", deviceNumber);
            device.put("deviceNumber", deviceNumber);
            device.put("orgId", Store.longOf(body, "deviceOrgId"));
            copy(body, device, "deviceType", "terminalTypeId");
            store.put("devices", device);
            vehicle.put("deviceId", device.get("id").asLong());
        } else if (oldDevice != null) {
            copy(body, oldDevice, "deviceType", "terminalTypeId");
        }
        String simNumber = Store.textOf(body, "simCardNumber");
        if (simNumber != null && !simNumber.isEmpty()) {
            ObjectNode sim = findOrNew("simcards", null, "simCardNumber", simNumber);
            sim.put("simCardNumber", simNumber);
            sim.put("orgId", Store.longOf(body, "simCardOrgId"));
            copy(body, sim, "iccid", "operator", "realNumber");
            store.put("simcards", sim);
            vehicle.put("simCardId", sim.get("id").asLong());
        }
        if (body.hasNonNull("groupIds")) {
            setIds(vehicle, "groupIds", body, "groupIds");
        }
        if (body.hasNonNull("professionalIds")) {
            setIds(vehicle, "professionalIds", body, "professionalIds");
        }
        bus.bound(vehicle);
        return Results.ok(true);
    }

    /** Unbinds the vehicle: it keeps its name, loses its device, SIM card and drivers. */
    @DeleteMapping("/information/configuration/entry/config/{monitorId}")
    public Map<String, Object> deleteConfig(@PathVariable("monitorId") Long monitorId) {
        return Results.ok(unbind(monitorId, false));
    }

    @PostMapping("/information/configuration/entry/config/monitorIds")
    public Map<String, Object> deleteConfigs(@RequestBody Collection<Long> monitorIds) {
        boolean any = false;
        for (Long id : monitorIds) {
            any |= unbind(id, false);
        }
        return Results.ok(any);
    }

    /** Deletes the vehicle with its device and SIM card. */
    @DeleteMapping("/monitoring-vehicle/vehicle/{monitorId}")
    public Map<String, Object> deleteMonitor(@PathVariable("monitorId") Long monitorId) {
        return Results.ok(unbind(monitorId, true));
    }

    private boolean unbind(Long monitorId, boolean delete) {
        ObjectNode vehicle = store.get("vehicles", monitorId);
        if (vehicle == null) {
            return false;
        }
        if (Store.longOf(vehicle, "deviceId") != null) {
            bus.unbound(vehicle);
        }
        if (delete) {
            store.remove("devices", Store.longOf(vehicle, "deviceId"));
            store.remove("simcards", Store.longOf(vehicle, "simCardId"));
            store.remove("vehicles", monitorId);
        } else {
            vehicle.remove("deviceId");
            vehicle.remove("simCardId");
            vehicle.putArray("professionalIds");
        }
        return true;
    }

    // ---------------------------------------------------------------- dictionaries

    @PostMapping("/dict/category")
    public Map<String, Object> dictionaries(@RequestBody Collection<String> categories) {
        return Results.ok(store.find("dictionaries", d -> categories.contains(d.path("category").asText())));
    }

    // ---------------------------------------------------------------- helpers

    private ObjectNode findOrNew(String table, Long id, String field, String value) {
        ObjectNode row = store.get(table, id);
        if (row == null && value != null) {
            row = store.first(table, r -> value.equals(r.path(field).asText()));
        }
        return row == null ? store.object() : row;
    }

    private static void copy(JsonNode from, ObjectNode to, String... fields) {
        for (String field : fields) {
            if (from.hasNonNull(field)) {
                to.set(field, from.get(field));
            }
        }
    }

    private void setIds(ObjectNode to, String field, JsonNode from, String fromField) {
        to.set(field, store.mapper.valueToTree(Store.idsOf(from, fromField)));
    }
}
