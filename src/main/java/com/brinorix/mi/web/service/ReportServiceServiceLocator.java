package com.brinorix.mi.web.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;

public class ReportServiceServiceLocator extends Service implements ReportServiceService
{

	public ReportServiceServiceLocator()
	{
	}

	/**
	 * @param address - full URL of the ReportService endpoint
	 */
	public ReportServiceServiceLocator(String address)
	{
		this.setReportServiceEndpointAddress(address);
	}

	// Use to get a proxy class for ReportService
	private String ReportService_address = "http://localhost:8080/services/ReportService";

	@Override
	public String getReportServiceAddress()
	{
		return ReportService_address;
	}

	public void setReportServiceEndpointAddress(String address)
	{
		ReportService_address = address;
	}

	@Override
	public ReportServiceInterface getReportService() throws ServiceException
	{
		try {
			return getReportService(new URL(ReportService_address));
		}
		catch (MalformedURLException e)
		{
			throw new ServiceException(e);
		}
	}

	@Override
	public ReportServiceInterface getReportService(URL portAddress) throws ServiceException
	{
		try {
			ReportServiceSoapBindingStub _stub = new ReportServiceSoapBindingStub(portAddress, this);
			_stub.setPortName("ReportService");
			return _stub;
		}
		catch (AxisFault e) {
			// Returns null instead of throwing, so callers must check the result before using it.
			return null;
		}
	}

	@Override
	public QName getServiceName()
	{
		return new QName(ServiceSoapBindingStub.NAMESPACE, "ReportServiceService");
	}
}
