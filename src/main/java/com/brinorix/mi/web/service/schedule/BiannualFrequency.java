package com.brinorix.mi.web.service.schedule;

/**
 * Class to represent a specific day of a specific month that repeats
 * every 6 months.
 *
 */
public final class BiannualFrequency extends ScheduleFrequency {
	
	/**
	 * Same layout as the annual frequency, but frequencyCode holds a number word from "ONE" to
	 * "SIX" for the month within each half year.
	 */
	public static final String FREQ_TYPE_CODE = "BIANNUAL";
	
	public BiannualFrequency() {
		super(FREQ_TYPE_CODE);
	}
	
	/**
	 * freqCode is stored unchecked; an unknown value makes getMonthOfYear return null.
	 */
	public BiannualFrequency(String freqCode, Integer dayOfMonth) {
		super(FREQ_TYPE_CODE);
		this.frequencyCode = freqCode;
		this.setDayOfMonth(dayOfMonth);
	}
	
	public BiannualFrequency(Integer monthOfYear, Integer dayOfMonth) {
		super(FREQ_TYPE_CODE);
		this.setMonthOfYear(monthOfYear);
		this.setDayOfMonth(dayOfMonth);
	}
	
	/**
	 * Sets the month of the half year on which trigger task runs. (1 based, 1 to 6)
	 * @param month the month to set
	 */
	public void setMonthOfYear(Integer month) {
		// E.g. 4 becomes "FOUR"; 0 or 7 throws, and null clears the month.
		if (month != null) {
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
				case 4:
					frequencyCode = "FOUR";
					break;
				case 5:
					frequencyCode = "FIVE";
					break;
				case 6:
					frequencyCode = "SIX";
					break;
				default:
					throw new RuntimeException("Month of year cannot be < 1 or > 6");
			}
		} else {
			frequencyCode = null;
		}
	}
	
	/**
	 * @return the month of the half year on which the trigger task runs. (1 based, 1 to 6)
	 */
	public Integer getMonthOfYear() {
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
			case "FOUR":
				result = 4;
				break;
			case "FIVE":
				result = 5;
				break;
			case "SIX":
				result = 6;
		}
		return result;
	}

	/**
	 * Sets the day of month (1 or greater, 31 or less)
	 * 
	 * @param dayOfMonth the dayOfMonth to set
	 */
	public void setDayOfMonth(Integer dayOfMonth) {
		// Null clears the day; otherwise only 1 to 31 is kept.
		if (dayOfMonth != null) {
			if (dayOfMonth > 31 || dayOfMonth < 1) {
				throw new RuntimeException("Day of month cannot be < 1 or > 31");
			}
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
