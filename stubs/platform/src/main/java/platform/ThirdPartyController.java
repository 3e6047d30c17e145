/*
 * Stand-in for the third-party platforms that the service pushes vehicle data to, written from the service's
 * callers (com.zw.third.handler: InterfaceA000Handler, InterfaceA003Handler, InterfaceA005Handler,
 * ThirdInterfaceAsyncRequestHandler, ThirdPartyDataMaintenance; com.zw.third.util.ShTokenUtils).
 */
package platform;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.springframework.util.StreamUtils;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * Receives the pushes (a third party's URL in the service's settings is this stand-in's base URL,
 * e.g. http://127.0.0.1:8090): /APIHandler.ashx (A000, form data), /vehiclegps/** (A003, A004, states,
 * changed devices; JSON), /client/attestation (A005 sign-in: answers {"status":0,"msg","token"}),
 * /carxy/** (A005 tracks). GET /third/received lists what arrived (path filters, by its start).
 */
@RestController
public class ThirdPartyController {

    private final Store store;

    private final List<ObjectNode> received = new CopyOnWriteArrayList<>();

    public ThirdPartyController(Store store) {
        this.store = store;
    }

    private ObjectNode record(HttpServletRequest request) throws Exception {
        ObjectNode entry = store.object();
        entry.put("time", System.currentTimeMillis());
        entry.put("method", request.getMethod());
        entry.put("path", request.getRequestURI());
        entry.put("contentType", request.getContentType());
        ObjectNode params = entry.putObject("params");
        for (Map.Entry<String, String[]> p : request.getParameterMap().entrySet()) {
            params.put(p.getKey(), String.join(",", p.getValue()));
        }
        String body = StreamUtils.copyToString(request.getInputStream(), StandardCharsets.UTF_8);
        if (!body.isEmpty()) {
            JsonNode json;
            try {
                json = store.mapper.readTree(body);
            } catch (Exception notJson) {
                json = store.mapper.getNodeFactory().textNode(body);
            }
            entry.set("body", json);
        }
        received.add(entry);
        return entry;
    }

    /** A005 sign-in ({key, systemTime, randomCode, signature}): answers a token. */
    @RequestMapping(value = "/client/attestation", method = RequestMethod.POST)
    public Map<String, Object> attestation(HttpServletRequest request) throws Exception {
        ObjectNode entry = record(request);
        String token = UUID.randomUUID().toString().replace("-", "");
        entry.put("token", token);
        Map<String, Object> answer = new java.util.LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("msg", "ok");
        answer.put("token", token);
        return answer;
    }

    @RequestMapping(value = {"/APIHandler.ashx", "/vehiclegps/**", "/carxy/**"}, method = {RequestMethod.POST, RequestMethod.GET})
    public Map<String, Object> push(HttpServletRequest request) throws Exception {
        record(request);
        Map<String, Object> answer = new java.util.LinkedHashMap<>();
        answer.put("status", 0);
        answer.put("code", 0);
        answer.put("msg", "ok");
        answer.put("success", true);
        return answer;
    }

    @GetMapping("/third/received")
    public List<ObjectNode> received(@RequestParam(value = "path", required = false) String path) {
        return received.stream().filter(e -> path == null || e.path("path").asText().startsWith(path))
                .collect(Collectors.toCollection(ArrayList::new));
    }
}
