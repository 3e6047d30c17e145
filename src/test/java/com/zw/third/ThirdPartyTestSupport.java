package com.zw.third;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.common.exception.ErrorCodeMessage;
import com.zw.monitoring.DeviceTestSupport;
import com.zw.third.config.ThirdPartyZlAuthConfig;
import com.zw.third.handler.InterfaceDataHelper;
import com.zw.third.util.ZlSignUtil;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MvcResult;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Helpers of the third-party tests: settings, what the stand-in's receivers
 * got, access accounts, signed ZL calls, and vehicles of organization 3 in a plant of their own.
 */
public abstract class ThirdPartyTestSupport extends DeviceTestSupport {

    @Autowired
    protected InterfaceDataHelper dataHelper;

    @Autowired
    protected ThirdPartyZlAuthConfig zlAuthConfig;

    protected static int code(ErrorCodeMessage error) {
        return error.startCode() + error.getCode();
    }

    /** Performs the request with the given token. */
    protected MvcResult as(String token, MockHttpServletRequestBuilder request) throws Exception {
        return mockMvc.perform(request.header("Authorization", "Bearer " + token)).andReturn();
    }

    protected JSONObject putJson(String url, Object body, Object... vars) throws Exception {
        return call(put(url, vars).contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /** The body of an enabled third-party setting of the organization granting the codes. */
    protected static JSONObject setting(String name, long orgId, String url, String... codes) {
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

    /** The page rows of the settings whose name holds the keyword. */
    protected List<JSONObject> settings(String keyword) throws Exception {
        return postJson("/docking/thirdParty/page", Map.of("keyword", keyword)).getJSONArray("data").toJavaList(JSONObject.class);
    }

    /** Adds the setting (it must be taken): its id. */
    protected Long addSetting(JSONObject setting) throws Exception {
        assertThat(postJson("/docking/thirdParty", setting).getBoolean("data")).isTrue();
        return settings(setting.getString("name")).get(0).getLong("id");
    }

    /** What the stand-in's receivers got so far on the path that holds the wanted content. */
    protected static List<JSONObject> pushes(String path, Predicate<JSONObject> wanted) {
        return JSON.parseArray(platform("GET", "/third/received?path=" + path, null), JSONObject.class)
                .stream().filter(wanted).collect(Collectors.toList());
    }

    /** Waits until the stand-in received a push on the path that holds the wanted content (empty after 30 s). */
    protected static List<JSONObject> received(String path, Predicate<JSONObject> wanted) throws InterruptedException {
        for (int i = 0; i < 60; i++) {
            List<JSONObject> got = pushes(path, wanted);
            if (!got.isEmpty()) {
                return got;
            }
            Thread.sleep(500);
        }
        return List.of();
    }

    /** Whether the push's body holds every text. */
    protected static boolean holds(JSONObject entry, String... texts) {
        String body = entry.getString("body");
        return body != null && java.util.Arrays.stream(texts).allMatch(body::contains);
    }

    /** The body of an access account of the organization with the codes as its permissions. */
    protected static JSONObject access(String name, String username, long orgId, String... codes) {
        JSONObject body = new JSONObject();
        body.put("name", name);
        body.put("organizationId", orgId);
        body.put("username", username);
        body.put("accessIp", "127.0.0.1");
        body.put("number", codes.length);
        JSONObject permissions = new JSONObject();
        for (String c : codes) {
            permissions.put(c, List.of());
        }
        body.put("permissions", permissions);
        body.put("state", true);
        return body;
    }

    /** The page rows of the access accounts whose name or username holds the keyword. */
    protected List<JSONObject> accounts(String keyword) throws Exception {
        return postJson("/docking/access/page", Map.of("keyword", keyword)).getJSONArray("data").toJavaList(JSONObject.class);
    }

    /** Signs in at the stand-in as the third party: app id and secret; null when refused. */
    protected static String signIn(String appId, String secret) {
        try {
            return JSON.parseObject(platform("POST", "/oauth/token?username=" + appId + "&password=" + secret, null))
                    .getString("access_token");
        } catch (IllegalStateException refused) {
            return null;
        }
    }

    /** A new access account of the organization with the codes, signed in at the stand-in: its token. */
    protected String account(long orgId, String... codes) throws Exception {
        String s = suffix();
        assertThat(postJson("/docking/access", access("三方" + s, "op" + s, orgId, codes)).getBoolean("data")).isTrue();
        String secret = getJson("/docking/access/{id}", accounts("op" + s).get(0).getLong("id")).getJSONObject("data")
                .getString("secretPlain");
        String token = signIn("op" + s, secret);
        assertThat(token).as("signed in as op" + s).isNotNull();
        return token;
    }

    /** A ZL call signed with the key at the time: its ResultCode (1000 success, 2000 failure). */
    protected int zl(String path, String key, long ts, Object body) throws Exception {
        String tk = ZlSignUtil.encrypt(key, ts + ",plate,serial");
        String answer = mockMvc.perform(post("/zl" + path + "?ts=" + ts + "&tk=" + tk).contentType(MediaType.APPLICATION_JSON)
                .content(JSON.toJSONString(body))).andReturn().getResponse().getContentAsString();
        return JSON.parseObject(answer).getJSONObject("Result").getIntValue("ResultCode");
    }

    /** A ZL call signed now with the key of the settings, as the ZL partner makes it; it must succeed. */
    protected void zl(String path, Object body) throws Exception {
        assertThat(zl(path, zlAuthConfig.getKey(), System.currentTimeMillis(), body)).isEqualTo(1000);
    }

    /** A new vehicle with a terminal in group 11 (organization 3) of the platform stand-in: its id. */
    protected static long vehicle(String plate) {
        String body = JSON.toJSONString(Map.of("monitorNumber", plate, "deviceNumber", "D" + plate.substring(1),
                "orgId", 3, "groupIds", "11", "moType", 0));
        return JSON.parseObject(platform("POST", "/information/configuration/entry/quickEntry/feign", body)).getLong("data");
    }

    /** A new plant of organization 3 holding the vehicles. */
    protected void factory(String name, List<Long> vehicles) throws Exception {
        JSONObject factory = new JSONObject();
        factory.put("name", name);
        factory.put("organizationId", 3);
        factory.put("towerNumber", 2);
        factory.put("longitude", 116.40);
        factory.put("latitude", 39.90);
        factory.put("enabled", true);
        factory.put("polygonFences", List.of(Map.of("longitude", 116.40, "latitude", 39.90),
                Map.of("longitude", 116.41, "latitude", 39.90), Map.of("longitude", 116.41, "latitude", 39.91)));
        factory.put("newVehicleIds", vehicles);
        assertThat(postJson("/factory", factory).getBoolean("data")).isTrue();
    }
}
