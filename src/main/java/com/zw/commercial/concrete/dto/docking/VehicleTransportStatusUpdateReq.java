/*
 * Carries one vehicle status report: card number, plate number, an integer state, a location type
 * string and X and Y coordinates as Double. Jackson maps each field through the capitalised key
 * named on its accessors, and State is the only field a validator requires. No equals or hashCode
 * is defined, so two reports compare by object identity.
 */
package com.zw.commercial.concrete.dto.docking;

import com.fasterxml.jackson.annotation.JsonProperty;

import javax.validation.constraints.NotNull;

public class VehicleTransportStatusUpdateReq {

    /** 商砼车卡号 */
    private String EN;

    /** 车牌号 */
    private String CarNumber;

    /** 商砼状态 */
    @NotNull
    private Integer State;

    /** 定位类型 */
    private String LocationType;

    /** X坐标 */
    private Double AddrX;

    /** Y坐标 */
    private Double AddrY;

    @JsonProperty("EN")
    public String getEN() {
        return EN;
    }

    @JsonProperty("EN")
    public void setEN(String EN) {
        this.EN = EN;
    }

    @JsonProperty("CarNumber")
    public String getCarNumber() {
        return CarNumber;
    }

    @JsonProperty("CarNumber")
    public void setCarNumber(String carNumber) {
        CarNumber = carNumber;
    }

    /**
     * State is checked only for null; this class applies no range or set of allowed codes.
     */
    @JsonProperty("State")
    public Integer getState() {
        return State;
    }

    @JsonProperty("State")
    public void setState(Integer state) {
        State = state;
    }

    @JsonProperty("LocationType")
    public String getLocationType() {
        return LocationType;
    }

    @JsonProperty("LocationType")
    public void setLocationType(String locationType) {
        LocationType = locationType;
    }

    /**
     * The coordinates are not required, so a report can pass validation with AddrX or AddrY null.
     * Unboxing a null Double into a double throws NullPointerException.
     */
    @JsonProperty("AddrX")
    public Double getAddrX() {
        return AddrX;
    }

    @JsonProperty("AddrX")
    public void setAddrX(Double addrX) {
        AddrX = addrX;
    }

    @JsonProperty("AddrY")
    public Double getAddrY() {
        return AddrY;
    }

    @JsonProperty("AddrY")
    public void setAddrY(Double addrY) {
        AddrY = addrY;
    }
}
