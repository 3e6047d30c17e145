/*
 * Id and name pair for one driver dropdown entry; Lombok supplies the accessors and the empty
 * constructor, while the hand-written constructor fills both fields at once.
 */
package com.zw.commercial.concrete.dto;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.NoArgsConstructor;

@Data
@NoArgsConstructor
public class ProfessionalDropdownResp {

    @ApiModelProperty("id")
    private Long id;

    @ApiModelProperty("驾驶员名称")
    private String professionalName;

    public ProfessionalDropdownResp(Long id, String professionalName) {
        this.id = id;
        this.professionalName = professionalName;
    }
}
