package com.brinorix.mi.web.service.schedule;

/**
 * Schedule tasks used to run cleanups
 * in the signal detection process
 *
 */
public class SignalCleanupSubTaskSchedule extends SignalRunSchedule {

	private static final long serialVersionUID = -1934070266164532732L;

	/**
	 * Passes its own type code up, replacing the signal run code while keeping the publish UUID.
	 */
	public static final String SCHED_TYPE_CODE = "SIGNALSCLEANUP";
	
	public SignalCleanupSubTaskSchedule() {
		this(null);
	}
	
	public SignalCleanupSubTaskSchedule(String signalJobPublishUUID) {
		super(SCHED_TYPE_CODE, signalJobPublishUUID);
	}
	
}
