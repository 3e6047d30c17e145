package com.zw.monitoring.handler;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.alarm.dto.third.LocationDataParamEntity;
import com.zw.alarm.dto.third.VehicleAbnormalDataParamEntity;
import com.zw.third.ThirdPartyTestSupport;
import com.zw.third.config.ThirdPartyVehicleAbnormalParamConfig;
import com.zw.third.handler.paas.VehicleAbnormalDataHandler;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;

/**
 * A vehicle abnormal data message (0xC015) of a vehicle in transport, pushed by {@link VehicleAbnormalDataHandler}
 * to the third parties whose setting grants A004 (/vehiclegps/exception on the stand-in's receiver).
 */
class VehicleAbnormalDataHandlerTest extends ThirdPartyTestSupport {

    private static final String EXCEPTION = "/vehiclegps/exception";

    @Autowired
    private ThirdPartyVehicleAbnormalParamConfig abnormalParam;

    /** The ZL partner sets the vehicle's transport status (1 start, 0 end). */
    void transport(String plate, int state) throws Exception {
        zl("/transport/status", Map.of("CarNumber", plate, "State", state, "AddrX", 116.4, "AddrY", 39.9));
    }

    /** The exception pushes about the plate that the stand-in received so far. */
    static List<JSONObject> pushes(String plate) {
        return pushes(EXCEPTION, e -> holds(e, plate));
    }

    /** Waits until the stand-in received {@code count} exception pushes about the plate; then a second for strays. */
    static List<JSONObject> awaitPushes(String plate, int count) throws InterruptedException {
        await(() -> pushes(plate).size() >= count);
        Thread.sleep(1000);
        return pushes(plate);
    }

    /** The push's body read back as the service's parameter object (whatever the case of its keys). */
    static VehicleAbnormalDataParamEntity entity(JSONObject push) {
        return JSON.parseObject(push.getString("body"), VehicleAbnormalDataParamEntity.class);
    }

    @Test
    void abnormalDataPushed() throws Exception {
        String s = suffix();
        String plate = "晋A" + s;
        long v = vehicle(plate);
        factory("异常厂" + s, List.of(v));
        Long id = addSetting(setting("异常推送" + s, 3, PLATFORM, "A004"));
        try {
            device(v, "location", Map.of("longitude", 116.403, "latitude", 39.904, "speed", 20, "time", "2024-05-06 07:08:09"));
            transport(plate, 1);
            // the start of transport gives the device platform the abnormal thresholds of the settings
            JSONObject start = JSON.parseArray(platform("GET", "/paas/commands?msgId=41000", null), JSONObject.class).stream()
                    .map(c -> c.getJSONObject("data")).filter(d -> d.getLongValue("monitorId") == v).findFirst().orElseThrow();
            assertThat(start.getInteger("parkingThreshold")).isEqualTo(abnormalParam.getParkingTimeOut() * 60);
            assertThat(start.getInteger("pressureThreshold")).isEqualTo(abnormalParam.getPressureAbnormal() * 60);
            assertThat(start.getInteger("scope")).isEqualTo(abnormalParam.getSiteScope());
            assertThat(start.getInteger("overSpeedThreshold")).isEqualTo(abnormalParam.getOverSpeedThreshold());
            device(v, "abnormal", Map.of("abnormalType", 2));

            JSONObject push = awaitPushes(plate, 1).get(0);
            VehicleAbnormalDataParamEntity body = entity(push);
            assertThat(body.getMoId()).isEqualTo(v);
            assertThat(body.getErrorType()).isEqualTo("2");
            assertThat(body.getErrorName()).isEqualTo("行驶超速");
            assertThat(body.getErrorDateTime()).isEqualTo("2024-05-06 07:08:09");
            assertThat(body.getErrorContent()).isEqualTo("车辆" + plate + "在116.403,39.904,时间[07:08:09]发生行驶超速");
            assertThat(body.getLocationData()).extracting(LocationDataParamEntity::getLocationType).containsExactly("GD", "GPS", "BD");
            assertThat(body.getLocationData().get(0).getLocationX()).isEqualTo("116.403");
            assertThat(body.getLocationData().get(0).getLocationY()).isEqualTo("39.904");
            // signed with the ZL sign-in of the setting's organization
            assertThat(push.getJSONObject("params").getString("from")).isEqualTo(dataHelper.getZlAuth(3L).getFrom());
        } finally {
            assertThat(call(delete("/docking/thirdParty/{id}", id)).getBoolean("data")).isTrue();
        }
    }

    /**
     * Only a vehicle in transport (ZL status 1), with a last location, an abnormal type, and a plant under an
     * enabled A004 setting is pushed; the type is named by the translator; no push once the setting is deleted.
     */
    @Test
    void abnormalDataRules() throws Exception {
        String s = suffix();
        String p1 = "晋B" + s + "1";
        String p2 = "晋B" + s + "2";
        String p3 = "晋B" + s + "3";
        long v1 = vehicle(p1);
        long v2 = vehicle(p2);
        long v3 = vehicle(p3);
        factory("异常规则厂" + s, List.of(v1, v2));
        Long id = addSetting(setting("异常规则" + s, 3, PLATFORM, "A004"));
        boolean deleted = false;
        try {
            device(v1, "location", Map.of("longitude", 116.405, "latitude", 39.906, "speed", 0));
            device(v3, "location", Map.of("longitude", 116.405, "latitude", 39.906, "speed", 0));
            // not in transport yet; in transport without a type; transport ended
            device(v1, "abnormal", Map.of("abnormalType", 1));
            transport(p1, 1);
            device(v1, "abnormal", Map.of());
            transport(p1, 0);
            device(v1, "abnormal", Map.of("abnormalType", 1));
            // in transport, but no location reported yet; in transport, but in no plant of the setting
            transport(p2, 1);
            device(v2, "abnormal", Map.of("abnormalType", 1));
            transport(p3, 1);
            device(v3, "abnormal", Map.of("abnormalType", 1));
            // in transport again: pushed, and only this one (the messages are handled in order)
            transport(p1, 1);
            device(v1, "abnormal", Map.of("abnormalType", 6));
            List<JSONObject> got = awaitPushes(p1, 1);
            assertThat(got).hasSize(1);
            assertThat(entity(got.get(0)).getErrorName()).isEqualTo("压车异常");
            assertThat(pushes(p2)).isEmpty();
            assertThat(pushes(p3)).isEmpty();

            assertThat(call(delete("/docking/thirdParty/{id}", id)).getBoolean("data")).isTrue();
            deleted = true;
            device(v1, "abnormal", Map.of("abnormalType", 7));
            Thread.sleep(3000);
            assertThat(pushes(p1)).hasSize(1);
        } finally {
            if (!deleted) {
                assertThat(call(delete("/docking/thirdParty/{id}", id)).getBoolean("data")).isTrue();
            }
        }
    }
}
