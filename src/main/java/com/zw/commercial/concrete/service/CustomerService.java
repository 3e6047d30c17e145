/*
 * Service contract for customers: create returning the new id, update, single and batch delete,
 * and paged listing. It also offers organization-scoped dropdowns, an organization-and-customer
 * tree, and spreadsheet template, import, error and export output over the servlet response.
 * importCustomer reports its outcome as a fastjson JSONObject rather than a typed response.
 * downloadCustomerError receives only the response, so the errors it writes come from state the
 * implementation holds.
 */
package com.zw.commercial.concrete.service;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.CustomerDetailDto;
import com.zw.commercial.concrete.dto.CustomerDto;
import com.zw.commercial.concrete.dto.CustomerListPageDto;
import com.zw.commercial.concrete.dto.req.PageCustomerReq;
import com.zw.commercial.concrete.dto.resp.CustomerDropDownResp;
import com.zw.common.dto.TreeNode;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface CustomerService {

    Long insert(CustomerDto customerDto);

    boolean delete(Long id);

    boolean update(CustomerDto customerDto);

    CustomerDetailDto getById(Long id);

    Integer deleteByBatch(Collection<Long> ids);

    Page<CustomerListPageDto> getThingList(PageCustomerReq pageReq);

    List<CommonDropdownResp> findConsumerByOrgId(Long orgId);

    List<CustomerDropDownResp> findCustomerByOrganizationId(Long orgId);

    Set<TreeNode> getOrganizationAndCustomerTree(String keyword, Boolean contract);

    /**
     * 下载模板
     *
     * @throws IOException
     */
    void downloadTemplate(HttpServletResponse response) throws IOException;

    /**
     * 导入客户
     *
     * @throws Exception
     */
    JSONObject importCustomer(MultipartFile file) throws Exception;

    /**
     * 下载客户导入错误信息
     */
    void downloadCustomerError(HttpServletResponse response)throws IOException;

    /**
     * 导出客户信息
     * @param pageReq 导出条件
     */
    void downloadCustomer(PageCustomerReq pageReq,HttpServletResponse response)throws IOException;

    /**
     * Dropdown driven by a keyword with showInvalid, maxLength and orgId arguments, the same
     * trailing argument shape that ContractService's number dropdowns take.
     */
    List<CustomerDropDownResp> customerCodeAndSimpleNameDropdown(String keyword, Boolean showInvalid, Integer maxLength, Long orgId);
}
