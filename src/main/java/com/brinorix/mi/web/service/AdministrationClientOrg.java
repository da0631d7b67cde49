package com.brinorix.mi.web.service;

/**
 * A client org of the reporting server, found by its reference id; clientId is the server's id.
 */
public class AdministrationClientOrg {

	private Integer clientId;
	private String clientReferenceId;
	private String clientName;

	public Integer getClientId() {
		return clientId;
	}

	public void setClientId(Integer clientId) {
		this.clientId = clientId;
	}

	public String getClientReferenceId() {
		return clientReferenceId;
	}

	public void setClientReferenceId(String clientReferenceId) {
		this.clientReferenceId = clientReferenceId;
	}

	public String getClientName() {
		return clientName;
	}

	public void setClientName(String clientName) {
		this.clientName = clientName;
	}
}
