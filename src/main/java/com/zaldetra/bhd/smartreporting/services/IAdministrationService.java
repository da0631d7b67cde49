/*
 * Contract for running SQL for report rows and resolving the client org id.
 */
package com.zaldetra.bhd.smartreporting.services;

import com.brinorix.mi.web.service.ReportRow;

public interface IAdministrationService extends YFServices {

	ReportRow[] executeQuery(String sql) throws Exception;

	int getClientOrgId() throws Exception;

}
