/*
 * Shared constants: endpoint paths appended to the server URL, default org id, success status and
 * request function codes.
 */
package com.zaldetra.bhd.smartreporting.services;

public interface YFServices {
	String YF_ADMINISTRATION_SERVICE = "/services/AdministrationService";
	String YF_REPORT_SERVICE = "/services/ReportService";
	int DEFAULT_ORG_ID = 1;
	String SUCCESS_STATUS_CODE = "SUCCESS";
	String API_METADATASQLQUERY = "METADATASQLQUERY";
	String API_HTML_REPORT = "HTML";
	String API_SCHEMA = "SCHEMA";
	String API_GETCLIENT = "GETCLIENT";
}
