// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.annotation;

import com.zw.common.validator.ScaleValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * The annotated BigDecimal may carry at most {@link #value()} decimal places (trailing zeros not
 * counted). A null value is valid.
 */
@Documented
@Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Constraint(validatedBy = ScaleValidator.class)
public @interface Scale {

    int value();

    String message() default "最多保留{value}位小数";

    Class<?>[] groups() default {};

    Class<? extends Payload>[] payload() default {};
}
