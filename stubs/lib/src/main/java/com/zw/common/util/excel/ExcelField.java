// Stands in for the maker's library (com.zw.common.util.excel), written from the project's callers.
package com.zw.common.util.excel;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a field as one column of an Excel sheet. Columns follow the order of the fields
 * (superclass fields first).
 */
@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ExcelField {

    /** Column header. */
    String title();

    /** On import: the cell must not be blank. In templates the header is shown in red. */
    boolean required() default false;

    /** On import: false means the same value may not appear twice in this column. */
    boolean repeatable() default true;

    /** Sample value written in the template's first data row. */
    String defaultValue() default "";

    /** On import: a non-blank cell must match this pattern. */
    String reg() default "";

    /** On import: a non-blank cell may hold at most this many characters (0: no limit). */
    int maxLen() default 0;
}
