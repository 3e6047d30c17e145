package com.zw.monitoring.constant;

/**
 * MAP_MARK_FACTORY and MAP_MARK_SELECTED share the value 1 but describe different fields, so do
 * not compare them with each other.
 */
public class MapMonitoringConstant {

	/**
	 * 地图标记    1:厂区
	 */
	public static final Integer MAP_MARK_FACTORY = 1;

	/**
	 * 地图标记    2:工地
	 */
	public static final Integer MAP_MARK_CONSTRUCTION_SITE = 2;

	/**
	 * 标志已选中标注点   1:选中
	 */
	public static final Integer MAP_MARK_SELECTED = 1;

}
