// Stands in for the maker's security library, written from the project's callers.
package com.zw.security.config;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

import org.springframework.security.concurrent.DelegatingSecurityContextCallable;
import org.springframework.security.concurrent.DelegatingSecurityContextRunnable;
import org.springframework.scheduling.concurrent.ThreadPoolTaskExecutor;

/**
 * A ThreadPoolTaskExecutor whose tasks run with the security context of the thread that handed
 * them in, so that SystemHelper and the Feign token relay work inside @Async methods.
 */
public class CustomThreadPoolTaskExecutor extends ThreadPoolTaskExecutor {

    private static final long serialVersionUID = 1L;

    @Override
    public void execute(Runnable task) {
        super.execute(DelegatingSecurityContextRunnable.create(task, null));
    }

    @Override
    public Future<?> submit(Runnable task) {
        return super.submit(DelegatingSecurityContextRunnable.create(task, null));
    }

    @Override
    public <T> Future<T> submit(Callable<T> task) {
        return super.submit(DelegatingSecurityContextCallable.create(task, null));
    }
}
