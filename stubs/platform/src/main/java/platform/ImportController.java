/*
 * Stand-in for the platform's monitoring-object service: the vehicle import, written from the service's
 * callers (com.zw.commercial.concrete.feign.MonitoringObjectImportClient, CCMonitorConfigServiceImpl,
 * InformationConfigurationImportVehicle).
 */
package platform;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestPart;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * Reads the workbook of the service's vehicle template (a header row holding "车牌号", one vehicle a row) and
 * enters each vehicle with its device, SIM card, groups ("name@organization") and drivers ("name@organization").
 * Answers ImportResultResp: errorMap (1-based data row: reason), importMap (plate: vehicle id).
 */
@RestController
public class ImportController {

    private final Store store;

    private final DeviceBus bus;

    public ImportController(Store store, DeviceBus bus) {
        this.store = store;
        this.bus = bus;
    }

    @PostMapping(value = "/information/configuration/entry/importInfoConfig/feign", consumes = "multipart/form-data")
    public Map<String, Object> importMonitor(@RequestPart("file") MultipartFile file) throws Exception {
        Map<Integer, String> errors = new LinkedHashMap<>();
        Map<String, Long> imported = new LinkedHashMap<>();
        DataFormatter formatter = new DataFormatter();
        try (InputStream in = file.getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
            Sheet sheet = workbook.getSheetAt(0);
            Map<String, Integer> columns = null;
            int dataRow = 0;
            for (Row row : sheet) {
                List<String> cells = new ArrayList<>();
                for (int c = 0; c < Math.max(row.getLastCellNum(), 0); c++) {
                    Cell cell = row.getCell(c);
                    cells.add(cell == null ? "" : formatter.formatCellValue(cell).trim());
                }
                if (columns == null) {
                    if (cells.stream().anyMatch(t -> t.startsWith("车牌号"))) {
                        columns = new LinkedHashMap<>();
                        for (int c = 0; c < cells.size(); c++) {
                            columns.put(cells.get(c).replace("*", "").trim(), c);
                        }
                    }
                    continue;
                }
                if (cells.stream().allMatch(String::isEmpty)) {
                    continue;
                }
                dataRow++;
                Map<String, String> values = new LinkedHashMap<>();
                for (Map.Entry<String, Integer> col : columns.entrySet()) {
                    values.put(col.getKey(), col.getValue() < cells.size() ? cells.get(col.getValue()) : "");
                }
                try {
                    ObjectNode vehicle = enter(values);
                    imported.put(vehicle.path("name").asText(), vehicle.get("id").asLong());
                } catch (IllegalArgumentException e) {
                    errors.put(dataRow, e.getMessage());
                }
            }
        }
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("errorMap", errors);
        answer.put("importMap", imported);
        return Results.ok(answer);
    }

    private static String value(Map<String, String> values, String titleStart) {
        return values.entrySet().stream().filter(e -> e.getKey().startsWith(titleStart)).map(Map.Entry::getValue)
                .findFirst().orElse("");
    }

    private ObjectNode org(String name) {
        ObjectNode org = store.first("organizations", o -> name.equals(o.path("name").asText()));
        if (org == null) {
            throw new IllegalArgumentException("所属企业不存在: " + name);
        }
        return org;
    }

    /** Rows of "name@organization" entries of the table, made when missing. */
    private List<Long> named(String table, String text, Long defaultOrg) {
        List<Long> ids = new ArrayList<>();
        for (String entry : text.split("[,，]")) {
            if (entry.trim().isEmpty()) {
                continue;
            }
            String[] parts = entry.trim().split("@");
            Long orgId = parts.length > 1 ? org(parts[1].trim()).get("id").asLong() : defaultOrg;
            String name = parts[0].trim();
            ObjectNode row = store.first(table, r -> name.equals(r.path("name").asText()) && orgId.equals(Store.longOf(r, "orgId")));
            if (row == null) {
                row = store.object();
                row.put("name", name);
                row.put("orgId", orgId);
                store.put(table, row);
            }
            ids.add(row.get("id").asLong());
        }
        return ids;
    }

    private ObjectNode enter(Map<String, String> values) {
        String plate = value(values, "车牌号");
        String deviceNumber = value(values, "终端号");
        String simNumber = value(values, "终端手机号");
        if (plate.isEmpty() || deviceNumber.isEmpty() || simNumber.isEmpty()) {
            throw new IllegalArgumentException("车牌号、终端号、终端手机号必填");
        }
        if (store.first("vehicles", v -> plate.equals(v.path("name").asText()) && v.hasNonNull("deviceId")) != null) {
            throw new IllegalArgumentException("车牌号已绑定: " + plate);
        }
        if (store.first("devices", d -> deviceNumber.equals(d.path("deviceNumber").asText())) != null) {
            throw new IllegalArgumentException("终端号已存在: " + deviceNumber);
        }
        if (store.first("simcards", s -> simNumber.equals(s.path("simCardNumber").asText())) != null) {
            throw new IllegalArgumentException("终端手机号已存在: " + simNumber);
        }
        Long orgId = org(value(values, "所属企业")).get("id").asLong();
        List<Long> groupIds = named("groups", value(values, "分组"), orgId);
        List<Long> professionalIds = named("professionals", value(values, "驾驶员"), orgId);
        ObjectNode device = store.object();
        device.put("deviceNumber", deviceNumber);
        device.put("deviceType", value(values, "通讯类型"));
        device.put("terminalType", value(values, "终端型号"));
        device.put("manufacturerId", value(values, "终端厂商"));
        device.put("functionalType", value(values, "功能类型"));
        device.put("orgId", orgId);
        store.put("devices", device);
        ObjectNode sim = store.object();
        sim.put("simCardNumber", simNumber);
        sim.put("orgId", orgId);
        store.put("simcards", sim);
        ObjectNode vehicle = store.first("vehicles", v -> plate.equals(v.path("name").asText()));
        if (vehicle == null) {
            vehicle = store.object();
        }
        vehicle.put("name", plate);
        vehicle.put("moType", 0);
        vehicle.put("orgId", orgId);
        vehicle.put("aliases", value(values, "别名"));
        vehicle.put("vehicleType", value(values, "车辆类型"));
        vehicle.put("vehicleCategory", value(values, "车辆类别"));
        vehicle.put("loadingQuality", value(values, "核定承载量"));
        vehicle.put("billingDate", value(values, "计费日期"));
        vehicle.put("expireDate", value(values, "到期日期"));
        vehicle.put("deviceId", device.get("id").asLong());
        vehicle.put("simCardId", sim.get("id").asLong());
        vehicle.set("groupIds", store.mapper.valueToTree(groupIds));
        vehicle.set("professionalIds", store.mapper.valueToTree(professionalIds));
        store.put("vehicles", vehicle);
        bus.bound(vehicle);
        return vehicle;
    }
}
