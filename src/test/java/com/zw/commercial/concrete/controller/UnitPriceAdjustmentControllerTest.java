/*
 * Drives the unit price adjustment endpoints over HTTP against contracts built by the inherited
 * fixtures, and reads each answer's data or code from the JSON body. Each test first makes an
 * audited contract with ongoingContract. It then posts bodies built by adjustment, finds the new
 * rows with page, and edits, audits or deletes them by the ids taken from that list.
 * adjustAndReview follows the normal path from insert through edit to audit. adjustmentRules walks
 * the error codes each endpoint answers when a rule is broken.
 */
package com.zw.commercial.concrete.controller;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.constant.UnitPriceException;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.delete;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;

/**
 * Unit price adjustments of a contract and their review.
 */
class UnitPriceAdjustmentControllerTest extends ContractFixtures {

    /** An audited (ongoing) contract with one strength; answers its id. */
    long ongoingContract(String s, long strengthId) throws Exception {
        // The contract number is "TJ" plus the suffix. adjustment() repeats that prefix so the
        // adjustment names the same contract, and the number drop-down later searches by it.
        long id = contract(contractBody(customer(s), "TJ" + s, List.of(strengthId)));
        // The audit must answer true before the id is returned, because adjustmentRules shows that
        // inserts for a contract not yet audited are refused with CONTRACT_STATUS_TO_AUDIT.
        assertEquals(true, call(put("/contract/single/audit/{id}", id)).get("data"));
        return id;
    }

    /**
     * Builds the smallest insert body. slidingScales is an Object so callers can send 2.5, -3 or
     * plain integers alike. The date is sent as its ISO text, the same form the list rows are
     * later matched against.
     */
    Map<String, Object> adjustment(long contractId, String s, LocalDate date, Object slidingScales) {
        Map<String, Object> body = new HashMap<>();
        body.put("adjustDate", date.toString());
        body.put("contractNumber", "TJ" + s);
        body.put("contractId", contractId);
        body.put("slidingScales", slidingScales);
        return body;
    }

    /** The adjustments of the contract, newest adjust date first. */
    JSONArray page(long contractId, Integer states) throws Exception {
        // Copied into a HashMap because Map.of is immutable and states must be added afterwards.
        // With null states no filter is sent and every state is listed.
        Map<String, Object> query = new HashMap<>(Map.of("contractId", contractId, "page", 1, "limit", 10,
                "orderField", "createDataTime"));
        if (states != null) {
            query.put("states", states);
        }
        // Only the data array of the first page is returned, so a caller sees at most 10 rows.
        return postJson("/adjustment", query).getJSONArray("data");
    }

    @Test
    void adjustAndReview() throws Exception {
        String s = suffix();
        long c30 = strength("C30-" + s, 400);
        long contractId = ongoingContract(s, c30);
        // Five days ahead, so the later audits pass the rule that an adjustment takes effect only
        // after today.
        LocalDate date = LocalDate.now().plusDays(5);

        // Only the first adjustment gets a benchmark price and a concrete unit price. The second
        // is a bare body one day later, which keeps the one-per-date rule.
        Map<String, Object> body = adjustment(contractId, s, date, 2.5);
        body.put("benchMarkPrice", 320);
        body.put("adjustUnitPrices", List.of(Map.of("priceType", 1, "strengthId", c30, "strengthName", "C30-" + s,
                "unitPrice", 470)));
        assertEquals(true, postJson("/adjustment/insert", body).get("data"));
        assertEquals(true, postJson("/adjustment/insert", adjustment(contractId, s, date.plusDays(1), -3)).get("data"));
        // States 1 lists the two new, unaudited adjustments.
        JSONArray rows = page(contractId, 1);
        assertEquals(2, rows.size());
        // Rows are told apart by adjust date rather than by position, since only the first carries
        // the base date. The second id is whichever row remains.
        long first = rows.stream().map(o -> (JSONObject) o).filter(o -> o.getString("adjustDate")
                .equals(date.toString())).findFirst().get().getLongValue("id");
        long second = rows.stream().map(o -> (JSONObject) o).filter(o -> o.getLongValue("id") != first)
                .findFirst().get().getLongValue("id");
        assertEquals("工程TJ" + s, rows.getJSONObject(0).getString("projectName"));

        JSONObject detail = getJson("/adjustment/{id}", first).getJSONObject("data");
        // compareTo is used because the price read back may carry a scale, such as 320.00, which
        // BigDecimal.equals would reject against 320.
        assertEquals(0, detail.getBigDecimal("benchMarkPrice").compareTo(new java.math.BigDecimal(320)));
        assertEquals("混凝土", detail.getJSONArray("adjustUnitPriceInfo").getJSONObject(0).getString("priceTypeStr"));

        // edit keeps its own date and replaces the prices
        body.put("id", first);
        // With the id set, the PUT edits the first adjustment and replaces its whole price list.
        // The detail then holds one pumping price (priceType 2) instead of the earlier concrete
        // one.
        body.put("adjustUnitPrices", List.of(Map.of("priceType", 2, "unitPrice", 15)));
        assertEquals(true, json(put("/adjustment/insert"), body).get("data"));
        detail = getJson("/adjustment/{id}", first).getJSONObject("data");
        assertEquals(1, detail.getJSONArray("adjustUnitPriceInfo").size());
        assertEquals("泵送", detail.getJSONArray("adjustUnitPriceInfo").getJSONObject(0).getString("priceTypeStr"));

        // review: one alone, the other in a batch
        assertEquals(true, call(put("/adjustment/single/audit/{id}", first)).get("data"));
        // The batch answer counts only the adjustments it actually audits. first is already
        // audited, so only second counts and the answer is 1.
        assertEquals(1, json(post("/adjustment/batch/audit"), List.of(first, second)).getIntValue("data"));
        // Both rows now appear under states 2, the audited state, and the detail names the
        // auditor.
        assertEquals(2, page(contractId, 2).size());
        JSONObject audited = getJson("/adjustment/{id}", second).getJSONObject("data");
        assertEquals(2, audited.getIntValue("states"));
        assertEquals("admin", audited.getString("auditName"));

        // the drop-downs of audited contracts
        assertEquals(contractId, getJson("/adjustment/noName/dropdown?queryParam=TJ{s}", s).getJSONArray("data")
                .getJSONObject(0).getLongValue("id"));
        assertEquals("客" + s, getJson("/adjustment/name/dropdown?queryParam=客{s}", s).getJSONArray("data")
                .getJSONObject(0).getString("customerSimpleName"));
    }

    @Test
    void adjustmentRules() throws Exception {
        String s = suffix();
        long c30 = strength("C30-" + s, 400);
        long contractId = ongoingContract(s, c30);
        // Three days ahead, far enough to be audited. Today's date is used separately for the
        // refused audit.
        LocalDate date = LocalDate.now().plusDays(3);

        // one adjustment per date and contract
        assertEquals(true, postJson("/adjustment/insert", adjustment(contractId, s, date, 1)).get("data"));
        // A second insert on the same date for the same contract is refused with the uniqueness
        // code. The insert dated today is accepted, so the after-today rule is applied at audit,
        // not at insert.
        assertEquals(code(UnitPriceException.ADJUST_DATE_SHOULD_BE_UNIQUE),
                postJson("/adjustment/insert", adjustment(contractId, s, date, 2)).getIntValue("code"));
        assertEquals(true, postJson("/adjustment/insert", adjustment(contractId, s, LocalDate.now(), 2)).get("data"));
        long future = 0;
        long today = 0;
        // Two rows exist and are told apart by date: the future one and today's.
        for (Object o : page(contractId, null)) {
            JSONObject row = (JSONObject) o;
            if (row.getString("adjustDate").equals(date.toString())) {
                future = row.getLongValue("id");
            } else {
                today = row.getLongValue("id");
            }
        }
        // Editing today's adjustment onto the date the future one holds is refused the same way,
        // so uniqueness is also checked on update.
        Map<String, Object> moved = adjustment(contractId, s, date, 2);
        moved.put("id", today);
        assertEquals(code(UnitPriceException.ADJUST_DATE_SHOULD_BE_UNIQUE), json(put("/adjustment/insert"), moved)
                .getIntValue("code"));

        // an adjustment takes effect from a later day only
        assertEquals(code(UnitPriceException.ADJUST_DATE_SHOULD_AFTER_TODAY),
                call(put("/adjustment/single/audit/{id}", today)).getIntValue("code"));
        // The batch audit answers no error for a too-early date. It skips the row and counts 0
        // audited.
        assertEquals(0, json(post("/adjustment/batch/audit"), List.of(today)).getIntValue("data"));

        // once audited it can be neither edited, deleted nor audited again
        assertEquals(true, call(put("/adjustment/single/audit/{id}", future)).get("data"));
        // Once audited, the future adjustment is out of the to-audit state, so audit, delete and
        // edit all answer this same code.
        int notToAudit = code(UnitPriceException.STATE_IS_NOT_TO_AUDIT);
        assertEquals(notToAudit, call(put("/adjustment/single/audit/{id}", future)).getIntValue("code"));
        assertEquals(notToAudit, call(delete("/adjustment/single/delete/{id}", future)).getIntValue("code"));
        Map<String, Object> edit = adjustment(contractId, s, date, 5);
        edit.put("id", future);
        assertEquals(notToAudit, json(put("/adjustment/insert"), edit).getIntValue("code"));

        // batch delete takes the pending one only; single delete of a gone one answers true
        assertEquals(1, json(delete("/adjustment/batch/delete"), List.of(today, future)).getIntValue("data"));
        // The batch skips the audited future row and deletes today's, answering 1. The list then
        // holds only the future id.
        assertEquals(List.of(future), ids(page(contractId, null), "id"));
        // Deleting an id that is already gone answers true rather than an error.
        assertEquals(true, call(delete("/adjustment/single/delete/{id}", today)).get("data"));
        // An empty id list fails request validation with code 400.
        assertEquals(400, json(delete("/adjustment/batch/delete"), List.of()).getIntValue("code"));

        // the contract must exist, be audited and not closed
        long pending = contract(contractBody(customer(s + "p"), "TP" + s, List.of(c30)));
        // A contract that was created but not audited is refused. Id 1 is used as one that does
        // not exist.
        assertEquals(code(UnitPriceException.CONTRACT_STATUS_TO_AUDIT),
                postJson("/adjustment/insert", adjustment(pending, s, date, 1)).getIntValue("code"));
        assertEquals(code(UnitPriceException.CONTRACT_IS_NOT_FOUNT),
                postJson("/adjustment/insert", adjustment(1L, s, date, 1)).getIntValue("code"));
        // adjustBody with true puts the contract into the settled-lawsuit state, after which
        // inserts are refused. date.plusDays(1) keeps clear of the date the remaining adjustment
        // holds.
        assertEquals(true, json(put("/contract/adjust"), adjustBody(contractId, true, List.of(c30))).get("data"));
        assertEquals(code(UnitPriceException.SETTLE_A_LAWSUIT_IS_TRUE),
                postJson("/adjustment/insert", adjustment(contractId, s, date.plusDays(1), 1)).getIntValue("code"));
        // A body holding only the contract id lacks the required fields and fails validation with
        // code 400.
        assertEquals(400, postJson("/adjustment/insert", Map.of("contractId", contractId)).getIntValue("code"));
    }
}
