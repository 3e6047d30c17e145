package com.zw.third.dto.pass;

import lombok.Data;

/**
 * <p>
 * 异常驾驶数据
 * </p>
 *
 */
@Data
public class StVehicleAbnormalDataDto {

  /**
   * 监控对象
   */
  private Long monitorId;

  /**
   * 报警开始时间
   */
  private Long vtime;

  /**
   * 报警类型
   */
  private Integer abnormalType;
}
