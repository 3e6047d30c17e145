/*
 * Manages unit price adjustments on contracts: creating, editing, deleting one or many, auditing
 * one or many, reading details and listing pages. Create and edit first pass
 * checkContractAndAdjustDate, then save the adjustment row through UnitPriceAdjustmentDao and
 * write its price detail rows through addRegulateUnitPriceInfos. A states value of 1 is the only
 * one that edit, single delete and single audit accept, and an audit sets it to 2. Operation logs
 * are built with LogConvert and handed to SpringAfterTransactionHelper.execute rather than sent
 * inline.
 */
package com.zw.commercial.concrete.service.impl;

import com.github.pagehelper.Page;
import com.zw.commercial.concrete.constant.CommercialConcreteConstant;
import com.zw.commercial.concrete.constant.ConstantStatesEnum;
import com.zw.commercial.concrete.constant.UnitPriceException;
import com.zw.commercial.concrete.domain.ContractDo;
import com.zw.commercial.concrete.domain.RegulateUnitPriceDo;
import com.zw.commercial.concrete.domain.UnitPriceAdjustmentDo;
import com.zw.commercial.concrete.dto.RegulateUnitPriceDto;
import com.zw.commercial.concrete.dto.UnitPriceAdjustmentDetailDto;
import com.zw.commercial.concrete.dto.UnitPriceAdjustmentDto;
import com.zw.commercial.concrete.dto.req.ContractUnitPriceReq;
import com.zw.commercial.concrete.dto.req.UnitPriceAdjustmentPageReq;
import com.zw.commercial.concrete.dto.req.UnitPriceAdjustmentReq;
import com.zw.commercial.concrete.dto.resp.UnitPriceAdjustmentPageResp;
import com.zw.commercial.concrete.feign.OrganizationClient;
import com.zw.commercial.concrete.mapper.core.ContractDao;
import com.zw.commercial.concrete.mapper.core.UnitPriceAdjustmentDao;
import com.zw.commercial.concrete.service.UnitPriceAdjustmentService;
import com.zw.common.dto.convert.LogConvert;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.common.util.LocalDateUtils;
import com.zw.common.util.PageUtils;
import com.zw.mq.domain.PlatformLoggerEntity;
import com.zw.security.config.transaction.SpringAfterTransactionHelper;
import com.zw.security.util.SystemHelper;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;

import lombok.AllArgsConstructor;
import lombok.extern.slf4j.Slf4j;
import org.apache.commons.collections4.CollectionUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

/**
 * @description 单价调整
 */
@Service
@Slf4j
@AllArgsConstructor
public class UnitPriceAdjustmentServiceImpl implements UnitPriceAdjustmentService {

    private final UnitPriceAdjustmentDao adjustmentDao;

    private final OrganizationClient organizationClient;

    private final ModelMapper modelMapper;

    private final ContractDao contractDao;



    /**
     * Builds the operation text from the contract number and the formatted adjust date joined by
     * "/". The body holds the sliding scales and the benchmark price, with "--" used when the
     * price is null so that toPlainString is never called on null.
     */
    private void addLog(UnitPriceAdjustmentDo adjustmentDo, String operationPrefix) {
        String arg = adjustmentDo.getContractNumber() + "/"
                + LocalDateUtils.localDateFormatDate(adjustmentDo.getAdjustDate());
        String operationContent = LogConvert.DEFAULT.getContent(operationPrefix, arg);
        String benchMarkPrice = Objects.isNull(adjustmentDo.getBenchMarkPrice()) ? "--" :
                adjustmentDo.getBenchMarkPrice().toPlainString();
        String content = LogConvert.UNIT_PRICE.getContent(adjustmentDo.getSlidingScales(), benchMarkPrice);
        PlatformLoggerEntity.newBuilder()
                .operationContent(operationContent)
                .logContent(content)
                .buildAndSendLog();
    }

    /**
     * @description 新增单价调整
     *
     */
    @Override
    public boolean insert(UnitPriceAdjustmentReq adjustmentReq) {
        //判断合同表的结算状态 未结算
        checkContractAndAdjustDate(adjustmentReq);
        // 获取操作用户
        String userName = SystemHelper.getUsername();
        // ModelMapper copies the request fields. The id, the usernames, the audit name and states
        // 1 are then set by hand, and states 1 is what update, delete and updateAuditById require
        // later.
        UnitPriceAdjustmentDo adjustmentDo = modelMapper.map(adjustmentReq, UnitPriceAdjustmentDo.class);
        adjustmentDo.setId(IdUtil.next());
        adjustmentDo.setCreateDataUsername(userName);
        adjustmentDo.setUpdateDataUsername(userName);
        adjustmentDo.setAuditName(userName);
        adjustmentDo.setStates(1);
        // Detail rows are written only when the insert reports success, and each one references
        // the id generated just above.
        boolean insert = adjustmentDao.insert(adjustmentDo);
        if (insert) {
            Long id = adjustmentDo.getId();
            // 新增调价详情
            addRegulateUnitPriceInfos(adjustmentReq, id);
        }
        // The log is registered whether or not the insert succeeded.
        SpringAfterTransactionHelper.execute(() -> {
            addLog(adjustmentDo, "新增单价调整");
        });
        return insert;
    }

    /**
     * Shared by insert and update. It rejects a contract that does not exist, one whose state
     * equals TO_AUDIT, and one whose settle flag is true.
     */
    private void checkContractAndAdjustDate(UnitPriceAdjustmentReq adjustmentReq) {
        Long contractId = adjustmentReq.getContractId();
        ContractDo contractDo = contractDao.getById(contractId);
        if (Objects.isNull(contractDo)) {
            throw UnitPriceException.CONTRACT_IS_NOT_FOUNT.build();
        }
        // 1、审批中的合同不允许调价
        if (Objects.equals(contractDo.getContractStates(), ConstantStatesEnum.TO_AUDIT.getNum())) {
            throw UnitPriceException.CONTRACT_STATUS_TO_AUDIT.build();
        }
        if (contractDo.getSettleALawsuit()) {
            throw UnitPriceException.SETTLE_A_LAWSUIT_IS_TRUE.build();
        }

        // 2、同一合同中调价日期不能重复
        Long id = adjustmentReq.getId();
        // The request id is passed along with the contract id, so the same duplicate-date check
        // serves both create and edit. If any returned date equals the request's adjust date, the
        // request is rejected.
        List<LocalDate> adjustDatesByCid = adjustmentDao.getAdjustDateByCid(contractId, id);
        if (adjustDatesByCid.contains(adjustmentReq.getAdjustDate())) {
            throw UnitPriceException.ADJUST_DATE_SHOULD_BE_UNIQUE.build();
        }
    }

    /**
     * @description 编辑选中调整
     */
    @Override
    public boolean update(UnitPriceAdjustmentReq adjustmentReq) {
        Long id = adjustmentReq.getId();
        UnitPriceAdjustmentDo oldAdjustDo = adjustmentDao.getById(id);
        //判断存不存在
        if (Objects.isNull(oldAdjustDo)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // 判断状态
        if (1 != oldAdjustDo.getStates()) {
            // Only records still in states 1 may be edited. Audited records (states 2) end here.
            throw UnitPriceException.STATE_IS_NOT_TO_AUDIT.build();
        }
        // 判断合同
        checkContractAndAdjustDate(adjustmentReq);
        // 获取操作用户
        String userName = SystemHelper.getUsername();
        // The mapped object carries the request id, so the DAO update targets the existing row.
        // Creator fields are not set here.
        UnitPriceAdjustmentDo adjustmentDo = modelMapper.map(adjustmentReq, UnitPriceAdjustmentDo.class);
        adjustmentDo.setUpdateDataUsername(userName);
        boolean update = adjustmentDao.update(adjustmentDo);
        if (update) {
            //新增前先删除对应调价信息
            adjustmentDao.deleteUnitPriceInfosByAid(id);
            // 再新增
            addRegulateUnitPriceInfos(adjustmentReq, id);
        }
        SpringAfterTransactionHelper.execute(() -> {
            addLog(adjustmentDo, "修改单价调整");
        });
        return update;
    }

    /**
     * 新增调价详情
     *
     * @param adjustmentReq 新增调整信息
     * @param id            调整id
     */
    private void addRegulateUnitPriceInfos(UnitPriceAdjustmentReq adjustmentReq, Long id) {
        // A null or empty list skips the batch insert entirely. Otherwise every entry gets a fresh
        // id and the owning adjustment id.
        List<ContractUnitPriceReq> unitPrices = adjustmentReq.getAdjustUnitPrices();
        if (CollectionUtils.isNotEmpty(unitPrices)){
            List<RegulateUnitPriceDo> priceDoList = unitPrices.stream().map(o -> {
                RegulateUnitPriceDo priceDo = new RegulateUnitPriceDo();
                priceDo.setId(IdUtil.next());
                priceDo.setAdjustId(id);
                priceDo.setFeaturesId(o.getFeaturesId());
                priceDo.setFeaturesName(o.getFeaturesName());
                priceDo.setPriceType(o.getPriceType());
                priceDo.setStrengthId(o.getStrengthId());
                priceDo.setStrengthName(o.getStrengthName());
                priceDo.setUnitPrice(o.getUnitPrice());
                return priceDo;
            }).collect(Collectors.toList());
            adjustmentDao.batchAddUnitPriceInfos(priceDoList);
        }
    }

    /**
     * @description 删除选中调整
     */
    @Override
    public boolean delete(Long id) {
        UnitPriceAdjustmentDo oldAdjustDo = adjustmentDao.getById(id);

        if(Objects.isNull(oldAdjustDo)){
            // A missing record counts as a successful delete, so repeating the call does not fail.
            return true;
        }
        //判断状态
        if (1 != oldAdjustDo.getStates()) {
            throw UnitPriceException.STATE_IS_NOT_TO_AUDIT.build();
        }
        // The current username is passed with the id. The log uses the record read before the
        // delete, and it is sent only when the DAO reports success.
        boolean delete = adjustmentDao.delete(id, SystemHelper.getUsername());
        if (delete) {
            SpringAfterTransactionHelper.execute(() -> {
                addLog(oldAdjustDo, "删除单价调整");
            });
        }
        return delete;
    }

    /**
     * @description 批量删除调价记录
     */
    @Override
    public Integer deleteByBatch(Collection<Long> ids) {

        // Deletes every given id in one DAO call, with no per-record state check, and returns the
        // affected count.
        int deleteNum = adjustmentDao.deleteBatch(ids, SystemHelper.getUsername());

        SpringAfterTransactionHelper.execute(() -> {
            // The callback reads the records again by id. The operation text uses only the first
            // record's contract number and date, plus the delete count.
            List<UnitPriceAdjustmentDo> adjustmentDoList = adjustmentDao.listByIds(ids, 0);
            if (CollectionUtils.isEmpty(adjustmentDoList)) {
                // When nothing is found, no log is sent, which also keeps getBatchLogContent from
                // running on an empty list.
                return;
            }
            StringBuilder builder = getBatchLogContent(adjustmentDoList);
            StringBuilder arg = new StringBuilder();
            arg.append(adjustmentDoList.get(0).getContractNumber())
                    .append("/")
                    .append(LocalDateUtils.localDateFormatDate(adjustmentDoList.get(0).getAdjustDate()));
            String operationContent = LogConvert.DEFAULT_BATCH.getContent("单价调整", arg, deleteNum);
            PlatformLoggerEntity.newBuilder()
                    .operationContent(operationContent)
                    .logContent(builder.toString())
                    .buildAndSendLog();
        });
        return deleteNum;
    }



    /**
     * @description 调价审核
     */
    @Override
    public boolean updateAuditById(Long id) {
        UnitPriceAdjustmentDo oldAdjustDo = adjustmentDao.getById(id);
        //判断存不存在
        if (Objects.isNull(oldAdjustDo)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        // 判断状态
        if (1 != oldAdjustDo.getStates()) {
            throw UnitPriceException.STATE_IS_NOT_TO_AUDIT.build();
        }
        // 精确度为天，所以应该使用isAfter方法
        LocalDate adjustDate = oldAdjustDo.getAdjustDate();
        // The comparison works by day and must be strictly after today. For example, an adjustment
        // dated today is rejected, and one dated tomorrow passes.
        if (!adjustDate.isAfter(LocalDate.now())) {
            throw UnitPriceException.ADJUST_DATE_SHOULD_AFTER_TODAY.build();
        }

        String userName = SystemHelper.getUsername();

        // A fresh object holds only the id, the usernames, the audit time and states 2, so that
        // only these values are given to updateAuditById.
        UnitPriceAdjustmentDo adjustmentDo = new UnitPriceAdjustmentDo();
        adjustmentDo.setId(id);
        adjustmentDo.setUpdateDataUsername(userName);
        adjustmentDo.setAuditTime(LocalDateTime.now());
        adjustmentDo.setAuditName(userName);
        adjustmentDo.setStates(2);

        // 更新审核状态
        boolean auditById = adjustmentDao.updateAuditById(adjustmentDo);
        if (auditById) {
            SpringAfterTransactionHelper.execute(() -> {
                addLog(oldAdjustDo, "审核单价调整");
            });
        }
        return auditById;
    }

    /**
     * @description 批量通过审批
     */
    @Override
    public Integer updateAuditByBatch(Collection<Long> ids) {
        // An empty result throws, so the later get(0) and getBatchLogContent always see at least
        // one record.
        List<UnitPriceAdjustmentDo> adjustmentDoList = adjustmentDao.listByIds(ids, 1);
        // 不存在则抛出异常
        if (CollectionUtils.isEmpty(adjustmentDoList)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        Set<Long> adjustIds = new HashSet<>();
        for (UnitPriceAdjustmentDo adjustmentDo : adjustmentDoList) {
            // Unlike the single audit, records that cannot be audited are skipped here without an
            // error. These are records already in states 2 and records dated today or earlier.
            if (2 == adjustmentDo.getStates()) {
                continue;
            }
            // 精确度为天，所以应该使用isAfter方法
            LocalDate adjustDate = adjustmentDo.getAdjustDate();
            if (!adjustDate.isAfter(LocalDate.now())) {
                continue;
            }
            adjustIds.add(adjustmentDo.getId());
        }
        // The DAO is not called when no id passes the filter, and the count is then 0.
        int auditNum = CollectionUtils.isEmpty(adjustIds) ? 0 :
                adjustmentDao.updateAuditByBatch(adjustIds, SystemHelper.getUsername(), LocalDateTime.now());

        SpringAfterTransactionHelper.execute(() -> {
            // The log lists every loaded record, including skipped ones, next to the real count.
            // For example, with 3 loaded, one already at states 2 and one dated today, auditNum is
            // 1 and the log still lists 3 entries.
            StringBuilder builder = getBatchLogContent(adjustmentDoList);
            StringBuilder arg = new StringBuilder();
            arg.append(adjustmentDoList.get(0).getContractNumber())
                    .append("/")
                    .append(LocalDateUtils.localDateFormatDate(adjustmentDoList.get(0).getAdjustDate()));
            String operationContent = LogConvert.BATCH_AUDIT.getContent("单价调整", arg,
                    auditNum);
            PlatformLoggerEntity.newBuilder()
                    .operationContent(operationContent)
                    .logContent(builder.toString())
                    .buildAndSendLog();
        });


        return auditNum;
    }

    private StringBuilder getBatchLogContent(List<UnitPriceAdjustmentDo> adjustmentDoList) {
        // Appends "[contract/date/scales/price]," for each record after the header. The trailing
        // delete removes the last comma, so two records give "...[a/b/c/d],[e/f/g/h]".
        StringBuilder builder = new StringBuilder("合同号/调价日期/浮动比例/基准价");
        adjustmentDoList.forEach(o -> {
            builder.append("[")
                    .append(o.getContractNumber())
                    .append("/")
                    .append(LocalDateUtils.localDateFormatDate(o.getAdjustDate()))
                    .append("/")
                    .append(o.getSlidingScales())
                    .append("/")
                    .append(o.getBenchMarkPrice())
                    .append("],");
        });
        // With an empty list this would cut the header's last character instead. Both callers stop
        // before reaching this point in that case.
        builder.delete(builder.length() - 1, builder.length());
        return builder;
    }

    /**
     * @description 根据id获取调整信息
     */
    @Override
    public UnitPriceAdjustmentDetailDto getDetailById(Long id) {

        UnitPriceAdjustmentDo adjustmentDo = adjustmentDao.getById(id);
        if (Objects.isNull(adjustmentDo)){
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        List<RegulateUnitPriceDo> regulateUnitPriceDoList = adjustmentDao.getUnitPriceByAdjustId(id);
        // The detail rows are translated one by one. The price type is turned into display text
        // with UNIT_PRICE_TYPE_TRANSLATOR.b2p. The detail list stays unset when the adjustment has
        // no rows.
        UnitPriceAdjustmentDetailDto result = modelMapper.map(adjustmentDo, UnitPriceAdjustmentDetailDto.class);
        if (CollectionUtils.isNotEmpty(regulateUnitPriceDoList)){

            List<RegulateUnitPriceDto> priceDtoList = regulateUnitPriceDoList.stream().map(o -> {
                RegulateUnitPriceDto unitPriceDto = modelMapper.map(o, RegulateUnitPriceDto.class);
                unitPriceDto.setPriceTypeStr(CommercialConcreteConstant.UNIT_PRICE_TYPE_TRANSLATOR.b2p(o.getPriceType()));
                return unitPriceDto;
            }).collect(Collectors.toList());
            result.setAdjustUnitPriceInfo(priceDtoList);
        }
        return result;
    }

    /**
     * @description 分页获取调整列表
     */
    @Override
    public Page<UnitPriceAdjustmentPageResp> pageAdjustList(UnitPriceAdjustmentPageReq req) {
        // When no organization ids are given, the list of organization ids from OrganizationClient
        // is used instead.
        if (CollectionUtils.isEmpty(req.getOrgIds())) {
            // 为空查询所有可以。
            req.setOrgIds(organizationClient.getOrganizationIds().get());
        }
        // PageUtils.page runs the DAO query with paging under the table alias "upa" and returns a
        // Page with the total count.
        Page<UnitPriceAdjustmentDto> adjustPages = PageUtils.page(req, "upa",
                () -> adjustmentDao.listAdjustPage(req));
        if (CollectionUtils.isEmpty(adjustPages)) {
            return PageUtils.empty();
        }
        // Each row keeps only the date part of its creation time. The mapped rows go into a new
        // Page, so the total is copied over from the query page afterwards.
        Page<UnitPriceAdjustmentPageResp> result = adjustPages.stream().map(o -> {
            UnitPriceAdjustmentPageResp pageResp = modelMapper.map(o, UnitPriceAdjustmentPageResp.class);
            pageResp.setCreateDataDate(o.getCreateDataTime().toLocalDate());
            return pageResp;
        }).collect(Collectors.toCollection(Page::new));
        result.setTotal(adjustPages.getTotal());
        return result;
    }
}
