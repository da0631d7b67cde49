/*
 * Carries the seven text attributes of one chart field, which ChartDataGenerator fills column by
 * column from a report row; it has no logic beyond its accessors.
 */
package com.zaldetra.bhd.smartreporting.dto;

/**
 * No equals or hashCode override, so sets of ChartField compare instances by identity.
 */
public class ChartField {

	private String datatype;
	private String outputLocation;
	/**
	 * Read and written through getAxisLcation and setAxisLcation.
	 */
	private String axisLocation;
	private String shortDescription;
	private String fieldType;
	private String columnName;
	private String columnHeading;
	

	public String getDatatype() {
		return datatype;
	}

	public void setDatatype(String datatype) {
		this.datatype = datatype;
	}

	public String getOutputLocation() {
		return outputLocation;
	}

	public void setOutputLocation(String outputLocation) {
		this.outputLocation = outputLocation;
	}

	public String getAxisLcation() {
		return axisLocation;
	}

	public void setAxisLcation(String axisLcation) {
		this.axisLocation = axisLcation;
	}

	public String getShortDescription() {
		return shortDescription;
	}

	public void setShortDescription(String shortDescription) {
		this.shortDescription = shortDescription;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

	public String getColumnName() {
		return columnName;
	}

	public void setColumnName(String columnName) {
		this.columnName = columnName;
	}

	public String getColumnHeading() {
		return columnHeading;
	}

	public void setColumnHeading(String columnHeading) {
		this.columnHeading = columnHeading;
	}

	/**
	 * Lists five of the seven fields; columnName and columnHeading are left out of the text.
	 */
	@Override
	public String toString() {
		return "ChartField [datatype=" + datatype + ", outputLocation=" + outputLocation + ", axisLocation=" + axisLocation + ", shortDescription="
				+ shortDescription + ", fieldType=" + fieldType + "]";
	}

}
