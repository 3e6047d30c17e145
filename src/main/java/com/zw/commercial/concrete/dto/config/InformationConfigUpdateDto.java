/*
 * Carries the request for updating an existing information configuration: the shared base fields
 * plus organization, terminal type, billing and expiry data, with previous device, SIM card,
 * professional and group values kept beside the new ones. Lombok generates accessors, and
 * equals/hashCode also compare the superclass fields.
 */
package com.zw.commercial.concrete.dto.config;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;
import lombok.EqualsAndHashCode;

import java.time.LocalDate;

import javax.validation.constraints.NotNull;

@Data
@EqualsAndHashCode(callSuper = true)
public class InformationConfigUpdateDto extends BasicInformationDto {
    @ApiModelProperty("监控对象组织名称")
    protected String orgName;
    @ApiModelProperty(value = "终端企业ID", required = true)
    @NotNull
    private Long deviceOrgId;
    @ApiModelProperty(value = "sim卡企业ID", required = true)
    @NotNull
    private Long simCardOrgId;
    @ApiModelProperty("iccid")
    private String iccid;
    @ApiModelProperty(value = "运营商", required = true)
    private String operator;
    @ApiModelProperty("运营商")
    private String realNumber;
    @ApiModelProperty(value = "终端型号ID", required = true)
    @NotNull
    private Long terminalTypeId;
    @ApiModelProperty(value = "旧的终端ID", required = true)
    @NotNull(message = "{deviceId}{validation.not.blank}")
    private Long oldDeviceId;
    @ApiModelProperty(value = "旧的终端名称", required = true)
    private String oldDeviceNumber;
    @ApiModelProperty(value = "旧的sim卡ID", required = true)
    @NotNull
    private Long oldSimCardId;
    @ApiModelProperty(value = "旧的sim卡名称", required = true)
    private String oldSimCardNumber;
    @ApiModelProperty(value = "计费日期:yyyy-MM-dd", example = "1970-01-01")
    private LocalDate billingDate;
    @ApiModelProperty(value = "到期日期: yyyy-MM-dd", example = "1970-01-01")
    private LocalDate expireDate;
    @ApiModelProperty("从业人员名称, 多个逗号分隔")
    private String professionalNames;
    @ApiModelProperty("旧从业人员名称, 多个逗号分隔")
    private String oldProfessionalNames;

    /**
     * Hidden from the Swagger docs; as primitive ints, these status fields read 0 when the request
     * omits them.
     */
    @ApiModelProperty(value = "设备状态", hidden = true)
    private int deviceChangeStatus;
    @ApiModelProperty(value = "sim卡状态", hidden = true)
    private int simCardChangeStatus;
    @ApiModelProperty(value = "监控对象状态", hidden = true)
    private int monitorIdChangeStatus;

    @ApiModelProperty(value = "旧的分组名称, 用户日志存储", hidden = true)
    private String oldGroupNames;

}
