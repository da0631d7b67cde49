/*
 * A plain bean with a report's id, name and description; the request's report field carries one in
 * and the response's reports array carries lists back, with any unset field left null.
 */
package com.brinorix.mi.web.service;

/**
 * A report as the administration calls list it.
 */
public class AdministrationReport {

	private Integer reportId;
	private String reportName;
	private String reportDescription;

	public Integer getReportId() {
		return reportId;
	}

	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getReportDescription() {
		return reportDescription;
	}

	public void setReportDescription(String reportDescription) {
		this.reportDescription = reportDescription;
	}
}
