/*
 * Builds SOAP proxies for the administration service. The endpoint address is held in one mutable
 * field that defaults to a local URL and is replaced by the String constructor or the setter.
 * getAdministrationService() parses that address and passes it to the URL overload, which builds
 * an AdministrationServiceSoapBindingStub with this locator as its Service and
 * AdministrationService as its port name. A malformed address throws ServiceException, while an
 * AxisFault from building the stub yields null.
 */
package com.brinorix.mi.web.service;

import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.client.Service;

public class AdministrationServiceServiceLocator extends Service implements AdministrationServiceService
{

	/**
	 * Keeps the default address.
	 */
	public AdministrationServiceServiceLocator()
	{
	}

	/**
	 * @param address - full URL of the AdministrationService endpoint
	 */
	public AdministrationServiceServiceLocator(String address)
	{
		// Field initializers run before this constructor body, so the address set here is not
		// overwritten by the default declared below.
		this.setAdministrationServiceEndpointAddress(address);
	}

	// Use to get a proxy class for AdministrationService
	private String AdministrationService_address = "http://localhost:8080/services/AdministrationService";

	@Override
	public String getAdministrationServiceAddress()
	{
		return AdministrationService_address;
	}

	public void setAdministrationServiceEndpointAddress(String address)
	{
		// The address is not checked here; a malformed value fails only when
		// getAdministrationService() builds the URL.
		AdministrationService_address = address;
	}

	@Override
	public AdministrationServiceInterface getAdministrationService() throws ServiceException
	{
		try {
			return getAdministrationService(new URL(AdministrationService_address));
		}
		catch (MalformedURLException e)
		{
			throw new ServiceException(e);
		}
	}

	@Override
	public AdministrationServiceInterface getAdministrationService(URL portAddress) throws ServiceException
	{
		try {
			AdministrationServiceSoapBindingStub _stub = new AdministrationServiceSoapBindingStub(portAddress, this);
			_stub.setPortName("AdministrationService");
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
		// The service name uses the same NAMESPACE as the stub's operations and types.
		return new QName(ServiceSoapBindingStub.NAMESPACE, "AdministrationServiceService");
	}
}
