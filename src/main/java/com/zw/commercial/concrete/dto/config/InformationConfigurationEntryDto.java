/*
 * Holds the fast-entry fields added to the shared base information: province and city IDs, the
 * registered manufacturer and terminal model, and a unique identifier.
 */
package com.zw.commercial.concrete.dto.config;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

@Data
@EqualsAndHashCode(callSuper = true)
public class InformationConfigurationEntryDto extends BasicInformationDto {

    @ApiModelProperty("省域ID")
    private String provinceId;
    @ApiModelProperty("市域ID")
    private String cityId;
    @ApiModelProperty("注册信息-制造商ID")
    private String manufacturerId;
    @ApiModelProperty("注册信息-终端型号")
    private String deviceModelNumber;
    /**
     * Marked required only in the Swagger docs, with no constraint, so bean validation accepts
     * null.
     */
    @ApiModelProperty(value = "极速录入唯一标识", required = true)
    private String uniqueNumber;
}
