/*
 * Certificate-type dictionary entry that stores its name in certificateType and maps the base
 * dictionary's generic name accessors onto that field.
 */
package com.zw.commercial.concrete.dto.dictionary;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 合格证类型字典表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CertificateTypeDictionary extends BaseDictionaryDto {

    private static final long serialVersionUID = -3350982127408145771L;
    private String certificateType;

    /**
     * The dictionary's generic name is read from and written to certificateType.
     */
    @Override
    public String getName() {
        return this.certificateType;
    }

    /**
     * Writes the same field getName reads, so both views stay in step; there is no separate name
     * field.
     */
    public void setName(String name) {
        this.certificateType = name;
    }

    /**
     * Holds the property name as a string constant for code that refers to the field by name.
     */
    public static final class Fields {
        public static final String certificateType = "certificateType";

        private Fields() {
        }
    }
}
