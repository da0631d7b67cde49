/*
 * Holds a status code and a status message as plain strings.
 */
package com.zaldetra.bhd.dashboards.dto;

public class ResponseObject {

	private String statusCode;
	private String statusMessage;
	
	public String getStatusCode() {
		return statusCode;
	}

	/**
	 * The argument named errorCode is stored as the status code.
	 */
	public void setStatusCode(String errorCode) {
		this.statusCode = errorCode;
	}

	public String getStatusMessage() {
		return statusMessage;
	}

	public void setStatusMessage(String statusMessage) {
		this.statusMessage = statusMessage;
	}
	
}
