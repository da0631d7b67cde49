/*
 * Wraps an administration web service behind one method per operation. Each method fills an
 * AdministrationServiceRequest with this client's login, organisation id 1 and a function code,
 * then hands it to doWebServicesRequest. That method calls either an in-process service object
 * created once by reflection or a SOAP stub at a URL built from the connection fields. It then
 * copies the response's session id, messages and error code into this instance. The session id
 * returned by one call is sent with the next, so calls on one instance form a sequence. Most
 * methods turn failures into false or null and record ErrorCode, while the schedule methods throw
 * instead.
 */
package com.brinorix.mi.web.service;

import com.brinorix.mi.web.service.schedule.AdministrationSchedule;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.net.URL;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Holds per-instance connection settings plus the state of the last call. Every operation
 * overwrites rsr, rs, sessionId, messages and ErrorCode. The only synchronized code is the
 * creation of the shared in-process service.
 */
public class AdministrationServiceClient {

	public static final boolean logging = false;

	/**
	 * Organisation id 1, sent as the org id on every request object this class builds.
	 */
	private static final Integer PRIMARYORG = new Integer(1);
	
	// Shared service instance used for internal calls
	private static AdministrationServiceInterface administrationService = null;
	
	/**
	 * Path appended after host and port when the SOAP endpoint is built, for example
	 * "/services/AdministrationService". It is not read in internal mode.
	 */
	private String serviceURL = null;
	private String webServicesHost = null;
	/**
	 * Stays -1 when constructed for internal use. It is read only when the external endpoint URL
	 * is built.
	 */
	private int port = -1;
	/**
	 * Service credentials, copied into the login id and password of most requests. They are null
	 * for the no-argument constructor and the credential-less constructor.
	 */
	private String username = null;
	private String password = null;
	
	/**
	 * Server-issued session id. It is written into each outgoing request and replaced by whatever
	 * the response returns, so it starts null and then follows the last completed call.
	 */
	protected String sessionId = null;
	/**
	 * Messages from the last completed call's response.
	 */
	protected String[] messages = null;
	
	/**
	 * Chooses https instead of http when the external endpoint is built.
	 */
	protected boolean secure = false;
	/**
	 * When true, requests go to the shared in-process service object instead of over the network,
	 * and host, port and serviceURL are not used.
	 */
	protected boolean internal = false;
	
	/**
	 * Error code of the last call. Success paths take it from the response; catch branches take it
	 * from the caught exception. A value of -2 marks a call failure raised by
	 * doWebServicesRequest.
	 */
	protected Integer ErrorCode = null;
	
	/**
	 * Sent as the request's org reference by a subset of methods, such as login, logoutUser, the
	 * report and tab listings and the group operations. The client, cache and schedule methods do
	 * not send it.
	 */
	protected String clientReferenceId = null;
	
	/**
	 * Request and response of the most recent call, exposed through getRsr and getRs.
	 * addUserToGroup and removeUserFromGroup build a local request instead, so after them rsr
	 * still holds the earlier request.
	 */
	private AdministrationServiceRequest rsr = null;
	private AdministrationServiceResponse rs = null;
	
	/**
	 * Internal mode with no credentials and with the connection test switched off, so construction
	 * makes no service call.
	 */
	public AdministrationServiceClient() throws WebserviceException {
		this(null, -1, null, null, null, false, true, false);
	}
	
	/**
	 * Internal mode with credentials. The seven-argument constructor it goes through tests the
	 * connection and throws if the test does not return 0.
	 */
	public AdministrationServiceClient(String username, String password) throws WebserviceException {
		this(null, -1, username, password, null, false, true);
	}
	
	/**
	 * External plain-http client at the default service path, with the connection tested during
	 * construction.
	 */
	public AdministrationServiceClient(String webServiceHost, int webServicePort, String username, String password) throws WebserviceException {
		this(webServiceHost, webServicePort, username, password, "/services/AdministrationService", false, false);
	}

	/**
	 * Same as the four-argument form, with secure selecting https.
	 */
	public AdministrationServiceClient(String webServiceHost, int webServicePort, String username, String password, boolean secure) throws WebserviceException {
		this(webServiceHost, webServicePort, username, password, "/services/AdministrationService", secure, false);
	}
	
	/**
	 * Custom service path over http, tested during construction.
	 */
	public AdministrationServiceClient(String webServiceHost, int webServicePort, String username, String password, String serviceURL) throws WebserviceException {
		this(webServiceHost, webServicePort, username, password, serviceURL, false, false);
	}
	
	/**
	 * Fixes the eighth argument to true, so the connection is always tested.
	 */
	public AdministrationServiceClient(String webServiceHost, int webServicePort, String username, String password, String serviceURL, boolean secure, boolean internal) throws WebserviceException {
		this(webServiceHost, webServicePort, username, password, serviceURL, secure, internal, true);
	}
	
	/**
	 * Settings are stored before the test because testConnection reads them through
	 * doWebServicesRequest. A non-zero result becomes a WebserviceException carrying that code.
	 * For example, an unreachable host makes doWebServicesRequest fail with -2, testConnection
	 * maps that to -1, and this constructor throws with -1.
	 */
	public AdministrationServiceClient(String webServiceHost, int webServicePort, String username, String password, String serviceURL, boolean secure, boolean internal, boolean test) throws WebserviceException {
		this.webServicesHost = webServiceHost;
		this.port = webServicePort;
		this.username = username;
		this.password = password;
		this.serviceURL = serviceURL;
		this.secure = secure;
		this.internal = internal;

		// A passing test also stores the session id the service returns, so the first real
		// operation already carries it.
		if (test) {
			// Test the connection
			int result = testConnection();
			if (result != 0) {
				throw new WebserviceException("Webservices ErrorCode: " + WebserviceException.getErrorString(result), result);
			}
		}
	}
	
	/**
	 * Credential-less variant: login and password stay null in every request. Unlike the
	 * eight-argument constructor, the connection test cannot be skipped here.
	 */
	public AdministrationServiceClient(String webServiceHost, int webServicePort, String serviceURL, boolean secure, boolean internal) throws WebserviceException {
		this.webServicesHost = webServiceHost;
		this.port = webServicePort;
		this.username = null;
		this.password = null;
		this.serviceURL = serviceURL;
		this.secure = secure;
		this.internal = internal;
	
		// Test the connection
		int result = testConnection();
		if (result != 0) {
			throw new WebserviceException("Webservices ErrorCode: " + WebserviceException.getErrorString(result), result);
		}
	}
	
	/**
	 * Single transport for all request-based operations. The session id is attached first so each
	 * call continues the server-side session left by the previous one. Any exception from either
	 * path is printed and rethrown as a WebserviceException with code -2, so network failures and
	 * service-side exceptions surface with the same code. sessionId, messages and ErrorCode are
	 * replaced only after a call completes; on failure they keep the previous values until the
	 * caller sets ErrorCode.
	 */
	protected AdministrationServiceResponse doWebServicesRequest(AdministrationServiceRequest rsr) throws WebserviceException {
		rsr.setSessionId(this.sessionId);
		if (this.internal) {
			try {
				// Shared instance, created on first use under the class lock and reused
				// afterwards.
				AdministrationServiceInterface p = getAdministrationService();
				rs = p.remoteAdministrationCall(rsr);
			} catch (Exception e) {
				System.out.println("Internal service call failed: " + e);
				e.printStackTrace();
				throw new WebserviceException(e, -2);
			}
		}
		else {
			try {
				// A new locator and stub are made for every call; no connection object is kept
				// between requests.
				AdministrationServiceService ts = new AdministrationServiceServiceLocator();
				URL endpoint = new URL((secure ? "https://" : "http://") + webServicesHost + ":" + port + serviceURL);
				// The cast expects the locator to return the generated SOAP binding stub. A
				// ClassCastException here lands in the catch below and is reported as -2.
				AdministrationServiceSoapBindingStub rssbs = (AdministrationServiceSoapBindingStub) ts.getAdministrationService(endpoint);
				rs = rssbs.remoteAdministrationCall(rsr);
			} catch (Exception e) {
				System.out.println("RPC Connection Failed: " + e);
				e.printStackTrace();
				throw new WebserviceException(e, -2);
			}
		}
		// These three values are what getSessionId, getMessages and getErrorCode report until the
		// next call.
		this.sessionId = rs.getSessionId();
		this.messages = rs.getMessages();
		this.ErrorCode = rs.getErrorCode();
		
		return rs;
	}
	
	/**
	 * Sends ADDUSER with the given person. It returns true only when the status code is exactly
	 * "SUCCESS", so a null or any other status counts as failure, and ErrorCode then holds the
	 * server's code.
	 */
	public boolean createUser(AdministrationPerson person) {
		// Both fields are replaced before the call. If the call throws, getRs returns this empty
		// response rather than the previous one.
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("ADDUSER");		
		rsr.setPerson(person);
	
		try {
			rs = doWebServicesRequest(rsr);
		}  catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return "SUCCESS".equals(rs.getStatusCode());
	}
	
	/**
	 * Sends ADDUNIQUEUSER and returns the person from the response whatever its status code. It
	 * returns null when the call throws or when the response carries no person.
	 */
	public AdministrationPerson createUniqueUser(AdministrationPerson person) {
		
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("ADDUNIQUEUSER");		
		rsr.setPerson(person);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
				
		return rs.getPerson();
	}
	
	/**
	 * Sends UPDATEUSER with the full person object; success is judged the same way as in
	 * createUser.
	 */
	public boolean editUser(AdministrationPerson person) {
		
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("UPDATEUSER");		
		rsr.setPerson(person);
	
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return "SUCCESS".equals(rs.getStatusCode());
	}
	
	/**
	 * Builds a person carrying only the user id and the new password. The old password is not
	 * sent; the request authenticates with this client's own credentials.
	 */
	public boolean changePassword(String userId, String newPassword) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("CHANGEPASSWORD");
		
		AdministrationPerson ap = new AdministrationPerson();
		ap.setUserId(userId);
		ap.setPassword(newPassword);
		
		rsr.setPerson(ap);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return "SUCCESS".equals(rs.getStatusCode());
	}
	
	/**
	 * Sends GETUSER keyed by user id alone. It returns null both when the call throws and when the
	 * status is not SUCCESS; getErrorCode gives the code in either case.
	 */
	public AdministrationPerson getUser(String UserId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
					
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GETUSER");
		
		AdministrationPerson person = new AdministrationPerson();
		person.setUserId(UserId);
		rsr.setPerson(person);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
			
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getPerson();
		}
		else
			return null;
	}
	
	/**
	 * Same as getUser, except the lookup key is the person's IpId.
	 */
	public AdministrationPerson getUserByIp(Integer IpId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GETUSERBYIP");
		
		AdministrationPerson person = new AdministrationPerson();
		person.setIpId(IpId);
		rsr.setPerson(person);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getPerson();
		}
		else
			return null;
	}

	/**
	 * The search text travels as the single element of the parameter array, and the IpId travels
	 * in a skeleton person. For example, searchString "sales" gives parameters ["sales"]. Returns
	 * the people array on SUCCESS, otherwise null.
	 */
	public AdministrationPerson[] getUsersFromSearch(String searchString, Integer IpId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);

		rsr.setFunction("GETUSERSFROMSEARCH");
		
		AdministrationPerson person = new AdministrationPerson();
		person.setIpId(IpId);
		rsr.setPerson(person);

		rsr.setOrgRef(this.clientReferenceId);
		
		String[] search = new String[1];
		search[0] = searchString;
		
		rsr.setParameters(search);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}

		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getPeople();
		} else {
			return null;
		}
	}
	
	/**
	 * Sends DELETEUSER with whatever fields the caller set on the person.
	 */
	public boolean deleteUser(AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("DELETEUSER");
		
		rsr.setPerson(person);
	
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return "SUCCESS".equals(rs.getStatusCode());
	}
	
	/**
	 * Login without extra parameters; delegates to the two-argument form.
	 */
	public String loginUser(AdministrationPerson person) {
		return loginUser(person, null);
	}
	
	/**
	 * Logout identified by person, with no login session id.
	 */
	public boolean logoutUser(AdministrationPerson person) {
		return logoutUser(person, null);
	}
	
	/**
	 * Builds a person holding only the user id, then logs it out.
	 */
	public boolean logoutUserWithUserName(String Username) {
		AdministrationPerson person = new AdministrationPerson();
		person.setUserId(Username);
		return logoutUser(person, null);
	}
	
	/**
	 * Logout identified by login session id alone; the person in the request is null.
	 */
	public boolean logoutUser(String SessionId) {
		return logoutUser(null, SessionId);
	}
	
	/**
	 * Sends VALIDATEUSER with the user's id and password in a new person, scoped by
	 * clientReferenceId. The answer is the status code, not a returned object.
	 */
	public boolean validateUser(String userId, String password) {
		rsr = new AdministrationServiceRequest();
		// Reset to null rather than to an empty response, so after a call that throws, getRs
		// returns null.
		rs = null;

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("VALIDATEUSER");
		
		rsr.setPerson(new AdministrationPerson());
		rsr.getPerson().setUserId(userId);
		rsr.getPerson().setPassword(password);
		
		rsr.setOrgRef(this.clientReferenceId);

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return "SUCCESS".equals(rs.getStatusCode());
	}
	
	/**
	 * Differs from validateUser only in its function code and in sending no org reference.
	 */
	public boolean validateUserAllOrgs(String userId, String password) {
		rsr = new AdministrationServiceRequest();
		rs = null;

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("VALIDATEUSERALLORGS");
		
		rsr.setPerson(new AdministrationPerson());
		rsr.getPerson().setUserId(userId);
		rsr.getPerson().setPassword(password);

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return "SUCCESS".equals(rs.getStatusCode());
	}
	
	/**
	 * Same shape as validateUser, including the org reference, with function VALIDATEPASSWORD.
	 */
	public boolean validatePassword(String userId, String password) {
		rsr = new AdministrationServiceRequest();
		rs = null;

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("VALIDATEPASSWORD");
		
		rsr.setPerson(new AdministrationPerson());
		rsr.getPerson().setUserId(userId);
		rsr.getPerson().setPassword(password);
		rsr.setOrgRef(this.clientReferenceId);

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return "SUCCESS".equals(rs.getStatusCode());
	}
	
	/**
	 * Puts the target user id in the login id field and sends no password. Person and org
	 * reference are left unset, so the request carries the user only as its login id.
	 */
	public boolean requestPasswordReset(String userId) {
		rsr = new AdministrationServiceRequest();
		rs = null;

		rsr.setLoginId(userId);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("RESETPASSWD");

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}

		return "SUCCESS".equals(rs.getStatusCode());
	}
	
	/**
	 * Sends LOGINUSER with the person, the org reference and optional extra parameters, which may
	 * be null. On SUCCESS it returns the response's login session id. That id is separate from the
	 * sessionId field this client keeps for its own calls.
	 */
	public String loginUser(AdministrationPerson person, String[] loginParameters) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("LOGINUSER");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		rsr.setParameters(loginParameters);

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}

		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getLoginSessionId();
		} else {
			return null;
		}
	}

	/**
	 * Identical to loginUser except for the function code LOGINUSERNOPASSWORD.
	 */
	public String loginUserUnsecure(AdministrationPerson person, String[] loginParameters) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);

		rsr.setFunction("LOGINUSERNOPASSWORD");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		rsr.setParameters(loginParameters);

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}

		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getLoginSessionId();
		} else {
			return null;
		}
	}
	
	/**
	 * Either person or login session id may be null; the overloads above choose which one
	 * identifies the session to end.
	 */
	public boolean logoutUser(AdministrationPerson person, String SessionId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("LOGOUTUSER");	
		rsr.setPerson(person);
		rsr.setLoginSessionId(SessionId);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}
	}  
	
	/**
	 * Sends GETUSERREPORTS and returns the report array on SUCCESS, otherwise null.
	 */
	public AdministrationReport[] listReportsForUser(AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GETUSERREPORTS");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getReports();
		} else {
			return null;
		}	
	}
	
	/**
	 * Sends GETALLUSERREPORTS. This is also the list that listAllReportsFromRegex filters.
	 */
	public AdministrationReport[] listAllReportsForUser(AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		rs = null;
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GETALLUSERREPORTS");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getReports();
		} else {
			return null;
		}
	}

	/**
	 * Sends GETUSERREPORT for one report id and returns the first element of the reply's report
	 * array. It returns null when that array is empty or the status is not SUCCESS.
	 */
	public AdministrationReport getReportForUser(AdministrationPerson person, Integer reportId) {
		rsr = new AdministrationServiceRequest();
		rs = null;

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);

		rsr.setFunction("GETUSERREPORT");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		rsr.setReportId(reportId);

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}

		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getReports().length > 0 ? rs.getReports()[0] : null;
		} else {
			return null;
		}
	}
	
	/**
	 * Sends GETREPORTSWITHCOMMENTS; returns the report array on SUCCESS, otherwise null.
	 */
	public AdministrationReport[] listAllReportsWithComments(AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		rs = null;
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GETREPORTSWITHCOMMENTS");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getReports();
		} else {
			return null;
		}
	}

	/**
	 * Filters the result of listAllReportsForUser locally. A report is kept when its name or
	 * description contains a case-insensitive match. For example, regex "sales" keeps a report
	 * named "Q3 Sales Summary" because find() matches a substring. regex must be non-null, and an
	 * invalid pattern throws PatternSyntaxException. A failed or non-success call yields an empty
	 * array, not null.
	 */
	public AdministrationReport[] listAllReportsFromRegex(String regex, AdministrationPerson p) {
		ArrayList<AdministrationReport> searchResults = new ArrayList<AdministrationReport>();
		
		// A zero-length pattern skips the service call entirely and falls through to the empty
		// result.
		if (regex.length() > 0) {
			Pattern pattern = Pattern.compile(regex, Pattern.CASE_INSENSITIVE);
			AdministrationReport[] reports = listAllReportsForUser(p);
			if (reports != null && reports.length > 0) {			
				for (int i = 0; i < reports.length; i++) {
					
					// Name and description are null-checked separately, so a report whose name is
					// null but whose description matches is still returned.
					if ((reports[i].getReportName() != null && pattern.matcher(reports[i].getReportName()).find()) || 
							(reports[i].getReportDescription() != null && pattern.matcher(reports[i].getReportDescription()).find())) {
						searchResults.add(reports[i]);
					}
				}
			}	
		}
		
		// The array is sized to the number of matches, so the result is never null.
		AdministrationReport[] searchArray = new AdministrationReport[searchResults.size()];
		searchResults.toArray(searchArray);
		
		return searchArray;
	}

	/**
	 * Tabs without reports and with no tab id.
	 */
	public AdministrationReportGroup[] listAllTabsForUser(AdministrationPerson person) {
		return listAllTabsForUser(person, false);
	}
	
	/**
	 * Passes a null tab id.
	 */
	public AdministrationReportGroup[] listAllTabsForUser(AdministrationPerson person, boolean loadReports) {
		return listAllTabsForUser(person, loadReports, null);
	}

	/**
	 * loadReports chooses the function code, GETUSERTABSWITHREPORTS or GETUSERTABS. tabId is sent
	 * as the dashboard tab id and may be null.
	 */
	public AdministrationReportGroup[] listAllTabsForUser(AdministrationPerson person, boolean loadReports,
			Integer tabId) {
		rsr = new AdministrationServiceRequest();
		rs = null;
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setDashboardTabId(tabId);
		
		if (loadReports) {
			rsr.setFunction("GETUSERTABSWITHREPORTS");
		} else {
			rsr.setFunction("GETUSERTABS");
		}

		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getReportGroups();
		} else {
			return null;
		}			
	}
	
	/**
	 * Sends GETUSERPARENTREPORTGROUPS with the tab id, person and org reference; returns the
	 * parent report groups on SUCCESS.
	 */
	public ParentReportGroup[] listParentsTabsWithSubTabsForUser(AdministrationPerson person, boolean loadReports, Integer tabId) {
		rsr = new AdministrationServiceRequest();
		rs = null;
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("GETUSERPARENTREPORTGROUPS");
		
		rsr.setDashboardTabId(tabId);
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getParentReportGroups();
		} else {
			return null;
		}			
	}
	
	/**
	 * Uses the same function code as listAllTabsForUserFromParent, but sets no tab id and reads
	 * the plural parent dashboards from the response.
	 */
	public ParentDashboard[] listAllParentTabs(AdministrationPerson person, boolean loadReports) {
		rsr = new AdministrationServiceRequest();
		rs = null;
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("TABSFROMPARENTGROUPID");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getParentDashboards();
		} else {
			return null;
		}					
	}
	
	/**
	 * Sends the tab id with TABSFROMPARENTGROUPID and returns the single parent dashboard from the
	 * response.
	 */
	public ParentDashboard listAllTabsForUserFromParent(AdministrationPerson person, boolean loadReports, Integer tabId) {
		rsr = new AdministrationServiceRequest();
		rs = null;
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setDashboardTabId(tabId);
		
		rsr.setFunction("TABSFROMPARENTGROUPID");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getParentDashboard();
		} else {
			return null;
		}					
	}	
	
	/**
	 * Sends GETFAVOURITES with the org reference; returns the reports on SUCCESS.
	 */
	public AdministrationReport[] listUserFavourites(AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		rs = null;
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GETFAVOURITES");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getReports();
		} else {
			return null;
		}	
	}
	
	/**
	 * Sends ADDTOFAVOURITES with the org reference. Unlike addToFavourites, it does not copy the
	 * report id into the request's own report id field.
	 */
	public boolean addToUserFavourites(AdministrationPerson person, AdministrationReport report) {
		rsr = new AdministrationServiceRequest();
		rs = null;
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("ADDTOFAVOURITES");
		rsr.setPerson(person);
		rsr.setReport(report);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Sends GETINBOX; the inbox comes back as a report array.
	 */
	public AdministrationReport[] listUserInbox(AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		rs = null;
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GETINBOX");
		rsr.setPerson(person);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getReports();
		} else {
			return null;
		}					
	}
	
	/**
	 * Sends CREATEGROUP with the group and org reference.
	 */
	public boolean createGroup(AdministrationGroup group) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("CREATEGROUP");		
		rsr.setGroup(group);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Returns the group from the response without checking the status code. It returns null only
	 * when the call throws or the response holds no group.
	 */
	public AdministrationGroup getGroup(AdministrationGroup group) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GETGROUP");		
		rsr.setGroup(group);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		return rs.getGroup();
	}
	
	/**
	 * Sends DELETEGROUP with the group and org reference.
	 */
	public boolean deleteGroup(AdministrationGroup group) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("DELETEGROUP");		
		rsr.setGroup(group);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Sends MODIFYGROUP with the group and org reference.
	 */
	public boolean modifyGroup(AdministrationGroup group) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("MODIFYGROUP");		
		rsr.setGroup(group);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Sends LISTGROUPS with no person or group; returns the groups on SUCCESS.
	 */
	public AdministrationGroup[] listGroups() {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("LISTGROUPS");		
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getGroups();
		} else {
			return null;
		}	
	}
	
	/**
	 * Sends no org reference. rs is not reset here, so after a call that throws, getRs still
	 * returns the previous response.
	 */
	public AdministrationRole[] listRoles() {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("LISTROLES");		
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getRoles();
		} else {
			return null;
		}	
	}
	
	/**
	 * include=true sends INCLUDEUSERINGROUP and include=false sends EXCLUDEUSERFROMGROUP. The
	 * request is a local variable, so getRsr keeps returning the previous operation's request
	 * while getRs reflects this one.
	 */
	public boolean addUserToGroup(AdministrationPerson person, AdministrationGroup group, boolean include) {
		AdministrationServiceRequest req = new AdministrationServiceRequest();
		
		req.setLoginId(this.username);
		req.setPassword(this.password);
		req.setOrgId(this.PRIMARYORG);
		req.setFunction(include? "INCLUDEUSERINGROUP" : "EXCLUDEUSERFROMGROUP");
		req.setOrgRef(this.clientReferenceId);
		req.setPerson(person);
		req.setGroup(group);

		try {
			rs = doWebServicesRequest(req);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Sends DELUSERFROMGROUP, a separate function code from the exclusion that addUserToGroup
	 * sends with include=false.
	 */
	public boolean removeUserFromGroup(AdministrationPerson person, AdministrationGroup group) {
		AdministrationServiceRequest req = new AdministrationServiceRequest();
		
		req.setLoginId(this.username);
		req.setPassword(this.password);
		req.setOrgId(this.PRIMARYORG);

		req.setFunction("DELUSERFROMGROUP");

		req.setOrgRef(this.clientReferenceId);
		req.setPerson(person);
		req.setGroup(group);

		try {
			rs = doWebServicesRequest(req);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Sends LISTCLIENTS. The client operations send no org reference.
	 */
	public AdministrationClientOrg[] listClients() {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("LISTCLIENTS");		
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getClients();
		} else {
			return null;
		}	
	}
	
	/**
	 * Returns the client only on SUCCESS, unlike getGroup.
	 */
	public AdministrationClientOrg getClient(AdministrationClientOrg client) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("GETCLIENT");		
		
		rsr.setClient(client);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getClient();
		} else {
			return null;
		}	
	}

	/**
	 * Sends CREATECLIENT with the client object.
	 */
	public boolean createClient(AdministrationClientOrg client) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("CREATECLIENT");		
		rsr.setClient(client);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Sends DELETECLIENT with the client object.
	 */
	public boolean deleteClient(AdministrationClientOrg client) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("DELETECLIENT");		
		rsr.setClient(client);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Sends UPDATECLIENT with the client object.
	 */
	public boolean updateClient(AdministrationClientOrg client) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("UPDATECLIENT");		
		rsr.setClient(client);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Overloaded by argument type: given a client, it returns the people with access to it
	 * (LISTUSERSATCLIENT).
	 */
	public AdministrationPerson[] getUserAccess(AdministrationClientOrg client) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("LISTUSERSATCLIENT");		
		rsr.setClient(client);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getPeople();
		} else {
			return null;
		}	
	}
	
	/**
	 * Given a person, it returns the clients that person can access (GETUSERACCESS).
	 */
	public AdministrationClientOrg[] getUserAccess(AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("GETUSERACCESS");		
		rsr.setPerson(person);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return rs.getClients();
		} else {
			return null;
		}	
	}

	/**
	 * Sends ADDUSERACCESS with both person and client set.
	 */
	public boolean addUserAccess(AdministrationPerson person, AdministrationClientOrg client) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("ADDUSERACCESS");		
		rsr.setPerson(person);
		rsr.setClient(client);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}

	/**
	 * Sends REMOVEUSERACCESS with both person and client set.
	 */
	public boolean removeUserAccess(AdministrationPerson person, AdministrationClientOrg client) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("REMOVEUSERACCESS");		
		rsr.setPerson(person);
		rsr.setClient(client);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}
	
	/**
	 * Sends LOADBIRTREPORT with the report and org reference.
	 */
	public boolean addBirtReport(AdministrationReport birtReport) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("LOADBIRTREPORT");		
		
		rsr.setReport(birtReport);
		rsr.setOrgRef(this.clientReferenceId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}

	/**
	 * A null id sets no parameters at all. Otherwise the id travels as its decimal string, so 42
	 * becomes ["42"]. The same optional-id pattern recurs in the cache methods below.
	 */
	public boolean flushGeometry(Integer ViewId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GEOMETRYFLUSH");		
		
		if (ViewId != null) {
			rsr.setParameters(new String[]{ViewId.toString()});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}

	/**
	 * A null pack id returns false before any request is built, so ErrorCode and the last request
	 * and response stay as they were.
	 */
	public boolean delGeopack(String packId) {
		if (packId == null) {
			return false;
		}
			
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("DELGEOPACK");		
		
		if (packId != null) {
			rsr.setParameters(new String[]{packId});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Sizes the parameter array to the list and fills it with toArray, so ["A","B"] gives two
	 * parameters. A null list sends no parameters, and an empty list sends an empty array.
	 */
	public boolean reloadCodes(ArrayList<String> codes) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("RELOADCODES");		
		
		if (codes != null) {
			rsr.setParameters(new String[codes.size()]);	
			codes.toArray(rsr.getParameters());
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Same optional-id pattern as flushGeometry, with function REMOVEVIEW.
	 */
	public boolean removeViewFromCache(Integer ViewId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("REMOVEVIEW");		
		
		if (ViewId != null) {
			rsr.setParameters(new String[]{ViewId.toString()});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Same optional-id pattern, with function REMOVEDOCUMENT.
	 */
	public boolean removeDocumentFromCache(Integer documentId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("REMOVEDOCUMENT");		
		
		if (documentId != null) {
			rsr.setParameters(new String[]{documentId.toString()});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Same optional-id pattern, with function REMOVECONTENTMANAGEMENT.
	 */
	public boolean removeContentManagementFromCache(Integer contentId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("REMOVECONTENTMANAGEMENT");		
		
		if (contentId != null) {
			rsr.setParameters(new String[]{contentId.toString()});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Same optional-id pattern, with function FLUSHREPORT.
	 */
	public boolean removeReportFromCache(Integer ReportId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("FLUSHREPORT");		
		
		if (ReportId != null) {
			rsr.setParameters(new String[]{ReportId.toString()});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Same optional-id pattern, with function FLUSHGROUP.
	 */
	public boolean removeGroupFromCache(Integer groupId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("FLUSHGROUP");		
		
		if (groupId != null) {
			rsr.setParameters(new String[]{groupId.toString()});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			// Autoboxing gives the same Integer value that the other methods build with new
			// Integer.
			ErrorCode = e.getErrorCode();
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Same optional-id pattern, with function FLUSHPERSON.
	 */
	public boolean removePersonFromCache(Integer personId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("FLUSHPERSON");		
		
		if (personId != null) {
			rsr.setParameters(new String[]{personId.toString()});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Same optional-id pattern, with function FLUSHTEXTENTITY.
	 */
	public boolean removeTextEntityFromCache(Integer textId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("FLUSHTEXTENTITY");		
		
		if (textId != null) {
			rsr.setParameters(new String[]{textId.toString()});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Same optional-id pattern, with function FLUSHTAB.
	 */
	public boolean removeDashboardFromCache(Integer tabId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("FLUSHTAB");		
		
		if (tabId != null) {
			rsr.setParameters(new String[]{tabId.toString()});	
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * Sends RELOADLICENCE with no parameters or person.
	 */
	public boolean reloadLicence() {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("RELOADLICENCE");		
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}

	/**
	 * The source id, if given, is sent as its decimal string.
	 */
	public boolean closeConnectionPool(Integer sourceId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("CLOSECONNECTIONPOOL");		
		
		if (sourceId != null) {
			rsr.setParameters(new String[]{sourceId.toString()});
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}					
	}
	
	/**
	 * The filter id, if given, is sent as its decimal string.
	 */
	public boolean flushCachedFilterCache(Integer filterId) {
		rsr = new AdministrationServiceRequest();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("FLUSHCACHEDFILTERCACHE");		
		
		if (filterId != null) {
			rsr.setParameters(new String[]{filterId.toString()});
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}		
	}
	
	/**
	 * Delegates with no container session id, which is still sent as a one-element array holding
	 * null.
	 */
	public boolean logoutUserByUserName(String UserName) {
		return logoutUserByUserName(UserName, null);
	}
	
	/**
	 * Sends LOGOUTBYUSERID with the container session id as the only parameter, which may be null.
	 * A person identified by that IpId is added only when UserIp is non-null.
	 */
	public boolean logoutUserByUserIp(Integer UserIp, String ContainerSessionId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("LOGOUTBYUSERID");		
		
		rsr.setParameters(new String[]{ContainerSessionId});
		
		if (UserIp != null) {
			AdministrationPerson p = new AdministrationPerson();
			p.setIpId(UserIp);
			
			rsr.setPerson(p);
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}	
	}

	/**
	 * Same request with a second parameter "SUPPRESS_ERRORS", for example
	 * ["abc","SUPPRESS_ERRORS"]. The reply is still judged by its status code.
	 */
	public boolean logoutUserByUserIpWithErrorsSuppressed(Integer userIp, String containerSessionId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);

		rsr.setFunction("LOGOUTBYUSERID");

		rsr.setParameters(new String[]{containerSessionId, "SUPPRESS_ERRORS"});

		if (userIp != null) {
			AdministrationPerson p = new AdministrationPerson();
			p.setIpId(userIp);

			rsr.setPerson(p);
		}

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}

		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Same function as the IpId variant, but the person is identified by user id.
	 */
	public boolean logoutUserByUserName(String UserName, String ContainerSessionId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("LOGOUTBYUSERID");		
		
		rsr.setParameters(new String[]{ContainerSessionId});
		
		if (UserName != null) {
			AdministrationPerson p = new AdministrationPerson();
			p.setUserId(UserName);
			
			rsr.setPerson(p);
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Username variant carrying the extra "SUPPRESS_ERRORS" parameter.
	 */
	public boolean logoutUserByUserNameWithErrorsSuppressed(String userName, String containerSessionId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);

		rsr.setFunction("LOGOUTBYUSERID");

		rsr.setParameters(new String[]{containerSessionId, "SUPPRESS_ERRORS"});

		if (userName != null) {
			AdministrationPerson p = new AdministrationPerson();
			p.setUserId(userName);

			rsr.setPerson(p);
		}

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}

		if ("SUCCESS".equals(rs.getStatusCode())) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Builds a skeleton report and person from the two ids and delegates.
	 */
	public boolean isReportFavourite(Integer reportId, String loginId) {
		AdministrationReport report = new AdministrationReport();
		report.setReportId(reportId);
		
		AdministrationPerson person = new AdministrationPerson();
		person.setUserId(loginId);
		
		return isReportFavourite(report, person);
	}
	
	/**
	 * The answer is the status: SUCCESS means true, and every other outcome, including a call that
	 * throws, gives false. report must be non-null because its id is read. A non-null id is also
	 * copied into the request's report id.
	 */
	public boolean isReportFavourite(AdministrationReport report, AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("ISREPORTFAVOURITE");		
		
		rsr.setPerson(person);
		rsr.setReport(report);
		
		if (report.getReportId() != null) {
			rsr.setReportId(report.getReportId());
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {		
			return true;
		} else {		
			return false;
		}
	}
	
	/**
	 * Builds a skeleton report and person from the ids and delegates.
	 */
	public boolean deleteFavourite(Integer reportId, String loginId) {
		AdministrationReport report = new AdministrationReport();
		report.setReportId(reportId);
		
		AdministrationPerson person = new AdministrationPerson();
		person.setUserId(loginId);
		
		return deleteFavourite(report, person);
	}
	
	/**
	 * Sends REMOVEFAVOURITE, copying the report id the same way as isReportFavourite.
	 */
	public boolean deleteFavourite(AdministrationReport report, AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("REMOVEFAVOURITE");		
		
		rsr.setPerson(person);
		rsr.setReport(report);

		if (report.getReportId() != null) {
			rsr.setReportId(report.getReportId());
		}
	
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {		
			return true;
		} else {		
			return false;
		}
	}
	
	/**
	 * Builds a skeleton report and person from the ids and delegates.
	 */
	public boolean addToFavourites(Integer reportId, String loginId) {
		AdministrationReport report = new AdministrationReport();
		report.setReportId(reportId);
		
		AdministrationPerson person = new AdministrationPerson();
		person.setUserId(loginId);
		
		return addToFavourites(report, person);
	}
	
	/**
	 * Same function code as addToUserFavourites, but with no org reference and with the report id
	 * copied into the request.
	 */
	public boolean addToFavourites(AdministrationReport report, AdministrationPerson person) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("ADDTOFAVOURITES");		
		
		rsr.setPerson(person);
		rsr.setReport(report);
		
		if (report.getReportId() != null) {
			rsr.setReportId(report.getReportId());
		}
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {			
			return true;
		} else {		
			return false;
		}		
	}
	
	/**
	 * Sends SAVEPERSONFAVOURITE carrying the whole PersonFavourite object instead of a separate
	 * person and report.
	 */
	public boolean addPersonFavourite(PersonFavourite pf) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("SAVEPERSONFAVOURITE");		
		
		rsr.setFavourite(pf);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {			
			return true;
		} else {		
			return false;
		}		
	}
	
	/**
	 * Sends REMOVEPERSONFAVOURITE with the PersonFavourite object.
	 */
	public boolean removePersonFavourite(PersonFavourite pf) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("REMOVEPERSONFAVOURITE");
		
		rsr.setFavourite(pf);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {			
			return true;
		} else {		
			return false;
		}		
	}
	
	/**
	 * Wraps the id in a one-element array and returns the first attachment. It returns null when
	 * the call fails or returns no attachments.
	 */
	public ReportBinaryObject retrieveAvatar(String id) {
		String[] textId = new String[1];
		textId[0] = id;
		ReportBinaryObject[] avatars = retrieveAvatars(textId);
		
		if (avatars != null && avatars.length != 0) {
			return avatars[0];
		} else {
			return null;
		}
	}
	
	/**
	 * Integer form; converted to text by retrieveAvatars(Integer[]).
	 */
	public ReportBinaryObject retrieveAvatar(Integer id) {
		Integer[] textId = new Integer[1];
		textId[0] = id;
		ReportBinaryObject[] avatars = retrieveAvatars(textId);
		
		if (avatars != null && avatars.length != 0) {
			return avatars[0];
		} else {
			return null;
		}
	}
	
	/**
	 * Converts each id with toString, so {7, 12} becomes {"7","12"}. ids and each of its elements
	 * must be non-null.
	 */
	public ReportBinaryObject[] retrieveAvatars(Integer[] ids) {
		String[] textIds = new String[ids.length];
		
		for (int y = 0; y < ids.length; y++) {
			textIds[y] = ids[y].toString();
		}
		
		return retrieveAvatars(textIds);
	}
	
	/**
	 * Sends GETAVATARS with the ids as parameters; returns the response's binary attachments on
	 * SUCCESS.
	 */
	public ReportBinaryObject[] retrieveAvatars(String[] ids) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("GETAVATARS");		
		
		rsr.setParameters(ids);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {			
			return rs.getBinaryAttachments();
		} else {		
			return null;
		}	
	}
	
	/**
	 * Sends a null retrospectiveDays.
	 */
	public PersonFavourite[] listPersonFavourites(PersonFavourite pf) {
		return listPersonFavourites(pf, null);
	}
	
	/**
	 * Sends LISTPERSONFAVOURITES with the favourite as filter, the org reference and
	 * retrospectiveDays passed through unchanged.
	 */
	public PersonFavourite[] listPersonFavourites(PersonFavourite pf, Integer retrospectiveDays) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("LISTPERSONFAVOURITES");		
		
		rsr.setRetrospectiveDays(retrospectiveDays);
		rsr.setOrgRef(this.clientReferenceId);
		rsr.setFavourite(pf);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return null;
		}
		
		if ("SUCCESS".equals(rs.getStatusCode())) {			
			return rs.getPersonfavourites();
		} else {		
			return null;
		}	
	}
	
	/**
	 * Sends only the org id, function APPROVEREPORT and the report id, with no login or password.
	 * Success is judged by an error code of 0 rather than by the status code.
	 */
	public boolean approveReport(Integer reportId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("APPROVEREPORT");		
		
		rsr.setReportId(reportId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return(rs.getErrorCode().intValue() == 0);
	}
	
	/**
	 * Same shape as approveReport, with function REJECTREPORT.
	 */
	public boolean rejectReport(Integer reportId) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("REJECTREPORT");		
		
		rsr.setReportId(reportId);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return(rs.getErrorCode().intValue() == 0);
	}
	
	/**
	 * Bypasses doWebServicesRequest. It picks the same internal or external target, then calls a
	 * dedicated addColumnToViews method with the credentials as arguments, so no session id is
	 * attached. A WebserviceException keeps its own code; any other exception is recorded as -2.
	 * Session id, messages and error code are copied only after a successful call.
	 */
	public boolean addColumnToViews(Integer sourceId, String tableName, String columnName, String fieldCategoryName) {
		try {	
			AdministrationServiceInterface asi = null;
			if (internal) {
				asi = getAdministrationService();
			}
			else {
				AdministrationServiceServiceLocator locator = new AdministrationServiceServiceLocator();
				// Endpoint is built exactly as in doWebServicesRequest.
				URL endpoint = new URL((secure ? "https://" : "http://") + webServicesHost + ":" + port + serviceURL);
				asi = locator.getAdministrationService(endpoint);
			}
			rs = asi.addColumnToViews(username, password, sourceId, tableName, columnName, fieldCategoryName);
		}
		catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		catch (Exception e) {
			System.out.println("Web service call failed: " + e);
			e.printStackTrace();
			ErrorCode = new Integer(-2);
			return false;
		}	
		sessionId = rs.getSessionId();
		messages = rs.getMessages();
		ErrorCode = rs.getErrorCode();
		
		return "SUCCESS".equals(rs.getStatusCode());
	}
		
	/**
	 * Same as the Integer overload, but the data source is given by name instead of id.
	 */
	public boolean addColumnToViews(String dataSourceName, String tableName, String columnName, String fieldCategoryName) {
		try {	
			AdministrationServiceInterface asi = null;
			if (internal) {
				asi = getAdministrationService();
			}
			else {
				AdministrationServiceServiceLocator locator = new AdministrationServiceServiceLocator();
				URL endpoint = new URL((secure ? "https://" : "http://") + webServicesHost + ":" + port + serviceURL);
				asi = locator.getAdministrationService(endpoint);
			}
			rs = asi.addColumnToViews(username, password, dataSourceName, tableName, columnName, fieldCategoryName);
		}
		catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		catch (Exception e) {
			System.out.println("Web service call failed: " + e);
			e.printStackTrace();
			ErrorCode = new Integer(-2);
			return false;
		}	
		sessionId = rs.getSessionId();
		messages = rs.getMessages();
		ErrorCode = rs.getErrorCode();
		
		return "SUCCESS".equals(rs.getStatusCode());
	}

	/**
	 * Sends the Base64 text unchanged as the only parameter; no decoding or checking happens here.
	 */
	public boolean setAvatarImage(AdministrationPerson person, String base64EncodedImage) {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("SETAVATARIMAGE");		

		rsr.setPerson(person);
		String[] params = new String[1];
		params[0] = base64EncodedImage;
		rsr.setParameters(params);
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		
		return "SUCCESS".equals(rs.getStatusCode());	
	}


	
	/**
	 * Sends TEST and returns 0 when the service reports error code 0. A -2 code, whether thrown or
	 * returned, and a missing error code both become -1; any other code is returned unchanged. The
	 * catch branch returns the code without storing it in ErrorCode.
	 */
	public int testConnection() {
		rsr = new AdministrationServiceRequest();
		rs = new AdministrationServiceResponse();
		
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		
		rsr.setFunction("TEST");		
		
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			// A call failure from doWebServicesRequest is reported to constructors as -1.
			if (e.getErrorCode() == -2) {
				return -1;
			} else {		
				return e.getErrorCode();
			}	
		}
		
		// A reply with no error code is not treated as success.
		if (rs.getErrorCode() == null) {
			return -1;
		} else {
			// the remote side returned an error code
			if (rs.getErrorCode().intValue() == -2) {
				return -1;
			} else {		
				return rs.getErrorCode().intValue();
			}	
		}				
	}

	public String getServiceURL() {
		return serviceURL;
	}

	public int getPort() {
		return port;
	}

	public String getUsername() {
		return username;
	}

	public String getWebServicesHost() {
		return webServicesHost;
	}

	public String[] getMessages() {
		return messages;
	}

	/**
	 * Null until a call completes or a catch branch records a failure.
	 */
	public Integer getErrorCode() {
		return ErrorCode;
	}

	public void setErrorCode(Integer errorCode) {
		ErrorCode = errorCode;
	}

	public String getClientReferenceId() {
		return clientReferenceId;
	}

	/**
	 * Last request built by an operation; see rsr.
	 */
	public AdministrationServiceRequest getRsr() {
		return rsr;
	}

	/**
	 * Only changes what getRsr returns, because each operation builds its own request.
	 */
	public void setRsr(AdministrationServiceRequest rsr) {
		this.rsr = rsr;
	}

	public AdministrationServiceResponse getRs() {
		return rs;
	}

	/**
	 * Only changes what getRs returns until the next operation assigns rs.
	 */
	public void setRs(AdministrationServiceResponse rs) {
		this.rs = rs;
	}

	public void setClientReferenceId(String clientReferenceId) {
		this.clientReferenceId = clientReferenceId;
	}

	/**
	 * Creates the shared in-process service once and reuses it for every internal-mode client. The
	 * class is loaded by name with initialization, using this class's loader, or the system loader
	 * when this class reports none. It is built through its single-boolean constructor with true.
	 * Any reflection failure propagates as an Exception, which doWebServicesRequest reports as -2.
	 * The synchronized modifier keeps two threads from creating two instances.
	 */
	private static synchronized AdministrationServiceInterface getAdministrationService() throws Exception{
		if (AdministrationServiceClient.administrationService == null) {
			ClassLoader cl = AdministrationServiceClient.class.getClassLoader();
			if (cl == null) {
				cl = ClassLoader.getSystemClassLoader();
			}
			Class clazz = Class.forName("com.brinorix.mi.web.service.AdministrationService", true, cl); 
			AdministrationServiceClient.administrationService = (AdministrationServiceInterface) clazz.getConstructor(new Class[] {boolean.class} ).newInstance(new Object[] {true});
		}
		return AdministrationServiceClient.administrationService;
	}

	public String getSessionId() {
		return this.sessionId;
	}

	/**
	 * Fixed text; no service call is made.
	 */
	public static final String getClientRelease() {
		return "8.0";
	}

	public static final String getClientBuild() {
		return "20211222";
	}
	/**
	 * Sends BINARYCACHEFLUSH with no parameters.
	 */
	public boolean flushBinaryClassLoaderCache() {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("BINARYCACHEFLUSH");
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		return "SUCCESS".equals(rs.getStatusCode());
	}
	/**
	 * Returns nothing, so the outcome is visible only through getErrorCode or getRs. The content
	 * id, if given, is sent as its decimal string.
	 */
	public void refreshAccessLevelList(Integer contentId) {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("REFRESHACLL");
		if (contentId != null) {
			rsr.setParameters(new String[] {contentId.toString()});
		}
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
		}
	}
	/**
	 * Returns nothing. The content key, if non-null, is the single parameter.
	 */
	public void removeAccessLevelFromCache(String contentKey) {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("ACCESSCACHEFLUSH");
		if (contentKey != null) {
			rsr.setParameters(new String[] {contentKey});
		}
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
		}
	}
	/**
	 * Schedule methods let call failures propagate from doWebServicesRequest. They throw a
	 * WebserviceException carrying the server's error code when the status is exactly "FAILURE";
	 * any other status, including null, is treated as success.
	 */
	public AdministrationSchedule[] listAllSchedules() throws WebserviceException {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);		
		rsr.setFunction("LISTSCHEDULES");
		rs = doWebServicesRequest(rsr);
		if ("FAILURE".equals(rs.getStatusCode()))
			throw new WebserviceException(rs.getErrorCode());
		else
			return rs.getSchedules();
	}
	/**
	 * The schedule id travels as the single parameter.
	 */
	public AdministrationSchedule loadSchedule(String scheduleUUID) throws WebserviceException {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);		
		rsr.setFunction("LOADSCHEDULE");
		rsr.setParameters(new String[] {scheduleUUID});
		rs = doWebServicesRequest(rsr);
		if ("FAILURE".equals(rs.getStatusCode()))
			throw new WebserviceException(rs.getErrorCode());
		else
			return rs.getSchedule();
	}
	/**
	 * Returns the schedule as the service sends it back after saving.
	 */
	public AdministrationSchedule saveSchedule(AdministrationSchedule schedule) throws WebserviceException {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);		
		rsr.setFunction("SAVESCHEDULE");
		rsr.setSchedule(schedule);
		rs = doWebServicesRequest(rsr);
		if ("FAILURE".equals(rs.getStatusCode()))
			throw new WebserviceException(rs.getErrorCode());
		else
			return rs.getSchedule();
	}
	/**
	 * Returns nothing; completion without an exception means the status was not "FAILURE".
	 */
	public void deleteSchedule(String scheduleUUID) throws WebserviceException {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);		
		rsr.setFunction("DELETESCHEDULE");
		rsr.setParameters(new String[] {scheduleUUID});
		rs = doWebServicesRequest(rsr);
		if ("FAILURE".equals(rs.getStatusCode()))
			throw new WebserviceException(rs.getErrorCode());		
	}
	/**
	 * Returns the schedule from the reply after the run request.
	 */
	public AdministrationSchedule runScheduleNow(String scheduleUUID) throws WebserviceException {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);		
		rsr.setFunction("RUNSCHEDULENOW");
		rsr.setParameters(new String[] {scheduleUUID});
		rs = doWebServicesRequest(rsr);
		if ("FAILURE".equals(rs.getStatusCode()))
			throw new WebserviceException(rs.getErrorCode());
		return rs.getSchedule();
	}
	/**
	 * Returns the schedule from the reply after pausing.
	 */
	public AdministrationSchedule pauseSchedule(String scheduleUUID) throws WebserviceException {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);		
		rsr.setFunction("PAUSESCHEDULE");
		rsr.setParameters(new String[] {scheduleUUID});
		rs = doWebServicesRequest(rsr);
		if ("FAILURE".equals(rs.getStatusCode()))
			throw new WebserviceException(rs.getErrorCode());
		return rs.getSchedule();
	}
	/**
	 * Returns the schedule from the reply after resuming.
	 */
	public AdministrationSchedule resumeSchedule(String scheduleUUID) throws WebserviceException {
		rsr = new AdministrationServiceRequest();
		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);		
		rsr.setFunction("RESUMESCHEDULE");
		rsr.setParameters(new String[] {scheduleUUID});
		rs = doWebServicesRequest(rsr);
		if ("FAILURE".equals(rs.getStatusCode()))
			throw new WebserviceException(rs.getErrorCode());		
		return rs.getSchedule();
	}

	/**
	 * The function map is attached only when enabling. Both directions send the single parameter
	 * "false".
	 */
	public boolean updateAdminMode(Map<String, String> functions, boolean enableAdminMode) {
		rsr = new AdministrationServiceRequest();

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		if (enableAdminMode) {
			rsr.setFunction("ENABLEADMINMODE");
			rsr.setRoleFunctionList(functions);
		} else {
			rsr.setFunction("DISABLEADMINMODE");
		}
		rsr.setParameters(new String[] {"false"});
		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		return "SUCCESS".equals(rs.getStatusCode());
	}

	/**
	 * Sends the whole command array in one CACHE_COMMANDS request.
	 */
	public boolean performCacheCommands(AdministrationCacheCommand[] commands) {
		rsr = new AdministrationServiceRequest();

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("CACHE_COMMANDS");
		rsr.setCacheCommands(commands);

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = new Integer(e.getErrorCode());
			return false;
		}
		return "SUCCESS".equals(rs.getStatusCode());
	}

	/**
	 * removalInfo is sent as Java-serialized bytes in the request's binary data, and a null value
	 * sends the request with no binary data. If serialization fails, the method returns false
	 * without calling the service or changing ErrorCode.
	 */
	public boolean removeFromRESTUserCache(RESTUserCacheRemovalInfo removalInfo) {
		rsr = new AdministrationServiceRequest();

		rsr.setLoginId(this.username);
		rsr.setPassword(this.password);
		rsr.setOrgId(this.PRIMARYORG);
		rsr.setFunction("REST_USER_CACHE_REMOVAL");

		if (removalInfo != null) {
			try {
				rsr.setBinaryData(serialize(removalInfo));
			} catch (IOException e) {
				return false;
			}
		}

		try {
			rs = doWebServicesRequest(rsr);
		} catch (WebserviceException e) {
			e.printStackTrace();
			ErrorCode = e.getErrorCode();
			return false;
		}

		return "SUCCESS".equals(rs.getStatusCode());
	}

	/**
	 * Standard Java object serialization into memory. flush is needed before toByteArray because
	 * ObjectOutputStream buffers data internally, and without it the bytes could be incomplete.
	 * The object and everything it references must be Serializable; otherwise writeObject throws
	 * NotSerializableException, which is an IOException.
	 */
	public byte[] serialize(Serializable obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);
		oos.flush();
		return bos.toByteArray();
	}
}
