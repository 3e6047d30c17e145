// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.validator;

import com.zw.common.annotation.Scale;

import java.math.BigDecimal;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

/**
 * Checks {@link Scale}: the number of decimal places, trailing zeros dropped, is at most the
 * annotation's value.
 */
public class ScaleValidator implements ConstraintValidator<Scale, BigDecimal> {

    private int scale;

    @Override
    public void initialize(Scale constraint) {
        this.scale = constraint.value();
    }

    @Override
    public boolean isValid(BigDecimal value, ConstraintValidatorContext context) {
        if (value == null) {
            return true;
        }
        return value.stripTrailingZeros().scale() <= scale;
    }
}
