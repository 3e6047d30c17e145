/*
 * Stored factory record holding location, contact, status and audit data; Lombok generates
 * accessors, equals, hashCode and toString, and one extra non-stored field carries the bound
 * vehicle when factories are looked up by vehicle.
 */
package com.zw.commercial.concrete.domain;

import java.time.LocalDateTime;

import lombok.Data;

/**
 * 厂区（搅拌站）
 */
@Data
public class FactoryDo {

    /**
     * Also serves as the fence id of this factory's polygon fence points.
     */
    private Long id;

    /**
     * 厂区名称
     */
    private String name;

    /**
     * 塔楼个数
     */
    private Integer towerNumber;

    /**
     * 所属企业
     */
    private Long organizationId;

    /**
     * Boxed Doubles, so null when no coordinate is set.
     */
    private Double longitude;

    private Double latitude;

    /**
     * Each area level keeps a name and its code together.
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
     * 业务范围(km)
     */
    private Integer coverage;

    /**
     * 联系人
     */
    private String contactName;

    /**
     * 联系电话
     */
    private String phone;

    /**
     * 描述
     */
    private String describe;

    /**
     * 是否已启用
     */
    private Boolean enabled;

    /**
     * 是否有效（未删除）
     */
    private Boolean flag;

    /**
     * Audit fields: creation and last-update times with usernames.
     */
    private LocalDateTime createDataTime;

    private String createDataUsername;

    private LocalDateTime updateDataTime;

    private String updateDataUsername;

    /**
     * 绑定车辆id（按车辆查厂区时带出，不入库）
     */
    private Long vehicleId;
}
