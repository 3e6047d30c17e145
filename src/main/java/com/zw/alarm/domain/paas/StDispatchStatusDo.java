/*
 * Lombok-generated accessors hold a dispatch status, monitor id and vtime.
 */
package com.zw.alarm.domain.paas;

import lombok.Data;

@Data
public class StDispatchStatusDo {

    private Integer dispatchStatus;

    private Long monitorId;

    private Long vtime;
}
