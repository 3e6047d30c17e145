package com.zw.monitoring;

import java.net.URI;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import org.springframework.web.socket.CloseStatus;
import org.springframework.web.socket.TextMessage;
import org.springframework.web.socket.WebSocketHttpHeaders;
import org.springframework.web.socket.WebSocketSession;
import org.springframework.web.socket.client.standard.StandardWebSocketClient;
import org.springframework.web.socket.handler.TextWebSocketHandler;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Helpers of the device message and WebSocket tests: a vehicle of their own on the platform stand-in (bound, so
 * that the bind event reaches the service), device reports through the stand-in, and a WebSocket client.
 */
public abstract class DeviceTestSupport extends IntegrationTest {

    protected static String suffix() {
        return UUID.randomUUID().toString().substring(0, 8);
    }

    /** A new vehicle of organization 3, group 11, bound to a new device through the stand-in's quick entry. */
    protected static long newVehicle() {
        String s = suffix();
        JSONObject body = new JSONObject(Map.of("monitorNumber", "T8" + s, "orgId", 3, "groupIds", "11",
                "moType", 0, "plateColor", 2, "aliases", "别" + s, "deviceNumber", "D8" + s));
        return JSON.parseObject(platform("POST", "/information/configuration/entry/quickEntry/feign",
                body.toJSONString())).getLongValue("data");
    }

    /** Publishes a device report: {@code kind} is location, status, raw-data, work-status, ... */
    protected static JSONObject device(long monitorId, String kind, Object body) {
        return JSON.parseObject(platform("POST", "/device/" + monitorId + "/" + kind, JSON.toJSONString(body)));
    }

    /** Waits up to 20 s for the condition. */
    protected static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(100);
        }
        assertThat(condition.getAsBoolean()).as("condition reached in time").isTrue();
    }

    /** Opens a WebSocket session on the service's /ws with admin's token. */
    protected Ws ws() throws Exception {
        Ws ws = new Ws();
        ws.session = new StandardWebSocketClient().doHandshake(ws, new WebSocketHttpHeaders(),
                URI.create("ws://127.0.0.1:" + port + "/ws?access_token=" + token("admin"))).get(10, TimeUnit.SECONDS);
        return ws;
    }

    /** A WebSocket client that keeps the frames it receives. */
    protected static class Ws extends TextWebSocketHandler implements AutoCloseable {
        private final BlockingQueue<JSONObject> frames = new LinkedBlockingQueue<>();
        private WebSocketSession session;

        @Override
        protected void handleTextMessage(WebSocketSession s, TextMessage message) {
            frames.add(JSON.parseObject(message.getPayload()));
        }

        public void send(String action, String topic, Object data) throws Exception {
            JSONObject frame = new JSONObject();
            frame.put("topic", topic);
            frame.put("action", action);
            frame.put("data", data);
            synchronized (this) {
                session.sendMessage(new TextMessage(frame.toJSONString()));
            }
        }

        /** The data of the first frame of the topic whose data matches, within 20 s (frames before it dropped). */
        public JSONObject expect(String topic, Predicate<Object> match) throws InterruptedException {
            long end = System.currentTimeMillis() + 20_000;
            while (System.currentTimeMillis() < end) {
                JSONObject frame = frames.poll(200, TimeUnit.MILLISECONDS);
                if (frame != null && topic.equals(frame.getString("topic")) && match.test(frame.get("data"))) {
                    return frame;
                }
            }
            throw new AssertionError("no frame of " + topic + " in time");
        }

        /** Asserts that no frame of the topic arrives within the time. */
        public void none(String topic, long millis) throws InterruptedException {
            long end = System.currentTimeMillis() + millis;
            while (System.currentTimeMillis() < end) {
                JSONObject frame = frames.poll(100, TimeUnit.MILLISECONDS);
                assertThat(frame == null ? null : frame.getString("topic")).isNotEqualTo(topic);
            }
        }

        public void clear() {
            frames.clear();
        }

        @Override
        public void close() throws Exception {
            session.close(CloseStatus.NORMAL);
        }
    }
}
