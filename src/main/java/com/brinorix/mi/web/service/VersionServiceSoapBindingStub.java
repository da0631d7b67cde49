package com.brinorix.mi.web.service;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;

public class VersionServiceSoapBindingStub extends ServiceSoapBindingStub implements VersionServiceInterface
{
	public VersionServiceSoapBindingStub(URL endpointURL, Service service) throws AxisFault
	{
		super(endpointURL, service);
	}

	@Override
	public VersionServiceResponse remoteVersionCall(VersionServiceRequest in) throws RemoteException
	{
		return (VersionServiceResponse) call("remoteVersionCall", in);
	}
}
