/*
 * Calls the map monitoring endpoints through MockMvc and checks the results against each other and
 * against Redis database 4. One test saves mark settings for two users and shows they are stored
 * per user name. The other test sends one of two new vehicles a status report and waits until the
 * running status appears in Redis. It then shows that the status tree and the group list place
 * each vehicle under its own state, and that the organization tree counts both.
 */
package com.zw.monitoring.controller;

import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.monitoring.DeviceTestSupport;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;

import static org.assertj.core.api.Assertions.assertThat;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Map monitoring ({@link MapMonitoringController}): the user's mark settings, the vehicle tree by running
 * status, a group's vehicles by status and the organization tree with online counts.
 */
class MapMonitoringControllerTest extends DeviceTestSupport {

    @Autowired
    private RedisHelper redisHelper;

    /**
     * Sends the request with a bearer token for the named user, so per-user endpoints act for that
     * user, and parses the whole response body.
     */
    private JSONObject as(String user, org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder request)
            throws Exception {
        return JSON.parseObject(mockMvc.perform(request.header("Authorization", "Bearer " + token(user)))
                .andReturn().getResponse().getContentAsString());
    }

    /**
     * Returns the status field of the running-status JSON cached in Redis database 4 for the
     * monitor, or null while nothing is cached.
     */
    private Integer cached(long id) {
        String json = redisHelper.getString(4, RedisKey.of(RedisKeys.MONITOR_RUNNING_STATUS, id));
        return json == null ? null : JSON.parseObject(json).getInteger("status");
    }

    @Test
    void markSettingsAreKeptPerUser() throws Exception {
        // Admin's own selection is factory 0, work site 1, range 1; later reads compare against
        // these values.
        String mine = "{\"factoryMark\":0,\"workSiteMark\":1,\"rangeMark\":1}";
        assertThat(as("admin", put("/mapMonitoring/markStatus").contentType(MediaType.APPLICATION_JSON).content(mine))
                .getBoolean("data")).isTrue();
        assertThat(as("admin", get("/mapMonitoring/markStatus")).getJSONObject("data"))
                .containsEntry("factoryMark", 0).containsEntry("rangeMark", 1);
        // The settings are stored under the mark key of the user name, so another user's save
        // cannot overwrite them.
        assertThat(redisHelper.getString(4, RedisKey.of(RedisKeys.MAP_MARK_USERNAME, "admin"))).contains("\"factoryMark\":0");
        // nothing selected: no marks
        assertThat(postJson("/mapMonitoring/marks", Map.of("factoryMark", 0, "workSiteMark", 0)).getJSONArray("data"))
                .isEmpty();
        // xicheng saves factoryMark 1; the admin read that follows must still give 0, which proves
        // the settings are separate.
        assertThat(as("xicheng", put("/mapMonitoring/markStatus").contentType(MediaType.APPLICATION_JSON)
                .content("{\"factoryMark\":1,\"workSiteMark\":0,\"rangeMark\":0}")).getBoolean("data")).isTrue();
        assertThat(as("admin", get("/mapMonitoring/markStatus")).getJSONObject("data")).containsEntry("factoryMark", 0);
        // an unknown plant or site is an error
        assertThat(getJson("/mapMonitoring/markInfo/factory/{id}", -1).getInteger("code")).isNotEqualTo(200);
    }

    @Test
    void vehiclesAreListedByRunningStatus() throws Exception {
        // Both vehicles join group 11 of organization 3; only the first gets a status report, so
        // the second stays without a status.
        long running = newVehicle();
        long unknown = newVehicle();
        // The test expects this report to become running status 2 in the cache.
        device(running, "status", Map.of("status", 10));
        // The queries below run only after the cache holds the status, because they must already
        // see the running vehicle under state 2.
        await(() -> Integer.valueOf(2).equals(cached(running)));

        JSONObject driving = getTree(2);
        // Ids are checked as substrings of the serialized tree, which is enough to show which
        // vehicles a state includes.
        assertThat(driving.getJSONArray("tree").toString()).contains(running + "").doesNotContain(unknown + "");
        assertThat(driving.getIntValue("monitorNum")).isPositive();
        // 1 (unknown) also takes the vehicles without a status
        assertThat(getTree(1).getJSONArray("tree").toString()).contains(unknown + "").doesNotContain(running + "");

        // Group 11 is the group that newVehicle binds to; state picks the running status to list.
        assertThat(getJson("/mapMonitoring/monitors/11?state=2").getJSONArray("data").toString())
                .contains(running + "").doesNotContain(unknown + "");
        assertThat(getJson("/mapMonitoring/monitors/11?state=1").getJSONArray("data").toString())
                .contains(unknown + "").doesNotContain(running + "");
        // the state is required
        assertThat(perform(get("/mapMonitoring/monitors/11")).getResponse().getContentAsString())
                .doesNotContain(running + "");

        // The organization tree comes back as a flat array of nodes, each tagged with a type, and
        // the group node is found by type and id.
        JSONArray tree = postJson("/mapMonitoring/monitor/tree", Map.of()).getJSONArray("data");
        JSONObject group = tree.stream().map(JSONObject.class::cast)
                .filter(n -> "group".equals(n.getString("type")) && n.getLongValue("id") == 11).findFirst().orElseThrow();
        // Both new vehicles are in group 11, so monitorSum is at least 2; monitorCount must also
        // count both, including the one with no status, and cannot exceed monitorSum.
        assertThat(group.getIntValue("monitorSum")).isGreaterThanOrEqualTo(2);
        assertThat(group.getIntValue("monitorCount")).isBetween(2, group.getIntValue("monitorSum"));
        assertThat(tree.toString()).contains(running + "");
    }

    /**
     * Posts to the tree of one running state and returns its data object, which holds tree and
     * monitorNum.
     */
    private JSONObject getTree(int state) throws Exception {
        return call(post("/mapMonitoring/monitor/treeState/" + state)).getJSONObject("data");
    }
}
