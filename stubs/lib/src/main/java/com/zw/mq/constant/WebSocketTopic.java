// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.constant;

/**
 * WebSocket topics: a subscription frame names one, and each pushed frame carries the topic it belongs to.
 */
public final class WebSocketTopic {

    public interface Topic {
        /** the name a frame carries, e.g. "/topic/location" */
        String getPath();

        /** whether a frame's topic text (path or constant name) means this topic */
        default boolean matches(String text) {
            return getPath().equals(text) || (this instanceof Enum && ((Enum<?>) this).name().equals(text));
        }
    }

    public enum Default implements Topic {
        SEND_LOCATION("/topic/location"),
        DISPATCH_LOCATION("/topic/dispatch/location"),
        RAW_DATA("/topic/raw/data"),
        MONITOR_RUNNING_STATUS("/topic/monitor/running/status"),
        TREE_MONITOR_RUNNING_STATUS("/topic/tree/monitor/running/status"),
        DISPATCH_STATUS("/topic/dispatch/status"),
        DISPATCH_ORDER_STATUS("/topic/dispatch/order/status"),
        MONITOR_LOCATION_STATUS("/topic/monitor/location/status"),
        TASK_INFO("/topic/task/info"),
        ALARM_AND_REMIND("/topic/alarm/remind"),
        DISPATCH_ALARM("/topic/dispatch/alarm");

        private final String path;

        Default(String path) {
            this.path = path;
        }

        @Override
        public String getPath() {
            return path;
        }
    }

    private WebSocketTopic() {
    }
}
