/*
 * Wraps every method under com.zw.third.controller and its subpackages. If any BindingResult
 * argument has errors, it returns a failure result at once. Otherwise it proceeds, logs where any
 * Exception came from and rethrows it. On that proceed path, the finally block logs elapsed time,
 * request path, arguments and result.
 */
package com.zw.config;

import com.alibaba.fastjson.JSON;
import com.zw.common.dto.UnwrappedResultEntity;
import com.zw.common.exception.BusinessException;
import com.zw.security.config.CustomControllerAdvice;
import com.zw.third.dto.resp.ZlResultEntity;

import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.lang.annotation.Around;
import org.aspectj.lang.annotation.Aspect;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.EnableAspectJAutoProxy;
import org.springframework.validation.BindingResult;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Aspect
@Configuration
@EnableAspectJAutoProxy
public class ThirdAop {

    private static final Logger log = LoggerFactory.getLogger(ThirdAop.class);

    @Around("execution(* com.zw.third.controller..*.*(..))")
    public Object pointcut(ProceedingJoinPoint joinPoint) throws Throwable {
        long begin = System.currentTimeMillis();

        Object[] args = joinPoint.getArgs();

        for (Object arg : args) {
            if (arg instanceof BindingResult) {
                final BindingResult bindingResult = (BindingResult) arg;
                if (bindingResult.hasErrors()) {
                    log.error("合作方参数有误{}", bindingResult.getAllErrors());
                    // This return happens before the try, so the controller body never runs and
                    // the finally block's timing log is skipped.
                    return new UnwrappedResultEntity(ZlResultEntity.failure("参数有误"));
                }
            }
        }

        Object result = null;

        try {
            // If proceed throws, result stays null, and the finally block logs a null output.
            result = joinPoint.proceed();
            return result;
        } catch (Exception e) {
            // A BusinessException uses one stack-trace formatter and any other Exception uses the
            // default one; Errors are not Exceptions, so they skip this log and only pass through.
            final String location = (e instanceof BusinessException) ? CustomControllerAdvice.clbsStackTrace(e)
                    : CustomControllerAdvice.defaultStackTrace(e);
            log.error("三方接口调用异常, {}", location);
            throw e;
        } finally {
            String path;
            try {
                // currentRequestAttributes throws when no request is bound to the current thread;
                // in that case the catch falls back to the method signature as the path.
                final ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes) RequestContextHolder.currentRequestAttributes();
                path = servletRequestAttributes.getRequest().getServletPath();
            } catch (Exception e) {
                log.error("查询路径出错", e);
                path = joinPoint.getSignature().toShortString();
            }
            final long end = System.currentTimeMillis();
            Object argsStr, resultStr;
            // If either value fails to serialize, both fall back to the raw objects, which the
            // logger prints through toString.
            try {
                argsStr = JSON.toJSONString(args);
                resultStr = JSON.toJSONString(result);
            } catch (Exception e) {
                argsStr = args;
                resultStr = result;
            }
            log.info("三方接口调用，耗时{}ms，路径：[{}]，入参：[{}]，出参：[{}]", end - begin, path, argsStr, resultStr);
        }
    }

}
