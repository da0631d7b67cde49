package com.brinorix.mi.web.service.schedule;

/**
 * Has a week of the fortnight, and a day of the week, which has
 * the same behaviour as weekly.
 * 
 *
 */
public final class FortnightlyFrequency extends ScheduleFrequency {
	
	public static final String FREQ_TYPE_CODE = "FORTNIGHTLY";
	
	public FortnightlyFrequency() {
		super(FREQ_TYPE_CODE);
	}
	
	public FortnightlyFrequency(String weekOfFortnight, String dayOfWeek) {
		super(FREQ_TYPE_CODE);
		this.setWeekOfFortnight(weekOfFortnight);
		this.setDayOfWeek(dayOfWeek);
	}
	
	/**
	 * Stored as given, with no check of the value.
	 */
	public void setWeekOfFortnight(String week) {
		frequencyCode = week;
	}
	
	public void setDayOfWeek(String dayOfWeek) {
		// Stores the day's position in dayOrdinals, not its name, so getDayOfWeek returns a
		// number.
		frequencyUnit = dayOrdinals.indexOf(dayOfWeek);
	}
	
	public Integer getDayOfWeek() {
		return frequencyUnit;
	}
	
	public String getWeekOfFortnight() {
		return frequencyCode;
	}
}
