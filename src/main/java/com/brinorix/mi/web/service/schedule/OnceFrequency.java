/*
 * Frequency variant that holds only the ONCE type code, set through the superclass constructor.
 */
package com.brinorix.mi.web.service.schedule;

/**
 * Has no modifiable properties
 * 
 *
 */
public final class OnceFrequency extends ScheduleFrequency {

	public static final String FREQ_TYPE_CODE = "ONCE";
	
	public OnceFrequency() {
		super(FREQ_TYPE_CODE);
	}

}
