/*
 * Handles vehicle bind events from Kafka by setting an initial dispatch status for each bound
 * vehicle. topics and threadNames tell the consumer framework which topic to read and which named
 * thread to use. handle flattens each batch of id collections into one map from vehicle id to the
 * free-outside-the-factory status number, then passes the whole map to VehicleStatusService in a
 * single call.
 */
package com.zw.commercial.concrete.handler;

import com.google.common.collect.ImmutableSet;
import com.zw.commercial.concrete.constant.DispatchStatusEnum;
import com.zw.commercial.concrete.service.VehicleStatusService;
import com.zw.mq.config.KafkaTopic;
import com.zw.mq.handler.KafkaDataHandler;

import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Component;

/**
 * vid与终端的绑定事件
 */
@Component
public class BindMonitorHandler implements KafkaDataHandler<Collection<Long>> {

    private static final Logger log = LoggerFactory.getLogger(BindMonitorHandler.class);

    private final KafkaTopic kafkaTopic;

    private final VehicleStatusService vehicleStatusService;

    public BindMonitorHandler(KafkaTopic kafkaTopic, VehicleStatusService vehicleStatusService) {
        this.kafkaTopic = kafkaTopic;
        this.vehicleStatusService = vehicleStatusService;
    }

    /**
     * 处理的Kafka主题列表
     */
    @Override
    public Collection<String> topics() {
        return Collections.singletonList(kafkaTopic.getBindMonitorEvent());
    }

    @Override
    public Optional<Set<String>> threadNames() {
        return Optional.of(ImmutableSet.of("kafka-clbs-event"));
    }

    /**
     * An id that repeats within or across messages is kept once by the (o, p) -> o merge; without
     * the merge, Collectors.toMap would throw IllegalStateException. Example: [[7, 8], [8, 9]]
     * gives keys 7, 8 and 9, each with the same status number.
     */
    @Override
    public void handle(List<Collection<Long>> data) {
        // List[Collection[vid]] -> Map[vid -> 厂外空闲状态]
        Map<Long, Integer> initStatus = data.stream()
                .flatMap(Collection::stream)
                .collect(Collectors.toMap(Function.identity(),
                        o -> DispatchStatusEnum.FREE_OUTSIDE_THE_FACTORY.getNum(),
                        (o, p) -> o));
        vehicleStatusService.initDispatchStatusByBatch(initStatus);
    }
}
