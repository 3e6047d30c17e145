/*
 * Holds the query fields ts and tk, both required by validation, plus an optional from.
 */
package com.zw.third.dto.req;

import javax.validation.constraints.NotNull;

import lombok.Data;

@Data
public class ZlQuery {
    @NotNull
    private Long ts;
    @NotNull
    private String tk;
    private String from;
}
