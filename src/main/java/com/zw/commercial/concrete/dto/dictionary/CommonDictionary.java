/*
 * Single dictionary type shared by several categories and carrying only a name; Lombok's equals
 * and hashCode include the base class fields.
 */
package com.zw.commercial.concrete.dto.dictionary;

import com.zw.pluginmodules.dictionary.dto.BaseDictionaryDto;
import lombok.Data;
import lombok.EqualsAndHashCode;

/**
 * 通用字典：计价方式、浇筑方式、泵送方式、合同类别、退料原因共用，只有名称
 */
@Data
@EqualsAndHashCode(callSuper = true)
public class CommonDictionary extends BaseDictionaryDto {

    private static final long serialVersionUID = 2841796530187266301L;

    private String name;
}
