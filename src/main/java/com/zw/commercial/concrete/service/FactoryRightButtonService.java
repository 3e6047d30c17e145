/*
 * Service contract returning vehicle dispatching views. For one id it gives a detail DTO either as
 * a dispatching list or as a task viewer; dispatch results come for one id or for a collection of
 * dispatching ids.
 */
package com.zw.commercial.concrete.service;

import com.zw.commercial.concrete.dto.VehicleDispatchingDetailDto;
import com.zw.commercial.concrete.dto.VehicleDispatchingResultDto;

import java.util.Collection;
import java.util.List;

public interface FactoryRightButtonService {

    VehicleDispatchingDetailDto listDispatchingVehicle(Long id);

    VehicleDispatchingDetailDto getTaskViewer(Long id);

    List<VehicleDispatchingResultDto> listDispatchResult(Long id);

    List<VehicleDispatchingResultDto> listDispatchResultByDispatchingIds(Collection<Long> ids);
}
