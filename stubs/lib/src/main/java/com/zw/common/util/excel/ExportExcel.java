// Stands in for the maker's library (com.zw.common.util.excel), written from the project's callers.
package com.zw.common.util.excel;

import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.CellStyle;
import org.apache.poi.ss.usermodel.FillPatternType;
import org.apache.poi.ss.usermodel.Font;
import org.apache.poi.ss.usermodel.HorizontalAlignment;
import org.apache.poi.ss.usermodel.IndexedColors;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddress;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Writes an .xlsx sheet whose columns are the @ExcelField fields of a class: an optional title
 * row (when the title is not blank), the header row, then one row per object of the data list.
 */
public class ExportExcel {

    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");

    protected final XSSFWorkbook workbook = new XSSFWorkbook();
    protected final Sheet sheet;
    protected final List<Field> fields;
    protected final int headerRowNum;
    protected int nextRowNum;

    public ExportExcel(String title, Class<?> cls) {
        this.fields = ExcelFields.of(cls);
        this.sheet = workbook.createSheet("Sheet1");
        int rowNum = 0;
        if (StringUtils.isNotBlank(title)) {
            Row titleRow = sheet.createRow(rowNum++);
            Cell cell = titleRow.createCell(0);
            cell.setCellValue(title);
            cell.setCellStyle(headerStyle(false));
            if (fields.size() > 1) {
                sheet.addMergedRegion(new CellRangeAddress(0, 0, 0, fields.size() - 1));
            }
        }
        this.headerRowNum = rowNum;
        Row header = sheet.createRow(rowNum++);
        CellStyle plain = headerStyle(false);
        CellStyle required = headerStyle(true);
        for (int i = 0; i < fields.size(); i++) {
            ExcelField excelField = fields.get(i).getAnnotation(ExcelField.class);
            Cell cell = header.createCell(i);
            cell.setCellValue(excelField.title());
            cell.setCellStyle(excelField.required() ? required : plain);
            // Wide enough for the title (CJK characters count double) and for typical values.
            sheet.setColumnWidth(i, Math.min(255, Math.max(12, excelField.title().length() * 3)) * 256);
        }
        this.nextRowNum = rowNum;
    }

    /**
     * Appends one row per object. A null list adds no rows, so the sheet keeps its headers only.
     */
    public ExportExcel setDataList(List<?> list) {
        if (list == null) {
            return this;
        }
        for (Object data : list) {
            Row row = sheet.createRow(nextRowNum++);
            for (int i = 0; i < fields.size(); i++) {
                Object value;
                try {
                    value = data == null ? null : fields.get(i).get(data);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
                setCellValue(row.createCell(i), value);
            }
        }
        return this;
    }

    public ExportExcel write(HttpServletResponse response) throws IOException {
        return write(response.getOutputStream());
    }

    public ExportExcel write(OutputStream os) throws IOException {
        workbook.write(os);
        os.flush();
        workbook.close();
        return this;
    }

    protected static void setCellValue(Cell cell, Object value) {
        if (value == null) {
            return;
        }
        if (value instanceof BigDecimal) {
            cell.setCellValue(((BigDecimal) value).toPlainString());
        } else if (value instanceof Number) {
            cell.setCellValue(((Number) value).doubleValue());
        } else if (value instanceof LocalDate) {
            cell.setCellValue(DATE.format((LocalDate) value));
        } else if (value instanceof LocalDateTime) {
            cell.setCellValue(DATE_TIME.format((LocalDateTime) value));
        } else if (value instanceof Date) {
            cell.setCellValue(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format((Date) value));
        } else if (value instanceof Collection) {
            cell.setCellValue(((Collection<?>) value).stream().map(String::valueOf).collect(Collectors.joining(",")));
        } else {
            cell.setCellValue(value.toString());
        }
    }

    private CellStyle headerStyle(boolean required) {
        CellStyle style = workbook.createCellStyle();
        style.setAlignment(HorizontalAlignment.CENTER);
        style.setFillForegroundColor(IndexedColors.GREY_25_PERCENT.getIndex());
        style.setFillPattern(FillPatternType.SOLID_FOREGROUND);
        Font font = workbook.createFont();
        font.setBold(true);
        if (required) {
            font.setColor(IndexedColors.RED.getIndex());
        }
        style.setFont(font);
        return style;
    }
}
