/*
 * Carries one monitored object's mileage for one day, the day key, GPS mileage, mileage and
 * monitor id, with equality, hashing and text form all built over those same four fields.
 */
package com.zw.monitoring.domain;

public class MonitorDayMileDo {
    private Long day;
    // gps单日里程
    private Double gpsMile;
    // 单日里程
    private Double mileage;
    private Long monitorId;

    /**
     * Equal only when all four fields match pairwise, with null matching only null; canEqual lets
     * a subclass refuse equality so the relation stays symmetric.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof MonitorDayMileDo)) return false;
        final MonitorDayMileDo other = (MonitorDayMileDo) o;
        if (!other.canEqual(this)) return false;
        final Object this$day = this.getDay();
        final Object other$day = other.getDay();
        if (this$day == null ? other$day != null : !this$day.equals(other$day)) return false;
        final Object this$gpsMile = this.getGpsMile();
        final Object other$gpsMile = other.getGpsMile();
        // Double.equals compares bit patterns, so 0.0 and -0.0 count as different mileages while
        // two NaN values count as equal.
        if (this$gpsMile == null ? other$gpsMile != null : !this$gpsMile.equals(other$gpsMile)) return false;
        final Object this$mileage = this.getMileage();
        final Object other$mileage = other.getMileage();
        if (this$mileage == null ? other$mileage != null : !this$mileage.equals(other$mileage)) return false;
        final Object this$monitorId = this.getMonitorId();
        final Object other$monitorId = other.getMonitorId();
        if (this$monitorId == null ? other$monitorId != null : !this$monitorId.equals(other$monitorId)) return false;
        return true;
    }

    protected boolean canEqual(final Object other) {
        return other instanceof MonitorDayMileDo;
    }

    /**
     * Folds the four fields in the same order as equals, using multiplier 59 and 43 for null, so
     * equal objects share a hash; with all fields null the result is 21100921.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        int result = 1;
        final Object $day = this.getDay();
        result = result * PRIME + ($day == null ? 43 : $day.hashCode());
        final Object $gpsMile = this.getGpsMile();
        result = result * PRIME + ($gpsMile == null ? 43 : $gpsMile.hashCode());
        final Object $mileage = this.getMileage();
        result = result * PRIME + ($mileage == null ? 43 : $mileage.hashCode());
        final Object $monitorId = this.getMonitorId();
        result = result * PRIME + ($monitorId == null ? 43 : $monitorId.hashCode());
        return result;
    }

    @Override
    public String toString() {
        return "MonitorDayMileDo(day=" + this.getDay() + ", gpsMile=" + this.getGpsMile() + ", mileage=" + this.getMileage() + ", monitorId=" + this.getMonitorId() + ")";
    }

    public Long getDay() {
        return this.day;
    }

    public Double getGpsMile() {
        return this.gpsMile;
    }

    public Double getMileage() {
        return this.mileage;
    }

    public Long getMonitorId() {
        return this.monitorId;
    }

    /**
     * The setters change fields that feed hashCode, so an instance already held in a hash-based
     * set or map must not be modified.
     */
    public void setDay(final Long day) {
        this.day = day;
    }

    public void setGpsMile(final Double gpsMile) {
        this.gpsMile = gpsMile;
    }

    public void setMileage(final Double mileage) {
        this.mileage = mileage;
    }

    public void setMonitorId(final Long monitorId) {
        this.monitorId = monitorId;
    }
}
