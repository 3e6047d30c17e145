/*
 * Holds the fixed names used by the task report sharding setup: the report database, the logic
 * table and its numbered physical table prefix, the sharding column and the snowflake key column.
 */
package com.zw.config.sharding;

/**
 * @Description: shardingjdbc常量
 **/
public final class ShardingConstant {
	private ShardingConstant(){
	}
	public static final String REPORT_DB_NAME = "clbs_st";
	public static final String SHARDING_COLUMN = "task_id";
	public static final String SNOWFLAKE_KEY = "SNOWFLAKE";
	public static final String SNOWFLAKE_COLUMN = "id";
	public static final String LOGIC_TABLE = "zw_m_task_report";
	public static final String SQL_SHOW_KEY = "sql.show";
	public static final String TASK_REPORT_TABLE_PREFIX = "zw_m_task_report_";
}
