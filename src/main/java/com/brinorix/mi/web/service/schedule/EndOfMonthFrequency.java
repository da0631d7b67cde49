/*
 * Frequency variant that holds nothing but the ENDOFMONTH type code handed to its superclass.
 */
package com.brinorix.mi.web.service.schedule;

/**
 * Has no modifiable properties
 * 
 *
 */
public final class EndOfMonthFrequency extends ScheduleFrequency {
	
	public static final String FREQ_TYPE_CODE = "ENDOFMONTH";
	
	public EndOfMonthFrequency() {
		super(FREQ_TYPE_CODE);
	}
}
