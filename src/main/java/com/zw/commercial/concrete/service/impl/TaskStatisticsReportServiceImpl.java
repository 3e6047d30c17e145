/*
 * Builds task statistics reports over a date range: a summary with per-day chart data, a paged
 * task list and an export list. Incoming start and end day strings are widened in place to
 * full-day bounds before the DAO queries. The summary and list restrict rows to the org ids from
 * OrganizationClient. setData is the shared aggregator: it sums nullable BigDecimal columns over a
 * group of rows, and its flag adds leftover, return, delivery and carry-count totals. toStatistics
 * gives one row per task with its dispatch sums, and getChartData gives one chart point per day.
 */
package com.zw.commercial.concrete.service.impl;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.domain.TaskStatisticsDo;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsChartDto;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsDto;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsReportExportReq;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsReportReq;
import com.zw.commercial.concrete.dto.reportform.TaskStatisticsSummaryDto;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.reportform.TaskStatisticsReportDao;
import com.zw.commercial.concrete.service.TaskStatisticsReportService;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.DateUtil;
import com.zw.common.util.PageUtils;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

/**
 * @apiNote 任务明细统计 服务实现类
 **/
@Service
@AllArgsConstructor
public class TaskStatisticsReportServiceImpl implements TaskStatisticsReportService {

    private final TaskStatisticsReportDao taskStatisticsReportDao;
    private final ModelMapper modelMapper;
    private final OrganizationClient organizationClient;

    @Override
    public TaskStatisticsSummaryDto getStatisticsData(TaskStatisticsReportReq req) {
        TaskStatisticsSummaryDto result = new TaskStatisticsSummaryDto();
        // The org ids are stored on the request so the DAO query can filter by them.
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        req.setOrgIds(orgIds);
        // The request is changed in place: a day string gets " 00:00:00" and " 23:59:59" appended,
        // making the range cover both end days fully. Calling this twice on the same request would
        // append the suffix twice.
        req.setStartDate(req.getStartDate() + " 00:00:00");
        req.setEndDate(req.getEndDate() + " 23:59:59");
        List<TaskStatisticsDo> taskStatisticsData = taskStatisticsReportDao.getTaskStatisticsData(req);
        if (CollectionUtils.isNotEmpty(taskStatisticsData)) {
            // Counts distinct customer ids across all rows; a null customer id counts as one
            // distinct value.
            long count = taskStatisticsData.stream().map(TaskStatisticsDo::getCustomerId).distinct().count();
            result.setCustomerNum(count);
            TaskStatisticsDto statisticsDto = new TaskStatisticsDto();
            // The flag is false, so only shipment and settlement sums are computed, which are the
            // only values copied into the summary.
            this.setData(statisticsDto, taskStatisticsData, false);
            result.setConcreteSettlement(statisticsDto.getConcreteSettlement());
            result.setConcreteShipment(statisticsDto.getConcreteShipment());
            result.setMortarSettlement(statisticsDto.getMortarSettlement());
            result.setMortarShipment(statisticsDto.getMortarShipment());
            result.setTotalShipment(statisticsDto.getTotalShipment());
            result.setTotalSettlement(statisticsDto.getTotalSettlement());
            // Rows without a creation date are dropped from the chart but still counted in the
            // totals above.
            Map<LocalDate, List<TaskStatisticsDo>> localDateListMap = taskStatisticsData.stream().filter(o -> o.getCreateDataTime() != null).collect(Collectors.groupingBy(TaskStatisticsDo::getCreateDataTime));
            List<TaskStatisticsChartDto> chartData = this.getChartData(req.getStartDate(), req.getEndDate(), localDateListMap);
            result.setChartData(chartData);
        }
        return result;
    }

    @Override
    public Page<TaskStatisticsDto> getList(TaskStatisticsReportReq req) {
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        req.setOrgIds(orgIds);
        req.setStartDate(req.getStartDate() + " 00:00:00");
        req.setEndDate(req.getEndDate() + " 23:59:59");
        Page<TaskStatisticsDto> page = new Page<>();
        // The DAO query runs inside PageUtils.page, which returns a Page whose total comes from
        // it, not from the page's size.
        Page<TaskStatisticsDo> list = PageUtils.page(req, "t", () -> taskStatisticsReportDao.getTaskStatisticsList(req));
        if (CollectionUtils.isNotEmpty(list)) {
            // The widened bound strings are passed on so the dispatch lookup uses the same
            // full-day range.
            page.addAll(toStatistics(list, req.getStartDate(), req.getEndDate()));
            page.setTotal(list.getTotal());
        }
        return page;
    }

    /**
     * Parses both widened bounds back to dates, throwing DEFAULT_ERROR if either cannot be parsed.
     * It then emits one point per day, with both ends included. A three-day range with data only
     * on the middle day gives three points, and the first and last carry zero sums and a zero
     * count.
     */
    private List<TaskStatisticsChartDto> getChartData(String startDate, String endDate, Map<LocalDate, List<TaskStatisticsDo>> localDateListMap) {
        LocalDate start = DateUtil.YMD_HMS.ofDate(startDate).orElseThrow(ZwCommonException.DEFAULT_ERROR::build);
        LocalDate end = DateUtil.YMD_HMS.ofDate(endDate).orElseThrow(ZwCommonException.DEFAULT_ERROR::build);
        List<TaskStatisticsChartDto> list = new ArrayList<>();
        while (start.isBefore(end) || start.isEqual(end)) {
            TaskStatisticsChartDto taskStatistics = new TaskStatisticsChartDto();
            taskStatistics.setTime(start);
            if (localDateListMap.containsKey(start)) {
                TaskStatisticsDto taskStatisticsDto = new TaskStatisticsDto();
                List<TaskStatisticsDo> v = localDateListMap.get(start);

                this.setData(taskStatisticsDto, v, false);
                taskStatistics.setTotalSettlement(taskStatisticsDto.getTotalSettlement());
                taskStatistics.setTotalShipment(taskStatisticsDto.getTotalShipment());
                // Number is the count of distinct task ids on that day, not the count of rows.
                long count = v.stream().map(TaskStatisticsDo::getTaskId).distinct().count();
                taskStatistics.setNumber(count);
            } else {
                taskStatistics.setTotalShipment(new BigDecimal("0"));
                taskStatistics.setNumber(0L);
                taskStatistics.setTotalSettlement(new BigDecimal("0"));
            }
            list.add(taskStatistics);
            start = start.plusDays(1);
        }
        return list;
    }

    /**
     * Each sum starts at BigDecimal.ZERO and skips null values, so an empty list gives all zeros;
     * concreteShipment values 2.5, null and 3 sum to 5.5. When type is true, leftover capacity is
     * split by leftType. Rows with leftType 0 add to leftoverMaterial and rows with leftType 1 add
     * to materialReturn, while other or null types add to neither. Concrete and mortar delivery
     * are stored only as their total, and carryTimes is the number of rows.
     */
    private void setData(TaskStatisticsDto taskStatisticsDto, List<TaskStatisticsDo> vehicleDispatchingDos, boolean type) {
        BigDecimal concreteShipment =
                vehicleDispatchingDos.stream()
                        .map(TaskStatisticsDo::getConcreteShipment)
                        .filter(Objects::nonNull)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
        taskStatisticsDto.setConcreteShipment(concreteShipment);

        BigDecimal mortarShipment =
                vehicleDispatchingDos.stream()
                        .map(TaskStatisticsDo::getMortarShipment)
                        .filter(Objects::nonNull)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
        taskStatisticsDto.setMortarShipment(mortarShipment);
        BigDecimal totalShipment = concreteShipment.add(mortarShipment);
        taskStatisticsDto.setTotalShipment(totalShipment);

        BigDecimal concreteSettlement =
                vehicleDispatchingDos.stream()
                        .map(TaskStatisticsDo::getConcreteSettlement)
                        .filter(Objects::nonNull)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
        taskStatisticsDto.setConcreteSettlement(concreteSettlement);
        BigDecimal mortarSettlement =
                vehicleDispatchingDos.stream()
                        .map(TaskStatisticsDo::getMortarSettlement)
                        .filter(Objects::nonNull)
                        .reduce(BigDecimal.ZERO, BigDecimal::add);
        taskStatisticsDto.setMortarSettlement(mortarSettlement);
        BigDecimal totalSettlement = concreteSettlement.add(mortarSettlement);
        taskStatisticsDto.setTotalSettlement(totalSettlement);
        if(type) {
            BigDecimal leftoverMaterial =
                    vehicleDispatchingDos.stream()
                            .filter(
                                    o ->
                                            Objects.nonNull(o.getLeftType())
                                                    && (o.getLeftType() == 0)
                                                    && Objects.nonNull(o.getLeftoverCapacity()))
                            .map(TaskStatisticsDo::getLeftoverCapacity)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
            taskStatisticsDto.setLeftoverMaterial(leftoverMaterial);
            BigDecimal materialReturn =
                    vehicleDispatchingDos.stream()
                            .filter(
                                    o ->
                                            Objects.nonNull(o.getLeftType())
                                                    && (o.getLeftType() == 1)
                                                    && Objects.nonNull(o.getLeftoverCapacity()))
                            .map(TaskStatisticsDo::getLeftoverCapacity)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
            taskStatisticsDto.setMaterialReturn(materialReturn);
            BigDecimal totalMaterial = leftoverMaterial.add(materialReturn);
            taskStatisticsDto.setTotalMaterial(totalMaterial);
            BigDecimal concreteDelivery =
                    vehicleDispatchingDos.stream()
                            .map(TaskStatisticsDo::getConcreteDelivery)
                            .filter(Objects::nonNull)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal mortarDelivery =
                    vehicleDispatchingDos.stream()
                            .map(TaskStatisticsDo::getMortarDelivery)
                            .filter(Objects::nonNull)
                            .reduce(BigDecimal.ZERO, BigDecimal::add);
            BigDecimal totalDelivery = concreteDelivery.add(mortarDelivery);
            taskStatisticsDto.setTotalDelivery(totalDelivery);
            taskStatisticsDto.setCarryTimes(vehicleDispatchingDos.size());
        }
    }

    @Override
    public List<TaskStatisticsDto> export(TaskStatisticsReportExportReq req) {
        List<TaskStatisticsDto> result = new ArrayList<>();
        // Bounds are widened before mapping, so the mapped TaskStatisticsReportReq carries the
        // full-day strings. Unlike getList, no org ids are set on this request.
        req.setStartDate(req.getStartDate() + " 00:00:00");
        req.setEndDate(req.getEndDate() + " 23:59:59");
        TaskStatisticsReportReq reportReq = modelMapper.map(req, TaskStatisticsReportReq.class);
        List<TaskStatisticsDo> list = taskStatisticsReportDao.getExportData(reportReq);
        if (CollectionUtils.isNotEmpty(list)) {
            result.addAll(toStatistics(list, req.getStartDate(), req.getEndDate()));
        }
        return result;
    }

    /**
     * One row per task, with the sums of its dispatch rows within the bounds. Tasks with no
     * dispatch rows are still listed, with only the fields mapped from the task row.
     */
    private List<TaskStatisticsDto> toStatistics(List<TaskStatisticsDo> list, String startDate, String endDate) {
        // Dispatch rows are fetched once for all listed tasks by their ids, within the same
        // widened bounds. They are grouped by their task id, and each task row is then matched
        // through its own getTaskId.
        List<Long> taskIds = list.stream().map(TaskStatisticsDo::getId).collect(Collectors.toList());
        List<TaskStatisticsDo> dispatchingDos = taskStatisticsReportDao.getDispatching(taskIds, startDate, endDate);
        // When no dispatch rows come back, the map stays empty, so every task keeps only its
        // mapped fields.
        Map<Long, List<TaskStatisticsDo>> dispatchingMap = new HashMap<>(16);
        if (CollectionUtils.isNotEmpty(dispatchingDos)) {
            dispatchingMap = dispatchingDos.stream().collect(Collectors.groupingBy(TaskStatisticsDo::getTaskId));
        }
        List<TaskStatisticsDto> result = new ArrayList<>();
        for (TaskStatisticsDo o : list) {
            TaskStatisticsDto statisticsDto = modelMapper.map(o, TaskStatisticsDto.class);
            if (dispatchingMap.containsKey(o.getTaskId())) {
                // The flag is true, so each task also gets leftover, return, delivery and
                // carry-count totals.
                this.setData(statisticsDto, dispatchingMap.get(o.getTaskId()), true);
            }
            result.add(statisticsDto);
        }
        return result;
    }

}
