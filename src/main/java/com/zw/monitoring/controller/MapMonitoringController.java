/*
 * Exposes the map monitoring REST endpoints under /mapMonitoring, each passing its path, query or
 * body values straight to the injected MapMonitoringService. Most endpoints wrap the service
 * result in a new ResultEntity, while setMarkStatus returns the service's ResultEntity as it
 * comes. Request bodies marked @Valid are checked by bean validation before the service is
 * reached.
 */
package com.zw.monitoring.controller;

import com.alibaba.fastjson.JSONObject;
import com.zw.common.dto.ResultEntity;
import com.zw.common.dto.TreeCommonQuery;
import com.zw.common.dto.TreeNode;
import com.zw.monitoring.dto.MapMarkBaseInfo;
import com.zw.monitoring.dto.MapMarkStatus;
import com.zw.monitoring.service.MapMonitoringService;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiImplicitParam;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;
import java.util.Set;

import javax.validation.Valid;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: MapMonitoring 控制器
 **/
@Validated
@RestController
@RequestMapping("/mapMonitoring")
@Api(tags = "地图监控")
public class MapMonitoringController {


	/**
	 * The same /markStatus path serves reads through GET and writes through PUT, so the stored
	 * status fetched here is the one saved by setMarkStatus.
	 */
	@GetMapping("/markStatus")
	@ApiOperation("用户标注状态")
	public ResultEntity<MapMarkStatus> getMarkStatus() {
		return new ResultEntity<>(mapMonitoringService.getMarkStatus());
	}

	@PutMapping("/markStatus")
	@ApiOperation("存储用户标注状态")
	public ResultEntity<Boolean> setMarkStatus(@Valid @RequestBody MapMarkStatus mapMarkStatus) {
		// Returned without rewrapping, so the success flag and any message come entirely from the
		// service.
		return mapMonitoringService.setMarkStatus(mapMarkStatus);
	}

	/**
	 * POST is used because the mark status travels in the request body and acts as the filter for
	 * which marks are returned.
	 */
	@PostMapping("/marks")
	@ApiOperation("获取用户的所有标注点")
	public ResultEntity<List<MapMarkBaseInfo>> getAllMarks(@Valid @RequestBody MapMarkStatus mapMarkStatus) {
		return new ResultEntity<>(mapMonitoringService.getAllMarks(mapMarkStatus));
	}

	/**
	 * Factory and site details use separate path segments and separate service calls, so the
	 * caller must pick the path that matches the kind of mark the id belongs to.
	 */
	@GetMapping("/markInfo/factory/{id}")
	@ApiOperation("获取厂区详情")
	@ApiImplicitParam(name = "id", value = "标注的id", required = true)
	public ResultEntity<JSONObject> getFactoryInfo(@PathVariable("id") Long id) {
		return new ResultEntity<>(mapMonitoringService.getFactoryInfo(id));
	}

	@GetMapping("/markInfo/site/{id}")
	@ApiOperation("获取工地详情")
	@ApiImplicitParam(name = "id", value = "标注的id", required = true)
	public ResultEntity<JSONObject> getSiteInfo(@PathVariable("id") Long id) {
		return new ResultEntity<>(mapMonitoringService.getSiteInfo(id));
	}

	@ApiOperation(value = "根据监控对象状态获取监控对象树")
	@PostMapping("/monitor/treeState/{state}")
	public ResultEntity<JSONObject> getMonitorTreeByState(@PathVariable("state")
                                                          @ApiParam(value = "运行状态 1:未知 2:行驶 3:离线 4:停止 5:卸料中 6:报警", required = true)
                                                          Integer state) {
		return new ResultEntity<>(mapMonitoringService.getMonitorTreeByState(state));
	}

	@GetMapping("/monitors/{groupId}")
	@ApiOperation("获取分组下的监控对象")
	public ResultEntity<Set<TreeNode>> getGroupMonitorsByOff(@PathVariable("groupId")
														     @ApiParam(value = "分组id", required = true)
															 Long groupId,
															 @RequestParam
                                                             @ApiParam(value = "运行状态 1:未知 2:行驶 3:离线 4:停止 5:卸料中 6:报警")
															 Integer state,
															 @RequestParam(defaultValue = "1")
															 @ApiParam(value = "监控对象排序类型 0:按名称排序 1:按别名排序")
															 Integer orderType) {
		return new ResultEntity<>(mapMonitoringService.getGroupMonitorsByOff(groupId, state, orderType));
	}

	@ApiOperation("商砼-地图监控组织树(返回在线车辆数)")
	@PostMapping("/monitor/tree")
	public ResultEntity<List<Object>> getMonitor(@Valid@RequestBody TreeCommonQuery treeCommonQuery) {
		// The service's tree result is turned into a list through its own toList call before
		// wrapping, so the response body carries an array of nodes.
		return new ResultEntity<>(mapMonitoringService.getMonitorTree(treeCommonQuery).toList());
	}

	/**
	 * Assigned only in the constructor and never changed afterwards.
	 */
	private MapMonitoringService mapMonitoringService;

	public MapMonitoringController(MapMonitoringService mapMonitoringService) {
		this.mapMonitoringService = mapMonitoringService;
	}
}
