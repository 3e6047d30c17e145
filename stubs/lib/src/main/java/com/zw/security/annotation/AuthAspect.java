// Stands in for the maker's security library, written from the project's callers.
package com.zw.security.annotation;

import java.lang.reflect.Method;
import java.util.Collection;
import java.util.Set;

import org.aopalliance.intercept.MethodInterceptor;
import org.springframework.aop.support.AopUtils;
import org.springframework.aop.support.DefaultPointcutAdvisor;
import org.springframework.aop.support.StaticMethodMatcherPointcut;
import org.springframework.core.annotation.AnnotatedElementUtils;
import org.springframework.security.access.AccessDeniedException;
import org.springframework.security.core.Authentication;
import org.springframework.security.core.context.SecurityContextHolder;
import org.springframework.security.oauth2.jwt.Jwt;
import org.springframework.stereotype.Component;

/**
 * Enforces {@link Auth}: before an annotated method runs, one of its menu codes must be among the
 * {@code authorities} claim of the current request's token; otherwise AccessDeniedException (403).
 */
@Component
public class AuthAspect extends DefaultPointcutAdvisor {

    private static final long serialVersionUID = 1L;

    public AuthAspect() {
        super(new StaticMethodMatcherPointcut() {
            @Override
            public boolean matches(Method method, Class<?> targetClass) {
                return !auths(AopUtils.getMostSpecificMethod(method, targetClass)).isEmpty();
            }
        }, (MethodInterceptor) invocation -> {
            Method method = invocation.getMethod();
            Object target = invocation.getThis();
            if (target != null) {
                method = AopUtils.getMostSpecificMethod(method, AopUtils.getTargetClass(target));
            }
            check(auths(method));
            return invocation.proceed();
        });
    }

    private static Set<Auth> auths(Method method) {
        Set<Auth> auths = AnnotatedElementUtils.findMergedRepeatableAnnotations(method, Auth.class);
        return auths.isEmpty()
                ? AnnotatedElementUtils.findMergedRepeatableAnnotations(method.getDeclaringClass(), Auth.class) : auths;
    }

    private static void check(Set<Auth> auths) {
        Collection<?> granted = authorities();
        for (Auth auth : auths) {
            if (auth.level() == Auth.Level.SERVICE_ONLY_NO_AUTH) {
                return;
            }
            for (String menu : auth.menu()) {
                if (granted.contains(menu)) {
                    return;
                }
            }
        }
        throw new AccessDeniedException("no permission for this menu");
    }

    private static Collection<?> authorities() {
        Authentication authentication = SecurityContextHolder.getContext().getAuthentication();
        if (authentication != null && authentication.getPrincipal() instanceof Jwt) {
            Collection<?> claim = ((Jwt) authentication.getPrincipal()).getClaim("authorities");
            if (claim != null) {
                return claim;
            }
        }
        return java.util.Collections.emptyList();
    }
}
