// Stands in for the maker's library (com.zw.common.util.excel), written from the project's callers.
package com.zw.common.util.excel;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.zw.common.dto.ImportData;
import com.zw.common.dto.ResultEntity;

/**
 * Business checks of imported rows. Row numbers are 1-based positions in the list that
 * {@link ImportExcel#getDataList} returned. Rows that {@link ImportExcel} already rejected while
 * reading (required, pattern, length, repeat) are handed over by
 * {@link ImportExcel#setImportValidator} and counted among the errors.
 */
public abstract class ImportValidator<T extends ImportData> {

    private final Map<Integer, T> importRows = new TreeMap<>();
    private final Map<Integer, T> errorRows = new TreeMap<>();

    public abstract ResultEntity<Boolean> validate(List<T> list);

    /** Called by ImportExcel with the rows it rejected while reading. */
    void setReadErrors(Map<Integer, T> readErrors) {
        errorRows.putAll(readErrors);
    }

    /** True when the row already failed a required, pattern, length or repeat check. */
    protected boolean getRequiredOrRepeatable(int rowNo) {
        return errorRows.containsKey(rowNo);
    }

    /** Marks the row as failed with the message; it leaves the import list. */
    protected void setErrorList(int rowNo, T data, String errorMsg) {
        data.setError(errorMsg);
        importRows.remove(rowNo);
        errorRows.put(rowNo, data);
    }

    /** Marks the row as valid, to be imported. */
    protected void setImportList(int rowNo, T data) {
        importRows.put(rowNo, data);
    }

    /** Valid rows, in row order. */
    public List<T> getImportList() {
        return new ArrayList<>(importRows.values());
    }

    /** Failed rows (read errors and validation errors), in row order. */
    public List<T> getErrorList() {
        return new ArrayList<>(errorRows.values());
    }
}
