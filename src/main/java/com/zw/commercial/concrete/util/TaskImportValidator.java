/*
 * Checks each imported task row against lookup maps given at construction, turns the names in the
 * row into ids and writes those ids back onto the row. validate walks the list in order, and the
 * first failed check on a row records a message through setErrorList and moves on to the next row.
 * A row that passes every check gets its resolved ids and parsed numbers set and is handed to
 * setImportList. When a contract number is filled in, the contract fixes the company, customer,
 * project name and strength, and it limits features, engineering detail and construction unit;
 * without one, company and customer must resolve by name. The returned result is always true, so
 * callers learn about failures only through the base class's error list.
 */
package com.zw.commercial.concrete.util;

import com.google.common.collect.Sets;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.dto.TaskImportDto;
import com.zw.common.dto.ResultEntity;
import com.zw.common.util.DateUtil;
import com.zw.common.util.excel.ImportValidator;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;

/**
 * 任务导入验证器
 */
public class TaskImportValidator extends ImportValidator<TaskImportDto>
{
	/** 合同号与实体类的映射 */
	private final Map<String, ContractDo> contractNumberMap;
	/** 组织机构名称与主键映射 */
	private final Map<String, Long> orgNameAndIdMap;
	/** 组织机构主键与客户名称映射 */
	private final Map<Long, Map<String, Long>> orgIdAndCustomerMap;
	/** 混凝土强度（标签）名称和主键的映射 */
	private final Map<String, Long> concreteStrengthNameAndIdMap;
	/** 合同主键与混凝土强度主键映射 */
	private final Map<Long, Set<Long>> contractIdAndStrengthIdsMap;
	/** 混凝土特性（标签）名称和主键的映射 */
	private final Map<String, Long> featuresNameAndIdMap;
	/** 合同主键与特性主键映射 */
	private final Map<Long, Set<Long>> contractIdAndFeaturesIdsMap;
	/** 混凝土坍落度（标签）名称和主键的映射 */
	private final Map<String, Long> collapseDegreeNameAndIdMap;
	/** 客户主键与工地名称映射 */
	private final Map<Long, Map<String, Long>> customerIdAndSiteMap;
	/** 组织机构主键与厂区名称映射 */
	private final Map<Long, Map<String, Long>> orgIdAndFactoryMap;
	/** 组织机构主键与浇筑方式名称映射 */
	private final Map<Long, Map<String, Long>> orgIdAndPouringMethodMap;
	/** 组织机构主键与泵送类型名称映射 */
	private final Map<Long, Map<String, Long>> orgIdAndPumpTruckTypeMap;
	/** 合同主键与施工单位名称映射 */
	private final Map<Long, Map<String, Long>> contractIdAndConstructionUnitMap;
	/** 合同主键与工程明细名称映射 */
	private final Map<Long, Map<String, Long>> contractIdAndContractEngineeringMap;
	
	/**
	 * Accepts 1 to 30 characters, none of which may be a space, backtick, caret, asterisk,
	 * semicolon, quote, backslash, pipe, comma, slash, angle bracket, question mark, newline,
	 * carriage return or tab.
	 */
	private static final Pattern REGULAR_CHARACTERS_PATTERN = Pattern.compile("^[^ `^*;'\\\\\"|,/<>?\n\r\t]{1,30}$");
	/**
	 * The integer part is a single digit, or up to eight digits with no leading zero, followed by
	 * an optional fraction of one or two digits that does not end in zero; "12.5" and "0.05"
	 * match, while "012" and "1.50" do not.
	 */
	private static final Pattern ESTIMATED_SQUARE_VOLUME_PATTERN = Pattern.compile("^([0-9]|[1-9][0-9]{0,7})(\\.[1-9]|\\.[0-9][1-9])?$");
	/**
	 * Same shape as the volume pattern but with at most three integer digits, so the largest value
	 * is 999.99.
	 */
	private static final Pattern HAUL_DISTANCE_PATTERN = Pattern.compile("^([0-9]|[1-9][0-9]{0,2})(\\.[1-9]|\\.[0-9][1-9])?$");
	
	public TaskImportValidator(Map<String, ContractDo> contractNumberMap,
			Map<String, Long> orgNameAndIdMap,
			Map<Long, Map<String, Long>> orgIdAndCustomerMap,
			Map<String, Long> concreteStrengthNameAndIdMap,
			Map<Long, Set<Long>> contractIdAndStrengthIdsMap,
			Map<String, Long> featuresNameAndIdMap,
			Map<Long, Set<Long>> contractIdAndFeaturesIdsMap,
			Map<String, Long> collapseDegreeNameAndIdMap,
			Map<Long, Map<String, Long>> customerIdAndSiteMap,
			Map<Long, Map<String, Long>> orgIdAndFactoryMap,
			Map<Long, Map<String, Long>> orgIdAndPouringMethodMap,
			Map<Long, Map<String, Long>> orgIdAndPumpTruckTypeMap,
			Map<Long, Map<String, Long>> contractIdAndConstructionUnitMap,
			Map<Long, Map<String, Long>> contractIdAndContractEngineeringMap)
	{
		// The maps are stored as given, and this class only reads them through get and
		// getOrDefault.
		this.contractNumberMap = contractNumberMap;
		this.orgNameAndIdMap = orgNameAndIdMap;
		this.orgIdAndCustomerMap = orgIdAndCustomerMap;
		this.concreteStrengthNameAndIdMap = concreteStrengthNameAndIdMap;
		this.contractIdAndStrengthIdsMap = contractIdAndStrengthIdsMap;
		this.featuresNameAndIdMap = featuresNameAndIdMap;
		this.contractIdAndFeaturesIdsMap = contractIdAndFeaturesIdsMap;
		this.collapseDegreeNameAndIdMap = collapseDegreeNameAndIdMap;
		this.customerIdAndSiteMap = customerIdAndSiteMap;
		this.orgIdAndFactoryMap = orgIdAndFactoryMap;
		this.orgIdAndPouringMethodMap = orgIdAndPouringMethodMap;
		this.orgIdAndPumpTruckTypeMap = orgIdAndPumpTruckTypeMap;
		this.contractIdAndConstructionUnitMap = contractIdAndConstructionUnitMap;
		this.contractIdAndContractEngineeringMap = contractIdAndContractEngineeringMap;
	}
	
	/**
	 * Resolves and validates every row; a row skipped by the base-class check, a null row, or a
	 * row that fails any check never reaches setImportList.
	 */
	@Override
	public ResultEntity<Boolean> validate(List<TaskImportDto> list)
	{
		int len = list.size();
		// The ofor label lets the feature loop further down drop the whole row instead of only the
		// current feature.
		ofor:for(int i = 0; i < len; i++)
		{
			// Row numbers are 1-based, and this same number is used for error reporting and for
			// setImportList.
			final int nowNo = i + 1;
			
			// 必填项为空或重复时直接跳过此条数据校验
			if(getRequiredOrRepeatable(nowNo))
			{
				continue;
			}
			
			// 获取当前数据
			TaskImportDto taskImportDto = list.get(i);
			if (taskImportDto == null)
			{
				continue;
			}
			
			// 合同号处理
			final String contractNumber = taskImportDto.getContractNumber();
			
			// Every comparison with the contract below is guarded by this flag, so contractDo is
			// dereferenced only when a contract number was filled in.
			final boolean contractNumberIsNotBlank = StringUtils.isNotBlank(contractNumber);
			// 尝试通过合同号获取，如果合同号为空则为null
			final ContractDo contractDo = contractNumberMap.get(contractNumber);
				
			// 合同号不为空且校验不存在
			if(contractNumberIsNotBlank && contractDo == null)
			{
				// Rejecting an unknown non-blank number here ensures contractDo is non-null
				// wherever contractNumberIsNotBlank is true below.
				setErrorList(nowNo, taskImportDto, "合同号不存在");
				continue;
			}
			
			// 组织机构处理
			Long orgId = orgNameAndIdMap.get(taskImportDto.getOrgName());
			// With a contract, the id resolved from the company name must equal the contract's
			// company id, so an unknown name (null) fails unless the contract's id is also null;
			// without a contract, the name itself must resolve.
			if(contractNumberIsNotBlank && !Objects.equals(contractDo.getOrganizationId(), orgId))
			{
				setErrorList(nowNo, taskImportDto, "所属企业与所填合同内的所属企业不一致");
				continue;
			}
			else if(orgId == null && !contractNumberIsNotBlank)
			{
				setErrorList(nowNo, taskImportDto, "所属企业不存在");
				continue;
			}
		
			// 预计日期处理
			LocalDate estimatedDate = DateUtil.YMD.ofDate(taskImportDto.getEstimatedDateStr()).orElse(null);
			// An empty Optional from the year-month-day parser means the date text did not parse.
			if(estimatedDate == null)
			{
				setErrorList(nowNo, taskImportDto, "预计日期格式不正确");
				continue;
			}
			
			// 任务级别
			Integer level = CommercialConcreteConstant.TASK_LEVEL.p2b(taskImportDto.getLevelStr());
			if(level == null)
			{
				setErrorList(nowNo, taskImportDto, "任务级别不存在");
				continue;
			}
			
			// 预计方量处理
			String estimatedSquareVolumeStr = taskImportDto.getEstimatedSquareVolumeStr();
			
			// 客户名称处理
			String customerName = taskImportDto.getCustomerName();
			
			// The customer is looked up within the resolved company; a company with no customer
			// map falls back to an empty map, which yields null.
			Long customerId = orgIdAndCustomerMap.getOrDefault(orgId, new HashMap<>(4)).get(customerName);
			if(contractNumberIsNotBlank && !Objects.equals(contractDo.getCustomerId(), customerId))
			{
				setErrorList(nowNo, taskImportDto, "客户与所填合同内的客户不一致");
				continue;
			}
			else if(customerId == null && !contractNumberIsNotBlank)
			{
				// 企业下该客户不存在
				setErrorList(nowNo, taskImportDto, "企业下该客户不存在");
				continue;
			}

			// 施工部位
			taskImportDto.getConstructionPart();
			
			// 工程名称_可关联合同
			String projectName = taskImportDto.getProjectName();
			
			// The comparison is exact through Objects.equals, so any difference in case or spacing
			// fails.
			if(contractNumberIsNotBlank && !Objects.equals(contractDo.getProjectName(), projectName))
			{
				setErrorList(nowNo, taskImportDto, "工程名称与所填合同内的工程名称不一致");
				continue;
			}
			else
			{
				// 强度_可关联合同
				Long concreteStrengthId = concreteStrengthNameAndIdMap.get(taskImportDto.getConcreteStrength());
				if(concreteStrengthId == null)
				{
					setErrorList(nowNo, taskImportDto, "强度不存在");
					continue;
				}
				// A contract with no strength entry gets an empty set, so any strength is rejected
				// for it.
				if(contractNumberIsNotBlank && (
						// 找不到直接返回false
						!contractIdAndStrengthIdsMap.getOrDefault(contractDo.getId(), new HashSet<>()).contains(concreteStrengthId)))
				{
					setErrorList(nowNo, taskImportDto, "强度与所填合同内的强度不一致");
					continue;
				}
				
				// 特性
				String featuresNames = taskImportDto.getFeaturesNames();
				// 保存特性主键和每方用量的映射
				Map<Long, BigDecimal> featuresIdAndQuantityPerSquareMap = new HashMap<>(16);
				// Features are read only when a contract is given; otherwise the map stays empty.
				// Names are split on commas and deduplicated, so "A,A,B" is checked as {A, B}, and
				// names that are not found are skipped without an error.
				if(contractNumberIsNotBlank && StringUtils.isNotBlank(featuresNames))
				{
					for (String featuresName : Sets.newHashSet(featuresNames.split(",")))
					{
						Long featuresId = featuresNameAndIdMap.get(featuresName);
						if(featuresId == null)
						{
							continue;
						}
						Set<Long> featuresIds = contractIdAndFeaturesIdsMap.get(contractDo.getId());
						// When the contract has no feature set, or an empty one, any known feature
						// is accepted.
						if(CollectionUtils.isNotEmpty(featuresIds) && !featuresIds.contains(featuresId))
						{
							setErrorList(nowNo, taskImportDto, "特性与所填合同内的特性不一致");
							// continue ofor moves straight to the next row, so no partial feature
							// map is kept.
							continue ofor;
						}
						// 默认1，导入不设置这个字段
						featuresIdAndQuantityPerSquareMap.put(featuresId, new BigDecimal("1"));
					}
				}
			
				// 坍落度
				Long collapseDegreeId = collapseDegreeNameAndIdMap.get(taskImportDto.getCollapseDegree());
				if(collapseDegreeId == null)
				{
					setErrorList(nowNo, taskImportDto, "坍落度不存在");
					continue;
				}
			
				// 工地
				String constructionSiteName = taskImportDto.getConstructionSiteName();
				// 找客户下的工地
				Long siteId = customerIdAndSiteMap.getOrDefault(customerId, new HashMap<>(4)).get(constructionSiteName);
				// The site check runs only when a site name is filled in and a customer id was
				// resolved.
				if(StringUtils.isNotBlank(constructionSiteName) && customerId != null && siteId == null)
				{
					setErrorList(nowNo, taskImportDto, "工地与所填客户下的工地不一致");
					continue;
				}
				// 厂区
				String factoryName = taskImportDto.getFactoryName();
				Long factoryId = orgIdAndFactoryMap.getOrDefault(orgId, new HashMap<>(4)).get(factoryName);
				// Whenever a company id is known, the factory name must exist under that company.
				if(orgId != null && factoryId == null)
				{
					setErrorList(nowNo, taskImportDto, "厂区与所填所属企业下的厂区不一致");
					continue;
				}
				// 运输距离
				String haulDistanceStr = taskImportDto.getHaulDistanceStr();
				// 浇筑方式
				String pouringMethod = taskImportDto.getPouringMethod();
				Long pouringMethodId = orgIdAndPouringMethodMap.getOrDefault(orgId, new HashMap<>(4)).get(pouringMethod);
				if(orgId != null && pouringMethodId == null)
				{
					setErrorList(nowNo, taskImportDto, "浇筑方式与所填所属企业下的浇筑方式不一致");
					continue;
				}
				// 泵送方式
				String pumpTruckType = taskImportDto.getPumpTruckType();
				Long pumpTruckTypeId = orgIdAndPumpTruckTypeMap.getOrDefault(orgId, new HashMap<>(4)).get(pumpTruckType);
				// The pump type is optional: a blank value skips the check and leaves the id null.
				if(StringUtils.isNotBlank(pumpTruckType) && orgId != null && pumpTruckTypeId == null)
				{
					setErrorList(nowNo, taskImportDto, "泵送方式与所填所属企业下的泵送方式不一致");
					continue;
				}
				
				// 托外生产
				String subcontractProductionStr = taskImportDto.getSubcontractProductionStr();
				Integer subcontractProduction = CommercialConcreteConstant.SUBCONTRACT_PRODUCTION.p2b(subcontractProductionStr);
				if(subcontractProduction == null)
				{
					setErrorList(nowNo, taskImportDto, "托外生产不存在");
					continue;
				}
				
				// 工程明细
				String contractEngineering = taskImportDto.getContractEngineering();
				Long contractEngineeringId = null;
				// Engineering detail is matched only within the given contract; without a contract
				// or a value, the id stays null.
				if(contractNumberIsNotBlank && StringUtils.isNotBlank(contractEngineering))
				{
					contractEngineeringId = contractIdAndContractEngineeringMap.getOrDefault(contractDo.getId(), new HashMap<>(4)).get(contractEngineering);
					if(contractEngineeringId == null)
					{
						setErrorList(nowNo, taskImportDto, "工程明细与所填合同内的工程明细不一致");
						continue;
					}
				}
				
				// 施工单位
				String constructionUnit = taskImportDto.getConstructionUnit();
				Long constructionUnitId = null;
				// Construction unit follows the same rule as engineering detail: it is checked
				// only with a contract and a non-blank value.
				if(contractNumberIsNotBlank && StringUtils.isNotBlank(constructionUnit))
				{
					constructionUnitId = contractIdAndConstructionUnitMap.getOrDefault(contractDo.getId(), new HashMap<>(4)).get(constructionUnit);
					if(constructionUnitId == null)
					{
						setErrorList(nowNo, taskImportDto, "施工单位与所填合同内的施工单位不一致");
						continue;
					}
				}
				
				// 设置id
				taskImportDto.setContractId(contractDo == null ? null : contractDo.getId());
				taskImportDto.setOrgId(orgId);
				taskImportDto.setEstimatedDate(estimatedDate);
				// 不会为空，不用判断
				taskImportDto.setLevel(level);
				// The volume text is not checked in this method before new BigDecimal parses it
				// here.
				taskImportDto.setEstimatedSquareVolume(new BigDecimal(estimatedSquareVolumeStr));
				
				String vehiclesStr = taskImportDto.getVehiclesStr();
				if(StringUtils.isNotBlank(vehiclesStr))
				{
					// Vehicle count is optional and is parsed only when non-blank.
					taskImportDto.setVehicles(Integer.valueOf(vehiclesStr));
				}
				taskImportDto.setCustomerId(customerId);
				taskImportDto.setConcreteStrengthId(concreteStrengthId);
				taskImportDto.setFeaturesIdAndQuantityPerSquareMap(featuresIdAndQuantityPerSquareMap);
				taskImportDto.setCollapseDegreeId(collapseDegreeId);
				
				String collapseDegreeDeviationStr = taskImportDto.getCollapseDegreeDeviationStr();
				if(StringUtils.isNotBlank(collapseDegreeDeviationStr))
				{
					taskImportDto.setCollapseDegreeDeviation(Integer.valueOf(collapseDegreeDeviationStr));
				}
				
				taskImportDto.setConstructionSiteId(siteId);
				taskImportDto.setFactoryId(factoryId);
				// Haul distance is parsed without a blank check, unlike vehicles and slump
				// deviation.
				taskImportDto.setHaulDistance(new BigDecimal(haulDistanceStr));
				taskImportDto.setPouringMethodId(pouringMethodId);
				taskImportDto.setPumpTruckTypeId(pumpTruckTypeId);
				taskImportDto.setSubcontractProduction(subcontractProduction);
				taskImportDto.setContractEngineeringId(contractEngineeringId);
				taskImportDto.setConstructionUnitId(constructionUnitId);
				// Passes the same 1-based row number that error reporting uses.
				setImportList(i + 1, taskImportDto);
			}
		}
		return new ResultEntity<>(true);
	}
}
