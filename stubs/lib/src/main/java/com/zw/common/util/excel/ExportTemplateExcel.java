// Stands in for the maker's library (com.zw.common.util.excel), written from the project's callers.
package com.zw.common.util.excel;

import java.util.Map;

import org.apache.poi.ss.usermodel.DataValidation;
import org.apache.poi.ss.usermodel.DataValidationHelper;
import org.apache.poi.ss.usermodel.Name;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.util.CellRangeAddressList;
import org.apache.poi.ss.util.CellReference;

/**
 * An import template: the header row of {@link ExportExcel}, one sample row (the value from the
 * default data map by title, else the field's defaultValue) and, for each title in the select
 * map, a drop-down list on that column (its options kept in a hidden sheet).
 */
public class ExportTemplateExcel extends ExportExcel {

    /** Data rows that carry the drop-down lists. */
    private static final int VALIDATED_ROWS = 5000;
    private static final String OPTIONS_SHEET = "options";

    public ExportTemplateExcel(String title, Class<?> cls, Map<String, String[]> selectMap,
                               Map<String, String> defaultDataMap) {
        super(title, cls);
        Row sample = sheet.createRow(nextRowNum++);
        for (int i = 0; i < fields.size(); i++) {
            ExcelField excelField = fields.get(i).getAnnotation(ExcelField.class);
            String value = defaultDataMap == null ? null : defaultDataMap.get(excelField.title());
            setCellValue(sample.createCell(i), value != null ? value : excelField.defaultValue());
        }
        if (selectMap != null && !selectMap.isEmpty()) {
            addDropDowns(selectMap);
        }
    }

    private void addDropDowns(Map<String, String[]> selectMap) {
        Sheet options = workbook.createSheet(OPTIONS_SHEET);
        workbook.setSheetHidden(workbook.getSheetIndex(options), true);
        DataValidationHelper helper = sheet.getDataValidationHelper();
        int optionColumn = 0;
        for (int i = 0; i < fields.size(); i++) {
            String fieldTitle = fields.get(i).getAnnotation(ExcelField.class).title();
            String[] values = selectMap.get(fieldTitle);
            if (values == null || values.length == 0) {
                continue;
            }
            for (int r = 0; r < values.length; r++) {
                Row row = options.getRow(r) != null ? options.getRow(r) : options.createRow(r);
                row.createCell(optionColumn).setCellValue(values[r]);
            }
            String column = CellReference.convertNumToColString(optionColumn);
            Name name = workbook.createName();
            name.setNameName("options_" + column);
            name.setRefersToFormula(OPTIONS_SHEET + "!$" + column + "$1:$" + column + "$" + values.length);
            CellRangeAddressList range = new CellRangeAddressList(headerRowNum + 1, headerRowNum + VALIDATED_ROWS, i, i);
            DataValidation validation = helper.createValidation(helper.createFormulaListConstraint(name.getNameName()), range);
            validation.setShowErrorBox(true);
            sheet.addValidationData(validation);
            optionColumn++;
        }
    }
}
