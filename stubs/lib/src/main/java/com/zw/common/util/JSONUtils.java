// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.json.JSONObject;

/**
 * Conversions to org.json objects.
 */
public final class JSONUtils {

    private static final ObjectMapper MAPPER = new ObjectMapper().findAndRegisterModules();

    private JSONUtils() {
    }

    /**
     * The bean as an org.json object, with the property names that Jackson writes (so
     * {@code @JsonProperty} names hold).
     */
    public static JSONObject parseObject(Object bean) {
        try {
            return new JSONObject(MAPPER.writeValueAsString(bean));
        } catch (JsonProcessingException e) {
            throw new IllegalArgumentException("cannot convert to JSON: " + bean, e);
        }
    }
}
