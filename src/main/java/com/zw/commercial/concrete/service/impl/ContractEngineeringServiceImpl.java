/*
 * Maintains the engineering-detail rows that belong to a contract. It can replace a contract's
 * whole set, delete single or batched rows, and read one row mapped to a DTO through ModelMapper.
 * Every write path sends a platform log entry after the DAO call, except a single delete that does
 * not remove exactly one row.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.commercial.concrete.domain.ContractEngineeringDo;
import com.zw.commercial.concrete.dto.ContractEngineeringDto;
import com.zw.commercial.concrete.mapper.core.ContractEngineeringDao;
import com.zw.commercial.concrete.service.ContractEngineeringService;
import com.zw.common.dto.LoggerModule;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.mq.domain.PlatformLoggerEntity;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class ContractEngineeringServiceImpl implements ContractEngineeringService {

    private final ContractEngineeringDao contractEngineeringDao;
    private final ModelMapper modelMapper;

    public ContractEngineeringServiceImpl(ContractEngineeringDao contractEngineeringDao,
                                          ModelMapper modelMapper) {
        this.contractEngineeringDao = contractEngineeringDao;
        this.modelMapper = modelMapper;
    }

    /**
     * Uses replace semantics: all existing rows of the contract are deleted first. An empty or
     * null list therefore clears the contract's details, still logs and returns true. Otherwise
     * each row gets a fresh id from IdUtil, overwriting any caller id, before the batch add.
     */
    @Override
    public Boolean insert(List<ContractEngineeringDo> list, Long id) {
        //删除所有的工程明细
        contractEngineeringDao.deleteByContractId(id);
        if (CollectionUtils.isEmpty(list)) {
            String msg = "维护合同里工程明细";
            PlatformLoggerEntity.newBuilder()
                    .operationContent(msg)
                    .buildAndSendLog();
            return true;
        }
        list.forEach(contractEngineeringDo -> contractEngineeringDo.setId(IdUtil.next()));
        contractEngineeringDao.batchAdd(list);
        //日志记录
        String msg = "维护合同里工程明细";
        PlatformLoggerEntity.newBuilder()
                .operationContent(msg)
                .buildAndSendLog();
        return true;
    }

    @Override
    public boolean delete(Long id) {
        // A missing row raises RESOURCE_NOT_FOUND rather than returning false. False is returned
        // only when the row existed but the delete count is not exactly 1, and no log is sent in
        // that case.
        ContractEngineeringDo contractEngineeringDo = contractEngineeringDao.getById(id);
        if (null == contractEngineeringDo) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        int deleted = contractEngineeringDao.delete(Collections.singleton(id));
        if (1 == deleted) {
            String msg = "维护合同里工程明细";
            PlatformLoggerEntity.newBuilder()
                    .operationContent(msg)
                    .buildAndSendLog();
            return Boolean.TRUE;
        }
        return Boolean.FALSE;
    }

    /**
     * Returns the DAO's deleted-row count and sends the batch-module log even when that count is
     * 0.
     */
    @Override
    public Integer deleteByBatch(Collection<Long> ids) {
        int delete = contractEngineeringDao.delete(ids);
        //日志记录
        String msg = "维护工程明细";
        PlatformLoggerEntity.newBuilder()
                .operationContent(msg)
                .module(LoggerModule.BATCH)
                .logContent(msg)
                .buildAndSendLog();
        return delete;
    }

    @Override
    public ContractEngineeringDto getById(Long id) {
        // Throws RESOURCE_NOT_FOUND for an unknown id, so callers never get a null DTO.
        ContractEngineeringDo contractEngineeringDo = contractEngineeringDao.getById(id);
        if (null == contractEngineeringDo) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        return modelMapper.map(contractEngineeringDo, ContractEngineeringDto.class);
    }
}
