/*
 * Carries one remoteReportCall. loginId and password authenticate the caller, reportRequest and
 * reportId choose what is asked, and filters supply filter values. The class is in
 * ServiceSoapBindingStub.BEANS, along with ReportFilter for the array's elements.
 */
package com.brinorix.mi.web.service;

/**
 * A report service call: reportRequest names what is asked for (HTML, SCHEMA) of reportId.
 */
public class ReportServiceRequest {

	private String loginId;
	private String password;
	private Integer orgId;
	/**
	 * A second pair of credentials, separate from loginId and password.
	 */
	private String reportUserId;
	private String reportUserPassword;
	private String reportRequest;
	private Integer reportId;
	/**
	 * The client is given as reference text here, beside the numeric orgId.
	 */
	private String reportClientReferenceId;
	/**
	 * Holds one ReportFilter per filter, with its value as text.
	 */
	private ReportFilter[] filters;

	public String getLoginId() {
		return loginId;
	}

	public void setLoginId(String loginId) {
		this.loginId = loginId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Integer getOrgId() {
		return orgId;
	}

	public void setOrgId(Integer orgId) {
		this.orgId = orgId;
	}

	public String getReportUserId() {
		return reportUserId;
	}

	public void setReportUserId(String reportUserId) {
		this.reportUserId = reportUserId;
	}

	public String getReportUserPassword() {
		return reportUserPassword;
	}

	public void setReportUserPassword(String reportUserPassword) {
		this.reportUserPassword = reportUserPassword;
	}

	public String getReportRequest() {
		return reportRequest;
	}

	public void setReportRequest(String reportRequest) {
		this.reportRequest = reportRequest;
	}

	public Integer getReportId() {
		return reportId;
	}

	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}

	public String getReportClientReferenceId() {
		return reportClientReferenceId;
	}

	public void setReportClientReferenceId(String reportClientReferenceId) {
		this.reportClientReferenceId = reportClientReferenceId;
	}

	public ReportFilter[] getFilters() {
		return filters;
	}

	public void setFilters(ReportFilter[] filters) {
		this.filters = filters;
	}
}
