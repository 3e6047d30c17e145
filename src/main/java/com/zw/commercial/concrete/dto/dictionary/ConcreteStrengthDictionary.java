/*
 * Concrete strength dictionary entry. Its name is kept in strength, and four typed fields are
 * exposed as numbered key/value string pairs. Each key comes from Fields, so the key strings match
 * the property names.
 */
package com.zw.commercial.concrete.dto.dictionary;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.math.BigDecimal;

/**
 * 砼强度字典表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ConcreteStrengthDictionary extends BaseDictionaryDto {

    private static final long serialVersionUID = -1263977267564571481L;
    /**
     * Backs getName/setName instead of a separate name field.
     */
    private String strength;
    /**
     * 强度等级
     */
    private BigDecimal grade;
    /**
     * 基准定价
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


    @Override
    public String getName() {
        return this.strength;
    }

    public void setName(String name) {
        this.strength = name;
    }

    /**
     * Pair 1 maps to grade, the only pair stored as a number rather than as text.
     */
    public String getParam1Key() {
        return Fields.grade;
    }

    public String getParam1Value() {
        // toPlainString avoids exponent form: new BigDecimal("1E+2") gives "100", not "1E+2". A
        // null grade throws NullPointerException.
        return this.grade.toPlainString();
    }

    public void setParam1Value(String param1Value) {
        // Text that is not numeric, such as "C30", throws NumberFormatException; null throws
        // NullPointerException. A value like "30.0" keeps scale 1.
        this.grade = new BigDecimal(param1Value);
    }

    /**
     * Pairs 2 to 4 pass the string through unchanged in both directions.
     */
    public String getParam2Key() {
        return Fields.standardPricing;
    }

    public String getParam2Value() {
        return this.standardPricing;
    }

    public void setParam2Value(String param2Value) {
        this.standardPricing = param2Value;
    }

    public String getParam3Key() {
        return Fields.pumpingMarkup;
    }

    public String getParam3Value() {
        return this.pumpingMarkup;
    }

    public void setParam3Value(String param3Value) {
        this.pumpingMarkup = param3Value;
    }

    public String getParam4Key() {
        return Fields.whetherMortar;
    }

    public String getParam4Value() {
        return this.whetherMortar;
    }

    public void setParam4Value(String param4Value) {
        this.whetherMortar = param4Value;
    }

    /**
     * Each constant must equal its field's name; the ParamNKey getters return these strings as
     * keys.
     */
    public static final class Fields {
        public static final String strength = "strength";
        public static final String grade = "grade";
        public static final String standardPricing = "standardPricing";
        public static final String pumpingMarkup = "pumpingMarkup";
        public static final String whetherMortar = "whetherMortar";

        private Fields() {
        }
    }
}
