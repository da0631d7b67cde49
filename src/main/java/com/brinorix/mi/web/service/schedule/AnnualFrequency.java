package com.brinorix.mi.web.service.schedule;

/**
 * Class to represent a specific day of a specific month.
 * 
 *
 */
public final class AnnualFrequency extends ScheduleFrequency {

	/**
	 * The month is kept as an English month name in frequencyCode and the day of month in
	 * frequencyUnit.
	 */
	public static final String FREQ_TYPE_CODE = "ANNUAL";
	
	public AnnualFrequency() {
		super(FREQ_TYPE_CODE);
	}
	
	/**
	 * Stores freqCode unchecked; getMonthOfYear returns null if it is not one of the month names.
	 */
	public AnnualFrequency(String freqCode, Integer dayOfMonth) {
		super(FREQ_TYPE_CODE);
		this.frequencyCode = freqCode;
		this.setDayOfMonth(dayOfMonth);
	}
	
	public AnnualFrequency(Integer monthOfYear, Integer dayOfMonth) {
		super(FREQ_TYPE_CODE);
		this.setMonthOfYear(monthOfYear);
		this.setDayOfMonth(dayOfMonth);
	}
	
	/**
	 * Sets the month of the year on which trigger task runs. (1 based, e.g. January = 1)
	 * @param month the month to set
	 */
	public void setMonthOfYear(Integer month) {
		// Maps 1 to "JANUARY" through 12 to "DECEMBER"; null clears the month and any other number
		// throws.
		if (month != null) {
			switch (month) {
				case 1: 
					frequencyCode = "JANUARY";
					break;
				case 2:
					frequencyCode = "FEBRUARY";
					break;
				case 3:
					frequencyCode = "MARCH";
					break;
				case 4:
					frequencyCode = "APRIL";
					break;
				case 5:
					frequencyCode = "MAY";
					break;
				case 6:
					frequencyCode = "JUNE";
					break;
				case 7:
					frequencyCode = "JULY";
					break;
				case 8:
					frequencyCode = "AUGUST";
					break;
				case 9:
					frequencyCode = "SEPTEMBER";
					break;
				case 10:
					frequencyCode = "OCTOBER";
					break;
				case 11:
					frequencyCode = "NOVEMBER";
					break;
				case 12:
					frequencyCode = "DECEMBER";
					break;
				default:
					throw new RuntimeException("Month of quarter cannot be < 1 or > 12");
			}
		} else {
			frequencyCode = null;
		}
	}
	
	/**
	 * @return the month of the year on which the trigger task runs. (1 based, e.g. January = 1)
	 */
	public Integer getMonthOfYear() {
		if (frequencyCode == null) return null;
		Integer result = null;
		// Inverse of setMonthOfYear, e.g. "MARCH" gives 3. Matching is case sensitive, so "March"
		// gives null.
		switch (frequencyCode) {
			case "JANUARY":
				result = 1;
				break;
			case "FEBRUARY":
				result = 2;
				break;
			case "MARCH":
				result = 3;
				break;
			case "APRIL":
				result = 4;
				break;
			case "MAY":
				result = 5;
				break;
			case "JUNE":
				result = 6;
				break;
			case "JULY":
				result = 7;
				break;
			case "AUGUST":
				result = 8;
				break;
			case "SEPTEMBER":
				result = 9;
				break;
			case "OCTOBER":
				result = 10;
				break;
			case "NOVEMBER":
				result = 11;
				break;
			case "DECEMBER":
				result = 12;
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
			// Only 1 to 31 reaches here; there is no check against the chosen month, so day 31
			// with month 2 is accepted.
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
