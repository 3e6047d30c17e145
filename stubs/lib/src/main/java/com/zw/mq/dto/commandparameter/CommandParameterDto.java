// Stands in for the maker's messaging library (com.zw.mq), written from the project's callers.
package com.zw.mq.dto.commandparameter;

import java.util.ArrayList;
import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Parameters of a command sent down to devices (e.g. 33536, a text message to the LED screen).
 */
@Data
public class CommandParameterDto {
    /** WebSocket session that waits for the answer, none for automatic commands */
    private String sessionId;
    /** what the command is for, e.g. "auto_led" */
    private String functionIdentification;
    /** one entry per monitor */
    private List<CommandParameter> dataList = new ArrayList<>();

    /**
     * Sets the command to go to one monitor with the given body.
     */
    public void initDataList(Long monitorId, String monitorName, Object body, Integer plateColor) {
        List<CommandParameter> list = new ArrayList<>();
        list.add(new CommandParameter(monitorId, monitorName, plateColor, body));
        this.dataList = list;
    }

    @Data
    @NoArgsConstructor
    @AllArgsConstructor
    public static class CommandParameter {
        private Long monitorId;
        private String monitorName;
        private Integer plateColor;
        private Object body;
    }
}
