/*
 * Drives driver updates through PUT /professional/{id} and reads the stored driver back through
 * the platform's POST /professional/ids. Driver 403 is given a dispatch order by inserting
 * straight into zw_m_vehicle_dispatching. From then on, only an update that keeps state "0" and
 * carries a positionTypeId is accepted; the other updates tried answer code 101401.
 */
package com.zw.commercial.concrete.controller;

import java.util.concurrent.ThreadLocalRandom;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * A driver's update, refused while the driver has dispatch orders unless he stays in service with a post.
 */
class CCProfessionalsInfoControllerTest extends IntegrationTest {

    @Autowired
    private JdbcTemplate jdbc;

    private JSONObject update(long id, String body) throws Exception {
        return call(put("/professional/{id}", id).contentType(MediaType.APPLICATION_JSON).content(body));
    }

    /**
     * Posts a one-element JSON array of ids and returns the first entry of data.
     */
    private static JSONObject professional(long id) {
        return JSON.parseObject(platform("POST", "/professional/ids", "[" + id + "]")).getJSONArray("data").getJSONObject(0);
    }

    @Test
    void updateProfessional() throws Exception {
        // A random post id makes the read-back meaningful, since a value left by an earlier run
        // would rarely match it.
        long positionTypeId = ThreadLocalRandom.current().nextLong(1000, 9999);
        assertTrue(update(404, "{\"state\":\"0\",\"positionTypeId\":" + positionTypeId + "}").getBoolean("data"));
        assertEquals(positionTypeId, professional(404).getLongValue("positionTypeId"));
    }

    @Test
    void updateRefusedWhileDriverHasDispatchOrders() throws Exception {
        long id = ThreadLocalRandom.current().nextLong(1_000_000_000L, 9_000_000_000L);
        // The dispatch row points at driver 403 through pro_id with state 0; the random id is
        // reused for the row, its task and its vehicle.
        jdbc.update("INSERT INTO zw_m_vehicle_dispatching (id, dispatch_number, task_id, vehicle_id, pro_id, state)"
                + " VALUES (?, ?, ?, ?, 403, 0)", id, "D" + id, id, id);
        // Leaving service (state "1") is refused even though a post is given.
        JSONObject leave = update(403, "{\"state\":\"1\",\"positionTypeId\":7}");
        assertEquals(101401, leave.getIntValue("code"), leave.toJSONString());
        // Staying in service without a positionTypeId is refused as well.
        JSONObject noPost = update(403, "{\"state\":\"0\"}");
        assertEquals(101401, noPost.getIntValue("code"), noPost.toJSONString());
        // Only state "0" together with a post passes, and the stored state is then read back as
        // "0".
        assertTrue(update(403, "{\"state\":\"0\",\"positionTypeId\":7}").getBoolean("data"));
        assertEquals("0", professional(403).getString("state"));
    }
}
