/*
 * Keeps the rows rejected during an import in Redis as a JSON array per user and category, and
 * hands them back to the same user later. Each key combines a RedisKeys prefix, the current user
 * id from SystemHelper and a category suffix, so a user only reaches entries written under their
 * own id. Writers ignore null or empty lists and store with the same two numeric arguments.
 * Readers either parse the JSON into error DTOs or return it raw.
 */
package com.zw.commercial.concrete.util;

import com.alibaba.fastjson.JSONObject;
import com.zw.commercial.concrete.dto.importdto.CustomerImportDto;
import com.zw.commercial.concrete.dto.importdto.CustomerImportErrorDto;
import com.zw.commercial.concrete.dto.importdto.FeaturesImportDto;
import com.zw.commercial.concrete.dto.importdto.FeaturesImportErrorDto;
import com.zw.common.dto.ImportData;
import com.zw.pluginmodules.redis.constant.RedisKeys;
import com.zw.pluginmodules.redis.core.RedisHelper;
import com.zw.pluginmodules.redis.core.RedisKey;
import com.zw.security.util.SystemHelper;

import java.util.Collection;
import java.util.List;

import lombok.AllArgsConstructor;
import org.apache.commons.collections4.CollectionUtils;
import org.springframework.stereotype.Component;

/**
 * @Description: 获取设置Redis工具类
 */
@Component
@AllArgsConstructor
public class ImportErrorRedisUtil {

    private final RedisHelper redisHelper;

    /**
     * 构建客户Redis key
     *
     * @param userId 用户id
     * @return RedisKey
     */
    private RedisKey buildCustomerKey(Long userId) {
        return RedisKey.of(RedisKeys.CUSTOMER_IMPORT_ERROR_DATA, userId, "CUSTOMER_IMPORT");
    }

    /**
     * 缓存导入客户错误信息
     *
     * @param errorList 错误信息列表
     */
    public void batchCustomerImport(Collection<CustomerImportDto> errorList) {
        if (CollectionUtils.isEmpty(errorList)) {
            return;
        }
        RedisKey redisKey = buildCustomerKey(SystemHelper.getUserId());
        // The expiry value is 30 * 60 = 1800, and the leading 2 is repeated in every read and
        // write of this class alongside the same key.
        redisHelper.setStringEx(2, redisKey, 30 * 60, JSONObject.toJSONString(errorList));
    }

    /**
     * 获取导入客户错误信息
     *
     * @return List<CustomerImportErrorDto>
     */
    public List<CustomerImportErrorDto> getCustomerImport() {
        RedisKey redisKey = buildCustomerKey(SystemHelper.getUserId());
        String value = redisHelper.getString(2, redisKey);
        // Rows written as CustomerImportDto are read back as CustomerImportErrorDto, so the two
        // types are matched only through their JSON field names.
        return JSONObject.parseArray(value, CustomerImportErrorDto.class);
    }

    /**
     * 构建特征库Redis key
     *
     * @param userId 用户id
     * @return RedisKey
     */
    private RedisKey buildFeaturesKey(Long userId) {
        return RedisKey.of(RedisKeys.FEATURES_IMPORT_ERROR_DATA, userId, "FEATURES_IMPORT");
    }

    /**
     * 缓存特征库错误信息数据
     *
     * @param errorList 错误信息列表
     */
    public void batchFeaturesImport(Collection<FeaturesImportDto> errorList) {
        if (CollectionUtils.isEmpty(errorList)) {
            return;
        }
        RedisKey redisKey = buildFeaturesKey(SystemHelper.getUserId());
        redisHelper.setStringEx(2, redisKey, 30 * 60, JSONObject.toJSONString(errorList));
    }

    /**
     * 获取特征库错误信息数据
     *
     * @return List<FeaturesImportErrorDto>
     */
    public List<FeaturesImportErrorDto> getFeaturesImport() {
        RedisKey redisKey = buildFeaturesKey(SystemHelper.getUserId());
        String value = redisHelper.getString(2, redisKey);
        return JSONObject.parseArray(value, FeaturesImportErrorDto.class);
    }

    /**
     * 构建通用类型Redis key
     *
     * @param userId          用户id
     * @param importErrorEnum 导入类别
     * @return RedisKey,类别未知时为null
     */
    private RedisKey buildCommonKey(Long userId, String importErrorEnum) {

        // Switching on a null String throws NullPointerException; the category must match one of
        // these exact names, and any other value yields a null key.
        switch (importErrorEnum) {
            case "PRICING_METHOD":
                // These three categories share the features prefix and are kept apart only by
                // their suffixes.
                return RedisKey.of(RedisKeys.FEATURES_IMPORT_ERROR_DATA, userId, "PRICING_METHOD_IMPORT");
            case "POURING_METHOD":
                return RedisKey.of(RedisKeys.FEATURES_IMPORT_ERROR_DATA, userId, "POURING_METHOD_IMPORT");
            case "PUMPING_METHOD":
                return RedisKey.of(RedisKeys.FEATURES_IMPORT_ERROR_DATA, userId, "PUMPING_METHOD_IMPORT");
        }
        return null;
    }

    /**
     * 批量缓存通用导入错误信息数据
     *
     * @param errorList       错误信息列表
     * @param importErrorEnum 导入类别
     */
    public <E extends ImportData> void batchCommonImport(Collection<E> errorList, String importErrorEnum) {
        if (CollectionUtils.isEmpty(errorList)) {
            return;
        }
        RedisKey redisKey = buildCommonKey(SystemHelper.getUserId(), importErrorEnum);
        // Any ImportData subtype is serialized as it is, so the stored JSON shape depends on the
        // element type passed in.
        redisHelper.setStringEx(2, redisKey, 30 * 60, JSONObject.toJSONString(errorList));
    }

    /**
     * 获取通用导入错误信息数据
     *
     * @param importErrorEnum 导入类别
     * @return 错误信息JSON字符串
     */
    public String getCommonErrorImport(String importErrorEnum) {
        RedisKey redisKey = buildCommonKey(SystemHelper.getUserId(), importErrorEnum);
        // The raw JSON is returned because the element type varies by category and only the caller
        // knows which type to parse it into.
        return redisHelper.getString(2, redisKey);
    }
}
