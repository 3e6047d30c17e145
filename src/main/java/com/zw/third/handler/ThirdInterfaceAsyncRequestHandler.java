/*
 * Queues outbound third-party HTTP requests and sends them on background workers. Producers call
 * offerRequestEntity to add to a bounded queue. After construction, three long-running tasks on
 * the injected executor take entries, sign those whose interface code is in the listed set, and
 * post either form data for code A000 or JSON, logging the response. A failure is logged for that
 * request and the worker continues; an interrupt ends the worker.
 */
package com.zw.third.handler;

import com.zw.alarm.dto.third.ThirdInterfaceAsyncRequestEntity;
import com.zw.commercial.concrete.constant.ThirdPartyConstant;
import com.zw.common.util.OkHttpUtil;
import com.zw.third.util.ZlSignUtil;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.annotation.PostConstruct;
import javax.validation.constraints.NotNull;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;
import org.springframework.stereotype.Component;

/**
 * <p>Description: 第三方推送工具类</p>
 */
@Component
public class ThirdInterfaceAsyncRequestHandler {

    private static final Logger log = LoggerFactory.getLogger(ThirdInterfaceAsyncRequestHandler.class);
    /**
     * Capacity of the queue; once full, offerMessage evicts the oldest entry to make room.
     */
    private static final int THIRD_INTERFACE_ASYNC_REQUEST_QUEUE_MAX_SIZE = 10000;
    /**
     * Number of worker tasks; each one holds an executor thread for as long as it runs.
     */
    private static final int THIRD_INTERFACE_ASYNC_REQUEST_THREAD_COUNT = 3;
    private final LinkedBlockingQueue<ThirdInterfaceAsyncRequestEntity> thirdInterfaceAsyncRequestQueue =
            new LinkedBlockingQueue<>(THIRD_INTERFACE_ASYNC_REQUEST_QUEUE_MAX_SIZE);
    @NotNull
    private final ThreadPoolTaskExecutor threadPoolTaskExecutor;

    /**
     * Runs once after construction, so the workers start as soon as the bean exists and before any
     * request is offered.
     */
    @PostConstruct
    public void handler() {
        startThirdInterfaceAsyncRequestTask();
    }

    /**
     * 启动第三方接口异步请求任务
     */
    private void startThirdInterfaceAsyncRequestTask() {
        for (int i = 0; i < THIRD_INTERFACE_ASYNC_REQUEST_THREAD_COUNT; i++) {
            threadPoolTaskExecutor.execute(() -> {
                while (!Thread.currentThread().isInterrupted()) {
                    // These three are declared outside the try so both catch blocks can include
                    // them in the log.
                    String url = null;
                    String interfaceCode = null;
                    String moName = null;
                    try {
                        // Blocks until an entry arrives; an interrupt here ends the worker through
                        // the InterruptedException branch.
                        ThirdInterfaceAsyncRequestEntity entity = thirdInterfaceAsyncRequestQueue.take();
                        moName = entity.getMonitorName();
                        // Stays empty unless the interface code is in the listed set, in which
                        // case it receives the signature fields and from.
                        Map<String, Object> urlParams = new HashMap<>(16);
                        interfaceCode = entity.getInterfaceCode();
                        if (ThirdPartyConstant.ZHONG_LIAN_ALL_INTERFACE_CODE.contains(interfaceCode)) {
                            // For these codes the entity must carry auth settings; a null one
                            // throws, is logged by the generic catch, and that request is dropped.
                            ZlAuth zlAuth = entity.getZlAuth();
                            // 中联接口签名
                            ZlSignUtil.sign(urlParams, zlAuth.getKey(), zlAuth.getSerialNo(), entity.getMonitorName());
                            urlParams.put("from", zlAuth.getFrom());
                        }

                        url = entity.getUrl();
                        Object requestParam = entity.getRequestParam();
                        String resultJsonStr;
                        // A000 接口发送 form-data 数据
                        if (Objects.equals(interfaceCode, "A000")) {
                            // The form fields come from objectToMap, and urlParams is not sent on
                            // this path.
                            resultJsonStr = OkHttpUtil.DEFAULT_CLIENT.doPost(url, objectToMap(requestParam));
                        } else {
                            resultJsonStr = OkHttpUtil.DEFAULT_CLIENT.doPostByJson(url, requestParam, urlParams, null);
                        }
                        log.info("调用第三方接口成功, 监控对象名称:{}, url:{}, 接口code:{}, 返回信息:{}", moName, url, interfaceCode, resultJsonStr);
                    } catch (InterruptedException e) {
                        // Restores the interrupt flag before leaving the loop so the executor can
                        // see it.
                        Thread.currentThread().interrupt();
                        break;
                    } catch (Exception e) {
                        log.error("第三方接口异步请求异常, 监控对象名称:{}, url:{}, 接口code:{}", moName, url, interfaceCode, e);
                    }
                }
            });
        }
    }

    public void offerRequestEntity(ThirdInterfaceAsyncRequestEntity requestEntity) {
        boolean offerResult = offerMessage(requestEntity, thirdInterfaceAsyncRequestQueue);
        if (!offerResult) {
            log.error("第三方接口异步请求队列已满");
        }
    }

    // 入队, 队列满时丢弃最早的一条后再添加
    private <T> boolean offerMessage(T object, LinkedBlockingQueue<T> queue) {
        try {
            // Waits up to 10 ms for space. If there is still none, it drops the head, which is the
            // oldest entry, and then blocks on put until the new entry fits.
            boolean res = queue.offer(object, 10L, TimeUnit.MILLISECONDS);
            if (!res) {
                queue.poll();
                queue.put(object);
            }
            // Returns false whenever an eviction was needed, so the caller logs "queue full" even
            // though the new entry was queued in place of the oldest one.
            return res;
        } catch (InterruptedException e) {
            // When interrupted, the flag is restored and false is returned; the entry may not have
            // been queued.
            Thread.currentThread().interrupt();
        }
        return false;
    }

    private Map<String, String> objectToMap(Object obj) {
        Map<String, String> map = new HashMap<>(16);
        try {
            Class<?> clazz = obj.getClass();
            // Reads only the fields declared on the runtime class, not inherited ones; null values
            // are skipped and the rest are stored as their toString.
            for (Field field : clazz.getDeclaredFields()) {
                field.setAccessible(true);
                String fieldName = field.getName();
                Object value = field.get(obj);
                if (value != null) {
                    map.put(fieldName, value.toString());
                }
            }
        } catch (Exception e) {
            log.error("obj转map异常", e);
        }

        return map;
    }

    public ThirdInterfaceAsyncRequestHandler(ThreadPoolTaskExecutor threadPoolTaskExecutor) {
        this.threadPoolTaskExecutor = threadPoolTaskExecutor;
    }
}
