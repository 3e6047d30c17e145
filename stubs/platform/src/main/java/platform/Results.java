/*
 * Stand-in for the platform's services, written from the service's callers.
 */
package platform;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The result wrapper that the service's com.zw.common.dto.ResultEntity ({code, message, data}; code 200 on success)
 * and PageResultEntity (with total) read.
 */
public final class Results {

    public static final int SUCCESS = 200;

    public static final int FAILURE = 500;

    private Results() {
    }

    public static Map<String, Object> ok(Object data) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", SUCCESS);
        result.put("message", "success");
        result.put("data", data);
        return result;
    }

    public static Map<String, Object> fail(String message) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", FAILURE);
        result.put("message", message);
        result.put("data", null);
        return result;
    }

    /** One page of rows (page from 1). */
    public static Map<String, Object> page(List<?> rows, int page, int limit) {
        int size = limit <= 0 ? Math.max(rows.size(), 1) : limit;
        int current = Math.max(page, 1);
        int from = Math.min((current - 1) * size, rows.size());
        int to = Math.min(from + size, rows.size());
        Map<String, Object> result = ok(rows.subList(from, to));
        result.put("total", (long) rows.size());
        return result;
    }
}
