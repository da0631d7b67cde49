package com.zaldetra.bhd.smartreporting;

import com.zaldetra.bhd.Constants;
import com.zaldetra.bhd.cli.CLIParamenters;
import com.zaldetra.bhd.smartreporting.dto.Filter;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.Set;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.openqa.selenium.WebElement;

/**
 * Drives the reporting web UI through SRDriver to open a report, fill its filters with
 * recognisable placeholder values and read back the report's SQL.
 */
public class ExtractSql {
	/**
	 * These are read once, when the class is first loaded. The CLI parameters must already be set
	 * by then, and later changes are not seen.
	 */
	private static String srurl = CLIParamenters.getSrUrl();
	private static String reportuser = CLIParamenters.getSrReportUser();
	private static String reportpassword = CLIParamenters.getSrReportPwd();
	private static String clientorg = CLIParamenters.getClientOrg();
	private static Logger LOGGER = LogManager.getLogger(ExtractSql.class);

	/**
	 * Returns the report SQL with the date placeholders replaced by $__from/1000 and $__to/1000
	 * and newlines turned into spaces. On any failure inside the UI steps, the driver is closed
	 * and the exception rethrown.
	 */
	public static String getReportSql(String reportname,Set<Filter>filters) throws InterruptedException  {
		SRDriver driverObj = new SRDriver();
		String sql="";
		Properties prop = loadXpathMapping();

			try
			{
				driverObj.createDriver(srurl); 

				//Loading the Report Manager login page
				//Entering user email
				driverObj.sendKeysToElement(prop.getProperty("email"), reportuser);

				//Entering password
				driverObj.sendKeysToElement(prop.getProperty("password"), reportpassword);

				//Clicking on the Log In button
				driverObj.clickElement(prop.getProperty("logonBtn"));

				driverObj.clickElement(prop.getProperty("textInput"));

				//Selecting client organization
				driverObj.clickElement((prop.getProperty("clientOrgDropdown").replace("clientorg",clientorg)));

				//Selecting the LOGIN button to enter Report Portal
				driverObj.clickElement((prop.getProperty("loginBtn")));

				//Clicking on the overlay
				driverObj.clickElement((prop.getProperty("overlay")));

				//Searching for the expected report
				driverObj.sendKeysToElement(prop.getProperty("textInput"), reportname);

				//Clicking the search button
				driverObj.clickElement(prop.getProperty("searchBtn"));

				//Triggering the report - double clicking and waiting for canvasLoader element 
				//to be loaded and then to disappear
				driverObj.doubleClickElement(prop.getProperty("reportNameTab").replace("reportname", reportname));

				//Checking for canvasLoader display and disappearance
				driverObj.checkVisibilityOfElement(prop.getProperty("canvasLoader"));
				// A loader that never disappears is only logged, and the run goes on to the
				// long-loading popup check.
				try
				{
					driverObj.checkInvisibilityOfElement(prop.getProperty("canvasLoader"));
				}
				catch (Exception e)
				{
					LOGGER.error("Loader element not found. Checking for Long Loading Popup Box");
				}
				// A fixed 7.5 s pause gives a long-loading popup time to appear before it is
				// looked for.
				Thread.sleep(Constants.PAGE_LOAD_TIME);

				//Checking for Long Loading Pop-up box
				if (driverObj.locateElements(prop.getProperty("longLoadPopup")).size() > 0)
				{
					//Clicking cancel button
					driverObj.clickElement(prop.getProperty("longLoadPopupBtn"));
				}

				//Test for Filter Cases

				//Checking if report has filters to set
				if ((driverObj.locateElements(prop.getProperty("filterList")).size() > 0) && (driverObj.locateElement(prop.getProperty("filterList")).isDisplayed()))
				{
					//Logging that report contains filters
					LOGGER.info("Report contains filters. Report will be refreshed with default filter values");

					//Creating a counter for concatenating numeric values for numeric and range filters
					int numCount = 1;

					//Verifying visibilty of filter panel
					driverObj.checkVisibilityOfElement(prop.getProperty("filterList"));

					//Iterating through each Filter object
					for (Filter filter : filters)
					{
						LOGGER.info("Report filter found of type: "+filter.getType());
						//Locating the label for filter with name value retrieved from response
						//Checking if label exists
						if (driverObj.locateElements(prop.getProperty("filterNameLabel").replace("filterName", filter.getName())).size() == 0)
						{
							//Skipping this filter if label not found
							continue;
						}
						// Filters whose label is not on the page, or whose input cannot be
						// clicked, are skipped without error.
						driverObj.checkPresenceOfElement(prop.getProperty("filterNameLabel").replace("filterName", filter.getName()));

						WebElement label = driverObj.locateElement(prop.getProperty("filterNameLabel").replace("filterName", filter.getName()));


						//Locating the filter operator label in order to read the filter operator value
						String filterOperator = driverObj.locateAssociateElement(label, prop.getProperty("filterOperator")).getText().trim();


						//Finding the parent - label container for label 
						WebElement parent = driverObj.locateAssociateElement(label, prop.getProperty("parent"));

						//Locating the siblingDiv value inside the parent to get another child div element in order 
						//to determine whether the filter input is a list or an input box
						WebElement sibling = driverObj.locateAssociateElement(parent, prop.getProperty("siblingDiv"));

						//Clicking on sibling - opens up the input box
						//Clicking enables checking for further conditions like date selector if filter input type is TIMESTAMP
						try
						{
							driverObj.clickElement(sibling);
						} 
						catch (Exception e)
						{
							//Skipping this filter if the click fails
							continue;
						}

						//Checking for filter type
						//Case 1: TIMESTAMP
						if (filter.getType().equalsIgnoreCase(Constants.TYPE_TIMESTAMP))
						{
							//Fetching list of all input boxes being displayed on selecting that particular filter
							List<WebElement> dateInputs = driverObj.locateElements(prop.getProperty("dateDisplay")+"//"+prop.getProperty("childDivInput"));

							//Iterating through each input box
							for (WebElement dateInput : dateInputs)
							{
								//Checking for input box with inputOne attribute
								if (dateInput.isDisplayed())
								{
									// inputOne gets the start placeholder and inputTwo the end
									// placeholder. With the quotes stripped, the typed text is
									// 10/10/1010 12:00:00 AM and 11/11/1111 12:00:00 AM. These
									// same values are searched for in the extracted SQL, so
									// changing one here needs the matching change in the
									// replacements after the catch.
									if (dateInput.getAttribute("class").contains("inputOne"))
									{
										//Sending value to input box according to input date format set within report portal
										driverObj.sendKeysToElement(dateInput, Constants.SQL_QEURY_START_DATE.replace("'", ""));
									}
									else
										//Checking for input box with inputTwo attribute only if inputOne-type box is not found
										if (dateInput.getAttribute("class").contains("inputTwo"))
										{
											//Sending value to input box according to input date format set within report portal
											driverObj.sendKeysToElement(dateInput, Constants.SQL_QEURY_END_DATE.replace("'", ""));
										}
								}
							}

							//Getting the set of all APPLY buttons on the filter panel
							//Applying the filter since it results in displaying a list of Dates
							List<WebElement> applyButtons = driverObj.locateElements(prop.getProperty("applyBtn"));

							LOGGER.info("Applying date filter after setting default filter values");

							//Iterating through each apply button
							for (WebElement applyButton : applyButtons)
							{
								//Finding and clicking the apply button that is displayed
								if (applyButton.isDisplayed())
								{
									//Clicking the Apply button for date filter
									driverObj.clickElement(applyButton);
									// Only the first displayed Apply button is clicked.
									break;
								}
							}
						}
						else
						{
							//Checking for input field/list to display
							if (driverObj.locateAssociateElements(sibling,prop.getProperty("childDivInput")).size() == 0)
							{
								//Multiple close buttons possible, need to find out the one with element displayed
								List<WebElement> closeLightboxPopups = driverObj.locateElements(prop.getProperty("closeLightboxPopup"));

								for (WebElement closeLightboxPopup : closeLightboxPopups)
								{
									//Clicking the lightbox pop-up close button that is displayed
									if (closeLightboxPopup.isDisplayed())
									{
										driverObj.clickElement(closeLightboxPopup);
										break;
									}
								}
								// No input under the sibling means the filter is a list. Its
								// lightbox is closed and the filter skipped, so the "set with
								// default values" log is not written for it.
								continue;
							}

							//Checking for filter operator value
							//Case 2: RANGE operators
							if (filterOperator.equalsIgnoreCase("BETWEEN") || filterOperator.equalsIgnoreCase("NOTBETWEEN"))
							{
								//If the input is a box, input has to be provided inside it
								//Fetching list of all input fields being displayed on selecting that particular filter
								List<WebElement> rangeBoxes = driverObj.locateAssociateElements(sibling,prop.getProperty("childDivInput"));
								for (WebElement rangeBox : rangeBoxes)
								{
									// numCount is shared by range and numeric filters, so each
									// such filter gets its own value: the first gets 123451, the
									// next 123452. All boxes of one BETWEEN filter receive the
									// same value.
									driverObj.sendKeysToElement(rangeBox, Constants.PLACEHOLDER_NUMERIC+(numCount));
								}
								numCount++;
								// This skips the closing log line for range filters as well.
								continue;
							}
							//Case 3: Other operators
							else
							{
								//Normal input boxes, one per filter
								WebElement child = driverObj.locateAssociateElement(sibling, prop.getProperty("childDivInput"));

								//Input field has to be provided inside it
								//Case 1 - VARCHAR:  
								if (filter.getType().equalsIgnoreCase(Constants.TYPE_VARCHAR))
								{
									//Sending the value along with a '$' character to ensure all records are displayed
									driverObj.sendKeysToElement(child, "$"+filter.getValue());
								}
								//Case 2 - DOUBLE: 
								else if (filter.getType().equalsIgnoreCase(Constants.TYPE_DECIMAL) || filter.getType().equalsIgnoreCase(Constants.TYPE_NUMERIC) || filter.getType().equalsIgnoreCase(Constants.TYPE_INTEGER) || filter.getType().equalsIgnoreCase(Constants.TYPE_DOUBLE))
								{
									// Types other than VARCHAR and these four numeric ones get no
									// value typed.
									driverObj.sendKeysToElement(child, Constants.PLACEHOLDER_NUMERIC+(numCount));
									numCount++;
								}
							}
						}
						LOGGER.info("Filter has been set with default values");
					}

					//Elements that may exist post filter panel display
					//Checking for single value date input boxes
					if (driverObj.locateElements(prop.getProperty("singleValueDateInput")).size() > 0)
					{
						List<WebElement> dateInputs = driverObj.locateElements(prop.getProperty("singleValueDateInput"));
						for (WebElement dateInput : dateInputs)
						{
							if (dateInput.isDisplayed())
							{
								// Every displayed single-value date input gets the start
								// placeholder, so it becomes $__from/1000 in the SQL.
								driverObj.sendKeysToElement(dateInput, Constants.SQL_QEURY_START_DATE.replace("'", ""));
							}
						}
					}

					//Checking for presence of select button for static list 
					if ((driverObj.locateElements(prop.getProperty("staticListOption")).size() > 0))
					{
						List<WebElement> defaultFirstOptions = driverObj.locateElements(prop.getProperty("staticListOption"));
						for (WebElement defaultFirstOption : defaultFirstOptions)
						{
							if (defaultFirstOption.isDisplayed())
							{
								driverObj.clickElement(defaultFirstOption);
							}
						}
					}


					//Checking for presence and selection of popup list option
					if (driverObj.locateElements(prop.getProperty("popupLink")).size() > 0)
					{
						List<WebElement> popupLinks = driverObj.locateElements(prop.getProperty("popupLink"));
						for (WebElement popupLink : popupLinks)
						{
							if (popupLink.isDisplayed())
							{
								//Clicking on the popup link
								driverObj.clickElement(popupLink);

								//Checking for canvasLoading element visibility
								driverObj.checkVisibilityOfElement(prop.getProperty("canvasLoader"));

								//Checking for element invisibility
								driverObj.checkInvisibilityOfElement(prop.getProperty("canvasLoader"));

								//Selecting the first value in the popup listing element
								driverObj.clickElement(prop.getProperty("popupListOption"));

								//Clicking the 'Submit' button post selection
								List<WebElement> submitBtns = driverObj.locateElements(prop.getProperty("submitBtn"));

								//Iterating through all Submit buttons and clicking on the displayed button
								for (WebElement submitBtn : submitBtns)
								{
									if (submitBtn.isDisplayed())
									{
										//Clicking on the Submit button
										driverObj.clickElement(submitBtn);
										break;
									}
								}
							}
						}
					}

					//Happens when report contains dropdown lists to select values
					//Checking if dropdown list exists
					if (driverObj.locateElements(prop.getProperty("dropdown")).size() > 0)
					{
						List<WebElement> dropdownLists = driverObj.locateElements(prop.getProperty("dropdown"));
						for (WebElement dropdownList : dropdownLists)
						{
							//Clicking on the filter list to display the available list options
							driverObj.clickElement(dropdownList);

							//Wait until the filter options are displayed
							driverObj.checkVisibilityOfElement(prop.getProperty("dropdownOption"));

							//Clicking on the first value in the filter list
							driverObj.clickElement(prop.getProperty("dropdownOption"));
						}
					}

					//Checking whether checkbox option exists
					if (driverObj.locateElements(prop.getProperty("checkbox")).size() > 0)
					{
						// Presence is tested with the checkbox key, but the clicks go to the
						// elements found with checkboxOption.
						List<WebElement> checkboxes = driverObj.locateElements(prop.getProperty("checkboxOption"));
						for (WebElement checkbox : checkboxes)
						{
							if (checkbox.isDisplayed())
							{
								//Clicking the checkbox if it is displayed
								driverObj.clickElement(checkbox);
							}
						}
					}

					//Refresh button clicked to display updated report rendering
					LOGGER.info("Refreshing report with default filter values");
					//Iterating through Go button collection and clicking on the displayed version
					List<WebElement> goBtns = driverObj.locateElements(prop.getProperty("goBtn"));
					for (WebElement goBtn : goBtns)
					{
						if (goBtn.isDisplayed())
						{
							driverObj.clickElement(goBtn);
							break;
						}
					}

					// The same fixed pause follows the refresh, before the popup check.
					Thread.sleep(Constants.PAGE_LOAD_TIME);

					//Checking for Long Loading Pop-up box
					if (driverObj.locateElements(prop.getProperty("longLoadPopup")).size() > 0)
					{
						//Clicking cancel button
						driverObj.clickElement(prop.getProperty("longLoadPopupBtn"));
					}

					//Checking for canvasLoader display and disappearance
					if ((driverObj.locateElements(prop.getProperty("canvasLoader")).size() > 0) && (driverObj.locateElement(prop.getProperty("canvasLoader")).isDisplayed()))
					{
						//Checking for visibility of the canvas loading element
						driverObj.checkVisibilityOfElement(prop.getProperty("canvasLoader"));

						//Checking for invisibility of the canvas loading element
						driverObj.checkInvisibilityOfElement(prop.getProperty("canvasLoader"));
					}
					LOGGER.info("Report refreshed successfully through the UI");
				}

				//Function to check whether canvas loader element is displayed
				//Checking for condition where report has finished loading from first try or from filters
				if ((driverObj.locateElements(prop.getProperty("canvasLoader")).size() > 0) && (driverObj.locateElement(prop.getProperty("canvasLoader")).isDisplayed()))
				{
					//Checking for visibility of the canvas loading element
					driverObj.checkVisibilityOfElement(prop.getProperty("canvasLoader"));

					//Checking for invisibility of the canvas loading element
					driverObj.checkInvisibilityOfElement(prop.getProperty("canvasLoader"));
				}

				//Clicking on the Report Details tab
				driverObj.clickElement(prop.getProperty("reportDetailsTab"));

				Thread.sleep(Constants.PAGE_LOAD_TIME);

				//Clicking on the Report SQL Tab
				driverObj.clickElement(prop.getProperty("reportSqlTab"));

				//Fetching the sql query from the corresponding textbox
				sql = driverObj.fetchSQL(prop.getProperty("reportSqlTextbox"));
				LOGGER.info("Report SQL extracted from UI");
			}
			catch (Exception e)
			{
				// Closes the driver before rethrowing so the failure still reaches the caller.
				driverObj.closeDriver();
				throw e;
			}

			//Replacing the quoted placeholder start date in the SQL with the (From) grafana parameter in seconds
			sql = sql.replace(Constants.SQL_QEURY_START_DATE, Constants.BHD_START_DATE_VARIABLE);

			//Replacing the quoted placeholder end date in the SQL with the (To) grafana parameter in seconds
			sql = sql.replace(Constants.SQL_QEURY_END_DATE, Constants.BHD_END_DATE_VARIABLE);

			//Printing out the SQL query extracted from the UI
			LOGGER.debug("SQL query with newline characters: "+sql);

			//Printing out the SQL query after replacing newline characters for further editing at a later stage to substitute any user provided values from filters
			//Ex: Will substitute the variable placeholders with user provided values
			LOGGER.debug("SQL query after removing newline characters: "+sql.replace("\n", " "));

		// The placeholders are searched for in their quoted typed form, e.g. '10/10/1010 12:00:00
		// AM'. If the SQL shows them any other way, they are left in place.
		return sql.replace("\n", " ");
	}

	/**
	 * Loads the XPath map from the classpath root, and every key used in getReportSql must be in
	 * it. On an IOException an empty set is returned, and every lookup then yields null.
	 */
	public static Properties loadXpathMapping() {
		Properties prop = new Properties();
		try (InputStream mapping = ExtractSql.class.getResourceAsStream("/SRXpathMapping.properties")) {
			LOGGER.info("Reading SRXpathMapping.properties");
			prop.load(mapping);

		} catch (IOException e) {
			e.printStackTrace();
			LOGGER.error("Could not read SRXpathMapping.properties",e);
		}
		// Returning the object handle for further properties fetching
		return prop;
	}
}
