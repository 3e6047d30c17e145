/*
 * Stand-in for the platform's services, written from the service's callers.
 */
package platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentSkipListMap;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import javax.annotation.PostConstruct;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * The platform's state, in memory: one table per seed file of the data directory (file name without ".json"),
 * each row a JSON object keyed by its "id". Tables: organizations, users, roles, vehicles, devices, simcards,
 * professionals, groups, areas, dictionaries.
 */
@Component
public class Store {

    private static final Logger log = LoggerFactory.getLogger(Store.class);

    final ObjectMapper mapper;

    private final Map<String, Map<Long, ObjectNode>> tables = new ConcurrentHashMap<>();

    /** Ids of new rows start from the clock, so that rows made by stand-ins of different runs don't share ids. */
    private final AtomicLong sequence = new AtomicLong(System.currentTimeMillis() * 1000);

    @Value("${platform.data-dir:}")
    private String dataDir;

    public Store(ObjectMapper mapper) {
        this.mapper = mapper;
    }

    /** A file of this stand-in: the setting if given, else under the working directory or under stubs/platform. */
    static File locate(String setting, String relative) {
        if (setting != null && !setting.isEmpty()) {
            return new File(setting);
        }
        File here = new File(relative);
        return here.exists() ? here : new File("stubs/platform", relative);
    }

    @PostConstruct
    void load() throws IOException {
        File dir = locate(dataDir, "data");
        File[] files = dir.listFiles((d, name) -> name.endsWith(".json"));
        if (files == null) {
            throw new IOException("no data directory at " + dir.getAbsolutePath());
        }
        long max = 0;
        for (File file : files) {
            String table = file.getName().substring(0, file.getName().length() - ".json".length());
            for (JsonNode row : mapper.readTree(file)) {
                put(table, (ObjectNode) row);
                max = Math.max(max, row.path("id").asLong());
            }
            log.info("loaded {} rows of {}", table(table).size(), table);
        }
        sequence.set(Math.max(sequence.get(), max + 1));
    }

    public Map<Long, ObjectNode> table(String name) {
        return tables.computeIfAbsent(name, k -> new ConcurrentSkipListMap<>());
    }

    public long newId() {
        return sequence.incrementAndGet();
    }

    public List<ObjectNode> all(String table) {
        return new ArrayList<>(table(table).values());
    }

    public List<ObjectNode> find(String table, Predicate<ObjectNode> filter) {
        return table(table).values().stream().filter(filter).collect(Collectors.toList());
    }

    public ObjectNode first(String table, Predicate<ObjectNode> filter) {
        return table(table).values().stream().filter(filter).findFirst().orElse(null);
    }

    public ObjectNode get(String table, Long id) {
        return id == null ? null : table(table).get(id);
    }

    public List<ObjectNode> getAll(String table, Collection<Long> ids) {
        List<ObjectNode> rows = new ArrayList<>();
        if (ids != null) {
            for (Long id : new LinkedHashSet<>(ids)) {
                ObjectNode row = get(table, id);
                if (row != null) {
                    rows.add(row);
                }
            }
        }
        return rows;
    }

    /** Keeps the row, giving it a new id when it has none. */
    public ObjectNode put(String table, ObjectNode row) {
        if (!row.hasNonNull("id") || row.get("id").asLong() == 0) {
            row.put("id", newId());
        }
        table(table).put(row.get("id").asLong(), row);
        return row;
    }

    public ObjectNode remove(String table, Long id) {
        return id == null ? null : table(table).remove(id);
    }

    public ObjectNode object() {
        return mapper.createObjectNode();
    }

    public ArrayNode array() {
        return mapper.createArrayNode();
    }

    // ---------------------------------------------------------------- organizations

    /** The organization and every organization below it. */
    public Set<Long> subtree(Long orgId) {
        Set<Long> ids = new LinkedHashSet<>();
        if (orgId == null || get("organizations", orgId) == null) {
            return ids;
        }
        ids.add(orgId);
        boolean grown = true;
        while (grown) {
            grown = false;
            for (ObjectNode org : table("organizations").values()) {
                long pid = org.path("pid").asLong(-1);
                if (ids.contains(pid) && ids.add(org.get("id").asLong())) {
                    grown = true;
                }
            }
        }
        return ids;
    }

    /** The organizations above the given one, nearest first. */
    public List<ObjectNode> ancestors(Long orgId) {
        List<ObjectNode> up = new ArrayList<>();
        ObjectNode org = get("organizations", orgId);
        Set<Long> seen = new HashSet<>();
        while (org != null && org.hasNonNull("pid") && seen.add(org.get("id").asLong())) {
            org = get("organizations", org.get("pid").asLong());
            if (org != null) {
                up.add(org);
            }
        }
        return up;
    }

    public String orgName(Long orgId) {
        ObjectNode org = get("organizations", orgId);
        return org == null ? null : org.path("name").asText(null);
    }

    // ---------------------------------------------------------------- helpers on rows

    public static Long longOf(JsonNode node, String field) {
        JsonNode v = node == null ? null : node.get(field);
        return v == null || v.isNull() || v.asText().isEmpty() ? null : v.asLong();
    }

    public static String textOf(JsonNode node, String field) {
        JsonNode v = node == null ? null : node.get(field);
        return v == null || v.isNull() ? null : v.asText();
    }

    /** The ids of a row's field, held as a JSON array of numbers or a comma-separated text. */
    public static List<Long> idsOf(JsonNode node, String field) {
        List<Long> ids = new ArrayList<>();
        JsonNode v = node == null ? null : node.get(field);
        if (v == null || v.isNull()) {
            return ids;
        }
        if (v.isArray()) {
            v.forEach(x -> ids.add(x.asLong()));
        } else {
            Arrays.stream(v.asText().split(",")).map(String::trim).filter(s -> !s.isEmpty())
                    .forEach(s -> ids.add(Long.valueOf(s)));
        }
        return ids;
    }

    public static Comparator<ObjectNode> byId() {
        return Comparator.comparing(n -> n.path("id").asLong());
    }
}
