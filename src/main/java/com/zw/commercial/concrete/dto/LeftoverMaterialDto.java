/*
 * Carries one leftover or returned concrete record between layers: the dispatch order it came
 * from, the vehicle, the carried and leftover volumes, integer-coded type, handling and review
 * fields, the receiving task when material is rolled out, and creator, updater and reviewer audit
 * data. Every field is written and read through a plain setter and getter with no validation, so
 * nulls and out-of-range codes are stored exactly as given. Equality, hashing and the text form
 * each read every field through its getter in one fixed order. Each timestamp is kept both as a
 * LocalDateTime and as a String, and nothing here derives one from the other, so callers must fill
 * both.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;
import java.time.LocalDateTime;

/**
 * 剩料信息
 */
public class LeftoverMaterialDto {

    /**
     * Record identifier; it is the first field compared in equals and the first folded into
     * hashCode, but equality still depends on every other field as well, so two objects with the
     * same id but a different remark are unequal.
     */
    @ApiModelProperty("剩料表")
    private Long id;

    /**
     * Serial text of the leftover record, held apart from the numeric id; nothing in this class
     * keeps the two in step.
     */
    @ApiModelProperty("剩料流水号")
    private String number;

    /**
     * The dispatch order is held both as this numeric id and as the dispatchNumber text below;
     * each setter changes only its own field, so a caller that switches dispatch must update both.
     */
    @ApiModelProperty("出车单id")
    private Long dispatchId;

    @ApiModelProperty("出车单号")
    private String dispatchNumber;

    @ApiModelProperty("工地名称")
    private String constructionSite;

    /**
     * The vehicle is identified twice, by its alias here and by the plate in brand below; both are
     * free text with no format check.
     */
    @ApiModelProperty("车辆别名(车号)")
    private String vehicleAliases;

    @ApiModelProperty("车牌号")
    private String brand;

    /**
     * Volumes are BigDecimal and keep the scale they were given; because equals and hashCode are
     * scale-sensitive, 8.0 in one record and 8.00 in another make the two records unequal.
     */
    @ApiModelProperty("核定承载量")
    private BigDecimal loadBearingCapacity;

    @ApiModelProperty("运输方量")
    private BigDecimal carryingCapacity;

    /**
     * No relation between carried, leftover and rolled-out volume is checked here; a leftover
     * larger than the carried volume is stored as is, so any such rule has to be applied by the
     * caller before setting.
     */
    @ApiModelProperty("剩退方量")
    private BigDecimal leftoverCapacity;

    @ApiModelProperty("转出方量")
    private BigDecimal rollOutCapacity;

    /**
     * Held as a plain Integer rather than an enum, so the codes in the annotation are the only
     * contract; a value outside them, or null, is accepted and compared like any other value.
     */
    @ApiModelProperty("剩退类别，0：剩料；1：退料；")
    private Integer leftType;

    /**
     * The roll-out fields below (rollOutFlag, rollOutWay, rollOutTask, rollOutCapacity) are set
     * independently, and this class does not tie a handling code of 0 to a roll-out flag of 1.
     */
    @ApiModelProperty("处理方式，0：转出；1：分离；2：损失；")
    private Integer dealType;

    @ApiModelProperty("任务单号")
    private String taskNumber;

    @ApiModelProperty("合同号")
    private String contractNumber;

    @ApiModelProperty("是否转出, 0：否；1：是；")
    private Integer rollOutFlag;

    @ApiModelProperty("转出方式，0:厂内; 1:厂外;")
    private Integer rollOutWay;

    /**
     * The receiving task is held by number here and by id in rollOutTask; the two are set
     * separately and are not checked against each other.
     */
    @ApiModelProperty("接收任务单号")
    private String rollOutTaskNumber;

    @ApiModelProperty("接受任务单ID")
    private Long rollOutTask;

    /**
     * Integer count kept with the receiving task; it has no default, so it stays null until a
     * caller sets it.
     */
    @ApiModelProperty("接受任务单三方车次")
    private Integer rollOutThirdCarryTimes;

    /**
     * Review state; it says whether review has happened, while checkResult below records the
     * outcome code of that review.
     */
    @ApiModelProperty("审核状态，0:待审; 1:已审;")
    private Integer status;

    @ApiModelProperty("剩料原因id")
    private Long leftoverReasonId;

    @ApiModelProperty("剩料原因名称")
    private String leftoverReason;

    @ApiModelProperty("备注")
    private String remark;

    /**
     * Outcome code held apart from status; like the other codes it is an unchecked Integer and
     * takes part in equals and hashCode.
     */
    @ApiModelProperty("审核结果，0：成功；2：任务单状态异常；3：接收任务单状态异常; 4：发货方量不足以剩退")
    private Integer checkResult;

    /**
     * Typed review time; it carries no annotation, so only checkTimeStr below is described in the
     * API model, and the two are set through separate setters.
     */
    private LocalDateTime checkTime;

    @ApiModelProperty("审核时间")
    private String checkTimeStr;

    /**
     * 审核用户
     */
    @ApiModelProperty("审核人")
    private String checkUsername;

    /**
     * Typed creation time, paired with createDataTimeStr; neither is filled from the other here.
     */
    private LocalDateTime createDataTime;

    @ApiModelProperty("创建时间")
    private String createDataTimeStr;

    @ApiModelProperty("创建人")
    private String createDataUsername;

    /**
     * Typed last-change time, paired with updateDataTimeStr in the same unlinked way as the other
     * timestamps.
     */
    private LocalDateTime updateDataTime;

    @ApiModelProperty("最后修改时间")
    private String updateDataTimeStr;

    @ApiModelProperty("修改人")
    private String updateDataUsername;

    /**
     * Getters return the stored reference directly; Long, String, BigDecimal and LocalDateTime are
     * immutable, so handing them out cannot change this object.
     */
    public Long getId() {
        return this.id;
    }

    public String getNumber() {
        return this.number;
    }

    public Long getDispatchId() {
        return this.dispatchId;
    }

    public String getDispatchNumber() {
        return this.dispatchNumber;
    }

    public String getConstructionSite() {
        return this.constructionSite;
    }

    public String getVehicleAliases() {
        return this.vehicleAliases;
    }

    public String getBrand() {
        return this.brand;
    }

    public BigDecimal getLoadBearingCapacity() {
        return this.loadBearingCapacity;
    }

    public BigDecimal getCarryingCapacity() {
        return this.carryingCapacity;
    }

    /**
     * Returns the leftover volume with the scale it was stored with; use compareTo rather than
     * equals when comparing it to another amount by value.
     */
    public BigDecimal getLeftoverCapacity() {
        return this.leftoverCapacity;
    }

    public BigDecimal getRollOutCapacity() {
        return this.rollOutCapacity;
    }

    public Integer getLeftType() {
        return this.leftType;
    }

    public Integer getDealType() {
        return this.dealType;
    }

    public String getTaskNumber() {
        return this.taskNumber;
    }

    public String getContractNumber() {
        return this.contractNumber;
    }

    public Integer getRollOutFlag() {
        return this.rollOutFlag;
    }

    public Integer getRollOutWay() {
        return this.rollOutWay;
    }

    public String getRollOutTaskNumber() {
        return this.rollOutTaskNumber;
    }

    public Long getRollOutTask() {
        return this.rollOutTask;
    }

    public Integer getRollOutThirdCarryTimes() {
        return this.rollOutThirdCarryTimes;
    }

    public Integer getStatus() {
        return this.status;
    }

    public Long getLeftoverReasonId() {
        return this.leftoverReasonId;
    }

    public String getLeftoverReason() {
        return this.leftoverReason;
    }

    public String getRemark() {
        return this.remark;
    }

    public Integer getCheckResult() {
        return this.checkResult;
    }

    /**
     * Returns the typed review time; the display text is read from getCheckTimeStr instead.
     */
    public LocalDateTime getCheckTime() {
        return this.checkTime;
    }

    public String getCheckTimeStr() {
        return this.checkTimeStr;
    }

    public String getCheckUsername() {
        return this.checkUsername;
    }

    public LocalDateTime getCreateDataTime() {
        return this.createDataTime;
    }

    public String getCreateDataTimeStr() {
        return this.createDataTimeStr;
    }

    public String getCreateDataUsername() {
        return this.createDataUsername;
    }

    public LocalDateTime getUpdateDataTime() {
        return this.updateDataTime;
    }

    public String getUpdateDataTimeStr() {
        return this.updateDataTimeStr;
    }

    public String getUpdateDataUsername() {
        return this.updateDataUsername;
    }

    /**
     * Setters assign without checks or copying; passing null clears the field, and because equals
     * and hashCode read these fields, changing one after the object is stored in a HashSet or used
     * as a HashMap key leaves it in the wrong bucket.
     */
    public void setId(Long id) {
        this.id = id;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setDispatchId(Long dispatchId) {
        this.dispatchId = dispatchId;
    }

    public void setDispatchNumber(String dispatchNumber) {
        this.dispatchNumber = dispatchNumber;
    }

    public void setConstructionSite(String constructionSite) {
        this.constructionSite = constructionSite;
    }

    public void setVehicleAliases(String vehicleAliases) {
        this.vehicleAliases = vehicleAliases;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setLoadBearingCapacity(BigDecimal loadBearingCapacity) {
        this.loadBearingCapacity = loadBearingCapacity;
    }

    public void setCarryingCapacity(BigDecimal carryingCapacity) {
        this.carryingCapacity = carryingCapacity;
    }

    /**
     * Stored with whatever scale the caller supplies; normalise the scale before setting if
     * records will later be compared with equals.
     */
    public void setLeftoverCapacity(BigDecimal leftoverCapacity) {
        this.leftoverCapacity = leftoverCapacity;
    }

    public void setRollOutCapacity(BigDecimal rollOutCapacity) {
        this.rollOutCapacity = rollOutCapacity;
    }

    /**
     * Accepts any Integer, including null or a value outside the documented codes.
     */
    public void setLeftType(Integer leftType) {
        this.leftType = leftType;
    }

    public void setDealType(Integer dealType) {
        this.dealType = dealType;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setContractNumber(String contractNumber) {
        this.contractNumber = contractNumber;
    }

    public void setRollOutFlag(Integer rollOutFlag) {
        this.rollOutFlag = rollOutFlag;
    }

    public void setRollOutWay(Integer rollOutWay) {
        this.rollOutWay = rollOutWay;
    }

    public void setRollOutTaskNumber(String rollOutTaskNumber) {
        this.rollOutTaskNumber = rollOutTaskNumber;
    }

    /**
     * Sets only the receiving task id; rollOutTaskNumber is left untouched.
     */
    public void setRollOutTask(Long rollOutTask) {
        this.rollOutTask = rollOutTask;
    }

    public void setRollOutThirdCarryTimes(Integer rollOutThirdCarryTimes) {
        this.rollOutThirdCarryTimes = rollOutThirdCarryTimes;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public void setLeftoverReasonId(Long leftoverReasonId) {
        this.leftoverReasonId = leftoverReasonId;
    }

    public void setLeftoverReason(String leftoverReason) {
        this.leftoverReason = leftoverReason;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setCheckResult(Integer checkResult) {
        this.checkResult = checkResult;
    }

    /**
     * Sets only the typed value; checkTimeStr keeps its old text and must be set separately if it
     * is shown.
     */
    public void setCheckTime(LocalDateTime checkTime) {
        this.checkTime = checkTime;
    }

    public void setCheckTimeStr(String checkTimeStr) {
        this.checkTimeStr = checkTimeStr;
    }

    public void setCheckUsername(String checkUsername) {
        this.checkUsername = checkUsername;
    }

    /**
     * Sets only the typed creation time; createDataTimeStr is not refreshed.
     */
    public void setCreateDataTime(LocalDateTime createDataTime) {
        this.createDataTime = createDataTime;
    }

    public void setCreateDataTimeStr(String createDataTimeStr) {
        this.createDataTimeStr = createDataTimeStr;
    }

    public void setCreateDataUsername(String createDataUsername) {
        this.createDataUsername = createDataUsername;
    }

    /**
     * Sets only the typed update time; updateDataTimeStr is not refreshed.
     */
    public void setUpdateDataTime(LocalDateTime updateDataTime) {
        this.updateDataTime = updateDataTime;
    }

    public void setUpdateDataTimeStr(String updateDataTimeStr) {
        this.updateDataTimeStr = updateDataTimeStr;
    }

    public void setUpdateDataUsername(String updateDataUsername) {
        this.updateDataUsername = updateDataUsername;
    }

    /**
     * Two records are equal only when every field matches, compared null-safely in the fixed order
     * below and stopping at the first mismatch; both sides are read through getters, so a subclass
     * that overrides a getter changes what is compared.
     */
    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same instance is equal without reading any field.
        if (o == this) return true;
        // Rejects null and unrelated types; instanceof is false for null, so no separate null
        // check is needed.
        if (!(o instanceof LeftoverMaterialDto)) return false;
        final LeftoverMaterialDto other = (LeftoverMaterialDto) o;
        // Asks the other object whether it accepts this class; a subclass that overrides canEqual
        // to require its own type makes this return false, keeping a.equals(b) and b.equals(a) in
        // agreement.
        if (!other.canEqual(this)) return false;
        final Object this$id = this.getId();
        final Object other$id = other.getId();
        // Null-safe pattern used for every field: both null counts as equal, exactly one null is
        // unequal, otherwise the value's own equals decides. Example: id 5 against id 5 passes, id
        // null against id 5 returns false.
        if (this$id == null ? other$id != null : !this$id.equals(other$id)) return false;
        final Object this$dispatchId = this.getDispatchId();
        final Object other$dispatchId = other.getDispatchId();
        if (this$dispatchId == null ? other$dispatchId != null : !this$dispatchId.equals(other$dispatchId))
            return false;
        // Integer codes compare by value through Integer.equals, not by reference, so two
        // separately boxed 300 values still match.
        final Object this$leftType = this.getLeftType();
        final Object other$leftType = other.getLeftType();
        if (this$leftType == null ? other$leftType != null : !this$leftType.equals(other$leftType)) return false;
        final Object this$dealType = this.getDealType();
        final Object other$dealType = other.getDealType();
        if (this$dealType == null ? other$dealType != null : !this$dealType.equals(other$dealType)) return false;
        final Object this$rollOutFlag = this.getRollOutFlag();
        final Object other$rollOutFlag = other.getRollOutFlag();
        if (this$rollOutFlag == null ? other$rollOutFlag != null : !this$rollOutFlag.equals(other$rollOutFlag))
            return false;
        final Object this$rollOutWay = this.getRollOutWay();
        final Object other$rollOutWay = other.getRollOutWay();
        if (this$rollOutWay == null ? other$rollOutWay != null : !this$rollOutWay.equals(other$rollOutWay))
            return false;
        // Receiving task id and number are compared as two separate fields, so a record whose id
        // matches but whose number text differs is unequal.
        final Object this$rollOutTask = this.getRollOutTask();
        final Object other$rollOutTask = other.getRollOutTask();
        if (this$rollOutTask == null ? other$rollOutTask != null : !this$rollOutTask.equals(other$rollOutTask))
            return false;
        final Object this$rollOutThirdCarryTimes = this.getRollOutThirdCarryTimes();
        final Object other$rollOutThirdCarryTimes = other.getRollOutThirdCarryTimes();
        if (this$rollOutThirdCarryTimes == null ? other$rollOutThirdCarryTimes != null : !this$rollOutThirdCarryTimes.equals(other$rollOutThirdCarryTimes))
            return false;
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        if (this$status == null ? other$status != null : !this$status.equals(other$status)) return false;
        final Object this$leftoverReasonId = this.getLeftoverReasonId();
        final Object other$leftoverReasonId = other.getLeftoverReasonId();
        if (this$leftoverReasonId == null ? other$leftoverReasonId != null : !this$leftoverReasonId.equals(other$leftoverReasonId))
            return false;
        final Object this$checkResult = this.getCheckResult();
        final Object other$checkResult = other.getCheckResult();
        if (this$checkResult == null ? other$checkResult != null : !this$checkResult.equals(other$checkResult))
            return false;
        // String fields start here; String.equals is case-sensitive and exact, so values that
        // differ only in case or trailing spaces are unequal.
        final Object this$number = this.getNumber();
        final Object other$number = other.getNumber();
        if (this$number == null ? other$number != null : !this$number.equals(other$number)) return false;
        final Object this$dispatchNumber = this.getDispatchNumber();
        final Object other$dispatchNumber = other.getDispatchNumber();
        if (this$dispatchNumber == null ? other$dispatchNumber != null : !this$dispatchNumber.equals(other$dispatchNumber))
            return false;
        final Object this$constructionSite = this.getConstructionSite();
        final Object other$constructionSite = other.getConstructionSite();
        if (this$constructionSite == null ? other$constructionSite != null : !this$constructionSite.equals(other$constructionSite))
            return false;
        final Object this$vehicleAliases = this.getVehicleAliases();
        final Object other$vehicleAliases = other.getVehicleAliases();
        if (this$vehicleAliases == null ? other$vehicleAliases != null : !this$vehicleAliases.equals(other$vehicleAliases))
            return false;
        final Object this$brand = this.getBrand();
        final Object other$brand = other.getBrand();
        if (this$brand == null ? other$brand != null : !this$brand.equals(other$brand)) return false;
        // BigDecimal.equals compares value and scale: 10 and 10.0 are unequal here even though
        // compareTo calls them equal, so records built from sources that format volumes
        // differently will not match.
        final Object this$loadBearingCapacity = this.getLoadBearingCapacity();
        final Object other$loadBearingCapacity = other.getLoadBearingCapacity();
        if (this$loadBearingCapacity == null ? other$loadBearingCapacity != null : !this$loadBearingCapacity.equals(other$loadBearingCapacity))
            return false;
        final Object this$carryingCapacity = this.getCarryingCapacity();
        final Object other$carryingCapacity = other.getCarryingCapacity();
        if (this$carryingCapacity == null ? other$carryingCapacity != null : !this$carryingCapacity.equals(other$carryingCapacity))
            return false;
        final Object this$leftoverCapacity = this.getLeftoverCapacity();
        final Object other$leftoverCapacity = other.getLeftoverCapacity();
        if (this$leftoverCapacity == null ? other$leftoverCapacity != null : !this$leftoverCapacity.equals(other$leftoverCapacity))
            return false;
        final Object this$rollOutCapacity = this.getRollOutCapacity();
        final Object other$rollOutCapacity = other.getRollOutCapacity();
        if (this$rollOutCapacity == null ? other$rollOutCapacity != null : !this$rollOutCapacity.equals(other$rollOutCapacity))
            return false;
        final Object this$taskNumber = this.getTaskNumber();
        final Object other$taskNumber = other.getTaskNumber();
        if (this$taskNumber == null ? other$taskNumber != null : !this$taskNumber.equals(other$taskNumber))
            return false;
        final Object this$contractNumber = this.getContractNumber();
        final Object other$contractNumber = other.getContractNumber();
        if (this$contractNumber == null ? other$contractNumber != null : !this$contractNumber.equals(other$contractNumber))
            return false;
        final Object this$rollOutTaskNumber = this.getRollOutTaskNumber();
        final Object other$rollOutTaskNumber = other.getRollOutTaskNumber();
        if (this$rollOutTaskNumber == null ? other$rollOutTaskNumber != null : !this$rollOutTaskNumber.equals(other$rollOutTaskNumber))
            return false;
        final Object this$leftoverReason = this.getLeftoverReason();
        final Object other$leftoverReason = other.getLeftoverReason();
        if (this$leftoverReason == null ? other$leftoverReason != null : !this$leftoverReason.equals(other$leftoverReason))
            return false;
        final Object this$remark = this.getRemark();
        final Object other$remark = other.getRemark();
        if (this$remark == null ? other$remark != null : !this$remark.equals(other$remark)) return false;
        // LocalDateTime compares down to the nanosecond, and its String companion is compared too,
        // so both the timestamp and its text must match.
        final Object this$checkTime = this.getCheckTime();
        final Object other$checkTime = other.getCheckTime();
        if (this$checkTime == null ? other$checkTime != null : !this$checkTime.equals(other$checkTime))
            return false;
        final Object this$checkTimeStr = this.getCheckTimeStr();
        final Object other$checkTimeStr = other.getCheckTimeStr();
        if (this$checkTimeStr == null ? other$checkTimeStr != null : !this$checkTimeStr.equals(other$checkTimeStr))
            return false;
        final Object this$checkUsername = this.getCheckUsername();
        final Object other$checkUsername = other.getCheckUsername();
        if (this$checkUsername == null ? other$checkUsername != null : !this$checkUsername.equals(other$checkUsername))
            return false;
        // Audit fields take part in equality, so the same record loaded before and after an update
        // differs through updateDataTime and updateDataUsername alone.
        final Object this$createDataTime = this.getCreateDataTime();
        final Object other$createDataTime = other.getCreateDataTime();
        if (this$createDataTime == null ? other$createDataTime != null : !this$createDataTime.equals(other$createDataTime))
            return false;
        final Object this$createDataTimeStr = this.getCreateDataTimeStr();
        final Object other$createDataTimeStr = other.getCreateDataTimeStr();
        if (this$createDataTimeStr == null ? other$createDataTimeStr != null : !this$createDataTimeStr.equals(other$createDataTimeStr))
            return false;
        final Object this$createDataUsername = this.getCreateDataUsername();
        final Object other$createDataUsername = other.getCreateDataUsername();
        if (this$createDataUsername == null ? other$createDataUsername != null : !this$createDataUsername.equals(other$createDataUsername))
            return false;
        final Object this$updateDataTime = this.getUpdateDataTime();
        final Object other$updateDataTime = other.getUpdateDataTime();
        if (this$updateDataTime == null ? other$updateDataTime != null : !this$updateDataTime.equals(other$updateDataTime))
            return false;
        final Object this$updateDataTimeStr = this.getUpdateDataTimeStr();
        final Object other$updateDataTimeStr = other.getUpdateDataTimeStr();
        if (this$updateDataTimeStr == null ? other$updateDataTimeStr != null : !this$updateDataTimeStr.equals(other$updateDataTimeStr))
            return false;
        final Object this$updateDataUsername = this.getUpdateDataUsername();
        final Object other$updateDataUsername = other.getUpdateDataUsername();
        if (this$updateDataUsername == null ? other$updateDataUsername != null : !this$updateDataUsername.equals(other$updateDataUsername))
            return false;
        // Reached only when every field matched.
        return true;
    }

    /**
     * Hook for subclasses: returns true for any LeftoverMaterialDto, subclasses included; equals
     * calls it on the other object, not on this one.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LeftoverMaterialDto;
    }

    /**
     * Folds every field into one int in the same order as equals, so equal objects always hash
     * alike; any field added to or removed from equals must be mirrored here and in toString.
     */
    @Override
    public int hashCode() {
        // Each step multiplies the running total by 59 and adds the field's hash, or 43 for null.
        // Example: with id and dispatchId both null, result goes 1, then 1*59+43 = 102, then
        // 102*59+43 = 6061.
        final int PRIME = 59;
        int result = 1;
        final Object $id = this.getId();
        // Int arithmetic wraps silently once the total passes Integer.MAX_VALUE; with many fields
        // it always grows that large, which is harmless because only agreement with equals
        // matters.
        result = result * PRIME + ($id == null ? 43 : $id.hashCode());
        final Object $dispatchId = this.getDispatchId();
        result = result * PRIME + ($dispatchId == null ? 43 : $dispatchId.hashCode());
        final Object $leftType = this.getLeftType();
        result = result * PRIME + ($leftType == null ? 43 : $leftType.hashCode());
        final Object $dealType = this.getDealType();
        result = result * PRIME + ($dealType == null ? 43 : $dealType.hashCode());
        final Object $rollOutFlag = this.getRollOutFlag();
        result = result * PRIME + ($rollOutFlag == null ? 43 : $rollOutFlag.hashCode());
        final Object $rollOutWay = this.getRollOutWay();
        result = result * PRIME + ($rollOutWay == null ? 43 : $rollOutWay.hashCode());
        final Object $rollOutTask = this.getRollOutTask();
        result = result * PRIME + ($rollOutTask == null ? 43 : $rollOutTask.hashCode());
        final Object $rollOutThirdCarryTimes = this.getRollOutThirdCarryTimes();
        result = result * PRIME + ($rollOutThirdCarryTimes == null ? 43 : $rollOutThirdCarryTimes.hashCode());
        final Object $status = this.getStatus();
        result = result * PRIME + ($status == null ? 43 : $status.hashCode());
        final Object $leftoverReasonId = this.getLeftoverReasonId();
        result = result * PRIME + ($leftoverReasonId == null ? 43 : $leftoverReasonId.hashCode());
        final Object $checkResult = this.getCheckResult();
        result = result * PRIME + ($checkResult == null ? 43 : $checkResult.hashCode());
        // String.hashCode depends on every character, so the same case-sensitivity as equals
        // applies here.
        final Object $number = this.getNumber();
        result = result * PRIME + ($number == null ? 43 : $number.hashCode());
        final Object $dispatchNumber = this.getDispatchNumber();
        result = result * PRIME + ($dispatchNumber == null ? 43 : $dispatchNumber.hashCode());
        final Object $constructionSite = this.getConstructionSite();
        result = result * PRIME + ($constructionSite == null ? 43 : $constructionSite.hashCode());
        final Object $vehicleAliases = this.getVehicleAliases();
        result = result * PRIME + ($vehicleAliases == null ? 43 : $vehicleAliases.hashCode());
        final Object $brand = this.getBrand();
        result = result * PRIME + ($brand == null ? 43 : $brand.hashCode());
        final Object $loadBearingCapacity = this.getLoadBearingCapacity();
        // BigDecimal.hashCode depends on scale as well as value, matching equals: 10 and 10.0 add
        // different amounts.
        result = result * PRIME + ($loadBearingCapacity == null ? 43 : $loadBearingCapacity.hashCode());
        final Object $carryingCapacity = this.getCarryingCapacity();
        result = result * PRIME + ($carryingCapacity == null ? 43 : $carryingCapacity.hashCode());
        final Object $leftoverCapacity = this.getLeftoverCapacity();
        result = result * PRIME + ($leftoverCapacity == null ? 43 : $leftoverCapacity.hashCode());
        final Object $rollOutCapacity = this.getRollOutCapacity();
        result = result * PRIME + ($rollOutCapacity == null ? 43 : $rollOutCapacity.hashCode());
        final Object $taskNumber = this.getTaskNumber();
        result = result * PRIME + ($taskNumber == null ? 43 : $taskNumber.hashCode());
        final Object $contractNumber = this.getContractNumber();
        result = result * PRIME + ($contractNumber == null ? 43 : $contractNumber.hashCode());
        final Object $rollOutTaskNumber = this.getRollOutTaskNumber();
        result = result * PRIME + ($rollOutTaskNumber == null ? 43 : $rollOutTaskNumber.hashCode());
        final Object $leftoverReason = this.getLeftoverReason();
        result = result * PRIME + ($leftoverReason == null ? 43 : $leftoverReason.hashCode());
        final Object $remark = this.getRemark();
        result = result * PRIME + ($remark == null ? 43 : $remark.hashCode());
        final Object $checkTime = this.getCheckTime();
        // LocalDateTime hashes its date and time parts, so any nanosecond difference that breaks
        // equals normally changes the hash too.
        result = result * PRIME + ($checkTime == null ? 43 : $checkTime.hashCode());
        final Object $checkTimeStr = this.getCheckTimeStr();
        result = result * PRIME + ($checkTimeStr == null ? 43 : $checkTimeStr.hashCode());
        final Object $checkUsername = this.getCheckUsername();
        result = result * PRIME + ($checkUsername == null ? 43 : $checkUsername.hashCode());
        final Object $createDataTime = this.getCreateDataTime();
        result = result * PRIME + ($createDataTime == null ? 43 : $createDataTime.hashCode());
        final Object $createDataTimeStr = this.getCreateDataTimeStr();
        result = result * PRIME + ($createDataTimeStr == null ? 43 : $createDataTimeStr.hashCode());
        final Object $createDataUsername = this.getCreateDataUsername();
        result = result * PRIME + ($createDataUsername == null ? 43 : $createDataUsername.hashCode());
        final Object $updateDataTime = this.getUpdateDataTime();
        result = result * PRIME + ($updateDataTime == null ? 43 : $updateDataTime.hashCode());
        final Object $updateDataTimeStr = this.getUpdateDataTimeStr();
        result = result * PRIME + ($updateDataTimeStr == null ? 43 : $updateDataTimeStr.hashCode());
        final Object $updateDataUsername = this.getUpdateDataUsername();
        result = result * PRIME + ($updateDataUsername == null ? 43 : $updateDataUsername.hashCode());
        return result;
    }

    /**
     * Concatenates every field through its getter in declaration order; null prints as null and
     * BigDecimal uses its own toString, which can switch to exponent form for some scales.
     */
    @Override
    public String toString() {
        // Remark, site name and all usernames are written out verbatim, so this text carries them
        // wherever the object is logged or printed.
        return "LeftoverMaterialDto(id=" + this.getId() + ", number=" + this.getNumber() + ", dispatchId=" + this.getDispatchId() + ", dispatchNumber=" + this.getDispatchNumber() + ", constructionSite=" + this.getConstructionSite() + ", vehicleAliases=" + this.getVehicleAliases() + ", brand=" + this.getBrand() + ", loadBearingCapacity=" + this.getLoadBearingCapacity() + ", carryingCapacity=" + this.getCarryingCapacity() + ", leftoverCapacity=" + this.getLeftoverCapacity() + ", rollOutCapacity=" + this.getRollOutCapacity() + ", leftType=" + this.getLeftType() + ", dealType=" + this.getDealType() + ", taskNumber=" + this.getTaskNumber() + ", contractNumber=" + this.getContractNumber() + ", rollOutFlag=" + this.getRollOutFlag() + ", rollOutWay=" + this.getRollOutWay() + ", rollOutTaskNumber=" + this.getRollOutTaskNumber() + ", rollOutTask=" + this.getRollOutTask() + ", rollOutThirdCarryTimes=" + this.getRollOutThirdCarryTimes() + ", status=" + this.getStatus() + ", leftoverReasonId=" + this.getLeftoverReasonId() + ", leftoverReason=" + this.getLeftoverReason() + ", remark=" + this.getRemark() + ", checkResult=" + this.getCheckResult() + ", checkTime=" + this.getCheckTime() + ", checkTimeStr=" + this.getCheckTimeStr() + ", checkUsername=" + this.getCheckUsername() + ", createDataTime=" + this.getCreateDataTime() + ", createDataTimeStr=" + this.getCreateDataTimeStr() + ", createDataUsername=" + this.getCreateDataUsername() + ", updateDataTime=" + this.getUpdateDataTime() + ", updateDataTimeStr=" + this.getUpdateDataTimeStr() + ", updateDataUsername=" + this.getUpdateDataUsername() + ")";
    }
}
