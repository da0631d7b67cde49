/*
 * Stores Report lists as a JSON array in a metadata file and writes report status rows to a CSV
 * file. writeIntoFile merges by reading the current list through readFromFile, appending the new
 * reports and rewriting the whole file. readFromFile's handling of a missing file depends on the
 * static CLIManager.CLIAction, so that value must be set before either method runs.
 * generateReportStatus writes to reportstatus.csv in the working directory.
 */
package com.zaldetra.bhd.smartreporting;

import com.zaldetra.bhd.cli.CLIManager;
import com.zaldetra.bhd.smartreporting.dto.Report;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.opencsv.CSVWriter;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FileManager {

	private static final Logger LOGGER = LogManager.getLogger(FileManager.class);

	public static final String REPORT_META_FILE_PATH = System.getProperty("user.dir")+ File.separator + "reportmeta.json";

	public void writeIntoFile(List<Report> reports, Gson gson,String outputFile) {
		LOGGER.info("Writing object into file.");
		// The read must come before the FileWriter opens, because opening it truncates the file
		// and the existing entries would be lost; for other actions this call may also end the
		// process.
		List<Report> existingReports = readFromFile(outputFile);
		FileWriter writer = null;

		try {
			writer = new FileWriter(outputFile);
			
			// Gson returns null for an empty file, so a newly created file takes this branch.
			if (existingReports == null || existingReports.isEmpty()){
				LOGGER.debug("Existing report list is empty ");
				gson.toJson(reports, writer);
			}
			else{
				LOGGER.debug("Existing report size  is: " + existingReports.size()
						+ " Report list is: " + reports.size());
				// Reports are appended without checking for duplicates, e.g. 3 existing plus 2 new
				// writes 5 entries.
				existingReports.addAll(reports);
				LOGGER.debug("Existing report list size is: "
						+ existingReports.size());
				gson.toJson(existingReports, writer);
			}
		} catch (IOException ioe) {
			LOGGER.error(
					"Exception occurred while writing into report metadata file",
					ioe);
		} finally {
			try {
				if (writer != null)
					writer.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		LOGGER.info("Object stored successfully into file ");

	}

	/**
	 * For a null path, and for the getSRMetadata and Full actions, the file is created if missing
	 * and its JSON list is returned. For other actions the file must exist and its JSON list is
	 * returned without creating it. A missing file ends the process with exit code 1.
	 */
	public List<Report> readFromFile(String outputFile) {
		LOGGER.info("Reading object from file.");
		Gson gson = new GsonBuilder().setPrettyPrinting().create();
		Type type = new TypeToken<ArrayList<Report>>() {
		}.getType();
		FileReader reader = null;
		ArrayList<Report> array = new ArrayList<Report>();
		try {
			
			if (outputFile == null) {
				File file = new File(REPORT_META_FILE_PATH);
				// createNewFile returns false and leaves the content alone when the file already
				// exists.
				boolean isCreated = file.createNewFile();
				LOGGER.info("New file created : "+isCreated);
				reader = new FileReader(file);
				// An empty file yields null here, so the method can return null even though array
				// starts as an empty list.
				array = gson.fromJson(reader, type);

			} else if (CLIManager.CLIAction.equals("getSRMetadata") || CLIManager.CLIAction.equals("Full")) {
				File file = new File(outputFile);
				boolean isCreated = file.createNewFile();
				LOGGER.info("New file created : "+isCreated);
				reader = new FileReader(outputFile);
				array = gson.fromJson(reader, type);
			}
			else
			{
				//For other actions the file is required to exist
				File file = new File(outputFile);
				if(!file.exists())
				{
				System.out.println(outputFile+"File does not exists");
				System.exit(1);
				}
				reader = new FileReader(file);
				array = gson.fromJson(reader, type);
			}


		} catch (IOException e) {
			// Any read failure exits the process, so callers never see an exception.
			LOGGER.error("Exception occurred while reading file. ", e);
			System.out.println("File does not exists");
			System.exit(1);
		} finally {
			try {
				if (reader != null)
					reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return array;
	}

	public void generateReportStatus(List<String[]> data){

		File file = new File(System.getProperty("user.dir")+File.separator+"reportstatus.csv");
		FileWriter outputfile;
		try {
			// The CSV is overwritten on each call, one row per array in data.
			outputfile = new FileWriter(file);
			// create CSVWriter object filewriter object as parameter
			CSVWriter writer = new CSVWriter(outputfile);
			writer.writeAll(data);
			// closing writer connection
			writer.close();
		} catch (IOException e) {
			LOGGER.debug("Failed to create reportcsv: ", e);
		}
	}

}
