/*
 * Runs getAllReports and getTabularReports, each in a fresh working directory, and checks the
 * quoted eight-column rows of their CSV files. A third test checks that an unknown client org or a
 * wrong password ends the run with exit 1 before any list file is written.
 */
package com.zaldetra.bhd.smartreporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldetra.bhd.StandIns;
import com.zaldetra.bhd.StandIns.Run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * getAllReports and getTabularReports against the reporting-server stand-in.
 */
class ReportListTest {

	@Test
	void getAllReportsListsOpenSharedReportsOfTheOrg() throws Exception {
		Path dir = StandIns.workdir();
		Run run = StandIns.run(dir, "-a", "getAllReports");
		assertEquals(0, run.exit, run.out);
		assertTrue(run.out.contains("report count : 9"), run.out);
		List<String> lines = Files.readAllLines(dir.resolve("all_reportlist.csv"));
		assertEquals("Name,Id,Category,SubCategory,LastPublisheUser,ChartType,PublishDate,ExternalAccessCode", lines.get(0));
		// Nine reports plus the header line.
		assertEquals(10, lines.size());
		// A report with two charts lists them joined by a pipe, and a missing subcategory gives an
		// empty quoted field.
		assertTrue(lines.contains("\"Cost Overview\",\"1003\",\"Finance\",\"\",\"Ada Admin\",\"PIE|HORIZONTALBAR\",\"2026-10-03\",\"AC1003\""), lines.toString());
		String all = String.join("\n", lines);
		// closed, scheduled, without access code, and of the other org
		for (String absent : new String[] { "Retired Report", "Nightly Broadcast", "Draft Without Code", "Globex Sales" }) {
			assertFalse(all.contains(absent), absent);
		}
	}

	@Test
	void getTabularReportsKeepsReportsWithoutChartOrPivot() throws Exception {
		Path dir = StandIns.workdir();
		Run run = StandIns.run(dir, "-a", "getTabularReports");
		assertEquals(0, run.exit, run.out);
		List<String> lines = Files.readAllLines(dir.resolve("tabular_reportlist.csv"));
		// Four of the nine reports plus the header. Open Incidents has an empty chart type column.
		assertEquals(5, lines.size(), lines.toString());
		assertEquals("\"Open Incidents\",\"1001\",\"Service Desk\",\"Incidents\",\"Ada Admin\",\"\",\"2026-10-01\",\"AC1001\"", lines.get(1));
		assertTrue(lines.get(3).startsWith("\"Team Workload\",\"1011\""), lines.toString());
	}

	@Test
	void unknownClientOrgOrWrongPasswordEndsWithTheClientMessage() throws Exception {
		// Each case changes a single option: -co names an org that does not exist, and -srrp gives
		// a wrong password.
		for (String[] args : new String[][] { { "-co", "NOSUCHORG" }, { "-srrp", "wrong" } }) {
			Path dir = StandIns.workdir();
			Run run = StandIns.run(dir, "-a", "getAllReports", args[0], args[1]);
			assertEquals(1, run.exit, run.out);
			assertTrue(run.out.contains("Exception occurred while getting client details"), run.out);
			assertFalse(Files.exists(dir.resolve("all_reportlist.csv")));
		}
	}
}
