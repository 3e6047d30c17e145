// Stands in for the maker's library (com.zw.common.util.excel), written from the project's callers.
package com.zw.common.util.excel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The @ExcelField fields of a class, superclass fields first, each in declaration order.
 */
final class ExcelFields {

    private ExcelFields() {
    }

    static List<Field> of(Class<?> cls) {
        List<Class<?>> hierarchy = new ArrayList<>();
        for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
            hierarchy.add(c);
        }
        Collections.reverse(hierarchy);
        List<Field> fields = new ArrayList<>();
        for (Class<?> c : hierarchy) {
            for (Field field : c.getDeclaredFields()) {
                if (field.isAnnotationPresent(ExcelField.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
