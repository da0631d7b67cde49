package com.brinorix.mi.web.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * The administration web service. Each request names its function; the add-column calls take
 * their arguments directly.
 */
public interface AdministrationServiceInterface extends Remote
{
	public AdministrationServiceResponse remoteAdministrationCall(AdministrationServiceRequest in) throws RemoteException;

	public AdministrationServiceResponse addColumnToViews(String loginId, String password, Integer sourceId, String tableName, String columnName, String fieldCategoryName) throws RemoteException, WebserviceException;

	public AdministrationServiceResponse addColumnToViews(String loginId, String password, String dataSourceName, String tableName, String columnName, String fieldCategoryName) throws RemoteException, WebserviceException;
}
