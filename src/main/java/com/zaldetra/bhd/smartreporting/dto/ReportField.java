/*
 * Plain holder for the six text attributes of one report field: a chart field id, its column name
 * and display name, a calculated-field type and formula, and an aggregation function. It has no
 * CSV binding and no logic beyond its accessors.
 */
package com.zaldetra.bhd.smartreporting.dto;

public class ReportField {

	private String chartFieldId;
	private String columnName;
	/**
	 * Type and formula are independent strings, and nothing here checks that they agree.
	 */
	private String calFieldType;
	private String colDispName;
	private String calFieldFormula;
	private String aggregationFunction;
	

	public String getChartFieldId() {
		return chartFieldId;
	}

	public void setChartFieldId(String chartFieldId) {
		this.chartFieldId = chartFieldId;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getCalFieldType() {
		return calFieldType;
	}

	public void setCalFieldType(String calFieldType) {
		this.calFieldType = calFieldType;
	}

	public String getColDispName() {
		return colDispName;
	}

	public void setColDispName(String colDispName) {
		this.colDispName = colDispName;
	}

	public String getCalFieldFormula() {
		return calFieldFormula;
	}

	public void setCalFieldFormula(String calFieldFormula) {
		this.calFieldFormula = calFieldFormula;
	}

	public String getAggregationFunction() {
		return aggregationFunction;
	}

	public void setAggregationFunction(String aggregationFunction) {
		this.aggregationFunction = aggregationFunction;
	}

}
