/*
 * Picks the physical task report table for one task id by dividing the id by 1000, taking the
 * remainder over the number of available tables and appending it to the table prefix.
 */
package com.zw.config.sharding;

import java.util.Collection;

import org.apache.shardingsphere.api.sharding.standard.PreciseShardingAlgorithm;
import org.apache.shardingsphere.api.sharding.standard.PreciseShardingValue;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * @Description: 任务报告表的分表策略
 **/
public class TaskReportShardingAlgorithm implements PreciseShardingAlgorithm<Long> {

	private static final Logger log = LoggerFactory.getLogger(TaskReportShardingAlgorithm.class);


	/**
	 * 分库或分表
	 *
	 * @param availableTargetNames 实际表或数据的集合
	 * @param preciseShardingValue 分片键
	 * @return 路由到的目标表或源
	 */
	@Override
	public String doSharding(Collection<String> availableTargetNames, PreciseShardingValue<Long> preciseShardingValue) {
		int maxTables = availableTargetNames.size();

		// Worked example: with 4 tables and task id 12345, 12345 / 1000 = 12 and 12 % 4 = 0,
		// giving zw_m_task_report_0; each block of 1000 consecutive ids lands in the same table.
		long suffix = preciseShardingValue.getValue() / 1000 % maxTables;

		String targetTableName = ShardingConstant.TASK_REPORT_TABLE_PREFIX + suffix;

		if (log.isDebugEnabled()) {
			log.info("当前数据, 命中表zw_m_task_report_{}.", suffix);
		}

		// The suffix assumes the tables are named prefix plus 0 to n-1; any computed name missing
		// from the set, including a negative suffix from a negative id, ends in an exception
		// rather than a fallback table.
		if (availableTargetNames.contains(targetTableName)) {
			return targetTableName;
		} else {
			throw new UnsupportedOperationException("表不存在: " + targetTableName);
		}
	}
}
