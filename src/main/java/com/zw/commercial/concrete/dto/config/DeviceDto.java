/*
 * Carries a terminal device's data between API requests and responses, with Bean Validation
 * constraints split into add and update groups and Swagger metadata for the generated docs. The
 * constraints run only when a caller validates against ValidGroupAdd or ValidGroupUpdate. Fields
 * marked hidden, such as the Str display strings, names and timestamps, are left out of the
 * documented model.
 */
package com.zw.commercial.concrete.dto.config;

import com.zw.common.util.ValidGroupAdd;
import com.zw.common.util.ValidGroupUpdate;

import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.util.Date;

import javax.validation.constraints.NotBlank;
import javax.validation.constraints.NotNull;

import lombok.Data;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * Lombok generates getters, setters, equals, hashCode and toString over every field below, so
 * adding a field changes equality and the logged output.
 */
@Data
public class DeviceDto implements Serializable {

    /**
     * Fixed so that already serialized instances still deserialize; changing it makes them
     * unreadable.
     */
    private static final long serialVersionUID = 6449776015338383046L;

    /**
     * Required only in the update group, so add requests may leave it null.
     */
    @ApiModelProperty(value = "终端信息", name = "id", required = true)
    @NotNull(message = "{device.id}{validation.not.blank}", groups = ValidGroupUpdate.class)
    private Long id;

    /**
     * NotBlank rejects null, empty and whitespace-only numbers in both groups; the message joins
     * two bundle keys into one text.
     */
    @ApiModelProperty(value = "终端编号", name = "deviceNumber", required = true)
    @NotBlank(message = "{device.number}{validation.not.blank}", groups = {ValidGroupAdd.class, ValidGroupUpdate.class})
    private String deviceNumber;

    @ApiModelProperty(value = "所属组织id", name = "orgId", required = true)
    @NotNull(message = "{device.orgId}{validation.not.blank}", groups = {ValidGroupAdd.class, ValidGroupUpdate.class})
    private Long orgId;

    @ApiModelProperty(hidden = true)
    private String orgName;

    @ApiModelProperty(value = "通讯类型", name = "deviceType", required = true)
    @NotNull(message = "{device.type}{validation.not.blank}", groups = {ValidGroupAdd.class, ValidGroupUpdate.class})
    private Integer deviceType;

    @ApiModelProperty(hidden = true)
    private String deviceTypeStr;

    /**
     * Marked required in the docs only; with no constraint, a null value passes validation.
     */
    @ApiModelProperty(value = "终端型号id", name = "terminalTypeId", required = true)
    private Long terminalTypeId;

    @ApiModelProperty(hidden = true)
    private String terminalManufacturer;

    @ApiModelProperty(hidden = true)
    private String terminalType;

    @ApiModelProperty(value = "功能类型;", name = "functionalType", required = true)
    @NotNull(message = "{device.functional.type}{validation.not.blank}", groups = {ValidGroupAdd.class, ValidGroupUpdate.class})
    private Integer functionalType;

    @ApiModelProperty(hidden = true)
    private String functionalTypeStr;

    @ApiModelProperty(value = "设备名称", name = "deviceName")
    private String deviceName;

    @ApiModelProperty(value = "注册信息-制造商id", name = "manufacturerId")
    private String manufacturerId;

    @ApiModelProperty(value = "注册信息-终端型号", name = "deviceModelNumber")
    private String deviceModelNumber;

    @ApiModelProperty(value = "mac地址", name = "macAddress")
    private String macAddress;

    @ApiModelProperty(value = "条码", name = "barCode")
    private String barCode;

    @ApiModelProperty(value = "制造商", name = "manufacturer")
    private String manufacturer;

    /**
     * Spring parameter binding parses this as an ISO date such as 2020-05-01; values in other
     * formats fail to bind.
     */
    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    @ApiModelProperty(value = "安装日期", name = "installTime")
    private Date installTime;

    @ApiModelProperty(hidden = true)
    private String installTimeStr;

    /**
     * Required in the docs but unchecked, so a missing value stays null.
     */
    @ApiModelProperty(value = "启停状态", name = "isStart", required = true)
    private Integer isStart;

    @ApiModelProperty(hidden = true)
    private String isStartStr;

    @ApiModelProperty(value = "安装单位", name = "installCompany")
    private String installCompany;

    @DateTimeFormat(iso = DateTimeFormat.ISO.DATE)
    @ApiModelProperty(value = "采购时间", name = "procurementTime")
    private Date procurementTime;

    @ApiModelProperty(hidden = true)
    private String procurementTimeStr;

    @ApiModelProperty(value = "联系人", name = "contacts")
    private String contacts;

    /**
     * Documented as 0 or 1, but nothing here checks the range, so any integer is accepted.
     */
    @ApiModelProperty(value = "是否符合要求 0:否，1:是", name = "complianceRequirements", required = true)
    private Integer complianceRequirements;

    @ApiModelProperty(hidden = true)
    private String complianceRequirementsStr;

    @ApiModelProperty(value = "remark", name = "remark")
    private String remark;

    @ApiModelProperty(value = "联系方式", name = "telephone")
    private String telephone;

    @ApiModelProperty(hidden = true)
    private Date createDataTime;

    @ApiModelProperty(hidden = true)
    private String createDataTimeStr;

    @ApiModelProperty(hidden = true)
    private Date updateDataTime;

    @ApiModelProperty(hidden = true)
    private String updateDataTimeStr;

    @ApiModelProperty(hidden = true)
    private String monitorName;

    /**
     * Starts as false, so a new instance reads as unbound until a setter changes it; the field
     * initializer also applies through the generated no-argument constructor.
     */
    @ApiModelProperty(hidden = true)
    private Boolean isAlreadyBind = false;

    @ApiModelProperty(hidden = true)
    private Integer bindingType;
}
