/*
 * Turns each incoming message with id 49173 into asynchronous abnormal-data requests for interface
 * "A004", one per configured push URL. handle runs a chain of guards in order: monitor id present,
 * transport status in Redis equal to the start-transportation constant, last location found, push
 * URLs non-empty, abnormal type set, monitor with an org id found, auth found. Any failed guard
 * returns without sending. Otherwise it builds one VehicleAbnormalDataParamEntity from the last
 * location, resolving and writing back the address when missing. It then queues that same entity
 * for every URL.
 */
package com.zw.third.handler.paas;

import com.zw.alarm.dto.third.LocationDataParamEntity;
import com.zw.alarm.dto.third.NeedPushLastLocation;
import com.zw.alarm.dto.third.ThirdInterfaceAsyncRequestEntity;
import com.zw.alarm.dto.third.VehicleAbnormalDataParamEntity;
import com.zw.commercial.concrete.constant.ThirdPartyConstant;
import com.zw.common.config.AddressUtil;
import com.zw.common.util.DateUtil;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.mq.dto.commandparameter.F3MessageDesc;
import com.zw.mq.dto.f3.F3Message;
import com.zw.mq.handler.F3MessageHandler;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.third.dto.pass.StVehicleAbnormalDataDto;
import com.zw.third.handler.InterfaceDataHelper;
import com.zw.third.handler.ThirdInterfaceAsyncRequestHandler;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.third.handler.ZlAuth;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import javax.validation.constraints.NotNull;

import lombok.NonNull;
import lombok.RequiredArgsConstructor;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * @apiNote 上报车辆异常报警信息
 **/
@Component
@RequiredArgsConstructor
public class VehicleAbnormalDataHandler implements F3MessageHandler<StVehicleAbnormalDataDto> {

    private static final Logger log = LoggerFactory.getLogger(VehicleAbnormalDataHandler.class);

    /**
     * All final fields are set through the constructor Lombok generates for them.
     */
    @NotNull
    private final RedisHelper redisHelper;

    @NotNull
    private final AddressUtil addressUtil;

    @NotNull
    private final ThirdPartyDataMaintenance thirdPartyDataMaintenance;

    @NotNull
    private final ThirdInterfaceAsyncRequestHandler thirdInterfaceAsyncRequestHandler;

    @NonNull
    private final InterfaceDataHelper dataHelper;


    @Override
    public boolean supportsMessage(F3MessageDesc desc) {
        // Only this message id is handled; every other message is passed over by this handler.
        return desc.getMsgId() == 49173;
    }

    @Override
    public void handle(F3Message<StVehicleAbnormalDataDto> message) {
        F3MessageDesc desc = message.getDesc();
        Long monitorId = desc.getMonitorId();
        if (monitorId == null) {
            return;
        }

        // A missing or blank status ends processing, so only vehicles whose stored status equals
        // the start-transportation constant are reported.
        String monitorTransportStatus = redisHelper.getString(4, RedisKey.of(RedisKeys.THIRD_PARTY_VEHICLE_TRANSPORT_STATUS, monitorId));
        if (StringUtils.isBlank(monitorTransportStatus) || !Objects.equals(Integer.valueOf(monitorTransportStatus), ThirdPartyConstant.H001_TRANSPORT_STATUS_START_TRANSPORTATION)) {
            // 只推送运输中的
            return;
        }

        // Without a stored last location there are no coordinates or address to report, so nothing
        // is sent.
        NeedPushLastLocation needPushLastLocation = thirdPartyDataMaintenance.getMonitorNeedPushLastLocation(monitorId);
        if (needPushLastLocation == null) {
            return;
        }

        Set<String> pushUrls = thirdPartyDataMaintenance.getInterfacePushUrls("A004", monitorId);
        if (CollectionUtils.isEmpty(pushUrls)) {
            return;
        }

        Integer abnormalType = message.getData().getAbnormalType();
        if (abnormalType == null) {
            return;
        }

        MonitorDto vehicleDto = dataHelper.queryMonitor(monitorId);
        if (vehicleDto == null || vehicleDto.getOrgId() == null) {
            log.error("未查询到车辆信息或车辆所属企业id为空");
            return;
        }

        Long orgId = vehicleDto.getOrgId();
        ZlAuth zlAuth = dataHelper.getZlAuth(orgId);
        if (zlAuth == null) {
            log.error("示例平台接口鉴权信息为空");
            return;
        }

        // The numeric type is sent as a string and also serves as the error code; its display name
        // comes from the translator.
        String errorType = abnormalType.toString();
        String errorName = ThirdPartyConstant.VEHICLE_ABNORMAL_ERROR_TYPE_TRANSLATOR.b2p(errorType);

        String locations = needPushLastLocation.getLocations();
        // The limit of -1 keeps trailing empty fields. Field 0 is longitude and field 1 latitude,
        // so "116.3,39.9" gives one GD entry. With more than two fields, indices 2–5 are read as
        // the GPS and BD pairs, so such a string must hold at least six fields.
        String[] locationArr = locations.split(",", -1);
        String latitude = locationArr[1];
        String longitude = locationArr[0];

        String address = needPushLastLocation.getAddress();
        // Writing the fetched address back stores it for later reads of this monitor's location;
        // the same address is then attached to every location entry below.
        if (StringUtils.isBlank(address)) {
            //如果查询最新位置是没有地址数据，实时获取地址并且回写
            address = addressUtil.getAddress(longitude, latitude);
            thirdPartyDataMaintenance.writeBackMonitorAddress(monitorId, locations, address);
        }

        String monitorName = needPushLastLocation.getMonitorName();
        String simCardNumber = needPushLastLocation.getSimCardNumber();
        LocalDateTime locationTime = needPushLastLocation.getLocationTime();
        // The full timestamp goes into the error date, while the time-of-day string only feeds the
        // generated error content; an empty formatter result leaves either one null.
        String stime = DateUtil.YMD_HMS.format(locationTime).orElse(null);
        String time = DateUtil.HMS.format(locationTime).orElse(null);

        VehicleAbnormalDataParamEntity paramEntity = new VehicleAbnormalDataParamEntity();
        paramEntity.setMoId(monitorId);
        paramEntity.setEN(simCardNumber);//终端号
        paramEntity.setCarNumber(monitorName);
        List<LocationDataParamEntity> locationData = new ArrayList<>(2);
        locationData.add(getLocation("GD", longitude, latitude, address));
        if (locationArr.length > 2) {
            locationData.add(getLocation("GPS", locationArr[2], locationArr[3], address));
            locationData.add(getLocation("BD", locationArr[4], locationArr[5], address));
        }
        paramEntity.setLocationData(locationData);
        paramEntity.setErrorDateTime(stime);
        paramEntity.setErrorType(errorType);
        paramEntity.setErrorName(errorName);
        paramEntity.setErrorCode(errorType);
        paramEntity.generateErrorContent(monitorName, address, time, errorName);
        // Error data is always the empty JSON object.
        paramEntity.setErrorData("{}");

        // Every request shares the same paramEntity instance and appends the fixed exception path
        // to the base URL.
        for (String url : pushUrls) {
            ThirdInterfaceAsyncRequestEntity requestEntity = new ThirdInterfaceAsyncRequestEntity(url + "/vehiclegps/exception", "A004", monitorName, zlAuth, paramEntity);
            thirdInterfaceAsyncRequestHandler.offerRequestEntity(requestEntity);
        }
    }

    /**
     * Builds one coordinate entry tagged with its coordinate system; a blank address leaves the
     * entry's locations field unset rather than empty.
     */
    private LocationDataParamEntity getLocation(String type, String lon, String lat, String address) {
        LocationDataParamEntity location = new LocationDataParamEntity();
        location.setLocationType(type);
        location.setLocationX(lon);
        location.setLocationY(lat);
        if (StringUtils.isNotBlank(address)) {
            location.setLocations(address);
        }
        return location;
    }

}
