package com.zw.alarm;

import java.net.URI;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadLocalRandom;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSON;
import com.zw.IntegrationTest;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Data of the alarm and vehicle entry tests: a plant of organization 3 with a vehicle bound to it (entered through
 * the service), tasks and dispatch orders in the database, and a WebSocket client.
 */
public abstract class AlarmFixture extends IntegrationTest {

    @Autowired
    protected JdbcTemplate jdbc;

    protected static String suffix() {
        return String.valueOf(ThreadLocalRandom.current().nextInt(100000, 999999));
    }

    protected static long newId() {
        return ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
    }

    protected long factory() {
        long id = newId();
        jdbc.update("INSERT INTO zw_m_factory (id, name, organization_id, enabled, flag) VALUES (?, ?, 3, 1, 1)",
                id, "报警厂" + id);
        return id;
    }

    /** The body of a quick entry of the plate: a vehicle of organization 3, group 11, bound to the plant (or none). */
    protected static Map<String, Object> entry(String plate, Long factoryId) {
        Map<String, Object> body = new HashMap<>();
        body.put("moType", 0);
        body.put("deviceNumber", "DV" + plate.substring(1));
        body.put("deviceType", 1);
        body.put("monitorNumber", plate);
        body.put("simCardNumber", "139" + plate.substring(2));
        body.put("groupNames", "东城车队");
        body.put("groupIds", "11");
        body.put("professionalIds", "401");
        body.put("orgId", 3);
        body.put("factoryId", factoryId);
        return body;
    }

    /** The id of the vehicle with the plate on the platform stand-in. */
    protected static long vehicleId(String plate) {
        return JSON.parseObject(platform("GET", "/monitoring-object/number?number=" + URLEncoder.encode(plate, StandardCharsets.UTF_8), null))
                .getJSONObject("data").getLongValue("id");
    }

    /** A vehicle entered by quick entry, bound to the plant; answers its id. */
    protected long vehicle(long factoryId) throws Exception {
        String plate = "京W" + suffix();
        assertTrue(postJson("/information/configuration/entry/quickEntry", entry(plate, factoryId)).getBoolean("data"));
        return vehicleId(plate);
    }

    protected long task(int state, long factoryId) {
        long id = newId();
        jdbc.update("INSERT INTO zw_m_task (id, task_number, state, org_id, factory_id, level, flag)"
                + " VALUES (?, ?, ?, 3, ?, 0, 1)", id, "RW" + id, state, factoryId);
        return id;
    }

    protected String taskNumber(long taskId) {
        return "RW" + taskId;
    }

    /** A dispatch order (state 0: supplying) of the task and vehicle at the location status. */
    protected void dispatch(long taskId, long vehicleId, int locationStatus) {
        jdbc.update("INSERT INTO zw_m_vehicle_dispatching (id, dispatch_number, org_id, task_id, task_number, vehicle_id,"
                + " state, location_status, factory) VALUES (?, ?, 3, ?, ?, ?, 0, ?, '报警厂')",
                newId(), "D" + suffix(), taskId, taskNumber(taskId), vehicleId, locationStatus);
    }

    /** A WebSocket client of the service, subscribed to the topic as admin; frames arrive in the queue. */
    protected BlockingQueue<String> subscribe(String topic) throws Exception {
        BlockingQueue<String> frames = new LinkedBlockingQueue<>();
        WebSocketSession session = new StandardWebSocketClient().doHandshake(new TextWebSocketHandler() {
            @Override
            protected void handleTextMessage(WebSocketSession session, TextMessage message) {
                frames.add(message.getPayload());
            }
        }, new WebSocketHttpHeaders(), URI.create("ws://127.0.0.1:" + port + "/ws?access_token=" + token("admin")))
                .get(10, TimeUnit.SECONDS);
        session.sendMessage(new TextMessage("{\"topic\":\"" + topic + "\",\"action\":\"subscribe\"}"));
        Thread.sleep(500);
        return frames;
    }

    /** The first frame that holds the text, within the time. */
    protected static String await(BlockingQueue<String> frames, String text, long seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + seconds * 1000;
        for (String frame = frames.poll(seconds, TimeUnit.SECONDS); frame != null;
             frame = frames.poll(Math.max(1, end - System.currentTimeMillis()), TimeUnit.MILLISECONDS)) {
            if (frame.contains(text)) {
                return frame;
            }
        }
        return null;
    }

    protected static void eventually(String what, java.util.function.BooleanSupplier check) throws InterruptedException {
        for (int i = 0; i < 40 && !check.getAsBoolean(); i++) {
            Thread.sleep(250);
        }
        assertTrue(check.getAsBoolean(), what);
    }
}
