/*
 * Defines the primary task executor. It is built from Spring Boot's auto-configured
 * TaskExecutorBuilder so the pool settings still apply, with CustomThreadPoolTaskExecutor as the
 * concrete class and caller-runs rejection. @EnableAsync turns on @Async processing.
 */
package com.zw.config;

import com.zw.security.config.CustomThreadPoolTaskExecutor;

import java.util.concurrent.ThreadPoolExecutor;

import org.springframework.boot.task.TaskExecutorBuilder;
import org.springframework.boot.task.TaskExecutorCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Primary;
import org.springframework.scheduling.annotation.EnableAsync;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * @description: 线程池配置
 */
@Configuration
@EnableAsync
public class ThreadPoolConfig {

    @Bean
    @Primary
    public ThreadPoolTaskExecutor applicationTaskExecutor(TaskExecutorBuilder builder) {
        // The builder is immutable, so its result must be reassigned. customizers() replaces any
        // customizers already on the builder instead of appending to them.
        builder = builder.customizers(new TaskExecutorCustomizer() {
            @Override
            public void customize(ThreadPoolTaskExecutor executor) {
                //自定义Executor对象
                executor.setRejectedExecutionHandler(new ThreadPoolExecutor.CallerRunsPolicy());
            }
        });
        // build(Class) instantiates the given class through a no-argument constructor, then
        // applies the builder's settings and the customizer above.
        return builder.build(CustomThreadPoolTaskExecutor.class);
    }

}
