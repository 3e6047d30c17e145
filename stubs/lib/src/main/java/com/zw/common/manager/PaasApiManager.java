// Stands in for the maker's library (com.zw.common.manager), written from the project's callers.
package com.zw.common.manager;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Value;
import org.springframework.stereotype.Component;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.pagehelper.Page;
import com.zw.common.util.OkHttpUtil;
import com.zw.common.util.okhttp.PaasCloudOpenApiUrlEnum;

/**
 * Calls the device platform's open API at {@code paas.api.url}. Every answer is
 * {@code {"code":0,"message":"...","data":...}}; a code other than 0 throws.
 * A page answers {@code data = {"items":[...],"total":n,"page":p,"pageSize":s}}, a list
 * answers {@code data = [...]}.
 */
@Component
public class PaasApiManager {

    private static final int SUCCESS = 0;

    private final String baseUrl;

    public PaasApiManager(@Value("${paas.api.url}") String baseUrl) {
        this.baseUrl = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
    }

    public <T> Page<T> page(PaasCloudOpenApiUrlEnum api, Class<T> clazz, Map<String, ?> bodyParams,
                            Map<String, ?> urlParams) {
        JSONObject data = (JSONObject) call(api, bodyParams, urlParams);
        List<T> items = data.getJSONArray("items") == null ? Collections.emptyList()
                : data.getJSONArray("items").toJavaList(clazz);
        int pageNum = data.getIntValue("page");
        int pageSize = data.getIntValue("pageSize");
        Page<T> page = new Page<>(pageNum, pageSize);
        page.addAll(items);
        page.setTotal(data.getLongValue("total"));
        return page;
    }

    public <T> List<T> list(PaasCloudOpenApiUrlEnum api, Class<T> clazz, Map<String, ?> bodyParams) {
        return list(api, clazz, bodyParams, null);
    }

    public <T> List<T> list(PaasCloudOpenApiUrlEnum api, Class<T> clazz, Map<String, ?> bodyParams,
                            Map<String, ?> urlParams) {
        JSONArray data = (JSONArray) call(api, bodyParams, urlParams);
        return data == null ? Collections.emptyList() : data.toJavaList(clazz);
    }

    /** Sends the body; throws when the platform does not accept it. */
    public void send(PaasCloudOpenApiUrlEnum api, Object body) {
        call(api, body, null);
    }

    private Object call(PaasCloudOpenApiUrlEnum api, Object body, Map<String, ?> urlParams) {
        String url = baseUrl + api.getPath();
        String answer = "GET".equals(api.getMethod())
                ? OkHttpUtil.DEFAULT_CLIENT.doGet(url, urlParams, null)
                : OkHttpUtil.DEFAULT_CLIENT.doPostByJson(url, body == null ? Collections.emptyMap() : body, urlParams, null);
        JSONObject result = JSON.parseObject(answer);
        if (result == null || result.getIntValue("code") != SUCCESS) {
            throw new IllegalStateException("PaaS open API " + api.getPath() + " failed: " + answer);
        }
        return result.get("data");
    }
}
