package com.brinorix.mi.web.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The report web service; the request's reportRequest names what is asked of the report.
 */
public interface ReportServiceInterface extends Remote
{
	public ReportServiceResponse remoteReportCall(ReportServiceRequest in) throws RemoteException;
}
