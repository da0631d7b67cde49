/*
 * Holds one user's fields as a plain bean, sent in AdministrationServiceRequest.person and
 * returned in the response's person or people. The example fills userId, password, names, email
 * and roleCode before createUser, then reads ipId from what getUser returns and uses it as a
 * schedule recipient.
 */
package com.brinorix.mi.web.service;

/**
 * A user of the reporting server. ipId is the server's id of the person, userId the login.
 */
public class AdministrationPerson {

	private Integer ipId;
	private String userId;
	private String password;
	private String firstName;
	private String lastName;
	private String emailAddress;
	/**
	 * The role is a code as text, CONSUMER in the example.
	 */
	private String roleCode;

	public Integer getIpId() {
		return ipId;
	}

	public void setIpId(Integer ipId) {
		this.ipId = ipId;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getFirstName() {
		return firstName;
	}

	public void setFirstName(String firstName) {
		this.firstName = firstName;
	}

	public String getLastName() {
		return lastName;
	}

	public void setLastName(String lastName) {
		this.lastName = lastName;
	}

	public String getEmailAddress() {
		return emailAddress;
	}

	public void setEmailAddress(String emailAddress) {
		this.emailAddress = emailAddress;
	}

	public String getRoleCode() {
		return roleCode;
	}

	public void setRoleCode(String roleCode) {
		this.roleCode = roleCode;
	}
}
