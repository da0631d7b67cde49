package com.zaldetra.bhd.cli;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.zaldetra.bhd.StandIns;
import com.zaldetra.bhd.StandIns.Run;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

/**
 * CLIManager.readargumentsAndInitialize and CLIParamenters.checkAction, through the program.
 */
class CommandLineRulesTest {

	@Test
	void noArgumentsPrintsUsageAndExits1() throws Exception {
		Run run = StandIns.run(Files.createTempDirectory("cli"));
		assertEquals(1, run.exit);
		assertTrue(run.out.contains("Usage: conversioncli"), run.out);
	}

	@Test
	void versionComesFromVersionProperties() throws Exception {
		Run run = StandIns.run(Files.createTempDirectory("cli"), "-V");
		assertEquals(0, run.exit);
		assertTrue(run.out.contains("1.0.0"), run.out);
	}

	@Test
	void unknownActionPrintsItAndTheUsage() throws Exception {
		Run run = StandIns.run(Files.createTempDirectory("cli"), "-a", "nonsense");
		assertEquals(1, run.exit);
		assertTrue(run.out.contains("Invalid argument provided [ nonsense ]"), run.out);
		assertTrue(run.out.contains("Usage: conversioncli"), run.out);
	}

	@Test
	void missingValueStopsAndTheOthersComeFromCliconfig() throws Exception {
		Path dir = Files.createTempDirectory("cli");
		Files.write(dir.resolve("reports.csv"), "Open Incidents\n".getBytes());
		Files.write(dir.resolve("cliconfig.properties"),
				"srurl=http://127.0.0.1:1\nreportuser=report@acme.test\nclientorg=ACME\nreport_csv_path=reports.csv\n".getBytes());
		Run run = StandIns.run(dir, "-a", "getSRMetadata");
		assertNotEquals(0, run.exit);
		assertTrue(run.out.contains("This value is mandatory 'srReportPwd'"), run.out);

		run = StandIns.run(dir, "-a", "getSRMetadata", "-srrp", "report", "-co", "");
		assertTrue(run.out.contains("This value is mandatory 'clientOrg'"), run.out);
	}

	@Test
	void truststorePasswordWithoutTruststoreStopsBeforeTheAction() throws Exception {
		Path dir = StandIns.workdir();
		Run run = StandIns.run(dir, "-a", "getAllReports", "-trp", "secret");
		assertTrue(run.out.contains("TLS connection is enabled but truststore file having security certificates has not found"), run.out);
		assertFalse(Files.exists(dir.resolve("all_reportlist.csv")));
	}
}
