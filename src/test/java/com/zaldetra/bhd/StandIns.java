package com.zaldetra.bhd;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import standin.ReportingServer;

/**
 * Starts the reporting-server stand-in of stubs/ once per test run and runs the utility as its users do: a
 * separate java process in a working directory of its own.
 */
public final class StandIns {

	private static HttpServer reporting;

	private StandIns() {
	}

	public static synchronized int reportingPort() throws Exception {
		if (reporting == null) {
			reporting = ReportingServer.start(0);
		}
		return reporting.getAddress().getPort();
	}

	/**
	 * A working directory whose cliconfig.properties points at the reporting-server stand-in, for
	 * ACME's report user; the dashboards options are placeholders that tests replace.
	 */
	public static Path workdir() throws Exception {
		Path dir = Files.createTempDirectory("conversioncli");
		Files.write(dir.resolve("cliconfig.properties"), Arrays.asList("srurl=http://127.0.0.1:" + reportingPort(),
				"reportuser=report@acme.test", "reportpassword=report", "clientorg=ACME",
				"bhd_url=http://127.0.0.1:1/dashboards", "bhd_user=admin", "bhd_password=admin",
				"bhd_accesskey=AK", "bhd_secretkey=SK", "bhd_tenant_id=tenant1",
				"api_service_url=http://127.0.0.1:1", "report_csv_path=reports.csv"));
		return dir;
	}

	public static final class Run {
		public final int exit;
		public final String out;

		Run(int exit, String out) {
			this.exit = exit;
			this.out = out;
		}
	}

	/** Runs the utility's main class in dir with the arguments; stdout and stderr together. */
	public static Run run(Path dir, String... args) throws Exception {
		List<String> command = new ArrayList<>(Arrays.asList(System.getProperty("java.home") + "/bin/java",
				"-Dwebdriver.chrome.driver=" + System.getProperty("webdriver.chrome.driver"), "-cp", System.getProperty("java.class.path"),
				SrBhdConversionCLI.class.getName()));
		command.addAll(Arrays.asList(args));
		Path output = Files.createTempFile("conversioncli", ".out");
		Process process = new ProcessBuilder(command).directory(dir.toFile()).redirectErrorStream(true)
				.redirectOutput(output.toFile()).redirectInput(new File("/dev/null")).start();
		assertTrue(process.waitFor(10, TimeUnit.MINUTES), "the utility did not end");
		return new Run(process.exitValue(), new String(Files.readAllBytes(output), StandardCharsets.UTF_8));
	}

	public static String read(Path file) throws IOException {
		return new String(Files.readAllBytes(file), StandardCharsets.UTF_8);
	}
}
