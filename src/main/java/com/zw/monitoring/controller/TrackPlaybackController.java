/*
 * Serves track playback data under /trackPlayback: the per-day mileage of one vehicle for a month,
 * one vehicle's track for a single day, and the track of one dispatch order. Each endpoint is
 * guarded by an @Auth permission code and returns the service's DTO directly, without a
 * ResultEntity wrapper. The service arrives once through the constructor.
 */
package com.zw.monitoring.controller;

import com.zw.monitoring.dto.DispatchingTrackDto;
import com.zw.monitoring.dto.MonitorTrackDto;
import com.zw.monitoring.dto.VehicleDayGpsMileDto;
import com.zw.monitoring.service.TrackPlaybackService;
import com.zw.security.annotation.Auth;

import io.swagger.annotations.Api;
import io.swagger.annotations.ApiOperation;
import io.swagger.annotations.ApiParam;

import java.util.List;

import javax.validation.constraints.NotNull;

import org.springframework.validation.annotation.Validated;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * @Description: 轨迹回放
 **/
@RestController
@Validated
@Api(tags = "轨迹回放")
@RequestMapping("/trackPlayback")
public class TrackPlaybackController {
	/**
	 * The month stays a raw string in yyyy-MM form; any parsing or format checking is left to the
	 * service.
	 */
	@ApiOperation("月里程")
	@GetMapping("/monthlyMileage/{yearAndMonth}")
	@Auth("3_map_monitoring")
	public List<VehicleDayGpsMileDto> getMonthlyMileage(@PathVariable("yearAndMonth")
														@ApiParam(value = "月份(yyyy-MM)", required = true)
														String yearAndMonth,
														@NotNull
														@RequestParam
														@ApiParam(value = "车辆id", required = true)
														Long moId) {
		// The service takes the vehicle id first and the month second, the reverse of the order in
		// the URL.
		return trackPlaybackService.getMonthlyMileage(moId, yearAndMonth);
	}

	@ApiOperation("单日轨迹")
	@GetMapping("/dayTrack/{day}")
	@Auth("3_map_monitoring")
	public MonitorTrackDto getDayTrack(@PathVariable("day")
									   @ApiParam(value = "日期(yyyy-MM-dd)", required = true)
									   String day,
									   @NotNull
									   @RequestParam
									   @ApiParam(value = "车辆id", required = true)
									   Long moId) {
		return trackPlaybackService.getDayTrack(moId, day);
	}

	/**
	 * Uses the transportation statistics permission instead of the map monitoring one, so the two
	 * track views can be granted separately.
	 */
	@ApiOperation("运输统计-出车单轨迹")
	@GetMapping("/dispatchingTrack/{dispatchId}")
	@Auth("3_transportation_statistics_report")
	public DispatchingTrackDto dispatchingTrack(@PathVariable("dispatchId")
												@ApiParam(value = "出车单id", required = true)
												Long dispatchId) {
		return trackPlaybackService.dispatchingTrack(dispatchId);
	}

	private final TrackPlaybackService trackPlaybackService;

	public TrackPlaybackController(TrackPlaybackService trackPlaybackService) {
		this.trackPlaybackService = trackPlaybackService;
	}
}
