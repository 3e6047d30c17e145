/*
 * Stand-in for the platform's tool service (China's areas), written from the service's callers
 * (com.zw.commercial.concrete.feign.ToolClient, ChinaAreaDto).
 */
package platform;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Provinces (level 1), cities (2) and counties (3) of data/areas.json ({code, name, parentCode, level}),
 * as ChinaAreaDto: level with provinceCode/Name, cityCode/Name, countyCode/Name down to its own level.
 */
@RestController
public class ToolController {

    private static final String[] LEVELS = {"province", "city", "county"};

    private final Store store;

    public ToolController(Store store) {
        this.store = store;
    }

    @PostMapping("/china/area/all")
    public Map<String, Object> all() {
        return Results.ok(store.all("areas").stream().map(area -> {
            ObjectNode view = store.object();
            int level = area.path("level").asInt();
            view.put("level", level);
            ObjectNode current = area;
            for (int l = level; l >= 1 && current != null; l--) {
                view.put(LEVELS[l - 1] + "Code", current.path("code").asText());
                view.put(LEVELS[l - 1] + "Name", current.path("name").asText());
                String parent = current.path("parentCode").asText();
                current = store.first("areas", a -> parent.equals(a.path("code").asText()));
            }
            return view;
        }).collect(Collectors.toList()));
    }
}
