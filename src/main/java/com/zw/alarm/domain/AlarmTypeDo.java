package com.zw.alarm.domain;

import lombok.Data;

/**
 * 报警类型表
 */
@Data
public class AlarmTypeDo {
    /**
     * 报警类型识别码，与报警类型码相同（如 14000）
     */
    private Long id;

    /**
     * 报警类型码（报警位），如 14000 运输时间超时
     */
    private Integer pos;

    /**
     * 报警类型名称
     */
    private String name;
}
