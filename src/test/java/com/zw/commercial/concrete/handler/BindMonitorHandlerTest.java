/*
 * Checks that binding and unbinding a vehicle keeps its row in zw_m_vehicle_status. Binding
 * through newVehicle creates the row, deleting the configuration removes it, and re-saving the
 * configuration resets dispatch_status while leaving running_status alone. The row changes only
 * after the request returns, so every check first polls with await.
 */
package com.zw.commercial.concrete.handler;

import java.util.List;
import java.util.Map;

import com.zw.monitoring.DeviceTestSupport;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.jdbc.core.JdbcTemplate;

import static org.assertj.core.api.Assertions.assertThat;

/**
 * The bind and unbind events that the platform publishes ({@link BindMonitorHandler},
 * {@link UnbindMonitorHandler}) keep the vehicle's dispatch status row.
 */
class BindMonitorHandlerTest extends DeviceTestSupport {

    @Autowired
    private JdbcTemplate jdbc;

    /**
     * An empty list means no row for the id; callers read index 0 only after await has seen the
     * list non-empty.
     */
    private List<Map<String, Object>> row(long id) {
        return jdbc.queryForList("SELECT dispatch_status, running_status FROM zw_m_vehicle_status WHERE id = ?", id);
    }

    @Test
    void bindCreatesAnOutsideIdleRowAndUnbindDeletesIt() throws Exception {
        long id = newVehicle();
        await(() -> !row(id).isEmpty());
        // A fresh bind must write dispatch_status 2 and running_status 1, the pair the test name
        // calls outside idle.
        assertThat(row(id).get(0)).containsEntry("dispatch_status", 2).containsEntry("running_status", 1);

        // Deleting the configuration publishes the unbind event that removes the row.
        platform("DELETE", "/information/configuration/entry/config/" + id, null);
        await(() -> row(id).isEmpty());
    }

    @Test
    void rebindSetsAnExistingRowOutsideIdleAndKeepsItsRunningStatus() throws Exception {
        long id = newVehicle();
        await(() -> !row(id).isEmpty());
        // Other values are written first so the rebind's effect is visible: dispatch_status 0 must
        // return to 2, while running_status 2 must survive.
        jdbc.update("UPDATE zw_m_vehicle_status SET dispatch_status = 0, running_status = 2 WHERE id = ?", id);

        // a changed configuration (same device) publishes a bind event again
        platform("PUT", "/information/configuration/entry/config", "{\"monitorId\":" + id + ",\"aliases\":\"x\"}");
        // The poll waits for dispatch_status to be back at 2; the row already exists, so get(0)
        // cannot fail here.
        await(() -> Integer.valueOf(2).equals(row(id).get(0).get("dispatch_status")));
        assertThat(row(id).get(0)).containsEntry("running_status", 2);
    }
}
