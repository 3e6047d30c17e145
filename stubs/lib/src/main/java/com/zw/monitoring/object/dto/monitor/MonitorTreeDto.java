// Stands in for the maker's platform library (DTO of the monitoring-object service), written from the project's callers.
package com.zw.monitoring.object.dto.monitor;

import io.swagger.annotations.ApiModelProperty;
import lombok.Data;

import java.io.Serializable;

/**
 * A monitored object as a node of the group tree.
 */
@Data
public class MonitorTreeDto implements Serializable {

    private static final long serialVersionUID = 1L;

    @ApiModelProperty("监控对象ID")
    private Long id;

    @ApiModelProperty("所属分组ID")
    private Long pid;

    @ApiModelProperty("监控对象名称(车牌号)")
    private String name;

    @ApiModelProperty("别名")
    private String aliases;

    @ApiModelProperty("监控对象类型 0：车，1：人，2：物")
    private Integer moType;

    @ApiModelProperty("是否支持视频 0：否，1：是")
    private Integer isVideo;
}
