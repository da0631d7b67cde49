/*
 * Carries a numeric error code alongside the usual message and cause, so callers can branch on an
 * int instead of parsing text. The public constants define the code space: negative values and
 * zero sit at the bottom, and the rest fall into a contiguous run from 1 to 67 plus separate
 * validation ranges at 101–110, 201–203 and 417–425. The static getErrorString turns a code into a
 * text label, and the instance getErrorString applies it to the code this exception was built
 * with. VersionServiceClient reports failures by passing a code from run through getErrorString
 * into the message of this exception's (String, int) constructor.
 */
package com.brinorix.mi.web.service;

 public class WebserviceException extends Exception {
 
 	/**
 	 * Changing this value makes instances serialized under the old value fail to deserialize.
 	 */
 	private static final long serialVersionUID = -6686984475149949240L;
 	
 	/**
 	 * VersionServiceClient.run reports this code as CANNOT_CONNECT, so a client constructor never
 	 * throws with -2 even though doWebServicesRequest wraps every failure in UNKNOWN_ERROR.
 	 */
 	public static final int UNKNOWN_ERROR				= -2;
 	public static final int	CANNOT_CONNECT				= -1;
 	/**
 	 * Matches the success value that VersionServiceClient.run returns; its constructor throws only
 	 * when the result differs from this.
 	 */
 	public static final int NO_ERROR        			= 0;
 
 	/**
 	 * Values from 1 to 67 are consecutive. Every constant must stay distinct, because
 	 * getErrorString switches on them and duplicate case labels do not compile.
 	 */
 	public static final int USER_NOT_AUTHENTICATED    	= 1;
 	public static final int NO_WEBSERVICE_ACCESS      	= 2;
 	public static final int PERSON_REQUIRED           	= 3;      
 	public static final int COULD_NOT_CREATE_PERSON   	= 4;
 	public static final int COULD_NOT_RELOAD_LICENCE  	= 5;
 	public static final int LOGIN_ALREADY_IN_USE      	= 6;
 	public static final int COULD_NOT_DELETE_PERSON   	= 7;
 	public static final int COULD_NOT_FIND_PERSON     	= 8;
 	public static final int LICENCE_BREACH            	= 9; 
 	public static final int COULD_NOT_LOAD_REPORT_ACCESS= 10;
 	public static final int COULD_NOT_LOAD_REPORT_LIST  = 11;
 	public static final int COULD_NOT_FIND_GROUP        = 12;
 	public static final int GROUP_EXISTS                = 13;
    public static final int BIRT_OBJECT_NULL            = 14; 
 	public static final int BIRT_OBJECT_NO_DATA         = 15;
 	public static final int BIRT_SOURCE_MISSING         = 16;
 	public static final int BIRT_COULD_NOT_SAVE         = 17;
    public static final int BIRT_COULD_NOT_SAVE_BIRT_FILE = 18;
    public static final int COULD_NOT_UPDATE_PASSWORD	= 19;

	/**
	 * The same sequence continues here from 20, so a new code in this run takes the next free
	 * value after the highest one, USER_ALREADY_EXISTS at 67.
	 */
	public static final int	UNKNOWN_WEBSERVICE_FUNCTION = 20;
	public static final int	INVALID_CLIENT_REFERENCE	= 21;
	public static final int CLIENT_EXISTS				= 22;
	public static final int	COULD_NOT_FIND_REPORT		= 23;
	public static final int REPORT_IS_DRAFT				= 24;
	
	public static final int COULD_NOT_AUTHENTICATE_USER	= 25;
	public static final int UNSECURE_LOGON_NOT_ENABLED	= 26;
	public static final int ROLE_NOT_FOUND				= 27;
	public static final int	COULD_NOT_LOAD_FAVOURITES	= 28;
	public static final int RESPONSE_IS_TOO_LARGE		= 29;
	public static final int	SOURCE_NOT_FOUND			= 30;
	public static final int EMPTY_RECIPIENT_LIST		= 31;
	public static final int	BROADCAST_FAILED			= 32;
	public static final int FILTERVALUES_FAILED			= 33;
	public static final int CLIENT_ORGS_DISABLED		= 34;
	public static final int DASHBOARD_TAB_NOT_FOUND		= 35;
	public static final int	SCHEDULE_NULL				= 36;
	public static final int	UNKNOWN_STATUS_CODE			= 37;
	public static final int PASSWORD_REQUIREMENTS_NOT_MET= 38;
	public static final int LOGIN_MAXIMUM_ATTEMPTS		= 39;
	public static final int UNABLE_TO_EXPORT			= 40;
	public static final int	IMPORT_FILE_NOT_FOUND		= 41;
	public static final int IMPORT_VERSION_INCOMPATIBLE	= 42;
	public static final int IMPORT_IS_EMPTY				= 43;
	public static final int COULD_NOT_FIND_VIEW			= 44;
	public static final int COULD_NOT_FIND_SOURCE		= 45;
	public static final int COULD_NOT_FIND_CONTENT		= 46;
	public static final int PARAMETER_NOT_PASSED		= 47;
	public static final int EMAIL_ADDRESS_IN_USE		= 48;
	public static final int QUERY_WEBSERVICE_NOT_ENABLED= 49;
	public static final int PASSWORD_NOT_SET			= 50;
	public static final int USER_IS_INACTIVE			= 51;
	public static final int LINK_CLIENT_PRIMARY_DATASOURCE = 52;
	public static final int	COULD_NOT_LOAD_SOURCE		= 53;
	public static final int COULD_NOT_LOAD_CLIENT_SOURCE=54;
	public static final int COULD_NOT_SAVE_DATASOURCE	= 55;
	public static final int COULD_NOT_UPDATE_ACLL		= 56;
	public static final int	GROUPID_REQUIRED 			= 57;
	public static final int IMPORT_FILETYPE_INCOMPATIBLE= 58;
	public static final int TASK_DEFINITION_MISSING		= 59;
	public static final int VIEW_FIELD_MISSING			= 60;
	public static final int VIEW_NOT_EDITABLE			= 61;
	public static final int COLUMN_ALREADY_EXISTS		= 62;
	public static final int COULD_NOT_FIND_COLUMN		= 63;
	public static final int COULD_NOT_FIND_TABLE		= 64;
	public static final int COULD_NOT_MOBILE_ONBOARD	= 65;
	public static final int REPORT_USER_NO_REPORT_ACCESS	= 66;
	public static final int USER_ALREADY_EXISTS			= 67;

	/* Validation error codes
	*/
	public static final int VALIDATE_EMPTY_SOURCE_NAME		= 101;
	/**
	 * The validation range runs from 101 to 110, kept apart from the 1–67 run so the two cannot
	 * collide as either grows.
	 */
	public static final int VALIDATE_EMPTY_SOURCE_REGION	= 102;
	public static final int VALIDATE_EMPTY_SOURCE_TIMEZONE	= 103;
	public static final int VALIDATE_EMPTY_CONN_METHOD		= 104;
	public static final int VALIDATE_EMPTY_AUTH_TYPE		= 105;
	public static final int VALIDATE_EMPTY_DB_TYPE			= 106;	
	public static final int VALIDATE_INVALID_MIN_CONN		= 107;
	public static final int VALIDATE_INVALID_MAX_CONN		= 108;
	public static final int VALIDATE_INVALID_REFRESH_TIME	= 109;
	public static final int VALIDATE_INVALID_CONN_TIMEOUT	= 110;
	
	
	/**
	 * A separate validation range from 201 to 203.
	 */
	public static final int VALIDATE_INVALID_ACLL_ENTITY	= 201;
	public static final int VALIDATE_INVALID_CONTENT_ID		= 202;
	public static final int VALIDATE_INVALID_ACLL_ACTION	= 203;
	
	/**
	 * A further range starting at 417; the values between the ranges are unused by the code shown.
	 */
	public static final int VALIDATE_INVALID_SCHEDULE		= 417;
	public static final int VALIDATE_INVALID_SCHEDULE_TIMEZONE = 418;
	public static final int VALIDATE_INVALID_SCHEDULE_FREQ_TYPE	= 419;
	public static final int VALIDATE_INVALID_SCHEDULE_FREQ = 420;
	public static final int VALIDATE_INVALID_SCHEDULE_FREQ_UNIT= 421;
	public static final int VALIDATE_INVALID_SCHEDULE_TIME	= 422;
	public static final int CANNOT_DELETE_SCHEDULE_TYPE = 423;
	public static final int VALIDATE_INVALID_LICENCE_FILE   = 424;
	public static final int VALIDATE_INVALID_EMAIL_ADDRESS  = 425;

	
 	/**
 	 * Every constructor assigns this, and there is no setter, so the code is fixed once the
 	 * exception exists.
 	 */
 	private int errorCode = UNKNOWN_ERROR;
 	
 	/**
 	 * With no code given, the exception reports UNKNOWN_ERROR, the same as the field default.
 	 */
 	public WebserviceException() {
 		super();
 		this.errorCode = UNKNOWN_ERROR;
 	}
 
 	public WebserviceException(int errorCode) {
 		super();
 		this.errorCode = errorCode;
 	}
 
 	/**
 	 * VersionServiceClient uses this form, with a message such as "Webservices ErrorCode:
 	 * CANNOT_CONNECT" built from the code passed here.
 	 */
 	public WebserviceException(String message, int errorCode) {
 		super(message);
 		this.errorCode = errorCode;
 	}
 	
 	public WebserviceException(String message, Throwable cause, int errorCode) {
 		super(message, cause);
 		this.errorCode = errorCode;
 	}
 
 	/**
 	 * Exception(Throwable) sets the message to the cause's toString, or to null for a null cause.
 	 * doWebServicesRequest uses this with UNKNOWN_ERROR for every failure it catches.
 	 */
 	public WebserviceException(Throwable cause, int errorCode) {
 		super(cause);
 		this.errorCode = errorCode;
 	}
 	
 	public int getErrorCode() {
 		return this.errorCode;
 	}
 	
 	/**
 	 * Gives the label for this instance's own code; e.g. an exception built with CANNOT_CONNECT
 	 * returns "CANNOT_CONNECT".
 	 */
 	public String getErrorString() {
 		return WebserviceException.getErrorString(errorCode); 		
 	}
 	
 	/**
 	 * Maps a code to a fixed label through a switch. Lookup is by value, so the order of the cases
 	 * does not matter. A constant added above gets a label only once a case is added here.
 	 */
 	public static String getErrorString(int errorCode) {
 		// Starting from the empty string, together with the default branch, means the result is
 		// never null.
 		String errorStr = "";
 	    switch(errorCode) 
 	    {
 	    	// e.g. getErrorString(0) returns "NO_ERROR".
 	    	case WebserviceException.NO_ERROR:
 	    	{
 	    	  errorStr="NO_ERROR";
 	    	  break;
 	    	}
 
 	    	// Webservice error descriptions
 	    	case WebserviceException.UNKNOWN_ERROR:
 	    	{
 	    		errorStr="UNKNOWN_ERROR";
 	    		break;
 	    	}
 	    	case WebserviceException.CANNOT_CONNECT:
 	    	{
 	    		errorStr="CANNOT_CONNECT";
 	    		break;
 	    	}
 	    	// Most labels from here on repeat the constant name exactly; the access-level and
 	    	// content cases further down are the ones whose text differs.
 	    	case WebserviceException.USER_NOT_AUTHENTICATED:
 	    	{
 	    		errorStr="USER_NOT_AUTHENTICATED";
 	    		break;
 	    	}
 	    	case WebserviceException.NO_WEBSERVICE_ACCESS:
 	    	{
 	    		errorStr="NO_WEBSERVICE_ACCESS";
 	    		break;
 	    	}
 	    	case WebserviceException.PERSON_REQUIRED:
 	    	{
 	    		errorStr="PERSON_REQUIRED";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_CREATE_PERSON:
 	    	{
 	    		errorStr="COULD_NOT_CREATE_PERSON";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_RELOAD_LICENCE:
 	    	{
 	    		errorStr="COULD_NOT_RELOAD_LICENCE";
 	    		break;
 	    	}
 	    	case WebserviceException.LOGIN_ALREADY_IN_USE:
 	    	{
 	    		errorStr="LOGIN_ALREADY_IN_USE";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_DELETE_PERSON:
 	    	{
 	    		errorStr="COULD_NOT_DELETE_PERSON";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_FIND_PERSON:
 	    	{
 	    		errorStr="COULD_NOT_FIND_PERSON";
 	    		break;
 	    	}
 	    	case WebserviceException.LICENCE_BREACH:
 	    	{
 	    		errorStr="LICENCE_BREACH";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_LOAD_REPORT_ACCESS:
 	    	{
 	    		errorStr="COULD_NOT_LOAD_REPORT_ACCESS";
 	    		break;
 	    	}
 	    	// Code 66 is listed among the low codes; because matching is by value, where a case
 	    	// sits has no effect.
 	    	case WebserviceException.REPORT_USER_NO_REPORT_ACCESS:
 	    	{
 	    		errorStr="REPORT_USER_NO_REPORT_ACCESS";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_LOAD_REPORT_LIST:
 	    	{
 	    		errorStr="COULD_NOT_LOAD_REPORT_LIST";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_FIND_GROUP:
 	    	{
 	    		errorStr="COULD_NOT_FIND_GROUP";
 	    		break;
 	    	}
 	    	case WebserviceException.GROUP_EXISTS:
 	    	{
 	    		errorStr="GROUP_EXISTS";
 	    		break;
 	    	}
        case WebserviceException.BIRT_OBJECT_NULL:
 	    	{
 	    		errorStr="BIRT_OBJECT_NULL";
 	    		break;
 	    	}
 	    	case WebserviceException.BIRT_OBJECT_NO_DATA:
 	    	{
 	    		errorStr="BIRT_OBJECT_NO_DATA";
 	    		break;
 	    	}
 	    	case WebserviceException.BIRT_SOURCE_MISSING:
 			{
 			    errorStr="BIRT_SOURCE_MISSING";
 	    		break;
 	    	}
 	    	case WebserviceException.BIRT_COULD_NOT_SAVE:
 	    	{
 	    		errorStr="BIRT_COULD_NOT_SAVE";
 	    		break;
 	    	}

	    	// Code 44 sits between the report cases for the same reason; moving it would not
	    	// change any result.
	    	case WebserviceException.COULD_NOT_FIND_VIEW:
			{
		    	errorStr="COULD_NOT_FIND_VIEW";
				break;
			}
 	    	case WebserviceException.BIRT_COULD_NOT_SAVE_BIRT_FILE:
 	    	{
 	    		errorStr="BIRT_COULD_NOT_SAVE_BIRT_FILE";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_UPDATE_PASSWORD:
 	    	{
 	    		errorStr="COULD_NOT_UPDATE_PASSWORD";
 	    		break;
 	    	}
 	    	// UNKNOWN_STATUS_CODE (37) is a normal code with its own label, distinct from the
 	    	// empty string that the default branch returns for an unmapped value.
 	    	case WebserviceException.UNKNOWN_STATUS_CODE:
 	    	{
 	    		errorStr="UNKNOWN_STATUS_CODE";
 	    		break;
 	    	}
 	    	case WebserviceException.UNKNOWN_WEBSERVICE_FUNCTION:
 	    	{
 	    		errorStr="UNKNOWN_WEBSERVICE_FUNCTION";
 	    		break;
 	    	}
 	    	case WebserviceException.INVALID_CLIENT_REFERENCE:
 	    	{
 	    		errorStr="INVALID_CLIENT_REFERENCE";
 	    		break;
 	    	}
 	    	case WebserviceException.CLIENT_EXISTS:
 	    	{
 	    		errorStr="CLIENT_EXISTS";
 	    		break;
 	    	}
 	    	case WebserviceException.UNSECURE_LOGON_NOT_ENABLED:
 	    	{
 	    		errorStr="UNSECURE_LOGON_NOT_ENABLED";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_FIND_REPORT:
 	    	{
 	    		errorStr="COULD_NOT_FIND_REPORT";
 	    		break;
 	    	}
 	    	case WebserviceException.REPORT_IS_DRAFT:
 	    	{
 	    		errorStr="REPORT_IS_DRAFT";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_AUTHENTICATE_USER:
 	    	{
 	    		errorStr="COULD_NOT_AUTHENTICATE_USER";
 	    		break;
 	    	}
 	    	case WebserviceException.LOGIN_MAXIMUM_ATTEMPTS:
 	    	{
 	    		errorStr="LOGIN_MAXIMUM_ATTEMPTS";
 	    		break;
 	    	}
 	    	case WebserviceException.ROLE_NOT_FOUND:
 	    	{
 	    		errorStr="ROLE_NOT_FOUND";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_LOAD_FAVOURITES:
 	    	{
 	    		errorStr="COULD_NOT_LOAD_FAVOURITES";
 	    		break;
 	    	}
 	    	case WebserviceException.RESPONSE_IS_TOO_LARGE:
 	    	{
 	    		errorStr="RESPONSE_IS_TOO_LARGE";
 	    		break;
 	    	}
 	    	case WebserviceException.SOURCE_NOT_FOUND:
 	    	{
 	    		errorStr="SOURCE_NOT_FOUND";
 	    		break;
 	    	}
 	    	case WebserviceException.EMPTY_RECIPIENT_LIST:
 	    	{
 	    		errorStr="EMPTY_RECIPIENT_LIST";
 	    		break;
 	    	}
 	    	case WebserviceException.BROADCAST_FAILED:
 	    	{
 	    		errorStr="BROADCAST_FAILED";
 	    		break;
 	    	}
 	    	case WebserviceException.FILTERVALUES_FAILED:
 	    	{
 	    		errorStr="FILTERVALUES_FAILED";
 	    		break;
 	    	}
 	    	case WebserviceException.CLIENT_ORGS_DISABLED:
 	    	{
 	    		errorStr="CLIENT_ORGS_DISABLED";
 	    		break;
 	    	}
 	    	case WebserviceException.DASHBOARD_TAB_NOT_FOUND:
 	    	{
 	    		errorStr="DASHBOARD_TAB_NOT_FOUND";
 	    		break;
 	    	}
 	    	case WebserviceException.SCHEDULE_NULL:
 	    	{
 	    		errorStr="SCHEDULE_NULL";
 	    		break;
 	    	}
 	    	case WebserviceException.PASSWORD_REQUIREMENTS_NOT_MET:
 	    	{
 	    		errorStr="PASSWORD_REQUIREMENTS_NOT_MET";
 	    		break;
 	    	}
 	    	case WebserviceException.PASSWORD_NOT_SET:
 	    	{
 	    		errorStr="PASSWORD_NOT_SET";
 	    		break;
 	    	}
 	    	case WebserviceException.IMPORT_FILE_NOT_FOUND:
 	    	{
 	    		errorStr="IMPORT_FILE_NOT_FOUND";
 	    		break;
 	    	}
 	    	case WebserviceException.IMPORT_VERSION_INCOMPATIBLE:
 	    	{
 	    		errorStr="IMPORT_VERSION_INCOMPATIBLE";
 	    		break;
 	    	}
 	    	case WebserviceException.IMPORT_IS_EMPTY:
 	    	{
 	    		errorStr="IMPORT_IS_EMPTY";
 	    		break;
 	    	}
 	    	case WebserviceException.UNABLE_TO_EXPORT:
 	    	{
 	    		errorStr="UNABLE_TO_EXPORT";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_FIND_SOURCE:
 	    	{
 	    		errorStr="COULD_NOT_FIND_SOURCE";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_FIND_CONTENT:
 	    	{
 	    		errorStr="COULD_NOT_FIND_CONTENT";
 	    		break;
 	    	}
 	    	case WebserviceException.PARAMETER_NOT_PASSED:
 	    	{
 	    		errorStr="PARAMETER_NOT_PASSED";
 	    		break;
 	    	}
 	    	case WebserviceException.EMAIL_ADDRESS_IN_USE:
 	    	{
 	    		errorStr="EMAIL_ADDRESS_IN_USE";
 	    		break;
 	    	}
 	    	case WebserviceException.QUERY_WEBSERVICE_NOT_ENABLED:
 	    	{
 	    		errorStr="QUERY_WEBSERVICE_NOT_ENABLED";
 	    		break;
 	    	}
 	    	case WebserviceException.USER_IS_INACTIVE:
 	    	{
 	    		errorStr="USER_IS_INACTIVE";
 	    		break;
 	    	}
 	    	case WebserviceException.LINK_CLIENT_PRIMARY_DATASOURCE:
 	    	{
 	    		errorStr="LINK_CLIENT_PRIMARY_DATASOURCE";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_LOAD_SOURCE:
 	    	{
 	    		errorStr="COULD_NOT_LOAD_SOURCE";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_LOAD_CLIENT_SOURCE:
 	    	{
 	    		errorStr="COULD_NOT_LOAD_CLIENT_SOURCE";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_SAVE_DATASOURCE:
 	    	{
 	    		errorStr="COULD_NOT_SAVE_DATASOURCE";
 	    		break;
 	    	}
 	    	// The label differs from the constant name: code 56 yields
 	    	// "COULD_NOT_UPDATE_ACCESS_LEVEL_LIST", so anything matching on label text must use
 	    	// this spelling.
 	    	case WebserviceException.COULD_NOT_UPDATE_ACLL:
 	    	{
 	    		errorStr="COULD_NOT_UPDATE_ACCESS_LEVEL_LIST";
 	    		break;
 	    	}
 	    	// Validation labels start here; each of 101 to 110 returns its own constant name.
 	    	case WebserviceException.VALIDATE_EMPTY_SOURCE_NAME:
 	    	{
 	    		errorStr="VALIDATE_EMPTY_SOURCE_NAME";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_EMPTY_SOURCE_REGION:
 	    	{
 	    		errorStr="VALIDATE_EMPTY_SOURCE_REGION";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_EMPTY_SOURCE_TIMEZONE:
 	    	{
 	    		errorStr="VALIDATE_EMPTY_SOURCE_TIMEZONE";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_EMPTY_CONN_METHOD:
 	    	{
 	    		errorStr="VALIDATE_EMPTY_CONN_METHOD";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_EMPTY_AUTH_TYPE:
 	    	{
 	    		errorStr="VALIDATE_EMPTY_AUTH_TYPE";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_EMPTY_DB_TYPE:
 	    	{
 	    		errorStr="VALIDATE_EMPTY_DB_TYPE";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_MIN_CONN:
 	    	{
 	    		errorStr="VALIDATE_INVALID_MIN_CONN";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_MAX_CONN:
 	    	{
 	    		errorStr="VALIDATE_INVALID_MAX_CONN";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_REFRESH_TIME:
 	    	{
 	    		errorStr="VALIDATE_INVALID_REFRESH_TIME";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_CONN_TIMEOUT:
 	    	{
 	    		errorStr="VALIDATE_INVALID_CONN_TIMEOUT";
 	    		break;
 	    	}
 			// Codes 60 and 61 from the main run appear among the validation cases; their position
 			// does not affect the mapping.
 			case WebserviceException.VIEW_FIELD_MISSING:
 			{
 				errorStr="VIEW_FIELD_MISSING";
 				break;
 			}
 			case WebserviceException.VIEW_NOT_EDITABLE:
 			{
 				errorStr="VIEW_NOT_EDITABLE";
 				break;
 			}
 	    	// Code 201 yields "VALIDATE_INVALID_ACCESS_ENTITY", not its constant name.
 	    	case WebserviceException.VALIDATE_INVALID_ACLL_ENTITY:
 	    	{
 	    		errorStr="VALIDATE_INVALID_ACCESS_ENTITY";
 	    		break;
 	    	}
 	    	// Code 202 yields "VALIDATE_INVALID_CONTENT_CATEGORY_ID", which adds a word the
 	    	// constant name lacks.
 	    	case WebserviceException.VALIDATE_INVALID_CONTENT_ID:
 	    	{
 	    		errorStr="VALIDATE_INVALID_CONTENT_CATEGORY_ID";
 	    		break;
 	    	}
 	    	// Code 203 yields "VALIDATE_INVALID_ACCESS_LEVEL_LIST_ACTION".
 	    	case WebserviceException.VALIDATE_INVALID_ACLL_ACTION:
 	    	{
 	    		errorStr="VALIDATE_INVALID_ACCESS_LEVEL_LIST_ACTION";
 	    		break;
 	    	}
 	    	// Cases 417 through 423 follow in order; each returns its constant name unchanged.
 	    	case WebserviceException.VALIDATE_INVALID_SCHEDULE:
 	    	{
 	    		errorStr="VALIDATE_INVALID_SCHEDULE";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_SCHEDULE_TIMEZONE:
 	    	{
 	    		errorStr="VALIDATE_INVALID_SCHEDULE_TIMEZONE";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_SCHEDULE_FREQ_TYPE:
 	    	{
 	    		errorStr="VALIDATE_INVALID_SCHEDULE_FREQ_TYPE";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_SCHEDULE_FREQ:
 	    	{
 	    		errorStr="VALIDATE_INVALID_SCHEDULE_FREQ";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_SCHEDULE_FREQ_UNIT:
 	    	{
 	    		errorStr="VALIDATE_INVALID_SCHEDULE_FREQ_UNIT";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_SCHEDULE_TIME:
 	    	{
 	    		errorStr="VALIDATE_INVALID_SCHEDULE_TIME";
 	    		break;
 	    	}
 	    	case WebserviceException.CANNOT_DELETE_SCHEDULE_TYPE:
 	    	{
 	    		errorStr="CANNOT_DELETE_SCHEDULE_TYPE";
 	    		break;
 	    	}
 	    	// 425 is listed before 424; as with the other cases, order is irrelevant.
 	    	case WebserviceException.VALIDATE_INVALID_EMAIL_ADDRESS:
 	    	{
 	    		errorStr="VALIDATE_INVALID_EMAIL_ADDRESS";
 	    		break;
 	    	}
 	    	case WebserviceException.VALIDATE_INVALID_LICENCE_FILE:
 	    	{
 	    		errorStr="VALIDATE_INVALID_LICENCE_FILE";
 	    		break;
 	    	}
 	    	case WebserviceException.COULD_NOT_MOBILE_ONBOARD:
 	    	{
 	    		errorStr="COULD_NOT_MOBILE_ONBOARD";
 	    		break;
 	    	}
	     	case WebserviceException.USER_ALREADY_EXISTS:
 	    	{
 	    		errorStr="USER_ALREADY_EXISTS";
 	    		break;
 	    	}
 	    	// Any value without a case, such as a gap value like 100 or 300, a number below -2, or
 	    	// a constant with no case above, lands here and yields the empty string.
 	    	default:
 	    	{
 	    		errorStr="";
 	    		break;
 		    }
 	    
 	    }
 		// Callers can concatenate the result without a null check; an empty result means no label
 		// exists for that code.
 		return errorStr;
 	}
 }
