package com.zw.commercial.concrete.dto;

import com.zw.commercial.concrete.dto.req.ContractEngAdjustReq;

/**
 * 合同的工程明细：与调整请求的字段相同（关联id、合同id、工程明细名称）
 */
public class ContractEngineeringDto extends ContractEngAdjustReq {
}
