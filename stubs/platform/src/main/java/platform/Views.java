/*
 * Stand-in for the platform's services, written from the service's callers.
 */
package platform;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Turns the stored rows into the JSON shapes that the service's DTOs read (com.zw.user.dto, com.zw.tool.dto,
 * com.zw.monitoring.object.dto, com.zw.paas.dto.MonitorInfo, com.zw.common.dto.TreeNode).
 */
@Component
public class Views {

    /** TreeNode types (com.zw.common.constant.TreeConstant). */
    public static final String ORGANIZATION = "organization";
    public static final String GROUP = "group";
    public static final String MONITOR = "monitor";

    private final Store store;

    public Views(Store store) {
        this.store = store;
    }

    // ---------------------------------------------------------------- user service

    /** OrganizationResp / OrganizationDto: id, pid (0 at the root), name, structureTree (ids from the root, joined by "_"). */
    public ObjectNode organization(ObjectNode org) {
        ObjectNode view = org.deepCopy();
        List<ObjectNode> up = store.ancestors(org.get("id").asLong());
        StringBuilder tree = new StringBuilder();
        for (int i = up.size() - 1; i >= 0; i--) {
            tree.append(up.get(i).get("id").asLong()).append('_');
        }
        view.put("structureTree", tree.append(org.get("id").asLong()).toString());
        view.put("pid", Store.longOf(org, "pid") == null ? 0L : Store.longOf(org, "pid"));
        view.put("parentName", store.orgName(Store.longOf(org, "pid")));
        return view;
    }

    /** TreeNode (id, key, value, name, title, type, pId, ...). */
    private ObjectNode node(ObjectNode row, Long pid, String type) {
        ObjectNode node = store.object();
        node.set("id", row.get("id"));
        node.set("key", row.get("id"));
        node.set("value", row.get("id"));
        node.set("name", row.get("name"));
        node.set("title", row.get("name"));
        node.put("type", type);
        node.put("pId", pid);
        return node;
    }

    /** TreeNode of an organization, under its parent. */
    public ObjectNode organizationNode(ObjectNode org) {
        return node(org, Store.longOf(org, "pid") == null ? 0L : Store.longOf(org, "pid"), ORGANIZATION);
    }

    /** TreeNode of a group, under its organization. */
    public ObjectNode groupNode(ObjectNode group) {
        return node(group, Store.longOf(group, "orgId"), GROUP);
    }

    /** TreeNode of a vehicle, under one of its groups. */
    public ObjectNode monitorNode(ObjectNode vehicle, Long groupId) {
        ObjectNode node = node(vehicle, groupId, MONITOR);
        node.put("monitorType", vehicle.path("moType").asInt(0));
        node.put("monitorAliases", Store.textOf(vehicle, "aliases"));
        node.put("isVideo", 0);
        return node;
    }

    /** CountForOrganization: orgId, count, type. */
    public ObjectNode count(Long orgId, String type, int count) {
        ObjectNode row = store.object();
        row.put("orgId", orgId);
        row.put("count", count);
        row.put("type", type);
        return row;
    }

    /** How many rows of the table belong to the organization itself. */
    public int countIn(String table, Long orgId) {
        return store.find(table, r -> orgId.equals(Store.longOf(r, "orgId"))).size();
    }

    // ---------------------------------------------------------------- monitoring-object service

    public ObjectNode device(ObjectNode vehicle) {
        return store.get("devices", Store.longOf(vehicle, "deviceId"));
    }

    public ObjectNode simCard(ObjectNode vehicle) {
        return store.get("simcards", Store.longOf(vehicle, "simCardId"));
    }

    public List<ObjectNode> groups(ObjectNode vehicle) {
        return store.getAll("groups", Store.idsOf(vehicle, "groupIds"));
    }

    public List<ObjectNode> professionals(ObjectNode vehicle) {
        return store.getAll("professionals", Store.idsOf(vehicle, "professionalIds"));
    }

    private static String join(Collection<ObjectNode> rows, String field) {
        return rows.stream().map(r -> r.path(field).asText()).collect(Collectors.joining(","));
    }

    /**
     * One wide shape that MonitorDto, MonitorVehicleDto, MonitorVehicleDetailDto, MonitoringObjectUpdateResp
     * (an InformationConfigUpdateDto) and MonitorInfo read, each the fields it has.
     */
    public ObjectNode vehicle(ObjectNode vehicle) {
        ObjectNode view = store.object();
        long id = vehicle.get("id").asLong();
        String name = vehicle.path("name").asText();
        view.put("id", id);
        view.put("monitorId", id);
        view.put("name", name);
        view.put("monitorName", name);
        view.put("number", name);
        view.put("monitorNumber", name);
        view.put("moType", vehicle.path("moType").asInt(0));
        view.put("monitorType", vehicle.path("moType").asInt(0));
        view.set("plateColor", vehicle.get("plateColor"));
        view.set("aliases", vehicle.get("aliases"));
        view.set("vehicleType", vehicle.get("vehicleType"));
        view.put("loadingQuality", Store.textOf(vehicle, "loadingQuality"));
        view.set("billingDate", vehicle.get("billingDate"));
        view.set("expireDate", vehicle.get("expireDate"));
        Long orgId = Store.longOf(vehicle, "orgId");
        view.put("orgId", orgId);
        view.put("orgName", store.orgName(orgId));
        view.put("organizationName", store.orgName(orgId));
        List<ObjectNode> groups = groups(vehicle);
        view.put("groupIds", join(groups, "id"));
        view.set("groupIdSet", store.mapper.valueToTree(idSet(groups)));
        view.put("groupNames", join(groups, "name"));
        ObjectNode device = device(vehicle);
        view.put("deviceId", Store.longOf(device, "id"));
        view.put("deviceNumber", Store.textOf(device, "deviceNumber"));
        view.put("deviceType", Store.longOf(device, "deviceType"));
        view.put("deviceOrgId", Store.longOf(device, "orgId"));
        view.put("terminalTypeId", Store.longOf(device, "terminalTypeId"));
        ObjectNode sim = simCard(vehicle);
        view.put("simCardId", Store.longOf(sim, "id"));
        view.put("simCardNumber", Store.textOf(sim, "simCardNumber"));
        view.put("simCardOrgId", Store.longOf(sim, "orgId"));
        view.put("iccid", Store.textOf(sim, "iccid"));
        view.put("operator", Store.textOf(sim, "operator"));
        view.put("realNumber", Store.textOf(sim, "realNumber"));
        List<ObjectNode> professionals = professionals(vehicle);
        view.put("professionalIds", join(professionals, "id"));
        view.put("professionalNames", join(professionals, "name"));
        view.put("professionalPhones", join(professionals, "phone"));
        view.put("factory", Store.textOf(vehicle, "factory"));
        return view;
    }

    /** MonitoringObjectUpdateResp: the wide shape with the old* fields holding the current values. */
    public ObjectNode configDetail(ObjectNode vehicle) {
        ObjectNode view = vehicle(vehicle);
        view.set("oldDeviceId", view.get("deviceId"));
        view.set("oldDeviceNumber", view.get("deviceNumber"));
        view.set("oldSimCardId", view.get("simCardId"));
        view.set("oldSimCardNumber", view.get("simCardNumber"));
        view.set("oldProfessionalNames", view.get("professionalNames"));
        view.set("oldGroupNames", view.get("groupNames"));
        view.put("entryType", 1);
        view.put("deviceChangeStatus", 0);
        view.put("simCardChangeStatus", 0);
        view.put("monitorIdChangeStatus", 0);
        return view;
    }

    /** MonitorVehicleExport (an InformationConfigurationImportVehicle): the import template's columns. */
    public ObjectNode export(ObjectNode vehicle) {
        ObjectNode view = store.object();
        Long orgId = Store.longOf(vehicle, "orgId");
        String orgName = store.orgName(orgId);
        view.set("id", vehicle.get("id"));
        view.set("carLicense", vehicle.get("name"));
        view.set("aliases", vehicle.get("aliases"));
        view.set("vehicleCategory", vehicle.get("vehicleCategory"));
        view.set("vehicleType", vehicle.get("vehicleType"));
        view.put("companyName", orgName);
        view.set("loadingQuality", vehicle.get("loadingQuality"));
        view.put("professionals", professionals(vehicle).stream().map(p -> p.path("name").asText() + "@"
                + store.orgName(Store.longOf(p, "orgId"))).collect(Collectors.joining(",")));
        view.put("groupName", groups(vehicle).stream().map(g -> g.path("name").asText() + "@"
                + store.orgName(Store.longOf(g, "orgId"))).collect(Collectors.joining(",")));
        ObjectNode device = device(vehicle);
        view.put("deviceNumber", Store.textOf(device, "deviceNumber"));
        view.put("deviceType", Store.textOf(device, "deviceType"));
        view.put("terminalManufacturer", Store.textOf(device, "manufacturerId"));
        view.put("terminalType", Store.textOf(device, "terminalType"));
        view.put("functionalType", Store.textOf(device, "functionalType"));
        view.put("simCardNumber", Store.textOf(simCard(vehicle), "simCardNumber"));
        view.put("billingDateStr", Store.textOf(vehicle, "billingDate"));
        view.put("durDateStr", Store.textOf(vehicle, "expireDate"));
        return view;
    }

    /** MonitorInfo (com.zw.paas.dto), as the device messages carry it. */
    public ObjectNode monitorInfo(ObjectNode vehicle) {
        ObjectNode wide = vehicle(vehicle);
        ObjectNode info = store.object();
        for (String field : new String[] {"monitorId", "monitorName", "monitorType", "aliases", "groupNames",
                "organizationName", "professionalNames", "professionalPhones", "deviceNumber", "simCardNumber"}) {
            info.set(field, wide.get(field));
        }
        return info;
    }

    /** MonitorTreeDto: a vehicle under its (first) group. */
    public ObjectNode monitorTree(ObjectNode vehicle) {
        List<ObjectNode> groups = groups(vehicle);
        ObjectNode node = store.object();
        node.set("id", vehicle.get("id"));
        node.put("pid", groups.isEmpty() ? null : groups.get(0).get("id").asLong());
        node.set("name", vehicle.get("name"));
        node.set("aliases", vehicle.get("aliases"));
        node.put("moType", vehicle.path("moType").asInt(0));
        node.put("isVideo", 0);
        return node;
    }

    /** ProfessionalResp / ProfessionalsDto, with the vehicles it drives. */
    public ObjectNode professional(ObjectNode pro) {
        ObjectNode view = pro.deepCopy();
        Long orgId = Store.longOf(pro, "orgId");
        view.put("orgName", store.orgName(orgId));
        long id = pro.get("id").asLong();
        List<ObjectNode> vehicles = store.find("vehicles", v -> Store.idsOf(v, "professionalIds").contains(id));
        view.put("monitorIds", join(vehicles, "id"));
        view.put("monitorNames", join(vehicles, "name"));
        return view;
    }

    /** GroupTreeDto (id, name, parentId: its organization) / UserGroupDto (groupId). */
    public ObjectNode group(ObjectNode group) {
        ObjectNode view = group.deepCopy();
        view.put("parentId", Store.longOf(group, "orgId"));
        view.put("groupId", group.get("id").asLong());
        return view;
    }

    public static Set<Long> idSet(Collection<ObjectNode> rows) {
        return rows.stream().map(r -> r.get("id").asLong()).collect(Collectors.toCollection(LinkedHashSet::new));
    }
}
