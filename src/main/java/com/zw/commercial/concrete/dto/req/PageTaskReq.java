/*
 * Carries the input of a paged task-dispatch query for commercial concrete, with optional filters,
 * required paging values and an arrangement date range. Bean validation marks the factory id set,
 * page and size as mandatory. @Size alone would let a null set pass, so @NotNull is what rejects a
 * missing set, and a set that is present must hold one to four ids. The other fields have no
 * constraints here and may be null.
 */
package com.zw.commercial.concrete.dto.req;

import com.zw.commercial.concrete.constant.CommercialConcreteConstant;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.io.Serializable;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Set;

import javax.validation.constraints.Min;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import lombok.Data;

import org.hibernate.validator.constraints.Range;

/**
 * 自定义分页查询入参(商砼)
 */
@ApiModel(description = "蚂蚁线任务智能调度 分页查询入参")
@Data
public class PageTaskReq implements Serializable {

    private static final long serialVersionUID = -2171454601476260330L;

    /*==============================筛选查询参数区==============================*/
    @ApiModelProperty(value = "厂区id集合，大小1~4", required = true)
    @Size(min = 1, max = 4)
    @NotNull
    private Set<Long> factoryIds;

    @ApiModelProperty(value = "工地id集合")
    private Set<Long> constructionSiteIds;

    @ApiModelProperty(value = "任务状况")
    private CommercialConcreteConstant.TaskSituation situation;

    @ApiModelProperty(value = "砼强度id")
    private Long concreteStrengthId;

    @ApiModelProperty(value = "坍落度id")
    private Long collapseDegreeId;

    @ApiModelProperty(value = "最大运距（km）")
    private BigDecimal maxHaulDistance;

    @ApiModelProperty(value = "任务状态 1: 进行中; 2: 暂停; 3: 中止; 4: 已完成")
    private Integer taskStatus;

    /*==============================分页查询参数区==============================*/
    @ApiModelProperty(value = "页码", required = true)
    @NotNull
    @Min(1)
    private Integer page;

    @ApiModelProperty(value = "页面大小", required = true)
    @NotNull
    @Range(min = 1, max = 5000)
    private Integer size;

    /*==============================时间筛选区==============================*/
    @ApiModelProperty(value = "安排日期筛选开始")
    private LocalDate startTime;

    /**
     * Pairs with startTime to bound the arrangement date. No constraint here checks that start
     * comes before end.
     */
    @ApiModelProperty(value = "安排日期筛选结束")
    private LocalDate endTime;

}
