package com.zaldetra.bhd.smartreporting.dto;

import java.util.Map;

/**
 * Column headings of a report keyed by lower-case column name, and each column's output location keyed by column name.
 */
public class ReportColumnInfo {

	private Map<String, String> columnMap;
	private Map<String, String> rowColMap;

	public Map<String, String> getColumnMap() {
		return columnMap;
	}

	public void setColumnMap(Map<String, String> columnMap) {
		this.columnMap = columnMap;
	}

	public Map<String, String> getRowColMap() {
		return rowColMap;
	}

	public void setRowColMap(Map<String, String> rowColMap) {
		this.rowColMap = rowColMap;
	}
}
