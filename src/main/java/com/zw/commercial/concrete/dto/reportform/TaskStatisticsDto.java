package com.zw.commercial.concrete.dto.reportform;

import com.zw.commercial.concrete.domain.TaskStatisticsDo;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 任务统计列表行：与任务统计查询结果同字段（见 TaskStatisticsDo 的各项说明），汇总量由服务填入
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class TaskStatisticsDto extends TaskStatisticsDo {
}
