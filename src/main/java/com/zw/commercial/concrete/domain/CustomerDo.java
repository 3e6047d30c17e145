/*
 * Stored customer record with code, owning organization, classification, credit limit,
 * administrative area, addresses, status flags and audit fields; Lombok generates accessors,
 * equals, hashCode and toString, and organizationName rides along without being a stored column.
 */
package com.zw.commercial.concrete.domain;

import java.math.BigDecimal;
import java.time.LocalDateTime;

import lombok.Data;

/**
 * 客户
 */
@Data
public class CustomerDo {

    /**
     * Boxed Long, so it can be null on a record that has no id yet.
     */
    private Long id;

    /**
     * 客户代码
     */
    private String customerCode;

    /**
     * 所属企业
     */
    private Long organizationId;

    /**
     * 所属企业名称（不入库）
     */
    private String organizationName;

    /**
     * 客户名称
     */
    private String name;

    /**
     * 客户简称
     */
    private String simpleName;

    /**
     * 客户类型 1：常顾客 2：一般客 3：少来客
     */
    private Integer customerType;

    /**
     * 业务员
     */
    private String salesman;

    /**
     * 信用额度
     */
    private BigDecimal lineOfCredit;

    /**
     * Each administrative level keeps a name and its code side by side.
     */
    private String provinceName;
    private String provinceCode;
    private String cityName;
    private String cityCode;
    private String countyName;
    private String countyCode;

    /**
     * 发票地址
     */
    private String invoiceAddress;

    /**
     * 营业地址
     */
    private String businessAddress;

    /**
     * 客户管控
     */
    private Boolean customerControls;

    /**
     * 是否已启用
     */
    private Boolean enabled;

    private String remark;

    /**
     * 是否有效
     */
    private Boolean flag;

    /**
     * Audit fields for creation and last update, each a time with a username.
     */
    private LocalDateTime createDataTime;

    private String createDataUsername;

    private LocalDateTime updateDataTime;

    private String updateDataUsername;
}
