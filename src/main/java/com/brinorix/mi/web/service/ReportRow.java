package com.brinorix.mi.web.service;

/**
 * One row of a query answer, each column as text; a SQL NULL stays null.
 */
public class ReportRow {

	private String[] dataValue;

	public String[] getDataValue() {
		return dataValue;
	}

	public void setDataValue(String[] dataValue) {
		this.dataValue = dataValue;
	}
}
