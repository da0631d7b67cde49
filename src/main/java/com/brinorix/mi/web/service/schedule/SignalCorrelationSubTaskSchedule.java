package com.brinorix.mi.web.service.schedule;

/**
* Schedule tasks used to run correlations
* in the signal detection process
* 
*
*/
public class SignalCorrelationSubTaskSchedule extends SignalRunSchedule {

	private static final long serialVersionUID = -4563613117392506841L;
	
	/**
	 * Passes its own type code up, replacing the signal run code while keeping the publish UUID.
	 */
	public static final String SCHED_TYPE_CODE = "SIGNALSCORRELATION";
	
	public SignalCorrelationSubTaskSchedule() {
		this(null);
	}
	
	public SignalCorrelationSubTaskSchedule(String signalJobPublishUUID) {
		super(SCHED_TYPE_CODE, signalJobPublishUUID);
	}
}
