/*
 * Carries the request for adjusting an existing contract: its id and organization, basic, delivery
 * and audit details, and lists of unit prices, engineering items, features, construction units and
 * concrete strengths. Bean Validation annotations bound text characters, lengths and numeric
 * ranges before the data is used.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.commercial.concrete.dto.FileNameUrl;
import com.zw.common.annotation.Scale;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotEmpty;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Data;

/**
 * Lombok's Data generates accessors, equals, hashCode and toString over every field, so a new
 * field also joins equality.
 */
@Data
public class ContractAdjustReq implements Serializable {

  /**
   * Pinned so serialization does not use a computed identifier that would shift with any class
   * change.
   */
  private static final long serialVersionUID = -8683423403750843678L;
  @ApiModelProperty("合同表id")
  private Long id;
  @ApiModelProperty("所属企业ID")
  private Long organizationId;
  @ApiModelProperty("结案 false: 否，true：是")
  private Boolean settleALawsuit;
  //1.基本信息
  @ApiModelProperty(value = "工程名称")
  private String projectName;
  /**
   * Must hold non-whitespace text of 1 to 30 characters with no space, backtick, caret, asterisk,
   * semicolon, quote, backslash, pipe, comma, slash, angle bracket, question mark, newline,
   * carriage return or tab; "Li Wei" fails on the space.
   */
  @ApiModelProperty(value = "业务员")
  @NotBlank
  @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{1,30}$", message = "{validation.regular.characters}")
  private String accountExecutive;
  @ApiModelProperty(value = "合同类别code值")
  private String contractCategoryCode;
  @ApiModelProperty(value = "合同类别name名称")
  private String contractCategoryName;
  /**
   * Accepts 0 to 99999999.99 inclusive, as DecimalMin and DecimalMax are inclusive by default;
   * null passes both.
   */
  @ApiModelProperty(value = "预计方量 （保留两位小数 零除外）")
  @DecimalMax(value = "99999999.99")
  @DecimalMin(value = "0")
  @Scale(value = 2)
  private BigDecimal volumeIsExpectedTo;
  @ApiModelProperty("预计金额（保留两位小数 零除外）")
  @DecimalMax(value = "99999999.99")
  @DecimalMin(value = "0")
  @Scale(value = 2)
  private BigDecimal estimatedAmount;
  @ApiModelProperty("浮动比例（保留两位小数）")
  @DecimalMax(value = "999.99")
  @DecimalMin(value = "0")
  @Scale(value = 2)
  private BigDecimal slidingScales;
  @ApiModelProperty("基准价 （保留两位小数 零除外）")
  @DecimalMax(value = "99999999.99")
  @DecimalMin(value = "0")
  @Scale(value = 2)
  private BigDecimal benchMarkPrice;
  /**
   * No Scale constraint here, so only the 0 to 999.99 range is checked.
   */
  @ApiModelProperty("运距（保留两位小数零除外）")
  @DecimalMax(value = "999.99")
  @DecimalMin(value = "0")
  private BigDecimal haulDistance;
  /**
   * Same characters as the account executive, but 0 to 30 long and without NotBlank, so empty or
   * null passes.
   */
  @ApiModelProperty("工地负责人")
  @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,30}$", message = "{validation.regular.characters}")
  private String siteManager;
  /**
   * Phone fields have no constraint, so any string or null passes.
   */
  @ApiModelProperty("负责人电话")
  private String principalTelephone;
  @ApiModelProperty(value = "工地联系人")
  @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,30}$", message = "{validation.regular.characters}")
  private String siteContact;
  @ApiModelProperty("联系人电话")
  private String contactTelephone;
  /**
   * Address and receipt fields allow up to 50 permitted characters.
   */
  @ApiModelProperty(value = "送货地址")
  @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,50}$", message = "{validation.regular.characters}")
  private String deliveryAddress;
  @ApiModelProperty(value = "小票供应单位")
  @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,50}$", message = "{validation.regular.characters}")
  private String receiptSupplier;
  @ApiModelProperty(value = "小票抬头")
  @Pattern(regexp = "^[^ `^*;'\\\\\"|,/<>?\n\r\t]{0,50}$", message = "{validation.regular.characters}")
  private String smallNotesPayableTo;
  //2.送货信息
  @ApiModelProperty(value = "发货控制 false: 否，true：是")
  private Boolean deliveryControl;
  @ApiModelProperty(value = "合同附件返回List格式")
  private List<FileNameUrl> appendixToTheContracts;
  @ApiModelProperty("最后发货日期")
  private LocalDate finalDeliveryDate;
  //3.审核信息
  @ApiModelProperty(value = "审核时间")
  private LocalDateTime auditTime;
  @ApiModelProperty(value = "审核人")
  private String auditName;
  @ApiModelProperty(value = "备注")
  private String remark;
  //合同-单价设定
  @NotNull
  @ApiModelProperty(value = "合同-单价设定")
  private List<ContractPriceAdjustReq> contractUnitPrices;
  //4.工程名称集合
  @NotNull
  @ApiModelProperty(value = "工程明细名称集合")
  private List<ContractEngAdjustReq> engineeringInfos;
  /**
   * NotNull lets these lists be empty but not absent; the strength list below uses NotEmpty and
   * needs at least one id.
   */
  @NotNull
  @ApiModelProperty(value = "特性ID集合")
  private List<Long> featureIds;
  //6.施工单位名称集合
  @NotNull
  @ApiModelProperty(value = "施工单位名称集合")
  private List<ContractRoadAdjustReq> roadWorkInfos;
  //7.砼强度集合
  @NotEmpty
  @ApiModelProperty(value = "砼强度ID集合:至少选择一个", required = true)
  private List<Long> strengthIds;
}
