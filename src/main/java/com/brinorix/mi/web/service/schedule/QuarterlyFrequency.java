package com.brinorix.mi.web.service.schedule;

/**
 * Class to represent a specific day of a specific month of quarter.
 * 
 *
 */
public final class QuarterlyFrequency extends ScheduleFrequency {

	/**
	 * The month of the quarter is kept as "ONE", "TWO" or "THREE" in frequencyCode, and the day of
	 * month in frequencyUnit.
	 */
	public static final String FREQ_TYPE_CODE = "QUARTERLY";
	
	public QuarterlyFrequency() {
		super(FREQ_TYPE_CODE);
	}
	
	/**
	 * freqCode is stored unchecked; getMonthOfQuarter returns null for anything but the three
	 * words.
	 */
	public QuarterlyFrequency(String freqCode, Integer dayOfMonth) {
		super(FREQ_TYPE_CODE);
		this.frequencyCode = freqCode;
		this.setDayOfMonth(dayOfMonth);
	}
	
	public QuarterlyFrequency(Integer monthOfQuarter, Integer dayOfMonth) {
		super(FREQ_TYPE_CODE);
		this.setMonthOfQuarter(monthOfQuarter);
		this.setDayOfMonth(dayOfMonth);
	}
	
	/**
	 * Sets the month of the quarter on which trigger task runs. (1 based, e.g. First = 1)
	 * @param month the month to set
	 */
	public void setMonthOfQuarter(Integer month) {
		if (month != null) {
			// E.g. 2 becomes "TWO"; 0 or 4 throws, and null clears the month.
			switch (month) {
				case 1: 
					frequencyCode = "ONE";
					break;
				case 2:
					frequencyCode = "TWO";
					break;
				case 3:
					frequencyCode = "THREE";
					break;
				default:
					throw new RuntimeException("Month of quarter cannot be < 1 or > 3");
			}
		} else {
			frequencyCode = null;
		}
	}
	
	/**
	 * @return the month of the quarter on which the trigger task runs. (1 based, e.g. First = 1)
	 */
	public Integer getMonthOfQuarter() {
		if (frequencyCode == null) return null;
		Integer result = null;
		switch (frequencyCode) {
			case "ONE":
				result = 1;
				break;
			case "TWO":
				result = 2;
				break;
			case "THREE":
				result = 3;
				break;
		}
		return result;
	}

	/**
	 * Sets the day of month (1 or greater, 31 or less)
	 * 
	 * @param dayOfMonth the dayOfMonth to set
	 */
	public void setDayOfMonth(Integer dayOfMonth) {
		if (dayOfMonth != null) {
			if (dayOfMonth > 31 || dayOfMonth < 1) {
				throw new RuntimeException("Day of month cannot be < 1 or > 31");
			}
			// There is no check against month length, so day 31 is kept for any month.
			this.frequencyUnit = dayOfMonth;
		} else {
			this.frequencyUnit = null;
		}
	}

	/**
	 * @return the dayOfMonth
	 */
	public Integer getDayOfMonth() {
		return frequencyUnit;
	}
	
}
