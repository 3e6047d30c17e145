/*
 * Dictionary entry for a pricing method. The entry is stored in pricingMethod and exposed as the
 * BaseDictionaryDto name, so getName and setName both use that one field.
 */
package com.zw.commercial.concrete.dto.dictionary;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @Description 计价方式
 * @PackageName com.zw.commercial.concrete.dto.dictionary
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class PricingMethodDictionary extends BaseDictionaryDto {

    private static final long serialVersionUID = -4845417273690770439L;

    private String pricingMethod;

    @Override
    public String getName() {
        return pricingMethod;
    }

    public void setName(String name) {
        this.pricingMethod = name;
    }

    /**
     * Gives the property name as a string constant, which must stay equal to the field name.
     */
    public static final class Fields {

        private Fields() {
        }

        public static final String pricingMethod = "pricingMethod";
    }

}
