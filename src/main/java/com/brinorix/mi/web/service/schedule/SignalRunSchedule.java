package com.brinorix.mi.web.service.schedule;

/**
 * Schedule tasks used to run signal detection
 * 
 *
 */
public class SignalRunSchedule extends AdministrationSchedule {

	private static final long serialVersionUID = -4748419252330590761L;

	public static final String SCHED_TYPE_CODE = "SIGNALSDCR";
	
	// The UUID of the signal job publish row this schedule runs
	
	private String signalJobPublishUUID;
	
	public SignalRunSchedule() {
		// Chains to the full constructor, so the type code is set even without a UUID.
		this(null);
	}
	
	public SignalRunSchedule(String signalJobPublishUUID) {
		this(SCHED_TYPE_CODE, signalJobPublishUUID);
	}
	
	/**
	 * Lets subclasses supply their own type code while sharing the publish UUID field.
	 */
	protected SignalRunSchedule(String scheduleTypeCode, String signalJobPublishUUID) {
		super(scheduleTypeCode);
		this.signalJobPublishUUID = signalJobPublishUUID;
	}

	/**
	 * @return the signalJobPublishUUID
	 */
	public String getSignalJobPublishUUID() {
		return signalJobPublishUUID;
	}

	/**
	 * @param signalJobPublishUUID the signalJobPublishUUID to set
	 */
	public void setSignalJobPublishUUID(String signalJobPublishUUID) {
		this.signalJobPublishUUID = signalJobPublishUUID;
	}
}
