/*
 * Holds the string constant OR; the private constructor stops instantiation.
 */
package com.zw.commercial.concrete.constant;

public final class CustomerConstant {
    public final static String OR = "OR";

    private CustomerConstant() {
    }
}
