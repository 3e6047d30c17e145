/*
 * Pairs a monitor id with a times count; Lombok generates the accessors.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

@Data
public class VehicleLocationFrequencySettingDo {

    private Long monitorId;

    private Integer times;

}
