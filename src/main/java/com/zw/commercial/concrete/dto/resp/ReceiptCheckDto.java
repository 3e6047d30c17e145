/*
 * Response object holding one dispatch slip's check data: the checked vehicle, driver and pouring
 * method, the shipment, settlement and leftover volumes, and the customer, task, contract and
 * project labels. It has no logic of its own, and the Swagger annotations document each field for
 * the API.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.math.BigDecimal;

/**
 * Lombok generates getters, setters, equals, hashCode, toString and a no-argument constructor over
 * every field, since none is final.
 */
@Data
public class ReceiptCheckDto {
    @ApiModelProperty("出车单id")
    private Long id;
    @ApiModelProperty("所属企业id")
    private Long orgId;
    @ApiModelProperty("厂区id")
    private Long factoryId;
    /**
     * A boxed Integer, so null stays distinct from 0 (unchecked).
     */
    @ApiModelProperty("核对状态 0:未核对; 1:已核对;")
    private Integer checkedStatus;
    @ApiModelProperty("出车单号")
    private String dispatchNumber;
    @ApiModelProperty("砼强度")
    private String concreteStrength;
    @ApiModelProperty("浇筑方式ID")
    private Long checkedPouringMethodId;
    @ApiModelProperty("浇筑方式")
    private String checkedPouringMethod;
    /**
     * A boxed Boolean, so the value may also be null rather than only true or false.
     */
    @ApiModelProperty("是否泵送 true:是 false:否")
    private Boolean checkedUsePump;
    @ApiModelProperty("塔楼编号")
    private Integer tower;
    @ApiModelProperty("车次")
    private Integer carryTimes;
    /**
     * BigDecimal equals counts scale, so the generated equals treats 1.0 and 1.00 as different.
     */
    @ApiModelProperty("砼发货量")
    private BigDecimal concreteShipment;
    @ApiModelProperty("砂浆发货量")
    private BigDecimal mortarShipment;
    @ApiModelProperty("累计发货量")
    private BigDecimal taskShipment;
    @ApiModelProperty("剩退方量")
    private BigDecimal leftoverCapacity;
    @ApiModelProperty("累计交付量")
    private BigDecimal taskDelivery;
    @ApiModelProperty("砼结算量")
    private BigDecimal concreteSettlement;
    @ApiModelProperty("砂浆结算量")
    private BigDecimal mortarSettlement;
    @ApiModelProperty("累计结算量")
    private BigDecimal taskSettlement;
    /**
     * The leftover type and deal type below are plain integer codes and may be null.
     */
    @ApiModelProperty("剩退类别，0：剩料；1：退料；")
    private Integer leftType;
    @ApiModelProperty("处理方式，0：转出；1：分离；2：损失；")
    private Integer dealType;
    @ApiModelProperty("车辆ID")
    private Long checkedVehicleId;
    @ApiModelProperty("车牌号")
    private String checkedBrand;
    @ApiModelProperty("车辆别名")
    private String checkedVehicleAliases;
    @ApiModelProperty("驾驶员Id")
    private Long checkedProId;
    @ApiModelProperty("驾驶员名称")
    private String checkedProName;
    @ApiModelProperty("客户名称")
    private String customerName;
    @ApiModelProperty("任务单号")
    private String taskNumber;
    @ApiModelProperty("合同号")
    private String contractNumber;
    @ApiModelProperty("工程名称")
    private String projectName;
    @ApiModelProperty("施工部位")
    private String constructionPart;
    /**
     * Held as a preformatted string rather than a date type.
     */
    @ApiModelProperty("创建时间")
    private String createDateTimeStr;
    @ApiModelProperty("发货人")
    private String createDataUsername;

}
