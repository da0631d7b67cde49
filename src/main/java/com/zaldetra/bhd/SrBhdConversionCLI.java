/*
 * Entry point of the conversion utility: it parses the command line, optionally configures a TLS
 * trust store, then runs the steps selected by the action string that CLIManager stores in
 * CLIAction. The action checks are independent ifs, and Full matches two of them, so
 * report-metadata generation runs before dashboard creation. The dashboard step reads its report
 * list back from the configured output file and hands it to Converter.
 */
package com.zaldetra.bhd;

import com.zaldetra.bhd.cli.CLIManager;
import com.zaldetra.bhd.cli.CLIParamenters;
import com.zaldetra.bhd.dashboards.Converter;
import com.zaldetra.bhd.smartreporting.FileManager;
import com.zaldetra.bhd.smartreporting.SRController;
import com.zaldetra.bhd.smartreporting.dto.Report;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SrBhdConversionCLI {

	static Logger LOGGER = LogManager.getLogger(SrBhdConversionCLI.class);

	public static void main(String[] args) throws IOException, IllegalAccessException {
		System.out.println("Started conversion utility...");
		LOGGER.info("--------------------------------------------------------------");
		LOGGER.info("*******************Conversion utility started*****************");
		LOGGER.info("--------------------------------------------------------------");
		
		// Get Command line arguments
		CLIManager.getInstance().readargumentsAndInitialize(args);
		// Argument parsing must come first. It sets CLIAction and the static CLIParamenters values
		// read below, and it exits the process on missing or invalid input.
		CLIParamenters param = new CLIParamenters();
		param.checkAction();
		
		// Configure the access certificate from trust store
		if (CLIParamenters.getUtlityTrustStorePassword() != null && !CLIParamenters.getUtlityTrustStorePassword().isEmpty()) {
			// The trust store is looked up only as a file named truststore in the working
			// directory; if it is missing, the program exits with status 0.
			String truStoreFilePath = System.getProperty("user.dir") + File.separator + "truststore";
			File file = new File(truStoreFilePath);
			if(!file.exists()) {
				LOGGER.error("TLS connection is enabled but truststore file having security certificates has not found at location " + truStoreFilePath);
				System.out.println("TLS connection is enabled but truststore file having security certificates has not found at location " + truStoreFilePath);
				System.exit(0);
			}
			LOGGER.info("TLS is enabled. Configuring certificate from trustore file.");
			LOGGER.info("TruStore file path - " + truStoreFilePath);
			// The JSSE system properties are set before any controller or converter opens a
			// connection, because the default SSL context reads them when it is first created.
			System.setProperty("javax.net.ssl.trustStore", truStoreFilePath);
			System.setProperty("javax.net.ssl.trustStorePassword", CLIParamenters.getUtlityTrustStorePassword());
		}
		
		// Check if SR credentials are provided.
		if (CLIParamenters.getSrAdminUser() != null && !CLIParamenters.getSrAdminUser().isEmpty() && CLIParamenters.getSrAdminPwd() != null && !CLIParamenters.getSrAdminPwd().isEmpty()) {
			// Reached only when both user and password are non-empty; neither value is used
			// further here.
			System.out.println("srAdminUser and srAdminPwd parameters are not needed and will be ignored");
			LOGGER.info("srAdminUser and srAdminPwd parameters are not needed and will be ignored");
		}
		
		
		List<Report> reportMetadata = null;
		
		// Because CLIAction holds exactly one canonical action name, only the branches matching
		// that name run.
		if (CLIManager.CLIAction.equalsIgnoreCase("getAllReports")) {
			SRController srController = new SRController();
			srController.generateAllReportListFile();
		}
		
		if (CLIManager.CLIAction.equalsIgnoreCase("getTabularReports")) {
			SRController srController = new SRController();
			srController.generateReportListFile("TABULAR");
		}
		
		if (CLIManager.CLIAction.equalsIgnoreCase("getBroadcastData")) {
			SRController srController = new SRController();
			srController.generateBroadcastListFile();
		}
		
		if (CLIManager.CLIAction.equalsIgnoreCase("Full")
				|| CLIManager.CLIAction.equalsIgnoreCase("getSRMetadata")) {

			SRController srController = new SRController();
			srController.generateReportMetadata();
		}

		if (CLIManager.CLIAction.equalsIgnoreCase("Full")
				|| CLIManager.CLIAction.equalsIgnoreCase("createDashboardsContent")) {

			// The dashboard endpoint is the API service URL with a fixed path appended; the tenant
			// id is passed to Converter along with it.
			String grafanaAPI = CLIParamenters.getApiServiceUrl()+"/dashboards/api/v1/dashboard";
			String tenantId = CLIParamenters.getBhdTenant();
			Converter converter = new Converter(tenantId,grafanaAPI);
			FileManager fileManager = new FileManager();
			String outputFile = CLIParamenters.getOutputFile();

			reportMetadata = fileManager.readFromFile(outputFile);
			// A null or empty list skips conversion and only logs.
			if (reportMetadata != null && reportMetadata.size() > 0) {
				LOGGER.info("Number of reports to convert to Dashboards:" + reportMetadata.size());
				converter.createDashboards(reportMetadata);
			} else {
				LOGGER.info("No reports to convert to Dashboards");
			}
		}

		LOGGER.info("----------------------------------------------------------------");
		LOGGER.info("*******************Conversion utility completed*****************");
		LOGGER.info("----------------------------------------------------------------");

	}
}
