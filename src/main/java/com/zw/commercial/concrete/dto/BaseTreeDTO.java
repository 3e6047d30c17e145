/*
 * Shared fields for customer and factory nodes placed under organizations; monitorCount is a boxed
 * Integer and may be null.
 */
package com.zw.commercial.concrete.dto;

import lombok.Data;

/**
 * 挂在组织下的树节点基础数据（客户、厂区）
 */
@Data
public class BaseTreeDTO {

    private Long id;

    private String name;

    /**
     * 所属企业，作为节点的pid
     */
    private Long organizationId;

    /**
     * 节点下监控对象数量
     */
    private Integer monitorCount;
}
