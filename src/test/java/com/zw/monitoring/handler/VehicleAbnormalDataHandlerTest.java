package com.zw.monitoring.handler;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.alarm.dto.third.LocationDataParamEntity;
import com.zw.alarm.dto.third.VehicleAbnormalDataParamEntity;
import com.zw.monitoring.DeviceTestSupport;
import com.zw.third.config.ThirdPartyVehicleAbnormalParamConfig;
import com.zw.third.config.ThirdPartyZlAuthConfig;
import com.zw.third.handler.InterfaceDataHelper;
import com.zw.third.handler.ThirdInterfaceAsyncRequestHandler;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.third.handler.VehicleGpsAndCoordinateStatePushTimingWheel;
import com.zw.third.handler.paas.VehicleAbnormalDataHandler;
import com.zw.third.util.ZlSignUtil;
import io.netty.util.HashedWheelTimer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * J36: a vehicle abnormal data message (0xC015) of a vehicle in transport, pushed by {@link VehicleAbnormalDataHandler}
 * to the third parties whose setting grants A004 (/vehiclegps/exception on the stand-in's receiver).
 */
class VehicleAbnormalDataHandlerTest extends DeviceTestSupport {

    private static final String EXCEPTION = "/vehiclegps/exception";

    @Autowired
    private ThirdPartyDataMaintenance maintenance;

    @Autowired
    private VehicleGpsAndCoordinateStatePushTimingWheel pushTimingWheel;

    @Autowired
    private ThirdInterfaceAsyncRequestHandler requestHandler;

    @Autowired
    private InterfaceDataHelper dataHelper;

    @Autowired
    private ThirdPartyZlAuthConfig zlAuthConfig;

    @Autowired
    private ThirdPartyVehicleAbnormalParamConfig abnormalParam;

    /** A new vehicle of organization 3 (group 11) on the stand-in: its id. */
    static long vehicle(String plate) {
        String body = JSON.toJSONString(Map.of("monitorNumber", plate, "deviceNumber", "A" + plate.substring(2),
                "orgId", 3, "groupIds", "11", "moType", 0));
        return JSON.parseObject(platform("POST", "/information/configuration/entry/quickEntry/feign", body)).getLong("data");
    }

    /** A new plant of the organization holding the vehicles. */
    void factory(String name, List<Long> vehicles) throws Exception {
        JSONObject factory = new JSONObject();
        factory.put("name", name);
        factory.put("organizationId", 3);
        factory.put("towerNumber", 1);
        factory.put("longitude", 116.40);
        factory.put("latitude", 39.90);
        factory.put("enabled", true);
        factory.put("polygonFences", List.of(Map.of("longitude", 116.40, "latitude", 39.90),
                Map.of("longitude", 116.41, "latitude", 39.90), Map.of("longitude", 116.41, "latitude", 39.91)));
        factory.put("newVehicleIds", vehicles);
        assertThat(postJson("/factory", factory).getBoolean("data")).isTrue();
    }

    /** A third-party setting of organization 3 granting the codes, at the stand-in's receiver: its id. */
    Long setting(String name, boolean state, String... codes) throws Exception {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("organizationId", 3);
        body.put("url", PLATFORM);
        body.put("username", "from" + name.length());
        body.put("password", "k8secret");
        body.put("code", "SN" + name.hashCode());
        body.put("number", codes.length);
        body.put("interfaceCode", List.of(codes));
        body.put("state", state);
        assertThat(postJson("/docking/thirdParty", body).getBoolean("data")).isTrue();
        return postJson("/docking/thirdParty/page", Map.of("keyword", name)).getJSONArray("data").getJSONObject(0).getLong("id");
    }

    /**
     * The service builds its push handlers at start from the settings then present; when it started before any
     * setting existed, the test does what a restart does, after a disabled setting has been made.
     */
    void handlersBuilt() throws Exception {
        Field field = ThirdPartyDataMaintenance.class.getDeclaredField("handlerMap");
        field.setAccessible(true);
        if (!((Map<?, ?>) field.get(maintenance)).isEmpty()) {
            return;
        }
        setting("停用" + suffix(), false, "A003", "A004", "A005");
        maintenance.init();
        Field timer = VehicleGpsAndCoordinateStatePushTimingWheel.class.getDeclaredField("timingWheel");
        timer.setAccessible(true);
        maintenance.startScanTask((HashedWheelTimer) timer.get(pushTimingWheel), requestHandler);
    }

    /** The ZL partner sets the vehicle's transport status (1 start, 0 end). */
    void transport(String plate, int state) throws Exception {
        long ts = System.currentTimeMillis();
        String tk = ZlSignUtil.encrypt(zlAuthConfig.getKey(), ts + ",-,-");
        JSONObject answer = JSON.parseObject(mockMvc.perform(post("/zl/transport/status?ts=" + ts + "&tk=" + tk)
                .contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(Map.of("CarNumber", plate, "State", state,
                        "AddrX", 116.4, "AddrY", 39.9)))).andReturn().getResponse().getContentAsString());
        assertThat(answer.getJSONObject("Result").getInteger("ResultCode")).isEqualTo(1000);
    }

    /** The exception pushes about the plate that the stand-in received so far. */
    static List<JSONObject> pushes(String plate) {
        return JSON.parseArray(platform("GET", "/third/received?path=" + EXCEPTION, null), JSONObject.class).stream()
                .filter(e -> e.getString("body") != null && e.getString("body").contains(plate)).collect(Collectors.toList());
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
        handlersBuilt();
        String s = suffix();
        String plate = "晋A" + s;
        long v = vehicle(plate);
        factory("异常厂" + s, List.of(v));
        Long id = setting("异常推送" + s, true, "A004");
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
        handlersBuilt();
        String s = suffix();
        String p1 = "晋B" + s + "1";
        String p2 = "晋B" + s + "2";
        String p3 = "晋B" + s + "3";
        long v1 = vehicle(p1);
        long v2 = vehicle(p2);
        long v3 = vehicle(p3);
        factory("异常规则厂" + s, List.of(v1, v2));
        Long id = setting("异常规则" + s, true, "A004");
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
