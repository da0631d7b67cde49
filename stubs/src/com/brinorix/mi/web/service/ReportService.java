package com.brinorix.mi.web.service;

import java.sql.SQLException;

import standin.Repository;

/**
 * Stand-in (stubs/) of the reporting server's report service. HTML runs an open report of the
 * client org for the report user; SCHEMA answers its category and subcategory.
 */
public class ReportService implements ReportServiceInterface {

	/** The error code of a report that the user may not open. */
	public static final int NO_REPORT_ACCESS = 66;

	@Override
	public ReportServiceResponse remoteReportCall(ReportServiceRequest in) {
		ReportServiceResponse out = new ReportServiceResponse();
		int error;
		try {
			error = answer(in, out);
		} catch (SQLException e) {
			error = WebserviceException.UNKNOWN_ERROR;
		}
		out.setErrorCode(error);
		out.setStatusCode(error == WebserviceException.NO_ERROR ? "SUCCESS" : "FAILURE");
		return out;
	}

	private static int answer(ReportServiceRequest in, ReportServiceResponse out) throws SQLException {
		String[] user = Repository.first("select ipperson from person where userid = ? and password = ?", in.getReportUserId(),
				in.getReportUserPassword());
		if (user == null) {
			return WebserviceException.USER_NOT_AUTHENTICATED;
		}
		String[] report = Repository.first("select rh.categorycode, rh.subcategorycode, rh.securitycode from reportheader rh"
				+ " join clientorg co on co.iporg = rh.iporg where rh.reportid = ? and co.clientreferenceid = ? and rh.reportstatuscode = 'OPEN'",
				in.getReportId(), in.getReportClientReferenceId());
		if (report == null) {
			return WebserviceException.COULD_NOT_FIND_REPORT;
		}
		if ("SECURE".equals(report[2])
				&& Repository.first("select 1 from reportaccess where reportid = ? and ipperson = ?", in.getReportId(), Integer.valueOf(user[0])) == null) {
			return NO_REPORT_ACCESS;
		}
		switch (in.getReportRequest()) {
		case "HTML":
			return WebserviceException.NO_ERROR;
		case "SCHEMA":
			out.setCategory(report[0]);
			out.setSubCategory(report[1]);
			return WebserviceException.NO_ERROR;
		default:
			return WebserviceException.UNKNOWN_WEBSERVICE_FUNCTION;
		}
	}
}
