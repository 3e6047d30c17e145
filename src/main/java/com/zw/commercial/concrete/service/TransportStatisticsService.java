package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.ContractDropdownSimpleResp;
import com.zw.commercial.concrete.dto.TaskDropdownSimpleResp;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsExportDto;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsExportReq;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsPageDto;
import com.zw.commercial.concrete.dto.reportform.TransportStatisticsReq;
import com.zw.commercial.concrete.dto.resp.CustomerDropDownResp;

import java.util.List;

/**
 * <p>
 * 运输统计服务类
 * </p>
 *
 */
public interface TransportStatisticsService {
    
    /**
     * 获取运输统计列表
     *
     * @param req 请求参数
     * @return 运输统计列表
     */
    Page<TransportStatisticsPageDto> getList(TransportStatisticsReq req);
    
    /**
     * 导出运输统计
     *
     * @param req 导出参数
     * @return 运输统计列表
     */
    List<TransportStatisticsExportDto> export(TransportStatisticsExportReq req);

    /**
     * 获取合同下拉列表
     *
     * @param keyword 关键字
     * @return 合同列表
     */
    List<ContractDropdownSimpleResp> getContractDropdown(String keyword);
    
    /**
     * 获取客户下拉列表
     *
     * @param keyword 关键字
     * @return 客户列表
     */
    List<CustomerDropDownResp> getCustomerDropdown(String keyword);
    
    /**
     * 获取任务下拉列表
     *
     * @param keyword 关键字
     * @return 任务列表
     */
    List<TaskDropdownSimpleResp> getTaskDropdown(String keyword);
}
