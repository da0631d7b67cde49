/*
 * Parses command-line arguments with picocli and turns the action option into one canonical name
 * in the static CLIAction field, which the main program compares against. Absent or invalid input
 * ends the process.
 */
package com.zaldetra.bhd.cli;

import java.io.File;
import java.security.InvalidParameterException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import picocli.CommandLine;

public class CLIManager {

	static Logger LOGGER = LogManager.getLogger(CLIManager.class);
	public static String CLIAction;
	private static CLIManager manager = null;


	private CLIManager() {}

	/**
	 * Lazily creates the single instance; synchronized so that concurrent first calls cannot
	 * create two.
	 */
	public static synchronized CLIManager getInstance()
	{
		if (manager == null)
		{
			manager = new CLIManager();
		}

		return manager;
	}

	public void readargumentsAndInitialize(String[] args) throws InvalidParameterException
	{
		
		LOGGER.info("Reading command line arguments.");
		CommandLine cmd = new CommandLine(new CLIParamenters());
		File defaultsFile = new File("cliconfig.properties");
		// Options missing from the command line take defaults from cliconfig.properties in the
		// working directory. Results are read back through CLIParamenters' static getters, not
		// from this instance.
		cmd.setDefaultValueProvider(new CommandLine.PropertiesDefaultProvider(defaultsFile)).execute(args);
		
		// With no arguments the usage text is printed and the exit status is 1; a missing action
		// exits with status 0.
		if (args.length == 0 || args == null) {
			cmd.usage(System.out);
			System.exit(1);
		}
		if (CLIParamenters.getAction() == null) {
			LOGGER.info("No action is provided to the CLI.");
			System.exit(0);
		}
		// Matching ignores case and stores a fixed spelling, so input such as FULL becomes Full.
		// Any other value prints usage and exits with status 1.
		if (CLIParamenters.getAction().equalsIgnoreCase("Full")) {
			CLIAction = "Full";
		} else if (CLIParamenters.getAction().equalsIgnoreCase("getSRMetadata")) {
			CLIAction = "getSRMetadata";

		} else if (CLIParamenters.getAction().equalsIgnoreCase("createDashboardsContent")) {
			CLIAction = "createDashboardsContent";
		}
		else if (CLIParamenters.getAction().equalsIgnoreCase("getTabularReports")) {
			CLIAction = "getTabularReports";
		}
		else if (CLIParamenters.getAction().equalsIgnoreCase("getAllReports")) {
			CLIAction = "getAllReports";
		}
		else if (CLIParamenters.getAction().equalsIgnoreCase("getBroadcastData")) {
			CLIAction = "getBroadcastData";
		}
		else {
			LOGGER.error("Invalid argument provided [ " + CLIParamenters.getAction() + " ]");
			System.out.println("Invalid argument provided [ " + CLIParamenters.getAction() + " ]");
			CommandLine cmdLine = new CommandLine(new CLIParamenters());
			cmdLine.usage(System.out);
			System.exit(1);
		}

	}

}
