/*
 * Carries the input for adding a concrete task: volume, dates, customer, factory, site, mix
 * choices, delivery details and a list of selected features. Bean Validation annotations bound
 * most numbers and require the key ids and text. Swagger annotations describe each field for the
 * API docs.
 */
package com.zw.commercial.concrete.dto;

import com.zw.common.annotation.Scale;
import com.zw.common.util.ValidGroupUpdate;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.List;

import javax.annotation.Nonnegative;
import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Pattern;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over all fields, including the
 * nested feature list.
 */
@Data
public class TaskAddDto implements Serializable {
    /**
     * A fixed id keeps serialized instances readable after fields are added, as long as the
     * changes stay compatible.
     */
    private static final long serialVersionUID = -6688781298680138046L;
    /**
     * Accepted from 0 to 9999999.99 inclusive, so 10000000 is rejected, and the project's Scale
     * check applies with value 2.
     */
    @ApiModelProperty(value = "预计方量", required = true)
    @NotNull
    @DecimalMax(value = "9999999.99")
    @DecimalMin(value = "0")
    @Scale(value = 2)
    private BigDecimal estimatedSquareVolume;


    @ApiModelProperty(value = "企业id", required = true)
    @NotNull
    private Long orgId;


    @ApiModelProperty(value = "合同id")
    private Long contractId;


    /**
     * Only whole numbers 0 through 5 pass, so 6 or -1 fails validation.
     */
    @ApiModelProperty(value = "任务级别: 0: a: 1: b; 2: c; 3: d; 4:e 5: f", required = true)
    @Max(value = 5)
    @Min(value = 0)
    @NotNull
    private Integer level;


    @ApiModelProperty(value = "预计日期", required = true, example = "2020-01-03")
    @NotNull
    private LocalDate estimatedDate;


    @ApiModelProperty(value = "客户id")
    @NotNull
    private Long customerId;


    @ApiModelProperty(value = "预计时间")
    private String estimatedTime;

    @ApiModelProperty(value = "工程名称", required = true)
    @NotBlank
    private String projectName;


    @ApiModelProperty(value = "厂区id", required = true)
    @NotNull
    private Long factoryId;

    /**
     * Non-null is enforced only when the update group is validated; a default-group check lets
     * null through.
     */
    @ApiModelProperty(value = "工地id", required = true)
    @NotNull(groups = ValidGroupUpdate.class)
    private Long constructionSiteId;


    /**
     * Accepted from 0 to 999.99 inclusive, so 1000 is rejected.
     */
    @ApiModelProperty(value = "运距", required = true)
    @NotNull
    @DecimalMax(value = "999.99")
    @DecimalMin(value = "0")
    private BigDecimal haulDistance;


    /**
     * Must be 1 to 30 characters with none of backtick, caret, asterisk, semicolon, quotes,
     * backslash, pipe, comma, angle brackets, question mark, newline, carriage return or tab.
     */
    @ApiModelProperty(value = "施工部位", required = true)
    @NotBlank
    @Pattern(regexp = "^[^`^*;'\\\\\"|,<>?\n\r\t]{1,30}$", message = "{validation.regular.characters}")
    @Length(max = 30)
    private String constructionPart;


    @ApiModelProperty(value = "施工单位ID(字典表)")
    private Long constructionUnitId;


    @ApiModelProperty(value = "浇筑方式ID(字典表)", required = true)
    @NotNull
    private Long pouringMethodId;


    @ApiModelProperty(value = "强度ID(字典表)", required = true)
    @NotNull
    private Long concreteStrengthId;


    @ApiModelProperty(value = "坍落度ID(字典表)", required = true)
    private Long collapseDegreeId;


    @ApiModelProperty(value = "坍落度误差")
    private Integer collapseDegreeDeviation;


    @ApiModelProperty(value = "工程明细")
    private Long contractEngineeringId;


    @ApiModelProperty(value = "技术要求")
    private String technicalRequirement;


    /**
     * Null passes, because Min and Max ignore null; a value outside 0 to 999 fails.
     */
    @ApiModelProperty(value = "需求车数0-999")
    @Max(value = 999)
    @Min(value = 0)
    private Integer vehicles;


    @ApiModelProperty(value = "泵送方式(字典表)")
    private Long pumpTruckTypeId;


    @ApiModelProperty(value = "证件类型id(字典表)")
    private Long certificateTypeId;


    @ApiModelProperty(value = "送货地址")
    private String deliveryAddress;


    @ApiModelProperty(value = "现场联系人")
    private String contactPerson;


    @ApiModelProperty(value = "联系人电话")
    private String contactPersonPhone;

    @ApiModelProperty(value = "供货单位")
    private String supplyUnit;


    @ApiModelProperty(value = "优先楼号: 根据合同中的塔楼数生成")
    private Integer priorityBuildingNumber;


    @ApiModelProperty(value = "托外生产:0 : 否; 1;是", required = true)
    private Integer subcontractProduction;


    @ApiModelProperty(value = "备注")
    private String remark;


    /**
     * Only the NotNull check runs at validation time, since Nonnegative is a JSR-305
     * static-analysis annotation and not a Bean Validation constraint.
     */
    @ApiModelProperty(value = "预计单程耗时（单位分钟，参考自去程导航）", required = true)
    @NotNull
    @Nonnegative
    private Integer estimatedOneWayTime;


    /**
     * Elements are not cascaded into validation, because the field has no Valid annotation.
     */
    @ApiModelProperty(value = "任务选择的特性集合")
    private List<TaskFeaturesAddDto> taskFeaturesList;
}
