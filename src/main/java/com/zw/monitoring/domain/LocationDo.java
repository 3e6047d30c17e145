/*
 * Stores one location report as a mutable bean, with fields named for position, speeds, mileage,
 * alarm and status codes, device and SIM identity, grouping and raw sensor payloads kept as text.
 * Callers fill it through the setters and read it back through the getters. The class itself
 * parses, validates and derives nothing, and no value moves from one field to another. equals and
 * hashCode both read every instance field through its getter in one fixed order, so they agree
 * with each other. toString lists every field for log output.
 */
package com.zw.monitoring.domain;

/**
 * The two static Integer codes take no part in equals, hashCode or toString, which work only on
 * instance fields. Their values 1 and 2 match the codes listed in the travelStatus field comment.
 * Every instance field is a boxed number or a String and starts as null, so a fresh instance has
 * no defaults and any getter may return null. Because hashCode mixes in every field, an instance
 * must not be changed while it is a key in a HashMap or an element of a HashSet, or later lookups
 * will miss it.
 */
public class LocationDo {

    /**
     * 行驶
     */
    public static final Integer RUNNING_STATE = 1;
    /**
     * 停止
     */
    public static final Integer STOP_STATE = 2;

    /**
     * acc开关状态
     */
    private Integer acc;

    /**
     * 地址
     */
    private String address;

    /**
     * 报警类型
     */
    private Long alarm;

    /**
     * 海拔高度
     */
    private Double altitude;

    /**
     * 附加信息
     */
    private String attachInfo;

    /**
     * 剩余电量
     */
    private Integer batteryElec;

    /**
     * 电池电压
     */
    private Double batteryVoltage;

    /**
     * 门锁状态
     */
    private Integer carDoorLock;
    /**
     * 电路状态
     */
    private Integer circuitryStatus;
    /**
     * 城市
     */
    private String city;
    /**
     * 创建时间
     */
    private Long createTime;
    /**
     * 前端传过来的数据 string   见设备消息结构体
     */
    private String deviceMessage;
    /**
     * 设备号
     */
    private String deviceNumber;
    /**
     * 设备类型
     */
    private Integer deviceType;
    /**
     * 方向
     */
    private Double direction;
    /**
     * 持续时间
     */
    private Long durationTime;
    /**
     * 持续类型
     */
    private Integer durationType;
    /**
     * 前端传过来的数据 string  [{设备号,第几路电,剩余电量,电池电压}]
     */
    private String elecData;
    /**
     * 定位里程
     */
    private Double gpsMileage;
    /**
     * 定位油量
     */
    private Double gpsOil;
    /**
     * 定位速度
     */
    private Double gpsSpeed;
    /**
     * 记录仪速度
     */
    private Double grapherSpeed;
    /**
     * 分组id，多个以逗号隔开
     */
    private String groupIds;
    /**
     * 分组名称，多个以逗号隔开
     */
    private String groupNames;
    /**
     * 纬度
     */
    private Double latitude;
    /**
     * Lbs基站信息
     */
    private String lbsData;
    /**
     * 定位方式
     */
    private Integer locationPattern;
    /**
     * 定位状态
     */
    private Integer locationStatus;
    /**
     * 定位类型
     */
    private Integer locationType;
    /**
     * 经度
     */
    private Double longitude;
    /**
     * 里程传感里程
     */
    private Double mileSenMileage;
    /**
     * 里程传感速度
     */
    private Double mileSenSpeed;
    /**
     * 里程传感异常
     */
    private Integer mileSenUnusual;
    /**
     * 车辆id
     */
    private String monitorId;
    /**
     * 车辆名字
     */
    private String monitorName;

    /**
     * 车辆状态
     */
    private Integer monitorStatus;
    /**
     * 车辆类型
     */
    private Integer monitorType;
    /**
     * 消息id
     */
    private Integer msgSn;
    /**
     * 油路状态
     */
    private Integer oilWayStatus;
    /**
     * 运营状态
     */
    private Integer operationStatus;
    /**
     * 所属企业ID
     */
    private String organizationId;
    /**
     * 所属企业名称
     */
    private String organizationName;
    /**
     * 原始纬度
     */
    private Double originalLatitude;
    /**
     * 原始经度
     */
    private Double originalLongitude;
    /**
     * 车牌颜色
     */
    private Integer plateColor;
    /**
     * 正负超速
     */
    private String positiveNegative;
    /**
     * 从业ID，多个以逗号隔开
     */
    private String professionalIds;
    /**
     *  从业名称，多个以逗号隔开
     */
    private String professionalsName;
    /**
     * 省份
     */
    private String provinces;
    /**
     * 卫星个数
     */
    private Integer satellitesNumber;
    /**
     * 信号强度
     */
    private Integer signalStrength;
    /**
     * 信号类型
     */
    private Integer signalType;
    /**
     * sim卡
     */
    private String simCard;
    /**
     * sim卡数据
     */
    private String simCardData1A;
    /**
     * 车辆状态
     */
    private Long status;
    /**
     * 上传时间（位置上传时间）
     */
    private Long sysTime;
    /**
     * 终端检测
     */
    private String terminalCheck;
    /**
     * 终端版本号
     */
    private String terminalVersion;
    /**
     * 发生时间（位置生成时间）
     */
    private Long time;
    /**
     * 旅行状态 1 行驶 2 停止
     */
    private Integer travelStatus;
    /**
     * 轮胎温度以及压力
     */
    private String tyreInfos;
    /**
     * WIFI信号强度
     */
    private Integer wifiSignalStrength;
    /**
     * 传递过来的json 数组字符串
     * [{"wifiMac":"dafa","wifiIntensity":90}]
     */
    private String wifisData;
    /**
     * 液位数据
     */
    private String liquidData41;

    /**
     * 液位数据
     */
    private String liquidData42;

    /**
     * 定位行驶状态
     */
    private Integer drivingState;


    /**
     * Returns the boxed value as stored, or null if it was never set. Assigning the result
     * straight to an int unboxes it and throws NullPointerException on null, so check for null
     * before using it as a number.
     */
    public Integer getAcc() {
        return this.acc;
    }

    public String getAddress() {
        return this.address;
    }

    /**
     * alarm is a Long, not an Integer, so code that compares it must use Long values.
     * Long.valueOf(1).equals(1) is false because the int literal autoboxes to Integer, and the
     * alarm step inside equals follows the same rule.
     */
    public Long getAlarm() {
        return this.alarm;
    }

    /**
     * Double fields compare through Double.equals, which works on bit patterns. So NaN equals NaN,
     * while 0.0 and -0.0 are unequal, and that is unlike the == operator on primitive doubles.
     */
    public Double getAltitude() {
        return this.altitude;
    }

    /**
     * The text is returned exactly as stored. equals compares it character by character, so a
     * difference in case or spacing alone makes two reports unequal.
     */
    public String getAttachInfo() {
        return this.attachInfo;
    }

    /**
     * batteryElec and the elecData payload are separate fields. Nothing here derives one from the
     * other or keeps them consistent, so a caller that sets one must also set the other if both
     * are to agree.
     */
    public Integer getBatteryElec() {
        return this.batteryElec;
    }

    public Double getBatteryVoltage() {
        return this.batteryVoltage;
    }

    /**
     * The door-lock value is a plain Integer code. This class defines no constants for it and
     * accepts any number, null included.
     */
    public Integer getCarDoorLock() {
        return this.carDoorLock;
    }

    public Integer getCircuitryStatus() {
        return this.circuitryStatus;
    }

    public String getCity() {
        return this.city;
    }

    /**
     * createTime, sysTime and time are three separate Long fields. This class never relates or
     * orders them, and it never fills createTime on its own. All three take part in equals, so two
     * reports that differ only in a timestamp are unequal.
     */
    public Long getCreateTime() {
        return this.createTime;
    }

    /**
     * The payload text is returned as set and never parsed here. Two payloads with the same
     * content but different key order or whitespace are unequal to equals and will usually hash
     * differently.
     */
    public String getDeviceMessage() {
        return this.deviceMessage;
    }

    public String getDeviceNumber() {
        return this.deviceNumber;
    }

    /**
     * deviceType and monitorType are bare Integer codes. Only travelStatus has named codes in this
     * class (RUNNING_STATE and STOP_STATE), so callers must bring their own meaning for these
     * values.
     */
    public Integer getDeviceType() {
        return this.deviceType;
    }

    /**
     * No normalization is applied, so direction values such as 360.0 and 0.0 are stored as given.
     * equals also treats them as different.
     */
    public Double getDirection() {
        return this.direction;
    }

    /**
     * durationTime and durationType are stored independently. Setting one leaves the other
     * untouched, and a null in either is kept as null.
     */
    public Long getDurationTime() {
        return this.durationTime;
    }

    public Integer getDurationType() {
        return this.durationType;
    }

    /**
     * Like the other payload strings, this is compared as raw text, with no parsing or
     * reformatting on the way in or out.
     */
    public String getElecData() {
        return this.elecData;
    }

    /**
     * GPS mileage and the mileage-sensor value from getMileSenMileage are kept side by side. This
     * class never chooses between them or copies one into the other.
     */
    public Double getGpsMileage() {
        return this.gpsMileage;
    }

    public Double getGpsOil() {
        return this.gpsOil;
    }

    /**
     * Three speed values live in separate fields: gpsSpeed, grapherSpeed and mileSenSpeed. None is
     * derived from another here, and equals requires all three to match.
     */
    public Double getGpsSpeed() {
        return this.gpsSpeed;
    }

    public Double getGrapherSpeed() {
        return this.grapherSpeed;
    }

    /**
     * The comma-joined text is kept whole, so splitting it is left to the caller. equals treats
     * "a,b" and "b,a" as different values, because order inside the string counts.
     */
    public String getGroupIds() {
        return this.groupIds;
    }

    /**
     * Nothing ties the number of names in this string to the number of ids in groupIds. Each is
     * stored and compared on its own.
     */
    public String getGroupNames() {
        return this.groupNames;
    }

    /**
     * latitude and longitude are not range-checked on the way in, so a value such as 200.0 comes
     * back as stored. originalLatitude and originalLongitude are separate fields that this class
     * never fills from or copies into these.
     */
    public Double getLatitude() {
        return this.latitude;
    }

    /**
     * The base-station text is stored and returned unchanged, with no parsing at this level.
     */
    public String getLbsData() {
        return this.lbsData;
    }

    public Integer getLocationPattern() {
        return this.locationPattern;
    }

    public Integer getLocationStatus() {
        return this.locationStatus;
    }

    public Integer getLocationType() {
        return this.locationType;
    }

    public Double getLongitude() {
        return this.longitude;
    }

    public Double getMileSenMileage() {
        return this.mileSenMileage;
    }

    public Double getMileSenSpeed() {
        return this.mileSenSpeed;
    }

    public Integer getMileSenUnusual() {
        return this.mileSenUnusual;
    }

    /**
     * monitorId is only one of the fields equals compares. Two reports for the same monitorId but
     * with a different time or position are unequal, so this object cannot serve as a per-vehicle
     * key.
     */
    public String getMonitorId() {
        return this.monitorId;
    }

    public String getMonitorName() {
        return this.monitorName;
    }

    /**
     * monitorStatus (Integer) and status (Long) are separate fields. Setting one never changes the
     * other, and equals and hashCode include both.
     */
    public Integer getMonitorStatus() {
        return this.monitorStatus;
    }

    public Integer getMonitorType() {
        return this.monitorType;
    }

    /**
     * msgSn takes part in equals and hashCode. A repeated report whose other fields match but
     * whose msgSn differs therefore counts as a different object.
     */
    public Integer getMsgSn() {
        return this.msgSn;
    }

    public Integer getOilWayStatus() {
        return this.oilWayStatus;
    }

    public Integer getOperationStatus() {
        return this.operationStatus;
    }

    public String getOrganizationId() {
        return this.organizationId;
    }

    public String getOrganizationName() {
        return this.organizationName;
    }

    public Double getOriginalLatitude() {
        return this.originalLatitude;
    }

    public Double getOriginalLongitude() {
        return this.originalLongitude;
    }

    public Integer getPlateColor() {
        return this.plateColor;
    }

    /**
     * The value is kept as text, so equals compares characters, not numbers. For example, "5" and
     * "5.0" are different values.
     */
    public String getPositiveNegative() {
        return this.positiveNegative;
    }

    /**
     * As with the group strings, the comma-joined ids are one opaque value. The same ids in a
     * different order make two reports unequal.
     */
    public String getProfessionalIds() {
        return this.professionalIds;
    }

    public String getProfessionalsName() {
        return this.professionalsName;
    }

    public String getProvinces() {
        return this.provinces;
    }

    /**
     * The count is accepted as any Integer, negative values and null included, because the setter
     * performs no check.
     */
    public Integer getSatellitesNumber() {
        return this.satellitesNumber;
    }

    public Integer getSignalStrength() {
        return this.signalStrength;
    }

    public Integer getSignalType() {
        return this.signalType;
    }

    public String getSimCard() {
        return this.simCard;
    }

    /**
     * simCard and simCardData1A are independent strings. Neither is derived from the other here.
     */
    public String getSimCardData1A() {
        return this.simCardData1A;
    }

    /**
     * status is a Long, unlike the Integer monitorStatus. Comparisons against it must use Long
     * values, because Long.equals returns false for an Integer argument.
     */
    public Long getStatus() {
        return this.status;
    }

    public Long getSysTime() {
        return this.sysTime;
    }

    public String getTerminalCheck() {
        return this.terminalCheck;
    }

    public String getTerminalVersion() {
        return this.terminalVersion;
    }

    public Long getTime() {
        return this.time;
    }

    /**
     * Compare this value against RUNNING_STATE or STOP_STATE with equals rather than ==. The ==
     * operator on two Integer objects compares references, and it only matches by value for
     * numbers that Integer.valueOf caches. travelStatus and drivingState are separate fields.
     */
    public Integer getTravelStatus() {
        return this.travelStatus;
    }

    public String getTyreInfos() {
        return this.tyreInfos;
    }

    public Integer getWifiSignalStrength() {
        return this.wifiSignalStrength;
    }

    /**
     * The JSON array text is returned unparsed. An empty array "[]" and null are different values
     * for both equals and hashCode.
     */
    public String getWifisData() {
        return this.wifisData;
    }

    /**
     * liquidData41 and liquidData42 are independent strings. equals checks liquidData42 last of
     * all fields.
     */
    public String getLiquidData41() {
        return this.liquidData41;
    }

    public String getLiquidData42() {
        return this.liquidData42;
    }

    /**
     * drivingState is the last declared field, and toString prints it last. equals and hashCode
     * instead place it at the end of the numeric fields, before the strings.
     */
    public Integer getDrivingState() {
        return this.drivingState;
    }

    /**
     * Each setter stores its argument as given, null included, with no validation or conversion.
     * Setting null later clears the field, and equals then matches only another instance whose
     * field is also null.
     */
    public void setAcc(final Integer acc) {
        this.acc = acc;
    }

    public void setAddress(final String address) {
        this.address = address;
    }

    /**
     * This setter takes a Long, so a primitive long argument autoboxes. An int variable, however,
     * must be widened or passed through Long.valueOf first, because int does not box to Long.
     */
    public void setAlarm(final Long alarm) {
        this.alarm = alarm;
    }

    public void setAltitude(final Double altitude) {
        this.altitude = altitude;
    }

    public void setAttachInfo(final String attachInfo) {
        this.attachInfo = attachInfo;
    }

    public void setBatteryElec(final Integer batteryElec) {
        this.batteryElec = batteryElec;
    }

    public void setBatteryVoltage(final Double batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public void setCarDoorLock(final Integer carDoorLock) {
        this.carDoorLock = carDoorLock;
    }

    public void setCircuitryStatus(final Integer circuitryStatus) {
        this.circuitryStatus = circuitryStatus;
    }

    public void setCity(final String city) {
        this.city = city;
    }

    public void setCreateTime(final Long createTime) {
        this.createTime = createTime;
    }

    /**
     * The string reference is stored as is. Since String is immutable, the caller cannot change
     * the stored text afterwards except by calling the setter again.
     */
    public void setDeviceMessage(final String deviceMessage) {
        this.deviceMessage = deviceMessage;
    }

    public void setDeviceNumber(final String deviceNumber) {
        this.deviceNumber = deviceNumber;
    }

    public void setDeviceType(final Integer deviceType) {
        this.deviceType = deviceType;
    }

    /**
     * Like every Double setter here, this one does not accept a bare int literal: setDirection(90)
     * does not compile, because int cannot box to Double. Pass 90.0 or 90d instead.
     */
    public void setDirection(final Double direction) {
        this.direction = direction;
    }

    public void setDurationTime(final Long durationTime) {
        this.durationTime = durationTime;
    }

    public void setDurationType(final Integer durationType) {
        this.durationType = durationType;
    }

    public void setElecData(final String elecData) {
        this.elecData = elecData;
    }

    public void setGpsMileage(final Double gpsMileage) {
        this.gpsMileage = gpsMileage;
    }

    public void setGpsOil(final Double gpsOil) {
        this.gpsOil = gpsOil;
    }

    public void setGpsSpeed(final Double gpsSpeed) {
        this.gpsSpeed = gpsSpeed;
    }

    public void setGrapherSpeed(final Double grapherSpeed) {
        this.grapherSpeed = grapherSpeed;
    }

    /**
     * No trimming or splitting is done, so " 1,2" with a leading space is stored and compared
     * exactly as passed.
     */
    public void setGroupIds(final String groupIds) {
        this.groupIds = groupIds;
    }

    public void setGroupNames(final String groupNames) {
        this.groupNames = groupNames;
    }

    /**
     * Any Double is accepted, including NaN and values outside the usual range. Range checks, if
     * needed, belong to the caller.
     */
    public void setLatitude(final Double latitude) {
        this.latitude = latitude;
    }

    public void setLbsData(final String lbsData) {
        this.lbsData = lbsData;
    }

    public void setLocationPattern(final Integer locationPattern) {
        this.locationPattern = locationPattern;
    }

    public void setLocationStatus(final Integer locationStatus) {
        this.locationStatus = locationStatus;
    }

    public void setLocationType(final Integer locationType) {
        this.locationType = locationType;
    }

    public void setLongitude(final Double longitude) {
        this.longitude = longitude;
    }

    public void setMileSenMileage(final Double mileSenMileage) {
        this.mileSenMileage = mileSenMileage;
    }

    public void setMileSenSpeed(final Double mileSenSpeed) {
        this.mileSenSpeed = mileSenSpeed;
    }

    public void setMileSenUnusual(final Integer mileSenUnusual) {
        this.mileSenUnusual = mileSenUnusual;
    }

    /**
     * Changing the id of an instance that already sits in a hash-based collection changes its
     * hashCode and strands it there. Set identity fields before inserting the instance.
     */
    public void setMonitorId(final String monitorId) {
        this.monitorId = monitorId;
    }

    public void setMonitorName(final String monitorName) {
        this.monitorName = monitorName;
    }

    public void setMonitorStatus(final Integer monitorStatus) {
        this.monitorStatus = monitorStatus;
    }

    public void setMonitorType(final Integer monitorType) {
        this.monitorType = monitorType;
    }

    public void setMsgSn(final Integer msgSn) {
        this.msgSn = msgSn;
    }

    public void setOilWayStatus(final Integer oilWayStatus) {
        this.oilWayStatus = oilWayStatus;
    }

    public void setOperationStatus(final Integer operationStatus) {
        this.operationStatus = operationStatus;
    }

    public void setOrganizationId(final String organizationId) {
        this.organizationId = organizationId;
    }

    public void setOrganizationName(final String organizationName) {
        this.organizationName = organizationName;
    }

    public void setOriginalLatitude(final Double originalLatitude) {
        this.originalLatitude = originalLatitude;
    }

    public void setOriginalLongitude(final Double originalLongitude) {
        this.originalLongitude = originalLongitude;
    }

    /**
     * The colour value is stored as an Integer code. This class does not restrict it to any fixed
     * set.
     */
    public void setPlateColor(final Integer plateColor) {
        this.plateColor = plateColor;
    }

    public void setPositiveNegative(final String positiveNegative) {
        this.positiveNegative = positiveNegative;
    }

    public void setProfessionalIds(final String professionalIds) {
        this.professionalIds = professionalIds;
    }

    public void setProfessionalsName(final String professionalsName) {
        this.professionalsName = professionalsName;
    }

    public void setProvinces(final String provinces) {
        this.provinces = provinces;
    }

    public void setSatellitesNumber(final Integer satellitesNumber) {
        this.satellitesNumber = satellitesNumber;
    }

    public void setSignalStrength(final Integer signalStrength) {
        this.signalStrength = signalStrength;
    }

    public void setSignalType(final Integer signalType) {
        this.signalType = signalType;
    }

    public void setSimCard(final String simCard) {
        this.simCard = simCard;
    }

    public void setSimCardData1A(final String simCardData1A) {
        this.simCardData1A = simCardData1A;
    }

    public void setStatus(final Long status) {
        this.status = status;
    }

    /**
     * sysTime is stored without being compared to time or createTime, so an upload time earlier
     * than the generation time is kept as given.
     */
    public void setSysTime(final Long sysTime) {
        this.sysTime = sysTime;
    }

    public void setTerminalCheck(final String terminalCheck) {
        this.terminalCheck = terminalCheck;
    }

    public void setTerminalVersion(final String terminalVersion) {
        this.terminalVersion = terminalVersion;
    }

    /**
     * time feeds equals and hashCode like every other field, so adjusting it after storing the
     * instance in a HashSet has the same effect as any other mutation.
     */
    public void setTime(final Long time) {
        this.time = time;
    }

    /**
     * Any Integer is accepted here, not only the values of RUNNING_STATE and STOP_STATE, and null
     * is accepted too.
     */
    public void setTravelStatus(final Integer travelStatus) {
        this.travelStatus = travelStatus;
    }

    public void setTyreInfos(final String tyreInfos) {
        this.tyreInfos = tyreInfos;
    }

    public void setWifiSignalStrength(final Integer wifiSignalStrength) {
        this.wifiSignalStrength = wifiSignalStrength;
    }

    /**
     * The text is not checked to be valid JSON, so malformed input is stored and later returned
     * unchanged.
     */
    public void setWifisData(final String wifisData) {
        this.wifisData = wifisData;
    }

    public void setLiquidData41(final String liquidData41) {
        this.liquidData41 = liquidData41;
    }

    public void setLiquidData42(final String liquidData42) {
        this.liquidData42 = liquidData42;
    }

    /**
     * Setting drivingState leaves travelStatus untouched. The class keeps no link between the two.
     */
    public void setDrivingState(final Integer drivingState) {
        this.drivingState = drivingState;
    }

    /**
     * Compares every instance field in one fixed order and returns false at the first mismatch, so
     * the cost grows with how far two reports agree. Numeric fields come first and strings after.
     * The static codes take no part.
     */
    @Override
    public boolean equals(final Object o) {
        // When the argument is the same reference, the method returns true at once without reading
        // any getter. This holds even when all fields are null.
        if (o == this) {
            return true;
        }
        // instanceof is false for null, so equals(null) returns false here instead of throwing.
        if (!(o instanceof LocationDo)) {
            return false;
        }
        final LocationDo other = (LocationDo) o;
        // The method asks the other object whether it accepts this one. A subclass that overrides
        // canEqual to require its own type makes both directions of the comparison false, which
        // keeps equals symmetric.
        if (!other.canEqual(this)) {
            return false;
        }
        // Each field uses the same labelled block. If both values are null, or this value is
        // non-null and equals the other, the block breaks out and moves to the next field; every
        // other case falls through to return false. Example: this acc is 1 and the other is null,
        // so 1.equals(null) is false and the method returns false.
        final Object this$acc = this.getAcc();
        final Object other$acc = other.getAcc();
        accChecked: {
            if (this$acc == null) {
                // When this side is null but the other is not, control leaves the inner if without
                // breaking and reaches return false.
                if (other$acc == null) {
                    break accChecked;
                }
            } else if (this$acc.equals(other$acc)) {
                break accChecked;
            }
            return false;
        }
        final Object this$alarm = this.getAlarm();
        final Object other$alarm = other.getAlarm();
        // alarm is a Long, so Long.equals applies: both values must be Long and hold the same
        // number.
        alarmChecked: {
            if (this$alarm == null) {
                if (other$alarm == null) {
                    break alarmChecked;
                }
            } else if (this$alarm.equals(other$alarm)) {
                break alarmChecked;
            }
            return false;
        }
        final Object this$altitude = this.getAltitude();
        final Object other$altitude = other.getAltitude();
        // Double.equals compares bit patterns, so two NaN altitudes are equal while 0.0 and -0.0
        // are not.
        altitudeChecked: {
            if (this$altitude == null) {
                if (other$altitude == null) {
                    break altitudeChecked;
                }
            } else if (this$altitude.equals(other$altitude)) {
                break altitudeChecked;
            }
            return false;
        }
        final Object this$batteryElec = this.getBatteryElec();
        final Object other$batteryElec = other.getBatteryElec();
        batteryElecChecked: {
            if (this$batteryElec == null) {
                if (other$batteryElec == null) {
                    break batteryElecChecked;
                }
            } else if (this$batteryElec.equals(other$batteryElec)) {
                break batteryElecChecked;
            }
            return false;
        }
        final Object this$batteryVoltage = this.getBatteryVoltage();
        final Object other$batteryVoltage = other.getBatteryVoltage();
        batteryVoltageChecked: {
            if (this$batteryVoltage == null) {
                if (other$batteryVoltage == null) {
                    break batteryVoltageChecked;
                }
            } else if (this$batteryVoltage.equals(other$batteryVoltage)) {
                break batteryVoltageChecked;
            }
            return false;
        }
        final Object this$carDoorLock = this.getCarDoorLock();
        final Object other$carDoorLock = other.getCarDoorLock();
        carDoorLockChecked: {
            if (this$carDoorLock == null) {
                if (other$carDoorLock == null) {
                    break carDoorLockChecked;
                }
            } else if (this$carDoorLock.equals(other$carDoorLock)) {
                break carDoorLockChecked;
            }
            return false;
        }
        final Object this$circuitryStatus = this.getCircuitryStatus();
        final Object other$circuitryStatus = other.getCircuitryStatus();
        circuitryStatusChecked: {
            if (this$circuitryStatus == null) {
                if (other$circuitryStatus == null) {
                    break circuitryStatusChecked;
                }
            } else if (this$circuitryStatus.equals(other$circuitryStatus)) {
                break circuitryStatusChecked;
            }
            return false;
        }
        final Object this$createTime = this.getCreateTime();
        final Object other$createTime = other.getCreateTime();
        // Timestamps are part of equality, so two reports identical except for createTime are
        // unequal.
        createTimeChecked: {
            if (this$createTime == null) {
                if (other$createTime == null) {
                    break createTimeChecked;
                }
            } else if (this$createTime.equals(other$createTime)) {
                break createTimeChecked;
            }
            return false;
        }
        final Object this$deviceType = this.getDeviceType();
        final Object other$deviceType = other.getDeviceType();
        deviceTypeChecked: {
            if (this$deviceType == null) {
                if (other$deviceType == null) {
                    break deviceTypeChecked;
                }
            } else if (this$deviceType.equals(other$deviceType)) {
                break deviceTypeChecked;
            }
            return false;
        }
        final Object this$direction = this.getDirection();
        final Object other$direction = other.getDirection();
        directionChecked: {
            if (this$direction == null) {
                if (other$direction == null) {
                    break directionChecked;
                }
            } else if (this$direction.equals(other$direction)) {
                break directionChecked;
            }
            return false;
        }
        final Object this$durationTime = this.getDurationTime();
        final Object other$durationTime = other.getDurationTime();
        durationTimeChecked: {
            if (this$durationTime == null) {
                if (other$durationTime == null) {
                    break durationTimeChecked;
                }
            } else if (this$durationTime.equals(other$durationTime)) {
                break durationTimeChecked;
            }
            return false;
        }
        final Object this$durationType = this.getDurationType();
        final Object other$durationType = other.getDurationType();
        durationTypeChecked: {
            if (this$durationType == null) {
                if (other$durationType == null) {
                    break durationTypeChecked;
                }
            } else if (this$durationType.equals(other$durationType)) {
                break durationTypeChecked;
            }
            return false;
        }
        final Object this$gpsMileage = this.getGpsMileage();
        final Object other$gpsMileage = other.getGpsMileage();
        // There is no tolerance: 12.3 and 12.300000000000001 are different doubles, so equals
        // returns false for them.
        gpsMileageChecked: {
            if (this$gpsMileage == null) {
                if (other$gpsMileage == null) {
                    break gpsMileageChecked;
                }
            } else if (this$gpsMileage.equals(other$gpsMileage)) {
                break gpsMileageChecked;
            }
            return false;
        }
        final Object this$gpsOil = this.getGpsOil();
        final Object other$gpsOil = other.getGpsOil();
        gpsOilChecked: {
            if (this$gpsOil == null) {
                if (other$gpsOil == null) {
                    break gpsOilChecked;
                }
            } else if (this$gpsOil.equals(other$gpsOil)) {
                break gpsOilChecked;
            }
            return false;
        }
        final Object this$gpsSpeed = this.getGpsSpeed();
        final Object other$gpsSpeed = other.getGpsSpeed();
        gpsSpeedChecked: {
            if (this$gpsSpeed == null) {
                if (other$gpsSpeed == null) {
                    break gpsSpeedChecked;
                }
            } else if (this$gpsSpeed.equals(other$gpsSpeed)) {
                break gpsSpeedChecked;
            }
            return false;
        }
        final Object this$grapherSpeed = this.getGrapherSpeed();
        final Object other$grapherSpeed = other.getGrapherSpeed();
        grapherSpeedChecked: {
            if (this$grapherSpeed == null) {
                if (other$grapherSpeed == null) {
                    break grapherSpeedChecked;
                }
            } else if (this$grapherSpeed.equals(other$grapherSpeed)) {
                break grapherSpeedChecked;
            }
            return false;
        }
        final Object this$latitude = this.getLatitude();
        final Object other$latitude = other.getLatitude();
        // Coordinates must match to the last bit. For example, 30.0 against 30.0000001 fails here.
        latitudeChecked: {
            if (this$latitude == null) {
                if (other$latitude == null) {
                    break latitudeChecked;
                }
            } else if (this$latitude.equals(other$latitude)) {
                break latitudeChecked;
            }
            return false;
        }
        final Object this$locationPattern = this.getLocationPattern();
        final Object other$locationPattern = other.getLocationPattern();
        locationPatternChecked: {
            if (this$locationPattern == null) {
                if (other$locationPattern == null) {
                    break locationPatternChecked;
                }
            } else if (this$locationPattern.equals(other$locationPattern)) {
                break locationPatternChecked;
            }
            return false;
        }
        final Object this$locationStatus = this.getLocationStatus();
        final Object other$locationStatus = other.getLocationStatus();
        locationStatusChecked: {
            if (this$locationStatus == null) {
                if (other$locationStatus == null) {
                    break locationStatusChecked;
                }
            } else if (this$locationStatus.equals(other$locationStatus)) {
                break locationStatusChecked;
            }
            return false;
        }
        final Object this$locationType = this.getLocationType();
        final Object other$locationType = other.getLocationType();
        locationTypeChecked: {
            if (this$locationType == null) {
                if (other$locationType == null) {
                    break locationTypeChecked;
                }
            } else if (this$locationType.equals(other$locationType)) {
                break locationTypeChecked;
            }
            return false;
        }
        final Object this$longitude = this.getLongitude();
        final Object other$longitude = other.getLongitude();
        longitudeChecked: {
            if (this$longitude == null) {
                if (other$longitude == null) {
                    break longitudeChecked;
                }
            } else if (this$longitude.equals(other$longitude)) {
                break longitudeChecked;
            }
            return false;
        }
        final Object this$mileSenMileage = this.getMileSenMileage();
        final Object other$mileSenMileage = other.getMileSenMileage();
        mileSenMileageChecked: {
            if (this$mileSenMileage == null) {
                if (other$mileSenMileage == null) {
                    break mileSenMileageChecked;
                }
            } else if (this$mileSenMileage.equals(other$mileSenMileage)) {
                break mileSenMileageChecked;
            }
            return false;
        }
        final Object this$mileSenSpeed = this.getMileSenSpeed();
        final Object other$mileSenSpeed = other.getMileSenSpeed();
        mileSenSpeedChecked: {
            if (this$mileSenSpeed == null) {
                if (other$mileSenSpeed == null) {
                    break mileSenSpeedChecked;
                }
            } else if (this$mileSenSpeed.equals(other$mileSenSpeed)) {
                break mileSenSpeedChecked;
            }
            return false;
        }
        final Object this$mileSenUnusual = this.getMileSenUnusual();
        final Object other$mileSenUnusual = other.getMileSenUnusual();
        mileSenUnusualChecked: {
            if (this$mileSenUnusual == null) {
                if (other$mileSenUnusual == null) {
                    break mileSenUnusualChecked;
                }
            } else if (this$mileSenUnusual.equals(other$mileSenUnusual)) {
                break mileSenUnusualChecked;
            }
            return false;
        }
        final Object this$monitorStatus = this.getMonitorStatus();
        final Object other$monitorStatus = other.getMonitorStatus();
        // monitorStatus is checked here among the Integer fields, while status, a Long, is checked
        // later in its own block.
        monitorStatusChecked: {
            if (this$monitorStatus == null) {
                if (other$monitorStatus == null) {
                    break monitorStatusChecked;
                }
            } else if (this$monitorStatus.equals(other$monitorStatus)) {
                break monitorStatusChecked;
            }
            return false;
        }
        final Object this$monitorType = this.getMonitorType();
        final Object other$monitorType = other.getMonitorType();
        monitorTypeChecked: {
            if (this$monitorType == null) {
                if (other$monitorType == null) {
                    break monitorTypeChecked;
                }
            } else if (this$monitorType.equals(other$monitorType)) {
                break monitorTypeChecked;
            }
            return false;
        }
        final Object this$msgSn = this.getMsgSn();
        final Object other$msgSn = other.getMsgSn();
        msgSnChecked: {
            if (this$msgSn == null) {
                if (other$msgSn == null) {
                    break msgSnChecked;
                }
            } else if (this$msgSn.equals(other$msgSn)) {
                break msgSnChecked;
            }
            return false;
        }
        final Object this$oilWayStatus = this.getOilWayStatus();
        final Object other$oilWayStatus = other.getOilWayStatus();
        oilWayStatusChecked: {
            if (this$oilWayStatus == null) {
                if (other$oilWayStatus == null) {
                    break oilWayStatusChecked;
                }
            } else if (this$oilWayStatus.equals(other$oilWayStatus)) {
                break oilWayStatusChecked;
            }
            return false;
        }
        final Object this$operationStatus = this.getOperationStatus();
        final Object other$operationStatus = other.getOperationStatus();
        operationStatusChecked: {
            if (this$operationStatus == null) {
                if (other$operationStatus == null) {
                    break operationStatusChecked;
                }
            } else if (this$operationStatus.equals(other$operationStatus)) {
                break operationStatusChecked;
            }
            return false;
        }
        final Object this$originalLatitude = this.getOriginalLatitude();
        final Object other$originalLatitude = other.getOriginalLatitude();
        originalLatitudeChecked: {
            if (this$originalLatitude == null) {
                if (other$originalLatitude == null) {
                    break originalLatitudeChecked;
                }
            } else if (this$originalLatitude.equals(other$originalLatitude)) {
                break originalLatitudeChecked;
            }
            return false;
        }
        final Object this$originalLongitude = this.getOriginalLongitude();
        final Object other$originalLongitude = other.getOriginalLongitude();
        originalLongitudeChecked: {
            if (this$originalLongitude == null) {
                if (other$originalLongitude == null) {
                    break originalLongitudeChecked;
                }
            } else if (this$originalLongitude.equals(other$originalLongitude)) {
                break originalLongitudeChecked;
            }
            return false;
        }
        final Object this$plateColor = this.getPlateColor();
        final Object other$plateColor = other.getPlateColor();
        plateColorChecked: {
            if (this$plateColor == null) {
                if (other$plateColor == null) {
                    break plateColorChecked;
                }
            } else if (this$plateColor.equals(other$plateColor)) {
                break plateColorChecked;
            }
            return false;
        }
        final Object this$satellitesNumber = this.getSatellitesNumber();
        final Object other$satellitesNumber = other.getSatellitesNumber();
        satellitesNumberChecked: {
            if (this$satellitesNumber == null) {
                if (other$satellitesNumber == null) {
                    break satellitesNumberChecked;
                }
            } else if (this$satellitesNumber.equals(other$satellitesNumber)) {
                break satellitesNumberChecked;
            }
            return false;
        }
        final Object this$signalStrength = this.getSignalStrength();
        final Object other$signalStrength = other.getSignalStrength();
        signalStrengthChecked: {
            if (this$signalStrength == null) {
                if (other$signalStrength == null) {
                    break signalStrengthChecked;
                }
            } else if (this$signalStrength.equals(other$signalStrength)) {
                break signalStrengthChecked;
            }
            return false;
        }
        final Object this$signalType = this.getSignalType();
        final Object other$signalType = other.getSignalType();
        signalTypeChecked: {
            if (this$signalType == null) {
                if (other$signalType == null) {
                    break signalTypeChecked;
                }
            } else if (this$signalType.equals(other$signalType)) {
                break signalTypeChecked;
            }
            return false;
        }
        final Object this$status = this.getStatus();
        final Object other$status = other.getStatus();
        // Long.equals is false for an Integer argument, but the typed setter ensures both sides
        // hold Long.
        statusChecked: {
            if (this$status == null) {
                if (other$status == null) {
                    break statusChecked;
                }
            } else if (this$status.equals(other$status)) {
                break statusChecked;
            }
            return false;
        }
        final Object this$sysTime = this.getSysTime();
        final Object other$sysTime = other.getSysTime();
        // Like createTime and time, sysTime must be equal too. A re-upload of the same position at
        // a different moment therefore makes the reports unequal.
        sysTimeChecked: {
            if (this$sysTime == null) {
                if (other$sysTime == null) {
                    break sysTimeChecked;
                }
            } else if (this$sysTime.equals(other$sysTime)) {
                break sysTimeChecked;
            }
            return false;
        }
        final Object this$time = this.getTime();
        final Object other$time = other.getTime();
        timeChecked: {
            if (this$time == null) {
                if (other$time == null) {
                    break timeChecked;
                }
            } else if (this$time.equals(other$time)) {
                break timeChecked;
            }
            return false;
        }
        final Object this$travelStatus = this.getTravelStatus();
        final Object other$travelStatus = other.getTravelStatus();
        travelStatusChecked: {
            if (this$travelStatus == null) {
                if (other$travelStatus == null) {
                    break travelStatusChecked;
                }
            } else if (this$travelStatus.equals(other$travelStatus)) {
                break travelStatusChecked;
            }
            return false;
        }
        final Object this$wifiSignalStrength = this.getWifiSignalStrength();
        final Object other$wifiSignalStrength = other.getWifiSignalStrength();
        wifiSignalStrengthChecked: {
            if (this$wifiSignalStrength == null) {
                if (other$wifiSignalStrength == null) {
                    break wifiSignalStrengthChecked;
                }
            } else if (this$wifiSignalStrength.equals(other$wifiSignalStrength)) {
                break wifiSignalStrengthChecked;
            }
            return false;
        }
        final Object this$drivingState = this.getDrivingState();
        final Object other$drivingState = other.getDrivingState();
        // drivingState is the last numeric field. From here on, the blocks compare strings.
        drivingStateChecked: {
            if (this$drivingState == null) {
                if (other$drivingState == null) {
                    break drivingStateChecked;
                }
            } else if (this$drivingState.equals(other$drivingState)) {
                break drivingStateChecked;
            }
            return false;
        }
        final Object this$address = this.getAddress();
        final Object other$address = other.getAddress();
        // String.equals is exact and case-sensitive, with no trimming. "A Rd" and "a rd" differ.
        addressChecked: {
            if (this$address == null) {
                if (other$address == null) {
                    break addressChecked;
                }
            } else if (this$address.equals(other$address)) {
                break addressChecked;
            }
            return false;
        }
        final Object this$attachInfo = this.getAttachInfo();
        final Object other$attachInfo = other.getAttachInfo();
        attachInfoChecked: {
            if (this$attachInfo == null) {
                if (other$attachInfo == null) {
                    break attachInfoChecked;
                }
            } else if (this$attachInfo.equals(other$attachInfo)) {
                break attachInfoChecked;
            }
            return false;
        }
        final Object this$city = this.getCity();
        final Object other$city = other.getCity();
        cityChecked: {
            if (this$city == null) {
                if (other$city == null) {
                    break cityChecked;
                }
            } else if (this$city.equals(other$city)) {
                break cityChecked;
            }
            return false;
        }
        final Object this$deviceMessage = this.getDeviceMessage();
        final Object other$deviceMessage = other.getDeviceMessage();
        deviceMessageChecked: {
            if (this$deviceMessage == null) {
                if (other$deviceMessage == null) {
                    break deviceMessageChecked;
                }
            } else if (this$deviceMessage.equals(other$deviceMessage)) {
                break deviceMessageChecked;
            }
            return false;
        }
        final Object this$deviceNumber = this.getDeviceNumber();
        final Object other$deviceNumber = other.getDeviceNumber();
        // deviceNumber alone does not decide equality, because every earlier and later block must
        // also pass.
        deviceNumberChecked: {
            if (this$deviceNumber == null) {
                if (other$deviceNumber == null) {
                    break deviceNumberChecked;
                }
            } else if (this$deviceNumber.equals(other$deviceNumber)) {
                break deviceNumberChecked;
            }
            return false;
        }
        final Object this$elecData = this.getElecData();
        final Object other$elecData = other.getElecData();
        elecDataChecked: {
            if (this$elecData == null) {
                if (other$elecData == null) {
                    break elecDataChecked;
                }
            } else if (this$elecData.equals(other$elecData)) {
                break elecDataChecked;
            }
            return false;
        }
        final Object this$groupIds = this.getGroupIds();
        final Object other$groupIds = other.getGroupIds();
        // The comma-joined ids are compared as whole strings, so "1,2" and "2,1" fail here.
        groupIdsChecked: {
            if (this$groupIds == null) {
                if (other$groupIds == null) {
                    break groupIdsChecked;
                }
            } else if (this$groupIds.equals(other$groupIds)) {
                break groupIdsChecked;
            }
            return false;
        }
        final Object this$groupNames = this.getGroupNames();
        final Object other$groupNames = other.getGroupNames();
        groupNamesChecked: {
            if (this$groupNames == null) {
                if (other$groupNames == null) {
                    break groupNamesChecked;
                }
            } else if (this$groupNames.equals(other$groupNames)) {
                break groupNamesChecked;
            }
            return false;
        }
        final Object this$lbsData = this.getLbsData();
        final Object other$lbsData = other.getLbsData();
        lbsDataChecked: {
            if (this$lbsData == null) {
                if (other$lbsData == null) {
                    break lbsDataChecked;
                }
            } else if (this$lbsData.equals(other$lbsData)) {
                break lbsDataChecked;
            }
            return false;
        }
        final Object this$monitorId = this.getMonitorId();
        final Object other$monitorId = other.getMonitorId();
        // monitorId comes late in the order, so reports that differ in it are often rejected
        // earlier, at a numeric field.
        monitorIdChecked: {
            if (this$monitorId == null) {
                if (other$monitorId == null) {
                    break monitorIdChecked;
                }
            } else if (this$monitorId.equals(other$monitorId)) {
                break monitorIdChecked;
            }
            return false;
        }
        final Object this$monitorName = this.getMonitorName();
        final Object other$monitorName = other.getMonitorName();
        monitorNameChecked: {
            if (this$monitorName == null) {
                if (other$monitorName == null) {
                    break monitorNameChecked;
                }
            } else if (this$monitorName.equals(other$monitorName)) {
                break monitorNameChecked;
            }
            return false;
        }
        final Object this$organizationId = this.getOrganizationId();
        final Object other$organizationId = other.getOrganizationId();
        organizationIdChecked: {
            if (this$organizationId == null) {
                if (other$organizationId == null) {
                    break organizationIdChecked;
                }
            } else if (this$organizationId.equals(other$organizationId)) {
                break organizationIdChecked;
            }
            return false;
        }
        final Object this$organizationName = this.getOrganizationName();
        final Object other$organizationName = other.getOrganizationName();
        organizationNameChecked: {
            if (this$organizationName == null) {
                if (other$organizationName == null) {
                    break organizationNameChecked;
                }
            } else if (this$organizationName.equals(other$organizationName)) {
                break organizationNameChecked;
            }
            return false;
        }
        final Object this$positiveNegative = this.getPositiveNegative();
        final Object other$positiveNegative = other.getPositiveNegative();
        positiveNegativeChecked: {
            if (this$positiveNegative == null) {
                if (other$positiveNegative == null) {
                    break positiveNegativeChecked;
                }
            } else if (this$positiveNegative.equals(other$positiveNegative)) {
                break positiveNegativeChecked;
            }
            return false;
        }
        final Object this$professionalIds = this.getProfessionalIds();
        final Object other$professionalIds = other.getProfessionalIds();
        professionalIdsChecked: {
            if (this$professionalIds == null) {
                if (other$professionalIds == null) {
                    break professionalIdsChecked;
                }
            } else if (this$professionalIds.equals(other$professionalIds)) {
                break professionalIdsChecked;
            }
            return false;
        }
        final Object this$professionalsName = this.getProfessionalsName();
        final Object other$professionalsName = other.getProfessionalsName();
        professionalsNameChecked: {
            if (this$professionalsName == null) {
                if (other$professionalsName == null) {
                    break professionalsNameChecked;
                }
            } else if (this$professionalsName.equals(other$professionalsName)) {
                break professionalsNameChecked;
            }
            return false;
        }
        final Object this$provinces = this.getProvinces();
        final Object other$provinces = other.getProvinces();
        provincesChecked: {
            if (this$provinces == null) {
                if (other$provinces == null) {
                    break provincesChecked;
                }
            } else if (this$provinces.equals(other$provinces)) {
                break provincesChecked;
            }
            return false;
        }
        final Object this$simCard = this.getSimCard();
        final Object other$simCard = other.getSimCard();
        simCardChecked: {
            if (this$simCard == null) {
                if (other$simCard == null) {
                    break simCardChecked;
                }
            } else if (this$simCard.equals(other$simCard)) {
                break simCardChecked;
            }
            return false;
        }
        final Object this$simCardData1A = this.getSimCardData1A();
        final Object other$simCardData1A = other.getSimCardData1A();
        simCardData1AChecked: {
            if (this$simCardData1A == null) {
                if (other$simCardData1A == null) {
                    break simCardData1AChecked;
                }
            } else if (this$simCardData1A.equals(other$simCardData1A)) {
                break simCardData1AChecked;
            }
            return false;
        }
        final Object this$terminalCheck = this.getTerminalCheck();
        final Object other$terminalCheck = other.getTerminalCheck();
        terminalCheckChecked: {
            if (this$terminalCheck == null) {
                if (other$terminalCheck == null) {
                    break terminalCheckChecked;
                }
            } else if (this$terminalCheck.equals(other$terminalCheck)) {
                break terminalCheckChecked;
            }
            return false;
        }
        final Object this$terminalVersion = this.getTerminalVersion();
        final Object other$terminalVersion = other.getTerminalVersion();
        terminalVersionChecked: {
            if (this$terminalVersion == null) {
                if (other$terminalVersion == null) {
                    break terminalVersionChecked;
                }
            } else if (this$terminalVersion.equals(other$terminalVersion)) {
                break terminalVersionChecked;
            }
            return false;
        }
        final Object this$tyreInfos = this.getTyreInfos();
        final Object other$tyreInfos = other.getTyreInfos();
        tyreInfosChecked: {
            if (this$tyreInfos == null) {
                if (other$tyreInfos == null) {
                    break tyreInfosChecked;
                }
            } else if (this$tyreInfos.equals(other$tyreInfos)) {
                break tyreInfosChecked;
            }
            return false;
        }
        final Object this$wifisData = this.getWifisData();
        final Object other$wifisData = other.getWifisData();
        // The JSON text is compared literally. The same array written with different spacing or
        // key order is unequal.
        wifisDataChecked: {
            if (this$wifisData == null) {
                if (other$wifisData == null) {
                    break wifisDataChecked;
                }
            } else if (this$wifisData.equals(other$wifisData)) {
                break wifisDataChecked;
            }
            return false;
        }
        final Object this$liquidData41 = this.getLiquidData41();
        final Object other$liquidData41 = other.getLiquidData41();
        liquidData41Checked: {
            if (this$liquidData41 == null) {
                if (other$liquidData41 == null) {
                    break liquidData41Checked;
                }
            } else if (this$liquidData41.equals(other$liquidData41)) {
                break liquidData41Checked;
            }
            return false;
        }
        final Object this$liquidData42 = this.getLiquidData42();
        final Object other$liquidData42 = other.getLiquidData42();
        // The last field needs no labelled block, because its comparison is the method's result.
        // The method returns true when both values are null or equal, and false otherwise.
        if (this$liquidData42 == null) {
            if (other$liquidData42 == null) {
                return true;
            }
        } else if (this$liquidData42.equals(other$liquidData42)) {
            return true;
        }
        return false;
    }

    /**
     * This is the type gate that equals calls on the other object. Unless a subclass overrides it,
     * it returns true for any LocationDo or subclass instance and false for null.
     */
    protected boolean canEqual(final Object other) {
        return other instanceof LocationDo;
    }

    /**
     * Folds every field that equals compares into one int, in the same order, so equal reports
     * always produce equal hashes. The reverse does not hold: unequal reports can share a hash.
     */
    @Override
    public int hashCode() {
        final int PRIME = 59;
        // The hash starts at 1, and for each field it multiplies by 59 and adds that field's hash,
        // or 43 when the field is null. With every field null this gives 1*59+43 = 102, then
        // 102*59+43 = 6061, and so on. int overflow wraps silently, which is fine for a hash.
        int result = 1;
        final Object $acc = this.getAcc();
        // Integer.hashCode is the value itself. With acc equal to 1, this step yields 1*59+1 = 60.
        result = result * 59 + (($acc == null) ? 43 : $acc.hashCode());
        final Object $alarm = this.getAlarm();
        // Long.hashCode is (int)(value ^ (value >>> 32)). For alarm equal to 5L that gives 5, so
        // this step adds 5.
        result = result * 59 + (($alarm == null) ? 43 : $alarm.hashCode());
        final Object $altitude = this.getAltitude();
        // Double.hashCode is built from the bit pattern, which keeps it consistent with equals.
        // 0.0 hashes to 0, while -0.0 hashes to -2147483648.
        result = result * 59 + (($altitude == null) ? 43 : $altitude.hashCode());
        final Object $batteryElec = this.getBatteryElec();
        result = result * 59 + (($batteryElec == null) ? 43 : $batteryElec.hashCode());
        final Object $batteryVoltage = this.getBatteryVoltage();
        result = result * 59 + (($batteryVoltage == null) ? 43 : $batteryVoltage.hashCode());
        final Object $carDoorLock = this.getCarDoorLock();
        result = result * 59 + (($carDoorLock == null) ? 43 : $carDoorLock.hashCode());
        final Object $circuitryStatus = this.getCircuitryStatus();
        result = result * 59 + (($circuitryStatus == null) ? 43 : $circuitryStatus.hashCode());
        final Object $createTime = this.getCreateTime();
        result = result * 59 + (($createTime == null) ? 43 : $createTime.hashCode());
        final Object $deviceType = this.getDeviceType();
        result = result * 59 + (($deviceType == null) ? 43 : $deviceType.hashCode());
        final Object $direction = this.getDirection();
        result = result * 59 + (($direction == null) ? 43 : $direction.hashCode());
        final Object $durationTime = this.getDurationTime();
        result = result * 59 + (($durationTime == null) ? 43 : $durationTime.hashCode());
        final Object $durationType = this.getDurationType();
        result = result * 59 + (($durationType == null) ? 43 : $durationType.hashCode());
        final Object $gpsMileage = this.getGpsMileage();
        result = result * 59 + (($gpsMileage == null) ? 43 : $gpsMileage.hashCode());
        final Object $gpsOil = this.getGpsOil();
        result = result * 59 + (($gpsOil == null) ? 43 : $gpsOil.hashCode());
        final Object $gpsSpeed = this.getGpsSpeed();
        result = result * 59 + (($gpsSpeed == null) ? 43 : $gpsSpeed.hashCode());
        final Object $grapherSpeed = this.getGrapherSpeed();
        result = result * 59 + (($grapherSpeed == null) ? 43 : $grapherSpeed.hashCode());
        final Object $latitude = this.getLatitude();
        result = result * 59 + (($latitude == null) ? 43 : $latitude.hashCode());
        final Object $locationPattern = this.getLocationPattern();
        result = result * 59 + (($locationPattern == null) ? 43 : $locationPattern.hashCode());
        final Object $locationStatus = this.getLocationStatus();
        result = result * 59 + (($locationStatus == null) ? 43 : $locationStatus.hashCode());
        final Object $locationType = this.getLocationType();
        result = result * 59 + (($locationType == null) ? 43 : $locationType.hashCode());
        final Object $longitude = this.getLongitude();
        result = result * 59 + (($longitude == null) ? 43 : $longitude.hashCode());
        final Object $mileSenMileage = this.getMileSenMileage();
        result = result * 59 + (($mileSenMileage == null) ? 43 : $mileSenMileage.hashCode());
        final Object $mileSenSpeed = this.getMileSenSpeed();
        result = result * 59 + (($mileSenSpeed == null) ? 43 : $mileSenSpeed.hashCode());
        final Object $mileSenUnusual = this.getMileSenUnusual();
        result = result * 59 + (($mileSenUnusual == null) ? 43 : $mileSenUnusual.hashCode());
        final Object $monitorStatus = this.getMonitorStatus();
        result = result * 59 + (($monitorStatus == null) ? 43 : $monitorStatus.hashCode());
        final Object $monitorType = this.getMonitorType();
        result = result * 59 + (($monitorType == null) ? 43 : $monitorType.hashCode());
        final Object $msgSn = this.getMsgSn();
        result = result * 59 + (($msgSn == null) ? 43 : $msgSn.hashCode());
        final Object $oilWayStatus = this.getOilWayStatus();
        result = result * 59 + (($oilWayStatus == null) ? 43 : $oilWayStatus.hashCode());
        final Object $operationStatus = this.getOperationStatus();
        result = result * 59 + (($operationStatus == null) ? 43 : $operationStatus.hashCode());
        final Object $originalLatitude = this.getOriginalLatitude();
        result = result * 59 + (($originalLatitude == null) ? 43 : $originalLatitude.hashCode());
        final Object $originalLongitude = this.getOriginalLongitude();
        result = result * 59 + (($originalLongitude == null) ? 43 : $originalLongitude.hashCode());
        final Object $plateColor = this.getPlateColor();
        result = result * 59 + (($plateColor == null) ? 43 : $plateColor.hashCode());
        final Object $satellitesNumber = this.getSatellitesNumber();
        result = result * 59 + (($satellitesNumber == null) ? 43 : $satellitesNumber.hashCode());
        final Object $signalStrength = this.getSignalStrength();
        result = result * 59 + (($signalStrength == null) ? 43 : $signalStrength.hashCode());
        final Object $signalType = this.getSignalType();
        result = result * 59 + (($signalType == null) ? 43 : $signalType.hashCode());
        final Object $status = this.getStatus();
        result = result * 59 + (($status == null) ? 43 : $status.hashCode());
        final Object $sysTime = this.getSysTime();
        result = result * 59 + (($sysTime == null) ? 43 : $sysTime.hashCode());
        final Object $time = this.getTime();
        result = result * 59 + (($time == null) ? 43 : $time.hashCode());
        final Object $travelStatus = this.getTravelStatus();
        result = result * 59 + (($travelStatus == null) ? 43 : $travelStatus.hashCode());
        final Object $wifiSignalStrength = this.getWifiSignalStrength();
        result = result * 59 + (($wifiSignalStrength == null) ? 43 : $wifiSignalStrength.hashCode());
        final Object $drivingState = this.getDrivingState();
        result = result * 59 + (($drivingState == null) ? 43 : $drivingState.hashCode());
        final Object $address = this.getAddress();
        // String.hashCode weights each character by a power of 31. "ab" gives 97*31+98 = 3105, so
        // a change to any character usually changes the result.
        result = result * 59 + (($address == null) ? 43 : $address.hashCode());
        final Object $attachInfo = this.getAttachInfo();
        result = result * 59 + (($attachInfo == null) ? 43 : $attachInfo.hashCode());
        final Object $city = this.getCity();
        result = result * 59 + (($city == null) ? 43 : $city.hashCode());
        final Object $deviceMessage = this.getDeviceMessage();
        result = result * 59 + (($deviceMessage == null) ? 43 : $deviceMessage.hashCode());
        final Object $deviceNumber = this.getDeviceNumber();
        result = result * 59 + (($deviceNumber == null) ? 43 : $deviceNumber.hashCode());
        final Object $elecData = this.getElecData();
        result = result * 59 + (($elecData == null) ? 43 : $elecData.hashCode());
        final Object $groupIds = this.getGroupIds();
        result = result * 59 + (($groupIds == null) ? 43 : $groupIds.hashCode());
        final Object $groupNames = this.getGroupNames();
        result = result * 59 + (($groupNames == null) ? 43 : $groupNames.hashCode());
        final Object $lbsData = this.getLbsData();
        result = result * 59 + (($lbsData == null) ? 43 : $lbsData.hashCode());
        final Object $monitorId = this.getMonitorId();
        result = result * 59 + (($monitorId == null) ? 43 : $monitorId.hashCode());
        final Object $monitorName = this.getMonitorName();
        result = result * 59 + (($monitorName == null) ? 43 : $monitorName.hashCode());
        final Object $organizationId = this.getOrganizationId();
        result = result * 59 + (($organizationId == null) ? 43 : $organizationId.hashCode());
        final Object $organizationName = this.getOrganizationName();
        result = result * 59 + (($organizationName == null) ? 43 : $organizationName.hashCode());
        final Object $positiveNegative = this.getPositiveNegative();
        result = result * 59 + (($positiveNegative == null) ? 43 : $positiveNegative.hashCode());
        final Object $professionalIds = this.getProfessionalIds();
        result = result * 59 + (($professionalIds == null) ? 43 : $professionalIds.hashCode());
        final Object $professionalsName = this.getProfessionalsName();
        result = result * 59 + (($professionalsName == null) ? 43 : $professionalsName.hashCode());
        final Object $provinces = this.getProvinces();
        result = result * 59 + (($provinces == null) ? 43 : $provinces.hashCode());
        final Object $simCard = this.getSimCard();
        result = result * 59 + (($simCard == null) ? 43 : $simCard.hashCode());
        final Object $simCardData1A = this.getSimCardData1A();
        result = result * 59 + (($simCardData1A == null) ? 43 : $simCardData1A.hashCode());
        final Object $terminalCheck = this.getTerminalCheck();
        result = result * 59 + (($terminalCheck == null) ? 43 : $terminalCheck.hashCode());
        final Object $terminalVersion = this.getTerminalVersion();
        result = result * 59 + (($terminalVersion == null) ? 43 : $terminalVersion.hashCode());
        final Object $tyreInfos = this.getTyreInfos();
        result = result * 59 + (($tyreInfos == null) ? 43 : $tyreInfos.hashCode());
        final Object $wifisData = this.getWifisData();
        result = result * 59 + (($wifisData == null) ? 43 : $wifisData.hashCode());
        final Object $liquidData41 = this.getLiquidData41();
        result = result * 59 + (($liquidData41 == null) ? 43 : $liquidData41.hashCode());
        final Object $liquidData42 = this.getLiquidData42();
        // This is the last step, for liquidData42. The accumulated value is then returned, and it
        // may be negative after wrapping.
        result = result * 59 + (($liquidData42 == null) ? 43 : $liquidData42.hashCode());
        return result;
    }

    /**
     * Builds one line that lists every field as name=value, in declaration order. Nulls print as
     * null, and strings appear without quotes.
     */
    @Override
    public String toString() {
        // Payload fields are included in full, so the output can be long. Because a comma inside
        // groupNames or a JSON payload looks just like the separator, treat this text as log
        // output rather than a format to split.
        return "LocationDo(acc=" + this.getAcc() + ", address=" + this.getAddress() + ", alarm=" + this.getAlarm() + ", altitude=" + this.getAltitude() + ", attachInfo=" + this.getAttachInfo() + ", batteryElec=" + this.getBatteryElec() + ", batteryVoltage=" + this.getBatteryVoltage() + ", carDoorLock=" + this.getCarDoorLock() + ", circuitryStatus=" + this.getCircuitryStatus() + ", city=" + this.getCity() + ", createTime=" + this.getCreateTime() + ", deviceMessage=" + this.getDeviceMessage() + ", deviceNumber=" + this.getDeviceNumber() + ", deviceType=" + this.getDeviceType() + ", direction=" + this.getDirection() + ", durationTime=" + this.getDurationTime() + ", durationType=" + this.getDurationType() + ", elecData=" + this.getElecData() + ", gpsMileage=" + this.getGpsMileage() + ", gpsOil=" + this.getGpsOil() + ", gpsSpeed=" + this.getGpsSpeed() + ", grapherSpeed=" + this.getGrapherSpeed() + ", groupIds=" + this.getGroupIds() + ", groupNames=" + this.getGroupNames() + ", latitude=" + this.getLatitude() + ", lbsData=" + this.getLbsData() + ", locationPattern=" + this.getLocationPattern() + ", locationStatus=" + this.getLocationStatus() + ", locationType=" + this.getLocationType() + ", longitude=" + this.getLongitude() + ", mileSenMileage=" + this.getMileSenMileage() + ", mileSenSpeed=" + this.getMileSenSpeed() + ", mileSenUnusual=" + this.getMileSenUnusual() + ", monitorId=" + this.getMonitorId() + ", monitorName=" + this.getMonitorName() + ", monitorStatus=" + this.getMonitorStatus() + ", monitorType=" + this.getMonitorType() + ", msgSn=" + this.getMsgSn() + ", oilWayStatus=" + this.getOilWayStatus() + ", operationStatus=" + this.getOperationStatus() + ", organizationId=" + this.getOrganizationId() + ", organizationName=" + this.getOrganizationName() + ", originalLatitude=" + this.getOriginalLatitude() + ", originalLongitude=" + this.getOriginalLongitude() + ", plateColor=" + this.getPlateColor() + ", positiveNegative=" + this.getPositiveNegative() + ", professionalIds=" + this.getProfessionalIds() + ", professionalsName=" + this.getProfessionalsName() + ", provinces=" + this.getProvinces() + ", satellitesNumber=" + this.getSatellitesNumber() + ", signalStrength=" + this.getSignalStrength() + ", signalType=" + this.getSignalType() + ", simCard=" + this.getSimCard() + ", simCardData1A=" + this.getSimCardData1A() + ", status=" + this.getStatus() + ", sysTime=" + this.getSysTime() + ", terminalCheck=" + this.getTerminalCheck() + ", terminalVersion=" + this.getTerminalVersion() + ", time=" + this.getTime() + ", travelStatus=" + this.getTravelStatus() + ", tyreInfos=" + this.getTyreInfos() + ", wifiSignalStrength=" + this.getWifiSignalStrength() + ", wifisData=" + this.getWifisData() + ", liquidData41=" + this.getLiquidData41() + ", liquidData42=" + this.getLiquidData42() + ", drivingState=" + this.getDrivingState() + ")";
    }
}
