// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.message;

import com.zw.mq.dto.commandparameter.CommandParameterDto;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import org.springframework.stereotype.Component;

/**
 * Sends a parameter command down to devices (e.g. 33536, LED text) through the device platform, on the same
 * path as the inner instructions, naming the user who sends it.
 */
@Component
public class SendParameterUtil {

    private final SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil;

    public SendParameterUtil(SendPlatformInnerInstructUtil sendPlatformInnerInstructUtil) {
        this.sendPlatformInnerInstructUtil = sendPlatformInnerInstructUtil;
    }

    public void sendCommand(Integer msgId, String username, CommandParameterDto commandParameterDto) {
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("msgId", msgId);
        body.put("identificationId", commandParameterDto.getDataList().stream()
                .map(CommandParameterDto.CommandParameter::getMonitorId).filter(Objects::nonNull)
                .map(String::valueOf).collect(Collectors.joining(",")));
        body.put("username", username);
        body.put("data", commandParameterDto);
        sendPlatformInnerInstructUtil.post(body);
    }
}
