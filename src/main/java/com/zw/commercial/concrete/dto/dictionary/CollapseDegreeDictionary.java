/*
 * Dictionary entry whose generic name is stored in collapseDegree. getName and setName read and
 * write that field, so the inherited name maps onto it.
 */
package com.zw.commercial.concrete.dto.dictionary;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class CollapseDegreeDictionary extends BaseDictionaryDto {

    private static final long serialVersionUID = 884090461577357746L;
    private String collapseDegree;

    @Override
    public String getName() {
        return this.collapseDegree;
    }

    public void setName(String name) {
        this.collapseDegree = name;
    }

    /**
     * Holds the property name as a string constant, so callers can name the field without
     * hard-coding the literal.
     */
    public static final class Fields {
        public static final String collapseDegree = "collapseDegree";

        private Fields() {
        }
    }
}
