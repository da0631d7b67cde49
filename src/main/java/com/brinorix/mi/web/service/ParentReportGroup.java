/*
 * Id and name of a parent tab, returned as an array in
 * AdministrationServiceResponse.parentReportGroups beside the plain tabs in reportGroups.
 */
package com.brinorix.mi.web.service;

/**
 * A parent tab that holds sub-tabs.
 */
public class ParentReportGroup {

	private Integer parentReportGroupId;
	private String parentReportGroupName;

	public Integer getParentReportGroupId() {
		return parentReportGroupId;
	}

	public void setParentReportGroupId(Integer parentReportGroupId) {
		this.parentReportGroupId = parentReportGroupId;
	}

	public String getParentReportGroupName() {
		return parentReportGroupName;
	}

	public void setParentReportGroupName(String parentReportGroupName) {
		this.parentReportGroupName = parentReportGroupName;
	}
}
