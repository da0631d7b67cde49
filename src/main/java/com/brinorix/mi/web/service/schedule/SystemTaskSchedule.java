/*
 * Schedule subtype with no fields of its own; its constructor stamps the SYSTEMTASK type code onto
 * the base schedule.
 */
package com.brinorix.mi.web.service.schedule;

/**
 * Individual schedule task
 * 
 *
 */
public class SystemTaskSchedule extends AdministrationSchedule {

	private static final long serialVersionUID = -8778277641988930018L;

	public static final String SCHED_TYPE_CODE = "SYSTEMTASK";

	public SystemTaskSchedule() {
		super(SCHED_TYPE_CODE);
	}
	
}
