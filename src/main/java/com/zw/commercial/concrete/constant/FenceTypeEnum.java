/*
 * Maps each terminal fence shape to the integer returned by getNum, from 0 for a key point through
 * 3 for a polygon to 8 for a callout. The numbers follow declaration order with no gaps.
 */
package com.zw.commercial.concrete.constant;

/**
 * 终端围栏形状类型
 *
 */
public enum FenceTypeEnum {


    /**
     * 关键点
     */
    KEY_POINT(0),

    /**
     * 圆形
     */
    ROUND(1),

    /**
     * 矩形
     */
    RECTANGLE(2),

    /**
     * 多边形
     */
    POLYGON(3),

    /**
     * 行政区域
     */
    ADMINISTRATIVE_DIVISION(4),

    /**
     * 线路
     */
    LINE(5),

    /**
     * 路段
     */
    SECTION_LINE(6),

    /**
     * 导航线路
     */
    NAVIGATION_ROUTE(7),

    /**
     * 标注
     */
    CALLOUT(8);


    private final Integer num;

    FenceTypeEnum(Integer num) {
        this.num = num;
    }

    public Integer getNum() {
        return num;
    }
}
