/*
 * Holds one broadcast schedule row for OpenCSV, which binds the annotated fields either by header
 * name or by position 0 to 15, depending on the mapping strategy the caller picks. timezoneCode,
 * frequencyCode and frequencyUnit carry no binding, so they are filled only through their setters.
 * setFrequencyDescription then builds a sentence from those three plus scheduleFrequency and
 * scheduledTime, so all of them must be set before it runs.
 */
package com.zaldetra.bhd.smartreporting.dto;

import com.zaldetra.bhd.Constants;
import com.zaldetra.bhd.smartreporting.DateValidate;
import com.opencsv.bean.CsvBindByName;
import com.opencsv.bean.CsvBindByPosition;

public class BroadcastCsv {

	@CsvBindByName(column = "reportName")
	@CsvBindByPosition(position = 0)
	private String reportName;

	@CsvBindByName(column = "folder")
	@CsvBindByPosition(position = 1)
	private String folder;

	@CsvBindByName(column = "subFolder")
	@CsvBindByPosition(position = 2)
	private String subFolder;

	/**
	 * Bound as an int, so a cell that isn't a whole number can't be bound.
	 */
	@CsvBindByName(column = "broadcastId")
	@CsvBindByPosition(position = 3)
	private int broadcastId;

	@CsvBindByName(column = "scheduleName")
	@CsvBindByPosition(position = 4)
	private String scheduleName;

	@CsvBindByName(column = "createdBy")
	@CsvBindByPosition(position = 5)
	private String createdByName;

	@CsvBindByName(column = "status")
	@CsvBindByPosition(position = 6)
	private String status;

	@CsvBindByName(column = "scheduleFrequency")
	@CsvBindByPosition(position = 7)
	private String scheduleFrequency;

	@CsvBindByName(column = "scheduledTime")
	@CsvBindByPosition(position = 8)
	private String scheduledTime;

	@CsvBindByName(column = "localTimezone")
	@CsvBindByPosition(position = 9)
	private String localTimezone;
	
	/**
	 * Not bound to any CSV column; it supplies the timezone text in the description.
	 */
	private String timezoneCode;

	/**
	 * Unbound inputs for setFrequencyDescription. frequencyUnit is parsed as an integer
	 * DAYS_MAPPINGS key for weekly, fortnightly and monthly-by-weekday schedules. frequencyCode
	 * holds the month text, the week selector or the ORDER_MAPPINGS key, depending on
	 * scheduleFrequency.
	 */
	private String frequencyCode;
	private String frequencyUnit;

	@CsvBindByName(column = "frequencyDescription")
	@CsvBindByPosition(position = 10)
	private String frequencyDescription;

	@CsvBindByName(column = "deliveryMechanism")
	@CsvBindByPosition(position = 11)
	private String deliveryMechanism;

	@CsvBindByName(column = "reportFormat")
	@CsvBindByPosition(position = 12)
	private String reportFormat;

	@CsvBindByName(column = "recipients")
	@CsvBindByPosition(position = 13)
	private String recipients;

	/**
	 * Date-time columns are kept as plain text, and nothing here parses them.
	 */
	@CsvBindByName(column = "lastModified")
	@CsvBindByPosition(position = 14)
	private String lastModifiedDateTime;

	@CsvBindByName(column = "lastRun")
	@CsvBindByPosition(position = 15)
	private String lastRunDateTime;

	public String getReportName() {
		return reportName;
	}

	public void setReportName(String reportName) {
		this.reportName = reportName;
	}

	public String getFolder() {
		return folder;
	}

	public void setFolder(String folder) {
		this.folder = folder;
	}

	public String getSubFolder() {
		return subFolder;
	}

	public void setSubFolder(String subFolder) {
		this.subFolder = subFolder;
	}

	public int getBroadcastId() {
		return broadcastId;
	}

	public void setBroadcastId(int broadcastId) {
		this.broadcastId = broadcastId;
	}

	public String getScheduleName() {
		return scheduleName;
	}

	public void setScheduleName(String scheduleName) {
		this.scheduleName = scheduleName;
	}

	public String getCreatedByName() {
		return createdByName;
	}

	public void setCreatedByName(String createdByName) {
		this.createdByName = createdByName;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getScheduleFrequency() {
		return scheduleFrequency;
	}

	public void setScheduleFrequency(String scheduleFrequency) {
		this.scheduleFrequency = scheduleFrequency;
	}

	public String getScheduledTime() {
		return scheduledTime;
	}

	public void setScheduledTime(String scheduledTime) {
		this.scheduledTime = scheduledTime;
	}

	public String getLocalTimezone() {
		return localTimezone;
	}

	public void setLocalTimezone(String localTimezone) {
		this.localTimezone = localTimezone;
	}
	
	public String getTimezoneCode() {
		return timezoneCode;
	}

	public void setTimezoneCode(String timezoneCode) {
		this.timezoneCode = timezoneCode;
	}

	public String getFrequencyCode() {
		return frequencyCode;
	}

	public void setFrequencyCode(String frequencyCode) {
		this.frequencyCode = frequencyCode;
	}

	public String getFrequencyUnit() {
		return frequencyUnit;
	}

	public void setFrequencyUnit(String frequencyUnit) {
		this.frequencyUnit = frequencyUnit;
	}

	/**
	 * Returns whatever setFrequencyDescription last built; no setter takes a value for this field.
	 */
	public String getFrequencyDescription() {
		return frequencyDescription;
	}

	/**
	 * Takes no argument and derives the text from the other fields, matching scheduleFrequency
	 * without regard to case, so QUARTERlY also matches QUARTERLY. A null scheduleFrequency throws
	 * NullPointerException. Any value that matches no branch gets the last-day-of-month sentence.
	 * The quarterly and biannual branches place getMonths text for steps of 3 and 6 directly
	 * before the word on.
	 */
	public void setFrequencyDescription() {
		// Both mapping tables are filled on every call, before any lookup below uses them.
		Constants.populateDayMappings();
		Constants.populateOrderMappings();
		// For example, DAILY with scheduledTime 09:00 and timezoneCode UTC gives "This broadcast
		// will run daily at 09:00 UTC". WEEKLY with frequencyUnit 3 looks up key 3 in
		// DAYS_MAPPINGS, and a non-numeric unit throws NumberFormatException. MINUTES inserts
		// frequencyUnit unchanged, so 15 gives "every 15 minutes".
		if (this.scheduleFrequency.equalsIgnoreCase("DAILY"))
			this.frequencyDescription = String.format("This broadcast will run daily at %1$s %2$s", this.scheduledTime, this.timezoneCode);
		else if (this.scheduleFrequency.equalsIgnoreCase("WEEKLY"))
			this.frequencyDescription = String.format("This broadcast will run every week, on %1$s at %2$s %3$s", Constants.DAYS_MAPPINGS.get(Integer.parseInt(this.frequencyUnit)), this.scheduledTime, this.timezoneCode);
		else if (this.scheduleFrequency.equalsIgnoreCase("MINUTES"))
			this.frequencyDescription = String.format("This broadcast will run every %s minutes", this.frequencyUnit);
		else if (this.scheduleFrequency.equalsIgnoreCase("ANNUAL")) {
			// Keeps the first character as given and lowercases the rest, so MARCH becomes March;
			// a null frequencyCode throws here.
			String monthName = frequencyCode.substring(0, 1) + frequencyCode.substring(1).toLowerCase();
			this.frequencyDescription = String.format("This broadcast will run annually, on the %1$s of %2$s at %3$s %4$s",
					DateValidate.getDayNumberString(this.frequencyUnit), monthName, this.scheduledTime, this.timezoneCode);
		} else if (this.scheduleFrequency.equalsIgnoreCase("WEEKDAYS"))
			this.frequencyDescription = String.format("This broadcast will run on all weekdays at %1$s %2$s", this.scheduledTime, this.timezoneCode);
		else if (this.scheduleFrequency.equalsIgnoreCase("ONCE"))
			this.frequencyDescription = String.format("This broadcast will run once");
		else if (this.scheduleFrequency.equalsIgnoreCase("FORTNIGHTLY")) {
			// Only ONE, in any case, selects the first week; every other code, including TWO,
			// selects the second, and a null code throws.
			String weekNumber = this.frequencyCode.equalsIgnoreCase("ONE") ? "first" : "second";
			this.frequencyDescription = String.format(
					"This broadcast will run every fortnight, on %1$s, in the %2$s week of the fortnight at %3$s %4$s",
					Constants.DAYS_MAPPINGS.get(Integer.parseInt(this.frequencyUnit)), weekNumber, this.scheduledTime, this.timezoneCode);
		} else if (this.scheduleFrequency.equalsIgnoreCase("MONTHLY")) {
			// With no frequencyCode the schedule is a fixed day of the month. Otherwise
			// frequencyCode is looked up in ORDER_MAPPINGS and paired with a weekday from
			// DAYS_MAPPINGS.
			if (this.frequencyCode == null)
				this.frequencyDescription = String.format("This broadcast will run every month, on the %1$s day of the month at %2$s %3$s",
						DateValidate.getDayNumberString(this.frequencyUnit), this.scheduledTime, this.timezoneCode);
			else
				this.frequencyDescription = String.format("This broadcast will run every month, on the %1$s %2$s of the month at %3$s %4$s",
						Constants.ORDER_MAPPINGS.get(this.frequencyCode), Constants.DAYS_MAPPINGS.get(Integer.parseInt(this.frequencyUnit)), this.scheduledTime, this.timezoneCode);
		} else if (this.scheduleFrequency.equalsIgnoreCase("QUARTERlY"))
			this.frequencyDescription = String.format("This broadcast will run in %1$son the %2$s day of the month at %3$s %4$s",
					DateValidate.getMonths(this.frequencyCode, 3), DateValidate.getDayNumberString(this.frequencyUnit), this.scheduledTime, this.timezoneCode);
		else if (this.scheduleFrequency.equalsIgnoreCase("BIANNUAL"))
			this.frequencyDescription = String.format("This broadcast will run in %1$son the %2$s day of the month at %3$s %4$s",
					DateValidate.getMonths(this.frequencyCode, 6), DateValidate.getDayNumberString(this.frequencyUnit), this.scheduledTime, this.timezoneCode);
		else
			this.frequencyDescription = String.format("This broadcast will run on the last day of every month at %1$s %2$s", this.scheduledTime,
					this.timezoneCode);
	}

	public String getDeliveryMechanism() {
		return deliveryMechanism;
	}

	public void setDeliveryMechanism(String deliveryMechanism) {
		this.deliveryMechanism = deliveryMechanism;
	}

	public String getReportFormat() {
		return reportFormat;
	}

	public void setReportFormat(String reportFormat) {
		this.reportFormat = reportFormat;
	}

	public String getRecipients() {
		return recipients;
	}

	public void setRecipients(String recipients) {
		this.recipients = recipients;
	}

	public String getLastModifiedDateTime() {
		return lastModifiedDateTime;
	}

	public void setLastModifiedDateTime(String lastModifiedDateTime) {
		this.lastModifiedDateTime = lastModifiedDateTime;
	}

	public String getLastRunDateTime() {
		return lastRunDateTime;
	}

	public void setLastRunDateTime(String lastRunDateTime) {
		this.lastRunDateTime = lastRunDateTime;
	}
}
