/*
 * Pairs a task ID with a feature name string, with Lombok accessors, equals and hashCode.
 */
package com.zw.commercial.concrete.dto;

import lombok.Data;

@Data
public class TaskIdFeatureNameDTO {
  private Long taskId;
  private String featuresName;
}
