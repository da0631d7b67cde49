package com.brinorix.mi.web.service;

/**
 * A value for one report filter sent with a report request.
 */
public class ReportFilter {

	private Integer filterId;
	private String dataValue;

	public Integer getFilterId() {
		return filterId;
	}

	public void setFilterId(Integer filterId) {
		this.filterId = filterId;
	}

	public String getDataValue() {
		return dataValue;
	}

	public void setDataValue(String dataValue) {
		this.dataValue = dataValue;
	}
}
