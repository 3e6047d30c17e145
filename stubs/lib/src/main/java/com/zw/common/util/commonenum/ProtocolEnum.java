// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util.commonenum;

/**
 * Communication protocols of terminal devices.
 */
public enum ProtocolEnum {
    T808_2013(1, "交通部JT/T808-2013");

    private final int deviceType;
    private final String deviceTypeName;

    ProtocolEnum(int deviceType, String deviceTypeName) {
        this.deviceType = deviceType;
        this.deviceTypeName = deviceTypeName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }
}
