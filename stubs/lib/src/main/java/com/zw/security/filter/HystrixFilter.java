// Stands in for the maker's security library, written from the project's callers.
package com.zw.security.filter;

import com.netflix.hystrix.strategy.concurrency.HystrixRequestContext;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Opens a Hystrix request context around each request (request caching and collapsing need
 * one) and closes it afterwards.
 */
public class HystrixFilter implements Filter {

    @Override
    public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain)
            throws IOException, ServletException {
        HystrixRequestContext context = HystrixRequestContext.initializeContext();
        try {
            chain.doFilter(request, response);
        } finally {
            context.shutdown();
        }
    }
}
