/*
 * Resolves a CSV list of report names and ids against a reporting repository's tables, then reads
 * per-report metadata: filters and their aliases, column headings, chart types, calculated fields,
 * saved SQL text and broadcast schedules. Every query is built as an SQL string and run through
 * AdministrationService.executeQuery, and result columns are read by position, so each SELECT list
 * must keep the order the indexes expect. The static srDatabaseType is null until
 * setRepositoryDatabaseType assigns it, so that call must come before any method that picks a
 * dialect from it. The static counters and SRController.reportStatus carry counts and per-report
 * status rows out to other code. Listing paths exit the JVM on failure, while metadata paths log
 * the error and return empty or partial results.
 */
package com.zaldetra.bhd.smartreporting;

import com.zaldetra.bhd.Constants;
import com.zaldetra.bhd.cli.CLIParamenters;
import com.zaldetra.bhd.dashboards.Converter;
import com.zaldetra.bhd.smartreporting.dto.Filter;
import com.zaldetra.bhd.smartreporting.dto.ReportColumnInfo;
import com.zaldetra.bhd.smartreporting.dto.ReportField;
import com.zaldetra.bhd.smartreporting.services.AdministrationService;
import com.brinorix.mi.web.service.ReportRow;
import com.opencsv.CSVReader;

import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.TreeSet;

import org.apache.commons.lang3.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SRDao {

	private static Logger LOGGER = LogManager.getLogger(SRDao.class);
	/**
	 * Dialect tags that setRepositoryDatabaseType stores in srDatabaseType; methods compare
	 * against them ignoring case to choose Oracle, SQL Server or generic SQL text.
	 */
	private static final String DB_TYPE_ORACLE = "oracle";
	private static final String DB_TYPE_SQL_SERVER = "mssqlserver";
	private static final String DB_TYPE_SQL_POSTGRES = "postgres";
	/**
	 * Static, so one detection applies to every instance of this class; it stays null until
	 * setRepositoryDatabaseType succeeds.
	 */
	private static String srDatabaseType;
	/**
	 * Number of reports in the map after the name-matching pass of getReportList, before ids are
	 * added; 0 when the CSV had no name-only rows.
	 */
	public static int queryLength=0;
	/**
	 * Sum of distinct id entries and distinct name entries read from the CSV, so a repeated name
	 * counts once.
	 */
	public static int csvReportCount=0;
	/**
	 * Incremented for each CSV entry not found in the repository; nothing in this class resets it,
	 * so it accumulates across calls to getReportList.
	 */
	public static int reportNotExist=0;
	/**
	 * Used only on the failure path of the batch column lookup, to write the status rows collected
	 * so far.
	 */
	FileManager manager = new FileManager();

	/**
	 * Builds the map from report id to trimmed report name for the reports named in the CSV, in
	 * insertion order: name matches come first, then id matches, each in ascending id order from
	 * the query. CSV entries that match nothing are logged, counted in reportNotExist and appended
	 * to SRController.reportStatus before the map is returned.
	 */
	public Map<Integer, String> getReportList() {
		AdministrationService service = new AdministrationService();
		// The client org id restricts the report query below to rh.iporg, so reports of other orgs
		// never match by name or by id.
		int clientId = service.getClientOrgId();

		// Keys are id strings exactly as read from the CSV and values are names; a repeated id
		// keeps the name from its last row.
		Map<String, String> reportListWithId = new HashMap<String, String>();
		// A set, so the same name listed twice is matched and counted once.
		HashSet<String> reportNameOnlyList = new HashSet<String>();
		String csvPath = null;

		 csvPath = CLIParamenters.getReportListCsv();


		LOGGER.info("Reading file :"+csvPath);

		System.out.println("============================================================\n");

		try {
			// CSVReader honours double quotes, so a quoted name that contains a comma stays in the
			// first column.
			FileReader filereader = new FileReader(csvPath);
			CSVReader csvReader = new CSVReader(filereader);
			String[] nextRecord;
			String reportName = null;
			String reportId = null;
			while ((nextRecord = csvReader.readNext()) != null) {
				reportName = nextRecord[0];

				// Rows whose first column starts with "#" are comment lines and are skipped
				// entirely.
				if(reportName.startsWith("#")) {
					continue;
				}

				// A second column marks an id entry: "Sales Summary,1042" stores "1042" -> "Sales
				// Summary", while "Sales Summary" or "Sales Summary," (empty id) is treated as
				// name only.
				if (nextRecord .length > 1) {
					reportId = nextRecord[1];

					if (reportId == null || reportId.isEmpty()) {
						reportNameOnlyList.add(reportName);
					} else {
						// The parsed value is discarded; the call only checks that the id is
						// numeric, so every stored key can later be passed to Integer.valueOf.
						Integer.parseInt(reportId);
						reportListWithId.put(reportId, reportName);
					}
				} else {
					reportNameOnlyList.add(reportName);
				}
			}

			csvReader.close();
		} catch (NumberFormatException e) {
			LOGGER.error("Exception occurred while reading report Id.", e);
			System.out.println("Exception occurred while reading report name and report Id." + "\n"
					+" If report name includes comma ',' then enclose report name in double quotes" + e);
			System.exit(1);
		} catch (Exception e) {

			LOGGER.error("Exception occurred while fetching report list.", e);

			System.out.println("Exception occurred while fetching report list." + e);

			System.exit(1);

		}

		// getDuplicateReport exits when a listed name has several open copies, so past this point
		// each remaining name identifies at most one report; it returns the same set it was given.
		if (!CLIParamenters.isAllowDuplicate()) {
			reportNameOnlyList = getDuplicateReport(service, reportNameOnlyList);
		}

		Map<Integer, String> reportMap = new LinkedHashMap<Integer, String>();

		// Prepare mapping dictionary
		loadObjectMappingKey();

		ReportRow[] queryResult = null;
		String reportSQL = null;

		try {
			// Returns one row per report id and name; the left join to chart adds no filter, and
			// DISTINCT collapses the repeated rows a report with several charts would produce.
			// Only open, externally accessible, non-scheduled reports of this org are returned,
			// ordered by id.
			reportSQL = "\nselect \r\n" + "  distinct rh.reportID, \r\n" + "  rh.ReportName \r\n" + "from \r\n"
					+ "  reportheader rh \r\n" + "  left outer join chart ch on rh.reportid = ch.reportid \r\n"
					+ "where \r\n" + "  reportstatuscode = 'OPEN' \r\n"
					+ "  and rh.categorycode != 'SCHEDULEDREPORTS' \r\n" + "  AND rh.externalaccesscode IS NOT NULL \r\n"
					+ "  AND rh.iporg = " + clientId + " \r\n" + "order by \r\n" + "  rh.ReportId\r\n";
			LOGGER.info("report list SQL: " + reportSQL);

			queryResult = service.executeQuery(reportSQL);

			if (reportNameOnlyList != null && !reportNameOnlyList.isEmpty()) {
				// The literal 'ALL_REPORTS', single quotes included, as a CSV name selects every
				// report returned by the query, but only when the CSV has no id rows; with any id
				// row it is matched like an ordinary name.
				if(reportNameOnlyList.contains("'ALL_REPORTS'") && reportListWithId.isEmpty()) {
					LOGGER.info("Fetching all reports ['ALL_REPORTS']");
					for(ReportRow row : queryResult) {
						String columns[] = row.getDataValue();

						reportMap.put(Integer.parseInt(columns[0]), columns[1].trim());
						LOGGER.info(columns[0]+" - "+columns[1]);
					}
				} else {
					LOGGER.info("Mapping database and CSV report list.");
					for(ReportRow row : queryResult) {
						String columns[] = row.getDataValue();
						// The database name is trimmed but the CSV name is compared as read, and
						// the comparison is case-sensitive.
						if (reportNameOnlyList.contains(columns[1].trim())) {
							reportMap.put(Integer.parseInt(columns[0]), columns[1].trim());
							LOGGER.info(columns[0]+" - "+columns[1]);
						}
					}
				}
				// Stored before the id pass so the id log line can report only the reports the id
				// pass added.
				queryLength = reportMap.size();
				LOGGER.info("report count for report Name only: " + queryLength);
			} else {
				queryLength = 0;
			}

			LOGGER.info("report Ids list:");

			// CSV id strings are compared with column 0 as text; a report already added by name is
			// put again with the same key and name, so the map does not grow. Example: 3 reports
			// by name, then 2 ids of which 1 is already present gives size 4 and logs 4 - 3 = 1.
			if (reportListWithId != null && !reportListWithId.isEmpty()) {
				for (ReportRow row : queryResult) {
					String columns[] = row.getDataValue();

					if(reportListWithId.containsKey(columns[0])){
						reportMap.put(Integer.parseInt(columns[0]), columns[1].trim());
						LOGGER.info(columns[0]+" - "+columns[1]);
					}
				}

				LOGGER.info("report count for report Name and id : " + (reportMap.size()-queryLength));
				LOGGER.info("Total reports with report name and report id : " + reportMap.size());
			}

		} catch (Exception e) {

			LOGGER.error("Exception occurred while fetching report list.");

			System.out.println("Exception occurred while fetching report list.");

			System.exit(1);

		}

		// Includes the 'ALL_REPORTS' marker when present, since it is stored like a name.
		csvReportCount = (reportListWithId.size()+reportNameOnlyList.size());

		System.out.println("count of reports present on Smart Reporting : " + reportMap.size());
		
		// Each unmatched name is recorded as missing in the shared SRController.reportStatus list;
		// an 'ALL_REPORTS' that took every report is not a name.
		for(String name : reportNameOnlyList) {
			// containsValue scans the map values, which hold trimmed database names, so a name
			// found through the id pass also counts as present.
			if(!reportMap.containsValue(name) && !(name.equals("'ALL_REPORTS'") && reportListWithId.isEmpty())) {
					reportNotExist++;
					LOGGER.info(name+": Report does not exist on Smart Reporting Server");
					
					// Status rows are two-element arrays of identifier and message, the same shape
					// the batch failure path uses.
					String[] value = new String[2];
					value[0] = name;
					value[1] = "Report does not exist on Smart Reporting Server";
					SRController.reportStatus.add(value);
			}
		}
		
		reportListWithId.forEach((k,v)-> {
					// Each key passed Integer.parseInt while the CSV was read, so Integer.valueOf
					// cannot fail here.
					if(!reportMap.containsKey(Integer.valueOf(k))) {
						reportNotExist++;
						LOGGER.info(k+": Report does not exist on Smart Reporting Server");
						
						String[] value = new String[2];
						value[0] = k;
						value[1] = "Report does not exist on Smart Reporting Server";
						SRController.reportStatus.add(value);
					}
		});
		System.out.println("count of reports not present in Smart Reporting: " + reportNotExist);
		LOGGER.info("count of reports not present in Smart Reporting: " + reportNotExist);
		
		
		return reportMap;
	}

	/**
	 * Checks the report names from the CSV against names that have more than one
	 * copy in the database and exits when any of them is ambiguous.
	 * 
	 * @param service
	 * @param reportNameOnlyList
	 * @return the given report names
	 */
	private HashSet<String> getDuplicateReport(AdministrationService service, HashSet<String> reportNameOnlyList) {
		ReportRow[] reportCount = null;

		try {
			// Counts open, non-pivot, non-scheduled reports per trimmed name and keeps only names
			// with more than one copy; unlike the report list query it is not limited to the
			// client org.
			String dupCheckSQL = "\nSELECT Ltrim(Rtrim(reportname)),\r\n"
					+ "       Count(*)\r\n"
					+ "FROM   reportheader\r\n"
					+ "WHERE  dataoutputcode != 'PIVOT'\r\n"
					+ "       AND reportstatuscode = 'OPEN'\r\n"
					+ "       AND categorycode != 'SCHEDULEDREPORTS'\r\n"
					+ "GROUP  BY Ltrim(Rtrim(reportname))\r\n"
					+ "HAVING Count(*) > 1\r\n"
					+ "ORDER  BY count(*) DESC ";

			LOGGER.info("Dup check SQL: " + dupCheckSQL);

			reportCount = service.executeQuery(dupCheckSQL);

			LOGGER.info("Total reports with same name from database " + reportCount.length);

			LOGGER.info("Total reports in CSV " + reportNameOnlyList.size());
		} catch (Exception e) {
			LOGGER.error("Exception occurred while checking duplicate report count.", e);
			System.out.println("Exception occurred while checking duplicate report count.");
			System.exit(1);

		}

		Map<String, Integer> map = new HashMap<>();
		// Maps each ambiguous trimmed name to its copy count, for example "Sales" -> 2.
		for (ReportRow record : reportCount) {
			String[] columns = record.getDataValue();
			map.put(columns[0], Integer.parseInt(columns[1]));
		}

		Map<String, Integer> dupListMap = new HashMap<>();

		// CSV names are compared exactly with the trimmed database names, so a CSV name with extra
		// spaces or different case is not flagged.
		reportNameOnlyList.forEach(e -> {
			if (map.containsKey(e)) {
				dupListMap.put(e, map.get(e));
			}
		});

		// Any ambiguous name ends the run after printing each name with its copy count; the caller
		// only receives a return value when none are found.
		if (dupListMap.size() > 0) {
			System.out.println("Some of reports specified in CSV file have multiple copies on Smart Reporting\n"
					+ "Please provide reportId to resolve ambiguity in report conversion");

			System.out.println("Ambiguity detected for report names in CSV input : " + dupListMap.size());

			LOGGER.info("Some of reports specified in CSV file have multiple copies on Smart Reporting\n"
					+ "Please provide reportId to resolve ambiguity in report conversion");
			LOGGER.info("Ambiguity detected for report names in CSV input : " + dupListMap.size());
			dupListMap.forEach((k, v) -> {
				LOGGER.info(k + " - " + v + " copies");
				System.out.println(k + " - " + v + " copies");
			});
			System.exit(1);
		}

		return reportNameOnlyList;
	}

	/**
	 * Takes a ready-made SQL IN list, for example "'101','102'" as built by getSubqueryFilters,
	 * maps each filter row of those reports to a Filter, then replaces filter names with their
	 * aliases through getFilterAliases.
	 */
	public Set<Filter> getReportFilters(StringBuilder reportIdString) {
		AdministrationService service = new AdministrationService();
		// Ordered and deduplicated by filter id only: a second Filter with an id already present
		// is not added.
		Set<Filter> filterList = new TreeSet<>(new Comparator<Filter>() {
			@Override
			public int compare(Filter o1, Filter o2) {
				return Integer.compare(o1.getId(), o2.getId());
			}
		});

		String sql = null;

		// Fills Constants.LIKE_OPERATORS, which the multi-value test below reads.
		Constants.populateLIKEOperators();
		// Oracle reads the value columns through DBMS_LOB.SUBSTR (first 4000 characters) and
		// concatenates with ||, SQL Server concatenates with +, and every other type uses ||. The
		// last column, RawQuery, is text built in SQL of the form Select Distinct `column` From
		// view WHERE `column` IS NOT NULL.
		if (srDatabaseType.equalsIgnoreCase(DB_TYPE_SQL_SERVER)) {
			sql = "select rf.filterid,rv.ViewName,ft.ColumnName,ft.ShortDescription,ft.DataTypeCode,rf.ColumnOperator,rf.ValueDataOne,rf.ValueUnitCode,rf.ValueDataTwo,\r\n"
					+ "'Select Distinct '+'`'+ft.ColumnName+'` From '+ViewName + ' WHERE `' + ft.ColumnName + '` IS NOT NULL' as RawQuery\r\n"
					+ "from ReportFilter rf join ReportFieldTemplate ft on (ft.FieldTemplateId = rf.FieldTemplateId)\r\n"
					+ "left join ReportView rv on (rv.ViewId = ft.SubViewId)\r\n" + "where rf.ReportId IN ("
					+ reportIdString + ") and rf.FilterAlertCode = 'FILTER'";
		} else if (srDatabaseType.equalsIgnoreCase(DB_TYPE_ORACLE)) {
			sql = "select rf.filterid,rv.ViewName,ft.ColumnName,ft.ShortDescription,ft.DataTypeCode,rf.ColumnOperator,DBMS_LOB.SUBSTR(rf.ValueDataOne, 4000, 1),rf.ValueUnitCode,DBMS_LOB.SUBSTR(rf.ValueDataTwo, 4000, 1),\r\n"
					+ "'Select Distinct ' || '`' || ft.ColumnName || '` From ' || ViewName || ' WHERE `' || ft.ColumnName || '` IS NOT NULL' as RawQuery\r\n"
					+ "from ReportFilter rf join ReportFieldTemplate ft on (ft.FieldTemplateId = rf.FieldTemplateId)\r\n"
					+ "left join ReportView rv on (rv.ViewId = ft.SubViewId)\r\n" + "where rf.ReportId IN ("
					+ reportIdString + ") and rf.FilterAlertCode = 'FILTER'";
		} else {
			sql = "select rf.filterid,rv.ViewName,ft.ColumnName,ft.ShortDescription,ft.DataTypeCode,rf.ColumnOperator,rf.ValueDataOne,rf.ValueUnitCode,rf.ValueDataTwo,\r\n"
					+ "'Select Distinct ' || '`' || ft.ColumnName || '` From ' || ViewName || ' WHERE `' || ft.ColumnName || '` IS NOT NULL' as RawQuery\r\n"
					+ "from ReportFilter rf join ReportFieldTemplate ft on (ft.FieldTemplateId = rf.FieldTemplateId)\r\n"
					+ "left join ReportView rv on (rv.ViewId = ft.SubViewId)\r\n" + "where rf.ReportId IN ("
					+ reportIdString + ") and rf.FilterAlertCode = 'FILTER'";
		}
		LOGGER.info("Filter SQL : " + sql);

		try {
			ReportRow[] queryResult = service.executeQuery(sql);
			LOGGER.info("Total filters found for report : " + queryResult.length);

			// Column positions: 0 filter id, 3 short description used as name, 4 data type, 5
			// operator, 9 RawQuery; the view name, column name and value columns are not read.
			for (ReportRow row : queryResult) {
				Filter filter = new Filter();
				String columns[] = row.getDataValue();
				filter.setId(Integer.parseInt(columns[0]));
				filter.setType(columns[4]);
				filter.setName(columns[3]);
				filter.setOperator(columns[5]);
				// EQUAL or NOTEQUAL in any case, or an operator in the LIKE set (exact match
				// through contains), gives a single-value filter; every other operator string is
				// marked multi-value.
				if (columns[5].equalsIgnoreCase("EQUAL") || columns[5].equalsIgnoreCase("NOTEQUAL")
						|| Constants.LIKE_OPERATORS.contains(columns[5])) {
					filter.setMultiValue(false);
				} else {
					filter.setMultiValue(true);
				}

				filter.setSql(columns[9]);

				LOGGER.info(filter.toString());

				filterList.add(filter);
			}

		} catch (Exception e) {

			LOGGER.error("Exception occurred while fetching filter data ", e);
		}

		getFilterAliases(reportIdString.toString(), filterList);

		return filterList;
	}

	/**
	 * Finds the child reports associated with the given parent report and returns the filters of
	 * the non-operational ones, or an empty set when there are none or the lookup fails.
	 */
	public Set<Filter> getSubqueryFilters(int reportId) {
		AdministrationService service = new AdministrationService();
		Set<Filter> subqueryFilterList = new TreeSet<>(new Comparator<Filter>() {
			@Override
			public int compare(Filter o1, Filter o2) {
				return Integer.compare(o1.getId(), o2.getId());
			}
		});

		String sql = null;
		StringBuilder reportIdString = new StringBuilder();

		// The join with reportassociatefield can return a child once per association field;
		// repeated ids in the IN list built below do not change the filter query's result.
		sql = "\nSELECT ra.childreportid, rh.rolecode\r\n"
				+ "FROM \r\n"
				+ " reportassociate ra\r\n"
				+ " INNER JOIN reportassociatefield raf ON ra.associationid = raf.associationid\r\n"
				+ " INNER JOIN reportheader rh ON ra.childreportid = rh.reportid\r\n"
				+ "WHERE \r\n"
				+ " ra.parentreportid = " + reportId;

		try {
			ReportRow[] queryResult = service.executeQuery(sql);
			LOGGER.info(String.format("Total child reports found for the given report: %s", queryResult.length));
			
			for (ReportRow row : queryResult) {
				String columns[] = row.getDataValue();
				// Children whose role code is OPERATIONAL, in any case, are left out.
				if(!columns[1].equalsIgnoreCase("OPERATIONAL")) {
					// Builds a quoted list: children 7 and 9 give "'7','9'".
					if (reportIdString.length() < 1) {
						reportIdString.append("'" + columns[0] + "'");
					} else {
						reportIdString.append(",'" + columns[0] + "'");
					}
				}
			}
			
			// Length above 1 means at least one id was appended; in that case the returned set is
			// the one built by getReportFilters, not the empty one created above.
			if(reportIdString.length() > 1) {
				subqueryFilterList = getReportFilters(reportIdString);
			}
		} catch (Exception e) {
			LOGGER.error(String.format("Exception occurred while fetching subquery filters: %s", e));
		}
		return subqueryFilterList;
	}

	/**
	 * Reads DESCRIPTION format rows for the reports in the given IN list text, such as "'101'",
	 * and renames each Filter whose id equals the row's entity id to that description, changing
	 * filterList in place.
	 */
	public void getFilterAliases(String reportId, Set<Filter> filterList) {
		AdministrationService service = new AdministrationService();
		String reportSQL = null;
		ReportRow[] queryResult = null;

		LOGGER.info("Getting filter aliases for report: {}", reportId);

		// On Oracle the description is read through DBMS_LOB.SUBSTR, so only its first 4000
		// characters are used.
		if (srDatabaseType.equalsIgnoreCase(DB_TYPE_ORACLE))
			reportSQL = "select entityid, DBMS_LOB.SUBSTR(description, 4000, 1) from reportformat where reportid IN ("
					+ reportId + ") AND formattypecode = 'DESCRIPTION'";
		else
			reportSQL = "select entityid, description from reportformat where reportid IN (" + reportId
					+ ") AND formattypecode = 'DESCRIPTION'";

		try {
			queryResult = service.executeQuery(reportSQL);
		} catch (Exception e) {
			LOGGER.error("Exception occurred while fetching filter aliases");
			return;
		}

		LOGGER.info("Total number of filter aliases in the report: {}", queryResult.length);
		for (ReportRow row : queryResult) {
			String columns[] = row.getDataValue();
			// Rows whose entity id matches no filter are ignored; when several rows share an id
			// the last one read wins.
			for (Filter filter : filterList) {
				if (filter.getId() == Integer.parseInt(columns[0])) {
					// The set orders by id alone, so the rename would not move the filter; the
					// break right after changing the set stops iteration before the iterator sees
					// the modification.
					filterList.remove(filter);
					filter.setName(columns[1]);
					filterList.add(filter);
					break;
				}
			}
		}
	}

	public String getReportQuery(int reportId) {

		LOGGER.info("Fetching report query for reportId - " + reportId);

		AdministrationService service = new AdministrationService();

		try {
			// Rows come newest first by creation_time, so the first non-empty reportsql is the
			// most recent saved SQL.
			ReportRow[] queryResult = service.executeQuery(
					"select reportid,reportsql,creation_time from temp_reportmeta where reportid=" + reportId
							+ " order by creation_time desc");

			for (ReportRow row : queryResult) {
				String columns[] = row.getDataValue();
				String sql = columns[1];
				if (sql != null && !sql.isEmpty()) {

					LOGGER.info("Sql found for reportid - " + reportId);

					// Each whitespace character becomes one space without collapsing runs:
					// "a\r\nb" becomes "a  b".
					return sql.replaceAll("\\s", " ");
				}
			}
		} catch (Exception e) {

			LOGGER.error("Exception occurred while fetching report query for reportid - " + reportId, e);
		}

		// Reached when no row exists, every reportsql is null or empty, or the query failed.
		LOGGER.error("Report query is not available for reportid - " + reportId);
		return null;

	}

	public String getReportQueryFromReportInstance(int reportId) {

		LOGGER.info("Fetching report query from ReportInstance for reportId - " + reportId);

		AdministrationService service = new AdministrationService();

		String query = null;
		// Each dialect limits the result to the latest instance by reportdate, then REPORTTIME;
		// setRepositoryDatabaseType only ever assigns one of these three types.
		if (srDatabaseType.equalsIgnoreCase(DB_TYPE_SQL_POSTGRES)) {

			query = "select ri.reportid,ri.sqltext,ri.reportdate from reportinstance ri where ri.reportid=" + reportId
					+ " order by reportdate desc, REPORTTIME DESC limit 1";
		} else if (srDatabaseType.equalsIgnoreCase(DB_TYPE_ORACLE)) {

			// Oracle returns only the first 4000 characters of sqltext through DBMS_LOB.SUBSTR.
			query = "select ri.reportid,DBMS_LOB.SUBSTR(ri.sqltext, 4000, 1),ri.reportdate from reportinstance ri where ri.reportid="
					+ reportId + " order by reportdate desc, REPORTTIME DESC FETCH FIRST 1 ROW ONLY";
		} else if (srDatabaseType.equalsIgnoreCase(DB_TYPE_SQL_SERVER)) {

			query = "select TOP 1 ri.reportid,ri.sqltext,ri.reportdate from reportinstance ri where ri.reportid="
					+ reportId + " order by reportdate desc, REPORTTIME DESC";
		}

		LOGGER.info("Report instance query is : " + query);

		try {
			ReportRow[] queryResult = service.executeQuery(query);

			for (ReportRow row : queryResult) {
				String columns[] = row.getDataValue();
				String sql = columns[1];
				if (sql != null && !sql.isEmpty()) {

					LOGGER.info("Sql found in ReportInstance for reportid - " + reportId);
					// Same whitespace normalization as getReportQuery.
					return sql.replaceAll("\\s", " ");
				}
			}
		} catch (Exception e) {
			LOGGER.error("Exception occurred while fetching report query from ReportInstance for reportid - " + reportId,
					e);
		}

		// Returns null when no instance exists, its SQL text is empty, or the query failed.
		LOGGER.error("Report query is not available in ReportInstance for reportid - " + reportId);

		return null;
	}

	public void setRepositoryDatabaseType() {
		LOGGER.info("Getting Smart Reporting repository database details.");
		AdministrationService service = new AdministrationService();

		
		try {
			service.executeQuery("SELECT version()");
			LOGGER.info("Smart Reporting repository database type found : postgres");
			srDatabaseType = DB_TYPE_SQL_POSTGRES;
			return;
		} catch (Exception e) {
			LOGGER.info("Postgres query execution failed " + e.getMessage());

		}
		
		try {
			service.executeQuery("SELECT @@version");
			LOGGER.info("Smart Reporting repository database type found : mssqlserver");
			srDatabaseType = DB_TYPE_SQL_SERVER;
			return;
		} catch (Exception e) {
			LOGGER.info("sql query query execution failed " + e.getMessage());

		}
		
		
		try {
			service.executeQuery("SELECT * FROM V$VERSION");
			LOGGER.info("Smart Reporting repository database type found : oracle");
			srDatabaseType = DB_TYPE_ORACLE;
			return;
		} catch (Exception e) {
			LOGGER.info("Oracle query execution failed " + e.getMessage());

			LOGGER.error("Unable to fetch Smart Reporting database type");

			System.err.print("Error : Unable to fetch Smart Reporting database type");
			System.exit(1);
		}
		
		
	}
	
	/**
	 * Returns "TABLE" when the report id has no header row; otherwise only the first row is used:
	 * "PIVOT" when there is no chart and the output code is PIVOT, or else the chart type, which
	 * is null for a non-pivot report without a chart.
	 */
	public String getReportType(int reportId) {
		AdministrationService service = new AdministrationService();

		ReportRow[] queryResult = null;

		try {
			queryResult = service.executeQuery(
					"select ch.charttype,rh.dataoutputcode from reportheader rh left outer join chart ch on rh.reportid=ch.reportid where rh.reportid="
							+ reportId);
			LOGGER.info("Type count : " + queryResult.length);

			// A report with several charts yields several rows, but the loop returns on the first
			// one.
			if (queryResult.length == 0) {
				return "TABLE";
			} else {
				for (ReportRow row : queryResult) {
					String columns[] = row.getDataValue();
					if ((columns[0] == null) && columns[1].equals("PIVOT")) {
						return columns[1];
					} else {
						return columns[0];
					}
				}
			}

		} catch (Exception e) {

			// On failure the error is logged and printed, and null is returned.
			LOGGER.error("Exception occurred while fetching report list.");

			System.out.println("Exception occurred while fetching report list.");

		}
		return null;

	}

	/**
	 * Returns a map containing <column name, column heading> information of report
	 * fields present in the report
	 * 
	 * @param rptId
	 *            is id of report on which this information is collected.
	 * @return columns map
	 */
	public ReportColumnInfo getClmNamesFromYF(int rptId) {
		// Get column names for the given report id
		Map<String, String> columnMappings = new HashMap<String, String>();
		// Keyed by the column name in its original case, with the output location code as value,
		// unlike columnMappings which is keyed in lower case.
		Map<String, String> rowColumnMappings = new HashMap<String, String>();
		ReportColumnInfo reportColumnInfo = new ReportColumnInfo();

		AdministrationService service = new AdministrationService();
		ReportRow[] queryResult = null;

		LOGGER.info("Getting column names for report: " + rptId);

		String reportSQL = "select rft.columnname,rf.columnheading, rf.outputlocationcode from reportfieldtemplate rft, reportfield rf where rft.fieldtemplateid=rf.fieldtemplateid AND rf.reportid="
				+ rptId;
		try {
			queryResult = service.executeQuery(reportSQL);
		} catch (Exception e) {

			// On failure an empty ReportColumnInfo is returned.
			LOGGER.error("Exception occurred while fetching report column headings.");

			return reportColumnInfo;
		}

		LOGGER.info("report column count: " + queryResult.length);
		// The first row for each lower-cased column name wins, and an empty or null heading falls
		// back to the column name. Rows ("Region", "", "ROW") then ("REGION", "Area", "COL") give
		// column map {"region": "Region"} and row map {"Region": "ROW"}.
		for (ReportRow row : queryResult) {
			String columns[] = row.getDataValue();
			if (!columnMappings.containsKey(columns[0].toLowerCase())) {
				columnMappings.put(columns[0].toLowerCase(),
						((columns[1] == null) || columns[1].isEmpty()) ? columns[0] : columns[1]);
				// The same map instances are set again on every new column; with no rows the
				// setters are never called.
				reportColumnInfo.setColumnMap(columnMappings);

				rowColumnMappings.put(columns[0], columns[2]);
				reportColumnInfo.setRowColMap(rowColumnMappings);
			}
		}

		return reportColumnInfo;

		
	}

	/**
	 * Reads the fields of an open report that have both a relationship type code and a validation
	 * function name, mapping each row to a ReportField; failures are logged and give an empty or
	 * partial set.
	 */
	public Set<ReportField> getCalculatedFields(int reportId) {
		AdministrationService service = new AdministrationService();
		Set<ReportField> reportFieldList = new HashSet<>();
		String sql = null;
		// Oracle reads validationfunctionname through DBMS_LOB.SUBSTR, so formulas longer than
		// 4000 characters are cut there.
		if (srDatabaseType.equalsIgnoreCase(DB_TYPE_ORACLE)) 
			
			sql = "SELECT \r\n"
					+ "rh.reportID, rh.ReportName, ch.ChartType, ch.ChartId, rf.fieldtemplateid,\r\n"
					+ "rft.columnname,rf.columnheading,rft.converteddatatype,rf.outputlocationcode,rf.fieldtypecode, rft.refrltshptypecode,rft.shortdescription,DBMS_LOB.SUBSTR(rft.validationfunctionname, 4000, 1),rf.groupfunctioncode\r\n"
				+ "from reportheader rh left outer join chart ch on rh.reportid=ch.reportid\r\n"
				+ "INNER join reportfield rf on rh.reportid=rf.reportid\r\n"
				+ "INNER join reportfieldtemplate rft on rft.fieldtemplateid=rf.fieldtemplateid\r\n"
				+ "where reportstatuscode='OPEN' and refrltshptypecode is not null and rft.validationfunctionname is not null\r\n"
				+ "and rh.reportid=" + reportId + " order by rh.ReportId";

		else 
			sql = "SELECT \r\n"
					+ "rh.reportID, rh.ReportName, ch.ChartType, ch.ChartId, rf.fieldtemplateid,\r\n"
					+ "rft.columnname,rf.columnheading,rft.converteddatatype,rf.outputlocationcode,rf.fieldtypecode, rft.refrltshptypecode,rft.shortdescription,rft.validationfunctionname,rf.groupfunctioncode\r\n"
				+ "from reportheader rh left outer join chart ch on rh.reportid=ch.reportid\r\n"
				+ "INNER join reportfield rf on rh.reportid=rf.reportid\r\n"
				+ "INNER join reportfieldtemplate rft on rft.fieldtemplateid=rf.fieldtemplateid\r\n"
				+ "where reportstatuscode='OPEN' and refrltshptypecode is not null and rft.validationfunctionname is not null\r\n"
				+ "and rh.reportid=" + reportId + " order by rh.ReportId";

		
		LOGGER.info("Calculated Fields SQL : " + sql);

		try {
			ReportRow[] queryResult = service.executeQuery(sql);
			LOGGER.info(String.format("Total calculated fields found for report : %s", queryResult.length));

			// Column positions: 4 field template id, 5 column name, 10 relationship type, 11 short
			// description as display name, 12 formula, 13 group function; columns 0 to 3 and 6 to
			// 9 are not read.
			for (ReportRow row : queryResult) {
				ReportField reportField = new ReportField();
				String columns[] = row.getDataValue();

				reportField.setChartFieldId(columns[4]);
				reportField.setColumnName(columns[5]);
				reportField.setCalFieldType(columns[10]);
				reportField.setColDispName(columns[11]);
				reportField.setCalFieldFormula(columns[12]);
				reportField.setAggregationFunction(columns[13]);

				String calFieldFormula = columns[12];

				reportFieldList.add(reportField);
			}
		} catch (Exception e) {

			LOGGER.error("Exception occurred while fetching calculated fields ", e);
		}

		return reportFieldList;
	}
	
	/**
	 * Method to identify the fieldid's from the calculated field formula
	 * 
	 * @param calField
	 *            Calculated field formula
	 * @return List of fieldids referenced in the formula
	 */
	public ArrayList<String> getFieldsFromCalFields(String calField) {
		// Collects every id written as FIELD[id] and then every id written as COLUMN|id}, keeping
		// duplicates and putting all FIELD ids before COLUMN ids. "FIELD[12]+{COLUMN|33}+FIELD[7]"
		// gives ["12", "7", "33"]. A marker without its closing character makes substring throw
		// StringIndexOutOfBoundsException.
		int startInd = 0;
		ArrayList<String> flds = new ArrayList<>();

		while (calField.indexOf("FIELD[", startInd) >= 0) {
			startInd = calField.indexOf("FIELD[", startInd);
			String fieldId  = calField.substring(calField.indexOf("FIELD[", startInd) + 6,
						calField.indexOf(']', calField.indexOf("FIELD[", startInd) + 6));
			flds.add(fieldId);
			// Moving past the 6-character marker makes the next search find the following
			// occurrence instead of the same one.
			startInd = startInd + 6;
		}
		// Restarts from the beginning because the second token form can occur anywhere in the
		// formula.
		startInd = 0;
		while (calField.indexOf("COLUMN|", startInd) >= 0) {
			startInd = calField.indexOf("COLUMN|", startInd);
			String fieldId  = calField.substring(calField.indexOf("COLUMN|", startInd) + 7,
						calField.indexOf('}', calField.indexOf("COLUMN|", startInd) + 7));
			flds.add(fieldId);
			startInd = startInd + 7;
		}
		return flds;
	}

	/**
	 * Get the column names for the list of field ids passed in. Return field ids
	 * with corresponding column and display names.
	 * 
	 * @param calFields
	 *            field ids referenced in a calculated field formula
	 * @return map of field id to its column name and display name
	 */
	public Map<Integer,List<String>> getRefFieldNames(ArrayList<String> calFields) {

		AdministrationService service = new AdministrationService();
		Map<Integer,List<String>> mapOfCalFieldValue = new HashMap<Integer,List<String>>();
		String sql = null;
		// Builds a numeric IN list from the ids: ["12", " 7"] gives "... in (12,7) ".
		sql = "select fieldtemplateid, columnname, shortdescription from reportfieldtemplate where fieldtemplateid in (";

		try {
			for (String i : calFields) {
				// Each id is trimmed and parsed, so a non-numeric id throws NumberFormatException,
				// which the catch below logs before returning an empty map.
				sql=sql+Integer.parseInt(i.trim())+",";
			}
			// Removes the trailing comma and closes the list.
			sql=sql.substring(0,sql.length()-1)+") ";

			ReportRow[] queryResult = service.executeQuery(sql);
			LOGGER.info(String.format("Total fields found for given calculated field : %s",queryResult.length));

			for (ReportRow row : queryResult) {
				String columns[] = row.getDataValue();
				
				
				// Each value list holds the column name followed by the short description, keyed
				// by field template id.
				List<String> calFieldColAndDespName = new ArrayList<String>();
				calFieldColAndDespName.add(columns[1]);
				calFieldColAndDespName.add(columns[2]);
				mapOfCalFieldValue.put(Integer.parseInt(columns[0]), calFieldColAndDespName);
				
			}
		} catch (Exception e) {

			LOGGER.error("Exception occurred while fetching fields data ", e);
		}

		return mapOfCalFieldValue;
	}

	/**
	 * Builds one map per report, keyed by report id text in first-seen order, holding "filters"
	 * (an id-ordered set), "columns", "type", "reportDesc" and "reportDesign". Filters are limited
	 * to those with no value, a PREDEF or SYSDATE value, or a unit code, and ISNULL and ISNOTNULL
	 * operators are left out.
	 */
	public Map<String, Map<String, Object>> gatherReportDataThruCommonQuery(StringBuilder reportIdString) {
		LOGGER.info("Getting filters for "+ reportIdString);
		Map<String,Map<String,Object>> reportsMap = new LinkedHashMap<String,Map<String,Object>>();
		AdministrationService service = new AdministrationService();
		String sql = null;

		Constants.populateLIKEOperators();
		if (srDatabaseType.equalsIgnoreCase(DB_TYPE_SQL_SERVER)) {
			sql = "select rf.ReportId,rf.filterid,rv.ViewName,ft.ColumnName,ft.ShortDescription,ft.DataTypeCode,rf.ColumnOperator,rf.ValueDataOne,rf.ValueUnitCode,rf.ValueDataTwo,\r\n"
					+ "'Select Distinct '+'`'+ft.ColumnName+'` From '+ViewName + ' WHERE `' + ft.ColumnName + '` IS NOT NULL' as RawQuery\r\n"
					+ "from ReportFilter rf join ReportFieldTemplate ft on (ft.FieldTemplateId = rf.FieldTemplateId)\r\n"
					+ "left join ReportView rv on (rv.ViewId = ft.SubViewId)\r\n" + "where rf.ReportId IN ("
					+ reportIdString + ") and rf.FilterAlertCode = 'FILTER' and (rf.valuedataone is null OR rf.valuedataone LIKE ('PREDEF%') OR rf.valuedataone LIKE ('SYSDATE%') OR rf.valueunitcode IS NOT NULL) and rf.columnoperator NOT IN ('ISNULL','ISNOTNULL') order by rf.ReportId";
		} else if (srDatabaseType.equalsIgnoreCase(DB_TYPE_ORACLE)) {
			sql = "select rf.ReportId,rf.filterid,rv.ViewName,ft.ColumnName,ft.ShortDescription,ft.DataTypeCode,rf.ColumnOperator,DBMS_LOB.SUBSTR(rf.ValueDataOne, 4000, 1),rf.ValueUnitCode,DBMS_LOB.SUBSTR(rf.ValueDataTwo, 4000, 1),\r\n"
					+ "'Select Distinct ' || '`' || ft.ColumnName || '` From ' || ViewName || ' WHERE `' || ft.ColumnName || '` IS NOT NULL' as RawQuery\r\n"
					+ "from ReportFilter rf join ReportFieldTemplate ft on (ft.FieldTemplateId = rf.FieldTemplateId)\r\n"
					+ "left join ReportView rv on (rv.ViewId = ft.SubViewId)\r\n" + "where rf.ReportId IN ("
					+ reportIdString + ") and rf.FilterAlertCode = 'FILTER' and (rf.valuedataone is null OR rf.valuedataone LIKE ('PREDEF%') OR rf.valuedataone LIKE ('SYSDATE%') OR rf.valueunitcode IS NOT NULL) and rf.columnoperator NOT IN ('ISNULL','ISNOTNULL') order by rf.ReportId";
		} else {
			sql = "select rf.ReportId,rf.filterid,rv.ViewName,ft.ColumnName,ft.ShortDescription,ft.DataTypeCode,rf.ColumnOperator,rf.ValueDataOne,rf.ValueUnitCode,rf.ValueDataTwo,\r\n"
					+ "'Select Distinct ' || '`' || ft.ColumnName || '` From ' || ViewName || ' WHERE `' || ft.ColumnName || '` IS NOT NULL' as RawQuery\r\n"
					+ "from ReportFilter rf join ReportFieldTemplate ft on (ft.FieldTemplateId = rf.FieldTemplateId)\r\n"
					+ "left join ReportView rv on (rv.ViewId = ft.SubViewId)\r\n" + "where rf.ReportId IN ("
					+ reportIdString + ") and rf.FilterAlertCode = 'FILTER' and (rf.valuedataone is null OR rf.valuedataone LIKE ('PREDEF%') OR rf.valuedataone LIKE ('SYSDATE%') OR rf.valueunitcode IS NOT NULL) and rf.columnoperator NOT IN ('ISNULL','ISNOTNULL') order by rf.ReportId";
		}
		LOGGER.info("Filter SQL : " + sql);

		try {
			ReportRow[] queryResult = service.executeQuery(sql);
			LOGGER.info("Total filters found for reports : " + queryResult.length);

			Map<String,Object> reportData = null;
			// Rows are ordered by report id, and every index is one higher than in
			// getReportFilters because column 0 holds the report id.
			for (ReportRow row : queryResult) {
				Filter filter = new Filter();
				String columns[] = row.getDataValue();
				
				// Reuses the entry for a report already seen, so several filter rows of one report
				// go into the same map.
				if(reportsMap.containsKey(columns[0])) {
					reportData = reportsMap.get(columns[0]);
				} else {
					reportData = new LinkedHashMap<String,Object>();
				}

				filter.setId(Integer.parseInt(columns[1]));
				filter.setType(columns[5]);
				filter.setName(columns[4]);
				filter.setOperator(columns[6]);
				if (columns[6].equalsIgnoreCase("EQUAL") || columns[6].equalsIgnoreCase("NOTEQUAL") || Constants.LIKE_OPERATORS.contains(columns[6])) {
					filter.setMultiValue(false);
				} else {
					filter.setMultiValue(true);
				}

				filter.setSql(columns[10]);
				// Column 7 (ValueDataOne) is kept as the predefined value, such as a PREDEF or
				// SYSDATE token.
				filter.setPreDefinedValue(columns[7]);

				LOGGER.info(filter.toString());
				Set<Filter> filterList;
				// The first filter of a report creates its set, ordered and deduplicated by filter
				// id like getReportFilters.
				if(reportData.get("filters")==null) {
					filterList = new TreeSet<Filter>(new Comparator<Filter>() {
						@Override
						public int compare(Filter o1, Filter o2) {
							return Integer.compare(o1.getId(), o2.getId());
						}
					});
				} else {
					filterList = (Set<Filter>)reportData.get("filters");
				}
				filterList.add(filter);
				// Runs after every filter is added, so a report with N filters issues N alias
				// queries, and each pass renames every filter currently in its set.
				this.getFilterAliases("'"+columns[0]+"'", filterList);
				reportData.put("filters", filterList);
				// Putting an existing key again leaves its position in the LinkedHashMap
				// unchanged.
				reportsMap.put(columns[0], reportData);
			}

		} catch (Exception e) {

			LOGGER.error("Exception occurred while fetching filter data ", e);
		}
		
		// Each step adds keys to the same map and may add entries for reports that have no
		// matching filters; a report absent from a step simply lacks that key.
		getClmNamesFromYF(reportIdString, reportsMap);
		getReportsType(reportIdString, reportsMap);
		getAdditionalReportData(reportIdString, reportsMap);
		
		return reportsMap;
	}
	
	private void getAdditionalReportData(StringBuilder reportIdString, Map<String, Map<String, Object>> reportsMap) {
		AdministrationService service = new AdministrationService();
		ReportRow[] queryResult = null;
		
		try {
			// Only open reports are read; on Oracle the description is limited to 4000 characters
			// through DBMS_LOB.SUBSTR.
			if(srDatabaseType.equalsIgnoreCase(DB_TYPE_ORACLE))
				queryResult = service.executeQuery(
						"select reportid,reportname,DBMS_LOB.SUBSTR(reportdescription, 4000, 1),reporttemplatecode from reportheader where reportstatuscode ='OPEN' AND reportid IN("+reportIdString+") order by reportid");
			else
				queryResult = service.executeQuery(
						"select reportid,reportname,reportdescription,reporttemplatecode from reportheader where reportstatuscode ='OPEN' AND reportid IN("+reportIdString+") order by reportid");

			LOGGER.info("Count: {}", queryResult.length);

			Map<String,Object> reportData = null;
			for (ReportRow row : queryResult) {
				String columns[] = row.getDataValue();
				if(reportsMap.containsKey(columns[0])) {
					reportData = reportsMap.get(columns[0]);
				} else {
					reportData = new LinkedHashMap<String,Object>();
				}
				// Stores the description and template code under "reportDesc" and "reportDesign";
				// the report name in column 1 is not stored.
				reportData.put("reportDesc",columns[2]);
				reportData.put("reportDesign",columns[3]);

				reportsMap.put(columns[0], reportData);
			}

		} catch (Exception e) {

			LOGGER.error("Failed while fetching reports description for "+reportIdString);
		}
	}

	private void getReportsType(StringBuilder reportIdString, Map<String, Map<String, Object>> reportsMap) {
		AdministrationService service = new AdministrationService();

		ReportRow[] queryResult = null;

		try {
			// One row per chart, so a report with several charts keeps the type from its last row;
			// reports without a chart get no "type" key.
			queryResult = service.executeQuery(
					"select reportid, charttype from Chart where reportid IN("+reportIdString+") order by reportid");
			LOGGER.info("Type count : " + queryResult.length);

			Map<String,Object> reportData = null;
			for (ReportRow row : queryResult) {
				String columns[] = row.getDataValue();
				if(reportsMap.containsKey(columns[0])) {
					reportData = reportsMap.get(columns[0]);
				} else {
					reportData = new LinkedHashMap<String,Object>();
				}
				reportData.put("type",columns[1]);
				reportsMap.put(columns[0], reportData);
			}

		} catch (Exception e) {

			LOGGER.error("Failed while fetching reports type for "+reportIdString);
		}
		
	}

	private void getClmNamesFromYF(StringBuilder reportIdString, Map<String, Map<String, Object>> reportsMap) {
		// Get column names for the given report ids
		AdministrationService service = new AdministrationService();
		ReportRow[] queryResult = null;
		ReportRow[] queryResultName = null;
		List<String[]> rep= new ArrayList<String[]>();

		LOGGER.info("Getting column names for reports: "+reportIdString);

		// Rows come ordered by report id and carry the id in column 2 to pick the target entry.
		String reportSQL = "select rft.columnname,rf.columnheading,rf.reportid from reportfieldtemplate rft, reportfield rf where rft.fieldtemplateid=rf.fieldtemplateid AND rf.reportid IN ("+reportIdString+") order by rf.reportid";
		try {
			queryResult = service.executeQuery(reportSQL);
		} catch (Exception e) {

			LOGGER.error("Exception occurred while fetching report column headings.");
			
			String reportNameSQL = "select rf.reportname from reportheader rf where rf.reportid in ("+reportIdString+") order by rf.reportid";
			try {
				queryResultName = service.executeQuery(reportNameSQL);
			} catch (Exception e1) {
				LOGGER.error("Error occurred while fetching report name");
				return;
			}
			for(ReportRow row : queryResultName) {
				String columns[] = row.getDataValue();
				// The name query returns one column, so this loop adds one status row per report.
				for(int i = 0; i<columns.length; i++) {
					String[] value = new String[2];
					value[0] = columns[i];
					value[1] = "Exception occurred while executing this batch";
					// rep is the shared status list, so generateReportStatus receives every row
					// added so far, including the missing-report rows from getReportList.
					rep= SRController.reportStatus;
					rep.add(value);
					LOGGER.error("Exception occurred while executing following batch of reports: "+ columns[i]);
				}
			}
			manager.generateReportStatus(rep);
			return;
		}

		LOGGER.info("report column count: "+queryResult.length);

		Map<String,Object> reportData = null;
		for(ReportRow row : queryResult) {
			String columns[] = row.getDataValue();

			if(reportsMap.containsKey(columns[2])) {
				reportData = reportsMap.get(columns[2]);
			} else {
				reportData = new LinkedHashMap<String,Object>();
			}

			Map<String,String> columnMappings;
			
			if(reportData.get("columns")==null) {
				columnMappings = new HashMap<String,String>();		
			} else {
				columnMappings = (Map<String,String>) reportData.get("columns");
			}
			
			// Per report, the first row for each lower-cased column name wins, and an empty or
			// null heading falls back to the column name, as in the single-report version.
			if(!columnMappings.containsKey(columns[0].toLowerCase())) {
				columnMappings.put(columns[0].toLowerCase(), ((columns[1] == null) || columns[1].isEmpty()) ? columns[0] : columns[1]);	
				reportData.put("columns", columnMappings);
				// A report id first seen here gets a new entry in the map.
				reportsMap.put(columns[2], reportData);
			}
		}
	
	}

	public List<String> getTimestampFieldsFromYF(String reportId) {
		// Get TIMESTAMP column names for the given report ids
		AdministrationService service = new AdministrationService();
		List<String> timestampFields = new ArrayList<String>();
		ReportRow[] queryResult = null;

		LOGGER.info("Getting datetime columns for report: {}", reportId);

		// reportId is SQL IN list text, so it may name one report or several.
		String reportSQL = "select rft.columnname,rf.converteddatatype from reportfieldtemplate rft, reportfield rf where rft.fieldtemplateid=rf.fieldtemplateid AND rf.reportid IN ("+reportId+") order by rf.reportid";
		try {
			queryResult = service.executeQuery(reportSQL);
		} catch (Exception e) {
			LOGGER.error("Exception occurred while fetching datetime columns");
			// An empty list is returned when the query fails.
			return timestampFields;
		}

		LOGGER.info("Total number of columns in the report: {}", queryResult.length);

		for(ReportRow row : queryResult) {
			String columns[] = row.getDataValue();
			// Compared with Constants.TYPE_TIMESTAMP ignoring case; column names are kept as
			// returned.
			if(columns[1].equalsIgnoreCase(Constants.TYPE_TIMESTAMP)) timestampFields.add(columns[0]);
		}
		
		LOGGER.info("Total number of TIMESTAMP type columns in the report: {}", timestampFields.size());
		return timestampFields;
	}

	public ReportRow[] getReportList(String type, int clientId) {
		AdministrationService service = new AdministrationService();
		ReportRow[] queryResult = null;
		String reportSQL = null;

		try {
			// Only the "TABULAR" type sets a query; a tabular report has no chart and is not a
			// pivot.
			if (type.equals("TABULAR")) {
				// The inner join with person adds the last modifier's full name and keeps only
				// reports whose modifier exists there; results are limited to this org's open,
				// externally accessible, non-scheduled reports.
				reportSQL = "\nselect \r\n" + "  rh.reportID, \r\n" + "  rh.ReportName, \r\n"
						+ "  rh.categorycode, \r\n" + "  rh.subcategorycode,\r\n" + "  rh.publishdate,\r\n"
						+ "  per.fullname,\r\n" + "  rh.externalaccesscode\r\n" + "from \r\n"
						+ "  reportheader rh \r\n"
						+ "  left outer join chart ch on rh.reportid = ch.reportid \r\n"
						+ "  inner join person per on rh.iplastmodifier = per.ipperson\r\n" + "where \r\n"
						+ "  ch.ChartType is null \r\n" + "  AND reportstatuscode = 'OPEN' \r\n"
						+ "  AND rh.dataoutputcode != 'PIVOT' \r\n"
						+ "  and rh.categorycode != 'SCHEDULEDREPORTS' \r\n"
						+ "  AND rh.externalaccesscode IS NOT NULL \r\n" + "  AND rh.iporg = "
						+ clientId + " \r\n" + "order by \r\n" + "  rh.ReportId";
			}

			LOGGER.info("report list SQL : " + reportSQL);

			queryResult = service.executeQuery(reportSQL);

			System.out.println("report count : " + queryResult.length);
			LOGGER.info("report count : " + queryResult.length);

		} catch (Exception e) {

			LOGGER.error("Exception occurred while creating report list file.");

			System.out.println("Exception occurred while creating report list file.");

			System.exit(1);

		}
		return queryResult;
	}

	public ReportRow[] getChartData(int reportId) throws Exception {
		AdministrationService service = new AdministrationService();
		// Get chart field list
		String chartSQL = "\nSELECT DISTINCT \r\n" + "  rh.reportID, \r\n" + "  rh.ReportName, \r\n"
				+ "  ch.chartid, \r\n" + "  ch.ChartType, \r\n" + "  ch.chartorder, \r\n"
				+ "  rf.columnheading, \r\n" + "  rft.converteddatatype, \r\n"
				+ "  rf.outputlocationcode, \r\n" + "  rf.fieldtypecode, \r\n" + "  cf.location, \r\n"
				+ "  rft.shortdescription, \r\n" + "  rft.columnname \r\n" + "from \r\n"
				+ "  reportheader rh \r\n" + "  left outer join chart ch on rh.reportid = ch.reportid \r\n"
				+ "  INNER join reportfield rf on rh.reportid = rf.reportid \r\n"
				+ "  INNER join reportfieldtemplate rft on rft.fieldtemplateid = rf.fieldtemplateid \r\n"
				+ "  Inner join chartfield cf on ch.chartid = cf.chartid \r\n"
				+ "  and rf.fieldid = cf.fieldid \r\n" + "where \r\n" + "  reportstatuscode = 'OPEN' \r\n"
				+ "  and rh.reportid = " + reportId;

		// The inner join on chartfield keeps only fields placed on a chart, so a report without
		// charts returns no rows; exceptions propagate to the caller instead of exiting.
		LOGGER.info("Chart query : "+chartSQL);
		return service.executeQuery(chartSQL);
	}


	

	public ReportRow[] getAllReportList(int clientId) {
		AdministrationService service = new AdministrationService();
		ReportRow[] queryResult = null;

		String reportSQL = null;
		try {
			// Unlike the tabular list, this keeps charted and pivot reports; without DISTINCT, a
			// report with several charts appears once per chart, with the chart type in column 5.
			reportSQL = "\nselect \r\n" + "  rh.reportID, \r\n" + "  rh.ReportName, \r\n"
					+ "  rh.categorycode, \r\n" + "  rh.subcategorycode,\r\n" + "  rh.publishdate,\r\n"
					+ "  ch.charttype,\r\n" + "  per.fullname,\r\n" + "  rh.externalaccesscode\r\n"
					+ "from \r\n" + "  reportheader rh \r\n"
					+ "  left outer join chart ch on rh.reportid = ch.reportid \r\n"
					+ "  inner join person per on rh.iplastmodifier = per.ipperson\r\n" + "where \r\n"
					+ "  reportstatuscode = 'OPEN' \r\n" + "  and rh.categorycode != 'SCHEDULEDREPORTS' \r\n"
					+ "  AND rh.externalaccesscode IS NOT NULL \r\n" + "  AND rh.iporg = "
					+ clientId + " \r\n" + "order by \r\n" + "  rh.ReportId";

			LOGGER.info("report list SQL : " + reportSQL);

			queryResult = service.executeQuery(reportSQL);

		} catch (Exception e) {

			LOGGER.error("Exception occurred while creating report list file.");

			System.out.println("Exception occurred while creating report list file.");

			System.exit(1);

		}
		return queryResult;
	}

	/**
	 * Lists every broadcast of every report, one row per distinct combination, so several
	 * recipient email addresses give several rows; it is not limited to a client org.
	 */
	public ReportRow[] getBroadcastData() {
		AdministrationService service = new AdministrationService();

		ReportRow[] queryResult = null;

		String broadcastSQL = null;
		// scheduledlocalruntime is converted from seconds after midnight to HH:MM:SS in each
		// dialect, for example 3725 becomes 01:02:05: Oracle parses it as seconds past midnight,
		// SQL Server adds it to date zero and formats with style 108, and the generic branch casts
		// it to an interval.
		if (srDatabaseType.equalsIgnoreCase(DB_TYPE_ORACLE))
			broadcastSQL = "\nSELECT DISTINCT \r\n" + "  rh.reportname, \r\n" + "  rh.categorycode, \r\n"
					+ "  rh.subcategorycode,\r\n" + "  rb.broadcastid,\r\n" + "  rb.subjectline,\r\n"
					+ "  per.fullname,\r\n" + "  ts.scheduleison,\r\n" + "  ts.frequencytypecode,\r\n"
					+ "  TO_CHAR(TO_DATE(ts.scheduledlocalruntime,'sssss'),'HH24:mi:ss'),\r\n"
					+ "  ts.localtimezonecode,\r\n" + "  ts.frequencycode,\r\n"
					+ "  ts.frequencyunit,\r\n" + "  rb.broadcasttypecode,\r\n"
					+ "  rb.broadcastcode,\r\n" + "  rbr.emailaddress,\r\n"
					+ "  rb.lastmodifiedgmtdatetime,\r\n" + "  ts.lastrungmtdatetime\r\n" + "FROM \r\n"
					+ "  reportheader rh \r\n"
					+ "  INNER JOIN reportbroadcast rb on rh.reportid = rb.reportid \r\n"
					+ "  LEFT OUTER JOIN reportbroadcastresult rbr on rb.broadcastid = rbr.broadcastid \r\n"
					+ "  INNER JOIN taskschedule ts on rb.broadcastid = ts.scheduleunitid \r\n"
					+ "  INNER JOIN person per on rb.iplastmodifier = per.ipperson \r\n" + "ORDER BY \r\n"
					+ "  rh.reportname";
		else if (srDatabaseType.equalsIgnoreCase(DB_TYPE_SQL_SERVER))
			broadcastSQL = "\nSELECT DISTINCT \r\n" + "  rh.reportname, \r\n" + "  rh.categorycode, \r\n"
					+ "  rh.subcategorycode,\r\n" + "  rb.broadcastid,\r\n" + "  rb.subjectline,\r\n"
					+ "  per.fullname,\r\n" + "  ts.scheduleison,\r\n" + "  ts.frequencytypecode,\r\n"
					+ "  CONVERT(varchar, DATEADD(s, ts.scheduledlocalruntime, 0), 108),\r\n"
					+ "  ts.localtimezonecode,\r\n" + "  ts.frequencycode,\r\n"
					+ "  ts.frequencyunit,\r\n" + "  rb.broadcasttypecode,\r\n"
					+ "  rb.broadcastcode,\r\n" + "  rbr.emailaddress,\r\n"
					+ "  rb.lastmodifiedgmtdatetime,\r\n" + "  ts.lastrungmtdatetime\r\n" + "FROM \r\n"
					+ "  reportheader rh \r\n"
					+ "  INNER JOIN reportbroadcast rb on rh.reportid = rb.reportid \r\n"
					+ "  LEFT OUTER JOIN reportbroadcastresult rbr on rb.broadcastid = rbr.broadcastid \r\n"
					+ "  INNER JOIN taskschedule ts on rb.broadcastid = ts.scheduleunitid \r\n"
					+ "  INNER JOIN person per on rb.iplastmodifier = per.ipperson \r\n" + "ORDER BY \r\n"
					+ "  rh.reportname";
		else
			broadcastSQL = "\nSELECT DISTINCT \r\n" + "  rh.reportname, \r\n" + "  rh.categorycode, \r\n"
					+ "  rh.subcategorycode,\r\n" + "  rb.broadcastid,\r\n" + "  rb.subjectline,\r\n"
					+ "  per.fullname,\r\n" + "  ts.scheduleison,\r\n" + "  ts.frequencytypecode,\r\n"
					+ "  TO_CHAR((ts.scheduledlocalruntime || ' second')::interval, 'HH24:MI:SS'),\r\n"
					+ "  ts.localtimezonecode,\r\n" + "  ts.frequencycode,\r\n"
					+ "  ts.frequencyunit,\r\n" + "  rb.broadcasttypecode,\r\n"
					+ "  rb.broadcastcode,\r\n" + "  rbr.emailaddress,\r\n"
					+ "  rb.lastmodifiedgmtdatetime,\r\n" + "  ts.lastrungmtdatetime\r\n" + "FROM \r\n"
					+ "  reportheader rh \r\n"
					+ "  INNER JOIN reportbroadcast rb on rh.reportid = rb.reportid \r\n"
					+ "  LEFT OUTER JOIN reportbroadcastresult rbr on rb.broadcastid = rbr.broadcastid \r\n"
					+ "  INNER JOIN taskschedule ts on rb.broadcastid = ts.scheduleunitid \r\n"
					+ "  INNER JOIN person per on rb.iplastmodifier = per.ipperson \r\n" + "ORDER BY \r\n"
					+ "  rh.reportname";

		try {
			LOGGER.info("Broadcast list SQL : " + broadcastSQL);
			queryResult = service.executeQuery(broadcastSQL);
		} catch (Exception e) {

			LOGGER.error("Exception occurred while creating broadcast list file.");

			System.out.println("Exception occurred while creating broadcast list file.");

			System.exit(1);

		}
		return queryResult;

	}
	
	/**
	 * Loads ReportObjectMapping.properties from the classpath root and returns its keys as a
	 * quoted, comma-separated list, for example keys A and B give "'A','B'" in the key set's
	 * iteration order; an empty file gives "".
	 */
	public String loadObjectMappingKey() {

		Properties prop = new Properties();
		// try-with-resources closes the stream whether loading succeeds or fails.
		try (InputStream mapping = Converter.class.getResourceAsStream("/ReportObjectMapping.properties")) {
			LOGGER.info("Reading ReportObjectMapping.properties");

			prop.load(mapping);
			Set<Object> objectPropertyMapping = prop.keySet();
			String repType[] = new String[objectPropertyMapping.size()];
			String reportType = "";
			int i = 0;
			for (Object type : objectPropertyMapping) {
				reportType = reportType + "'" + type.toString() + "'" + ",";
			}
			// Drops the trailing comma left by the loop.
			reportType = StringUtils.removeEnd(reportType, ",");
			
			return reportType;

		} catch (IOException e) {
			
			e.printStackTrace();
			LOGGER.error("Couldn't read ReportObjectMapping.properties", e);
			
		}
		return null;
	}	
	
}
