/*
 * Stored construction-site record with coordinates, area names and codes, status flags and audit
 * fields; Lombok generates getters, setters, equals, hashCode and toString.
 */
package com.zw.commercial.concrete.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 工地，其id同时作为工地围栏id
 */
@Data
public class ConstructionSiteDo {

    private Long id;

    /**
     * 工地名称
     */
    private String name;

    /**
     * 所属客户
     */
    private Long customerId;

    /**
     * Longitude and latitude are boxed Doubles, so either may be null when no coordinate is set.
     */
    private Double longitude;

    private Double latitude;

    /**
     * Each area level keeps a display name and its code side by side.
     */
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String countyName;
    private String countyCode;

    /**
     * 详细地址
     */
    private String detailAddress;

    /**
     * 是否已启用
     */
    private Boolean enabled;

    /**
     * 临时工地：1 是（坐标取自厂区，待更新），0 否
     */
    private Integer temporaryFlag;

    /**
     * 是否有效（未删除）
     */
    private Boolean flag;

    /**
     * Audit fields: creation and last-update time, each with a username.
     */
    private LocalDateTime createDataTime;

    private String createDataUsername;

    private LocalDateTime updateDataTime;

    private String updateDataUsername;
}
