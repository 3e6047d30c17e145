// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.message;

import com.alibaba.fastjson.JSON;

import java.time.Duration;
import java.util.LinkedHashMap;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Value;
import org.springframework.boot.web.client.RestTemplateBuilder;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.MediaType;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestClientException;
import org.springframework.web.client.RestTemplate;

/**
 * Sends the platform's inner instructions (fences, bindings, alarm settings, subscriptions ...) to the device
 * platform: POST {paas.api.url}/paas/command with {"msgId", "identificationId", "data", "sendTime"}.
 * Like a message put on a bus, a failed send is logged and does not fail the caller.
 */
@Component
public class SendPlatformInnerInstructUtil {

    static final String COMMAND_PATH = "/paas/command";

    private static final Logger log = LoggerFactory.getLogger(SendPlatformInnerInstructUtil.class);

    private final RestTemplate restTemplate;
    private final String url;

    public SendPlatformInnerInstructUtil(RestTemplateBuilder restTemplateBuilder, @Value("${paas.api.url}") String baseUrl) {
        this.restTemplate = restTemplateBuilder.setConnectTimeout(Duration.ofSeconds(3))
                .setReadTimeout(Duration.ofSeconds(10)).build();
        this.url = baseUrl.replaceAll("/+$", "") + COMMAND_PATH;
    }

    /**
     * @param msgId            command id, e.g. 40983 add a fence
     * @param data             the command's body
     * @param identificationId what the command is about (ids, comma separated)
     */
    public void sendCommand(Integer msgId, Object data, String identificationId) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("msgId", msgId);
        body.put("identificationId", identificationId);
        body.put("data", data);
        post(body);
    }

    void post(Map<String, Object> body) {
        body.put("sendTime", System.currentTimeMillis());
        String json = JSON.toJSONString(body);
        HttpHeaders headers = new HttpHeaders();
        headers.setContentType(MediaType.APPLICATION_JSON);
        try {
            restTemplate.postForEntity(url, new HttpEntity<>(json, headers), String.class);
            log.info("command sent to {}: {}", url, json);
        } catch (RestClientException e) {
            log.warn("command not delivered to {}: {} ({})", url, json, e.getMessage());
        }
    }
}
