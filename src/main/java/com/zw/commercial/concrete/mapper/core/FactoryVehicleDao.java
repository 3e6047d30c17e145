/*
 * Declares the MyBatis-bound queries and writes over rows that link factories and vehicles. They
 * take factory, vehicle, monitor or organization ids and return link rows, vehicle id lists or
 * sets, per-factory counts, vehicle statuses or the linked FactoryDo. Methods returning boolean
 * report whether at least one row changed, and int results are affected row counts.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.alarm.domain.VehicleStatusDo;
import com.zw.commercial.concrete.domain.CountDo;
import com.zw.commercial.concrete.domain.FactoryDo;
import com.zw.commercial.concrete.domain.FactoryVehicleDo;
import com.zw.commercial.concrete.dto.FactoryVehicleDto;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

/**
 * (FactoryVehicle)表数据库访问层
 *
 */
public interface FactoryVehicleDao {
    boolean insert(FactoryVehicleDo factoryVehicleDo);

    /**
     * Returns the number of rows inserted, which can be checked against the collection's size.
     */
    int insertAll(Collection<FactoryVehicleDo> factoryVehicleDos);

    boolean delete(Long id);

    boolean deleteByMonitorId(Long monitorId);

    /**
     * vehicleIds is a Set, so no vehicle id is passed twice to the statement.
     */
    int updateEndTime(@Param("factoryId") Long factoryId, @Param("vehicleIds") Set<Long> vehicleIds);

    /**
     * The Java argument id is exposed to the SQL as factoryId.
     */
    int updateEndTimeForDelete(@Param("factoryId") Long id);

    int updateEndTimeForBatch(@Param("factoryIds") Collection<Long> factoryIds);

    /**
     * vehicleId is bound under the name monitorId, so the statement matches it as the monitor id.
     */
    int countByFactoryId(@Param("factoryId") Long id, @Param("monitorId") Long vehicleId);

    List<CountDo> factoryCountMap(@Param("factoryIds") Collection<Long> factoryIds);


    List<Long> listNonEndVehicleIdByVehicleIds(@Param("vehicleIds") Collection<Long> vehicleIds);

    /**
     * 根据车id查询工厂车辆
     * @param vehicleIds 车辆ids
     * @return 工厂车辆对应表
     */
    List<FactoryVehicleDto> listNonEndVehicleFactoryIdByVehicleIds(@Param("vehicleIds") Collection<Long> vehicleIds);

    /**
     * For a Set return type MyBatis collects rows into a HashSet, so duplicate ids collapse and
     * row order is lost.
     */
    Set<Long> listByFactoryIds(@Param("factoryIds") Collection<Long> factoryIds);

    List<Long> listNonEndVehicleIdByFactoryId(@Param("factoryId") Long factoryId);

    List<FactoryVehicleDo> listNonEndByVehicleIds(@Param("vehicleIds") Collection<Long> vehicleIds);

    List<FactoryVehicleDo> listNonEndByFactoryIds(@Param("factoryIds") Collection<Long> factoryIds);

    /**
     * Also collected into a Set, so each vehicle id appears once whatever the joins return.
     */
    Set<Long> listVehicleIdByOrgIds(@Param("orgIds")Collection<Long> orgIds);

    List<VehicleStatusDo> listVehicleStatusNonDriving(Long organizationId);

    /**
     * Returns true when any row is deleted, not only when every id in ids matched.
     */
    boolean deleteByVehicleId(@Param("ids")Collection<Long> ids);

    List<FactoryVehicleDo> listByMonitorIds(@Param("vehicleIds") Collection<Long> vehicleIds);

    /**
     * 根据车辆的监控对象id查询当前所属的工厂
     * @param vehicleId 车辆的监控对象id
     * @return 车辆所属工厂实体对象
     */
    FactoryDo getFactoryByMonitorId(Long vehicleId);
}
