/*
 * Exercises third-party settings over HTTP and the pushes an enabled setting starts. The push test
 * makes two vehicles in one factory, sets their push frequency, and posts a position for each to
 * the platform. It then adds a setting with codes A003 and A005 in organization 3. Through
 * received(...) it waits for what the receivers at the setting's URL got: track uploads, the
 * sign-in tokens they carry, and signed coordinate batches. The setting is then moved to another
 * address and deleted in finally. The rules test covers create, page, detail, edit, name check,
 * refusals and delete, and does not look at pushes.
 */
package com.zw.commercial.concrete.controller.docking;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.constant.DockingException;
import com.zw.third.ThirdPartyTestSupport;
import com.zw.third.handler.ZlAuth;
import com.zw.third.util.ShTokenUtils;
import com.zw.third.util.ZlSignUtil;
import org.junit.jupiter.api.Test;
import org.springframework.http.MediaType;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;

/**
 * Third-party settings through {@link ThirdPartyManagementController}; the pushes that a setting starts
 * (A003 coordinates, A005 tracks) reaching the stand-in's receivers at the setting's URL.
 */
class ThirdPartyManagementControllerTest extends ThirdPartyTestSupport {

    /** Sets a vehicle's A003 push frequency as the ZL partner does it. */
    void frequency(String plate, int seconds) throws Exception {
        // The plate goes in CarNumber and the interval in seconds in Times; both vehicles below
        // use 5.
        zl("/location/frequency", Map.of("CarNumber", plate, "Times", seconds));
    }

    @Test
    void settingPushesLocations() throws Exception {
        String s = suffix();
        // Plates built from the suffix let the received entries for this run's vehicles be picked
        // out by plate.
        String p1 = "鲁B" + s + "1";
        String p2 = "鲁B" + s + "2";
        long v1 = vehicle(p1);
        long v2 = vehicle(p2);
        // Both vehicles go in one factory, and A003 is then expected to send them together in one
        // batch.
        factory("推送厂" + s, List.of(v1, v2));
        frequency(p1, 5);
        frequency(p2, 5);
        // Positions are posted before the setting exists, so the first pushes it starts already
        // have coordinates to send.
        platform("POST", "/device/" + v1 + "/location", "{\"longitude\":116.401,\"latitude\":39.901,\"speed\":30}");
        platform("POST", "/device/" + v2 + "/location", "{\"longitude\":116.402,\"latitude\":39.902,\"speed\":0}");

        Long id = addSetting(setting("推送" + s, 3, PLATFORM, "A003", "A005"));
        // try/finally removes the setting, and with it the pushes it starts, even when an
        // assertion fails.
        try {
            // A005: both vehicles in one track upload, token from the stand-in's sign-in, reused until it expires
            List<JSONObject> tracks = received("/carxy/saveDetail", e -> holds(e, p1, p2));
            assertThat(tracks).isNotEmpty();
            JSONObject upload = tracks.get(0).getJSONObject("body");
            JSONArray data = upload.getJSONArray("data");
            JSONObject t1 = data.toJavaList(JSONObject.class).stream().filter(t -> p1.equals(t.getString("chepai")))
                    .findFirst().orElseThrow();
            // The track swaps the axis names: the position posted with longitude 116.401 and
            // latitude 39.901 comes back as x 39.901 and y 116.401.
            assertThat(t1.getString("x")).isEqualTo("39.901");
            assertThat(t1.getString("y")).isEqualTo("116.401");
            // Tokens handed out at /client/attestation; the upload's token must be one of them, so
            // it came from a real sign-in.
            Set<String> tokens = pushes("/client/attestation", a -> a.getString("path").equals("/client/attestation")).stream()
                    .map(a -> a.getString("token")).collect(Collectors.toSet());
            assertThat(tokens).contains(upload.getString("token"));
            // Every later upload for p1 must carry the first upload's token, so a token is reused
            // rather than fetched per upload.
            assertThat(received("/carxy/saveDetail", e -> holds(e, p1) && e.getLongValue("time") > tracks.get(0).getLongValue("time")))
                    .allSatisfy(e -> assertThat(e.getJSONObject("body").getString("token")).isEqualTo(upload.getString("token")));

            // A003: the two vehicles of one organization share its ZL sign-in: one batch, signed with its key
            List<JSONObject> batches = received("/vehiclegps/coordinate_batch", e -> holds(e, p1, p2));
            assertThat(batches).isNotEmpty();
            JSONObject batch = batches.get(0);
            // The ZL sign-in of organization 3, the setting's organization, whose from value and
            // key must sign the batch.
            ZlAuth auth = dataHelper.getZlAuth(3L);
            assertThat(batch.getJSONObject("params").getString("from")).isEqualTo(auth.getFrom());
            // tk decrypts with that key to "ts,...,serialNo": it must begin with the batch's own
            // ts and a comma and end with a comma and the serial number.
            String plain = ZlSignUtil.decrypt(auth.getKey(), batch.getJSONObject("params").getString("tk"));
            assertThat(plain).startsWith(batch.getJSONObject("params").getString("ts") + ",").endsWith("," + auth.getSerialNo());
            // The body holds the second vehicle's coordinates, so one batch carried both vehicles.
            assertThat(batch.getString("body")).contains("116.402", "39.902");

            // another address, written with a trailing slash: the tracks go on. The service's sign-in there is made
            // first, so that its uploads are told apart (by the token) from those of other services reading the settings.
            String moved = "http://localhost:" + PLATFORM.substring(PLATFORM.lastIndexOf(':') + 1);
            String token = ShTokenUtils.getToken(moved + "/client/attestation", "k8secret", "from");
            assertThat(putJson("/docking/thirdParty/{id}", setting("推送" + s, 3, moved + "/", "A003", "A005"), id)
                    .getBoolean("data")).isTrue();
            // An upload for p1 carrying the token fetched above shows the tracks now go to the new
            // address.
            assertThat(received("/carxy/saveDetail",
                    e -> holds(e, p1) && token.equals(e.getJSONObject("body").getString("token")))).isNotEmpty();
        } finally {
            // Deleting must succeed, which also stops the pushes before the next test.
            assertThat(call(delete("/docking/thirdParty/{id}", id)).getBoolean("data")).isTrue();
        }
    }

    @Test
    void settingJobAndRules() throws Exception {
        String s = suffix();
        // Setting A is in organization 3 and enabled with the A005 code.
        assertThat(postJson("/docking/thirdParty", setting("平台甲" + s, 3, PLATFORM, "A005")).getBoolean("data")).isTrue();
        // Setting B has no interface codes and state false, and is still accepted; only the URL is
        // required, as checked below.
        JSONObject off = setting("平台乙" + s, 4, PLATFORM);
        off.put("state", false);
        assertThat(postJson("/docking/thirdParty", off).getBoolean("data")).isTrue();
        List<JSONObject> rows = settings(s);
        assertThat(rows).extracting(r -> r.getString("name")).containsExactlyInAnyOrder("平台甲" + s, "平台乙" + s);
        // The orgId 4 filter keeps only B, whose organization name shows it came from organization
        // 4.
        assertThat(postJson("/docking/thirdParty/page", Map.of("keyword", s, "orgId", 4)).getJSONArray("data"))
                .extracting(r -> ((JSONObject) r).getString("organization")).containsExactly("西城搅拌站");
        JSONObject firstPage = postJson("/docking/thirdParty/page", Map.of("keyword", s, "size", 1));
        assertThat(firstPage.getJSONArray("data")).hasSize(1);
        // With size 1 the page holds one row, while total still counts both matches.
        assertThat(firstPage.getLong("total")).isEqualTo(2);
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
        // A new setting with the edited name in the same organization is refused.
        assertThat(postJson("/docking/thirdParty", setting("平台丙" + s, 3, PLATFORM)).getInteger("code"))
                .isEqualTo(code(DockingException.DOCKING_NAME_IS_EXIST));
        // Moving B from organization 4 into organization 3 under the taken name is refused as
        // well.
        assertThat(putJson("/docking/thirdParty/{id}", setting("平台丙" + s, 3, PLATFORM), b).getInteger("code"))
                .isEqualTo(code(DockingException.DOCKING_NAME_IS_EXIST));
        // As for access accounts, true means the name is taken, and passing the setting's own id
        // leaves it out.
        assertThat(getJson("/docking/thirdParty/check?orgId=3&name=平台丙" + s).getBoolean("data")).isTrue();
        assertThat(getJson("/docking/thirdParty/check?orgId=3&id=" + a + "&name=平台丙" + s).getBoolean("data")).isFalse();
        // no URL: refused; unknown id: not found
        JSONObject noUrl = setting("平台丁" + s, 3, "");
        // A blank URL is refused at creation.
        assertThat(postJson("/docking/thirdParty", noUrl).getInteger("code")).isNotEqualTo(200);
        assertThat(getJson("/docking/thirdParty/{id}", -1).getInteger("code")).isNotEqualTo(200);
        // An edit of an unknown id fails instead of creating a row.
        assertThat(putJson("/docking/thirdParty/{id}", setting("平台戊" + s, 3, PLATFORM), -1).getInteger("code")).isNotEqualTo(200);

        assertThat(call(delete("/docking/thirdParty/{id}", a)).getBoolean("data")).isTrue();
        // Batch delete of the remaining id gives successNum 1 and leaves nothing matching s.
        JSONObject batch = call(delete("/docking/thirdParty").contentType(MediaType.APPLICATION_JSON).content("[" + b + "]"));
        assertThat(batch.getJSONObject("data").getInteger("successNum")).isEqualTo(1);
        assertThat(settings(s)).isEmpty();
    }
}
