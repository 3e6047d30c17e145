// Stands in for the maker's library (com.zw.common.util.excel), written from the project's callers.
package com.zw.common.util.excel;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletResponse;

/**
 * Response headers for an .xlsx download.
 */
public final class ExportExcelUtil {

    private ExportExcelUtil() {
    }

    /**
     * Marks the response as an .xlsx attachment named {@code fileName + ".xlsx"}.
     */
    public static void setResponseHead(HttpServletResponse response, String fileName) {
        String encoded = URLEncoder.encode(fileName + ".xlsx", StandardCharsets.UTF_8).replace("+", "%20");
        response.setCharacterEncoding(StandardCharsets.UTF_8.name());
        response.setContentType("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        response.setHeader("Content-Disposition", "attachment; filename=" + encoded + "; filename*=UTF-8''" + encoded);
    }
}
