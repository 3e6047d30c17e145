/*
 * Holds a location record as four string fields (type, X, Y and a combined locations value), with
 * plain getters and setters and no conversion or validation.
 */
package com.zw.alarm.dto.third;

/**
 * 定位数据实体类
 * @ClassName: LocationDataParamEntity
 */
public class LocationDataParamEntity {
    private String LocationType;
    private String LocationX;
    private String LocationY;
    private String Locations;
    public String getLocationType() {
        return LocationType;
    }
    public String getLocationX() {
        return LocationX;
    }
    public String getLocationY() {
        return LocationY;
    }
    public String getLocations() {
        return Locations;
    }
    /**
     * Field names start with a capital letter, so each setter can assign without this: the
     * lower-case parameter is a different name from the field.
     */
    public void setLocationType(String locationType) {
        LocationType = locationType;
    }
    public void setLocationX(String locationX) {
        LocationX = locationX;
    }
    public void setLocationY(String locationY) {
        LocationY = locationY;
    }
    public void setLocations(String locations) {
        Locations = locations;
    }
}
