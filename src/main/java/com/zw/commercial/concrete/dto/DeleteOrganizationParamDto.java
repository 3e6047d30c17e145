package com.zw.commercial.concrete.dto;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 删除组织时下发给平台的指令参数
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class DeleteOrganizationParamDto {

    /**
     * 组织id
     */
    private Long id;
}
