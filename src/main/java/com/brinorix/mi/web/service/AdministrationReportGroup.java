/*
 * Id and name of one tab, returned in AdministrationServiceResponse.reportGroups;
 * ParentReportGroup describes the parent tabs.
 */
package com.brinorix.mi.web.service;

/**
 * A tab (report group) of a user.
 */
public class AdministrationReportGroup {

	private Integer reportGroupId;
	private String reportGroupName;

	public Integer getReportGroupId() {
		return reportGroupId;
	}

	public void setReportGroupId(Integer reportGroupId) {
		this.reportGroupId = reportGroupId;
	}

	public String getReportGroupName() {
		return reportGroupName;
	}

	public void setReportGroupName(String reportGroupName) {
		this.reportGroupName = reportGroupName;
	}
}
