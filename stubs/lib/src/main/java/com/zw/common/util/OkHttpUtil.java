// Stands in for the maker's library (com.zw.common.util), written from the project's callers.
package com.zw.common.util;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSON;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Plain HTTP calls over OkHttp that answer the response body as text. A failed connection or a
 * status outside 2xx throws.
 */
public class OkHttpUtil {

    public static final OkHttpUtil DEFAULT_CLIENT = new OkHttpUtil(new OkHttpClient.Builder()
            .connectTimeout(10, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .writeTimeout(30, TimeUnit.SECONDS)
            .build());

    private static final MediaType JSON_TYPE = MediaType.get("application/json; charset=utf-8");

    private final OkHttpClient client;

    public OkHttpUtil(OkHttpClient client) {
        this.client = client;
    }

    /** GET with the parameters in the query string. */
    public String doGet(String url, Map<String, ?> urlParams, Map<String, String> headers) {
        return execute(request(url, urlParams, headers).get().build());
    }

    /** POST of a form (application/x-www-form-urlencoded). */
    public String doPost(String url, Map<String, String> formParams) {
        FormBody.Builder form = new FormBody.Builder();
        if (formParams != null) {
            formParams.forEach((k, v) -> {
                if (v != null) {
                    form.add(k, v);
                }
            });
        }
        return execute(request(url, null, null).post(form.build()).build());
    }

    /** POST of the body as JSON, with the parameters in the query string and the given headers. */
    public String doPostByJson(String url, Object body, Map<String, ?> urlParams, Map<String, String> headers) {
        String json = body instanceof String ? (String) body : JSON.toJSONString(body);
        return execute(request(url, urlParams, headers).post(RequestBody.create(JSON_TYPE, json)).build());
    }

    private static Request.Builder request(String url, Map<String, ?> urlParams, Map<String, String> headers) {
        HttpUrl.Builder urlBuilder = HttpUrl.get(url).newBuilder();
        if (urlParams != null) {
            urlParams.forEach((k, v) -> {
                if (v != null) {
                    urlBuilder.addQueryParameter(k, String.valueOf(v));
                }
            });
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        if (headers != null) {
            headers.forEach(builder::header);
        }
        return builder;
    }

    private String execute(Request request) {
        try (Response response = client.newCall(request).execute()) {
            ResponseBody body = response.body();
            String text = body == null ? null : body.string();
            if (!response.isSuccessful()) {
                throw new IllegalStateException("HTTP " + response.code() + " from " + request.url() + ": " + text);
            }
            return text;
        } catch (IOException e) {
            throw new UncheckedIOException("HTTP call to " + request.url() + " failed", e);
        }
    }
}
