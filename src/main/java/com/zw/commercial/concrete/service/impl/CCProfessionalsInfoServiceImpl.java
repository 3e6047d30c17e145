/*
 * Updates a professional's record through the monitoring-object service, but first checks local
 * dispatching data. A professional who already has dispatching entries can only be updated when
 * the request keeps state "0" and carries a position type id.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.commercial.concrete.constant.ProfessionalsException;
import com.zw.commercial.concrete.feign.MonitoringObjectClient;
import com.zw.commercial.concrete.mapper.core.VehicleDispatchingDao;
import com.zw.commercial.concrete.service.CCProfessionalsInfoService;
import com.zw.monitoring.object.dto.professional.ProfessionalsReq;

import java.util.List;
import java.util.Objects;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
@AllArgsConstructor
public class CCProfessionalsInfoServiceImpl implements CCProfessionalsInfoService {

    private MonitoringObjectClient monitoringObjectClient;

    private VehicleDispatchingDao vehicleDispatchingDao;

    @Override
    public boolean update(ProfessionalsReq professionalsReq, Long id) {
        List<Long> stateByProfessional = vehicleDispatchingDao.getStateByProfessional(id);
        // Example: if getStateByProfessional returns one or more entries and the request has state
        // "1", or has state "0" with no position type id, the update throws UPDATE_ERROR. An empty
        // or null list skips the check.
        if (CollectionUtils.isNotEmpty(stateByProfessional) && (!Objects.equals("0",professionalsReq.getState()) || Objects.isNull(professionalsReq.getPositionTypeId()))){
            throw ProfessionalsException.UPDATE_ERROR.build();
        }
        // get() unwraps the remote call, so the returned boolean is whatever the monitoring
        // service reports for the update.
        return monitoringObjectClient.updateProById(professionalsReq, id).get();
    }
}
