/*
 * Stand-in for the device platform's Kafka broker, written from the service's callers.
 */
package platform;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;

import org.apache.kafka.clients.producer.ProducerConfig;
import org.apache.kafka.common.serialization.StringSerializer;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.kafka.core.DefaultKafkaProducerFactory;
import org.springframework.kafka.core.KafkaTemplate;
import org.springframework.kafka.test.EmbeddedKafkaBroker;

/**
 * A real Kafka broker (with its ZooKeeper) on platform.kafka.host:platform.kafka.port, with the topics made on first use
 * (a service that connects first may make them), and a producer on it.
 */
@Configuration
public class KafkaConfig {

    @Bean
    public EmbeddedKafkaBroker kafkaBroker(@Value("${platform.kafka.host:127.0.0.1}") String host,
                                           @Value("${platform.kafka.port:9092}") int port,
                                           @Value("${platform.kafka.log-dir:}") String logDir)
            throws Exception {
        Path dir = logDir.isEmpty() ? Files.createTempDirectory("platform-kafka") : Paths.get(logDir);
        Map<String, String> properties = new HashMap<>();
        properties.put("listeners", "PLAINTEXT://" + host + ":" + port);
        properties.put("advertised.listeners", "PLAINTEXT://" + host + ":" + port);
        properties.put("log.dir", dir.toString());
        properties.put("log.dirs", dir.toString());
        properties.put("auto.create.topics.enable", "true");
        properties.put("num.partitions", "1");
        // Kafka's default offsets.topic.replication.factor is 3, which this single broker could
        // not meet, so it is set to 1 here.
        properties.put("offsets.topic.replication.factor", "1");
        // Consumer groups here rebalance at once, unlike Kafka's default initial rebalance delay
        // of three seconds.
        properties.put("group.initial.rebalance.delay.ms", "0");
        return new EmbeddedKafkaBroker(1, false, 1).kafkaPorts(port).brokerProperties(properties);
    }

    @Bean
    public KafkaTemplate<String, String> kafkaTemplate(EmbeddedKafkaBroker broker) {
        Map<String, Object> config = new HashMap<>();
        config.put(ProducerConfig.BOOTSTRAP_SERVERS_CONFIG, broker.getBrokersAsString());
        config.put(ProducerConfig.KEY_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        config.put(ProducerConfig.VALUE_SERIALIZER_CLASS_CONFIG, StringSerializer.class);
        config.put(ProducerConfig.ACKS_CONFIG, "1");
        return new KafkaTemplate<>(new DefaultKafkaProducerFactory<>(config));
    }
}
