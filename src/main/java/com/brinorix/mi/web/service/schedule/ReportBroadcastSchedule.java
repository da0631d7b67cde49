package com.brinorix.mi.web.service.schedule;

import com.brinorix.mi.web.service.Condition;

import java.util.Date;

/**
 * Schedule tasks used to publish a report to one or many
 * recipients over a specific time period
 * 
 *
 */
public class ReportBroadcastSchedule extends AdministrationSchedule {

	private static final long serialVersionUID = -3899741409966288070L;

	public static final String SCHED_TYPE_CODE = "REPORTBROADCAST";
	
	private Integer reportId;
	/**
	 * Recipient ids; the array is stored and returned as the same object, so changes made by
	 * either side show through.
	 */
	private Integer[] recipients = null;
	/**
	 * A single group id, unlike the per-recipient array above.
	 */
	private Integer failureNotificationGroup = null; // notification group for failures
	
	private String subject = null; // email subject
	/**
	 * Nullable, so it can be true, false or unset.
	 */
	private Boolean appendDate = null; // append date to email subject line
	private String bodyText = null; // email body text
	/**
	 * Accepts any string; no set of allowed values is checked here.
	 */
	private String format = null;
	/**
	 * Like recipients, this array is held by reference, not copied.
	 */
	private Condition [] conditionList = null; // conditions that limit the outputs produced by the schedule
	
	/**
	 * Both dates may be null and are stored as given.
	 */
	private Date broadcastStartDate = null; // start date from which broadcast should begin
	private Date broadcastEndDate = null; // end date, when broadcast should finish
	
	/**
	 * Sets only the type code; every other field starts null and is filled in through the setters.
	 */
	public ReportBroadcastSchedule() {
		super(SCHED_TYPE_CODE);
	}

	/**
	 * @return the reportId
	 */
	public Integer getReportId() {
		return reportId;
	}

	/**
	 * @return the recipients
	 */
	public Integer[] getRecipients() {
		return recipients;
	}

	/**
	 * @return the subject
	 */
	public String getSubject() {
		return subject;
	}

	/**
	 * @return the appendDate
	 */
	public Boolean getAppendDate() {
		return appendDate;
	}

	/**
	 * @return the bodyText
	 */
	public String getBodyText() {
		return bodyText;
	}

	/**
	 * @return the format
	 */
	public String getFormat() {
		return format;
	}

	/**
	 * @return the conditionList
	 */
	public Condition[] getConditionList() {
		return conditionList;
	}
	
	/**
	 * @return the failureNotificationGroup
	 */
	public Integer getFailureNotificationGroup() {
		return failureNotificationGroup;
	}
	
	/**
	 * @return the broadcastStartDate
	 */
	public Date getBroadcastStartDate() {
		return broadcastStartDate;
	}

	/**
	 * @return the broadcastEndDate
	 */
	public Date getBroadcastEndDate() {
		return broadcastEndDate;
	}

	/**
	 * @param reportId the reportId to set
	 */
	public void setReportId(Integer reportId) {
		this.reportId = reportId;
	}

	/**
	 * @param recipients the recipients to set
	 */
	public void setRecipients(Integer[] recipients) {
		this.recipients = recipients;
	}
	
	/**
	 * @param failureNotificationGroup the failureNotificationGroup to set
	 */
	public void setFailureNotificationGroup(Integer failureNotificationGroup) {
		this.failureNotificationGroup = failureNotificationGroup;
	}

	/**
	 * @param subject the subject to set
	 */
	public void setSubject(String subject) {
		this.subject = subject;
	}

	/**
	 * @param appendDate the appendDate to set
	 */
	public void setAppendDate(Boolean appendDate) {
		this.appendDate = appendDate;
	}

	/**
	 * @param bodyText the bodyText to set
	 */
	public void setBodyText(String bodyText) {
		this.bodyText = bodyText;
	}

	/**
	 * @param format the format to set
	 */
	public void setFormat(String format) {
		this.format = format;
	}

	/**
	 * @param conditionList the conditionList to set
	 */
	public void setConditionList(Condition[] conditionList) {
		this.conditionList = conditionList;
	}
	
	/**
	 * @param broadcastStartDate the broadcastStartDate to set
	 */
	public void setBroadcastStartDate(Date broadcastStartDate) {
		this.broadcastStartDate = broadcastStartDate;
	}

	/**
	 * @param broadcastEndDate the broadcastEndDate to set
	 */
	public void setBroadcastEndDate(Date broadcastEndDate) {
		this.broadcastEndDate = broadcastEndDate;
	}
	
}
