/*
 * Builds a uniform response body that serialises as a capitalised Result object holding ResultCode
 * and ResultDesc. The factory methods choose code 1000 for success and 2000 for failure, with an
 * optional description. Equality and hashing pass through to the nested wrapper.
 */
package com.zw.third.dto.resp;

import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Objects;

/**
 * <p>Description: 中联-统一响应返回实体</p>
 */
public class ZlResultEntity {

    /**
     * Only these two codes are produced by the factory methods; the public constructor accepts any
     * other int.
     */
    private static final int SUCCESS = 1000;
    private static final int FAILURE = 2000;

    /**
     * The field name is capitalised, and the JsonProperty on the getter fixes the JSON key as
     * Result, so a rename does not change the wire format.
     */
    private final ResultWrapper Result;

    public ZlResultEntity(int resultCode, String resultDesc) {
        Result = new ResultWrapper(resultCode, resultDesc);
    }

    public static ZlResultEntity success() {
        // A success carries a null description.
        return new ZlResultEntity(SUCCESS, null);
    }

    public static ZlResultEntity failure() {
        return new ZlResultEntity(FAILURE, null);
    }

    public static ZlResultEntity failure(String msg) {
        return new ZlResultEntity(FAILURE, msg);
    }

    @JsonProperty("Result")
    public ResultWrapper getResult() {
        return Result;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        ZlResultEntity that = (ZlResultEntity) o;
        return Objects.equals(Result, that.Result);
    }

    @Override
    public int hashCode() {
        return Objects.hash(Result);
    }

    @Override
    public String toString() {
        return "ZlResultEntity{" + "Result=" + Result + '}';
    }

    public static class ResultWrapper {
        private final int ResultCode;
        private final String ResultDesc;

        public ResultWrapper(int resultCode, String resultDesc) {
            ResultCode = resultCode;
            ResultDesc = resultDesc;
        }

        /**
         * The JsonProperty names keep the capitalised keys ResultCode and ResultDesc in the output
         * JSON.
         */
        @JsonProperty("ResultCode")
        public int getResultCode() {
            return ResultCode;
        }

        @JsonProperty("ResultDesc")
        public String getResultDesc() {
            return ResultDesc;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            ResultWrapper that = (ResultWrapper) o;
            // Only ResultCode is compared, so failure("a") equals failure("b"); hashCode matches
            // this by hashing only the code.
            return ResultCode == that.getResultCode();
        }

        @Override
        public int hashCode() {
            return Objects.hash(ResultCode);
        }

        @Override
        public String toString() {
            return "ResultWrapper{" +
                    "ResultCode=" + ResultCode +
                    ", ResultDesc='" + ResultDesc + '\'' +
                    '}';
        }
    }
}
