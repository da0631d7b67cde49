/*
 * Converts parsed report metadata into dashboard definitions and posts each one to a remote
 * dashboard endpoint. createDashboards walks the reports and picks a panel class name for each
 * report or chart type from the ReportObjectMapping.properties resource; loadPanel instantiates
 * that class by reflection. The report SQL is rewritten by normalizeQuery and laid out by
 * formatReportSQL, filters are converted, and sendPOST sends the dashboard JSON with a token from
 * getIMSToken. Each report is tallied as success, warning or failure by the returned status code.
 * Reports that throw are appended as pretty JSON to failurereport.json in the working directory.
 */
package com.zaldetra.bhd.dashboards;

import com.zaldetra.bhd.Constants;
import com.zaldetra.bhd.ProgressBar;
import com.zaldetra.bhd.SrBhdConversionCLI;
import com.zaldetra.bhd.cli.CLIParamenters;
import com.zaldetra.bhd.dashboards.dto.BasePanel;
import com.zaldetra.bhd.dashboards.dto.Dashboard;
import com.zaldetra.bhd.dashboards.dto.ResponseObject;
import com.zaldetra.bhd.smartreporting.dto.Chart;
import com.zaldetra.bhd.smartreporting.dto.ChartField;
import com.zaldetra.bhd.smartreporting.dto.Filter;
import com.zaldetra.bhd.smartreporting.dto.Report;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.json.JSONObject;

public class Converter {

	/**
	 * Fetches the token lazily and caches it; if fetching throws, the error is logged and the
	 * current null or empty value is returned, so callers can receive null.
	 */
	public String getToken() {

		if (token == null || token.isEmpty()) {
			LOGGER.info("Getting Token from Access Key and secret key");
			try {
				token = getIMSToken();
			} catch (Exception e) {
				LOGGER.error("Exception while generating token", e);
				e.printStackTrace();
			}
		}
		return token;
	}

	public void setToken(String token) {
		this.token = token;
	}

	/**
	 * tenantId is sent as the Tenant-Id header and grafanaAPI is the URL that sendPOST posts every
	 * dashboard to.
	 */
	public Converter(String tenantId, String grafanaAPI) {
		super();
		this.tenantId = tenantId;
		this.grafanaAPI = grafanaAPI;
	}

	private String tenantId;

	/**
	 * Cached by getToken and setToken; sendPOST does not read this field but calls getIMSToken
	 * itself on each request.
	 */
	private String token;
	private String grafanaAPI;

	public String getTenantId() {
		return tenantId;
	}

	public String getGrafanaAPI() {
		return grafanaAPI;
	}

	/**
	 * Registered under the CLI class's name, so this class logs through that logger's
	 * configuration.
	 */
	static Logger LOGGER = LogManager.getLogger(SrBhdConversionCLI.class);

	/**
	 * Maps the keys "success", "warning" and "failure" to the same list objects that
	 * createDashboards appends to, so later additions show through the map; entries stay across
	 * calls on one instance.
	 */
	private Map<String, List<String>> SuccessOrFailure = new HashMap<String, List<String>>();
	/**
	 * Static, so it is shared by all instances and counts across calls; it is raised for any
	 * report whose SQL is non-null, including empty SQL.
	 */
	static int reportToBeConverted = 0;
	/**
	 * Opened in append mode by createDashboards, so failed reports from earlier runs stay in the
	 * file.
	 */
	private static final String FAILURE_REPORT_FILE_PATH = System.getProperty("user.dir") + File.separator
			+ "failurereport.json";
	/**
	 * Chart types whose fields are split into category, value and bar roles before the panel is
	 * built.
	 */
	static List<String> barChart = new ArrayList<String>();

	static {
		barChart.add("HORIZONTALBAR");
		barChart.add("VERTICALBAR");
		barChart.add("VERTICALBAR3D");
		barChart.add("HORIZONTALBAR3D");
		barChart.add("CYLINDER");
		barChart.add("HORIZONTALCYLINDER");
		barChart.add("STACKEDVERTICALBAR");
		barChart.add("STACKEDVERTICALBAR3D");
		barChart.add("STACKEDHORIZONTALBAR");
		barChart.add("LAYEREDHORIZONTALBAR");
		barChart.add("LAYEREDBAR");
		barChart.add("PROPORTIONALBAR");
		barChart.add("HISTOGRAM");
	}

	/**
	 * For each report: advance the progress bar, choose tabular or chart layout, build panels and
	 * filters, post the dashboard and classify the response; totals are logged and printed at the
	 * end.
	 */
	public void createDashboards(List<Report> reportMetadata) throws IOException {

		// objMap is read once and used for all panel lookups; a separate copy from the same
		// resource is loaded per report for the supported-type check.
		Properties objMap = loadObjectMapping();
		File file = new File(FAILURE_REPORT_FILE_PATH);

		// The writer is opened before the loop and closed after it, so the failure file exists
		// after every run even when nothing failed.
		FileWriter fw = new FileWriter(file, true);
		BufferedWriter out = new BufferedWriter(fw);
		List<String> listOfSuccessRep = new ArrayList<String>();

		List<String> listOfFailedRep = new ArrayList<String>();
		List<String> listOfWarningRep = new ArrayList<String>();
		// Names that occur more than once; those dashboards get the report id appended so their
		// names stay distinct.
		List<String> dupReports = getDuplicateReportsList(reportMetadata);
		// An empty list is treated as size 1 so the division never hits zero. With 3 reports the
		// step is 33.33, giving 33.33, 66.67, 100, then 100 again after the loop.
		int repCount = reportMetadata.size() == 0 ? 1 : reportMetadata.size();
		float progressStep = 100f / repCount;
		// Starts at 1 so the first progress call already shows one full step.
		int idx = 1;
		ProgressBar pb = new ProgressBar();
		System.out.println("\n---------------------- Reports to Dashboards conversion ----------------------\n");

		for (Report rpt : reportMetadata) {
			pb.showProgress(progressStep * (idx++));
			LOGGER.info("Processing Report: " + rpt.getName());
			Dashboard db;
			if (rpt.getSql() != null) {
				reportToBeConverted++;
			}

			// Only reports with non-empty SQL get a dashboard; the rest go straight to the failed
			// list.
			if (rpt.getSql() != null && !rpt.getSql().isEmpty()) {
				try {
					db = new Dashboard();

					Properties prop = loadObjectMapping();
					// The mapping's keys are the report and chart types that have a panel class.
					Set<Object> objectPropertyMapping = prop.keySet();
					String reportName = rpt.getName();
					Set<Chart> charts = rpt.getCharts();
					boolean handled = true;
					// With several charts, the first chart type without a mapping stops the loop
					// and turns the whole report tabular; e.g. charts {PIE, X} with X unmapped
					// gives name "Sales_TABULAR" and type TABLE, yet every chart is still turned
					// into a panel below.
					if (charts.size() > 1) {
						for (Chart chart : charts) {
							if (handled && objectPropertyMapping.contains(chart.getType())) {
								handled = true;
								continue;
							} else {
								handled = false;

								break;
							}

						}
						if (handled == false) {
							reportName = reportName + "_TABULAR";
							rpt.setType("TABLE");
						}
					} else {
						// With one chart or none, an unmapped report type goes tabular, and so
						// does a mapped type other than TABLE or PIVOT when the report has no
						// charts.
						if (!objectPropertyMapping.contains(rpt.getType())) {
							reportName = reportName + "_TABULAR";
							rpt.setType("TABLE");
						} else if (!(rpt.getType().equals("TABLE") || rpt.getType().equals("PIVOT"))
								&& !(rpt.getCharts() != null && !rpt.getCharts().isEmpty())) {
							reportName = reportName + "_TABULAR";
							rpt.setType("TABLE");
						}
					}
					// Two reports named "Sales" with ids 7 and 9 become "Sales_7" and "Sales_9",
					// while the title keeps "Sales".
					if (dupReports != null && dupReports.contains(rpt.getName())) {
						db.setName(reportName + "_" + rpt.getId());
					} else {
						db.setName(reportName);
					}
					db.setTitle(rpt.getName());

					// Panel extraction
					if (charts.isEmpty()) {

						// A report without charts yields one panel from its possibly rewritten
						// type; if the class can't be created, loadPanel returns null, the next
						// setter throws, and the outer catch records the report as failed.
						String panelType = objMap.getProperty(rpt.getType());
						LOGGER.info("Panel Type: {}", panelType);
						BasePanel bp = loadPanel(panelType);
						bp.setTitle(rpt.getName());
						bp.setQuery(formatReportSQL(normalizeQuery(rpt)));
						bp.setColumnMappings(rpt.getColumnMap());
						bp.setCalColumnMappings(rpt.getCalColumnMappings());
						bp.setType(rpt.getType());
						bp.setReportField(rpt.getReportField());
						bp.setPivotRowColumnMappings(rpt.getPivotAdditionalInfo());
						LOGGER.info("Calculated field alias mapping: {}", bp.getCalColumnMappings());
						bp.setChartFieldMapping(null);
						db.addPanel(bp);
						LOGGER.info("Added panel to panel list");
					}

					for (Chart chart : charts) {

						// Chart types with no mapping fall back to the TABLE panel class, but the
						// panel's type is still set to the chart type further down.
						String panelType = objMap.getProperty(chart.getType());
						if (panelType == null) {
							LOGGER.info("Chart type not supported. Setting to TABLE format");
							panelType = objMap.getProperty("TABLE");
						}

						LOGGER.info("Panel Type: " + panelType);
						BasePanel bp = loadPanel(panelType);

						// Getting the ChartFields for each Chart for Bar Charts.
						if (barChart.contains(chart.getType())) {
							String catgField = "";
							String valueField = "";
							String valueField1 = "";
							String barField = "";
							String temp = "";
							Map<String, String> addlnData = new HashMap<String, String>();
							// X sets the category, the first Y sets valueField, each later Y
							// overwrites valueField1, and COLOURCODE or COLUMN sets barField; a
							// non-empty column heading is preferred over the short description.
							Iterator<ChartField> cfI = chart.getChartFields().iterator();

							while (cfI.hasNext()) {
								ChartField cField = cfI.next();
								if (cField.getAxisLcation().equalsIgnoreCase("X")) {
									catgField = cField.getColumnHeading() != null && !cField.getColumnHeading().isEmpty()
											? cField.getColumnHeading()
											: cField.getShortDescription();
								} else if (cField.getAxisLcation().equalsIgnoreCase("Y") && temp.isEmpty()) {
									valueField = cField.getColumnHeading() != null && !cField.getColumnHeading().isEmpty()
											? cField.getColumnHeading()
											: cField.getShortDescription();
									temp = valueField;
								} else if (cField.getAxisLcation().equalsIgnoreCase("Y") && !temp.isEmpty()) {
									valueField1 = cField.getColumnHeading() != null
											&& !cField.getColumnHeading().isEmpty() ? cField.getColumnHeading()
													: cField.getShortDescription();
								} else if (cField.getAxisLcation().equalsIgnoreCase("COLOURCODE")) {
									barField = cField.getColumnHeading() != null
											&& !cField.getColumnHeading().isEmpty() ? cField.getColumnHeading()
													: cField.getShortDescription();
								} else if (cField.getAxisLcation().equalsIgnoreCase("COLUMN")) {
									barField = cField.getColumnHeading() != null
											&& !cField.getColumnHeading().isEmpty() ? cField.getColumnHeading()
													: cField.getShortDescription();
								}
							}
							// With X "Region" and Y fields "Revenue" and "Cost", the result is
							// category Region, value Revenue, value1 Cost, and bar Region through
							// this fallback.
							if (barField.isEmpty()) {
								barField = catgField;
							}
							addlnData.put("catgField", catgField);
							addlnData.put("valueField", valueField);
							addlnData.put("barField", barField);
							addlnData.put("valueField1", valueField1);
							LOGGER.info("Bar Chart Fields: " + addlnData.toString());
							bp.setAddlnPanelData(addlnData);
						}
						// If more than one Chart is there, adding the chart type to panel titles.

						if (charts.size() == 1) {
							bp.setTitle(rpt.getName());
						} else {
							bp.setTitle(rpt.getName() + "_" + chart.getType());
						}
						// Each panel normalizes and formats the same report SQL again, so every
						// panel of a report gets the same query text.
						bp.setQuery(formatReportSQL(normalizeQuery(rpt)));
						bp.setColumnMappings(rpt.getColumnMap());
						bp.setCalColumnMappings(rpt.getCalColumnMappings());
						bp.setType(chart.getType());
						bp.setReportField(rpt.getReportField());
						bp.setPivotRowColumnMappings(rpt.getPivotAdditionalInfo());
						LOGGER.info("Calculated field alais mapping: " + bp.getCalColumnMappings());
						Set<ChartField> chartfield = chart.getChartFields();
						bp.setChartFieldMapping(chartfield);
						LOGGER.info("Chartfields: " + chartfield.toString());

						db.addPanel(bp);
						LOGGER.info("Added panel to panel list");

					}

					// For a report designed as report and chart, a table panel holding the same
					// query is added after the chart panels.
					if (!charts.isEmpty() && rpt.getReportDesign().equalsIgnoreCase("REPORTANDCHART")) {
						String panelType = objMap.getProperty("TABLE");
						LOGGER.info("Panel Type: {}", panelType);
						BasePanel bp = loadPanel(panelType);

						bp.setTitle(rpt.getName() + "_TABLE VIEW");

						bp.setQuery(formatReportSQL(normalizeQuery(rpt)));
						bp.setColumnMappings(rpt.getColumnMap());
						bp.setCalColumnMappings(rpt.getCalColumnMappings());
						bp.setType("TABLE");
						bp.setReportField(rpt.getReportField());
						bp.setPivotRowColumnMappings(rpt.getPivotAdditionalInfo());
						LOGGER.info("Calculated field alias mapping: {}", bp.getCalColumnMappings());
						bp.setChartFieldMapping(null);
						db.addPanel(bp);
						LOGGER.info("Added default TABULAR panel to panel list");
					}
					// VARCHAR and numeric filters become dashboard filters; other types add none
					// here, though normalizeQuery still rewrites date filters in the SQL.
					Set<Filter> srftrs = rpt.getFilters();
					for (Filter srftr : srftrs) {
						LOGGER.info("processing filter type: " + srftr.getType());
						com.zaldetra.bhd.dashboards.dto.Filter dbft = new com.zaldetra.bhd.dashboards.dto.Filter();
						if (srftr.getType().equalsIgnoreCase(Constants.TYPE_VARCHAR)) {

							dbft.setLabel(srftr.getName());
							dbft.setName(srftr.getValue());
							dbft.setMultiValue(srftr.getMultiValue());
							dbft.setQuery(srftr.getSql());

							db.addFilter(dbft);
						} else if (srftr.getType().equalsIgnoreCase(Constants.TYPE_DECIMAL)
								|| srftr.getType().equalsIgnoreCase(Constants.TYPE_NUMERIC)
								|| srftr.getType().equalsIgnoreCase(Constants.TYPE_INTEGER)
								|| srftr.getType().equalsIgnoreCase(Constants.TYPE_DOUBLE)) {
							// if between or not between
							if (srftr.getOperator().equalsIgnoreCase("BETWEEN")
									|| srftr.getOperator().equalsIgnoreCase("NOTBETWEEN")) {
								// create two filter one for min and one for max value
								com.zaldetra.bhd.dashboards.dto.Filter dbftMax = new com.zaldetra.bhd.dashboards.dto.Filter();
								// for min
								dbft.setLabel(srftr.getName() + "_MIN");
								dbft.setName(srftr.getValue());
								dbft.setMultiValue(false);
								dbft.setQuery(null);

								db.addFilter(dbft);
								// for max
								dbftMax.setLabel(srftr.getName() + "_MAX");
								// The "000" suffix matches the one normalizeQuery appends to the
								// variable after AND, so the max filter drives the range's upper
								// bound.
								dbftMax.setName(srftr.getValue() + "000");
								dbftMax.setMultiValue(false);
								dbftMax.setQuery(null);
								db.addFilter(dbftMax);
							} else {
								dbft.setLabel(srftr.getName());
								dbft.setName(srftr.getValue());
								dbft.setMultiValue(srftr.getMultiValue());
								dbft.setQuery(null);

								db.addFilter(dbft);
							}

						}
					}
					// getJSON is called once for the log and again for the request.
					LOGGER.info(db.getName() + " Dashboard JSON: " + db.getJSON(rpt));
					// If the POST throws an IOException, this stays null, the status lookup below
					// throws, and the outer catch records the report as failed.
					ResponseObject strResponse = null;
					try {
						LOGGER.info("Grafana API: " + grafanaAPI);
						strResponse = sendPOST(db.getJSON(rpt), rpt);
					} catch (IOException e) {
						LOGGER.error("Error while calling Grafana API: " + grafanaAPI + " Error:" + e.getMessage(), e);
						e.printStackTrace();
					}
					LOGGER.info(db.getName() + " : " + strResponse.getStatusMessage() + " with status code : "
							+ strResponse.getStatusCode());
					// The status code is read from the response body as a string: "200" is
					// success, "412" is counted as an existing dashboard, and anything else is a
					// failure.
					if (strResponse.getStatusCode().equals("200")) {
						listOfSuccessRep.add(rpt.getName());

						SuccessOrFailure.put("success", listOfSuccessRep);
					} else if (strResponse.getStatusCode().equals("412")) {
						listOfWarningRep.add(rpt.getName());
						SuccessOrFailure.put("warning", listOfWarningRep);
					} else {
						listOfFailedRep.add(rpt.getName());
						SuccessOrFailure.put("failure", listOfFailedRep);
					}
				} catch (Exception e) {
					// The report goes to the buffered writer, which is flushed only when it is
					// closed after the loop.
					if (!file.exists()) {
						file.createNewFile();
					}
					Gson gson = new GsonBuilder().setPrettyPrinting().create();
					out.write(gson.toJson(rpt));
					LOGGER.error("Exception while processing report " + rpt.getName(), e);
					listOfFailedRep.add(rpt.getName());
					SuccessOrFailure.put("failure", listOfFailedRep);
				}
			} else {
				LOGGER.error("Not creating dashboard for report " + rpt.getName() + " as sql is not present.");
				// This list is not put into the map here, but the summary's getOrDefault falls
				// back to this same list object, so these reports are still counted.
				listOfFailedRep.add(rpt.getName());

			}

		} // for Reports List ends
		// Forces the bar to 100 even if rounding left the last step short.
		pb.showProgress(100);
		out.close();
		fw.close();
		// getOrDefault covers outcomes that never occurred, since their lists are still empty.
		int successCnt = SuccessOrFailure.getOrDefault("success", listOfSuccessRep).size();
		int warningCnt = SuccessOrFailure.getOrDefault("warning", listOfWarningRep).size();
		int failureCnt = SuccessOrFailure.getOrDefault("failure", listOfFailedRep).size();
		LOGGER.info("----------------------Helix Dashboards content conversion summary----------------------");
		LOGGER.info("Total number of reports to be converted from metadata: " + reportMetadata.size());
		LOGGER.info("Total number of reports that are converted to Dashboards: " + successCnt);
		LOGGER.info("Total number of reports that are already existing in Dashboards: " + warningCnt);
		LOGGER.info("Total number of reports that failed to be created in Dashboards: " + failureCnt);
		System.out.println("\n\n----------------------Helix Dashboards content conversion summary----------------------");
		System.out.println("Total number of reports to be converted from metadata: " + reportMetadata.size());
		System.out.println("Total number of reports that are converted to Dashboards: " + successCnt);
		System.out.println("Total number of reports that are already existing in Dashboards: " + warningCnt);
		System.out.println("Total number of reports that failed to be created in Dashboards: " + failureCnt);
	}

	/**
	 * Reads the classpath mapping from report or chart type to panel class name on every call; if
	 * reading throws an IOException, the error is logged and an empty Properties is returned, so
	 * every type lookup then misses.
	 */
	public Properties loadObjectMapping() {

		Properties prop = new Properties();
		try (InputStream mapping = Converter.class.getResourceAsStream("/ReportObjectMapping.properties")) {
			LOGGER.info("Reading ReportObjectMapping.properties");
			prop.load(mapping);

			return prop;
		} catch (IOException e) {
			e.printStackTrace();
			LOGGER.error("Couldn't read ReportObjectMapping.properties", e);
		}
		return prop;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public BasePanel loadPanel(String myClassName) {
		BasePanel base = null;
		try {
			// Load the class with given name.
			Class myClass = Class.forName(myClassName);

			// Get the constructor of the class.
			Constructor ctr = myClass.getConstructor();

			// Get the instance.
			Object object = ctr.newInstance();

			// Cast the instance.
			base = (BasePanel) object;
			LOGGER.info("Panel Type : " + base.toString());

		} catch (Exception e) {
			LOGGER.error("Exception while creating Panel Object: " + e.getMessage(), e);
		}
		return base;
	}

	/**
	 * Rewrites the report SQL so filter literals become dashboard template variables, then applies
	 * calculated-field aliases.
	 */
	private String normalizeQuery(Report rpt) {

		String sql = rpt.getSql();
		Set<Filter> filters = rpt.getFilters();

		for (Filter filter : filters) {
			if (filter.getType().equalsIgnoreCase(Constants.TYPE_VARCHAR)) {
				// Filter value "region" turns "'$region'" into "$region", dropping the quotes
				// around the variable.
				sql = sql.replace("'$" + filter.getValue() + "'", "$" + filter.getValue());
			} else if (filter.getType().equalsIgnoreCase(Constants.TYPE_DECIMAL) || filter.getType().equalsIgnoreCase(Constants.TYPE_NUMERIC)
					|| filter.getType().equalsIgnoreCase(Constants.TYPE_INTEGER) || filter.getType().equalsIgnoreCase(Constants.TYPE_DOUBLE)) {
				// TODO: This replacement will help in a specific order of elements in the
				// filter predicate. How do we take care of other scenario?
				sql = sql.replace(Constants.PLACEHOLDER_NUMERIC, "$" + Constants.PLACEHOLDER_NUMERIC_STRING);
				// Every exact copy of the first "AND $amt" match becomes "AND $amt000", so
				// "BETWEEN $amt AND $amt" ends with "$amt000", the max filter's name.
				Pattern templateVariablePattern = Pattern.compile("AND\\s+\\$" + filter.getValue());
				Matcher matcher = templateVariablePattern.matcher(sql);
				if (matcher.find()) {
					sql = sql.replace(matcher.group(), matcher.group() + "000");
				}
			} else if (filter.getType().equalsIgnoreCase(Constants.TYPE_DATE) || filter.getType().equalsIgnoreCase(Constants.TYPE_TIMESTAMP)) {
				// Predefined Date Filter
				if (filter.getPreDefinedValue() != null && !filter.getPreDefinedValue().isEmpty()) {
					LOGGER.info("'" + filter.getName() + "' is a pre-defined filter");
					String field = filter.getName();
					// For `created` BETWEEN 'A' AND 'B', A and B are read out, and every quoted
					// occurrence of each is replaced by the start or end variable.
					String searchPattern = "`" + field + "` BETWEEN '";

					String firstVariable = StringUtils.substringBetween(sql, searchPattern, "'");
					LOGGER.info("From date in the query - " + firstVariable);
					String secondVariable = StringUtils.substringBetween(sql, firstVariable + "' AND '", "'");
					LOGGER.info("To date in the query - " + secondVariable);

					sql = sql.replace("'" + firstVariable + "'", Constants.BHD_START_DATE_VARIABLE).replace("'" + secondVariable + "'",
							Constants.BHD_END_DATE_VARIABLE);
				} else {
					// User selected filter
					sql = sql.replace(Constants.SQL_QEURY_START_DATE, Constants.BHD_START_DATE_VARIABLE);
					sql = sql.replace(Constants.SQL_QEURY_END_DATE, Constants.BHD_END_DATE_VARIABLE);

				}

			}
		}

		LOGGER.info("Normalized query after adding filters: " + sql);
		// Keeps the filter-rewritten SQL so it can be restored if the alias step fails.
		String sqlTemp = sql;
		try {
			String selectClause = CalculatedFieldsParser.normalizeQueryWithCalFieldNames(rpt, sql);
			LOGGER.debug("Calculated fields alias: " + selectClause);
			// The new select list is joined to the SQL from its first " FROM " on; if there is no
			// " FROM ", substring(-1) throws and the catch restores sqlTemp.
			sql = "SELECT " + selectClause + sql.substring(sql.indexOf(" FROM "));
		} catch (Exception e) {
			LOGGER.error("Exception while processing Calculated fields: ", e);
			sql = sqlTemp;
		}
		LOGGER.info("Normalized query after adding calc alias: " + sql);
		return sql;

	}

	/**
	 * Replaces alias tokens C1, C2 and so on with quoted column names from the report's column
	 * map, stopping at the first number whose token is absent.
	 */
	private String normalizeQueryWithColumnNames(Report rpt, String sql) {
		Map<String, String> columnMappings = rpt.getColumnMap();
		if (columnMappings != null && !columnMappings.isEmpty()) {

			int cnt = 1;
			while (sql.contains("C" + cnt)) {
				String subStr = null, subStr1 = null, colname;
				int start = -1, end = -1;

				subStr1 = sql.substring(0, sql.indexOf("C" + cnt));
				for (int i = subStr1.length() - 1; i > 0; i--) {

					if (subStr1.charAt(i) == ')' && subStr1.charAt(i - 1) == '`') {
						// The offsets skip the text between the column name and the token: for
						// "`amount` AS C1", ` AS  is five characters, so end lands just past
						// "amount"; the extra one covers "`) AS ".
						end = sql.indexOf("C" + cnt) - 6;
						break;

					} else if (subStr1.charAt(i) == '`') {
						end = sql.indexOf("C" + cnt) - 5;
						break;
					}
				}

				subStr = sql.substring(0, end);

				for (int i = subStr.length() - 1; i >= 0; i--) {
					if (subStr.charAt(i) == '`') {
						start = i;
						break;
					}
				}

				// The name sits between the previous backtick and end, giving "amount" in that
				// example; lookup is by its lower-case form.
				colname = subStr.substring(start + 1, end);
				LOGGER.info("Column name is " + colname);
				if (columnMappings.containsKey(colname.toLowerCase())) {
					String colAlias = columnMappings.get(colname.toLowerCase());
					if (colAlias != null && colAlias.contains("/")) {
						colAlias = colAlias.replace("/", "");
					}
					// Slashes are removed from the alias, and word boundaries stop C1 from also
					// replacing C10; unmapped tokens are kept and the counter still moves on.
					sql = sql.replaceAll("\\bC" + cnt + "\\b", "'" + colAlias + "'");
				}
				cnt++;
			}

			LOGGER.info("Normalized sql with column names is : " + sql);

			return sql;
		}

		return sql;
	}

	/**
	 * Posts the dashboard to the configured endpoint and parses the response body into a
	 * ResponseObject; the HTTP status line itself is not checked.
	 */
	private ResponseObject sendPOST(String dashboardJson, Report rpt)
			throws IOException {

		String result = "";
		HttpPost post = new HttpPost(getGrafanaAPI());
		JSONObject jsonObject = new JSONObject();

		jsonObject.put("folderName", rpt.getCategory());
		// The dashboard JSON is stored as a string value, so it is sent escaped inside the outer
		// object, which also names the target folder from the report category.
		jsonObject.put("dashboard", dashboardJson);

		// send a JSON data
		post.setEntity(new StringEntity(jsonObject.toString(), "UTF-8"));
		// A new login request is made for each POST rather than reusing the token from getToken.
		post.setHeader("IMS-JWT", getIMSToken());
		post.setHeader("Tenant-Id", getTenantId());
		post.setHeader("Content-Type", "application/json");

		try (CloseableHttpClient httpClient = HttpClients.createDefault();
				CloseableHttpResponse response = httpClient.execute(post)) {

			String responseString = EntityUtils.toString(response.getEntity());
			Gson g = new Gson();
			ResponseObject resObj = g.fromJson(responseString, ResponseObject.class);

			return resObj;

		}

	}

	/**
	 * Logs in with the access key pair and returns the json_web_token field of the response.
	 */
	private String getIMSToken() throws IOException {
		String accessKey = CLIParamenters.getBhdAccessKey();
		String secretKey = CLIParamenters.getBhdSecretKey();
		String tenantURL = CLIParamenters.getBhdUrl();
		String tenantId = CLIParamenters.getBhdTenant();
		String result = "";
		String token = "";
		LOGGER.debug("input Tenant URL : " + tenantURL);
		tenantURL = tenantURL.toLowerCase();
		// The lower-cased tenant URL is cut before "/dashboards" and the login path is appended; a
		// URL without "/dashboards" makes substring(0, -1) throw.
		tenantURL = tenantURL.substring(0, tenantURL.indexOf("/dashboards"));
		tenantURL = tenantURL + "/ims/api/v1/access_keys/login";
		LOGGER.info("Invoking Tenant URL : " + tenantURL);
		HttpPost post = new HttpPost(tenantURL);

		String payload = "{\"access_key\": \"" + accessKey + "\"," + "\"access_secret_key\": \"" + secretKey + "\","
				+ "\"tenant_id\": \"" + tenantId + "\"}";

		JSONObject jsonObject = new JSONObject(payload);

		post.setEntity(new StringEntity(jsonObject.toString()));
		post.setHeader("Content-Type", "application/json");

		try (CloseableHttpClient httpClient = HttpClients.createDefault();
				CloseableHttpResponse response = httpClient.execute(post)) {
			result = EntityUtils.toString(response.getEntity());

			JSONObject jsonResult = new JSONObject(result);
			token = (String) jsonResult.get("json_web_token");
			LOGGER.info("generated token successfully");
		}
		return token;

	}

	/**
	 * Counts occurrences of each name and returns those seen more than once; e.g. A, B, A gives
	 * [A].
	 */
	private List<String> getDuplicateReportsList(List<Report> reportMetadata) {
		Map<String, Integer> dupReportCount = new HashMap<String, Integer>();
		List<String> dupReports = new ArrayList<String>();

		for (Report rpt : reportMetadata) {
			LOGGER.info("Preparing dup Report list: " + rpt.getName());
			int count = dupReportCount.containsKey(rpt.getName()) ? dupReportCount.get(rpt.getName()) : 0;
			dupReportCount.put(rpt.getName(), ++count);
		}

		for (Map.Entry<String, Integer> count : dupReportCount.entrySet()) {
			if (count.getValue() > 1) {
				dupReports.add(count.getKey());
			}
		}

		return dupReports;
	}

	/**
	 * Adds line breaks around SQL keywords and after numbered column aliases so the panel query is
	 * easier to read; the keyword and alias lists in Constants are filled on first use.
	 */
	public String formatReportSQL(String sql) {
		StringBuffer query = new StringBuffer(sql);
		if (Constants.SQL_KEYWORDS.isEmpty()) {
			Constants.populateSQLKeywords();
		}

		if (Constants.COLUMN_ALIASES.isEmpty()) {
			Constants.populateColumnAliases();
		}

		for (String keyword : Constants.SQL_KEYWORDS) {

			Pattern keywordPattern = Pattern.compile("\\s+" + keyword);
			Matcher matcher = keywordPattern.matcher(query);
			// A match at the very start gets the break after it and any other match gets it
			// before, so "SELECT a FROM t" becomes "SELECT a", a line break, then " FROM t".
			while (matcher.find()) {
				if (matcher.start() == 0) {
					query.replace(matcher.start(), matcher.end(), matcher.group() + System.lineSeparator());
				} else {
					query.replace(matcher.start(), matcher.end(), System.lineSeparator() + matcher.group());
				}
			}

		}

		for (String columnAlias : Constants.COLUMN_ALIASES) {

			// An alias prefix followed by digits and a comma, such as P1 in "P1, P2", gets a line
			// break after the comma; the last alias has no comma and is left as is.
			Pattern aliasPattern = Pattern.compile(columnAlias + "[0-9]+[,]");

			Matcher matcher = aliasPattern.matcher(query);
			while (matcher.find()) {
				query.replace(matcher.start(), matcher.end(), matcher.group() + System.lineSeparator());
			}

		}

		return query.toString();
	}

}
