/*
 * MyBatis mapper that writes one rate value against a list of vehicle ids in a single call and
 * reads back the stored VehicleLocationFrequencySettingDo rows.
 */
package com.zw.commercial.concrete.mapper.docking;

import com.zw.commercial.concrete.domain.VehicleLocationFrequencySettingDo;

import java.util.List;

import org.apache.ibatis.annotations.Param;

public interface StandardizedInterfaceDao {

    boolean setFrequency(@Param("ids") List<Long> vehicleIds, @Param("rate") Integer rate);

    List<VehicleLocationFrequencySettingDo> getAll();
}
