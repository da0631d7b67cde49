package com.brinorix.mi.web.service.schedule;

/**
 * Schedule tasks used to run the analysis step in the
 * signal detection process
 * 
 *
 */
public class SignalAnalysisSubTaskSchedule extends SignalRunSchedule {
	
	private static final long serialVersionUID = 1386959123992683640L;

	/**
	 * Passes its own type code up, replacing the signal run code while keeping the publish UUID.
	 */
	public static final String SCHED_TYPE_CODE = "SIGNALSANALYSIS";

	public SignalAnalysisSubTaskSchedule() {
		this(null);
	}
	
	public SignalAnalysisSubTaskSchedule(String signalJobPublishUUID) {
		super(SCHED_TYPE_CODE, signalJobPublishUUID);
	}

}
