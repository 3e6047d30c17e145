// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

/**
 * Helpers that assemble look-up maps.
 */
public final class AssembleUtil {

    private AssembleUtil() {
    }

    /**
     * Loads the rows of the given ids in one call and maps each row's key to its value. No ids
     * give an empty map without calling the loader; on a repeated key the first row wins.
     */
    public static <C extends Collection<?>, T, K, V> Map<K, V> convertToMap(C ids,
                                                                           Function<? super C, ? extends Collection<T>> loader,
                                                                           Function<? super T, ? extends K> keyMapper,
                                                                           Function<? super T, ? extends V> valueMapper) {
        if (ids == null || ids.isEmpty()) {
            return Collections.emptyMap();
        }
        Map<K, V> result = new HashMap<>();
        for (T row : loader.apply(ids)) {
            result.putIfAbsent(keyMapper.apply(row), valueMapper.apply(row));
        }
        return result;
    }
}
