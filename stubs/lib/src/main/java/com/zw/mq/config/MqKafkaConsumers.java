// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.config;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;
import com.zw.mq.handler.KafkaDataHandler;
import com.zw.mq.util.MessageUtil;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.kafka.clients.consumer.ConsumerConfig;
import org.apache.kafka.clients.consumer.ConsumerRecord;
import org.apache.kafka.common.serialization.StringDeserializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.aop.support.AopUtils;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.context.ApplicationContext;
import org.springframework.context.SmartLifecycle;
import org.springframework.core.ResolvableType;
import org.springframework.kafka.core.DefaultKafkaConsumerFactory;
import org.springframework.kafka.listener.BatchMessageListener;
import org.springframework.kafka.listener.ConcurrentMessageListenerContainer;
import org.springframework.kafka.listener.ContainerProperties;
import org.springframework.kafka.listener.MessageListener;
import org.springframework.stereotype.Component;
import org.springframework.util.ClassUtils;

/**
 * The Kafka side of the messaging library. Device messages ({"desc": F3MessageDesc, "data": ...}) on the device
 * topic go to every F3MessageHandler whose supportsMessage accepts their descriptor, each with its data read as
 * the handler's type. Each KafkaDataHandler gets, in batches, the record values (JSON) of the topics it names;
 * handlers that name the same thread share one consumer.
 */
@Component
public class MqKafkaConsumers implements SmartLifecycle {

    private static final Logger log = LoggerFactory.getLogger(MqKafkaConsumers.class);

    private final ApplicationContext context;
    private final KafkaProperties kafkaProperties;
    private final KafkaTopic kafkaTopic;
    private final MessageUtil messageUtil;
    private final String groupId;
    private final List<ConcurrentMessageListenerContainer<String, String>> containers = new ArrayList<>();
    private volatile boolean running;

    public MqKafkaConsumers(ApplicationContext context, KafkaProperties kafkaProperties, KafkaTopic kafkaTopic,
                            MessageUtil messageUtil,
                            @Value("${spring.kafka.consumer.group-id:${spring.application.name:commercial-concrete}}")
                                    String groupId) {
        this.context = context;
        this.kafkaProperties = kafkaProperties;
        this.kafkaTopic = kafkaTopic;
        this.messageUtil = messageUtil;
        this.groupId = groupId;
    }

    @Override
    public synchronized void start() {
        Map<String, Object> props = kafkaProperties.buildConsumerProperties();
        props.putIfAbsent(ConsumerConfig.AUTO_OFFSET_RESET_CONFIG, "earliest");
        DefaultKafkaConsumerFactory<String, String> factory =
                new DefaultKafkaConsumerFactory<>(props, new StringDeserializer(), new StringDeserializer());

        List<F3MessageHandler<Object>> f3Handlers = new ArrayList<>();
        Map<F3MessageHandler<Object>, Type> f3Types = new LinkedHashMap<>();
        for (F3MessageHandler<?> handler : context.getBeansOfType(F3MessageHandler.class).values()) {
            @SuppressWarnings("unchecked")
            F3MessageHandler<Object> h = (F3MessageHandler<Object>) handler;
            f3Handlers.add(h);
            f3Types.put(h, dataType(handler, F3MessageHandler.class));
        }
        if (!f3Handlers.isEmpty()) {
            MessageListener<String, String> listener = record -> dispatchF3(record, f3Handlers, f3Types);
            containers.add(container(factory, "kafka-f3", listener, kafkaTopic.getDeviceMessage()));
        }

        Map<String, List<KafkaDataHandler<Object>>> groups = new LinkedHashMap<>();
        for (Map.Entry<String, KafkaDataHandler> entry : context.getBeansOfType(KafkaDataHandler.class).entrySet()) {
            @SuppressWarnings("unchecked")
            KafkaDataHandler<Object> h = entry.getValue();
            String name = h.threadNames().filter(names -> !names.isEmpty())
                    .map(names -> String.join("-", names)).orElse("kafka-" + entry.getKey());
            groups.computeIfAbsent(name, k -> new ArrayList<>()).add(h);
        }
        groups.forEach((name, handlers) -> {
            Map<KafkaDataHandler<Object>, Type> types = new LinkedHashMap<>();
            Set<String> topics = new LinkedHashSet<>();
            handlers.forEach(h -> {
                types.put(h, dataType(h, KafkaDataHandler.class));
                topics.addAll(h.topics());
            });
            BatchMessageListener<String, String> listener = records -> dispatchData(records, handlers, types);
            containers.add(container(factory, name, listener, topics.toArray(new String[0])));
        });
        containers.forEach(ConcurrentMessageListenerContainer::start);
        running = true;
    }

    private ConcurrentMessageListenerContainer<String, String> container(
            DefaultKafkaConsumerFactory<String, String> factory, String name, Object listener, String... topics) {
        ContainerProperties properties = new ContainerProperties(topics);
        properties.setGroupId(groupId);
        properties.setClientId(name);
        properties.setMessageListener(listener);
        ConcurrentMessageListenerContainer<String, String> container =
                new ConcurrentMessageListenerContainer<>(factory, properties);
        container.setBeanName(name);
        log.info("Kafka consumer {} on topics {}", name, String.join(",", topics));
        return container;
    }

    private void dispatchF3(ConsumerRecord<String, String> record, List<F3MessageHandler<Object>> handlers,
                            Map<F3MessageHandler<Object>, Type> types) {
        JSONObject json;
        F3MessageDesc desc;
        try {
            json = JSON.parseObject(record.value());
            desc = json == null ? null : json.getObject("desc", F3MessageDesc.class);
        } catch (JSONException e) {
            log.warn("device message not readable on {}: {}", record.topic(), record.value());
            return;
        }
        if (desc == null || desc.getMsgId() == null) {
            log.warn("device message without descriptor on {}: {}", record.topic(), record.value());
            return;
        }
        messageUtil.record(desc);
        for (F3MessageHandler<Object> handler : handlers) {
            if (!handler.supportsMessage(desc)) {
                continue;
            }
            try {
                // each handler gets its own copy, as handlers change the data they get
                F3MessageDesc ownDesc = json.getObject("desc", F3MessageDesc.class);
                Object data = json.getObject("data", types.get(handler));
                handler.handle(new F3Message<>(ownDesc, data));
            } catch (RuntimeException e) {
                log.error("{} failed on device message {}", handler.getClass().getSimpleName(), record.value(), e);
            }
        }
    }

    private void dispatchData(List<ConsumerRecord<String, String>> records, List<KafkaDataHandler<Object>> handlers,
                              Map<KafkaDataHandler<Object>, Type> types) {
        for (KafkaDataHandler<Object> handler : handlers) {
            Collection<String> topics = handler.topics();
            List<Object> data = new ArrayList<>();
            for (ConsumerRecord<String, String> record : records) {
                if (!topics.contains(record.topic()) || record.value() == null) {
                    continue;
                }
                try {
                    data.add(JSON.parseObject(record.value(), types.get(handler)));
                } catch (JSONException e) {
                    log.warn("record not readable on {}: {}", record.topic(), record.value());
                }
            }
            if (data.isEmpty()) {
                continue;
            }
            try {
                handler.handle(data);
            } catch (RuntimeException e) {
                log.error("{} failed on {} records", handler.getClass().getSimpleName(), data.size(), e);
            }
        }
    }

    /** the handler's type argument, i.e. what its data are read as */
    private static Type dataType(Object handler, Class<?> handlerInterface) {
        Class<?> type = ClassUtils.getUserClass(AopUtils.getTargetClass(handler));
        ResolvableType generic = ResolvableType.forClass(type).as(handlerInterface).getGeneric(0);
        return generic.resolve() == null ? Object.class : generic.getType();
    }

    @Override
    public synchronized void stop() {
        containers.forEach(ConcurrentMessageListenerContainer::stop);
        containers.clear();
        running = false;
    }

    @Override
    public boolean isRunning() {
        return running;
    }
}
