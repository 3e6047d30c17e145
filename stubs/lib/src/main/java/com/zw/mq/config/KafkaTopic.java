// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.config;

import lombok.Data;
import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * Kafka topic names, from the settings under {@code kafka.topic}.
 */
@Data
@Component
@ConfigurationProperties(prefix = "kafka.topic")
public class KafkaTopic {
    /** device messages (F3Message JSON) */
    private String deviceMessage = "clbs_device_message";
    /** a monitor was bound to a device: JSON array of monitor ids */
    private String bindMonitorEvent = "clbs_bind_monitor_event";
    /** a monitor was unbound from its device: JSON array of monitor ids */
    private String unbindMonitorEvent = "clbs_unbind_monitor_event";
    /** platform log entries (PlatformLoggerEntity JSON) */
    private String platformLog = "clbs_platform_log";
}
