package com.brinorix.mi.web.service;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

/**
 * JAX-RPC service view. The URL overload targets an explicit endpoint instead of the stored
 * address.
 */
public interface AdministrationServiceService extends Service
{
	public String getAdministrationServiceAddress();
	public AdministrationServiceInterface getAdministrationService() throws ServiceException;
	public AdministrationServiceInterface getAdministrationService(URL portAddress) throws ServiceException;
}
