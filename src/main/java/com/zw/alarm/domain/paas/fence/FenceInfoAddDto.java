package com.zw.alarm.domain.paas.fence;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 新增或修改围栏（指令 40983）
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class FenceInfoAddDto {

    /**
     * 围栏ID，厂区或工地的id
     */
    private Long fenceId;

    /**
     * 围栏名称
     */
    private String name;

    /**
     * 围栏形状，见 FenceTypeEnum
     */
    private Integer type;

    /**
     * 围栏来源，见 FenceSourceTypeEnum
     */
    private Integer sourceType;

    /**
     * 形状数据，与 type 对应，如多边形 PolygonDto、矩形 RectangleDo
     */
    private Object shape;
}
