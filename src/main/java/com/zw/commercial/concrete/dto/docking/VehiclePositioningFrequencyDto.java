/*
 * Holds the positioning upload interval for one vehicle together with its card number and plate
 * number. Jackson reads and writes the bean using the capitalised keys EN, CarNumber and Times.
 * When a validator runs, Times must be present and between 5 and 600 inclusive; the other two
 * fields are unchecked.
 */
package com.zw.commercial.concrete.dto.docking;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

import javax.validation.constraints.Max;
import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;

public class VehiclePositioningFrequencyDto {
    /**
     * 商砼车卡号
     */
    private String EN;

    /**
     * 车牌号
     */
    private String CarNumber;

    /**
     * 定位上传时间间隔
     */
    @NotNull
    @Max(600)
    @Min(5)
    private Integer Times;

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

    @JsonProperty("Times")
    public Integer getTimes() {
        return Times;
    }

    @JsonProperty("Times")
    public void setTimes(Integer times) {
        Times = times;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The getClass comparison means a subclass instance never equals an instance of this
        // class, even with the same three values. Objects.equals lets a null field match only
        // another null.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        VehiclePositioningFrequencyDto that = (VehiclePositioningFrequencyDto) o;
        return Objects.equals(EN, that.EN) && Objects.equals(CarNumber, that.CarNumber) && Objects.equals(Times, that.Times);
    }

    @Override
    public int hashCode() {
        return Objects.hash(EN, CarNumber, Times);
    }

    @Override
    public String toString() {
        return "VehiclePositioningFrequencyDto{" + "EN='" + EN + '\'' + ", CarNumber='" + CarNumber + '\'' + ", Times=" + Times + '}';
    }
}
