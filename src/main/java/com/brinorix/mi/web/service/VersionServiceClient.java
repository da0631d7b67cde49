package com.brinorix.mi.web.service;

import java.net.URL;

/**
  * 	Make a version web service call. There is no security or flags to pass, this returns as
  * 	a version number for the system being called. 
  */
 public class VersionServiceClient {
 	private static final Integer PRIMARYORG = new Integer(1);
 	/**
 	 * Shared by every client in the JVM. It is created lazily and only inside the synchronized
 	 * getVersionService, so concurrent first calls build a single instance.
 	 */
 	private static VersionServiceInterface versionService = null;
 	
 	//Declare private vars
 	private String	serviceURL 		= null; 
 	private String	webServicesHost = null;
 	private int		port 			= -1; 
 	
 	private String[]		messages		= null;
 	private boolean         secure			= false;
 	private boolean         internal			= false;	//If set to TRUE then doesn't connect via RPC but calls directly the webservice interface
 	private Integer         ErrorCode   	= null;
 	private String			clientReferenceId			= null;
 	private VersionServiceResponse	response 	    = null;
 	
 	/**
		Calls the version service implementation directly instead of via RPC.
 	*/
 	public VersionServiceClient()  throws WebserviceException
 	{
 		// With internal set to true, no URL is ever built, so the null host, port -1 and null path
 		// are never read.
 		this(null,-1,null,false, true);
 	}
 	
 	/**
		Makes a RPC Webservice call.
 
 		@param webServiceHost - String value of hostname of web server running version webservices
 		@param webServicePort - Int value of port that version webservice is running on
 		
 	*/
 	public VersionServiceClient(String webServiceHost, int webServicePort)  throws WebserviceException
 	{
 		// Uses plain http and the path /services/VersionService.
 		this(webServiceHost,webServicePort,"/services/VersionService",false, false);
 	}
 	public VersionServiceClient(String webServiceHost, int webServicePort, boolean secure)  throws WebserviceException
 	{
 		this(webServiceHost,webServicePort,"/services/VersionService",secure, false);
 	}
 	public VersionServiceClient(String webServiceHost, int webServicePort, String serviceURL)  throws WebserviceException
 	{
 		this(webServiceHost,webServicePort,serviceURL,false, false);
 	}
 	
 	/**
	 	Makes a RPC Webservice call.
 
 		@param webServiceHost - String value of hostname of web server running version webservices
 		@param webServicePort - Int value of port that version webservice is running on
 		@param serviceURL - String value of context path to web service war
 		@param secure - boolean whether to use https for connection
 		@param internal - boolean whether to call the service implementation directly instead of via RPC
 	*/
 	public VersionServiceClient(String webServiceHost, int webServicePort, String serviceURL, boolean secure, boolean internal)  throws WebserviceException
 	{
 		this.webServicesHost 		= webServiceHost;
 		this.port          			= webServicePort; 
 		this.serviceURL    			= serviceURL;
 		this.secure        			= secure;
 		this.internal             	= internal;
 		
 		// The request runs during construction, so an instance exists only if the call succeeded.
 		// A non-zero code becomes an exception whose message names it, e.g. "Webservices
 		// ErrorCode: CANNOT_CONNECT".
 		int result = run();
 		if(result != 0)
 		{
 			throw new WebserviceException( "Webservices ErrorCode: " + WebserviceException.getErrorString(result),result );
 		}
 	}
 	
 	/**
 		Tries doWebServicesRequest and returns 0 on success or the error code on failure.
 		Called by constructors.
 	*/
 	private int run()
 	{
 		int rc = 0;
 	    try
 	    {
     	    response = doWebServicesRequest();
 		}
 		catch(WebserviceException e)
 		{
 			e.printStackTrace();
 			// doWebServicesRequest wraps every failure as UNKNOWN_ERROR, so callers see
 			// CANNOT_CONNECT for those. Any other code passes through unchanged.
 			if (e.getErrorCode() == WebserviceException.UNKNOWN_ERROR)
 			{
 				rc = WebserviceException.CANNOT_CONNECT;
 			} else {
 				rc = e.getErrorCode();
 			}
 		}
 	
 		return rc;
 	}
 
 	/**
 		Makes the actual Webservice call.
 		
 		@return VersionServiceResponse returned by the service
 	*/
 	private VersionServiceResponse doWebServicesRequest() throws WebserviceException
 	{
 		VersionServiceResponse rs = null;
 		if(internal)
 		{
 			try
 			{
 				VersionServiceInterface p = getVersionService();
 				// No request object is sent; the call takes no flags or credentials.
 				rs = p.remoteVersionCall(null);
 			}
 			catch(Exception e)
 			{
 				System.out.println("Internal service call failed: "+e);
 				e.printStackTrace();
 				throw new WebserviceException(e,WebserviceException.UNKNOWN_ERROR);
 			}
 		}
 		else
 		{
 			try {
 				VersionServiceService ts = new VersionServiceServiceLocator();
 				URL endpoint = new URL((this.secure ? "https://" : "http://") + webServicesHost + ":" + port + serviceURL);
 				// The locator returns null when the stub cannot be created. The call below then
 				// throws, and that is reported as UNKNOWN_ERROR.
 				VersionServiceSoapBindingStub rssbs = (VersionServiceSoapBindingStub)ts.getVersionService(endpoint);
 				rs = rssbs.remoteVersionCall(null);
 			}
 			catch(Exception e)
 			{
 				System.out.println("RPC Connection Failed: "+e);
 				e.printStackTrace();
 				throw new WebserviceException(e,WebserviceException.UNKNOWN_ERROR);
 			}
 		}
 		return rs;
 	}
 
 	private static synchronized VersionServiceInterface getVersionService() throws Exception
 	{
 		if (VersionServiceClient.versionService == null){
 			
 			// loaded once and shared by all clients
 			ClassLoader cl = VersionServiceClient.class.getClassLoader();
 			// getClassLoader returns null for classes loaded by the bootstrap loader, hence the
 			// fallback.
 			if (cl == null)
 			{
 				cl = ClassLoader.getSystemClassLoader();
 			}
 			
 			Class clazz = Class.forName("com.brinorix.mi.web.service.VersionService",true,cl);
 			// Needs a public no-argument constructor. Any reflection failure propagates to the
 			// caller as an Exception.
 			Object o = clazz.newInstance();
 			VersionServiceClient.versionService = (VersionServiceInterface)o;
 		}
 		return VersionServiceClient.versionService;
 	}
 	
 	/**
 		Returns the response received by the request made in the constructor.
 		 
 		@return VersionServiceResponse returned by the service
 	*/
 	public VersionServiceResponse getDetails()
 	{
 		// Null if the service itself returned null.
 		return response;
 	}
 }
