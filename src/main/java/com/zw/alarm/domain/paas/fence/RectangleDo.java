package com.zw.alarm.domain.paas.fence;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * 矩形围栏对象
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class RectangleDo {

    /**
     * 围栏形状
     */
    private Integer type;

    /**
     * 左上角经度
     */
    private Double leftLongitude;

    /**
     * 左上角纬度
     */
    private Double leftLatitude;

    /**
     * 右下角经度
     */
    private Double rightLongitude;

    /**
     * 右下角纬度
     */
    private Double rightLatitude;

}
