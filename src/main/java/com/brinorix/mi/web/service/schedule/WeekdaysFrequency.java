package com.brinorix.mi.web.service.schedule;

/**
 * Has no modifiable properties
 * 
 *
 */
public final class WeekdaysFrequency extends ScheduleFrequency {

	public static final String FREQ_TYPE_CODE = "WEEKDAYS";

	/**
	 * Only the type code is set; no code or unit is needed.
	 */
	public WeekdaysFrequency() {
		super(FREQ_TYPE_CODE);
	}
	
}
