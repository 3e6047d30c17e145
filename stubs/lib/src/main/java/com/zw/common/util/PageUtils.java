// Stands in for the maker's library (com.zw.common), written from the project's callers.
package com.zw.common.util;

import com.github.pagehelper.ISelect;
import com.github.pagehelper.Page;
import com.github.pagehelper.PageHelper;
import com.zw.common.dto.PageSearchParam;
import com.zw.common.dto.PageSortParam;

import java.util.function.Function;

import org.apache.commons.lang3.StringUtils;

/**
 * Runs a MyBatis query as one page through PageHelper: the page and size of the request, and for
 * sorted requests an ORDER BY on the request's field (camelCase turned into snake_case, prefixed
 * with the table alias when one is given).
 */
public final class PageUtils {

    private PageUtils() {
    }

    public static <E> Page<E> page(PageSortParam param, ISelect select) {
        return page(param, null, select);
    }

    public static <E> Page<E> page(PageSortParam param, String tableAlias, ISelect select) {
        return PageHelper.startPage(param.getPage(), param.getSize(), orderBy(param, tableAlias))
                .doSelectPage(select);
    }

    public static <E> Page<E> page(PageSearchParam param, ISelect select) {
        return PageHelper.startPage(param.getPage(), param.getSize()).doSelectPage(select);
    }

    /**
     * An empty page with total 0.
     */
    public static <E> Page<E> empty() {
        Page<E> page = new Page<>();
        page.setTotal(0);
        return page;
    }

    /**
     * The rows of a page mapped one by one, with the page's number, size and total kept.
     */
    public static <T, R> Page<R> map(Page<T> page, Function<? super T, ? extends R> mapper) {
        Page<R> result = new Page<>(page.getPageNum(), page.getPageSize());
        result.setTotal(page.getTotal());
        for (T row : page) {
            result.add(mapper.apply(row));
        }
        return result;
    }

    private static String orderBy(PageSortParam param, String tableAlias) {
        if (StringUtils.isBlank(param.getOrderField())) {
            return null;
        }
        String column = StringUtil.lowerCamelToSnake(param.getOrderField());
        if (StringUtils.isNotBlank(tableAlias)) {
            column = tableAlias + "." + column;
        }
        String direction = "asc".equalsIgnoreCase(param.getOrderType()) ? "asc" : "desc";
        return column + " " + direction;
    }
}
