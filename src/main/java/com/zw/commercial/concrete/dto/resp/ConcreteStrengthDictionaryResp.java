/*
 * Carries one concrete strength dictionary entry back to callers: the grade as a BigDecimal,
 * prices and audit times as preformatted strings, and flags for whether the entry is enabled and
 * editable. Lombok supplies the accessors, equals and hashCode, and Fields exposes each property
 * name as a constant.
 */
package com.zw.commercial.concrete.dto.resp;

import lombok.Data;
import lombok.experimental.FieldNameConstants;

import java.io.Serializable;
import java.math.BigDecimal;

@Data
@FieldNameConstants
public class ConcreteStrengthDictionaryResp implements Serializable {

    /**
     * Pinned so that serialized instances stay readable between builds while the field set stays
     * compatible.
     */
    private static final long serialVersionUID = -7287929636137678753L;
    /**
     * 主键
     */
    protected Long id;

    /**
     * 强度
     */
    private String strength;

    /**
     * 等级
     */
    private BigDecimal grade;

    /**
     * 标准定价
     */
    private String standardPricing;

    /**
     * 泵送加价
     */
    private String pumpingMarkup;

    /**
     * 是否砂浆
     */
    private String whetherMortar;

   /**
     * 备注信息
     */
    protected String remark;

    /**
     * 是否启用
     */
    private Boolean enabled;

    /**
     * 创建时间
     */
    private String createDataTime;

    /**
     * 最后更新时间
     */
    private String updateDataTime;

    /**
     * 更新人名称
     */
    private String updateDataUsername;

    /**
     * 是否可编辑
     */
    private Boolean actionable;

    /**
     * Each constant equals the name of its property, so callers can refer to a property without a
     * string literal; a renamed field needs its constant renamed too.
     */
    public static final class Fields {

        public static final String id = "id";
        public static final String strength = "strength";
        public static final String grade = "grade";
        public static final String standardPricing = "standardPricing";
        public static final String pumpingMarkup = "pumpingMarkup";
        public static final String whetherMortar = "whetherMortar";
        public static final String remark = "remark";
        public static final String enabled = "enabled";
        public static final String createDataTime = "createDataTime";
        public static final String updateDataTime = "updateDataTime";
        public static final String updateDataUsername = "updateDataUsername";
        public static final String actionable = "actionable";

        /**
         * Private, so this holder of constants is never instantiated.
         */
        private Fields() {
        }
    }

}
