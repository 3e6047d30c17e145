/*
 * Service contract for the contract lifecycle: creation and a pre-insert check, update and
 * adjustment, and audit, completion, suspension and settlement-lawsuit flags. It also provides
 * single and batch deletes, paged lists, dropdowns, and spreadsheet template, import, error and
 * export output. The template, error and export methods stream through an HttpServletResponse.
 * exportContractImportError receives nothing but the response, so its content comes from state the
 * implementation holds.
 */
package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.ContractAuditListPageDto;
import com.zw.commercial.concrete.dto.ContractDetailDto;
import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.ContractListPageDto;
import com.zw.commercial.concrete.dto.req.ContractAdjustReq;
import com.zw.commercial.concrete.dto.req.ContractReq;
import com.zw.commercial.concrete.dto.req.PageContractReq;
import com.zw.commercial.concrete.dto.resp.ContractDropdownInfoResp;
import com.zw.commercial.concrete.dto.resp.ContractDropdownResp;
import com.zw.common.dto.resp.ExcelImportResp;

import java.io.IOException;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletResponse;

import org.springframework.web.multipart.MultipartFile;

public interface ContractService {

    Long insert(ContractReq contractReq);

    boolean delete(Long id);

    boolean update(ContractReq contractReq);

    boolean updateAdjust(ContractAdjustReq contractAdjustReq);

    /**
     * Unlike the other updates, this takes an already loaded ContractDo together with the lawsuit
     * flag, so the caller fetches the contract first.
     */
    boolean updateSettleLawsuit(Boolean lawsuit, ContractDo contractDo);

    ContractDetailDto getById(Long id);

    Integer deleteByBatch(Collection<Long> ids);

    Page<ContractListPageDto> getThingList(PageContractReq pageReq);

    List<CommonDropdownResp> dropdown(String keyword, Integer sign);

    List<ContractDropdownInfoResp> getDropdownWithoutName(String keyword, Long orgId);

    List<ContractDropdownInfoResp> getDropdownWithName(String keyword, Long orgId);

    /**
     * Takes no arguments and returns a String, so whatever numbering it relies on lives in the
     * implementation, not with the caller.
     */
    String insertContractNumber();

    /**
     * Batch audit over a collection of ids that returns an Integer count; updateAuditById below
     * handles one contract and takes an explicit status and a reason string.
     */
    Integer updateAuditByBatch(Collection<Long> ids);

    Page<ContractAuditListPageDto> getThingContractAudit(PageContractReq pageReq);

    boolean updateAuditById(Long id, Integer auditStatus, String reason);

    boolean updateCompleteById(Long id, Integer sign);

    boolean updateSuspendedById(Long id, Integer sign);

    ContractDropdownResp dropdownByContractId(Long id);

    ContractDetailDto getByIdDetail(Long id);

    /**
     * Takes the same ContractReq that insert takes, so the same request can be checked before it
     * is inserted.
     */
    Boolean checkInsert(ContractReq contractReq);

    void downloadTemplate(HttpServletResponse response) throws IOException;

    ExcelImportResp importContract(MultipartFile file) throws Exception;

    void exportContractImportError(HttpServletResponse response) throws Exception;

    void export(HttpServletResponse response, PageContractReq pageReq) throws Exception;

    /**
     * 合同编号和合同别名模糊下拉
     * @param keyword 模糊查询查询内容
     * @param termTypeList 合同类型
     * @return 合同编号和合同别名下拉框信息
     */
    List<ContractDropdownSimpleResp> numberAndProjectNameDropDown(String keyword, List<Integer> termTypeList, Boolean showInvalid, Integer maxLength, Long orgId);

    /**
     * 合同编号,工程项目和客户编号模糊下拉
     * @param keyword 模糊查询查询内容
     * @param termTypeList 合同类型
     * @return 合同编号,合同别和客户简称名称下拉框信息
     */
    List<ContractDropdownSimpleResp> numberProjectAndSimpleNameDropDown(String keyword, List<Integer> termTypeList, Boolean showInvalid, Integer maxLength, Long orgId);

}
