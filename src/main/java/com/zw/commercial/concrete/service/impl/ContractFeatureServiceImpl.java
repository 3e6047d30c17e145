/*
 * Manages a contract's feature rows: listing them for a dropdown, deleting them by ids, and
 * replacing a contract's full set with freshly generated ids.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.commercial.concrete.domain.ContractFeaturesDo;
import com.zw.commercial.concrete.dto.FeaturesDetailDto;
import com.zw.commercial.concrete.mapper.core.ContractFeaturesDao;
import com.zw.commercial.concrete.service.ContractFeatureService;
import com.zw.common.dto.LoggerModule;
import com.zw.common.util.IdUtil;
import com.zw.mq.domain.PlatformLoggerEntity;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Service;

@Service
public class ContractFeatureServiceImpl implements ContractFeatureService {
    private final ContractFeaturesDao contractFeaturesDao;

    public ContractFeatureServiceImpl(ContractFeaturesDao contractFeaturesDao) {
        this.contractFeaturesDao = contractFeaturesDao;
    }

    @Override
    public List<FeaturesDetailDto> dropdown(Long contractId) {
        return contractFeaturesDao.listByContractId(contractId);
    }

    /**
     * Logs under the batch module regardless of how many rows the DAO removed, and returns that
     * count.
     */
    @Override
    public Integer deleteByBatch(Collection<Long> ids) {
        int delete = contractFeaturesDao.delete(ids);
        //日志记录
        String msg = "维护特性";
        PlatformLoggerEntity.newBuilder()
                .operationContent(msg)
                .module(LoggerModule.BATCH)
                .logContent(msg)
                .buildAndSendLog();
        return delete;
    }

    /**
     * The contract's existing features are always deleted first. An empty or null list then
     * returns true with nothing inserted and no log entry; only a non-empty list is logged.
     */
    @Override
    public Boolean batchInsert(List<ContractFeaturesDo> list, Long contractId) {
        //删除所有的合同特性
        contractFeaturesDao.deleteByContractId(contractId);
        if (CollectionUtils.isEmpty(list)) {
            return true;
        }
        // Each row gets a new id from IdUtil, replacing any id the caller supplied.
        list.forEach(contractFeaturesDo -> {
            contractFeaturesDo.setId(IdUtil.next());
        });
        contractFeaturesDao.batchInsert(list);
        //日志记录
        String msg = "维护合同里特性";
        PlatformLoggerEntity.newBuilder()
                .operationContent(msg)
                .buildAndSendLog();
        return true;
    }
}
