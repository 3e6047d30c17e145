/*
 * Response object for an access-docking record, carrying its identity, linked organization, login
 * and secret details, allowed IP, per-menu permissions, enabled state and audit fields. Lombok
 * generates the accessors, except that the unique number is set from an integer and kept as
 * formatted text.
 */
package com.zw.commercial.concrete.dto.docking;

import com.zw.commercial.concrete.util.AssembleUtil;

import io.swagger.annotations.ApiModelProperty;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Map;
import java.util.Set;

import javax.validation.constraints.NotBlank;

import lombok.Data;

import org.hibernate.validator.constraints.Length;

@Data
public class AccessManagementResp  {

    @ApiModelProperty(value = "id")
    private Long id;

    @ApiModelProperty(value = "唯一编号")
    private String uniqueNumber;

    @ApiModelProperty(value = "对接名称")
    private String name;

    @ApiModelProperty(value = "关联组织id")
    private Long organizationId;

    @ApiModelProperty(value = "关联组织")
    private String organization;

    @ApiModelProperty(value = "用户名")
    private String username;

    @ApiModelProperty(value = "appId")
    private String appId;

    @ApiModelProperty(value = "秘钥")
    private String secretPlain;

    /**
     * When bean validation runs, a blank value or one longer than 150 characters is rejected.
     */
    @ApiModelProperty(value = "接入ip")
    @NotBlank
    @Length(max = 150)
    private String accessIp;

    @ApiModelProperty(value = "可调用接口数")
    private Integer number;

    /**
     * Each key is a bottom-level menu code and its set lists the operations allowed on that menu
     * besides reading.
     */
    @ApiModelProperty(value = "格式：底层菜单code->除了读之外其他允许的操作的集合", required = true, example = "{'1_platform_interface':[],'2_vehicle_setting_interface':[]}")
    private Map<String, Set<String>> permissions;

    /**
     * Being a primitive, an unset state reads as false, meaning disabled.
     */
    @ApiModelProperty(value = "状态  true 启用 false 停用")
    private boolean state;

    @ApiModelProperty(value = "备注")
    private String remark;

    @ApiModelProperty(value = "创建时间")
    private LocalDate createDataTime;

    @ApiModelProperty(value = "修改时间")
    private LocalDateTime updateDataTime;

    @ApiModelProperty(value = "修改人")
    private String updateDataUsername;

    /**
     * Takes the number as an Integer and stores the string returned by
     * AssembleUtil.formatUniqueNumber, so the getter returns that formatted text rather than the
     * raw integer.
     */
    public void setUniqueNumber(Integer uniqueNumber) {
        this.uniqueNumber = AssembleUtil.formatUniqueNumber(uniqueNumber);
    }
}
