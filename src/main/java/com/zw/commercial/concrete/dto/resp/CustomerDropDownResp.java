/*
 * One customer option for dropdowns, with a no-argument, a three-argument and an all-argument
 * constructor; the last takes the five fields in declared order.
 */
package com.zw.commercial.concrete.dto.resp;

import io.swagger.annotations.ApiModelProperty;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

import java.io.Serializable;

/**
 * 客户下拉
 */
@Data
@NoArgsConstructor
@AllArgsConstructor
public class CustomerDropDownResp implements Serializable {

    /**
     * Fixed serialization version.
     */
    private static final long serialVersionUID = -1958460371428937716L;

    @ApiModelProperty("客户id")
    private Long id;

    @ApiModelProperty("客户代码")
    private String customerCode;

    @ApiModelProperty("客户名称")
    private String name;

    @ApiModelProperty("客户简称")
    private String simpleName;

    @ApiModelProperty("业务员")
    private String salesman;

    /**
     * Fills id, name and salesman only; customerCode and simpleName stay null.
     */
    public CustomerDropDownResp(Long id, String name, String salesman) {
        this.id = id;
        this.name = name;
        this.salesman = salesman;
    }
}
