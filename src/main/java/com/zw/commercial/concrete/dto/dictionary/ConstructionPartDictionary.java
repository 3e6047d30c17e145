/*
 * Dictionary entry whose generic name is stored in constructionPart. getName and setName alias
 * that field, so the inherited name property reads and writes it.
 */
package com.zw.commercial.concrete.dto.dictionary;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 施工部位字典表
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class ConstructionPartDictionary extends BaseDictionaryDto {

    private static final long serialVersionUID = 7737057348899608854L;
    private String constructionPart;

    @Override
    public String getName() {
        return this.constructionPart;
    }

    public void setName(String name) {
        this.constructionPart = name;
    }

    /**
     * The string constant must match the field name exactly, or lookups by name will miss it.
     */
    public static final class Fields {
        public static final String constructionPart = "constructionPart";

        private Fields() {
        }
    }
}
