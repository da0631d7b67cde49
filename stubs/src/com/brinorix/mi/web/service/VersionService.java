package com.brinorix.mi.web.service;

/**
 * Stand-in (stubs/) of the reporting server's version service: answers the stand-in's version.
 */
public class VersionService implements VersionServiceInterface {

	public static final String VERSION = "8.0 (stand-in)";

	@Override
	public VersionServiceResponse remoteVersionCall(VersionServiceRequest in) {
		VersionServiceResponse out = new VersionServiceResponse();
		out.setVersion(VERSION);
		return out;
	}
}
