package com.brinorix.mi.web.service;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * JAX-RPC service view. The URL overload targets an explicit endpoint instead of the stored
 * address.
 */
public interface ReportServiceService extends Service
{
	public String getReportServiceAddress();
	public ReportServiceInterface getReportService() throws ServiceException;
	public ReportServiceInterface getReportService(URL portAddress) throws ServiceException;
}
