/*
 * Service contract for factories: create, update, reads as a DTO or a detail response, paged
 * listing, single and batch delete, dropdowns and organization trees. Several lookups link
 * factories and vehicles. listVehiclesOfUnboundFactory takes an organization id and a factory id,
 * listVehiclesByFactoryIds maps factory ids to vehicles, and getFactoryByVehicleId goes from a
 * vehicle back to its factory.
 */
package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.FactoryDropdownDto;
import com.zw.commercial.concrete.dto.FactoryDto;
import com.zw.commercial.concrete.dto.req.FactoryPageReq;
import com.zw.commercial.concrete.dto.req.FactoryReq;
import com.zw.commercial.concrete.dto.req.FactoryUpdateReq;
import com.zw.commercial.concrete.dto.resp.FactoryDetailResp;
import com.zw.commercial.concrete.dto.resp.FactoryVehicleTreeNodeResp;
import com.zw.commercial.concrete.dto.resp.VehicleSimpleResp;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.TreeNode;
import com.zw.monitoring.dto.MapMarkBaseInfo;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public interface FactoryService {

    boolean insert(FactoryReq factoryReq);

    /**
     * Unlike insert, which returns a bare boolean, update wraps its Boolean in a ResultEntity, so
     * callers read the outcome from the wrapper.
     */
    ResultEntity<Boolean> update(FactoryUpdateReq factoryReq);

    FactoryDto getById(Long id);

    FactoryDetailResp getDetailById(Long id);

    Page<FactoryDto> page(FactoryPageReq req);

    boolean deleteFactoryById(Long id);

    Integer batchDeleteFactory(Collection<Long> ids);

    List<CommonDropdownResp> listDropDown(String keyword);

    List<CommonDropdownResp> listDropDownAll(String key);

    /**
     * Takes no arguments, so the scope of the tree comes from the implementation rather than from
     * the caller.
     */
    Set<TreeNode> getFactoryOrganizationTree();

    /**
     * 根据组织ID查找所属的搅拌站
     */
    List<FactoryDropdownDto> findFactoryByOrgId(Long orgId);

    /**
     * 查找能关联的车辆
     */
    Set<FactoryVehicleTreeNodeResp> listVehiclesOfUnboundFactory(Long orgId, Long factoryId);

    /**
     * 根据工厂ID列表获取对应工厂的车辆信息
     *
     * @param factoryIds 工厂ID列表
     * @return 工厂关联的车辆
     */
    Set<VehicleSimpleResp> listVehiclesByFactoryIds(Collection<Long> factoryIds);

    /**
     * 根据权限查询工厂信息
     */
    List<MapMarkBaseInfo> findFactoryByAuth();

    /**
     * 获取车辆所属的工厂
     *
     * @param vehicleId 车辆ID
     * @return 车辆所属的工厂信息
     */
    FactoryDto getFactoryByVehicleId(Long vehicleId);

    /**
     * 工程项目工厂下拉框
     */
    List<FactoryDropdownDto> findFactoryDropdown(String keyword, Long customerId);

    /**
     * 获取工厂车辆数
     */
    int getVehicleNum(Long id, Long contractId);


}
