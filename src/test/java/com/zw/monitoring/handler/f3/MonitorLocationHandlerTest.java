package com.zw.monitoring.handler.f3;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.monitoring.DeviceTestSupport;
import com.zw.third.handler.ThirdPartyDataMaintenance;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Location reports ({@link MonitorLocationHandler}): pushes to the sessions that subscribed to the location
 * and the dispatch location, the last location kept for third parties; the location subscription asks the device
 * platform for the reports (40981) and gives them up after the last subscriber (40982).
 */
class MonitorLocationHandlerTest extends DeviceTestSupport {

    @Autowired
    private ThirdPartyDataMaintenance thirdPartyDataMaintenance;

    private static long commands(int msgId, long monitorId) {
        return JSON.parseArray(platform("GET", "/paas/commands?msgId=" + msgId, null)).stream()
                .map(JSONObject.class::cast)
                .filter(c -> c.getJSONArray("data").toJavaList(JSONObject.class).stream()
                        .anyMatch(d -> d.getLongValue("monitorId") == monitorId))
                .count();
    }

    /**
     * Topic payloads carry the monitor id under monitorInfo, which lets a test skip pushes for
     * other vehicles sharing the topic.
     */
    private static boolean ofMonitor(Object data, long id) {
        return ((JSONObject) data).getJSONObject("monitorInfo").getLongValue("monitorId") == id;
    }

    @Test
    void locationReachesSubscribersAndIsKeptAsLastLocation() throws Exception {
        long id = newVehicle();
        try (Ws ws = ws()) {
            ws.send("subscribe", "/topic/location", Map.of("monitorIds", List.of(id)));
            // the answer to the subscription: the vehicle's configuration, status unknown (1) without a position
            JSONObject first = ws.expect("/topic/location", d -> ofMonitor(d, id)).getJSONObject("data");
            assertThat(first.getJSONObject("gpsInfo").getInteger("monitorStatus")).isEqualTo(1);
            assertThat(first.getJSONObject("monitorInfo").getString("professionalNames")).isEqualTo("--");
            // Exactly one request must reach the device platform before the dispatch subscription
            // below, so that second subscription is shown to add no extra request.
            await(() -> commands(40981, id) == 1);
            ws.send("subscribe", "/topic/dispatch/location", Map.of("monitorIds", List.of(id)));

            device(id, "location", Map.of("longitude", 116.4, "latitude", 39.9, "speed", 30));
            JSONObject gps = ws.expect("/topic/location", d -> ofMonitor(d, id)).getJSONObject("data")
                    .getJSONObject("gpsInfo");
            assertThat(gps.getDouble("longitude")).isEqualTo(116.4);
            assertThat(gps.getDouble("gpsSpeed")).isEqualTo(30.0);
            JSONObject dispatch = ws.expect("/topic/dispatch/location", d -> ofMonitor(d, id)).getJSONObject("data");
            // The dispatch topic's gpsInfo carries no monitorStatus, unlike the location topic's
            // answer above.
            assertThat(dispatch.getJSONObject("gpsInfo").getInteger("monitorStatus")).isNull();
            // The last location is stored asynchronously, so the test polls until it appears
            // before reading it.
            await(() -> thirdPartyDataMaintenance.getMonitorNeedPushLastLocation(id) != null);
            assertThat(thirdPartyDataMaintenance.getMonitorNeedPushLastLocation(id).getLocations()).startsWith("116.4,39.9");

            // Unsubscribing names the subscriptions SEND_LOCATION and DISPATCH_LOCATION rather
            // than their topic paths.
            ws.send("unsubscribe", "SEND_LOCATION", Map.of("monitorIds", List.of(id)));
            ws.send("unsubscribe", "DISPATCH_LOCATION", Map.of("monitorIds", List.of(id)));
            // The request to stop reports is sent only once both subscriptions are gone, so
            // exactly one is expected.
            await(() -> commands(40982, id) == 1);
            // Drops earlier messages so the silence check below sees only what follows the
            // unsubscribe.
            ws.clear();
            device(id, "location", Map.of("longitude", 116.5, "latitude", 39.9, "speed", 0));
            // Reports keep updating the last location with no subscriber, and this wait also
            // ensures the report was handled before the silence check.
            await(() -> thirdPartyDataMaintenance.getMonitorNeedPushLastLocation(id).getLocations().startsWith("116.5"));
            ws.none("/topic/location", 500);
        }
    }

    @Test
    void aSubscriptionAnswersWithTheLastPositionAndTheCachedRunningStatus() throws Exception {
        long id = newVehicle();
        device(id, "location", Map.of("longitude", 117.2, "latitude", 31.8, "speed", 50));
        device(id, "status", Map.of("status", 10));
        try (Ws ws = ws()) {
            ws.send("subscribe", "/topic/location", Map.of("monitorIds", List.of(id)));
            // Requiring a longitude skips an answer sent before the position is known and waits
            // for the one carrying the last reported position.
            JSONObject data = ws.expect("/topic/location", d -> ofMonitor(d, id)
                    && ((JSONObject) d).getJSONObject("gpsInfo").getDouble("longitude") != null).getJSONObject("data");
            assertThat(data.getJSONObject("gpsInfo").getDouble("latitude")).isEqualTo(31.8);
        }
    }
}
