/*
 * Holds the fields of a concrete task order as one mutable object; Lombok generates getters,
 * setters, a toString, and an equals/hashCode that compare every listed field without calling a
 * superclass.
 */
package com.zw.commercial.concrete.domain;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @Description 任务单联动修改requestDo
 **/
@Data
@EqualsAndHashCode
@ToString
public class TaskCombineDo {
    private Long id;
    private String taskNumber;
    private Integer state;
    /**
     * Compared by list contents and order in equals, so [1, 2] and [2, 1] make two objects
     * unequal.
     */
    private List<Integer> oldStates;
    private Integer dispatchVehicles;
    /**
     * Lombok compares BigDecimal fields with equals, which is scale-sensitive, so deliveries of
     * 1.0 and 1.00 are not equal.
     */
    private BigDecimal deliveries;
    private BigDecimal estimatedSquareVolume;
    private Long orgId;
    private Long contractId;
    private Integer level;
    private LocalDate estimatedDate;
    /**
     * The time is kept as free text beside a separate LocalDate, so no time format is checked
     * here.
     */
    private String estimatedTime;
    private LocalDate arrangeDate;
    private String arrangeTime;
    private Long customerId;
    private String projectName;
    private Long factoryId;
    private Long constructionSiteId;
    private BigDecimal haulDistance;
    private String constructionPart;
    private Long constructionUnitId;
    private Long pouringMethodId;
    private Long concreteStrengthId;
    private Long collapseDegreeId;
    private Integer collapseDegreeDeviation;
    private Long contractEngineeringId;
    private String technicalRequirement;
    private Integer vehicles;
    private Long pumpTruckTypeId;
    private Long certificateTypeId;
    private String deliveryAddress;
    private String contactPerson;
    private String contactPersonPhone;
    private String supplyUnit;
    private Integer priorityBuildingNumber;
    private Integer subcontractProduction;
    private String remark;
    private Integer estimatedOneWayTime;
    private Integer flag;
    private LocalDateTime createDataTime;
    private String createDataUsername;
    private LocalDateTime updateDataTime;
    private String updateDataUsername;
    private LocalDateTime auditTime;
    private String auditUsername;
    private Integer auditState;

    /**
     * Fields after the blank line count in equals and hashCode just like those above.
     */
    private String projectDetail;
    private String contractNumber;
    private String customerName;
    private String factoryName;
    /**
     * Boxed Double, so a coordinate is null until it is set.
     */
    private Double factoryLatitude;
    private Double factoryLongitude;
    private String siteName;
    private Double siteLatitude;
    private Double siteLongitude;

}
