/*
 * Carries the three unit prices tied to one task id: plain concrete, concrete with pump, and
 * mortar, each as a BigDecimal. The getters, setters and all-fields constructor fill and read
 * these values without checks. equals and hashCode cover all four fields, and their BigDecimal
 * comparison is sensitive to scale.
 */
package com.zw.commercial.concrete.dto;

import java.io.Serializable;
import java.math.BigDecimal;

public class TaskPrice implements Serializable {
    private static final long serialVersionUID = 5335536521518095547L;

    private Long taskId;

    private BigDecimal concretePrice;

    /**
     * This price is kept as its own value rather than derived from concretePrice, so nothing here
     * enforces any relation between the two.
     */
    private BigDecimal concretePriceWithPump;

    private BigDecimal mortarPrice;

    public Long getTaskId() {
        return this.taskId;
    }

    public BigDecimal getConcretePrice() {
        return this.concretePrice;
    }

    public BigDecimal getConcretePriceWithPump() {
        return this.concretePriceWithPump;
    }

    public BigDecimal getMortarPrice() {
        return this.mortarPrice;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public void setConcretePrice(BigDecimal concretePrice) {
        this.concretePrice = concretePrice;
    }

    public void setConcretePriceWithPump(BigDecimal concretePriceWithPump) {
        this.concretePriceWithPump = concretePriceWithPump;
    }

    public void setMortarPrice(BigDecimal mortarPrice) {
        this.mortarPrice = mortarPrice;
    }

    /**
     * Two objects are equal only when taskId and all three prices match, with null matching only
     * null. Because BigDecimal.equals counts scale, 300.0 and 300.00 for the same price make two
     * objects unequal. Calling canEqual on the other side keeps the result symmetric when
     * subclasses are involved.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof TaskPrice)) return false;
        final TaskPrice other = (TaskPrice) o;
        if (!other.canEqual(this)) return false;
        final Object this$taskId = this.getTaskId();
        final Object other$taskId = other.getTaskId();
        if (this$taskId == null ? other$taskId != null : !this$taskId.equals(other$taskId)) return false;
        final Object this$concretePrice = this.getConcretePrice();
        final Object other$concretePrice = other.getConcretePrice();
        if (this$concretePrice == null ? other$concretePrice != null : !this$concretePrice.equals(other$concretePrice))
            return false;
        final Object this$concretePriceWithPump = this.getConcretePriceWithPump();
        final Object other$concretePriceWithPump = other.getConcretePriceWithPump();
        if (this$concretePriceWithPump == null ? other$concretePriceWithPump != null : !this$concretePriceWithPump.equals(other$concretePriceWithPump))
            return false;
        final Object this$mortarPrice = this.getMortarPrice();
        final Object other$mortarPrice = other.getMortarPrice();
        if (this$mortarPrice == null ? other$mortarPrice != null : !this$mortarPrice.equals(other$mortarPrice))
            return false;
        return true;
    }

    protected boolean canEqual(Object other) {
        return other instanceof TaskPrice;
    }

    /**
     * Applies the 59-and-43 fold to the same four fields as equals. With all fields null, the
     * running value goes 102, 6061, 357642 and finally 21100921.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $taskId = this.getTaskId();
        result = result * PRIME + ($taskId == null ? 43 : $taskId.hashCode());
        final Object $concretePrice = this.getConcretePrice();
        result = result * PRIME + ($concretePrice == null ? 43 : $concretePrice.hashCode());
        final Object $concretePriceWithPump = this.getConcretePriceWithPump();
        result = result * PRIME + ($concretePriceWithPump == null ? 43 : $concretePriceWithPump.hashCode());
        final Object $mortarPrice = this.getMortarPrice();
        result = result * PRIME + ($mortarPrice == null ? 43 : $mortarPrice.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "TaskPrice(taskId=" + this.getTaskId() + ", concretePrice=" + this.getConcretePrice() + ", concretePriceWithPump=" + this.getConcretePriceWithPump() + ", mortarPrice=" + this.getMortarPrice() + ")";
    }

    /**
     * The no-argument constructor leaves every field null, for callers that fill the object
     * through setters.
     */
    public TaskPrice() {
    }

    /**
     * Arguments go in field order: taskId, concretePrice, concretePriceWithPump, mortarPrice. The
     * three prices share a type, so swapping two of them still compiles and goes undetected.
     */
    public TaskPrice(Long taskId, BigDecimal concretePrice, BigDecimal concretePriceWithPump, BigDecimal mortarPrice) {
        this.taskId = taskId;
        this.concretePrice = concretePrice;
        this.concretePriceWithPump = concretePriceWithPump;
        this.mortarPrice = mortarPrice;
    }
}
