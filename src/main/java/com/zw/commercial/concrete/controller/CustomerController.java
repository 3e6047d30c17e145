/*
 * Serves customer CRUD, paged queries, dropdown and organization-customer tree lookups, and
 * spreadsheet template, import, error-list and export downloads under /customer. Every handler
 * delegates to the single CustomerService field. Most return the service value directly rather
 * than wrapping it, with ResultEntity used only for batch delete and PageResultEntity for the two
 * paged lists. The template and error-list downloads set response headers through ExportExcelUtil
 * before the service writes the body. The export leaves headers to the service. @Validated on the
 * class activates parameter constraints such as @NotEmpty, while @Valid triggers validation of
 * request bodies.
 */
package com.zw.commercial.concrete.controller;

import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.CustomerDetailDto;
import com.zw.commercial.concrete.dto.CustomerDto;
import com.zw.commercial.concrete.dto.CustomerListPageDto;
import com.zw.commercial.concrete.dto.req.PageCustomerReq;
import com.zw.commercial.concrete.dto.resp.CustomerDropDownResp;
import com.zw.commercial.concrete.service.CustomerService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.TreeNode;
import com.zw.common.util.excel.ExportExcelUtil;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

import lombok.RequiredArgsConstructor;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;
import org.springframework.web.multipart.MultipartFile;

/**
 * <p>
 * 客户信息 前端控制器
 * </p>
 *
 **/
@Validated
@RestController
@RequestMapping("/customer")
@Api(tags = "客户管理")
@RequiredArgsConstructor
public class CustomerController {

    private final CustomerService customerService;

    /**
     * 新增客户信息
     *
     * @param customerDto 前端传递参数
     * @return 是否新增成功
     */
    @PostMapping
    @ApiOperation("新增客户信息")
    @Auth(value = "3_customer_info", operations = "新增")
    public boolean insert(@Valid @RequestBody CustomerDto customerDto) {
        // Any return value of insert is ignored here. Failure can reach the caller only as an
        // exception.
        customerService.insert(customerDto);
        // true is returned whenever insert completed without throwing, regardless of what the
        // service would report.
        return true;
    }

    /**
     * 根据id删除客户信息
     *
     * @param id id
     * @return 是否删除成功
     */
    @DeleteMapping("/{id}")
    @ApiOperation("删除客户信息")
    @ApiImplicitParam(name = "id", value = "客户id", required = true)
    @Auth(value = "3_customer_info", operations = "删除")
    public boolean delete(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // The service's boolean is returned bare, not wrapped in ResultEntity as the batch delete
        // below is.
        return customerService.delete(id);
    }

    /**
     * 批量删除客户信息
     *
     * @param ids 前端传递ids
     * @return ResultEntity
     */
    @PostMapping("batch/delete")
    @ApiOperation("批量删除客户")
    @Auth(value = "3_customer_info", operations = "删除")
    public ResultEntity<Integer> deleteByBatch(@ApiParam(value = "客户id集合", required = true) @RequestBody @NotEmpty Collection<Long> ids) {
        // Mapped as POST rather than DELETE. An empty id collection fails validation before
        // deleteByBatch is called.
        return new ResultEntity<>(customerService.deleteByBatch(ids));
    }
    /**
     * 修改客户信息
     *
     * @param customerDto 前端传递参数
     * @return 是否修改成功
     */
    @PutMapping("/update")
    @ApiOperation("更新客户信息")
    @Auth(value = "3_customer_info", operations = "修改")
    public boolean update(@Valid @RequestBody CustomerDto customerDto) {
        // @Valid runs bean validation on the same CustomerDto type used by insert before this
        // call. The service's boolean is returned as is.
        return customerService.update(customerDto);
    }

    /**
     * 根据id获取客户信息
     *
     * @param id id
     * @return CustomerDetailDto
     */
    @ApiOperation("获取客户信息")
    @ApiImplicitParam(name = "id", value = "客户id", required = true)
    @GetMapping("/{id}/info")
    @Auth("3_customer_info")
    public CustomerDetailDto getById(@PathVariable("id") @ApiParam(value = "id", required = true) Long id) {
        // The id comes from the path segment before /info, and the service's CustomerDetailDto is
        // returned without change.
        return customerService.getById(id);
    }

    /**
     * 客户查询
     *
     * @param customerReq 参数
     * @return 分页结果
     */
    @ApiOperation("客户信息筛选")
    @PostMapping("/screen/list")
    @Auth("3_customer_info")
    public PageResultEntity<CustomerListPageDto> getScreenList(@RequestBody @Valid PageCustomerReq customerReq) {
        // This calls the same getThingList service method with the same request type as /list
        // below, so both routes return the same page for the same body.
        return PageResultEntity.pageSuccess(customerService.getThingList(customerReq));
    }


    /**
     * 分页查询客户信息
     *
     * @param customerReq 参数
     * @return 分页结果
     */
    @ApiOperation("客户列表")
    @PostMapping("/list")
    @Auth("3_customer_info")
    public PageResultEntity<CustomerListPageDto> getThingList(@RequestBody @Valid PageCustomerReq customerReq) {

        // The service result is turned into a paged response by PageResultEntity.pageSuccess. The
        // request body is validated with @Valid first.
        return PageResultEntity.pageSuccess(customerService.getThingList(customerReq));
    }

    /**
     * The orgId path variable is required, and the service's dropdown list is returned as is.
     */
    @GetMapping("/enable/{orgId}")
    @ApiOperation("查询企业下的状态为启用的客户信息")
    public List<CommonDropdownResp> findConsumerByOrgId(@PathVariable("orgId") @ApiParam(value = "企业ID", required = true) Long orgId) {
        // The List from findConsumerByOrgId is serialized directly with no ResultEntity wrapper.
        return customerService.findConsumerByOrgId(orgId);
    }

    /**
     * orgId is optional. When the query parameter is absent, null is passed to the service, which
     * decides what that means.
     */
    @GetMapping("/enable/orgId/list")
    @ApiOperation("查询企业下的状态为启用的客户信息（不传默认为当前用户的所属企业）")
    public List<CustomerDropDownResp> findCustomerByOrganizationId(@RequestParam(value = "orgId", required = false) @ApiParam("所属企业ID") Long orgId) {
        // The service's CustomerDropDownResp list is returned directly.
        return customerService.findCustomerByOrganizationId(orgId);
    }

    /**
     * 获取组织、客户
     *
     * @return 组织客户树
     * @param customerName 客户名称
     * @param enabled      是否可用状态
     */
    @ApiOperation("获取权限下组织客户树")
    @GetMapping("/tree")
    @Auth.List({@Auth(value = "3_customer_info"), @Auth(value = "3_contract_maintenance"), @Auth(value = "3_contract_review"), @Auth(value = "3_task_plan"), @Auth(value = "3_task_review"), @Auth(value = "3_unit_price_adjustment"), @Auth(value = "3_unit_price_adjustment_review"), @Auth(value = "3_site_info")})
    public Set<TreeNode> getCustomerOrganizationTree(@RequestParam(value = "customerName", required = false) @ApiParam("客户名称") String customerName, @RequestParam(value = "enabled", required = false) @ApiParam("是否可用状态") Boolean enabled) {
        // Both query parameters are optional and arrive as null when omitted. The service builds
        // the Set of TreeNode from them. The @Auth.List above names eight permission keys instead
        // of one.
        return customerService.getOrganizationAndCustomerTree(customerName, enabled);
    }

    /**
     * 客户导入模板
     *
     * @param response 响应
     * @throws IOException ioe
     */
    @ApiOperation("客户导入模板")
    @GetMapping("/template")
    @Auth(value = "3_customer_info", operations = "导入")
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // Headers must be set before the service writes to the response. Once the servlet response
        // body is committed, later header changes are ignored.
        ExportExcelUtil.setResponseHead(response, "客户信息导入模板");
        // The template body is written straight into the response by the service, so the handler
        // returns void.
        customerService.downloadTemplate(response);
    }

    /**
     * 导入客户信息
     *
     * @param file 导入文件
     * @return json
     * @throws Exception e
     */
    @PostMapping("/import")
    @ApiOperation("导入客户信息")
    @Auth(value = "3_customer_info", operations = "导入")
    public JSONObject importCustomer(@ApiParam(value = "导入文件", required = true) MultipartFile file) throws Exception {
        // The file is bound from the multipart request by parameter name. Any exception from the
        // import propagates to the caller because the method declares throws Exception.
        return customerService.importCustomer(file);
    }

    /**
     * 客户导入错误列表
     *
     * @throws IOException e
     * @param response 响应
     */
    @GetMapping("/download/error")
    @ApiOperation("导入错误列表")
    @Auth(value = "3_customer_info")
    public void downloadCustomerError(HttpServletResponse response) throws IOException {
        // As with the template, the head is set first so it is in place before the service streams
        // the error list.
        ExportExcelUtil.setResponseHead(response, "客户信息错误列表");
        // The error list is written by the service into the same response.
        customerService.downloadCustomerError(response);
    }


    /**
     * 导出客户信息
     *
     * @param customerReq 封装参数
     * @param response    响应信息
     * @throws IOException e
     */
    @PostMapping("/download")
    @ApiOperation("导出客户信息")
    @Auth(value = "3_customer_info", operations = "导出")
    public void downloadCustomer(@Valid @RequestBody PageCustomerReq customerReq, HttpServletResponse response) throws IOException {
        // Unlike the template and error downloads, no setResponseHead call is made here. The
        // validated filter and the response both go to the service, which writes the export.
        customerService.downloadCustomer(customerReq, response);
    }
}
