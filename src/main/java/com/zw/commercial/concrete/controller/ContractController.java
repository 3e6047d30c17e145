/*
 * Exposes REST endpoints under /contract for creating, editing, adjusting, deleting, listing and
 * reviewing contracts, for moving them between lifecycle states, and for importing or exporting
 * them as files. Every handler delegates to the one ContractService held in a final field. The
 * controller itself only trims project names, builds request objects from query parameters, and
 * wraps results in ResultEntity or PageResultEntity. State-change routes pass a fixed
 * ConstantStatesEnum value, so the route decides the target state, not the caller. File routes
 * write straight to the HttpServletResponse and return nothing.
 */
package com.zw.commercial.concrete.controller;

import com.zw.commercial.concrete.constant.ConstantStatesEnum;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.ContractAuditListPageDto;
import com.zw.commercial.concrete.dto.ContractDetailDto;
import com.zw.commercial.concrete.dto.ContractListPageDto;
import com.zw.commercial.concrete.dto.req.ContractAdjustReq;
import com.zw.commercial.concrete.dto.req.ContractReq;
import com.zw.commercial.concrete.dto.req.PageContractReq;
import com.zw.commercial.concrete.dto.resp.ContractDropdownResp;
import com.zw.commercial.concrete.service.ContractService;
import com.zw.common.dto.PageResultEntity;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.resp.ExcelImportResp;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletResponse;
import javax.validation.Valid;
import javax.validation.constraints.NotEmpty;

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

@Validated
@RestController
@RequestMapping("/contract")
@Api(tags = "合同管理")
public class ContractController {
    private final ContractService contractService;

    /**
     * The project name is trimmed first, so " Bridge A " reaches the service as "Bridge A".
     * Because trim() is called directly, the body must carry a non-null project name. true is
     * returned whenever insert completes without throwing.
     */
    @ApiOperation("新增合同信息")
    @PostMapping("/insert")
    @Auth(value = "3_contract_maintenance", operations ="新增")
    public boolean insert(@Valid @RequestBody ContractReq contractReq){
        contractReq.setProjectName(contractReq.getProjectName().trim());
        contractService.insert(contractReq);
        return true;
    }

    /**
     * Shares the /insert path with creation and differs only by the PUT verb. The same non-null
     * project-name precondition and trimming apply, and the service's boolean is returned.
     */
    @ApiOperation("修改合同信息")
    @PutMapping("/insert")
    @Auth(value = "3_contract_maintenance",operations ="修改")
    public boolean updateContract(@Valid @RequestBody ContractReq contractReq){
        contractReq.setProjectName(contractReq.getProjectName().trim());
        return contractService.update(contractReq);
    }

    /**
     * Uses ContractAdjustReq and updateAdjust rather than update, under its own 调整 operation, with
     * the same project-name trimming.
     */
    @ApiOperation("调整合同信息")
    @PutMapping("/adjust")
    @Auth(value = "3_contract_maintenance",operations ="调整")
    public boolean adjustContract(@Valid @RequestBody ContractAdjustReq adjustReq){
        adjustReq.setProjectName(adjustReq.getProjectName().trim());
        return contractService.updateAdjust(adjustReq);
    }

    /**
     * Takes no input and wraps the string produced by insertContractNumber in a ResultEntity.
     */
    @ApiOperation("合同号生成")
    @PostMapping("/contract/number/rule")
    public ResultEntity<String> contractNumberRule(){
        return new ResultEntity<>(contractService.insertContractNumber());
    }

    @ApiOperation("删除单个合同信息")
    @DeleteMapping("/single/delete/{id}")
    @Auth(value = "3_contract_maintenance", operations ="删除")
    public boolean delete(@PathVariable("id")
                         @ApiParam(value = "id",required = true)
                         Long id) {
        return contractService.delete(id);
    }

    /**
     * Uses DELETE with a JSON body of ids. An empty collection fails method validation before
     * deleteByBatch runs, and the service's Integer comes back wrapped in ResultEntity.
     */
    @ApiOperation("批量删除合同信息")
    @DeleteMapping("/batch/delete")
    @Auth(value = "3_contract_maintenance", operations ="删除")
    public ResultEntity<Integer> deleteByBatch(@ApiParam(value = "合同id集合",required = true)
                                                   @RequestBody @NotEmpty Collection<Long> ids){
        return new ResultEntity<>(contractService.deleteByBatch(ids));
    }

    @ApiOperation("合同信息列表")
    @PostMapping
    @Auth("3_contract_maintenance")
    public PageResultEntity<ContractListPageDto> getThingList(@RequestBody @Valid PageContractReq req) {
        return PageResultEntity.pageSuccess(contractService.getThingList(req));
    }

    @ApiOperation("查询单个合同详情（包括砼强度、施工单位、工程明细）")
    @GetMapping("/single/one/{id}")
    @Auth.List({@Auth("3_contract_maintenance"),
                @Auth(menu = "3_task_plan")})
    public ContractDetailDto getById(@PathVariable("id")
                                     @ApiParam(value = "id",required = true)
                                             Long id) {
        return contractService.getById(id);
    }

    /**
     * Performs the same single-contract lookup, but the id comes from the query string, the
     * service call is getByIdDetail, and only the maintenance permission applies.
     */
    @ApiOperation("查询单个合同详情")
    @GetMapping("/single/one/detail")
    @Auth("3_contract_maintenance")
    public ContractDetailDto getByIdDetail(@RequestParam
                                           @ApiParam(value = "id",required = true)
                                                   Long id) {
        return contractService.getByIdDetail(id);
    }

    /**
     * Calls the same getThingList as the list route, so for the same request body both endpoints
     * return identical pages.
     */
    @ApiOperation("合同信息筛选接口")
    @PostMapping("/screen/list")
    @Auth("3_contract_maintenance")
    public PageResultEntity<ContractListPageDto> getScreenList(@RequestBody @Valid PageContractReq req) {
        return PageResultEntity.pageSuccess(contractService.getThingList(req));
    }

    /**
     * The target state is fixed to ConstantStatesEnum.SUSPENDED, so the caller cannot choose it.
     */
    @ApiOperation("合同列表暂停")
    @PutMapping("/update/suspended/{id}")
    @Auth(value = "3_contract_maintenance", operations ="暂停")
    public boolean updateSuspendedById(@PathVariable("id")
                                      @ApiParam(value = "id",required = true)
                                      Long id) {
        return contractService.updateSuspendedById(id, ConstantStatesEnum.SUSPENDED.getNum());
    }

    /**
     * Restart reuses updateAuditById with ONGOING, the same call the review route makes. Only the
     * label 重启合同 and the required permission differ.
     */
    @ApiOperation("合同列表重启")
    @PutMapping("/update/restart/{id}")
    @Auth(value = "3_contract_maintenance", operations ="重启")
    public boolean updateRestartById(@PathVariable("id")
                                      @ApiParam(value = "id",required = true)
                                      Long id) {
        return contractService.updateAuditById(id, ConstantStatesEnum.ONGOING.getNum(), "重启合同");
    }

    /**
     * Completion passes OFF_THE_STOCKS to updateCompleteById.
     */
    @ApiOperation("合同列表完成")
    @PutMapping("/update/complete/{id}")
    @Auth(value = "3_contract_maintenance", operations ="完成")
    public boolean updateCompleteById(@PathVariable("id")
                                      @ApiParam(value = "id",required = true)
                                      Long id) {
        return contractService.updateCompleteById(id, ConstantStatesEnum.OFF_THE_STOCKS.getNum());
    }

    /**
     * Review moves the contract to ONGOING through updateAuditById with the label 审核合同, the same
     * state the restart route sets.
     */
    @ApiOperation("审核单个合同信息")
    @PutMapping("/single/audit/{id}")
    @Auth(value = "3_contract_review", operations ="审核")
    public boolean reviewIndividualContracts(@PathVariable("id")
                                            @ApiParam(value = "id",required = true)
                                            Long id) {
        return contractService.updateAuditById(id, ConstantStatesEnum.ONGOING.getNum(), "审核合同");
    }

    /**
     * Unlike single review, the batch call passes no state or label, so the service chooses them.
     * Empty id lists are rejected by method validation.
     */
    @ApiOperation("批量审核合同信息")
    @PostMapping("/batch/audit")
    @Auth(value = "3_contract_review", operations ="审核")
    public ResultEntity<Integer> contractAuditByBatch(@ApiParam(value = "合同id集合",required = true)
                                                      @RequestBody @NotEmpty Collection<Long> ids){
        return new ResultEntity<>(contractService.updateAuditByBatch(ids));
    }

    /**
     * Pages through getThingContractAudit under the contract review permission rather than the
     * maintenance one.
     */
    @ApiOperation("合同审核列表")
    @PostMapping("/audit/list")
    @Auth("3_contract_review")
    public PageResultEntity<ContractAuditListPageDto> contractAuditByList(@RequestBody @Valid PageContractReq req){
        return PageResultEntity.pageSuccess(contractService.getThingContractAudit(req));
    }

    /**
     * Backed by the same getThingContractAudit call as the audit list route, so the two return the
     * same page for the same body.
     */
    @ApiOperation("合同审核列表筛选")
    @PostMapping("/audit/screen/list")
    @Auth("3_contract_review")
    public PageResultEntity<ContractAuditListPageDto> contractAuditScreenByList(@RequestBody @Valid PageContractReq req){
        return PageResultEntity.pageSuccess(contractService.getThingContractAudit(req));
    }

    /**
     * Both filters are optional. A null state means no state filter, and a null queryParam means
     * no fuzzy match, each passed to the service as null.
     */
    @ApiOperation("合同下拉列表")
    @GetMapping("dropdown")
    public List<CommonDropdownResp> getDropdown(@ApiParam("模糊查询") @RequestParam(required = false) String queryParam,
                                      @ApiParam("合同审核状态(不指定为全部) 1：待审核，2：进行中，3：暂停，4：已完成")
                                            @RequestParam(required = false) Integer state){
        return contractService.dropdown(queryParam, state);
    }

    /**
     * Overloads getDropdown; Spring selects a handler by route, not by Java signature, so the two
     * methods never clash.
     */
    @ApiOperation("根据合同ID:查询绑定的强度、施工单位、明细下拉")
    @GetMapping("/dropdown/{contractId}")
    public ContractDropdownResp getDropdown(@PathVariable("contractId") Long contractId){
        return contractService.dropdownByContractId(contractId);
    }

    @ApiOperation("同一【所属企业】的合同号和工程名称名是否存在(true表示校验通过，可以添加和修改；校验不通过会抛出对应异常信息)")
    @GetMapping(value = "exists")
    @Auth(value = "3_contract_review")
    public Boolean getExists(@ApiParam("合同id") @RequestParam(value = "id",required = false) Long id,
                             @ApiParam("合同号") @RequestParam(value = "contractNumber",required = false) String contractNumber,
                             @ApiParam("工程名称") @RequestParam(value = "projectName",required = false) String projectName,
                             @ApiParam("客户id") @RequestParam("customerId") Long customerId){
        // Only customerId is required. Any of id, contract number or project name left out of the
        // query is null on the ContractReq handed to checkInsert. Unlike insert, the project name
        // is not trimmed here, so " A " is checked exactly as sent.
        ContractReq contractReq=new ContractReq();
        contractReq.setId(id);
        contractReq.setCustomerId(customerId);
        contractReq.setContractNumber(contractNumber);
        contractReq.setProjectName(projectName);
        return contractService.checkInsert(contractReq);
    }

    /**
     * Writes the template directly into the response, so the method returns void and any
     * IOException propagates to Spring.
     */
    @ApiOperation("合同导入模板")
    @GetMapping("/template")
    @Auth(value = "3_contract_maintenance",operations ="导入")
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        contractService.downloadTemplate(response);
    }

    @ApiOperation("导入合同")
    @PostMapping("/import")
    @Auth(value = "3_contract_maintenance",operations ="导入")
    public ExcelImportResp importContract(@ApiParam(value = "导入文件",required = true)
                                                   MultipartFile file) throws Exception {
        return contractService.importContract(file);
    }

    /**
     * Receives only the response. Which error rows are written is decided inside
     * exportContractImportError.
     */
    @ApiOperation("合同导入错误列表导出")
    @GetMapping("/exportContractError")
    @Auth("3_contract_maintenance")
    public void exportContractImportError(HttpServletResponse response) throws Exception{
        contractService.exportContractImportError(response);
    }

    @ApiOperation("导出")
    @PostMapping("/export")
    @Auth(value = "3_contract_maintenance",operations ="导出")
    public void export(HttpServletResponse response, @Valid @RequestBody PageContractReq req) throws Exception{
        contractService.export(response,req);
    }

    /**
     * This is the only constructor, so Spring injects ContractService here and it is assigned once
     * into the final field.
     */
    public ContractController(ContractService contractService) {
        this.contractService = contractService;
    }
}
