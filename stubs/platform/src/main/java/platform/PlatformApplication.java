/*
 * Stand-in for the platform's services (user, monitoring-object, tool, the device platform "PaaS",
 * sign-in, its Kafka broker and the third-party receivers), written from the service's callers.
 */
package platform;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * One process on port 8090 (setting server.port) with a Kafka broker on 127.0.0.1:9092 (setting platform.kafka.port).
 */
@SpringBootApplication
public class PlatformApplication {

    public static void main(String[] args) {
        SpringApplication.run(PlatformApplication.class, args);
    }
}
