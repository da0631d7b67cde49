package com.zaldetra.bhd.smartreporting;

import com.zaldetra.bhd.Constants;

import java.text.DateFormat;
import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Static helpers for date strings, timestamps, month lists, day ordinals and time zone
 * abbreviations. No call keeps state for the next.
 */
public class DateValidate {

	private static Logger LOGGER = LogManager.getLogger(DateValidate.class);

	// Method to check if given input string is a valid date string
	public static boolean isValidDate(String date) {

		LOGGER.info("Received string: "+date);

		//Defining the expected input date string format
		SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.DATE_FORMAT);

		// Non-lenient parsing rejects out-of-range fields such as 2023-02-30 instead of rolling
		// them into March. parse(String) only needs a leading part of the text to match, so
		// characters after a valid date are not checked.
		dateFormat.setLenient(false);

		try {
			//Attempting to parse the given input string into a date type
			dateFormat.parse(date);
		} catch (ParseException pe) {
			//ParseException occurs on failed parsing
			//Printing out result if parse fails 
			LOGGER.info(date+" is not a valid date string");
			//Returning 'false' value as input string is not a valid date
			return false;
		}
		//Printing out result if parse succeeds
		LOGGER.info(date+" is a valid date string");
		//Returning 'true' value as input string is a valid date
		return true;
	}

	//Method to format all date values within the sql query
	public static String formatDateValues(String sql) {

		//Defining the expected date value format 
		Pattern aliasPattern = Pattern.compile(Constants.DATE_REGEX);

		//Scanning the input SQL query to find all matches to expected input
		Matcher matcher = aliasPattern.matcher(sql);

		// The matcher keeps scanning the original string even after sql is reassigned. A date that
		// occurs twice is therefore found twice, and the second replace finds nothing, because
		// String.replace already changed every copy.
		while (matcher.find()) {

			//retrieving the found date value to be replaced
			String originalDateValue = matcher.group();

			LOGGER.info("Found matching value: "+originalDateValue);

			//Formatting the date value
			//Current date value has the format 'yyyy-MM-dd' and will be reformatted to 'yyyy/MM/dd' 

			if (isValidDate(originalDateValue)) {

				// Only calendar-valid matches are rewritten: 2024-01-31 becomes 2024/01/31, while
				// 2024-13-45 stays as it is.
				LOGGER.info("Found value is a valid date string");

				//Separator replace
				String formattedDateValue = originalDateValue.replace(Constants.HYPHEN, Constants.FORWARD_SLASH);

				LOGGER.info("Date value after formatting: "+formattedDateValue);

				//Replacing the new date field with old date value within sql query string
				sql = sql.replace(originalDateValue, formattedDateValue);
			}
		}
		LOGGER.info("SQL query after formatting all found date values: "+sql);

		//Returning the final sql query with all found date values changed to the 'yyyy/MM/dd' format
		return sql;
	}

	//Method to format GMT timestamps
	public static String formatGMTTimestamps(String timestamp, String timezone) {

		// The input is read as yyyyMMddHHmmss in UTC, e.g. 20240131235959 becomes 2024-01-31
		// 23:59:59. Any failure yields null, including a null or too-short timestamp or an empty
		// timezone.
		try
		{

			//RAW output from API contains the timestamp in a format yyyyMMddHHmmss, which will be reformatted to the format yyyy-MM-dd HH:mm:ss
			String formattedTimestamp = timestamp.substring(0, 4)+"-"+timestamp.substring(4, 6)+"-"+timestamp.substring(6, 8)+" "+timestamp.substring(8, 10)+":"+timestamp.substring(10, 12)+":"+timestamp.substring(12);

			//Defining the timezone value format expected by Date formatter
			String formattedTimezone = "";
			//Checking if given timezone contains a / as separator
			//If yes, characters before and after the / have to be capitalized
			if (timezone.contains("/"))
			{
				// Only the first letter, the first letter after the first slash and each letter
				// after an underscore keep their case, e.g. ASIA/KOLKATA becomes Asia/Kolkata and
				// AMERICA/NEW_YORK America/New_York. TimeZone.getTimeZone returns GMT for an ID it
				// does not know, so a region this recasing does not match converts to GMT without
				// error.
				formattedTimezone = timezone.charAt(0)+timezone.substring(1, timezone.indexOf("/")+1).toLowerCase()+
						timezone.charAt(timezone.indexOf("/")+1)+
						timezone.substring(timezone.indexOf("/")+2).toLowerCase();
				formattedTimezone = Pattern.compile("_.").matcher(formattedTimezone).replaceAll(m -> m.group().toUpperCase());
			}
			else {
				//If / as separator is not present in the given timezone, only the first character in the given timezone needs to be capitalized
				formattedTimezone = timezone.charAt(0)+
						timezone.substring(1).toLowerCase();
			}

			//Creating DateFormat object, which is basis for conversion between timestamps
			//Timestamps from API and UI will be in the format "yyyy-MM-dd HH:mm:ss"
			DateFormat utcFormat = new SimpleDateFormat(Constants.TIMESTAMP_FORMAT);
			//Setting the timezone in which the current timestamp is
			utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));

			//Creating another DateFormat object to maintain the formatting of the timestamps to the format "yyyy-MM-dd HH:mm:ss"
			DateFormat localFormat = new SimpleDateFormat(Constants.TIMESTAMP_FORMAT);
			//Setting the timezone to which the current timestamp needs to be converted to
			localFormat.setTimeZone(TimeZone.getTimeZone(formattedTimezone));

			//Timestamps from API will be in the format "yyyy-MM-dd HH:mm:ss"
			//Parsing the converted timestamp String into a Date object as the same is expected by the Date formatter
			Date stamp = utcFormat.parse(formattedTimestamp);

			//Format method of the DateFormat class will convert the timestamp to the desired output timezone 
			//while maintaining the formatting activity set in the previous step.
			//The String value thus obtained will be the final timestamp value in the required timezone
			return localFormat.format(stamp);

		}
		catch(Exception e)
		{
			//Exception will arise if any error occurs during timestamp formatting step
			LOGGER.info(String.format("An exception occurred while parsing timestamp: %s", timestamp));

			//If an exception occurs, null will be returned as timestamp value instead of an erroneous or incorrect timestamp value
			return null;
		}
	}

	//Method to format scheduled time field
	public static String formatScheduledTime(String timestamp){

		// Parsing is lenient, so an hour of 25 rolls over to 1 AM. Seconds are dropped and minutes
		// are not zero-padded: 13:05:00 gives "1:5 PM", 00:00:00 gives "12 AM" and 12:30:00 gives
		// "12:30 PM".
		try
		{
			//Defining format of input timestamp
			//Time takes the format HH:mm:ss based on 24 hour clock
			SimpleDateFormat dateFormat = new SimpleDateFormat(Constants.TIME_FORMAT);

			//Parsing the String value into a Date object
			Date parsedDate = dateFormat.parse(timestamp);

			//Using Calendar object to carry out further time field calculations
			Calendar calObj = Calendar.getInstance(); 
			//Setting the time value obtained from the Date object into the Calendar object
			calObj.setTime(parsedDate);

			//StringBuilder to store all obtained time value fields in string format
			StringBuilder formattedTime = new StringBuilder();

			//Checking if the hour field is 0 (HOUR field is in 12 hr format)
			if (calObj.get(Calendar.HOUR) == 0) // hour is zero for 12 o'clock in 12hr format
			{
				//Appending 12 in place of 0 since AM/PM is affixed
				formattedTime.append("12");
			}
			else {
				//Appending hour field as usual if hour is non-zero
				formattedTime.append(calObj.get(Calendar.HOUR));
			}
			//Checking if Minutes field is non-zero
			if (calObj.get(Calendar.MINUTE) != 0)
			{
				//Appending minutes field as two digits if minutes is non-zero
				formattedTime.append(String.format(":%02d", calObj.get(Calendar.MINUTE)));
			}
			//Checking for AM/PM indicator
			if (calObj.get(Calendar.AM_PM) == 0)
			{
				//Value of AM_PM field is 0 for AM time and 1 for PM time
				formattedTime.append(" AM");
			}
			else {
				formattedTime.append(" PM");
			}

			//Returning the converted timestamp value in the format 12 hour clock
			return formattedTime.toString();

		}
		catch(Exception e)
		{
			//Exception will arise if any error occurs during timestamp formatting step
			LOGGER.info(String.format("An exception occurred while parsing timestamp: %s", timestamp));

			//If an exception occurs, null will be returned as timestamp value instead of an erroneous or incorrect timestamp value
			return null;
		}
	}

	/**
	 * Returns month names from the start index on, stepping by incrementIndex, each followed by ",
	 * ", including the last. For example, THREE with an increment of 3 gives "March, June,
	 * September, December, ". incrementIndex must be positive or the loop never ends.
	 */
	public static String getMonths(String timeFrame, int incrementIndex)
	{
		//Logging the received timeframe code
		//This will display the exact timeframe code passed from the API for this scheduled reports
		LOGGER.info(String.format("Received timeframe code: %s", timeFrame));
		//String[] array to store the names of the months
		String[] months = new DateFormatSymbols().getMonths();
		//Index value to determine as what to start reading the months from on the months[] array
		int startIndex = 0;
		//String to store and return the months values which needs to be displayed based on the received timeframe code
		String selectedMonths = "";
		//Depending on the timeframe value passed, the start index will change accordingly
		switch(timeFrame)
		{
		case "ONE":
			startIndex = 0;
			break;
		case "TWO":
			startIndex = 1;
			break;
		case "THREE":
			startIndex = 2;
			break;
		case "FOUR":
			startIndex = 3;
			break;
		case "FIVE":
			startIndex = 4;
			break;
		case "SIX":
			startIndex = 5;
			break;
		// Any other code starts from January, the same as ONE.
		default:
			break;
		}
		//Looping through the months array based on incrementIndex
		//The last entry of the months array is empty and is skipped
		for(int i = startIndex; i < months.length-1; i=i+incrementIndex)
		{
			//Storing the month values peculiar to the timeframe interval into string
			selectedMonths += months[i]+", ";
		}
		//Logging the months values which needs to be displayed based on the received timeframe code
		LOGGER.info(String.format("Selected months: %s", selectedMonths));
		//Returning the string with month values peculiar to the timeframe sent from API
		return selectedMonths;
	}
	
	//Method to return the day number with it's definitive string format
	//Ex: (The) 1st, 22nd and so on.
	public static String getDayNumberString(String dayNumber)
	{
		LOGGER.info(String.format("Received day number: %s", dayNumber));
		//String to return the complete day number with its string format
		String dayNumberString = "";
		// Numbers 10 to 20 always take "th", which covers 11th, 12th and 13th before the last
		// digit is looked at. A non-numeric value throws NumberFormatException. The suffix goes on
		// the text as given, so "02" becomes "02nd".
		if ((Integer.parseInt(dayNumber) >= 10) && (Integer.parseInt(dayNumber) <= 20))
		{
			dayNumberString = dayNumber+"th";
		}
		else {
			// Outside 10 to 20 the last digit decides, giving 1st, 22nd, 23rd and 31st. Digits 0
			// and 4 to 9 take "th".
			switch(dayNumber.charAt(dayNumber.length() - 1))
			{
			case '1' : dayNumberString = dayNumber+"st";
			break;
			case '2' : dayNumberString = dayNumber+"nd";
			break;
			case '3' : dayNumberString = dayNumber+"rd";
			break;
			default : dayNumberString = dayNumber+"th";
			}
		}
		
		LOGGER.info(String.format("Formatted string: %s", dayNumberString));
		//Returning the day number with its corresponding string format
		return dayNumberString;
	}
	
	//Method to return short timezone code based on the region/country
	public static String getTimezoneCode(String region)
	{
		LOGGER.info("Timezone region: "+region);
		
		//Timezone region formatted as expected by the TimeZone class
		String formattedRegion = "";
		
		//Checking if received timezone region string contains the '/' separator
		//If this separator character is not present, capital letter check will be performed for the first character only
		if (region.contains("/"))
		{
			// This is the same recasing as in formatGMTTimestamps. An empty region throws
			// StringIndexOutOfBoundsException to the caller.
			formattedRegion = region.charAt(0)+
					region.substring(1, region.indexOf("/")+1).toLowerCase()+
					region.charAt(region.indexOf("/")+1)+
					region.substring(region.indexOf("/")+2).toLowerCase();
			formattedRegion = Pattern.compile("_.").matcher(formattedRegion).replaceAll(m -> m.group().toUpperCase());
		}
		else {
			formattedRegion = region.charAt(0)+
					region.substring(1).toLowerCase();
		}
		
		//Constructing an object of the TimeZone class along with the obtained region
		TimeZone timezone = TimeZone.getTimeZone(formattedRegion);
		//Returning the short form of the timezone for the given region value
		LOGGER.info(String.format("Timezone Code: %s", timezone.getDisplayName(false, TimeZone.SHORT)));
		
		// With daylight set to false, this is always the standard-time abbreviation in the default
		// locale, even while daylight saving is in effect.
		return timezone.getDisplayName(false, TimeZone.SHORT);
	}
}
