/*
 * Pairs a group id with its selection state; the generated all-args constructor takes the id
 * first, then the state.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;

@Data
@AllArgsConstructor
public class GroupStateDTO {
    @ApiModelProperty(name = "groupId", value = "监控对象所属分组id")
    private Long groupId;

    @ApiModelProperty(name = "selectState", value = "监控对象所属分组选择状态(false半选,true全选,默认false)")
    private Boolean selectState;
}
