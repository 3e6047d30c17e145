package com.zw.commercial.concrete.dto;

import com.zw.commercial.concrete.dto.req.ContractRoadAdjustReq;

/**
 * 合同的施工明细：与调整请求的字段相同（关联id、合同id、施工单位名称）
 */
public class ContractRoadWorkDto extends ContractRoadAdjustReq {
}
