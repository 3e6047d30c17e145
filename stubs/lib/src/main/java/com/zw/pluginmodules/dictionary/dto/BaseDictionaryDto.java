// Stands in for the maker's dictionary plug-in library; written from the project's callers.
package com.zw.pluginmodules.dictionary.dto;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.time.LocalDateTime;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * A dictionary entry as its category sees it. Each category's class (made by DictionaryFactory)
 * says where its name lives; a category with extra parameters overrides the paramN accessors,
 * the others keep them here as plain values.
 */
@Data
@EqualsAndHashCode(doNotUseGetters = true)
@ToString(doNotUseGetters = true)
public abstract class BaseDictionaryDto implements Serializable {
    private static final long serialVersionUID = 1L;

    @ApiModelProperty("主键")
    private Long id;

    @ApiModelProperty("字典类别")
    private String category;

    @ApiModelProperty("父节点id")
    private Long pid;

    @ApiModelProperty("所属企业id，为空表示公共")
    private Long orgId;

    @ApiModelProperty("备注")
    private String remark;

    @ApiModelProperty("是否启用")
    private Boolean enabled;

    @ApiModelProperty("可编辑标记")
    private Boolean enableEdit;

    private String param1Key;

    private String param1Value;

    private String param2Key;

    private String param2Value;

    private String param3Key;

    private String param3Value;

    private String param4Key;

    private String param4Value;

    @ApiModelProperty("创建时间")
    private LocalDateTime createDataTime;

    @ApiModelProperty("创建人")
    private String createDataUsername;

    @ApiModelProperty("修改时间")
    private LocalDateTime updateDataTime;

    @ApiModelProperty("修改人")
    private String updateDataUsername;

    /**
     * The entry's name, kept in the category's own field.
     */
    public abstract String getName();

    public abstract void setName(String name);
}
