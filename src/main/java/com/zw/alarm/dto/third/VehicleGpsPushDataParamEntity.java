/*
 * Holds one vehicle GPS push record as a mutable bean of twenty-two nullable fields: identifiers,
 * distance and speed figures, status flags, fuel readings, time strings, map and location text,
 * and five extension strings. Callers fill it through the setters and read it through the getters,
 * and no field is checked or converted on the way in or out. The equals, canEqual and hashCode
 * methods read through the getters over the same full set of fields, so two records are equal only
 * when every field matches, nulls included. A subclass that overrides a getter therefore changes
 * both the equality and the hash results. toString renders every field as name=value text.
 */
package com.zw.alarm.dto.third;

/**
 * @Description: 车辆GPS推送数据请求实体
 */
public class VehicleGpsPushDataParamEntity {

    /**
     * This is the first field declared, but equals and hashCode reach it only after the nine
     * numeric fields. It is still part of equality, so two pushes with the same id but different
     * readings are unequal.
     */
    private String hid; //唯一id

    /**
     * Getters return the stored reference as it is, null included; equals, hashCode and toString
     * read every field through these methods rather than through the fields directly.
     */
    public String getHid() {
        return hid;
    }

    /**
     * Numeric fields use wrapper types, so an unset value stays null instead of defaulting to
     * zero; unboxing one that was never set into a primitive throws NullPointerException.
     */
    public Integer getCarserial() {
        return carserial;
    }

    public Integer getShipbno() {
        return shipbno;
    }

    public Double getTotdistance() {
        return totdistance;
    }

    public Double getRestdistance() {
        return restdistance;
    }

    public Double getAvgspeed() {
        return avgspeed;
    }

    public String getCarid() {
        return carid;
    }

    /**
     * The status flags are plain Integers: any integer or null is stored and compared as given,
     * with no restriction here to the 1 and 0 values their field comments describe.
     */
    public Integer getLocationstatus() {
        return locationstatus;
    }

    public Integer getCarstatus() {
        return carstatus;
    }

    /**
     * Time strings are kept as text and never parsed in this class, so two times are equal only
     * when the strings match exactly, and the same instant written in two ways counts as
     * different.
     */
    public String getStime() {
        return stime;
    }

    public Double getOilnum() {
        return oilnum;
    }

    public Double getOilkilo() {
        return oilkilo;
    }

    public String getMemo() {
        return memo;
    }

    public String getGdjw() {
        return gdjw;
    }

    public String getCarLocation() {
        return carLocation;
    }

    public String getBegtime() {
        return begtime;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getExtend2() {
        return extend2;
    }

    public String getExtend3() {
        return extend3;
    }

    public String getExtend4() {
        return extend4;
    }

    public String getExtend5() {
        return extend5;
    }

    /**
     * Setters assign the argument directly with no validation; passing null clears the field.
     */
    public void setHid(String hid) {
        this.hid = hid;
    }

    public void setCarserial(Integer carserial) {
        this.carserial = carserial;
    }

    public void setShipbno(Integer shipbno) {
        this.shipbno = shipbno;
    }

    public void setTotdistance(Double totdistance) {
        this.totdistance = totdistance;
    }

    public void setRestdistance(Double restdistance) {
        this.restdistance = restdistance;
    }

    public void setAvgspeed(Double avgspeed) {
        this.avgspeed = avgspeed;
    }

    public void setCarid(String carid) {
        this.carid = carid;
    }

    public void setLocationstatus(Integer locationstatus) {
        this.locationstatus = locationstatus;
    }

    public void setCarstatus(Integer carstatus) {
        this.carstatus = carstatus;
    }

    public void setStime(String stime) {
        this.stime = stime;
    }

    public void setOilnum(Double oilnum) {
        this.oilnum = oilnum;
    }

    public void setOilkilo(Double oilkilo) {
        this.oilkilo = oilkilo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setGdjw(String gdjw) {
        this.gdjw = gdjw;
    }

    public void setCarLocation(String carLocation) {
        this.carLocation = carLocation;
    }

    public void setBegtime(String begtime) {
        this.begtime = begtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public void setExtend2(String extend2) {
        this.extend2 = extend2;
    }

    public void setExtend3(String extend3) {
        this.extend3 = extend3;
    }

    public void setExtend4(String extend4) {
        this.extend4 = extend4;
    }

    public void setExtend5(String extend5) {
        this.extend5 = extend5;
    }

    /**
     * 链路ID
     */
    private Integer carserial;


    /**
     * 海事船只编号
     */
    private Integer shipbno;

    /**
     * 总行驶里程（公里）
     */
    private Double totdistance;

    /**
     * 剩余里程（公里）
     */
    private Double restdistance;

    /**
     * 平均速度（公里每时）
     */
    private Double avgspeed;

    /**
     * 车牌号
     */
    private String carid;

    /**
     * 是否定位，1：定位；0：不定位
     */
    private Integer locationstatus;

    /**
     * 车辆状态，1：启用 0：停用
     */
    private Integer carstatus;

    /**
     * 统计时间：北京时间，yyyy-AA-aa HH24:mm:ss ,如：2011-11-01 08:30:00
     */
    private String stime;

    /**
     * 油量（升）
     */
    private Double oilnum;

    /**
     * 油量（公斤）
     */
    private Double oilkilo;

    /**
     * 状态编码值
     */
    private String memo;

    /**
     * 高德地图坐标
     */
    private String gdjw;

    /**
     * 车辆位置
     */
    private String carLocation;

    /**
     * 运营商异常开始时间，非必填，yyyy-AA-aa HH24:mm:ss
     * ,如：2011-11-01 08:30:00
     */
    private String begtime;

    /**
     * 运营商异常结束时间，非必填，yyyy-AA-aa HH24:mm:ss
     * ,如：2011-11-01 08:30:00
     */
    private String endtime;

    /**
     * The five extension strings have no meaning or format defined in this class, but they take
     * part in equals, hashCode and toString like every other field, so setting any of them changes
     * equality.
     */
    private String extend1;

    private String extend2;

    private String extend3;

    private String extend4;

    private String extend5;


    @Override
    public boolean equals(Object o) {
        // Identity shortcut: the same instance is equal to itself without reading any field.
        if (o == this) return true;
        // instanceof is false for null, so equals(null) returns false here rather than throwing.
        if (!(o instanceof VehicleGpsPushDataParamEntity)) return false;
        final VehicleGpsPushDataParamEntity other = (VehicleGpsPushDataParamEntity) o;
        // Calling canEqual on the other object keeps equality symmetric with subclasses. If a
        // subclass overrides canEqual to accept only its own type, a base instance and a subclass
        // instance are unequal in both directions, even when all fields match.
        if (!other.canEqual(this)) return false;
        final Object this$carserial = this.getCarserial();
        final Object other$carserial = other.getCarserial();
        // Every field uses the same null-safe pattern: both null counts as equal, exactly one null
        // as unequal, and otherwise the value's own equals decides; the first mismatch returns
        // false, so check order affects only speed, not the result.
        if (this$carserial == null ? other$carserial != null : !this$carserial.equals(other$carserial))
            return false;
        final Object this$shipbno = this.getShipbno();
        final Object other$shipbno = other.getShipbno();
        if (this$shipbno == null ? other$shipbno != null : !this$shipbno.equals(other$shipbno)) return false;
        // Double.equals compares bit patterns, so two NaN readings are equal while 0.0 and -0.0
        // are not, unlike a comparison with ==.
        final Object this$totdistance = this.getTotdistance();
        final Object other$totdistance = other.getTotdistance();
        if (this$totdistance == null ? other$totdistance != null : !this$totdistance.equals(other$totdistance))
            return false;
        final Object this$restdistance = this.getRestdistance();
        final Object other$restdistance = other.getRestdistance();
        if (this$restdistance == null ? other$restdistance != null : !this$restdistance.equals(other$restdistance))
            return false;
        final Object this$avgspeed = this.getAvgspeed();
        final Object other$avgspeed = other.getAvgspeed();
        if (this$avgspeed == null ? other$avgspeed != null : !this$avgspeed.equals(other$avgspeed)) return false;
        final Object this$locationstatus = this.getLocationstatus();
        final Object other$locationstatus = other.getLocationstatus();
        if (this$locationstatus == null ? other$locationstatus != null : !this$locationstatus.equals(other$locationstatus))
            return false;
        final Object this$carstatus = this.getCarstatus();
        final Object other$carstatus = other.getCarstatus();
        if (this$carstatus == null ? other$carstatus != null : !this$carstatus.equals(other$carstatus)) return false;
        final Object this$oilnum = this.getOilnum();
        final Object other$oilnum = other.getOilnum();
        if (this$oilnum == null ? other$oilnum != null : !this$oilnum.equals(other$oilnum)) return false;
        final Object this$oilkilo = this.getOilkilo();
        final Object other$oilkilo = other.getOilkilo();
        if (this$oilkilo == null ? other$oilkilo != null : !this$oilkilo.equals(other$oilkilo)) return false;
        final Object this$hid = this.getHid();
        final Object other$hid = other.getHid();
        if (this$hid == null ? other$hid != null : !this$hid.equals(other$hid)) return false;
        final Object this$carid = this.getCarid();
        final Object other$carid = other.getCarid();
        if (this$carid == null ? other$carid != null : !this$carid.equals(other$carid)) return false;
        final Object this$stime = this.getStime();
        final Object other$stime = other.getStime();
        if (this$stime == null ? other$stime != null : !this$stime.equals(other$stime)) return false;
        final Object this$memo = this.getMemo();
        final Object other$memo = other.getMemo();
        if (this$memo == null ? other$memo != null : !this$memo.equals(other$memo)) return false;
        final Object this$gdjw = this.getGdjw();
        final Object other$gdjw = other.getGdjw();
        if (this$gdjw == null ? other$gdjw != null : !this$gdjw.equals(other$gdjw)) return false;
        final Object this$carLocation = this.getCarLocation();
        final Object other$carLocation = other.getCarLocation();
        if (this$carLocation == null ? other$carLocation != null : !this$carLocation.equals(other$carLocation))
            return false;
        final Object this$begtime = this.getBegtime();
        final Object other$begtime = other.getBegtime();
        if (this$begtime == null ? other$begtime != null : !this$begtime.equals(other$begtime)) return false;
        final Object this$endtime = this.getEndtime();
        final Object other$endtime = other.getEndtime();
        if (this$endtime == null ? other$endtime != null : !this$endtime.equals(other$endtime)) return false;
        final Object this$extend1 = this.getExtend1();
        final Object other$extend1 = other.getExtend1();
        if (this$extend1 == null ? other$extend1 != null : !this$extend1.equals(other$extend1)) return false;
        final Object this$extend2 = this.getExtend2();
        final Object other$extend2 = other.getExtend2();
        if (this$extend2 == null ? other$extend2 != null : !this$extend2.equals(other$extend2)) return false;
        final Object this$extend3 = this.getExtend3();
        final Object other$extend3 = other.getExtend3();
        if (this$extend3 == null ? other$extend3 != null : !this$extend3.equals(other$extend3)) return false;
        final Object this$extend4 = this.getExtend4();
        final Object other$extend4 = other.getExtend4();
        if (this$extend4 == null ? other$extend4 != null : !this$extend4.equals(other$extend4)) return false;
        final Object this$extend5 = this.getExtend5();
        final Object other$extend5 = other.getExtend5();
        if (this$extend5 == null ? other$extend5 != null : !this$extend5.equals(other$extend5)) return false;
        // Reached only when all twenty-two fields matched.
        return true;
    }

    /**
     * Accepts this class and any subclass, so unless a subclass overrides it, a subclass instance
     * can equal a base instance that has the same field values.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof VehicleGpsPushDataParamEntity;
    }

    @Override
    public int hashCode() {
        // The running result is multiplied by 59 before each field is added, so swapping the same
        // values between two fields usually changes the hash; a null field contributes 43, which
        // keeps null apart from a value whose hash is 0.
        final int PRIME = 59;
        // Worked trace with every field null: 1*59+43 = 102 after carserial, 102*59+43 = 6061
        // after shipbno, 6061*59+43 = 357642 after totdistance, and so on through all twenty-two
        // fields, with int overflow wrapping silently.
        int result = 1;
        final Object $carserial = this.getCarserial();
        // The field set matches equals exactly, which is what makes equal objects produce equal
        // hashes; adding a field to one method but not the other breaks that contract for
        // hash-based collections.
        result = result * PRIME + ($carserial == null ? 43 : $carserial.hashCode());
        final Object $shipbno = this.getShipbno();
        result = result * PRIME + ($shipbno == null ? 43 : $shipbno.hashCode());
        final Object $totdistance = this.getTotdistance();
        result = result * PRIME + ($totdistance == null ? 43 : $totdistance.hashCode());
        final Object $restdistance = this.getRestdistance();
        result = result * PRIME + ($restdistance == null ? 43 : $restdistance.hashCode());
        final Object $avgspeed = this.getAvgspeed();
        result = result * PRIME + ($avgspeed == null ? 43 : $avgspeed.hashCode());
        final Object $locationstatus = this.getLocationstatus();
        result = result * PRIME + ($locationstatus == null ? 43 : $locationstatus.hashCode());
        final Object $carstatus = this.getCarstatus();
        result = result * PRIME + ($carstatus == null ? 43 : $carstatus.hashCode());
        final Object $oilnum = this.getOilnum();
        result = result * PRIME + ($oilnum == null ? 43 : $oilnum.hashCode());
        final Object $oilkilo = this.getOilkilo();
        result = result * PRIME + ($oilkilo == null ? 43 : $oilkilo.hashCode());
        final Object $hid = this.getHid();
        result = result * PRIME + ($hid == null ? 43 : $hid.hashCode());
        final Object $carid = this.getCarid();
        result = result * PRIME + ($carid == null ? 43 : $carid.hashCode());
        final Object $stime = this.getStime();
        result = result * PRIME + ($stime == null ? 43 : $stime.hashCode());
        final Object $memo = this.getMemo();
        result = result * PRIME + ($memo == null ? 43 : $memo.hashCode());
        final Object $gdjw = this.getGdjw();
        result = result * PRIME + ($gdjw == null ? 43 : $gdjw.hashCode());
        final Object $carLocation = this.getCarLocation();
        result = result * PRIME + ($carLocation == null ? 43 : $carLocation.hashCode());
        final Object $begtime = this.getBegtime();
        result = result * PRIME + ($begtime == null ? 43 : $begtime.hashCode());
        final Object $endtime = this.getEndtime();
        result = result * PRIME + ($endtime == null ? 43 : $endtime.hashCode());
        final Object $extend1 = this.getExtend1();
        result = result * PRIME + ($extend1 == null ? 43 : $extend1.hashCode());
        final Object $extend2 = this.getExtend2();
        result = result * PRIME + ($extend2 == null ? 43 : $extend2.hashCode());
        final Object $extend3 = this.getExtend3();
        result = result * PRIME + ($extend3 == null ? 43 : $extend3.hashCode());
        final Object $extend4 = this.getExtend4();
        result = result * PRIME + ($extend4 == null ? 43 : $extend4.hashCode());
        final Object $extend5 = this.getExtend5();
        result = result * PRIME + ($extend5 == null ? 43 : $extend5.hashCode());
        // The hash is built from mutable fields, so changing any field after the object is placed
        // in a HashSet or used as a HashMap key leaves it filed under its old hash.
        return result;
    }

    @Override
    public String toString() {
        // Concatenation prints unset fields as the text null and numbers through their own
        // toString; fields appear in declaration order with hid first, unlike the comparison order
        // used in equals and hashCode.
        return "VehicleGpsPushDataParamEntity(hid=" + this.getHid() + ", carserial=" + this.getCarserial() + ", shipbno=" + this.getShipbno() + ", totdistance=" + this.getTotdistance() + ", restdistance=" + this.getRestdistance() + ", avgspeed=" + this.getAvgspeed() + ", carid=" + this.getCarid() + ", locationstatus=" + this.getLocationstatus() + ", carstatus=" + this.getCarstatus() + ", stime=" + this.getStime() + ", oilnum=" + this.getOilnum() + ", oilkilo=" + this.getOilkilo() + ", memo=" + this.getMemo() + ", gdjw=" + this.getGdjw() + ", carLocation=" + this.getCarLocation() + ", begtime=" + this.getBegtime() + ", endtime=" + this.getEndtime() + ", extend1=" + this.getExtend1() + ", extend2=" + this.getExtend2() + ", extend3=" + this.getExtend3() + ", extend4=" + this.getExtend4() + ", extend5=" + this.getExtend5() + ")";
    }
}
