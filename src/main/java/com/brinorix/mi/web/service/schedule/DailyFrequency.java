/*
 * Frequency variant whose only state is the DAILY type code given to its superclass.
 */
package com.brinorix.mi.web.service.schedule;

/**
 * Has no modifiable properties
 * 
 *
 */
public final class DailyFrequency extends ScheduleFrequency {
	
	public static final String FREQ_TYPE_CODE = "DAILY";
	
	public DailyFrequency() {
		super(FREQ_TYPE_CODE);
	}
	
}
