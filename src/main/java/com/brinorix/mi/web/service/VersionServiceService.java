/*
 * JAX-RPC service contract through which callers get a VersionServiceInterface proxy, either for
 * the stored default address or for an explicit endpoint URL.
 */
package com.brinorix.mi.web.service;

import java.net.URL;

import javax.xml.rpc.Service;
import javax.xml.rpc.ServiceException;

public interface VersionServiceService extends Service
{
	public String getVersionServiceAddress();
	public VersionServiceInterface getVersionService() throws ServiceException;
	public VersionServiceInterface getVersionService(URL portAddress) throws ServiceException;
}
