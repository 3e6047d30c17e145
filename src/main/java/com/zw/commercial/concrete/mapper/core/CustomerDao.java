/*
 * MyBatis mapper for customers, covering single and batch inserts, and deletes by id batches that
 * pass the acting user's name. It also provides paged, counted and export listings,
 * organization-scoped lookups, a tree listing, and a code-and-name dropdown.
 */
package com.zw.commercial.concrete.mapper.core;

import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.dto.BaseTreeDTO;
import com.zw.commercial.concrete.dto.CustomerDto;
import com.zw.commercial.concrete.dto.req.PageCustomerReq;

import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.apache.ibatis.annotations.Param;

public interface CustomerDao {
    boolean insert(CustomerDo customerDo);

    boolean bacthInsert(@Param("list") List<CustomerDo> customerDoList);

    int delete(@Param("ids") Collection<Long> ids, @Param("loginUserName") String loginUserName);

    boolean update(CustomerDo customerDo);

    CustomerDo getById(Long id);

    //组合查询，范围查询（含通用动态）
    List<CustomerDto> getCustomerList(PageCustomerReq customerReq);

    //客户组合查询（导出用）
    List<CustomerDo> getExportCustomerList(PageCustomerReq customerReq);

    List<CustomerDo> listByIds(Collection<Long> ids);


    /**
     * enabled is a Boolean object, so the type allows callers to pass null as well as true or
     * false.
     */
    List<CustomerDo> getByOrgIdsAndEnabled(@Param("orgIds") Collection<Long> orgIds, @Param("enabled") Boolean enabled);

    CustomerDo findByCustomerCodeAndName(@Param("id") Long id, @Param("customerCode") String customerCode, @Param("name") String name, @Param("organizationId") Long organizationId);

    //根据条件查询数量
    Integer getThingListCount(PageCustomerReq customerReq);

    List<CustomerDo> findConsumerByOrgId(Long orgId);

    List<CustomerDo> findAllConsumer();

    List<CustomerDo> findCustomerListByOrgId(@Param("orgIds") Collection<Long> orgIds);

    /**
     * Returns BaseTreeDTO rows rather than CustomerDo, for the given organization ids, name filter
     * and enabled flag.
     */
    List<BaseTreeDTO> listByOrgIds(@Param("organizationIds") Set<Long> organizationIds,
                                   @Param("customerName") String customerName,
                                   @Param("enabled") Boolean enabled);


    List<CustomerDo> customerCodeAndSimpleNameDropdown(@Param("queryParam") String queryParam, @Param("enabled") Boolean enabled, @Param("orgIds") Collection<Long> orgIds, @Param("number") Integer number,@Param("customerId") Long customerId);
}
