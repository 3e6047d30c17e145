/*
 * Carries the data for opening the new-task form: the organisation and customer IDs plus
 * dictionary dropdown options, with pouring and pumping options grouped by organisation ID so the
 * client can show the list for the chosen organisation.
 */
package com.zw.commercial.concrete.dto;

import com.zw.pluginmodules.dictionary.dto.DictionaryDropdownDto;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

import java.util.List;
import java.util.Map;

import lombok.Builder;
import lombok.Data;
import lombok.ToString;

@Builder
@ToString
@Data
@ApiModel(description = "打开新增任务页面返回数据")
public class TaskDropdownDetailDto {

  @ApiModelProperty(value = "所属企业ID")
  private Long orgId;

  @ApiModelProperty(value = "客户ID")
  private Long customerId;

  @ApiModelProperty(value = "用户拥有权限的企业id对应的浇筑方式 企业id -> 浇筑方式列表")
  private Map<Long, List<DictionaryDropdownDto>> orgPouringMethodMap;

  @ApiModelProperty(value = "用户拥有权限的企业id对应的泵送方式 企业id -> 泵送方式列表")
  private Map<Long, List<DictionaryDropdownDto>> orgPumpTruckTypeMap;

  @ApiModelProperty(value = "砼强度下拉")
  private List<DictionaryDropdownDto> concreteStrengthList;

  @ApiModelProperty(value = "坍落度(坍落度)下拉")
  private List<DictionaryDropdownDto> collapseDegreeList;
}
