/*
 * Wraps a batch of dispatch orders (配车单) being cancelled in a Spring application event, so one
 * publish hands the whole list to every listener.
 */
package com.zw.commercial.concrete.event;

import com.zw.commercial.concrete.domain.VehicleDispatchingDo;

import java.util.List;

import org.springframework.context.ApplicationEvent;

public class CancelVehicleDisPatchEvent extends ApplicationEvent {

    /**
     * 配车单集合
     */
    private final List<VehicleDispatchingDo> cancelPatchingList;

    public CancelVehicleDisPatchEvent(Object source, List<VehicleDispatchingDo> cancelPatchingList) {
        super(source);
        // The caller's list is kept as given, not copied, so changes the caller makes later show
        // through the getter.
        this.cancelPatchingList = cancelPatchingList;
    }

    public List<VehicleDispatchingDo> getCancelPatchingList() {
        return cancelPatchingList;
    }

}
