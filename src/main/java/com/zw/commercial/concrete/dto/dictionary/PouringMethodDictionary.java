/*
 * Dictionary entry for a pouring method. The entry is stored in pouringMethod and exposed as the
 * BaseDictionaryDto name, so getName and setName both use that one field.
 */
package com.zw.commercial.concrete.dto.dictionary;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 浇筑方式
 * @PackageName com.zw.commercial.concrete.dto.dictionary
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PouringMethodDictionary extends BaseDictionaryDto {

    private static final long serialVersionUID = -9215960542510274182L;

    private String pouringMethod;

    @Override
    public String getName() {
        return pouringMethod;
    }

    public void setName(String name) {
        this.pouringMethod = name;
    }

    /**
     * Gives the property name as a string constant, which must stay equal to the field name.
     */
    public static final class Fields {

        private Fields() {
        }

        public static final String pouringMethod = "pouringMethod";
    }
}
