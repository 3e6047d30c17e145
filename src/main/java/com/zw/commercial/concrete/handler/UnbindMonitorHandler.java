/*
 * Handles vehicle unbind events from Kafka by deleting the dispatch status rows of the unbound
 * vehicles. It uses the same thread name as the bind handler. Instead of going through the
 * service, it gives the flattened vehicle ids straight to VehicleStatusDao.batchDelete in one
 * call.
 */
package com.zw.commercial.concrete.handler;

import com.google.common.collect.ImmutableSet;
import com.zw.commercial.concrete.mapper.alarm.VehicleStatusDao;
import com.zw.mq.config.KafkaTopic;
import com.zw.mq.handler.KafkaDataHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * vid与终端的解绑事件
 */
@Component
public class UnbindMonitorHandler implements KafkaDataHandler<Collection<Long>> {

    private static final Logger log = LoggerFactory.getLogger(UnbindMonitorHandler.class);

    private final KafkaTopic kafkaTopic;

    private final VehicleStatusDao vehicleStatusDao;

    public UnbindMonitorHandler(KafkaTopic kafkaTopic, VehicleStatusDao vehicleStatusDao) {
        this.kafkaTopic = kafkaTopic;
        this.vehicleStatusDao = vehicleStatusDao;
    }

    /**
     * 处理的Kafka主题列表
     */
    @Override
    public Collection<String> topics() {
        return Collections.singletonList(kafkaTopic.getUnbindMonitorEvent());
    }

    @Override
    public Optional<Set<String>> threadNames() {
        return Optional.of(ImmutableSet.of("kafka-clbs-event"));
    }

    /**
     * Example: batches [[3, 4], [4]] collapse through flatMap and toSet to {3, 4}, so vehicle 4 is
     * passed to batchDelete only once.
     */
    @Override
    public void handle(List<Collection<Long>> data) {
        // List[Collection[vid]] -> Set[vid]
        Set<Long> vehicleIds = data.stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toSet());
        vehicleStatusDao.batchDelete(vehicleIds);
    }
}
