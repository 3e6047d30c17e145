/*
 * Plain holder of a factory id and its integer count, with Lombok accessors.
 */
package com.zw.commercial.concrete.domain;

import lombok.Data;

/**
 * 厂区与其可调度车辆数
 */
@Data
public class CountDo {

    private Long factoryId;

    private Integer count;
}
