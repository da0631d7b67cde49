/*
 * Implements the administration interface over SOAP. Each method passes the inherited call its
 * operation name and its arguments in order, then casts the answer to
 * AdministrationServiceResponse. Both addColumnToViews overloads use the same operation name; they
 * differ only in whether the source is sent as an Integer id or as a String name.
 */
package com.brinorix.mi.web.service;

import java.net.URL;
import java.rmi.RemoteException;

import javax.xml.rpc.Service;

import org.apache.axis.AxisFault;

public class AdministrationServiceSoapBindingStub extends ServiceSoapBindingStub implements AdministrationServiceInterface
{
	public AdministrationServiceSoapBindingStub(URL endpointURL, Service service) throws AxisFault
	{
		super(endpointURL, service);
	}

	@Override
	public AdministrationServiceResponse remoteAdministrationCall(AdministrationServiceRequest in) throws RemoteException
	{
		// A reply of any other type fails this cast with ClassCastException.
		return (AdministrationServiceResponse) call("remoteAdministrationCall", in);
	}

	@Override
	public AdministrationServiceResponse addColumnToViews(String loginId, String password, Integer sourceId, String tableName, String columnName, String fieldCategoryName) throws RemoteException
	{
		// Arguments are positional, so their order must match the server operation's parameter
		// order.
		return (AdministrationServiceResponse) call("addColumnToViews", loginId, password, sourceId, tableName, columnName, fieldCategoryName);
	}

	@Override
	public AdministrationServiceResponse addColumnToViews(String loginId, String password, String dataSourceName, String tableName, String columnName, String fieldCategoryName) throws RemoteException
	{
		return (AdministrationServiceResponse) call("addColumnToViews", loginId, password, dataSourceName, tableName, columnName, fieldCategoryName);
	}
}
