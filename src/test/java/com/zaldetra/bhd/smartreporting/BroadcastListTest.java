/*
 * Checks the CSV that getBroadcastData writes from start to finish, then the BroadcastCsv and
 * DateValidate helpers that build each row's frequency text, twelve-hour schedule time, timezone
 * code and local timestamps. describe always sets a 9 AM time and the (UTC) code, so the frequency
 * cases differ only in frequency, code and unit.
 */
package com.zaldetra.bhd.smartreporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldetra.bhd.StandIns;
import com.zaldetra.bhd.StandIns.Run;
import com.zaldetra.bhd.smartreporting.dto.BroadcastCsv;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * getBroadcastData, and the frequency and date rules that its rows rest on.
 */
class BroadcastListTest {

	@Test
	void getBroadcastDataWritesOneRowPerBroadcast() throws Exception {
		Path dir = StandIns.workdir();
		Run run = StandIns.run(dir, "-a", "getBroadcastData");
		assertEquals(0, run.exit, run.out);
		assertTrue(run.out.contains("Total Broadcasts count : 12"), run.out);
		assertTrue(run.out.contains("Broadcast list is saved in file " + dir.toRealPath().resolve("broadcastlist.csv")), run.out);
		List<String> lines = Files.readAllLines(dir.resolve("broadcastlist.csv"));
		// One header line plus one line per broadcast, matching the count of 12.
		assertEquals(13, lines.size());
		assertTrue(lines.get(0).startsWith("ReportName,Folder,SubFolder,BroadcastId,ScheduleName,CreatedBy,Status,"), lines.get(0));
		// Every field is quoted, and the recipients are joined by a semicolon and a space. The
		// last column matches the Sydney conversion that gmtTimestampsTurnIntoTheScheduleTimezone
		// checks.
		assertTrue(lines.contains("\"Open Incidents\",\"Service Desk\",\"Incidents\",\"501\",\"Daily incidents\",\"Ada Admin\",\"Enabled\","
				+ "\"DAILY\",\"9:30 AM\",\"AUSTRALIA/SYDNEY\",\"This broadcast will run daily at 9:30 AM (AEST)\",\"EMAIL\",\"PDF\","
				+ "\"lead@acme.test; ops@acme.test\",\"2026-12-01 20:30:00\",\"2026-12-17 09:30:00\""), String.join("\n", lines));
		// This one-off, disabled broadcast has not run, so it carries that message and leaves the
		// last timestamp empty.
		assertTrue(lines.contains("\"Assignee Pivot\",\"Finance\",\"Costs\",\"506\",\"One-off pivot\",\"Ada Admin\",\"Disabled\",\"ONCE\","
				+ "\"12 PM\",\"UTC\",\"This broadcast will run once\",\"EMAIL\",\"PDF\",\"Broadcast has not run yet\",\"2026-12-06 14:00:00\",\"\""),
				String.join("\n", lines));
	}

	/**
	 * Sets only the fields that the frequency text reads. code and unit carry the parts that
	 * depend on the frequency, such as a month, a week of the fortnight, or a weekday or day
	 * number.
	 */
	private static String describe(String frequency, String code, String unit) {
		BroadcastCsv csv = new BroadcastCsv();
		csv.setScheduleFrequency(frequency);
		csv.setScheduledTime("9 AM");
		csv.setTimezoneCode("(UTC)");
		csv.setFrequencyCode(code);
		csv.setFrequencyUnit(unit);
		// setFrequencyDescription takes no argument and builds the text from the fields set above,
		// so it has to come after them.
		csv.setFrequencyDescription();
		return csv.getFrequencyDescription();
	}

	@Test
	void frequencyDescriptions() {
		assertEquals("This broadcast will run daily at 9 AM (UTC)", describe("DAILY", null, null));
		// Weekday numbers start at 1 for Monday, as the FORTNIGHTLY cases show, so 3 is Wednesday
		// and 7 is Sunday.
		assertEquals("This broadcast will run every week, on Wednesday at 9 AM (UTC)", describe("WEEKLY", null, "3"));
		// For MINUTES the unit is the interval, and the time and timezone are left out.
		assertEquals("This broadcast will run every 30 minutes", describe("MINUTES", null, "30"));
		assertEquals("This broadcast will run annually, on the 15th of March at 9 AM (UTC)", describe("ANNUAL", "MARCH", "15"));
		assertEquals("This broadcast will run on all weekdays at 9 AM (UTC)", describe("WEEKDAYS", null, null));
		assertEquals("This broadcast will run once", describe("ONCE", null, null));
		assertEquals("This broadcast will run every fortnight, on Friday, in the first week of the fortnight at 9 AM (UTC)",
				describe("FORTNIGHTLY", "ONE", "5"));
		assertEquals("This broadcast will run every fortnight, on Monday, in the second week of the fortnight at 9 AM (UTC)",
				describe("FORTNIGHTLY", "TWO", "1"));
		// With no code the unit is a day of the month. With LAST the unit is a weekday.
		assertEquals("This broadcast will run every month, on the 22nd day of the month at 9 AM (UTC)", describe("MONTHLY", null, "22"));
		assertEquals("This broadcast will run every month, on the last Sunday of the month at 9 AM (UTC)", describe("MONTHLY", "LAST", "7"));
		// The code names the first month of the cycle: TWO makes the quarters start in February,
		// and THREE makes the half-years start in March.
		assertEquals("This broadcast will run in February, May, August, November, on the 1st day of the month at 9 AM (UTC)",
				describe("QUARTERLY", "TWO", "1"));
		assertEquals("This broadcast will run in March, September, on the 3rd day of the month at 9 AM (UTC)", describe("BIANNUAL", "THREE", "3"));
		assertEquals("This broadcast will run on the last day of every month at 9 AM (UTC)", describe("ENDOFMONTH", null, null));
	}

	@Test
	void gmtTimestampsTurnIntoTheScheduleTimezone() {
		// Input is yyyyMMddHHmmss in GMT and output is yyyy-MM-dd HH:mm:ss in the zone. Adding
		// Sydney's eleven-hour summer offset to 22:30 gives 09:30 the next day. London adds one
		// hour in summer, and New York takes off five hours in winter.
		assertEquals("2026-12-17 09:30:00", DateValidate.formatGMTTimestamps("20261216223000", "AUSTRALIA/SYDNEY"));
		assertEquals("2026-07-01 13:00:00", DateValidate.formatGMTTimestamps("20260701120000", "EUROPE/LONDON"));
		assertEquals("2026-12-16 22:30:00", DateValidate.formatGMTTimestamps("20261216223000", "UTC"));
		assertEquals("2026-12-16 17:30:00", DateValidate.formatGMTTimestamps("20261216223000", "AMERICA/NEW_YORK"));
		// Both 0 and null give null instead of a timestamp.
		assertNull(DateValidate.formatGMTTimestamps("0", "UTC"));
		assertNull(DateValidate.formatGMTTimestamps(null, "UTC"));
	}

	@Test
	void scheduledTimesOnTwelveHourClock() {
		// Hours above 12 lose 12, midnight becomes 12 AM, noon stays 12 PM, and a minute part of
		// zero is dropped.
		assertEquals("1:05 PM", DateValidate.formatScheduledTime("13:05:00"));
		assertEquals("12 AM", DateValidate.formatScheduledTime("00:00:00"));
		assertEquals("12:30 PM", DateValidate.formatScheduledTime("12:30:00"));
		// Text that does not parse as a time gives null.
		assertNull(DateValidate.formatScheduledTime("noon"));
	}

	@Test
	void dayNumbersMonthsAndTimezoneCodes() {
		// Numbers ending in 1, 2 or 3 take st, nd or rd, but 11 and 12 take th.
		assertEquals("1st", DateValidate.getDayNumberString("1"));
		assertEquals("2nd", DateValidate.getDayNumberString("2"));
		assertEquals("23rd", DateValidate.getDayNumberString("23"));
		assertEquals("11th", DateValidate.getDayNumberString("11"));
		assertEquals("12th", DateValidate.getDayNumberString("12"));
		assertEquals("31st", DateValidate.getDayNumberString("31"));
		// getMonths lists every step-th month starting from the code's month, each followed by a
		// comma and a space. An unknown code starts from January.
		assertEquals("January, April, July, October, ", DateValidate.getMonths("ONE", 3));
		assertEquals("June, December, ", DateValidate.getMonths("SIX", 6));
		assertEquals("January, July, ", DateValidate.getMonths("UNKNOWN", 6));
		assertEquals("IST", DateValidate.getTimezoneCode("ASIA/KOLKATA"));
		assertEquals("AEST", DateValidate.getTimezoneCode("AUSTRALIA/SYDNEY"));
		assertEquals("EST", DateValidate.getTimezoneCode("AMERICA/NEW_YORK"));
		// UTC maps to GMT, not UTC.
		assertEquals("GMT", DateValidate.getTimezoneCode("UTC"));
	}
}
