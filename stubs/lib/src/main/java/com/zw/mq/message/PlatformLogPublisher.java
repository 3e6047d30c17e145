// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.message;

import com.alibaba.fastjson.JSON;
import com.zw.mq.config.KafkaTopic;
import com.zw.mq.domain.PlatformLoggerEntity;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;

import org.apache.kafka.common.serialization.StringSerializer;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.boot.autoconfigure.kafka.KafkaProperties;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.stereotype.Component;

/**
 * Publishes each platform log entry as JSON on the platform log topic, off the caller's thread.
 */
@Component
public class PlatformLogPublisher {

    private static final Logger log = LoggerFactory.getLogger(PlatformLogPublisher.class);

    private final KafkaTopic kafkaTopic;
    private final DefaultKafkaProducerFactory<String, String> producerFactory;
    private final KafkaTemplate<String, String> kafkaTemplate;
    private final ExecutorService executor = Executors.newSingleThreadExecutor(r -> new Thread(r, "platform-log"));

    public PlatformLogPublisher(KafkaProperties kafkaProperties, KafkaTopic kafkaTopic) {
        this.kafkaTopic = kafkaTopic;
        Map<String, Object> props = kafkaProperties.buildProducerProperties();
        this.producerFactory = new DefaultKafkaProducerFactory<>(props, new StringSerializer(), new StringSerializer());
        this.kafkaTemplate = new KafkaTemplate<>(producerFactory);
    }

    @PostConstruct
    public void register() {
        PlatformLoggerEntity.registerSink(this::publish);
    }

    public void publish(PlatformLoggerEntity entity) {
        String json = JSON.toJSONString(entity);
        executor.execute(() -> {
            try {
                kafkaTemplate.send(kafkaTopic.getPlatformLog(), json);
            } catch (RuntimeException e) {
                log.warn("platform log not published: {} ({})", json, e.getMessage());
            }
        });
    }

    @PreDestroy
    public void close() {
        PlatformLoggerEntity.registerSink(null);
        executor.shutdown();
        producerFactory.destroy();
    }
}
