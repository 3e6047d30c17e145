/*
 * Builds the customers, concrete strengths, features and contracts that the contract and
 * price-adjustment tests rely on, posting each one through its controller and then finding its id
 * with a page query. Each maker posts a body, asserts success, and calls onlyId with a keyword
 * unique to the run. Because onlyId adds paging keys to the map it is given, callers pass a
 * mutable HashMap. adjustBody reads a contract's detail first, so the contract must already exist.
 */
package com.zw.commercial.concrete.controller;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ThreadLocalRandom;
import java.util.stream.Collectors;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.IntegrationTest;
import com.zw.common.exception.ErrorCodeMessage;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.MediaType;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.test.web.servlet.request.MockHttpServletRequestBuilder;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Customers, strengths, features and contracts made through their controllers, for the contract and price
 * adjustment tests.
 */
abstract class ContractFixtures extends IntegrationTest {

    /**
     * Kept protected so that subclasses can check or seed rows directly; nothing here uses it.
     */
    @Autowired
    protected JdbcTemplate jdbc;

    /**
     * Gives a six-digit string from 100000 to 999998. It is appended to codes and names so that
     * keyword searches find only the rows of this run.
     */
    static String suffix() {
        return String.valueOf(ThreadLocalRandom.current().nextInt(100000, 999999));
    }

    /**
     * Builds the numeric code a response carries for an error: its start code plus its own code.
     */
    static int code(ErrorCodeMessage error) {
        return error.startCode() + error.getCode();
    }

    /**
     * Sends body as a JSON string on any request builder, such as put(url), and returns the parsed
     * response of call.
     */
    JSONObject json(MockHttpServletRequestBuilder request, Object body) throws Exception {
        return call(request.contentType(MediaType.APPLICATION_JSON).content(JSON.toJSONString(body)));
    }

    /** The id of the only row that a page query finds. */
    long onlyId(String url, Map<String, Object> query) throws Exception {
        // Writes the paging and sort keys into the caller's map, so a Map.of map would throw here;
        // callers wrap it in new HashMap. The limit of 10 is enough for the single row the
        // assertion expects.
        query.put("page", 1);
        query.put("limit", 10);
        query.put("orderField", "createDataTime");
        JSONArray rows = postJson(url, query).getJSONArray("data");
        assertEquals(1, rows.size(), url + " " + rows);
        return rows.getJSONObject(0).getLongValue("id");
    }

    /**
     * Makes an enabled customer of organization 1. Its code "KH" + s is then the search key, for
     * example "KH123456".
     */
    long customer(String s) throws Exception {
        Map<String, Object> body = new HashMap<>();
        body.put("customerCode", "KH" + s);
        body.put("organizationId", 1);
        body.put("name", "合同客户" + s);
        body.put("simpleName", "客" + s);
        body.put("customerType", 1);
        body.put("enabled", true);
        JSONObject answer = postJson("/customer", body);
        assertEquals(true, answer.get("data"), answer.toJSONString());
        // The search matches on the code, so with a unique suffix exactly one customer is found.
        return onlyId("/customer/list", new HashMap<>(Map.of("simpleQueryParam", "KH" + s)));
    }

    /**
     * The price is sent as a string, and the strength name doubles as the search keyword on the
     * page query.
     */
    long strength(String name, int price) throws Exception {
        Map<String, Object> body = new HashMap<>(Map.of("strength", name, "grade", 30, "standardPricing",
                String.valueOf(price), "pumpingMarkup", "20", "whetherMortar", "否", "enabled", true));
        assertEquals(true, postJson("/CONCRETE_STRENGTH", body).get("data"));
        return onlyId("/CONCRETE_STRENGTH/page", new HashMap<>(Map.of("nameKeyword", name)));
    }

    /**
     * The same name fills both features and featuresName, and it is the filter that finds the row
     * again.
     */
    long feature(String name) throws Exception {
        Map<String, Object> body = new HashMap<>(Map.of("features", name, "featuresType", 1, "informationMarkup", true,
                "formulaMode", true, "featuresName", name, "featuresMarkup", 10, "enabled", true));
        assertEquals(true, postJson("/features", body).get("data"));
        return onlyId("/features/page", new HashMap<>(Map.of("features", name)));
    }

    /**
     * strengthIds must hold at least one id, because the single unit price of 410 goes to its
     * first element and get(0) throws on an empty list. The project name is sent with a space on
     * each side.
     */
    Map<String, Object> contractBody(long customerId, String number, List<Long> strengthIds) {
        Map<String, Object> body = new HashMap<>();
        body.put("contractDate", "2024-03-01");
        body.put("contractNumber", number);
        body.put("customerId", customerId);
        body.put("projectName", " 工程" + number + " ");
        body.put("accountExecutive", "张三");
        body.put("organizationId", 1);
        body.put("deliveryControl", false);
        body.put("benchMarkPrice", 300);
        body.put("contractUnitPrices", List.of(Map.of("priceType", 1, "strengthId", strengthIds.get(0), "unitPrice", 410)));
        body.put("engineeringNames", List.of("基础", "主体"));
        body.put("featureIds", List.of());
        body.put("roadWorkNames", List.of("一标段"));
        body.put("strengthIds", strengthIds);
        return body;
    }

    /**
     * Asserts a 200 code with the whole response as the message, then finds the contract by its
     * number.
     */
    long contract(Map<String, Object> body) throws Exception {
        JSONObject answer = postJson("/contract/insert", body);
        assertEquals(200, answer.getIntValue("code"), answer.toJSONString());
        return onlyId("/contract", new HashMap<>(Map.of("simpleQueryParam", body.get("contractNumber"))));
    }

    /**
     * Returns only the data object of the single-contract view; the code is not checked here.
     */
    JSONObject detail(long id) throws Exception {
        return getJson("/contract/single/one/{id}", id).getJSONObject("data");
    }

    /**
     * Takes one field from each row in order; a row without the key gives null.
     */
    static List<Long> ids(JSONArray rows, String key) {
        return rows.stream().map(o -> ((JSONObject) o).getLong(key)).collect(Collectors.toList());
    }

    static List<String> names(JSONArray rows, String key) {
        return rows.stream().map(o -> ((JSONObject) o).getString(key)).collect(Collectors.toList());
    }

    /** An adjust of the contract that keeps its engineering and road-work lines. */
    Map<String, Object> adjustBody(long id, boolean close, List<Long> strengthIds) throws Exception {
        // The engineering and road-work lines are copied from the current detail, so the
        // adjustment keeps them. Unit prices and features are sent empty, and close goes in as
        // settleALawsuit.
        JSONObject detail = detail(id);
        Map<String, Object> body = new HashMap<>(Map.of("id", id, "settleALawsuit", close, "accountExecutive", "王五",
                "deliveryControl", false, "contractUnitPrices", List.of(), "featureIds", List.of(),
                "strengthIds", strengthIds));
        body.put("projectName", detail.getString("projectName"));
        body.put("engineeringInfos", detail.getJSONArray("contractEngineeringDtoList"));
        body.put("roadWorkInfos", detail.getJSONArray("contractRoadWorkDtoList"));
        return body;
    }
}
