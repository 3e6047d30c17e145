/*
 * Routes Bean Validation messages through the application's MessageSource so constraint messages
 * can be resolved as keys. One validator then serves both Spring MVC binding, through
 * getValidator, and method-level validation.
 */
package com.zw.config;

import lombok.AllArgsConstructor;

import org.springframework.context.MessageSource;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.validation.Validator;
import org.springframework.validation.beanvalidation.LocalValidatorFactoryBean;
import org.springframework.validation.beanvalidation.MethodValidationPostProcessor;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Configuration
@AllArgsConstructor
public class MessageConfig implements WebMvcConfigurer {

    /**
     * Filled through the Lombok-generated constructor.
     */
    private final MessageSource messageSource;

    @Bean
    public LocalValidatorFactoryBean localValidatorFactoryBean() {
        LocalValidatorFactoryBean bean = new LocalValidatorFactoryBean();
        bean.setValidationMessageSource(messageSource);
        return bean;
    }

    @Override
    public Validator getValidator() {
        // Because Spring proxies @Configuration classes, calling the @Bean method here returns the
        // container's singleton rather than a new instance, so MVC and method validation share one
        // validator.
        return localValidatorFactoryBean();
    }

    @Bean
    public MethodValidationPostProcessor methodValidationPostProcessor() {
        MethodValidationPostProcessor processor = new MethodValidationPostProcessor();
        // getValidator() unwraps the underlying javax.validation Validator, which is the type the
        // post processor accepts.
        processor.setValidator(localValidatorFactoryBean().getValidator());
        return processor;
    }

}
