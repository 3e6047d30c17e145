package com.zw.commercial.concrete.service;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.dto.UnitPriceAdjustmentDetailDto;
import com.zw.commercial.concrete.dto.req.UnitPriceAdjustmentPageReq;
import com.zw.commercial.concrete.dto.req.UnitPriceAdjustmentReq;
import com.zw.commercial.concrete.dto.resp.UnitPriceAdjustmentPageResp;

import java.util.Collection;

/**
 * <p>
 * 单价调整 服务类
 * </p>
 *
 */
public interface UnitPriceAdjustmentService {

    /**
     * 新增单价调整
     *
     * @param unitPriceAdjustmentReq 新增请求参数
     * @return true/false
     */
    boolean insert(UnitPriceAdjustmentReq unitPriceAdjustmentReq);
    
    /**
     * 修改单价调整
     *
     * @param unitPriceAdjustmentReq 修改请求参数
     * @return true/false
     */
    boolean update(UnitPriceAdjustmentReq unitPriceAdjustmentReq);

    /**
     * 删除单价调整信息
     *
     * @param id ID
     * @return true/false
     */
    boolean delete(Long id);

    /**
     * 根据Id批量删除单价调整信息
     *
     * @param ids 待删除IDs
     * @return 删除成功数量
     */
    Integer deleteByBatch(Collection<Long> ids);
    
    /**
     * 根据主键ID修改审核状态为已审核
     *
     * @param id ID
     * @return true/false
     */
    boolean updateAuditById(Long id);

    /**
     * 根据Id批量审核单价调整信息
     *
     * @param ids 待审核ids
     * @return 审核成功数量
     */
    Integer updateAuditByBatch(Collection<Long> ids);
    
    /**
     * 根据主键Id获取单价调整详细信息
     *
     * @param id ID
     * @return 详细信息
     */
    UnitPriceAdjustmentDetailDto getDetailById(Long id);

    /**
     * 单价调整列表分页查询
     *
     * @param pageReq 请求参数
     * @return 分页列表
     */
    Page<UnitPriceAdjustmentPageResp> pageAdjustList(UnitPriceAdjustmentPageReq pageReq);
}
