/*
 * Builds nodes for the factory and vehicle trees from base tree records and monitors, either
 * adding them to a caller's set or returning a single node. As in the general tree builder, each
 * node carries the entity id as id, key and value. Base records hang under their organization id
 * and take a type chosen by the caller, while monitor nodes get TreeConstant's monitor type. The
 * monitor builders differ in where the display name comes from and in whether a disabled flag is
 * set.
 */
package com.zw.commercial.concrete.util;

import com.zw.commercial.concrete.dto.BaseTreeDTO;
import com.zw.commercial.concrete.dto.FactoryVehicleTreeNode;
import com.zw.commercial.concrete.dto.resp.FactoryVehicleTreeNodeResp;
import com.zw.common.constant.TreeConstant;
import com.zw.common.dto.TreeNode;
import com.zw.monitoring.object.dto.MonitorDto;
import com.zw.monitoring.object.dto.monitor.MonitorTreeDto;

import java.util.Set;

/**
 * 组装树工具类
 *
 */
public class AssembleTreeForST {

    /**
     * 添加树对象
     *
     * @param tree     树
     * @param baseTree 基础对象
     * @param type     类型标识
     */
    public static void treeAddBaseTree(Set<TreeNode> tree, BaseTreeDTO baseTree, String type) {
        TreeNode node = new TreeNode();
        node.setId(baseTree.getId());
        node.setKey(baseTree.getId());
        node.setValue(baseTree.getId());
        // Using the organization id as pid places the record directly under its organization node
        // in the assembled tree.
        node.setPid(baseTree.getOrganizationId());
        node.setType(type);
        node.setName(baseTree.getName());
        node.setTitle(baseTree.getName());
        node.setMonitorCount(baseTree.getMonitorCount());
        tree.add(node);
    }

    /**
     * 添加树对象 - 工厂车辆关联树专用
     *
     * @param tree            树
     * @param baseTree        基础对象
     * @param type            类型标识
     */
    public static void treeAddFactoryVehicleTree(Set<FactoryVehicleTreeNode> tree, BaseTreeDTO baseTree, String type) {
        FactoryVehicleTreeNode node = new FactoryVehicleTreeNode();
        node.setId(baseTree.getId());
        node.setKey(baseTree.getId());
        node.setValue(baseTree.getId());
        node.setPid(baseTree.getOrganizationId());
        node.setType(type);
        node.setName(baseTree.getName());
        node.setTitle(baseTree.getName());
        node.setMonitorCount(baseTree.getMonitorCount());
        tree.add(node);
    }

    /**
     * 添加树对象 - 工厂车辆关联树专用
     *
     * @param tree            树
     * @param monitor         监控对象
     * @param pid             节点pid
     */
    public static void treeAddFactoryVehicleTree(Set<FactoryVehicleTreeNode> tree, MonitorDto monitor, Long pid) {
        FactoryVehicleTreeNode node = new FactoryVehicleTreeNode();
        node.setId(monitor.getId());
        node.setKey(monitor.getId());
        node.setValue(monitor.getId());
        // The parent is supplied by the caller rather than read from the monitor, so the same
        // monitor can be placed under whichever node the caller is building.
        node.setPid(pid);
        node.setType(TreeConstant.MONITOR.getType());
        // Here the monitor's number becomes the visible name and title, while its name goes into
        // the aliases field.
        node.setName(monitor.getNumber());
        node.setTitle(monitor.getNumber());
        node.setMonitorAliases(monitor.getName());
        tree.add(node);
    }

    /**
     * 添加监控对象树对象
     *
     * @param monitorTree   监控对象
     * @param disabled      是否禁用
     */
    public static FactoryVehicleTreeNodeResp treeAddMonitorTree(MonitorTreeDto monitorTree, Boolean disabled) {
        FactoryVehicleTreeNodeResp node = new FactoryVehicleTreeNodeResp();
        node.setId(monitorTree.getId());
        node.setKey(monitorTree.getId());
        node.setValue(monitorTree.getId());
        //传递车辆名称
        node.setTitle(monitorTree.getName());
        node.setName(monitorTree.getName());
        node.setPid(monitorTree.getPid());
        node.setMonitorType(monitorTree.getMoType());
        node.setType(TreeConstant.MONITOR.getType());
        node.setMonitorAliases(monitorTree.getAliases());
        // The node is returned instead of added to a set, and disabled is copied as given, null
        // included.
        node.setDisabled(disabled);
        return node;
    }
}
