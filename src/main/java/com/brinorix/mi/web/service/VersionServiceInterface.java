/*
 * Declares the one version call that both the in-process service and the SOAP stub answer.
 */
package com.brinorix.mi.web.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface VersionServiceInterface extends Remote
{
	public VersionServiceResponse remoteVersionCall(VersionServiceRequest in) throws RemoteException;

}
