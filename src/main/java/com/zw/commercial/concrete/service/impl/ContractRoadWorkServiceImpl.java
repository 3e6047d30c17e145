/*
 * Maintains a contract's construction-unit rows: replacing the set for a contract, deleting by ids
 * with a batch log, and reading one row as a DTO through ModelMapper.
 */
package com.zw.commercial.concrete.service.impl;

import com.zw.commercial.concrete.domain.ContractRoadWorkDo;
import com.zw.commercial.concrete.dto.ContractRoadWorkDto;
import com.zw.commercial.concrete.mapper.core.ContractRoadWorkDao;
import com.zw.commercial.concrete.service.ContractRoadWorkService;
import com.zw.common.dto.LoggerModule;
import com.zw.common.exception.ZwCommonException;
import com.zw.common.util.IdUtil;
import com.zw.mq.domain.PlatformLoggerEntity;

import java.util.Collection;
import java.util.List;

import org.apache.commons.collections4.CollectionUtils;
import org.modelmapper.ModelMapper;
import org.springframework.stereotype.Service;

@Service
public class ContractRoadWorkServiceImpl implements ContractRoadWorkService {

    private final ContractRoadWorkDao contractRoadWorkDao;

    private final ModelMapper modelMapper;

    public ContractRoadWorkServiceImpl(ContractRoadWorkDao contractRoadWorkDao, ModelMapper modelMapper) {
        this.contractRoadWorkDao = contractRoadWorkDao;
        this.modelMapper = modelMapper;
    }

    /**
     * A null list leaves the contract untouched and returns true before any delete or log. An
     * empty list, by contrast, deletes all the contract's rows, logs and returns true.
     */
    @Override
    public Boolean insert(List<ContractRoadWorkDo> list, Long id) {
        if (list == null) {
            return true;
        }
        //删除所有的施工单位
        contractRoadWorkDao.deleteByContractId(id);
        //批量新增
        if (CollectionUtils.isEmpty(list)) {
            String msg = "维护合同里施工单位";
            PlatformLoggerEntity.newBuilder()
                    .operationContent(msg)
                    .buildAndSendLog();
            return true;
        }
        // Fresh ids from IdUtil replace any caller-supplied ids before the batch add.
        list.forEach(contractRoadWorkDo -> {
            contractRoadWorkDo.setId(IdUtil.next());
        });
        contractRoadWorkDao.batchAdd(list);
        //日志记录
        String msg = "维护合同里施工单位";
        PlatformLoggerEntity.newBuilder()
                .operationContent(msg)
                .buildAndSendLog();
        return true;
    }

    /**
     * The batch log is sent even when no row matched the ids, and the deleted count is returned as
     * is.
     */
    @Override
    public Integer deleteByBatch(Collection<Long> ids) {
        int delete = contractRoadWorkDao.delete(ids);
        //日志记录
        String msg = "维护施工单位";
        PlatformLoggerEntity.newBuilder()
                .operationContent(msg)
                .module(LoggerModule.BATCH)
                .logContent(msg)
                .buildAndSendLog();
        return delete;
    }

    @Override
    public ContractRoadWorkDto getById(Long id) {
        // Unknown ids raise RESOURCE_NOT_FOUND rather than returning null.
        ContractRoadWorkDo contractRoadWorkDo = contractRoadWorkDao.getById(id);
        if (null == contractRoadWorkDo) {
            throw ZwCommonException.RESOURCE_NOT_FOUND.build();
        }
        return modelMapper.map(contractRoadWorkDo, ContractRoadWorkDto.class);
    }
}
