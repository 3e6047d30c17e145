// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.domain;

import com.zw.common.dto.LoggerModule;
import com.zw.security.util.SystemHelper;

import java.time.LocalDateTime;
import java.util.function.Consumer;

import javax.servlet.http.HttpServletRequest;

import lombok.Data;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

/**
 * An entry of the platform's operation log. {@link Builder#buildAndSendLog()} fills in who did it (from the
 * request's token) and from where, and hands it to the sink that the messaging library registers (it publishes
 * the entry on the platform log topic); it is written to the service log as well.
 */
@Data
public class PlatformLoggerEntity {

    private static final Logger log = LoggerFactory.getLogger(PlatformLoggerEntity.class);

    private static volatile Consumer<PlatformLoggerEntity> sink;

    private LoggerModule module;
    private String monitorName;
    private Integer plateColor;
    private String operationContent;
    private String logContent;
    private Long organizationId;
    private String username;
    private Long userId;
    private String ipAddress;
    private LocalDateTime eventDate;

    public static Builder newBuilder() {
        return new Builder();
    }

    /** where built entries go */
    public static void registerSink(Consumer<PlatformLoggerEntity> newSink) {
        sink = newSink;
    }

    public static class Builder {
        private final PlatformLoggerEntity entity = new PlatformLoggerEntity();

        public Builder module(LoggerModule module) {
            entity.module = module;
            return this;
        }

        public Builder monitorName(String monitorName) {
            entity.monitorName = monitorName;
            return this;
        }

        public Builder plateColor(Integer plateColor) {
            entity.plateColor = plateColor;
            return this;
        }

        public Builder operationContent(String operationContent) {
            entity.operationContent = operationContent;
            return this;
        }

        public Builder logContent(String logContent) {
            entity.logContent = logContent;
            return this;
        }

        public Builder organizationId(Long organizationId) {
            entity.organizationId = organizationId;
            return this;
        }

        public PlatformLoggerEntity buildAndSendLog() {
            entity.eventDate = LocalDateTime.now();
            entity.username = SystemHelper.getUsername();
            entity.userId = SystemHelper.getUserId();
            if (entity.organizationId == null) {
                entity.organizationId = SystemHelper.getOrgId();
            }
            RequestAttributes attributes = RequestContextHolder.getRequestAttributes();
            if (attributes instanceof ServletRequestAttributes) {
                HttpServletRequest request = ((ServletRequestAttributes) attributes).getRequest();
                String forwarded = request.getHeader("X-Forwarded-For");
                entity.ipAddress = forwarded == null ? request.getRemoteAddr() : forwarded.split(",")[0].trim();
            }
            log.info("platform log: user={} org={} monitor={} operation={} content={}", entity.username,
                    entity.organizationId, entity.monitorName, entity.operationContent, entity.logContent);
            Consumer<PlatformLoggerEntity> target = sink;
            if (target != null) {
                target.accept(entity);
            }
            return entity;
        }
    }
}
