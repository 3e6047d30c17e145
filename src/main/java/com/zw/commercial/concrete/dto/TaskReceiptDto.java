/*
 * Gathers what a task receipt shows: the task number, strength grade, estimated total volume, the
 * list of dispatch receipts and the total carried volume. The list is held by reference, so the
 * getter, setter and constructor share it with the caller, and equals, hashCode and toString walk
 * its elements. Nothing here sums the dispatch entries into totalCarryingCapacity or checks that
 * total against estimatedSquareVolume; the filler sets each value.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

@ApiModel(description = "任务回单信息")
public class TaskReceiptDto implements Serializable {

    private static final long serialVersionUID = -6838391261253828442L;

    @ApiModelProperty(value = "任务单号")
    private String taskNumber;

    @ApiModelProperty(value = "强度")
    private String concreteStrength;

    @ApiModelProperty(value = "预计总量")
    private BigDecimal estimatedSquareVolume;

    /**
     * The declared type List is not Serializable. Serializing this object therefore works only
     * when the runtime list and every TaskDispatchingReceiptDto in it are serializable; otherwise
     * writeObject throws NotSerializableException.
     */
    @ApiModelProperty(value = "出车单列表信息")
    private List<TaskDispatchingReceiptDto> dispatchingList;

    /**
     * This total is set independently of dispatchingList, so editing the list does not update it.
     */
    @ApiModelProperty(value = "总运输方量")
    private BigDecimal totalCarryingCapacity;

    public String getTaskNumber() {
        return this.taskNumber;
    }

    public String getConcreteStrength() {
        return this.concreteStrength;
    }

    public BigDecimal getEstimatedSquareVolume() {
        return this.estimatedSquareVolume;
    }

    public List<TaskDispatchingReceiptDto> getDispatchingList() {
        return this.dispatchingList;
    }

    public BigDecimal getTotalCarryingCapacity() {
        return this.totalCarryingCapacity;
    }

    public void setTaskNumber(String taskNumber) {
        this.taskNumber = taskNumber;
    }

    public void setConcreteStrength(String concreteStrength) {
        this.concreteStrength = concreteStrength;
    }

    public void setEstimatedSquareVolume(BigDecimal estimatedSquareVolume) {
        this.estimatedSquareVolume = estimatedSquareVolume;
    }

    /**
     * Stores the caller's list itself, not a copy. Later changes the caller makes to that list
     * show up here and change the results of equals and hashCode.
     */
    public void setDispatchingList(List<TaskDispatchingReceiptDto> dispatchingList) {
        this.dispatchingList = dispatchingList;
    }

    public void setTotalCarryingCapacity(BigDecimal totalCarryingCapacity) {
        this.totalCarryingCapacity = totalCarryingCapacity;
    }

    /**
     * Compares the five fields through their getters. dispatchingList uses List.equals, which
     * needs the same size, the same order and element-wise equals of TaskDispatchingReceiptDto.
     * The same receipts in a different order therefore make two objects unequal, and an empty list
     * does not match null.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskReceiptDto)) return false;
        final TaskReceiptDto other = (TaskReceiptDto) o;
        if (!other.canEqual(this)) return false;
        final Object this$taskNumber = this.getTaskNumber();
        final Object other$taskNumber = other.getTaskNumber();
        if (this$taskNumber == null ? other$taskNumber != null : !this$taskNumber.equals(other$taskNumber))
            return false;
        final Object this$concreteStrength = this.getConcreteStrength();
        final Object other$concreteStrength = other.getConcreteStrength();
        if (this$concreteStrength == null ? other$concreteStrength != null : !this$concreteStrength.equals(other$concreteStrength))
            return false;
        final Object this$estimatedSquareVolume = this.getEstimatedSquareVolume();
        final Object other$estimatedSquareVolume = other.getEstimatedSquareVolume();
        if (this$estimatedSquareVolume == null ? other$estimatedSquareVolume != null : !this$estimatedSquareVolume.equals(other$estimatedSquareVolume))
            return false;
        final Object this$dispatchingList = this.getDispatchingList();
        final Object other$dispatchingList = other.getDispatchingList();
        if (this$dispatchingList == null ? other$dispatchingList != null : !this$dispatchingList.equals(other$dispatchingList))
            return false;
        final Object this$totalCarryingCapacity = this.getTotalCarryingCapacity();
        final Object other$totalCarryingCapacity = other.getTotalCarryingCapacity();
        if (this$totalCarryingCapacity == null ? other$totalCarryingCapacity != null : !this$totalCarryingCapacity.equals(other$totalCarryingCapacity))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TaskReceiptDto;
    }

    /**
     * Applies the 59-and-43 fold to the same five fields. With all fields null the result is
     * 1244954382. For a non-null list, the fold includes List.hashCode, which depends on element
     * order.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $taskNumber = this.getTaskNumber();
        result = result * PRIME + ($taskNumber == null ? 43 : $taskNumber.hashCode());
        final Object $concreteStrength = this.getConcreteStrength();
        result = result * PRIME + ($concreteStrength == null ? 43 : $concreteStrength.hashCode());
        final Object $estimatedSquareVolume = this.getEstimatedSquareVolume();
        result = result * PRIME + ($estimatedSquareVolume == null ? 43 : $estimatedSquareVolume.hashCode());
        final Object $dispatchingList = this.getDispatchingList();
        result = result * PRIME + ($dispatchingList == null ? 43 : $dispatchingList.hashCode());
        final Object $totalCarryingCapacity = this.getTotalCarryingCapacity();
        result = result * PRIME + ($totalCarryingCapacity == null ? 43 : $totalCarryingCapacity.hashCode());
        return result;
    }

    /**
     * Prints the list through its own toString, so each dispatch entry appears as its toString
     * renders it, and a long list gives a long string.
     */
    @Override
    public String toString() {
        return "TaskReceiptDto(taskNumber=" + this.getTaskNumber() + ", concreteStrength=" + this.getConcreteStrength() + ", estimatedSquareVolume=" + this.getEstimatedSquareVolume() + ", dispatchingList=" + this.getDispatchingList() + ", totalCarryingCapacity=" + this.getTotalCarryingCapacity() + ")";
    }

    public TaskReceiptDto() {
    }

    /**
     * Keeps the passed list by reference, as the setter does, so the caller and this object share
     * it.
     */
    public TaskReceiptDto(String taskNumber, String concreteStrength, BigDecimal estimatedSquareVolume, List<TaskDispatchingReceiptDto> dispatchingList, BigDecimal totalCarryingCapacity) {
        this.taskNumber = taskNumber;
        this.concreteStrength = concreteStrength;
        this.estimatedSquareVolume = estimatedSquareVolume;
        this.dispatchingList = dispatchingList;
        this.totalCarryingCapacity = totalCarryingCapacity;
    }
}
