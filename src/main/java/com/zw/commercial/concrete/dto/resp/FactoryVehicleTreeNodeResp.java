/*
 * Describes one node of an organization, group and monitor tree that is sent to a front end. The
 * id is repeated as key and value, and the name as title, because the front end reads those names.
 * The parent id is written to JSON as pId.
 */
package com.zw.commercial.concrete.dto.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import lombok.Data;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 返回结果 树节点对象
 */
@Data
public class FactoryVehicleTreeNodeResp {

    @ApiModelProperty(name = "id", value = "id")
    private Long id;

    @ApiModelProperty(name = "key", value = "对应id(前端需要)")
    private Long key;

    @ApiModelProperty(name = "value", value = "对应id(前端需要)")
    private Long value;

    @ApiModelProperty(name = "name", value = "name")
    private String name;

    @ApiModelProperty(name = "title", value = "对应name(前端需要)")
    private String title;

    @ApiModelProperty(name = "type", value = "类型  organization   group   monitor   user")
    private String type;

    @ApiModelProperty(name = "monitorType", value = "监控对象类型  0：车，1：人，2：物")
    private Integer monitorType;

    /**
     * Jackson writes this as pId rather than the Lombok-derived name pid.
     */
    @ApiModelProperty(name = "pId", value = "父节点id")
    @JsonProperty("pId")
    private Long pid;

    @ApiModelProperty(name = "monitorCount", value = "分组下监控对象数量  只有分组有这属性")
    private Integer monitorCount;

    @ApiModelProperty(name = "monitorAliases", value = "监控对象别名")
    private String monitorAliases;

    /**
     * Starts out selectable, so any node that never sets this flag can be picked.
     */
    @ApiModelProperty(name = "disabled", value = "是否可选(false可选,true不可选,默认false)")
    private Boolean disabled = Boolean.FALSE;

    /**
     * Replaces the Lombok-generated equality: non-monitor nodes match by id alone; a monitor node
     * matches only another monitor node, which must also share a parent, so one monitor listed
     * under two groups stays as two entries in sets and maps.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Uses an exact class check, so an instance of a subclass never equals a base node.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FactoryVehicleTreeNodeResp treeNode = (FactoryVehicleTreeNodeResp) o;
        // monitor节点同时按id和父节点id比较
        if (StringUtils.isNotBlank(this.type) && this.type.equals("monitor") && StringUtils.isNotBlank(treeNode.type) && treeNode.type.equals("monitor")) {
            return Objects.equals(this.id, treeNode.id) && Objects.equals(this.pid, treeNode.pid);
        }
        // monitor节点与非monitor节点不相等
        if ("monitor".equals(this.type) || "monitor".equals(treeNode.type)) {
            return false;
        }
        // Neither node is a monitor, so parent, name and type are ignored. Two group nodes with id
        // 7 collapse into one entry in a set.
        return Objects.equals(this.id, treeNode.id);

    }

    @Override
    public int hashCode() {
        // monitor节点同时按id和父节点id计算
        if (StringUtils.isNotBlank(this.type) && this.type.equals("monitor")) {
            return Objects.hash(this.id, this.pid);
        }
        return Objects.hash(this.id);
    }
}
