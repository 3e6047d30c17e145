/*
 * Stores one day of location history for a new vehicle and reads it back through the track
 * playback endpoints. Six reports a minute apart must return in time order, each with a driving
 * state. The mileage must sum to a single entry for that day in the month's list. Another month or
 * day yields nothing, and an unknown dispatch order yields an error code with no data.
 */
package com.zw.monitoring.controller;

import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.monitoring.DeviceTestSupport;
import org.junit.jupiter.api.Test;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * Track playback ({@link TrackPlaybackController}) from the device platform's history: one day's track with
 * its driving states, the month's daily mileage, a dispatch order's track.
 */
class TrackPlaybackControllerTest extends DeviceTestSupport {

    /**
     * Unwraps the data object, except for monthly URLs: their body is returned whole, because the
     * caller then reads its data array itself.
     */
    private JSONObject data(String url) throws Exception {
        JSONObject body = getJson(url);
        return url.contains("monthly") ? body : body.getJSONObject("data");
    }

    @Test
    void dayTrackAndMonthlyMileageComeFromTheHistory() throws Exception {
        long id = newVehicle();
        // One moving point followed by five points at speed 0, which the expected driving states
        // below depend on.
        double[] speeds = {30, 0, 0, 0, 0, 0};
        for (int i = 0; i < speeds.length; i++) {
            // Each point lies 0.01 further east and mileage rises by 2, so it goes 100, 102 … 110;
            // times run from 08:00 to 08:05, and the "08:0" prefix only holds while i stays below
            // 10.
            device(id, "location", Map.of("longitude", 116.40 + i * 0.01, "latitude", 39.9, "speed", speeds[i],
                    "mileage", 100 + i * 2, "time", "2024-03-05 08:0" + i + ":00"));
        }
        JSONObject track = data("/trackPlayback/dayTrack/2024-03-05?moId=" + id);
        JSONArray locations = track.getJSONArray("locations");
        // All six reports fall on 2024-03-05, so the day track has exactly six points.
        assertThat(locations).hasSize(6);
        assertThat(locations.getJSONObject(0).getString("locationTime")).isEqualTo("2024-03-05 08:00:00");
        // the first point drives; the five stopped points after it turn the state to stopped
        assertThat(locations.stream().map(l -> ((JSONObject) l).getInteger("drivingState")))
                .containsExactly(1, 2, 2, 2, 2, 2);
        assertThat(track.getJSONArray("mileAndSpeeds")).hasSize(6);

        List<JSONObject> days = data("/trackPlayback/monthlyMileage/2024-03?moId=" + id).getJSONArray("data")
                .toJavaList(JSONObject.class);
        // All reports fall on one day, so the month has a single entry, for day 5.
        assertThat(days).hasSize(1);
        assertThat(days.get(0).getInteger("day")).isEqualTo(5);
        // 10.0 matches the day's mileage span: 110 at the last point minus 100 at the first.
        assertThat(days.get(0).getDouble("gpsMile")).isEqualTo(10.0);
        // No reports in April, so the list is empty.
        assertThat(getJson("/trackPlayback/monthlyMileage/2024-04?moId=" + id).getJSONArray("data")).isEmpty();
        // A day without reports gives null data rather than an empty track.
        assertThat(getJson("/trackPlayback/dayTrack/2024-03-06?moId=" + id).get("data")).isNull();
        // an unknown dispatch order
        JSONObject unknown = getJson("/trackPlayback/dispatchingTrack/-1");
        // Dispatch order -1 does not exist, so the response carries a non-200 code and null data.
        assertThat(unknown.getInteger("code")).isNotEqualTo(200);
        assertThat(unknown.get("data")).isNull();
    }
}
