/*
 * Extracts report metadata and report and broadcast listings from a reporting server and its
 * repository database, writing them to a JSON file and several CSV files. The metadata path reads
 * a report id-to-name map and walks it in batches of ten. For each report it gathers filters,
 * charts, calculated fields, SQL, columns, type, description and category. It rewrites filter
 * values in the SQL as named placeholders, then hands each batch to FileManager. Static counters
 * and a shared status list collect per-report outcomes across batches and feed the closing summary
 * and the status CSV. The three listing methods pull rows through SRDao, map positional columns
 * onto CSV beans, fold rows that repeat an id and write the beans with opencsv.
 */
package com.zaldetra.bhd.smartreporting;

import com.zaldetra.bhd.Constants;
import com.zaldetra.bhd.ProgressBar;
import com.zaldetra.bhd.cli.CLIParamenters;
import com.zaldetra.bhd.smartreporting.chart.ChartDataGenerator;
import com.zaldetra.bhd.smartreporting.dto.BroadcastCsv;
import com.zaldetra.bhd.smartreporting.dto.Chart;
import com.zaldetra.bhd.smartreporting.dto.Filter;
import com.zaldetra.bhd.smartreporting.dto.Report;
import com.zaldetra.bhd.smartreporting.dto.ReportCsv;
import com.zaldetra.bhd.smartreporting.dto.ReportField;
import com.zaldetra.bhd.smartreporting.services.AdministrationService;
import com.zaldetra.bhd.smartreporting.services.IReportService;
import com.zaldetra.bhd.smartreporting.services.ReportService;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.brinorix.mi.web.service.ReportFilter;
import com.brinorix.mi.web.service.ReportRow;
import com.brinorix.mi.web.service.ReportServiceResponse;
import com.opencsv.CSVWriter;
import com.opencsv.bean.StatefulBeanToCsv;
import com.opencsv.bean.StatefulBeanToCsvBuilder;
import com.opencsv.exceptions.CsvDataTypeMismatchException;
import com.opencsv.exceptions.CsvRequiredFieldEmptyException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardOpenOption;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.axis.utils.StringUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds no instance fields; every method creates its own SRDao and services, so instances are
 * interchangeable, while the static fields below are shared by all of them.
 */
public class SRController {

    private static Logger LOGGER = LogManager.getLogger(SRController.class);
    /**
     * Outcome counters are static because they are incremented inside the per-report lambda, where
     * a local variable could not be reassigned; nothing here resets them, so a second call in the
     * same JVM adds to the first call's totals.
     */
    static int jsonFailed = 0, jsonNull = 0, jsonNotNull = 0, accessDenied = 0, reportRefreshFail = 0;
    /**
     * Starts at 1 so the first report already advances the bar by one full step; it is
     * post-incremented once per report and, being static, is not reset between calls.
     */
    static int reportProgress = 1;
    /**
     * Two-column rows of report name and status for the status CSV; each report that reaches
     * per-report processing adds exactly one row, whichever branch it ends in.
     */
    static List<String[]> reportStatus = new ArrayList<String[]>();

    public void generateReportMetadata() {
        SRDao dao = new SRDao();
        // Set on this DAO before its first query; every later lookup in this method goes through
        // the same dao instance.
        dao.setRepositoryDatabaseType();

        LOGGER.info("Fetching all active reports from Smart Reporting server.");
        //Setting reportstatus.csv headers
        String[] header = {"Report Name", "Status"};
        // Added on every call, so repeated calls in one run put another header row into the shared
        // list.
        reportStatus.add(header);

        // Maps report id to report name; the map's iteration order decides the batch boundaries
        // and the order in which reports are written.
        Map<Integer, String> reportMap = dao.getReportList();
        List<Report> reportList = new ArrayList<Report>();
        // Half-open window from..to over the entries; with 23 reports the batches are 0-10, 10-20
        // and 20-23, the last upper bound being clamped from 30 down to 23 inside the loop.
        int from = 0, to = 10, chunksize = 10;

        String outputFile = CLIParamenters.getOutputFile();
        FileManager manager = new FileManager();
        Gson gson = new GsonBuilder().setPrettyPrinting().create();

        // A null or empty output option falls back to FileManager's default metadata path.
        if (outputFile == null || outputFile.isEmpty()) {
            outputFile = FileManager.REPORT_META_FILE_PATH;
        }

        // Clear output file if it already exists
        try {
            Path path = Paths.get(outputFile);
            if (Files.exists(path)) {
                System.out.println("Clearing old content from output file.");

                LOGGER.info("Clearing old content from output file.");
                // Truncating to zero bytes keeps the file in place, so the batches written below
                // start from an empty file rather than after an earlier run's content.
                FileChannel.open(Paths.get(outputFile), StandardOpenOption.WRITE).truncate(0L).close();
            }
        } catch (IOException e1) {
            e1.printStackTrace();
            LOGGER.error("Failed while clearing the report meta output file. " + "Check if file at " + outputFile
                    + " exists.");
            // An I/O failure while truncating ends the JVM with status 1 before any report is
            // processed.
            System.exit(1);
        }

        System.out.println("\n---------------------- Extracting Report Metadata ----------------------\n");

        // progress bar
        int repCount = reportMap.size();
        // With zero reports the divisor becomes 1 so the step stays finite; the loop then never
        // runs and the bar goes straight to 100.
        if (repCount == 0) {
            repCount = 1;
        }
        // Percentage per report; for example 8 reports give 12.5, so the third report shows 37.5.
        float progressStep = (float) 100 / repCount;
        ProgressBar pb = new ProgressBar();

        //fetch data from report data and report instance starts. Iterate over reports with a chunksize of 10//
        while (from < reportMap.size()) {
            // Clamps the last window so subList below never reaches past the end of the entry
            // list.
            if (to > reportMap.size()) {
                to = reportMap.size();
            }

            try {
                LOGGER.info("Report no. from " + from + " .Report no. to " + to);
                // Copies the entries into a fresh list on every batch and takes the current window
                // from that copy.
                List<Map.Entry<Integer, String>> chunkedList = Collections.list(Collections.enumeration(reportMap.entrySet()))
                        .subList(from, to);
                // The window advances before any work on the batch, so a failure caught by the
                // outer handler moves on to the next batch instead of retrying this one forever.
                from = to;
                to = to + chunksize;

                // Builds a quoted, comma-separated id list such as '12','15','20' for one combined
                // query; a StringBuilder is used because the lambda cannot reassign a local
                // String.
                StringBuilder reportIdString = new StringBuilder();
                chunkedList.forEach(e -> {
                    if (reportIdString.length() < 1) {
                        reportIdString.append("'" + e.getKey().toString() + "'");
                    } else {
                        reportIdString.append(",'" + e.getKey().toString() + "'");

                    }
                });
                LOGGER.info("Report Id's to be processed are: " + reportIdString);

                // One query for the whole batch, keyed by report id as a string; each value map
                // may hold filters, columns, type, reportDesc and reportDesign, and a report
                // missing from it falls back to per-report queries below.
                Map<String, Map<String, Object>> reportsData = dao.gatherReportDataThruCommonQuery(reportIdString);

                LOGGER.info("Starting report metadata generation process for reports batch size " + chunkedList.size());

                chunkedList.forEach(e -> {
                    try {
                        // Shows the percentage after counting this report, then bumps the shared
                        // counter.
                        pb.showProgress(progressStep * reportProgress++);
                        Report report = new Report();

                        report.setId(e.getKey());//Report id
                        report.setName(e.getValue());//Report name
                        LOGGER.info("Generating report metadata for report : '" + e.getValue() + "'");

                        IReportService reportService = new ReportService();
                        Set<Filter> filters = null;
                        Set<Filter> subqueryFilters = null;
                        //Fetching filters
                        if (!reportsData.isEmpty() && reportsData.containsKey(e.getKey().toString())) {
                            // The cache is used only when it holds this report's id as a string
                            // key; otherwise the filters are queried on their own.
                            LOGGER.info("Fetched filter data for report in cache - " + e.getValue());
                            filters = (Set<Filter>) reportsData.get(e.getKey().toString()).get("filters");
                            // A cached entry with no filters gets an empty TreeSet, so the merge
                            // and both filter loops below always have a set to work with.
                            if (filters == null) {
                                filters = new TreeSet<Filter>();
                            }
                        } else {
                            LOGGER.info("Need to fetch filters separately for report " + e.getValue());
                            StringBuilder iReportIdString = new StringBuilder();
                            // The single id is quoted the same way as the batch list, for example
                            // '12'.
                            iReportIdString.append("'" + e.getKey() + "'");
                            filters = dao.getReportFilters(iReportIdString);
                        }

                        // When the report's own filter set is empty the subquery set replaces it;
                        // otherwise the subquery filters are merged in place, which also changes
                        // the set held in the batch cache, since it is the same object.
                        subqueryFilters = dao.getSubqueryFilters(e.getKey());
                        if (!subqueryFilters.isEmpty()) {
                            if (filters.isEmpty()) {
                                filters = subqueryFilters;
                            } else {
                                filters.addAll(subqueryFilters);
                            }
                        }
                        // The report keeps the same set object that
                        // getFilterObjectWithPlaceholders rewrites next, so the placeholder values
                        // are what the metadata finally holds.
                        report.setFilters(filters);

                        // Getting filter object with placeholder value for each report
                        ReportFilter[] filtersWithValues = getFilterObjectWithPlaceholders(filters);

                        //Get Report chart data here//
                        ChartDataGenerator chartGenerator = new ChartDataGenerator();
                        // Chart data is looked up by both the report id and the report name.
                        Set<Chart> chartData = chartGenerator.getChartDataForReport(e.getKey(), e.getValue());
                        report.setCharts(chartData);

                        // Refreshes the report on the server with the placeholder values built
                        // just above, so that call has to come first; an exception from here ends
                        // this report's processing and is classified by its message in the catch
                        // at the end of the lambda.
                        reportService.refreshReport(e.getKey(), e.getValue(), filtersWithValues);

                        //Get calculated fields with reference fields
                        Set<ReportField> reportField = dao.getCalculatedFields(e.getKey());
                        ArrayList<String> refFieldId = new ArrayList<String>();
                        // Collects referenced field names from all calculated fields into one map;
                        // a key seen twice keeps the value from the later field.
                        Map<Integer, List<String>> mapOfRefFieldIdValue = new HashMap<Integer, List<String>>();

                        //SQL
                        String sql = dao.getReportQueryFromReportInstance(e.getKey());
                        //Access the reference fields of calculated fields
                        for (ReportField rf : reportField) {
                            // Only calculated fields with a non-empty formula are resolved into
                            // reference fields; the rest are logged and skipped but still stored
                            // on the report.
                            if (rf.getCalFieldFormula() != null && !rf.getCalFieldFormula().isEmpty()) {
                                refFieldId = dao.getFieldsFromCalFields(rf.getCalFieldFormula());
                                mapOfRefFieldIdValue.putAll(dao.getRefFieldNames(refFieldId));
                            } else {
                                LOGGER.info("The calculated field has a freehand sql. Calculated field is: " + rf.getColDispName());
                                continue;
                            }

                        }
                        report.setReportField(reportField);
                        report.setRefFieldNames(mapOfRefFieldIdValue);

                        // The SQL is looked up in up to three places: the report instance, then
                        // the report query, then, only when the result is still null, a UI
                        // automation; an empty string from the second lookup is kept as it is.
                        if (sql == null || sql.isEmpty()) {
                            sql = dao.getReportQuery(e.getKey());
                        }
                        try {
                            if (sql == null) {
                                LOGGER.info("Report SQL not found in database. Launching automation to fetch report query from SR UI");
                                // The automation receives the filter set, whose values already
                                // hold the placeholders.
                                sql = ExtractSql.getReportSql(e.getValue(), filters);
                            }
                        } catch (InterruptedException ie) {
                            // An interrupt during the automation is logged and sql stays null.
                            LOGGER.info("Exception occurred while running automation to extract Report SQL from SR UI");
                            ie.printStackTrace();
                        }

                        try {
                            // A NullPointerException from the date formatting is logged and sql
                            // keeps the value it had before the call.
                            sql = DateValidate.formatDateValues(sql);
                        } catch (NullPointerException ne) {
                            LOGGER.error(ne);
                        }

                        /***
                         * Surround string built in filters with ":singlequote"
                         * variable to form final report SQL for varchar field which are not Like 
                         */
                        Constants.populateLIKEOperators();
                        // LIKE_OPERATORS is populated just before this point for every report, so
                        // both filter loops read a filled set.
                        try {
                            for (Filter filter : filters) {

                                // Only VARCHAR filters whose operator is not a LIKE operator
                                // qualify; for a value v, every quoted '$v' becomes
                                // ${v:singlequote}, and because the closing quote is part of the
                                // search text, '$param1' matches while '$param10' does not.
                                if (filter.getType().equalsIgnoreCase(Constants.TYPE_VARCHAR) && !(Constants.LIKE_OPERATORS.contains(filter.getOperator()))) {
                                    String filterValue = filter.getValue();
                                    sql = sql.replace("'$" + filterValue + "'", "${" + filterValue + ":singlequote}");
                                }

                            }
                        } catch (Exception fe) {
                            // Any exception, for example from a filter with no type or from a null
                            // sql, stops the remaining filters of this loop but not the report.
                            LOGGER.error(fe);
                        }
                        
                        /***
                         * Surround string built in filters with {:raw}
                         * variable to form final report SQL for varchar field which are Like 
                         */
                        try {
                            for (Filter filter : filters) {
                                // This applies to every filter with a LIKE operator, whatever its
                                // type, and replaces every occurrence of the value that no further
                                // digit follows, so param1 becomes {param1:raw} and param10 stays.
                                // Quotes around the value are left in place.
                                if (Constants.LIKE_OPERATORS.contains(filter.getOperator())) {
                                    String filterValue = filter.getValue();
                                    sql = sql.replaceAll(Pattern.quote(filterValue) + "(?!\\d)", Matcher.quoteReplacement("{" + filterValue + ":raw}"));
                                }

                            }

                        } catch (Exception fe) {
                            // As with the first loop, a failure skips only the rest of this loop.
                            LOGGER.error(fe);
                        }

                        // SQL that holds an HTML anchor, '<a' then whitespace then 'href', has
                        // every double quote backslash-escaped, so <a href="x"> becomes <a
                        // href=\"x\">; a null sql is matched as an empty string and never triggers
                        // this.
                        Pattern hyperlinkPattern = Pattern.compile("<a\\s+href");
                        Matcher matcher = hyperlinkPattern.matcher(sql == null ? "" : sql);
                        if (matcher.find()) {
                            sql = sql.replace("\"", "\\\"");
                        }
                        LOGGER.info("Report SQL : " + sql);
                        // Null SQL is counted and given a status row, but the report is not added
                        // to reportList, so it never reaches the metadata file.
                        if (sql == null) {
                            jsonNull++;
                            String value[] = new String[2];
                            value[0] = e.getValue(); //Report Name
                            value[1] = "Null SQL";
                            reportStatus.add(value);
                        } else {
                            jsonNotNull++;
                            report.setSql(sql);

                            //Get column names from yellow fin.
                            Map<String, String> columnMap = null;
                            // Column mappings follow the same cache-or-query rule as the filters.
                            if (!reportsData.isEmpty() && reportsData.containsKey(e.getKey().toString())) {
                                LOGGER.info("Fetched filter data for report in cache - " + e.getValue());
                                columnMap = (Map<String, String>) reportsData.get(e.getKey().toString()).get("columns");
                            } else {
                                LOGGER.info("Need to fetch column mappings separately for report " + e.getValue());
                                columnMap = dao.getClmNamesFromYF(e.getKey()).getColumnMap();
                            }
                            report.setColumnMap(columnMap);

                            // Getting date fields with timestamp/date datatypes
                            report.setTimestampFields(dao.getTimestampFieldsFromYF(e.getKey().toString()));

                            // Type resolution takes the cached or queried value, turns null into
                            // TABLE, and for TABLE asks the DAO once more, letting a non-null
                            // answer replace it.
                            String reportType = "TABLE";
                            //Report type
                            if(!reportsData.isEmpty() && reportsData.containsKey(e.getKey().toString())) {
                                reportType = (String) reportsData.get(e.getKey().toString()).get("type");
                            } else {
                                LOGGER.info("Need to fetch report type separately for report " + e.getValue());
                                reportType = dao.getReportType(e.getKey());
                            }
                            report.setType(reportType == null ? "TABLE" : reportType);

                            // In case report type is TABLE then run attempt to fetch report type from directly from SR
                            if (report.getType().equals("TABLE")) {
                                // After this block reportType holds the latest lookup, which may
                                // be null; the PIVOT check below reads that variable rather than
                                // report.getType().
                                reportType = dao.getReportType(e.getKey());
                                if (reportType != null) {
                                    report.setType(reportType);
                                }
                            }

                            String reportDesc = "";
                            // The description stays empty unless the batch cache holds a non-null
                            // one; there is no per-report query for it.
                            if(!reportsData.isEmpty() && reportsData.containsKey(e.getKey().toString()) 
                                    && (reportsData.get(e.getKey().toString()).get("reportDesc") != null)) {
                                reportDesc = (String) reportsData.get(e.getKey().toString()).get("reportDesc");
                                // Non-ASCII characters are removed first, then backslashes, line
                                // breaks and quotes are backslash-escaped, so It's "new" becomes
                                // It\'s \"new\", ready for the dashboard JSON.
                                reportDesc = reportDesc.replaceAll("[^\\p{ASCII}]", "");
                                reportDesc = reportDesc.replace("\\", "\\\\").replace("\r", "\\r").replace("\n", "\\n");
                                reportDesc = reportDesc.replaceAll("'", "\\\\'");
                                reportDesc = reportDesc.replaceAll("\"", "\\\\\"");

                            }
                            report.setReportDesc(reportDesc);
                            //Report design
                            if(!reportsData.isEmpty() && reportsData.containsKey(e.getKey().toString())
                                    && (reportsData.get(e.getKey().toString()).get("reportDesign") != null)) {
                                // The design is taken only from the batch cache; without a cached
                                // value it is left unset on the report.
                                report.setReportDesign((String) reportsData.get(e.getKey().toString()).get("reportDesign"));
                            }

                            //Get Additional report information for pivot reports.
                            if (reportType != null && reportType.equals("PIVOT")) {
                                // Pivot reports get their row and column mapping from another call
                                // to getClmNamesFromYF, whether or not the columns came from the
                                // cache.
                                report.setPivotAdditionalInfo(dao.getClmNamesFromYF(e.getKey()).getRowColMap());
                            }

                            //Tags(Category)
                            ReportServiceResponse reportServiceRes = reportService.reportSchema(e.getKey(), e.getValue());
                            // Category and subcategory each fall back to "Default" when the schema
                            // response is null or its value is null or empty.
                            if (reportServiceRes != null && !StringUtils.isEmpty(reportServiceRes.getCategory())) {
                                report.setCategory(reportServiceRes.getCategory());
                            } else {
                                report.setCategory("Default");
                            }
                            if (reportServiceRes != null && !StringUtils.isEmpty(reportServiceRes.getSubCategory())) {
                                report.setSubcategory(reportServiceRes.getSubCategory());
                            } else {
                                report.setSubcategory("Default");
                            }

                            // Only reports with SQL are added to the batch written after the loop.
                            reportList.add(report);

                            // Creating data for reportstatus.csv
                            String value[] = new String[2];
                            value[0] = e.getValue(); //Report Name
                            value[1] = "Metadata generated successfully";
                            reportStatus.add(value);
                        }
                    } catch (Exception ex1) {
                        // The outcome is chosen by the exception message, compared ignoring case:
                        // REPORT_REFRESH_EXCEPTION counts a refresh failure, NO_REPORT_ACCESS a
                        // denied report, and anything else, a null message included, a general
                        // failure; each branch adds one status row.
                        if ("REPORT_REFRESH_EXCEPTION".equalsIgnoreCase(ex1.getMessage())) {
                            reportRefreshFail++;
                            LOGGER.error("Exception while extracting report meta:" + e.getValue(), ex1);
                            String value[] = new String[2];
                            value[0] = e.getValue(); //Report Name
                            value[1] = "Report refresh failed";
                            reportStatus.add(value);
                        } else if ("NO_REPORT_ACCESS".equalsIgnoreCase(ex1.getMessage())) {
                            accessDenied++;
                            LOGGER.error("Exception while extracting report meta:" + e.getValue(), ex1);
                            String value[] = new String[2];
                            value[0] = e.getValue(); //Report Name
                            value[1] = "User does not have access";
                            reportStatus.add(value);
                        } else {
                            jsonFailed++;
                            LOGGER.error("Exception while extracting report meta:" + e.getValue(), ex1);
                            String value[] = new String[2];
                            value[0] = e.getValue(); //Report Name
                            value[1] = "Failed due to exception";
                            reportStatus.add(value);
                        }
                    }
                }); // end of forEach

                LOGGER.info("Appending meta data to json file.");
                // Writes only this batch, then clears the list so the next batch starts empty; the
                // status list is passed in full every time and keeps growing across batches.
                manager.writeIntoFile(reportList, gson, outputFile);
                manager.generateReportStatus(reportStatus);
                reportList.clear();

            } catch (Exception ex) {
                // A failure here, such as in the combined query or the file write, skips the rest
                // of this batch; the loop continues with the next window because from was already
                // advanced.
                LOGGER.error("Exception while batching report list.", ex);
                System.out.println("Exception while batching report list." + ex);

            }
        } // end of while loop
        // Forces 100 even when the per-report steps stopped short of it or no report was
        // processed.
        pb.showProgress(100); //complete progress bar

        LOGGER.info("***** Completed extracting report meta *****");
        System.out.println("\n\n***** Completed extracting report meta *****");

        LOGGER.info("----------------------Smart Reporting metadata conversion summary----------------------");
        // The first two totals are read from static counters kept by SRDao; the rest are this
        // class's own counters.
        LOGGER.info("Total number of reports specified in the CSV file: " + SRDao.csvReportCount);
        LOGGER.info("Total number of reports not present in Smart Reporting: " + SRDao.reportNotExist);
        LOGGER.info("Total number of reports containing the SQL query: " + jsonNotNull);
        LOGGER.info("Total number of reports without the SQL query: " + jsonNull);
        LOGGER.info("Total number of reports failed to refresh: " + reportRefreshFail);
        LOGGER.info("Total number of reports does not have access to the report user: " + accessDenied);
        LOGGER.info("Total number of reports failed to create metadata: " + jsonFailed);
        LOGGER.info("For more detail information, please check the reportstatus.csv file");

        System.out.println("----------------------Smart Reporting metadata conversion summary----------------------");
        System.out.println("Total number of reports specified in the CSV file: " + SRDao.csvReportCount);
        System.out.println("Total number of reports not present in Smart Reporting: " + SRDao.reportNotExist);
        System.out.println("Total number of reports containing the SQL query: " + jsonNotNull);
        System.out.println("Total number of reports without the SQL query: " + jsonNull);
        System.out.println("Total number of reports failed to refresh: " + reportRefreshFail);
        System.out.println("Total number of reports does not have access to the report user: " + accessDenied);
        System.out.println("Total number of reports failed to create metadata: " + jsonFailed);
        System.out.println("For more detail information, please check the reportstatus.csv file");
    }

    /**
     * Builds the filter values sent with the report refresh and, as a side effect, overwrites each
     * recognised filter's own value with a placeholder, which the SQL rewriting in
     * generateReportMetadata later searches for. Text and numeric filters are numbered by separate
     * counters in the set's iteration order, so VARCHAR, INTEGER, VARCHAR yields text 1, numeric
     * 1, text 2. Date and timestamp filters all get the same start and end pair. Filters of any
     * other type are left out of the array and keep their value. Type checks ignore case, and a
     * null type throws.
     */
    private ReportFilter[] getFilterObjectWithPlaceholders(Set<Filter> filters) {
        List<ReportFilter> filterArray = new ArrayList<>();
        int stringCount = 1;
        int numCount = 1;

        Iterator<Filter> iter = filters.iterator();
        while (iter.hasNext()) {
            Filter filterData = iter.next();
            if (filterData.getType().equalsIgnoreCase(Constants.TYPE_VARCHAR)) {
                ReportFilter filter = new ReportFilter();
                filter.setFilterId(filterData.getId());
                // The value sent to the server is "$param" plus the counter, for example $param2,
                // whereas the filter itself keeps PLACEHOLDER_VARCHAR plus the same counter.
                filter.setDataValue("$param" + stringCount);
                filterData.setValue(Constants.PLACEHOLDER_VARCHAR + stringCount);
                filterArray.add(filter);
                stringCount++;
            } else if (filterData.getType().equalsIgnoreCase(Constants.TYPE_DECIMAL) || filterData.getType().equalsIgnoreCase(Constants.TYPE_NUMERIC)
                    || filterData.getType().equalsIgnoreCase(Constants.TYPE_INTEGER) || filterData.getType().equalsIgnoreCase(Constants.TYPE_DOUBLE)) {

                ReportFilter filter = new ReportFilter();
                filter.setFilterId(filterData.getId());
                // The filter keeps the string form of the numeric placeholder, while the server
                // receives PLACEHOLDER_NUMERIC; both carry the same counter.
                filterData.setValue(Constants.PLACEHOLDER_NUMERIC_STRING + numCount);
                filter.setDataValue(Constants.PLACEHOLDER_NUMERIC + numCount);
                numCount++;
                filterArray.add(filter);
            } else if (filterData.getType().equalsIgnoreCase(Constants.TYPE_TIMESTAMP) || filterData.getType().equalsIgnoreCase(Constants.TYPE_DATE)) { // Adding placeholder values for filters with timestamp as datatype
                ReportFilter filter = new ReportFilter();
                filter.setFilterId(filterData.getId());
                // The start and end placeholders are joined by a backslash and a pipe, the Java
                // literal "\\|" being exactly those two characters.
                filter.setDataValue(Constants.PLACEHOLDER_START_DATE + "\\|" + Constants.PLACEHOLDER_END_DATE);
                filterData.setValue(Constants.PLACEHOLDER_START_DATE + "\\|" + Constants.PLACEHOLDER_END_DATE);
                filterArray.add(filter);
            } else {
                // An unrecognised type is only logged; such a filter is not sent with the refresh.
                LOGGER.warn("Unable to set value for filter '" + filterData.getName() + "' with data type '" + filterData.getType() + "'");
            }
        }
        
        LOGGER.info("Count of filters with applied placeholder values : " + filterArray.size());
        filterArray.forEach(e -> LOGGER.info(e.getFilterId() + " - " + e.getDataValue()));
        // Sized exactly, so toArray fills this array instead of allocating a new one.
        ReportFilter[] filterArray1 = new ReportFilter[filterArray.size()];
        filterArray.toArray(filterArray1);

        return filterArray1;
    }

    /**
     * Lists reports of the given type for the client organisation into a CSV in the working
     * directory named after the lower-cased type, so a type of X gives x_reportlist.csv.
     */
    public void generateReportListFile(String type) {

        LOGGER.info("Generating file of reportlist");

        SRDao dao = new SRDao();
        AdministrationService service = new AdministrationService();
        int clientId = service.getClientOrgId();
        ReportRow[] rows = dao.getReportList(type, clientId);

        List<ReportCsv> reportList = new ArrayList<ReportCsv>();
        File file = new File(System.getProperty("user.dir") + File.separator + type.toLowerCase() + "_reportlist.csv");
        // CSVWriter is set with no quote character and a newline line ending and writes only the
        // header row; the beans go through a separate StatefulBeanToCsv built on the same
        // FileWriter, and try-with-resources closes the CSVWriter before the FileWriter.
        try (FileWriter outputfile = new FileWriter(file); CSVWriter writer = new CSVWriter(outputfile,
                CSVWriter.DEFAULT_SEPARATOR, (char) 0, CSVWriter.DEFAULT_ESCAPE_CHARACTER, "\n"
        )) { //outputfile - Use this as the writer to parse the output
            String[] header = {"Name", "Id", "Category", "SubCategory", "LastPublisheUser", "ChartType", "PublishDate", "ExternalAccessCode"}; //Column headers
            writer.writeNext(header);
            for (ReportRow row : rows) {
                //row.getDataValue() -> give the array of values from Report row array
                String[] columns = row.getDataValue();
                ReportCsv rep = new ReportCsv();
                // Positional columns here are 0 id, 1 name, 2 category, 3 subcategory, 4 publish
                // date, 5 last publishing user and 6 external access code; chart type is not
                // filled. A non-numeric id throws NumberFormatException, which none of the catch
                // blocks handle.
                rep.setId(Integer.parseInt(columns[0]));
                rep.setName(columns[1]);
                rep.setCategory(columns[2]);
                rep.setSubCategory(columns[3]);
                rep.setLastPublishedUser(columns[5]);
                rep.setPublishDate(columns[4]);
                rep.setExternalAccessCode(columns[6]);
                LOGGER.info(columns[0] + " - " + columns[1] + " - " + columns[2] + " - " + columns[3]);
                reportList.add(rep);
            }
            //write csvreport list
            StatefulBeanToCsvBuilder<ReportCsv> builder = new StatefulBeanToCsvBuilder<ReportCsv>(outputfile);
            StatefulBeanToCsv<ReportCsv> beanWriter = builder.build();
            beanWriter.write(reportList);
            LOGGER.info("Report list is saved in file " + file.getAbsolutePath());
            System.out.println("Report list is saved in file " + file.getAbsolutePath());
        } catch (IOException e) {
            LOGGER.error("Exception occurred while creating csv file of report list", e);
            System.out.println("Exception occurred while creating csv file of report list" + e);
        } catch (CsvDataTypeMismatchException e) {
            LOGGER.error("Type mismatch Exception occurred while creating csv file of report list", e);
            System.out.println("Exception occurred while creating csv file of report list" + e);
        } catch (CsvRequiredFieldEmptyException e) {
            LOGGER.error("Required Field Empty Exception occurred while creating csv file of report list", e);
            System.out.println("Exception occurred while creating csv file of report list" + e);
        }
    }
    
    public void generateAllReportListFile() {

        LOGGER.info("Generating file of reportlist");

        SRDao dao = new SRDao();
        AdministrationService service = new AdministrationService();
        int clientId = service.getClientOrgId();
        // Unlike generateReportListFile, rows are not filtered by type, and one report can come
        // back in several rows.
        ReportRow[] rows = dao.getAllReportList(clientId);

        List<ReportCsv> reportList = new ArrayList<ReportCsv>();
        File file = new File(System.getProperty("user.dir") + File.separator + "all_reportlist.csv");
        try (FileWriter outputfile = new FileWriter(file); CSVWriter writer = new CSVWriter(outputfile,
                CSVWriter.DEFAULT_SEPARATOR, (char) 0, CSVWriter.DEFAULT_ESCAPE_CHARACTER, "\n"
        )) { //outputfile - Use this as the writer to parse the output
            String[] header = {"Name", "Id", "Category", "SubCategory", "LastPublisheUser", "ChartType", "PublishDate", "ExternalAccessCode"}; //Column headers
            writer.writeNext(header);
            for (ReportRow row : rows) {
                //row.getDataValue() -> give the array of values from Report row array
                String[] columns = row.getDataValue();
                ReportCsv rep = new ReportCsv();
                // Column positions differ from generateReportListFile: 4 publish date, 5 chart
                // type, 6 last publishing user and 7 external access code.
                rep.setId(Integer.parseInt(columns[0]));
                rep.setName(columns[1]);
                rep.setCategory(columns[2]);
                rep.setSubCategory(columns[3]);
                rep.setLastPublishedUser(columns[6]);
                rep.setChartType(columns[5]);
                rep.setPublishDate(columns[4]);
                rep.setExternalAccessCode(columns[7]);
                LOGGER.info(columns[0] + " - " + columns[1] + " - " + columns[2] + " - " + columns[3]
                        + " - " + columns[4] + " - " + columns[5] + " - " + columns[6]
                        + " - " + columns[7]
                );
                // Rows that repeat an id are folded into the first bean for that id, joining chart
                // types with "|", so chart types A then B give A|B; the search scans the list for
                // every row, so the cost grows with the square of the row count.
                ReportCsv existingReport = reportList.stream().filter(ReportCsv1 -> rep.getId() == ReportCsv1.getId()).findAny().orElse(null);
                if (existingReport == null) {
                    reportList.add(rep);
                } else {
                    LOGGER.info("Report ID already exists. Updating existing object's chart type.");
                    int index = reportList.indexOf(existingReport);
                    existingReport.setChartType(existingReport.getChartType()+"|"+rep.getChartType());
                    reportList.set(index, existingReport);
                }
            }

            //write csvreport list
            StatefulBeanToCsvBuilder<ReportCsv> builder = new StatefulBeanToCsvBuilder<ReportCsv>(outputfile);
            StatefulBeanToCsv<ReportCsv> beanWriter = builder.build();
            beanWriter.write(reportList);
            // The count is taken after folding, so it is the number of distinct report ids.
            System.out.println("report count : " + reportList.size());
            LOGGER.info("report count : " + reportList.size());
            LOGGER.info("Report list is saved in file " + file.getAbsolutePath());
            System.out.println("Report list is saved in file " + file.getAbsolutePath());
        } catch (IOException e) {
            LOGGER.error("Exception occurred while creating csv file of report list", e);
            System.out.println("Exception occurred while creating csv file of report list" + e);
        } catch (CsvDataTypeMismatchException e) {
            LOGGER.error("Type mismatch Exception occurred while creating csv file of report list", e);
            System.out.println("Exception occurred while creating csv file of report list" + e);
        } catch (CsvRequiredFieldEmptyException e) {
            LOGGER.error("Required Field Empty Exception occurred while creating csv file of report list", e);
            System.out.println("Exception occurred while creating csv file of report list" + e);
        }
    }
    
    /**
     * Writes one row per broadcast to broadcastlist.csv in the working directory; rows sharing a
     * broadcast id are folded into one bean whose recipients are joined.
     */
    public void generateBroadcastListFile() {

        LOGGER.info("Generating file of broadcast list");

        SRDao dao = new SRDao();
        System.out.println("\n============================================================\n");
        
        File file = new File(System.getProperty("user.dir") + File.separator + "broadcastlist.csv");
        List<BroadcastCsv> broadcastList = new ArrayList<BroadcastCsv>();

        // The repository database type is set before the broadcast query, as in
        // generateReportMetadata.
        dao.setRepositoryDatabaseType();
        ReportRow rows[] = dao.getBroadcastData();
        try (FileWriter outputfile = new FileWriter(file); CSVWriter writer = new CSVWriter(outputfile,
                CSVWriter.DEFAULT_SEPARATOR, (char) 0, CSVWriter.DEFAULT_ESCAPE_CHARACTER, "\n"
        )) { //outputfile - Use this as the writer to parse the output
            String[] header = {"ReportName", "Folder", "SubFolder", "BroadcastId", "ScheduleName", "CreatedBy", "Status",
                "ScheduleFrequency", "ScheduledLocalTime", "LocalTimezone", "FrequencyDescription",
                "DeliveryMechanism", "ReportFormat", "Recipients", "LastModified(Local Time)", "LastRun(Local Time)"
            }; //Column headers
            writer.writeNext(header);
            for (ReportRow row : rows) {
                //row.getDataValue() -> give the array of values from Report row array
                String[] columns = row.getDataValue();
                BroadcastCsv rep = new BroadcastCsv();
                rep.setReportName(columns[0]);
                rep.setFolder(columns[1]);
                rep.setSubFolder(columns[2]);
                // A non-numeric broadcast id throws NumberFormatException, which none of the catch
                // blocks handle.
                rep.setBroadcastId(Integer.parseInt(columns[3]));
                rep.setScheduleName(columns[4]);
                rep.setCreatedByName(columns[5]);
                // "true" or "1", in any case, mean Enabled; every other value means Disabled, and
                // a null column 6 throws.
                if (columns[6].equalsIgnoreCase("true") || columns[6].equalsIgnoreCase("1")) {
                    rep.setStatus("Enabled");
                } else {
                    rep.setStatus("Disabled");
                }
                rep.setScheduleFrequency(columns[7]);
                // The scheduled time and both timestamps are formatted by DateValidate, the
                // timestamps against the timezone name in column 9.
                rep.setScheduledTime(DateValidate.formatScheduledTime(columns[8]));
                rep.setLocalTimezone(columns[9]);
                // The timezone code derived from column 9 is wrapped in parentheses before it is
                // stored.
                rep.setTimezoneCode("(" + DateValidate.getTimezoneCode(columns[9]) + ")");
                rep.setFrequencyCode(columns[10]);
                rep.setFrequencyUnit(columns[11]);
                // Takes no argument, so it can only work from state already on the bean; it is
                // called after the frequency code and unit are set.
                rep.setFrequencyDescription();
                rep.setDeliveryMechanism(columns[12]);
                rep.setReportFormat(columns[13]);

                // A row with no recipients and a last-run value of "0" is marked as not yet run;
                // column 16 is read here only when column 14 is null, because && short-circuits.
                if (columns[14] == null && columns[16].equalsIgnoreCase("0")) {
                    rep.setRecipients("Broadcast has not run yet");
                } else {
                    rep.setRecipients(columns[14]);
                }
                rep.setLastModifiedDateTime(DateValidate.formatGMTTimestamps(columns[15], columns[9]));
                rep.setLastRunDateTime(DateValidate.formatGMTTimestamps(columns[16], columns[9]));

                LOGGER.info(columns[0] + " - " + columns[1] + " - " + columns[2]
                        + " - " + columns[3] + " - " + columns[4]
                        + " - " + columns[5] + " - " + rep.getStatus() + " - " + columns[7] + " - " + rep.getScheduledTime()
                        + " - " + columns[9] + " - " + rep.getFrequencyDescription() + " - " + columns[12]
                        + " - " + columns[13] + " - " + columns[14] + " - " + rep.getLastModifiedDateTime()
                        + " - " + rep.getLastRunDateTime()
                );

                // Repeated broadcast ids append their recipients to the first bean with "; ", so
                // recipients a then b give "a; b".
                BroadcastCsv existingBroadcast = broadcastList.stream().filter(BroadcastCsv1 -> rep.getBroadcastId() == BroadcastCsv1.getBroadcastId()).findAny().orElse(null);
                if (existingBroadcast == null) {
                    broadcastList.add(rep);
                } else {
                    LOGGER.info("Broadcast ID already exists. Updating existing object's recipient list.");
                    int index = broadcastList.indexOf(existingBroadcast);
                    existingBroadcast.setRecipients(existingBroadcast.getRecipients() + "; " + rep.getRecipients());
                    broadcastList.set(index, existingBroadcast);
                }
            }

            //write csvreport list
            StatefulBeanToCsvBuilder<BroadcastCsv> builder = new StatefulBeanToCsvBuilder<BroadcastCsv>(outputfile);
            StatefulBeanToCsv<BroadcastCsv> beanWriter = builder.build();
            beanWriter.write(broadcastList);
        } catch (IOException e) {
            LOGGER.error("Exception occurred while creating csv file of broadcast list", e);
            System.out.println("Exception occurred while creating csv file of broadcast list" + e);
        } catch (CsvDataTypeMismatchException e) {
            LOGGER.error("Type mismatch Exception occurred while creating csv file of broadcast list", e);
            System.out.println("Exception occurred while creating csv file of broadcast list" + e);
        } catch (CsvRequiredFieldEmptyException e) {
            LOGGER.error("Required Field Empty Exception occurred while creating csv file of broadcast list", e);
            System.out.println("Exception occurred while creating csv file of broadcast list" + e);
        }

        // Printed after the try, so the count and path appear even when writing failed; the count
        // is of folded broadcasts, not raw rows.
        System.out.println("Total Broadcasts count : " + broadcastList.size());
        LOGGER.info("Total Broadcasts count : " + broadcastList.size());
        LOGGER.info("Broadcast list is saved in file " + file.getAbsolutePath());
        System.out.println("Broadcast list is saved in file " + file.getAbsolutePath());
    }
}
