package com.zw.commercial.concrete.util;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

/**
 * 组装工具：按查询结果组装映射，接入方唯一编号的格式化、拼接与去除
 */
public final class AssembleUtil {

    /**
     * 唯一编号与业务编号（任务单号、合同编号）之间的分隔符
     */
    private static final String UNIQUE_NUMBER_SEPARATOR = "_";

    /**
     * 唯一编号补零后的位数
     */
    private static final int UNIQUE_NUMBER_LENGTH = 4;

    private AssembleUtil() {
    }

    /**
     * 按key把已查出的结果组装成map，key重复时后者覆盖前者
     *
     * @param values    结果
     * @param keyMapper 取key
     * @return key -> 结果
     */
    public static <V, K> Map<K, V> convertToMap(Collection<V> values, Function<V, K> keyMapper) {
        return convertToMap(values, Function.identity(), keyMapper);
    }

    /**
     * 用参数查询，并按key组装成map；参数为空（null或空集合）时不查询，返回空map
     *
     * @param param     查询参数
     * @param query     查询
     * @param keyMapper 取key
     * @return key -> 查询结果
     */
    public static <P, V, K> Map<K, V> convertToMap(P param, Function<P, ? extends Collection<V>> query,
                                                   Function<V, K> keyMapper) {
        return convertToMap(param, query, keyMapper, Function.identity());
    }

    /**
     * 用参数查询，并按key、value组装成map；参数为空（null或空集合）时不查询，返回空map。
     * key重复时后者覆盖前者，value可以为null
     *
     * @param param       查询参数
     * @param query       查询
     * @param keyMapper   取key
     * @param valueMapper 取value
     * @return key -> value
     */
    public static <P, V, K, R> Map<K, R> convertToMap(P param, Function<P, ? extends Collection<V>> query,
                                                      Function<V, K> keyMapper, Function<V, R> valueMapper) {
        Map<K, R> result = new HashMap<>();
        if (param == null || (param instanceof Collection && ((Collection<?>) param).isEmpty())) {
            return result;
        }
        Collection<V> values = query.apply(param);
        if (values == null) {
            return result;
        }
        for (V value : values) {
            result.put(keyMapper.apply(value), valueMapper.apply(value));
        }
        return result;
    }

    /**
     * 格式化接入方唯一编号：补零到4位，如 7 -> 0007
     *
     * @param uniqueNumber 唯一编号
     * @return 格式化后的编号；null 时返回 null
     */
    public static String formatUniqueNumber(Integer uniqueNumber) {
        if (uniqueNumber == null) {
            return null;
        }
        return StringUtils.leftPad(String.valueOf(uniqueNumber), UNIQUE_NUMBER_LENGTH, '0');
    }

    /**
     * 业务编号前拼接接入方唯一编号，如 (T001, 7) -> 0007_T001，使不同接入方的编号互不冲突
     *
     * @param number       业务编号
     * @param uniqueNumber 接入方唯一编号
     * @return 拼接后的编号；任一为空时原样返回业务编号
     */
    public static String joinUniqueNumber(String number, Integer uniqueNumber) {
        if (StringUtils.isEmpty(number) || uniqueNumber == null) {
            return number;
        }
        return formatUniqueNumber(uniqueNumber) + UNIQUE_NUMBER_SEPARATOR + number;
    }

    /**
     * 去掉 joinUniqueNumber 拼上的唯一编号，如 0007_T001 -> T001；没有拼接的编号原样返回
     *
     * @param number 编号
     * @return 去掉唯一编号后的编号
     */
    public static String trimUniqueNumber(String number) {
        if (StringUtils.isEmpty(number)) {
            return number;
        }
        int index = number.indexOf(UNIQUE_NUMBER_SEPARATOR);
        if (index >= UNIQUE_NUMBER_LENGTH && StringUtils.isNumeric(number.substring(0, index))) {
            return number.substring(index + UNIQUE_NUMBER_SEPARATOR.length());
        }
        return number;
    }
}
