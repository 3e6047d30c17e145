/*
 * Turns organizations, groups and monitors into flat TreeNode entries added to a caller's set,
 * with parentage expressed only through pid. Every builder copies the entity id into id, key and
 * value, copies the name into both name and title, and stamps the node type from TreeConstant.
 * assembleOrganizationForQuery reuses treeAddOrg to add a batch of organizations and then climbs
 * their ancestors through the id-to-organization map, so the set also receives each reached
 * organization's chain of parents up to the first parent the map lacks.
 */
package com.zw.commercial.concrete.util;

import com.zw.common.constant.TreeConstant;
import com.zw.common.dto.TreeNode;
import com.zw.monitoring.object.dto.group.GroupTreeDto;
import com.zw.monitoring.object.dto.monitor.MonitorTreeDto;
import com.zw.user.dto.organization.OrganizationResp;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 组装树工具类
 *
 */
public class AssembleTree {

    /**
     * 添加组织树对象
     *
     * @param tree         树
     * @param organization 组织对象
     */
    public static void treeAddOrg(Set<TreeNode> tree, OrganizationResp organization) {
        TreeNode node = new TreeNode();
        node.setId(organization.getId());
        node.setKey(organization.getId());
        node.setValue(organization.getId());
        node.setPid(organization.getPid());
        node.setType(TreeConstant.ORGANIZATION.getType());
        node.setName(organization.getName());
        node.setTitle(organization.getName());
        tree.add(node);
    }

    /**
     * 添加分组树对象
     *
     * @param tree          树
     * @param groupTreeDto  分组对象
     * @param monitorCount  分组下面监控对象数量
     */
    public static void treeAddGroup(Set<TreeNode> tree, GroupTreeDto groupTreeDto, Integer monitorCount) {
        TreeNode node = new TreeNode();
        node.setId(groupTreeDto.getId());
        node.setKey(groupTreeDto.getId());
        node.setValue(groupTreeDto.getId());
        node.setPid(groupTreeDto.getParentId());
        node.setType(TreeConstant.GROUP.getType());
        node.setName(groupTreeDto.getName());
        node.setTitle(groupTreeDto.getName());
        // monitorCount is stored as given, so a null count stays null on the node.
        node.setMonitorCount(monitorCount);
        tree.add(node);
    }
    /**
     * Convenience overload that fixes orderType at 1 for callers that have no ordering to pass.
     */
    public static void treeAddMonitor(Set<TreeNode> tree, MonitorTreeDto monitorTreeDto) {
        treeAddMonitor(tree, monitorTreeDto, 1);
    }
    /**
     * 添加监控对象树对象
     *
     * @param tree           树
     * @param monitorTreeDto 监控对象
     */
    public static void treeAddMonitor(Set<TreeNode> tree, MonitorTreeDto monitorTreeDto, Integer orderType) {
        TreeNode node = new TreeNode();
        node.setId(monitorTreeDto.getId());
        node.setKey(monitorTreeDto.getId());
        node.setValue(monitorTreeDto.getId());
        node.setPid(monitorTreeDto.getPid());
        node.setType(TreeConstant.MONITOR.getType());
        node.setMonitorType(monitorTreeDto.getMoType());
        node.setName(monitorTreeDto.getName());
        node.setTitle(monitorTreeDto.getName());
        node.setMonitorAliases(monitorTreeDto.getAliases());
        node.setOrderType(orderType);
        node.setIsVideo(monitorTreeDto.getIsVideo());
        tree.add(node);
    }

    /**
     * 组织树构建,逐级向上补全上级组织
     *
     * @param pidToOrgs    上级部门,下级组织
     * @param idToOrg      组织id及对应的组织对象
     * @param tree         树
     */
    public static void assembleOrganizationForQuery(Map<Long, List<OrganizationResp>> pidToOrgs, Map<Long, OrganizationResp> idToOrg, Set<TreeNode> tree) {
        // Each key is a parent id and its value the children found for it; the children are added
        // first, then the parent itself is looked up so the climb can continue from it.
        for (Map.Entry<Long, List<OrganizationResp>> entry : pidToOrgs.entrySet()) {
            Long pid = entry.getKey();
            for (OrganizationResp organization : entry.getValue()) {
                treeAddOrg(tree, organization);
            }
            // The climb stops when the parent id has no entry in idToOrg. Example: with A (pid 0),
            // B (pid A) and C (pid B), input {B: [C]} adds C, finds B and recurses with {A: [B]},
            // adds B, finds A, recurses with {0: [A]}, adds A, and ends because 0 is not in the
            // map.
            OrganizationResp dto = idToOrg.get(pid);
            if (dto == null) {
                continue;
            }
            List<OrganizationResp> list = new ArrayList<>();
            list.add(dto);
            Map<Long, List<OrganizationResp>> map = new HashMap<>();
            // A one-entry map keyed by the parent's own pid makes the recursive call add that
            // parent and look one level higher.
            map.put(dto.getPid(), list);
            assembleOrganizationForQuery(map, idToOrg, tree);
        }
    }
}
