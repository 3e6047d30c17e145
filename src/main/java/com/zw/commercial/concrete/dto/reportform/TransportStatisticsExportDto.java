package com.zw.commercial.concrete.dto.reportform;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 运输统计导出行：与列表行同字段
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TransportStatisticsExportDto extends TransportStatisticsPageDto {
}
