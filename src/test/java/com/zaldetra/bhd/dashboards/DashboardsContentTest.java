/*
 * Checks that createDashboardsContent and Full turn extracted report metadata into dashboard JSON.
 * Each run goes through StandIns.run, and the test then reads back what the DashboardsServer wrote
 * into a temporary store folder. Metadata is extracted once for the whole class into meta.json.
 * Each test gets a fresh working directory, store and server, so dashboards made by one test are
 * not in the next test's store. The run helper adds this test's server URLs to every command line,
 * and stored reads one dashboard back from store/folder/title.json.
 */
package com.zaldetra.bhd.dashboards;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zaldetra.bhd.StandIns;
import com.zaldetra.bhd.StandIns.Run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.DashboardsServer;

/**
 * createDashboardsContent and Full against both stand-ins.
 */
class DashboardsContentTest {

	/**
	 * Written to reports.csv one name per line. The trailing 1010 is the id that singles out one
	 * of the two reports named Team Workload, so extraction does not stop on the ambiguous name
	 * and six reports come through.
	 */
	private static final List<String> REPORTS = Arrays.asList("Open Incidents", "Incidents by Priority", "Cost Overview",
			"Assignee Pivot", "Team Workload,1010", "Scatter Analysis");
	/**
	 * Written once in extract and only read afterwards, either through -fp or by copying it.
	 */
	private static Path metadata;
	private Path dir;
	private Path store;
	/**
	 * The URL arguments that point the tool at this test's server. They are rebuilt before each
	 * test because each test starts a new server on its own port.
	 */
	private String[] dashboards;

	@BeforeAll
	static void extract() throws Exception {
		Path dir = StandIns.workdir();
		Files.write(dir.resolve("reports.csv"), REPORTS);
		// Extraction must exit with 0 before any test runs, because the tests below convert this
		// file.
		assertEquals(0, StandIns.run(dir, "-a", "getSRMetadata", "-fp", "meta.json").exit);
		metadata = dir.resolve("meta.json");
	}

	@BeforeEach
	void dashboardsService() throws Exception {
		dir = StandIns.workdir();
		// Each test's directory gets its own reports.csv because Full extracts from it rather than
		// from meta.json.
		Files.write(dir.resolve("reports.csv"), REPORTS);
		store = Files.createTempDirectory("store");
		// The listening port is read back from the started server and built into both URLs below.
		int port = new DashboardsServer("AK", "SK", store).start(0).getAddress().getPort();
		dashboards = new String[] { "-bhdurl", "http://127.0.0.1:" + port + "/dashboards", "-apiServiceUrl", "http://127.0.0.1:" + port };
	}

	/**
	 * Puts the caller's arguments first and this test's server URLs after them, so every run in
	 * this class talks to the current test's server.
	 */
	private Run run(String... args) throws Exception {
		List<String> all = new ArrayList<>(Arrays.asList(args));
		all.addAll(Arrays.asList(dashboards));
		return StandIns.run(dir, all.toArray(new String[0]));
	}

	/**
	 * Finds a dashboard by its category folder and its title, in the layout the server uses for
	 * files in the store.
	 */
	private JsonObject stored(String folder, String title) throws Exception {
		return JsonParser.parseString(StandIns.read(store.resolve(folder).resolve(title + ".json"))).getAsJsonObject();
	}

	/**
	 * Collects one string member from each object, in array order. An element that lacks the
	 * member makes get return null, and getAsString then throws a NullPointerException.
	 */
	private static List<String> values(JsonArray array, String member) {
		List<String> values = new ArrayList<>();
		for (JsonElement e : array) {
			values.add(e.getAsJsonObject().get(member).getAsString());
		}
		return values;
	}

	@Test
	void createDashboardsContentPostsOneDashboardPerReport() throws Exception {
		Run run = run("-a", "createDashboardsContent", "-fp", metadata.toString());
		assertEquals(0, run.exit, run.out);
		// Six matches the six lines of REPORTS.
		assertTrue(run.out.contains("Total number of reports that are converted to Dashboards: 6"), run.out);

		JsonObject incidents = stored("Service Desk", "Open Incidents");
		// tags is an array of plain strings, so wrap turns each one into an object with member v
		// and values can be reused.
		assertEquals(Arrays.asList("Converted", "Incidents"), values(wrap(incidents.getAsJsonArray("tags")), "v"));
		JsonObject table = incidents.getAsJsonArray("panels").get(0).getAsJsonObject();
		assertEquals("table", table.get("type").getAsString());
		// Takes the raw SQL of the table panel's first query target, where the report's filters
		// now appear as dashboard parameters.
		String sql = table.getAsJsonArray("targets").get(0).getAsJsonObject().getAsJsonObject("sourceQuery").get("rawQuery").getAsString();
		assertTrue(sql.contains("`Cost` BETWEEN $numParam1 AND $numParam1000"), sql);
		// Both date filters become BETWEEN clauses over the dashboard's time range macros.
		assertTrue(sql.contains("`Submit Date` BETWEEN $__from/1000 AND $__to/1000"), sql);
		assertTrue(sql.contains("`Resolved Date` BETWEEN $__from/1000 AND $__to/1000"), sql);
		// The table's first transformation maps query column aliases such as C2 and CF1 back to
		// the labels the report showed.
		JsonObject renames = table.getAsJsonArray("transformations").get(0).getAsJsonObject().getAsJsonObject("options")
				.getAsJsonObject("renameByName");
		assertEquals("Incident Status", renames.get("C2").getAsString());
		assertEquals("Cost Per Hour", renames.get("CF1").getAsString());
		// The template variables are the two text filters under their labels, plus Cost as a _MIN
		// and _MAX pair for its range.
		List<String> variables = values(incidents.getAsJsonObject("templating").getAsJsonArray("list"), "label");
		assertTrue(variables.containsAll(Arrays.asList("Incident Status", "Assignee", "Cost_MIN", "Cost_MAX")), variables.toString());
		assertEquals(4, variables.size(), "dates filter through the time range, not variables");

		// A chart report gives its chart panel plus a second panel whose title adds the _TABLE
		// VIEW suffix.
		List<String> panels = values(stored("Service Desk", "Incidents by Priority").getAsJsonArray("panels"), "title");
		assertEquals(Arrays.asList("Incidents by Priority", "Incidents by Priority_TABLE VIEW"), panels);
		// Cost Overview has two charts in its metadata, PIE then HORIZONTALBAR, and each becomes a
		// panel in that same order.
		assertEquals(Arrays.asList("piechart", "bmc-ade-bar"), values(stored("Finance", "Cost Overview").getAsJsonArray("panels"), "type"));
		// The expected text holds a real newline and one literal backslash, so both must survive
		// the trip through JSON.
		assertEquals("Cost by assignee\nand priority, from \\costs", stored("Finance", "Cost Overview").get("description").getAsString());
		assertEquals("bmc-ade-cross-tab", stored("Finance", "Assignee Pivot").getAsJsonArray("panels").get(0).getAsJsonObject().get("type").getAsString());
		assertTrue(Files.exists(store.resolve("Finance").resolve("Scatter Analysis_TABULAR.json")), "unmapped chart types become tables");
	}

	/**
	 * Wraps each element in an object under member v so that values can also read arrays of
	 * strings.
	 */
	private static JsonArray wrap(JsonArray strings) {
		JsonArray objects = new JsonArray();
		strings.forEach(s -> {
			JsonObject o = new JsonObject();
			o.add("v", s);
			objects.add(o);
		});
		return objects;
	}

	@Test
	void barChartsGroupByTheColourFieldOrElseTheCategory() throws Exception {
		assertEquals(0, run("-a", "createDashboardsContent", "-fp", metadata.toString()).exit);
		// A Gson JsonObject keeps its members in insertion order, so these strings also check the
		// order of the groupBy fields. The Cost Overview check uses panel 1, its bar chart.
		assertEquals("[Priority, Incidents]", groupBy(stored("Service Desk", "Incidents by Priority"), 0));
		assertEquals("[Assignee, Priority, Total Cost]", groupBy(stored("Finance", "Cost Overview"), 1));
	}

	/**
	 * Returns the field names from the first groupBy transformation of the given panel, or null
	 * when that panel has none.
	 */
	private static String groupBy(JsonObject dashboard, int panel) {
		JsonArray transformations = dashboard.getAsJsonArray("panels").get(panel).getAsJsonObject().getAsJsonArray("transformations");
		for (JsonElement t : transformations) {
			if ("groupBy".equals(t.getAsJsonObject().get("id").getAsString())) {
				return t.getAsJsonObject().getAsJsonObject("options").getAsJsonObject("fields").keySet().toString();
			}
		}
		return null;
	}

	@Test
	void existingDashboardsWrongKeysAndTheDefaultFile() throws Exception {
		// The copy is named reportmeta.json and the runs below give no -fp, so they depend on that
		// name being the default input.
		Files.copy(metadata, dir.resolve("reportmeta.json"));
		Run first = run("-a", "createDashboardsContent");
		assertTrue(first.out.contains("Total number of reports that are converted to Dashboards: 6"), first.out);
		// The store still holds the first run's dashboards, so all six now count as already
		// existing.
		Run again = run("-a", "createDashboardsContent");
		assertTrue(again.out.contains("Total number of reports that are already existing in Dashboards: 6"), again.out);
		// With a wrong -bhdsk value all six creations are expected to fail, and each failed report
		// is named in failurereport.json in the working directory.
		Run wrongKey = run("-a", "createDashboardsContent", "-bhdsk", "wrong");
		assertTrue(wrongKey.out.contains("Total number of reports that failed to be created in Dashboards: 6"), wrongKey.out);
		assertTrue(StandIns.read(dir.resolve("failurereport.json")).contains("\"name\": \"Open Incidents\""));
	}

	@Test
	void fullExtractsAndConvertsInOneRun() throws Exception {
		// Full extracts from reports.csv into full.json and then converts, all in one process.
		Run run = run("-a", "Full", "-fp", "full.json");
		assertEquals(0, run.exit, run.out);
		assertTrue(run.out.contains("Total number of reports containing the SQL query: 6"), run.out);
		assertTrue(run.out.contains("Total number of reports that are converted to Dashboards: 6"), run.out);
		assertTrue(Files.exists(store.resolve("Finance").resolve("Assignee Pivot.json")));
		// When -fp names another file, Full does not write the default reportmeta.json.
		assertFalse(Files.exists(dir.resolve("reportmeta.json")));
	}
}
