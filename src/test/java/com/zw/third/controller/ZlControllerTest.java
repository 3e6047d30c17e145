/*
 * Exercises the ZL partner endpoints end to end: each test makes vehicles with plates unique to
 * the run, posts signed requests through the zl helper and checks its result code, 1000 on success
 * and 2000 on refusal. The stored frequency is read back through the standardized-interface rows.
 * The commands sent to the device platform are read through the platform helper's command list.
 * zlJob covers accepted frequency updates and a transport start and end; zlRules covers bad
 * signatures, unknown vehicles and frequencies addressed by EN.
 */
package com.zw.third.controller;

import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.mapper.docking.StandardizedInterfaceDao;
import com.zw.third.ThirdPartyTestSupport;
import com.zw.third.util.ZlSignUtil;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;

/**
 * The ZL partner's calls on {@link ZlController}, signed with the key of the settings
 * (third-party.zl.auth.key), without a platform token.
 */
class ZlControllerTest extends ThirdPartyTestSupport {

    @Autowired
    private StandardizedInterfaceDao standardizedInterfaceDao;

    /**
     * The stored frequency of the vehicle's row, null when no row belongs to it; only the first
     * matching row is read.
     */
    Integer times(long vehicleId) {
        return standardizedInterfaceDao.getAll().stream().filter(f -> f.getMonitorId() == vehicleId)
                .map(f -> f.getTimes()).findFirst().orElse(null);
    }

    /**
     * Commands with the given message id whose JSON text contains the vehicle id anywhere, since
     * matching is on the serialized text and not on one field.
     */
    List<JSONObject> commands(int msgId, long vehicleId) {
        return JSON.parseArray(platform("GET", "/paas/commands?msgId=" + msgId, null), JSONObject.class).stream()
                .filter(c -> c.toJSONString().contains(String.valueOf(vehicleId))).collect(Collectors.toList());
    }

    @Test
    void zlJob() throws Exception {
        // Six random characters keep the plates of repeated runs apart; p1 and p2 differ only in
        // the last character.
        String s = UUID.randomUUID().toString().substring(0, 6);
        String p1 = "冀C" + s + "1";
        String p2 = "冀C" + s + "2";
        long v1 = vehicle(p1);
        long v2 = vehicle(p2);
        long now = System.currentTimeMillis();
        // The two vehicles get different frequencies, 30 and 60, so the later checks show that one
        // update does not touch the other vehicle.
        assertThat(zl("/location/frequency", zlAuthConfig.getKey(), now, Map.of("CarNumber", p1, "Times", 30))).isEqualTo(1000);
        assertThat(zl("/location/frequency", zlAuthConfig.getKey(), now, Map.of("CarNumber", p2, "Times", 60))).isEqualTo(1000);
        assertThat(times(v1)).isEqualTo(30);
        assertThat(times(v2)).isEqualTo(60);
        // A second update of the same plate replaces its value, 30 becoming 45, while v2 keeps 60.
        assertThat(zl("/location/frequency", zlAuthConfig.getKey(), now, Map.of("CarNumber", p1, "Times", 45))).isEqualTo(1000);
        assertThat(times(v1)).isEqualTo(45);

        // transport starts: the abnormal-data setting goes to the device platform; it ends: it is removed
        assertThat(zl("/transport/status", zlAuthConfig.getKey(), now, Map.of("CarNumber", p1, "State", 1, "AddrX", 116.4, "AddrY", 39.9)))
                .isEqualTo(1000);
        // Message 41000 is expected once for this vehicle on start, and 41001 once on end.
        assertThat(commands(41000, v1)).hasSize(1);
        assertThat(zl("/transport/status", zlAuthConfig.getKey(), now, Map.of("CarNumber", p1, "State", 0))).isEqualTo(1000);
        assertThat(commands(41001, v1)).hasSize(1);
    }

    @Test
    void zlRules() throws Exception {
        String s = UUID.randomUUID().toString().substring(0, 6);
        String plate = "冀D" + s;
        long v = vehicle(plate);
        long now = System.currentTimeMillis();
        // signed with another key, or a timestamp that is not the signed one: refused, nothing stored
        assertThat(zl("/location/frequency", "otherkey", now, Map.of("CarNumber", plate, "Times", 30))).isEqualTo(2000);
        // The token signs now, but the query carries now + 1, so the timestamp differs from the
        // signed one and the call must be refused.
        String tk = ZlSignUtil.encrypt(zlAuthConfig.getKey(), now + ",plate,serial");
        String answer = mockMvc.perform(post("/zl/location/frequency?ts=" + (now + 1) + "&tk=" + tk)
                .contentType(MediaType.APPLICATION_JSON).content("{\"CarNumber\":\"" + plate + "\",\"Times\":30}"))
                .andReturn().getResponse().getContentAsString();
        // The raw answer nests the code under Result.ResultCode.
        assertThat(JSON.parseObject(answer).getJSONObject("Result").getIntValue("ResultCode")).isEqualTo(2000);
        // A refused call leaves no frequency row for the vehicle.
        assertThat(times(v)).isNull();
        assertThat(zl("/transport/status", "otherkey", now, Map.of("CarNumber", plate, "State", 1))).isEqualTo(2000);
        assertThat(commands(41000, v)).isEmpty();
        // an unknown plate, or only a terminal number: failure
        assertThat(zl("/location/frequency", zlAuthConfig.getKey(), now, Map.of("CarNumber", "无此车" + s, "Times", 30))).isEqualTo(2000);
        assertThat(zl("/transport/status", zlAuthConfig.getKey(), now, Map.of("EN", "123", "State", 1))).isEqualTo(2000);
        // a frequency without car number: an EN sets it for every vehicle of the plants, neither field for none
        factory("ZL站" + s, List.of(v));
        // With neither car number nor EN the call still reports success, yet the vehicle keeps no
        // frequency.
        assertThat(zl("/location/frequency", zlAuthConfig.getKey(), now, Map.of("Times", 30))).isEqualTo(1000);
        assertThat(times(v)).isNull();
        // With an EN, the vehicle that factory attached to the new plant gets 20.
        assertThat(zl("/location/frequency", zlAuthConfig.getKey(), now, Map.of("EN", "123", "Times", 20))).isEqualTo(1000);
        assertThat(times(v)).isEqualTo(20);
    }
}
