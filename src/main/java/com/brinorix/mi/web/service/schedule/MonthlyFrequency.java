package com.brinorix.mi.web.service.schedule;

import java.security.InvalidParameterException;

/**
 * Has two patterns which are mutually exclusive - firstly, a day
 * of the month (given by the dayOfMonth property), or a week of
 * the month combined with a day of the week (0 to 6).
 * 
 *
 */
public final class MonthlyFrequency extends ScheduleFrequency {
	
	/**
	 * Day of month and day of week share frequencyUnit, so setting one replaces the other.
	 */
	public static final String FREQ_TYPE_CODE = "MONTHLY";
	
	public MonthlyFrequency() {
		super(FREQ_TYPE_CODE);
	}
	
	public MonthlyFrequency(Integer dayOfMonth) {
		this();
		// Clears the week of month so that this instance reads as the day-of-month pattern.
		this.frequencyCode = null;
		this.setDayOfMonth(dayOfMonth);
	}
	
	/**
	 * Sets the day of month (1 or greater, 31 or less)
	 * 
	 * @param dayOfMonth the dayOfMonth to set
	 */
	public void setDayOfMonth(Integer dayOfMonth) {
		// Null passes the check and clears the day.
		if ((dayOfMonth != null) && ((dayOfMonth > 31) || (dayOfMonth < 1))) {
			throw new InvalidParameterException("Day of month cannot be < 1 or > 31");
		} 
			
		this.frequencyUnit = dayOfMonth;
	}

	/**
	 * @return the dayOfMonth
	 */
	public Integer getDayOfMonth() {
		return frequencyUnit;
	}
	
	public MonthlyFrequency(String weekOfMonth, Integer dayOfWeek) {
		this();
		this.setWeekOfMonth(weekOfMonth);
		this.setDayOfWeek(dayOfWeek);
	}
	
	public void setDayOfWeek(Integer dayOfWeek) {
		// Day of week runs from 0 to 6; null passes the check and clears the unit.
		if ((dayOfWeek != null) && ((dayOfWeek > 6) || (dayOfWeek < 0))) {
			throw new InvalidParameterException("Day of week cannot be < 0 or > 6");
		}
		this.frequencyUnit = dayOfWeek;
	}
	
	public Integer getDayOfWeek() {
		return frequencyUnit;
	}
	
	public void setWeekOfMonth(String weekOfMonth) {
		this.frequencyCode = weekOfMonth;
	}
	
	public String getWeekOfMonth() {
		return this.frequencyCode;
	}
	
}
