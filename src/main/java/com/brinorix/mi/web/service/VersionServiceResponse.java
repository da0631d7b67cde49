package com.brinorix.mi.web.service;

/**
 * Carries the version of the system called.
 */
public class VersionServiceResponse {

	private String version;

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
