/*
 * Models one node of a tree that mixes organizations, groups, monitors and users, and is
 * serialized to JSON for a front end that reads key, value and title alongside id and name.
 * Accessors, equality and toString are written by hand rather than generated. equals and hashCode
 * together identify monitor nodes by id plus parent id and all other nodes by id alone, so sets
 * and maps deduplicate nodes under that rule.
 */
package com.zw.commercial.concrete.dto;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.swagger.annotations.ApiModelProperty;

import java.util.Objects;

import org.apache.commons.lang3.StringUtils;

/**
 * 树节点
 */
public class FactoryVehicleTreeNode {

    /**
     * id, key and value are separate fields, and nothing in this class keeps them equal, so
     * whoever builds a node must set all three.
     */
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
    /**
     * Only the exact lowercase string monitor changes equality and hashing; any other value, null
     * included, falls back to id-only identity.
     */
    @ApiModelProperty(name = "type", value = "类型  organization   group   monitor   user")
    private String type; //organization   group   monitor   user
    @ApiModelProperty(name = "monitorType", value = "监控对象类型  0：车，1：人，2：物")
    private Integer monitorType;
    @ApiModelProperty(name = "pId", value = "父节点id")
    @JsonProperty("pId")
    private Long pid;
    @ApiModelProperty(name = "monitorCount", value = "分组下监控对象数量  只有分组有这属性")
    private Integer monitorCount;
    @ApiModelProperty(name = "monitorAliases", value = "监控对象别名")
    private String monitorAliases;

    /**
     * Non-monitor nodes are equal by id alone. A "monitor" node equals only another monitor node,
     * and pid must also match, so
     * one monitor under two groups stays two nodes. For example, id 5 with pid 1 and id 5 with pid
     * 2 both survive in a HashSet.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // getClass is used rather than instanceof, so a subclass instance never equals a plain
        // node.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        FactoryVehicleTreeNode treeNode = (FactoryVehicleTreeNode) o;

        // The match on "monitor" is case-sensitive. A monitor node never equals a non-monitor node;
        // two non-monitor nodes (including null or blank type) compare id only.
        if (StringUtils.isNotBlank(this.type) && this.type.equals("monitor") && StringUtils.isNotBlank(
                treeNode.type) && treeNode.type.equals("monitor")) {
            // Objects.equals treats two nulls as equal, so two monitor nodes with null id and null
            // pid count as one.
            return Objects.equals(id, treeNode.id) && Objects.equals(pid, treeNode.pid);
        }
        // This is reached when at most one side is a monitor, and it keeps a monitor from matching
        // a group or organization with the same id.
        if ("monitor".equals(this.type) || "monitor".equals(treeNode.type)) {
            return false;
        }

        return Objects.equals(id, treeNode.id);
    }

    @Override
    public int hashCode() {
        // This mirrors the branches in equals, so equal nodes always hash alike. Changing type, id
        // or pid while a node sits in a HashSet leaves it stored under its old hash.
        if (StringUtils.isNotBlank(type) && type.equals("monitor")) {
            return Objects.hash(id, pid);
        }
        return Objects.hash(id);
    }

    public Long getId() {
        return id;
    }

    public Long getKey() {
        return key;
    }

    public Long getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public Integer getMonitorType() {
        return monitorType;
    }

    public Long getPid() {
        return pid;
    }

    public Integer getMonitorCount() {
        return monitorCount;
    }

    public String getMonitorAliases() {
        return monitorAliases;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setKey(Long key) {
        this.key = key;
    }

    public void setValue(Long value) {
        this.value = value;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setMonitorType(Integer monitorType) {
        this.monitorType = monitorType;
    }

    @JsonProperty("pId")
    public void setPid(Long pid) {
        this.pid = pid;
    }

    public void setMonitorCount(Integer monitorCount) {
        this.monitorCount = monitorCount;
    }

    public void setMonitorAliases(String monitorAliases) {
        this.monitorAliases = monitorAliases;
    }

    @Override
    public String toString() {
        // Prints all ten fields, unlike equals, which looks only at id, pid and type.
        return "FactoryVehicleTreeNode(id=" + this.getId() + ", key=" + this.getKey() + ", value=" + this.getValue() + ", name=" + this.getName() + ", title=" + this.getTitle() + ", type=" + this.getType() + ", monitorType=" + this.getMonitorType() + ", pid=" + this.getPid() + ", monitorCount=" + this.getMonitorCount() + ", monitorAliases=" + this.getMonitorAliases() + ")";
    }
}
