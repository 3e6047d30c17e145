// Stands in for the maker's library (com.zw.common.util.excel), written from the project's callers.
package com.zw.common.util.excel;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.DataFormatter;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.springframework.web.multipart.MultipartFile;

import com.zw.common.dto.ImportData;

/**
 * Reads the first sheet of an uploaded .xlsx/.xls file into objects whose @ExcelField fields name
 * the columns. {@code headerNum} is the number of rows above the data: the last of them is the
 * header row (the layout that {@link ExportTemplateExcel} writes with a blank title is
 * headerNum 1). Columns are matched to fields by header title. Wholly blank rows are skipped.
 * <p>
 * While reading, each row is checked against its fields' required, reg, maxLen and repeatable
 * settings; a failing row stays in the returned list, gets the message as its error (when it is
 * an {@link ImportData}) and is put in the error map under its 1-based position in the list.
 */
public class ImportExcel<T> {

    private final Sheet sheet;
    private final int headerRowNum;
    private final DataFormatter formatter = new DataFormatter();
    private List<List<String>> rows;
    private Map<Integer, T> errorMap = new HashMap<>();

    public ImportExcel(MultipartFile file, int headerNum) throws IOException {
        try (InputStream in = file.getInputStream(); Workbook workbook = WorkbookFactory.create(in)) {
            this.sheet = workbook.getSheetAt(0);
        }
        this.headerRowNum = headerNum - 1;
    }

    /** Number of header columns, up to the last non-blank title. */
    public int getLastCellNum() {
        return getHeaderTitles().size();
    }

    /**
     * Reads the data rows below the header as text, dropping wholly blank rows. getDataList reads
     * them itself when this was not called.
     */
    public ImportExcel<T> importValidator() {
        List<List<String>> result = new ArrayList<>();
        int width = getLastCellNum();
        for (int r = headerRowNum + 1; r <= sheet.getLastRowNum(); r++) {
            Row row = sheet.getRow(r);
            List<String> values = new ArrayList<>(width);
            boolean blank = true;
            for (int c = 0; c < width; c++) {
                String value = row == null ? "" : cellText(row.getCell(c));
                blank &= value.isEmpty();
                values.add(value);
            }
            if (!blank) {
                result.add(values);
            }
        }
        this.rows = result;
        return this;
    }

    public void setErrorMap(Map<Integer, T> errorMap) {
        this.errorMap = errorMap;
    }

    public Map<Integer, T> getErrorMap() {
        return errorMap;
    }

    /** Hands the rows rejected while reading to the validator. Call after getDataList. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void setImportValidator(ImportValidator<?> importValidator) {
        ((ImportValidator) importValidator).setReadErrors(errorMap);
    }

    /**
     * One object per non-blank data row, in sheet order.
     *
     * @param groups not read: the project's fields declare no groups
     */
    @SuppressWarnings("unchecked")
    public <E> List<E> getDataList(Class<E> cls, int... groups) {
        if (rows == null) {
            importValidator();
        }
        List<Field> fields = ExcelFields.of(cls);
        List<String> titles = getHeaderTitles();
        int[] columns = new int[fields.size()];
        List<Set<String>> seen = new ArrayList<>();
        for (int i = 0; i < fields.size(); i++) {
            int column = titles.indexOf(fields.get(i).getAnnotation(ExcelField.class).title());
            columns[i] = column >= 0 ? column : i;
            seen.add(new HashSet<>());
        }
        List<E> list = new ArrayList<>(rows.size());
        for (List<String> values : rows) {
            E data = newInstance(cls);
            String error = null;
            for (int i = 0; i < fields.size(); i++) {
                Field field = fields.get(i);
                ExcelField excelField = field.getAnnotation(ExcelField.class);
                String value = columns[i] < values.size() ? values.get(columns[i]) : "";
                String fieldError = check(excelField, value, seen.get(i));
                if (error == null) {
                    error = fieldError;
                }
                if (!value.isEmpty()) {
                    set(field, data, convert(field.getType(), value));
                }
            }
            list.add(data);
            if (error != null) {
                if (data instanceof ImportData) {
                    ((ImportData) data).setError(error);
                }
                errorMap.put(list.size(), (T) data);
            }
        }
        return list;
    }

    private static <E> E newInstance(Class<E> cls) {
        try {
            return cls.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create " + cls.getName(), e);
        }
    }

    private static void set(Field field, Object target, Object value) {
        try {
            field.set(target, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String check(ExcelField excelField, String value, Set<String> seen) {
        String title = excelField.title();
        if (value.isEmpty()) {
            return excelField.required() ? title + "不能为空" : null;
        }
        if (excelField.maxLen() > 0 && value.length() > excelField.maxLen()) {
            return title + "长度不能超过" + excelField.maxLen();
        }
        if (!excelField.reg().isEmpty() && !Pattern.matches(excelField.reg(), value)) {
            return title + "格式错误";
        }
        if (!seen.add(value) && !excelField.repeatable()) {
            return title + "重复";
        }
        return null;
    }

    private static Object convert(Class<?> type, String value) {
        if (type == String.class) {
            return value;
        } else if (type == Integer.class) {
            return Integer.valueOf(value);
        } else if (type == Long.class) {
            return Long.valueOf(value);
        } else if (type == Double.class) {
            return Double.valueOf(value);
        } else if (type == BigDecimal.class) {
            return new BigDecimal(value);
        } else if (type == Boolean.class) {
            return Boolean.valueOf(value);
        } else if (type == LocalDate.class) {
            return LocalDate.parse(value);
        }
        throw new IllegalArgumentException("unsupported Excel column type " + type.getName());
    }

    private List<String> getHeaderTitles() {
        Row header = sheet.getRow(headerRowNum);
        List<String> titles = new ArrayList<>();
        if (header == null) {
            return titles;
        }
        int last = -1;
        for (int c = 0; c < Math.max(header.getLastCellNum(), 0); c++) {
            String title = cellText(header.getCell(c));
            titles.add(title);
            if (!title.isEmpty()) {
                last = c;
            }
        }
        return titles.subList(0, last + 1);
    }

    private String cellText(Cell cell) {
        return cell == null ? "" : StringUtils.trimToEmpty(formatter.formatCellValue(cell));
    }
}
