/*
 * Builds Axis SOAP stubs for the version service and keeps the endpoint address they use. The
 * address starts as a localhost default. The four-argument constructor or the endpoint setters can
 * replace it, and it is parsed into a URL each time a stub is made without an explicit URL. Every
 * stub gets this locator as its service and the current WSDD name as its port name, so later
 * setter calls affect only stubs created afterward. VersionServiceClient passes its own URL to
 * getVersionService(URL), so the stored address plays no part on that path.
 */
package com.brinorix.mi.web.service;

import java.net.MalformedURLException;
import java.net.URL;
import java.rmi.Remote;
import java.util.HashSet;
import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.rpc.ServiceException;

import org.apache.axis.AxisFault;
import org.apache.axis.EngineConfiguration;
import org.apache.axis.client.Service;
import org.apache.axis.client.Stub;

public class VersionServiceServiceLocator extends Service implements VersionServiceService
{

	public VersionServiceServiceLocator()
	{
	}


	public VersionServiceServiceLocator(EngineConfiguration config)
	{
		super(config);
	}

	public VersionServiceServiceLocator(String wsdlLoc, QName sName) throws ServiceException
	{
		super(wsdlLoc, sName);
	}
	
	public VersionServiceServiceLocator(String host, int Port, String service, boolean ssl)
	{
		String address = (ssl?"https://":"http://")+host+":"+Port+service;
		this.setVersionServiceEndpointAddress(address);
	}
	
	// Use to get a proxy class for VersionService
	private String VersionService_address = "http://localhost:8080/services/VersionService";

	
	@Override
	public String getVersionServiceAddress()
	{
		return VersionService_address;
	}

	// The WSDD service name defaults to the port name.
	private String VersionServiceWSDDServiceName = "VersionService";

	public String getVersionServiceWSDDServiceName()
	{
		return VersionServiceWSDDServiceName;
	}

	public void setVersionServiceWSDDServiceName(String name)
	{
		VersionServiceWSDDServiceName = name;
	}

	
	@Override
	public VersionServiceInterface getVersionService() throws ServiceException
	{
		URL endpoint;
		try {
			// The stored address is parsed on every call, so a malformed value set earlier only
			// fails here, where it is rethrown as a ServiceException.
			endpoint = new URL(VersionService_address);
		}
		catch (MalformedURLException e)
		{
			throw new ServiceException(e);
		}
		return getVersionService(endpoint);
	}
	
	@Override
	public VersionServiceInterface getVersionService(URL portAddress) throws ServiceException
	{
		try {
			VersionServiceSoapBindingStub _stub = new VersionServiceSoapBindingStub(portAddress, this);
			// The port name is read when the stub is created; changing the WSDD name later leaves
			// stubs already handed out unchanged.
			_stub.setPortName(getVersionServiceWSDDServiceName());
			return _stub;
		}
		catch (AxisFault e) {
			throw new ServiceException(e);
		}
	}
	
	public void setVersionServiceEndpointAddress(String address)
	{
		VersionService_address = address;
	}

	
	@Override
	public Remote getPort(Class serviceEndpointInterface) throws ServiceException
	{
		try {
			// A null interface makes isAssignableFrom throw; the Throwable handler turns that into
			// a ServiceException, as it does a malformed stored address.
			if (VersionServiceInterface.class.isAssignableFrom(serviceEndpointInterface))
			{
				VersionServiceSoapBindingStub _stub = new VersionServiceSoapBindingStub(new URL(VersionService_address), this);
				_stub.setPortName(getVersionServiceWSDDServiceName());
				return _stub;
			}
		}
		catch (Throwable t) {
			throw new ServiceException(t);
		}
		throw new ServiceException("There is no stub implementation for the interface:  " + (serviceEndpointInterface == null ? "null" : serviceEndpointInterface.getName()));
	}

	@Override
	public Remote getPort(QName portName, Class serviceEndpointInterface) throws ServiceException
	{
		if (portName == null)
		{
			return getPort(serviceEndpointInterface);
		}
		String inputPortName = portName.getLocalPart();
		// Only the exact local part "VersionService" takes this path, which ignores the interface
		// argument and keeps the WSDD name. Any other name needs a matching interface and then
		// becomes the stub's port name.
		if ("VersionService".equals(inputPortName))
		{
			return getVersionService();
		}
		else  
		{
			Remote _stub = getPort(serviceEndpointInterface);
			((Stub) _stub).setPortName(portName);
			return _stub;
		}
	}

	@Override
	public QName getServiceName()
	{
		return new QName("http://service.web.mi.brinorix.com", "VersionServiceService");
	}

	private HashSet ports = null;

	@Override
	public Iterator getPorts()
	{
		// Built on the first call and reused, so every iterator walks the same one-element set.
		if (ports == null)
		{
			ports = new HashSet();
			ports.add(new QName("http://service.web.mi.brinorix.com", "VersionService"));
		}
		return ports.iterator();
	}

	/**
	* Set the endpoint address for the specified port name.
	*/
	public void setEndpointAddress(String portName, String address) throws ServiceException
	{
		
// Case-sensitive match; any other name, null included, throws.
if ("VersionService".equals(portName))
		{
			setVersionServiceEndpointAddress(address);
		}
		else 
{ 
    throw new ServiceException(" Cannot set Endpoint Address for Unknown Port" + portName);
}
	}

	/**
	* Set the endpoint address for the specified port name.
	*/
	public void setEndpointAddress(QName portName, String address) throws ServiceException
	{
		setEndpointAddress(portName.getLocalPart(), address);
	}

}
