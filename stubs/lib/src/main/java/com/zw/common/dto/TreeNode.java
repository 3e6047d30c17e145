// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.dto;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.zw.common.constant.TreeConstant;

import io.swagger.annotations.ApiModelProperty;

import java.util.Comparator;
import java.util.Objects;

import lombok.Data;

/**
 * A node of a tree sent to the front end (organizations, groups, plants, customers, sites,
 * monitors). Nodes are equal by id, except two monitor nodes, which must also share the parent (a
 * monitor in two groups gives two nodes). Sorted: by type (organization, group, factory,
 * customer, construction site, monitor), then by name (monitors with orderType 1 by alias), then
 * by id and parent id.
 */
@Data
public class TreeNode implements Comparable<TreeNode> {

    private static final Comparator<String> TEXT = Comparator.nullsLast(Comparator.naturalOrder());
    private static final Comparator<Long> NUMBER = Comparator.nullsLast(Comparator.naturalOrder());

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
    @ApiModelProperty(name = "pId", value = "父节点id")
    @JsonProperty("pId")
    private Long pid;
    @ApiModelProperty(name = "monitorCount", value = "分组下监控对象数量  只有分组有这属性")
    private Integer monitorCount;
    @ApiModelProperty(name = "monitorAliases", value = "监控对象别名")
    private String monitorAliases;
    @ApiModelProperty(name = "orderType", value = "监控对象排序类型 0:按名称排序 1:按别名排序")
    private Integer orderType;
    @ApiModelProperty(name = "isVideo", value = "是否视频设备 0:否 1:是")
    private Integer isVideo;

    private boolean isMonitor() {
        return TreeConstant.MONITOR.getType().equals(type);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        TreeNode other = (TreeNode) o;
        if (isMonitor() && other.isMonitor()) {
            return Objects.equals(id, other.id) && Objects.equals(pid, other.pid);
        }
        return Objects.equals(id, other.id);
    }

    @Override
    public int hashCode() {
        return isMonitor() ? Objects.hash(id, pid) : Objects.hash(id);
    }

    @Override
    public int compareTo(TreeNode other) {
        if (equals(other)) {
            return 0;
        }
        int result = Integer.compare(rank(type), rank(other.type));
        if (result == 0) {
            result = TEXT.compare(sortName(), other.sortName());
        }
        if (result == 0) {
            result = NUMBER.compare(id, other.id);
        }
        if (result == 0) {
            result = NUMBER.compare(pid, other.pid);
        }
        return result;
    }

    private String sortName() {
        if (isMonitor() && Objects.equals(orderType, 1) && monitorAliases != null && !monitorAliases.isEmpty()) {
            return monitorAliases;
        }
        return name;
    }

    private static int rank(String type) {
        for (TreeConstant constant : TreeConstant.values()) {
            if (constant.getType().equals(type)) {
                return constant.ordinal();
            }
        }
        return TreeConstant.values().length;
    }
}
