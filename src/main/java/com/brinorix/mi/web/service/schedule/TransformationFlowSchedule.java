/*
 * Serializable schedule record for a transformation run. It adds a transformation id, success
 * recipients, a failure notification group and a start/end date window to the base schedule, and
 * its constructor fixes the type code to TRANSFORMATIONFLOW. The accessors store and return the
 * given references unchanged and without validation.
 */
package com.brinorix.mi.web.service.schedule;

import java.util.Date;

/**
 * Schedule tasks used to run transformation / data change tasks
 * 
 *
 */
public class TransformationFlowSchedule extends AdministrationSchedule {

	private static final long serialVersionUID = 1265249406354600077L;

	public static final String SCHED_TYPE_CODE = "TRANSFORMATIONFLOW";
	
	/**
	 * Has no explicit initializer, but as an object reference it still starts null like the fields
	 * below.
	 */
	private Integer transformationId;
	/**
	 * Ids to notify on success; null means none set, which differs from an empty array.
	 */
	private Integer[] successNotifyRecipients = null;
	private Integer failureNotificationGroup = null; // notification group for failures
	private Date scheduleStartDate = null; // start date from which the schedule should begin
	private Date scheduleEndDate = null; // end date, when the schedule should finish

	public TransformationFlowSchedule() {
		super(SCHED_TYPE_CODE);
	}

	public Integer getTransformationId() {
		return transformationId;
	}

	public void setTransformationId(Integer transformationId) {
		this.transformationId = transformationId;
	}

	public Integer[] getSuccessNotifyRecipients() {
		return successNotifyRecipients;
	}

	public void setSuccessNotifyRecipients(Integer[] successNotifyRecipients) {
		this.successNotifyRecipients = successNotifyRecipients;
	}

	public Integer getFailureNotificationGroup() {
		return failureNotificationGroup;
	}

	public void setFailureNotificationGroup(Integer failureNotificationGroup) {
		this.failureNotificationGroup = failureNotificationGroup;
	}

	public Date getScheduleStartDate() {
		return scheduleStartDate;
	}

	public void setScheduleStartDate(Date scheduleStartDate) {
		this.scheduleStartDate = scheduleStartDate;
	}

	public Date getScheduleEndDate() {
		return scheduleEndDate;
	}

	public void setScheduleEndDate(Date scheduleEndDate) {
		this.scheduleEndDate = scheduleEndDate;
	}

	
}
