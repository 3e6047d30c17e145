// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.websocket;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.scheduling.TaskScheduler;
import org.springframework.scheduling.concurrent.ThreadPoolTaskScheduler;
import org.springframework.web.socket.config.annotation.EnableWebSocket;
import org.springframework.web.socket.config.annotation.WebSocketConfigurer;
import org.springframework.web.socket.config.annotation.WebSocketHandlerRegistry;

/**
 * Serves the subscription endpoint (setting mq.websocket.path, default /ws). The endpoint is open to the
 * HTTP security (list it among the ignored URLs); a token may be given as the access_token query parameter.
 */
@Configuration
@EnableWebSocket
public class MqWebSocketConfig implements WebSocketConfigurer {

    private final MqWebSocketHandler handler;
    private final TokenHandshakeInterceptor tokenHandshakeInterceptor;
    private final String path;

    public MqWebSocketConfig(MqWebSocketHandler handler, TokenHandshakeInterceptor tokenHandshakeInterceptor,
                             @Value("${mq.websocket.path:/ws}") String path) {
        this.handler = handler;
        this.tokenHandshakeInterceptor = tokenHandshakeInterceptor;
        this.path = path;
    }

    @Override
    public void registerWebSocketHandlers(WebSocketHandlerRegistry registry) {
        registry.addHandler(handler, path).addInterceptors(tokenHandshakeInterceptor).setAllowedOrigins("*");
    }

    /**
     * The scheduler for @Scheduled: WebSocket support declares its own (empty without SockJS), which would
     * otherwise keep Boot from making one.
     */
    @Bean
    public TaskScheduler taskScheduler() {
        ThreadPoolTaskScheduler scheduler = new ThreadPoolTaskScheduler();
        scheduler.setPoolSize(4);
        scheduler.setThreadNamePrefix("scheduling-");
        return scheduler;
    }
}
