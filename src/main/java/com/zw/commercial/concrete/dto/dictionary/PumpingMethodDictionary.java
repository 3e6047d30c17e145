/*
 * A pumping-method dictionary entry whose generic name property from BaseDictionaryDto reads and
 * writes its own pumpingMethod field, so shared dictionary code handles this value as the entry's
 * name.
 */
package com.zw.commercial.concrete.dto.dictionary;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;

import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 泵送方式
 *
 */
@EqualsAndHashCode(callSuper = true)
@Data
public class PumpingMethodDictionary extends BaseDictionaryDto {

    private static final long serialVersionUID = -9215960542510274182L;

    @Override
    public String getName() {
        return this.pumpingMethod;
    }

    public void setName(String name) {
        this.pumpingMethod = name;
    }

    private String pumpingMethod;

    public static final class Fields {

        private Fields() {
        }

        /**
         * Holds the property name as a string constant for code that refers to the field by name
         * rather than through its accessors.
         */
        public static final String pumpingMethod = "pumpingMethod";
    }
}
