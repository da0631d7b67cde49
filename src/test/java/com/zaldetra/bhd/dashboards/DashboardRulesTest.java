/*
 * Each test builds its inputs by hand and checks the JSON or SQL text that the conversion code
 * gives back. Panels come from the two helpers below, which load a panel from the converter's
 * object mapping and fill it with one fixed two-column chart. The filter test changes the static
 * CLIParamenters setting, so it sets the value before each check and sets it back to true at the
 * end.
 */
package com.zaldetra.bhd.dashboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldetra.bhd.cli.CLIParamenters;
import com.zaldetra.bhd.dashboards.dto.BasePanel;
import com.zaldetra.bhd.dashboards.dto.Filter;
import com.zaldetra.bhd.smartreporting.dto.ChartField;
import com.zaldetra.bhd.smartreporting.dto.Report;
import com.zaldetra.bhd.smartreporting.dto.ReportField;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.jupiter.api.Test;

/**
 * The rules that the dashboards conversion rests on.
 */
class DashboardRulesTest {

	private final Converter converter = new Converter("tenant1", "http://127.0.0.1:1/dashboards/api/v1/dashboard");

	/**
	 * Builds a chart field whose heading is also its short description; the axis is whatever
	 * string is passed ("X" or "Y" here), and the data type is always VARCHAR.
	 */
	private static ChartField field(String axis, String heading, String column) {
		ChartField field = new ChartField();
		field.setAxisLcation(axis);
		field.setColumnHeading(heading);
		field.setShortDescription(heading);
		field.setColumnName(column);
		field.setDatatype("VARCHAR");
		return field;
	}

	/**
	 * Loads the panel class that the object mapping names for code, then gives it one chart:
	 * Assignee on X and Total Cost on Y. chartData names Assignee as both the category field and
	 * the bar field, Total Cost as the value field, and an empty second value field. The column
	 * map is keyed by lower-case names, while the pivot map is keyed by column names.
	 */
	private BasePanel panel(String code, String query) {
		Set<ChartField> fields = new HashSet<>(Arrays.asList(field("X", "Assignee", "Assignee"), field("Y", "Total Cost", "Cost")));
		Map<String, String> chartData = new HashMap<>();
		chartData.put("catgField", "Assignee");
		chartData.put("valueField", "Total Cost");
		chartData.put("barField", "Assignee");
		chartData.put("valueField1", "");
		Map<String, String> pivot = new HashMap<>();
		pivot.put("Assignee", "ROW");
		pivot.put("Cost", "MEASURE");
		Map<String, String> columns = new HashMap<>();
		columns.put("assignee", "Assignee");
		columns.put("cost", "Total Cost");
		BasePanel panel = converter.loadPanel(converter.loadObjectMapping().getProperty(code));
		panel.setTitle("Costs");
		panel.setQuery(query);
		panel.setColumnMappings(columns);
		panel.setCalColumnMappings(new HashMap<>());
		panel.setType(code);
		panel.setReportField(new HashSet<ReportField>());
		panel.setPivotRowColumnMappings(pivot);
		panel.setChartFieldMapping(fields);
		panel.setAddlnPanelData(chartData);
		return panel;
	}

	@Test
	void panelOfEachTypeGivesJsonThatParses() {
		// Every key of the object mapping is tried, and the code is passed as the assertion
		// message so that a failure names the panel type.
		for (String code : converter.loadObjectMapping().stringPropertyNames()) {
			BasePanel panel = panel(code, "SELECT `Assignee` AS C1, SUM(`Cost`) AS C2 FROM `Incidents` GROUP BY `Assignee`");
			// getJSON gets an empty list and 1; the test only requires that the result parse and
			// keep the title set in panel.
			JSONObject json = new JSONObject(panel.getJSON(Arrays.asList(), 1));
			assertEquals("Costs", json.getString("title"), code);
		}
	}

	@Test
	void chartedFunctionIsFirstFunctionColumnsWithCountSummed() {
		// Each case pairs a query with the expected function name. In the first case FN1 is a
		// COUNT and sum is expected. In the second, MAX gives max. In the third, FN1 is a plain
		// column and sum is expected even though FN2 is an AVG.
		String[][] cases = { { "SELECT `Assignee` AS C1, COUNT(`Cost`) AS FN1 FROM `Incidents`", "sum" },
				{ "SELECT MAX(`Cost`) AS FN1 FROM `Incidents`", "max" },
				{ "SELECT `Assignee` AS FN1, AVG(`Cost`) AS FN2 FROM `Incidents`", "sum" } };
		for (String[] c : cases) {
			BasePanel panel = panel("HORIZONTALBAR", c[0]);
			// The JSON is built before getFuncName is read, and its content is not checked beyond
			// parsing.
			new JSONObject(panel.getJSON(Arrays.asList(), 1));
			assertEquals(c[1], panel.getFuncName(), c[0]);
		}
	}

	@Test
	void filtersWithAQueryListValuesAndTheOthersAreTextboxes() {
		CLIParamenters.setEnableAllFilterOption("true");
		Filter status = new Filter();
		status.setName("param1");
		status.setLabel("Status");
		status.setMultiValue(true);
		status.setQuery("Select Distinct `Status` From Incidents");
		JSONObject query = new JSONObject(status.getJSON());
		assertEquals("query", query.getString("type"));
		assertTrue(query.getBoolean("includeAll"));
		// The query value is expected as remedy, a comma, then a JSON object carrying the filter's
		// SQL unchanged.
		assertEquals("remedy,{\"sql\":\"Select Distinct `Status` From Incidents\"}", query.getString("query"));

		CLIParamenters.setEnableAllFilterOption("false");
		assertFalse(new JSONObject(status.getJSON()).getBoolean("includeAll"));

		// Clearing the query turns the same filter into a textbox, with no query key and an empty
		// current value.
		status.setQuery(null);
		JSONObject textbox = new JSONObject(status.getJSON());
		assertEquals("textbox", textbox.getString("type"));
		assertFalse(textbox.has("query"));
		assertEquals("", textbox.getJSONObject("current").getString("value"));
		// Gives the static setting back the value this test set at its start, so later readers of
		// the setting see true.
		CLIParamenters.setEnableAllFilterOption("true");
	}

	@Test
	void reportSqlIsBrokenIntoLinesAtKeywordsAndAliases() {
		String nl = System.lineSeparator();
		// With nl as the system line separator, each comma after an alias ends its line. FROM,
		// WHERE and GROUP BY each start a new line that keeps the single leading space.
		assertEquals("SELECT `a` AS C1," + nl + " `b` AS CF2," + nl + " `c` AS FN3" + nl + " FROM `t`" + nl + " WHERE `a` = 1" + nl
				+ " GROUP BY `a`", converter.formatReportSQL("SELECT `a` AS C1, `b` AS CF2, `c` AS FN3 FROM `t` WHERE `a` = 1 GROUP BY `a`"));
	}

	@Test
	void calculatedFieldsGetAliasesNamedAfterThem() throws Exception {
		ReportField costPerHour = new ReportField();
		costPerHour.setColDispName("Cost Per Hour");
		// FIELD[104] and FIELD[108] are resolved through the refFieldNames map set below, where
		// each id maps to a list of two names.
		costPerHour.setCalFieldFormula("ARITHMETIC[FIELD[104] / FIELD[108]]");
		ReportField total = new ReportField();
		total.setColDispName("Total");
		total.setCalFieldFormula("SUM[FIELD[104]]");
		total.setAggregationFunction("SUM");
		Report report = new Report();
		report.setReportField(new HashSet<>(Arrays.asList(costPerHour, total)));
		Map<Integer, List<String>> references = new HashMap<>();
		references.put(104, Arrays.asList("Cost", "Cost"));
		references.put(108, Arrays.asList("Hours", "Hours"));
		report.setRefFieldNames(references);

		// Traced on this query, the result holds only the text between SELECT and FROM. The
		// arithmetic column (`Cost` / `Hours`) is renamed CF1 and mapped to Cost Per Hour.
		// SUM(`Cost`) keeps C3 and maps to Total_SUM, the display name joined to the aggregation.
		// The unaliased `Status` gains FN2.
		String select = CalculatedFieldsParser.normalizeQueryWithCalFieldNames(report,
				"SELECT `Assignee` AS C1, (`Cost` / `Hours`) AS C2, SUM(`Cost`) AS C3, `Status` FROM `Incidents`");
		assertEquals("`Assignee` AS C1, (`Cost` / `Hours`) AS CF1, SUM(`Cost`) AS C3, `Status` AS FN2", select);
		Map<String, String> aliases = new HashMap<>();
		aliases.put("CF1", "Cost Per Hour");
		aliases.put("C3", "Total_SUM");
		// C1 and FN2 have no entry; only the columns matched to calculated fields appear in the
		// mappings.
		assertEquals(aliases, report.getCalColumnMappings());
	}

	@Test
	void nestedCallsStayWholeAndOnlyAggregatedFieldsTakeAggregatedColumns() throws Exception {
		ReportField copy = new ReportField();
		copy.setColDispName("Cost Copy");
		copy.setCalFieldFormula("ARITHMETIC[FIELD[104]]");
		// An empty aggregation leaves Cost Copy unmatched to the SUM column, so it maps to nothing
		// here.
		copy.setAggregationFunction("");
		ReportField total = new ReportField();
		total.setColDispName("Total");
		total.setCalFieldFormula("SUM[FIELD[104]]");
		total.setAggregationFunction("SUM");
		Report report = new Report();
		report.setReportField(new HashSet<>(Arrays.asList(copy, total)));
		Map<Integer, List<String>> references = new HashMap<>();
		references.put(104, Arrays.asList("Cost", "Cost"));
		report.setRefFieldNames(references);

		// The commas inside CONCAT and the nested TRIM call stay within one column, which becomes
		// FN1. SUM(`Cost`) keeps C2 and is taken by Total.
		String select = CalculatedFieldsParser.normalizeQueryWithCalFieldNames(report,
				"SELECT CONCAT(`Assignee`, TRIM(`Status`), `Priority`) AS C1, SUM(`Cost`) AS C2 FROM `Incidents`");
		assertEquals("CONCAT(`Assignee`, TRIM(`Status`), `Priority`) AS FN1, SUM(`Cost`) AS C2", select);
		assertEquals(Map.of("C2", "Total_SUM"), report.getCalColumnMappings());
	}
}
