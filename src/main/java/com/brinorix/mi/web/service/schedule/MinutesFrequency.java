package com.brinorix.mi.web.service.schedule;

/**
 * Has the number of minutes as its only property
 * 
 *
 */
public final class MinutesFrequency extends ScheduleFrequency {
		
	public static final String FREQ_TYPE_CODE = "MINUTES";
	
	public MinutesFrequency() {
		super(FREQ_TYPE_CODE);
	}

	public MinutesFrequency(Integer minutes) {
		super(FREQ_TYPE_CODE);
		this.setMinutes(minutes);
	}
	
	/**
	 * @param minutes the minutes to set
	 */
	public void setMinutes(Integer minutes) {
		// Stored as given; null, zero or negative values are not rejected here.
		this.frequencyUnit = minutes;
	}

	/**
	 * @return the minutes
	 */
	public Integer getMinutes() {
		return frequencyUnit;
	}
	
}
