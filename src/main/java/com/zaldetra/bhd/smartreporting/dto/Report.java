package com.zaldetra.bhd.smartreporting.dto;

import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Metadata of one report, written to reportmeta.json as a Gson list and read back to build its dashboard.
 */
public class Report {

	private int id;
	private String name;
	private String type;
	private String sql;
	private String category;
	private String subcategory;
	private String reportDesc;
	private String reportDesign;
	private Set<Filter> filters;
	private Set<Chart> charts;
	private Map<String, String> columnMap;
	private Map<String, String> calColumnMappings;
	private Set<ReportField> reportField;
	private Map<Integer, List<String>> refFieldNames;
	private Map<String, String> pivotAdditionalInfo;
	private List<String> timestampFields;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getSql() {
		return sql;
	}

	public void setSql(String sql) {
		this.sql = sql;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubcategory() {
		return subcategory;
	}

	public void setSubcategory(String subcategory) {
		this.subcategory = subcategory;
	}

	public String getReportDesc() {
		return reportDesc;
	}

	public void setReportDesc(String reportDesc) {
		this.reportDesc = reportDesc;
	}

	public String getReportDesign() {
		return reportDesign;
	}

	public void setReportDesign(String reportDesign) {
		this.reportDesign = reportDesign;
	}

	public Set<Filter> getFilters() {
		return filters;
	}

	public void setFilters(Set<Filter> filters) {
		this.filters = filters;
	}

	public Set<Chart> getCharts() {
		return charts;
	}

	public void setCharts(Set<Chart> charts) {
		this.charts = charts;
	}

	public Map<String, String> getColumnMap() {
		return columnMap;
	}

	public void setColumnMap(Map<String, String> columnMap) {
		this.columnMap = columnMap;
	}

	public Map<String, String> getCalColumnMappings() {
		return calColumnMappings;
	}

	public void setCalColumnMappings(Map<String, String> calColumnMappings) {
		this.calColumnMappings = calColumnMappings;
	}

	public Set<ReportField> getReportField() {
		return reportField;
	}

	public void setReportField(Set<ReportField> reportField) {
		this.reportField = reportField;
	}

	public Map<Integer, List<String>> getRefFieldNames() {
		return refFieldNames;
	}

	public void setRefFieldNames(Map<Integer, List<String>> refFieldNames) {
		this.refFieldNames = refFieldNames;
	}

	public Map<String, String> getPivotAdditionalInfo() {
		return pivotAdditionalInfo;
	}

	public void setPivotAdditionalInfo(Map<String, String> pivotAdditionalInfo) {
		this.pivotAdditionalInfo = pivotAdditionalInfo;
	}

	public List<String> getTimestampFields() {
		return timestampFields;
	}

	public void setTimestampFields(List<String> timestampFields) {
		this.timestampFields = timestampFields;
	}
}
