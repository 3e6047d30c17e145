/*
 * Holds one vehicle's work record for a dispatch: the plate, the dispatch number, the trip count,
 * the delivered volume, four leg durations in seconds and four event times as preformatted
 * strings. It is a plain mutable holder with a getter and setter for each field. Its equals,
 * hashCode and toString are all value-based over the same twelve fields, and nothing is validated
 * or derived here. Because equals and hashCode read mutable fields, an instance used as a map key
 * or set member must not be changed while it is stored.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;

import java.math.BigDecimal;

public class VehicleDispatchingWorkDTO {

    /**
     * Compared by exact string equality, so plates that differ only in case or spacing make two
     * records unequal.
     */
    @ApiModelProperty("车牌号")
    private String brand;

    @ApiModelProperty("出车单号")
    private String dispatchNumber;

    /**
     * Boxed, so null is possible and is distinct from 0 in both equals and hashCode.
     */
    @ApiModelProperty("车次")
    private Integer carryTimes;

    /**
     * BigDecimal equality depends on scale, so 1.0 and 1.00 make two records unequal here and
     * usually give different hash codes.
     */
    @ApiModelProperty("交付方量")
    private BigDecimal carryingCapacity;

    /**
     * Each duration is a boxed count of seconds. Null and 0 differ: null adds 43 to the hash step
     * while Integer 0 adds 0.
     */
    @ApiModelProperty("去程时长（耗时：秒）")
    private Integer goElapsedTime;

    @ApiModelProperty("待卸时长（耗时：秒）")
    private Integer waitingUnloadingElapsedTime;

    @ApiModelProperty("卸料时长（耗时：秒）")
    private Integer unloadingElapsedTime;

    @ApiModelProperty("返程时长（耗时：秒）")
    private Integer returnElapsedTime;

    /**
     * The event times are stored as text, so equals compares characters, not instants. The same
     * moment formatted two ways counts as different.
     */
    @ApiModelProperty("出厂时间 （第一次出厂）")
    private String leaveFactoryTimeStr;

    @ApiModelProperty("到达工地时间（第一次到达工地）")
    private String arriveSiteTimeStr;

    @ApiModelProperty("出工地时间（最后一次离开工地）")
    private String leaveSiteTimeStr;

    @ApiModelProperty("回厂时间（离开工地后的第一次回厂）")
    private String returnFactoryTimeStr;

    public String getBrand() {
        return brand;
    }

    public String getDispatchNumber() {
        return dispatchNumber;
    }

    public Integer getCarryTimes() {
        return carryTimes;
    }

    public BigDecimal getCarryingCapacity() {
        return carryingCapacity;
    }

    public Integer getGoElapsedTime() {
        return goElapsedTime;
    }

    public Integer getWaitingUnloadingElapsedTime() {
        return waitingUnloadingElapsedTime;
    }

    public Integer getUnloadingElapsedTime() {
        return unloadingElapsedTime;
    }

    public Integer getReturnElapsedTime() {
        return returnElapsedTime;
    }

    public String getLeaveFactoryTimeStr() {
        return leaveFactoryTimeStr;
    }

    public String getArriveSiteTimeStr() {
        return arriveSiteTimeStr;
    }

    public String getLeaveSiteTimeStr() {
        return leaveSiteTimeStr;
    }

    public String getReturnFactoryTimeStr() {
        return returnFactoryTimeStr;
    }

    /**
     * Setters store the value as given, including null, with no checks. BigDecimal is immutable,
     * so keeping the caller's reference is harmless.
     */
    public void setBrand(String brand) {
        this.brand = brand;
    }

    public void setDispatchNumber(String dispatchNumber) {
        this.dispatchNumber = dispatchNumber;
    }

    public void setCarryTimes(Integer carryTimes) {
        this.carryTimes = carryTimes;
    }

    public void setCarryingCapacity(BigDecimal carryingCapacity) {
        this.carryingCapacity = carryingCapacity;
    }

    public void setGoElapsedTime(Integer goElapsedTime) {
        this.goElapsedTime = goElapsedTime;
    }

    public void setWaitingUnloadingElapsedTime(Integer waitingUnloadingElapsedTime) {
        this.waitingUnloadingElapsedTime = waitingUnloadingElapsedTime;
    }

    public void setUnloadingElapsedTime(Integer unloadingElapsedTime) {
        this.unloadingElapsedTime = unloadingElapsedTime;
    }

    public void setReturnElapsedTime(Integer returnElapsedTime) {
        this.returnElapsedTime = returnElapsedTime;
    }

    public void setLeaveFactoryTimeStr(String leaveFactoryTimeStr) {
        this.leaveFactoryTimeStr = leaveFactoryTimeStr;
    }

    public void setArriveSiteTimeStr(String arriveSiteTimeStr) {
        this.arriveSiteTimeStr = arriveSiteTimeStr;
    }

    public void setLeaveSiteTimeStr(String leaveSiteTimeStr) {
        this.leaveSiteTimeStr = leaveSiteTimeStr;
    }

    public void setReturnFactoryTimeStr(String returnFactoryTimeStr) {
        this.returnFactoryTimeStr = returnFactoryTimeStr;
    }

    @Override
    public boolean equals(Object o) {
        // Identity shortcut, which also makes x.equals(x) true even when every field is null.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here without a
        // NullPointerException.
        if (!(o instanceof VehicleDispatchingWorkDTO)) return false;
        VehicleDispatchingWorkDTO other = (VehicleDispatchingWorkDTO) o;
        // Asking the other object's canEqual keeps equals symmetric: a subclass that overrides
        // canEqual to reject this type makes the comparison false in both directions.
        if (!other.canEqual(this)) return false;
        // Each field uses the same null-safe test. Both null counts as a match, exactly one null
        // is a mismatch, and otherwise the field's own equals decides. Comparison order affects
        // only speed, not the result.
        Object this$carryTimes = this.getCarryTimes();
        Object other$carryTimes = other.getCarryTimes();
        if (this$carryTimes == null ? other$carryTimes != null : !this$carryTimes.equals(other$carryTimes)) return false;
        Object this$goElapsedTime = this.getGoElapsedTime();
        Object other$goElapsedTime = other.getGoElapsedTime();
        if (this$goElapsedTime == null ? other$goElapsedTime != null : !this$goElapsedTime.equals(other$goElapsedTime))
            return false;
        Object this$waitingUnloadingElapsedTime = this.getWaitingUnloadingElapsedTime();
        Object other$waitingUnloadingElapsedTime = other.getWaitingUnloadingElapsedTime();
        if (this$waitingUnloadingElapsedTime == null ? other$waitingUnloadingElapsedTime != null : !this$waitingUnloadingElapsedTime.equals(other$waitingUnloadingElapsedTime))
            return false;
        Object this$unloadingElapsedTime = this.getUnloadingElapsedTime();
        Object other$unloadingElapsedTime = other.getUnloadingElapsedTime();
        if (this$unloadingElapsedTime == null ? other$unloadingElapsedTime != null : !this$unloadingElapsedTime.equals(other$unloadingElapsedTime))
            return false;
        Object this$returnElapsedTime = this.getReturnElapsedTime();
        Object other$returnElapsedTime = other.getReturnElapsedTime();
        if (this$returnElapsedTime == null ? other$returnElapsedTime != null : !this$returnElapsedTime.equals(other$returnElapsedTime))
            return false;
        Object this$brand = this.getBrand();
        Object other$brand = other.getBrand();
        if (this$brand == null ? other$brand != null : !this$brand.equals(other$brand)) return false;

        Object this$dispatchNumber = this.getDispatchNumber();
        Object other$dispatchNumber = other.getDispatchNumber();
        if (this$dispatchNumber == null ? other$dispatchNumber != null : !this$dispatchNumber.equals(other$dispatchNumber))
            return false;
        Object this$carryingCapacity = this.getCarryingCapacity();
        Object other$carryingCapacity = other.getCarryingCapacity();
        // Scale-sensitive, as noted on the field. Swapping in compareTo would break agreement with
        // hashCode unless that changed too.
        if (this$carryingCapacity == null ? other$carryingCapacity != null : !this$carryingCapacity.equals(other$carryingCapacity))
            return false;
        Object this$leaveFactoryTimeStr = this.getLeaveFactoryTimeStr();
        Object other$leaveFactoryTimeStr = other.getLeaveFactoryTimeStr();
        if (this$leaveFactoryTimeStr == null ? other$leaveFactoryTimeStr != null : !this$leaveFactoryTimeStr.equals(other$leaveFactoryTimeStr))
            return false;
        Object this$arriveSiteTimeStr = this.getArriveSiteTimeStr();
        Object other$arriveSiteTimeStr = other.getArriveSiteTimeStr();
        if (this$arriveSiteTimeStr == null ? other$arriveSiteTimeStr != null : !this$arriveSiteTimeStr.equals(other$arriveSiteTimeStr))
            return false;
        Object this$leaveSiteTimeStr = this.getLeaveSiteTimeStr();
        Object other$leaveSiteTimeStr = other.getLeaveSiteTimeStr();
        if (this$leaveSiteTimeStr == null ? other$leaveSiteTimeStr != null : !this$leaveSiteTimeStr.equals(other$leaveSiteTimeStr)) return false;
        Object this$returnFactoryTimeStr = this.getReturnFactoryTimeStr();
        Object other$returnFactoryTimeStr = other.getReturnFactoryTimeStr();
        if (this$returnFactoryTimeStr == null ? other$returnFactoryTimeStr != null : !this$returnFactoryTimeStr.equals(other$returnFactoryTimeStr))
            return false;
        // Reached only when all twelve fields matched.
        return true;
    }

    /**
     * Hook for subclasses. One that adds fields should override this to accept only its own type,
     * or equals stops being symmetric.
     */
    protected boolean canEqual(Object other) {
        return other instanceof VehicleDispatchingWorkDTO;
    }

    @Override
    public int hashCode() {
        // Folds the fields into result in the same set equals uses, so equal objects always hash
        // alike. The field order fixes the value, so reordering changes every hash. For example,
        // with the first two fields null: 1*59+43 = 102, then 102*59+43 = 6061. The int arithmetic
        // wraps silently on overflow, which is harmless for hashing.
        final int PRIME = 59;
        int result = 1;
        Object $carryTimes = this.getCarryTimes();
        // A null field contributes the constant 43 instead of calling hashCode, which avoids a
        // NullPointerException.
        result = result * PRIME + ($carryTimes == null ? 43 : $carryTimes.hashCode());
        Object $goElapsedTime = this.getGoElapsedTime();
        result = result * PRIME + ($goElapsedTime == null ? 43 : $goElapsedTime.hashCode());
        Object $waitingUnloadingElapsedTime = this.getWaitingUnloadingElapsedTime();
        result = result * PRIME + ($waitingUnloadingElapsedTime == null ? 43 : $waitingUnloadingElapsedTime.hashCode());
        Object $unloadingElapsedTime = this.getUnloadingElapsedTime();
        result = result * PRIME + ($unloadingElapsedTime == null ? 43 : $unloadingElapsedTime.hashCode());
        Object $returnElapsedTime = this.getReturnElapsedTime();
        result = result * PRIME + ($returnElapsedTime == null ? 43 : $returnElapsedTime.hashCode());
        Object $brand = this.getBrand();
        result = result * PRIME + ($brand == null ? 43 : $brand.hashCode());
        Object $dispatchNumber = this.getDispatchNumber();
        result = result * PRIME + ($dispatchNumber == null ? 43 : $dispatchNumber.hashCode());
        Object $carryingCapacity = this.getCarryingCapacity();
        // BigDecimal's hash includes the scale, matching the scale-sensitive equals.
        result = result * PRIME + ($carryingCapacity == null ? 43 : $carryingCapacity.hashCode());
        Object $leaveFactoryTimeStr = this.getLeaveFactoryTimeStr();
        result = result * PRIME + ($leaveFactoryTimeStr == null ? 43 : $leaveFactoryTimeStr.hashCode());
        Object $arriveSiteTimeStr = this.getArriveSiteTimeStr();
        result = result * PRIME + ($arriveSiteTimeStr == null ? 43 : $arriveSiteTimeStr.hashCode());
        Object $leaveSiteTimeStr = this.getLeaveSiteTimeStr();
        result = result * PRIME + ($leaveSiteTimeStr == null ? 43 : $leaveSiteTimeStr.hashCode());
        Object $returnFactoryTimeStr = this.getReturnFactoryTimeStr();
        result = result * PRIME + ($returnFactoryTimeStr == null ? 43 : $returnFactoryTimeStr.hashCode());
        return result;
    }

    @Override
    public String toString() {
        // Nulls print as "null", and BigDecimal's toString can use exponent form such as 1E+3, so
        // this output is for logs, not parsing.
        return "VehicleDispatchingWorkDTO(brand=" + this.getBrand() + ", dispatchNumber=" + this.getDispatchNumber() + ", carryTimes=" + this.getCarryTimes() + ", carryingCapacity=" + this.getCarryingCapacity() + ", goElapsedTime=" + this.getGoElapsedTime() + ", waitingUnloadingElapsedTime=" + this.getWaitingUnloadingElapsedTime() + ", unloadingElapsedTime=" + this.getUnloadingElapsedTime() + ", returnElapsedTime=" + this.getReturnElapsedTime() + ", leaveFactoryTimeStr=" + this.getLeaveFactoryTimeStr() + ", arriveSiteTimeStr=" + this.getArriveSiteTimeStr() + ", leaveSiteTimeStr=" + this.getLeaveSiteTimeStr() + ", returnFactoryTimeStr=" + this.getReturnFactoryTimeStr() + ")";
    }
}
