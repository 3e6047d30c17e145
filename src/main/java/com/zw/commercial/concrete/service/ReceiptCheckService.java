package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.ProfessionalDropdownResp;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.VehicleDropdownResp;
import com.zw.commercial.concrete.dto.req.ReceiptCheckBatchExecutionReq;
import com.zw.commercial.concrete.dto.req.ReceiptCheckPageReq;
import com.zw.commercial.concrete.dto.resp.CustomerDropDownResp;
import com.zw.commercial.concrete.dto.resp.ReceiptCheckDto;
import com.zw.pluginmodules.dictionary.dto.DictionaryIdNameDto;

import java.util.List;

/**
 * <p>
 *  接收检查服务类
 * </p>
 */
public interface ReceiptCheckService {


    /**
     * 获取客户下拉列表
     * @param keyword 关键字
     * @param projectId 项目ID
     * @return 客户列表
     */
    List<CustomerDropDownResp> getCustomerDropdown(String keyword, Long projectId);

    /**
     * 获取合同下拉列表
     * @param keyword 关键字
     * @param projectId 项目ID
     * @return 合同列表
     */
    List<ContractDropdownSimpleResp> getContractDropdown(String keyword, Long projectId);

    /**
     * 获取任务下拉列表
     * @param keyword 关键字
     * @param projectId 项目ID
     * @return 任务列表
     */
    List<TaskDropdownSimpleResp> getTaskDropdown(String keyword, Long projectId);

    /**
     * 分页查询接收检查列表
     * @param pageReq 分页查询参数
     * @return 接收检查分页列表
     */
    Page<ReceiptCheckDto> pageList(ReceiptCheckPageReq pageReq);

    /**
     * 获取浇筑方法下拉列表
     * @param projectId 项目ID
     * @return 浇筑方法列表
     */
    List<DictionaryIdNameDto> getPouringMethodDropdown(Long projectId);

    /**
     * 获取品牌下拉列表
     * @param projectId 项目ID
     * @param keyword 关键字
     * @param typeId 车型ID
     * @return 品牌列表
     */
    List<VehicleDropdownResp> getBrandDropdown(Long projectId, String keyword, Long typeId);

    /**
     * 获取专业下拉列表
     * @param projectId 项目ID
     * @param keyword 关键字
     * @return 专业列表
     */
    List<ProfessionalDropdownResp> getProfessionalDropdown(Long projectId, String keyword);

    /**
     * 批量执行接收操作
     * @param reqList 接收检查执行请求列表
     * @return 操作成功的数量
     */
    Integer batchExecution(List<ReceiptCheckBatchExecutionReq> reqList);

    /**
     * 批量取消操作
     * @param taskIds 任务ID列表
     * @return 更新成功的数量
     */
    Integer batchCancel(List<Long> taskIds);
}
