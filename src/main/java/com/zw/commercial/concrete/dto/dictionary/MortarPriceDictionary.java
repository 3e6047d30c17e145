/*
 * Dictionary entry for a mortar price, held as text. getName and setName read and write the same
 * mortarPrice field as getMortarPrice and setMortarPrice. This lets the shared BaseDictionaryDto
 * handling treat the price as the entry's name.
 */
package com.zw.commercial.concrete.dto.dictionary;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * @description: 砂浆价格设置
 **/
@Data
@EqualsAndHashCode(callSuper = true)
public class MortarPriceDictionary extends BaseDictionaryDto {

    private static final long serialVersionUID = 3075056184825564652L;

    private String mortarPrice;

    @Override
    public String getName() {
        return mortarPrice;
    }

    public void setName(String name) {
        this.mortarPrice = name;
    }

    public String getMortarPrice() {
        return mortarPrice;
    }

    public void setMortarPrice(String mortarPrice) {
        this.mortarPrice = mortarPrice;
    }

    /**
     * Gives the property name as a string constant; it must stay equal to the field name if that
     * field is renamed.
     */
    public static final class Fields {
        private Fields() {
        }

        public static final String mortarPrice = "mortarPrice";
    }
}
