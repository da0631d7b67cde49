/*
 * Runs getSRMetadata once for the class and then checks three things: the Report JSON in
 * reportmeta.json, the rewritten SQL, and reportstatus.csv. The input reports.csv mixes plain
 * names, a quoted name with an id, a comment line, a report the user cannot access and one that
 * does not exist. Ambiguous names and the ALL_REPORTS input run in their own directories so the
 * shared results stay unchanged. byId loads a metadata file into a TreeMap keyed by report id, so
 * its keys come out in ascending id order whatever the file order is; ReportSqlFromPagesTest
 * reuses it.
 */
package com.zaldetra.bhd.smartreporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zaldetra.bhd.StandIns;
import com.zaldetra.bhd.StandIns.Run;
import com.zaldetra.bhd.smartreporting.dto.Chart;
import com.zaldetra.bhd.smartreporting.dto.Filter;
import com.zaldetra.bhd.smartreporting.dto.Report;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * getSRMetadata against the reporting-server stand-in, and the rules it rests on.
 */
class ReportMetadataTest {

	private static Path dir;
	private static Run run;
	private static Map<Integer, Report> reports;

	@BeforeAll
	static void extract() throws Exception {
		dir = StandIns.workdir();
		// Seven lines but six reports: the line starting with # is skipped, the quotes and
		// trailing ids are parsed off, and the last two names are expected to fail.
		Files.write(dir.resolve("reports.csv"), Arrays.asList("Open Incidents", "\"Incidents by Priority\",1002", "# not a report",
				"Cost Overview", "Assignee Pivot,1004", "Secure Salaries", "Missing Report"));
		run = StandIns.run(dir, "-a", "getSRMetadata");
		reports = byId(dir.resolve("reportmeta.json"));
	}

	/**
	 * Gson needs the TypeToken to know that the list holds Report objects. A later report with the
	 * same id replaces an earlier one.
	 */
	static Map<Integer, Report> byId(Path file) throws IOException {
		Map<Integer, Report> byId = new TreeMap<>();
		for (Report report : new Gson().<List<Report>>fromJson(StandIns.read(file), new TypeToken<List<Report>>() {
		}.getType())) {
			byId.put(report.getId(), report);
		}
		return byId;
	}

	/**
	 * Indexes the filters by name. When two filters share a name, the last one wins.
	 */
	private static Map<String, Filter> filters(Report report) {
		Map<String, Filter> byName = new HashMap<>();
		report.getFilters().forEach(f -> byName.put(f.getName(), f));
		return byName;
	}

	@Test
	void getSRMetadataWritesTheFoundReports() throws Exception {
		assertEquals(0, run.exit, run.out);
		// Only the four reports that have SQL reach the file. Secure Salaries and Missing Report
		// do not.
		assertEquals(Arrays.asList(1001, 1002, 1003, 1004), List.copyOf(reports.keySet()));
		assertTrue(run.out.contains("Total number of reports specified in the CSV file: 6"), run.out);
		assertTrue(run.out.contains("Total number of reports containing the SQL query: 4"), run.out);

		Report incidents = reports.get(1001);
		assertEquals("TABLE", incidents.getType());
		assertEquals("Service Desk", incidents.getCategory());
		assertEquals("Incidents", incidents.getSubcategory());
		assertEquals("REPORT", incidents.getReportDesign());
		// The description keeps the backslash in front of the apostrophe.
		assertEquals("Incidents that aren\\'t closed yet", incidents.getReportDesc());
		// Keys are column names used in the SQL, and values are the labels the report shows.
		assertEquals("Incident Status", incidents.getColumnMap().get("status"));
		assertEquals("Assignee", incidents.getColumnMap().get("assignee"));
		assertEquals(Arrays.asList("Submit Date"), incidents.getTimestampFields());
		assertEquals("ARITHMETIC[FIELD[104] / FIELD[108]]", incidents.getReportField().iterator().next().getCalFieldFormula());
		// getRefFieldNames is keyed by field id, here 108 from the formula above.
		assertEquals(Arrays.asList("Hours", "Hours"), incidents.getRefFieldNames().get(108));

		Map<String, Filter> filters = filters(incidents);
		Filter status = filters.get("Incident Status"); // the alias of the Status filter
		// The text filter gets a param placeholder, while the Cost range gets a numParam
		// placeholder and is multi-valued.
		assertEquals("param1", status.getValue());
		assertEquals("EQUAL", status.getOperator());
		assertEquals(false, status.getMultiValue());
		// Each filter carries a query that lists the distinct non-null values of its column.
		assertEquals("Select Distinct `Status` From Incidents WHERE `Status` IS NOT NULL", status.getSql());
		assertEquals("numParam1", filters.get("Cost").getValue());
		assertEquals(true, filters.get("Cost").getMultiValue());
		assertEquals("PREDEFLAST30DAYS", filters.get("Submit Date").getPreDefinedValue());

		// Cost Overview has no subcategory in the report list, so Default is filled in.
		assertEquals("Default", reports.get(1003).getSubcategory());
		assertEquals("EQUAL", filters(reports.get(1003)).get("Change Type").getOperator(), "the child report's filter reaches its parent");
		Chart[] charts = reports.get(1003).getCharts().toArray(new Chart[0]);
		assertEquals("PIE", charts[0].getType());
		assertEquals("HORIZONTALBAR", charts[1].getType());
		assertEquals(3, charts[1].getChartFields().size());
		assertEquals("PIVOT", reports.get(1004).getType());
		assertEquals("ROW", reports.get(1004).getPivotAdditionalInfo().get("Assignee"));
		assertTrue(reports.get(1002).getSql().startsWith("SELECT `Priority` AS C1"), "SQL recorded only in temp_reportmeta");
	}

	@Test
	void placeholdersAreRewrittenForTheDashboards() {
		// An equality filter becomes ${param1:singlequote}, a LIKE filter becomes ${param2:raw}
		// between the percent signs, and the relative Submit Date range becomes fixed bounds
		// thirty days apart.
		String sql = reports.get(1001).getSql();
		assertTrue(sql.contains("`Status` = ${param1:singlequote}"), sql);
		assertTrue(sql.contains("`Assignee` LIKE '%${param2:raw}%'"), sql);
		assertTrue(sql.contains("`Submit Date` BETWEEN '2026/11/17 00:00:00' AND '2026/12/17 00:00:00'"), sql);
		// The rewritten SQL holds no line break.
		assertTrue(!sql.contains("\n"), sql);
	}

	@Test
	void statusOfEachCsvEntry() throws Exception {
		List<String> status = Files.readAllLines(dir.resolve("reportstatus.csv"));
		assertEquals("\"Report Name\",\"Status\"", status.get(0));
		assertTrue(status.contains("\"Missing Report\",\"Report does not exist on Smart Reporting Server\""), status.toString());
		assertTrue(status.contains("\"Secure Salaries\",\"User does not have access\""), status.toString());
		assertTrue(status.contains("\"Open Incidents\",\"Metadata generated successfully\""), status.toString());
		// One header plus one row for each of the six reports.
		assertEquals(7, status.size(), status.toString());
		assertTrue(run.out.contains("Total number of reports does not have access to the report user: 1"), run.out);
		assertTrue(run.out.contains("Total number of reports not present in Smart Reporting: 1"), run.out);
	}

	@Test
	void ambiguousNamesStopUnlessDuplicatesAreAllowed() throws Exception {
		// A separate directory with only the ambiguous name, so the shared class run is not
		// touched.
		Path dir = StandIns.workdir();
		Files.write(dir.resolve("reports.csv"), Arrays.asList("Team Workload"));
		Run stopped = StandIns.run(dir, "-a", "getSRMetadata");
		// Without -AllowDuplicate, two reports with the same name stop the run with exit 1 and
		// report how many copies were found.
		assertEquals(1, stopped.exit, stopped.out);
		assertTrue(stopped.out.contains("Ambiguity detected for report names in CSV input : 1"), stopped.out);
		assertTrue(stopped.out.contains("Team Workload - 2 copies"), stopped.out);

		Run allowed = StandIns.run(dir, "-a", "getSRMetadata", "-AllowDuplicate", "true", "-fp", "out.json");
		assertEquals(0, allowed.exit, allowed.out);
		// With duplicates allowed, both copies are written, with ids 1010 and 1011.
		assertEquals(Arrays.asList(1010, 1011), List.copyOf(byId(dir.resolve("out.json")).keySet()));
		String sql = byId(dir.resolve("out.json")).get(1011).getSql();
		// The SQL ends with two LIKE filters, param1 and param10, and each one is rewritten
		// separately.
		assertTrue(sql.endsWith("LIKE '%${param1:raw}%' OR `Assignee` LIKE '%${param10:raw}%'"), sql);
		// Running again with the same -fp must leave the same two ids in the file, not four.
		StandIns.run(dir, "-a", "getSRMetadata", "-AllowDuplicate", "true", "-fp", "out.json");
		assertEquals(Arrays.asList(1010, 1011), List.copyOf(byId(dir.resolve("out.json")).keySet()), "a second run replaces the file");
	}

	@Test
	void allReportsTakesEveryOpenReportOfTheOrg() throws Exception {
		Path dir = StandIns.workdir();
		// The single line 'ALL_REPORTS', quotes included, asks for every open report of the org
		// instead of named ones.
		Files.write(dir.resolve("reports.csv"), Arrays.asList("'ALL_REPORTS'"));
		Run all = StandIns.run(dir, "-a", "getSRMetadata");
		assertEquals(0, all.exit, all.out);
		assertTrue(all.out.contains("count of reports present on Smart Reporting : 9"), all.out);
		// Counts the status rows that are neither the header nor a line saying the report does not
		// exist.
		assertEquals(9, Files.readAllLines(dir.resolve("reportstatus.csv")).stream()
				.filter(line -> !line.contains("Report Name") && !line.contains("does not exist")).count());
	}

	@Test
	void fieldIdsOfCalculatedFieldFormulas() {
		// getFieldsFromCalFields returns field ids from both FIELD[n] and {COLUMN|n}, in the order
		// they appear and with repeats kept. A formula without ids gives an empty list.
		SRDao dao = new SRDao();
		assertEquals(Arrays.asList("12", "34"), dao.getFieldsFromCalFields("FIELD[12]+FIELD[34]"));
		assertEquals(Arrays.asList("12", "56", "56"), dao.getFieldsFromCalFields("SUM(FIELD[12]) / {COLUMN|56} - {COLUMN|56}"));
		assertEquals(Arrays.asList(), dao.getFieldsFromCalFields("COUNT(*)"));
	}
}
