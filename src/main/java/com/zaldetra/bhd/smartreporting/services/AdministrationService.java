/*
 * Calls the remote administration SOAP service to run a metadata SQL query and to look up the
 * numeric id of the client organisation given on the command line. Each method builds a request
 * with login, password and org id taken from CLIParamenters and DEFAULT_ORG_ID, gets the shared
 * stub from YFServiceStub, and checks the response status against SUCCESS_STATUS_CODE ignoring
 * case. executeQuery reports failure by throwing, while getClientOrgId ends the process with exit
 * status 1.
 */
package com.zaldetra.bhd.smartreporting.services;

import com.zaldetra.bhd.cli.CLIParamenters;
import com.brinorix.mi.web.service.AdministrationClientOrg;
import com.brinorix.mi.web.service.AdministrationServiceRequest;
import com.brinorix.mi.web.service.AdministrationServiceResponse;
import com.brinorix.mi.web.service.AdministrationServiceSoapBindingStub;
import com.brinorix.mi.web.service.ReportRow;

import java.rmi.RemoteException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class AdministrationService extends YFServiceStub implements IAdministrationService {

	private static Logger LOGGER = LogManager.getLogger(AdministrationService.class);
	
	@Override
	public ReportRow[] executeQuery(String sql) throws Exception {
		AdministrationServiceResponse rs = null;
		AdministrationServiceRequest rsr = new AdministrationServiceRequest();
		AdministrationServiceSoapBindingStub rssbs = this.getAdministrationServiceStub();
		rsr.setLoginId(CLIParamenters.getSrReportUser());
		rsr.setPassword(CLIParamenters.getSrReportPwd());
		rsr.setOrgId(DEFAULT_ORG_ID);
		rsr.setOrgRef(CLIParamenters.getClientOrg());
		// The function code selects the metadata SQL query operation; the SQL travels unchanged in
		// the query field.
		rsr.setFunction(API_METADATASQLQUERY);
		rsr.setQuery(sql);
		try {
			// A null stub skips the call, leaving rs null so the failure branch below throws with
			// error code null.
			if (rssbs != null) {
				rs = rssbs.remoteAdministrationCall(rsr);
			}
		} catch (RemoteException e) {
			LOGGER.error("Exception occurred in " + API_METADATASQLQUERY	+ " web service call ", e);
			// The new exception carries only the message, not the RemoteException as cause; the
			// detail is in the log line above.
			throw new Exception("Exception occurred in " + API_METADATASQLQUERY	+ " web service call ");
		}

		if (rs != null && SUCCESS_STATUS_CODE.equalsIgnoreCase(rs.getStatusCode())) {
			return rs.getQueryResults();
		} else {
			// rs stays null when the service stub could not be created
			Object errorCode = rs != null ? rs.getErrorCode() : null;
			LOGGER.info("query : "	+ sql);
			LOGGER.error("Exception occurred while executing query [Error code : " + errorCode + "]");
			throw new Exception( "Exception occurred while executing query [Error code : " + errorCode + "]");			
		}
	}
	
	@Override
	public int getClientOrgId() {
		LOGGER.info("Fetching client org details for org - "	+ CLIParamenters.getClientOrg());
		AdministrationServiceResponse rs = null;
		AdministrationServiceRequest rsr = new AdministrationServiceRequest();
		AdministrationServiceSoapBindingStub rssbs = getAdministrationServiceStub();
		rsr.setLoginId(CLIParamenters.getSrReportUser());
		rsr.setPassword(CLIParamenters.getSrReportPwd());
		rsr.setOrgId(DEFAULT_ORG_ID);
		rsr.setFunction(API_GETCLIENT);
		AdministrationClientOrg ac = new AdministrationClientOrg();
		// Here the client is identified by reference only; orgRef on the request is not set,
		// unlike in executeQuery.
		ac.setClientReferenceId(CLIParamenters.getClientOrg());
		rsr.setClient(ac);
		
		try {
			if (rssbs != null) {
				rs = rssbs.remoteAdministrationCall(rsr);
			}
		} catch (RemoteException e) {
			LOGGER.error("Exception occurred in " + API_GETCLIENT + " web service call ", e);
			System.exit(1);
		}
		if (rs != null && SUCCESS_STATUS_CODE.equalsIgnoreCase(rs.getStatusCode())) {
			AdministrationClientOrg client = rs.getClient();
			LOGGER.info("CLient org '" + CLIParamenters.getClientOrg() + "' found with Id - " + client.getClientId());
			return client.getClientId();
		} else {
			// rs stays null when the service stub could not be created
			Object errorCode = rs != null ? rs.getErrorCode() : null;
			LOGGER.error("Exception occurred while getting client details [Error code : " + errorCode + "]");
			System.out.println("Exception occurred while getting client details [Error code : "	+ errorCode + "]");
			System.exit(1);
		}
		// Reached only if System.exit returns; both failure paths above call it first.
		return 0;
	}
}
