/*
 * Runs getSRMetadata for one report, id 1013, whose SQL is read from its rendered report page, and
 * checks the final text after placeholder rewriting. Before that, it copies the system
 * chromedriver and the browser file from stubs to where the webdriver.chrome.driver property
 * points. The test is skipped, not failed, when that driver is not installed.
 */
package com.zaldetra.bhd.smartreporting;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.zaldetra.bhd.StandIns;
import com.zaldetra.bhd.StandIns.Run;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

import org.junit.jupiter.api.Test;

/**
 * getSRMetadata for a report whose SQL is recorded nowhere: ExtractSql reads it from the
 * stand-in's report pages through headless Chromium.
 */
class ReportSqlFromPagesTest {

	/** Lays out chromedriver beside stubs/chromium where webdriver.chrome.driver points (see README). */
	private static void layOutChromedriver() throws Exception {
		Path debianDriver = Paths.get("/usr/lib/chromium/chromedriver");
		assumeTrue(Files.exists(debianDriver), "Debian's chromium-driver is not installed");
		// Paths.get throws a NullPointerException when the webdriver.chrome.driver property is not
		// set.
		Path driver = Paths.get(System.getProperty("webdriver.chrome.driver"));
		Files.createDirectories(driver.getParent());
		// REPLACE_EXISTING lets repeated runs overwrite an earlier copy, and COPY_ATTRIBUTES keeps
		// the file's permissions and times.
		Files.copy(debianDriver, driver, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
		// The browser file goes next to the driver under the name chromium.
		Files.copy(Paths.get("stubs/chromium"), driver.resolveSibling("chromium"), StandardCopyOption.REPLACE_EXISTING,
				StandardCopyOption.COPY_ATTRIBUTES);
	}

	@Test
	void sqlIsReadFromTheReportPageWithPlaceholderFilterValues() throws Exception {
		layOutChromedriver();
		Path dir = StandIns.workdir();
		Files.write(dir.resolve("reports.csv"), Arrays.asList("Unrecorded SQL"));
		Run run = StandIns.run(dir, "-a", "getSRMetadata");
		assertEquals(0, run.exit, run.out);
		assertTrue(Files.readAllLines(dir.resolve("reportstatus.csv")).contains("\"Unrecorded SQL\",\"Metadata generated successfully\""),
				StandIns.read(dir.resolve("reportstatus.csv")));
		// The default reportmeta.json is read through ReportMetadataTest.byId.
		String sql = ReportMetadataTest.byId(dir.resolve("reportmeta.json")).get(1013).getSql();
		// The Status filter becomes ${param1:singlequote}, and the Resolved Date filter becomes a
		// BETWEEN over the time range macros.
		assertEquals("SELECT `Status` AS C1, `Cost` AS C2 FROM `Incidents` WHERE `Status` = ${param1:singlequote}"
				+ " AND `Cost` BETWEEN 123451 AND 123451 AND `Resolved Date` BETWEEN $__from/1000 AND $__to/1000", sql);
	}
}
