/*
 * Sends report requests to the remote report SOAP service: refreshReport asks for an HTML run of a
 * report with filters and reportSchema asks for its schema. Both fill a request with the
 * command-line user and password twice, as login and as report user, plus DEFAULT_ORG_ID, the
 * report id and the client reference, then call the shared stub from YFServiceStub. The status
 * must equal SUCCESS_STATUS_CODE exactly, case included. refreshReport signals failure by
 * throwing, reportSchema by logging and returning null.
 */
package com.zaldetra.bhd.smartreporting.services;

import com.zaldetra.bhd.cli.CLIParamenters;
import com.brinorix.mi.web.service.ReportFilter;
import com.brinorix.mi.web.service.ReportServiceRequest;
import com.brinorix.mi.web.service.ReportServiceResponse;
import com.brinorix.mi.web.service.ReportServiceSoapBindingStub;

import java.rmi.RemoteException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReportService extends YFServiceStub implements IReportService {

	private static final Logger LOGGER = LogManager.getLogger(ReportService.class);
	/**
	 * Error code that this class treats as the report user lacking access to the requested report.
	 */
	private static final int REPORT_ACCESS_ERROR_CODE = 66;

	@Override
	public void refreshReport(int reportId, String reportName,	ReportFilter[] yFfilters) throws Exception {
		LOGGER.info("Refreshing report - '" + reportName + "'");
		ReportServiceResponse rs = null;
		ReportServiceRequest rsr = new ReportServiceRequest();
		ReportServiceSoapBindingStub rssbs = this.getReportServiceStub();
		rsr.setLoginId(CLIParamenters.getSrReportUser());
		rsr.setPassword(CLIParamenters.getSrReportPwd());
		rsr.setOrgId(DEFAULT_ORG_ID);
		rsr.setReportUserId(CLIParamenters.getSrReportUser());
		rsr.setReportUserPassword(CLIParamenters.getSrReportPwd());
		rsr.setReportRequest(API_HTML_REPORT);
		rsr.setReportId(reportId);
		rsr.setReportClientReferenceId(CLIParamenters.getClientOrg());
		rsr.setFilters(yFfilters);
		try {
			if (rssbs != null) {
				rs = rssbs.remoteReportCall(rsr);
			}
		} catch (RemoteException e) {
			LOGGER.error("Exception occurred in web service call while refreshing report. ", e);
			// Callers see only the message text; the two failure kinds in this method differ as
			// REPORT_REFRESH_EXCEPTION or NO_REPORT_ACCESS.
			throw new Exception("REPORT_REFRESH_EXCEPTION");
		}

		if (rs != null && SUCCESS_STATUS_CODE.equals(rs.getStatusCode())) {
			LOGGER.info("Report refreshed successfully - '" + reportName + "'");
		} else if (rs != null && rs.getErrorCode().intValue() == REPORT_ACCESS_ERROR_CODE) {
			LOGGER.error("Exception : Report user specified has no access to the requested report - '"
					+ reportName + "' [Error code : " + rs.getErrorCode() + "]");
			throw new Exception("NO_REPORT_ACCESS");
		} else {
			// rs stays null when no stub could be made
			LOGGER.error("Exception occurred while refreshing report [Error code : " + (rs != null ? rs.getErrorCode() : null) + "]");
			throw new Exception("REPORT_REFRESH_EXCEPTION");
		}
	}

	@Override
	public ReportServiceResponse reportSchema(int reportId, String reportName) {
		LOGGER.info("Report Schema - '" + reportName + "'");
		ReportServiceResponse rs = null;
		ReportServiceRequest rsr = new ReportServiceRequest();
		ReportServiceSoapBindingStub rssbs = this.getReportServiceStub();
		rsr.setLoginId(CLIParamenters.getSrReportUser());
		rsr.setPassword(CLIParamenters.getSrReportPwd());
		rsr.setOrgId(DEFAULT_ORG_ID);
		rsr.setReportUserId(CLIParamenters.getSrReportUser());
		rsr.setReportUserPassword(CLIParamenters.getSrReportPwd());
		rsr.setReportRequest(API_SCHEMA);
		rsr.setReportId(reportId);
		rsr.setReportClientReferenceId(CLIParamenters.getClientOrg());
		try {
			if (rssbs != null) {
				rs = rssbs.remoteReportCall(rsr);
			}
		} catch (RemoteException e) {
			// Unlike refreshReport, the failure is not rethrown; rs stays null and the method
			// returns null below.
			LOGGER.error("Exception occurred in web service call while fetching schema. ", e);
		}

		if (rs != null && SUCCESS_STATUS_CODE.equals(rs.getStatusCode())) {
			LOGGER.info("Report schema fetched successfully - '" + reportName + "'");
			return rs;
		} else if (rs != null && rs.getErrorCode().intValue() == REPORT_ACCESS_ERROR_CODE) {
			LOGGER.error("Exception : Report user specified has no access to the requested report - '"
							+ reportName + "' [Error code : " + rs.getErrorCode() + "]");
		} else {
			// rs stays null when the remote call failed or no stub could be made
			LOGGER.error("Exception occurred while fectching report schema [Error code : "
					+ (rs != null ? rs.getErrorCode() : null) + "]");
		}
		// Reached for both the access error and any other failure, so a null result alone does not
		// tell them apart.
		return null;
	}
}
