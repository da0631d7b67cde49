/*
 * Bundles one remoteAdministrationCall. loginId and password authenticate the caller, function
 * selects the operation, and the other fields are its possible inputs; a field that is not set
 * stays null. The request travels as a bean mapped in ServiceSoapBindingStub, so Axis carries it
 * through its getter and setter pairs, and the beans it nests are registered in that same list.
 */
package com.brinorix.mi.web.service;

import com.brinorix.mi.web.service.schedule.AdministrationSchedule;
import java.util.Map;

/**
 * An administration call: the caller's credentials, the function to run and its arguments.
 */
public class AdministrationServiceRequest {

	private String loginId;
	private String password;
	/**
	 * There are two ways to give the org: orgId as a number and orgRef as text.
	 */
	private Integer orgId;
	private String orgRef;
	private String function;
	/**
	 * The response carries the same two session fields, so values from an earlier answer can be
	 * sent back here.
	 */
	private String sessionId;
	private String loginSessionId;
	/**
	 * query is text and parameters are its values as strings; the rows of a query answer come back
	 * in the response's queryResults.
	 */
	private String query;
	private String[] parameters;
	private Integer reportId;
	private Integer dashboardTabId;
	private Integer retrospectiveDays;
	private AdministrationPerson person;
	private AdministrationClientOrg client;
	private AdministrationGroup group;
	private AdministrationReport report;
	private PersonFavourite favourite;
	/**
	 * The field is declared as AdministrationSchedule, so the subclass actually set decides which
	 * registered type Axis writes, for example ReportBroadcastSchedule.
	 */
	private AdministrationSchedule schedule;
	/**
	 * Map is not in the BEANS list, so this field relies on Axis's built-in map mapping.
	 */
	private Map<String, String> roleFunctionList;
	/**
	 * Raw bytes, which Axis sends as base64Binary in the SOAP body.
	 */
	private byte[] binaryData;
	private AdministrationCacheCommand[] cacheCommands;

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

	public String getOrgRef() {
		return orgRef;
	}

	public void setOrgRef(String orgRef) {
		this.orgRef = orgRef;
	}

	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	public String getSessionId() {
		return sessionId;
	}

	public void setSessionId(String sessionId) {
		this.sessionId = sessionId;
	}

	public String getLoginSessionId() {
		return loginSessionId;
	}

	public void setLoginSessionId(String loginSessionId) {
		this.loginSessionId = loginSessionId;
	}

	public String getQuery() {
		return query;
	}

	public void setQuery(String query) {
		this.query = query;
	}

	public String[] getParameters() {
		return parameters;
	}

	public void setParameters(String[] parameters) {
		this.parameters = parameters;
	}

	public Integer getReportId() {
		return reportId;
	}

	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}

	public Integer getDashboardTabId() {
		return dashboardTabId;
	}

	public void setDashboardTabId(Integer dashboardTabId) {
		this.dashboardTabId = dashboardTabId;
	}

	public Integer getRetrospectiveDays() {
		return retrospectiveDays;
	}

	public void setRetrospectiveDays(Integer retrospectiveDays) {
		this.retrospectiveDays = retrospectiveDays;
	}

	public AdministrationPerson getPerson() {
		return person;
	}

	public void setPerson(AdministrationPerson person) {
		this.person = person;
	}

	public AdministrationClientOrg getClient() {
		return client;
	}

	public void setClient(AdministrationClientOrg client) {
		this.client = client;
	}

	public AdministrationGroup getGroup() {
		return group;
	}

	public void setGroup(AdministrationGroup group) {
		this.group = group;
	}

	public AdministrationReport getReport() {
		return report;
	}

	public void setReport(AdministrationReport report) {
		this.report = report;
	}

	public PersonFavourite getFavourite() {
		return favourite;
	}

	public void setFavourite(PersonFavourite favourite) {
		this.favourite = favourite;
	}

	public AdministrationSchedule getSchedule() {
		return schedule;
	}

	public void setSchedule(AdministrationSchedule schedule) {
		this.schedule = schedule;
	}

	public Map<String, String> getRoleFunctionList() {
		return roleFunctionList;
	}

	public void setRoleFunctionList(Map<String, String> roleFunctionList) {
		this.roleFunctionList = roleFunctionList;
	}

	public byte[] getBinaryData() {
		return binaryData;
	}

	public void setBinaryData(byte[] binaryData) {
		this.binaryData = binaryData;
	}

	public AdministrationCacheCommand[] getCacheCommands() {
		return cacheCommands;
	}

	public void setCacheCommands(AdministrationCacheCommand[] cacheCommands) {
		this.cacheCommands = cacheCommands;
	}
}
