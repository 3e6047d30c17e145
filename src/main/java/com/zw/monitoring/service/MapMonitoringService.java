package com.zw.monitoring.service;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.TreeCommonQuery;
import com.zw.common.dto.TreeNode;
import com.zw.monitoring.dto.MapMarkBaseInfo;
import com.zw.monitoring.dto.MapMarkStatus;

import java.util.List;
import java.util.Set;

import org.json.JSONArray;

/**
 * @Description 地图监控
 */
public interface MapMonitoringService {

    /**
     * 获取当前用户地图标注状态信息
     * @return
     */
    MapMarkStatus getMarkStatus();

    /**
     * 设置当前用户地图标注状态信息
     * @param markStatus
     * @return
     */
    ResultEntity<Boolean> setMarkStatus(MapMarkStatus markStatus);

    /**
     * 根据标注信息 获取所有的标注信息（用户有权限的）
     * @param markStatus
     * @return
     */
    List<MapMarkBaseInfo> getAllMarks(MapMarkStatus markStatus);

    /**
     *  获取工厂详细信息
     * @param factoryId
     * @return
     */
    JSONObject getFactoryInfo(Long factoryId);

    /**
     *   获取工地详细信息
     * @param siteId
     * @return
     */
    JSONObject getSiteInfo(Long siteId);

    /**
     *   根据状态获取监控对象树数据
     * @param state
     * @return
     */
    JSONObject getMonitorTreeByState(Integer state);

    /**
     *    获取分组下的监控对象的数据
     * @param groupId
     * @param state
     * @param orderType  排序方式
     *
     * @return
     */
    Set<TreeNode> getGroupMonitorsByOff(Long groupId, Integer state, Integer orderType);

    /**
     * 获取监控对象指定的树
     * @param treeCommonQuery
     * @return
     */
    JSONArray getMonitorTree(TreeCommonQuery treeCommonQuery);
}
