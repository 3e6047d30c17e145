package com.zw.commercial.concrete.dto.docking;

import lombok.Data;

/**
 * 标准化接口任务单的特性：特性代码与每方用量
 */
@Data
public class FeaturesDto {

    /**
     * 特性代码，与特性字典的 features 相同
     */
    private String features;

    /**
     * 每方用量，数字文本
     */
    private String number;
}
