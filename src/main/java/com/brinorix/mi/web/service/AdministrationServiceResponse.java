/*
 * Carries the result of one remoteAdministrationCall or addColumnToViews back to the caller.
 * statusCode and errorCode report the outcome. The other fields are slots for what the called
 * function returns: single fields hold one object and arrays hold lists, and any slot the server
 * does not fill stays null. Every nested type must be in ServiceSoapBindingStub.BEANS for Axis to
 * deserialize it, and the getter and setter names fix the element names on the wire.
 */
package com.brinorix.mi.web.service;

import com.brinorix.mi.web.service.schedule.AdministrationSchedule;

/**
 * Answer to an administration call: SUCCESS or FAILURE with an error code (WebserviceException), and what the function returns.
 */
public class AdministrationServiceResponse {

	/**
	 * The status is plain text, so callers compare strings.
	 */
	private String statusCode;
	/**
	 * An Integer that stays null when the server sends no code; the example turns a code into text
	 * with WebserviceException.getErrorString.
	 */
	private Integer errorCode;
	/**
	 * These echo the request's two session fields.
	 */
	private String sessionId;
	private String loginSessionId;
	private String[] messages;
	/**
	 * Holds one ReportRow per result row, with each row's columns as strings.
	 */
	private ReportRow[] queryResults;
	private AdministrationPerson person;
	private AdministrationPerson[] people;
	private AdministrationClientOrg client;
	private AdministrationClientOrg[] clients;
	private AdministrationGroup group;
	private AdministrationGroup[] groups;
	private AdministrationRole[] roles;
	private AdministrationReport[] reports;
	private AdministrationReportGroup[] reportGroups;
	private ParentReportGroup[] parentReportGroups;
	private ParentDashboard parentDashboard;
	private ParentDashboard[] parentDashboards;
	/**
	 * The lower-case f in this field and in its getter and setter makes the property name, and so
	 * the element name, personfavourites; renaming them changes what Axis expects on the wire.
	 */
	private PersonFavourite[] personfavourites;
	/**
	 * Each attachment holds a key, a MIME type and the bytes.
	 */
	private ReportBinaryObject[] binaryAttachments;
	/**
	 * Schedules are typed as the base AdministrationSchedule; with RPC/encoded each element comes
	 * back as the registered subclass its xsi:type names, which is why the example can cast its
	 * frequency to WeeklyFrequency.
	 */
	private AdministrationSchedule schedule;
	private AdministrationSchedule[] schedules;

	public String getStatusCode() {
		return statusCode;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public Integer getErrorCode() {
		return errorCode;
	}

	public void setErrorCode(Integer errorCode) {
		this.errorCode = errorCode;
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

	public String[] getMessages() {
		return messages;
	}

	public void setMessages(String[] messages) {
		this.messages = messages;
	}

	public ReportRow[] getQueryResults() {
		return queryResults;
	}

	public void setQueryResults(ReportRow[] queryResults) {
		this.queryResults = queryResults;
	}

	public AdministrationPerson getPerson() {
		return person;
	}

	public void setPerson(AdministrationPerson person) {
		this.person = person;
	}

	public AdministrationPerson[] getPeople() {
		return people;
	}

	public void setPeople(AdministrationPerson[] people) {
		this.people = people;
	}

	public AdministrationClientOrg getClient() {
		return client;
	}

	public void setClient(AdministrationClientOrg client) {
		this.client = client;
	}

	public AdministrationClientOrg[] getClients() {
		return clients;
	}

	public void setClients(AdministrationClientOrg[] clients) {
		this.clients = clients;
	}

	public AdministrationGroup getGroup() {
		return group;
	}

	public void setGroup(AdministrationGroup group) {
		this.group = group;
	}

	public AdministrationGroup[] getGroups() {
		return groups;
	}

	public void setGroups(AdministrationGroup[] groups) {
		this.groups = groups;
	}

	public AdministrationRole[] getRoles() {
		return roles;
	}

	public void setRoles(AdministrationRole[] roles) {
		this.roles = roles;
	}

	public AdministrationReport[] getReports() {
		return reports;
	}

	public void setReports(AdministrationReport[] reports) {
		this.reports = reports;
	}

	public AdministrationReportGroup[] getReportGroups() {
		return reportGroups;
	}

	public void setReportGroups(AdministrationReportGroup[] reportGroups) {
		this.reportGroups = reportGroups;
	}

	public ParentReportGroup[] getParentReportGroups() {
		return parentReportGroups;
	}

	public void setParentReportGroups(ParentReportGroup[] parentReportGroups) {
		this.parentReportGroups = parentReportGroups;
	}

	public ParentDashboard getParentDashboard() {
		return parentDashboard;
	}

	public void setParentDashboard(ParentDashboard parentDashboard) {
		this.parentDashboard = parentDashboard;
	}

	public ParentDashboard[] getParentDashboards() {
		return parentDashboards;
	}

	public void setParentDashboards(ParentDashboard[] parentDashboards) {
		this.parentDashboards = parentDashboards;
	}

	public PersonFavourite[] getPersonfavourites() {
		return personfavourites;
	}

	public void setPersonfavourites(PersonFavourite[] personfavourites) {
		this.personfavourites = personfavourites;
	}

	public ReportBinaryObject[] getBinaryAttachments() {
		return binaryAttachments;
	}

	public void setBinaryAttachments(ReportBinaryObject[] binaryAttachments) {
		this.binaryAttachments = binaryAttachments;
	}

	public AdministrationSchedule getSchedule() {
		return schedule;
	}

	public void setSchedule(AdministrationSchedule schedule) {
		this.schedule = schedule;
	}

	public AdministrationSchedule[] getSchedules() {
		return schedules;
	}

	public void setSchedules(AdministrationSchedule[] schedules) {
		this.schedules = schedules;
	}
}
