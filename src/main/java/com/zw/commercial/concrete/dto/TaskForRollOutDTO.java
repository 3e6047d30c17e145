/*
 * Flat Lombok data holder for a task's ID and number with its contract, site, project and customer
 * details plus a dispatched-vehicle count.
 */
package com.zw.commercial.concrete.dto;

import lombok.Data;

@Data
public class TaskForRollOutDTO {
  private Long id;
  private String taskNumber;
  private Long contractId;
  private String contractNumber;
  private Long constructionSiteId;
  private String constructionSite;
  private String projectName;
  private String customerName;
  private Integer dispatchVehicles;
}
