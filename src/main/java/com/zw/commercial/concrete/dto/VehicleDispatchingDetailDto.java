/*
 * Holds one concrete delivery task's details, volumes and vehicle lists as a serializable,
 * JSON-mapped bean with no logic of its own.
 */
package com.zw.commercial.concrete.dto;

import com.fasterxml.jackson.annotation.JsonInclude;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Lombok generates the accessors, equals, hashCode and toString, and NON_NULL makes Jackson omit
 * any field left null.
 */
@Data
@JsonInclude(JsonInclude.Include.NON_NULL)
public class VehicleDispatchingDetailDto implements Serializable {

    /**
     * A fixed id keeps Java-serialized instances readable while the field layout stays compatible.
     */
    private static final long serialVersionUID = 8958643079209632034L;

    @ApiModelProperty(value = "任务单号")
    private String taskNumber;
    @ApiModelProperty(value = "合同号")
    private String contractNumber;
    @ApiModelProperty(value = "客户名称")
    private String customerName;
    @ApiModelProperty(value = "工程名称")
    private String projectName;
    @ApiModelProperty(value = "预计时间")
    private String estimatedTimeStr;
    @ApiModelProperty(value = "安排时间")
    private String arrangeTimeStr;
    @ApiModelProperty(value = "工地名称")
    private String siteName;
    @ApiModelProperty(value = "施工部位")
    private String constructionPart;
    @ApiModelProperty(value = "砼强度")
    private String concreteStrength;
    @ApiModelProperty(value = "浇筑方式(字典表)")
    private String pouringMethod;
    @ApiModelProperty(value = "厂区名称")
    private String factoryName;
    @ApiModelProperty(value = "任务预计总方量")
    private BigDecimal estimatedSquareVolume;
    @ApiModelProperty(value = "累计派车总方量")
    private BigDecimal deliveries;
    @ApiModelProperty(value = "运距")
    private BigDecimal haulDistance;
    @ApiModelProperty(value = "塔楼个数")
    private Integer towerNumber;
    @ApiModelProperty(value = "未执行总方量")
    private BigDecimal remainderSquareVolume;

    /**
     * Only one list is filled for each use, so NON_NULL drops the other from the JSON.
     */
    @ApiModelProperty(value = "选择车辆列表", notes = "该属性仅在->派车中使用")
    private List<VehicleDto> vehicles;

    @ApiModelProperty(value = "用车信息", notes = "该属性仅在->任务查看器中使用")
    private List<VehicleStatusDTO> vehicleStatusList;

}
