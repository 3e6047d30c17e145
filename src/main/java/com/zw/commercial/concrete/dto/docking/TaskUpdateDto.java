/*
 * Holds the details of a concrete supply task in a mutable bean: identifiers, customer, project
 * and site names, haul distance, expected volume, concrete grade, slump settings, a list of
 * FeaturesDto, contact data and several integer codes. Bean Validation annotations on the fields
 * state which values must be present and which numeric ranges are allowed. They take effect only
 * when a validator checks an instance; the setters accept any value. The three int constants name
 * the state values 0, 1 and 2, but nothing in the class ties the state field to them. equals,
 * hashCode and toString each read all twenty-eight fields through their getters.
 */
package com.zw.commercial.concrete.dto.docking;

import com.zw.common.annotation.Scale;

import java.math.BigDecimal;
import java.util.List;

import javax.validation.constraints.DecimalMax;
import javax.validation.constraints.DecimalMin;
import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

public class TaskUpdateDto {

    /**
     * 待评审状态
     */
    public static final int TO_BE_REVIEWED_STATE = 0;

    /**
     * 已评审状态
     */
    public static final int REVIEWED_STATE = 1;

    /**
     * 任务完成状态
     */
    public static final int COMPLETE_STATE = 2;

    /**
     * 任务编号
     */
    private String taskNumber;

    /**
     * 状态
     */
    private Integer state;

    /**
     * 合同编号
     */
    private String contractNumber;

    /**
     * 组织名称
     */
    @NotBlank
    private String organizationName;

    /**
     * 客户名称
     */
    @NotBlank
    private String customerName;

    /**
     * 要求供货时间
     */
    private String estimatedTime;

    /**
     * 项目名称
     */
    @NotBlank
    private String projectName;

    /**
     * 所属站点
     */
    private String factoryName;

    /**
     * 施工地点
     */
    @NotBlank
    private String constructionSiteName;

    /**
     * 运距
     */
    @NotNull
    @DecimalMax(value = "999.99")
    @DecimalMin(value = "0")
    private BigDecimal haulDistance;

    /**
     * 施工部位
     */
    private String constructionPart;

    /**
     * 施工单位
     */
    private String constructionUnit;

    /**
     * 工程
     */
    private String engineering;

    /**
     * 浇筑方式
     */
    private Integer pouringMethod;

    /**
     * 出方量
     */
    @NotNull
    @DecimalMax(value = "9999999.99")
    @DecimalMin(value = "0")
    @Scale(2)
    private BigDecimal volumeIsExpected;

    /**
     * 混凝土强度等级
     */
    @NotBlank
    private String concreteStrength;

    /**
     * 坍落度等级
     */
    private String collapseDegree;

    /**
     * 坍落度偏差
     */
    private Integer collapseDegreeDeviation;

    /**
     * 特征值
     */
    private List<FeaturesDto> featuresData;

    /**
     * 派送车辆
     */
    private Integer vehicles;

    /**
     * 技术要求
     */
    private String technicalRequirement;

    /**
     * 到货联系人
     */
    private String contactPerson;

    /**
     * 到货联系电话
     */
    private String contactTelephone;

    /**
     * 送货地点
     */
    private String deliveryAddress;

    /**
     * 供货单位
     */
    private String supplyUnit;

    /**
     * 要供楼栋数
     */
    private Integer priorityBuildingNumber;

    /**
     * 外协生产状态
     */
    private Integer subcontractProduction;

    /**
     * 备注
     */
    private String remark;

    public TaskUpdateDto() {
    }

    public String getTaskNumber() {
        return this.taskNumber;
    }

    /**
     * Returns the raw Integer without checking it against TO_BE_REVIEWED_STATE, REVIEWED_STATE or
     * COMPLETE_STATE, so it may be null or any other number. Comparing it with those int constants
     * using == unboxes it and throws NullPointerException when it is null.
     */
    public Integer getState() {
        return this.state;
    }

    public String getContractNumber() {
        return this.contractNumber;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public String getCustomerName() {
        return this.customerName;
    }

    /**
     * Returned as stored text; this class parses no date format and checks none, so any string
     * passes through.
     */
    public String getEstimatedTime() {
        return this.estimatedTime;
    }

    public String getProjectName() {
        return this.projectName;
    }

    public String getFactoryName() {
        return this.factoryName;
    }

    public String getConstructionSiteName() {
        return this.constructionSiteName;
    }

    /**
     * Returns the BigDecimal with its scale kept, so 5 and 5.00 come back as different values, and
     * equals also treats them as different.
     */
    public BigDecimal getHaulDistance() {
        return this.haulDistance;
    }

    public String getConstructionPart() {
        return this.constructionPart;
    }

    public String getConstructionUnit() {
        return this.constructionUnit;
    }

    public String getEngineering() {
        return this.engineering;
    }

    public Integer getPouringMethod() {
        return this.pouringMethod;
    }

    public BigDecimal getVolumeIsExpected() {
        return this.volumeIsExpected;
    }

    public String getConcreteStrength() {
        return this.concreteStrength;
    }

    public String getCollapseDegree() {
        return this.collapseDegree;
    }

    public Integer getCollapseDegreeDeviation() {
        return this.collapseDegreeDeviation;
    }

    /**
     * Returns the same list object the field holds. Adding to or removing from it changes this
     * DTO, its hashCode and its equality with other DTOs. Null comes back when no list was set.
     */
    public List<FeaturesDto> getFeaturesData() {
        return this.featuresData;
    }

    public Integer getVehicles() {
        return this.vehicles;
    }

    public String getTechnicalRequirement() {
        return this.technicalRequirement;
    }

    public String getContactPerson() {
        return this.contactPerson;
    }

    /**
     * Kept as free text; no format or length check applies to it in this class.
     */
    public String getContactTelephone() {
        return this.contactTelephone;
    }

    public String getDeliveryAddress() {
        return this.deliveryAddress;
    }

    public String getSupplyUnit() {
        return this.supplyUnit;
    }

    public Integer getPriorityBuildingNumber() {
        return this.priorityBuildingNumber;
    }

    public Integer getSubcontractProduction() {
        return this.subcontractProduction;
    }

    public String getRemark() {
        return this.remark;
    }

    public void setTaskNumber(final String taskNumber) {
        this.taskNumber = taskNumber;
    }

    /**
     * Accepts any Integer, including null and values outside 0 to 2; the state constants are not
     * consulted here.
     */
    public void setState(final Integer state) {
        this.state = state;
    }

    public void setContractNumber(final String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public void setCustomerName(final String customerName) {
        this.customerName = customerName;
    }

    public void setEstimatedTime(final String estimatedTime) {
        this.estimatedTime = estimatedTime;
    }

    public void setProjectName(final String projectName) {
        this.projectName = projectName;
    }

    public void setFactoryName(final String factoryName) {
        this.factoryName = factoryName;
    }

    public void setConstructionSiteName(final String constructionSiteName) {
        this.constructionSiteName = constructionSiteName;
    }

    /**
     * Stores the value without rounding or range checks. The 0 to 999.99 limit applies only when a
     * validator runs, and the scale given here is the scale equals and hashCode see later.
     */
    public void setHaulDistance(final BigDecimal haulDistance) {
        this.haulDistance = haulDistance;
    }

    public void setConstructionPart(final String constructionPart) {
        this.constructionPart = constructionPart;
    }

    public void setConstructionUnit(final String constructionUnit) {
        this.constructionUnit = constructionUnit;
    }

    public void setEngineering(final String engineering) {
        this.engineering = engineering;
    }

    public void setPouringMethod(final Integer pouringMethod) {
        this.pouringMethod = pouringMethod;
    }

    public void setVolumeIsExpected(final BigDecimal volumeIsExpected) {
        this.volumeIsExpected = volumeIsExpected;
    }

    public void setConcreteStrength(final String concreteStrength) {
        this.concreteStrength = concreteStrength;
    }

    public void setCollapseDegree(final String collapseDegree) {
        this.collapseDegree = collapseDegree;
    }

    public void setCollapseDegreeDeviation(final Integer collapseDegreeDeviation) {
        this.collapseDegreeDeviation = collapseDegreeDeviation;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes the caller makes to
     * that list show through this DTO.
     */
    public void setFeaturesData(final List<FeaturesDto> featuresData) {
        this.featuresData = featuresData;
    }

    public void setVehicles(final Integer vehicles) {
        this.vehicles = vehicles;
    }

    public void setTechnicalRequirement(final String technicalRequirement) {
        this.technicalRequirement = technicalRequirement;
    }

    public void setContactPerson(final String contactPerson) {
        this.contactPerson = contactPerson;
    }

    public void setContactTelephone(final String contactTelephone) {
        this.contactTelephone = contactTelephone;
    }

    public void setDeliveryAddress(final String deliveryAddress) {
        this.deliveryAddress = deliveryAddress;
    }

    public void setSupplyUnit(final String supplyUnit) {
        this.supplyUnit = supplyUnit;
    }

    public void setPriorityBuildingNumber(final Integer priorityBuildingNumber) {
        this.priorityBuildingNumber = priorityBuildingNumber;
    }

    public void setSubcontractProduction(final Integer subcontractProduction) {
        this.subcontractProduction = subcontractProduction;
    }

    public void setRemark(final String remark) {
        this.remark = remark;
    }

    /**
     * Compares the other object field by field in a fixed order. It returns false at the first
     * field that differs and returns true only after all twenty-eight fields match. Each labelled
     * block is a null-safe comparison: breaking out of the label means the pair matched, either
     * both null or equals true. Falling through to return false means they differed, which
     * includes the case where only one side is null.
     */
    @Override
    public boolean equals(final Object o) {
        // The identity shortcut returns true at once, without reading any field.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException.
        if (!(o instanceof TaskUpdateDto)) {
            return false;
        }
        final TaskUpdateDto other = (TaskUpdateDto) o;
        // Asks the other object whether it accepts this one. A subclass that overrides canEqual
        // can therefore refuse equality in both directions, keeping equals symmetric. For two
        // plain TaskUpdateDto objects this check passes.
        if (!other.canEqual(this)) {
            return false;
        }
        // The six Integer fields are compared first with Integer.equals, so two boxes holding 3
        // match even when they are different objects.
        final Object this$state = this.getState();
        final Object other$state = other.getState();
        stateCheck: {
            // Both null counts as a match. If this side is null and the other is not, control
            // skips the else-if and reaches return false.
            if (this$state == null) {
                if (other$state == null) {
                    break stateCheck;
                }
            }
            else if (this$state.equals(other$state)) {
                break stateCheck;
            }
            return false;
        }
        final Object this$pouringMethod = this.getPouringMethod();
        final Object other$pouringMethod = other.getPouringMethod();
        pouringMethodCheck: {
            if (this$pouringMethod == null) {
                if (other$pouringMethod == null) {
                    break pouringMethodCheck;
                }
            }
            else if (this$pouringMethod.equals(other$pouringMethod)) {
                break pouringMethodCheck;
            }
            return false;
        }
        final Object this$collapseDegreeDeviation = this.getCollapseDegreeDeviation();
        final Object other$collapseDegreeDeviation = other.getCollapseDegreeDeviation();
        collapseDegreeDeviationCheck:
        {
            if (this$collapseDegreeDeviation == null) {
                if (other$collapseDegreeDeviation == null) {
                    break collapseDegreeDeviationCheck;
                }
            }
            else if (this$collapseDegreeDeviation.equals(other$collapseDegreeDeviation)) {
                break collapseDegreeDeviationCheck;
            }
            return false;
        }
        final Object this$vehicles = this.getVehicles();
        final Object other$vehicles = other.getVehicles();
        vehiclesCheck:
        {
            if (this$vehicles == null) {
                if (other$vehicles == null) {
                    break vehiclesCheck;
                }
            }
            else if (this$vehicles.equals(other$vehicles)) {
                break vehiclesCheck;
            }
            return false;
        }
        final Object this$priorityBuildingNumber = this.getPriorityBuildingNumber();
        final Object other$priorityBuildingNumber = other.getPriorityBuildingNumber();
        priorityBuildingNumberCheck:
        {
            if (this$priorityBuildingNumber == null) {
                if (other$priorityBuildingNumber == null) {
                    break priorityBuildingNumberCheck;
                }
            }
            else if (this$priorityBuildingNumber.equals(other$priorityBuildingNumber)) {
                break priorityBuildingNumberCheck;
            }
            return false;
        }
        final Object this$subcontractProduction = this.getSubcontractProduction();
        final Object other$subcontractProduction = other.getSubcontractProduction();
        subcontractProductionCheck:
        {
            if (this$subcontractProduction == null) {
                if (other$subcontractProduction == null) {
                    break subcontractProductionCheck;
                }
            }
            else if (this$subcontractProduction.equals(other$subcontractProduction)) {
                break subcontractProductionCheck;
            }
            return false;
        }
        // String fields compare with String.equals, which is exact and case-sensitive, so a
        // difference in letter case or a trailing space makes the DTOs unequal.
        final Object this$taskNumber = this.getTaskNumber();
        final Object other$taskNumber = other.getTaskNumber();
        taskNumberCheck:
        {
            if (this$taskNumber == null) {
                if (other$taskNumber == null) {
                    break taskNumberCheck;
                }
            }
            else if (this$taskNumber.equals(other$taskNumber)) {
                break taskNumberCheck;
            }
            return false;
        }
        final Object this$contractNumber = this.getContractNumber();
        final Object other$contractNumber = other.getContractNumber();
        contractNumberCheck:
        {
            if (this$contractNumber == null) {
                if (other$contractNumber == null) {
                    break contractNumberCheck;
                }
            }
            else if (this$contractNumber.equals(other$contractNumber)) {
                break contractNumberCheck;
            }
            return false;
        }
        final Object this$organizationName = this.getOrganizationName();
        final Object other$organizationName = other.getOrganizationName();
        organizationNameCheck:
        {
            if (this$organizationName == null) {
                if (other$organizationName == null) {
                    break organizationNameCheck;
                }
            }
            else if (this$organizationName.equals(other$organizationName)) {
                break organizationNameCheck;
            }
            return false;
        }
        final Object this$customerName = this.getCustomerName();
        final Object other$customerName = other.getCustomerName();
        customerNameCheck:
        {
            if (this$customerName == null) {
                if (other$customerName == null) {
                    break customerNameCheck;
                }
            }
            else if (this$customerName.equals(other$customerName)) {
                break customerNameCheck;
            }
            return false;
        }
        final Object this$estimatedTime = this.getEstimatedTime();
        final Object other$estimatedTime = other.getEstimatedTime();
        estimatedTimeCheck:
        {
            if (this$estimatedTime == null) {
                if (other$estimatedTime == null) {
                    break estimatedTimeCheck;
                }
            }
            else if (this$estimatedTime.equals(other$estimatedTime)) {
                break estimatedTimeCheck;
            }
            return false;
        }
        final Object this$projectName = this.getProjectName();
        final Object other$projectName = other.getProjectName();
        projectNameCheck:
        {
            if (this$projectName == null) {
                if (other$projectName == null) {
                    break projectNameCheck;
                }
            }
            else if (this$projectName.equals(other$projectName)) {
                break projectNameCheck;
            }
            return false;
        }
        final Object this$factoryName = this.getFactoryName();
        final Object other$factoryName = other.getFactoryName();
        factoryNameCheck:
        {
            if (this$factoryName == null) {
                if (other$factoryName == null) {
                    break factoryNameCheck;
                }
            }
            else if (this$factoryName.equals(other$factoryName)) {
                break factoryNameCheck;
            }
            return false;
        }
        final Object this$constructionSiteName = this.getConstructionSiteName();
        final Object other$constructionSiteName = other.getConstructionSiteName();
        constructionSiteNameCheck:
        {
            if (this$constructionSiteName == null) {
                if (other$constructionSiteName == null) {
                    break constructionSiteNameCheck;
                }
            }
            else if (this$constructionSiteName.equals(other$constructionSiteName)) {
                break constructionSiteNameCheck;
            }
            return false;
        }
        // BigDecimal.equals checks scale as well as value. A haulDistance of 12.5 against 12.50
        // fails this block and the whole comparison returns false, even though compareTo would
        // give 0.
        final Object this$haulDistance = this.getHaulDistance();
        final Object other$haulDistance = other.getHaulDistance();
        haulDistanceCheck:
        {
            if (this$haulDistance == null) {
                if (other$haulDistance == null) {
                    break haulDistanceCheck;
                }
            }
            else if (this$haulDistance.equals(other$haulDistance)) {
                break haulDistanceCheck;
            }
            return false;
        }
        final Object this$constructionPart = this.getConstructionPart();
        final Object other$constructionPart = other.getConstructionPart();
        constructionPartCheck:
        {
            if (this$constructionPart == null) {
                if (other$constructionPart == null) {
                    break constructionPartCheck;
                }
            }
            else if (this$constructionPart.equals(other$constructionPart)) {
                break constructionPartCheck;
            }
            return false;
        }
        final Object this$constructionUnit = this.getConstructionUnit();
        final Object other$constructionUnit = other.getConstructionUnit();
        constructionUnitCheck:
        {
            if (this$constructionUnit == null) {
                if (other$constructionUnit == null) {
                    break constructionUnitCheck;
                }
            }
            else if (this$constructionUnit.equals(other$constructionUnit)) {
                break constructionUnitCheck;
            }
            return false;
        }
        final Object this$engineering = this.getEngineering();
        final Object other$engineering = other.getEngineering();
        engineeringCheck:
        {
            if (this$engineering == null) {
                if (other$engineering == null) {
                    break engineeringCheck;
                }
            }
            else if (this$engineering.equals(other$engineering)) {
                break engineeringCheck;
            }
            return false;
        }
        // The same scale rule as haulDistance applies here: a volume of 100 and one of 100.00 are
        // unequal, so numeric equality needs both values brought to one scale before comparing.
        final Object this$volumeIsExpected = this.getVolumeIsExpected();
        final Object other$volumeIsExpected = other.getVolumeIsExpected();
        volumeIsExpectedCheck:
        {
            if (this$volumeIsExpected == null) {
                if (other$volumeIsExpected == null) {
                    break volumeIsExpectedCheck;
                }
            }
            else if (this$volumeIsExpected.equals(other$volumeIsExpected)) {
                break volumeIsExpectedCheck;
            }
            return false;
        }
        final Object this$concreteStrength = this.getConcreteStrength();
        final Object other$concreteStrength = other.getConcreteStrength();
        concreteStrengthCheck:
        {
            if (this$concreteStrength == null) {
                if (other$concreteStrength == null) {
                    break concreteStrengthCheck;
                }
            }
            else if (this$concreteStrength.equals(other$concreteStrength)) {
                break concreteStrengthCheck;
            }
            return false;
        }
        final Object this$collapseDegree = this.getCollapseDegree();
        final Object other$collapseDegree = other.getCollapseDegree();
        collapseDegreeCheck:
        {
            if (this$collapseDegree == null) {
                if (other$collapseDegree == null) {
                    break collapseDegreeCheck;
                }
            }
            else if (this$collapseDegree.equals(other$collapseDegree)) {
                break collapseDegreeCheck;
            }
            return false;
        }
        // List equality goes element by element in order and uses each FeaturesDto's equals. The
        // same features in a different order, or an empty list against null, make the DTOs
        // unequal.
        final Object this$featuresData = this.getFeaturesData();
        final Object other$featuresData = other.getFeaturesData();
        featuresDataCheck:
        {
            if (this$featuresData == null) {
                if (other$featuresData == null) {
                    break featuresDataCheck;
                }
            }
            else if (this$featuresData.equals(other$featuresData)) {
                break featuresDataCheck;
            }
            return false;
        }
        final Object this$technicalRequirement = this.getTechnicalRequirement();
        final Object other$technicalRequirement = other.getTechnicalRequirement();
        technicalRequirementCheck:
        {
            if (this$technicalRequirement == null) {
                if (other$technicalRequirement == null) {
                    break technicalRequirementCheck;
                }
            }
            else if (this$technicalRequirement.equals(other$technicalRequirement)) {
                break technicalRequirementCheck;
            }
            return false;
        }
        final Object this$contactPerson = this.getContactPerson();
        final Object other$contactPerson = other.getContactPerson();
        contactPersonCheck:
        {
            if (this$contactPerson == null) {
                if (other$contactPerson == null) {
                    break contactPersonCheck;
                }
            }
            else if (this$contactPerson.equals(other$contactPerson)) {
                break contactPersonCheck;
            }
            return false;
        }
        final Object this$contactTelephone = this.getContactTelephone();
        final Object other$contactTelephone = other.getContactTelephone();
        contactTelephoneCheck:
        {
            if (this$contactTelephone == null) {
                if (other$contactTelephone == null) {
                    break contactTelephoneCheck;
                }
            }
            else if (this$contactTelephone.equals(other$contactTelephone)) {
                break contactTelephoneCheck;
            }
            return false;
        }
        final Object this$deliveryAddress = this.getDeliveryAddress();
        final Object other$deliveryAddress = other.getDeliveryAddress();
        deliveryAddressCheck:
        {
            if (this$deliveryAddress == null) {
                if (other$deliveryAddress == null) {
                    break deliveryAddressCheck;
                }
            }
            else if (this$deliveryAddress.equals(other$deliveryAddress)) {
                break deliveryAddressCheck;
            }
            return false;
        }
        final Object this$supplyUnit = this.getSupplyUnit();
        final Object other$supplyUnit = other.getSupplyUnit();
        supplyUnitCheck:
        {
            if (this$supplyUnit == null) {
                if (other$supplyUnit == null) {
                    break supplyUnitCheck;
                }
            }
            else if (this$supplyUnit.equals(other$supplyUnit)) {
                break supplyUnitCheck;
            }
            return false;
        }
        // The last field needs no label: its null-safe result is returned directly, because every
        // earlier field has already matched.
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null) {
            if (other$remark == null) {
                return true;
            }
        }
        else if (this$remark.equals(other$remark)) {
            return true;
        }
        return false;
    }

    /**
     * Returns true for any TaskUpdateDto, including subclasses. Since equals calls it on the other
     * object, a subclass with extra fields can override it to reject plain TaskUpdateDto
     * instances, and both directions of equals then agree.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof TaskUpdateDto;
    }

    /**
     * Folds every field into one int as result = result * 59 + fieldHash, starting from 1 and
     * using 43 for a null field. It covers the same fields equals compares, so equal DTOs get
     * equal hashes. With all fields null, the first steps give 1 * 59 + 43 = 102 and then 102 * 59
     * + 43 = 6061. Later steps overflow and wrap around as int arithmetic does.
     */
    @Override
    public int hashCode() {
        // PRIME only names the multiplier. The lines below use the literal 59, so changing this
        // constant alone changes no result.
        final int PRIME = 59;
        int result = 1;
        final Object $state = this.getState();
        // Worked example: with state set to 1, the running value becomes 1 * 59 +
        // Integer.valueOf(1).hashCode() = 59 + 1 = 60 before pouringMethod is added.
        result = result * 59 + (($state == null) ? 43 : $state.hashCode());
        final Object $pouringMethod = this.getPouringMethod();
        result = result * 59 + (($pouringMethod == null) ? 43 : $pouringMethod.hashCode());
        final Object $collapseDegreeDeviation = this.getCollapseDegreeDeviation();
        result = result * 59 + (($collapseDegreeDeviation == null) ? 43 : $collapseDegreeDeviation.hashCode());
        final Object $vehicles = this.getVehicles();
        result = result * 59 + (($vehicles == null) ? 43 : $vehicles.hashCode());
        final Object $priorityBuildingNumber = this.getPriorityBuildingNumber();
        result = result * 59 + (($priorityBuildingNumber == null) ? 43 : $priorityBuildingNumber.hashCode());
        final Object $subcontractProduction = this.getSubcontractProduction();
        result = result * 59 + (($subcontractProduction == null) ? 43 : $subcontractProduction.hashCode());
        final Object $taskNumber = this.getTaskNumber();
        result = result * 59 + (($taskNumber == null) ? 43 : $taskNumber.hashCode());
        final Object $contractNumber = this.getContractNumber();
        result = result * 59 + (($contractNumber == null) ? 43 : $contractNumber.hashCode());
        final Object $organizationName = this.getOrganizationName();
        result = result * 59 + (($organizationName == null) ? 43 : $organizationName.hashCode());
        final Object $customerName = this.getCustomerName();
        result = result * 59 + (($customerName == null) ? 43 : $customerName.hashCode());
        final Object $estimatedTime = this.getEstimatedTime();
        result = result * 59 + (($estimatedTime == null) ? 43 : $estimatedTime.hashCode());
        final Object $projectName = this.getProjectName();
        result = result * 59 + (($projectName == null) ? 43 : $projectName.hashCode());
        final Object $factoryName = this.getFactoryName();
        result = result * 59 + (($factoryName == null) ? 43 : $factoryName.hashCode());
        final Object $constructionSiteName = this.getConstructionSiteName();
        result = result * 59 + (($constructionSiteName == null) ? 43 : $constructionSiteName.hashCode());
        // BigDecimal.hashCode depends on scale, which matches equals. Values such as 12.5 and
        // 12.50 therefore act as separate keys in a HashSet or HashMap, because equals already
        // tells them apart.
        final Object $haulDistance = this.getHaulDistance();
        result = result * 59 + (($haulDistance == null) ? 43 : $haulDistance.hashCode());
        final Object $constructionPart = this.getConstructionPart();
        result = result * 59 + (($constructionPart == null) ? 43 : $constructionPart.hashCode());
        final Object $constructionUnit = this.getConstructionUnit();
        result = result * 59 + (($constructionUnit == null) ? 43 : $constructionUnit.hashCode());
        final Object $engineering = this.getEngineering();
        result = result * 59 + (($engineering == null) ? 43 : $engineering.hashCode());
        final Object $volumeIsExpected = this.getVolumeIsExpected();
        result = result * 59 + (($volumeIsExpected == null) ? 43 : $volumeIsExpected.hashCode());
        final Object $concreteStrength = this.getConcreteStrength();
        result = result * 59 + (($concreteStrength == null) ? 43 : $concreteStrength.hashCode());
        final Object $collapseDegree = this.getCollapseDegree();
        result = result * 59 + (($collapseDegree == null) ? 43 : $collapseDegree.hashCode());
        // The list's hash comes from its elements in order. Changing the list after the DTO has
        // gone into a HashSet, or become a HashMap key, changes this value, and the entry can then
        // no longer be found.
        final Object $featuresData = this.getFeaturesData();
        result = result * 59 + (($featuresData == null) ? 43 : $featuresData.hashCode());
        final Object $technicalRequirement = this.getTechnicalRequirement();
        result = result * 59 + (($technicalRequirement == null) ? 43 : $technicalRequirement.hashCode());
        final Object $contactPerson = this.getContactPerson();
        result = result * 59 + (($contactPerson == null) ? 43 : $contactPerson.hashCode());
        final Object $contactTelephone = this.getContactTelephone();
        result = result * 59 + (($contactTelephone == null) ? 43 : $contactTelephone.hashCode());
        final Object $deliveryAddress = this.getDeliveryAddress();
        result = result * 59 + (($deliveryAddress == null) ? 43 : $deliveryAddress.hashCode());
        final Object $supplyUnit = this.getSupplyUnit();
        result = result * 59 + (($supplyUnit == null) ? 43 : $supplyUnit.hashCode());
        final Object $remark = this.getRemark();
        result = result * 59 + (($remark == null) ? 43 : $remark.hashCode());
        return result;
    }

    /**
     * Builds the text from every getter in declaration order, printing a null field as null. The
     * featuresData part uses the list's own toString, so its content depends on
     * FeaturesDto.toString.
     */
    @Override
    public String toString() {
        return "TaskUpdateDto(taskNumber=" + this.getTaskNumber() + ", state=" + this.getState() + ", contractNumber=" + this.getContractNumber() + ", organizationName=" + this.getOrganizationName() + ", customerName=" + this.getCustomerName() + ", estimatedTime=" + this.getEstimatedTime() + ", projectName=" + this.getProjectName() + ", factoryName=" + this.getFactoryName() + ", constructionSiteName=" + this.getConstructionSiteName() + ", haulDistance=" + this.getHaulDistance() + ", constructionPart=" + this.getConstructionPart() + ", constructionUnit=" + this.getConstructionUnit() + ", engineering=" + this.getEngineering() + ", pouringMethod=" + this.getPouringMethod() + ", volumeIsExpected=" + this.getVolumeIsExpected() + ", concreteStrength=" + this.getConcreteStrength() + ", collapseDegree=" + this.getCollapseDegree() + ", collapseDegreeDeviation=" + this.getCollapseDegreeDeviation() + ", featuresData=" + this.getFeaturesData() + ", vehicles=" + this.getVehicles() + ", technicalRequirement=" + this.getTechnicalRequirement() + ", contactPerson=" + this.getContactPerson() + ", contactTelephone=" + this.getContactTelephone() + ", deliveryAddress=" + this.getDeliveryAddress() + ", supplyUnit=" + this.getSupplyUnit() + ", priorityBuildingNumber=" + this.getPriorityBuildingNumber() + ", subcontractProduction=" + this.getSubcontractProduction() + ", remark=" + this.getRemark() + ")";
    }
}
