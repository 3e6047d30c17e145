/*
 * Keeps the strength rows attached to a contract: a full replace per contract, a batch delete that
 * logs in every case, and a lookup by id mapped to ContractStrengthDto with ModelMapper.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.commercial.concrete.domain.ContractStrengthDo;
import com.zw.commercial.concrete.dto.ContractStrengthDto;
import com.zw.commercial.concrete.mapper.core.ContractStrengthDao;
import com.zw.commercial.concrete.service.ContractStrengthService;
import com.zw.common.dto.LoggerModule;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.mq.domain.PlatformLoggerEntity;

import java.util.Collection;
import java.util.List;
import java.util.Objects;

import org.apache.commons.collections4.CollectionUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class ContractStrengthServiceImpl implements ContractStrengthService {


    private final ContractStrengthDao contractStrengthDao;
    private final ModelMapper modelMapper;

    public ContractStrengthServiceImpl(ContractStrengthDao contractStrengthDao, ModelMapper modelMapper) {
        this.contractStrengthDao = contractStrengthDao;
        this.modelMapper = modelMapper;
    }

    /**
     * The contract's existing strengths are always deleted first, so an empty or null list simply
     * clears them and returns true without a log entry. A non-empty list gets new IdUtil ids, is
     * batch added and is then logged.
     */
    @Override
    public Boolean insert(List<ContractStrengthDo> list, Long contractId) {
        //先删除强度
        contractStrengthDao.deleteByContractId(contractId);
        //批量新增
        if (CollectionUtils.isEmpty(list)) {
            return true;
        }
        list.forEach(contractStrengthDo -> {
            contractStrengthDo.setId(IdUtil.next());
        });
        contractStrengthDao.batchAdd(list);
        String msg = "维护合同里强度";
        PlatformLoggerEntity.newBuilder()
                .operationContent(msg)
                .buildAndSendLog();
        return true;
    }

    /**
     * Returns the number of rows the DAO deleted, which may be 0, and sends the batch log in every
     * case.
     */
    @Override
    public Integer deleteByBatch(Collection<Long> ids) {
        int delete = contractStrengthDao.delete(ids);
        //日志记录
        String msg = "维护合同里强度";
        PlatformLoggerEntity.newBuilder()
                .operationContent(msg)
                .module(LoggerModule.BATCH)
                .logContent(msg)
                .buildAndSendLog();
        return delete;
    }

    @Override
    public ContractStrengthDto getById(Long id) {
        // A missing row raises RESOURCE_NOT_FOUND, so callers never receive null.
        ContractStrengthDo contractStrengthDo = contractStrengthDao.getById(id);
        if (Objects.isNull(contractStrengthDo)) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        return modelMapper.map(contractStrengthDo, ContractStrengthDto.class);
    }
}
