// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

/**
 * Sets IdUtil's worker number from the setting id.worker-id before the beans that make ids start
 * (they name this bean in @DependsOn); without the setting the number drawn at start-up stays.
 */
@Component("idUtilInitializer")
public class IdUtilInitializer {

    public IdUtilInitializer(@Value("${id.worker-id:-1}") long workerId) {
        if (workerId >= 0) {
            IdUtil.setWorkerId(workerId);
        }
    }
}
