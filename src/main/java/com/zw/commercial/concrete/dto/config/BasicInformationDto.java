/*
 * Holds the basic details entered for one monitored object: its terminal device, SIM card, groups,
 * organization, billing dates and people. Lombok @Data generates getters, setters, equals,
 * hashCode and toString. Fields marked @NotBlank are checked only when the object passes through
 * bean validation, while hidden properties are left out of the Swagger model.
 */
package com.zw.commercial.concrete.dto.config;

import com.zw.monitoring.object.dto.MonitorDto;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.util.Set;

import javax.validation.constraints.NotBlank;

import lombok.Data;
import lombok.NonNull;

/**
 * 基礎信息dto
 **/
@Data
public class BasicInformationDto {

    /**
     * 快速录入
     */
    public static final int QUICK_ENTRY_TYPE = 1;

    /**
     * 极速录入
     */
    public static final int SPEED_ENTRY_TYPE = 2;

    /**
     * 扫码录入
     */
    public static final int SCAN_CODE_ENTRY_TYPE = 3;

    /**
     * 单车进程
     */
    public static final int PROCESS_ENTRY_TYPE = 4;

    @ApiModelProperty(value = "监控对象类型（0：车，1：人，2：物）", required = true)
    @NonNull
    private Integer moType;
    @ApiModelProperty(value = "终端ID")
    private Long deviceId;
    @ApiModelProperty(value = "终端编号", required = true)
    @NotBlank
    private String deviceNumber;
    @ApiModelProperty(value = "协议类型", required = true)
    @NonNull
    private Integer deviceType;
    @ApiModelProperty(value = "监控对象ID")
    private Long monitorId;
    @ApiModelProperty(value = "监控对象编号", required = true)
    @NotBlank
    private String monitorNumber;
    @ApiModelProperty(value = "simCard编号", required = true)
    private String simCardNumber;
    @ApiModelProperty(value = "simCardId")
    private Long simCardId;
    @ApiModelProperty(value = "车牌颜色")
    private Integer plateColor;
    @ApiModelProperty(name = "groupNames", value = "分组名称(多个逗号分隔)", required = true)
    @NotBlank
    private String groupNames;
    /**
     * The comma-separated groupIds string and groupIdSet are kept as separate fields, and this
     * class does not convert one into the other.
     */
    @ApiModelProperty(name = "groupIds", value = "分组ID集合, 多个ID逗号分隔", required = true)
    @NotBlank
    private String groupIds;
    @ApiModelProperty(value = "分组ID集合", hidden = true)
    private Set<Long> groupIdSet;
    /**
     * Being transient, these entity fields are skipped by Java serialization.
     */
    @ApiModelProperty(value = "设备实体", hidden = true)
    private transient DeviceDto deviceDto;
    @ApiModelProperty(value = "监控对象实体", hidden = true)
    private transient MonitorDto monitorDto;
    @ApiModelProperty(value = "sim卡实体", hidden = true)
    private transient SimcardDto simcardDto;
    /**
     * Takes one of the four entry-type constants above and starts at QUICK_ENTRY_TYPE, which is 1.
     */
    @ApiModelProperty(value = "录入方式", hidden = true)
    private int entryType = QUICK_ENTRY_TYPE;
    @ApiModelProperty(value = "计费日期", hidden = true)
    private LocalDate billingDate;
    @ApiModelProperty(value = "到期日期", hidden = true)
    private LocalDate expireDate;
    @ApiModelProperty(value = "创建人", hidden = true)
    private String username;
    @ApiModelProperty(value = "组织ID", hidden = true)
    private Long orgId;
    @ApiModelProperty(value = "组织名称", hidden = true)
    protected String orgName;
    @ApiModelProperty(value = "别名")
    protected String aliases;

    @ApiModelProperty(value = "从业人员ID", required = true)
    @NotBlank
    private String professionalIds;

    @ApiModelProperty(value = "厂区ID")
    private Long factoryId;

    public BasicInformationDto() {
    }
}
