/*
 * Holds one report row for OpenCSV, with eight fields bound either by header name or by position 0
 * to 7; which annotation applies depends on the mapping strategy the caller uses. It has no logic
 * beyond its accessors.
 */
package com.zaldetra.bhd.smartreporting.dto;

import com.opencsv.bean.CsvBindByName;
import com.opencsv.bean.CsvBindByPosition;

public class ReportCsv {

	/**
	 * For positional binding, the position annotations decide column order, not the order of
	 * declarations or accessors.
	 */
	@CsvBindByName(column = "name")
	@CsvBindByPosition(position = 0)
	private String name;

	/**
	 * Bound as an int, so the id cell must hold a whole number. It sits at position 1, though the
	 * accessors list it first.
	 */
	@CsvBindByName(column = "id")
	@CsvBindByPosition(position = 1)
	private int id;

	@CsvBindByName(column = "category")
	@CsvBindByPosition(position = 2)
	private String category;

	@CsvBindByName(column = "subCategory")
	@CsvBindByPosition(position = 3)
	private String subCategory;

	@CsvBindByName(column = "lastPublishedUser")
	@CsvBindByPosition(position = 4)
	private String lastPublishedUser;

	@CsvBindByName(column = "chartType")
	@CsvBindByPosition(position = 5)
	private String chartType;

	/**
	 * Kept as text; the publish date is not parsed here.
	 */
	@CsvBindByName(column = "publishDate")
	@CsvBindByPosition(position = 6)
	private String publishDate;

	@CsvBindByName(column = "externalAccessCode")
	@CsvBindByPosition(position = 7)
	private String externalAccessCode;

	
	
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
	
	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getSubCategory() {
		return subCategory;
	}

	public void setSubCategory(String subCategory) {
		this.subCategory = subCategory;
	}

	public String getLastPublishedUser() {
		return lastPublishedUser;
	}

	public void setLastPublishedUser(String lastPublishedUser) {
		this.lastPublishedUser = lastPublishedUser;
	}

	public String getChartType() {
		return chartType;
	}

	public void setChartType(String chartType) {
		this.chartType = chartType;
	}

	public String getPublishDate() {
		return publishDate;
	}

	public void setPublishDate(String publishDate) {
		this.publishDate = publishDate;
	}

	public String getExternalAccessCode() {
		return externalAccessCode;
	}

	public void setExternalAccessCode(String externalAccessCode) {
		this.externalAccessCode = externalAccessCode;
	}

}
