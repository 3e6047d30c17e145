/*
 * Holds one status value as a string; Lombok @Data generates its accessors, equals, hashCode and
 * toString.
 */
package com.zw.commercial.concrete.dto.importdto;

import lombok.Data;

@Data
public class CommonExportDto {
    /**
     * 字符串方式的状态
     */
    private String enabledStr;
}
