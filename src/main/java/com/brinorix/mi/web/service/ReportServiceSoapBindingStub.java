/*
 * Forwards remoteReportCall through the inherited call under that operation name and casts the
 * answer to ReportServiceResponse; transport failures and faults surface as RemoteException.
 */
package com.brinorix.mi.web.service;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;

public class ReportServiceSoapBindingStub extends ServiceSoapBindingStub implements ReportServiceInterface
{
	public ReportServiceSoapBindingStub(URL endpointURL, Service service) throws AxisFault
	{
		super(endpointURL, service);
	}

	@Override
	public ReportServiceResponse remoteReportCall(ReportServiceRequest in) throws RemoteException
	{
		return (ReportServiceResponse) call("remoteReportCall", in);
	}
}
