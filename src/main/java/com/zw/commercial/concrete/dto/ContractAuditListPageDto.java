package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

/**
 * 合同审核列表查询页面数据传输对象
 *
 */
@Data
public class ContractAuditListPageDto {
    /**
     * 合同表主键
     *
     */
    @ApiModelProperty(value = "合同表id")
    private Long id;

    /**
     * 合同状态 1：待审核，2：进行中，3：暂停，4：已完成 （默认待审核状态）
     *
     */
    @ApiModelProperty(value = "合同状态 1：待审核，2：进行中，3：暂停，4：已完成 （默认待审核状态）")

    private Integer contractStates;

    /**
     * 合同签署日期
     *
     */
    @ApiModelProperty(value = "合同日期")

    private String contractDate;

    /**
     * 合同签署编号
     *
     */
    @ApiModelProperty(value = "合同号")

    private String contractNumber;

    /**
     * 客户名称
     *
     */
    @ApiModelProperty(value = "客户名称")

    private String customerName;

    /**
     * 工程项目名称
     *
     */
    @ApiModelProperty(value = "工程名称")

    private String projectName;

    /**
     * 客户经理
     *
     */
    @ApiModelProperty(value = "业务员")

    private String accountExecutive;

    /**
     * 合同大类编号对应name名称
     *
     */
    @ApiModelProperty(value = "合同类别name名称")

    private String contractCategoryName;

    /**
     * 预计方量
     *
     */
    @ApiModelProperty(value = "预计方量 （保留两位小数 零除外）")

    private Double volumeIsExpectedTo;

    /**
     * 预计金额
     *
     */
    @ApiModelProperty(value = "预计金额（保留两位小数 零除外）")

    private Double estimatedAmount;

    /**
     * 计价方式对应name名称
     *
     */
    @ApiModelProperty(value = "计价方式name名称")

    private String pricingMannerName;

    /**
     * 运距（保留两位小数零除外）
     *
     */
    @ApiModelProperty(value = "运距（保留两位小数零除外）")

    private Double haulDistance;

    /**
     * 审核时间
     *
     */
    @ApiModelProperty(value = "审核时间")

    private String auditTime;

    /**
     * 审核人
     *
     */
    @ApiModelProperty(value = "审核人")

    private String auditName;

    /**
     * 所属企业name名称
     *
     */
    @ApiModelProperty(value = "所属企业名称")

    private String organizationName;
}
