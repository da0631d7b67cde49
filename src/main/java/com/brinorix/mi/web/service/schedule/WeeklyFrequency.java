/*
 * Weekly frequency keeping a day-of-week name in frequencyCode and its position in the inherited
 * dayOrdinals list in frequencyUnit.
 */
package com.brinorix.mi.web.service.schedule;

/**
 * Has only a day of week modifier
 * 
 *
 */
public final class WeeklyFrequency extends ScheduleFrequency {

	public static final String FREQ_TYPE_CODE = "WEEKLY";
	
	public WeeklyFrequency() {
		super(FREQ_TYPE_CODE);
	}
	
	public WeeklyFrequency(String dayOfWeek) {
		super(FREQ_TYPE_CODE);
		this.setDayOfWeek(dayOfWeek);
	}
	
	public void setDayOfWeek(String dayOfWeek) {
		// Null or empty clears both fields together, so the code and unit stay in step.
		if (dayOfWeek == null || dayOfWeek.isEmpty()) {
			this.frequencyCode = null;
			this.frequencyUnit= null;
		} else {
			this.frequencyCode = dayOfWeek;
			// indexOf yields -1 for a name absent from dayOrdinals, while the name itself is still
			// stored.
			this.frequencyUnit = dayOrdinals.indexOf(dayOfWeek);
		}
	}
	
	public String getDayOfWeek() {
		if (frequencyCode != null) {
			return String.valueOf(frequencyCode);
		} else {
			return null;
		}
	}
}
