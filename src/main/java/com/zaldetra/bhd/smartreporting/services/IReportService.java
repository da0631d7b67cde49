/*
 * Contract for asking the report service to refresh a report with filters, or to return its schema
 * response.
 */
package com.zaldetra.bhd.smartreporting.services;

import com.brinorix.mi.web.service.ReportFilter;
import com.brinorix.mi.web.service.ReportServiceResponse;

public interface IReportService extends YFServices{

	void refreshReport(int reportId, String reportName,	ReportFilter[] yFfilters) throws Exception;

	ReportServiceResponse reportSchema(int reportId, String reportName);

}
