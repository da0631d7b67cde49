package com.brinorix.mi.web.service.schedule;

import java.io.Serializable;
import java.util.Date;

/**
 * Defines the generic structure of a schedule, and can be strongly typed
 * depending on the 'type code'.
 *
 */
public abstract class AdministrationSchedule implements Serializable {

	/**
	 * Fixed so that serialized instances stay readable after compatible field changes; changing it
	 * breaks reading older serialized data.
	 */
	private static final long serialVersionUID = 3181652629414016159L;

	private String scheduleTypeCode;
	private String scheduleTypeName;
	
	// The rest of the state defined here pertains to the persistent
	// form of the schedule
	
	private String scheduleUUID = null;
	private String parentScheduleUUID = null;
	private boolean scheduleActive = false;
	private String lastRunStatus = null;
	private String lastRunError = null;
	private Date lastRunDateTimeGMT = null;
	private Date nextRunDateTimeGMT = null;
	private String scheduleDescription = null;
	
	/**
	 * Protected so subclasses can reach it directly; holds the rule for when to run, apart from
	 * the last-run and next-run fields above.
	 */
	protected ScheduleFrequency frequency = null;
	
	/**
	 * Leaves the type code null until setScheduleTypeCode is called.
	 */
	public AdministrationSchedule() {
		
	}
	
	public AdministrationSchedule(String scheduleTypeCode) {
		this.scheduleTypeCode = scheduleTypeCode;
	}
	
	/**
	 * @return the scheduleTypeCode
	 */
	public String getScheduleTypeCode() {
		return scheduleTypeCode;
	}

	/**
	 * @param scheduleTypeCode the scheduleTypeCode to set
	 */
	public void setScheduleTypeCode(String scheduleTypeCode) {
		this.scheduleTypeCode = scheduleTypeCode;
	}
	
	/**
	 * @return the scheduleTypeName
	 */
	public String getScheduleTypeName() {
		return scheduleTypeName;
	}

	/**
	 * @param scheduleTypeName the scheduleTypeName to set
	 */
	public void setScheduleTypeName(String scheduleTypeName) {
		this.scheduleTypeName = scheduleTypeName;
	}

	/**
	 * @return the scheduleUUID
	 */
	public String getScheduleUUID() {
		return scheduleUUID;
	}

	/**
	 * @param scheduleUUID the scheduleUUID to set
	 */
	public void setScheduleUUID(String scheduleUUID) {
		this.scheduleUUID = scheduleUUID;
	}

	/**
	 * @return the parentScheduleUUID
	 */
	public String getParentScheduleUUID() {
		return parentScheduleUUID;
	}

	/**
	 * @param parentScheduleUUID the parentScheduleUUID to set
	 */
	public void setParentScheduleUUID(String parentScheduleUUID) {
		this.parentScheduleUUID = parentScheduleUUID;
	}

	/**
	 * @return the scheduleActive
	 */
	public boolean isScheduleActive() {
		return scheduleActive;
	}

	/**
	 * @param scheduleActive the scheduleActive to set
	 */
	public void setScheduleActive(boolean scheduleActive) {
		this.scheduleActive = scheduleActive;
	}

	/**
	 * @return the lastRunStatus
	 */
	public String getLastRunStatus() {
		return lastRunStatus;
	}

	/**
	 * @param lastRunStatus the lastRunStatus to set
	 */
	public void setLastRunStatus(String lastRunStatus) {
		this.lastRunStatus = lastRunStatus;
	}

	/**
	 * @return the lastRunError
	 */
	public String getLastRunError() {
		return lastRunError;
	}

	/**
	 * @param lastRunError the lastRunError to set
	 */
	public void setLastRunError(String lastRunError) {
		this.lastRunError = lastRunError;
	}

	/**
	 * @return the lastRunDateTimeGMT
	 */
	public Date getLastRunDateTimeGMT() {
		return lastRunDateTimeGMT;
	}

	/**
	 * @param lastRunDateTimeGMT the lastRunDateTimeGMT to set
	 */
	public void setLastRunDateTimeGMT(Date lastRunDateTimeGMT) {
		// Stores the caller's Date object itself, not a copy, so later changes to it alter this
		// schedule; the same holds for nextRunDateTimeGMT.
		this.lastRunDateTimeGMT = lastRunDateTimeGMT;
	}

	/**
	 * @return the nextRunDateTimeGMT
	 */
	public Date getNextRunDateTimeGMT() {
		return nextRunDateTimeGMT;
	}

	/**
	 * @param nextRunDateTimeGMT the nextRunDateTimeGMT to set
	 */
	public void setNextRunDateTimeGMT(Date nextRunDateTimeGMT) {
		this.nextRunDateTimeGMT = nextRunDateTimeGMT;
	}

	/**
	 * @return the scheduleDescription
	 */
	public String getScheduleDescription() {
		return scheduleDescription;
	}

	/**
	 * @param scheduleDescription the scheduleDescription to set
	 */
	public void setScheduleDescription(String scheduleDescription) {
		this.scheduleDescription = scheduleDescription;
	}

	/**
	 * @return the frequency
	 */
	public ScheduleFrequency getFrequency() {
		return frequency;
	}

	/**
	 * @param frequency the frequency to set
	 */
	public void setFrequency(ScheduleFrequency frequency) {
		this.frequency = frequency;
	}
}
