package com.zw.commercial.concrete.controller.docking;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import com.zw.commercial.concrete.constant.DockingException;
import com.zw.third.config.ThirdPartyZlAuthConfig;
import com.zw.third.handler.InterfaceDataHelper;
import com.zw.third.handler.ThirdInterfaceAsyncRequestHandler;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import com.zw.third.handler.VehicleGpsAndCoordinateStatePushTimingWheel;
import com.zw.third.handler.ZlAuth;
import com.zw.third.util.ZlSignUtil;
import io.netty.util.HashedWheelTimer;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import static com.zw.commercial.concrete.controller.docking.AccessManagementControllerTest.code;
import static com.zw.commercial.concrete.controller.docking.AccessManagementControllerTest.suffix;
import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * J24: third-party settings through {@link ThirdPartyManagementController}; J39: the pushes that a setting starts
 * (A003 coordinates, A005 tracks) reaching the stand-in's receivers at the setting's URL.
 */
class ThirdPartyManagementControllerTest extends IntegrationTest {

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

    static JSONObject setting(String name, long orgId, String url, String... codes) {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("organizationId", orgId);
        body.put("url", url);
        body.put("username", "from" + name.length());
        body.put("password", "k8secret");
        body.put("code", "SN" + name.hashCode());
        body.put("number", codes.length);
        body.put("interfaceCode", List.of(codes));
        body.put("state", true);
        return body;
    }

    /** A new vehicle with a terminal in group 11 (organization 3) of the platform stand-in: its id. */
    static long vehicle(String plate) {
        String body = JSON.toJSONString(Map.of("monitorNumber", plate, "deviceNumber", "D" + plate.substring(2),
                "orgId", 3, "groupIds", "11", "moType", 0));
        return JSON.parseObject(platform("POST", "/information/configuration/entry/quickEntry/feign", body)).getLong("data");
    }

    /** A new plant of organization 3 holding the vehicles. */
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

    List<JSONObject> page(String keyword) throws Exception {
        return postJson("/docking/thirdParty/page", Map.of("keyword", keyword)).getJSONArray("data").toJavaList(JSONObject.class);
    }

    JSONObject putJson(String url, Object body, Object... vars) throws Exception {
        return call(put(url, vars).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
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
        JSONObject off = setting("停用" + suffix(), 4, PLATFORM, "A003", "A005");
        off.put("state", false);
        assertThat(postJson("/docking/thirdParty", off).getBoolean("data")).isTrue();
        maintenance.init();
        Field timer = VehicleGpsAndCoordinateStatePushTimingWheel.class.getDeclaredField("timingWheel");
        timer.setAccessible(true);
        maintenance.startScanTask((HashedWheelTimer) timer.get(pushTimingWheel), requestHandler);
    }

    /** Sets a vehicle's A003 push frequency as the ZL partner does it (J31). */
    void frequency(String plate, int seconds) throws Exception {
        long ts = System.currentTimeMillis();
        String tk = ZlSignUtil.encrypt(zlAuthConfig.getKey(), ts + ",-,-");
        JSONObject answer = JSON.parseObject(mockMvc.perform(post("/zl/location/frequency?ts=" + ts + "&tk=" + tk)
                .contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(Map.of("CarNumber", plate, "Times", seconds))))
                .andReturn().getResponse().getContentAsString());
        assertThat(answer.getJSONObject("Result").getInteger("ResultCode")).isEqualTo(1000);
    }

    /** Waits until the stand-in received a push on the path that holds the wanted content. */
    static List<JSONObject> received(String path, Predicate<JSONObject> wanted) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            List<JSONObject> got = JSON.parseArray(platform("GET", "/third/received?path=" + path, null), JSONObject.class)
                    .stream().filter(wanted).collect(Collectors.toList());
            if (!got.isEmpty()) {
                return got;
            }
            Thread.sleep(500);
        }
        return List.of();
    }

    static boolean holds(JSONObject entry, String... texts) {
        String body = entry.getString("body");
        return body != null && java.util.Arrays.stream(texts).allMatch(body::contains);
    }

    @Test
    void settingPushesLocations() throws Exception {
        handlersBuilt();
        String s = suffix();
        String p1 = "鲁B" + s + "1";
        String p2 = "鲁B" + s + "2";
        long v1 = vehicle(p1);
        long v2 = vehicle(p2);
        factory("推送厂" + s, List.of(v1, v2));
        frequency(p1, 5);
        frequency(p2, 5);
        platform("POST", "/device/" + v1 + "/location", "{\"longitude\":116.401,\"latitude\":39.901,\"speed\":30}");
        platform("POST", "/device/" + v2 + "/location", "{\"longitude\":116.402,\"latitude\":39.902,\"speed\":0}");

        JSONObject body = setting("推送" + s, 3, PLATFORM, "A003", "A005");
        assertThat(postJson("/docking/thirdParty", body).getBoolean("data")).isTrue();
        Long id = page(s).get(0).getLong("id");
        try {
            // A005: both vehicles in one track upload, token from the stand-in's sign-in, reused until it expires
            List<JSONObject> tracks = received("/carxy/saveDetail", e -> holds(e, p1, p2));
            assertThat(tracks).isNotEmpty();
            JSONObject upload = tracks.get(0).getJSONObject("body");
            JSONArray data = upload.getJSONArray("data");
            JSONObject t1 = data.toJavaList(JSONObject.class).stream().filter(t -> p1.equals(t.getString("chepai")))
                    .findFirst().orElseThrow();
            assertThat(t1.getString("x")).isEqualTo("39.901");
            assertThat(t1.getString("y")).isEqualTo("116.401");
            Set<String> tokens = JSON.parseArray(platform("GET", "/third/received?path=/client/attestation", null), JSONObject.class)
                    .stream().filter(a -> a.getString("path").equals("/client/attestation"))
                    .map(a -> a.getString("token")).collect(Collectors.toSet());
            assertThat(tokens).contains(upload.getString("token"));
            assertThat(received("/carxy/saveDetail", e -> holds(e, p1) && e.getLongValue("time") > tracks.get(0).getLongValue("time")))
                    .allSatisfy(e -> assertThat(e.getJSONObject("body").getString("token")).isEqualTo(upload.getString("token")));

            // A003: the two vehicles of one organization share its ZL sign-in: one batch, signed with its key
            List<JSONObject> batches = received("/vehiclegps/coordinate_batch", e -> holds(e, p1, p2));
            assertThat(batches).isNotEmpty();
            JSONObject batch = batches.get(0);
            ZlAuth auth = dataHelper.getZlAuth(3L);
            assertThat(batch.getJSONObject("params").getString("from")).isEqualTo(auth.getFrom());
            String plain = ZlSignUtil.decrypt(auth.getKey(), batch.getJSONObject("params").getString("tk"));
            assertThat(plain).startsWith(batch.getJSONObject("params").getString("ts") + ",").endsWith("," + auth.getSerialNo());
            assertThat(batch.getString("body")).contains("116.402", "39.902");
        } finally {
            assertThat(call(delete("/docking/thirdParty/{id}", id)).getBoolean("data")).isTrue();
        }
    }

    @Test
    void settingJobAndRules() throws Exception {
        String s = suffix();
        assertThat(postJson("/docking/thirdParty", setting("平台甲" + s, 3, PLATFORM, "A005")).getBoolean("data")).isTrue();
        JSONObject off = setting("平台乙" + s, 4, PLATFORM);
        off.put("state", false);
        assertThat(postJson("/docking/thirdParty", off).getBoolean("data")).isTrue();
        List<JSONObject> rows = page(s);
        assertThat(rows).extracting(r -> r.getString("name")).containsExactlyInAnyOrder("平台甲" + s, "平台乙" + s);
        assertThat(postJson("/docking/thirdParty/page", Map.of("keyword", s, "orgId", 4)).getJSONArray("data"))
                .extracting(r -> ((JSONObject) r).getString("organization")).containsExactly("西城搅拌站");
        Long a = rows.stream().filter(r -> r.getString("name").equals("平台甲" + s)).findFirst().orElseThrow().getLong("id");
        Long b = rows.stream().filter(r -> r.getString("name").equals("平台乙" + s)).findFirst().orElseThrow().getLong("id");

        JSONObject detail = getJson("/docking/thirdParty/{id}", a).getJSONObject("data");
        assertThat(detail.getJSONArray("interfaceCode")).containsExactly("A005");
        assertThat(detail.getString("url")).isEqualTo(PLATFORM);

        // the codes are replaced on edit; the name stays unique within an organization
        JSONObject edit = setting("平台丙" + s, 3, PLATFORM, "A003", "A000");
        assertThat(putJson("/docking/thirdParty/{id}", edit, a).getBoolean("data")).isTrue();
        detail = getJson("/docking/thirdParty/{id}", a).getJSONObject("data");
        assertThat(detail.getString("name")).isEqualTo("平台丙" + s);
        assertThat(detail.getJSONArray("interfaceCode").toJavaList(String.class)).containsExactlyInAnyOrder("A003", "A000");
        assertThat(postJson("/docking/thirdParty", setting("平台丙" + s, 3, PLATFORM)).getInteger("code"))
                .isEqualTo(code(DockingException.DOCKING_NAME_IS_EXIST));
        assertThat(putJson("/docking/thirdParty/{id}", setting("平台丙" + s, 3, PLATFORM), b).getInteger("code"))
                .isEqualTo(code(DockingException.DOCKING_NAME_IS_EXIST));
        assertThat(getJson("/docking/thirdParty/check?orgId=3&name=平台丙" + s).getBoolean("data")).isTrue();
        assertThat(getJson("/docking/thirdParty/check?orgId=3&id=" + a + "&name=平台丙" + s).getBoolean("data")).isFalse();
        // no URL: refused; unknown id: not found
        JSONObject noUrl = setting("平台丁" + s, 3, "");
        assertThat(postJson("/docking/thirdParty", noUrl).getInteger("code")).isNotEqualTo(200);
        assertThat(getJson("/docking/thirdParty/{id}", -1).getInteger("code")).isNotEqualTo(200);
        assertThat(putJson("/docking/thirdParty/{id}", setting("平台戊" + s, 3, PLATFORM), -1).getInteger("code")).isNotEqualTo(200);

        assertThat(call(delete("/docking/thirdParty/{id}", a)).getBoolean("data")).isTrue();
        JSONObject batch = call(delete("/docking/thirdParty").contentType(MediaType.APPLICATION_JSON).content("[" + b + "]"));
        assertThat(batch.getJSONObject("data").getInteger("successNum")).isEqualTo(1);
        assertThat(page(s)).isEmpty();
    }
}
