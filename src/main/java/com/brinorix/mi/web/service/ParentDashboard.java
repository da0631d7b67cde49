/*
 * Id and name of one parent dashboard; the response carries one in parentDashboard or a list in
 * parentDashboards.
 */
package com.brinorix.mi.web.service;

/**
 * A parent dashboard of a user's tabs.
 */
public class ParentDashboard {

	private Integer dashboardId;
	private String dashboardName;

	public Integer getDashboardId() {
		return dashboardId;
	}

	public void setDashboardId(Integer dashboardId) {
		this.dashboardId = dashboardId;
	}

	public String getDashboardName() {
		return dashboardName;
	}

	public void setDashboardName(String dashboardName) {
		this.dashboardName = dashboardName;
	}
}
