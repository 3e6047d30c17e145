/*
 * Stand-in for the device platform ("PaaS"): its device messages and bind events, written from the service's
 * callers (the com.zw.mq consumers and the F3MessageHandler implementations).
 */
package platform;

import com.fasterxml.jackson.databind.node.ObjectNode;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

/**
 * Publishes to the Kafka broker: device messages as F3Message JSON ({"desc": {msgId, monitorId, msgSNo}, "data"})
 * on the device topic, keyed by the monitor id; bind and unbind events as a JSON array of monitor ids.
 * Keeps what it sent, newest last.
 */
@Component
public class DeviceBus {

    private static final Logger log = LoggerFactory.getLogger(DeviceBus.class);

    private static final int KEPT = 1000;

    private final KafkaTemplate<String, String> kafka;

    private final Store store;

    private final AtomicInteger serial = new AtomicInteger();

    private final List<Map<String, Object>> sent = Collections.synchronizedList(new ArrayList<>());

    @Value("${platform.kafka.topic.device-message:clbs_device_message}")
    private String deviceTopic;

    @Value("${platform.kafka.topic.bind-monitor-event:clbs_bind_monitor_event}")
    private String bindTopic;

    @Value("${platform.kafka.topic.unbind-monitor-event:clbs_unbind_monitor_event}")
    private String unbindTopic;

    public DeviceBus(KafkaTemplate<String, String> kafka, Store store) {
        this.kafka = kafka;
        this.store = store;
    }

    /** Sends the record and waits until the broker has it. */
    public void send(String topic, String key, Object value) {
        try {
            String json = store.mapper.writeValueAsString(value);
            kafka.send(topic, key, json).get(10, TimeUnit.SECONDS);
            Map<String, Object> record = new LinkedHashMap<>();
            record.put("time", System.currentTimeMillis());
            record.put("topic", topic);
            record.put("key", key);
            record.put("value", value);
            sent.add(record);
            if (sent.size() > KEPT) {
                sent.remove(0);
            }
            log.info("sent to {} [{}]: {}", topic, key, json);
        } catch (Exception e) {
            throw new IllegalStateException("kafka send to " + topic + " failed", e);
        }
    }

    /** A device message of the monitor; answers the F3Message sent. */
    public ObjectNode deviceMessage(int msgId, Long monitorId, Object data) {
        ObjectNode message = store.object();
        ObjectNode desc = message.putObject("desc");
        desc.put("msgId", msgId);
        desc.put("monitorId", monitorId);
        desc.put("msgSNo", serial.incrementAndGet() & 0xFFFF);
        message.set("data", store.mapper.valueToTree(data));
        send(deviceTopic, monitorId == null ? null : String.valueOf(monitorId), message);
        return message;
    }

    public void bound(ObjectNode vehicle) {
        send(bindTopic, vehicle.get("id").asText(), Collections.singletonList(vehicle.get("id").asLong()));
    }

    public void unbound(ObjectNode vehicle) {
        send(unbindTopic, vehicle.get("id").asText(), Collections.singletonList(vehicle.get("id").asLong()));
    }

    public List<Map<String, Object>> sent() {
        synchronized (sent) {
            return new ArrayList<>(sent);
        }
    }

    public String[] topics() {
        return new String[] {deviceTopic, bindTopic, unbindTopic};
    }
}
