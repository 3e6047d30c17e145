/*
 * Manages customer records grouped by organization: create, update and delete with uniqueness and
 * binding checks, paged listing, dropdowns, an organization/customer tree, and Excel template,
 * import, export and error download. Writes go through CustomerDao, and insert, update, single
 * delete, batch delete and import each send a platform log whose text includes organization names
 * looked up through OrganizationClient. Deletes and the enabled-to-disabled update consult
 * TaskDao, and deletes also consult ContractDao and ConstructionSiteDao, so customers referenced
 * elsewhere are kept. Import checks rows against organizations, existing customers and region data
 * from ToolClient, inserts the rows that pass in one batch, and hands failed rows to
 * importErrorRedisUtil for later download. Three Translator constants map stored values to the
 * texts used in the Excel sheets.
 */
package com.zw.commercial.concrete.service.impl;

import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.commercial.concrete.constant.CustomerException;
import com.zw.commercial.concrete.constant.TaskStatusEnum;
import com.zw.commercial.concrete.domain.ConstructionSiteDo;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.domain.CustomerDo;
import com.zw.commercial.concrete.domain.TaskDo;
import com.zw.commercial.concrete.dto.BaseTreeDTO;
import com.zw.commercial.concrete.dto.ChinaAreaDto;
import com.zw.commercial.concrete.dto.CommonDropdownResp;
import com.zw.commercial.concrete.dto.CustomerDetailDto;
import com.zw.commercial.concrete.dto.CustomerDto;
import com.zw.commercial.concrete.dto.CustomerListPageDto;
import com.zw.commercial.concrete.dto.importdto.CustomerExportDto;
import com.zw.commercial.concrete.dto.importdto.CustomerImportDto;
import com.zw.commercial.concrete.dto.importdto.CustomerImportErrorDto;
import com.zw.commercial.concrete.dto.req.PageCustomerReq;
import com.zw.commercial.concrete.dto.resp.CustomerDropDownResp;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.feign.ToolClient;
import com.zw.commercial.concrete.mapper.core.ConstructionSiteDao;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.CustomerDao;
import com.zw.commercial.concrete.mapper.core.TaskDao;
import com.zw.commercial.concrete.service.CustomerService;
import com.zw.commercial.concrete.util.AssembleTree;
import com.zw.commercial.concrete.util.AssembleTreeForST;
import com.zw.commercial.concrete.util.ImportErrorRedisUtil;
import com.zw.common.constant.TreeConstant;
import com.zw.common.dto.TreeNode;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.PageUtils;
import com.zw.common.util.StringUtil;
import com.zw.common.util.Translator;
import com.zw.common.util.excel.ExportExcel;
import com.zw.common.util.excel.ExportExcelUtil;
import com.zw.common.util.excel.ExportTemplateExcel;
import com.zw.common.util.excel.ImportExcel;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.security.util.SystemHelper;
import com.zw.user.dto.organization.OrganizationDto;
import com.zw.user.dto.organization.OrganizationResp;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections4.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
import org.modelmapper.ModelMapper;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class CustomerServiceImpl implements CustomerService {

    private static final Logger log = LoggerFactory.getLogger(CustomerServiceImpl.class);

    private final CustomerDao customerDao;

    private final TaskDao taskDao;

    private final ModelMapper modelMapper;

    private final OrganizationClient organizationClient;

    /**
     * Receives the failed import rows in putErrorRedis; downloadCustomerError exports the rows
     * that getCustomerImport returns.
     */
    private final ImportErrorRedisUtil importErrorRedisUtil;

    /**
     * Provides the province, city and county list that importCustomer uses to turn region names
     * into codes.
     */
    private final ToolClient toolClient;

    /**
     * Used by both delete paths: a customer with a construction site is refused in delete and
     * skipped in deleteByBatch.
     */
    private final ConstructionSiteDao constructionSiteDao;

    private final ContractDao contractDao;

    //客户类型：DB中存储的customer_type值 与 导入导出excel中类型的文字对应
    public static final Translator<Integer, String> CUSTOMER_TYPE = Translator.of(1, "常顾客", 2, "一般客", 3, "少来客");

    //是否受客户管控：DB中存储的值 与 导入导出excel中的文字对应
    public static final Translator<Boolean, String> CUSTOMER_CONTROLS = Translator.of(true, "是", false, "否");

    /**
     * Turns the stored enabled flag into the state text written to the export sheet; only
     * downloadCustomer uses it.
     */
    public static final Translator<Boolean, String> ENABLED = Translator.of(true, "启用", false, "停用");


    @Override
    public Long insert(CustomerDto customerDto) {
        String currentUserName = SystemHelper.getUsername();
        // 1. 校验客户信息
        checkInsert(customerDto);
        // 2. 保存数据
        CustomerDo customerDo = modelMapper.map(customerDto, CustomerDo.class);
        customerDo.setId(IdUtil.next());
        customerDo.setCreateDataUsername(currentUserName);
        boolean insert = this.customerDao.insert(customerDo);
        if (insert) {
            this.addLog(customerDo, "新增客户");
        }
        return customerDo.getId();
    }

    @Override
    public boolean delete(Long id) {
        // Checks run in a fixed order: missing record, bound task, bound contract, bound
        // construction site. The first one that matches picks the exception, so a customer with
        // both a task and a contract reports the task error.
        CustomerDo customerDo = customerDao.getById(id);
        if (null == customerDo) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // 检验该客户是否与任务单绑定
        List<TaskDo> taskDoList = taskDao.getTaskByCustomerId(Collections.singleton(id), null);
        if (CollectionUtils.isNotEmpty(taskDoList)) {
            throw CustomerException.TASK_BOUND_CLIENT.build();
        }
        List<ContractDo> byCustomerIds = contractDao.getByCustomerIds(Collections.singletonList(id));
        if (CollectionUtils.isNotEmpty(byCustomerIds)){
            throw CustomerException.CONTRACT_BOUND_CUSTOMER.build();
        }


        List<ConstructionSiteDo> constructionSiteByCustomerId = constructionSiteDao.findConstructionSiteByCustomerId(id);
        if (CollectionUtils.isNotEmpty(constructionSiteByCustomerId)){
            throw CustomerException.CONSTRUCTION_SITE_BOUND_CUSTOMER.build();
        }

        // Delete receives a one-element collection plus the current username, the same signature
        // deleteByBatch uses with many ids.
        customerDao.delete(Collections.singleton(id), SystemHelper.getUsername());
        this.addLog(customerDo, "删除客户");
        return Boolean.TRUE;
    }

    @Override
    public boolean update(CustomerDto customerDto) {
        // 1, 校验客户code，name是否重复
        this.checkInsert(customerDto);
        CustomerDo customerDo1 = customerDao.getById(customerDto.getId());
        // 2. 校验id 是否存在
        if (Objects.isNull(customerDo1)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }

        String currentUserName = SystemHelper.getUsername();
        // 3. 修改客户信息
        CustomerDo customerDo = modelMapper.map(customerDto, CustomerDo.class);
        customerDo.setUpdateDataUsername(currentUserName);
        // 获取客户对应的任务单
        //接口后端数据校验，停用的判断条件：t_customer的状态是“ 启用”状态，要编辑成“停用”状态。 判断该客户下的任务单，任务单的状态是“ 进行中”。则不能编辑客户为停用状态。
        List<TaskDo> taskDoList  = taskDao.getTaskByCustomerId(Collections.singleton(customerDto.getId()), null);
        if (CollectionUtils.isNotEmpty(taskDoList)) {
            // Counts tasks whose state equals TaskStatusEnum.DOING. Example: the stored customer
            // is enabled, the dto sets enabled false, and one of three tasks is DOING, so count is
            // 1 and the update is refused. Enabling, or keeping the customer enabled, passes
            // whatever the task states are.
            long count = taskDoList.stream().filter(taskDo -> Objects.equals(taskDo.getState(), TaskStatusEnum.DOING.getNum())).count();
            if (count > 0 && customerDo1.getEnabled() && !customerDto.getEnabled()) {
                throw CustomerException.THE_CUSTOMER_HAS_A_TASK_IN_PROGRESS.build();
            }
        }
        boolean update = this.customerDao.update(customerDo);
        // Logged whether or not the dao reported a change, unlike insert, which logs only on
        // success.
        this.addLog(customerDo, "修改客户");
        return update;
    }

    @Override
    public CustomerDetailDto getById(Long id) {
        CustomerDo customerDo = customerDao.getById(id);
        if (Objects.isNull(customerDo)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // 检验该客户是否与任务单绑定
        List<TaskDo> taskList = taskDao.getTaskByCustomerId(Collections.singleton(id), null);

        // The task query is limited to this one id, so the set is either empty or holds this id.
        // That makes actionable true exactly when no task refers to the customer, the same flag
        // the list view computes.
        Set<Long> bindingCustomerId = taskList.stream().map(TaskDo::getCustomerId).collect(Collectors.toSet());

        CustomerDetailDto customerDto = modelMapper.map(customerDo, CustomerDetailDto.class);
        // An unknown organization ends the call with ORGANIZATION_NOT_FOUNT instead of returning a
        // detail without a name.
        OrganizationDto organizationDto = organizationClient.getOrganizationById(customerDo.getOrganizationId())
                .orElseThrow(ZwCommonException.ORGANIZATION_NOT_FOUNT);
        customerDto.setOrganizationName(organizationDto.getName());
        customerDto.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(customerDo.getUpdateDataTime()));
        customerDto.setCreateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(customerDo.getCreateDataTime()));
        customerDto.setOrganizationName(organizationDto.getName());
        customerDto.setActionable(!bindingCustomerId.contains(customerDo.getId()));
        return customerDto;
    }

    @Override
    public Integer deleteByBatch(Collection<Long> ids) {
        // Only customers with no task, construction site or contract are deleted; the rest are
        // skipped without an error. Example: ids {1, 2, 3}, where 2 has a task and 3 a contract,
        // deletes only 1 and returns 1.
        Collection<Long> customerIds = new ArrayList<>(ids.size());
        List<CustomerDo> customerDos = customerDao.listByIds(ids);
        if (CollectionUtils.isEmpty(customerDos)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }

        // 检验该客户是否与任务单绑定
        List<TaskDo> taskList = taskDao.getTaskByCustomerId(ids, null);
        Set<Long> bindingCustomerId = taskList.stream().map(TaskDo::getCustomerId).collect(Collectors.toSet());

        Set<Long> siteCustomerIds = constructionSiteDao.getByCustomerIds(ids).stream().map(ConstructionSiteDo::getCustomerId).collect(Collectors.toSet());

        Set<Long> contractIds = contractDao.getByCustomerIds(ids).stream().map(ContractDo::getCustomerId).collect(Collectors.toSet());

        for (CustomerDo customerDo : customerDos) {
            if (!bindingCustomerId.contains(customerDo.getId()) && !siteCustomerIds.contains(customerDo.getId()) && !contractIds.contains(customerDo.getId())) {
                customerIds.add(customerDo.getId());
            }
        }
        // Skips the dao call when nothing qualifies and returns 0.
        int delete = CollectionUtils.isEmpty(customerIds) ? 0 : customerDao.delete(customerIds, SystemHelper.getUsername());

        //因删除的客户属于不同组织，故要单独记录编码组合
        Set<Long> orgIds = customerDos.stream().map(CustomerDo::getOrganizationId).collect(Collectors.toSet());
        // Builds an organization id to name map for every organization among the loaded customers,
        // because one batch can span several organizations.
        Map<Long, String> organizations = organizationClient.findOrganizationsById(orgIds).get().stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        StringBuilder builder = new StringBuilder("客户名称/所属企业");
        // Lists every loaded customer, including the skipped ones, as [name/organization],
        // separated by commas. The delete below removes the final trailing comma, for example
        // turning "[A/Org1],[B/Org2]," into "[A/Org1],[B/Org2]". customerDos is known to be
        // non-empty here, so there is always a comma to remove.
        customerDos.forEach(item -> builder.append("[").append(item.getName()).append("/").append(organizations.get(item.getOrganizationId())).append("],"));
        builder.delete(builder.length() - 1, builder.length());
        // The operation text names only the first loaded customer together with the number
        // actually deleted.
        String operationContent = LogConvert.DEFAULT_BATCH.getContent("客户", customerDos.get(0).getName(), delete);
        PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(builder.toString()).buildAndSendLog();
        return delete;
    }

    @Override
    public Page<CustomerListPageDto> getThingList(PageCustomerReq query) {
        // The client sends a camelCase field name; it is rewritten by StringUtil.lowerCamelToSnake
        // before it reaches the mapper query.
        if (StringUtils.isNotBlank(query.getOrderField())) {
            query.setOrderField(StringUtil.lowerCamelToSnake(query.getOrderField()));
        }
        //重新设置企业
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
        }
        Map<Long, String> orgIdAndNameMap = organizationList.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        // A null orgIds widens the query to every organization the client returns. An empty list
        // is not null, so it is passed to the query unchanged.
        if (null == query.getOrgIds()) {
            List<Long> orgIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toList());
            query.setOrgIds(orgIds);
        }
        // PageUtils.page wraps the dao call, so getCustomerList returns one page and result
        // carries the total row count.
        Page<CustomerDto> result = PageUtils.page(query, () -> customerDao.getCustomerList(query));
        // 检验该客户是否与任务单绑定
        List<TaskDo> taskList = taskDao.getTaskByCustomerId(result.stream().mapToLong(CustomerDto::getId).boxed().collect(Collectors.toList()), null);
        Set<Long> bindingCustomerId = taskList.stream().map(TaskDo::getCustomerId).collect(Collectors.toSet());

        // A new Page is filled with converted rows, so the total has to be copied over by hand
        // below; otherwise the client would see a total of zero. An empty page still returns the
        // query's total.
        Page<CustomerListPageDto> listPageDto = new Page();
        if (CollectionUtils.isNotEmpty(result)) {
            result.forEach(customerDto -> {
                CustomerListPageDto pageDto = modelMapper.map(customerDto, CustomerListPageDto.class);
                // Names come from the map built from all organizations, so a customer whose
                // organization the client no longer returns gets a null name.
                pageDto.setOrganizationName(orgIdAndNameMap.get(customerDto.getOrganizationId()));
                // Creation time is formatted as a date only, while update time keeps date and
                // time.
                pageDto.setCreateDataTime(LocalDateUtils.localDateTimeFormatDate(customerDto.getCreateDataTime()));
                pageDto.setUpdateDataTime(LocalDateUtils.localDateTimeFormatDatetimeYmdhs(customerDto.getUpdateDataTime()));
                pageDto.setActionable(!bindingCustomerId.contains(customerDto.getId()));
                listPageDto.add(pageDto);
            });
        }
        listPageDto.setTotal(result.getTotal());
        return listPageDto;
    }

    /**
     * 校验客户信息
     *
     * @param customerDto
     */
    private void checkInsert(CustomerDto customerDto) {
        //1.同一组织下客户代码未满足唯一校验~~
        CustomerDo byCustomerCode = customerDao.findByCustomerCodeAndName(customerDto.getId(),customerDto.getCustomerCode(), null, customerDto.getOrganizationId());
        if (Objects.nonNull(byCustomerCode)) {
            throw CustomerException.CUSTOMER_CODE_ALREADY_EXISTS.build();
        }
        //2.在同一组织下客户名称未满足唯一校验~~
        CustomerDo byCustomerName = customerDao.findByCustomerCodeAndName(customerDto.getId(),null, customerDto.getName(), customerDto.getOrganizationId());
        if (Objects.nonNull(byCustomerName)) {
            throw CustomerException.CUSTOMER_NAME_ALREADY_EXISTS.build();
        }
    }

    @Override
    public List<CommonDropdownResp> findConsumerByOrgId(Long orgId) {
        // Each option pairs the customer id with its customer code as the display value.
        return customerDao.findConsumerByOrgId(orgId).stream()
                .map(customerDo -> new CommonDropdownResp(customerDo.getId(), customerDo.getCustomerCode()))
                .collect(Collectors.toList());
    }

    /**
     * Builds the operation text from the prefix and customer name, and the log content from the
     * customer's organization name. This costs one organization lookup per call.
     */
    private void addLog(CustomerDo customerDo, String operationPrefix) {
        String operationContent = LogConvert.DEFAULT.getContent(operationPrefix, customerDo.getName());
        //根据组织id查询组织名称
        OrganizationDto organizationDto = organizationClient.getOrganizationById(customerDo.getOrganizationId()).get();
        String content = LogConvert.CUSTOMER.getContent(organizationDto.getName());
        PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(content).buildAndSendLog();
    }

    /**
     * <p>查询客户信息</p>
     *
     * @param orgId:
     * @return java.util.List<com.zw.commercial.concrete.dto.resp.CustomerDropDownResp>
     */
    @Override
    public List<CustomerDropDownResp> findCustomerByOrganizationId(Long orgId) {
        // A null orgId means every organization the client returns; otherwise the set holds the
        // single given id.
        Optional<Long> optional = Optional.ofNullable(orgId);
        Set<Long> orgIds = new HashSet<>();
        if (!optional.isPresent()) {
            List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
            orgIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toSet());
        } else {
            orgIds.add(orgId);
        }
        // Each option carries id, name and salesman.
        return customerDao.findCustomerListByOrgId(orgIds).stream().map(customerDo -> new CustomerDropDownResp(customerDo.getId(), customerDo.getName(), customerDo.getSalesman())).collect(Collectors.toList());
    }

    @Override
    public Set<TreeNode> getOrganizationAndCustomerTree(String customerName, Boolean enabled) {
        // A TreeSet orders nodes through TreeNode's comparison and drops any node that compares
        // equal to one already present. This lets the same organization be added many times in the
        // name-filtered path without duplicates.
        Set<TreeNode> tree = new TreeSet<>();
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isNotEmpty(organizationList)) {
            // Without a name filter, every organization becomes a node, including those with no
            // customers. With a filter, only the organizations above a matching customer are
            // added, one parent chain per customer.
            if (StringUtil.isNull(customerName)) {
                organizationList.forEach(organizationDto -> AssembleTree.treeAddOrg(tree, organizationDto));
            }
            Set<Long> organizationIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toSet());
            List<BaseTreeDTO> customerList = customerDao.listByOrgIds(organizationIds, customerName, enabled);
            if (CollectionUtils.isNotEmpty(customerList)) {
                customerList.forEach(customerDo -> {
                    // Customers are added with TreeConstant.CUSTOMER's type so they can be told
                    // apart from organization nodes.
                    AssembleTreeForST.treeAddBaseTree(tree, customerDo, TreeConstant.CUSTOMER.getType());
                    if (!StringUtil.isNull(customerName)) {
                        addExitOrganizationToTreeNode(tree, organizationList, customerDo.getOrganizationId());
                    }
                });

            }
        }
        return tree;
    }

    @Override
    public void downloadTemplate(HttpServletResponse response) throws IOException {
        // selectMap maps a template column title to its dropdown options; defaultDataMap maps the
        // same title to the value pre-filled in the template.
        Map<String, String[]> selectMap = new HashMap<>(6);
        Map<String, String> defaultDataMap = new HashMap<>(6);

        //所属企业下拉 /*注意所属企业需要下拉*/
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
        }
        String[] orgNameArr = organizationList.stream().map(OrganizationResp::getName).toArray(String[]::new);
        selectMap.put("所属企业", orgNameArr);
        // The first organization returned by the client becomes the default selection. The check
        // above already guarantees the array is not empty.
        defaultDataMap.put("所属企业", orgNameArr.length > 0 ? orgNameArr[0] : null);

        //客户类型下拉 "常顾客", "一般客", "少来客"
        String[] monitorType = {"常顾客", "一般客", "少来客"};
        selectMap.put("客户类型", monitorType);
        defaultDataMap.put("客户类型", "常顾客");

        //是否受客户管控下拉
        String[] customerControls = {"是", "否"};
        selectMap.put("客户管控", customerControls);
        defaultDataMap.put("客户管控", "否");

        ExportTemplateExcel export = new ExportTemplateExcel(null, CustomerImportDto.class, selectMap, defaultDataMap);
        export.write(response);

    }

    @Override
    public JSONObject importCustomer(MultipartFile file) throws Exception {

        //查询企业信息
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
        }
        //去除固定信息行
        ImportExcel<CustomerImportDto> importExcel = new ImportExcel(file, 1);

        JSONObject result = new JSONObject();
        // importType is returned to the client as a fixed value alongside the counts.
        result.put("importType", "VEHICLE_BIND_IMPORT");

        //对Excel进行校验与实例转换
        //判断文件格式是否合理
        int cellNums = 14;
        // A sheet without exactly 14 columns is rejected before any rows are read, so a file laid
        // out differently from the template never reaches the row checks.
        if (cellNums != importExcel.getLastCellNum()) {
            throw CustomerException.IMPORT_TEMPLATE_ERROR.build();
        }
        //通过校验规则 data中存储着excel表格的数据
        importExcel.importValidator();
        //构造错误数据信息
        Map<Integer, CustomerImportDto> errorMap = new HashMap<>();
        // getDataList records rows that fail validation into this map, keyed by row index. It is
        // read back through getErrorMap below, and the loop treats key i + 1 as list index i, the
        // same keying setErrorMsg uses.
        importExcel.setErrorMap(errorMap);
        List<CustomerImportDto> list = importExcel.getDataList(CustomerImportDto.class, null);
        if (CollectionUtils.isEmpty(list)) {
            throw ZwCommonException.IMPORT_DATA_NON.build();
        }
        errorMap = importExcel.getErrorMap();
        List<CustomerDo> importList = new ArrayList<>();
        // When every row has already failed, the lookups below are skipped and the errors are
        // stored with a success count of 0.
        if (errorMap.size() == list.size()) {
            Collection<CustomerImportDto> errorList = errorMap.values();
            putErrorRedis(errorList, importList, result);
            return result;
        }

        //企业名称与企业id对应
        Map<String, List<Long>> orgMap = organizationList.stream().collect(Collectors.groupingBy(OrganizationResp::getName, Collectors.mapping(OrganizationResp::getId, Collectors.toList())));

        // Existing codes and names are loaded once for all organizations and grouped by
        // organization, so each row is checked by list lookups instead of queries. Rows in the
        // same file are compared only with stored customers, not with each other.
        List<CustomerDo> allConsumer = customerDao.findAllConsumer();
        Map<Long, List<String>> customerCodeMap = allConsumer.stream().collect(Collectors.groupingBy(CustomerDo::getOrganizationId, Collectors.mapping(CustomerDo::getCustomerCode, Collectors.toList())));
        Map<Long, List<String>> customerNameMap = allConsumer.stream().collect(Collectors.groupingBy(CustomerDo::getOrganizationId, Collectors.mapping(CustomerDo::getName, Collectors.toList())));

        //查询省市县数据
        List<ChinaAreaDto> chinaAreas = toolClient.all().get();
        // Provinces are keyed by name, cities by province code then name, and counties by city
        // code then name. The same city name can therefore exist under different provinces.
        // Collectors.toMap throws IllegalStateException if two entries collide on a name within
        // one group.
        Map<String, ChinaAreaDto> provinceMap = chinaAreas.stream().filter(c -> c.getLevel().equals(ChinaAreaDto.PROVINCE_LEVEL)).collect(Collectors.toMap(ChinaAreaDto::getProvinceName, Function.identity()));
        Map<String, Map<String, ChinaAreaDto>> cityMap = chinaAreas.stream().filter(c -> c.getLevel().equals(ChinaAreaDto.CITY_LEVEL)).collect(Collectors.groupingBy(ChinaAreaDto::getProvinceCode, Collectors.toMap(ChinaAreaDto::getCityName, Function.identity())));
        Map<String, Map<String, ChinaAreaDto>> countyMap = chinaAreas.stream().filter(c -> c.getLevel().equals(ChinaAreaDto.COUNTY_LEVEL)).collect(Collectors.groupingBy(ChinaAreaDto::getCityCode, Collectors.toMap(ChinaAreaDto::getCountyName, Function.identity())));


        for (int i = 0; i < list.size(); i++) {
            // Rows that already failed are skipped so they keep their first error message.
            if (errorMap.containsKey(i + 1)) {
                continue;
            }
            CustomerImportDto customerImport = list.get(i);

            //判断所属企业是否存在
            String organizationName = customerImport.getOrganizationName();
            if (!orgMap.containsKey(organizationName)) {
                setErrorMsg("所属企业不存在", customerImport, errorMap, i);
                continue;
            }
            //存值  取第一个企业id
            Long orgId = orgMap.get(organizationName).get(0);
            customerImport.setOrganizationId(orgId);
            //客户代码未满足唯一校验
            String customerCode = customerImport.getCustomerCode();
            if (customerCodeMap.containsKey(orgId) && customerCodeMap.get(orgId).contains(customerCode)) {
                setErrorMsg("客户代码已存在", customerImport, errorMap, i);
                continue;
            }
            //校验客户名称是否重复
            String name = customerImport.getName();
            if (customerNameMap.containsKey(orgId) && customerNameMap.get(orgId).contains(name)) {
                setErrorMsg("客户名称已存在", customerImport, errorMap, i);
                continue;
            }

            //校验客户类型是否正确
            String customerTypeStr = customerImport.getCustomerTypeStr();
            List<String> allP = CUSTOMER_TYPE.getAllP();
            if (!allP.contains(customerTypeStr)) {
                setErrorMsg("客户类型错误", customerImport, errorMap, i);
                continue;
            }

            customerImport.setCustomerType(CUSTOMER_TYPE.p2b(customerTypeStr));
            // Customer controls are translated with false as the second argument, so this step
            // never rejects a row.
            customerImport.setCustomerControls(CUSTOMER_CONTROLS.p2b(customerImport.getCustomerControlsStr(), false));


            // Catches a row whose error text was set earlier and that is not yet in the map, and
            // files it under the same i + 1 key.
            if (StringUtils.isNotBlank(customerImport.getError())) {
                //设置错误信息
                errorMap.put(i + 1, customerImport);
                continue;
            }
            //设置信用额度
            if (StringUtils.isNotBlank(customerImport.getLineOfCreditStr())) {
                // The column's pattern has already sent non-numeric credit text to errorMap, so
                // Double.parseDouble does not throw here.
                customerImport.setLineOfCredit(Double.parseDouble(customerImport.getLineOfCreditStr()));
            }
            //校验省市县是否存在
            String provinceName = customerImport.getProvinceName();
            // Region names only degrade, they never reject. An unknown or blank province clears
            // all three names and the row is saved without a region. An unknown city keeps the
            // province name and code and clears city and county. An unknown county keeps province
            // and city. Example: a valid province with an unknown city is saved with the province
            // name and code only.
            if (StringUtils.isBlank(provinceName) || !provinceMap.containsKey(provinceName)) {
                customerImport.setProvinceName(null);
                customerImport.setCountyName(null);
                customerImport.setCityName(null);

                // Each saved row gets a new IdUtil id and the current username as creator, the
                // same as a single insert.
                CustomerDo customer = modelMapper.map(customerImport, CustomerDo.class);
                customer.setId(IdUtil.next());
                customer.setCreateDataUsername(SystemHelper.getUsername());
                importList.add(customer);
                continue;
            }


            ChinaAreaDto province = provinceMap.get(provinceName);
            // The province code is set before the city is checked, so it survives even when the
            // city is dropped.
            customerImport.setProvinceCode(province.getProvinceCode());


            String cityName = customerImport.getCityName();
            if (StringUtils.isBlank(cityName) || !cityMap.containsKey(province.getProvinceCode()) || !cityMap.get(province.getProvinceCode()).containsKey(cityName)) {
                customerImport.setCountyName(null);
                customerImport.setCityName(null);

                CustomerDo customer = modelMapper.map(customerImport, CustomerDo.class);
                customer.setId(IdUtil.next());
                customer.setCreateDataUsername(SystemHelper.getUsername());
                importList.add(customer);
                continue;
            }


            ChinaAreaDto city = cityMap.get(province.getProvinceCode()).get(cityName);
            customerImport.setCityCode(city.getCityCode());

            String countyName = customerImport.getCountyName();
            if (StringUtils.isBlank(countyName) || !countyMap.containsKey(city.getCityCode()) || !countyMap.get(city.getCityCode()).containsKey(countyName)) {
                customerImport.setCountyName(null);

                CustomerDo customer = modelMapper.map(customerImport, CustomerDo.class);
                customer.setId(IdUtil.next());
                customer.setCreateDataUsername(SystemHelper.getUsername());
                importList.add(customer);
                continue;
            }


            ChinaAreaDto county = countyMap.get(city.getCityCode()).get(countyName);
            // All three levels resolved, so names and codes are all kept.
            customerImport.setCountyCode(county.getCountyCode());
            CustomerDo customer = modelMapper.map(customerImport, CustomerDo.class);
            customer.setId(IdUtil.next());
            customer.setCreateDataUsername(SystemHelper.getUsername());
            importList.add(customer);

        }

        if (CollectionUtils.isNotEmpty(importList)) {
            // One batch insert for all passing rows. The log lists every imported customer as
            // [name/organization], drops the trailing comma, and names the first customer with the
            // total count.
            customerDao.bacthInsert(importList);
            StringBuilder builder = new StringBuilder("客户名称/所属企业");
            String name = importList.get(0).getName();
            importList.forEach(d -> {
                builder.append("[").append(d.getName()).append("/").append(d.getOrganizationName()).append("],");
            });
            builder.delete(builder.length() - 1, builder.length());

            //记录日志
            String operationContent = LogConvert.IMPORT.getContent("", name, importList.size());
            PlatformLoggerEntity.newBuilder().operationContent(operationContent).logContent(builder.toString()).buildAndSendLog();
        }

        //返回导入结果(错误数量/正确数量)
        Collection<CustomerImportDto> errorList = errorMap.values();
        // Errors are stored and counted even when nothing was inserted, so successNum can be 0
        // while errorNum is non-zero.
        putErrorRedis(errorList, importList, result);
        return result;
    }


    @Override
    public void downloadCustomerError(HttpServletResponse response) throws IOException {
        // Exports the rows that importErrorRedisUtil.getCustomerImport returns, using the
        // CustomerImportErrorDto columns. Unlike downloadCustomer, no response header is set here.
        List<CustomerImportErrorDto> errors = importErrorRedisUtil.getCustomerImport();
        ExportExcel exportExcel = new ExportExcel("", CustomerImportErrorDto.class);
        exportExcel.setDataList(errors);
        exportExcel.write(response);
    }

    /**
     * 将错误的数据保存到redis中，返回错误数量和正确数量
     *
     * @param errorList
     * @param importList
     * @param result
     */
    private void putErrorRedis(Collection<CustomerImportDto> errorList, List<CustomerDo> importList, JSONObject result) {
        // The error rows and the result counts come from the same collections, so errorNum equals
        // the number of rows handed to importErrorRedisUtil.
        importErrorRedisUtil.batchCustomerImport(errorList);
        result.put("errorNum", errorList.size());
        result.put("successNum", importList.size());
    }


    /**
     * Stores the message on the row and files it under i + 1, the key the import loop checks, so
     * later steps skip the row.
     */
    private void setErrorMsg(String errorMsg, CustomerImportDto customerImport,
                             Map<Integer, CustomerImportDto> errorMap, Integer i) {
        customerImport.setError(errorMsg);
        errorMap.put(i + 1, customerImport);
    }

    @Override
    public void downloadCustomer(PageCustomerReq query, HttpServletResponse response) throws IOException {
        if (StringUtils.isNotBlank(query.getOrderField())) {
            query.setOrderField(StringUtil.lowerCamelToSnake(query.getOrderField()));
        }
        //查询企业id
        List<OrganizationResp> organizationList = organizationClient.getOrganizations(null, null).orElseThrow(CustomerException.ORGANIZATION_ID_NOT_FOUND);
        if (CollectionUtils.isEmpty(organizationList)) {
            throw CustomerException.ORGANIZATION_ID_NOT_FOUND.build();
        }
        Map<Long, String> orgIdAndNameMap = organizationList.stream().collect(Collectors.toMap(OrganizationResp::getId, OrganizationResp::getName));
        if (null == query.getOrgIds()) {
            List<Long> orgIds = organizationList.stream().map(OrganizationResp::getId).collect(Collectors.toList());
            query.setOrgIds(orgIds);
        }
        //导出客户列表，需要考虑最大导出为一万条
        List<CustomerDo> customerList = customerDao.getExportCustomerList(query);
        // Exactly 10000 rows is still exported; the 10001st row makes the whole export fail rather
        // than being cut off.
        if (CollectionUtils.isNotEmpty(customerList) && customerList.size() > 10000) {
            throw CustomerException.EXPORT_MAX_NUM.build();
        }
        List<CustomerExportDto> export = new ArrayList<>();
        if (CollectionUtils.isNotEmpty(customerList)) {

            customerList.forEach(customerDo -> {
                CustomerExportDto dto = modelMapper.map(customerDo, CustomerExportDto.class);
                dto.setOrganizationName(orgIdAndNameMap.get(customerDo.getOrganizationId()));
                // Stored values are turned back into the same texts the import accepts, so an
                // exported sheet uses the dropdown wording.
                dto.setCustomerTypeStr(CUSTOMER_TYPE.b2p(customerDo.getCustomerType()));
                dto.setCustomerControlsStr(CUSTOMER_CONTROLS.b2p(customerDo.getCustomerControls()));
                // A null credit line becomes an empty cell instead of the text "null".
                dto.setLineOfCreditStr(Objects.isNull(customerDo.getLineOfCredit()) ? "" : String.valueOf(customerDo.getLineOfCredit()));
                dto.setState(ENABLED.b2p(customerDo.getEnabled()));

                export.add(dto);
            });
        }
        ExportExcelUtil.setResponseHead(response, "客户信息列表");
        ExportExcel exportExcel = new ExportExcel(null, CustomerExportDto.class);
        exportExcel.setDataList(export);
        exportExcel.write(response);
    }

    @Override
    public List<CustomerDropDownResp> customerCodeAndSimpleNameDropdown(String queryParam, Boolean enabled, Integer number, Long customerId) {
        // The organization ids come from the client, not from the caller. queryParam goes through
        // StringUtil.fuzzyKeyword before the query, and number and customerId go to the dao
        // unchanged.
        Set<Long> orgIds = organizationClient.getOrganizationIds().get();
        queryParam = StringUtil.fuzzyKeyword(queryParam);
        return customerDao.customerCodeAndSimpleNameDropdown(queryParam, enabled, orgIds, number, customerId).stream()
                .map(obj -> new CustomerDropDownResp(obj.getId(), obj.getCustomerCode(), null, obj.getSimpleName(), null)).collect(Collectors.toList());
    }

    /**
     * Adds the organization whose id equals parentId, then recurses with that organization's pid,
     * adding each ancestor in turn. The return exits only the current lambda call, so the scan of
     * the list continues. Recursion stops when no organization in the list has the requested id.
     * Example: a customer in C, where C's pid is B and B's pid is A, adds C, B and A.
     */
    private void addExitOrganizationToTreeNode(Set<TreeNode> tree, List<OrganizationResp> organizations,
                                               Long parentId) {
        organizations.forEach(organizationResp -> {
            if (parentId.equals(organizationResp.getId())) {
                AssembleTree.treeAddOrg(tree, organizationResp);
                addExitOrganizationToTreeNode(tree, organizations, organizationResp.getPid());
                return;
            }
        });
    }

    /**
     * All dependencies are final and set only here, so the service has no mutable state of its own
     * between calls.
     */
    public CustomerServiceImpl(CustomerDao customerDao, TaskDao taskDao, ModelMapper modelMapper, OrganizationClient organizationClient, ImportErrorRedisUtil importErrorRedisUtil, ToolClient toolClient, ConstructionSiteDao constructionSiteDao, ContractDao contractDao) {
        this.customerDao = customerDao;
        this.taskDao = taskDao;
        this.modelMapper = modelMapper;
        this.organizationClient = organizationClient;
        this.importErrorRedisUtil = importErrorRedisUtil;
        this.toolClient = toolClient;
        this.constructionSiteDao = constructionSiteDao;
        this.contractDao = contractDao;
    }
}
